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
 * Reporte listo para llenarse con JasperFillManager: el flujo del reporte compilado (isRep), sus
 * parámetros (hashMap) y, cuando no se llena sobre la conexión JDBC, su fuente de datos (ds).
 */
public class Reporte {

    /** Diseños ya compilados, por ruta del recurso .jrxml. */
    private static final Map<String, byte[]> COMPILADOS = new ConcurrentHashMap<String, byte[]>();

    private InputStream isRep;
    private HashMap<String, Object> hashMap;
    private JRDataSource ds;

    public Reporte(InputStream isRep, HashMap<String, Object> hashMap) {
        this(isRep, hashMap, null);
    }

    public Reporte(InputStream isRep, HashMap<String, Object> hashMap, JRDataSource ds) {
        this.isRep = isRep;
        this.hashMap = hashMap;
        this.ds = ds;
    }

    /**
     * Flujo del reporte compilado. Se puede leer una sola vez, como cualquier InputStream.
     */
    public InputStream getIsRep() {
        return isRep;
    }

    public void setIsRep(InputStream isRep) {
        this.isRep = isRep;
    }

    /**
     * Parámetros con los que se llena el reporte.
     */
    public HashMap<String, Object> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, Object> hashMap) {
        this.hashMap = hashMap;
    }

    /**
     * Fuente de datos del reporte; null cuando el reporte se llena con su consulta SQL sobre la
     * conexión JDBC.
     */
    public JRDataSource getDs() {
        return ds;
    }

    public void setDs(JRDataSource ds) {
        this.ds = ds;
    }

    /**
     * Pone en los parámetros la moneda del documento (MON_ID, MONEDA, SIMBOLO) y el patrón de sus
     * precios con los decimales dados (PATRON, p. ej. "#,##0.00").
     */
    public static void ponerMoneda(Map<String, Object> p, Moneda moneda, int decimales) {
        p.put("MON_ID", moneda != null && moneda.getMonId() != null ? moneda.getMonId() : 1);
        p.put("MONEDA", moneda != null ? moneda.getAbr() : null);
        p.put("SIMBOLO", moneda != null ? moneda.getCaracter() : null);
        p.put("PATRON", patron(decimales));
    }

    /**
     * Patrón de DecimalFormat con los decimales dados (al menos 0, a lo más 6).
     */
    public static String patron(int decimales) {
        int d = Math.max(0, Math.min(6, decimales));
        StringBuilder sb = new StringBuilder("#,##0");
        if (d > 0) {
            sb.append('.');
            for (int i = 0; i < d; i++) sb.append('0');
        }
        return sb.toString();
    }

    /**
     * Compila (una sola vez por ejecución) el diseño .jrxml que está en el classpath en la ruta
     * dada y regresa un flujo nuevo del reporte compilado.
     *
     * @param recurso ruta absoluta del recurso, p. ej. "/jalralio/seimpresoras/NotaVenta.jrxml"
     */
    public static InputStream compilado(String recurso) {
        byte[] bytes = COMPILADOS.get(recurso);
        if (bytes == null) {
            synchronized (COMPILADOS) {
                bytes = COMPILADOS.get(recurso);
                if (bytes == null) {
                    InputStream jrxml = Reporte.class.getResourceAsStream(recurso);
                    if (jrxml == null) {
                        throw new IllegalStateException("No se encontró el diseño " + recurso);
                    }
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        JasperCompileManager.compileReportToStream(jrxml, baos);
                        bytes = baos.toByteArray();
                        jrxml.close();
                    } catch (JRException | java.io.IOException ex) {
                        throw new IllegalStateException("No se pudo compilar el diseño " + recurso, ex);
                    }
                    COMPILADOS.put(recurso, bytes);
                }
            }
        }
        return new ByteArrayInputStream(bytes);
    }
}
