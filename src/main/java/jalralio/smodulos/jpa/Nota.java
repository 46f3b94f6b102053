package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Nota de venta: folio y cliente de una venta hecha como nota. */
@Entity
@Table(name = "nota")
public class Nota extends Comprobante {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "not_id")
    private Long notId;
    /**
     * Inverse side: Venta owns nota_id. Setting venta here alone never writes the link, so
     * Venta.setNota must also be called.
     */
    @OneToOne(mappedBy = "nota")
    private Venta venta;

    protected Object id() { return notId; }
    public Long getNotId() { return notId; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
}
