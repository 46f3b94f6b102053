package jalralio.smodulos.util;

import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.PrintService;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.smodulos.jpa.Empresa;
import jalralio.smodulos.jpa.Factura;
import jalralio.smodulos.jpa.Formato;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.Usuario;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.print.Impresora;
import jalralio.sreporteslib.JRPrinterAWTS;
import jalralio.sreporteslib.Reporte;

/**
 * Documento (venta o factura) que se imprime con el Formato de su impresora: el diseño Jasper
 * guardado en el formato o, si no trae uno, FormatoDocumento.jrxml. El diseño recibe los parámetros
 * DOCUMENTO, FOLIO, FECHA, CANCELADO, EMPRESA, LOGO, CLIENTE, USUARIO, TOTAL, COMENTARIO, DETALLE,
 * MON_ID, MONEDA y PATRON, y los renglones (DetalleV) como campos.
 */
public class ImprimirDocumento {

    /**
     * Used when the Formato brings no design of its own. It is loaded already compiled through
     * Reporte.compilado.
     */
    private static final String DISENO = "/jalralio/smodulos/util/FormatoDocumento.jrxml";
    private final Formato formato;
    private final Reporte reporte;
    private final List<DetalleV> renglones;

    /**
     * Documento de una venta (nota de venta o remisión).
     */
    public ImprimirDocumento(Venta venta, Formato formato, Impresora impresora, Empresa empresa, Cliente cliente, VentaConf ventaConf,
            String documento, boolean detalle, Usuario usuario, List<DetalleV> listaDetalle) {
        // The folio is the note folio if there is one, else the remision folio, else the sale id.
        this(formato, venta.getNota() != null ? venta.getNota().getFolio() : venta.getRemision() != null ? venta.getRemision().getFolio()
                : venta.getVenId(), venta.getFecha(), venta.getStatus(), venta.getComentario(), venta.getMoneda(), venta.getDecimales(),
                venta.getTotal(), venta.getMonTotal(), empresa, cliente, ventaConf, documento, detalle, usuario, listaDetalle);
    }

    /**
     * Documento de una factura.
     */
    public ImprimirDocumento(Factura factura, Formato formato, Impresora impresora, Empresa empresa, Cliente cliente, VentaConf ventaConf,
            String documento, boolean detalle, Usuario usuario, List<DetalleV> listaDetalle) {
        this(formato, factura.getFolio(), factura.getFecha(), factura.getStatus(), factura.getComentario(), factura.getMoneda(),
                factura.getDecimales(), factura.getTotal(), factura.getMonTotal(), empresa, cliente, ventaConf, documento, detalle, usuario,
                listaDetalle);
    }

    private ImprimirDocumento(Formato formato, Long folio, Date fecha, int status, String comentario, Moneda moneda, int decimales,
            BigDecimal total, BigDecimal monTotal, Empresa empresa, Cliente cliente, VentaConf ventaConf, String documento, boolean detalle,
            Usuario usuario, List<DetalleV> listaDetalle) {
        this.formato = formato;
        // No currency, no id, or id 1 counts as national currency, the same rule the ticket uses.
        boolean mn = moneda == null || moneda.getMonId() == null || moneda.getMonId() == 1;
        // Parameters go as name, value pairs. TOTAL is monTotal only for a foreign currency with
        // monTotal set. CANCELADO is true only for status -1.
        reporte = new Reporte(DISENO, null, "DOCUMENTO", documento, "FOLIO", String.valueOf(folio),
                "FECHA", fecha, "CANCELADO", status == -1, "EMPRESA", empresa != null ? empresa.getNombre() : "",
                "CLIENTE", cliente != null ? cliente.getNombre() : "", "USUARIO", usuario != null ? usuario.getNombre() : "",
                "TOTAL", mn || monTotal == null ? total : monTotal, "COMENTARIO", comentario, "DETALLE", detalle)
                .moneda(moneda, decimales);
        try {
            // LOGO is added only when the sale configuration asks for it and the company has one.
            // Otherwise the design receives no LOGO parameter.
            if (ventaConf != null && Boolean.TRUE.equals(ventaConf.getMostrarLogo()) && empresa != null && empresa.getLogo() != null) {
                reporte.getHashMap().put("LOGO", ImageIO.read(new ByteArrayInputStream(empresa.getLogo())));
            }
        } catch (java.io.IOException ex) {
            // Un logo ilegible no se imprime.
        }
        // Without detail the report is filled from an empty list, so no rows print but the header
        // parameters still do.
        renglones = detalle && listaDetalle != null ? listaDetalle : new ArrayList<>();
    }

    /**
     * Formato con que se imprime; null si la impresora no tiene uno.
     */
    public Formato getFormato() {
        return formato;
    }

    /**
     * Imprime el documento con las copias indicadas.
     *
     * @throws PrinterException si no se puede llenar o la impresora no recibe el trabajo
     */
    public void imprimir(PrintService printService, int copias) throws PrinterException {
        try {
            // A stored design is compiled from its JRXML on every print, while the built-in one
            // arrives compiled.
            JasperReport diseno = formato != null && formato.getDiseno() != null
                    ? JasperCompileManager.compileReport(new ByteArrayInputStream(formato.getDiseno()))
                    : (JasperReport) JRLoader.loadObject(Reporte.compilado(DISENO));
            JRPrinterAWTS.imprimirReporte(JasperFillManager.fillReport(diseno, reporte.getHashMap(), new JRBeanCollectionDataSource(renglones)),
                    printService, copias);
        } catch (Exception ex) {
            // Compile, fill and printer failures all surface as PrinterException, with the
            // original exception kept as the cause.
            throw (PrinterException) new PrinterException("No se pudo imprimir: " + ex.getMessage()).initCause(ex);
        }
    }
}
