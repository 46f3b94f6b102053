package jalralio.smodulos;

import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.controller.HistorialController;
import jalralio.smodulos.jpa.Usuario;

/** Datos de la sesión para el historial. */
public final class HistorialAuxiliar {

    /** Tipo de historial: registro creado */
    public static final int CREADO = 0;
    /** Tipo de historial: registro editado */
    public static final int EDITADO = 1;
    /** Tipo de historial: registro cancelado */
    public static final int CANCELADO = 2;

    /** Controlador de historial de la sesión. */
    public static final HistorialController historialController = new HistorialController();

    /**
     * Static, so there is one user per process. It is null until setUsuario is called.
     */
    private static Usuario usuario;

    private HistorialAuxiliar() {
    }

    public static Usuario getUsuario() {
        return usuario;
    }

    /** Fija el usuario en sesión; lo llama el inicio del programa. */
    public static void setUsuario(Usuario usuario) {
        HistorialAuxiliar.usuario = usuario;
    }

    /** Da al controlador de historial de la sesión el EntityManagerFactory del programa. */
    public static void setEntityManagerFactory(EntityManagerFactory emf) {
        // Sets the factory on the single shared controller, so every user of historialController
        // sees the same factory.
        historialController.setEntityManagerFactory(emf);
    }
}
