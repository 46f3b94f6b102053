package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Ticket: folio y cliente de una venta hecha como ticket. */
@Entity
@Table(name = "ticket")
public class Ticket extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "tic_id")
    private Long ticId;
    @Column(name = "folio")
    private Long folio;
    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;
    @OneToOne(mappedBy = "ticket")
    private Venta venta;

    protected Object id() { return ticId; }
    public Long getTicId() { return ticId; }
    public void setTicId(Long ticId) { this.ticId = ticId; }
    public Long getFolio() { return folio; }
    public void setFolio(Long folio) { this.folio = folio; }
    public Cliente getCliente() { return cliente; }
    public void setCliente(Cliente cliente) { this.cliente = cliente; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
}
