package jalralio.sreporteslib;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * Impresión de reportes llenos en una impresora dada, sin mostrar el diálogo de impresión.
 */
public class JRPrinterAWTS {

    private JRPrinterAWTS() {
    }

    /**
     * Manda el reporte lleno a la impresora con el número de copias indicado.
     *
     * @throws JRException si no hay impresora o el trabajo no se puede imprimir
     */
    public static void imprimirReporte(JasperPrint jasperPrint, PrintService printService, int copias) throws JRException {
        if (printService == null) {
            throw new JRException("No hay impresora configurada para imprimir " + jasperPrint.getName());
        }
        PrintRequestAttributeSet atributos = new HashPrintRequestAttributeSet();
        atributos.add(new Copies(Math.max(1, copias)));
        atributos.add(new JobName(jasperPrint.getName(), null));

        SimplePrintServiceExporterConfiguration conf = new SimplePrintServiceExporterConfiguration();
        conf.setPrintService(printService);
        conf.setPrintRequestAttributeSet(atributos);
        conf.setDisplayPageDialog(false);
        conf.setDisplayPrintDialog(false);

        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
        exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
        exporter.setConfiguration(conf);
        exporter.exportReport();
    }
}
