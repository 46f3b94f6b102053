/*
 * SUSTITUTO de las impresoras instaladas en el sistema operativo (lo que en producción da CUPS o
 * Windows a PrintServiceLookup). Da a conocer dos ImpresoraArchivo, que escriben sus trabajos en
 * una carpeta: "Impresora Archivo" (hojas) e "Impresora Tickets Archivo" (tickets). Se registra con
 * META-INF/services/javax.print.PrintServiceLookup.
 */
package jalralio.impresora;

import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;

/**
 * PrintServiceLookup de las impresoras sustitutas.
 */
public class ImpresoraArchivoLookup extends PrintServiceLookup {

    /** Nombre de la impresora de hojas sustituta. */
    public static final String HOJAS = "Impresora Archivo";
    /** Nombre de la impresora de tickets sustituta. */
    public static final String TICKETS = "Impresora Tickets Archivo";

    private static final PrintService[] SERVICIOS = {
        new ImpresoraArchivo(HOJAS),
        new ImpresoraArchivo(TICKETS)
    };

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        List<PrintService> lista = new ArrayList<PrintService>();
        for (PrintService ps : SERVICIOS) {
            if (flavor != null && !ps.isDocFlavorSupported(flavor)) {
                continue;
            }
            if (attributes != null && !aceptaAtributos(ps, attributes)) {
                continue;
            }
            lista.add(ps);
        }
        return lista.toArray(new PrintService[0]);
    }

    private boolean aceptaAtributos(PrintService ps, AttributeSet attributes) {
        for (Attribute a : attributes.toArray()) {
            Attribute propio = ps.getAttributes().get(a.getCategory());
            if (propio != null && !propio.equals(a)) {
                return false;
            }
        }
        return true;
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
}
