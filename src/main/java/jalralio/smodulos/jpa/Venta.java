/*
 * Maps one sale and ties together everything recorded against it: its lines and payment splits,
 * the caja and vendedor, credit and wallet movements, and any invoices that include it. The sale
 * owns the foreign keys to its ticket, nota or remision. Persisting a new sale also inserts
 * whichever of these, and of its lines and payment parts, are attached. Every list is the inverse
 * side of a mapping owned elsewhere, so the child or invoice must itself be linked to the sale for
 * the row to be written.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.*;
import javax.persistence.*;

/** Venta: ticket, nota de venta o remisión (o venta hecha directamente como factura, sin ninguno de los tres). */
@Entity
@Table(name = "venta")
public class Venta extends DocumentoVenta {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ven_id")
    private Long venId;
    @Column(name = "cambio", precision = 20, scale = 6)
    private BigDecimal cambio;
    @JoinColumn(name = "vendedor_id")
    @ManyToOne
    private Vendedor vendedor;
    @JoinColumn(name = "caja_id")
    @ManyToOne
    private Caja caja;
    /**
     * Only PERSIST cascades here, so a new Ticket, Nota or Remision is inserted with the sale, but
     * later merges or removals are not propagated.
     */
    @JoinColumn(name = "ticket_id")
    @OneToOne(cascade = CascadeType.PERSIST)
    private Ticket ticket;
    @JoinColumn(name = "nota_id")
    @OneToOne(cascade = CascadeType.PERSIST)
    private Nota nota;
    @JoinColumn(name = "remision_id")
    @OneToOne(cascade = CascadeType.PERSIST)
    private Remision remision;
    /**
     * Lines and payment parts are inserted with a new sale, but each DetalleV or VentaTipoPago
     * must also have its venta set, since that side writes venta_id.
     */
    @OneToMany(mappedBy = "venta", cascade = CascadeType.PERSIST)
    private List<DetalleV> detalleVList = new ArrayList<>();
    @OneToMany(mappedBy = "venta", cascade = CascadeType.PERSIST)
    private List<VentaTipoPago> ventaTipoPagoList = new ArrayList<>();
    /**
     * No cascade: credit and wallet movements must be persisted on their own, and this list shows
     * them only after a reload or if the caller adds them here too.
     */
    @OneToMany(mappedBy = "venta")
    private List<CreditoCliente> creditoClienteList = new ArrayList<>();
    @OneToMany(mappedBy = "venta")
    private List<MovimientoMon> movimientoMonList = new ArrayList<>();
    /**
     * Each of the three invoice kinds owns its own ventaList join, so attaching a sale to an
     * invoice means adding the sale to that invoice's ventaList.
     */
    @ManyToMany(mappedBy = "ventaList")
    private List<Factura> facturaList = new ArrayList<>();
    @ManyToMany(mappedBy = "ventaList")
    private List<Facturacbb> facturacbbList = new ArrayList<>();
    @ManyToMany(mappedBy = "ventaList")
    private List<Facturacfdi> facturacfdiList = new ArrayList<>();

    protected Object id() { return venId; }
    public Long getVenId() { return venId; }
    public BigDecimal getCambio() { return cambio; }
    public void setCambio(BigDecimal cambio) { this.cambio = cambio; }
    public Vendedor getVendedor() { return vendedor; }
    public void setVendedor(Vendedor vendedor) { this.vendedor = vendedor; }
    public Caja getCaja() { return caja; }
    public void setCaja(Caja caja) { this.caja = caja; }
    public Ticket getTicket() { return ticket; }
    public void setTicket(Ticket ticket) { this.ticket = ticket; }
    public Nota getNota() { return nota; }
    public void setNota(Nota nota) { this.nota = nota; }
    public Remision getRemision() { return remision; }
    public void setRemision(Remision remision) { this.remision = remision; }
    public List<DetalleV> getDetalleVList() { return detalleVList; }
    public List<VentaTipoPago> getVentaTipoPagoList() { return ventaTipoPagoList; }
    public List<CreditoCliente> getCreditoClienteList() { return creditoClienteList; }
    public List<MovimientoMon> getMovimientoMonList() { return movimientoMonList; }
    public List<Factura> getFacturaList() { return facturaList; }
    public List<Facturacbb> getFacturacbbList() { return facturacbbList; }
    public List<Facturacfdi> getFacturacfdiList() { return facturacfdiList; }
}
