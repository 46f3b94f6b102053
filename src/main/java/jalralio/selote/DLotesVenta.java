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

import jalralio.sutil.Dialogo;
import jalralio.sutil.converter.FechaConverter;
import jalralio.sutil.converter.MonedaConverter;
import jalralio.sutil.renderer.BigDecimalDoubleCellRenderer;

/**
 * Diálogo de sólo lectura con los lotes de los que salió un artículo y la cantidad de cada uno
 * (número de lote, caducidad y cantidad), con la suma de las cantidades al pie.
 */
public class DLotesVenta extends javax.swing.JDialog {

    private String descripcion = "";
    public static final String PROP_DESCRIPCION = "descripcion";

    private List<SalidaLote> listaSalidas = new ArrayList<SalidaLote>();
    public static final String PROP_LISTASALIDAS = "listaSalidas";

    private BigDecimal total = BigDecimal.ZERO;
    public static final String PROP_TOTAL = "total";

    public DLotesVenta(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        tLotes.getTableHeader().setFont(tLotes.getFont());
        columnSize();
    }

    /**
     * Muestra los lotes y espera a que el usuario cierre el diálogo (si es modal).
     *
     * @param descripcion descripción del artículo
     * @param lotes cantidad por lote; null se muestra como lista vacía
     */
    public void abrir(String descripcion, List<SalidaLote> lotes) {
        setDescripcion(descripcion);
        // Se vacía primero para que la tabla se reconstruya aunque llegue la misma lista.
        setListaSalidas(new ArrayList<SalidaLote>());
        setListaSalidas(lotes == null ? new ArrayList<SalidaLote>() : lotes);
        BigDecimal suma = BigDecimal.ZERO;
        for (SalidaLote sl : listaSalidas) {
            if (sl.getCantidad() != null) {
                suma = suma.add(sl.getCantidad());
            }
        }
        setTotal(suma);
        columnSize();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private void columnSize() {
        if (tLotes.getColumnModel().getColumnCount() < 3) {
            return;
        }
        tLotes.getColumnModel().getColumn(0).setPreferredWidth(160);
        tLotes.getColumnModel().getColumn(1).setPreferredWidth(110);
        tLotes.getColumnModel().getColumn(2).setPreferredWidth(100);
        tLotes.getColumnModel().getColumn(2).setCellRenderer(new BigDecimalDoubleCellRenderer());
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        String oldDescripcion = this.descripcion;
        this.descripcion = descripcion;
        firePropertyChange(PROP_DESCRIPCION, oldDescripcion, descripcion);
    }

    public List<SalidaLote> getListaSalidas() {
        return listaSalidas;
    }

    public void setListaSalidas(List<SalidaLote> listaSalidas) {
        List<SalidaLote> oldListaSalidas = this.listaSalidas;
        this.listaSalidas = listaSalidas;
        firePropertyChange(PROP_LISTASALIDAS, oldListaSalidas, listaSalidas);
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        BigDecimal oldTotal = this.total;
        this.total = total;
        firePropertyChange(PROP_TOTAL, oldTotal, total);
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
        lTitDes = new javax.swing.JLabel();
        lDescripcion = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tLotes = new javax.swing.JTable();
        lTitTot = new javax.swing.JLabel();
        lTotal = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lotes");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitDes.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitDes.setForeground(new java.awt.Color(0, 0, 102));
        lTitDes.setText("Artículo:");
        lTitDes.setName("lTitDes"); // NOI18N

        lDescripcion.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lDescripcion.setName("lDescripcion"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${descripcion}"), lDescripcion, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tLotes.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        tLotes.setName("tLotes"); // NOI18N
        tLotes.setRowHeight(22);
        tLotes.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${listaSalidas}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, eLProperty, tLotes);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lote.numero}"));
        columnBinding.setColumnName("Lote");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lote.caducidad}"));
        columnBinding.setColumnName("Caducidad");
        columnBinding.setColumnClass(String.class);
        columnBinding.setConverter(new FechaConverter());
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cantidad}"));
        columnBinding.setColumnName("Cantidad");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jScrollPane1.setViewportView(tLotes);

        lTitTot.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitTot.setForeground(new java.awt.Color(0, 0, 102));
        lTitTot.setText("Total:");
        lTitTot.setName("lTitTot"); // NOI18N

        lTotal.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lTotal.setName("lTotal"); // NOI18N

        // Cantidades sin símbolo de moneda y sin ceros de relleno.
        MonedaConverter cantidadConverter = new MonedaConverter();
        cantidadConverter.setFormato("#,##0.######");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${total}"), lTotal, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("0");
        binding.setSourceUnreadableValue("0");
        binding.setConverter(cantidadConverter);
        bindingGroup.addBinding(binding);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lTitDes)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lDescripcion, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(lTitTot)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lTotal, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitDes)
                    .addComponent(lDescripcion))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitTot)
                    .addComponent(lTotal))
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

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lDescripcion;
    private javax.swing.JLabel lTitDes;
    private javax.swing.JLabel lTitTot;
    private javax.swing.JLabel lTotal;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tLotes;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
