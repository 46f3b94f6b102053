package jalralio.searticulo;

import jalralio.smodulos.ArticuloAuxiliar;

/** Recibe el artículo elegido en un {@link DSelArticulo}. */
public interface IArticuloAuxiliar {

    /**
     * Called on every selection. With the dialog kept open it can be called several times.
     */
    void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar);
}
