package jalralio.smodulos.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Nombres configurables de los documentos del sistema (singular y plural), leídos del recurso
 * Propiedades.properties de este paquete. La instancia única es {@link #properties}.
 */
public class Propiedades {

    /** Instancia única, usada por los bindings (${RFC.singular}, ${listaDocumentosPlurNor}) */
    public static final Propiedades properties = new Propiedades();

    public final Nombre TICKET;
    public final Nombre FACTURA;
    public final Nombre NOTA_VENTA;
    public final Nombre REMISION;
    public final Nombre FACTURA_CBB;
    public final Nombre FACTURA_CFDI;
    public final Nombre RFC;

    /**
     * Runs once when the class initializes. A read failure becomes UncheckedIOException, so the
     * class fails to initialize.
     */
    private Propiedades() {
        Properties p = new Properties();
        try (InputStream is = Propiedades.class.getResourceAsStream("Propiedades.properties")) {
            // Read as UTF-8 so accented names load intact. Loading the raw stream would decode it
            // as ISO-8859-1.
            p.load(new InputStreamReader(is, StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        TICKET = new Nombre(p, "ticket");
        FACTURA = new Nombre(p, "factura");
        NOTA_VENTA = new Nombre(p, "notaVenta");
        REMISION = new Nombre(p, "remision");
        FACTURA_CBB = new Nombre(p, "facturaCbb");
        FACTURA_CFDI = new Nombre(p, "facturaCfdi");
        RFC = new Nombre(p, "rfc");
    }

    /**
     * Nombres en plural de los seis tipos de documento, en el orden del combo de documentos.
     *
     * @return Tickets, Facturas, Notas de Venta, Remisiones, Facturas CBB, Facturas CFDI
     */
    public List<String> getListaDocumentosPlurNor() {
        // This order must match the index order of the document combo.
        return Arrays.asList(TICKET.getPlural(), FACTURA.getPlural(), NOTA_VENTA.getPlural(), REMISION.getPlural(),
                FACTURA_CBB.getPlural(), FACTURA_CFDI.getPlural());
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

        Nombre(Properties p, String clave) {
            // Both keys must exist. A missing one makes getProperty return null, and trim then
            // throws NullPointerException.
            this.singular = p.getProperty(clave + ".singular").trim();
            this.plural = p.getProperty(clave + ".plural").trim();
        }

        public String getSingular() {
            return singular;
        }

        public String getPlural() {
            return plural;
        }

        @Override
        public String toString() {
            // Returns the singular, so a Nombre can be placed directly into text or a binding.
            return singular;
        }
    }
}
