package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.SelloDigital;

/** Controlador de los sellos digitales (certificado y llave para CFDI). */
public class SelloDigitalController extends Controlador<SelloDigital> {

    public SelloDigitalController() {
        super(SelloDigital.class);
    }

    /** Sello digital elegido para timbrar y cancelar. */
    public SelloDigital selloDigitalSeleccionado() {
        // If more than one seal is marked as selected, sorting by sdiId descending puts the one
        // with the highest id first.
        return primero("SELECT s FROM SelloDigital s WHERE s.seleccionado = TRUE ORDER BY s.sdiId DESC", SelloDigital.class);
    }
}
