/*
 * Maps one tipo_pago row holding only a display name, with its key generated by the identity
 * column; Movimiento and VentaTipoPago reference it through tipo_pago_id.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Forma de pago: 1 Efectivo, 2 Cheque, 4 Transferencia, 5 Vales, 6 Tarjeta. */
@Entity
@Table(name = "tipo_pago")
public class TipoPago extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "tpa_id")
    private Long tpaId;
    @Column(name = "nombre", length = 60)
    private String nombre;

    protected Object id() { return tpaId; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
}
