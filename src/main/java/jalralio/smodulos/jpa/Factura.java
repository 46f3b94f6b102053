package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.*;
import javax.persistence.*;

/** Factura impresa. Se hace a partir de una o varias ventas. */
@Entity
@Table(name = "factura")
public class Factura extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "fac_id")
    private Long facId;
    @Column(name = "folio")
    private Long folio;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    @Column(name = "mon_total", precision = 20, scale = 6)
    private BigDecimal monTotal;
    @Column(name = "mon_tipo_cambio", precision = 20, scale = 6)
    private BigDecimal monTipoCambio;
    @Column(name = "status", nullable = false)
    private int status;
    @Column(name = "decimales", nullable = false)
    private int decimales;
    @Column(name = "por_periodo", nullable = false)
    private Boolean porPeriodo = Boolean.FALSE;
    @Column(name = "comentario", length = 500)
    private String comentario;
    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;
    @JoinColumn(name = "moneda_id")
    @ManyToOne
    private Moneda moneda;
    @JoinColumn(name = "usuario_id")
    @ManyToOne
    private Usuario usuario;
    @JoinTable(name = "factura_venta", joinColumns = {
        @JoinColumn(name = "fac_id")}, inverseJoinColumns = {
        @JoinColumn(name = "ven_id")})
    @ManyToMany
    private List<Venta> ventaList = new ArrayList<>();

    protected Object id() { return facId; }
    public Long getFacId() { return facId; }
    public void setFacId(Long facId) { this.facId = facId; }
    public Long getFolio() { return folio; }
    public void setFolio(Long folio) { this.folio = folio; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public BigDecimal getTotal() { return total; }
    public void setTotal(BigDecimal total) { this.total = total; }
    public BigDecimal getMonTotal() { return monTotal; }
    public void setMonTotal(BigDecimal monTotal) { this.monTotal = monTotal; }
    public BigDecimal getMonTipoCambio() { return monTipoCambio; }
    public void setMonTipoCambio(BigDecimal monTipoCambio) { this.monTipoCambio = monTipoCambio; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getDecimales() { return decimales; }
    public void setDecimales(int decimales) { this.decimales = decimales; }
    public Boolean getPorPeriodo() { return porPeriodo; }
    public void setPorPeriodo(Boolean porPeriodo) { this.porPeriodo = porPeriodo; }
    public String getComentario() { return comentario; }
    public void setComentario(String comentario) { this.comentario = comentario; }
    public Cliente getCliente() { return cliente; }
    public void setCliente(Cliente cliente) { this.cliente = cliente; }
    public Moneda getMoneda() { return moneda; }
    public void setMoneda(Moneda moneda) { this.moneda = moneda; }
    public Usuario getUsuario() { return usuario; }
    public void setUsuario(Usuario usuario) { this.usuario = usuario; }
    public List<Venta> getVentaList() { return ventaList; }
    public void setVentaList(List<Venta> ventaList) { this.ventaList = ventaList; }
}
