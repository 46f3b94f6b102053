package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Componente vendido de un paquete: un artículo del paquete dentro de un renglón de venta.
 */
@Entity
@Table(name = "detalle_p")
public class DetalleP implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "dpa_id")
    private Long dpaId;
    @JoinColumn(name = "detalle_v_id", referencedColumnName = "dve_id")
    @ManyToOne
    private DetalleV detalleV;
    /** Artículo componente */
    @JoinColumn(name = "articulo1_id", referencedColumnName = "art_id")
    @ManyToOne
    private Articulo articulo1;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;
    /** Se registraron lotes para este componente */
    @Basic(optional = false)
    @Column(name = "lote", nullable = false)
    private Boolean lote = Boolean.FALSE;
    /** 1 = existencias devueltas por cancelación */
    @Basic(optional = false)
    @Column(name = "ven_paq_c", nullable = false)
    private int venPaqC;
    @OneToMany(mappedBy = "detalleP", cascade = CascadeType.PERSIST)
    private List<DetallePLote> detallePLoteList = new ArrayList<>();

    public DetalleP() {
    }

    public DetalleP(Long dpaId) {
        this.dpaId = dpaId;
    }

    public Long getDpaId() {
        return dpaId;
    }

    public void setDpaId(Long dpaId) {
        this.dpaId = dpaId;
    }

    public DetalleV getDetalleV() {
        return detalleV;
    }

    public void setDetalleV(DetalleV detalleV) {
        this.detalleV = detalleV;
    }

    public Articulo getArticulo1() {
        return articulo1;
    }

    public void setArticulo1(Articulo articulo1) {
        this.articulo1 = articulo1;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public Boolean getLote() {
        return lote;
    }

    public void setLote(Boolean lote) {
        this.lote = lote;
    }

    public int getVenPaqC() {
        return venPaqC;
    }

    public void setVenPaqC(int venPaqC) {
        this.venPaqC = venPaqC;
    }

    public List<DetallePLote> getDetallePLoteList() {
        return detallePLoteList;
    }

    public void setDetallePLoteList(List<DetallePLote> detallePLoteList) {
        this.detallePLoteList = detallePLoteList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (dpaId != null ? dpaId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DetalleP)) {
            return false;
        }
        DetalleP other = (DetalleP) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.dpaId != null && this.dpaId.equals(other.dpaId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.DetalleP[ dpaId=" + dpaId + " ]";
    }

}
