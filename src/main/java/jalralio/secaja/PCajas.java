package jalralio.secaja;

import jalralio.smodulos.jpa.Caja;

/**
 * Cajas del programa: guarda la caja seleccionada en esta estación, en la que entran los
 * movimientos de efectivo (por ejemplo las devoluciones al cancelar una venta). La fija el
 * arranque.
 */
public class PCajas {

    /** Caja seleccionada en esta estación. */
    public static Caja cajaSel;

    /**
     * Static holder only. cajaSel stays null until something assigns it.
     */
    private PCajas() {
    }
}
