package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Movimiento;

/** Controlador de los movimientos de caja. */
public class MovimientoController extends Controlador<Movimiento> {

    public MovimientoController() {
        super(Movimiento.class);
    }
}
