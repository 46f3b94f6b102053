/*
 * Runs an advised method only when the session user holds the permission built from the method's
 * declaring type name and its name. Otherwise it shows a message and returns null without running
 * the method.
 */
package jalralio.selemento;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.internal.AroundClosure;

/** Aviso "around" de los permisos. */
public final class PermisoAspect {

    private PermisoAspect() {
    }

    /** Ejecuta la acción del closure si el usuario en sesión tiene su permiso. */
    public static Object around(AroundClosure closure) {
        Object[] state = closure.getState();
        // The JoinPoint is taken from the last element of the closure state.
        JoinPoint jp = (JoinPoint) state[state.length - 1];
        Signature sig = jp.getSignature();
        String clase = sig.getDeclaringTypeName();
        String accion = sig.getName();
        if (LazyElement.tienePermiso(clase, accion)) {
            try {
                return closure.run(state);
            } catch (RuntimeException | Error ex) {
                throw ex;
            } catch (Throwable ex) {
                throw new IllegalStateException(ex);
            }
        }
        // The message uses the main frame as its parent only when the advised object is a
        // PanelElement; otherwise it has no parent.
        Component padre = null;
        if (jp.getThis() instanceof PanelElement) {
            padre = ((PanelElement) jp.getThis()).getMainFrame();
        }
        JOptionPane.showMessageDialog(padre, "No tienes permiso para realizar la acción \"" + accion + "\"", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        return null;
    }
}
