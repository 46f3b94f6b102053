/*
 * Splits a package component's quantity among lots. Each row ties a DetalleP to one Lote and the
 * amount drawn from it.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import javax.persistence.*;

/** Cantidad de un lote que salió en un componente de paquete. */
@Entity
@Table(name = "detalle_p_lote")
public class DetallePLote extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dpl_id")
    private Long dplId;
    @JoinColumn(name = "detalle_p_id")
    @ManyToOne
    private DetalleP detalleP;
    @JoinColumn(name = "lote_id")
    @ManyToOne
    private Lote lote;
    /**
     * Six decimals, matching the other quantity columns, so fractional amounts are kept.
     */
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;

    protected Object id() { return dplId; }
    public Lote getLote() { return lote; }
    public void setLote(Lote lote) { this.lote = lote; }
    public BigDecimal getCantidad() { return cantidad; }
    public void setCantidad(BigDecimal cantidad) { this.cantidad = cantidad; }
}
