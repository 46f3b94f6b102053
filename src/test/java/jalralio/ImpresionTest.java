/*
 * Checks the print preview (Ctrl+R) and printing (Ctrl+P) that the sale detail dialog offers for
 * tickets, notes, delivery notes, CBB and CFDI invoices and notes with a linked credit note. Each
 * case stores its documents on a fresh day from nuevoDia, so abrir lists exactly one row, selects
 * it and opens its detail. Preview checks read the texts of the report the viewer holds. Print
 * checks count the new files in the impresiones folder. Every test restores what it changes in a
 * finally block: the folder property, PImpresoras settings, System.out and the logger handler.
 */
package jalralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.Test;

import jalralio.seimpresoras.PImpresoras;
import jalralio.seventasc.DDetalleNC;
import jalralio.seventasc.DDetalleV;
import jalralio.smodulos.jpa.*;
import jalralio.sreporteslib.DReporte;

/**
 * Impresión y vista previa de los documentos desde su detalle (Ctrl+P, Ctrl+R): el visor muestra los
 * datos del documento y la impresora escribe sus trabajos en la carpeta de impresiones.
 */
public class ImpresionTest extends Prueba {

    /**
     * Expected as the customer name in every preview; only the credit note sets it, so the sales
     * and invoices must show the stored customer 1 that venta and factura read.
     */
    private static final String CLIENTE = "Público en general";
    private static final String RFC = "AAA010101AAA";

    /** Lista el único documento del día, lo selecciona y abre su detalle con la acción mostrar. */
    private static DDetalleV detalle(String documentos, Date dia) {
        return abrir(documentos, dia, "mostrar", DDetalleV.class);
    }

    /** Ctrl+R: los textos del reporte que muestra la vista previa; la cierra. */
    private static String previa(Window w) {
        // The preview is closed before returning because ventana returns the first showing
        // DReporte, so an open one would be picked up again by the next call.
        atajo(w, KeyEvent.VK_R);
        DReporte r = ventana(DReporte.class);
        String t = textos(r);
        cerrar(r);
        return t;
    }

    /**
     * On failure the message carries the whole extracted text, one element per line, so the
     * missing part can be compared with what was shown.
     */
    private static void contiene(String texto, String... partes) {
        for (String p : partes) {
            assertTrue("Falta \"" + p + "\" en:\n" + texto, texto.contains(p));
        }
    }

    /** Una Factura CBB de un ticket del mismo día cuyo renglón cuesta 40.00. */
    private static void facturaCbb(Date dia, long folio, String serie) {
        // The invoice total 46.40 differs from the ticket row price 40.00, so the preview
        // assertion proves that both the invoice total and the sale row are shown.
        factura(new Facturacbb(), dia, folio, "46.40", f -> {
            f.setCodigo(codigo(serie));
            f.setRfcE(RFC);
        }, venta("Ticket", dia, folio, "40.00", null));
    }

    /** Una Factura CFDI de un ticket del mismo día cuyo renglón cuesta 40.00. */
    private static void facturaCfdi(Date dia, long folio, String serie) {
        factura(new Facturacfdi(), dia, folio, "46.40", f -> {
            f.setSerie(serie);
            // The folio suffix keeps the UUID different for each invoice these tests create.
            f.setUuid("AAAAAAAA-BBBB-CCCC-DDDD-" + folio);
            f.setRfcE(RFC);
        }, venta("Ticket", dia, folio, "40.00", null));
    }

