package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.TipoPago;

/** Controlador de los tipos de pago (1 Efectivo, 2 Cheque, 4 Transferencia, 5 Vales, 6 Tarjeta). */
public class TipoPagoController extends Controlador<TipoPago> {

    public TipoPagoController() {
        // The class passed up is the entity type that every inherited operation of this controller
        // works on.
        super(TipoPago.class);
    }
}
