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
 * Vendedor al que se atribuye una venta.
 */
@Entity
@Table(name = "vendedor")
public class Vendedor implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "vnd_id")
    private Long vndId;
    @Column(name = "alias", length = 60)
    private String alias;
    @Column(name = "nombre", length = 150)
    private String nombre;
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;

    public Vendedor() {
    }

    public Vendedor(Long vndId) {
        this.vndId = vndId;
    }

    public Long getVndId() {
        return vndId;
    }

    public void setVndId(Long vndId) {
        this.vndId = vndId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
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
        hash += (vndId != null ? vndId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Vendedor)) {
            return false;
        }
        Vendedor other = (Vendedor) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.vndId != null && this.vndId.equals(other.vndId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Vendedor[ vndId=" + vndId + " ]";
    }

}
