package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Caja registradora a la que se cargan los movimientos de dinero.
 */
@Entity
@Table(name = "caja")
public class Caja implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "caj_id")
    private Long cajId;
    @Column(name = "nombre", length = 100)
    private String nombre;
    /** Dinero en la caja */
    @Column(name = "saldo", precision = 20, scale = 6)
    private BigDecimal saldo;
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;

    public Caja() {
    }

    public Caja(Long cajId) {
        this.cajId = cajId;
    }

    public Long getCajId() {
        return cajId;
    }

    public void setCajId(Long cajId) {
        this.cajId = cajId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (cajId != null ? cajId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Caja)) {
            return false;
        }
        Caja other = (Caja) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.cajId != null && this.cajId.equals(other.cajId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Caja[ cajId=" + cajId + " ]";
    }

}
