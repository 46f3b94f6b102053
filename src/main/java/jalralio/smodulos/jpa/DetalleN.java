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
 * Renglón de una nota de crédito: artículo devuelto o descontado.
 * Guarda su propia copia de los datos del renglón de venta.
 */
@Entity
@Table(name = "detalle_n")
public class DetalleN implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "dno_id")
    private Long dnoId;
    @JoinColumn(name = "nota_credito_id", referencedColumnName = "ncr_id")
    @ManyToOne
    private NotaCredito notaCredito;
    /** Renglón de venta que se acredita */
    @JoinColumn(name = "detalle_v_id", referencedColumnName = "dve_id")
    @ManyToOne
    private DetalleV detalleV;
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
    @OneToMany(mappedBy = "detalleN", cascade = CascadeType.PERSIST)
    private List<DetalleNLote> detalleNLoteList = new ArrayList<>();
    @OneToMany(mappedBy = "detalleN", cascade = CascadeType.PERSIST)
    private List<DetallePaqN> detallePaqNList = new ArrayList<>();

    public DetalleN() {
    }

    public DetalleN(Long dnoId) {
        this.dnoId = dnoId;
    }

    public Long getDnoId() {
        return dnoId;
    }

    public void setDnoId(Long dnoId) {
        this.dnoId = dnoId;
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }

    public DetalleV getDetalleV() {
        return detalleV;
    }

    public void setDetalleV(DetalleV detalleV) {
        this.detalleV = detalleV;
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

    public List<DetalleNLote> getDetalleNLoteList() {
        return detalleNLoteList;
    }

    public void setDetalleNLoteList(List<DetalleNLote> detalleNLoteList) {
        this.detalleNLoteList = detalleNLoteList;
    }

    public List<DetallePaqN> getDetallePaqNList() {
        return detallePaqNList;
    }

    public void setDetallePaqNList(List<DetallePaqN> detallePaqNList) {
        this.detallePaqNList = detallePaqNList;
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
        return notaCredito != null ? notaCredito.getDecimales() : 2;
    }

    /** Tipo de cambio del documento; null o cero si es moneda nacional. */
    private BigDecimal tipoCambioDoc() {
        return notaCredito != null ? notaCredito.getMonTipoCambio() : null;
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
        hash += (dnoId != null ? dnoId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DetalleN)) {
            return false;
        }
        DetalleN other = (DetalleN) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.dnoId != null && this.dnoId.equals(other.dnoId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.DetalleN[ dnoId=" + dnoId + " ]";
    }

}
