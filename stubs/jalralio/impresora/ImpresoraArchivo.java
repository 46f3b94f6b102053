/*
 * SUSTITUTO de una impresora física (impresora de hojas para notas, remisiones y facturas, o
 * impresora térmica de tickets) conectada al equipo y vista por Java como un javax.print.PrintService.
 * En lugar de imprimir, escribe cada trabajo que recibe en una carpeta: la propiedad del sistema
 * "jalralio.impresiones" (por omisión target/impresiones). Las páginas de un Pageable/Printable se
 * escriben como una imagen PNG (las páginas una debajo de otra) por trabajo y copia; los datos de
 * un sabor de bytes (tickets) se escriben tal cual, un archivo .prn por trabajo y copia.
 * ImpresoraArchivoLookup la da a conocer a PrintServiceLookup.
 */
package jalralio.impresora;

import java.io.File;
import java.util.Arrays;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.ColorSupported;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.RequestingUserName;
import javax.print.event.PrintServiceAttributeListener;

/**
 * PrintService que guarda en archivos los trabajos que recibe (ver el comentario del archivo).
 */
public class ImpresoraArchivo implements PrintService {

    /** Propiedad del sistema con la carpeta donde se escriben los trabajos. */
    public static final String PROP_CARPETA = "jalralio.impresiones";

    private static final DocFlavor[] SABORES = {
        DocFlavor.SERVICE_FORMATTED.PAGEABLE,
        DocFlavor.SERVICE_FORMATTED.PRINTABLE,
        DocFlavor.BYTE_ARRAY.AUTOSENSE,
        DocFlavor.INPUT_STREAM.AUTOSENSE
    };

    private static final Class<?>[] CATEGORIAS = {
        Copies.class, JobName.class, Media.class, OrientationRequested.class, RequestingUserName.class
    };

    private final String nombre;

    public ImpresoraArchivo(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Carpeta donde se escriben los trabajos (se crea si falta).
     */
    public static File getCarpeta() {
        File carpeta = new File(System.getProperty(PROP_CARPETA, "target" + File.separator + "impresiones"));
        carpeta.mkdirs();
        return carpeta;
    }

    @Override
    public String getName() {
        return nombre;
    }

    @Override
    public DocPrintJob createPrintJob() {
        return new TrabajoArchivo(this);
    }

    @Override
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    @Override
    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    @Override
    public PrintServiceAttributeSet getAttributes() {
        PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
        set.add(new PrinterName(nombre, null));
        set.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
        set.add(ColorSupported.SUPPORTED);
        return set;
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
        return CATEGORIAS.clone();
    }

    @Override
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return Arrays.asList(CATEGORIAS).contains(category);
    }

    @Override
    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        if (category == Copies.class) {
            return new Copies(1);
        } else if (category == Media.class) {
            return MediaSizeName.NA_LETTER;
        } else if (category == OrientationRequested.class) {
            return OrientationRequested.PORTRAIT;
        } else if (category == JobName.class) {
            return new JobName("trabajo", null);
        } else if (category == RequestingUserName.class) {
            return new RequestingUserName(System.getProperty("user.name", ""), null);
        }
        return null;
    }

    @Override
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
        if (category == Copies.class) {
            return new CopiesSupported(1, 999);
        } else if (category == Media.class) {
            return new Media[] { MediaSizeName.NA_LETTER, MediaSizeName.ISO_A4 };
        } else if (category == OrientationRequested.class) {
            return new OrientationRequested[] { OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE };
        } else if (category == JobName.class || category == RequestingUserName.class) {
            return getDefaultAttributeValue(category);
        }
        return null;
    }

    @Override
    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
        return isAttributeCategorySupported(attrval.getCategory()) && (flavor == null || isDocFlavorSupported(flavor));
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
    public boolean equals(Object obj) {
        return obj instanceof ImpresoraArchivo && ((ImpresoraArchivo) obj).nombre.equals(nombre);
    }

    @Override
    public int hashCode() {
        return nombre.hashCode();
    }

    @Override
    public String toString() {
        return "ImpresoraArchivo[" + nombre + " -> " + getCarpeta().getPath() + "]";
    }
}
