package jalralio.seventasc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.NotaCreditoAuxiliar;
import jalralio.smodulos.jpa.Movimiento;
import jalralio.sutil.Dialogo;
import jalralio.sutil.renderer.DecimalCellRenderer;
import jalralio.system.CurrencySystem;

/**
 * Diálogo de sólo lectura con la forma en que se devolvió el importe de una nota de crédito: los
 * movimientos de caja de la nota sumados por tipo de pago, y el total devuelto frente al total de
 * la nota.
 */
public class DDetallePagosNC extends javax.swing.JDialog {

    private final EntityManagerFactory emf;

    private NotaCreditoAuxiliar notaCreditoAux;
    public static final String PROP_NOTACREDITOAUX = "notaCreditoAux";

    private List<DDetallePagos.FilaPago> listaPagos = new ArrayList<DDetallePagos.FilaPago>();
    public static final String PROP_LISTAPAGOS = "listaPagos";

    private BigDecimal totalPagado = BigDecimal.ZERO;
    public static final String PROP_TOTALPAGADO = "totalPagado";

    private String mensaje = "";
    public static final String PROP_MENSAJE = "mensaje";

    public DDetallePagosNC(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.emf = emf;
        initComponents();
        tPagos.getTableHeader().setFont(tPagos.getFont());
        columnSize();
    }

    /**
     * Consulta y muestra los pagos de la nota de crédito.
     *
     * @param nca nota de crédito
     */
    public void abrir(NotaCreditoAuxiliar nca) {
        setNotaCreditoAux(null);
        setNotaCreditoAux(nca);

        Map<String, BigDecimal> porTipo = new LinkedHashMap<String, BigDecimal>();
        if (nca != null && nca.getNotaCredito() != null) {
            EntityManager em = emf.createEntityManager();
            try {
                List<Movimiento> movimientos = em.createQuery(
                        "SELECT m FROM Movimiento m WHERE m.notaCredito = :nota ORDER BY m.movId", Movimiento.class)
                        .setParameter("nota", nca.getNotaCredito())
                        .getResultList();
                for (Movimiento m : movimientos) {
                    String nombre = m.getTipoPago() != null ? m.getTipoPago().getNombre() : "-";
                    BigDecimal importe = m.getTotal() == null ? BigDecimal.ZERO : m.getTotal();
                    BigDecimal previo = porTipo.get(nombre);
                    porTipo.put(nombre, previo == null ? importe : previo.add(importe));
                }
            } catch (Exception ex) {
                Logger.getLogger(DDetallePagosNC.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                em.close();
            }
        }

        List<DDetallePagos.FilaPago> filas = new ArrayList<DDetallePagos.FilaPago>();
        BigDecimal suma = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> e : porTipo.entrySet()) {
            filas.add(new DDetallePagos.FilaPago(e.getKey(), e.getValue()));
            suma = suma.add(e.getValue());
        }
        setListaPagos(new ArrayList<DDetallePagos.FilaPago>());
        setListaPagos(filas);
        setTotalPagado(suma);
        setMensaje(filas.isEmpty() ? "La nota de crédito no tiene pagos registrados" : "");
        columnSize();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private void columnSize() {
        if (tPagos.getColumnModel().getColumnCount() < 2) {
            return;
        }
        tPagos.getColumnModel().getColumn(0).setPreferredWidth(200);
        tPagos.getColumnModel().getColumn(1).setPreferredWidth(130);
        tPagos.getColumnModel().getColumn(1).setCellRenderer(new DecimalCellRenderer(2));
    }

    public NotaCreditoAuxiliar getNotaCreditoAux() {
        return notaCreditoAux;
    }

    public void setNotaCreditoAux(NotaCreditoAuxiliar notaCreditoAux) {
        NotaCreditoAuxiliar oldNotaCreditoAux = this.notaCreditoAux;
        this.notaCreditoAux = notaCreditoAux;
        firePropertyChange(PROP_NOTACREDITOAUX, oldNotaCreditoAux, notaCreditoAux);
    }

    public List<DDetallePagos.FilaPago> getListaPagos() {
        return listaPagos;
    }

    public void setListaPagos(List<DDetallePagos.FilaPago> listaPagos) {
        List<DDetallePagos.FilaPago> oldListaPagos = this.listaPagos;
        this.listaPagos = listaPagos;
        firePropertyChange(PROP_LISTAPAGOS, oldListaPagos, listaPagos);
    }

    public BigDecimal getTotalPagado() {
        return totalPagado;
    }

    public void setTotalPagado(BigDecimal totalPagado) {
        BigDecimal oldTotalPagado = this.totalPagado;
        this.totalPagado = totalPagado;
        firePropertyChange(PROP_TOTALPAGADO, oldTotalPagado, totalPagado);
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        String oldMensaje = this.mensaje;
        this.mensaje = mensaje;
        firePropertyChange(PROP_MENSAJE, oldMensaje, mensaje);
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
        lTitNot = new javax.swing.JLabel();
        lNota = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tPagos = new javax.swing.JTable();
        lMensaje = new javax.swing.JLabel();
        lTitTot = new javax.swing.JLabel();
        lTotal = new javax.swing.JLabel();
        lTitPag = new javax.swing.JLabel();
        lPagado = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Forma de Pago - Nota de Crédito");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitNot.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitNot.setForeground(new java.awt.Color(0, 0, 102));
        lTitNot.setText("Nota de Crédito:");
        lTitNot.setName("lTitNot"); // NOI18N

        lNota.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lNota.setName("lNota"); // NOI18N

        // Mismo folio que muestra el detalle de la nota.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.folio != null ? notaCreditoAux.notaCredito.folio : notaCreditoAux.notaCredito.folioNC}"), lNota, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tPagos.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        tPagos.setName("tPagos"); // NOI18N
        tPagos.setRowHeight(22);
        tPagos.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${listaPagos}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, eLProperty, tPagos);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tipoPago}"));
        columnBinding.setColumnName("Forma de Pago");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${importe}"));
        columnBinding.setColumnName("Importe");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jScrollPane1.setViewportView(tPagos);

