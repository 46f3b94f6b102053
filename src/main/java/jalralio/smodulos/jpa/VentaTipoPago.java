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
 * Parte del pago de una venta hecha con una forma de pago.
 */
@Entity
@Table(name = "venta_tipo_pago")
public class VentaTipoPago implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "vtp_id")
    private Long vtpId;
    /** Importe recibido con esta forma de pago */
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    @JoinColumn(name = "venta_id", referencedColumnName = "ven_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "tipo_pago_id", referencedColumnName = "tpa_id")
    @ManyToOne
    private TipoPago tipoPago;

    public VentaTipoPago() {
    }

    public VentaTipoPago(Long vtpId) {
        this.vtpId = vtpId;
    }

    public Long getVtpId() {
        return vtpId;
    }

    public void setVtpId(Long vtpId) {
        this.vtpId = vtpId;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    public TipoPago getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(TipoPago tipoPago) {
        this.tipoPago = tipoPago;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (vtpId != null ? vtpId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof VentaTipoPago)) {
            return false;
        }
        VentaTipoPago other = (VentaTipoPago) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.vtpId != null && this.vtpId.equals(other.vtpId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.VentaTipoPago[ vtpId=" + vtpId + " ]";
    }

}
