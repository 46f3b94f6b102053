/*
 * JPA entity for table xml_cfdi that stores three large byte-array columns: the XML, the code
 * image and the cancellation acknowledgement. The database generates its key.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** XML timbrado de un CFDI, su código QR y el acuse de cancelación. */
@Entity
@Table(name = "xml_cfdi")
public class XmlCfdi extends Entidad {

    /**
     * Stays null until the entity is persisted and the identity column assigns it; there is no
     * setter.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "xml_id")
    private Long xmlId;
    @Lob
    @Column(name = "cfdi")
    private byte[] cfdi;
    @Lob
    @Column(name = "cbb")
    private byte[] cbb;
    @Lob
    @Column(name = "ack_can")
    private byte[] ackCan;

    /**
     * Returns xmlId as the generic key, so it is null before persisting.
     */
    protected Object id() { return xmlId; }
    public Long getXmlId() { return xmlId; }
    public byte[] getCfdi() { return cfdi; }
    public void setCfdi(byte[] cfdi) { this.cfdi = cfdi; }
    public byte[] getCbb() { return cbb; }
    public void setCbb(byte[] cbb) { this.cbb = cbb; }
    public byte[] getAckCan() { return ackCan; }
    public void setAckCan(byte[] ackCan) { this.ackCan = ackCan; }
}
