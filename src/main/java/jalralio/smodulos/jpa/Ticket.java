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
 * Ticket: folio y cliente de una venta hecha como ticket.
 */
@Entity
@Table(name = "ticket")
public class Ticket implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "tic_id")
    private Long ticId;
    @Column(name = "folio")
    private Long folio;
    @JoinColumn(name = "cliente_id", referencedColumnName = "cli_id")
    @ManyToOne
    private Cliente cliente;
    @OneToOne(mappedBy = "ticket")
    private Venta venta;

    public Ticket() {
    }

    public Ticket(Long ticId) {
        this.ticId = ticId;
    }

    public Long getTicId() {
        return ticId;
    }

    public void setTicId(Long ticId) {
        this.ticId = ticId;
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
        hash += (ticId != null ? ticId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Ticket)) {
            return false;
        }
        Ticket other = (Ticket) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.ticId != null && this.ticId.equals(other.ticId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Ticket[ ticId=" + ticId + " ]";
    }

}
