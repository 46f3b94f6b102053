/*
 * Sends an already filled JasperPrint straight to a given PrintService through JasperReports'
 * print-service exporter, with no print dialog. It builds a request attribute set holding the copy
 * count and job name, places it in the exporter configuration with the service, then exports.
 */
package jalralio.sreporteslib;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * Impresión de reportes llenos sin diálogo de impresión.
 */
public class JRPrinterAWTS {

    /**
     * Private, so the class is used only through its static method.
     */
    private JRPrinterAWTS() {
    }

    /**
     * Manda el reporte a la impresora con las copias indicadas.
     *
     * @throws JRException si no hay impresora o no recibe el trabajo
     */
    public static void imprimirReporte(JasperPrint print, PrintService printService, int copias) throws JRException {
        // Checked first so a missing printer fails as a JRException naming the report before any
        // exporter is built.
        if (printService == null) {
            throw new JRException("No hay impresora para imprimir " + print.getName());
        }
        SimplePrintServiceExporterConfiguration conf = new SimplePrintServiceExporterConfiguration();
        conf.setPrintService(printService);
        HashPrintRequestAttributeSet atributos = new HashPrintRequestAttributeSet();
        // Copy counts below 1 are raised to 1, so 0 or -3 still prints one copy.
        atributos.add(new Copies(Math.max(1, copias)));
        atributos.add(new JobName(print.getName(), null));
        conf.setPrintRequestAttributeSet(atributos);
        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
        exporter.setExporterInput(new SimpleExporterInput(print));
        exporter.setConfiguration(conf);
        // Sends the job; exporter failures surface as JRException to the caller.
        exporter.exportReport();
    }
}
