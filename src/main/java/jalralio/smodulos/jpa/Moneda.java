/*
 * Describes a currency with its abbreviation, name, exchange rate, symbol text, country, default
 * flag, status and a small image. The sale and invoice documents reference it through moneda_id.
 * Unlike the other entities, its key is an Integer.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import javax.persistence.*;

/** Moneda. El registro 1 es la moneda nacional (MXN). */
@Entity
@Table(name = "moneda")
public class Moneda extends Entidad {

    /**
     * With identity generation the database normally assigns this, but the full constructor can
     * also set it directly.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "mon_id")
    private Integer monId;
    @Column(name = "abr", length = 10)
    private String abr;
    @Column(name = "nombre", length = 100)
    private String nombre;
    /**
     * Has a getter only, so its value is set by the constructor or loaded from the table.
     */
    @Column(name = "tipo_cambio", precision = 20, scale = 6)
    private BigDecimal tipoCambio;
    @Column(name = "caracter", length = 10)
    private String caracter;
    @Column(name = "pais", length = 100)
    private String pais;
    @Column(name = "predeterminada", nullable = false)
    private Boolean predeterminada = Boolean.FALSE;
    @Column(name = "status", nullable = false)
    private int status;
    @Lob
    @Column(name = "img24")
    private byte[] img24;

    /**
     * JPA needs this no-argument constructor to build instances when loading rows.
     */
    public Moneda() {
    }

    /**
     * Sets every column except img24, including monId. An instance built here with a non-null id
     * is therefore equal, through Entidad, to a loaded row with the same id.
     */
    public Moneda(Integer monId, String abr, String nombre, BigDecimal tipoCambio, String caracter, String pais, boolean predeterminada, int status) {
        this.monId = monId;
        this.abr = abr;
        this.nombre = nombre;
        this.tipoCambio = tipoCambio;
        this.caracter = caracter;
        this.pais = pais;
        // The primitive boolean is boxed into the Boolean field, so this path never leaves
        // predeterminada null.
        this.predeterminada = predeterminada;
        this.status = status;
    }

    protected Object id() { return monId; }
    public Integer getMonId() { return monId; }
    public String getAbr() { return abr; }
    public void setAbr(String abr) { this.abr = abr; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public BigDecimal getTipoCambio() { return tipoCambio; }
    public String getCaracter() { return caracter; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public byte[] getImg24() { return img24; }
}
