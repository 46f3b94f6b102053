package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Crédito otorgado a un cliente por una venta.
 */
@Entity
@Table(name = "credito_cliente")
public class CreditoCliente implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "crc_id")
    private Long crcId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /** Importe del crédito */
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    /** -1 = cancelado */
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    @JoinColumn(name = "venta_id", referencedColumnName = "ven_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "cliente_id", referencedColumnName = "cli_id")
    @ManyToOne
    private Cliente cliente;
    @OneToMany(mappedBy = "creditoCliente")
    private List<AbonoCliente> abonoClienteList = new ArrayList<>();

    public CreditoCliente() {
    }

    public CreditoCliente(Long crcId) {
        this.crcId = crcId;
    }

    public Long getCrcId() {
        return crcId;
    }

    public void setCrcId(Long crcId) {
        this.crcId = crcId;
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

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public List<AbonoCliente> getAbonoClienteList() {
        return abonoClienteList;
    }

    public void setAbonoClienteList(List<AbonoCliente> abonoClienteList) {
        this.abonoClienteList = abonoClienteList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (crcId != null ? crcId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CreditoCliente)) {
            return false;
        }
        CreditoCliente other = (CreditoCliente) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.crcId != null && this.crcId.equals(other.crcId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.CreditoCliente[ crcId=" + crcId + " ]";
    }

}
