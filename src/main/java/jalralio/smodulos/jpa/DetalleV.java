package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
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
 * Renglón de una venta.
 * El precio se guarda sin impuestos y en moneda nacional; los precios con impuesto y en la
 * moneda de la venta se calculan (precioCon, importeCon, monPrecioCon, monImporteCon).
 */
@Entity
@Table(name = "detalle_v")
public class DetalleV implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "dve_id")
    private Long dveId;
    @JoinColumn(name = "venta_id", referencedColumnName = "ven_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "articulo_id", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;
    @Column(name = "unidad", length = 60)
    private String unidad;
    @Column(name = "clave", length = 60)
    private String clave;
    @Column(name = "descripcion", length = 500)
    private String descripcion;
    /** Precio unitario sin impuestos, en moneda nacional */
    @Column(name = "precio", precision = 20, scale = 6)
    private BigDecimal precio;
    /** Tasa de impuesto en porcentaje (16 = 16%) */
    @Column(name = "impuesto", precision = 20, scale = 6)
    private BigDecimal impuesto;
    /** Renglón exento de impuestos */
    @Basic(optional = false)
    @Column(name = "sin_gravar", nullable = false)
    private Boolean sinGravar = Boolean.FALSE;
    @Column(name = "caracteristicas", length = 2000)
    private String caracteristicas;
    @Column(name = "numero_doc_aduanero", length = 100)
    private String numeroDocAduanero;
    @Column(name = "nombre_aduana", length = 150)
    private String nombreAduana;
    @Column(name = "fecha_doc_aduanero")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaDocAduanero;
    /** Se vendió con receta médica */
    @Basic(optional = false)
    @Column(name = "receta", nullable = false)
    private Boolean receta = Boolean.FALSE;
    /** Se registraron lotes para este renglón */
    @Basic(optional = false)
    @Column(name = "lote", nullable = false)
    private Boolean lote = Boolean.FALSE;
    /** 1 = existencias devueltas por cancelación */
    @Basic(optional = false)
    @Column(name = "mov_ven_c", nullable = false)
    private int movVenC;
    /** Nota de crédito que acredita este renglón */
    @JoinColumn(name = "nota_credito_id", referencedColumnName = "ncr_id")
    @ManyToOne
    private NotaCredito notaCredito;
    /** Recarga o pago de servicio de este renglón */
    @JoinColumn(name = "transaccion_rpm_id", referencedColumnName = "trr_id")
    @ManyToOne
    private TransaccionRpm transaccionRpm;
    @OneToMany(mappedBy = "detalleV", cascade = CascadeType.PERSIST)
    private List<DetalleP> detallePList = new ArrayList<>();
    @OneToMany(mappedBy = "detalleV", cascade = CascadeType.PERSIST)
    private List<DetalleVLote> detalleVLoteList = new ArrayList<>();

    public DetalleV() {
    }

    public DetalleV(Long dveId) {
        this.dveId = dveId;
    }

    public Long getDveId() {
        return dveId;
    }

    public void setDveId(Long dveId) {
        this.dveId = dveId;
    }

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public BigDecimal getPrecio() {
        return precio;
    }

    public void setPrecio(BigDecimal precio) {
        this.precio = precio;
    }

    public BigDecimal getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(BigDecimal impuesto) {
        this.impuesto = impuesto;
    }

    public Boolean getSinGravar() {
        return sinGravar;
    }

    public void setSinGravar(Boolean sinGravar) {
        this.sinGravar = sinGravar;
    }

    public String getCaracteristicas() {
        return caracteristicas;
    }

    public void setCaracteristicas(String caracteristicas) {
        this.caracteristicas = caracteristicas;
    }

    public String getNumeroDocAduanero() {
        return numeroDocAduanero;
    }

    public void setNumeroDocAduanero(String numeroDocAduanero) {
        this.numeroDocAduanero = numeroDocAduanero;
    }

    public String getNombreAduana() {
        return nombreAduana;
    }

    public void setNombreAduana(String nombreAduana) {
        this.nombreAduana = nombreAduana;
    }

    public Date getFechaDocAduanero() {
        return fechaDocAduanero;
    }

    public void setFechaDocAduanero(Date fechaDocAduanero) {
        this.fechaDocAduanero = fechaDocAduanero;
    }

    public Boolean getReceta() {
        return receta;
    }

    public void setReceta(Boolean receta) {
        this.receta = receta;
    }

    public Boolean getLote() {
        return lote;
    }

    public void setLote(Boolean lote) {
        this.lote = lote;
    }

    public int getMovVenC() {
        return movVenC;
    }

    public void setMovVenC(int movVenC) {
        this.movVenC = movVenC;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }

    public TransaccionRpm getTransaccionRpm() {
        return transaccionRpm;
    }

    public void setTransaccionRpm(TransaccionRpm transaccionRpm) {
        this.transaccionRpm = transaccionRpm;
    }

    public List<DetalleP> getDetallePList() {
        return detallePList;
    }

    public void setDetallePList(List<DetalleP> detallePList) {
        this.detallePList = detallePList;
    }

    public List<DetalleVLote> getDetalleVLoteList() {
        return detalleVLoteList;
    }

    public void setDetalleVLoteList(List<DetalleVLote> detalleVLoteList) {
        this.detalleVLoteList = detalleVLoteList;
    }

    private static final BigDecimal CIEN = new BigDecimal(100);

    /**
     * Factor que aplica el impuesto al precio, salvo que el renglón esté sin gravar.
     */
    private BigDecimal factorImpuesto() {
        if (Boolean.TRUE.equals(sinGravar) || impuesto == null) {
            return BigDecimal.ONE;
        }
        return BigDecimal.ONE.add(impuesto.divide(CIEN, 10, RoundingMode.HALF_UP));
    }

    /** Decimales con que se muestran los precios del documento. */
    private int decimalesDoc() {
        return venta != null ? venta.getDecimales() : 2;
    }

    /** Tipo de cambio del documento; null o cero si es moneda nacional. */
    private BigDecimal tipoCambioDoc() {
        return venta != null ? venta.getMonTipoCambio() : null;
    }

    /**
     * Precio unitario con impuestos, en moneda nacional.
     * @return precio con impuestos o null si no hay precio
     */
    public BigDecimal getPrecioCon() {
        if (precio == null) {
            return null;
        }
        return precio.multiply(factorImpuesto()).setScale(decimalesDoc(), RoundingMode.HALF_UP);
    }

    /**
     * Importe del renglón (cantidad por precio) con impuestos, en moneda nacional.
     * @return importe con impuestos o null si falta precio o cantidad
     */
    public BigDecimal getImporteCon() {
        if (precio == null || cantidad == null) {
            return null;
        }
        return precio.multiply(factorImpuesto()).multiply(cantidad).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Precio unitario con impuestos en la moneda del documento (dividido entre el tipo de cambio).
     * @return precio en la moneda del documento
     */
    public BigDecimal getMonPrecioCon() {
        BigDecimal tc = tipoCambioDoc();
        if (precio == null || tc == null || tc.signum() == 0) {
            return getPrecioCon();
        }
        return precio.multiply(factorImpuesto()).divide(tc, decimalesDoc(), RoundingMode.HALF_UP);
    }

    /**
     * Importe del renglón con impuestos en la moneda del documento.
     * @return importe en la moneda del documento
     */
    public BigDecimal getMonImporteCon() {
        BigDecimal tc = tipoCambioDoc();
        if (precio == null || cantidad == null || tc == null || tc.signum() == 0) {
            return getImporteCon();
        }
        return precio.multiply(factorImpuesto()).multiply(cantidad).divide(tc, 2, RoundingMode.HALF_UP);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (dveId != null ? dveId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DetalleV)) {
            return false;
        }
        DetalleV other = (DetalleV) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.dveId != null && this.dveId.equals(other.dveId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.DetalleV[ dveId=" + dveId + " ]";
    }

}
