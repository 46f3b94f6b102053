package jalralio.seusuario;

import javax.persistence.EntityManagerFactory;

import jalralio.seusuario.mail.FEnviarMail;

/**
 * Usuarios del programa: guarda la ventana de envío de correo que comparten los módulos y el
 * EntityManagerFactory con que se leen los usuarios y sus cuentas de correo. Los fija el arranque.
 */
public class PUsuarios {

    /** Ventana de envío de correo del programa. */
    public static FEnviarMail fEMail;

    private static EntityManagerFactory entityManagerFactory;

    private PUsuarios() {
    }

    public static EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    public static void setEntityManagerFactory(EntityManagerFactory emf) {
        entityManagerFactory = emf;
    }
}
