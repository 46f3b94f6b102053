/*
 * Maps one usuario row with login name, password text, display name and status. It also holds a
 * list of permission strings stored in the usuario_permiso table. Permissions load eagerly
 * together with the user, so they are available after the entity is detached.
 */
package jalralio.smodulos.jpa;

import java.util.*;
import javax.persistence.*;

/** Usuario del sistema con su contraseña y los permisos que tiene. */
@Entity
@Table(name = "usuario")
public class Usuario extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "usu_id")
    private Long usuId;
    @Column(name = "usuario", length = 60)
    private String usuario;
    @Column(name = "password", length = 250)
    private String password;
    @Column(name = "nombre", length = 150)
    private String nombre;
    @Column(name = "status", nullable = false)
    private int status;
    /**
     * The unique constraint on (usu_id, permiso) makes a duplicate permission fail at flush, so
     * callers must check the list before adding to it; each string must fit in 190 characters.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "usuario_permiso", joinColumns = @JoinColumn(name = "usu_id"),
            uniqueConstraints = @UniqueConstraint(columnNames = {"usu_id", "permiso"}))
    @Column(name = "permiso", length = 190)
    private List<String> permisos = new ArrayList<>();

    protected Object id() { return usuId; }
    public Long getUsuId() { return usuId; }
    public String getUsuario() { return usuario; }
    public void setUsuario(String usuario) { this.usuario = usuario; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /**
     * Returns the field itself, so adding or removing entries on a managed user changes
     * usuario_permiso at flush.
     */
    public List<String> getPermisos() { return permisos; }
}