    /** Una nota de venta cuyo único renglón remite a una nota de crédito (con serie si cfdi). */
    private static Date conNotaCredito(long folio, boolean cfdi) {
        Date dia = nuevoDia();
        NotaCredito nc = new NotaCredito();
        nc.setFolio(folio);
        nc.setFecha(dia);
        nc.setNombreC(CLIENTE);
        nc.setRfcC("XAXX010101000");
        nc.setComentario("");
        nc.setTotal(new BigDecimal("25.00"));
        // With an exchange rate of 1, the currency total equals the total.
        nc.setMonTotal(nc.getTotal());
        nc.setMonTipoCambio(BigDecimal.ONE);
        nc.setStatus(1);
        nc.setDecimales(2);
        nc.setVersionCfdi("3.3");
        nc.setMoneda1(leer(Moneda.class, 1));
        nc.setCliente(leer(Cliente.class, 1L));
        DetalleN dn = new DetalleN();
        dn.setNotaCredito(nc);
        dn.setCantidad(BigDecimal.ONE);
        dn.setUnidad("PZA");
        dn.setClave("DEV" + folio);
        dn.setDescripcion("Devolución " + folio);
        dn.setPrecio(nc.getTotal());
        dn.setImpuesto(BigDecimal.ZERO);
        dn.setSinGravar(true);
        dn.setReceta(false);
        nc.getDetalleNList().add(dn);
        // Only the CFDI variant gets the NCX series, and the test asserts that NCX appears in the
        // preview exactly when cfdi is true.
        if (cfdi) {
            SerieNotaCredito s = new SerieNotaCredito();
            s.setSerie("NCX");
            s.setFolio(folio);
            guardar(s);
            nc.setSerieNotaCredito(s);
        }
        // The credit note is persisted first because the sale row set up in the next line points
        // to it, and guardar persists only the sale and its lists.
        guardar(nc);
        venta("Nota", dia, folio, "25.00", v -> v.getDetalleVList().get(0).setNotaCredito(nc));
        return dia;
    }

    private static List<File> archivos() {
        // The array is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, so removeAll in nuevos would throw once it had to remove a file.
        return new ArrayList<File>(Arrays.asList(impresiones.toFile().listFiles()));
    }

    /** Espera hasta que haya n archivos nuevos en la carpeta de impresiones y los regresa. */
    @SuppressWarnings("unchecked")
    private static List<File> nuevos(List<File> antes, int n) {
        // A one-element array holds the result because the lambda cannot assign a local variable.
        // The list returned is the last listing taken, so it may hold more than n files.
        List<File>[] l = new List[1];
        esperar(() -> {
            l[0] = archivos();
            l[0].removeAll(antes);
            return l[0].size() >= n;
        });
        return l[0];
    }

