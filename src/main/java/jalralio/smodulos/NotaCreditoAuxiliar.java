package jalralio.smodulos;

import jalralio.smodulos.jpa.NotaCredito;

/**
 * Datos de una nota de crédito para mostrarla (DDetalleNC): la nota, leída de nuevo con sus
 * renglones, y el documento al que acredita.
 */
public class NotaCreditoAuxiliar {

    private NotaCredito notaCredito;
    private String documento;
    private String folioDocumento;

    public NotaCreditoAuxiliar() {
    }

    /**
     * @param notaCredito la nota de crédito
     * @param documento nombre del documento acreditado (Ticket, Factura, Factura CFDI, ...)
     * @param folioDocumento serie y folio del documento acreditado
     */
    public NotaCreditoAuxiliar(NotaCredito notaCredito, String documento, String folioDocumento) {
        this.notaCredito = notaCredito;
        this.documento = documento;
        this.folioDocumento = folioDocumento;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }

    /**
     * @return nombre del documento al que acredita la nota
     */
    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    /**
     * @return serie y folio del documento al que acredita la nota
     */
    public String getFolioDocumento() {
        return folioDocumento;
    }

    public void setFolioDocumento(String folioDocumento) {
        this.folioDocumento = folioDocumento;
    }

    @Override
    public String toString() {
        return "Nota de Crédito " + (notaCredito != null ? notaCredito.getNcrId() : "")
                + (documento != null ? " de " + documento + " " + (folioDocumento != null ? folioDocumento : "") : "");
    }
}
