package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Bitácora: quién y cuándo creó (tipo 0), editó (1) o canceló (2) un registro.
 */
@Entity
@Table(name = "historial")
public class Historial implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "his_id")
    private Long hisId;
    /** 0 = creado, 1 = editado, 2 = cancelado */
    @Basic(optional = false)
    @Column(name = "tipo", nullable = false)
    private int tipo;
    /** Nombre simple de la clase de la entidad */
    @Column(name = "tabla", length = 60)
    private String tabla;
    /** Id del registro */
    @Column(name = "registro")
    private Long registro;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @JoinColumn(name = "usuario_id", referencedColumnName = "usu_id")
    @ManyToOne
    private Usuario usuario;

    public Historial() {
    }

    public Historial(Long hisId) {
        this.hisId = hisId;
    }

    public Long getHisId() {
        return hisId;
    }

    public void setHisId(Long hisId) {
        this.hisId = hisId;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public Long getRegistro() {
        return registro;
    }

    public void setRegistro(Long registro) {
        this.registro = registro;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (hisId != null ? hisId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Historial)) {
            return false;
        }
        Historial other = (Historial) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.hisId != null && this.hisId.equals(other.hisId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Historial[ hisId=" + hisId + " ]";
    }

}
