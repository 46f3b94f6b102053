package jalralio.seselloscfdi;

import jalralio.smodulos.jpa.Facturacfdi;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.print.Impresora;
import jalralio.sreporteslib.Reporte;

/**
 * Reportes de los comprobantes fiscales, todos con el diseño Comprobante.jrxml: la factura (CFDI o
 * CBB) y la nota de crédito, simple o CFDI.
 */
public class CFDI {

    private CFDI() {
    }

    /**
     * Reporte de la factura con las secciones de la impresora imp y el logo según vc.
     */
    public static Reporte obtenerFacturaCFDI(Facturacfdi f, Impresora imp, VentaConf vc) {
        // The currency and number of decimals come from the invoice itself.
        return factura("FCF_ID", f.getFcfId(), imp, vc).moneda(f.getMoneda(), f.getDecimales());
    }

    /**
     * Reporte de la factura de la llave dada (FCF_ID o FCB_ID).
     */
    public static Reporte factura(String llave, Long id, Impresora imp, VentaConf vc) {
        // The printer settings only choose which sections the report shows.
        return comprobante(llave, id, imp.isImprimirDetalle(), imp.isImprimirCaracteristicas(), imp.isImprimirClave(), vc);
    }

    /**
     * Reporte de una nota de crédito sin serie (no fiscal).
     */
    public static Reporte obtenerNotaCredito(Long ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi,
            VentaConf vc, Moneda moneda, int decimales) {
        // LEYENDA is set to null for this note.
        return notaCredito(ncrId, "Nota de Crédito", null, detalle, caracteristicas, clave, vc).moneda(moneda, decimales);
    }

    /**
     * Reporte de una nota de crédito CFDI, con la leyenda de su versión de CFDI.
     */
    public static Reporte obtenerNotaCreditoCFDI(Long ncrId, boolean detalle, boolean caracteristicas, boolean clave, String versionCfdi,
            VentaConf vc, Moneda moneda, int decimales) {
        // A null version leaves the legend ending in a space after "CFDI".
        return notaCredito(ncrId, "Nota de Crédito CFDI", "Este documento es una representación impresa de un CFDI "
                + (versionCfdi == null ? "" : versionCfdi), detalle, caracteristicas, clave, vc).moneda(moneda, decimales);
    }

    private static Reporte notaCredito(Long ncrId, String titulo, String leyenda, boolean detalle, boolean caracteristicas, boolean clave,
            VentaConf vc) {
        // TITULO and LEYENDA are put into the report's parameter map after it is built.
        Reporte r = comprobante("NCR_ID", ncrId, detalle, caracteristicas, clave, vc);
        r.getHashMap().put("TITULO", titulo);
        r.getHashMap().put("LEYENDA", leyenda);
        return r;
    }

    private static Reporte comprobante(String llave, Long id, boolean detalle, boolean caracteristicas, boolean clave, VentaConf vc) {
        // The data source is null. The parameters go in as name/value pairs, and llave (FCF_ID,
        // FCB_ID or NCR_ID) is the name that carries id. LOGO is false when vc or its flag is
        // null.
        return new Reporte("/jalralio/seselloscfdi/Comprobante.jrxml", null, llave, id, "DETALLE", detalle, "CARACTERISTICAS",
                caracteristicas, "CLAVE", clave, "LOGO", vc != null && Boolean.TRUE.equals(vc.getMostrarLogo()));
    }
}
