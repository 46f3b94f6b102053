package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;

/** Controlador de usuarios y de sus cuentas de correo. */
public class UsuarioController extends Controlador<Usuario> {

    public UsuarioController() {
        super(Usuario.class);
    }

    /** Cuenta de correo predeterminada de un usuario. */
    public Mail getMailPredeterminado(Usuario usuario) {
        // A user that has not been saved has no id, so there is nothing to look up, and null means
        // no default account.
        if (usuario == null || usuario.getUsuId() == null) {
            return null;
        }
        // If several accounts are marked as default, ordering by maiId returns the one with the
        // lowest id.
        return primero("SELECT m FROM Mail m WHERE m.usuario.usuId = :usuId AND m.predeterminado = TRUE ORDER BY m.maiId", Mail.class,
                "usuId", usuario.getUsuId());
    }
}
