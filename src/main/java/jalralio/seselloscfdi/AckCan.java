package jalralio.seselloscfdi;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import jalralio.sreporteslib.Reporte;

/**
 * Acuse de cancelación de un CFDI: lee con JAXB el XML del servicio de cancelación y arma su
 * reporte (AcuseCancelacion.jrxml) con los folios cancelados como fuente de datos.
 */
public class AckCan {

    private static final String SAT = "http://cancelacfd.sat.gob.mx";
    private static final String FIRMA = "http://www.w3.org/2000/09/xmldsig#";

    private AckCan() {
    }

    /**
     * Lee el acuse y arma su reporte.
     *
     * @param serieFolio serie y folio de la factura cancelada
     * @throws JAXBException si el XML no es un acuse
     * @throws ParseException si el acuse no trae una fecha válida
     */
    public static Reporte obtenerAcuseCancelacion(byte[] acuse, String serieFolio) throws JAXBException, ParseException {
        Acuse a;
        // JAXB.unmarshal reports unreadable XML as an unchecked exception. It is rethrown here as
        // the checked JAXBException this method declares.
        try {
            a = JAXB.unmarshal(new ByteArrayInputStream(acuse), Acuse.class);
        } catch (RuntimeException ex) {
            throw new JAXBException("El XML no es un acuse de cancelación", ex);
        }
        // Checked before parsing, so a missing date reaches the caller as a ParseException and not
        // a NullPointerException.
        if (a.fecha == null) {
            throw new ParseException("El acuse no tiene fecha", 0);
        }
        // The pattern has no zone, so the date is read in the default time zone, and text after
        // the seconds is ignored. A missing signature leaves SELLO empty.
        return new Reporte("/jalralio/seselloscfdi/AcuseCancelacion.jrxml", new JRBeanCollectionDataSource(a.folios),
                "FECHA", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(a.fecha), "RFC_EMISOR", a.rfcEmisor,
                "SERIE_FOLIO", serieFolio, "SELLO", a.firma == null ? "" : a.firma.sello);
    }

    /**
     * Elements outside the two declared namespaces are not bound, which leaves their fields null
     * or the list empty. Fecha and RfcEmisor are unqualified attributes.
     */
    @XmlRootElement(name = "Acuse", namespace = SAT)
    @XmlAccessorType(XmlAccessType.FIELD)
    static class Acuse {
        @XmlAttribute(name = "Fecha")
        String fecha;
        @XmlAttribute(name = "RfcEmisor")
        String rfcEmisor;
        /**
         * Each Folios element becomes one report row. With none, the data source is empty.
         */
        @XmlElement(name = "Folios", namespace = SAT)
        List<Folio> folios = new ArrayList<>();
        @XmlElement(name = "Signature", namespace = FIRMA)
        Firma firma;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    static class Firma {
        @XmlElement(name = "SignatureValue", namespace = FIRMA)
        String sello;
    }

    /**
     * Folio fiscal cancelado: un renglón del reporte.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Folio {
        @XmlElement(name = "UUID", namespace = SAT)
        String uuid;
        @XmlElement(name = "EstatusUUID", namespace = SAT)
        String estatus;

        public String getUuid() {
            return uuid;
        }

        public String getEstatus() {
            return estatus;
        }

        /** Descripción del estatus (códigos del SAT). */
        public String getDescripcion() {
            // String.valueOf turns a null status into "null", which falls through to the empty
            // description instead of throwing.
            switch (String.valueOf(estatus)) {
                case "201": return "Solicitud de cancelación exitosa";
                case "202": return "Folio fiscal previamente cancelado";
                case "203": return "Folio fiscal no corresponde al emisor";
                case "204": return "Folio fiscal no aplicable a cancelación";
                case "205": return "Folio fiscal no existente";
                default: return "";
            }
        }
    }
}
