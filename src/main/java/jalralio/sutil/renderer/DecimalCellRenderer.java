package jalralio.sutil.renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import jalralio.sutil.converter.MonedaConverter;

/** Renderer de celdas numéricas con un número fijo de decimales y separador de miles, alineado a la derecha. */
public class DecimalCellRenderer extends DefaultTableCellRenderer {

    private DecimalFormat formato;

    /** Renderer con 2 decimales. */
    public DecimalCellRenderer() {
        this(2);
    }

    public DecimalCellRenderer(int decimales) {
        setHorizontalAlignment(SwingConstants.RIGHT);
        setDecimales(decimales);
    }

    /** Cambia el número de decimales; las celdas se ven así la próxima vez que la tabla se pinte. */
    public final void setDecimales(int decimales) {
        // For example, 3 gives "#,##0.000", and 0 or less gives no decimal part. crearFormato
        // supplies HALF_UP rounding and US separators.
        formato = MonedaConverter.crearFormato(decimales > 0 ? "#,##0." + "0".repeat(decimales) : "#,##0");
    }

    @Override
    protected void setValue(Object value) {
        // format(Object) takes a BigDecimal directly, without going through double.
        setText(value instanceof Number ? formato.format(value) : value == null ? "" : value.toString());
    }
}
