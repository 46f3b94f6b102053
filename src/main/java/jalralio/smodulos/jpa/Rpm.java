/*
 * Maps one rpm row holding a provider's name, service url and timeout; ServicioRpm rows point to
 * it through rpm_id.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Proveedor de recargas y pago de servicios (RPM): dirección y tiempo de espera. */
@Entity
@Table(name = "rpm")
public class Rpm extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "rpm_id")
    private Long rpmId;
    @Column(name = "nombre", length = 100)
    private String nombre;
    @Column(name = "url", length = 250)
    private String url;
    /**
     * Primitive int on a non-null column, so an unset timeout persists as 0; its unit is not fixed
     * here.
     */
    @Column(name = "timeout", nullable = false)
    private int timeout;

    protected Object id() { return rpmId; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
}
