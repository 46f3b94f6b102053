package jalralio.sutil.com;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * SwingWorker que, mientras corre {@link #doInBackground()}, cubre la ventana indicada con un
 * panel translúcido (glass pane) que muestra un mensaje y una barra de progreso indeterminada.
 * El panel bloquea el ratón y el teclado de la ventana; en {@link #done()} se quita y se
 * restaura el glass pane que la ventana tenía antes.
 * <p>
 * Uso: se crea una subclase anónima con doInBackground() y se llama a
 * {@code execute(color, ventana, mensaje, icono)} en lugar de {@code execute()}.
 */
public abstract class GlassPaneWorker extends SwingWorker<Object, Object> {

    private RootPaneContainer contenedor;
    private Component glassAnterior;
    private boolean glassAnteriorVisible;
    private Component ventana;

    /**
     * Cubre la ventana del componente con el panel translúcido y arranca el trabajo en segundo
     * plano. Si se llama fuera del hilo de eventos, la cubierta se pone desde ese hilo antes de
     * arrancar.
     *
     * @param color color de la cubierta (con transparencia, p. ej. new Color(235, 235, 235, 180));
     *              null usa ese mismo gris translúcido
     * @param component la ventana (JFrame/JDialog) o cualquier componente dentro de ella
     * @param mensaje texto que se muestra mientras se trabaja
     * @param icono icono que acompaña al mensaje, puede ser null
     */
    public void execute(final Color color, final Component component, final String mensaje, final Icon icono) {
        if (SwingUtilities.isEventDispatchThread()) {
            cubrir(color, component, mensaje, icono);
            execute();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    cubrir(color, component, mensaje, icono);
                    execute();
                }
            });
        }
    }

    /**
     * Quita la cubierta y, si el trabajo terminó con una excepción, la registra y la informa al
     * usuario. Una subclase que sobrescriba este método debe llamar a super.done().
     */
    @Override
    protected void done() {
        descubrir();
        try {
            get();
        } catch (CancellationException ex) {
            // Trabajo cancelado: no hay nada que informar.
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException ex) {
            Throwable causa = ex.getCause() != null ? ex.getCause() : ex;
            Logger.getLogger(GlassPaneWorker.class.getName()).log(Level.SEVERE, null, causa);
            JOptionPane.showMessageDialog(ventana,
                    "No se pudo completar la operación: " + causa.getMessage(),
                    "Mensaje", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cubrir(Color color, Component component, String mensaje, Icon icono) {
        ventana = component;
        contenedor = buscarContenedor(component);
        if (contenedor == null) {
            return;
        }
        glassAnterior = contenedor.getGlassPane();
        glassAnteriorVisible = glassAnterior != null && glassAnterior.isVisible();
        Cubierta cubierta = new Cubierta(color == null ? new Color(235, 235, 235, 180) : color, mensaje, icono);
        contenedor.setGlassPane(cubierta);
        cubierta.setVisible(true);
        cubierta.requestFocusInWindow();
    }

    private void descubrir() {
        if (contenedor == null) {
            return;
        }
        Component actual = contenedor.getGlassPane();
        actual.setVisible(false);
        if (glassAnterior != null) {
            contenedor.setGlassPane(glassAnterior);
            glassAnterior.setVisible(glassAnteriorVisible);
        }
        contenedor = null;
        glassAnterior = null;
    }

    private static RootPaneContainer buscarContenedor(Component component) {
        if (component == null) {
            return null;
        }
        if (component instanceof RootPaneContainer) {
            return (RootPaneContainer) component;
        }
        Window w = SwingUtilities.getWindowAncestor(component);
        if (w instanceof RootPaneContainer) {
            return (RootPaneContainer) w;
        }
        return null;
    }

    /**
     * Panel translúcido que tapa la ventana y muestra el mensaje al centro.
     */
    private static final class Cubierta extends JPanel {

        private final Color color;

        Cubierta(Color color, String mensaje, Icon icono) {
            super(new GridBagLayout());
            this.color = color;
            setOpaque(false);
            setFocusable(true);
            setFocusTraversalKeysEnabled(false);
            // Los oyentes vacíos hacen que los eventos del ratón no lleguen a los componentes de
            // abajo; el de teclado consume todo lo que llegue mientras la cubierta tiene el foco.
            MouseAdapter bloqueo = new MouseAdapter() { };
            addMouseListener(bloqueo);
            addMouseMotionListener(bloqueo);
            addMouseWheelListener(bloqueo);
            addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    e.consume();
                }

                @Override
                public void keyTyped(KeyEvent e) {
                    e.consume();
                }

                @Override
                public void keyReleased(KeyEvent e) {
                    e.consume();
                }
            });

            JPanel caja = new JPanel();
            caja.setLayout(new javax.swing.BoxLayout(caja, javax.swing.BoxLayout.Y_AXIS));
            caja.setBackground(Color.WHITE);
            caja.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(new Color(205, 205, 205)),
                    BorderFactory.createEmptyBorder(12, 20, 12, 20)));
            JLabel lMensaje = new JLabel(mensaje == null ? "" : mensaje, icono, SwingConstants.CENTER);
            lMensaje.setName("lMensaje"); // NOI18N
            lMensaje.setFont(new Font("Lucida Sans", Font.BOLD, 13));
            lMensaje.setForeground(new Color(0, 0, 102));
            lMensaje.setAlignmentX(Component.CENTER_ALIGNMENT);
            JProgressBar barra = new JProgressBar();
            barra.setIndeterminate(true);
            barra.setAlignmentX(Component.CENTER_ALIGNMENT);
            caja.add(lMensaje);
            caja.add(javax.swing.Box.createVerticalStrut(8));
            caja.add(barra);
            add(caja);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setComposite(AlphaComposite.SrcOver);
                g2.setColor(color);
                g2.fillRect(0, 0, getWidth(), getHeight());
            } finally {
                g2.dispose();
            }
            super.paintComponent(g);
        }
    }
}
