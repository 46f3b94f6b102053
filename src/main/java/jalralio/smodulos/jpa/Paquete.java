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
 * Componente de un artículo paquete: articulo2 es el paquete y articulo1 el componente.
 */
@Entity
@Table(name = "paquete")
public class Paquete implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "paq_id")
    private Long paqId;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;
    /** Componente */
    @JoinColumn(name = "articulo1_id", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo1;
    /** Paquete */
    @JoinColumn(name = "articulo2_id", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo2;

    public Paquete() {
    }

    public Paquete(Long paqId) {
        this.paqId = paqId;
    }

    public Paquete(Long paqId, BigDecimal cantidad) {
        this.paqId = paqId;
        this.cantidad = cantidad;
    }

    public Long getPaqId() {
        return paqId;
    }

    public void setPaqId(Long paqId) {
        this.paqId = paqId;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public Articulo getArticulo1() {
        return articulo1;
    }

    public void setArticulo1(Articulo articulo1) {
        this.articulo1 = articulo1;
    }

    public Articulo getArticulo2() {
        return articulo2;
    }

    public void setArticulo2(Articulo articulo2) {
        this.articulo2 = articulo2;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (paqId != null ? paqId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Paquete)) {
            return false;
        }
        Paquete other = (Paquete) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.paqId != null && this.paqId.equals(other.paqId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Paquete[ paqId=" + paqId + " ]";
    }

}
