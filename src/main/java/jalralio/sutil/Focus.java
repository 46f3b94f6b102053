package jalralio.sutil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Resalta el campo de texto que tiene el foco. */
public final class Focus {

    /** Fondo del campo mientras tiene el foco. */
    public static final Color COLOR_FOCO = new Color(255, 255, 204);

    /** Propiedad de cliente donde se guarda el fondo original del campo. */
    private static final String FONDO_ORIGINAL = "jalralio.sutil.Focus.fondo";

    private Focus() {
    }

    /** Selecciona todo el texto del componente que ganó el foco y le pone el fondo de resaltado. */
    public static void gainFocus(FocusEvent evt) {
        Component c = evt.getComponent();
        if (!(c instanceof JTextComponent)) {
            return;
        }
        final JTextComponent tc = (JTextComponent) c;
        // The background is saved only if none is stored yet. Otherwise a second focus gain while
        // the field is highlighted would save the highlight as the original.
        if (tc.getClientProperty(FONDO_ORIGINAL) == null) {
            tc.putClientProperty(FONDO_ORIGINAL, tc.getBackground());
        }
        // A read-only or disabled field keeps its own background, but it is still saved and
        // restored.
        if (tc.isEditable() && tc.isEnabled()) {
            tc.setBackground(COLOR_FOCO);
        }
        // The selection is deferred until pending events run. Focus may have moved by then, hence
        // the check.
        SwingUtilities.invokeLater(() -> {
            if (tc.isFocusOwner()) {
                tc.selectAll();
            }
        });
    }

    /** Restaura el fondo original del componente que perdió el foco y quita la selección. */
    public static void looseFocus(FocusEvent evt) {
        Component c = evt.getComponent();
        if (!(c instanceof JComponent)) {
            return;
        }
        JComponent jc = (JComponent) c;
        Object fondo = jc.getClientProperty(FONDO_ORIGINAL);
        if (fondo instanceof Color) {
            jc.setBackground((Color) fondo);
            // Clearing the property lets the next focus gain save the background again.
            jc.putClientProperty(FONDO_ORIGINAL, null);
        }
        // On a temporary focus loss the selection is kept, so it is still there when focus
        // returns.
        if (jc instanceof JTextComponent && !evt.isTemporary()) {
            JTextComponent tc = (JTextComponent) jc;
            tc.select(tc.getCaretPosition(), tc.getCaretPosition());
        }
    }
}
