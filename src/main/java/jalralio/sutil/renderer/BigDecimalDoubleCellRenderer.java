/*
 * Renders numeric table cells right-aligned through their double value, with comma thousands and
 * up to six decimals; other values show toString, and null shows empty.
 */
package jalralio.sutil.renderer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer para cantidades BigDecimal que se muestran como un double, con hasta 6 decimales. */
public class BigDecimalDoubleCellRenderer extends DefaultTableCellRenderer {

    /**
     * US symbols keep the separators independent of the default locale.
     */
    private final DecimalFormat formato = new DecimalFormat("#,##0.######", DecimalFormatSymbols.getInstance(Locale.US));

    public BigDecimalDoubleCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Example: 1234.5 shows "1,234.5", because # digits drop trailing zeros, and 0.1234567
        // shows "0.123457".
        setText(value instanceof Number ? formato.format(((Number) value).doubleValue()) : value == null ? "" : value.toString());
    }
}
