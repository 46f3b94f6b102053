package jalralio.sreporteslib;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import net.sf.jasperreports.swing.JRViewer;

/**
 * JDialog modal que muestra un reporte lleno en un JRViewer (vista previa).
 */
public class DReporte extends javax.swing.JDialog {

    private JRViewer visor;

    /**
     * Crea el diálogo de vista previa.
     */
    public DReporte(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Escape cierra la vista previa.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cerrar");
        getRootPane().getActionMap().put("cerrar", new AbstractAction() {
            @Override public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        pVisor = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Vista previa");

        pVisor.setLayout(new java.awt.BorderLayout());
        getContentPane().add(pVisor, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>

    /**
     * Visor que se muestra; sustituye al anterior.
     */
    public JRViewer getVisor() {
        return visor;
    }

    public void setVisor(JRViewer visor) {
        pVisor.removeAll();
        this.visor = visor;
        if (visor != null) {
            pVisor.add(visor, BorderLayout.CENTER);
        }
        pVisor.revalidate();
        pVisor.repaint();
    }

    /**
     * Muestra el diálogo con el visor actual; siendo modal, regresa cuando el usuario lo cierra.
     */
    public void abrir() {
        Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(Math.min(1000, pantalla.width * 9 / 10), Math.min(760, pantalla.height * 9 / 10));
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel pVisor;
    // End of variables declaration
}
