package jalralio.selote;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.sutil.Dialogo;
import jalralio.sutil.converter.FechaConverter;
import jalralio.system.CurrencySystem;

/**
 * Diálogo con datos arriba, una tabla llena desde una lista, datos al pie y el botón Cerrar;
 * Escape lo cierra. Cada diálogo declara sus columnas ("Encabezado=${expresión}") y sus datos.
 */
public class DTabla extends JDialog {

    /**
     * Never null. llenar replaces the list rather than changing it, so every change has to fire
     * the "filas" property for the binding to see it.
     */
    private List<?> filas = new ArrayList<Object>();
    protected final JTable tabla = new JTable();
    protected final JPanel pDatos = new JPanel(new GridLayout(0, 1)), pPie = new JPanel(new GridLayout(0, 1)), pBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    /**
     * Must stay after pBotones, because boton adds to that panel while the fields are being
     * initialized.
     */
    protected final JButton bCerrar = boton("Cerrar", "bCerrar", e -> setVisible(false));

    /**
     * @param nombre nombre de la tabla
     * @param columnas "Encabezado=${expresión}" por columna, evaluada sobre cada renglón
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DTabla(Frame parent, boolean modal, String titulo, String nombre, String... columnas) {
        super(parent, titulo, modal);
        Dialogo.addEscapeListener(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        tabla.setName(nombre);
        tabla.setRowHeight(22);
        tabla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabla.getTableHeader().setReorderingAllowed(false);
        // READ strategy: the table follows filas, but nothing flows back from the table. ${filas}
        // is read through getFilas.
        JTableBinding b = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${filas}"), tabla);
        for (String c : columnas) {
            // Splits at the first '=' only, so an expression may itself contain '='. Every entry
            // must contain an '='.
            String[] p = c.split("=", 2);
            b.addColumnBinding(ELProperty.create(p[1])).setColumnName(p[0]).setEditable(false);
        }
        // All columns have to be added before bind.
        b.bind();
        JPanel sur = new JPanel(new BorderLayout());
        sur.add(pPie);
        sur.add(pBotones, BorderLayout.SOUTH);
        // The table is added without a constraint, so it takes the centre and gets the spare
        // space.
        add(pDatos, BorderLayout.NORTH);
        add(new JScrollPane(tabla));
        add(sur, BorderLayout.SOUTH);
    }

    public List<?> getFilas() {
        return filas;
    }

    /** Pone (una copia de) los renglones en la tabla y selecciona el renglón dado (-1: ninguno). */
    protected void llenar(List<?> l, int renglon) {
        // Copied, so later changes to the caller's list do not reach the table until it is filled
        // again. A null list gives an empty table.
        filas = l == null ? new ArrayList<Object>() : new ArrayList<Object>(l);
        // A null old value makes the event fire every time.
        firePropertyChange("filas", null, filas);
        tabla.clearSelection();
        // An index outside 0..size-1, including -1, leaves nothing selected.
        if (renglon >= 0 && renglon < filas.size()) {
            tabla.setRowSelectionInterval(renglon, renglon);
            tabla.scrollRectToVisible(tabla.getCellRect(renglon, 0, true));
        }
    }

    /** Llena la tabla y muestra el diálogo (si es modal, espera a que se cierre). */
    protected void ver(List<?> l, int renglon) {
        llenar(l, renglon);
        // Packed after filling, so the size reflects the footer text that was just set.
        pack();
        setLocationRelativeTo(getOwner());
        tabla.requestFocus();
        // For a modal dialog this blocks until the dialog is hidden.
        setVisible(true);
    }

    /** El renglón seleccionado o null. */
    protected Object seleccionado() {
        int r = tabla.getSelectedRow();
        // Converted to the model index, so the right row comes back even if a sorter reorders the
        // view.
        return r < 0 ? null : filas.get(tabla.convertRowIndexToModel(r));
    }

    /** Anchos preferidos de las columnas. */
    protected void anchos(int... a) {
        int t = 0;
        // Only the first a.length columns get a width. Giving more widths than there are columns
        // throws.
        for (int i = 0; i < a.length; i++) {
            tabla.getColumnModel().getColumn(i).setPreferredWidth(a[i]);
            t += a[i];
        }
        // The viewport is as wide as the sum of the widths, e.g. 160+110+100 = 370 px, and 200 px
        // high.
        tabla.setPreferredScrollableViewportSize(new Dimension(t, 200));
    }

    protected void render(int columna, TableCellRenderer r) {
        tabla.getColumnModel().getColumn(columna).setCellRenderer(r);
    }

    /** La columna muestra fechas con el patrón dado. */
    protected void fechas(int columna, String patron) {
        FechaConverter f = new FechaConverter(patron);
        render(columna, new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object v) {
                // Values in this column must be Dates. Any other type throws ClassCastException.
                setText(f.convertForward((Date) v));
            }
        });
    }

    /** Enter o doble clic en la tabla corren la acción. */
    protected void alElegir(Runnable accion) {
        // JTable binds its own Enter action in this same map, and this entry replaces it. Unlike a
        // double click, Enter runs the action even when no row is selected.
        tabla.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "elegir");
        tabla.getActionMap().put("elegir", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                accion.run();
            }
        });
        tabla.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && tabla.getSelectedRow() >= 0) {
                    accion.run();
                }
            }
        });
    }

    /** Agrega al panel un título y la etiqueta (con ese nombre) que muestra el dato. */
    protected JLabel dato(JPanel p, String titulo, String nombre) {
        // Footer data is right-aligned; all other data is left-aligned.
        JPanel f = new JPanel(new FlowLayout(p == pPie ? FlowLayout.RIGHT : FlowLayout.LEFT));
        JLabel t = new JLabel(titulo), v = new JLabel();
        t.setForeground(new Color(0, 0, 102));
        v.setName(nombre);
        f.add(t);
        f.add(v);
        p.add(f);
        return v;
    }

    /** Agrega un botón antes de Cerrar. */
    protected JButton boton(String texto, String nombre, ActionListener a) {
        JButton b = new JButton(texto);
        b.setName(nombre);
        b.addActionListener(a);
        // Inserts before the last component so Cerrar stays last. The first call is for Cerrar
        // itself, into an empty panel, at index 0.
        pBotones.add(b, Math.max(0, pBotones.getComponentCount() - 1));
        return b;
    }

    /** Muestra un aviso sobre el diálogo. */
    protected void mensaje(String m) {
        JOptionPane.showMessageDialog(this, m, "Mensaje", JOptionPane.INFORMATION_MESSAGE);
    }

    /** El botón Cerrar pasa a ser Cancelar. */
    protected void cancelar() {
        // Only the text and name change; the button still just hides the dialog.
        bCerrar.setText("Cancelar");
        bCerrar.setName("bCancelar");
    }

    /** Cantidad sin ceros de relleno. */
    protected static String texto(BigDecimal c) {
        // For example, 2.500 shows as 2.5, and 1E+1 shows as 10.
        return c == null ? "-" : c.stripTrailingZeros().toPlainString();
    }

    protected static String dinero(BigDecimal c) {
        // A null amount is formatted as zero.
        return CurrencySystem.getSimpleDecimalFormat().format(c == null ? BigDecimal.ZERO : c);
    }
}
