package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Factura electrónica (CFDI) timbrada.
 */
@Entity
@Table(name = "facturacfdi")
public class Facturacfdi implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "fcf_id")
    private Long fcfId;
    @Column(name = "serie", length = 25)
    private String serie;
    @Column(name = "folio")
    private Long folio;
    /** RFC del emisor */
    @Column(name = "rfc_e", length = 20)
    private String rfcE;
    /** Folio fiscal */
    @Column(name = "uuid", length = 40)
    private String uuid;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /** Total en moneda nacional */
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    /** Total en la moneda de la factura */
    @Column(name = "mon_total", precision = 20, scale = 6)
    private BigDecimal monTotal;
    /** Tipo de cambio de la moneda de la factura */
    @Column(name = "mon_tipo_cambio", precision = 20, scale = 6)
    private BigDecimal monTipoCambio;
    /** -1 = cancelada */
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    @Basic(optional = false)
    @Column(name = "decimales", nullable = false)
    private int decimales;
    /** Factura global por periodo */
    @Basic(optional = false)
    @Column(name = "por_periodo", nullable = false)
    private Boolean porPeriodo = Boolean.FALSE;
    @Column(name = "comentario", length = 500)
    private String comentario;
    @JoinColumn(name = "cliente_id", referencedColumnName = "cli_id")
    @ManyToOne
    private Cliente cliente;
    @JoinColumn(name = "moneda_id", referencedColumnName = "mon_id")
    @ManyToOne
    private Moneda moneda;
    @JoinColumn(name = "usuario_id", referencedColumnName = "usu_id")
    @ManyToOne
    private Usuario usuario;
    @JoinColumn(name = "xml_cfdi_id", referencedColumnName = "xml_id")
    @OneToOne(cascade = CascadeType.PERSIST)
    private XmlCfdi xmlCfdi;
    @JoinTable(name = "facturacfdi_venta", joinColumns = {
        @JoinColumn(name = "fcf_id", referencedColumnName = "fcf_id")}, inverseJoinColumns = {
        @JoinColumn(name = "ven_id", referencedColumnName = "ven_id")})
    @ManyToMany
    private List<Venta> ventaList = new ArrayList<>();

    public Facturacfdi() {
    }

    public Facturacfdi(Long fcfId) {
        this.fcfId = fcfId;
    }

    public Long getFcfId() {
        return fcfId;
    }

    public void setFcfId(Long fcfId) {
        this.fcfId = fcfId;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Long getFolio() {
        return folio;
    }

    public void setFolio(Long folio) {
        this.folio = folio;
    }

    public String getRfcE() {
        return rfcE;
    }

    public void setRfcE(String rfcE) {
        this.rfcE = rfcE;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getMonTotal() {
        return monTotal;
    }

    public void setMonTotal(BigDecimal monTotal) {
        this.monTotal = monTotal;
    }

    public BigDecimal getMonTipoCambio() {
        return monTipoCambio;
    }

    public void setMonTipoCambio(BigDecimal monTipoCambio) {
        this.monTipoCambio = monTipoCambio;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDecimales() {
        return decimales;
    }

    public void setDecimales(int decimales) {
        this.decimales = decimales;
    }

    public Boolean getPorPeriodo() {
        return porPeriodo;
    }

    public void setPorPeriodo(Boolean porPeriodo) {
        this.porPeriodo = porPeriodo;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Moneda getMoneda() {
        return moneda;
    }

    public void setMoneda(Moneda moneda) {
        this.moneda = moneda;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public XmlCfdi getXmlCfdi() {
        return xmlCfdi;
    }

    public void setXmlCfdi(XmlCfdi xmlCfdi) {
        this.xmlCfdi = xmlCfdi;
    }

    public List<Venta> getVentaList() {
        return ventaList;
    }

    public void setVentaList(List<Venta> ventaList) {
        this.ventaList = ventaList;
    }

    /**
     * Serie y folio juntos, por ejemplo "A15" (solo el folio si no hay serie).
     * @return serie y folio
     */
    public String getSerieFolio() {
        return (serie == null ? "" : serie) + (folio == null ? "" : folio.toString());
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (fcfId != null ? fcfId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Facturacfdi)) {
            return false;
        }
        Facturacfdi other = (Facturacfdi) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.fcfId != null && this.fcfId.equals(other.fcfId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Facturacfdi[ fcfId=" + fcfId + " ]";
    }

}
