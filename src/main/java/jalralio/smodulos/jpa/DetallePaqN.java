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
 * Componente de paquete dentro de un renglón de nota de crédito.
 */
@Entity
@Table(name = "detalle_paq_n")
public class DetallePaqN implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "dpn_id")
    private Long dpnId;
    @JoinColumn(name = "detalle_n_id", referencedColumnName = "dno_id")
    @ManyToOne
    private DetalleN detalleN;
    /** Artículo componente */
    @JoinColumn(name = "articulo1_id", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo1;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;

    public DetallePaqN() {
    }

    public DetallePaqN(Long dpnId) {
        this.dpnId = dpnId;
    }

    public Long getDpnId() {
        return dpnId;
    }

    public void setDpnId(Long dpnId) {
        this.dpnId = dpnId;
    }

    public DetalleN getDetalleN() {
        return detalleN;
    }

    public void setDetalleN(DetalleN detalleN) {
        this.detalleN = detalleN;
    }

    public Articulo getArticulo1() {
        return articulo1;
    }

    public void setArticulo1(Articulo articulo1) {
        this.articulo1 = articulo1;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (dpnId != null ? dpnId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DetallePaqN)) {
            return false;
        }
        DetallePaqN other = (DetallePaqN) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.dpnId != null && this.dpnId.equals(other.dpnId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.DetallePaqN[ dpnId=" + dpnId + " ]";
    }

}
