/*
 * Shared Swing helper for module dialogs: pressing Escape posts a window-closing event, so it acts
 * like the title-bar close button and honours the dialog's close operation and window listeners.
 */
package jalralio.sutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/** Utilidades comunes para los JDialog de los módulos. */
public final class Dialogo {

    private Dialogo() {
    }

    /** Hace que la tecla Escape cierre el diálogo. */
    public static void addEscapeListener(final JDialog dialog) {
        ActionListener escListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component inside the dialog holds
        // focus.
        dialog.getRootPane().registerKeyboardAction(escListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}
