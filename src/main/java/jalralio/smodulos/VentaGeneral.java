package jalralio.smodulos;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import jalralio.smodulos.jpa.*;
import jalralio.smodulos.util.Propiedades;

/** Renglón de la consulta de ventas: un ticket, nota de venta, remisión o factura. */
public class VentaGeneral {

    public static final String VIGENTE = "Vigente";
    public static final String CANCELADO = "Cancelado";
    /** Estado de un documento vigente con crédito por pagar */
    public static final String PAGO_PENDIENTE = "Pago Pendiente";
    /** Tipos de factura */
    public static final String TIPO_FAC = "FAC", TIPO_CBB = "CBB", TIPO_CFDI = "CFDI";

    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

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

    /** Renglón de un ticket, nota de venta o remisión. */
    public VentaGeneral(Venta v) {
        this.venta = v;
        datos(null, v.getFecha(), null, null, v.getUsuario(), v.getMoneda(), v.getMonTipoCambio(), v.getTotal(),
                v.getMonTotal(), v.getComentario(), v.getStatus(), null);
        vendedor = v.getVendedor();
        Propiedades p = Propiedades.properties;
        if (v.getTicket() != null) {
            documento = p.TICKET.getSingular();
            folio = v.getTicket().getFolio();
            cliente = v.getTicket().getCliente();
        } else if (v.getNota() != null) {
            documento = p.NOTA_VENTA.getSingular();
            folio = v.getNota().getFolio();
            cliente = v.getNota().getCliente();
        } else if (v.getRemision() != null) {
            documento = p.REMISION.getSingular();
            folio = v.getRemision().getFolio();
            cliente = v.getRemision().getCliente();
        }
    }

    public VentaGeneral(Factura f) {
        this.factura = f;
        datos(Propiedades.properties.FACTURA.getSingular(), f.getFecha(), f.getFolio(), f.getCliente(), f.getUsuario(), f.getMoneda(),
                f.getMonTipoCambio(), f.getTotal(), f.getMonTotal(), f.getComentario(), f.getStatus(), f.getVentaList());
        tipoFactura = TIPO_FAC;
        folioSerieFactura = String.valueOf(f.getFolio());
    }

    public VentaGeneral(Facturacbb f) {
        this.facturacbb = f;
        datos(Propiedades.properties.FACTURA_CBB.getSingular(), f.getFecha(), f.getFolio(), f.getCliente(), f.getUsuario(), f.getMoneda(),
                f.getMonTipoCambio(), f.getTotal(), f.getMonTotal(), f.getComentario(), f.getStatus(), f.getVentaList());
        serie = f.getCodigo() != null && f.getCodigo().getSerie() != null ? f.getCodigo().getSerie() : "";
        tipoFactura = TIPO_CBB;
        folioSerieFactura = serieFolioCbb(f);
    }

    public VentaGeneral(Facturacfdi f) {
        this.facturacfdi = f;
        datos(Propiedades.properties.FACTURA_CFDI.getSingular(), f.getFecha(), f.getFolio(), f.getCliente(), f.getUsuario(), f.getMoneda(),
                f.getMonTipoCambio(), f.getTotal(), f.getMonTotal(), f.getComentario(), f.getStatus(), f.getVentaList());
        serie = f.getSerie() != null ? f.getSerie() : "";
        tipoFactura = TIPO_CFDI;
        folioSerieFactura = f.getSerieFolio();
    }

    /** Datos comunes; el vendedor de una factura es el de sus ventas cuando todas tienen el mismo. */
    private void datos(String documento, Date fecha, Long folio, Cliente cliente, Usuario usuario, Moneda moneda, BigDecimal tipoCambio,
            BigDecimal total, BigDecimal monTotal, String comentario, int status, List<Venta> ventas) {
        this.documento = documento;
        this.fecha = fecha;
        this.folio = folio;
        this.cliente = cliente;
        this.usuario = usuario;
        this.moneda = moneda;
        this.tipoCambio = tipoCambio;
        this.total = total;
        this.monTotal = monTotal;
        this.comentario = comentario;
        estado = status == -1 ? CANCELADO : VIGENTE;
        for (Venta v : ventas != null ? ventas : List.<Venta>of()) {
            if (v.getVendedor() != null && vendedor == null) {
                vendedor = v.getVendedor();
            } else if (v.getVendedor() != null && !vendedor.equals(v.getVendedor())) {
                vendedor = null;
                break;
            }
        }
    }

