/*
 * Does for credit notes what DetalleP does for sales. Each row names a package component article
 * and its quantity under one DetalleN line, and is inserted with that line through the line's
 * PERSIST cascade.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import javax.persistence.*;

/** Componente de paquete dentro de un renglón de nota de crédito. */
@Entity
@Table(name = "detalle_paq_n")
public class DetallePaqN extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dpn_id")
    private Long dpnId;
    /**
     * Owning side of DetalleN.detallePaqNList. Point it at the parent line so the row is stored
     * with its detalle_n_id.
     */
    @JoinColumn(name = "detalle_n_id")
    @ManyToOne
    private DetalleN detalleN;
    @JoinColumn(name = "articulo1_id")
    @ManyToOne
    private Articulo articulo1;
    /**
     * Same twenty-digit, six-decimal size as the other quantity columns.
     */
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;

    protected Object id() { return dpnId; }
    public DetalleN getDetalleN() { return detalleN; }
    public void setDetalleN(DetalleN detalleN) { this.detalleN = detalleN; }
    public Articulo getArticulo1() { return articulo1; }
    public void setArticulo1(Articulo articulo1) { this.articulo1 = articulo1; }
    public BigDecimal getCantidad() { return cantidad; }
    public void setCantidad(BigDecimal cantidad) { this.cantidad = cantidad; }
}
