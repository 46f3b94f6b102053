package jalralio.smodulos.print;

import java.awt.print.PrinterException;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;

import jalralio.smodulos.jpa.Caja;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.smodulos.jpa.DetalleVLote;
import jalralio.smodulos.jpa.Empresa;
import jalralio.smodulos.jpa.Facturacfdi;
import jalralio.smodulos.jpa.FormatoTicket;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.Ticket;
import jalralio.smodulos.jpa.TipoPago;
import jalralio.smodulos.jpa.Usuario;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.jpa.VentaTipoPago;

/**
 * Impresión de tickets en la impresora térmica: arma el ticket como texto (con la plantilla del
 * FormatoTicket o la incluida) y lo manda como bytes (DocFlavor.BYTE_ARRAY.AUTOSENSE) a su
 * PrintService, una vez por copia. Con el protocolo tradicional agrega los comandos ESC/POS
 * (inicio, página de códigos 850, logo, código de barras).
 *
 * <p>Plantilla: cada línea se imprime con sus marcas reemplazadas: {empresa}, {rfcEmpresa},
 * {domicilioEmpresa}, {telefonoEmpresa}, {documento}, {folio}, {fecha}, {caja}, {usuario},
 * {cliente}, {rfcCliente}, {uuid}, {total}, {cambio}, {comentario}, {linea}. Las líneas {detalle},
 * {pagos} y {barras} se sustituyen por los renglones, los pagos y el código de barras del folio.
 * Una línea que empieza con ^ se centra y una con &gt; se alinea a la derecha. Una línea con marcas
 * que quedan vacías no se imprime.</p>
 */
public class ImprimirTicket {

    /** Plantilla que se usa cuando el formato no tiene una propia. */
    public static final String PLANTILLA = String.join("\n",
            "^{empresa}",
            "^RFC: {rfcEmpresa}",
            "^{domicilioEmpresa}",
            "^Tel. {telefonoEmpresa}",
            "{linea}",
            "{documento}: {folio}",
            "Fecha: {fecha}",
            "Caja: {caja}",
            "Atendió: {usuario}",
            "Cliente: {cliente}",
            "RFC: {rfcCliente}",
            "Folio fiscal: {uuid}",
            "{linea}",
            "{detalle}",
            "{linea}",
            ">TOTAL: {total}",
            "{pagos}",
            ">Cambio: {cambio}",
            "{comentario}",
            "{barras}");

    private static final byte ESC = 27;
    private static final byte GS = 29;
    private static final byte FS = 28;

    private final EntityManagerFactory emf;

