package jalralio.selote;

import java.math.BigDecimal;

import jalralio.smodulos.jpa.Lote;

/**
 * Cantidad de un artículo que salió de un lote. Es un valor: no se persiste.
 */
public class SalidaLote {

    /**
     * Either field may be null. DLotesVenta leaves a null quantity out of its total.
     */
    private final BigDecimal cantidad;
    private final Lote lote;

    public SalidaLote(BigDecimal cantidad, Lote lote) {
        this.cantidad = cantidad;
        this.lote = lote;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public Lote getLote() {
        return lote;
    }
}
