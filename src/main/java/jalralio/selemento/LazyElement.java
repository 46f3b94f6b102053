package jalralio.selemento;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Usuario;

/** Elemento del menú del programa que un módulo registra como servicio OSGi. */
public class LazyElement {

    /** Elementos creados en esta ejecución, para encontrarlos por sus nombres. */
    private static final List<LazyElement> ELEMENTOS = new CopyOnWriteArrayList<LazyElement>();

    private final Class<? extends PanelElement> clase;
    private final String nombreMenu;
    private final String nombreSubmenu;
    private final String nombreElemento;
    private PanelElement panel;
    private EntityManagerFactory entityManagerFactory;

    public LazyElement(Class<? extends PanelElement> clase) {
        this(clase, null);
    }

    /**
     * Package-private: PanelElement uses it to wrap a panel that was created directly.
     */
    LazyElement(Class<? extends PanelElement> clase, PanelElement panel) {
        this.clase = clase;
        this.panel = panel;
        Properties p = new Properties();
        // Looked up in the panel class's package: class a.b.P reads /a/b/elemento.properties. With
        // no file, menu and submenu are empty and elemento is the simple class name.
        String recurso = "/" + clase.getPackage().getName().replace('.', '/') + "/elemento.properties";
        try (InputStream is = clase.getResourceAsStream(recurso)) {
            if (is != null) {
                p.load(new InputStreamReader(is, StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            Logger.getLogger(LazyElement.class.getName()).log(Level.WARNING, "No se pudo leer " + recurso, ex);
        }
        this.nombreMenu = p.getProperty("menu", "");
        this.nombreSubmenu = p.getProperty("submenu", "");
        this.nombreElemento = p.getProperty("elemento", clase.getSimpleName());
        // Every instance is added, including those a panel creates for itself. Nothing in this
        // class removes them.
        ELEMENTOS.add(this);
    }

    /** Registra en el contexto OSGi un LazyElement para la clase de panel dada. */
    public static ServiceRegistration<LazyElement> registerService(BundleContext context, Class<? extends PanelElement> clase) {
        return context.registerService(LazyElement.class, new LazyElement(clase), null);
    }

    /** Busca el elemento creado en esta ejecución con esos nombres de menú, submenú y elemento. */
    public static LazyElement buscar(String menu, String submenu, String elemento) {
        // Returns the first match in creation order. Null and empty names compare equal.
        for (LazyElement le : ELEMENTOS) {
            if (igual(le.nombreMenu, menu) && igual(le.nombreSubmenu, submenu) && igual(le.nombreElemento, elemento)) {
                return le;
            }
        }
        return null;
    }

    private static boolean igual(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    /** Indica si el usuario en sesión tiene el permiso <className>.<action> entre sus permisos guardados. */
    public static boolean tienePermiso(String className, String action) {
        return tienePermiso(HistorialAuxiliar.getUsuario(), className, action);
    }

    /** Indica si el usuario dado tiene el permiso <className>.<action>. */
    public static boolean tienePermiso(Usuario usuario, String className, String action) {
        // With no user in session, every permission is denied.
        if (usuario == null) {
            return false;
        }
        Collection<String> permisos = usuario.getPermisos();
        // Needs an exact string such as "a.B.guardar". Null permissions mean none.
        return permisos != null && permisos.contains(className + "." + action);
    }

    /** El panel del elemento; se crea la primera vez que se pide. */
    public synchronized PanelElement getPanel() {
        // synchronized so two callers at once create only one panel. The panel is linked to this
        // element before it is stored.
        if (panel == null) {
            try {
                // Needs a no-argument constructor. Reflection failures become
                // IllegalStateException.
                PanelElement p = clase.getDeclaredConstructor().newInstance();
                p.setLazyElement(this);
                panel = p;
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No se pudo crear el panel " + clase.getName(), ex);
            }
        }
        return panel;
    }

    public Class<? extends PanelElement> getClase() {
        return clase;
    }

    public String getNombreMenu() {
        return nombreMenu;
    }

    public String getNombreSubmenu() {
        return nombreSubmenu;
    }

    public String getNombreElemento() {
        return nombreElemento;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    /** Fija el EntityManagerFactory que usa el panel del elemento. */
    public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
        this.entityManagerFactory = entityManagerFactory;
    }
}
