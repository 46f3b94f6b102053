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
 * Forma de pago: 1 Efectivo, 2 Cheque, 4 Transferencia, 5 Vales, 6 Tarjeta.
 */
@Entity
@Table(name = "tipo_pago")
public class TipoPago implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "tpa_id")
    private Long tpaId;
    @Column(name = "nombre", length = 60)
    private String nombre;

    public TipoPago() {
    }

    public TipoPago(Long tpaId) {
        this.tpaId = tpaId;
    }

    public Long getTpaId() {
        return tpaId;
    }

    public void setTpaId(Long tpaId) {
        this.tpaId = tpaId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (tpaId != null ? tpaId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TipoPago)) {
            return false;
        }
        TipoPago other = (TipoPago) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.tpaId != null && this.tpaId.equals(other.tpaId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.TipoPago[ tpaId=" + tpaId + " ]";
    }

}
