package jalralio.sutil.converter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.jdesktop.beansbinding.Converter;

/** Convierte importes BigDecimal a texto de moneda y de vuelta, para las bindings de etiquetas y campos de texto. */
public class MonedaConverter extends Converter<BigDecimal, String> {

    /** Patrón del número cuando no se indica otro. */
    public static final String PATRON_DEFECTO = "#,##0.00";

    private final String abr;
    private DecimalFormat formato;

    /** Convertidor con el símbolo de pesos y sin abreviatura: "$1,234.50". */
    public MonedaConverter() {
        this("$", null);
    }

    /** Convertidor con símbolo y abreviatura de una moneda: "$1,234.50 MXN". */
    public MonedaConverter(String caracter, String abr) {
        this.abr = abr;
        // The symbol is quoted so characters that DecimalFormat treats as special are printed
        // literally.
        this.formato = crearFormato(citar(caracter) + PATRON_DEFECTO);
    }

    /** Cambia el patrón del número. */
    public void setFormato(String formato) {
        // This replaces the whole pattern. A pattern without a quoted symbol drops the symbol from
        // the output.
        this.formato = crearFormato(formato);
    }

    @Override
    public String convertForward(BigDecimal value) {
        if (value == null) {
            return "";
        }
        String texto;
        // setFormato can swap the format and DecimalFormat is not thread-safe, so reads lock on
        // this.
        synchronized (this) {
            texto = formato.format(value);
        }
        if (abr != null && !abr.isEmpty()) {
            texto = texto + " " + abr;
        }
        return texto;
    }

    @Override
    public BigDecimal convertReverse(String value) {
        if (value == null) {
            return null;
        }
        String texto = value;
        // The abbreviation is stripped only from the end of the trimmed text.
        if (abr != null && !abr.isEmpty() && texto.trim().endsWith(abr)) {
            texto = texto.trim();
            texto = texto.substring(0, texto.length() - abr.length());
        }
        StringBuilder sb = new StringBuilder();
        // Only digits, '.' and '-' are kept. For example, "$1,234.50 MXN" becomes "1234.50".
        for (char c : texto.toCharArray()) {
            if (Character.isDigit(c) || c == '.' || c == '-') {
                sb.append(c);
            }
        }
        // Blank text means zero. Text with no digits at all is rejected.
        if (sb.length() == 0) {
            if (texto.trim().isEmpty()) {
                return BigDecimal.ZERO;
            }
            throw new IllegalArgumentException("No es un importe: " + value);
        }
        try {
            // A second '.' or a misplaced '-' makes BigDecimal throw, which is reported as
            // IllegalArgumentException.
            return new BigDecimal(sb.toString());
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("No es un importe: " + value, ex);
        }
    }

    /** DecimalFormat del patrón con punto decimal, coma de miles y redondeo HALF_UP. */
    public static DecimalFormat crearFormato(String patron) {
        // US symbols fix '.' as the decimal point and ',' for thousands, whatever the default
        // locale.
        DecimalFormat df = new DecimalFormat(patron, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        // This makes parse() return BigDecimal instead of Long or Double.
        df.setParseBigDecimal(true);
        return df;
    }

    /** Pone el símbolo entre comillas para que DecimalFormat lo trate como texto literal. */
    private static String citar(String caracter) {
        if (caracter == null || caracter.isEmpty()) {
            return "";
        }
        // Quotes inside the symbol are doubled. For example, O' becomes 'O'''.
        return "'" + caracter.replace("'", "''") + "'";
    }
}