    /** Fija lo que falta por pagar de los créditos del documento. */
    public void aplicarSaldo(BigDecimal porPagar) {
        boolean pendiente = !CANCELADO.equals(estado) && porPagar != null && porPagar.signum() > 0;
        setSaldo(pendiente ? porPagar : null);
        if (!CANCELADO.equals(estado)) {
            setEstado(pendiente ? PAGO_PENDIENTE : VIGENTE);
        }
    }

    /** Serie y folio de una factura CBB como se muestran: "B-7", o "7" sin serie. */
    public static String serieFolioCbb(Facturacbb f) {
        String s = f.getCodigo() != null && f.getCodigo().getSerie() != null ? f.getCodigo().getSerie() : "";
        return s + (s.equals("") ? "" : "-") + f.getFolio();
    }

    /** Indica si se puede cambiar el vendedor del documento. */
    public boolean cambiarVendedor() {
        if (venta == null || CANCELADO.equals(estado) || venta.getStatus() == -1) {
            return false;
        }
        return venta.getTicket() != null || venta.getNota() != null || venta.getRemision() != null;
    }

    /** Letra del estado para la columna "Est": V vigente, C cancelado, P pago pendiente. */
    public String getMinEst() {
        return CANCELADO.equals(estado) ? "C" : PAGO_PENDIENTE.equals(estado) ? "P" : "V";
    }

    /** Id del documento en su tabla. */
    public Long getId() {
        return venta != null ? venta.getVenId() : factura != null ? factura.getFacId()
                : facturacbb != null ? facturacbb.getFcbId() : facturacfdi != null ? facturacfdi.getFcfId() : null;
    }

    /** Tabla (nombre de la entidad) del documento. */
    public String getTabla() {
        Object d = venta != null ? venta : factura != null ? factura : facturacbb != null ? facturacbb : facturacfdi;
        return d != null ? d.getClass().getSimpleName() : null;
    }

    public Date getFecha() { return fecha; }
    public Long getFolio() { return folio; }
    public String getSerie() { return serie; }
    public String getTipoFactura() { return tipoFactura; }
    public void setTipoFactura(String tipoFactura) { this.tipoFactura = tipoFactura; }
    public String getFolioSerieFactura() { return folioSerieFactura; }
    public void setFolioSerieFactura(String folioSerieFactura) { this.folioSerieFactura = folioSerieFactura; }
    public Cliente getCliente() { return cliente; }
    public Usuario getUsuario() { return usuario; }
    public Vendedor getVendedor() { return vendedor; }
    public Moneda getMoneda() { return moneda; }
    public BigDecimal getTipoCambio() { return tipoCambio; }
    public BigDecimal getTotal() { return total; }
    public BigDecimal getMonTotal() { return monTotal; }
    public BigDecimal getSaldo() { return saldo; }
    public String getEstado() { return estado; }
    public String getDocumento() { return documento; }
    public String getComentario() { return comentario; }
    public Venta getVenta() { return venta; }
    public Factura getFactura() { return factura; }
    public Facturacbb getFacturacbb() { return facturacbb; }
    public Facturacfdi getFacturacfdi() { return facturacfdi; }

    public void setVendedor(Vendedor vendedor) {
        Vendedor old = this.vendedor;
        this.vendedor = vendedor;
        pcs.firePropertyChange("vendedor", old, vendedor);
    }

    public void setSaldo(BigDecimal saldo) {
        BigDecimal old = this.saldo;
        this.saldo = saldo;
        pcs.firePropertyChange("saldo", old, saldo);
    }

    public void setEstado(String estado) {
        String old = this.estado;
        this.estado = estado;
        pcs.firePropertyChange("estado", old, estado);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    @Override
    public String toString() {
        return documento + " " + (serie != null && !serie.equals("") ? serie + "-" : "") + folio + " (" + estado + ")";
    }
}
