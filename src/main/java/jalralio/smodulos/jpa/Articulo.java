/*
 * JPA entity for a catalog item in the articulo table: code, description, unit, price, weight,
 * stock, service and lot flags, status and an optional ServicioRpm link.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import javax.persistence.*;

/** Artículo o servicio del catálogo. */
@Entity
@Table(name = "articulo")
public class Articulo extends Entidad {

    /**
     * Generated by the database on insert; an unsaved article has a null id, which the sales
     * article filter ignores.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "art_id")
    private Long artId;
    @Column(name = "clave", length = 60)
    private String clave;
    @Column(name = "descripcion", length = 500)
    private String descripcion;
    @Column(name = "unidad", length = 60)
    private String unidad;
    /**
     * Price, weight and stock use the same 20-digit, six-decimal scale as other amounts.
     */
    @Column(name = "precio", precision = 20, scale = 6)
    private BigDecimal precio;
    @Column(name = "peso", precision = 20, scale = 6)
    private BigDecimal peso;
    @Column(name = "existencia", precision = 20, scale = 6)
    private BigDecimal existencia;
    /**
     * Both flags default to FALSE and their columns reject null, so a new article saves without
     * setting them.
     */
    @Column(name = "servicio", nullable = false)
    private Boolean servicio = Boolean.FALSE;
    @Column(name = "lote", nullable = false)
    private Boolean lote = Boolean.FALSE;
    /**
     * Primitive int, so an unset status is stored as 0.
     */
    @Column(name = "status", nullable = false)
    private int status;
    /**
     * Optional link to a ServicioRpm; null when the article has none.
     */
    @JoinColumn(name = "servicio_rpm_id")
    @ManyToOne
    private ServicioRpm servicioRpm;

    protected Object id() { return artId; }
    public Long getArtId() { return artId; }
    public String getClave() { return clave; }
    public void setClave(String clave) { this.clave = clave; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public void setUnidad(String unidad) { this.unidad = unidad; }
    public void setPrecio(BigDecimal precio) { this.precio = precio; }
    public BigDecimal getExistencia() { return existencia; }
    public void setExistencia(BigDecimal existencia) { this.existencia = existencia; }
    public Boolean getServicio() { return servicio; }
    public Boolean getLote() { return lote; }
    public void setLote(Boolean lote) { this.lote = lote; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public ServicioRpm getServicioRpm() { return servicioRpm; }
    public void setServicioRpm(ServicioRpm servicioRpm) { this.servicioRpm = servicioRpm; }
}
