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
 * Cantidad de un lote que salió en un componente de paquete.
 */
@Entity
@Table(name = "detalle_p_lote")
public class DetallePLote implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "dpl_id")
    private Long dplId;
    @JoinColumn(name = "detalle_p_id", referencedColumnName = "dpa_id")
    @ManyToOne
    private DetalleP detalleP;
    @JoinColumn(name = "lote_id", referencedColumnName = "lot_id")
    @ManyToOne
    private Lote lote;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;

    public DetallePLote() {
    }

    public DetallePLote(Long dplId) {
        this.dplId = dplId;
    }

    public Long getDplId() {
        return dplId;
    }

    public void setDplId(Long dplId) {
        this.dplId = dplId;
    }

    public DetalleP getDetalleP() {
        return detalleP;
    }

    public void setDetalleP(DetalleP detalleP) {
        this.detalleP = detalleP;
    }

    public Lote getLote() {
        return lote;
    }

    public void setLote(Lote lote) {
        this.lote = lote;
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
        hash += (dplId != null ? dplId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DetallePLote)) {
            return false;
        }
        DetallePLote other = (DetallePLote) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.dplId != null && this.dplId.equals(other.dplId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.DetallePLote[ dplId=" + dplId + " ]";
    }

}
