package jalralio.selote;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.jpa.DetalleP;
import jalralio.smodulos.jpa.DetallePLote;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.sutil.Dialogo;
import jalralio.sutil.renderer.BigDecimalDoubleCellRenderer;

/**
 * Diálogo de sólo lectura con el contenido del paquete vendido en un renglón de venta: cada
 * artículo del paquete con la cantidad que salió. Cuando un artículo salió de lotes, la columna L
 * queda marcada y un clic en ella muestra esos lotes.
 */
public class DDetallePaqV extends javax.swing.JDialog {

    private DetalleV detalleV;
    public static final String PROP_DETALLEV = "detalleV";

    private List<DetalleP> listaDetalleP = new ArrayList<DetalleP>();
    public static final String PROP_LISTADETALLEP = "listaDetalleP";

    private DLotesVenta dLotesVenta;
    private final java.awt.Frame frame;

    public DDetallePaqV(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        frame = parent;
        tPaquete.getTableHeader().setFont(tPaquete.getFont());
        columnSize();
    }

    /**
     * Muestra el contenido del paquete del renglón.
     *
     * @param dv renglón de venta cuyo artículo es un paquete
     */
    public void abrir(DetalleV dv) {
        setDetalleV(null);
        setDetalleV(dv);
        setListaDetalleP(new ArrayList<DetalleP>());
        List<DetalleP> lista = dv == null ? null : dv.getDetallePList();
        setListaDetalleP(lista == null ? new ArrayList<DetalleP>() : lista);
        columnSize();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private void columnSize() {
        if (tPaquete.getColumnModel().getColumnCount() < 4) {
            return;
        }
        tPaquete.getColumnModel().getColumn(0).setPreferredWidth(90);
        tPaquete.getColumnModel().getColumn(0).setCellRenderer(new BigDecimalDoubleCellRenderer());
        tPaquete.getColumnModel().getColumn(1).setPreferredWidth(110);
        tPaquete.getColumnModel().getColumn(2).setPreferredWidth(300);
        tPaquete.getColumnModel().getColumn(3).setPreferredWidth(21);
    }

    public DetalleV getDetalleV() {
        return detalleV;
    }

    public void setDetalleV(DetalleV detalleV) {
        DetalleV oldDetalleV = this.detalleV;
        this.detalleV = detalleV;
        firePropertyChange(PROP_DETALLEV, oldDetalleV, detalleV);
    }

    public List<DetalleP> getListaDetalleP() {
        return listaDetalleP;
    }

    public void setListaDetalleP(List<DetalleP> listaDetalleP) {
        List<DetalleP> oldListaDetalleP = this.listaDetalleP;
        this.listaDetalleP = listaDetalleP;
        firePropertyChange(PROP_LISTADETALLEP, oldListaDetalleP, listaDetalleP);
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
        lTitPaq = new javax.swing.JLabel();
        lPaquete = new javax.swing.JLabel();
        lTitCan = new javax.swing.JLabel();
        lCantidad = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tPaquete = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Contenido del Paquete");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitPaq.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitPaq.setForeground(new java.awt.Color(0, 0, 102));
        lTitPaq.setText("Paquete:");
        lTitPaq.setName("lTitPaq"); // NOI18N

        lPaquete.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lPaquete.setName("lPaquete"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${detalleV.clave} - ${detalleV.descripcion}"), lPaquete, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        lTitCan.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitCan.setForeground(new java.awt.Color(0, 0, 102));
        lTitCan.setText("Cantidad vendida:");
        lTitCan.setName("lTitCan"); // NOI18N

        lCantidad.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lCantidad.setName("lCantidad"); // NOI18N

        jalralio.sutil.converter.MonedaConverter cantidadConverter = new jalralio.sutil.converter.MonedaConverter();
        cantidadConverter.setFormato("#,##0.######");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${detalleV.cantidad}"), lCantidad, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(cantidadConverter);
        bindingGroup.addBinding(binding);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tPaquete.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        tPaquete.setName("tPaquete"); // NOI18N
        tPaquete.setRowHeight(22);
        tPaquete.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${listaDetalleP}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, eLProperty, tPaquete);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cantidad}"));
        columnBinding.setColumnName("Cantidad");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${articulo1.clave}"));
        columnBinding.setColumnName("Clave");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${articulo1.descripcion}"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Igual que en el detalle de la venta: la celda vacía debe quedar exactamente "".
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${empty detallePLoteList ? '' : '<html><u>L</u></html>'}"));
        columnBinding.setColumnName("L");
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        tPaquete.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tPaqueteMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tPaquete);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lTitPaq)
                            .addComponent(lTitCan))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lPaquete, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                            .addComponent(lCantidad, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitPaq)
                    .addComponent(lPaquete))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitCan)
                    .addComponent(lCantidad))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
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

    /**
     * Un clic en una celda L marcada muestra los lotes de los que salió ese artículo del paquete.
     */
    private void tPaqueteMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tPaqueteMouseClicked
        java.awt.Point p = evt.getPoint();
        int r = tPaquete.rowAtPoint(p);
        int c = tPaquete.columnAtPoint(p);
        if (r < 0 || c < 0) {
            return;
        }
        int colL = tPaquete.getTableHeader().getColumnModel().getColumnIndex("L");
        if (c == colL && !"".equals(tPaquete.getValueAt(r, c))) {
            DetalleP dp = listaDetalleP.get(tPaquete.convertRowIndexToModel(r));
            List<SalidaLote> lotes = new ArrayList<SalidaLote>();
            for (DetallePLote dpl : dp.getDetallePLoteList()) {
                lotes.add(new SalidaLote(dpl.getCantidad(), dpl.getLote()));
            }
            if (dLotesVenta == null) {
                dLotesVenta = new DLotesVenta(frame, true);
            }
            dLotesVenta.abrir(dp.getArticulo1().getDescripcion(), lotes);
        }
    }//GEN-LAST:event_tPaqueteMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lCantidad;
    private javax.swing.JLabel lPaquete;
    private javax.swing.JLabel lTitCan;
    private javax.swing.JLabel lTitPaq;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tPaquete;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
