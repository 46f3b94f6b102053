/*
 * SUSTITUTO de las impresoras del sistema operativo (lo que CUPS o Windows dan a PrintServiceLookup):
 * "Impresora Archivo" (hojas) e "Impresora Tickets Archivo" (tickets). En lugar de imprimir, cada
 * trabajo se escribe en la carpeta de la propiedad del sistema "jalralio.impresiones" (por omisión
 * target/impresiones), un archivo por copia: las páginas como una imagen PNG, los bytes de un ticket
 * como .prn. Se registra con META-INF/services/javax.print.PrintServiceLookup.
 */
package jalralio.impresora;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * PrintServiceLookup de las impresoras sustitutas.
 */
public class ImpresoraArchivoLookup extends PrintServiceLookup {

    private static final PrintService[] SERVICIOS = {new Impresora("Impresora Archivo"), new Impresora("Impresora Tickets Archivo")};
    private static final AtomicInteger SECUENCIA = new AtomicInteger();

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        // The attributes argument is ignored here, so every service that accepts the flavor is
        // returned. The PrintServiceLookup contract also filters by the requested attributes.
        return Arrays.stream(SERVICIOS).filter(ps -> flavor == null || ps.isDocFlavorSupported(flavor)).toArray(PrintService[]::new);
    }

    @Override
    public PrintService[] getPrintServices() {
        return SERVICIOS.clone();
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return SERVICIOS[0];
    }

    /**
     * Impresora que escribe sus trabajos en la carpeta.
     */
    static class Impresora implements PrintService {

        private static final DocFlavor[] SABORES = {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE,
            DocFlavor.BYTE_ARRAY.AUTOSENSE};
        private final String nombre;

        Impresora(String nombre) {
            this.nombre = nombre;
        }

        @Override
        public String getName() {
            return nombre;
        }

        @Override
        public DocPrintJob createPrintJob() {
            PrintService servicio = this;
            return new DocPrintJob() {
                @Override
                public PrintService getPrintService() {
                    return servicio;
                }

                @Override
                public PrintJobAttributeSet getAttributes() {
                    // Gives a new empty set on each call, so no job state or status is ever
                    // reported, unlike a real print job.
                    return new HashPrintJobAttributeSet();
                }

                // Listeners are dropped and no PrintJobEvent is ever sent. Real print jobs notify
                // their listeners when the job completes, fails or has no more events.
                @Override
                public void addPrintJobListener(PrintJobListener listener) {
                }

                @Override
                public void removePrintJobListener(PrintJobListener listener) {
                }

                @Override
                public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
                }

                @Override
                public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
                }

                @Override
                public void print(Doc doc, PrintRequestAttributeSet atr) throws PrintException {
                    // Writes the data to files during this call instead of sending it to a device.
                    // Any failure reaches the caller as a PrintException thrown from here.
                    escribir(doc, atr);
                }
            };
        }

        private void escribir(Doc doc, PrintRequestAttributeSet atr) throws PrintException {
            Copies copias = atr == null ? null : (Copies) atr.get(Copies.class);
            JobName trabajo = atr == null ? null : (JobName) atr.get(JobName.class);
            String base = String.format("%tY%<tm%<td-%<tH%<tM%<tS-%<tL_%04d_", new java.util.Date(), SECUENCIA.incrementAndGet())
                    + (trabajo == null ? "trabajo" : trabajo.getValue()).replaceAll("[^A-Za-z0-9._-]", "_");
            File carpeta = new File(System.getProperty("jalralio.impresiones", "target/impresiones"));
            carpeta.mkdirs();
            try {
                Object datos = doc.getPrintData();
                byte[] archivo = datos instanceof byte[] ? (byte[]) datos : paginas((Pageable) datos);
                // Copies are not printed by a device: each copy becomes one identical file,
                // suffixed _c1, _c2 and so on.
                for (int i = 1; i <= (copias == null ? 1 : copias.getValue()); i++) {
                    Files.write(new File(carpeta, base + "_c" + i + (datos instanceof byte[] ? ".prn" : ".png")).toPath(), archivo);
                }
            } catch (Exception ex) {
                throw new PrintException(ex);
            }
        }

        /** Las páginas, una debajo de otra, en un PNG a 144 ppp. */
        private static byte[] paginas(Pageable p) throws Exception {
            java.util.List<BufferedImage> img = new java.util.ArrayList<>();
            for (int i = 0; p.getNumberOfPages() < 0 || i < p.getNumberOfPages(); i++) {
                PageFormat pf = p.getPageFormat(i);
                BufferedImage pag = new BufferedImage((int) pf.getWidth() * 2, (int) pf.getHeight() * 2, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = pag.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, pag.getWidth(), pag.getHeight());
                g.setColor(Color.BLACK);
                g.scale(2, 2);
                if (p.getPrintable(i).print(g, pf, i) != Printable.PAGE_EXISTS) break;
                img.add(pag);
            }
            BufferedImage todo = new BufferedImage(img.get(0).getWidth(), img.size() * img.get(0).getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < img.size(); i++) {
                todo.createGraphics().drawImage(img.get(i), 0, i * img.get(0).getHeight(), null);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(todo, "png", out);
            return out.toByteArray();
        }

        @Override
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        @Override
        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        @Override
        public PrintServiceAttributeSet getAttributes() {
            return new HashPrintServiceAttributeSet(new PrinterName(nombre, null));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
            return (T) getAttributes().get(category);
        }

        @Override
        public DocFlavor[] getSupportedDocFlavors() {
            return SABORES.clone();
        }

        @Override
        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return Arrays.asList(SABORES).contains(flavor);
        }

        @Override
        public Class<?>[] getSupportedAttributeCategories() {
            return new Class<?>[]{Copies.class, JobName.class, Media.class, OrientationRequested.class};
        }

        @Override
        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
            return Arrays.asList(getSupportedAttributeCategories()).contains(category);
        }

        @Override
        public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
            return category == Copies.class ? new Copies(1) : category == Media.class ? MediaSizeName.ISO_A4
                    : category == OrientationRequested.class ? OrientationRequested.PORTRAIT : null;
        }

        @Override
        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
            return category == Copies.class ? new CopiesSupported(1, 999) : category == Media.class ? new Media[]{MediaSizeName.ISO_A4, MediaSizeName.NA_LETTER}
                    : category == OrientationRequested.class ? new OrientationRequested[]{OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE} : null;
        }

        @Override
        public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
            // Only the category is checked, so any Copies value counts as supported, even one
            // outside the 1 to 999 range from getSupportedAttributeValues. Real services test the
            // value itself.
            return isAttributeCategorySupported(attrval.getCategory());
        }

        @Override
        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        @Override
        public ServiceUIFactory getServiceUIFactory() {
            return null;
        }

        @Override
        public String toString() {
            return nombre;
        }
    }
}
