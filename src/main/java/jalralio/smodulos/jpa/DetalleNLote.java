/*
 * Splits a credit-note line by lot, recording how much of one Lote it covers. A single DetalleN
 * can have several of these rows.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import javax.persistence.*;

/** Cantidad de un lote devuelta en un renglón de nota de crédito. */
@Entity
@Table(name = "detalle_n_lote")
public class DetalleNLote extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dnl_id")
    private Long dnlId;
    /**
     * Owning side of DetalleN.detalleNLoteList. Set it before the parent line is persisted so the
     * cascade writes detalle_n_id.
     */
    @JoinColumn(name = "detalle_n_id")
    @ManyToOne
    private DetalleN detalleN;
    @JoinColumn(name = "lote_id")
    @ManyToOne
    private Lote lote;
    /**
     * The six-decimal scale keeps fractional quantities.
     */
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;

    protected Object id() { return dnlId; }
    public DetalleN getDetalleN() { return detalleN; }
    public void setDetalleN(DetalleN detalleN) { this.detalleN = detalleN; }
    public Lote getLote() { return lote; }
    public void setLote(Lote lote) { this.lote = lote; }
    public BigDecimal getCantidad() { return cantidad; }
    public void setCantidad(BigDecimal cantidad) { this.cantidad = cantidad; }
}
