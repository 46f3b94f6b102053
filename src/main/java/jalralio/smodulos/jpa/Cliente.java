/*
 * Maps one row of the cliente table to a mutable entity with plain accessors. CreditoCliente and
 * the sales and invoice classes point to it through a cliente_id foreign key. Its key drives
 * Entidad's equality: two instances are equal only when they share a class and a non-null cli_id.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Cliente. El registro 1 es el público en general. */
@Entity
@Table(name = "cliente")
public class Cliente extends Entidad {

    /**
     * The database identity column assigns this on insert, so it stays null until the row is
     * persisted and flushed. Until then equals matches only the same instance, and hashCode is 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "cli_id")
    private Long cliId;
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
    @Column(name = "representante", length = 250)
    private String representante;
    @Column(name = "mail", length = 150)
    private String mail;
    /**
     * A primitive int on a not-null column, so a new client is stored with status 0 unless
     * setStatus is called first.
     */
    @Column(name = "status", nullable = false)
    private int status;

    protected Object id() { return cliId; }
    public Long getCliId() { return cliId; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getRfc() { return rfc; }
    public void setRfc(String rfc) { this.rfc = rfc; }
    public String getDomicilio() { return domicilio; }
    public void setDomicilio(String domicilio) { this.domicilio = domicilio; }
    public String getCiudad() { return ciudad; }
    public void setCiudad(String ciudad) { this.ciudad = ciudad; }
    public String getEstado() { return estado; }
    public void setEstado(String estado) { this.estado = estado; }
    public String getCodigoPostal() { return codigoPostal; }
    public void setCodigoPostal(String codigoPostal) { this.codigoPostal = codigoPostal; }
    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
