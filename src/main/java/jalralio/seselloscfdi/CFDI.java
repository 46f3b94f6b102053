package jalralio.seselloscfdi;

import jalralio.smodulos.jpa.Facturacfdi;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.print.Impresora;
import jalralio.sreporteslib.Reporte;

/**
 * Reportes de los comprobantes fiscales: la factura (Factura.jrxml, CFDI o CBB) y la nota de
 * crédito, simple o CFDI (NotaCredito.jrxml).
 */
public class CFDI {

    private CFDI() {
    }

    /**
     * Reporte de la factura con las secciones de la impresora imp y el logo según vc.
     */
    public static Reporte obtenerFacturaCFDI(Facturacfdi f, Impresora imp, VentaConf vc) {
        return factura("FCF_ID", f.getFcfId(), imp, vc).moneda(f.getMoneda(), f.getDecimales());
    }

    /**
     * Reporte de Factura.jrxml para la factura de la llave dada (FCF_ID o FCB_ID).
     */
    public static Reporte factura(String llave, Long id, Impresora imp, VentaConf vc) {
        return new Reporte("/jalralio/seselloscfdi/Factura.jrxml", null, llave, id, "DETALLE", imp.isImprimirDetalle(),
                "CARACTERISTICAS", imp.isImprimirCaracteristicas(), "CLAVE", imp.isImprimirClave(), "LOGO", logo(vc));
    }

    /**
     * Reporte de una nota de crédito sin serie (no fiscal).
     */
    public static Reporte obtenerNotaCredito(Long ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi,
            VentaConf vc, Moneda moneda, int decimales) {
        return notaCredito(ncrId, false, "Nota de Crédito", detalle, caracteristicas, clave, versionCfdi, vc).moneda(moneda, decimales);
    }

    /**
     * Reporte de una nota de crédito CFDI, con la leyenda de su versión de CFDI.
     */
    public static Reporte obtenerNotaCreditoCFDI(Long ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi,
            VentaConf vc, Moneda moneda, int decimales) {
        return notaCredito(ncrId, true, "Nota de Crédito CFDI", detalle, caracteristicas, clave, versionCfdi, vc).moneda(moneda, decimales);
    }

    private static Reporte notaCredito(Long ncrId, boolean cfdi, String titulo, boolean detalle, boolean caracteristicas, boolean clave,
            String version, VentaConf vc) {
        return new Reporte("/jalralio/seselloscfdi/NotaCredito.jrxml", null, "ID", ncrId, "TITULO", titulo, "CFDI", cfdi, "VERSION",
                version == null ? "" : version, "DETALLE", detalle, "CARACTERISTICAS", caracteristicas, "CLAVE", clave, "LOGO", logo(vc));
    }

    private static boolean logo(VentaConf vc) {
        return vc != null && Boolean.TRUE.equals(vc.getMostrarLogo());
    }
}
