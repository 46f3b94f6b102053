/*
 * Maps one row of paquete, pairing a package article (articulo2) with one component article
 * (articulo1) and the cantidad of it that the package holds. A package with several components
 * therefore needs one row per component.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import javax.persistence.*;

/** Componente de un artículo paquete: articulo2 es el paquete y articulo1 el componente. */
@Entity
@Table(name = "paquete")
public class Paquete extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "paq_id")
    private Long paqId;
    /**
     * Scale 6 allows fractional component quantities, for example 0.5.
     */
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;
    @JoinColumn(name = "articulo1_id")
    @ManyToOne
    private Articulo articulo1;
    @JoinColumn(name = "articulo2_id")
    @ManyToOne
    private Articulo articulo2;

    public Paquete() {
    }

    /**
     * Leaves both articles null; set them before persisting or the row links no package or
     * component.
     */
    public Paquete(Long paqId, BigDecimal cantidad) {
        this.paqId = paqId;
        this.cantidad = cantidad;
    }

    protected Object id() { return paqId; }
    public BigDecimal getCantidad() { return cantidad; }
    public void setCantidad(BigDecimal cantidad) { this.cantidad = cantidad; }
    public Articulo getArticulo1() { return articulo1; }
    public void setArticulo1(Articulo articulo1) { this.articulo1 = articulo1; }
    public void setArticulo2(Articulo articulo2) { this.articulo2 = articulo2; }
}
