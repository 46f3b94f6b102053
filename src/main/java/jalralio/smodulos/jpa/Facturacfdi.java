package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.*;
import javax.persistence.*;

/** Factura electrónica (CFDI) timbrada. */
@Entity
@Table(name = "facturacfdi")
public class Facturacfdi extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "fcf_id")
    private Long fcfId;
    @Column(name = "serie", length = 25)
    private String serie;
    @Column(name = "folio")
    private Long folio;
    @Column(name = "rfc_e", length = 20)
    private String rfcE;
    @Column(name = "uuid", length = 40)
    private String uuid;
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
    @JoinColumn(name = "xml_cfdi_id")
    @OneToOne(cascade = CascadeType.PERSIST)
    private XmlCfdi xmlCfdi;
    @JoinTable(name = "facturacfdi_venta", joinColumns = {
        @JoinColumn(name = "fcf_id")}, inverseJoinColumns = {
        @JoinColumn(name = "ven_id")})
    @ManyToMany
    private List<Venta> ventaList = new ArrayList<>();

    protected Object id() { return fcfId; }
    public Long getFcfId() { return fcfId; }
    public void setFcfId(Long fcfId) { this.fcfId = fcfId; }
    public String getSerie() { return serie; }
    public void setSerie(String serie) { this.serie = serie; }
    public Long getFolio() { return folio; }
    public void setFolio(Long folio) { this.folio = folio; }
    public String getRfcE() { return rfcE; }
    public void setRfcE(String rfcE) { this.rfcE = rfcE; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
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
    public XmlCfdi getXmlCfdi() { return xmlCfdi; }
    public void setXmlCfdi(XmlCfdi xmlCfdi) { this.xmlCfdi = xmlCfdi; }
    public List<Venta> getVentaList() { return ventaList; }
    public void setVentaList(List<Venta> ventaList) { this.ventaList = ventaList; }

    /** Serie y folio juntos, por ejemplo "A15" (solo el folio si no hay serie). */
    public String getSerieFolio() {
        return (serie == null ? "" : serie) + (folio == null ? "" : folio.toString());
    }
}
