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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Nota de crédito (devolución o descuento) sobre una venta o factura.
 * Guarda la copia de los datos del cliente al momento de emitirla.
 */
@Entity
@Table(name = "nota_credito")
public class NotaCredito implements Serializable {

    private static final long serialVersionUID = 1L;
    /** true mientras la mercancía devuelta por la nota está sumada al inventario */
    @Basic(optional = false)
    @Column(name = "devolucion", nullable = false)
    private Boolean devolucion = Boolean.FALSE;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ncr_id")
    private Long ncrId;
    /** Folio de la serie (notas CFDI) */
    @Column(name = "folio")
    private Long folio;
    /** Folio interno */
    @Column(name = "folio_nc")
    private Long folioNC;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @Column(name = "nombre_c", length = 250)
    private String nombreC;
    @Column(name = "rfc_c", length = 20)
    private String rfcC;
    @Column(name = "domicilio_c", length = 250)
    private String domicilioC;
    @Column(name = "ciudad_c", length = 100)
    private String ciudadC;
    @Column(name = "estado_c", length = 100)
    private String estadoC;
    @Column(name = "cod_pos_c", length = 10)
    private String codPosC;
    @Column(name = "comentario", length = 500)
    private String comentario;
    /** Total en moneda nacional */
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    /** Total en la moneda de la nota */
    @Column(name = "mon_total", precision = 20, scale = 6)
    private BigDecimal monTotal;
    @Column(name = "mon_tipo_cambio", precision = 20, scale = 6)
    private BigDecimal monTipoCambio;
    /** -1 = cancelada */
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    @Basic(optional = false)
    @Column(name = "decimales", nullable = false)
    private int decimales;
    @Column(name = "version_cfdi", length = 10)
    private String versionCfdi;
    @JoinColumn(name = "moneda_id", referencedColumnName = "mon_id")
    @ManyToOne
    private Moneda moneda1;
    /** Serie CFDI; null en notas no fiscales */
    @JoinColumn(name = "serie_nota_credito_id", referencedColumnName = "snc_id")
    @ManyToOne
    private SerieNotaCredito serieNotaCredito;
    @JoinColumn(name = "cliente_id", referencedColumnName = "cli_id")
    @ManyToOne
    private Cliente cliente;
    @JoinColumn(name = "venta_id", referencedColumnName = "ven_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "factura_id", referencedColumnName = "fac_id")
    @ManyToOne
    private Factura factura;
    @JoinColumn(name = "facturacbb_id", referencedColumnName = "fcb_id")
    @ManyToOne
    private Facturacbb facturacbb;
    @JoinColumn(name = "facturacfdi_id", referencedColumnName = "fcf_id")
    @ManyToOne
    private Facturacfdi facturacfdi;
    @OneToMany(mappedBy = "notaCredito", cascade = CascadeType.PERSIST)
    private List<DetalleN> detalleNList = new ArrayList<>();

    public NotaCredito() {
    }

    public NotaCredito(Long ncrId) {
        this.ncrId = ncrId;
    }

    public Long getNcrId() {
        return ncrId;
    }

    public void setNcrId(Long ncrId) {
        this.ncrId = ncrId;
    }

    public Long getFolio() {
        return folio;
    }

    public void setFolio(Long folio) {
        this.folio = folio;
    }

    public Long getFolioNC() {
        return folioNC;
    }

    public void setFolioNC(Long folioNC) {
        this.folioNC = folioNC;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getNombreC() {
        return nombreC;
    }

    public void setNombreC(String nombreC) {
        this.nombreC = nombreC;
    }

    public String getRfcC() {
        return rfcC;
    }

    public void setRfcC(String rfcC) {
        this.rfcC = rfcC;
    }

    public String getDomicilioC() {
        return domicilioC;
    }

    public void setDomicilioC(String domicilioC) {
        this.domicilioC = domicilioC;
    }

    public String getCiudadC() {
        return ciudadC;
    }

    public void setCiudadC(String ciudadC) {
        this.ciudadC = ciudadC;
    }

    public String getEstadoC() {
        return estadoC;
    }

    public void setEstadoC(String estadoC) {
        this.estadoC = estadoC;
    }

    public String getCodPosC() {
        return codPosC;
    }

    public void setCodPosC(String codPosC) {
        this.codPosC = codPosC;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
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

    public String getVersionCfdi() {
        return versionCfdi;
    }

    public void setVersionCfdi(String versionCfdi) {
        this.versionCfdi = versionCfdi;
    }

    public Moneda getMoneda1() {
        return moneda1;
    }

    public void setMoneda1(Moneda moneda1) {
        this.moneda1 = moneda1;
    }

    public SerieNotaCredito getSerieNotaCredito() {
        return serieNotaCredito;
    }

    public void setSerieNotaCredito(SerieNotaCredito serieNotaCredito) {
        this.serieNotaCredito = serieNotaCredito;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    public Factura getFactura() {
        return factura;
    }

    public void setFactura(Factura factura) {
        this.factura = factura;
    }

    public Facturacbb getFacturacbb() {
        return facturacbb;
    }

    public void setFacturacbb(Facturacbb facturacbb) {
        this.facturacbb = facturacbb;
    }

    public Facturacfdi getFacturacfdi() {
        return facturacfdi;
    }

    public void setFacturacfdi(Facturacfdi facturacfdi) {
        this.facturacfdi = facturacfdi;
    }

    public List<DetalleN> getDetalleNList() {
        return detalleNList;
    }

    public void setDetalleNList(List<DetalleN> detalleNList) {
        this.detalleNList = detalleNList;
    }

    public Boolean getDevolucion() {
        return devolucion;
    }

    public void setDevolucion(Boolean devolucion) {
        this.devolucion = devolucion;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (ncrId != null ? ncrId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NotaCredito)) {
            return false;
        }
        NotaCredito other = (NotaCredito) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.ncrId != null && this.ncrId.equals(other.ncrId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.NotaCredito[ ncrId=" + ncrId + " ]";
    }

}
