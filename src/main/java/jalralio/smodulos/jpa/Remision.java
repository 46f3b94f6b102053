/*
 * Maps one remision row. The foreign key is Venta's remision_id, so setVenta here does not store
 * the link; set it on the Venta instead.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Remisión: folio y cliente de una venta hecha como remisión. */
@Entity
@Table(name = "remision")
public class Remision extends Comprobante {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "rem_id")
    private Long remId;
    @OneToOne(mappedBy = "remision")
    private Venta venta;

    protected Object id() { return remId; }
    public Long getRemId() { return remId; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
}
