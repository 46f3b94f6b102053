package jalralio.secodigosbb;

import java.util.HashMap;

import jalralio.smodulos.jpa.Facturacbb;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.print.Impresora;
import jalralio.sreporteslib.Reporte;

/**
 * Reporte de la Factura CBB (diseño FacturaCBB.jrxml), que se llena con su consulta sobre la
 * conexión JDBC.
 */
public class CBB {

    /** Diseño de la factura CBB. */
    public static final String DISENO = "/jalralio/secodigosbb/FacturaCBB.jrxml";

    private CBB() {
    }

    /**
     * Arma el reporte de la factura: las secciones según la impresora imp (detalle,
     * características, clave) y el logo según la configuración vc.
     */
    public static Reporte obtenerFacturaCBB(Facturacbb f, Impresora imp, VentaConf vc) {
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("ID", f.getFcbId());
        p.put("DETALLE", imp == null || imp.isImprimirDetalle());
        p.put("CARACTERISTICAS", imp != null && imp.isImprimirCaracteristicas());
        p.put("CLAVE", imp == null || imp.isImprimirClave());
        p.put("LOGO", vc != null && Boolean.TRUE.equals(vc.getMostrarLogo()));
        Reporte.ponerMoneda(p, f.getMoneda(), f.getDecimales());
        return new Reporte(Reporte.compilado(DISENO), p);
    }
}
