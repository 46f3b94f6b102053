package jalralio.smodulos.jpa;

import java.util.*;
import javax.persistence.*;

/** Columnas comunes de las facturas: folio, cliente y las ventas facturadas (cada clase nombra su tabla de unión). */
@MappedSuperclass
public abstract class DocumentoFactura extends DocumentoVenta {

    @Column(name = "folio")
    private Long folio;
    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;
    @ManyToMany
    private List<Venta> ventaList = new ArrayList<>();

    public Long getFolio() { return folio; }
    public void setFolio(Long folio) { this.folio = folio; }
    public Cliente getCliente() { return cliente; }
    public void setCliente(Cliente cliente) { this.cliente = cliente; }
    public List<Venta> getVentaList() { return ventaList; }
}
