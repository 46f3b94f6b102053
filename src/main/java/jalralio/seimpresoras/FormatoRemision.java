package jalralio.seimpresoras;

import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.util.Propiedades;
import jalralio.sreporteslib.Reporte;

/**
 * Reporte de la remisión (diseño Venta.jrxml, compartido con la nota de venta).
 */
public class FormatoRemision {

    private FormatoRemision() {
    }

    /**
     * Reporte de la remisión remId; las banderas encienden sus secciones.
     */
    public static Reporte obtenerRemision(Long remId, boolean detalle, boolean caracteristicas, boolean clave, boolean descuento,
            boolean peso, boolean representante, boolean vendedor, boolean lote, Boolean logo, Moneda moneda, int decimales, boolean barras) {
        // Same report as the sale note. Only the key REM_ID and the title taken from REMISION
        // differ.
        return FormatoNota.venta("REM_ID", remId, Propiedades.properties.REMISION.getSingular(), detalle, caracteristicas, clave, descuento,
                peso, representante, vendedor, lote, logo, moneda, decimales, barras);
    }
}
