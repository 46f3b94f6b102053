package jalralio.sutil.renderer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer para cantidades BigDecimal que se muestran como un double. */
public class BigDecimalDoubleCellRenderer extends DefaultTableCellRenderer {

    /** Máximo de decimales que se muestran. */
    public static final int MAX_DECIMALES = 6;

    private final DecimalFormat formato;

    public BigDecimalDoubleCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
        formato = new DecimalFormat("#,##0.######", DecimalFormatSymbols.getInstance(Locale.US));
        formato.setMaximumFractionDigits(MAX_DECIMALES);
    }

    @Override
    protected void setValue(Object value) {
        if (value == null) {
            setText("");
        } else if (value instanceof BigDecimal) {
            setText(formato.format(((BigDecimal) value).doubleValue()));
        } else if (value instanceof Number) {
            setText(formato.format(((Number) value).doubleValue()));
        } else {
            setText(value.toString());
        }
    }
}