        lMensaje.setFont(new java.awt.Font("Lucida Sans", 0, 11));
        lMensaje.setForeground(new java.awt.Color(150, 0, 0));
        lMensaje.setName("lMensaje"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${mensaje}"), lMensaje, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        lTitTot.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitTot.setForeground(new java.awt.Color(0, 0, 102));
        lTitTot.setText("Total de la nota:");
        lTitTot.setName("lTitTot"); // NOI18N

        lTotal.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lTotal.setName("lTotal"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.total}"), lTotal, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue(CurrencySystem.getSimpleDecimalFormat().format(BigDecimal.ZERO));
        binding.setSourceUnreadableValue(CurrencySystem.getSimpleDecimalFormat().format(BigDecimal.ZERO));
        binding.setConverter(CurrencySystem.getSimpleConverter());
        bindingGroup.addBinding(binding);

        lTitPag.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitPag.setForeground(new java.awt.Color(0, 0, 102));
        lTitPag.setText("Total devuelto:");
        lTitPag.setName("lTitPag"); // NOI18N

        lPagado.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lPagado.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lPagado.setName("lPagado"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${totalPagado}"), lPagado, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue(CurrencySystem.getSimpleDecimalFormat().format(BigDecimal.ZERO));
        binding.setSourceUnreadableValue(CurrencySystem.getSimpleDecimalFormat().format(BigDecimal.ZERO));
        binding.setConverter(CurrencySystem.getSimpleConverter());
        bindingGroup.addBinding(binding);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lTitNot)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lNota, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(lMensaje, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(lTitTot)
                            .addComponent(lTitPag))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(lTotal, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lPagado, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitNot)
                    .addComponent(lNota))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lMensaje, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitTot)
                    .addComponent(lTotal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitPag)
                    .addComponent(lPagado))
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
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lMensaje;
    private javax.swing.JLabel lNota;
    private javax.swing.JLabel lPagado;
    private javax.swing.JLabel lTitNot;
    private javax.swing.JLabel lTitPag;
    private javax.swing.JLabel lTitTot;
    private javax.swing.JLabel lTotal;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tPagos;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
