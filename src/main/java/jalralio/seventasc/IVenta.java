package jalralio.seventasc;

import jalralio.smodulos.VentaGeneral;

/**
 * Una interfaz que debe implementar las extensiones que requieren saber la
 * información de la venta actual.
 *
 */
public interface IVenta {

    /**
     * Metodo para inicializar la venta general actual.
     *
     * @param vg la venta
     *
     */
    void setVentaGeneral(
            VentaGeneral vg);
}
