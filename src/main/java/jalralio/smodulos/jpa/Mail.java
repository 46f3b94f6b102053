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
 * Cuenta de correo (SMTP) de un usuario para enviar documentos.
 */
@Entity
@Table(name = "mail")
public class Mail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "mai_id")
    private Long maiId;
    /** Dirección del remitente */
    @Column(name = "correo", length = 150)
    private String correo;
    /** Nombre del remitente */
    @Column(name = "nombre", length = 150)
    private String nombre;
    /** Servidor SMTP */
    @Column(name = "servidor", length = 150)
    private String servidor;
    /** Puerto SMTP; null = el del protocolo */
    @Column(name = "puerto")
    private Integer puerto;
    /** Usuario de la cuenta SMTP */
    @Column(name = "cuenta", length = 150)
    private String cuenta;
    @Column(name = "password", length = 250)
    private String password;
    /** Conexión SSL (smtps) */
    @Basic(optional = false)
    @Column(name = "usar_ssl", nullable = false)
    private boolean ssl;
    /** STARTTLS */
    @Basic(optional = false)
    @Column(name = "usar_tls", nullable = false)
    private boolean tls;
    /** Cuenta predeterminada del usuario */
    @Basic(optional = false)
    @Column(name = "predeterminado", nullable = false)
    private boolean predeterminado;
    @JoinColumn(name = "usuario_id", referencedColumnName = "usu_id")
    @ManyToOne
    private Usuario usuario;

    public Mail() {
    }

    public Mail(Long maiId) {
        this.maiId = maiId;
    }

    public Long getMaiId() {
        return maiId;
    }

    public void setMaiId(Long maiId) {
        this.maiId = maiId;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getServidor() {
        return servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    public Integer getPuerto() {
        return puerto;
    }

    public void setPuerto(Integer puerto) {
        this.puerto = puerto;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isSsl() {
        return ssl;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public boolean isTls() {
        return tls;
    }

    public void setTls(boolean tls) {
        this.tls = tls;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }

    public void setPredeterminado(boolean predeterminado) {
        this.predeterminado = predeterminado;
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
        hash += (maiId != null ? maiId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Mail)) {
            return false;
        }
        Mail other = (Mail) object;
        // Dos registros sin id sólo son iguales si son el mismo objeto
        return this.maiId != null && this.maiId.equals(other.maiId);
    }

    @Override
    public String toString() {
        return "jalralio.smodulos.jpa.Mail[ maiId=" + maiId + " ]";
    }

}
