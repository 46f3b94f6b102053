/*
 * Window for writing an email to a client with generated documents attached. abrir loads the
 * user's default account, fills the fields and adds each attachment through agregarArchivoAdjunto,
 * which drops failed reports. enviar checks the fields, copies them on the event thread and sends
 * through EnvioCorreo in a SwingWorker. done re-enables the window; after a successful send it
 * clears the attachments and hides the window through cerrar. The window is hidden and not
 * disposed, so the same instance serves the next call to abrir. isClosing is true from cerrar
 * until 500 ms later.
 */
package jalralio.seusuario.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;

/** Ventana para enviar por correo documentos a un cliente. */
public class FEnviarMail extends javax.swing.JFrame {

    /** Mensaje con que se envía una nota de venta. */
    public static final String MEN_NOTA = "Por medio del presente le hacemos llegar su nota de venta";

    /** true desde que la ventana empieza a cerrarse hasta un momento después de ocultarse, para que la ventana principal no tome el foco mientras tanto. */
    public boolean isClosing;

    /**
     * Receives its EntityManagerFactory in the constructor, before any abrir asks it for the
     * default account.
     */
    private final UsuarioController usuarioController = new UsuarioController();
    private final DefaultListModel<ArchivoAdjunto> modeloAdjuntos = new DefaultListModel<ArchivoAdjunto>();
    /**
     * Null when the user has no default account; enviar refuses to send in that case.
     */
    private Mail mail;

    public FEnviarMail(EntityManagerFactory emf) {
        usuarioController.setEntityManagerFactory(emf);
        initComponents();
        setName("FEnviarMail");
        lAdjuntos.setModel(modeloAdjuntos);
    }

    /** Abre la ventana con un correo nuevo para el cliente. */
    public void abrir(Usuario usuario, Cliente cliente, List<ArchivoAdjunto> adjuntos, String asunto, String mensaje) {
        // Reloaded on each abrir, so a change of default account shows up the next time the window
        // opens.
        mail = usuarioController.getMailPredeterminado(usuario);
        if (mail != null) {
            lDe.setText(mail.getNombre() == null || mail.getNombre().isEmpty() ? mail.getCorreo() : mail.getNombre() + " <" + mail.getCorreo() + ">");
        } else {
            lDe.setText("(sin cuenta de correo predeterminada)");
        }
        tfPara.setText(cliente != null && cliente.getMail() != null ? cliente.getMail() : "");
        tfAsunto.setText(asunto == null ? "" : asunto);
        taMensaje.setText(mensaje == null ? "" : mensaje);
        modeloAdjuntos.clear();
        // Reset in case abrir runs before the timer from an earlier cerrar has fired.
        isClosing = false;
        if (adjuntos != null) {
            for (ArchivoAdjunto aa : adjuntos) {
                agregarArchivoAdjunto(aa);
            }
        }
        // A null argument centers the window on the screen.
        setLocationRelativeTo(null);
        setVisible(true);
        toFront();
        tfPara.requestFocusInWindow();
    }

    /** Agrega un archivo al correo abierto. Un reporte que no se pudo generar no se agrega y se avisa. */
    public void agregarArchivoAdjunto(ArchivoAdjunto aa) {
        // Null bytes mean ArchivoAdjunto could not fill or export the report; its error text is
        // shown, or a generic message if there is none.
        if (aa.getBytes() == null) {
            JOptionPane.showMessageDialog(this, aa.getError() != null ? aa.getError() : "No se pudo generar " + aa.getNombre(), "Mensaje", JOptionPane.ERROR_MESSAGE);
            return;
        }
        modeloAdjuntos.addElement(aa);
    }

    /** Archivos adjuntos del correo abierto. */
    public List<ArchivoAdjunto> getArchivosAdjuntos() {
        // A plain copy, so the worker thread never reads the Swing list model.
        List<ArchivoAdjunto> l = new ArrayList<ArchivoAdjunto>();
        for (int i = 0; i < modeloAdjuntos.size(); i++) {
            l.add(modeloAdjuntos.get(i));
        }
        return l;
    }

