/*
 * Keeps one outgoing mail account per row for a Usuario. It holds the sender address and name, the
 * SMTP server and port, the login and password, the SSL and TLS flags, and whether the account is
 * the default.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Cuenta de correo (SMTP) de un usuario para enviar documentos. */
@Entity
@Table(name = "mail")
public class Mail extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "mai_id")
    private Long maiId;
    @Column(name = "correo", length = 150)
    private String correo;
    @Column(name = "nombre", length = 150)
    private String nombre;
    @Column(name = "servidor", length = 150)
    private String servidor;
    /**
     * An Integer rather than an int, so the port can be null when none is stored.
     */
    @Column(name = "puerto")
    private Integer puerto;
    @Column(name = "cuenta", length = 150)
    private String cuenta;
    @Column(name = "password", length = 250)
    private String password;
    /**
     * ssl and tls are primitives on not-null columns and default to false. Like cuenta, they have
     * only getters, so their values come from the stored row.
     */
    @Column(name = "usar_ssl", nullable = false)
    private boolean ssl;
    @Column(name = "usar_tls", nullable = false)
    private boolean tls;
    /**
     * Only a setter is given. Keeping a single default account per user is left to callers.
     */
    @Column(name = "predeterminado", nullable = false)
    private boolean predeterminado;
    @JoinColumn(name = "usuario_id")
    @ManyToOne
    private Usuario usuario;

    protected Object id() { return maiId; }
    public Long getMaiId() { return maiId; }
    public String getCorreo() { return correo; }
    public void setCorreo(String correo) { this.correo = correo; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getServidor() { return servidor; }
    public void setServidor(String servidor) { this.servidor = servidor; }
    public Integer getPuerto() { return puerto; }
    public void setPuerto(Integer puerto) { this.puerto = puerto; }
    public String getCuenta() { return cuenta; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public boolean isSsl() { return ssl; }
    public boolean isTls() { return tls; }
    public void setPredeterminado(boolean predeterminado) { this.predeterminado = predeterminado; }
    public Usuario getUsuario() { return usuario; }
    public void setUsuario(Usuario usuario) { this.usuario = usuario; }
}
