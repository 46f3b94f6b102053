/*
 * SUSTITUTO (stubs/): excepción del cliente del servicio de timbrado CFDI (PAC). Lo lanza el sustituto de
 * StampWS cuando la solicitud no puede ni enviarse (datos que faltan, acuse que no se pudo armar).
 */
package jalralio.sstamp;

/**
 * Error del cliente de timbrado: la solicitud al servicio no se pudo realizar.
 */
public class StampException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param mensaje descripción del error para el usuario
     */
    public StampException(String mensaje) {
        super(mensaje);
    }

    /**
     * @param mensaje descripción del error para el usuario
     * @param causa error original
     */
    public StampException(String mensaje, Throwable causa) {
        super(mensaje, causa);
    }
}
