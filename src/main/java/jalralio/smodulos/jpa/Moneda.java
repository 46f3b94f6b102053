package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Moneda. El registro 1 es la moneda nacional (MXN).
 */
@Entity
@Table(name = "moneda")
public class Moneda implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "mon_id")
    private Integer monId;
    /** Abreviatura, por ejemplo MXN */
    @Column(name = "abr", length = 10)
    private String abr;
    @Column(name = "nombre", length = 100)
    private String nombre;
    /** Pesos por unidad de esta moneda */
    @Column(name = "tipo_cambio", precision = 20, scale = 6)
    private BigDecimal tipoCambio;
    /** Símbolo, por ejemplo $ */
    @Column(name = "caracter", length = 10)
    private String caracter;
    @Column(name = "pais", length = 100)
    private String pais;
    @Basic(optional = false)
    @Column(name = "predeterminada", nullable = false)
    private Boolean predeterminada = Boolean.FALSE;
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    /** Bandera de 24 px (imagen PNG) */
    @Lob
    @Column(name = "img24")
    private byte[] img24;

    public Moneda() {
    }

    public Moneda(Integer monId) {
        this.monId = monId;
    }

    public Moneda(Integer monId, String abr, String nombre, BigDecimal tipoCambio, String caracter, String pais, boolean predeterminada, int status) {
        this.monId = monId;
        this.abr = abr;
        this.nombre = nombre;
        this.tipoCambio = tipoCambio;
        this.caracter = caracter;
        this.pais = pais;
        this.predeterminada = predeterminada;
        this.status = status;
    }

    public Integer getMonId() {
        return monId;
    }

    public void setMonId(Integer monId) {
        this.monId = monId;
    }

    public String getAbr() {
        return abr;
    }

    public void setAbr(String abr) {
        this.abr = abr;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public BigDecimal getTipoCambio() {
        return tipoCambio;
    }

    public void setTipoCambio(BigDecimal tipoCambio) {
        this.tipoCambio = tipoCambio;
    }

    public String getCaracter() {
        return caracter;
    }

    public void setCaracter(String caracter) {
        this.caracter = caracter;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public Boolean getPredeterminada() {
        return predeterminada;
    }

    public void setPredeterminada(Boolean predeterminada) {
        this.predeterminada = predeterminada;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getImg24() {
        return img24;
    }

    public void setImg24(byte[] img24) {
        this.img24 = img24;
    }

    @Override
    public int hashCode() {
        return (abr != null ? abr.hashCode() : 0);
    }

    /**
     * Igualdad por id; si alguna de las dos no tiene id se comparan por abreviatura, así una
     * moneda hecha solo con la abreviatura (filtro del panel) equivale a la del catálogo.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Moneda)) {
            return false;
        }
        Moneda other = (Moneda) object;
        if (this.monId != null && other.monId != null) {
            return this.monId.equals(other.monId);
        }
        return this.abr != null && this.abr.equals(other.abr);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Moneda[ monId=" + monId + " ]";
    }

}
