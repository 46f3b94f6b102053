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
 * Certificado de sello digital con que se firman y cancelan los CFDI.
 */
@Entity
@Table(name = "sello_digital")
public class SelloDigital implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "sdi_id")
    private Long sdiId;
    @Column(name = "no_certificado", length = 30)
    private String noCertificado;
    /** Archivo .cer */
    @Lob
    @Column(name = "certificado")
    private byte[] certificado;
    /** Archivo .key */
    @Lob
    @Column(name = "llave")
    private byte[] llave;
    /** Contraseña de la llave, cifrada */
    @Column(name = "password", length = 250)
    private String password;
    @Column(name = "vigencia")
    @Temporal(TemporalType.TIMESTAMP)
    private Date vigencia;
    @Basic(optional = false)
    @Column(name = "seleccionado", nullable = false)
    private Boolean seleccionado = Boolean.FALSE;

    public SelloDigital() {
    }

    public SelloDigital(Long sdiId) {
        this.sdiId = sdiId;
    }

    public Long getSdiId() {
        return sdiId;
    }

    public void setSdiId(Long sdiId) {
        this.sdiId = sdiId;
    }

    public String getNoCertificado() {
        return noCertificado;
    }

    public void setNoCertificado(String noCertificado) {
        this.noCertificado = noCertificado;
    }

    public byte[] getCertificado() {
        return certificado;
    }

    public void setCertificado(byte[] certificado) {
        this.certificado = certificado;
    }

    public byte[] getLlave() {
        return llave;
    }

    public void setLlave(byte[] llave) {
        this.llave = llave;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Date getVigencia() {
        return vigencia;
    }

    public void setVigencia(Date vigencia) {
        this.vigencia = vigencia;
    }

    public Boolean getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(Boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sdiId != null ? sdiId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SelloDigital)) {
            return false;
        }
        SelloDigital other = (SelloDigital) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.sdiId != null && this.sdiId.equals(other.sdiId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.SelloDigital[ sdiId=" + sdiId + " ]";
    }

}
