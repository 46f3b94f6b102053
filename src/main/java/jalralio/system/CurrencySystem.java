/*
 * Supplies the system currency format: a quoted dollar sign before MonedaConverter's default
 * pattern, so 1234.5 shows as "$1,234.50".
 */
package jalralio.system;

import java.text.DecimalFormat;

import jalralio.sutil.converter.MonedaConverter;

/** Formato de la moneda del sistema (pesos mexicanos): "$1,234.50". */
public final class CurrencySystem {

    private CurrencySystem() {
    }

    public static DecimalFormat getSimpleDecimalFormat() {
        return MonedaConverter.crearFormato("'$'" + MonedaConverter.PATRON_DEFECTO);
    }

    /**
     * A new converter on each call, with the same symbol and no abbreviation.
     */
    public static MonedaConverter getSimpleConverter() {
        return new MonedaConverter();
    }
}
