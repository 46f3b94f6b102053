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

import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.jpa.CreditoCliente;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.jpa.VentaTipoPago;
import jalralio.sutil.Dialogo;
import jalralio.sutil.renderer.DecimalCellRenderer;
import jalralio.system.CurrencySystem;

/**
 * Diálogo de sólo lectura con la forma en que se pagó un documento: el importe por tipo de pago
 * (Efectivo, Cheque, Tarjeta, ...) de sus ventas (la venta del ticket, nota o remisión, o las
 * ventas de una factura), lo que quedó a crédito, el total pagado y el cambio entregado.
 */
public class DDetallePagos extends javax.swing.JDialog {

    /** Nombre del renglón que suma lo que se dejó a crédito. */
    public static final String CREDITO = "Crédito";

    private final EntityManagerFactory emf;

    private VentaGeneral ventaGeneral;
    public static final String PROP_VENTAGENERAL = "ventaGeneral";

    private List<FilaPago> listaPagos = new ArrayList<FilaPago>();
    public static final String PROP_LISTAPAGOS = "listaPagos";

    private BigDecimal totalPagado = BigDecimal.ZERO;
    public static final String PROP_TOTALPAGADO = "totalPagado";

    private BigDecimal cambio = BigDecimal.ZERO;
    public static final String PROP_CAMBIO = "cambio";

    public DDetallePagos(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.emf = emf;
        initComponents();
        tPagos.getTableHeader().setFont(tPagos.getFont());
        columnSize();
    }

