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
 * Formato de impresión de un ticket (texto con campos).
 */
@Entity
@Table(name = "formato_ticket")
public class FormatoTicket implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "fti_id")
    private Long ftiId;
    @Column(name = "nombre", length = 100)
    private String nombre;
    /** Documento al que aplica */
    @Column(name = "documento", length = 60)
    private String documento;
    /** Plantilla de texto */
    @Column(name = "formato", length = 4000)
    private String formato;

    public FormatoTicket() {
    }

    public FormatoTicket(Long ftiId) {
        this.ftiId = ftiId;
    }

    public Long getFtiId() {
        return ftiId;
    }

    public void setFtiId(Long ftiId) {
        this.ftiId = ftiId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (ftiId != null ? ftiId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FormatoTicket)) {
            return false;
        }
        FormatoTicket other = (FormatoTicket) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.ftiId != null && this.ftiId.equals(other.ftiId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.FormatoTicket[ ftiId=" + ftiId + " ]";
    }

}
