/*
 * Persists a stamped electronic invoice. It adds serie, an RFC, the uuid and the XML document to
 * the invoice fields from DocumentoFactura, and is joined to its ventas through facturacfdi_venta.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Factura electrónica (CFDI) timbrada. */
@Entity
@Table(name = "facturacfdi")
@AssociationOverride(name = "ventaList", joinTable = @JoinTable(name = "facturacfdi_venta",
        joinColumns = @JoinColumn(name = "fcf_id"), inverseJoinColumns = @JoinColumn(name = "ven_id")))
public class Facturacfdi extends DocumentoFactura {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "fcf_id")
    private Long fcfId;
    @Column(name = "serie", length = 25)
    private String serie;
    @Column(name = "rfc_e", length = 20)
    private String rfcE;
    // Length 40 leaves room for a UUID in its usual 36-character text form.
    @Column(name = "uuid", length = 40)
    private String uuid;
    // Persisting the invoice also persists a new XmlCfdi through this cascade. Merge and remove do
    // not cascade.
    @JoinColumn(name = "xml_cfdi_id")
    @OneToOne(cascade = CascadeType.PERSIST)
    private XmlCfdi xmlCfdi;

    protected Object id() { return fcfId; }
    public Long getFcfId() { return fcfId; }
    public String getSerie() { return serie; }
    public void setSerie(String serie) { this.serie = serie; }
    public String getRfcE() { return rfcE; }
    public void setRfcE(String rfcE) { this.rfcE = rfcE; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public XmlCfdi getXmlCfdi() { return xmlCfdi; }
    public void setXmlCfdi(XmlCfdi xmlCfdi) { this.xmlCfdi = xmlCfdi; }

    /** Serie y folio juntos, por ejemplo "A15" (solo el folio si no hay serie). */
    public String getSerieFolio() {
        // Null parts become empty strings. For example, serie "A" with folio null gives "A", and
        // both null give "".
        return (serie == null ? "" : serie) + (getFolio() == null ? "" : getFolio().toString());
    }
}
