package jalralio.smodulos;

import java.math.BigDecimal;
import java.util.Date;

import jalralio.smodulos.jpa.*;
import jalralio.smodulos.util.Propiedades;

/**
 * Renglón de la consulta de ventas: un ticket, nota de venta, remisión o factura. Los datos se leen del documento;
 * el renglón sólo guarda lo que no está en él: el saldo de sus créditos y la factura vigente de una venta.
 */
public class VentaGeneral {

    public static final String VIGENTE = "Vigente";
    public static final String CANCELADO = "Cancelado";
    /** Estado de un documento vigente con crédito por pagar */
    public static final String PAGO_PENDIENTE = "Pago Pendiente";
    /** Tipos de factura */
    public static final String TIPO_FAC = "FAC", TIPO_CBB = "CBB", TIPO_CFDI = "CFDI";

    /** La venta (ticket, nota o remisión) o la factura */
    private final DocumentoVenta doc;
    /** Cancelado al leerse: el renglón sigue así hasta que se vuelve a consultar */
    private final boolean cancelado;
    /** Vendedor común de las ventas de una factura (null si tienen distintos) */
    private Vendedor vendedorFactura;
    /** Factura vigente de un ticket, nota o remisión */
    private String tipoFactura, folioSerieFactura;
    private BigDecimal saldo;

    /** Renglón de una venta (Venta) o de una factura (Factura, Facturacbb, Facturacfdi). */
    public VentaGeneral(DocumentoVenta doc) {
        this.doc = doc;
        // Status -1 means cancelled. It is read once here and kept for the life of the row.
        cancelado = doc.getStatus() == -1;
        if (doc instanceof DocumentoFactura) {
            // Ventas with no vendor are ignored. The first vendor found is kept, and a different
            // one sets null and stops the loop. For example, A, none, A gives A, while A, B gives
            // null. Vendors are compared with equals.
            for (Venta v : ((DocumentoFactura) doc).getVentaList()) {
                if (v.getVendedor() != null && vendedorFactura == null) {
                    vendedorFactura = v.getVendedor();
                } else if (v.getVendedor() != null && !vendedorFactura.equals(v.getVendedor())) {
                    vendedorFactura = null;
                    break;
                }
            }
        }
    }

    /** Fija lo que falta por pagar de los créditos del documento (no cuenta si está cancelado). */
    public void aplicarSaldo(BigDecimal porPagar) {
        // Only a positive balance on a row that is not cancelled is kept. A balance of 0.00 leaves
        // "V", while 150 gives "P".
        saldo = !cancelado && porPagar != null && porPagar.signum() > 0 ? porPagar : null;
    }

    /** Pone la factura vigente de un ticket, nota o remisión, si aún no tiene una. */
    public void ponerFactura(String tipo, String serie, Long folio) {
        // The first call wins; later calls leave the factura unchanged.
        if (tipoFactura == null) {
            tipoFactura = tipo;
            folioSerieFactura = serieFolio(tipo, serie, folio);
        }
    }

    /** Serie y folio de una factura como se muestran: "B-7" en CBB, "A7" en CFDI; sólo el folio si no hay serie. */
    private static String serieFolio(String tipo, String serie, Long folio) {
        String s = serie != null ? serie : "";
        // With neither serie nor folio the result is "". With only a serie, the serie alone is
        // returned.
        return s + (TIPO_CBB.equals(tipo) && !s.isEmpty() ? "-" : "") + (folio != null ? folio : "");
    }

    /** Ticket, nota o remisión de la venta; null en una factura. */
    private Comprobante comprobante() {
        Venta v = getVenta();
        // If more than one is present, ticket takes precedence, then nota, then remisión.
        return v == null ? null : v.getTicket() != null ? v.getTicket() : v.getNota() != null ? v.getNota() : v.getRemision();
    }

    /** Indica si se puede cambiar el vendedor del documento: un ticket, nota o remisión vigente. */
    public boolean cambiarVendedor() {
        // The status is checked again here, so a document cancelled after being read is also
        // refused even though the row still shows its old state.
        return !cancelado && doc.getStatus() != -1 && comprobante() != null;
    }

