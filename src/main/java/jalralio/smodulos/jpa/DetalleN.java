/*
 * Stores one line of a credit note. It is tied to its NotaCredito and to the DetalleV sale line it
 * refers to, and has child rows for the lots and package components involved. The fields shared by
 * lines come from Renglon.
 */
package jalralio.smodulos.jpa;

import java.util.*;
import javax.persistence.*;

/** Renglón de una nota de crédito: artículo devuelto o descontado. */
@Entity
@Table(name = "detalle_n")
public class DetalleN extends Renglon {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dno_id")
    private Long dnoId;
    @JoinColumn(name = "nota_credito_id")
    @ManyToOne
    private NotaCredito notaCredito;
    @JoinColumn(name = "detalle_v_id")
    @ManyToOne
    private DetalleV detalleV;
    /**
     * With the PERSIST cascade, persisting this line also inserts any new children in both lists.
     * Each child's detalleN must still point back here, because that field holds the foreign key.
     */
    @OneToMany(mappedBy = "detalleN", cascade = CascadeType.PERSIST)
    private List<DetalleNLote> detalleNLoteList = new ArrayList<>();
    @OneToMany(mappedBy = "detalleN", cascade = CascadeType.PERSIST)
    private List<DetallePaqN> detallePaqNList = new ArrayList<>();

    protected Object id() { return dnoId; }
    public NotaCredito getNotaCredito() { return notaCredito; }
    public void setNotaCredito(NotaCredito notaCredito) { this.notaCredito = notaCredito; }
    public DetalleV getDetalleV() { return detalleV; }
    public void setDetalleV(DetalleV detalleV) { this.detalleV = detalleV; }
    public List<DetalleNLote> getDetalleNLoteList() { return detalleNLoteList; }
    public List<DetallePaqN> getDetallePaqNList() { return detallePaqNList; }

    /**
     * Hands the credit note to Renglon as the line's parent document.
     */
    protected Documento documento() { return notaCredito; }
}
