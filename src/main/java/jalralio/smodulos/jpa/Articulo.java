package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Artículo o servicio del catálogo.
 */
@Entity
@Table(name = "articulo")
public class Articulo implements Serializable {

    private static final long serialVersionUID = 1L;
    /** Peso en kg por unidad */
    @Column(name = "peso", precision = 20, scale = 6)
    private BigDecimal peso;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "art_id")
    private Long artId;
    @Column(name = "clave", length = 60)
    private String clave;
    @Column(name = "descripcion", length = 500)
    private String descripcion;
    @Column(name = "unidad", length = 60)
    private String unidad;
    /** Precio de lista sin impuestos */
    @Column(name = "precio", precision = 20, scale = 6)
    private BigDecimal precio;
    @Column(name = "existencia", precision = 20, scale = 6)
    private BigDecimal existencia;
    /** Los servicios no mueven existencias */
    @Basic(optional = false)
    @Column(name = "servicio", nullable = false)
    private Boolean servicio = Boolean.FALSE;
    /** El artículo maneja lotes */
    @Basic(optional = false)
    @Column(name = "lote", nullable = false)
    private Boolean lote = Boolean.FALSE;
    /** -1 = dado de baja */
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    /** Servicio de recarga / pago de servicios que vende este artículo */
    @JoinColumn(name = "servicio_rpm_id", referencedColumnName = "srp_id")
    @ManyToOne
    private ServicioRpm servicioRpm;

    public Articulo() {
    }

    public Articulo(Long artId) {
        this.artId = artId;
    }

    public Long getArtId() {
        return artId;
    }

    public void setArtId(Long artId) {
        this.artId = artId;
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

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public BigDecimal getPrecio() {
        return precio;
    }

    public void setPrecio(BigDecimal precio) {
        this.precio = precio;
    }

    public BigDecimal getExistencia() {
        return existencia;
    }

    public void setExistencia(BigDecimal existencia) {
        this.existencia = existencia;
    }

    public Boolean getServicio() {
        return servicio;
    }

    public void setServicio(Boolean servicio) {
        this.servicio = servicio;
    }

    public Boolean getLote() {
        return lote;
    }

    public void setLote(Boolean lote) {
        this.lote = lote;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ServicioRpm getServicioRpm() {
        return servicioRpm;
    }

    public void setServicioRpm(ServicioRpm servicioRpm) {
        this.servicioRpm = servicioRpm;
    }

    public BigDecimal getPeso() {
        return peso;
    }

    public void setPeso(BigDecimal peso) {
        this.peso = peso;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (artId != null ? artId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Articulo)) {
            return false;
        }
        Articulo other = (Articulo) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.artId != null && this.artId.equals(other.artId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Articulo[ artId=" + artId + " ]";
    }

}