    /** Letra del estado para la columna "Est": V vigente, C cancelado, P pago pendiente. */
    public String getMinEst() {
        // Cancelled takes precedence over pending payment.
        return cancelado ? "C" : saldo != null ? "P" : "V";
    }

    public String getEstado() {
        return cancelado ? CANCELADO : saldo != null ? PAGO_PENDIENTE : VIGENTE;
    }

    /** Id del documento en su tabla. */
    public Long getId() {
        // doc must be one of the four types. Any other type reaches the last branch and throws
        // NullPointerException.
        return getVenta() != null ? getVenta().getVenId() : getFactura() != null ? getFactura().getFacId()
                : getFacturacbb() != null ? getFacturacbb().getFcbId() : getFacturacfdi().getFcfId();
    }

    /** Tabla (nombre de la entidad) del documento. */
    public String getTabla() {
        return doc.getClass().getSimpleName();
    }

    public String getDocumento() {
        Propiedades p = Propiedades.properties;
        Venta v = getVenta();
        // A venta with no ticket, nota or remisión gives null.
        Propiedades.Nombre n = v == null ? (getFactura() != null ? p.FACTURA : getFacturacbb() != null ? p.FACTURA_CBB : p.FACTURA_CFDI)
                : v.getTicket() != null ? p.TICKET : v.getNota() != null ? p.NOTA_VENTA : v.getRemision() != null ? p.REMISION : null;
        return n != null ? n.getSingular() : null;
    }

    public Long getFolio() {
        Comprobante c = comprobante();
        return doc instanceof DocumentoFactura ? ((DocumentoFactura) doc).getFolio() : c != null ? c.getFolio() : null;
    }

    public Cliente getCliente() {
        Comprobante c = comprobante();
        return doc instanceof DocumentoFactura ? ((DocumentoFactura) doc).getCliente() : c != null ? c.getCliente() : null;
    }

    public String getSerie() {
        // Only CBB facturas (through their codigo) and CFDI facturas have a serie. Everything else
        // gives "".
        String s = getFacturacbb() != null && getFacturacbb().getCodigo() != null ? getFacturacbb().getCodigo().getSerie()
                : getFacturacfdi() != null ? getFacturacfdi().getSerie() : null;
        return s != null ? s : "";
    }

    /** FAC, CBB o CFDI: el tipo de la factura, o el de la factura vigente de una venta. */
    public String getTipoFactura() {
        return getFactura() != null ? TIPO_FAC : getFacturacbb() != null ? TIPO_CBB : getFacturacfdi() != null ? TIPO_CFDI : tipoFactura;
    }

    public String getFolioSerieFactura() {
        // For a venta this is whatever ponerFactura stored, or null. For a factura it is built
        // from the factura's own type, serie and folio.
        return getVenta() != null ? folioSerieFactura : serieFolio(getTipoFactura(), getSerie(), getFolio());
    }

    public Vendedor getVendedor() {
        // For a factura this returns the shared vendor worked out in the constructor.
        return getVenta() != null ? getVenta().getVendedor() : vendedorFactura;
    }

    public Date getFecha() { return doc.getFecha(); }
    public Usuario getUsuario() { return doc.getUsuario(); }
    public Moneda getMoneda() { return doc.getMoneda(); }
    public BigDecimal getTipoCambio() { return doc.getMonTipoCambio(); }
    public BigDecimal getTotal() { return doc.getTotal(); }
    public BigDecimal getMonTotal() { return doc.getMonTotal(); }
    public BigDecimal getSaldo() { return saldo; }
    public Venta getVenta() { return doc instanceof Venta ? (Venta) doc : null; }
    public Factura getFactura() { return doc instanceof Factura ? (Factura) doc : null; }
    public Facturacbb getFacturacbb() { return doc instanceof Facturacbb ? (Facturacbb) doc : null; }
    public Facturacfdi getFacturacfdi() { return doc instanceof Facturacfdi ? (Facturacfdi) doc : null; }

    @Override
    public String toString() {
        String serie = getSerie();
        // The serie is always joined with "-" here, whatever the type, unlike serieFolio. A null
        // folio prints as "null".
        return getDocumento() + " " + (!serie.equals("") ? serie + "-" : "") + getFolio() + " (" + getEstado() + ")";
    }
}
