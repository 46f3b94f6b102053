package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.*;
import javax.persistence.*;

/** Venta: ticket, nota de venta o remisión (o venta hecha directamente como factura, sin ninguno de los tres). */
@Entity
@Table(name = "venta")
public class Venta extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ven_id")
    private Long venId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    @Column(name = "mon_total", precision = 20, scale = 6)
    private BigDecimal monTotal;
    @Column(name = "mon_tipo_cambio", precision = 20, scale = 6)
    private BigDecimal monTipoCambio;
    @Column(name = "cambio", precision = 20, scale = 6)
    private BigDecimal cambio;
    @Column(name = "status", nullable = false)
    private int status;
    @Column(name = "decimales", nullable = false)
    private int decimales;
    @Column(name = "por_periodo", nullable = false)
    private Boolean porPeriodo = Boolean.FALSE;
    @Column(name = "comentario", length = 500)
    private String comentario;
    @JoinColumn(name = "moneda_id")
    @ManyToOne
    private Moneda moneda;
    @JoinColumn(name = "usuario_id")
    @ManyToOne
    private Usuario usuario;
    @JoinColumn(name = "vendedor_id")
    @ManyToOne
    private Vendedor vendedor;
    @JoinColumn(name = "caja_id")
    @ManyToOne
    private Caja caja;
    @JoinColumn(name = "ticket_id")
    @OneToOne(cascade = CascadeType.PERSIST)
    private Ticket ticket;
    @JoinColumn(name = "nota_id")
    @OneToOne(cascade = CascadeType.PERSIST)
    private Nota nota;
    @JoinColumn(name = "remision_id")
    @OneToOne(cascade = CascadeType.PERSIST)
    private Remision remision;
    @OneToMany(mappedBy = "venta", cascade = CascadeType.PERSIST)
    private List<DetalleV> detalleVList = new ArrayList<>();
    @OneToMany(mappedBy = "venta", cascade = CascadeType.PERSIST)
    private List<VentaTipoPago> ventaTipoPagoList = new ArrayList<>();
    @OneToMany(mappedBy = "venta")
    private List<CreditoCliente> creditoClienteList = new ArrayList<>();
    @OneToMany(mappedBy = "venta")
    private List<MovimientoMon> movimientoMonList = new ArrayList<>();
    @ManyToMany(mappedBy = "ventaList")
    private List<Factura> facturaList = new ArrayList<>();
    @ManyToMany(mappedBy = "ventaList")
    private List<Facturacbb> facturacbbList = new ArrayList<>();
    @ManyToMany(mappedBy = "ventaList")
    private List<Facturacfdi> facturacfdiList = new ArrayList<>();

    protected Object id() { return venId; }
    public Long getVenId() { return venId; }
    public void setVenId(Long venId) { this.venId = venId; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public BigDecimal getTotal() { return total; }
    public void setTotal(BigDecimal total) { this.total = total; }
    public BigDecimal getMonTotal() { return monTotal; }
    public void setMonTotal(BigDecimal monTotal) { this.monTotal = monTotal; }
    public BigDecimal getMonTipoCambio() { return monTipoCambio; }
    public void setMonTipoCambio(BigDecimal monTipoCambio) { this.monTipoCambio = monTipoCambio; }
    public BigDecimal getCambio() { return cambio; }
    public void setCambio(BigDecimal cambio) { this.cambio = cambio; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getDecimales() { return decimales; }
    public void setDecimales(int decimales) { this.decimales = decimales; }
    public Boolean getPorPeriodo() { return porPeriodo; }
    public void setPorPeriodo(Boolean porPeriodo) { this.porPeriodo = porPeriodo; }
    public String getComentario() { return comentario; }
    public void setComentario(String comentario) { this.comentario = comentario; }
    public Moneda getMoneda() { return moneda; }
    public void setMoneda(Moneda moneda) { this.moneda = moneda; }
    public Usuario getUsuario() { return usuario; }
    public void setUsuario(Usuario usuario) { this.usuario = usuario; }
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
    public void setDetalleVList(List<DetalleV> detalleVList) { this.detalleVList = detalleVList; }
    public List<VentaTipoPago> getVentaTipoPagoList() { return ventaTipoPagoList; }
    public void setVentaTipoPagoList(List<VentaTipoPago> ventaTipoPagoList) { this.ventaTipoPagoList = ventaTipoPagoList; }
    public List<CreditoCliente> getCreditoClienteList() { return creditoClienteList; }
    public void setCreditoClienteList(List<CreditoCliente> creditoClienteList) { this.creditoClienteList = creditoClienteList; }
    public List<MovimientoMon> getMovimientoMonList() { return movimientoMonList; }
    public void setMovimientoMonList(List<MovimientoMon> movimientoMonList) { this.movimientoMonList = movimientoMonList; }
    public List<Factura> getFacturaList() { return facturaList; }
    public void setFacturaList(List<Factura> facturaList) { this.facturaList = facturaList; }
    public List<Facturacbb> getFacturacbbList() { return facturacbbList; }
    public void setFacturacbbList(List<Facturacbb> facturacbbList) { this.facturacbbList = facturacbbList; }
    public List<Facturacfdi> getFacturacfdiList() { return facturacfdiList; }
    public void setFacturacfdiList(List<Facturacfdi> facturacfdiList) { this.facturacfdiList = facturacfdiList; }
}
