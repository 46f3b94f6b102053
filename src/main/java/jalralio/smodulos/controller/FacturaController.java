/*
 * JPA access to Factura entities, with lookups inherited from the Controlador base.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Factura;

/** Controlador de facturas. */
public class FacturaController extends Controlador<Factura> {

    public FacturaController() {
        super(Factura.class);
    }
}
