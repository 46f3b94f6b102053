package jalralio.seimpresoras;

import java.util.HashMap;

import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.util.Propiedades;
import jalralio.sreporteslib.Reporte;

/**
 * Reporte de la remisión (diseño Remision.jrxml), que se llena con su consulta sobre la conexión
 * JDBC.
 */
public class FormatoRemision {

    /** Diseño de la remisión. */
    public static final String DISENO = "/jalralio/seimpresoras/Remision.jrxml";

    private FormatoRemision() {
    }

    /**
     * Arma el reporte de la remisión remId. Las banderas encienden sus secciones.
     *
     * @param moneda moneda de la venta: con id 1 los importes van en moneda nacional, con otra en
     * la moneda de la venta
     * @param decimales decimales de los precios
     */
    public static Reporte obtenerRemision(Long remId, boolean detalle, boolean caracteristicas, boolean clave, boolean descuento,
            boolean peso, boolean representante, boolean vendedor, boolean lote, Boolean logo, Moneda moneda, int decimales, boolean barras) {
        HashMap<String, Object> p = FormatoNota.parametros(remId, Propiedades.properties.REMISION.getSingular(), detalle, caracteristicas,
                clave, descuento, peso, representante, vendedor, lote, logo, moneda, decimales, barras);
        return new Reporte(Reporte.compilado(DISENO), p);
    }
}
