/*
 * Persists an invoice issued with a CBB. The shared invoice fields come from DocumentoFactura, and
 * the override sends its ventas through the facturacbb_venta join table. codigo links the Codigo
 * record that provides its serie and folio range.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Factura con código de barras bidimensional (CBB). */
@Entity
@Table(name = "facturacbb")
@AssociationOverride(name = "ventaList", joinTable = @JoinTable(name = "facturacbb_venta",
        joinColumns = @JoinColumn(name = "fcb_id"), inverseJoinColumns = @JoinColumn(name = "ven_id")))
public class Facturacbb extends DocumentoFactura {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "fcb_id")
    private Long fcbId;
    // An RFC stored on the invoice row itself, separate from the Empresa record.
    @Column(name = "rfc_e", length = 20)
    private String rfcE;
    // Many invoices can share one Codigo. No cascade, so the Codigo must already be persisted.
    @JoinColumn(name = "codigo_id")
    @ManyToOne
    private Codigo codigo;

    protected Object id() { return fcbId; }
    public Long getFcbId() { return fcbId; }
    public String getRfcE() { return rfcE; }
    public void setRfcE(String rfcE) { this.rfcE = rfcE; }
    public Codigo getCodigo() { return codigo; }
    public void setCodigo(Codigo codigo) { this.codigo = codigo; }
}
