package jalralio.smodulos;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.controller.HistorialController;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Usuario;

/**
 * Datos de la sesión para el historial: el usuario que inició sesión y el controlador de historial
 * que comparten los módulos.
 */
public final class HistorialAuxiliar {

    /** Tipo de historial: registro creado */
    public static final int CREADO = 0;
    /** Tipo de historial: registro editado */
    public static final int EDITADO = 1;
    /** Tipo de historial: registro cancelado */
    public static final int CANCELADO = 2;

    /**
     * Controlador de historial de la sesión. Recibe el EntityManagerFactory del programa con
     * {@link #setEntityManagerFactory(EntityManagerFactory)} (y lo toma del primer controlador que
     * lo recibe si nadie se lo dio).
     */
    public static final HistorialController historialController = new HistorialController();

    private static Usuario usuario;

    private HistorialAuxiliar() {
    }

    /**
     * @return el usuario en sesión (null si nadie ha iniciado sesión)
     */
    public static Usuario getUsuario() {
        return usuario;
    }

    /**
     * Fija el usuario en sesión; lo llama el inicio del programa.
     *
     * @param usuario usuario que inició sesión
     */
    public static void setUsuario(Usuario usuario) {
        HistorialAuxiliar.usuario = usuario;
    }

    /**
     * Da al controlador de historial de la sesión el EntityManagerFactory del programa.
     *
     * @param emf EntityManagerFactory
     */
    public static void setEntityManagerFactory(EntityManagerFactory emf) {
        historialController.setEntityManagerFactory(emf);
    }

    /**
     * Registra un historial del usuario en sesión dentro de la transacción de em.
     *
     * @param tipo 0 creado, 1 editado, 2 cancelado
     * @param tabla nombre de la entidad (Clase.class.getSimpleName())
     * @param registro id del registro
     * @param em EntityManager con la transacción en curso
     * @return el historial guardado
     */
    public static Historial createHistorial(int tipo, String tabla, Long registro, EntityManager em) {
        return historialController.createHistorial(tipo, tabla, registro, em);
    }
}
