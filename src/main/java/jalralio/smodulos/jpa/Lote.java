/*
 * Tracks one lot of an Articulo: its number, expiry date, starting and current stock, and status.
 * Sale, package and credit-note lines each record a quantity of it through DetalleVLote,
 * DetallePLote and DetalleNLote.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.*;

/** Lote de un artículo (número, caducidad y existencias). */
@Entity
@Table(name = "lote")
public class Lote extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "lot_id")
    private Long lotId;
    @Column(name = "numero", length = 60)
    private String numero;
    /**
     * Stored as a full timestamp, so comparisons on caducidad also take the time of day into
     * account.
     */
    @Column(name = "caducidad")
    @Temporal(TemporalType.TIMESTAMP)
    private Date caducidad;
    /**
     * Starting and current stock are separate columns with six decimals. No code here changes
     * existenciaActual when lot rows are recorded, so callers update it.
     */
    @Column(name = "existencia_inicial", precision = 20, scale = 6)
    private BigDecimal existenciaInicial;
    @Column(name = "existencia_actual", precision = 20, scale = 6)
    private BigDecimal existenciaActual;
    /**
     * A primitive on a not-null column, so a new lot stores status 0 unless set.
     */
    @Column(name = "status", nullable = false)
    private int status;
    @JoinColumn(name = "articulo_id")
    @ManyToOne
    private Articulo articulo;

    protected Object id() { return lotId; }
    public Long getLotId() { return lotId; }
    public String getNumero() { return numero; }
    public void setNumero(String numero) { this.numero = numero; }
    public Date getCaducidad() { return caducidad; }
    public void setCaducidad(Date caducidad) { this.caducidad = caducidad; }
    public BigDecimal getExistenciaInicial() { return existenciaInicial; }
    public void setExistenciaInicial(BigDecimal existenciaInicial) { this.existenciaInicial = existenciaInicial; }
    public BigDecimal getExistenciaActual() { return existenciaActual; }
    public void setExistenciaActual(BigDecimal existenciaActual) { this.existenciaActual = existenciaActual; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Articulo getArticulo() { return articulo; }
    public void setArticulo(Articulo articulo) { this.articulo = articulo; }
}
