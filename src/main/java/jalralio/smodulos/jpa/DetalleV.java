/*
 * Stores one line of a Venta on top of the shared Renglon fields. Its lot splits (DetalleVLote)
 * and package components (DetalleP) are inserted in cascade when the line is persisted. The line
 * can also point to a NotaCredito and a TransaccionRpm, and DetalleN rows reference it through
 * detalle_v_id.
 */
package jalralio.smodulos.jpa;

import java.util.*;
import javax.persistence.*;

/** Renglón de una venta. */
@Entity
@Table(name = "detalle_v")
public class DetalleV extends Renglon {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dve_id")
    private Long dveId;
    @JoinColumn(name = "venta_id")
    @ManyToOne
    private Venta venta;
    /**
     * A non-null Boolean defaulting to FALSE, so a new line is stored without lot tracking unless
     * setLote(true) is called.
     */
    @Column(name = "lote", nullable = false)
    private Boolean lote = Boolean.FALSE;
    /**
     * Only a setter is given. A new line stores 0 unless a value is set.
     */
    @Column(name = "mov_ven_c", nullable = false)
    private int movVenC;
    @JoinColumn(name = "nota_credito_id")
    @ManyToOne
    private NotaCredito notaCredito;
    @JoinColumn(name = "transaccion_rpm_id")
    @ManyToOne
    private TransaccionRpm transaccionRpm;
    /**
     * Both child lists cascade PERSIST only. Each child's detalleV must be set to this line,
     * because the children hold the foreign key.
     */
    @OneToMany(mappedBy = "detalleV", cascade = CascadeType.PERSIST)
    private List<DetalleP> detallePList = new ArrayList<>();
    @OneToMany(mappedBy = "detalleV", cascade = CascadeType.PERSIST)
    private List<DetalleVLote> detalleVLoteList = new ArrayList<>();

    protected Object id() { return dveId; }
    public Long getDveId() { return dveId; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
    public Boolean getLote() { return lote; }
    public void setLote(Boolean lote) { this.lote = lote; }
    public void setMovVenC(int movVenC) { this.movVenC = movVenC; }
    public NotaCredito getNotaCredito() { return notaCredito; }
    public void setNotaCredito(NotaCredito notaCredito) { this.notaCredito = notaCredito; }
    public TransaccionRpm getTransaccionRpm() { return transaccionRpm; }
    public void setTransaccionRpm(TransaccionRpm transaccionRpm) { this.transaccionRpm = transaccionRpm; }
    public List<DetalleP> getDetallePList() { return detallePList; }
    public List<DetalleVLote> getDetalleVLoteList() { return detalleVLoteList; }

    /**
     * Hands the sale to Renglon as the line's parent document.
     */
    protected Documento documento() { return venta; }
}
