package jalralio.smodulos;

import jalralio.smodulos.jpa.NotaCredito;

/** Nota de crédito leída con sus renglones para mostrarla (DDetalleNC). */
public class NotaCreditoAuxiliar {

    private final NotaCredito notaCredito;

    /**
     * The note is kept as given, with no null check.
     */
    public NotaCreditoAuxiliar(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }
}
