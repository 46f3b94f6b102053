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
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import jalralio.smodulos.jpa.Formato;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.print.ConfiguracionTicket;
import jalralio.smodulos.print.Impresora;
import jalralio.smodulos.print.ImpresoraTicket;

/**
 * Configuración de impresoras del programa, una por tipo de documento. Se carga al arrancar con
 * {@link #cargar(EntityManagerFactory)} del archivo impresoras.properties que viene con el
 * programa (o del archivo que indique la propiedad del sistema {@value #PROP_ARCHIVO}).
 */
public class PImpresoras {

    /** Recurso con la configuración que viene con el programa. */
    public static final String RECURSO = "/jalralio/seimpresoras/impresoras.properties";
    /** Propiedad del sistema con la ruta de otro archivo de configuración. */
    public static final String PROP_ARCHIVO = "jalralio.impresoras";

    public static Impresora nota = new Impresora();
    public static Impresora remision = new Impresora();
    public static Impresora factura = new Impresora();
    public static Impresora facturacbb = new Impresora();
    public static Impresora facturacfdi = new Impresora();
    public static Impresora notaCredito = new Impresora();
    /** Impresora de tickets. */
    public static ImpresoraTicket tImpresora = new ImpresoraTicket();
    /** Ticket de venta. */
    public static ConfiguracionTicket tVenta = new ConfiguracionTicket();
    /** Ticket de factura CFDI. */
    public static ConfiguracionTicket tFacturaCFDI = new ConfiguracionTicket();
    /** 0: la factura CFDI se imprime en hoja (reporte); otro valor: como ticket. */
    public static int tipoFacturaCFDI = 0;

    private PImpresoras() {
    }

