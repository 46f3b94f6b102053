package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Código de barras bidimensional (CBB) autorizado para facturar: serie y rango de folios.
 */
@Entity
@Table(name = "codigo")
public class Codigo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "cod_id")
    private Long codId;
    @Column(name = "serie", length = 25)
    private String serie;
    @Column(name = "folio_inicial")
    private Long folioInicial;
    @Column(name = "folio_final")
    private Long folioFinal;
    @Column(name = "numero_aprobacion", length = 50)
    private String numeroAprobacion;
    @Column(name = "fecha_aprobacion")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaAprobacion;
    /** Imagen del código */
    @Lob
    @Column(name = "cbb")
    private byte[] cbb;

    public Codigo() {
    }

    public Codigo(Long codId) {
        this.codId = codId;
    }

    public Long getCodId() {
        return codId;
    }

    public void setCodId(Long codId) {
        this.codId = codId;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Long getFolioInicial() {
        return folioInicial;
    }

    public void setFolioInicial(Long folioInicial) {
        this.folioInicial = folioInicial;
    }

    public Long getFolioFinal() {
        return folioFinal;
    }

    public void setFolioFinal(Long folioFinal) {
        this.folioFinal = folioFinal;
    }

    public String getNumeroAprobacion() {
        return numeroAprobacion;
    }

    public void setNumeroAprobacion(String numeroAprobacion) {
        this.numeroAprobacion = numeroAprobacion;
    }

    public Date getFechaAprobacion() {
        return fechaAprobacion;
    }

    public void setFechaAprobacion(Date fechaAprobacion) {
        this.fechaAprobacion = fechaAprobacion;
    }

    public byte[] getCbb() {
        return cbb;
    }

    public void setCbb(byte[] cbb) {
        this.cbb = cbb;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (codId != null ? codId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Codigo)) {
            return false;
        }
        Codigo other = (Codigo) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.codId != null && this.codId.equals(other.codId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Codigo[ codId=" + codId + " ]";
    }

}
