package jalralio.smodulos.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import jalralio.smodulos.jpa.Moneda;

/**
 * Muestra una moneda en un combo por su abreviatura (con su bandera si la tiene) y su nombre como
 * ayuda. Otros valores se muestran como texto.
 */
public class ComboBoxMonedaRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The same label is reused for every cell. Clearing first stops a flag or tooltip from a
        // previous Moneda showing on a non-Moneda value.
        l.setIcon(null);
        l.setToolTipText(null);
        if (value instanceof Moneda) {
            Moneda m = (Moneda) value;
            // Falls back to the name when there is no abbreviation, then to an empty string.
            String abr = m.getAbr() != null ? m.getAbr() : (m.getNombre() != null ? m.getNombre() : "");
            l.setText(abr);
            // The tooltip is set only when the name adds something to the text already shown.
            if (m.getNombre() != null && !m.getNombre().equals(abr)) {
                l.setToolTipText(m.getNombre());
            }
            if (m.getImg24() != null && m.getImg24().length > 0) {
                l.setIcon(new ImageIcon(m.getImg24()));
            }
        } else if (value == null) {
            l.setText("");
        }
        return l;
    }
}
