package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Configuración de ventas (registro 1).
 */
@Entity
@Table(name = "venta_conf")
public class VentaConf implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "vco_id")
    private Long vcoId;
    /** Documento predeterminado: Ticket, Factura, Nota de Venta, Remisión, Factura CBB o Factura CFDI */
    @Column(name = "documento", length = 60)
    private String documento;
    /** Decimales de los precios */
    @Basic(optional = false)
    @Column(name = "decimales", nullable = false)
    private int decimales;
    /** Imprimir el logo en los documentos */
    @Basic(optional = false)
    @Column(name = "mostrar_logo", nullable = false)
    private Boolean mostrarLogo = Boolean.FALSE;

    public VentaConf() {
    }

    public VentaConf(Long vcoId) {
        this.vcoId = vcoId;
    }

    public Long getVcoId() {
        return vcoId;
    }

    public void setVcoId(Long vcoId) {
        this.vcoId = vcoId;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public int getDecimales() {
        return decimales;
    }

    public void setDecimales(int decimales) {
        this.decimales = decimales;
    }

    public Boolean getMostrarLogo() {
        return mostrarLogo;
    }

    public void setMostrarLogo(Boolean mostrarLogo) {
        this.mostrarLogo = mostrarLogo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (vcoId != null ? vcoId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof VentaConf)) {
            return false;
        }
        VentaConf other = (VentaConf) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.vcoId != null && this.vcoId.equals(other.vcoId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.VentaConf[ vcoId=" + vcoId + " ]";
    }

}
