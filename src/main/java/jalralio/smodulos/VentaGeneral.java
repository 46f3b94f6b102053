package jalralio.smodulos;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Factura;
import jalralio.smodulos.jpa.Facturacbb;
import jalralio.smodulos.jpa.Facturacfdi;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.Usuario;
import jalralio.smodulos.jpa.Vendedor;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.util.Propiedades;

/**
 * Renglón de la consulta de ventas: un documento (ticket, nota de venta, remisión, factura,
 * factura CBB o factura CFDI) con los datos que muestra la lista. Exactamente uno de venta,
 * factura, facturacbb y facturacfdi no es null.
 */
public class VentaGeneral {

    /** Estado de un documento vigente */
    public static final String VIGENTE = "Vigente";
    /** Estado de un documento cancelado (status -1) */
    public static final String CANCELADO = "Cancelado";
    /** Estado de un documento vigente con crédito por pagar */
    public static final String PAGO_PENDIENTE = "Pago Pendiente";

    /** Tipo de factura: Factura */
    public static final String TIPO_FAC = "FAC";
    /** Tipo de factura: Factura CBB */
    public static final String TIPO_CBB = "CBB";
    /** Tipo de factura: Factura CFDI */
    public static final String TIPO_CFDI = "CFDI";

    public static final String PROP_VENDEDOR = "vendedor";
    public static final String PROP_ESTADO = "estado";
    public static final String PROP_SALDO = "saldo";

    private final transient PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    private Date fecha;
    private Long folio;
    private String serie = "";
    private String tipoFactura;
    private String folioSerieFactura;
    private Cliente cliente;
    private Usuario usuario;
    private Vendedor vendedor;
    private Moneda moneda;
    private BigDecimal tipoCambio;
    private BigDecimal total;
    private BigDecimal monTotal;
    private BigDecimal saldo;
    private String estado = VIGENTE;
    private String documento;
    private String comentario;
    private Venta venta;
    private Factura factura;
    private Facturacbb facturacbb;
    private Facturacfdi facturacfdi;

    public VentaGeneral() {
    }

    /**
     * Renglón de un ticket, nota de venta o remisión. El saldo (y con él Pago Pendiente) y la
     * factura que incluye a la venta los completa quien arma la lista ({@link #aplicarSaldo},
     * {@link #setTipoFactura}, {@link #setFolioSerieFactura}); VentaController los lee de la base
     * de datos.
     *
     * @param v la venta (con ticket, nota o remisión)
     */
    public VentaGeneral(Venta v) {
        this.venta = v;
        fecha = v.getFecha();
        usuario = v.getUsuario();
        vendedor = v.getVendedor();
        moneda = v.getMoneda();
        tipoCambio = v.getMonTipoCambio();
        total = v.getTotal();
        monTotal = v.getMonTotal();
        comentario = v.getComentario();
        if (v.getTicket() != null) {
            documento = Propiedades.properties.TICKET.getSingular();
            folio = v.getTicket().getFolio();
            cliente = v.getTicket().getCliente();
        } else if (v.getNota() != null) {
            documento = Propiedades.properties.NOTA_VENTA.getSingular();
            folio = v.getNota().getFolio();
            cliente = v.getNota().getCliente();
        } else if (v.getRemision() != null) {
            documento = Propiedades.properties.REMISION.getSingular();
            folio = v.getRemision().getFolio();
            cliente = v.getRemision().getCliente();
        }
        estado = v.getStatus() == -1 ? CANCELADO : VIGENTE;
    }

    /**
     * Renglón de una factura.
     *
     * @param f la factura
     */
    public VentaGeneral(Factura f) {
        this.factura = f;
        documento = Propiedades.properties.FACTURA.getSingular();
        fecha = f.getFecha();
        folio = f.getFolio();
        cliente = f.getCliente();
        usuario = f.getUsuario();
        moneda = f.getMoneda();
        tipoCambio = f.getMonTipoCambio();
        total = f.getTotal();
        monTotal = f.getMonTotal();
        comentario = f.getComentario();
        tipoFactura = TIPO_FAC;
        folioSerieFactura = String.valueOf(f.getFolio());
        vendedor = vendedorComun(f.getVentaList());
        estado = f.getStatus() == -1 ? CANCELADO : VIGENTE;
    }

