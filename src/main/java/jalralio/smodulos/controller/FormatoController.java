package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Formato;

/** Controlador de los formatos de impresión de documentos. */
public class FormatoController extends Controlador<Formato> {

    /**
     * Adds nothing of its own. find and findAll come from Controlador.
     */
    public FormatoController() {
        super(Formato.class);
    }
}
