/*
 * Asks for the user name and password of someone who may authorize one action, and reports whether
 * that person holds the permission. showDialog finds the element, builds a new dialog and calls
 * abrir, which resets the state and shows the window; with modal true, setVisible blocks until
 * dispose, and only then is isAutorizado read. The Aceptar button, or Enter, runs aceptar. It
 * loads the non-cancelled users with that name and compares the typed password with each stored
 * digest through jasypt. It then asks LazyElement.tienePermiso about the saved class and action.
 * Only when both checks pass is autorizado set and the dialog closed; each failure shows its
 * reason and clears the password.
 */
package jalralio.seusuario;

import java.awt.Frame;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JOptionPane;

import org.eclipse.persistence.config.HintValues;
import org.eclipse.persistence.config.QueryHints;
import org.jasypt.exceptions.EncryptionOperationNotPossibleException;
import org.jasypt.util.password.BasicPasswordEncryptor;

import jalralio.selemento.LazyElement;
import jalralio.smodulos.jpa.Usuario;
import jalralio.sutil.Dialogo;

/** Pide usuario y contraseña de alguien que autorice una acción. */
public class DUsuAutenticar extends javax.swing.JDialog {

    /**
     * False after abrir, and set to true only in aceptar once the password and the permission both
     * check out; Cancelar, Escape and the title-bar close leave it false.
     */
    private boolean autorizado;
    /**
     * clase, accion, mostrarMensaje and emf are stored by abrir so that aceptar and rechazar can
     * use them when the button is pressed.
     */
    private String clase;
    private String accion;
    private boolean mostrarMensaje;
    private EntityManagerFactory emf;

    /** Crea el diálogo; #abrir lo muestra. */
    public DUsuAutenticar(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setName("DUsuAutenticar");
        // Enter in either field presses Aceptar.
        getRootPane().setDefaultButton(bAceptar);
        Dialogo.addEscapeListener(this);
    }

