/*
 * Maps one servicio_rpm row: a service offered through an Rpm provider, linked by rpm_id. It
 * carries up to three reference names that the provider requires. The three reference columns are
 * independent nullable strings, so a service that needs fewer references leaves the rest null.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Servicio de recarga o pago: nombre de las referencias que pide el proveedor. */
@Entity
@Table(name = "servicio_rpm")
public class ServicioRpm extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "srp_id")
    private Long srpId;
    @Column(name = "nombre", length = 150)
    private String nombre;
    @Column(name = "reference1", length = 100)
    private String reference1;
    @Column(name = "reference2", length = 100)
    private String reference2;
    @Column(name = "reference3", length = 100)
    private String reference3;
    /**
     * Owning side of the link; Rpm keeps no list of its services, so a provider's services are
     * found by querying this table.
     */
    @JoinColumn(name = "rpm_id")
    @ManyToOne
    private Rpm rpm;

    protected Object id() { return srpId; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getReference1() { return reference1; }
    public void setReference1(String reference1) { this.reference1 = reference1; }
    public String getReference2() { return reference2; }
    public void setReference2(String reference2) { this.reference2 = reference2; }
    public String getReference3() { return reference3; }
    public void setReference3(String reference3) { this.reference3 = reference3; }
    public Rpm getRpm() { return rpm; }
    public void setRpm(Rpm rpm) { this.rpm = rpm; }
}
