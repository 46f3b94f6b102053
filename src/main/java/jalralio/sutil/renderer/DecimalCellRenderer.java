package jalralio.sutil.renderer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer de celdas numéricas con un número fijo de decimales y separador de miles, alineado a la derecha. */
public class DecimalCellRenderer extends DefaultTableCellRenderer {

    private int decimales;
    private DecimalFormat formato;

    /** Renderer con 2 decimales. */
    public DecimalCellRenderer() {
        this(2);
    }

    public DecimalCellRenderer(int decimales) {
        setHorizontalAlignment(SwingConstants.RIGHT);
        setDecimales(decimales);
    }

    public int getDecimales() {
        return decimales;
    }

    /** Cambia el número de decimales; las celdas se ven así la próxima vez que la tabla se pinte. */
    public final void setDecimales(int decimales) {
        this.decimales = Math.max(0, decimales);
        StringBuilder patron = new StringBuilder("#,##0");
        if (this.decimales > 0) {
            patron.append('.');
            for (int i = 0; i < this.decimales; i++) {
                patron.append('0');
            }
        }
        DecimalFormat df = new DecimalFormat(patron.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        this.formato = df;
    }

    @Override
    protected void setValue(Object value) {
        if (value == null) {
            setText("");
        } else if (value instanceof BigDecimal || value instanceof Number) {
            setText(formato.format(value));
        } else {
            setText(value.toString());
        }
    }
}
