package jalralio.seventasc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.VentaGeneral;
import jalralio.sutil.Dialogo;
import jalralio.sutil.converter.FechaConverter;
import jalralio.sutil.converter.MonedaConverter;
import jalralio.sutil.renderer.DecimalCellRenderer;

/**
 * Diálogo con una factura (Factura, Factura CBB o Factura CFDI) y los documentos a partir de los
 * que se generó (tickets, notas de venta y remisiones). Doble clic o Enter sobre un documento
 * abre su detalle.
 */
public class DDocXFactura extends javax.swing.JDialog {

    private final EntityManagerFactory emf;
    private final java.awt.Frame frame;
    private DDetalleV dDetV;

    private VentaGeneral factura;
    public static final String PROP_FACTURA = "factura";

    private List<VentaGeneral> listaDocumentos = new ArrayList<VentaGeneral>();
    public static final String PROP_LISTADOCUMENTOS = "listaDocumentos";

    public DDocXFactura(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.emf = emf;
        this.frame = parent;
        initComponents();
        tDocumentos.getTableHeader().setFont(tDocumentos.getFont());
        tDocumentos.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "mostrarDocumento");
        tDocumentos.getActionMap().put("mostrarDocumento", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mostrar();
            }
        });
        columnSize();
    }

    /**
     * Muestra la factura y sus documentos.
     *
     * @param factura renglón de la factura
     * @param documentos documentos de los que se generó la factura
     */
    public void abrir(VentaGeneral factura, List<VentaGeneral> documentos) {
        setFactura(null);
        setFactura(factura);
        setListaDocumentos(new ArrayList<VentaGeneral>());
        setListaDocumentos(documentos == null ? new ArrayList<VentaGeneral>() : documentos);
        columnSize();
        if (!listaDocumentos.isEmpty()) {
            tDocumentos.getSelectionModel().setSelectionInterval(0, 0);
        }
        tDocumentos.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Abre el detalle del documento seleccionado.
     */
    public void mostrar() {
        int r = tDocumentos.getSelectedRow();
        if (r < 0) {
            return;
        }
        VentaGeneral vg = listaDocumentos.get(tDocumentos.convertRowIndexToModel(r));
        if (dDetV == null) {
            dDetV = new DDetalleV(frame, true, emf);
        }
        dDetV.abrir(vg);
    }

    private void columnSize() {
        if (tDocumentos.getColumnModel().getColumnCount() < 8) {
            return;
        }
        tDocumentos.getColumnModel().getColumn(0).setPreferredWidth(110);
        tDocumentos.getColumnModel().getColumn(1).setPreferredWidth(130);
        tDocumentos.getColumnModel().getColumn(2).setPreferredWidth(60);
        tDocumentos.getColumnModel().getColumn(3).setPreferredWidth(80);
        tDocumentos.getColumnModel().getColumn(4).setPreferredWidth(230);
        tDocumentos.getColumnModel().getColumn(5).setPreferredWidth(90);
        tDocumentos.getColumnModel().getColumn(6).setPreferredWidth(50);
        tDocumentos.getColumnModel().getColumn(7).setPreferredWidth(110);
        tDocumentos.getColumnModel().getColumn(7).setCellRenderer(new DecimalCellRenderer(2));
    }

    public VentaGeneral getFactura() {
        return factura;
    }

    public void setFactura(VentaGeneral factura) {
        VentaGeneral oldFactura = this.factura;
        this.factura = factura;
        firePropertyChange(PROP_FACTURA, oldFactura, factura);
    }

    public List<VentaGeneral> getListaDocumentos() {
        return listaDocumentos;
    }

    public void setListaDocumentos(List<VentaGeneral> listaDocumentos) {
        List<VentaGeneral> oldListaDocumentos = this.listaDocumentos;
        this.listaDocumentos = listaDocumentos;
        firePropertyChange(PROP_LISTADOCUMENTOS, oldListaDocumentos, listaDocumentos);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lTitFac = new javax.swing.JLabel();
        lFactura = new javax.swing.JLabel();
        lTitFec = new javax.swing.JLabel();
        lFecha = new javax.swing.JLabel();
        lTitCli = new javax.swing.JLabel();
        lCliente = new javax.swing.JLabel();
        lTitTot = new javax.swing.JLabel();
        lTotal = new javax.swing.JLabel();
        lMoneda = new javax.swing.JLabel();
        lTitDoc = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tDocumentos = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Documentos de la Factura");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitFac.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitFac.setForeground(new java.awt.Color(0, 0, 102));
        lTitFac.setText("Factura:");
        lTitFac.setName("lTitFac"); // NOI18N

        lFactura.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lFactura.setName("lFactura"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${factura.documento} ${factura.serie != null ? factura.serie : ''}${factura.folio} (${factura.estado})"), lFactura, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        lTitFec.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitFec.setForeground(new java.awt.Color(0, 0, 102));
        lTitFec.setText("Fecha:");
        lTitFec.setName("lTitFec"); // NOI18N

        lFecha.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lFecha.setName("lFecha"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${factura.fecha}"), lFecha, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(new FechaConverter(java.text.DateFormat.SHORT));
        bindingGroup.addBinding(binding);

        lTitCli.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitCli.setForeground(new java.awt.Color(0, 0, 102));
        lTitCli.setText("Cliente:");
        lTitCli.setName("lTitCli"); // NOI18N

        lCliente.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lCliente.setName("lCliente"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${factura.cliente.nombre}"), lCliente, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        lTitTot.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitTot.setForeground(new java.awt.Color(0, 0, 102));
        lTitTot.setText("Total:");
        lTitTot.setName("lTitTot"); // NOI18N

        lTotal.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTotal.setName("lTotal"); // NOI18N

        // El total se muestra en la moneda del documento, como en la lista de ventas.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${factura.moneda.monId == 1 ? factura.total : factura.monTotal}"), lTotal, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(new MonedaConverter());
        bindingGroup.addBinding(binding);

        lMoneda.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lMoneda.setName("lMoneda"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${factura.moneda.abr}"), lMoneda, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        lTitDoc.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitDoc.setForeground(new java.awt.Color(0, 0, 102));
        lTitDoc.setText("Generada a partir de:");
        lTitDoc.setName("lTitDoc"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tDocumentos.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        tDocumentos.setName("tDocumentos"); // NOI18N
        tDocumentos.setRowHeight(22);
        tDocumentos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tDocumentos.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${listaDocumentos}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, eLProperty, tDocumentos);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documento}"));
        columnBinding.setColumnName("Documento");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${fecha}"));
        columnBinding.setColumnName("Fecha");
        columnBinding.setColumnClass(String.class);
        columnBinding.setConverter(new FechaConverter(java.text.DateFormat.SHORT));
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${serie}"));
        columnBinding.setColumnName("Serie");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${folio}"));
        columnBinding.setColumnName("Folio");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cliente.nombre}"));
        columnBinding.setColumnName("Cliente");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${estado}"));
        columnBinding.setColumnName("Estado");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${moneda.abr}"));
        columnBinding.setColumnName("Moneda");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${moneda.monId == 1 ? total : monTotal}"));
        columnBinding.setColumnName("Total");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        tDocumentos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tDocumentosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tDocumentos);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lTitFac)
                            .addComponent(lTitFec)
                            .addComponent(lTitCli)
                            .addComponent(lTitTot))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lFactura, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                            .addComponent(lFecha, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                            .addComponent(lCliente, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(lTotal)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lMoneda)
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addComponent(lTitDoc)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 760, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitFac)
                    .addComponent(lFactura))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitFec)
                    .addComponent(lFecha))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitCli)
                    .addComponent(lCliente))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitTot)
                    .addComponent(lTotal)
                    .addComponent(lMoneda))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lTitDoc)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout pContLayout = new GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tDocumentosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tDocumentosMouseClicked
        if (evt.getClickCount() == 2 && tDocumentos.getSelectedRow() != -1) {
            mostrar();
        }
    }//GEN-LAST:event_tDocumentosMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lCliente;
    private javax.swing.JLabel lFactura;
    private javax.swing.JLabel lFecha;
    private javax.swing.JLabel lMoneda;
    private javax.swing.JLabel lTitCli;
    private javax.swing.JLabel lTitDoc;
    private javax.swing.JLabel lTitFac;
    private javax.swing.JLabel lTitFec;
    private javax.swing.JLabel lTitTot;
    private javax.swing.JLabel lTotal;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tDocumentos;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
