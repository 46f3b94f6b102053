package jalralio.selote;

import java.math.BigDecimal;

import jalralio.smodulos.jpa.Lote;

/**
 * Cantidad de un artículo que salió de un lote (un renglón de venta, de paquete o de nota de
 * crédito la lleva por cada lote que tocó). Es un valor: no se persiste.
 */
public class SalidaLote {

    private BigDecimal cantidad;
    private Lote lote;

    public SalidaLote() {
    }

    /**
     * @param cantidad cantidad que salió del lote
     * @param lote lote del que salió
     */
    public SalidaLote(BigDecimal cantidad, Lote lote) {
        this.cantidad = cantidad;
        this.lote = lote;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public Lote getLote() {
        return lote;
    }

    public void setLote(Lote lote) {
        this.lote = lote;
    }
}
