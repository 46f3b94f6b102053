package jalralio.smodulos.util;

import java.awt.Image;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.print.PrintService;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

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
 * Documento (venta o factura) que se imprime con el Formato propio de su impresora: el diseño
 * Jasper (JRXML) guardado en Formato.diseno, o el diseño incluido FormatoDocumento.jrxml cuando el
 * formato no trae uno, llenado con los datos del documento.
 *
 * <p>Parámetros que recibe el diseño: DOCUMENTO, FOLIO, FECHA, CANCELADO, EMPRESA, EMPRESA_RFC,
 * EMPRESA_DOMICILIO, LOGO (java.awt.Image o null), CLIENTE, CLIENTE_RFC, CLIENTE_DOMICILIO,
 * USUARIO, TOTAL, COMENTARIO, DETALLE, MON_ID, MONEDA, SIMBOLO y PATRON. Sus campos son los de
 * cada renglón (DetalleV): cantidad, unidad, clave, descripcion, caracteristicas, precioCon,
 * importeCon, monPrecioCon y monImporteCon.</p>
 */
public class ImprimirDocumento {

    /** Diseño que se usa cuando el formato no trae uno. */
    public static final String DISENO = "/jalralio/smodulos/util/FormatoDocumento.jrxml";

    private final Formato formato;
    private final Impresora impresora;
    private final Empresa empresa;
    private final Cliente cliente;
    private final VentaConf ventaConf;
    private final String documento;
    private final boolean detalle;
    private final Usuario usuario;
    private final List<DetalleV> listaDetalle;

    private final String folio;
    private final Date fecha;
    private final int status;
    private final String comentario;
    private final Moneda moneda;
    private final int decimales;
    private final BigDecimal total;

    /**
     * Documento de una venta (nota de venta o remisión).
     */
    public ImprimirDocumento(Venta venta, Formato formato, Impresora impresora, Empresa empresa, Cliente cliente, VentaConf ventaConf,
            String documento, boolean detalle, Usuario usuario, List<DetalleV> listaDetalle) {
        this.formato = formato;
        this.impresora = impresora;
        this.empresa = empresa;
        this.cliente = cliente;
        this.ventaConf = ventaConf;
        this.documento = documento;
        this.detalle = detalle;
        this.usuario = usuario;
        this.listaDetalle = listaDetalle;
        Long f = null;
        if (venta != null) {
            if (venta.getNota() != null) f = venta.getNota().getFolio();
            else if (venta.getRemision() != null) f = venta.getRemision().getFolio();
            else if (venta.getTicket() != null) f = venta.getTicket().getFolio();
            if (f == null) f = venta.getVenId();
        }
        this.folio = f != null ? f.toString() : "";
        this.fecha = venta != null ? venta.getFecha() : null;
        this.status = venta != null ? venta.getStatus() : 0;
        this.comentario = venta != null ? venta.getComentario() : null;
        this.moneda = venta != null ? venta.getMoneda() : null;
        this.decimales = venta != null ? venta.getDecimales() : 2;
        this.total = venta == null ? null : (nacional(moneda) || venta.getMonTotal() == null ? venta.getTotal() : venta.getMonTotal());
    }

    /**
     * Documento de una factura.
     */
    public ImprimirDocumento(Factura factura, Formato formato, Impresora impresora, Empresa empresa, Cliente cliente, VentaConf ventaConf,
            String documento, boolean detalle, Usuario usuario, List<DetalleV> listaDetalle) {
        this.formato = formato;
        this.impresora = impresora;
        this.empresa = empresa;
        this.cliente = cliente;
        this.ventaConf = ventaConf;
        this.documento = documento;
        this.detalle = detalle;
        this.usuario = usuario;
        this.listaDetalle = listaDetalle;
        this.folio = factura != null && factura.getFolio() != null ? factura.getFolio().toString() : "";
        this.fecha = factura != null ? factura.getFecha() : null;
        this.status = factura != null ? factura.getStatus() : 0;
        this.comentario = factura != null ? factura.getComentario() : null;
        this.moneda = factura != null ? factura.getMoneda() : null;
        this.decimales = factura != null ? factura.getDecimales() : 2;
        this.total = factura == null ? null : (nacional(moneda) || factura.getMonTotal() == null ? factura.getTotal() : factura.getMonTotal());
    }

