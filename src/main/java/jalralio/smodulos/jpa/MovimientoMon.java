package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Movimiento del monedero electrónico. Saldo, monedas y puntos se guardan cifrados.
 */
@Entity
@Table(name = "movimiento_mon")
public class MovimientoMon implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "mmo_id")
    private Long mmoId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /** Saldo resultante, cifrado */
    @Column(name = "saldo", length = 250)
    private String saldo;
    /** Monedas del movimiento, cifradas */
    @Column(name = "monedas", length = 250)
    private String monedas;
    /** Puntos del movimiento, cifrados */
    @Column(name = "puntos", length = 250)
    private String puntos;
    @Column(name = "comentario", length = 500)
    private String comentario;
    /** 0 = abono, 1 = cargo */
    @Basic(optional = false)
    @Column(name = "tipo", nullable = false)
    private int tipo;
    /** -1 = cancelado */
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    @JoinColumn(name = "venta_id", referencedColumnName = "ven_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "monedero_id", referencedColumnName = "mon_id")
    @ManyToOne
    private Monedero monedero;

    public MovimientoMon() {
    }

    public MovimientoMon(Long mmoId) {
        this.mmoId = mmoId;
    }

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

    public Long getMmoId() {
        return mmoId;
    }

    public void setMmoId(Long mmoId) {
        this.mmoId = mmoId;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getMonedas() {
        return monedas;
    }

    public void setMonedas(String monedas) {
        this.monedas = monedas;
    }

    public String getPuntos() {
        return puntos;
    }

    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    public Monedero getMonedero() {
        return monedero;
    }

    public void setMonedero(Monedero monedero) {
        this.monedero = monedero;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (mmoId != null ? mmoId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MovimientoMon)) {
            return false;
        }
        MovimientoMon other = (MovimientoMon) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.mmoId != null && this.mmoId.equals(other.mmoId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.MovimientoMon[ mmoId=" + mmoId + " ]";
    }

}