    public ImprimirTicket(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /**
     * Imprime el ticket de una venta.
     *
     * @param secuencia bytes que abren el cajón ("27,112,0,25,250"), si abrirCajon
     * @param secuenciaC bytes que cortan el papel, si cortarPapel
     * @param detalle si se imprimen los renglones
     * @param lotes si se imprimen los lotes de cada renglón
     * @param tiposPago catálogo de tipos de pago, en el orden en que se listan los pagos
     * @param listaDetalle renglones de la venta
     * @param mm ancho del papel en milímetros
     * @throws PrinterException si la impresora no recibe el trabajo
     */
    public void imprimirTicketVenta(PrintService printService, FormatoTicket formatoTicket, boolean abrirCajon, String secuencia,
            boolean cortarPapel, String secuenciaC, Empresa empresa, Venta venta, Cliente cliente, Usuario usuario, Caja caja,
            Ticket ticket, boolean detalle, boolean lotes, List<TipoPago> tiposPago, List<DetalleV> listaDetalle, int copias,
            boolean protocoloTradicional, boolean impLogo, int mm, boolean impMarca, boolean imprimirBarras) throws PrinterException {
        int ancho = ancho(mm);
        boolean nacional = nacional(venta.getMoneda());
        String folio = ticket != null && ticket.getFolio() != null ? ticket.getFolio().toString() : String.valueOf(venta.getVenId());

        Map<String, String> v = new LinkedHashMap<String, String>();
        datosEmpresa(v, empresa);
        v.put("documento", "Ticket");
        v.put("folio", folio);
        v.put("fecha", fecha(venta.getFecha()));
        v.put("caja", caja != null ? caja.getNombre() : "");
        v.put("usuario", usuario != null ? (usuario.getNombre() != null ? usuario.getNombre() : usuario.getUsuario()) : "");
        v.put("cliente", cliente != null ? cliente.getNombre() : "");
        v.put("rfcCliente", cliente != null ? cliente.getRfc() : "");
        v.put("uuid", "");
        v.put("total", dinero(nacional ? venta.getTotal() : venta.getMonTotal(), venta.getMoneda()));
        v.put("cambio", venta.getCambio() != null && venta.getCambio().signum() != 0 ? dinero(venta.getCambio(), null) : "");
        v.put("comentario", venta.getComentario());

        List<String> renglones = detalle ? renglones(listaDetalle, nacional, lotes, ancho) : new ArrayList<String>();
        List<String> pagos = pagos(venta, tiposPago, ancho);
        String plantilla = formatoTicket != null && formatoTicket.getFormato() != null && !formatoTicket.getFormato().trim().isEmpty()
                ? formatoTicket.getFormato() : PLANTILLA;
        byte[] ticketBytes = armar(plantilla, v, renglones, pagos, folio, ancho, protocoloTradicional, impLogo, impMarca, imprimirBarras);
        enviar(printService, ticketBytes, "Ticket_" + folio, copias, abrirCajon ? secuencia : null, cortarPapel ? secuenciaC : null,
                protocoloTradicional);
    }

    /**
     * Imprime una Factura CFDI como ticket.
     *
     * @throws PrinterException si la impresora no recibe el trabajo
     */
    public void imprimirTicketCFDI(PrintService printService, FormatoTicket formatoTicket, boolean abrirCajon, String secuencia,
            boolean cortarPapel, String secuenciaC, Facturacfdi facturacfdi, List<DetalleV> listaDetalle, int copias,
            boolean protocoloTradicional, boolean impLogo, int mm, boolean impMarca) throws PrinterException {
        if (printService == null) {
            throw new PrinterException("No hay impresora de tickets configurada");
        }
        int ancho = ancho(mm);
        boolean nacional = nacional(facturacfdi.getMoneda());
        String folio = facturacfdi.getSerieFolio();

        Map<String, String> v = new LinkedHashMap<String, String>();
        Empresa empresa = null;
        if (emf != null) {
            EntityManager em = emf.createEntityManager();
            try {
                empresa = em.find(Empresa.class, 1L);
            } finally {
                em.close();
            }
        }
        datosEmpresa(v, empresa);
        v.put("rfcEmpresa", facturacfdi.getRfcE());
        v.put("documento", "Factura CFDI");
        v.put("folio", folio);
        v.put("fecha", fecha(facturacfdi.getFecha()));
        v.put("caja", "");
        Usuario u = facturacfdi.getUsuario();
        v.put("usuario", u != null ? (u.getNombre() != null ? u.getNombre() : u.getUsuario()) : "");
        Cliente c = facturacfdi.getCliente();
        v.put("cliente", c != null ? c.getNombre() : "");
        v.put("rfcCliente", c != null ? c.getRfc() : "");
        v.put("uuid", facturacfdi.getUuid());
        v.put("total", dinero(nacional ? facturacfdi.getTotal() : facturacfdi.getMonTotal(), facturacfdi.getMoneda()));
        v.put("cambio", "");
        v.put("comentario", facturacfdi.getComentario());

        List<String> renglones = renglones(listaDetalle, nacional, false, ancho);
        List<String> pie = new ArrayList<String>();
        pie.addAll(envolver("Este documento es una representación impresa de un CFDI", ancho));
        String plantilla = formatoTicket != null && formatoTicket.getFormato() != null && !formatoTicket.getFormato().trim().isEmpty()
                ? formatoTicket.getFormato() : PLANTILLA;
        byte[] ticketBytes = armar(plantilla, v, renglones, pie, folio, ancho, protocoloTradicional, impLogo, impMarca, false);
        enviar(printService, ticketBytes, "TicketCFDI_" + folio, copias, abrirCajon ? secuencia : null, cortarPapel ? secuenciaC : null,
                protocoloTradicional);
    }

    /**
     * Columnas de texto según el ancho del papel: 32 para 58 mm, 48 para 80 mm.
     */
    static int ancho(int mm) {
        return mm > 0 && mm <= 58 ? 32 : 48;
    }

    private static boolean nacional(Moneda m) {
        return m == null || m.getMonId() == null || m.getMonId() == 1;
    }

    private static void datosEmpresa(Map<String, String> v, Empresa e) {
        v.put("empresa", e != null ? e.getNombre() : "");
        v.put("rfcEmpresa", e != null ? e.getRfc() : "");
        String dom = "";
        if (e != null) {
            StringBuilder sb = new StringBuilder();
            for (String s : new String[]{e.getDomicilio(), e.getCiudad(), e.getEstado(), e.getCodigoPostal()}) {
                if (s != null && !s.trim().isEmpty()) {
                    if (sb.length() > 0) sb.append(", ");
                    sb.append(s.trim());
                }
            }
            dom = sb.toString();
        }
        v.put("domicilioEmpresa", dom);
        v.put("telefonoEmpresa", e != null ? e.getTelefono() : "");
    }

    private static String fecha(java.util.Date d) {
        return d == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm").format(d);
    }

    private static String dinero(BigDecimal b, Moneda m) {
        if (b == null) return "";
        String s = new DecimalFormat("#,##0.00").format(b.setScale(2, RoundingMode.HALF_UP));
        String car = m != null && m.getCaracter() != null ? m.getCaracter() : "$";
        return car + " " + s + (m != null && m.getAbr() != null && !nacional(m) ? " " + m.getAbr() : "");
    }

    private static String numero(BigDecimal b) {
        return b == null ? "" : new DecimalFormat("#,##0.###").format(b);
    }

    /**
     * Renglones del detalle: descripción y, debajo, cantidad por precio e importe; los lotes si se
     * piden.
     */
    private List<String> renglones(List<DetalleV> lista, boolean nacional, boolean lotes, int ancho) {
        List<String> r = new ArrayList<String>();
        if (lista == null) return r;
        for (DetalleV d : lista) {
            String desc = (d.getClave() != null && !d.getClave().isEmpty() ? d.getClave() + " " : "") + (d.getDescripcion() != null ? d.getDescripcion() : "");
            r.addAll(envolver(desc, ancho));
            BigDecimal precio = nacional ? d.getPrecioCon() : d.getMonPrecioCon();
            BigDecimal importe = nacional ? d.getImporteCon() : d.getMonImporteCon();
            String izq = "  " + numero(d.getCantidad()) + (d.getUnidad() != null ? " " + d.getUnidad() : "") + " x " + (precio != null ? new DecimalFormat("#,##0.00").format(precio) : "");
            r.add(dosColumnas(izq, importe != null ? new DecimalFormat("#,##0.00").format(importe) : "", ancho));
            if (lotes && Boolean.TRUE.equals(d.getLote())) {
                for (DetalleVLote l : lotesDe(d)) {
                    r.add(recortar("  Lote " + (l.getLote() != null ? l.getLote().getNumero() : "") + ": " + numero(l.getCantidad()), ancho));
                }
            }
        }
        return r;
    }

    /**
     * Lotes de un renglón leídos de la base de datos.
     */
    private List<DetalleVLote> lotesDe(DetalleV d) {
        if (emf == null || d.getDveId() == null) {
            return d.getDetalleVLoteList() != null ? d.getDetalleVLoteList() : new ArrayList<DetalleVLote>();
        }
        EntityManager em = emf.createEntityManager();
        try {
            return em.createQuery("SELECT l FROM DetalleVLote l WHERE l.detalleV.dveId = :dveId ORDER BY l.dvlId", DetalleVLote.class)
                    .setParameter("dveId", d.getDveId()).getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * Pagos de la venta, sumados por tipo de pago en el orden del catálogo.
     */
    private List<String> pagos(Venta venta, List<TipoPago> tiposPago, int ancho) {
        List<VentaTipoPago> lista;
        if (emf != null && venta.getVenId() != null) {
            EntityManager em = emf.createEntityManager();
            try {
                lista = em.createQuery("SELECT p FROM VentaTipoPago p WHERE p.venta.venId = :venId ORDER BY p.vtpId", VentaTipoPago.class)
                        .setParameter("venId", venta.getVenId()).getResultList();
            } finally {
                em.close();
            }
        } else {
            lista = venta.getVentaTipoPagoList() != null ? venta.getVentaTipoPagoList() : new ArrayList<VentaTipoPago>();
        }
        Map<Long, BigDecimal> suma = new LinkedHashMap<Long, BigDecimal>();
        Map<Long, String> nombres = new LinkedHashMap<Long, String>();
        if (tiposPago != null) {
            for (TipoPago t : tiposPago) {
                nombres.put(t.getTpaId(), t.getNombre());
            }
        }
        for (VentaTipoPago p : lista) {
            if (p.getTipoPago() == null || p.getTotal() == null) continue;
            Long id = p.getTipoPago().getTpaId();
            suma.merge(id, p.getTotal(), BigDecimal::add);
            nombres.putIfAbsent(id, p.getTipoPago().getNombre());
        }
        List<String> r = new ArrayList<String>();
        for (Map.Entry<Long, String> t : nombres.entrySet()) {
            BigDecimal total = suma.get(t.getKey());
            if (total != null && total.signum() != 0) {
                r.add(derecha(t.getValue() + ": " + dinero(total, null), ancho));
            }
        }
        return r;
    }

    /**
     * Arma los bytes del ticket con la plantilla.
     */
    private byte[] armar(String plantilla, Map<String, String> valores, List<String> renglones, List<String> pagos, String folio, int ancho,
            boolean protocoloTradicional, boolean impLogo, boolean impMarca, boolean imprimirBarras) {
        Charset cs = Charset.isSupported("IBM850") ? Charset.forName("IBM850") : StandardCharsets.ISO_8859_1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (protocoloTradicional) {
            out.write(ESC); out.write('@');          // inicializar
            out.write(ESC); out.write('t'); out.write(2);  // página de códigos 850
            if (impLogo) {
                out.write(ESC); out.write('a'); out.write(1);
                out.write(FS); out.write('p'); out.write(1); out.write(0); // logo 1 de la memoria
                out.write(ESC); out.write('a'); out.write(0);
            }
        }
        String linea = repetir('-', ancho);
        for (String l : plantilla.replace("\r", "").split("\n", -1)) {
            String t = l.trim();
            if (t.equals("{detalle}")) {
                escribir(out, renglones, cs);
                continue;
            } else if (t.equals("{pagos}")) {
                escribir(out, pagos, cs);
                continue;
            } else if (t.equals("{barras}")) {
                if (imprimirBarras && folio != null && !folio.isEmpty()) {
                    barras(out, folio, protocoloTradicional, ancho, cs);
                }
                continue;
            }
            char alineacion = ' ';
            if (l.startsWith("^") || l.startsWith(">")) {
                alineacion = l.charAt(0);
                l = l.substring(1);
            }
            boolean conMarcas = l.contains("{");
            boolean algunValor = false;
            String r = l.replace("{linea}", linea);
            for (Map.Entry<String, String> e : valores.entrySet()) {
                String marca = "{" + e.getKey() + "}";
                if (r.contains(marca)) {
                    String val = e.getValue() != null ? e.getValue() : "";
                    if (!val.isEmpty()) algunValor = true;
                    r = r.replace(marca, val);
                }
            }
            if (l.contains("{linea}")) algunValor = true;
            if (conMarcas && !algunValor) {
                continue;
            }
            List<String> partes = envolver(r, ancho);
            for (String p : partes) {
                if (alineacion == '^') p = centrar(p, ancho);
                else if (alineacion == '>') p = derecha(p, ancho);
                escribir(out, p, cs);
            }
        }
        if (impMarca) {
            escribir(out, "", cs);
            escribir(out, centrar("Jalralio punto de venta", ancho), cs);
        }
        return out.toByteArray();
    }

    private void barras(ByteArrayOutputStream out, String folio, boolean protocoloTradicional, int ancho, Charset cs) {
        if (protocoloTradicional) {
            byte[] datos = ("{B" + folio).getBytes(StandardCharsets.US_ASCII);
            out.write(ESC); out.write('a'); out.write(1);        // centrar
            out.write(GS); out.write('h'); out.write(60);        // alto
            out.write(GS); out.write('w'); out.write(2);         // ancho del módulo
            out.write(GS); out.write('H'); out.write(2);         // texto debajo
            out.write(GS); out.write('k'); out.write(73); out.write(datos.length); // CODE128
            out.write(datos, 0, datos.length);
            out.write('\n');
            out.write(ESC); out.write('a'); out.write(0);
        } else {
            escribir(out, centrar("*" + folio + "*", ancho), cs);
        }
    }

    /**
     * Manda el ticket a la impresora, una vez por copia. La secuencia del cajón va sólo en la
     * primera copia; la de corte al final de cada una.
     */
    private void enviar(PrintService ps, byte[] ticket, String nombre, int copias, String secCajon, String secCorte,
            boolean protocoloTradicional) throws PrinterException {
        if (ps == null) {
            throw new PrinterException("No hay impresora de tickets configurada");
        }
        int n = Math.max(1, copias);
        for (int i = 0; i < n; i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (i == 0 && secCajon != null) {
                byte[] s = secuencia(secCajon);
                out.write(s, 0, s.length);
            }
            out.write(ticket, 0, ticket.length);
            if (protocoloTradicional) {
                out.write(ESC); out.write('d'); out.write(4); // avanzar 4 líneas
            } else {
                out.write('\n'); out.write('\n'); out.write('\n'); out.write('\n');
            }
            if (secCorte != null) {
                byte[] s = secuencia(secCorte);
                out.write(s, 0, s.length);
            }
            PrintRequestAttributeSet atr = new HashPrintRequestAttributeSet();
            atr.add(new JobName(nombre, null));
            DocPrintJob job = ps.createPrintJob();
            try {
                job.print(new SimpleDoc(out.toByteArray(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null), atr);
            } catch (PrintException ex) {
                PrinterException pe = new PrinterException("No se pudo imprimir el ticket: " + ex.getMessage());
                pe.initCause(ex);
                throw pe;
            }
        }
    }

    /**
     * Convierte "27,112,0,25,250" en sus bytes.
     */
    static byte[] secuencia(String s) {
        if (s == null || s.trim().isEmpty()) return new byte[0];
        String[] partes = s.split("[,;\\s]+");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String p : partes) {
            if (p.isEmpty()) continue;
            try {
                out.write(Integer.parseInt(p.trim()) & 0xFF);
            } catch (NumberFormatException ex) {
                // Un valor que no es número no se manda a la impresora.
            }
        }
        return out.toByteArray();
    }

    private static void escribir(ByteArrayOutputStream out, List<String> lineas, Charset cs) {
        for (String l : lineas) escribir(out, l, cs);
    }

    private static void escribir(ByteArrayOutputStream out, String linea, Charset cs) {
        byte[] b = (linea + "\n").getBytes(cs);
        out.write(b, 0, b.length);
    }

    /**
     * Parte el texto en líneas del ancho dado, por palabras.
     */
    static List<String> envolver(String texto, int ancho) {
        List<String> r = new ArrayList<String>();
        if (texto == null) return r;
        for (String parrafo : texto.split("\n", -1)) {
            StringBuilder actual = new StringBuilder();
            for (String palabra : parrafo.split(" ")) {
                while (palabra.length() > ancho) {
                    if (actual.length() > 0) { r.add(actual.toString()); actual.setLength(0); }
                    r.add(palabra.substring(0, ancho));
                    palabra = palabra.substring(ancho);
                }
                if (actual.length() == 0) {
                    actual.append(palabra);
                } else if (actual.length() + 1 + palabra.length() <= ancho) {
                    actual.append(' ').append(palabra);
                } else {
                    r.add(actual.toString());
                    actual.setLength(0);
                    actual.append(palabra);
                }
            }
            r.add(actual.toString());
        }
        return r;
    }

    private static String recortar(String s, int ancho) {
        return s.length() > ancho ? s.substring(0, ancho) : s;
    }

    private static String repetir(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(c);
        return sb.toString();
    }

    private static String centrar(String s, int ancho) {
        s = recortar(s.trim(), ancho);
        return repetir(' ', (ancho - s.length()) / 2) + s;
    }

    private static String derecha(String s, int ancho) {
        s = recortar(s.trim(), ancho);
        return repetir(' ', ancho - s.length()) + s;
    }

    private static String dosColumnas(String izq, String der, int ancho) {
        int espacio = ancho - der.length() - 1;
        if (izq.length() > espacio) izq = izq.substring(0, Math.max(0, espacio));
        return izq + repetir(' ', ancho - izq.length() - der.length()) + der;
    }
}
