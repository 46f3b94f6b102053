/*
 * Maps one credit note that corrects either a sale or one of three invoice kinds, each held in its
 * own nullable foreign key. The note also has its own columns for the customer's name, RFC and
 * address, separate from the cliente link. Its lines are DetalleN rows that point back through
 * their notaCredito field. Persisting a new note also inserts the lines in detalleNList through
 * the PERSIST cascade.
 */
package jalralio.smodulos.jpa;

import java.util.*;
import javax.persistence.*;

/** Nota de crédito (devolución o descuento) sobre una venta o factura. */
@Entity
@Table(name = "nota_credito")
public class NotaCredito extends Documento {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ncr_id")
    private Long ncrId;
    @Column(name = "folio")
    private Long folio;
    @Column(name = "folio_nc")
    private Long folioNC;
    @Column(name = "nombre_c", length = 250)
    private String nombreC;
    @Column(name = "rfc_c", length = 20)
    private String rfcC;
    @Column(name = "domicilio_c", length = 250)
    private String domicilioC;
    @Column(name = "ciudad_c", length = 100)
    private String ciudadC;
    @Column(name = "estado_c", length = 100)
    private String estadoC;
    @Column(name = "cod_pos_c", length = 10)
    private String codPosC;
    /**
     * Boxed Boolean defaulting to FALSE so a note built in code satisfies the non-null column;
     * callers must not pass null to setDevolucion.
     */
    @Column(name = "devolucion", nullable = false)
    private Boolean devolucion = Boolean.FALSE;
    @Column(name = "version_cfdi", length = 10)
    private String versionCfdi;
    /**
     * Mapped to column moneda_id although the field is named moneda1, so JPQL queries must use
     * moneda1.
     */
    @JoinColumn(name = "moneda_id")
    @ManyToOne
    private Moneda moneda1;
    @JoinColumn(name = "serie_nota_credito_id")
    @ManyToOne
    private SerieNotaCredito serieNotaCredito;
    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;
    @JoinColumn(name = "venta_id")
    @ManyToOne
    private Venta venta;
    /**
     * factura, facturacbb and facturacfdi have getters but no setters in this class, so outside
     * code can read these three links but cannot assign them through this API.
     */
    @JoinColumn(name = "factura_id")
    @ManyToOne
    private Factura factura;
    @JoinColumn(name = "facturacbb_id")
    @ManyToOne
    private Facturacbb facturacbb;
    @JoinColumn(name = "facturacfdi_id")
    @ManyToOne
    private Facturacfdi facturacfdi;
    /**
     * Inverse side, because DetalleN owns the nota_credito_id link: each line added here must also
     * have its notaCredito set for the key to be written. The cascade only inserts lines; it does
     * not merge or remove them.
     */
    @OneToMany(mappedBy = "notaCredito", cascade = CascadeType.PERSIST)
    private List<DetalleN> detalleNList = new ArrayList<>();

    protected Object id() { return ncrId; }
    public Long getNcrId() { return ncrId; }
    public Long getFolio() { return folio; }
    public void setFolio(Long folio) { this.folio = folio; }
    public Long getFolioNC() { return folioNC; }
    public void setFolioNC(Long folioNC) { this.folioNC = folioNC; }
    public String getNombreC() { return nombreC; }
    public void setNombreC(String nombreC) { this.nombreC = nombreC; }
    public String getRfcC() { return rfcC; }
    public void setRfcC(String rfcC) { this.rfcC = rfcC; }
    public String getDomicilioC() { return domicilioC; }
    public void setDomicilioC(String domicilioC) { this.domicilioC = domicilioC; }
    public String getCiudadC() { return ciudadC; }
    public void setCiudadC(String ciudadC) { this.ciudadC = ciudadC; }
    public String getEstadoC() { return estadoC; }
    public void setEstadoC(String estadoC) { this.estadoC = estadoC; }
    public String getCodPosC() { return codPosC; }
    public void setCodPosC(String codPosC) { this.codPosC = codPosC; }
    public Boolean getDevolucion() { return devolucion; }
    public void setDevolucion(Boolean devolucion) { this.devolucion = devolucion; }
    public String getVersionCfdi() { return versionCfdi; }
    public void setVersionCfdi(String versionCfdi) { this.versionCfdi = versionCfdi; }
    public Moneda getMoneda1() { return moneda1; }
    public void setMoneda1(Moneda moneda1) { this.moneda1 = moneda1; }
    public SerieNotaCredito getSerieNotaCredito() { return serieNotaCredito; }
    public void setSerieNotaCredito(SerieNotaCredito serieNotaCredito) { this.serieNotaCredito = serieNotaCredito; }
    public Cliente getCliente() { return cliente; }
    public void setCliente(Cliente cliente) { this.cliente = cliente; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
    public Factura getFactura() { return factura; }
    public Facturacbb getFacturacbb() { return facturacbb; }
    public Facturacfdi getFacturacfdi() { return facturacfdi; }
    public List<DetalleN> getDetalleNList() { return detalleNList; }
}
