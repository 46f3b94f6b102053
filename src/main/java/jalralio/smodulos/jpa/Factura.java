package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Factura impresa. Se hace a partir de una o varias ventas. */
@Entity
@Table(name = "factura")
@AssociationOverride(name = "ventaList", joinTable = @JoinTable(name = "factura_venta",
        joinColumns = @JoinColumn(name = "fac_id"), inverseJoinColumns = @JoinColumn(name = "ven_id")))
public class Factura extends DocumentoFactura {

    // fac_id is also the join column that names this invoice in factura_venta.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "fac_id")
    private Long facId;

    protected Object id() { return facId; }
    public Long getFacId() { return facId; }
}