    /**
     * Lee la configuración que viene con el programa (o la del archivo de la propiedad
     * {@value #PROP_ARCHIVO}). Los formatos se buscan en la base de datos con emf.
     */
    public static void cargar(EntityManagerFactory emf) {
        Properties p = new Properties();
        String archivo = System.getProperty(PROP_ARCHIVO);
        try (InputStream is = archivo != null && !archivo.isEmpty() ? new FileInputStream(archivo) : PImpresoras.class.getResourceAsStream(RECURSO)) {
            if (is == null) {
                Logger.getLogger(PImpresoras.class.getName()).log(Level.WARNING, "No se encontró la configuración de impresoras {0}", RECURSO);
            } else {
                p.load(new InputStreamReader(is, StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            Logger.getLogger(PImpresoras.class.getName()).log(Level.SEVERE, "No se pudo leer la configuración de impresoras", ex);
        }
        cargar(p, emf);
    }

    /**
     * Aplica la configuración dada. Claves por documento (nota, remision, factura, facturacbb,
     * facturacfdi, notaCredito): .impresora (nombre del PrintService), .imprimir, .formato (id del
     * Formato; vacío para el reporte del sistema), .detalle, .caracteristicas, .clave, .descuento,
     * .peso, .representante, .vendedor, .lote, .barras. Impresora de tickets (ticket.*): impresora,
     * abrirCajon, secuencia, cortarPapel, secuenciaC, protocoloTradicional, logo, mm, marca.
     * Tickets (tVenta.*, tFacturaCFDI.*): imprimir, formatoTicket (id), detalle, lotes, barras,
     * copias. Y tipoFacturaCFDI.
     */
    public static void cargar(Properties p, EntityManagerFactory emf) {
        EntityManager em = emf != null ? emf.createEntityManager() : null;
        try {
            nota = impresora(p, "nota", em);
            remision = impresora(p, "remision", em);
            factura = impresora(p, "factura", em);
            facturacbb = impresora(p, "facturacbb", em);
            facturacfdi = impresora(p, "facturacfdi", em);
            notaCredito = impresora(p, "notaCredito", em);

            ImpresoraTicket t = new ImpresoraTicket();
            t.setNombre(p.getProperty("ticket.impresora", "").trim());
            t.setPrintService(buscarServicio(t.getNombre()));
            t.setAbrirCajon(bool(p, "ticket.abrirCajon", t.isAbrirCajon()));
            t.setSecuencia(p.getProperty("ticket.secuencia", t.getSecuencia()).trim());
            t.setCortarPapel(bool(p, "ticket.cortarPapel", t.isCortarPapel()));
            t.setSecuenciaC(p.getProperty("ticket.secuenciaC", t.getSecuenciaC()).trim());
            t.setProtocoloTradicional(bool(p, "ticket.protocoloTradicional", t.isProtocoloTradicional()));
            t.setImpLogo(bool(p, "ticket.logo", t.isImpLogo()));
            t.setMm(entero(p, "ticket.mm", t.getMm()));
            t.setImpMarca(bool(p, "ticket.marca", t.isImpMarca()));
            tImpresora = t;

            tVenta = ticket(p, "tVenta", em);
            tFacturaCFDI = ticket(p, "tFacturaCFDI", em);
            tipoFacturaCFDI = entero(p, "tipoFacturaCFDI", 0);
        } finally {
            if (em != null) em.close();
        }
    }

    /**
     * Busca por nombre un servicio de impresión del sistema; null si no existe.
     */
    public static PrintService buscarServicio(String nombre) {
        if (nombre == null || nombre.isEmpty()) {
            return null;
        }
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (ps.getName().equals(nombre)) {
                return ps;
            }
        }
        Logger.getLogger(PImpresoras.class.getName()).log(Level.WARNING, "No se encontró la impresora \"{0}\"", nombre);
        return null;
    }

    private static Impresora impresora(Properties p, String doc, EntityManager em) {
        Impresora i = new Impresora();
        i.setNombre(p.getProperty(doc + ".impresora", "").trim());
        i.setPrintService(buscarServicio(i.getNombre()));
        i.setImprimir(bool(p, doc + ".imprimir", false));
        Long forId = id(p, doc + ".formato");
        if (forId != null && em != null) {
            i.setFormato(em.find(Formato.class, forId));
        }
        i.setImprimirDetalle(bool(p, doc + ".detalle", i.isImprimirDetalle()));
        i.setImprimirCaracteristicas(bool(p, doc + ".caracteristicas", i.isImprimirCaracteristicas()));
        i.setImprimirClave(bool(p, doc + ".clave", i.isImprimirClave()));
        i.setImprimirDescuento(bool(p, doc + ".descuento", i.isImprimirDescuento()));
        i.setImprimirPeso(bool(p, doc + ".peso", i.isImprimirPeso()));
        i.setImprimirRepresentante(bool(p, doc + ".representante", i.isImprimirRepresentante()));
        i.setImprimirVendedor(bool(p, doc + ".vendedor", i.isImprimirVendedor()));
        i.setImprimirLote(bool(p, doc + ".lote", i.isImprimirLote()));
        i.setImprimirBarras(bool(p, doc + ".barras", i.isImprimirBarras()));
        return i;
    }

    private static ConfiguracionTicket ticket(Properties p, String pre, EntityManager em) {
        ConfiguracionTicket c = new ConfiguracionTicket();
        c.setImprimir(bool(p, pre + ".imprimir", false));
        Long fotId = id(p, pre + ".formatoTicket");
        if (fotId != null && em != null) {
            c.setFormatoTicket(em.find(FormatoTicket.class, fotId));
        }
        c.setDetalle(bool(p, pre + ".detalle", c.isDetalle()));
        c.setLotes(bool(p, pre + ".lotes", c.isLotes()));
        c.setImprimirBarras(bool(p, pre + ".barras", c.isImprimirBarras()));
        c.setCopias(Math.max(1, entero(p, pre + ".copias", c.getCopias())));
        return c;
    }

    private static boolean bool(Properties p, String clave, boolean omision) {
        String v = p.getProperty(clave);
        return v == null || v.trim().isEmpty() ? omision : Boolean.parseBoolean(v.trim());
    }

    private static int entero(Properties p, String clave, int omision) {
        String v = p.getProperty(clave);
        try {
            return v == null || v.trim().isEmpty() ? omision : Integer.parseInt(v.trim());
        } catch (NumberFormatException ex) {
            Logger.getLogger(PImpresoras.class.getName()).log(Level.WARNING, "Valor inválido en {0}: {1}", new Object[]{clave, v});
            return omision;
        }
    }

    private static Long id(Properties p, String clave) {
        String v = p.getProperty(clave);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        try {
            return Long.valueOf(v.trim());
        } catch (NumberFormatException ex) {
            Logger.getLogger(PImpresoras.class.getName()).log(Level.WARNING, "Id inválido en {0}: {1}", new Object[]{clave, v});
            return null;
        }
    }
}