    private static boolean nacional(Moneda m) {
        return m == null || m.getMonId() == null || m.getMonId() == 1;
    }

    /**
     * Formato con que se imprime; null cuando la impresora no tiene formato propio.
     */
    public Formato getFormato() {
        return formato;
    }

    public Impresora getImpresora() {
        return impresora;
    }

    /**
     * Llena el formato con el documento.
     */
    public JasperPrint llenar() throws JRException {
        JasperReport rep;
        if (formato != null && formato.getDiseno() != null && formato.getDiseno().length > 0) {
            rep = JasperCompileManager.compileReport(new ByteArrayInputStream(formato.getDiseno()));
        } else {
            InputStream is = Reporte.compilado(DISENO);
            rep = (JasperReport) net.sf.jasperreports.engine.util.JRLoader.loadObject(is);
        }
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("DOCUMENTO", documento);
        p.put("FOLIO", folio);
        p.put("FECHA", fecha);
        p.put("CANCELADO", status == -1);
        p.put("EMPRESA", empresa != null ? empresa.getNombre() : null);
        p.put("EMPRESA_RFC", empresa != null ? empresa.getRfc() : null);
        p.put("EMPRESA_DOMICILIO", empresa != null ? unir(empresa.getDomicilio(), empresa.getCiudad(), empresa.getEstado(), empresa.getCodigoPostal()) : null);
        p.put("LOGO", logo());
        p.put("CLIENTE", cliente != null ? cliente.getNombre() : null);
        p.put("CLIENTE_RFC", cliente != null ? cliente.getRfc() : null);
        p.put("CLIENTE_DOMICILIO", cliente != null ? unir(cliente.getDomicilio(), cliente.getCiudad(), cliente.getEstado(), cliente.getCodigoPostal()) : null);
        p.put("USUARIO", usuario != null ? (usuario.getNombre() != null ? usuario.getNombre() : usuario.getUsuario()) : null);
        p.put("TOTAL", total);
        p.put("COMENTARIO", comentario);
        p.put("DETALLE", detalle);
        Reporte.ponerMoneda(p, moneda, decimales);
        List<DetalleV> renglones = detalle && listaDetalle != null ? listaDetalle : new ArrayList<DetalleV>();
        JasperPrint jp = JasperFillManager.fillReport(rep, p, new JRBeanCollectionDataSource(renglones));
        jp.setName((documento == null || documento.isEmpty() ? "Documento" : documento) + "_" + folio);
        return jp;
    }

    /**
     * Imprime el documento en la impresora dada con las copias indicadas.
     *
     * @throws PrinterException si el formato no se puede llenar o la impresora no recibe el trabajo
     */
    public void imprimir(PrintService printService, int copias) throws PrinterException {
        try {
            JRPrinterAWTS.imprimirReporte(llenar(), printService, copias);
        } catch (JRException ex) {
            PrinterException pe = new PrinterException("No se pudo imprimir " + documento + " " + folio + ": " + ex.getMessage());
            pe.initCause(ex);
            throw pe;
        }
    }

    private Image logo() {
        if (ventaConf == null || !Boolean.TRUE.equals(ventaConf.getMostrarLogo()) || empresa == null || empresa.getLogo() == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(empresa.getLogo()));
        } catch (IOException ex) {
            Logger.getLogger(ImprimirDocumento.class.getName()).log(Level.WARNING, "Logo de la empresa ilegible", ex);
            return null;
        }
    }

    private static String unir(String... partes) {
        StringBuilder sb = new StringBuilder();
        for (String s : partes) {
            if (s != null && !s.trim().isEmpty()) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(s.trim());
            }
        }
        return sb.toString();
    }
}
