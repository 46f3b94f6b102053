package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.VentaConf;

/** Controlador de la configuración de ventas (registro 1). */
public class VentaConfController extends Controlador<VentaConf> {

    public VentaConfController() {
        // The class passed up is the entity type that every inherited operation of this controller
        // works on.
        super(VentaConf.class);
    }
}
