package jalralio.smodulos.print;

import java.util.Arrays;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import jalralio.smodulos.jpa.Formato;
import jalralio.smodulos.jpa.FormatoTicket;

/**
 * Configuración de impresión de un documento (nota, remisión, factura...), de un ticket (venta,
 * factura CFDI) o de la impresora de tickets: las claves "prefijo.clave" del archivo de impresoras.
 * El comentario de cada método dice entre paréntesis su clave y lo que vale cuando falta.
 */
public class Impresora {

    private final Properties p;
    private final String pre;
    private final PrintService printService;
    private final Formato formato;
    private final FormatoTicket formatoTicket;

    /** Configuración vacía: no se imprime. */
    public Impresora() {
        // With no keys, formato and formatoTicket stay null and the null EntityManager is never
        // touched. isImprimir is then false.
        this(new Properties(), "", null);
    }

    /**
     * Lee la configuración del prefijo dado; busca la impresora (.impresora) entre los
     * PrintService del sistema y el Formato (.formato) o FormatoTicket (.formatoTicket) con em.
     */
    public Impresora(Properties p, String prefijo, EntityManager em) {
        this.p = p;
        // Keys are read as prefix plus dot plus key. For example, prefijo "ticket" reads
        // "ticket.copias".
        pre = prefijo + ".";
        // The lookup runs once and matches the trimmed configured name exactly. If several
        // services share the name, the first wins; with no match it stays null.
        printService = Arrays.stream(PrintServiceLookup.lookupPrintServices(null, null))
                .filter(ps -> ps.getName().equals(s("impresora", ""))).findFirst().orElse(null);
        // em is only used when the key has a value. A non-numeric id throws NumberFormatException,
        // and a missing row leaves null.
        formato = s("formato", "").isEmpty() ? null : em.find(Formato.class, Long.valueOf(s("formato", "")));
        formatoTicket = s("formatoTicket", "").isEmpty() ? null : em.find(FormatoTicket.class, Long.valueOf(s("formatoTicket", "")));
    }

    private String s(String clave, String omision) {
        // Values are trimmed, so a key holding only spaces counts as missing for b and n.
        return p.getProperty(pre + clave, omision).trim();
    }

    private boolean b(String clave, boolean omision) {
        String v = s(clave, "");
        // Any non-empty value other than "true" in any case reads as false, even where the default
        // is true.
        return v.isEmpty() ? omision : Boolean.parseBoolean(v);
    }

    private int n(String clave, int omision) {
        String v = s(clave, "");
        // A non-numeric value throws NumberFormatException instead of falling back to the default.
        return v.isEmpty() ? omision : Integer.parseInt(v);
    }

    /** La impresora; null si no se encontró. */
    public PrintService getPrintService() {
        return printService;
    }

    /** (imprimir, no) Si el documento se imprime. */
    public boolean isImprimir() {
        return b("imprimir", false);
    }

    public void setImprimir(boolean imprimir) {
        // Writes into the Properties given to the constructor, so anything else reading that
        // object sees the change. Nothing here saves it.
        p.setProperty(pre + "imprimir", String.valueOf(imprimir));
    }

    /** Formato propio del documento; null para el reporte del sistema. */
    public Formato getFormato() {
        return formato;
    }

    /** (detalle, sí) */
    public boolean isImprimirDetalle() {
        return b("detalle", true);
    }

    /** (caracteristicas, no) */
    public boolean isImprimirCaracteristicas() {
        return b("caracteristicas", false);
    }

    /** (clave, sí) */
    public boolean isImprimirClave() {
        return b("clave", true);
    }

    /** (descuento, no) */
    public boolean isImprimirDescuento() {
        return b("descuento", false);
    }

    /** (peso, no) */
    public boolean isImprimirPeso() {
        return b("peso", false);
    }

    /** (representante, no) */
    public boolean isImprimirRepresentante() {
        return b("representante", false);
    }

    /** (vendedor, no) */
    public boolean isImprimirVendedor() {
        return b("vendedor", false);
    }

    /** (lote, no) */
    public boolean isImprimirLote() {
        return b("lote", false);
    }

    /** (barras, no) Código de barras del folio. */
    public boolean isImprimirBarras() {
        return b("barras", false);
    }

    /** Formato del ticket. */
    public FormatoTicket getFormatoTicket() {
        return formatoTicket;
    }

    /** (detalle, sí) Renglones del ticket. */
    public boolean isDetalle() {
        // Shares the "detalle" key with isImprimirDetalle, so both always agree.
        return isImprimirDetalle();
    }

    /** (lotes, no) Lotes de los renglones del ticket. */
    public boolean isLotes() {
        return b("lotes", false);
    }

    /** (copias, 1) */
    public int getCopias() {
        // Zero or negative values give one copy.
        return Math.max(1, n("copias", 1));
    }

    /** (abrirCajon, no) Impresora de tickets: abrir el cajón de dinero. */
    public boolean isAbrirCajon() {
        return b("abrirCajon", false);
    }

    /** (secuencia) Bytes que abren el cajón, en decimal separados por comas. */
    public String getSecuencia() {
        // The ticket splits this on any run of non-digits, so separators other than commas also
        // work.
        return s("secuencia", "27,112,0,25,250");
    }

    /** (cortarPapel, sí) */
    public boolean isCortarPapel() {
        return b("cortarPapel", true);
    }

    /** (secuenciaC) Bytes que cortan el papel. */
    public String getSecuenciaC() {
        return s("secuenciaC", "29,86,66,0");
    }

    /** (protocoloTradicional, sí) La impresora entiende los comandos ESC/POS. */
    public boolean isProtocoloTradicional() {
        return b("protocoloTradicional", true);
    }

    /** (logo, no) Logo guardado en la impresora. */
    public boolean isImpLogo() {
        return b("logo", false);
    }

    /** (mm, 80) Ancho del papel en milímetros. */
    public int getMm() {
        // The ticket uses 32 columns for 58 mm or less and 48 for anything wider.
        return n("mm", 80);
    }

    /** (marca, sí) Marca del sistema al pie del ticket. */
    public boolean isImpMarca() {
        return b("marca", true);
    }
}
