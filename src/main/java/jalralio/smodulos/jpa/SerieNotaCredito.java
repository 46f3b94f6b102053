/*
 * Maps one serie_nota_credito row: a series name plus a folio number, which NotaCredito references
 * through serie_nota_credito_id.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Serie de las notas de crédito CFDI. */
@Entity
@Table(name = "serie_nota_credito")
public class SerieNotaCredito extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "snc_id")
    private Long sncId;
    @Column(name = "serie", length = 25)
    private String serie;
    /**
     * Nullable Long that nothing in this class increments, so any advance of the folio is done by
     * callers.
     */
    @Column(name = "folio")
    private Long folio;

    protected Object id() { return sncId; }
    public String getSerie() { return serie; }
    public void setSerie(String serie) { this.serie = serie; }
    public Long getFolio() { return folio; }
    public void setFolio(Long folio) { this.folio = folio; }
}