    /**
     * Consulta y muestra los pagos del documento.
     *
     * @param vg documento (ticket, nota, remisión o factura)
     */
    public void abrir(VentaGeneral vg) {
        setVentaGeneral(null);
        setVentaGeneral(vg);
        List<Venta> ventas = ventasDelDocumento(vg);

        Map<String, BigDecimal> porTipo = new LinkedHashMap<String, BigDecimal>();
        BigDecimal credito = BigDecimal.ZERO;
        BigDecimal cam = BigDecimal.ZERO;
        EntityManager em = emf.createEntityManager();
        try {
            for (Venta venta : ventas) {
                // Se lee de nuevo cada venta para ver sus pagos como están guardados.
                Venta v = em.find(Venta.class, venta.getVenId());
                if (v == null) {
                    continue;
                }
                if (v.getVentaTipoPagoList() != null) {
                    for (VentaTipoPago vtp : v.getVentaTipoPagoList()) {
                        String nombre = vtp.getTipoPago() != null ? vtp.getTipoPago().getNombre() : "-";
                        BigDecimal importe = vtp.getTotal() == null ? BigDecimal.ZERO : vtp.getTotal();
                        BigDecimal previo = porTipo.get(nombre);
                        porTipo.put(nombre, previo == null ? importe : previo.add(importe));
                    }
                }
                if (v.getCreditoClienteList() != null) {
                    for (CreditoCliente cc : v.getCreditoClienteList()) {
                        if (cc.getTotal() != null) {
                            credito = credito.add(cc.getTotal());
                        }
                    }
                }
                if (v.getCambio() != null) {
                    cam = cam.add(v.getCambio());
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(DDetallePagos.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }

        List<FilaPago> filas = new ArrayList<FilaPago>();
        BigDecimal suma = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> e : porTipo.entrySet()) {
            filas.add(new FilaPago(e.getKey(), e.getValue()));
            suma = suma.add(e.getValue());
        }
        if (credito.signum() != 0) {
            filas.add(new FilaPago(CREDITO, credito));
        }
        setListaPagos(new ArrayList<FilaPago>());
        setListaPagos(filas);
        setTotalPagado(suma);
        setCambio(cam);
        columnSize();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /** Las ventas que pagan el documento. */
    static List<Venta> ventasDelDocumento(VentaGeneral vg) {
        List<Venta> ventas = new ArrayList<Venta>();
        if (vg == null) {
            return ventas;
        }
        if (vg.getVenta() != null) {
            ventas.add(vg.getVenta());
        } else if (vg.getFactura() != null && vg.getFactura().getVentaList() != null) {
            ventas.addAll(vg.getFactura().getVentaList());
        } else if (vg.getFacturacbb() != null && vg.getFacturacbb().getVentaList() != null) {
            ventas.addAll(vg.getFacturacbb().getVentaList());
        } else if (vg.getFacturacfdi() != null && vg.getFacturacfdi().getVentaList() != null) {
            ventas.addAll(vg.getFacturacfdi().getVentaList());
        }
        return ventas;
    }

    private void columnSize() {
        if (tPagos.getColumnModel().getColumnCount() < 2) {
            return;
        }
        tPagos.getColumnModel().getColumn(0).setPreferredWidth(200);
        tPagos.getColumnModel().getColumn(1).setPreferredWidth(130);
        tPagos.getColumnModel().getColumn(1).setCellRenderer(new DecimalCellRenderer(2));
    }

    public VentaGeneral getVentaGeneral() {
        return ventaGeneral;
    }

    public void setVentaGeneral(VentaGeneral ventaGeneral) {
        VentaGeneral oldVentaGeneral = this.ventaGeneral;
        this.ventaGeneral = ventaGeneral;
        firePropertyChange(PROP_VENTAGENERAL, oldVentaGeneral, ventaGeneral);
    }

    public List<FilaPago> getListaPagos() {
        return listaPagos;
    }

    public void setListaPagos(List<FilaPago> listaPagos) {
        List<FilaPago> oldListaPagos = this.listaPagos;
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

    public BigDecimal getCambio() {
        return cambio;
    }

    public void setCambio(BigDecimal cambio) {
        BigDecimal oldCambio = this.cambio;
        this.cambio = cambio;
        firePropertyChange(PROP_CAMBIO, oldCambio, cambio);
    }

    /**
     * Un renglón de la tabla de pagos: el tipo de pago y su importe.
     */
    public static class FilaPago {

        private final String tipoPago;
        private final BigDecimal importe;

        public FilaPago(String tipoPago, BigDecimal importe) {
            this.tipoPago = tipoPago;
            this.importe = importe;
        }

        public String getTipoPago() {
            return tipoPago;
        }

        public BigDecimal getImporte() {
            return importe;
        }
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
        lTitDoc = new javax.swing.JLabel();
        lDocumento = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tPagos = new javax.swing.JTable();
        lTitTot = new javax.swing.JLabel();
        lTotal = new javax.swing.JLabel();
        lTitPag = new javax.swing.JLabel();
        lPagado = new javax.swing.JLabel();
        lTitCam = new javax.swing.JLabel();
        lCambio = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Forma de Pago");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitDoc.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitDoc.setForeground(new java.awt.Color(0, 0, 102));
        lTitDoc.setText("Documento:");
        lTitDoc.setName("lTitDoc"); // NOI18N

        lDocumento.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lDocumento.setName("lDocumento"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${ventaGeneral.documento} ${ventaGeneral.serie != null ? ventaGeneral.serie : ''}${ventaGeneral.folio}"), lDocumento, org.jdesktop.beansbinding.BeanProperty.create("text"));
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

        lTitTot.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitTot.setForeground(new java.awt.Color(0, 0, 102));
        lTitTot.setText("Total del documento:");
        lTitTot.setName("lTitTot"); // NOI18N

        lTotal.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lTotal.setName("lTotal"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${ventaGeneral.total}"), lTotal, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue(CurrencySystem.getSimpleDecimalFormat().format(BigDecimal.ZERO));
        binding.setSourceUnreadableValue(CurrencySystem.getSimpleDecimalFormat().format(BigDecimal.ZERO));
        binding.setConverter(CurrencySystem.getSimpleConverter());
        bindingGroup.addBinding(binding);

        lTitPag.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitPag.setForeground(new java.awt.Color(0, 0, 102));
        lTitPag.setText("Total pagado:");
        lTitPag.setName("lTitPag"); // NOI18N

        lPagado.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lPagado.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lPagado.setName("lPagado"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${totalPagado}"), lPagado, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue(CurrencySystem.getSimpleDecimalFormat().format(BigDecimal.ZERO));
        binding.setSourceUnreadableValue(CurrencySystem.getSimpleDecimalFormat().format(BigDecimal.ZERO));
        binding.setConverter(CurrencySystem.getSimpleConverter());
        bindingGroup.addBinding(binding);

        lTitCam.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitCam.setForeground(new java.awt.Color(0, 0, 102));
        lTitCam.setText("Cambio:");
        lTitCam.setName("lTitCam"); // NOI18N

        lCambio.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lCambio.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lCambio.setName("lCambio"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${cambio}"), lCambio, org.jdesktop.beansbinding.BeanProperty.create("text"));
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
                        .addComponent(lTitDoc)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lDocumento, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(lTitTot)
                            .addComponent(lTitPag)
                            .addComponent(lTitCam))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(lTotal, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lPagado, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lCambio, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitDoc)
                    .addComponent(lDocumento))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitTot)
                    .addComponent(lTotal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitPag)
                    .addComponent(lPagado))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitCam)
                    .addComponent(lCambio))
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
    private javax.swing.JLabel lCambio;
    private javax.swing.JLabel lDocumento;
    private javax.swing.JLabel lPagado;
    private javax.swing.JLabel lTitCam;
    private javax.swing.JLabel lTitDoc;
    private javax.swing.JLabel lTitPag;
    private javax.swing.JLabel lTitTot;
    private javax.swing.JLabel lTotal;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tPagos;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
