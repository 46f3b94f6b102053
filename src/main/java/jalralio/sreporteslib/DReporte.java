package jalralio.sreporteslib;

import java.awt.BorderLayout;

import net.sf.jasperreports.swing.JRViewer;

/**
 * Vista previa modal de un reporte lleno, en un JRViewer.
 */
public class DReporte extends javax.swing.JDialog {

    private JRViewer visor;

    public DReporte(java.awt.Frame parent, boolean modal) {
        super(parent, "Vista previa", modal);
        // Closing only hides the dialog, so the same instance can be opened again, possibly with a
        // new visor.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setSize(900, 700);
    }

    public JRViewer getVisor() {
        return visor;
    }

    /**
     * Pone el visor que se muestra en lugar del anterior.
     */
    public void setVisor(JRViewer visor) {
        this.visor = visor;
        getContentPane().removeAll();
        getContentPane().add(visor, BorderLayout.CENTER);
    }

    /**
     * Muestra el diálogo; siendo modal, regresa cuando el usuario lo cierra.
     */
    public void abrir() {
        // Centered on the owner each time it opens.
        setLocationRelativeTo(getParent());
        setVisible(true);
    }
}
