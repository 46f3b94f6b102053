package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Lote de un artículo (número, caducidad y existencias).
 */
@Entity
@Table(name = "lote")
public class Lote implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "lot_id")
    private Long lotId;
    @Column(name = "numero", length = 60)
    private String numero;
    @Column(name = "caducidad")
    @Temporal(TemporalType.TIMESTAMP)
    private Date caducidad;
    @Column(name = "existencia_inicial", precision = 20, scale = 6)
    private BigDecimal existenciaInicial;
    @Column(name = "existencia_actual", precision = 20, scale = 6)
    private BigDecimal existenciaActual;
    /** -1 = agotado */
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    @JoinColumn(name = "articulo_id", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo;

    public Lote() {
    }

    public Lote(Long lotId) {
        this.lotId = lotId;
    }

    public Long getLotId() {
        return lotId;
    }

    public void setLotId(Long lotId) {
        this.lotId = lotId;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Date getCaducidad() {
        return caducidad;
    }

    public void setCaducidad(Date caducidad) {
        this.caducidad = caducidad;
    }

    public BigDecimal getExistenciaInicial() {
        return existenciaInicial;
    }

    public void setExistenciaInicial(BigDecimal existenciaInicial) {
        this.existenciaInicial = existenciaInicial;
    }

    public BigDecimal getExistenciaActual() {
        return existenciaActual;
    }

    public void setExistenciaActual(BigDecimal existenciaActual) {
        this.existenciaActual = existenciaActual;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (lotId != null ? lotId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Lote)) {
            return false;
        }
        Lote other = (Lote) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.lotId != null && this.lotId.equals(other.lotId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Lote[ lotId=" + lotId + " ]";
    }

}
