package jalralio.seimpresoras;

import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.util.Propiedades;
import jalralio.sreporteslib.Reporte;

/**
 * Reporte de la nota de venta (diseño Venta.jrxml, compartido con la remisión).
 */
public class FormatoNota {

    private FormatoNota() {
    }

    /**
     * Reporte de la nota notId; las banderas encienden sus secciones. Los importes van en la
     * moneda dada con los decimales dados.
     */
    public static Reporte obtenerNotaVenta(Long notId, boolean detalle, boolean caracteristicas, boolean clave, boolean descuento,
            boolean peso, boolean representante, boolean vendedor, boolean lote, Boolean logo, Moneda moneda, int decimales, boolean barras) {
        return venta("NOT_ID", notId, Propiedades.properties.NOTA_VENTA.getSingular(), detalle, caracteristicas, clave, descuento, peso,
                representante, vendedor, lote, logo, moneda, decimales, barras);
    }

    /**
     * Package-private so FormatoRemision builds the same report with its own key column and title.
     */
    static Reporte venta(String llave, Long id, String titulo, boolean detalle, boolean caracteristicas, boolean clave, boolean descuento,
            boolean peso, boolean representante, boolean vendedor, boolean lote, Boolean logo, Moneda moneda, int decimales, boolean barras) {
        // Only logo may be null, and null counts as false. The other flags and the id go to the
        // design parameters as given. The currency and decimals are applied last.
        return new Reporte("/jalralio/seimpresoras/Venta.jrxml", null, llave, id, "TITULO", titulo, "DETALLE", detalle,
                "CARACTERISTICAS", caracteristicas, "CLAVE", clave, "DESCUENTO", descuento, "PESO", peso, "REPRESENTANTE", representante,
                "VENDEDOR", vendedor, "LOTE", lote, "LOGO", Boolean.TRUE.equals(logo), "BARRAS", barras).moneda(moneda, decimales);
    }
}
