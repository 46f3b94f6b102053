/*
 * Asks whether to export every invoice in the list or only the selected one. showDialog builds a
 * fresh instance and hides the second option when nothing is selected. It then shows the dialog,
 * disposes it after it closes and returns the code stored by the button listeners.
 */
package jalralio.seventasc;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jalralio.sutil.Dialogo;

/**
 * Pregunta qué facturas exportar: todas las de la lista o sólo la seleccionada.
 */
public class DExportar extends JDialog {

    /**
     * Closing the dialog without pressing a button leaves -1, so that counts as cancel.
     */
    private int resultado = -1;
    private final JRadioButton rbTodas = new JRadioButton("Todas las facturas de la lista", true), rbSeleccionada = new JRadioButton("Sólo la factura seleccionada");
    private final JPanel pBotones = new JPanel();

    private DExportar(java.awt.Frame parent, boolean modal) {
        super(parent, "Exportar Facturas", modal);
        Dialogo.addEscapeListener(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        rbTodas.setName("rbTodas");
        rbSeleccionada.setName("rbSeleccionada");
        ButtonGroup g = new ButtonGroup();
        g.add(rbTodas);
        g.add(rbSeleccionada);
        JPanel p = new JPanel(new GridLayout(0, 1));
        p.add(new JLabel("¿Qué facturas deseas exportar?"));
        p.add(rbTodas);
        p.add(rbSeleccionada);
        add(p);
        add(pBotones, BorderLayout.SOUTH);
        boton("Exportar", "bAceptar", 1);
        boton("Cancelar", "bCancelar", -1);
    }

    private void boton(String texto, String nombre, int r) {
        JButton b = new JButton(texto);
        b.setName(nombre);
        b.addActionListener(e -> {
            // Export gives 2 when the selected-invoice option is on and 1 otherwise; Cancel passes
            // its -1 through.
            resultado = r == 1 && rbSeleccionada.isSelected() ? 2 : r;
            setVisible(false);
        });
        pBotones.add(b);
    }

    /**
     * @param noSelection true si no hay factura seleccionada: sólo se ofrece exportar todas
     * @return -1 cancelado, 1 todas, 2 la seleccionada
     */
    public static int showDialog(java.awt.Frame parent, boolean modal, boolean noSelection) {
        DExportar d = new DExportar(parent, modal);
        // With the option hidden and disabled, and rbTodas selected from the start, the result can
        // only be 1 or -1.
        d.rbSeleccionada.setVisible(!noSelection);
        d.rbSeleccionada.setEnabled(!noSelection);
        d.pack();
        d.setLocationRelativeTo(parent);
        // The result is read after this call, so a real answer needs modal true; when not modal,
        // setVisible returns at once and -1 comes back.
        d.setVisible(true);
        d.dispose();
        return d.resultado;
    }
}
