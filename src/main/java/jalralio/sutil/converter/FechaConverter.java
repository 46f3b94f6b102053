package jalralio.sutil.converter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jdesktop.beansbinding.Converter;

/**
 * Convierte fechas a texto y de vuelta para las bindings. El estilo es el de
 * {@link DateFormat} (SHORT = 3, MEDIUM = 2, LONG = 1, FULL = 0) en español de México; el
 * constructor sin argumentos usa el formato "dd/MM/yyyy". SHORT se muestra como
 * "dd/MM/yyyy HH:mm" (fecha y hora, como se ven los registros de historial).
 */
public class FechaConverter extends Converter<Date, String> {

    /** Configuración regional de los textos de fecha. */
    public static final Locale LOCALE_MX = new Locale("es", "MX");

    private final DateFormat formato;

    /**
     * Fecha en la forma dd/MM/yyyy.
     */
    public FechaConverter() {
        formato = new SimpleDateFormat("dd/MM/yyyy", LOCALE_MX);
        formato.setLenient(false);
    }

    /**
     * @param estilo estilo de DateFormat: DateFormat.SHORT (3) da "dd/MM/yyyy HH:mm"; MEDIUM,
     *               LONG y FULL dan la fecha en palabras, p. ej. LONG: "5 de marzo de 2024"
     */
    public FechaConverter(int estilo) {
        if (estilo == DateFormat.SHORT) {
            formato = new SimpleDateFormat("dd/MM/yyyy HH:mm", LOCALE_MX);
        } else {
            formato = DateFormat.getDateInstance(estilo, LOCALE_MX);
        }
        formato.setLenient(false);
    }

    /**
     * @param patron patrón de SimpleDateFormat, p. ej. "dd/MM/yyyy HH:mm:ss"
     */
    public FechaConverter(String patron) {
        formato = new SimpleDateFormat(patron, LOCALE_MX);
        formato.setLenient(false);
    }

    @Override
    public String convertForward(Date value) {
        if (value == null) {
            return "";
        }
        synchronized (formato) {
            return formato.format(value);
        }
    }

    /**
     * @throws IllegalArgumentException si el texto no es una fecha con el formato del convertidor
     */
    @Override
    public Date convertReverse(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            synchronized (formato) {
                return formato.parse(value.trim());
            }
        } catch (ParseException ex) {
            throw new IllegalArgumentException("No es una fecha: " + value, ex);
        }
    }
}
