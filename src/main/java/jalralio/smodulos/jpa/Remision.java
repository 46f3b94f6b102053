package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Remisión: folio y cliente de una venta hecha como remisión. */
@Entity
@Table(name = "remision")
public class Remision extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "rem_id")
    private Long remId;
    @Column(name = "folio")
    private Long folio;
    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;
    @OneToOne(mappedBy = "remision")
    private Venta venta;

    protected Object id() { return remId; }
    public Long getRemId() { return remId; }
    public void setRemId(Long remId) { this.remId = remId; }
    public Long getFolio() { return folio; }
    public void setFolio(Long folio) { this.folio = folio; }
    public Cliente getCliente() { return cliente; }
    public void setCliente(Cliente cliente) { this.cliente = cliente; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
}
