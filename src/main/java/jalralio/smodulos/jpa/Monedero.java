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
import javax.persistence.Table;

/**
 * Monedero electrónico de un cliente. El saldo se guarda cifrado (jasypt, clave = id del cliente).
 */
@Entity
@Table(name = "monedero")
public class Monedero implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "mon_id")
    private Long monId;
    /** Saldo cifrado */
    @Column(name = "saldo", length = 250)
    private String saldo;
    @JoinColumn(name = "cliente_id", referencedColumnName = "cli_id")
    @ManyToOne
    private Cliente cliente;

    public Monedero() {
    }

    public Monedero(Long monId) {
        this.monId = monId;
    }

    public Long getMonId() {
        return monId;
    }

    public void setMonId(Long monId) {
        this.monId = monId;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (monId != null ? monId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Monedero)) {
            return false;
        }
        Monedero other = (Monedero) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.monId != null && this.monId.equals(other.monId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Monedero[ monId=" + monId + " ]";
    }

}
