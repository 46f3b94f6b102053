/*
 * Records how much of one Lote a sale line used. A DetalleV drawn from several lots has one row
 * per lot, each saved through the line's PERSIST cascade.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import javax.persistence.*;

/** Cantidad de un lote que salió en un renglón de venta. */
@Entity
@Table(name = "detalle_v_lote")
public class DetalleVLote extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dvl_id")
    private Long dvlId;
    /**
     * Owning side of DetalleV.detalleVLoteList. The detalle_v_id column is written from this
     * field, not from the list.
     */
    @JoinColumn(name = "detalle_v_id")
    @ManyToOne
    private DetalleV detalleV;
    @JoinColumn(name = "lote_id")
    @ManyToOne
    private Lote lote;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;

    protected Object id() { return dvlId; }
    public DetalleV getDetalleV() { return detalleV; }
    public void setDetalleV(DetalleV detalleV) { this.detalleV = detalleV; }
    public Lote getLote() { return lote; }
    public void setLote(Lote lote) { this.lote = lote; }
    public BigDecimal getCantidad() { return cantidad; }
    public void setCantidad(BigDecimal cantidad) { this.cantidad = cantidad; }
}
