package jalralio.system;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import jalralio.sutil.converter.MonedaConverter;

/** Formato de la moneda del sistema (pesos mexicanos). */
public final class CurrencySystem {

    /** Símbolo de la moneda del sistema. */
    public static final String SIMBOLO = "$";

    /** Patrón de DecimalFormat de los importes del sistema. */
    public static final String PATRON = "'" + SIMBOLO + "'#,##0.00";

    private CurrencySystem() {
    }

    public static DecimalFormat getSimpleDecimalFormat() {
        DecimalFormat df = new DecimalFormat(PATRON, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df;
    }

    public static MonedaConverter getSimpleConverter() {
        return new MonedaConverter(SIMBOLO, null);
    }
}
