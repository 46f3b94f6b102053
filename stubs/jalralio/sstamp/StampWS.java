/*
 * SUSTITUTO (stubs/): el servicio web de timbrado CFDI del PAC, en su operación de cancelación ante el SAT.
 * No hay conexión a ningún servidor: el sustituto revisa la solicitud como lo haría el servicio y responde con
 * el acuse de cancelación XML armado con los datos recibidos (RFC emisor, UUID, fecha del servicio y estatus).
 * El acuse tiene la forma <Acuse Fecha RfcEmisor><Folios><UUID/><EstatusUUID/></Folios><Signature/></Acuse>, la que lee jalralio.seselloscfdi.AckCan.
 */
package jalralio.sstamp;

import com.edicom.ediwinws.service.cfdi.CFDiException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jalralio.smodulos.jpa.SelloDigital;

/**
 * Cliente del servicio de timbrado CFDI (sustituto): cancelación de comprobantes.
 */
public final class StampWS {

    /** Espacio de nombres del acuse de cancelación del SAT. */
    private static final String NS_CANCELACION = "http://cancelacfd.sat.gob.mx";
    /** Espacio de nombres de la firma XML. */
    private static final String NS_FIRMA = "http://www.w3.org/2000/09/xmldsig#";
    /** Estatus del SAT: solicitud de cancelación exitosa. */
    private static final String ESTATUS_CANCELADO = "201";
    /** Estatus del SAT: el UUID ya había sido cancelado. */
    private static final String ESTATUS_PREVIAMENTE_CANCELADO = "202";
    /** Estatus del SAT: el UUID no corresponde al RFC del emisor que solicita la cancelación. */
    private static final String ESTATUS_NO_CORRESPONDE = "203";

    private static final Pattern RFC = Pattern.compile("[A-ZÑ&]{3,4}[0-9]{6}[A-Z0-9]{3}");
    private static final Pattern UUID = Pattern.compile(
            "[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}");

    /** UUIDs que el servicio ya canceló, con el RFC del emisor que los canceló (mientras vive el servicio). */
    private static final Map<String, String> cancelados = new HashMap<>();

    private StampWS() {
    }

    /**
     * Solicita la cancelación de un CFDI y devuelve el acuse de cancelación.
     * @param rfc RFC del emisor del comprobante
     * @param uuid folio fiscal (UUID) del comprobante
     * @param selloDigital sello digital (CSD) del emisor con el que se firma la solicitud
     * @return acuse de cancelación XML en UTF-8
     * @throws StampException si la solicitud no puede enviarse (faltan datos)
     * @throws CFDiException si el servicio rechaza la solicitud
     */
    public static byte[] cancelStamp(String rfc, String uuid, SelloDigital selloDigital)
            throws StampException, CFDiException {
        if (selloDigital == null) {
            throw new StampException("No se especificó el sello digital para firmar la cancelación");
        }
        if (rfc == null || rfc.trim().isEmpty()) {
            throw new StampException("No se especificó el RFC del emisor");
        }
        if (uuid == null || uuid.trim().isEmpty()) {
            throw new StampException("No se especificó el UUID del comprobante");
        }
        String rfcEmisor = rfc.trim().toUpperCase(Locale.ROOT);
        String folio = uuid.trim().toUpperCase(Locale.ROOT);
        if (!RFC.matcher(rfcEmisor).matches()) {
            throw new CFDiException("El RFC del emisor no es válido: " + rfcEmisor);
        }
        if (!UUID.matcher(folio).matches()) {
            throw new CFDiException("El UUID no es válido: " + folio);
        }
        String estatus;
        synchronized (cancelados) {
            String rfcPrevio = cancelados.putIfAbsent(folio, rfcEmisor);
            if (rfcPrevio == null) {
                estatus = ESTATUS_CANCELADO;
            } else if (rfcPrevio.equals(rfcEmisor)) {
                estatus = ESTATUS_PREVIAMENTE_CANCELADO;
            } else {
                estatus = ESTATUS_NO_CORRESPONDE;
            }
        }
        String fecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        return acuse(fecha, rfcEmisor, folio, estatus);
    }

    /**
     * Arma el acuse de cancelación XML.
     */
    private static byte[] acuse(String fecha, String rfcEmisor, String uuid, String estatus) throws StampException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document doc = dbf.newDocumentBuilder().newDocument();
            Element acuse = doc.createElementNS(NS_CANCELACION, "Acuse");
            acuse.setAttribute("Fecha", fecha);
            acuse.setAttribute("RfcEmisor", rfcEmisor);
            doc.appendChild(acuse);
            Element folios = doc.createElementNS(NS_CANCELACION, "Folios");
            acuse.appendChild(folios);
            Element eUuid = doc.createElementNS(NS_CANCELACION, "UUID");
            eUuid.setTextContent(uuid);
            folios.appendChild(eUuid);
            Element eEstatus = doc.createElementNS(NS_CANCELACION, "EstatusUUID");
            eEstatus.setTextContent(estatus);
            folios.appendChild(eEstatus);
            Element firma = doc.createElementNS(NS_FIRMA, "Signature");
            acuse.appendChild(firma);
            Element valor = doc.createElementNS(NS_FIRMA, "SignatureValue");
            valor.setTextContent(sello("||" + fecha + "|" + rfcEmisor + "|" + uuid + "|" + estatus + "||"));
            firma.appendChild(valor);

            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            t.transform(new DOMSource(doc), new StreamResult(baos));
            return baos.toByteArray();
        } catch (ParserConfigurationException | TransformerException | NoSuchAlgorithmException ex) {
            throw new StampException("No se pudo generar el acuse de cancelación", ex);
        }
    }

    /**
     * Sello del acuse: Base64 del SHA-256 de la cadena original.
     */
    private static String sello(String cadenaOriginal) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(cadenaOriginal.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest);
    }
}
