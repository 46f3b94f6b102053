package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Formato de impresión (diseño) de un documento en hoja.
 */
@Entity
@Table(name = "formato")
public class Formato implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "for_id")
    private Long forId;
    @Column(name = "nombre", length = 100)
    private String nombre;
    /** Documento al que aplica */
    @Column(name = "documento", length = 60)
    private String documento;
    /** Diseño del formato */
    @Lob
    @Column(name = "diseno")
    private byte[] diseno;

    public Formato() {
    }

    public Formato(Long forId) {
        this.forId = forId;
    }

    public Long getForId() {
        return forId;
    }

    public void setForId(Long forId) {
        this.forId = forId;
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

    public byte[] getDiseno() {
        return diseno;
    }

    public void setDiseno(byte[] diseno) {
        this.diseno = diseno;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (forId != null ? forId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Formato)) {
            return false;
        }
        Formato other = (Formato) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.forId != null && this.forId.equals(other.forId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Formato[ forId=" + forId + " ]";
    }

}
