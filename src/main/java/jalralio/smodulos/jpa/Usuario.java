package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Usuario del sistema con su contraseña y los permisos que tiene.
 * Cada permiso es "clase.accion", por ejemplo "jalralio.seventasc.PVentasC.mostrar".
 */
@Entity
@Table(name = "usuario")
public class Usuario implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "usu_id")
    private Long usuId;
    @Column(name = "usuario", length = 60)
    private String usuario;
    @Column(name = "password", length = 250)
    private String password;
    @Column(name = "nombre", length = 150)
    private String nombre;
    @Basic(optional = false)
    @Column(name = "status", nullable = false)
    private int status;
    /** Permisos "clase.accion" del usuario */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "usuario_permiso", joinColumns = @JoinColumn(name = "usu_id", referencedColumnName = "usu_id"),
            uniqueConstraints = @UniqueConstraint(columnNames = {"usu_id", "permiso"}))
    @Column(name = "permiso", length = 190)
    private List<String> permisos = new ArrayList<>();

    public Usuario() {
    }

    public Usuario(Long usuId) {
        this.usuId = usuId;
    }

    public Long getUsuId() {
        return usuId;
    }

    public void setUsuId(Long usuId) {
        this.usuId = usuId;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getPermisos() {
        return permisos;
    }

    public void setPermisos(List<String> permisos) {
        this.permisos = permisos;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (usuId != null ? usuId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Usuario)) {
            return false;
        }
        Usuario other = (Usuario) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.usuId != null && this.usuId.equals(other.usuId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Usuario[ usuId=" + usuId + " ]";
    }

}
