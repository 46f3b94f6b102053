/*
 * JPA access to Facturacfdi entities, relying entirely on the generic Controlador operations.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Facturacfdi;

/** Controlador de facturas CFDI. */
public class FacturacfdiController extends Controlador<Facturacfdi> {

    public FacturacfdiController() {
        super(Facturacfdi.class);
    }
}
