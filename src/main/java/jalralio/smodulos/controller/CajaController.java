package jalralio.smodulos.controller;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Caja;
import jalralio.smodulos.jpa.Movimiento;

/** Controlador de cajas y de sus movimientos de dinero. */
public class CajaController extends Controlador<Caja> {

    /** Tipo de movimiento: entrada de dinero a la caja */
    public static final int ENTRADA = 1;
    /** Tipo de movimiento: salida de dinero de la caja (por ejemplo la devolución de un documento cancelado) */
    public static final int SALIDA = 2;

    public CajaController() {
        super(Caja.class);
    }

    /** Aplica un movimiento (ya guardado con em) al saldo de la caja dentro de la transacción de em. */
    public void movimientoCaja(Caja caja, Movimiento movimiento, EntityManager em) {
        // The caja argument wins over the movement's own caja.
        Caja c = administrada(em, caja != null ? caja : movimiento.getCaja());
        if (c == null) {
            throw new IllegalStateException("No hay caja para registrar el movimiento");
        }
        Movimiento m = administrada(em, movimiento);
        if (m.getFecha() == null) {
            m.setFecha(new Date());
        }
        m.setCaja(c);
        // A cancelled movement (status -1) or one with no total is still dated and linked, but
        // leaves the balance unchanged.
        if (m.getStatus() == -1 || m.getTotal() == null) {
            return;
        }
        BigDecimal saldo = c.getSaldo() != null ? c.getSaldo() : BigDecimal.ZERO;
        // Saldo 100 with a SALIDA of 30 becomes 70. Any other type leaves the balance as it is.
        if (m.getTipo() == ENTRADA) {
            saldo = saldo.add(m.getTotal());
        } else if (m.getTipo() == SALIDA) {
            saldo = saldo.subtract(m.getTotal());
        }
        c.setSaldo(saldo);
        if (caja != null && caja != c) {
            // la caja separada (por ejemplo PCajas.cajaSel) sigue al saldo guardado
            caja.setSaldo(saldo);
        }
    }
}
