package jalralio.smodulos.controller;

import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;

/**
 * Controlador de usuarios y de sus cuentas de correo.
 */
public class UsuarioController extends Controlador<Usuario> {

    public UsuarioController() {
        super(Usuario.class);
    }

    /**
     * Cuenta de correo predeterminada de un usuario.
     *
     * @param usuario el usuario
     * @return su correo predeterminado, o null si no tiene
     */
    public Mail getMailPredeterminado(Usuario usuario) {
        if (usuario == null || usuario.getUsuId() == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            List<Mail> l = refrescar(em.createQuery("SELECT m FROM Mail m WHERE m.usuario.usuId = :usuId AND m.predeterminado = TRUE ORDER BY m.maiId", Mail.class))
                    .setParameter("usuId", usuario.getUsuId())
                    .setMaxResults(1)
                    .getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
