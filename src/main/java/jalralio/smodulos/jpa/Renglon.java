/*
 * Holds the columns shared by sale and credit-note lines; as a @MappedSuperclass, they map into
 * each subclass's own table. It also derives the tax-included prices and amounts of a line. Each
 * subclass supplies documento(), which gives the decimal count and exchange rate. The four public
 * getters all route through conImpuesto, each with a different quantity, currency and rounding
 * choice. precio and impuesto have setters but no getters, so outside code sees them only through
 * these derived values.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import javax.persistence.*;

/** Columnas comunes de los renglones de venta y de nota de crédito, y sus precios e importes con impuesto. */
@MappedSuperclass
public abstract class Renglon extends Entidad {

    /**
     * Divisor that turns the impuesto percentage into a fraction.
     */
    private static final BigDecimal CIEN = new BigDecimal(100);

    @JoinColumn(name = "articulo_id")
    @ManyToOne
    private Articulo articulo;
    @Column(name = "cantidad", precision = 20, scale = 6)
    private BigDecimal cantidad;
    @Column(name = "unidad", length = 60)
    private String unidad;
    @Column(name = "clave", length = 60)
    private String clave;
    @Column(name = "descripcion", length = 500)
    private String descripcion;
    @Column(name = "precio", precision = 20, scale = 6)
    private BigDecimal precio;
    @Column(name = "impuesto", precision = 20, scale = 6)
    private BigDecimal impuesto;
    @Column(name = "sin_gravar", nullable = false)
    private Boolean sinGravar = Boolean.FALSE;
    @Column(name = "caracteristicas", length = 2000)
    private String caracteristicas;
    @Column(name = "numero_doc_aduanero", length = 100)
    private String numeroDocAduanero;
    @Column(name = "nombre_aduana", length = 150)
    private String nombreAduana;
    @Column(name = "fecha_doc_aduanero")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaDocAduanero;
    @Column(name = "receta", nullable = false)
    private Boolean receta = Boolean.FALSE;

    /** Documento del renglón (venta o nota de crédito); da los decimales y el tipo de cambio. */
    protected abstract Documento documento();

    public Articulo getArticulo() { return articulo; }
    public void setArticulo(Articulo articulo) { this.articulo = articulo; }
    public BigDecimal getCantidad() { return cantidad; }
    public void setCantidad(BigDecimal cantidad) { this.cantidad = cantidad; }
    public String getUnidad() { return unidad; }
    public void setUnidad(String unidad) { this.unidad = unidad; }
    public String getClave() { return clave; }
    public void setClave(String clave) { this.clave = clave; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public void setPrecio(BigDecimal precio) { this.precio = precio; }
    public void setImpuesto(BigDecimal impuesto) { this.impuesto = impuesto; }
    public Boolean getSinGravar() { return sinGravar; }
    public void setSinGravar(Boolean sinGravar) { this.sinGravar = sinGravar; }
    public String getCaracteristicas() { return caracteristicas; }
    public void setCaracteristicas(String caracteristicas) { this.caracteristicas = caracteristicas; }
    public String getNumeroDocAduanero() { return numeroDocAduanero; }
    public void setNumeroDocAduanero(String numeroDocAduanero) { this.numeroDocAduanero = numeroDocAduanero; }
    public String getNombreAduana() { return nombreAduana; }
    public void setNombreAduana(String nombreAduana) { this.nombreAduana = nombreAduana; }
    public Date getFechaDocAduanero() { return fechaDocAduanero; }
    public void setFechaDocAduanero(Date fechaDocAduanero) { this.fechaDocAduanero = fechaDocAduanero; }
    public Boolean getReceta() { return receta; }
    public void setReceta(Boolean receta) { this.receta = receta; }

    /**
     * Unit price with tax in national currency at the document's decimals; getImporteCon
     * multiplies by cantidad and rounds to 2. The Mon variants divide by the document's exchange
     * rate.
     */
    public BigDecimal getPrecioCon() { return conImpuesto(BigDecimal.ONE, false, true); }
    public BigDecimal getImporteCon() { return conImpuesto(cantidad, false, false); }
    public BigDecimal getMonPrecioCon() { return conImpuesto(BigDecimal.ONE, true, true); }
    public BigDecimal getMonImporteCon() { return conImpuesto(cantidad, true, false); }

    /**
     * Precio por cantidad con el impuesto (tasa en %) salvo que esté sin gravar; en la moneda del documento (dividido
     * entre su tipo de cambio, si lo tiene) o en moneda nacional; el precio unitario a los decimales del documento y el
     * importe a 2. Null si falta precio o cantidad.
     */
    private BigDecimal conImpuesto(BigDecimal cant, boolean mon, boolean unitario) {
        // A missing price or quantity yields null, not zero, so callers of the four getters must
        // null-check.
        if (precio == null || cant == null) {
            return null;
        }
        Documento d = documento();
        // Only the unit price follows the document's decimals; line amounts, and any price whose
        // line has no document, round to 2.
        int dec = unitario && d != null ? d.getDecimales() : 2;
        // No conversion when mon is false or there is no document, which leaves tc null.
        BigDecimal tc = mon && d != null ? d.getMonTipoCambio() : null;
        BigDecimal r = precio;
        // Tax applies only when sinGravar is not TRUE and a rate exists, so a null sinGravar
        // counts as taxed. Example: precio 100 with impuesto 16 gives 100 × 1.16 = 116.
        if (!Boolean.TRUE.equals(sinGravar) && impuesto != null) {
            // The rate is divided to 10 decimals (16 becomes 0.1600000000) so the product keeps
            // full precision until the final rounding.
            r = r.multiply(BigDecimal.ONE.add(impuesto.divide(CIEN, 10, RoundingMode.HALF_UP)));
        }
        r = r.multiply(cant);
        // A null or zero exchange rate only rounds, which also avoids dividing by zero; otherwise
        // the value is divided by tc. Example: 116 × cantidad 2 = 232, and with tc 20 that gives
        // 11.60.
        return tc == null || tc.signum() == 0 ? r.setScale(dec, RoundingMode.HALF_UP) : r.divide(tc, dec, RoundingMode.HALF_UP);
    }
}
