/*
 * Read-only dialog showing a row's description in a field and its characteristics in a scrolled,
 * wrapping text area. The constructor lays it out and packs it once. abrir fills both fields and
 * shows the dialog centered on its owner, and it can be called again on the same instance.
 */
package jalralio.seventasc;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jalralio.sutil.Dialogo;

/**
 * Descripción de un renglón (de venta o de nota de crédito) y sus características.
 */
public class DMosCarac extends JDialog {

    private final JTextField tfDescripcion = new JTextField();
    private final JTextArea taCaracteristicas = new JTextArea(12, 40);

    public DMosCarac(java.awt.Frame parent, boolean modal) {
        super(parent, "Características", modal);
        Dialogo.addEscapeListener(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        tfDescripcion.setName("tfDescripcion");
        tfDescripcion.setEditable(false);
        taCaracteristicas.setName("taCaracteristicas");
        taCaracteristicas.setEditable(false);
        // Long text wraps at word boundaries inside the scroll pane rather than scrolling
        // sideways.
        taCaracteristicas.setLineWrap(true);
        taCaracteristicas.setWrapStyleWord(true);
        JPanel p = new JPanel(new GridLayout(0, 1));
        p.add(new JLabel("Descripción:"));
        p.add(tfDescripcion);
        p.add(new JLabel("Características:"));
        add(p, BorderLayout.NORTH);
        add(new JScrollPane(taCaracteristicas));
        pack();
    }

    public void abrir(String descripcion, String caracteristicas) {
        tfDescripcion.setText(descripcion);
        taCaracteristicas.setText(caracteristicas);
        // Moving the caret back to 0 makes the scroll pane show the start of the text after
        // setText.
        taCaracteristicas.setCaretPosition(0);
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
