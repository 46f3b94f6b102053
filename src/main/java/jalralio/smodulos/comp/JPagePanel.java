/*
 * Drives a Paginado from a row of buttons and a page label, and also from Alt key bindings placed
 * on the given components. Each button runs a small method that checks the bounds and calls
 * setPagina. The Paginado reports the change back through propertyChange, which refreshes the
 * label and buttons and scrolls the components to the top. Pages are zero-based inside and shown
 * one-based. With a null Paginado the panel still builds, shows page 1 of 1 and keeps every button
 * disabled.
 */
package jalralio.smodulos.comp;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.*;

import jalralio.smodulos.util.Paginado;

/**
 * Barra de páginas: primera, anterior, "Página n de m", siguiente y última. Los componentes recibidos (la tabla y su
 * scroll) también paginan con Alt+Inicio, Alt+Izquierda, Alt+Derecha y Alt+Fin, y vuelven arriba al cambiar de página.
 */
public class JPagePanel extends JPanel implements PropertyChangeListener {

    private static final Font LETRA = new Font("Lucida Sans", Font.BOLD, 12);

    private final Paginado paginado;
    /**
     * Never null, because a null argument becomes an empty array, so the loops in boton and
     * volverArriba need no check.
     */
    private final JComponent[] componentes;
    private final JButton bPrimera, bAnterior, bSiguiente, bUltima;
    private final JLabel lPagina = new JLabel();

    public JPagePanel(Paginado paginado, JComponent[] componentes) {
        super(new FlowLayout(FlowLayout.CENTER, 5, 2));
        this.paginado = paginado;
        this.componentes = componentes != null ? componentes : new JComponent[0];
        setOpaque(false);
        lPagina.setName("lPagina");
        lPagina.setFont(LETRA);
        // The layout order comes from call order, because boton adds each button itself: first,
        // previous, label, next, last.
        bPrimera = boton("<<", "bPrimera", "Primera página", this::primera, KeyEvent.VK_HOME);
        bAnterior = boton("<", "bAnterior", "Página anterior", this::anterior, KeyEvent.VK_LEFT);
        add(lPagina);
        bSiguiente = boton(">", "bSiguiente", "Página siguiente", this::siguiente, KeyEvent.VK_RIGHT);
        bUltima = boton(">>", "bUltima", "Última página", this::ultima, KeyEvent.VK_END);
        if (paginado != null) {
            paginado.addPropertyChangeListener(this);
        }
        actualizarEstado();
    }

    /** Agrega un botón de la barra; su acción también queda en los componentes con el atajo Alt+tecla. */
    private JButton boton(String texto, String nombre, String tip, Runnable r, int tecla) {
        Action a = new AbstractAction(texto) {
            public void actionPerformed(ActionEvent e) {
                r.run();
            }
        };
        JButton b = new JButton(a);
        b.setName(nombre);
        b.setToolTipText(tip);
        b.setFont(LETRA);
        // A click leaves focus in the table, so its Alt shortcuts, bound for when focus is inside
        // the component, keep working.
        b.setFocusable(false);
        add(b);
        for (JComponent c : componentes) {
            // The button name is also the action key, so each button needs a distinct name or one
            // binding would replace another.
            c.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(tecla, InputEvent.ALT_DOWN_MASK), nombre);
            c.getActionMap().put(nombre, a);
        }
        return b;
    }

    private void primera() {
        if (paginado != null && paginado.getPagina() != 0) {
            paginado.setPagina(0);
        }
    }

    private void anterior() {
        if (paginado != null && paginado.getPagina() > 0) {
            paginado.setPagina(paginado.getPagina() - 1);
        }
    }

    private void siguiente() {
        // getMaxPag is the last page index: with 4, pages run from 0 to 4 and are shown as 1 to 5.
        if (paginado != null && paginado.getPagina() < paginado.getMaxPag()) {
            paginado.setPagina(paginado.getPagina() + 1);
        }
    }

    private void ultima() {
        if (paginado != null && paginado.getPagina() != paginado.getMaxPag()) {
            paginado.setPagina(paginado.getMaxPag());
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String p = evt.getPropertyName();
        if (Paginado.PROP_PAGINA.equals(p) || Paginado.PROP_MAXPAG.equals(p)) {
            Runnable r = () -> {
                actualizarEstado();
                // Only a page change scrolls to the top; a new page count just refreshes the label
                // and buttons.
                if (Paginado.PROP_PAGINA.equals(p)) {
                    volverArriba();
                }
            };
            // A change may be reported off the Swing thread, and in that case the update is queued
            // onto it.
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeLater(r);
            }
        }
    }

    private void actualizarEstado() {
        int pag = paginado != null ? paginado.getPagina() : 0;
        int max = paginado != null ? paginado.getMaxPag() : 0;
        // For example, page 2 with maxPag 4 reads "Página 3 de 5".
        lPagina.setText("Página " + (pag + 1) + " de " + (max + 1));
        bPrimera.setEnabled(pag > 0);
        bAnterior.setEnabled(pag > 0);
        bSiguiente.setEnabled(pag < max);
        bUltima.setEnabled(pag < max);
    }

    private void volverArriba() {
        for (JComponent c : componentes) {
            if (c instanceof JScrollPane) {
                ((JScrollPane) c).getViewport().setViewPosition(new Point(0, 0));
            } else if (c instanceof JTable) {
                // A table given without its scroll pane is scrolled so that its first cell shows.
                c.scrollRectToVisible(((JTable) c).getCellRect(0, 0, true));
            }
        }
    }
}
