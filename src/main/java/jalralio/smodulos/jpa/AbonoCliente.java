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
 * Abono (pago parcial) hecho por un cliente a un crédito.
 */
@Entity
@Table(name = "abono_cliente")
public class AbonoCliente implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "abc_id")
    private Long abcId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /** Importe abonado, en moneda nacional */
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    /** -1 = cancelado */
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    @JoinColumn(name = "credito_cliente_id", referencedColumnName = "crc_id")
    @ManyToOne
    private CreditoCliente creditoCliente;
    @JoinColumn(name = "tipo_pago_id", referencedColumnName = "tpa_id")
    @ManyToOne
    private TipoPago tipoPago;

    public AbonoCliente() {
    }

    public AbonoCliente(Long abcId) {
        this.abcId = abcId;
    }

    public Long getAbcId() {
        return abcId;
    }

    public void setAbcId(Long abcId) {
        this.abcId = abcId;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CreditoCliente getCreditoCliente() {
        return creditoCliente;
    }

    public void setCreditoCliente(CreditoCliente creditoCliente) {
        this.creditoCliente = creditoCliente;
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
        hash += (abcId != null ? abcId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AbonoCliente)) {
            return false;
        }
        AbonoCliente other = (AbonoCliente) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.abcId != null && this.abcId.equals(other.abcId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.AbonoCliente[ abcId=" + abcId + " ]";
    }

}
