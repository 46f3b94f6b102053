package jalralio.selemento;

import java.awt.Window;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Base de los paneles que un módulo registra en el programa (a través de LazyElement). */
public abstract class PanelElement extends JPanel {

    /** Ventana principal del programa, la fija el arranque. */
    private static JFrame mainFrame;

    private LazyElement lazyElement;

    /** Ventana principal del programa. */
    public JFrame getMainFrame() {
        // The frame given to setMainFrame wins. Otherwise it is the window holding this panel, or
        // null while the panel is not inside a JFrame.
        if (mainFrame != null) {
            return mainFrame;
        }
        Window w = SwingUtilities.getWindowAncestor(this);
        return w instanceof JFrame ? (JFrame) w : null;
    }

    /** Fija la ventana principal que usan todos los paneles como padre de sus diálogos. */
    public static void setMainFrame(JFrame frame) {
        mainFrame = frame;
    }

    /** EntityManagerFactory del programa, el que guarda el LazyElement del panel. */
    public EntityManagerFactory getEntityManagerFactory() {
        // The factory lives on the LazyElement. It stays null until initEntityManagerFactory or
        // setEntityManagerFactory sets it.
        return getLazyElement().getEntityManagerFactory();
    }

    /** Entrega el EntityManagerFactory al panel. */
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        getLazyElement().setEntityManagerFactory(emf);
    }

    /** El programa selecciona el panel (por ejemplo al abrirlo desde el menú). */
    public void onSelected() {
    }

    /** La ventana principal recupera el foco con el panel visible. */
    public void recuperarFocus() {
    }

    /** LazyElement que creó el panel; un panel creado directamente recibe uno propio al pedirlo. */
    public LazyElement getLazyElement() {
        if (lazyElement == null) {
            // Creating the element here also adds it to the list LazyElement.buscar searches.
            lazyElement = new LazyElement(getClass(), this);
        }
        return lazyElement;
    }

    void setLazyElement(LazyElement lazyElement) {
        this.lazyElement = lazyElement;
    }

    public String getNombreMenu() {
        return getLazyElement().getNombreMenu();
    }

    public String getNombreSubmenu() {
        return getLazyElement().getNombreSubmenu();
    }

    public String getNombreElemento() {
        return getLazyElement().getNombreElemento();
    }
}