    /**
     * Renglón de una factura CBB.
     *
     * @param f la factura CBB
     */
    public VentaGeneral(Facturacbb f) {
        this.facturacbb = f;
        documento = Propiedades.properties.FACTURA_CBB.getSingular();
        fecha = f.getFecha();
        folio = f.getFolio();
        serie = f.getCodigo() != null && f.getCodigo().getSerie() != null ? f.getCodigo().getSerie() : "";
        cliente = f.getCliente();
        usuario = f.getUsuario();
        moneda = f.getMoneda();
        tipoCambio = f.getMonTipoCambio();
        total = f.getTotal();
        monTotal = f.getMonTotal();
        comentario = f.getComentario();
        tipoFactura = TIPO_CBB;
        folioSerieFactura = serieFolioCbb(f);
        vendedor = vendedorComun(f.getVentaList());
        estado = f.getStatus() == -1 ? CANCELADO : VIGENTE;
    }

    /**
     * Renglón de una factura CFDI.
     *
     * @param f la factura CFDI
     */
    public VentaGeneral(Facturacfdi f) {
        this.facturacfdi = f;
        documento = Propiedades.properties.FACTURA_CFDI.getSingular();
        fecha = f.getFecha();
        folio = f.getFolio();
        serie = f.getSerie() != null ? f.getSerie() : "";
        cliente = f.getCliente();
        usuario = f.getUsuario();
        moneda = f.getMoneda();
        tipoCambio = f.getMonTipoCambio();
        total = f.getTotal();
        monTotal = f.getMonTotal();
        comentario = f.getComentario();
        tipoFactura = TIPO_CFDI;
        folioSerieFactura = f.getSerieFolio();
        vendedor = vendedorComun(f.getVentaList());
        estado = f.getStatus() == -1 ? CANCELADO : VIGENTE;
    }

    /** El vendedor de las ventas de una factura cuando todas tienen el mismo; si no, null */
    private static Vendedor vendedorComun(List<Venta> ventas) {
        Vendedor ven = null;
        for (Venta v : ventas) {
            if (v.getVendedor() == null) {
                continue;
            }
            if (ven == null) {
                ven = v.getVendedor();
            } else if (!ven.equals(v.getVendedor())) {
                return null;
            }
        }
        return ven;
    }

    /**
     * Fija lo que falta por pagar de los créditos del documento: un documento vigente con saldo
     * mayor que cero queda en Pago Pendiente; uno cancelado no tiene saldo.
     *
     * @param porPagar suma de lo que falta por pagar de sus créditos vigentes (null o cero si nada)
     */
    public void aplicarSaldo(BigDecimal porPagar) {
        if (CANCELADO.equals(estado)) {
            setSaldo(null);
            return;
        }
        if (porPagar != null && porPagar.signum() > 0) {
            setSaldo(porPagar);
            setEstado(PAGO_PENDIENTE);
        } else {
            setSaldo(null);
            setEstado(VIGENTE);
        }
    }

    /**
     * Serie y folio de una factura CBB como se muestran: "B-7", o "7" sin serie.
     *
     * @param f la factura CBB
     * @return serie y folio
     */
    public static String serieFolioCbb(Facturacbb f) {
        String s = f.getCodigo() != null && f.getCodigo().getSerie() != null ? f.getCodigo().getSerie() : "";
        return s + (s.equals("") ? "" : "-") + f.getFolio();
    }

    /**
     * Indica si se puede cambiar el vendedor del documento: sólo tickets, notas de venta y
     * remisiones que no estén cancelados.
     *
     * @return true si el vendedor se puede cambiar
     */
    public boolean cambiarVendedor() {
        if (venta == null || CANCELADO.equals(estado) || venta.getStatus() == -1) {
            return false;
        }
        return venta.getTicket() != null || venta.getNota() != null || venta.getRemision() != null;
    }

