package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Proveedor de recargas y pago de servicios (RPM): dirección y tiempo de espera.
 */
@Entity
@Table(name = "rpm")
public class Rpm implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "rpm_id")
    private Long rpmId;
    @Column(name = "nombre", length = 100)
    private String nombre;
    @Column(name = "url", length = 250)
    private String url;
    /** Tiempo de espera en segundos */
    @Basic(optional = false)
    @Column(name = "timeout", nullable = false)
    private int timeout;

    public Rpm() {
    }

    public Rpm(Long rpmId) {
        this.rpmId = rpmId;
    }

    public Long getRpmId() {
        return rpmId;
    }

    public void setRpmId(Long rpmId) {
        this.rpmId = rpmId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (rpmId != null ? rpmId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Rpm)) {
            return false;
        }
        Rpm other = (Rpm) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.rpmId != null && this.rpmId.equals(other.rpmId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Rpm[ rpmId=" + rpmId + " ]";
    }

}
