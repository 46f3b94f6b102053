package jalralio.seimpresoras;

import java.util.HashMap;

import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.util.Propiedades;
import jalralio.sreporteslib.Reporte;

/**
 * Reporte de la nota de venta (diseño NotaVenta.jrxml), que se llena con su consulta sobre la
 * conexión JDBC.
 */
public class FormatoNota {

    /** Diseño de la nota de venta. */
    public static final String DISENO = "/jalralio/seimpresoras/NotaVenta.jrxml";

    private FormatoNota() {
    }

    /**
     * Arma el reporte de la nota de venta notId. Las banderas encienden sus secciones.
     *
     * @param moneda moneda de la venta: con id 1 los importes van en moneda nacional, con otra en
     * la moneda de la venta (divididos entre su tipo de cambio)
     * @param decimales decimales de los precios
     */
    public static Reporte obtenerNotaVenta(Long notId, boolean detalle, boolean caracteristicas, boolean clave, boolean descuento,
            boolean peso, boolean representante, boolean vendedor, boolean lote, Boolean logo, Moneda moneda, int decimales, boolean barras) {
        HashMap<String, Object> p = parametros(notId, Propiedades.properties.NOTA_VENTA.getSingular(), detalle, caracteristicas, clave,
                descuento, peso, representante, vendedor, lote, logo, moneda, decimales, barras);
        return new Reporte(Reporte.compilado(DISENO), p);
    }

    /**
     * Parámetros comunes de la nota de venta y la remisión.
     */
    static HashMap<String, Object> parametros(Long id, String titulo, boolean detalle, boolean caracteristicas, boolean clave,
            boolean descuento, boolean peso, boolean representante, boolean vendedor, boolean lote, Boolean logo, Moneda moneda,
            int decimales, boolean barras) {
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("ID", id);
        p.put("TITULO", titulo);
        p.put("DETALLE", detalle);
        p.put("CARACTERISTICAS", caracteristicas);
        p.put("CLAVE", clave);
        p.put("DESCUENTO", descuento);
        p.put("PESO", peso);
        p.put("REPRESENTANTE", representante);
        p.put("VENDEDOR", vendedor);
        p.put("LOTE", lote);
        p.put("LOGO", Boolean.TRUE.equals(logo));
        p.put("BARRAS", barras);
        Reporte.ponerMoneda(p, moneda, decimales);
        return p;
    }
}