    /**
     * Letra del estado para la columna "Est": V vigente, C cancelado, P pago pendiente.
     *
     * @return la letra del estado
     */
    public String getMinEst() {
        if (CANCELADO.equals(estado)) {
            return "C";
        } else if (PAGO_PENDIENTE.equals(estado)) {
            return "P";
        }
        return "V";
    }

    /**
     * @return id del documento (venId, facId, fcbId o fcfId)
     */
    public Long getId() {
        if (venta != null) {
            return venta.getVenId();
        } else if (factura != null) {
            return factura.getFacId();
        } else if (facturacbb != null) {
            return facturacbb.getFcbId();
        } else if (facturacfdi != null) {
            return facturacfdi.getFcfId();
        }
        return null;
    }

    /**
     * @return nombre de la entidad del documento (Venta, Factura, Facturacbb o Facturacfdi), como
     * se guarda en Historial.tabla
     */
    public String getTabla() {
        if (venta != null) {
            return Venta.class.getSimpleName();
        } else if (factura != null) {
            return Factura.class.getSimpleName();
        } else if (facturacbb != null) {
            return Facturacbb.class.getSimpleName();
        } else if (facturacfdi != null) {
            return Facturacfdi.class.getSimpleName();
        }
        return null;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Long getFolio() {
        return folio;
    }

    public void setFolio(Long folio) {
        this.folio = folio;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * @return FAC, CBB o CFDI: el tipo de la factura que es el documento o, para un ticket, nota o
     * remisión, el de su factura vigente; null si no está facturado
     */
    public String getTipoFactura() {
        return tipoFactura;
    }

    public void setTipoFactura(String tipoFactura) {
        this.tipoFactura = tipoFactura;
    }

    /**
     * @return serie y folio de la factura (la del documento o la que incluye al ticket, nota o
     * remisión); null si no está facturado
     */
    public String getFolioSerieFactura() {
        return folioSerieFactura;
    }

    public void setFolioSerieFactura(String folioSerieFactura) {
        this.folioSerieFactura = folioSerieFactura;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setVendedor(Vendedor vendedor) {
        Vendedor old = this.vendedor;
        this.vendedor = vendedor;
        pcs.firePropertyChange(PROP_VENDEDOR, old, vendedor);
    }

    public Moneda getMoneda() {
        return moneda;
    }

    public void setMoneda(Moneda moneda) {
        this.moneda = moneda;
    }

    public BigDecimal getTipoCambio() {
        return tipoCambio;
    }

    public void setTipoCambio(BigDecimal tipoCambio) {
        this.tipoCambio = tipoCambio;
    }

    /**
     * @return total en la moneda nacional
     */
    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    /**
     * @return total en la moneda del documento
     */
    public BigDecimal getMonTotal() {
        return monTotal;
    }

    public void setMonTotal(BigDecimal monTotal) {
        this.monTotal = monTotal;
    }

    /**
     * @return lo que falta por pagar de los créditos del documento; null si no se debe nada
     */
    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        BigDecimal old = this.saldo;
        this.saldo = saldo;
        pcs.firePropertyChange(PROP_SALDO, old, saldo);
    }

    /**
     * @return Vigente, Cancelado o Pago Pendiente
     */
    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        String old = this.estado;
        this.estado = estado;
        pcs.firePropertyChange(PROP_ESTADO, old, estado);
    }

    /**
     * @return nombre en singular del documento: Ticket, Factura, Nota de Venta, Remisión, Factura
     * CBB o Factura CFDI
     */
    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    public Factura getFactura() {
        return factura;
    }

    public void setFactura(Factura factura) {
        this.factura = factura;
    }

    public Facturacbb getFacturacbb() {
        return facturacbb;
    }

    public void setFacturacbb(Facturacbb facturacbb) {
        this.facturacbb = facturacbb;
    }

    public Facturacfdi getFacturacfdi() {
        return facturacfdi;
    }

    public void setFacturacfdi(Facturacfdi facturacfdi) {
        this.facturacfdi = facturacfdi;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(propertyName, listener);
    }

    @Override
    public String toString() {
        return documento + " " + (serie != null && !serie.equals("") ? serie + "-" : "") + folio + " (" + estado + ")";
    }
}
