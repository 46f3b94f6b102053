package jalralio.smodulos.comp;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jalralio.smodulos.util.Paginado;

/**
 * Barra de páginas: primera, anterior, "Página n de m", siguiente y última. Llama al
 * {@link Paginado} y sigue sus cambios de página. Los componentes recibidos (la tabla y su scroll)
 * también paginan con Alt+Inicio, Alt+Izquierda, Alt+Derecha y Alt+Fin, y vuelven arriba al cambiar
 * de página.
 */
public class JPagePanel extends JPanel implements PropertyChangeListener {

    public static final String ACCION_PRIMERA = "paginaPrimera";
    public static final String ACCION_ANTERIOR = "paginaAnterior";
    public static final String ACCION_SIGUIENTE = "paginaSiguiente";
    public static final String ACCION_ULTIMA = "paginaUltima";

    private final Paginado paginado;
    private final JComponent[] componentes;
    private final JButton bPrimera = new JButton("<<");
    private final JButton bAnterior = new JButton("<");
    private final JLabel lPagina = new JLabel();
    private final JButton bSiguiente = new JButton(">");
    private final JButton bUltima = new JButton(">>");

    /**
     * @param paginado origen paginado de los resultados
     * @param componentes componentes que muestran la página (reciben los atajos y vuelven arriba)
     */
    public JPagePanel(Paginado paginado, JComponent[] componentes) {
        this.paginado = paginado;
        this.componentes = componentes != null ? componentes : new JComponent[0];
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
        Font f = new Font("Lucida Sans", Font.BOLD, 12);
        bPrimera.setName("bPrimera");
        bPrimera.setToolTipText("Primera página");
        bAnterior.setName("bAnterior");
        bAnterior.setToolTipText("Página anterior");
        bSiguiente.setName("bSiguiente");
        bSiguiente.setToolTipText("Página siguiente");
        bUltima.setName("bUltima");
        bUltima.setToolTipText("Última página");
        lPagina.setName("lPagina");
        for (JButton b : new JButton[]{bPrimera, bAnterior, bSiguiente, bUltima}) {
            b.setFont(f);
            b.setFocusable(false);
        }
        lPagina.setFont(f);
        bPrimera.addActionListener(e -> primera());
        bAnterior.addActionListener(e -> anterior());
        bSiguiente.addActionListener(e -> siguiente());
        bUltima.addActionListener(e -> ultima());
        add(bPrimera);
        add(bAnterior);
        add(lPagina);
        add(bSiguiente);
        add(bUltima);
        registrarAtajos();
        if (paginado != null) {
            paginado.addPropertyChangeListener(this);
        }
        actualizarEstado();
    }

    public Paginado getPaginado() {
        return paginado;
    }

    /** Va a la primera página */
    public void primera() {
        if (paginado != null && paginado.getPagina() != 0) {
            paginado.setPagina(0);
        }
    }

    /** Va a la página anterior */
    public void anterior() {
        if (paginado != null && paginado.getPagina() > 0) {
            paginado.setPagina(paginado.getPagina() - 1);
        }
    }

    /** Va a la página siguiente */
    public void siguiente() {
        if (paginado != null && paginado.getPagina() < paginado.getMaxPag()) {
            paginado.setPagina(paginado.getPagina() + 1);
        }
    }

    /** Va a la última página */
    public void ultima() {
        if (paginado != null && paginado.getPagina() != paginado.getMaxPag()) {
            paginado.setPagina(paginado.getMaxPag());
        }
    }

    /**
     * Texto de la etiqueta de página, por ejemplo "Página 1 de 3".
     *
     * @return texto mostrado
     */
    public String getTextoPagina() {
        return lPagina.getText();
    }

    private void registrarAtajos() {
        for (JComponent c : componentes) {
            c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.ALT_DOWN_MASK), ACCION_PRIMERA);
            c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK), ACCION_ANTERIOR);
            c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK), ACCION_SIGUIENTE);
            c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.ALT_DOWN_MASK), ACCION_ULTIMA);
            c.getActionMap().put(ACCION_PRIMERA, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    primera();
                }
            });
            c.getActionMap().put(ACCION_ANTERIOR, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    anterior();
                }
            });
            c.getActionMap().put(ACCION_SIGUIENTE, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    siguiente();
                }
            });
            c.getActionMap().put(ACCION_ULTIMA, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ultima();
                }
            });
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String p = evt.getPropertyName();
        if (Paginado.PROP_PAGINA.equals(p) || Paginado.PROP_MAXPAG.equals(p)) {
            final boolean cambioPagina = Paginado.PROP_PAGINA.equals(p);
            Runnable r = () -> {
                actualizarEstado();
                if (cambioPagina) {
                    volverArriba();
                }
            };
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
                ((JTable) c).scrollRectToVisible(((JTable) c).getCellRect(0, 0, true));
            }
        }
    }
}
