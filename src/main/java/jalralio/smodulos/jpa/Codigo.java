/*
 * Persists one authorization record for printed invoices: the serie, the range of folios it
 * covers, the approval number and date, and the barcode image as binary data. Facturacbb rows
 * point to it through codigo_id.
 */
package jalralio.smodulos.jpa;

import java.util.Date;
import javax.persistence.*;

/** Código de barras bidimensional (CBB) autorizado para facturar: serie y rango de folios. */
@Entity
@Table(name = "codigo")
public class Codigo extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "cod_id")
    private Long codId;
    @Column(name = "serie", length = 25)
    private String serie;
    /**
     * Both folio bounds are boxed Longs, so either can be stored as null. Only setters are given
     * for them here.
     */
    @Column(name = "folio_inicial")
    private Long folioInicial;
    @Column(name = "folio_final")
    private Long folioFinal;
    @Column(name = "numero_aprobacion", length = 50)
    private String numeroAprobacion;
    @Column(name = "fecha_aprobacion")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaAprobacion;
    /**
     * Image bytes kept as a LOB. getCbb and setCbb pass the array reference itself, so later
     * changes to that array reach the entity.
     */
    @Lob
    @Column(name = "cbb")
    private byte[] cbb;

    protected Object id() { return codId; }
    public String getSerie() { return serie; }
    public void setSerie(String serie) { this.serie = serie; }
    public void setFolioInicial(Long folioInicial) { this.folioInicial = folioInicial; }
    public void setFolioFinal(Long folioFinal) { this.folioFinal = folioFinal; }
    public void setNumeroAprobacion(String numeroAprobacion) { this.numeroAprobacion = numeroAprobacion; }
    public void setFechaAprobacion(Date fechaAprobacion) { this.fechaAprobacion = fechaAprobacion; }
    public byte[] getCbb() { return cbb; }
    public void setCbb(byte[] cbb) { this.cbb = cbb; }
}
