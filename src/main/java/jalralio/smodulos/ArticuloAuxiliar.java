package jalralio.smodulos;

import jalralio.smodulos.jpa.Articulo;

/** Envoltura de un artículo elegido en un diálogo de selección (DSelArticulo) para entregarlo a quien lo pidió (IArticuloAuxiliar). */
public class ArticuloAuxiliar {

    private final Articulo articulo;

    /**
     * The article is kept as given, with no null check.
     */
    public ArticuloAuxiliar(Articulo articulo) {
        this.articulo = articulo;
    }

    public Articulo getArticulo() {
        return articulo;
    }
}
