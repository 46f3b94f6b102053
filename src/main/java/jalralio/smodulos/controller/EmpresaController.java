package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Empresa;

/** Controlador de la empresa (datos del emisor). */
public class EmpresaController extends Controlador<Empresa> {

    /**
     * Adds nothing of its own. find and findAll come from Controlador.
     */
    public EmpresaController() {
        super(Empresa.class);
    }
}
