package jalralio.seselloscfdi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import jalralio.sreporteslib.Reporte;

/**
 * Acuse de cancelación de un CFDI: lee con JAXB el XML que entrega el servicio de cancelación y
 * arma su reporte (AcuseCancelacion.jrxml) con una fuente de datos de los folios cancelados.
 */
public class AckCan {

    /** Diseño del acuse. */
    public static final String DISENO = "/jalralio/seselloscfdi/AcuseCancelacion.jrxml";

    private static JAXBContext contexto;

    private AckCan() {
    }

    /**
     * Lee el acuse y arma su reporte.
     *
     * @param acuse XML del acuse de cancelación
     * @param serieFolio serie y folio de la factura cancelada
     * @throws JAXBException si el XML no es un acuse
     * @throws ParseException si la fecha del acuse no es válida
     */
    public static Reporte obtenerAcuseCancelacion(byte[] acuse, String serieFolio) throws JAXBException, ParseException {
        Acuse a = leer(acuse);
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("FECHA", fecha(a.getFecha()));
        p.put("RFC_EMISOR", a.getRfcEmisor());
        p.put("SERIE_FOLIO", serieFolio);
        p.put("SELLO", a.getSignature() != null ? a.getSignature().getSignatureValue() : null);
        List<Folio> folios = new ArrayList<Folio>();
        for (Folios f : a.getFolios()) {
            folios.add(new Folio(f.getUuid(), f.getEstatusUUID()));
        }
        return new Reporte(Reporte.compilado(DISENO), p, new JRBeanCollectionDataSource(folios));
    }

    /**
     * Lee el XML del acuse. Los espacios de nombres se ignoran, así que se acepta el acuse con el
     * espacio del SAT (http://cancelacfd.sat.gob.mx) o sin él.
     */
    public static Acuse leer(byte[] acuse) throws JAXBException {
        if (acuse == null) {
            throw new UnmarshalException("No hay acuse de cancelación");
        }
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            XMLReader lector = spf.newSAXParser().getXMLReader();
            UnmarshallerHandler manejador = contexto().createUnmarshaller().getUnmarshallerHandler();
            XMLFilterImpl sinEspacios = new XMLFilterImpl(lector) {
                @Override
                public void startPrefixMapping(String prefix, String uri) {
                }

                @Override
                public void endPrefixMapping(String prefix) {
                }

                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
                    super.startElement("", localName, localName, atts);
                }

                @Override
                public void endElement(String uri, String localName, String qName) throws SAXException {
                    super.endElement("", localName, localName);
                }
            };
            sinEspacios.setContentHandler(manejador);
            sinEspacios.parse(new InputSource(new ByteArrayInputStream(acuse)));
            Object o = manejador.getResult();
            if (!(o instanceof Acuse)) {
                throw new UnmarshalException("El XML no es un acuse de cancelación");
            }
            return (Acuse) o;
        } catch (SAXException | IOException | ParserConfigurationException ex) {
            throw new UnmarshalException(ex);
        }
    }

    private static synchronized JAXBContext contexto() throws JAXBException {
        if (contexto == null) {
            contexto = JAXBContext.newInstance(Acuse.class);
        }
        return contexto;
    }

    /**
     * Fecha del acuse, "yyyy-MM-dd'T'HH:mm:ss" con fracción de segundos opcional.
     */
    static Date fecha(String texto) throws ParseException {
        if (texto == null) {
            throw new ParseException("El acuse no tiene fecha", 0);
        }
        String t = texto.trim();
        int punto = t.indexOf('.');
        if (punto > 0) {
            t = t.substring(0, punto);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setLenient(false);
        return sdf.parse(t);
    }

    /**
     * Descripción del estatus de cancelación de un folio (códigos del SAT).
     */
    public static String descripcionEstatus(String estatus) {
        if (estatus == null) {
            return null;
        }
        switch (estatus.trim()) {
            case "201": return "Solicitud de cancelación exitosa";
            case "202": return "Folio fiscal previamente cancelado";
            case "203": return "Folio fiscal no corresponde al emisor";
            case "204": return "Folio fiscal no aplicable a cancelación";
            case "205": return "Folio fiscal no existente";
            default: return "Estatus " + estatus.trim();
        }
    }

    /**
     * Elemento raíz del acuse.
     */
    @XmlRootElement(name = "Acuse")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Acuse {
        @XmlAttribute(name = "Fecha")
        private String fecha;
        @XmlAttribute(name = "RfcEmisor")
        private String rfcEmisor;
        @XmlElement(name = "Folios")
        private List<Folios> folios = new ArrayList<Folios>();
        @XmlElement(name = "Signature")
        private Signature signature;

        public String getFecha() {
            return fecha;
        }

        public String getRfcEmisor() {
            return rfcEmisor;
        }

        public List<Folios> getFolios() {
            return folios;
        }

        public Signature getSignature() {
            return signature;
        }
    }

    /**
     * Folio fiscal cancelado y su estatus.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Folios {
        @XmlElement(name = "UUID")
        private String uuid;
        @XmlElement(name = "EstatusUUID")
        private String estatusUUID;

        public String getUuid() {
            return uuid;
        }

        public String getEstatusUUID() {
            return estatusUUID;
        }
    }

    /**
     * Firma del acuse.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Signature {
        @XmlElement(name = "SignatureValue")
        private String signatureValue;

        public String getSignatureValue() {
            return signatureValue;
        }
    }

    /**
     * Renglón del reporte: un folio cancelado.
     */
    public static class Folio {
        private final String uuid;
        private final String estatus;

        public Folio(String uuid, String estatus) {
            this.uuid = uuid;
            this.estatus = estatus;
        }

        public String getUuid() {
            return uuid;
        }

        public String getEstatus() {
            return estatus;
        }

        public String getDescripcion() {
            return descripcionEstatus(estatus);
        }
    }
}
