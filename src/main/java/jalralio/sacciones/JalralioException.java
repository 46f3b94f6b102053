package jalralio.sacciones;

/**
 * Error de las acciones del programa con un mensaje para el usuario.
 */
public class JalralioException extends Exception {

    public JalralioException(String message) {
        super(message);
    }

    /**
     * Revisa la clave de API de la cuenta de timbrado antes de enviarla al servicio: una clave sin
     * capturar (null) se envía vacía y se le quitan los espacios de los extremos.
     *
     * @param claveApi clave de API de la empresa
     * @return la clave lista para el servicio
     * @throws JalralioException si la clave tiene espacios o caracteres de control en medio
     */
    public static String check(String claveApi) throws JalralioException {
        // A missing key is sent as an empty string instead of being rejected.
        if (claveApi == null) {
            return "";
        }
        String clave = claveApi.trim();
        for (int i = 0; i < clave.length(); i++) {
            char c = clave.charAt(i);
            // Only the ends are trimmed, so a key like "ab c" is rejected rather than sent with
            // the inner space.
            if (Character.isWhitespace(c) || Character.isISOControl(c)) {
                throw new JalralioException("La clave de API de la cuenta no es válida");
            }
        }
        return clave;
    }
}
