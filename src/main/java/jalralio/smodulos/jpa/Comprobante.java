package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Columnas comunes del ticket, la nota de venta y la remisión: folio y cliente de la venta. */
@MappedSuperclass
public abstract class Comprobante extends Entidad {

    /**
     * Each subclass table gets its own folio and cliente_id columns.
     */
    @Column(name = "folio")
    private Long folio;
    /**
     * Many vouchers may point to one client.
     */
    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;

    public Long getFolio() { return folio; }
    public void setFolio(Long folio) { this.folio = folio; }
    public Cliente getCliente() { return cliente; }
    public void setCliente(Cliente cliente) { this.cliente = cliente; }
}
