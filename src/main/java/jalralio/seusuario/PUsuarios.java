/*
 * Static program-wide state: the mail window and the EntityManagerFactory that ArchivoAdjunto uses
 * to fill reports, which stays null until setEntityManagerFactory is called.
 */
package jalralio.seusuario;

import javax.persistence.EntityManagerFactory;

import jalralio.seusuario.mail.FEnviarMail;

/** Usuarios del programa. */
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
