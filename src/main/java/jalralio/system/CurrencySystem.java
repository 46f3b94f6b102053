package jalralio.system;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import jalralio.sutil.converter.MonedaConverter;

/**
 * Formato de la moneda del sistema (pesos mexicanos): símbolo "$", separador de miles coma,
 * punto decimal y dos decimales, p. ej. "$1,234.50". Lo usan las etiquetas de totales que no
 * dependen de la moneda del documento.
 */
public final class CurrencySystem {

    /** Símbolo de la moneda del sistema. */
    public static final String SIMBOLO = "$";

    /** Patrón de DecimalFormat de los importes del sistema. */
    public static final String PATRON = "'" + SIMBOLO + "'#,##0.00";

    private CurrencySystem() {
    }

    /**
     * @return un DecimalFormat nuevo con el formato del sistema ("$1,234.50"); es nuevo en cada
     * llamada porque DecimalFormat no es seguro entre hilos
     */
    public static DecimalFormat getSimpleDecimalFormat() {
        DecimalFormat df = new DecimalFormat(PATRON, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df;
    }

    /**
     * @return un convertidor BigDecimal ↔ texto con el mismo formato que
     * {@link #getSimpleDecimalFormat()}
     */
    public static MonedaConverter getSimpleConverter() {
        return new MonedaConverter(SIMBOLO, null);
    }
}
