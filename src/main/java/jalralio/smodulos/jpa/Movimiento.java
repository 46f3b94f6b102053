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
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Movimiento de dinero de una caja (entrada o salida).
 */
@Entity
@Table(name = "movimiento")
public class Movimiento implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "mov_id")
    private Long movId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    @Column(name = "concepto", length = 150)
    private String concepto;
    @Column(name = "comentario", length = 500)
    private String comentario;
    /** 1 = entrada, 2 = salida */
    @Basic(optional = false)
    @Column(name = "tipo", nullable = false)
    private int tipo;
    /** -1 = cancelado */
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    @JoinColumn(name = "tipo_pago_id", referencedColumnName = "tpa_id")
    @ManyToOne
    private TipoPago tipoPago;
    @JoinColumn(name = "venta_id", referencedColumnName = "ven_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "caja_id", referencedColumnName = "caj_id")
    @ManyToOne
    private Caja caja;
    /** Nota de crédito que devolvió este pago */
    @JoinColumn(name = "nota_credito_id", referencedColumnName = "ncr_id")
    @ManyToOne
    private NotaCredito notaCredito;

    public Movimiento() {
    }

    public Movimiento(Long movId) {
        this.movId = movId;
    }

    public Movimiento(Long movId, BigDecimal total, String concepto, int tipo, int status) {
        this.movId = movId;
        this.total = total;
        this.concepto = concepto;
        this.tipo = tipo;
        this.status = status;
    }

    public Long getMovId() {
        return movId;
    }

    public void setMovId(Long movId) {
        this.movId = movId;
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

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TipoPago getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(TipoPago tipoPago) {
        this.tipoPago = tipoPago;
    }

    public Venta getVenta() {
        return venta;
    }

    public void setVenta(Venta venta) {
        this.venta = venta;
    }

    public Caja getCaja() {
        return caja;
    }

    public void setCaja(Caja caja) {
        this.caja = caja;
    }

    /** Un movimiento sin fecha toma la fecha y hora en que se guarda. */
    @PrePersist
    protected void fechaPorOmision() {
        if (fecha == null) {
            fecha = new Date();
        }
    }

    public NotaCredito getNotaCredito() {
        return notaCredito;
    }

    public void setNotaCredito(NotaCredito notaCredito) {
        this.notaCredito = notaCredito;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (movId != null ? movId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Movimiento)) {
            return false;
        }
        Movimiento other = (Movimiento) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.movId != null && this.movId.equals(other.movId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Movimiento[ movId=" + movId + " ]";
    }

}
