package jalralio.sreporteslib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

import jalralio.smodulos.jpa.Moneda;

/**
 * Reporte listo para llenarse: el reporte compilado (isRep), sus parámetros (hashMap) y, si no se
 * llena con su consulta sobre la conexión JDBC, su fuente de datos (ds).
 */
public class Reporte {

    /** Diseños compilados, por recurso. */
    private static final Map<String, byte[]> COMPILADOS = new ConcurrentHashMap<>();

    private final InputStream isRep;
    private final HashMap<String, Object> hashMap;
    private final JRDataSource ds;

    /**
     * @param diseno recurso .jrxml, p. ej. "/jalralio/seimpresoras/Venta.jrxml"
     * @param p pares nombre, valor de los parámetros
     */
    public Reporte(String diseno, JRDataSource ds, Object... p) {
        // Each Reporte gets its own stream at position zero, because a stream can be read only
        // once.
        isRep = compilado(diseno);
        hashMap = new HashMap<>();
        // p holds name, value pairs. An odd length throws ArrayIndexOutOfBoundsException on the
        // last name, and a name that is not a String throws ClassCastException.
        for (int i = 0; i < p.length; i += 2) {
            hashMap.put((String) p[i], p[i + 1]);
        }
        this.ds = ds;
    }

    public InputStream getIsRep() {
        return isRep;
    }

    public HashMap<String, Object> getHashMap() {
        return hashMap;
    }

    public JRDataSource getDs() {
        return ds;
    }

    /**
     * Pone la moneda del documento: MON_ID (1 = moneda nacional), MONEDA (abreviatura) y PATRON
     * (formato de los precios con los decimales dados).
     */
    public Reporte moneda(Moneda m, int decimales) {
        // With a null Moneda or a null id, MON_ID is 1.
        hashMap.put("MON_ID", m != null && m.getMonId() != null ? m.getMonId() : 1);
        hashMap.put("MONEDA", m != null && m.getAbr() != null ? m.getAbr() : "");
        // The decimals are clamped to 2..6. For example, 4 gives "#,##0.0000", 0 gives "#,##0.00"
        // and 9 gives "#,##0.000000".
        hashMap.put("PATRON", "#,##0." + "000000".substring(0, Math.max(2, Math.min(6, decimales))));
        return this;
    }

    /**
     * Flujo nuevo del diseño compilado; cada diseño se compila una sola vez.
     */
    public static InputStream compilado(String diseno) {
        // Each resource is compiled at most once, even under concurrent calls. If the compile
        // throws, nothing is stored, so the next call tries again.
        byte[] b = COMPILADOS.computeIfAbsent(diseno, d -> {
            try (InputStream jrxml = Reporte.class.getResourceAsStream(d)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                JasperCompileManager.compileReportToStream(jrxml, out);
                return out.toByteArray();
            } catch (JRException | java.io.IOException ex) {
                throw new IllegalStateException("No se pudo compilar el diseño " + d, ex);
            }
        });
        // All callers share the same bytes, but each gets its own read position.
        return new ByteArrayInputStream(b);
    }
}
