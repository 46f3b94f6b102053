package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.*;
import javax.persistence.*;

/** Renglón de una nota de crédito: artículo devuelto o descontado. */
@Entity
@Table(name = "detalle_n")
public class DetalleN extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dno_id")
    private Long dnoId;
    @JoinColumn(name = "nota_credito_id")
    @ManyToOne
    private NotaCredito notaCredito;
    @JoinColumn(name = "detalle_v_id")
    @ManyToOne
    private DetalleV detalleV;
    @JoinColumn(name = "articulo_id")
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
    @Column(name = "precio", precision = 20, scale = 6)
    private BigDecimal precio;
    @Column(name = "impuesto", precision = 20, scale = 6)
    private BigDecimal impuesto;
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
    @Column(name = "receta", nullable = false)
    private Boolean receta = Boolean.FALSE;
    @OneToMany(mappedBy = "detalleN", cascade = CascadeType.PERSIST)
    private List<DetalleNLote> detalleNLoteList = new ArrayList<>();
    @OneToMany(mappedBy = "detalleN", cascade = CascadeType.PERSIST)
    private List<DetallePaqN> detallePaqNList = new ArrayList<>();

    protected Object id() { return dnoId; }
    public Long getDnoId() { return dnoId; }
    public void setDnoId(Long dnoId) { this.dnoId = dnoId; }
    public NotaCredito getNotaCredito() { return notaCredito; }
    public void setNotaCredito(NotaCredito notaCredito) { this.notaCredito = notaCredito; }
    public DetalleV getDetalleV() { return detalleV; }
    public void setDetalleV(DetalleV detalleV) { this.detalleV = detalleV; }
    public Articulo getArticulo() { return articulo; }
    public void setArticulo(Articulo articulo) { this.articulo = articulo; }
    public BigDecimal getCantidad() { return cantidad; }
    public void setCantidad(BigDecimal cantidad) { this.cantidad = cantidad; }
    public String getUnidad() { return unidad; }
    public void setUnidad(String unidad) { this.unidad = unidad; }
    public String getClave() { return clave; }
    public void setClave(String clave) { this.clave = clave; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public BigDecimal getPrecio() { return precio; }
    public void setPrecio(BigDecimal precio) { this.precio = precio; }
    public BigDecimal getImpuesto() { return impuesto; }
    public void setImpuesto(BigDecimal impuesto) { this.impuesto = impuesto; }
    public Boolean getSinGravar() { return sinGravar; }
    public void setSinGravar(Boolean sinGravar) { this.sinGravar = sinGravar; }
    public String getCaracteristicas() { return caracteristicas; }
    public void setCaracteristicas(String caracteristicas) { this.caracteristicas = caracteristicas; }
    public String getNumeroDocAduanero() { return numeroDocAduanero; }
    public void setNumeroDocAduanero(String numeroDocAduanero) { this.numeroDocAduanero = numeroDocAduanero; }
    public String getNombreAduana() { return nombreAduana; }
    public void setNombreAduana(String nombreAduana) { this.nombreAduana = nombreAduana; }
    public Date getFechaDocAduanero() { return fechaDocAduanero; }
    public void setFechaDocAduanero(Date fechaDocAduanero) { this.fechaDocAduanero = fechaDocAduanero; }
    public Boolean getReceta() { return receta; }
    public void setReceta(Boolean receta) { this.receta = receta; }
    public List<DetalleNLote> getDetalleNLoteList() { return detalleNLoteList; }
    public void setDetalleNLoteList(List<DetalleNLote> detalleNLoteList) { this.detalleNLoteList = detalleNLoteList; }
    public List<DetallePaqN> getDetallePaqNList() { return detallePaqNList; }
    public void setDetallePaqNList(List<DetallePaqN> detallePaqNList) { this.detallePaqNList = detallePaqNList; }

    /** Precio (cantidad 1) o importe con impuestos, en moneda nacional o en la del documento. */
    private BigDecimal conImpuesto(BigDecimal cant, boolean mon, boolean unitario) {
        int dec = unitario && notaCredito != null ? notaCredito.getDecimales() : 2;
        return conImpuesto(precio, cant, impuesto, sinGravar, mon && notaCredito != null ? notaCredito.getMonTipoCambio() : null, dec);
    }

    public BigDecimal getPrecioCon() { return conImpuesto(BigDecimal.ONE, false, true); }
    public BigDecimal getImporteCon() { return conImpuesto(cantidad, false, false); }
    public BigDecimal getMonPrecioCon() { return conImpuesto(BigDecimal.ONE, true, true); }
    public BigDecimal getMonImporteCon() { return conImpuesto(cantidad, true, false); }
}