    private static String contenido(File f) {
        try {
            // ISO-8859-1 maps every byte to a character, so reading never fails on the encoding
            // and ASCII digits and series still match.
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void laVistaPreviaMuestraElDocumento() {
        Date dia = nuevoDia();
        // The row price (100.00) is set apart from the total (123.45), so the test checks each
        // figure separately.
        venta("Nota", dia, 701, "123.45", v -> v.getDetalleVList().get(0).setPrecio(new BigDecimal("100.00")));
        String t = previa(detalle("Notas de Venta", dia));
        contiene(t, "701", CLIENTE, "Artículo 701", "100.00", "123.45");
        // The detail dialog is found again with ventana because previa received only the window
        // object and did not close it.
        cerrar(ventana(DDetalleV.class));

        dia = nuevoDia();
        venta("Remision", dia, 702, "234.56", v -> v.getDetalleVList().get(0).setPrecio(new BigDecimal("200.00")));
        t = previa(detalle("Remisiones", dia));
        contiene(t, "702", CLIENTE, "Artículo 702", "200.00", "234.56");
        cerrar(ventana(DDetalleV.class));

        dia = nuevoDia();
        facturaCbb(dia, 703, "CBX");
        t = previa(detalle("Facturas CBB", dia));
        contiene(t, "CBX", "703", CLIENTE, "Artículo 703", "40.00", "46.40");
        cerrar(ventana(DDetalleV.class));

        dia = nuevoDia();
        facturaCfdi(dia, 704, "CFX");
        t = previa(detalle("Facturas CFDI", dia));
        contiene(t, "CFX", "704", CLIENTE, "Artículo 704", "40.00", "46.40");
        cerrar(ventana(DDetalleV.class));

        // The first pass uses folio 705 without a series and the second uses 706 with the NCX
        // series.
        for (boolean cfdi : new boolean[]{false, true}) {
            long folio = cfdi ? 706 : 705;
            DDetalleV d = detalle("Notas de Venta", conNotaCredito(folio, cfdi));
            // Clicking the Descripción cell of the row linked to the credit note opens its own
            // detail dialog, whose preview is then read.
            DDetalleNC n = clic(buscar(d, JTable.class, "tDetalle"), "Artículo " + folio, "Descripción", DDetalleNC.class);
            t = previa(n);
            contiene(t, String.valueOf(folio), CLIENTE, "Devolución " + folio, "25.00");
            assertEquals(cfdi, t.contains("NCX"));
            cerrar(n);
            cerrar(d);
        }
    }

    @Test
    public void imprimeLasCopiasElegidas() {
        Date dia = nuevoDia();
        venta("Nota", dia, 711, "50.00", null);
        DDetalleV d = detalle("Notas de Venta", dia);
        List<File> antes = archivos();
        JSpinner copias = buscar(d, JSpinner.class, "sCop");
        // The spinner is changed on the Swing thread and the test waits for it, so the value is
        // set before Ctrl+P is sent.
        enSwingYEsperar(() -> copias.setValue(3));
        atajo(d, KeyEvent.VK_P);
        nuevos(antes, 3);
        cerrar(d);
        // After closing the dialog it waits a second and lists again, so any copy beyond three
        // written late would make the size assertion fail.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        List<File> l = nuevos(antes, 3);
        assertEquals(l.toString(), 3, l.size());
    }

    /** Las transacciones abiertas en el servidor. */
    private static int transacciones() {
        // The count is server-wide from information_schema, so it reaches 0 only when no session
        // at all holds an InnoDB transaction.
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
                ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.INNODB_TRX")) {
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unaImpresionFallidaNoDejaLaTransaccionAbierta() throws Exception {
        Date dia = nuevoDia();
        venta("Nota", dia, 741, "50.00", null);
        DDetalleV d = detalle("Notas de Venta", dia);
        // A copy-on-write list lets records be added from any thread while esperar reads the list.
        List<LogRecord> errores = new CopyOnWriteArrayList<LogRecord>();
        Handler h = new Handler() {
            public void publish(LogRecord r) { errores.add(r); }
            public void flush() { }
            public void close() { }
        };
        // The handler goes on the logger named after DDetalleV, and any record published there
        // counts as the print failure.
        Logger log = Logger.getLogger(DDetalleV.class.getName());
        log.addHandler(h);
        // La impresora no puede escribir el trabajo: su carpeta es un archivo.
        System.setProperty("jalralio.impresiones", Files.createTempFile("impresiones", ".txt").toString());
        try {
            atajo(d, KeyEvent.VK_P);
            esperar(() -> !errores.isEmpty());
            // After the logged failure the test waits until no transaction is left open.
            esperar(() -> transacciones() == 0);
        } finally {
            System.setProperty("jalralio.impresiones", impresiones.toString());
            log.removeHandler(h);
            cerrar(d);
        }
    }

    @Test
    public void imprimeTicketsDeVentaYDeFacturaCFDI() {
        Date dia = nuevoDia();
        venta("Ticket", dia, 721, "60.00", null);
        DDetalleV d = detalle("Tickets", dia);
        List<File> antes = archivos();
        atajo(d, KeyEvent.VK_P);
        // Polling the content rather than just the file's existence covers a job file that is
        // created before its text is fully written.
        File f = nuevos(antes, 1).get(0);
        esperar(() -> contenido(f).contains("721") && contenido(f).contains("60.00"));
        cerrar(d);

        dia = nuevoDia();
        facturaCfdi(dia, 722, "CFT");
        d = detalle("Facturas CFDI", dia);
        antes = archivos();
        // This is a static setting shared by every later test, so the finally block resets it to
        // 0.
        PImpresoras.tipoFacturaCFDI = 1;
        try {
            atajo(d, KeyEvent.VK_P);
            File g = nuevos(antes, 1).get(0);
            esperar(() -> contenido(g).contains("CFT") && contenido(g).contains("722") && contenido(g).contains("46.40"));
        } finally {
            PImpresoras.tipoFacturaCFDI = 0;
            cerrar(d);
        }
    }

    @Test
    public void conLaImpresoraApagadaNoSeImprime() {
        Date dia = nuevoDia();
        facturaCbb(dia, 731, "CBO");
        DDetalleV d = detalle("Facturas CBB", dia);
        List<File> antes = archivos();
        PrintStream salida = System.out;
        ByteArrayOutputStream consola = new ByteArrayOutputStream();
        PImpresoras.facturacbb.setImprimir(false);
        // Autoflush makes each println reach the buffer at once for the polling check below.
        System.setOut(new PrintStream(consola, true));
        try {
            atajo(d, KeyEvent.VK_P);
            esperar(() -> consola.toString().contains("Revisar Configuracion"));
        } finally {
            System.setOut(salida);
            PImpresoras.facturacbb.setImprimir(true);
            cerrar(d);
        }
        // The folder count is compared after the message appears, so a disabled printer must not
        // have written any job.
        assertEquals(antes.size(), archivos().size());
    }
}
