/*
 * Runs a SwingWorker job while a translucent panel covers the target window, blocking mouse and
 * keyboard input and showing a message above an indeterminate progress bar. execute(Color,
 * Component, String, Icon) installs the cover on the event dispatch thread and then starts the
 * worker. done() later puts back the glass pane that was there before and reports any exception
 * thrown by doInBackground. The four fields carry state from cubrir() to done(), so the cover has
 * to be installed before the worker starts.
 */
package jalralio.sutil.com;

import java.awt.*;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.*;

/** SwingWorker que, mientras corre doInBackground(), cubre la ventana con un panel translúcido con un mensaje y una barra de progreso. */
public abstract class GlassPaneWorker extends SwingWorker<Object, Object> {

    /**
     * Window whose glass pane was replaced; null when the component has no root pane container,
     * and then done() has nothing to restore.
     */
    private RootPaneContainer contenedor;
    /**
     * Saved before the swap, together with its visibility below, so done() can show exactly what
     * was there before.
     */
    private Component glassAnterior;
    private boolean glassAnteriorVisible;
    /**
     * Component given to execute, used as the parent of the error dialog; it may be null.
     */
    private Component ventana;

    /** Cubre la ventana del componente con el panel translúcido y arranca el trabajo en segundo plano. */
    public void execute(Color color, Component component, String mensaje, Icon icono) {
        // Covering and starting run in one task, so the cover is up before the worker starts.
        // done() also runs on the event thread after this task, so it never finds the cover
        // missing.
        Runnable r = () -> {
            cubrir(color, component, mensaje, icono);
            execute();
        };
        // Swing components may only be changed on the event dispatch thread; from any other thread
        // the task is queued instead.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /** Quita la cubierta y, si el trabajo terminó con una excepción, la registra y la informa al usuario. */
    @Override
    protected void done() {
        // The cover comes off before the failure check, so an error dialog appears over a usable
        // window.
        if (contenedor != null) {
            contenedor.getGlassPane().setVisible(false);
            if (glassAnterior != null) {
                contenedor.setGlassPane(glassAnterior);
                glassAnterior.setVisible(glassAnteriorVisible);
            }
            // Dropping the references keeps the window and the old pane from being held by a
            // finished worker.
            contenedor = null;
            glassAnterior = null;
        }
        // get() returns at once because the work is done; it rethrows what doInBackground threw,
        // wrapped in ExecutionException, and its result is ignored.
        try {
            get();
        } catch (CancellationException ex) {
            // cancelado: no hay nada que informar
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        } catch (ExecutionException ex) {
            // Unwraps to the original exception so the log and the dialog show its message; the
            // wrapper itself is used only when it has no cause.
            Throwable causa = ex.getCause() != null ? ex.getCause() : ex;
            Logger.getLogger(GlassPaneWorker.class.getName()).log(Level.SEVERE, null, causa);
            JOptionPane.showMessageDialog(ventana, "No se pudo completar la operación: " + causa.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cubrir(Color color, Component component, String mensaje, Icon icono) {
        ventana = component;
        // A JFrame or JDialog is used directly, and any other component is replaced by its window
        // ancestor. A null component stays null and nothing is covered. Example: a button inside a
        // dialog resolves to that dialog.
        Object w = component instanceof RootPaneContainer || component == null ? component : SwingUtilities.getWindowAncestor(component);
        contenedor = w instanceof RootPaneContainer ? (RootPaneContainer) w : null;
        if (contenedor == null) {
            return;
        }
        glassAnterior = contenedor.getGlassPane();
        glassAnteriorVisible = glassAnterior != null && glassAnterior.isVisible();
        // The default fill is light grey with alpha 180 of 255, so the window stays faintly
        // visible underneath.
        Cubierta cubierta = new Cubierta(color == null ? new Color(235, 235, 235, 180) : color, mensaje, icono);
        contenedor.setGlassPane(cubierta);
        cubierta.setVisible(true);
        // Focus moves to the cover so that its key listener, not the field that had focus,
        // receives keystrokes.
        cubierta.requestFocusInWindow();
    }

    /** Panel translúcido que tapa la ventana, no deja pasar ratón ni teclado y muestra el mensaje al centro. */
    private static final class Cubierta extends JPanel {

        /**
         * Fill colour; it may be translucent.
         */
        private final Color color;

        Cubierta(Color color, String mensaje, Icon icono) {
            super(new GridBagLayout());
            this.color = color;
            // Non-opaque, so Swing repaints what lies beneath before this panel draws its
            // translucent fill.
            setOpaque(false);
            // The cover has to be focusable to receive key events. Disabling traversal keys keeps
            // Tab from moving focus back into the window.
            setFocusable(true);
            setFocusTraversalKeysEnabled(false);
            // An empty adapter is enough: having any mouse listener makes the panel the target of
            // clicks, drags and wheel events, so they never reach the components below.
            MouseAdapter bloqueo = new MouseAdapter() { };
            addMouseListener(bloqueo);
            addMouseMotionListener(bloqueo);
            addMouseWheelListener(bloqueo);
            addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) { e.consume(); }
                public void keyTyped(KeyEvent e) { e.consume(); }
                public void keyReleased(KeyEvent e) { e.consume(); }
            });
            JPanel caja = new JPanel();
            caja.setLayout(new BoxLayout(caja, BoxLayout.Y_AXIS));
            caja.setBackground(Color.WHITE);
            caja.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(205, 205, 205)),
                    BorderFactory.createEmptyBorder(12, 20, 12, 20)));
            // A null message becomes empty label text.
            JLabel lMensaje = new JLabel(mensaje == null ? "" : mensaje, icono, SwingConstants.CENTER);
            lMensaje.setName("lMensaje");
            lMensaje.setFont(new Font("Lucida Sans", Font.BOLD, 13));
            lMensaje.setForeground(new Color(0, 0, 102));
            lMensaje.setAlignmentX(CENTER_ALIGNMENT);
            JProgressBar barra = new JProgressBar();
            barra.setIndeterminate(true);
            barra.setAlignmentX(CENTER_ALIGNMENT);
            caja.add(lMensaje);
            caja.add(Box.createVerticalStrut(8));
            caja.add(barra);
            add(caja);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Fills the whole area first; the white box and its label and bar are then painted
            // over it as children.
            g.setColor(color);
            g.fillRect(0, 0, getWidth(), getHeight());
            super.paintComponent(g);
        }
    }
}
