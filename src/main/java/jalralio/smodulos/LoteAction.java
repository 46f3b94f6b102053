package jalralio.smodulos;

import java.math.BigDecimal;

import jalralio.smodulos.jpa.Lote;

/**
 * Una parte del reparto de una cantidad entre lotes (lo que entrega DLotesArticulo): el lote que
 * hay que guardar (nuevo, sin id, o existente con su existencia ya ajustada) y la cantidad que le
 * toca. LoteController.crearConHis guarda el lote.
 */
public class LoteAction {

    private Lote lote;
    private BigDecimal cantidad;

    /**
     * @param lote lote a guardar; la cantidad es su existencia actual
     */
    public LoteAction(Lote lote) {
        this(lote, lote != null ? lote.getExistenciaActual() : null);
    }

    /**
     * @param lote lote a guardar
     * @param cantidad cantidad que recibe el lote
     */
    public LoteAction(Lote lote, BigDecimal cantidad) {
        this.lote = lote;
        this.cantidad = cantidad;
    }

    public Lote getLote() {
        return lote;
    }

    public void setLote(Lote lote) {
        this.lote = lote;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }
}
