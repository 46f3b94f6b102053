package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Ticket: folio y cliente de una venta hecha como ticket. */
@Entity
@Table(name = "ticket")
public class Ticket extends Comprobante {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "tic_id")
    private Long ticId;
    /**
     * Inverse side: Venta owns ticket_id. Link it through Venta.setTicket.
     */
    @OneToOne(mappedBy = "ticket")
    private Venta venta;

    protected Object id() { return ticId; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
}
