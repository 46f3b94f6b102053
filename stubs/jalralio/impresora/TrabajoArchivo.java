/*
 * SUSTITUTO del trabajo de impresión de una impresora física (javax.print.DocPrintJob): en lugar de
 * mandar el documento al dispositivo lo escribe en la carpeta de ImpresoraArchivo, un archivo por
 * copia: páginas como PNG, datos en bytes como .prn.
 */
package jalralio.impresora;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

/**
 * Trabajo de ImpresoraArchivo: escribe el documento recibido en archivos.
 */
public class TrabajoArchivo implements DocPrintJob {

    /** Escala de las imágenes de página respecto a 72 puntos por pulgada (2 = 144 ppp). */
    private static final double ESCALA = 2.0;
    private static final AtomicInteger SECUENCIA = new AtomicInteger();

    private final ImpresoraArchivo impresora;
    private final PrintJobAttributeSet atributos = new HashPrintJobAttributeSet();
    private final List<PrintJobListener> escuchas = new CopyOnWriteArrayList<PrintJobListener>();
    private final List<File> archivos = new ArrayList<File>();

    TrabajoArchivo(ImpresoraArchivo impresora) {
        this.impresora = impresora;
    }

    @Override
    public PrintService getPrintService() {
        return impresora;
    }

    @Override
    public PrintJobAttributeSet getAttributes() {
        return atributos;
    }

    @Override
    public void addPrintJobListener(PrintJobListener listener) {
        if (listener != null) escuchas.add(listener);
    }

    @Override
    public void removePrintJobListener(PrintJobListener listener) {
        escuchas.remove(listener);
    }

    @Override
    public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
    }

    @Override
    public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
    }

    /**
     * Archivos escritos por este trabajo.
     */
    public List<File> getArchivos() {
        return archivos;
    }

    @Override
    public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
        try {
            int copias = 1;
            String nombreTrabajo = "trabajo";
            Copies c = (Copies) (attributes != null ? attributes.get(Copies.class) : null);
            if (c == null && doc.getAttributes() != null) c = (Copies) doc.getAttributes().get(Copies.class);
            if (c != null) copias = c.getValue();
            JobName jn = (JobName) (attributes != null ? attributes.get(JobName.class) : null);
            if (jn == null && doc.getAttributes() != null) jn = (JobName) doc.getAttributes().get(JobName.class);
            if (jn != null && jn.getValue() != null && !jn.getValue().isEmpty()) nombreTrabajo = jn.getValue();

            String base = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date())
                    + "_" + String.format("%04d", SECUENCIA.incrementAndGet())
                    + "_" + nombreTrabajo.replaceAll("[^A-Za-z0-9._-]", "_");

            DocFlavor sabor = doc.getDocFlavor();
            Object datos = doc.getPrintData();
            if (datos instanceof Pageable || datos instanceof Printable) {
                BufferedImage imagen = dibujar(datos);
                for (int i = 1; i <= copias; i++) {
                    File f = new File(ImpresoraArchivo.getCarpeta(), base + "_c" + i + ".png");
                    ImageIO.write(imagen, "png", f);
                    archivos.add(f);
                }
            } else if (datos instanceof byte[] || datos instanceof InputStream) {
                byte[] bytes = datos instanceof byte[] ? (byte[]) datos : leer((InputStream) datos);
                for (int i = 1; i <= copias; i++) {
                    File f = new File(ImpresoraArchivo.getCarpeta(), base + "_c" + i + ".prn");
                    try (OutputStream os = new FileOutputStream(f)) {
                        os.write(bytes);
                    }
                    archivos.add(f);
                }
            } else {
                throw new PrintException("Sabor no soportado por " + impresora.getName() + ": " + sabor);
            }
            avisar(PrintJobEvent.DATA_TRANSFER_COMPLETE);
            avisar(PrintJobEvent.JOB_COMPLETE);
        } catch (IOException | PrinterException ex) {
            avisar(PrintJobEvent.JOB_FAILED);
            throw new PrintException(ex);
        } finally {
            avisar(PrintJobEvent.NO_MORE_EVENTS);
        }
    }

    /**
     * Dibuja todas las páginas del documento, una debajo de otra, en una sola imagen.
     */
    private BufferedImage dibujar(Object datos) throws PrinterException {
        List<BufferedImage> paginas = new ArrayList<BufferedImage>();
        if (datos instanceof Pageable) {
            Pageable p = (Pageable) datos;
            int n = p.getNumberOfPages();
            for (int i = 0; n == Pageable.UNKNOWN_NUMBER_OF_PAGES || i < n; i++) {
                if (n == Pageable.UNKNOWN_NUMBER_OF_PAGES && i > 10000) break;
                BufferedImage img;
                try {
                    img = pagina(p.getPrintable(i), p.getPageFormat(i), i);
                } catch (IndexOutOfBoundsException fin) {
                    break;
                }
                if (img == null) break;
                paginas.add(img);
            }
        } else {
            Printable pr = (Printable) datos;
            PageFormat pf = new PageFormat();
            for (int i = 0; i <= 10000; i++) {
                BufferedImage img = pagina(pr, pf, i);
                if (img == null) break;
                paginas.add(img);
            }
        }
        int ancho = 1;
        int alto = 0;
        for (BufferedImage img : paginas) {
            ancho = Math.max(ancho, img.getWidth());
            alto += img.getHeight();
        }
        BufferedImage todo = new BufferedImage(ancho, Math.max(1, alto), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = todo.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, todo.getWidth(), todo.getHeight());
        int y = 0;
        for (BufferedImage img : paginas) {
            g.drawImage(img, 0, y, null);
            y += img.getHeight();
        }
        g.dispose();
        return todo;
    }

    /**
     * Dibuja una página; regresa null cuando la página no existe.
     */
    private BufferedImage pagina(Printable printable, PageFormat pf, int indice) throws PrinterException {
        int w = (int) Math.ceil(pf.getWidth() * ESCALA);
        int h = (int) Math.ceil(pf.getHeight() * ESCALA);
        BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.scale(ESCALA, ESCALA);
        int r = printable.print(g, pf, indice);
        g.dispose();
        return r == Printable.PAGE_EXISTS ? img : null;
    }

    private static byte[] leer(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) baos.write(buf, 0, n);
        return baos.toByteArray();
    }

    private void avisar(int razon) {
        PrintJobEvent e = new PrintJobEvent(this, razon);
        for (PrintJobListener l : escuchas) {
            switch (razon) {
                case PrintJobEvent.DATA_TRANSFER_COMPLETE: l.printDataTransferCompleted(e); break;
                case PrintJobEvent.JOB_COMPLETE: l.printJobCompleted(e); break;
                case PrintJobEvent.JOB_FAILED: l.printJobFailed(e); break;
                case PrintJobEvent.NO_MORE_EVENTS: l.printJobNoMoreEvents(e); break;
                default: break;
            }
        }
    }
}