    private void enviar() {
        if (mail == null) {
            JOptionPane.showMessageDialog(this, "No tienes una cuenta de correo predeterminada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (tfPara.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Escribe el correo del destinatario", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfPara.requestFocusInWindow();
            return;
        }
        // Disabled while the worker runs, so a second click cannot send the message twice.
        bEnviar.setEnabled(false);
        lEstado.setText("Enviando...");
        // The worker runs off the event thread and must not touch Swing components, so the
        // account, fields and attachments are captured here first.
        final Mail cuenta = mail;
        final String para = tfPara.getText().trim();
        final String asunto = tfAsunto.getText();
        final String texto = taMensaje.getText();
        final List<ArchivoAdjunto> adjuntos = getArchivosAdjuntos();
        new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                // A MessagingException thrown here reaches done wrapped in an ExecutionException.
                EnvioCorreo.enviar(cuenta, para, asunto, texto, adjuntos);
                return null;
            }

            @Override
            protected void done() {
                // done runs on the event thread, and the button is enabled again whether the send
                // succeeded or failed.
                bEnviar.setEnabled(true);
                lEstado.setText(" ");
                try {
                    get();
                    JOptionPane.showMessageDialog(FEnviarMail.this, "El correo se ha enviado", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    // Cleared on success only; after a failure the attachments stay so the user
                    // can retry.
                    modeloAdjuntos.clear();
                    cerrar();
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag that get cleared.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    // The cause is the exception thrown by EnvioCorreo.enviar, for example an
                    // authentication or address error.
                    Logger.getLogger(FEnviarMail.class.getName()).log(Level.SEVERE, null, ex.getCause());
                    JOptionPane.showMessageDialog(FEnviarMail.this, "Error al enviar el correo: " + ex.getCause().getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }

    private void quitar() {
        int[] sel = lAdjuntos.getSelectedIndices();
        // Removes from the highest index down: with {1, 3} selected, removing 1 first would shift
        // the old 3 to index 2.
        for (int i = sel.length - 1; i >= 0; i--) {
            modeloAdjuntos.remove(sel[i]);
        }
    }

    private void cerrar() {
        isClosing = true;
        setVisible(false);
        // A one-shot timer that clears isClosing 500 ms after hiding; it fires on the event
        // thread.
        Timer t = new Timer(500, e -> isClosing = false);
        t.setRepeats(false);
        t.start();
    }

    private void initComponents() {
        lDe = new javax.swing.JLabel(" ");
        tfPara = new javax.swing.JTextField(40);
        tfAsunto = new javax.swing.JTextField();
        taMensaje = new javax.swing.JTextArea(6, 40);
        lAdjuntos = new javax.swing.JList<ArchivoAdjunto>();
        lEstado = new javax.swing.JLabel(" ");
        bEnviar = new javax.swing.JButton("Enviar");
        javax.swing.JButton bQuitar = new javax.swing.JButton("Quitar");
        javax.swing.JButton bCerrar = new javax.swing.JButton("Cerrar");

        // The closing event goes to cerrar through the listener, so the window is hidden rather
        // than disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Enviar correo");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                cerrar();
            }
        });
        lDe.setName("de");
        tfPara.setName("para");
        tfAsunto.setName("asunto");
        taMensaje.setLineWrap(true);
        taMensaje.setWrapStyleWord(true);
        taMensaje.setName("mensaje");
        lAdjuntos.setVisibleRowCount(4);
        lAdjuntos.setName("adjuntos");
        bQuitar.setName("quitar");
        bQuitar.addActionListener(e -> quitar());
        bEnviar.setName("enviar");
        bEnviar.addActionListener(e -> enviar());
        bCerrar.setName("cerrar");
        bCerrar.addActionListener(e -> cerrar());

        // Labels and fields are parallel three-row grids, so De, Para and Asunto line up with
        // their fields.
        javax.swing.JPanel etiquetas = new javax.swing.JPanel(new java.awt.GridLayout(3, 1, 4, 4));
        etiquetas.add(new javax.swing.JLabel("De:"));
        etiquetas.add(new javax.swing.JLabel("Para:"));
        etiquetas.add(new javax.swing.JLabel("Asunto:"));
        javax.swing.JPanel campos = new javax.swing.JPanel(new java.awt.GridLayout(3, 1, 4, 4));
        campos.add(lDe);
        campos.add(tfPara);
        campos.add(tfAsunto);
        javax.swing.JPanel arriba = new javax.swing.JPanel(new java.awt.BorderLayout(6, 0));
        arriba.add(etiquetas, java.awt.BorderLayout.WEST);
        arriba.add(campos);
        javax.swing.JPanel adjuntos = new javax.swing.JPanel(new java.awt.BorderLayout(6, 4));
        adjuntos.add(new javax.swing.JLabel("Archivos adjuntos:"), java.awt.BorderLayout.NORTH);
        adjuntos.add(new javax.swing.JScrollPane(lAdjuntos));
        adjuntos.add(bQuitar, java.awt.BorderLayout.EAST);
        javax.swing.JPanel botones = new javax.swing.JPanel();
        botones.add(bEnviar);
        botones.add(bCerrar);
        javax.swing.JPanel abajo = new javax.swing.JPanel(new java.awt.BorderLayout());
        abajo.add(adjuntos);
        javax.swing.JPanel pie = new javax.swing.JPanel(new java.awt.BorderLayout());
        pie.add(lEstado);
        pie.add(botones, java.awt.BorderLayout.EAST);
        abajo.add(pie, java.awt.BorderLayout.SOUTH);
        javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.BorderLayout(0, 6));
        p.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(arriba, java.awt.BorderLayout.NORTH);
        p.add(new javax.swing.JScrollPane(taMensaje));
        p.add(abajo, java.awt.BorderLayout.SOUTH);
        setContentPane(p);
        pack();
    }

    /**
     * Created in initComponents, which the constructor runs before setting the list model.
     */
    private javax.swing.JButton bEnviar;
    private javax.swing.JList<ArchivoAdjunto> lAdjuntos;
    private javax.swing.JLabel lDe;
    private javax.swing.JLabel lEstado;
    private javax.swing.JTextField tfAsunto;
    private javax.swing.JTextField tfPara;
    private javax.swing.JTextArea taMensaje;
}
