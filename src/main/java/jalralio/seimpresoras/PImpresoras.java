package jalralio.seimpresoras;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.print.Impresora;

/**
 * Configuración de impresión del programa, una por documento, leída al arrancar de
 * impresoras.properties (o del archivo de la propiedad del sistema jalralio.impresoras).
 */
public class PImpresoras {

    /**
     * Each field starts with a default Impresora, so code reading it before cargar does not get
     * null.
     */
    public static Impresora nota = new Impresora();
    public static Impresora remision = new Impresora();
    public static Impresora factura = new Impresora();
    public static Impresora facturacbb = new Impresora();
    public static Impresora facturacfdi = new Impresora();
    public static Impresora notaCredito = new Impresora();
    /** Impresora de tickets. */
    public static Impresora tImpresora = new Impresora();
    /** Ticket de venta. */
    public static Impresora tVenta = new Impresora();
    /** Ticket de factura CFDI. */
    public static Impresora tFacturaCFDI = new Impresora();
    /** 0: la factura CFDI se imprime en hoja; otro valor: como ticket. */
    public static int tipoFacturaCFDI;

    private PImpresoras() {
    }

    /**
     * Lee la configuración; los formatos se buscan con emf.
     */
    public static void cargar(EntityManagerFactory emf) {
        Properties p = new Properties();
        String archivo = System.getProperty("jalralio.impresoras");
        // When the jalralio.impresoras system property is set, it replaces the bundled file. The
        // text is read as UTF-8.
        try (InputStream is = archivo != null ? new FileInputStream(archivo) : PImpresoras.class.getResourceAsStream("impresoras.properties")) {
            p.load(new InputStreamReader(is, StandardCharsets.UTF_8));
        } catch (IOException ex) {
            // A read failure is only logged. Every Impresora is still built from whatever p holds.
            Logger.getLogger(PImpresoras.class.getName()).log(Level.SEVERE, "No se pudo leer la configuración de impresoras", ex);
        }
        // One EntityManager serves all the constructors and is closed even if one of them throws.
        EntityManager em = emf.createEntityManager();
        try {
            nota = new Impresora(p, "nota", em);
            remision = new Impresora(p, "remision", em);
            factura = new Impresora(p, "factura", em);
            facturacbb = new Impresora(p, "facturacbb", em);
            facturacfdi = new Impresora(p, "facturacfdi", em);
            notaCredito = new Impresora(p, "notaCredito", em);
            tImpresora = new Impresora(p, "ticket", em);
            tVenta = new Impresora(p, "tVenta", em);
            tFacturaCFDI = new Impresora(p, "tFacturaCFDI", em);
            // A missing key means 0 (page). A non-numeric value throws after the printers above
            // were already replaced.
            tipoFacturaCFDI = Integer.parseInt(p.getProperty("tipoFacturaCFDI", "0").trim());
        } finally {
            em.close();
        }
    }
}
