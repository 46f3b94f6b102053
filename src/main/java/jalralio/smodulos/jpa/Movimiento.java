/*
 * Maps one row of the movimiento table to a money movement of a caja. Each movement links by
 * many-to-one foreign keys to its caja and can also link to a payment form, a sale and a credit
 * note. The database identity column supplies movId on insert. The @PrePersist hook below stamps
 * the insert time when no date was set, so callers may leave fecha empty. The tipo and status
 * codes are plain ints whose values are not defined in this class.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.*;

/** Movimiento de dinero de una caja (entrada o salida). */
@Entity
@Table(name = "movimiento")
public class Movimiento extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "mov_id")
    private Long movId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    @Column(name = "concepto", length = 150)
    private String concepto;
    @Column(name = "comentario", length = 500)
    private String comentario;
    /**
     * Declared nullable = false but primitive, so an unset tipo is stored as 0 rather than
     * rejected; the same holds for status.
     */
    @Column(name = "tipo", nullable = false)
    private int tipo;
    @Column(name = "status", nullable = false)
    private int status;
    @JoinColumn(name = "tipo_pago_id")
    @ManyToOne
    private TipoPago tipoPago;
    @JoinColumn(name = "venta_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "caja_id")
    @ManyToOne
    private Caja caja;
    @JoinColumn(name = "nota_credito_id")
    @ManyToOne
    private NotaCredito notaCredito;

    public Movimiento() {
    }

    /**
     * Fills only the scalar columns; fecha, comentario and every relation stay null, and fecha is
     * filled at insert by fechaPorOmision if still null.
     */
    public Movimiento(Long movId, BigDecimal total, String concepto, int tipo, int status) {
        this.movId = movId;
        this.total = total;
        this.concepto = concepto;
        this.tipo = tipo;
        this.status = status;
    }

    protected Object id() { return movId; }
    public Long getMovId() { return movId; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public BigDecimal getTotal() { return total; }
    public void setTotal(BigDecimal total) { this.total = total; }
    public String getComentario() { return comentario; }
    public void setComentario(String comentario) { this.comentario = comentario; }
    public int getTipo() { return tipo; }
    public void setTipo(int tipo) { this.tipo = tipo; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public TipoPago getTipoPago() { return tipoPago; }
    public void setTipoPago(TipoPago tipoPago) { this.tipoPago = tipoPago; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
    public Caja getCaja() { return caja; }
    public void setCaja(Caja caja) { this.caja = caja; }

    /** Un movimiento sin fecha toma la fecha y hora en que se guarda. */
    @PrePersist
    protected void fechaPorOmision() {
        // Only a null date is replaced, so a date set by the caller is kept; @PrePersist runs
        // before the first insert, not on later updates.
        if (fecha == null) {
            fecha = new Date();
        }
    }

    public NotaCredito getNotaCredito() { return notaCredito; }
    public void setNotaCredito(NotaCredito notaCredito) { this.notaCredito = notaCredito; }
}
