package jalralio.seusuario.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import jalralio.seusuario.PUsuarios;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Usuario;

/**
 * Ventana para enviar por correo documentos a un cliente: destinatario, asunto, mensaje y la lista
 * de archivos adjuntos. El correo sale por javax.mail con la cuenta SMTP predeterminada del usuario
 * ({@link UsuarioController#getMailPredeterminado}). Mientras la ventana está abierta, otros
 * módulos pueden agregarle archivos ({@link #agregarArchivoAdjunto}).
 * <p>
 * Los componentes llevan nombre (de, para, asunto, mensaje, adjuntos, quitar, enviar, cerrar) para
 * poder manejarlos desde una prueba.
 */
public class FEnviarMail extends javax.swing.JFrame {

    /** Mensaje con que se envía una nota de venta. */
    public static final String MEN_NOTA = "Por medio del presente le hacemos llegar su nota de venta";

    /**
     * true desde que la ventana empieza a cerrarse hasta un momento después de ocultarse, para que
     * la ventana principal no tome el foco mientras tanto.
     */
    public boolean isClosing;

    private final EntityManagerFactory emf;
    private final DefaultListModel<ArchivoAdjunto> modeloAdjuntos = new DefaultListModel<ArchivoAdjunto>();
    private Usuario usuario;
    private Mail mail;
    private boolean enviando;

    /**
     * Ventana que usa el EntityManagerFactory de {@link PUsuarios}.
     */
    public FEnviarMail() {
        this(PUsuarios.getEntityManagerFactory());
    }

    /**
     * @param emf EntityManagerFactory con que se lee la cuenta de correo del usuario
     */
    public FEnviarMail(EntityManagerFactory emf) {
        this.emf = emf;
        initComponents();
        setName("FEnviarMail");
        lAdjuntos.setModel(modeloAdjuntos);
    }

    /**
     * Abre la ventana con un correo nuevo para el cliente.
     *
     * @param usuario usuario que envía (se usa su cuenta de correo predeterminada)
     * @param cliente destinatario (su correo se propone en "Para")
     * @param adjuntos archivos adjuntos
     * @param asunto asunto del correo
     * @param mensaje texto del correo
     */
    public void abrir(Usuario usuario, Cliente cliente, List<ArchivoAdjunto> adjuntos, String asunto, String mensaje) {
        this.usuario = usuario;
        this.mail = null;
        if (usuario != null && emf != null) {
            UsuarioController uc = new UsuarioController();
            uc.setEntityManagerFactory(emf);
            mail = uc.getMailPredeterminado(usuario);
        }
        if (mail != null) {
            lDe.setText(mail.getNombre() == null || mail.getNombre().isEmpty() ? mail.getCorreo() : mail.getNombre() + " <" + mail.getCorreo() + ">");
        } else {
            lDe.setText("(sin cuenta de correo predeterminada)");
        }
        tfPara.setText(cliente != null && cliente.getMail() != null ? cliente.getMail() : "");
        tfAsunto.setText(asunto == null ? "" : asunto);
        taMensaje.setText(mensaje == null ? "" : mensaje);
        modeloAdjuntos.clear();
        isClosing = false;
        if (adjuntos != null) {
            for (ArchivoAdjunto aa : adjuntos) {
                agregarArchivoAdjunto(aa);
            }
        }
        setLocationRelativeTo(null);
        setVisible(true);
        toFront();
        tfPara.requestFocusInWindow();
    }

    /**
     * Agrega un archivo al correo abierto. Un reporte que no se pudo generar no se agrega y se
     * avisa.
     */
    public void agregarArchivoAdjunto(ArchivoAdjunto aa) {
        if (aa.getBytes() == null) {
            JOptionPane.showMessageDialog(this, aa.getError() != null ? aa.getError() : "No se pudo generar " + aa.getNombre(), "Mensaje", JOptionPane.ERROR_MESSAGE);
            return;
        }
        modeloAdjuntos.addElement(aa);
    }

    /**
     * Archivos adjuntos del correo abierto.
     */
    public List<ArchivoAdjunto> getArchivosAdjuntos() {
        List<ArchivoAdjunto> l = new ArrayList<ArchivoAdjunto>();
        for (int i = 0; i < modeloAdjuntos.size(); i++) {
            l.add(modeloAdjuntos.get(i));
        }
        return l;
    }

    /**
     * Cuenta de correo con la que sale el correo abierto (null si el usuario no tiene una
     * predeterminada).
     */
    public Mail getMail() {
        return mail;
    }

    /**
     * Envía el correo abierto, en el hilo que llama.
     *
     * @throws MessagingException si el servidor no lo acepta
     * @throws IllegalStateException si falta la cuenta de correo o el destinatario
     */
    public void enviarCorreo() throws MessagingException {
        if (mail == null) {
            throw new IllegalStateException("No tienes una cuenta de correo predeterminada");
        }
        String para = tfPara.getText().trim();
        if (para.isEmpty()) {
            throw new IllegalStateException("Escribe el correo del destinatario");
        }
        EnvioCorreo.enviar(mail, para, tfAsunto.getText(), taMensaje.getText(), getArchivosAdjuntos());
    }

