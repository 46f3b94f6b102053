/*
 * Holds the company's fiscal and contact data, a logo image and the credentials for its
 * stamping-service account, all as plain mapped columns in one row. Setters exist only for nombre,
 * rfc, estado, mail, usuario, password and claveApi. The other fields are set only when the row is
 * loaded.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Datos de la empresa (registro 1) y de su cuenta del servicio de timbrado. */
@Entity
@Table(name = "empresa")
public class Empresa extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "emp_id")
    private Long empId;
    @Column(name = "nombre", length = 250)
    private String nombre;
    @Column(name = "rfc", length = 20)
    private String rfc;
    @Column(name = "domicilio", length = 250)
    private String domicilio;
    @Column(name = "ciudad", length = 100)
    private String ciudad;
    @Column(name = "estado", length = 100)
    private String estado;
    @Column(name = "codigo_postal", length = 10)
    private String codigoPostal;
    @Column(name = "telefono", length = 50)
    private String telefono;
    @Column(name = "mail", length = 150)
    private String mail;
    /**
     * Logo bytes kept as a LOB. getLogo returns the stored array itself, so changes made to it
     * reach the entity.
     */
    @Lob
    @Column(name = "logo")
    private byte[] logo;
    /**
     * usuario, password and claveApi are the stamping-service credentials. They are plain String
     * columns, and the last two are capped at 250 characters.
     */
    @Column(name = "usuario", length = 100)
    private String usuario;
    @Column(name = "password", length = 250)
    private String password;
    @Column(name = "clave_api", length = 250)
    private String claveApi;

    /**
     * Like the other entities, equality and hashCode go through this id via Entidad, and it is
     * null until the row is inserted.
     */
    protected Object id() { return empId; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getRfc() { return rfc; }
    public void setRfc(String rfc) { this.rfc = rfc; }
    public String getEstado() { return estado; }
    public void setEstado(String estado) { this.estado = estado; }
    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }
    public String getUsuario() { return usuario; }
    public void setUsuario(String usuario) { this.usuario = usuario; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getClaveApi() { return claveApi; }
    public void setClaveApi(String claveApi) { this.claveApi = claveApi; }
    public byte[] getLogo() { return logo; }
}
