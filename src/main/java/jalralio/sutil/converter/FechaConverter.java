package jalralio.sutil.converter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jdesktop.beansbinding.Converter;

/** Convierte fechas a texto y de vuelta para las bindings. */
public class FechaConverter extends Converter<Date, String> {

    /** Configuración regional de los textos de fecha. */
    private static final Locale LOCALE_MX = new Locale("es", "MX");

    private final DateFormat formato;

    /** Estilo de DateFormat; SHORT es fecha y hora en la forma dd/MM/yyyy HH:mm. */
    public FechaConverter(int estilo) {
        // SHORT maps to a fixed pattern with the time. Every other style uses the locale's
        // date-only format.
        this(estilo == DateFormat.SHORT ? new SimpleDateFormat("dd/MM/yyyy HH:mm", LOCALE_MX) : DateFormat.getDateInstance(estilo, LOCALE_MX));
    }

    /** Patrón de SimpleDateFormat, p. ej. "dd/MM/yyyy". */
    public FechaConverter(String patron) {
        this(new SimpleDateFormat(patron, LOCALE_MX));
    }

    private FechaConverter(DateFormat formato) {
        this.formato = formato;
        // With strict parsing, an impossible value such as day 32 is rejected rather than rolled
        // into the next month.
        formato.setLenient(false);
    }

    @Override
    public String convertForward(Date value) {
        if (value == null) {
            return "";
        }
        // DateFormat is not thread-safe, and one converter can serve several bindings, so access
        // is serialized on the format.
        synchronized (formato) {
            return formato.format(value);
        }
    }

    @Override
    public Date convertReverse(String value) {
        // Blank text maps to null. Other text is trimmed before parsing.
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            synchronized (formato) {
                return formato.parse(value.trim());
            }
        } catch (ParseException ex) {
            // Parse errors surface as IllegalArgumentException carrying the original text.
            throw new IllegalArgumentException("No es una fecha: " + value, ex);
        }
    }
}
