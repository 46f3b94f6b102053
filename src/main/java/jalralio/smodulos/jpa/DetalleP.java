/*
 * Records one component article sold as part of a package inside a sale line, with its quantity
 * and a lot flag. The lots it drew from are DetallePLote rows, which are inserted in cascade when
 * this row is persisted. DetalleV lists these rows through the detalleV field here.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.*;
import javax.persistence.*;

/** Componente vendido de un paquete: un artículo del paquete dentro de un renglón de venta. */
@Entity
@Table(name = "detalle_p")
public class DetalleP extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dpa_id")
    private Long dpaId;
    @JoinColumn(name = "detalle_v_id")
    @ManyToOne
    private DetalleV detalleV;
    @JoinColumn(name = "articulo1_id")
    @ManyToOne
    private Articulo articulo1;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;
    /**
     * Defaults to FALSE so the not-null column is filled even if the flag is never set. A null
     * passed to setLote would not satisfy that column.
     */
    @Column(name = "lote", nullable = false)
    private Boolean lote = Boolean.FALSE;
    /**
     * Only a setter is given. A new row stores 0 unless a value is set before persisting.
     */
    @Column(name = "ven_paq_c", nullable = false)
    private int venPaqC;
    /**
     * Only PERSIST cascades, so removing or merging this row does not carry over to its lot rows.
     */
    @OneToMany(mappedBy = "detalleP", cascade = CascadeType.PERSIST)
    private List<DetallePLote> detallePLoteList = new ArrayList<>();

    protected Object id() { return dpaId; }
    public DetalleV getDetalleV() { return detalleV; }
    public void setDetalleV(DetalleV detalleV) { this.detalleV = detalleV; }
    public Articulo getArticulo1() { return articulo1; }
    public void setArticulo1(Articulo articulo1) { this.articulo1 = articulo1; }
    public BigDecimal getCantidad() { return cantidad; }
    public void setCantidad(BigDecimal cantidad) { this.cantidad = cantidad; }
    public Boolean getLote() { return lote; }
    public void setLote(Boolean lote) { this.lote = lote; }
    public void setVenPaqC(int venPaqC) { this.venPaqC = venPaqC; }
    public List<DetallePLote> getDetallePLoteList() { return detallePLoteList; }
}
