package jalralio.searticulo;

import jalralio.smodulos.ArticuloAuxiliar;

/**
 * Lo implementa quien abre un {@link DSelArticulo}: el diálogo le entrega por aquí el artículo
 * que el usuario eligió.
 */
public interface IArticuloAuxiliar {

    /**
     * Recibe el artículo elegido.
     *
     * @param articuloAuxiliar envoltura del artículo elegido
     */
    void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar);
}
