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
 * Cantidad de un lote devuelta en un renglón de nota de crédito.
 */
@Entity
@Table(name = "detalle_n_lote")
public class DetalleNLote implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "dnl_id")
    private Long dnlId;
    @JoinColumn(name = "detalle_n_id", referencedColumnName = "dno_id")
    @ManyToOne
    private DetalleN detalleN;
    @JoinColumn(name = "lote_id", referencedColumnName = "lot_id")
    @ManyToOne
    private Lote lote;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;

    public DetalleNLote() {
    }

    public DetalleNLote(Long dnlId) {
        this.dnlId = dnlId;
    }

    public Long getDnlId() {
        return dnlId;
    }

    public void setDnlId(Long dnlId) {
        this.dnlId = dnlId;
    }

    public DetalleN getDetalleN() {
        return detalleN;
    }

    public void setDetalleN(DetalleN detalleN) {
        this.detalleN = detalleN;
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
        hash += (dnlId != null ? dnlId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DetalleNLote)) {
            return false;
        }
        DetalleNLote other = (DetalleNLote) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.dnlId != null && this.dnlId.equals(other.dnlId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.DetalleNLote[ dnlId=" + dnlId + " ]";
    }

}
