/*
 * Maps one venta_tipo_pago row: the part of a sale's amount paid with one payment form, so a sale
 * paid several ways has several rows.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import javax.persistence.*;

/** Parte del pago de una venta hecha con una forma de pago. */
@Entity
@Table(name = "venta_tipo_pago")
public class VentaTipoPago extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "vtp_id")
    private Long vtpId;
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    /**
     * Owning side of Venta.ventaTipoPagoList: this field must be set for venta_id to be stored,
     * even when the row is also added to that list.
     */
    @JoinColumn(name = "venta_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "tipo_pago_id")
    @ManyToOne
    private TipoPago tipoPago;

    protected Object id() { return vtpId; }
    public BigDecimal getTotal() { return total; }
    public void setTotal(BigDecimal total) { this.total = total; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
    public TipoPago getTipoPago() { return tipoPago; }
    public void setTipoPago(TipoPago tipoPago) { this.tipoPago = tipoPago; }
}