    /** Pide la autorización para la acción de un elemento identificado por sus nombres de menú, submenú y elemento. */
    public static boolean showDialog(Frame parent, boolean modal, String menu, String submenu, String elemento, String accion, boolean mostrarMensaje, EntityManagerFactory emf) {
        // A null result means no element matches the three names, so the action is refused without
        // opening the dialog.
        LazyElement le = LazyElement.buscar(menu, submenu, elemento);
        if (le == null) {
            JOptionPane.showMessageDialog(parent, "No se encontró el elemento " + menu + " / " + submenu + " / " + elemento, "Mensaje", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return showDialog(parent, modal, le, accion, mostrarMensaje, emf);
    }

    /** Pide la autorización para la acción del panel del elemento dado. */
    public static boolean showDialog(Frame parent, boolean modal, LazyElement lazyElement, String accion, boolean mostrarMensaje, EntityManagerFactory emf) {
        // A new dialog for each request, so nothing from an earlier authorization carries over.
        DUsuAutenticar d = new DUsuAutenticar(parent, modal);
        // The permission is later checked against the fully qualified class name of the element's
        // panel.
        d.abrir(lazyElement.getClase().getName(), lazyElement.getNombreElemento(), accion, mostrarMensaje, emf);
        // With modal true, this runs only after the dialog closes; with modal false, setVisible
        // returns at once, so the result is the false that abrir set.
        return d.isAutorizado();
    }

    /** Muestra el diálogo para autorizar la acción de la clase dada. */
    public void abrir(String clase, String nombreElemento, String accion, boolean mostrarMensaje, EntityManagerFactory emf) {
        this.clase = clase;
        this.accion = accion;
        this.mostrarMensaje = mostrarMensaje;
        this.emf = emf;
        // Reset so that a dialog opened again does not report an earlier authorization.
        autorizado = false;
        lAccion.setText("Autorizar \"" + accion + "\" en " + nombreElemento);
        tfUsuario.setText("");
        pfContrasena.setText("");
        // A single space keeps the message label's height in the packed layout even when there is
        // no message.
        lMensaje.setText(" ");
        pack();
        setLocationRelativeTo(getOwner());
        tfUsuario.requestFocusInWindow();
        // When modal, this blocks until aceptar or Cancelar calls dispose.
        setVisible(true);
    }

    /** true si el último usuario que se autenticó tiene el permiso. */
    public boolean isAutorizado() {
        return autorizado;
    }

    /** Usuarios guardados (no cancelados) con ese nombre de usuario, con su contraseña y permisos leídos de la base de datos. */
    public static List<Usuario> buscar(EntityManagerFactory emf, String usuario) {
        EntityManager em = emf.createEntityManager();
        try {
            // Ordered by usuId, so when several users share a name, autenticar tries the lowest id
            // first; the REFRESH hint makes EclipseLink overwrite cached entities with the current
            // rows.
            return em.createQuery("SELECT u FROM Usuario u WHERE u.usuario = :usuario AND u.status <> -1 ORDER BY u.usuId", Usuario.class)
                    .setParameter("usuario", usuario).setHint(QueryHints.REFRESH, HintValues.TRUE).getResultList();
        } finally {
            // The returned users are detached once the manager closes.
            em.close();
        }
    }

    /** El usuario guardado (no cancelado) con ese nombre de usuario y esa contraseña, o null. */
    private static Usuario autenticar(EntityManagerFactory emf, String usuario, char[] contrasena) {
        // The first user whose digest matches wins; a name with no matching digest, or no rows,
        // gives null.
        for (Usuario u : buscar(emf, usuario)) {
            if (contrasenaCorrecta(contrasena, u.getPassword())) {
                return u;
            }
        }
        return null;
    }

    /** Compara la contraseña escrita con el digest guardado. */
    private static boolean contrasenaCorrecta(char[] contrasena, String digest) {
        // A null or empty digest never matches, whatever was typed.
        if (digest == null || digest.isEmpty()) {
            return false;
        }
        try {
            // checkPassword digests the typed text using the salt held in the stored digest and
            // compares the two.
            return new BasicPasswordEncryptor().checkPassword(new String(contrasena), digest);
        } catch (EncryptionOperationNotPossibleException | IllegalArgumentException ex) {
            return false;
        }
    }

    private void aceptar() {
        // Only the user name is trimmed; the password is checked exactly as typed.
        String usuario = tfUsuario.getText().trim();
        char[] contrasena = pfContrasena.getPassword();
        try {
            // A blank name is refused before any database query.
            if (usuario.isEmpty()) {
                rechazar("Escribe el usuario");
                return;
            }
            Usuario u = autenticar(emf, usuario, contrasena);
            if (u == null) {
                rechazar("Usuario o contraseña incorrectos");
            } else if (!LazyElement.tienePermiso(u, clase, accion)) {
                rechazar("El usuario " + u.getUsuario() + " no tiene permiso para \"" + accion + "\"");
            } else {
                autorizado = true;
                // dispose ends the modal setVisible in abrir, so showDialog goes on and reads
                // true.
                dispose();
            }
        } finally {
            // Runs on every path, including the early return, and blanks the copy that getPassword
            // returned.
            Arrays.fill(contrasena, '\0');
        }
    }

    /**
     * Shows the reason in red and packs again, because a longer message widens the dialog. It
     * clears the password and, when requested, repeats the reason in a message box. Focus then
     * returns to the password field for another try.
     */
    private void rechazar(String motivo) {
        lMensaje.setText(motivo);
        pack();
        pfContrasena.setText("");
        if (mostrarMensaje) {
            JOptionPane.showMessageDialog(this, motivo, "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
        pfContrasena.requestFocusInWindow();
    }

    private void initComponents() {
        lAccion = new javax.swing.JLabel("Autorizar");
        tfUsuario = new javax.swing.JTextField(18);
        pfContrasena = new javax.swing.JPasswordField(18);
        lMensaje = new javax.swing.JLabel(" ");
        bAceptar = new javax.swing.JButton("Aceptar");
        javax.swing.JButton bCancelar = new javax.swing.JButton("Cancelar");

        // Closing from the title bar disposes the dialog just as Cancelar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Autenticar usuario");
        setResizable(false);
        lAccion.setFont(lAccion.getFont().deriveFont(java.awt.Font.BOLD));
        lAccion.setName("accion");
        tfUsuario.setName("usuario");
        pfContrasena.setName("contrasena");
        lMensaje.setForeground(new java.awt.Color(204, 0, 0));
        lMensaje.setName("mensaje");
        bAceptar.setName("aceptar");
        bAceptar.addActionListener(e -> aceptar());
        bCancelar.setName("cancelar");
        bCancelar.addActionListener(e -> dispose());

        // Labels and fields sit in two parallel two-row grids, so each label lines up with its
        // field.
        javax.swing.JPanel etiquetas = new javax.swing.JPanel(new java.awt.GridLayout(2, 1, 4, 4));
        etiquetas.add(new javax.swing.JLabel("Usuario:", javax.swing.SwingConstants.RIGHT));
        etiquetas.add(new javax.swing.JLabel("Contraseña:", javax.swing.SwingConstants.RIGHT));
        javax.swing.JPanel campos = new javax.swing.JPanel(new java.awt.GridLayout(2, 1, 4, 4));
        campos.add(tfUsuario);
        campos.add(pfContrasena);
        javax.swing.JPanel centro = new javax.swing.JPanel(new java.awt.BorderLayout(6, 0));
        centro.add(etiquetas, java.awt.BorderLayout.WEST);
        centro.add(campos);
        centro.add(lMensaje, java.awt.BorderLayout.SOUTH);
        javax.swing.JPanel botones = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        botones.add(bAceptar);
        botones.add(bCancelar);
        javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.BorderLayout(0, 10));
        p.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 6, 10));
        p.add(lAccion, java.awt.BorderLayout.NORTH);
        p.add(centro);
        p.add(botones, java.awt.BorderLayout.SOUTH);
        setContentPane(p);
        pack();
    }

    /**
     * Created in initComponents, which the constructor runs before anything else touches them.
     */
    private javax.swing.JButton bAceptar;
    private javax.swing.JLabel lAccion;
    private javax.swing.JLabel lMensaje;
    private javax.swing.JPasswordField pfContrasena;
    private javax.swing.JTextField tfUsuario;
}
