package jalralio.seusuario;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.eclipse.persistence.config.HintValues;
import org.eclipse.persistence.config.QueryHints;
import org.jasypt.exceptions.EncryptionOperationNotPossibleException;
import org.jasypt.util.password.BasicPasswordEncryptor;

import jalralio.selemento.LazyElement;
import jalralio.smodulos.jpa.Usuario;

/**
 * Pide usuario y contraseña de alguien que autorice una acción: la autorización se da sólo cuando
 * el usuario y la contraseña son los de un usuario guardado que tiene el permiso
 * {@code <clase del panel>.<acción>}. Cerrar o cancelar el diálogo niega la autorización.
 * <p>
 * Los componentes llevan nombre (usuario, contrasena, aceptar, cancelar, mensaje) para poder
 * manejarlos desde una prueba.
 */
public class DUsuAutenticar extends javax.swing.JDialog {

    private boolean autorizado;
    private String clase;
    private String accion;
    private boolean mostrarMensaje;
    private EntityManagerFactory emf;

    /**
     * Crea el diálogo; {@link #abrir} lo muestra.
     */
    public DUsuAutenticar(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setName("DUsuAutenticar");
        getRootPane().setDefaultButton(bAceptar);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cerrar");
        getRootPane().getActionMap().put("cerrar", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancelar();
            }
        });
    }

    /**
     * Pide la autorización para la acción de un elemento identificado por sus nombres de menú,
     * submenú y elemento.
     *
     * @param mostrarMensaje true: además de escribirlo en el diálogo, cada rechazo se avisa en un
     * cuadro de mensaje
     * @return true sólo si un usuario con ese permiso se autenticó; false si se rechazó o se cerró
     */
    public static boolean showDialog(Frame parent, boolean modal, String menu, String submenu, String elemento, String accion, boolean mostrarMensaje, EntityManagerFactory emf) {
        LazyElement le = LazyElement.buscar(menu, submenu, elemento);
        if (le == null) {
            JOptionPane.showMessageDialog(parent, "No se encontró el elemento " + menu + " / " + submenu + " / " + elemento, "Mensaje", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return showDialog(parent, modal, le, accion, mostrarMensaje, emf);
    }

    /**
     * Pide la autorización para la acción del panel del elemento dado.
     *
     * @return true sólo si un usuario con ese permiso se autenticó; false si se rechazó o se cerró.
     * Un diálogo no modal no espera la respuesta y regresa false.
     */
    public static boolean showDialog(Frame parent, boolean modal, LazyElement lazyElement, String accion, boolean mostrarMensaje, EntityManagerFactory emf) {
        DUsuAutenticar d = new DUsuAutenticar(parent, modal);
        d.abrir(lazyElement.getClase().getName(), lazyElement.getNombreElemento(), accion, mostrarMensaje, emf);
        return d.isAutorizado();
    }

    /**
     * Muestra el diálogo para autorizar la acción de la clase dada.
     */
    public void abrir(String clase, String nombreElemento, String accion, boolean mostrarMensaje, EntityManagerFactory emf) {
        this.clase = clase;
        this.accion = accion;
        this.mostrarMensaje = mostrarMensaje;
        this.emf = emf;
        autorizado = false;
        lAccion.setText("Autorizar \"" + accion + "\" en " + nombreElemento);
        tfUsuario.setText("");
        pfContrasena.setText("");
        lMensaje.setText(" ");
        pack();
        setLocationRelativeTo(getOwner());
        tfUsuario.requestFocusInWindow();
        setVisible(true);
    }

    /**
     * true si el último usuario que se autenticó tiene el permiso.
     */
    public boolean isAutorizado() {
        return autorizado;
    }

    /**
     * Busca el usuario guardado (no cancelado) con ese nombre de usuario y esa contraseña. La
     * contraseña se guarda como digest de jasypt ({@link BasicPasswordEncryptor}).
     *
     * @return el usuario, o null si no existe o la contraseña no coincide
     */
    public static Usuario autenticar(EntityManagerFactory emf, String usuario, char[] contrasena) {
        EntityManager em = emf.createEntityManager();
        try {
            List<Usuario> lista = em.createQuery("SELECT u FROM Usuario u WHERE u.usuario = :usuario AND u.status <> -1", Usuario.class)
                    .setParameter("usuario", usuario)
                    // Se lee de la base de datos (no de la caché compartida): la contraseña o los
                    // permisos pudieron cambiar desde otra estación.
                    .setHint(QueryHints.REFRESH, HintValues.TRUE)
                    .getResultList();
            for (Usuario u : lista) {
                if (contrasenaCorrecta(contrasena, u.getPassword())) {
                    u.getPermisos().size();
                    return u;
                }
            }
            return null;
        } finally {
            em.close();
        }
    }

    /**
     * Compara la contraseña escrita con el digest guardado; un valor guardado que no es un digest
     * válido no coincide con ninguna contraseña.
     */
    private static boolean contrasenaCorrecta(char[] contrasena, String digest) {
        if (digest == null || digest.isEmpty()) {
            return false;
        }
        try {
            return new BasicPasswordEncryptor().checkPassword(new String(contrasena), digest);
        } catch (EncryptionOperationNotPossibleException | IllegalArgumentException ex) {
            return false;
        }
    }

    private void aceptar() {
        String usuario = tfUsuario.getText().trim();
        char[] contrasena = pfContrasena.getPassword();
        try {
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
                setVisible(false);
                dispose();
            }
        } finally {
            Arrays.fill(contrasena, '\0');
        }
    }

    private void rechazar(String motivo) {
        lMensaje.setText(motivo);
        pack();
        pfContrasena.setText("");
        if (mostrarMensaje) {
            JOptionPane.showMessageDialog(this, motivo, "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
        pfContrasena.requestFocusInWindow();
    }

    private void cancelar() {
        autorizado = false;
        setVisible(false);
        dispose();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lAccion = new javax.swing.JLabel();
        lUsuario = new javax.swing.JLabel();
        tfUsuario = new javax.swing.JTextField();
        lContrasena = new javax.swing.JLabel();
        pfContrasena = new javax.swing.JPasswordField();
        lMensaje = new javax.swing.JLabel();
        bAceptar = new javax.swing.JButton();
        bCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Autenticar usuario");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        lAccion.setFont(lAccion.getFont().deriveFont(java.awt.Font.BOLD));
        lAccion.setText("Autorizar");
        lAccion.setName("accion"); // NOI18N

        lUsuario.setText("Usuario:");

        tfUsuario.setColumns(18);
        tfUsuario.setName("usuario"); // NOI18N

        lContrasena.setText("Contraseña:");

        pfContrasena.setColumns(18);
        pfContrasena.setName("contrasena"); // NOI18N

        lMensaje.setForeground(new java.awt.Color(204, 0, 0));
        lMensaje.setText(" ");
        lMensaje.setName("mensaje"); // NOI18N

        bAceptar.setText("Aceptar");
        bAceptar.setName("aceptar"); // NOI18N
        bAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAceptarActionPerformed(evt);
            }
        });

        bCancelar.setText("Cancelar");
        bCancelar.setName("cancelar"); // NOI18N
        bCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCancelarActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lAccion)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(lUsuario)
                            .addComponent(lContrasena))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(tfUsuario)
                            .addComponent(pfContrasena)))
                    .addComponent(lMensaje)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(bAceptar)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bCancelar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lAccion)
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lUsuario)
                    .addComponent(tfUsuario, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lContrasena)
                    .addComponent(pfContrasena, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lMensaje)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(bAceptar)
                    .addComponent(bCancelar))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bAceptarActionPerformed
        aceptar();
    }//GEN-LAST:event_bAceptarActionPerformed

    private void bCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_bCancelarActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        autorizado = false;
    }//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bAceptar;
    private javax.swing.JButton bCancelar;
    private javax.swing.JLabel lAccion;
    private javax.swing.JLabel lContrasena;
    private javax.swing.JLabel lMensaje;
    private javax.swing.JLabel lUsuario;
    private javax.swing.JPasswordField pfContrasena;
    private javax.swing.JTextField tfUsuario;
    // End of variables declaration//GEN-END:variables
}
