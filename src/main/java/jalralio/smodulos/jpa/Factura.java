package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Factura impresa. Se hace a partir de una o varias ventas.
 */
@Entity
@Table(name = "factura")
public class Factura implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "fac_id")
    private Long facId;
    @Column(name = "folio")
    private Long folio;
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
    @JoinTable(name = "factura_venta", joinColumns = {
        @JoinColumn(name = "fac_id", referencedColumnName = "fac_id")}, inverseJoinColumns = {
        @JoinColumn(name = "ven_id", referencedColumnName = "ven_id")})
    @ManyToMany
    private List<Venta> ventaList = new ArrayList<>();

    public Factura() {
    }

    public Factura(Long facId) {
        this.facId = facId;
    }

    public Long getFacId() {
        return facId;
    }

    public void setFacId(Long facId) {
        this.facId = facId;
    }

    public Long getFolio() {
        return folio;
    }

    public void setFolio(Long folio) {
        this.folio = folio;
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

    public List<Venta> getVentaList() {
        return ventaList;
    }

    public void setVentaList(List<Venta> ventaList) {
        this.ventaList = ventaList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (facId != null ? facId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Factura)) {
            return false;
        }
        Factura other = (Factura) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.facId != null && this.facId.equals(other.facId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Factura[ facId=" + facId + " ]";
    }

}
