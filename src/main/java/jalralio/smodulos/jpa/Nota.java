package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Nota de venta: folio y cliente de una venta hecha como nota. */
@Entity
@Table(name = "nota")
public class Nota extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "not_id")
    private Long notId;
    @Column(name = "folio")
    private Long folio;
    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;
    @OneToOne(mappedBy = "nota")
    private Venta venta;

    protected Object id() { return notId; }
    public Long getNotId() { return notId; }
    public void setNotId(Long notId) { this.notId = notId; }
    public Long getFolio() { return folio; }
    public void setFolio(Long folio) { this.folio = folio; }
    public Cliente getCliente() { return cliente; }
    public void setCliente(Cliente cliente) { this.cliente = cliente; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
}
