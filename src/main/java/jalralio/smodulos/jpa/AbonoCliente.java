/*
 * JPA entity for a client's payment against a CreditoCliente, mapped to the abono_cliente table,
 * with its date, amount, payment type and status.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.*;

/** Abono (pago parcial) hecho por un cliente a un crédito. */
@Entity
@Table(name = "abono_cliente")
public class AbonoCliente extends Entidad {

    /**
     * Generated by a database identity column, so it stays null until the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "abc_id")
    private Long abcId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /**
     * Amounts keep six decimals in up to 20 digits.
     */
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    /**
     * Status -1 marks a cancelled payment, which the sales balance queries leave out.
     */
    @Column(name = "status", nullable = false)
    private int status;
    /**
     * The credit this payment reduces; balances sum payments through this link.
     */
    @JoinColumn(name = "credito_cliente_id")
    @ManyToOne
    private CreditoCliente creditoCliente;
    @JoinColumn(name = "tipo_pago_id")
    @ManyToOne
    private TipoPago tipoPago;

    protected Object id() { return abcId; }
    public Long getAbcId() { return abcId; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public BigDecimal getTotal() { return total; }
    public void setTotal(BigDecimal total) { this.total = total; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public void setCreditoCliente(CreditoCliente creditoCliente) { this.creditoCliente = creditoCliente; }
    public TipoPago getTipoPago() { return tipoPago; }
    public void setTipoPago(TipoPago tipoPago) { this.tipoPago = tipoPago; }
}
