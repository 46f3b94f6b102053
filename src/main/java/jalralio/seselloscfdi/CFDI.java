package jalralio.seselloscfdi;

import java.util.HashMap;

import jalralio.smodulos.jpa.Facturacfdi;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.print.Impresora;
import jalralio.sreporteslib.Reporte;

/**
 * Reportes de los comprobantes fiscales: la Factura CFDI (FacturaCFDI.jrxml) y la nota de crédito,
 * simple o CFDI (NotaCredito.jrxml). Se llenan con su consulta sobre la conexión JDBC.
 */
public class CFDI {

    /** Diseño de la factura CFDI. */
    public static final String DISENO_FACTURA = "/jalralio/seselloscfdi/FacturaCFDI.jrxml";
    /** Diseño de la nota de crédito. */
    public static final String DISENO_NOTA_CREDITO = "/jalralio/seselloscfdi/NotaCredito.jrxml";

    private CFDI() {
    }

    /**
     * Arma el reporte de la factura: las secciones según la impresora imp (detalle,
     * características, clave) y el logo según la configuración vc.
     */
    public static Reporte obtenerFacturaCFDI(Facturacfdi f, Impresora imp, VentaConf vc) {
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("ID", f.getFcfId());
        p.put("DETALLE", imp == null || imp.isImprimirDetalle());
        p.put("CARACTERISTICAS", imp != null && imp.isImprimirCaracteristicas());
        p.put("CLAVE", imp == null || imp.isImprimirClave());
        p.put("LOGO", vc != null && Boolean.TRUE.equals(vc.getMostrarLogo()));
        Reporte.ponerMoneda(p, f.getMoneda(), f.getDecimales());
        return new Reporte(Reporte.compilado(DISENO_FACTURA), p);
    }

    /**
     * Arma el reporte de una nota de crédito sin serie (no fiscal).
     */
    public static Reporte obtenerNotaCredito(Long ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi,
            VentaConf vc, Moneda moneda, int decimales) {
        return notaCredito(ncrId, false, "Nota de Crédito", detalle, caracteristicas, clave, versionCfdi, vc, moneda, decimales);
    }

    /**
     * Arma el reporte de una nota de crédito CFDI (con serie), con la leyenda de su versión de CFDI.
     */
    public static Reporte obtenerNotaCreditoCFDI(Long ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi,
            VentaConf vc, Moneda moneda, int decimales) {
        return notaCredito(ncrId, true, "Nota de Crédito CFDI", detalle, caracteristicas, clave, versionCfdi, vc, moneda, decimales);
    }

    private static Reporte notaCredito(Long ncrId, boolean cfdi, String titulo, boolean detalle, boolean caracteristicas, boolean clave,
            String versionCfdi, VentaConf vc, Moneda moneda, int decimales) {
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("ID", ncrId);
        p.put("TITULO", titulo);
        p.put("CFDI", cfdi);
        p.put("VERSION", versionCfdi);
        p.put("DETALLE", detalle);
        p.put("CARACTERISTICAS", caracteristicas);
        p.put("CLAVE", clave);
        p.put("LOGO", vc != null && Boolean.TRUE.equals(vc.getMostrarLogo()));
        Reporte.ponerMoneda(p, moneda, decimales);
        return new Reporte(Reporte.compilado(DISENO_NOTA_CREDITO), p);
    }
}
