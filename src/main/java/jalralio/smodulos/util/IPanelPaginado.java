package jalralio.smodulos.util;

/**
 * Panel que muestra resultados por páginas.
 */
public interface IPanelPaginado {

    /**
     * @return el origen paginado de los resultados del panel
     */
    Paginado getPaginado();
}
