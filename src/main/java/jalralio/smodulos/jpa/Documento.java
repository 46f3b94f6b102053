/*
 * Supplies the columns shared by the priced documents as a mapped superclass, so each subclass
 * table repeats these columns instead of joining a parent table. Each subclass adds its own id.
 * DetalleV and DetalleN return their parent as this type through documento().
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.*;

/** Columnas comunes de los documentos con importe: venta, facturas y nota de crédito. */
@MappedSuperclass
public abstract class Documento extends Entidad {

    /**
     * Stored as a full timestamp, so the time of day is kept as well as the date.
     */
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /**
     * total, monTotal and monTipoCambio all use twenty digits with six decimals. Nothing in this
     * class derives one from another, so callers set each of them.
     */
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    @Column(name = "mon_total", precision = 20, scale = 6)
    private BigDecimal monTotal;
    @Column(name = "mon_tipo_cambio", precision = 20, scale = 6)
    private BigDecimal monTipoCambio;
    @Column(name = "status", nullable = false)
    private int status;
    /**
     * A primitive on a not-null column, so a new document stores 0 unless setDecimales is called.
     * The same holds for status.
     */
    @Column(name = "decimales", nullable = false)
    private int decimales;
    @Column(name = "comentario", length = 500)
    private String comentario;

    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public BigDecimal getTotal() { return total; }
    public void setTotal(BigDecimal total) { this.total = total; }
    public BigDecimal getMonTotal() { return monTotal; }
    public void setMonTotal(BigDecimal monTotal) { this.monTotal = monTotal; }
    public BigDecimal getMonTipoCambio() { return monTipoCambio; }
    public void setMonTipoCambio(BigDecimal monTipoCambio) { this.monTipoCambio = monTipoCambio; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getDecimales() { return decimales; }
    public void setDecimales(int decimales) { this.decimales = decimales; }
    public String getComentario() { return comentario; }
    public void setComentario(String comentario) { this.comentario = comentario; }
}