    private void enviar() {
        if (enviando) {
            return;
        }
        if (mail == null) {
            JOptionPane.showMessageDialog(this, "No tienes una cuenta de correo predeterminada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (tfPara.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Escribe el correo del destinatario", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfPara.requestFocusInWindow();
            return;
        }
        enviando = true;
        bEnviar.setEnabled(false);
        lEstado.setText("Enviando...");
        final Mail cuenta = mail;
        final String para = tfPara.getText().trim();
        final String asunto = tfAsunto.getText();
        final String texto = taMensaje.getText();
        final List<ArchivoAdjunto> adjuntos = getArchivosAdjuntos();
        new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                EnvioCorreo.enviar(cuenta, para, asunto, texto, adjuntos);
                return null;
            }

            @Override
            protected void done() {
                enviando = false;
                bEnviar.setEnabled(true);
                lEstado.setText(" ");
                try {
                    get();
                    JOptionPane.showMessageDialog(FEnviarMail.this, "El correo se ha enviado", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    modeloAdjuntos.clear();
                    cerrar();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    Logger.getLogger(FEnviarMail.class.getName()).log(Level.SEVERE, null, ex.getCause());
                    JOptionPane.showMessageDialog(FEnviarMail.this, "Error al enviar el correo: " + ex.getCause().getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }

    private void quitar() {
        int[] sel = lAdjuntos.getSelectedIndices();
        for (int i = sel.length - 1; i >= 0; i--) {
            modeloAdjuntos.remove(sel[i]);
        }
    }

    private void cerrar() {
        isClosing = true;
        setVisible(false);
        Timer t = new Timer(500, e -> isClosing = false);
        t.setRepeats(false);
        t.start();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        lDe = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        tfPara = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        tfAsunto = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        taMensaje = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        lAdjuntos = new javax.swing.JList<ArchivoAdjunto>();
        bQuitar = new javax.swing.JButton();
        lEstado = new javax.swing.JLabel();
        bEnviar = new javax.swing.JButton();
        bCerrar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Enviar correo");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLabel1.setText("De:");

        lDe.setText(" ");
        lDe.setName("de"); // NOI18N

        jLabel2.setText("Para:");

        tfPara.setColumns(40);
        tfPara.setName("para"); // NOI18N

        jLabel3.setText("Asunto:");

        tfAsunto.setName("asunto"); // NOI18N

        taMensaje.setColumns(40);
        taMensaje.setLineWrap(true);
        taMensaje.setRows(6);
        taMensaje.setWrapStyleWord(true);
        taMensaje.setName("mensaje"); // NOI18N
        jScrollPane1.setViewportView(taMensaje);

        jLabel4.setText("Archivos adjuntos:");

        lAdjuntos.setVisibleRowCount(4);
        lAdjuntos.setName("adjuntos"); // NOI18N
        jScrollPane2.setViewportView(lAdjuntos);

        bQuitar.setText("Quitar");
        bQuitar.setName("quitar"); // NOI18N
        bQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bQuitarActionPerformed(evt);
            }
        });

        lEstado.setText(" ");

        bEnviar.setText("Enviar");
        bEnviar.setName("enviar"); // NOI18N
        bEnviar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bEnviarActionPerformed(evt);
            }
        });

        bCerrar.setText("Cerrar");
        bCerrar.setName("cerrar"); // NOI18N
        bCerrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCerrarActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lDe, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(tfPara)
                            .addComponent(tfAsunto)))
                    .addComponent(jScrollPane1)
                    .addComponent(jLabel4)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bQuitar))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lEstado, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bEnviar)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bCerrar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lDe))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(tfPara, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(tfAsunto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bQuitar))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lEstado)
                    .addComponent(bEnviar)
                    .addComponent(bCerrar))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bQuitarActionPerformed
        quitar();
    }//GEN-LAST:event_bQuitarActionPerformed

    private void bEnviarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bEnviarActionPerformed
        enviar();
    }//GEN-LAST:event_bEnviarActionPerformed

    private void bCerrarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bCerrarActionPerformed
        cerrar();
    }//GEN-LAST:event_bCerrarActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        cerrar();
    }//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bCerrar;
    private javax.swing.JButton bEnviar;
    private javax.swing.JButton bQuitar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JList<ArchivoAdjunto> lAdjuntos;
    private javax.swing.JLabel lDe;
    private javax.swing.JLabel lEstado;
    private javax.swing.JTextField tfAsunto;
    private javax.swing.JTextField tfPara;
    private javax.swing.JTextArea taMensaje;
    // End of variables declaration//GEN-END:variables
}
