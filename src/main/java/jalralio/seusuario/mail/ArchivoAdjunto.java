package jalralio.seusuario.mail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import jalralio.seusuario.PUsuarios;

/** Archivo adjunto de un correo. */
public class ArchivoAdjunto {

    public static final String MIME_PDF = "application/pdf";

    private final String nombre;
    private final String mimeType;
    private byte[] bytes;
    private String error;

    /** Reporte que se llena con su consulta sobre la conexión JDBC de la base de datos del programa (la del EntityManagerFactory de PUsuarios) y se adjunta como PDF. */
    public ArchivoAdjunto(String nombre, InputStream isRep, Map<String, Object> hashMap) {
        this.nombre = nombre;
        this.mimeType = MIME_PDF;
        // Without a factory the attachment has no bytes and carries only the error, and
        // FEnviarMail then refuses it.
        EntityManagerFactory emf = PUsuarios.getEntityManagerFactory();
        if (emf == null) {
            error = "No hay conexión a la base de datos para generar " + nombre;
            return;
        }
        EntityManager em = emf.createEntityManager();
        try {
            // La conexión JDBC sólo se obtiene dentro de una transacción; el reporte sólo lee.
            pdf(() -> {
                em.getTransaction().begin();
                return JasperFillManager.fillReport(isRep, hashMap, em.unwrap(Connection.class));
            });
        } finally {
            // Always rolled back, never committed. The check covers a failure that happens before
            // begin.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }

    /** Reporte que se llena con la fuente de datos dada y se adjunta como PDF. */
    public ArchivoAdjunto(String nombre, InputStream isRep, Map<String, Object> hashMap, JRDataSource ds) {
        this.nombre = nombre;
        this.mimeType = MIME_PDF;
        pdf(() -> JasperFillManager.fillReport(isRep, hashMap, ds));
    }

    private interface Llenado {
        JasperPrint llenar() throws JRException;
    }

    /** Llena el reporte y guarda su PDF; si falla, guarda el motivo. */
    private void pdf(Llenado llenado) {
        // On failure, bytes stay null and error is set. Nothing is thrown to the caller.
        try {
            bytes = JasperExportManager.exportReportToPdf(llenado.llenar());
        } catch (JRException | RuntimeException ex) {
            Logger.getLogger(ArchivoAdjunto.class.getName()).log(Level.SEVERE, null, ex);
            error = "No se pudo generar " + nombre + ": " + ex.getMessage();
        }
    }

    /** Los bytes escritos en el flujo, con su tipo MIME (p. ej. "application/xml"). */
    public ArchivoAdjunto(String nombre, ByteArrayOutputStream baos, String mimeType) {
        this.nombre = nombre;
        this.mimeType = mimeType;
        // Copies what was written up to now; later writes to baos are not included.
        this.bytes = baos.toByteArray();
    }

    public String getNombre() {
        return nombre;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Contenido del archivo; null si no se pudo generar. */
    public byte[] getBytes() {
        return bytes;
    }

    /** Motivo por el que no se generó el archivo, o null si se generó. */
    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        // An attachment without bytes shows only its name.
        if (bytes == null) {
            return nombre;
        }
        // Rounded up to whole KB with a minimum of 1: 0, 1 and 1024 bytes show 1 KB, and 1025
        // bytes show 2 KB.
        return nombre + " (" + Math.max(1, (bytes.length + 1023) / 1024) + " KB)";
    }
}
