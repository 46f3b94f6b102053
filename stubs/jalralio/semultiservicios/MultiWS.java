/*
 * SUSTITUTO (stubs/): el servicio web del proveedor de recargas telefónicas y pagos de servicios (RPS).
 * No hay conexión a ningún servidor: el sustituto contesta la consulta de una transacción con los datos de esa
 * misma transacción (su id, sus referencias y su fecha), con el código y mensaje que le corresponden:
 *   "000" Transacción exitosa       — la transacción trae al menos una referencia;
 *   "012" Referencia no válida      — la transacción no trae ninguna referencia.
 * Una transacción que nunca se guardó (sin id) no la conoce el proveedor: la respuesta es null.
 */
package jalralio.semultiservicios;

import com.productsandServices.TransactionResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.CRC32;

import jalralio.smodulos.jpa.TransaccionRpm;

/**
 * Cliente del servicio de recargas y pagos de servicios (sustituto).
 */
public final class MultiWS {

    /** Instancia única del cliente, como la usa el programa. */
    public static final MultiWS multiWS = new MultiWS();

    /** Código de respuesta: transacción exitosa. */
    private static final String COD_EXITOSA = "000";
    /** Código de respuesta: la transacción no trae referencia. */
    private static final String COD_REFERENCIA = "012";

    private MultiWS() {
    }

    /**
     * Consulta al proveedor el estado de una transacción.
     * @param url dirección del servicio del proveedor (http o https)
     * @param timeout tiempo de espera de la consulta; el sustituto contesta sin esperar
     * @param transaccion transacción a consultar
     * @return respuesta del proveedor, o null si el proveedor no conoce la transacción
     * @throws MalformedURLException si la dirección del servicio no es válida
     */
    public TransactionResponse checkTransaction(String url, int timeout, TransaccionRpm transaccion)
            throws MalformedURLException {
        if (url == null) {
            throw new MalformedURLException("No se especificó la dirección del proveedor");
        }
        String protocolo = new URL(url).getProtocol();
        if (!protocolo.equals("http") && !protocolo.equals("https")) {
            throw new MalformedURLException("Protocolo no soportado por el proveedor: " + protocolo);
        }
        if (timeout < 0) {
            throw new IllegalArgumentException("Tiempo de espera no válido: " + timeout);
        }
        if (transaccion == null || transaccion.getTrrId() == null) {
            return null;
        }
        long id = transaccion.getTrrId();
        String ref1 = texto(transaccion.getReference1());
        String ref2 = texto(transaccion.getReference2());
        String ref3 = texto(transaccion.getReference3());
        List<String> referencias = new ArrayList<>();
        for (String r : new String[]{ref1, ref2, ref3}) {
            if (!r.isEmpty()) referencias.add(r);
        }

        TransactionResponse res = new TransactionResponse();
        res.setTransactionId(id);
        Calendar fecha = Calendar.getInstance();
        if (transaccion.getFecha() != null) fecha.setTime(transaccion.getFecha());
        res.setTransactionDate(fecha);
        res.setAditionalInfo1(ref1);
        res.setAditionalInfo2(ref2);
        res.setAditionalInfo3(ref3);
        res.setAditionalInfo4("");
        res.setAditionalInfo5("");
        res.setAditionalInfo6("");
        if (referencias.isEmpty()) {
            res.setResponseCode(COD_REFERENCIA);
            res.setResponseMessage("Referencia no válida");
            res.setProviderAuthorization("");
            res.setLegalInformation("");
        } else {
            String refs = String.join(", ", referencias);
            res.setResponseCode(COD_EXITOSA);
            res.setResponseMessage("Transacción exitosa");
            res.setProviderAuthorization(autorizacion(id, refs));
            res.setLegalInformation("Transacción " + id + " aplicada a: " + refs);
        }
        return res;
    }

    /**
     * Número de autorización de seis dígitos que el proveedor da a la transacción.
     */
    private static String autorizacion(long id, String referencias) {
        CRC32 crc = new CRC32();
        crc.update((id + "|" + referencias).getBytes(StandardCharsets.UTF_8));
        return String.format("%06d", crc.getValue() % 1000000L);
    }

    private static String texto(String s) {
        return s == null ? "" : s.trim();
    }
}
