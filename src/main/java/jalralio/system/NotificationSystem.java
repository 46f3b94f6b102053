package jalralio.system;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jalralio.ssicarws.JalralioWS;

/**
 * Avisos al usuario que no forman parte del flujo de una operación.
 */
public final class NotificationSystem {

    /** Con este número de timbres o menos se avisa al usuario. */
    public static final int LIMITE_TIMBRES = 10;

    private NotificationSystem() {
    }

    /**
     * Después de usar el servicio de timbrado (p. ej. al cancelar un CFDI), avisa al usuario si le
     * quedan pocos timbres, con el saldo que el servicio de cuentas informó en su última
     * consulta ({@code JalralioWS.jalralioWS.getTimbres()}). No hace nada si quedan más de
     * {@link #LIMITE_TIMBRES}, y nunca lanza excepciones: si el saldo no se puede leer sólo lo
     * registra. El aviso se muestra en el hilo de eventos, sobre la ventana activa, así que se
     * puede llamar desde un hilo de fondo.
     *
     * @return true si se mostró el aviso
     */
    public static boolean tryShowStampMsg() {
        final long timbres;
        try {
            if (JalralioWS.jalralioWS == null) {
                return false;
            }
            timbres = JalralioWS.jalralioWS.getTimbres();
        } catch (Exception ex) {
            Logger.getLogger(NotificationSystem.class.getName()).log(Level.WARNING, "No se pudo leer el saldo de timbres", ex);
            return false;
        }
        if (timbres > LIMITE_TIMBRES) {
            return false;
        }
        final String mensaje = timbres <= 0
                ? "Ya no tienes timbres disponibles, adquiere timbres en www.acme.example"
                : "Te quedan " + timbres + (timbres == 1 ? " timbre disponible" : " timbres disponibles")
                        + ", adquiere más en www.acme.example";
        Runnable aviso = new Runnable() {
            @Override
            public void run() {
                Window activa = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
                JOptionPane.showMessageDialog(activa, mensaje, "Timbres", JOptionPane.WARNING_MESSAGE);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            aviso.run();
        } else {
            SwingUtilities.invokeLater(aviso);
        }
        return true;
    }
}
