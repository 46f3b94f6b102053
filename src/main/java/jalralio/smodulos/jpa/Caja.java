/*
 * JPA entity for a cash register in the caja table, holding its name, current balance and status.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import javax.persistence.*;

/** Caja registradora a la que se cargan los movimientos de dinero. */
@Entity
@Table(name = "caja")
public class Caja extends Entidad {

    /**
     * Generated by a database identity column on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "caj_id")
    private Long cajId;
    @Column(name = "nombre", length = 100)
    private String nombre;
    /**
     * Current cash amount, stored with six decimals in up to 20 digits.
     */
    @Column(name = "saldo", precision = 20, scale = 6)
    private BigDecimal saldo;
    /**
     * Primitive int, so an unset status is stored as 0.
     */
    @Column(name = "status", nullable = false)
    private int status;

    protected Object id() { return cajId; }
    public Long getCajId() { return cajId; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public BigDecimal getSaldo() { return saldo; }
    public void setSaldo(BigDecimal saldo) { this.saldo = saldo; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
