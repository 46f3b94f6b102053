package jalralio.smodulos.util;

import java.beans.PropertyChangeListener;

/**
 * Un origen de resultados que se recorre por páginas. Las páginas se cuentan desde 0 y
 * {@link #getMaxPag()} es la última página (inclusive). Los cambios de página y de número de
 * páginas se avisan con los eventos {@link #PROP_PAGINA} y {@link #PROP_MAXPAG}.
 */
public interface Paginado {

    /**
     * Property names carried by the change events. Listeners compare the event's property name
     * against these.
     */
    String PROP_PAGINA = "pagina";
    String PROP_MAXPAG = "maxPag";

    /**
     * @return la página actual (desde 0)
     */
    int getPagina();

    /**
     * Cambia a la página indicada y carga sus elementos; se ajusta al rango 0..maxPag.
     *
     * @param pagina página deseada
     */
    void setPagina(int pagina);

    /**
     * @return la última página (inclusive); 0 cuando no hay resultados
     */
    int getMaxPag();

    /**
     * Vuelve a cargar los elementos de la página actual.
     */
    void actualizarPagina();

    /**
     * Listeners receive both page and page-count changes through this one registration.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
