/*
 * Maps one vendedor row with an alias, a full name and a status code; Venta refers to it through
 * vendedor_id.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Vendedor al que se atribuye una venta. */
@Entity
@Table(name = "vendedor")
public class Vendedor extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "vnd_id")
    private Long vndId;
    @Column(name = "alias", length = 60)
    private String alias;
    @Column(name = "nombre", length = 150)
    private String nombre;
    /**
     * Primitive int on a non-null column, so an unset status persists as 0.
     */
    @Column(name = "status", nullable = false)
    private int status;

    protected Object id() { return vndId; }
    public Long getVndId() { return vndId; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
