package jalralio.smodulos.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Nombres configurables de los documentos del sistema (singular y plural), leídos del recurso
 * Propiedades.properties de este paquete. La instancia única es {@link #properties}.
 */
public class Propiedades {

    /** Recurso con los nombres */
    public static final String RECURSO = "/jalralio/smodulos/util/Propiedades.properties";

    /** Instancia única, usada por los bindings (${RFC.singular}, ${listaDocumentosPlurNor}) */
    public static final Propiedades properties = new Propiedades();

    public final Nombre TICKET;
    public final Nombre FACTURA;
    public final Nombre NOTA_VENTA;
    public final Nombre REMISION;
    public final Nombre FACTURA_CBB;
    public final Nombre FACTURA_CFDI;
    public final Nombre RFC;

    private final List<String> listaDocumentosPlurNor;

    private Propiedades() {
        Properties p = new Properties();
        try (InputStream is = Propiedades.class.getResourceAsStream(RECURSO)) {
            if (is != null) {
                p.load(new InputStreamReader(is, StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            Logger.getLogger(Propiedades.class.getName()).log(Level.SEVERE, null, ex);
        }
        TICKET = new Nombre(p, "ticket", "Ticket", "Tickets");
        FACTURA = new Nombre(p, "factura", "Factura", "Facturas");
        NOTA_VENTA = new Nombre(p, "notaVenta", "Nota de Venta", "Notas de Venta");
        REMISION = new Nombre(p, "remision", "Remisi\u00f3n", "Remisiones");
        FACTURA_CBB = new Nombre(p, "facturaCbb", "Factura CBB", "Facturas CBB");
        FACTURA_CFDI = new Nombre(p, "facturaCfdi", "Factura CFDI", "Facturas CFDI");
        RFC = new Nombre(p, "rfc", "RFC", "RFC");
        List<String> l = new ArrayList<String>();
        l.add(TICKET.getPlural());
        l.add(FACTURA.getPlural());
        l.add(NOTA_VENTA.getPlural());
        l.add(REMISION.getPlural());
        l.add(FACTURA_CBB.getPlural());
        l.add(FACTURA_CFDI.getPlural());
        listaDocumentosPlurNor = Collections.unmodifiableList(l);
    }

    /**
     * Nombres en plural de los seis tipos de documento, en el orden del combo de documentos.
     *
     * @return Tickets, Facturas, Notas de Venta, Remisiones, Facturas CBB, Facturas CFDI
     */
    public List<String> getListaDocumentosPlurNor() {
        return listaDocumentosPlurNor;
    }

    public Nombre getRFC() {
        return RFC;
    }

    /**
     * Nombre de un documento en singular y plural.
     */
    public static class Nombre {

        private final String singular;
        private final String plural;

        Nombre(Properties p, String clave, String singularDef, String pluralDef) {
            this.singular = p.getProperty(clave + ".singular", singularDef).trim();
            this.plural = p.getProperty(clave + ".plural", pluralDef).trim();
        }

        public String getSingular() {
            return singular;
        }

        public String getPlural() {
            return plural;
        }

        @Override
        public String toString() {
            return singular;
        }
    }
}
