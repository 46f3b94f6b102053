/*
 * SUSTITUTO (stubs/): el servicio web de cuentas de www.acme.example (cuenta del cliente y su saldo de timbres
 * para facturación electrónica). La cuenta real se compra; este sustituto no tiene ninguna compra registrada,
 * así que responde 0 timbres. Sólo una prueba, con su propia llamada a setTimbresParaPruebas, puede darle saldo:
 * no hay propiedad, archivo ni fecha que lo cambie.
 */
package jalralio.ssicarws;

import java.rmi.RemoteException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cliente del servicio de cuentas y timbres (sustituto).
 */
public final class JalralioWS {

    /** Instancia única del cliente, como la usa el programa. */
    public static final JalralioWS jalralioWS = new JalralioWS();

    /** Timbres comprados que tiene la cuenta en el servicio: ninguno mientras no haya compra. */
    private static int timbresCuenta = 0;

    /** Id (UUID) dentro del código bidimensional (QR) de un CFDI: "...&id=UUID...". */
    private static final Pattern ID_QR = Pattern.compile("(?i)[?&]id=([0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12})");

    /** Timbres disponibles según la última consulta al servicio. */
    private int timbres;

    private JalralioWS() {
    }

    /**
     * SÓLO PARA PRUEBAS: fija los timbres comprados de la cuenta en el servicio sustituto.
     * El programa nunca lo llama; una prueba lo llama para recorrer la cancelación con saldo.
     * @param timbres timbres disponibles en la cuenta
     */
    public static synchronized void setTimbresParaPruebas(int timbres) {
        timbresCuenta = timbres;
    }

    /**
     * Consulta al servicio los timbres disponibles de la cuenta y los guarda (ver {@link #getTimbres()}).
     * @param usuario usuario de la cuenta
     * @param password contraseña de la cuenta
     * @param claveApi clave de la API de la cuenta
     * @throws RemoteException si el servicio rechaza las credenciales
     */
    public void actualizarTimbres(String usuario, String password, String claveApi) throws RemoteException {
        autenticar(usuario, password);
        synchronized (JalralioWS.class) {
            timbres = timbresCuenta;
        }
    }

    /**
     * Timbres disponibles según la última consulta al servicio.
     * @return timbres disponibles
     */
    public int getTimbres() {
        return timbres;
    }

    /**
     * Registra en la cuenta la cancelación del CFDI identificado por su código bidimensional y descuenta los
     * timbres que consume.
     * @param usuario usuario de la cuenta
     * @param password contraseña de la cuenta
     * @param cod texto del código bidimensional (QR) del CFDI cancelado
     * @param claveApi clave de la API de la cuenta
     * @param timbresUsados timbres que consume la operación
     * @throws RemoteException si el servicio rechaza la solicitud
     */
    public void cancelar(String usuario, String password, String cod, String claveApi, int timbresUsados)
            throws RemoteException {
        autenticar(usuario, password);
        Matcher m = ID_QR.matcher(cod == null ? "" : cod);
        if (!m.find()) {
            throw new RemoteException("El código del comprobante no contiene su UUID");
        }
        synchronized (JalralioWS.class) {
            if (timbresUsados < 0 || timbresCuenta < timbresUsados) {
                throw new RemoteException("No hay timbres disponibles en la cuenta");
            }
            timbresCuenta -= timbresUsados;
            timbres = timbresCuenta;
        }
    }

    /**
     * Revisa que la solicitud traiga credenciales.
     */
    private static void autenticar(String usuario, String password) throws RemoteException {
        if (usuario == null || usuario.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new RemoteException("Usuario o contraseña incorrectos");
        }
    }
}
