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
 * Cantidad de un lote que salió en un renglón de venta.
 */
@Entity
@Table(name = "detalle_v_lote")
public class DetalleVLote implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "dvl_id")
    private Long dvlId;
    @JoinColumn(name = "detalle_v_id", referencedColumnName = "dve_id")
    @ManyToOne
    private DetalleV detalleV;
    @JoinColumn(name = "lote_id", referencedColumnName = "lot_id")
    @ManyToOne
    private Lote lote;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;

    public DetalleVLote() {
    }

    public DetalleVLote(Long dvlId) {
        this.dvlId = dvlId;
    }

    public Long getDvlId() {
        return dvlId;
    }

    public void setDvlId(Long dvlId) {
        this.dvlId = dvlId;
    }

    public DetalleV getDetalleV() {
        return detalleV;
    }

    public void setDetalleV(DetalleV detalleV) {
        this.detalleV = detalleV;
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
        hash += (dvlId != null ? dvlId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DetalleVLote)) {
            return false;
        }
        DetalleVLote other = (DetalleVLote) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.dvlId != null && this.dvlId.equals(other.dvlId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.DetalleVLote[ dvlId=" + dvlId + " ]";
    }

}
