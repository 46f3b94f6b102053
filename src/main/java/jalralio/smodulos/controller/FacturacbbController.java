/*
 * JPA access to Facturacbb entities; find and findAll come from Controlador unchanged.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Facturacbb;

/** Controlador de facturas CBB. */
public class FacturacbbController extends Controlador<Facturacbb> {

    public FacturacbbController() {
        super(Facturacbb.class);
    }
}
