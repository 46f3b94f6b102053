package jalralio.smodulos;

import java.math.BigDecimal;

import jalralio.smodulos.jpa.Lote;

/** Una parte del reparto de una cantidad entre lotes (lo que entrega DLotesArticulo). */
public class LoteAction {

    private final Lote lote;
    private BigDecimal cantidad;

    public LoteAction(Lote lote, BigDecimal cantidad) {
        this.lote = lote;
        this.cantidad = cantidad;
    }

    public Lote getLote() {
        return lote;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    /**
     * The quantity can be adjusted after creation, but the lote stays fixed.
     */
    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }
}
