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
 * XML timbrado de un CFDI, su código QR y el acuse de cancelación.
 */
@Entity
@Table(name = "xml_cfdi")
public class XmlCfdi implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "xml_id")
    private Long xmlId;
    /** XML del comprobante */
    @Lob
    @Column(name = "cfdi")
    private byte[] cfdi;
    /** Código QR (imagen PNG) */
    @Lob
    @Column(name = "cbb")
    private byte[] cbb;
    /** Acuse de cancelación (XML) */
    @Lob
    @Column(name = "ack_can")
    private byte[] ackCan;

    public XmlCfdi() {
    }

    public XmlCfdi(Long xmlId) {
        this.xmlId = xmlId;
    }

    public Long getXmlId() {
        return xmlId;
    }

    public void setXmlId(Long xmlId) {
        this.xmlId = xmlId;
    }

    public byte[] getCfdi() {
        return cfdi;
    }

    public void setCfdi(byte[] cfdi) {
        this.cfdi = cfdi;
    }

    public byte[] getCbb() {
        return cbb;
    }

    public void setCbb(byte[] cbb) {
        this.cbb = cbb;
    }

    public byte[] getAckCan() {
        return ackCan;
    }

    public void setAckCan(byte[] ackCan) {
        this.ackCan = ackCan;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (xmlId != null ? xmlId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof XmlCfdi)) {
            return false;
        }
        XmlCfdi other = (XmlCfdi) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.xmlId != null && this.xmlId.equals(other.xmlId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.XmlCfdi[ xmlId=" + xmlId + " ]";
    }

}
