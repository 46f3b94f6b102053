package jalralio.secodigosbb;

import jalralio.seselloscfdi.CFDI;
import jalralio.smodulos.jpa.Facturacbb;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.print.Impresora;
import jalralio.sreporteslib.Reporte;

/**
 * Reporte de la Factura CBB (diseño Comprobante.jrxml, el de los comprobantes fiscales).
 */
public class CBB {

    private CBB() {
    }

    /**
     * Reporte de la factura con las secciones de la impresora imp y el logo según vc.
     */
    public static Reporte obtenerFacturaCBB(Facturacbb f, Impresora imp, VentaConf vc) {
        // Reuses the CFDI invoice report keyed by FCB_ID, then applies the invoice's own currency
        // and decimals.
        return CFDI.factura("FCB_ID", f.getFcbId(), imp, vc).moneda(f.getMoneda(), f.getDecimales());
    }
}
