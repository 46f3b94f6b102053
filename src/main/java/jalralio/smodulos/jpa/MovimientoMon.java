/*
 * Maps one row of movimiento_mon, a wallet movement tied to its monedero and optionally to the
 * sale that produced it. Saldo, monedas and puntos are held as Strings of up to 250 characters, so
 * this entity only carries the stored text and any conversion to numbers happens in the calling
 * code. Unlike Movimiento, it has no @PrePersist hook, so fecha stays null unless the caller or
 * the full constructor sets it.
 */
package jalralio.smodulos.jpa;

import java.util.Date;
import javax.persistence.*;

/** Movimiento del monedero electrónico. Saldo, monedas y puntos se guardan cifrados. */
@Entity
@Table(name = "movimiento_mon")
public class MovimientoMon extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "mmo_id")
    private Long mmoId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @Column(name = "saldo", length = 250)
    private String saldo;
    @Column(name = "monedas", length = 250)
    private String monedas;
    @Column(name = "puntos", length = 250)
    private String puntos;
    @Column(name = "comentario", length = 500)
    private String comentario;
    /**
     * tipo and status are primitive ints on non-null columns, so a movement built with the
     * no-argument constructor persists both as 0 instead of failing the constraint.
     */
    @Column(name = "tipo", nullable = false)
    private int tipo;
    @Column(name = "status", nullable = false)
    private int status;
    /**
     * This field is the owning side of Venta's movimientoMonList, so setting it, not adding to
     * that list, is what writes venta_id.
     */
    @JoinColumn(name = "venta_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "monedero_id")
    @ManyToOne
    private Monedero monedero;

    public MovimientoMon() {
    }

    /**
     * Takes every scalar column including fecha, but neither relation; setMonedero and setVenta
     * must still be called to fill monedero_id and venta_id.
     */
    public MovimientoMon(Long mmoId, Date fecha, String saldo, String monedas, String puntos, String comentario, int tipo, int status) {
        this.mmoId = mmoId;
        this.fecha = fecha;
        this.saldo = saldo;
        this.monedas = monedas;
        this.puntos = puntos;
        this.comentario = comentario;
        this.tipo = tipo;
        this.status = status;
    }

    protected Object id() { return mmoId; }
    public Long getMmoId() { return mmoId; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public String getSaldo() { return saldo; }
    public void setSaldo(String saldo) { this.saldo = saldo; }
    public String getMonedas() { return monedas; }
    public void setMonedas(String monedas) { this.monedas = monedas; }
    public String getPuntos() { return puntos; }
    public void setPuntos(String puntos) { this.puntos = puntos; }
    public String getComentario() { return comentario; }
    public void setComentario(String comentario) { this.comentario = comentario; }
    public int getTipo() { return tipo; }
    public void setTipo(int tipo) { this.tipo = tipo; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
    public Monedero getMonedero() { return monedero; }
    public void setMonedero(Monedero monedero) { this.monedero = monedero; }
}
