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
 * Nota de venta: folio y cliente de una venta hecha como nota.
 */
@Entity
@Table(name = "nota")
public class Nota implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "not_id")
    private Long notId;
    @Column(name = "folio")
    private Long folio;
    @JoinColumn(name = "cliente_id", referencedColumnName = "cli_id")
    @ManyToOne
    private Cliente cliente;
    @OneToOne(mappedBy = "nota")
    private Venta venta;

    public Nota() {
    }

    public Nota(Long notId) {
        this.notId = notId;
    }

    public Long getNotId() {
        return notId;
    }

    public void setNotId(Long notId) {
        this.notId = notId;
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
        hash += (notId != null ? notId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Nota)) {
            return false;
        }
        Nota other = (Nota) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.notId != null && this.notId.equals(other.notId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Nota[ notId=" + notId + " ]";
    }

}
