package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Servicio de recarga o pago: nombre de las referencias que pide el proveedor.
 */
@Entity
@Table(name = "servicio_rpm")
public class ServicioRpm implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "srp_id")
    private Long srpId;
    @Column(name = "nombre", length = 150)
    private String nombre;
    @Column(name = "sku", length = 60)
    private String sku;
    @Column(name = "reference1", length = 100)
    private String reference1;
    @Column(name = "reference2", length = 100)
    private String reference2;
    @Column(name = "reference3", length = 100)
    private String reference3;
    @JoinColumn(name = "rpm_id", referencedColumnName = "rpm_id")
    @ManyToOne
    private Rpm rpm;

    public ServicioRpm() {
    }

    public ServicioRpm(Long srpId) {
        this.srpId = srpId;
    }

    public Long getSrpId() {
        return srpId;
    }

    public void setSrpId(Long srpId) {
        this.srpId = srpId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getReference1() {
        return reference1;
    }

    public void setReference1(String reference1) {
        this.reference1 = reference1;
    }

    public String getReference2() {
        return reference2;
    }

    public void setReference2(String reference2) {
        this.reference2 = reference2;
    }

    public String getReference3() {
        return reference3;
    }

    public void setReference3(String reference3) {
        this.reference3 = reference3;
    }

    public Rpm getRpm() {
        return rpm;
    }

    public void setRpm(Rpm rpm) {
        this.rpm = rpm;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (srpId != null ? srpId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ServicioRpm)) {
            return false;
        }
        ServicioRpm other = (ServicioRpm) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.srpId != null && this.srpId.equals(other.srpId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.ServicioRpm[ srpId=" + srpId + " ]";
    }

}
