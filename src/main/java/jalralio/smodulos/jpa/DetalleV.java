package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.*;
import javax.persistence.*;

/** Renglón de una venta. */
@Entity
@Table(name = "detalle_v")
public class DetalleV extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dve_id")
    private Long dveId;
    @JoinColumn(name = "venta_id")
    @ManyToOne
    private Venta venta;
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
    @Column(name = "lote", nullable = false)
    private Boolean lote = Boolean.FALSE;
    @Column(name = "mov_ven_c", nullable = false)
    private int movVenC;
    @JoinColumn(name = "nota_credito_id")
    @ManyToOne
    private NotaCredito notaCredito;
    @JoinColumn(name = "transaccion_rpm_id")
    @ManyToOne
    private TransaccionRpm transaccionRpm;
    @OneToMany(mappedBy = "detalleV", cascade = CascadeType.PERSIST)
    private List<DetalleP> detallePList = new ArrayList<>();
    @OneToMany(mappedBy = "detalleV", cascade = CascadeType.PERSIST)
    private List<DetalleVLote> detalleVLoteList = new ArrayList<>();

    protected Object id() { return dveId; }
    public Long getDveId() { return dveId; }
    public void setDveId(Long dveId) { this.dveId = dveId; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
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
    public Boolean getLote() { return lote; }
    public void setLote(Boolean lote) { this.lote = lote; }
    public int getMovVenC() { return movVenC; }
    public void setMovVenC(int movVenC) { this.movVenC = movVenC; }
    public NotaCredito getNotaCredito() { return notaCredito; }
    public void setNotaCredito(NotaCredito notaCredito) { this.notaCredito = notaCredito; }
    public TransaccionRpm getTransaccionRpm() { return transaccionRpm; }
    public void setTransaccionRpm(TransaccionRpm transaccionRpm) { this.transaccionRpm = transaccionRpm; }
    public List<DetalleP> getDetallePList() { return detallePList; }
    public void setDetallePList(List<DetalleP> detallePList) { this.detallePList = detallePList; }
    public List<DetalleVLote> getDetalleVLoteList() { return detalleVLoteList; }
    public void setDetalleVLoteList(List<DetalleVLote> detalleVLoteList) { this.detalleVLoteList = detalleVLoteList; }

    /** Precio (cantidad 1) o importe con impuestos, en moneda nacional o en la del documento. */
    private BigDecimal conImpuesto(BigDecimal cant, boolean mon, boolean unitario) {
        int dec = unitario && venta != null ? venta.getDecimales() : 2;
        return conImpuesto(precio, cant, impuesto, sinGravar, mon && venta != null ? venta.getMonTipoCambio() : null, dec);
    }

    public BigDecimal getPrecioCon() { return conImpuesto(BigDecimal.ONE, false, true); }
    public BigDecimal getImporteCon() { return conImpuesto(cantidad, false, false); }
    public BigDecimal getMonPrecioCon() { return conImpuesto(BigDecimal.ONE, true, true); }
    public BigDecimal getMonImporteCon() { return conImpuesto(cantidad, true, false); }
}
