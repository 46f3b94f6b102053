package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.TransaccionRpm;

/** Controlador de las transacciones de recargas y pagos de servicios (RPS). */
public class TransaccionRpmController extends Controlador<TransaccionRpm> {

    public TransaccionRpmController() {
        // The class passed up is the entity type that every inherited operation of this controller
        // works on.
        super(TransaccionRpm.class);
    }
}
