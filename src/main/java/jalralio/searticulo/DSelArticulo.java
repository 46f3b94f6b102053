/*
 * Lets the user pick an article from a live search: each insertion into or deletion from the
 * search field reruns a JPQL query and refills the table, capped at 200 rows. abrir sets the
 * filter (all, products or services) and the searched field before the first query. Enter in the
 * field, the Seleccionar button or the table's choose action hands the selected row to the
 * IArticuloAuxiliar, wrapped in an ArticuloAuxiliar. The dialog closes only when
 * cerrarAlSeleccionar is true.
 */
package jalralio.searticulo;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jalralio.selote.DTabla;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.jpa.Articulo;
import jalralio.sutil.renderer.DecimalCellRenderer;

/**
 * Busca artículos por clave y/o descripción mientras se escribe (a lo más 200) y entrega el
 * elegido (Enter, doble clic o Seleccionar) con {@link IArticuloAuxiliar#setArticuloAuxiliar}.
 */
public class DSelArticulo extends DTabla {

    private final EntityManagerFactory emf;
    private final IArticuloAuxiliar articuloAuxiliar;
    private final boolean cerrarAlSeleccionar;
    /**
     * Hold the values passed to abrir and are read by every buscar; before abrir both are 0, which
     * buscar treats as no service filter and a search over key or description.
     */
    private int filtro, campo;
    private final DecimalCellRenderer existencia = new DecimalCellRenderer(2);
    private final JTextField tfBuscar = new JTextField(30);
    private final JLabel lMensaje = dato(pPie, "", "lMensaje");

    /**
     * @param cerrarAlSeleccionar true: el diálogo se cierra al elegir un artículo
     */
    public DSelArticulo(java.awt.Frame parent, boolean modal, EntityManagerFactory emf,
            IArticuloAuxiliar articuloAuxiliar, boolean cerrarAlSeleccionar) {
        super(parent, modal, "Seleccionar Artículo", "tArticulos", "Clave=${clave}", "Descripción=${descripcion}", "Existencia=${existencia}");
        this.emf = emf;
        this.articuloAuxiliar = articuloAuxiliar;
        this.cerrarAlSeleccionar = cerrarAlSeleccionar;
        anchos(130, 380, 100);
        render(2, existencia);
        alElegir(this::seleccionar);
        JPanel f = new JPanel();
        f.add(new JLabel("Buscar:"));
        f.add(tfBuscar);
        pDatos.add(f);
        tfBuscar.setName("tfBuscar");
        tfBuscar.addActionListener(e -> seleccionar());
        tfBuscar.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                buscar();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                buscar();
            }

            // Fires only for attribute changes, not text changes, so it does not rerun the search.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        boton("Seleccionar", "bSeleccionar", e -> seleccionar());
        cancelar();
    }

    /**
     * @param filtro 1 todos, 2 productos, 3 servicios
     * @param campo 1 clave, 2 descripción, 3 clave o descripción
     * @param decimales decimales de la existencia
     * @param busqueda texto inicial
     */
    public void abrir(int filtro, int campo, int decimales, String busqueda) {
        this.filtro = filtro;
        this.campo = campo;
        existencia.setDecimales(decimales);
        // Replacing non-empty text fires removeUpdate and then insertUpdate, each running buscar;
        // an empty field with an empty busqueda fires nothing, so the explicit call below ensures
        // one query.
        tfBuscar.setText(busqueda);
        buscar();
        ver(getFilas(), getFilas().isEmpty() ? -1 : 0);
    }

    /** Consulta los artículos que contienen el texto buscado. */
    public void buscar() {
        // campo 1 or 2 searches a single column; any other value, including 3, ORs both columns,
        // and the same :t parameter serves both.
        String like = " LIKE :t ESCAPE '!'", w = campo == 1 ? "LOWER(a.clave)" + like : campo == 2 ? "LOWER(a.descripcion)" + like
                : "(LOWER(a.clave)" + like + " OR LOWER(a.descripcion)" + like + ")";
        EntityManager em = emf.createEntityManager();
        try {
            // The text is trimmed and lowercased, '!' is doubled, and '%' and '_' are escaped with
            // '!' so they match literally; it is then wrapped in '%' for a contains match, so
            // "50%" becomes "%50!%%". filtro 2 binds servicio=false and 3 binds true.
            TypedQuery<Articulo> q = em.createQuery("SELECT a FROM Articulo a WHERE " + w + (filtro > 1 ? " AND a.servicio = :s" : "")
                    + " ORDER BY a.descripcion, a.clave", Articulo.class).setParameter("t", "%" + tfBuscar.getText().trim().toLowerCase()
                    .replace("!", "!!").replace("%", "!%").replace("_", "!_") + "%").setMaxResults(200);
            if (filtro > 1) {
                q.setParameter("s", filtro == 3);
            }
            List<Articulo> l = q.getResultList();
            llenar(l, l.isEmpty() ? -1 : 0);
            // A result of exactly 200 rows is taken as the cap being hit, so the message asks for
            // more text even when exactly 200 articles match.
            lMensaje.setText(l.isEmpty() ? "No se encontraron artículos" : l.size() == 200
                    ? "Se muestran los primeros 200 artículos; escribe más para acotar la búsqueda" : l.size() + (l.size() == 1 ? " artículo" : " artículos"));
        } finally {
            em.close();
        }
    }

    /** Entrega el artículo seleccionado. */
    public void seleccionar() {
        Articulo a = (Articulo) seleccionado();
        // With no row selected the user gets a message and nothing is handed over.
        if (a == null) {
            mensaje("Selecciona un artículo de la lista");
            return;
        }
        articuloAuxiliar.setArticuloAuxiliar(new ArticuloAuxiliar(a));
        if (cerrarAlSeleccionar) {
            setVisible(false);
        }
    }
}
