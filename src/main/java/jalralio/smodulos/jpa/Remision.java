package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * Remisión: folio y cliente de una venta hecha como remisión.
 */
@Entity
@Table(name = "remision")
public class Remision implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "rem_id")
    private Long remId;
    @Column(name = "folio")
    private Long folio;
    @JoinColumn(name = "cliente_id", referencedColumnName = "cli_id")
    @ManyToOne
    private Cliente cliente;
    @OneToOne(mappedBy = "remision")
    private Venta venta;

    public Remision() {
    }

    public Remision(Long remId) {
        this.remId = remId;
    }

    public Long getRemId() {
        return remId;
    }

    public void setRemId(Long remId) {
        this.remId = remId;
    }

    public Long getFolio() {
        return folio;
    }

    public void setFolio(Long folio) {
        this.folio = folio;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (remId != null ? remId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Remision)) {
            return false;
        }
        Remision other = (Remision) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.remId != null && this.remId.equals(other.remId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Remision[ remId=" + remId + " ]";
    }

}
