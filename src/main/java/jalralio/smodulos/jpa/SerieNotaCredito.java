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
 * Serie de las notas de crédito CFDI.
 */
@Entity
@Table(name = "serie_nota_credito")
public class SerieNotaCredito implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "snc_id")
    private Long sncId;
    @Column(name = "serie", length = 25)
    private String serie;
    /** Último folio usado */
    @Column(name = "folio")
    private Long folio;

    public SerieNotaCredito() {
    }

    public SerieNotaCredito(Long sncId) {
        this.sncId = sncId;
    }

    public Long getSncId() {
        return sncId;
    }

    public void setSncId(Long sncId) {
        this.sncId = sncId;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Long getFolio() {
        return folio;
    }

    public void setFolio(Long folio) {
        this.folio = folio;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sncId != null ? sncId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SerieNotaCredito)) {
            return false;
        }
        SerieNotaCredito other = (SerieNotaCredito) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.sncId != null && this.sncId.equals(other.sncId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.SerieNotaCredito[ sncId=" + sncId + " ]";
    }

}
