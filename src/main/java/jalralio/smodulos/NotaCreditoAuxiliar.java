package jalralio.smodulos;

import jalralio.smodulos.jpa.NotaCredito;

/** Datos de una nota de crédito para mostrarla (DDetalleNC): la nota y el documento que acredita. */
public class NotaCreditoAuxiliar {

    private final NotaCredito notaCredito;
    private final String documento;
    private final String folioDocumento;

    public NotaCreditoAuxiliar(NotaCredito notaCredito, String documento, String folioDocumento) {
        this.notaCredito = notaCredito;
        this.documento = documento;
        this.folioDocumento = folioDocumento;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public String getDocumento() {
        return documento;
    }

    public String getFolioDocumento() {
        return folioDocumento;
    }

    @Override
    public String toString() {
        return "Nota de Crédito " + (notaCredito != null ? notaCredito.getNcrId() : "")
                + (documento != null ? " de " + documento + " " + (folioDocumento != null ? folioDocumento : "") : "");
    }
}
