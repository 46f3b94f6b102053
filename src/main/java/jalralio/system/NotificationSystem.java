package jalralio.system;

import java.awt.KeyboardFocusManager;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jalralio.ssicarws.JalralioWS;

/** Avisos al usuario que no forman parte del flujo de una operación. */
public final class NotificationSystem {

    /** Con este número de timbres o menos se avisa al usuario. */
    public static final int LIMITE_TIMBRES = 10;

    private NotificationSystem() {
    }

    /** Después de usar el servicio de timbrado avisa, sobre la ventana activa, si quedan pocos timbres; true si avisó. */
    public static boolean tryShowStampMsg() {
        final long timbres;
        try {
            // With no service client there is no notice.
            if (JalralioWS.jalralioWS == null) {
                return false;
            }
            timbres = JalralioWS.jalralioWS.getTimbres();
        } catch (Exception ex) {
            Logger.getLogger(NotificationSystem.class.getName()).log(Level.WARNING, "No se pudo leer el saldo de timbres", ex);
            return false;
        }
        // Above 10 stamps there is no notice. At 0 or below, the message says there are none left.
        if (timbres > LIMITE_TIMBRES) {
            return false;
        }
        final String mensaje = timbres <= 0
                ? "Ya no tienes timbres disponibles, adquiere timbres en www.acme.example"
                : "Te quedan " + timbres + (timbres == 1 ? " timbre disponible" : " timbres disponibles")
                        + ", adquiere más en www.acme.example";
        // getActiveWindow() can be null, in which case the dialog uses JOptionPane's default
        // frame.
        Runnable aviso = () -> JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                mensaje, "Timbres", JOptionPane.WARNING_MESSAGE);
        // Off the event thread the notice is queued, so true is returned before it appears.
        if (SwingUtilities.isEventDispatchThread()) {
            aviso.run();
        } else {
            SwingUtilities.invokeLater(aviso);
        }
        return true;
    }
}
