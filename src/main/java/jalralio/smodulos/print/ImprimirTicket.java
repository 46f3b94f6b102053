package jalralio.smodulos.print;

import java.awt.print.PrinterException;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;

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
 * Tickets de la impresora térmica: texto plano (página de códigos 850) mandado como bytes a su
 * PrintService, un trabajo por copia. El encabezado es el texto del FormatoTicket, o el nombre y RFC
 * de la empresa. Con el protocolo tradicional van los comandos ESC/POS de inicio, logo y código de
 * barras; sin él, sólo texto.
 */
public class ImprimirTicket {

    private final EntityManagerFactory emf;
    private StringBuilder t;
    private int ancho;

    public ImprimirTicket(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /**
     * Imprime el ticket de una venta con sus renglones (y lotes) si se piden, sus pagos en el orden
     * de tiposPago y el código de barras del folio si imprimirBarras.
     *
     * @throws PrinterException si la impresora no recibe el trabajo
     */
    public synchronized void imprimirTicketVenta(PrintService printService, FormatoTicket formatoTicket, boolean abrirCajon, String secuencia,
            boolean cortarPapel, String secuenciaC, Empresa empresa, Venta venta, Cliente cliente, Usuario usuario, Caja caja,
            Ticket ticket, boolean detalle, boolean lotes, List<TipoPago> tiposPago, List<DetalleV> listaDetalle, int copias,
            boolean protocoloTradicional, boolean impLogo, int mm, boolean impMarca, boolean imprimirBarras) throws PrinterException {
        boolean mn = nacional(venta.getMoneda());
        String folio = String.valueOf(ticket != null ? ticket.getFolio() : venta.getVenId());
        encabezado(formatoTicket, empresa, mm, protocoloTradicional, impLogo);
        linea("Ticket: " + folio);
        linea("Fecha: " + fecha(venta.getFecha()));
        linea("Caja: " + (caja != null ? caja.getNombre() : ""));
        linea("Atendió: " + (usuario != null ? usuario.getNombre() : ""));
        linea("Cliente: " + (cliente != null ? cliente.getNombre() : ""));
        renglones(detalle ? listaDetalle : null, mn, lotes);
        columnas("TOTAL", dinero(mn ? venta.getTotal() : venta.getMonTotal(), venta.getMoneda()));
        for (TipoPago tp : tiposPago) {
            BigDecimal suma = BigDecimal.ZERO;
            for (VentaTipoPago p : venta.getVentaTipoPagoList()) {
                if (tp.equals(p.getTipoPago()) && p.getTotal() != null) suma = suma.add(p.getTotal());
            }
            if (suma.signum() != 0) columnas(tp.getNombre(), dinero(suma, null));
        }
        if (venta.getCambio() != null && venta.getCambio().signum() != 0) columnas("Cambio", dinero(venta.getCambio(), null));
        if (venta.getComentario() != null && !venta.getComentario().isEmpty()) linea(venta.getComentario());
        if (imprimirBarras) {
            // ESC/POS: centrado, alto 60, texto debajo, CODE128 con el juego B
            linea(protocoloTradicional ? "\u001ba\u0001\u001dh<\u001dH\u0002\u001dkI" + (char) (folio.length() + 2) + "{B" + folio + "\u001ba\u0000" : "*" + folio + "*");
        }
        enviar(printService, "Ticket_" + folio, copias, abrirCajon ? secuencia : null, cortarPapel ? secuenciaC : null, impMarca);
    }

    /**
     * Imprime una Factura CFDI como ticket.
     *
     * @throws PrinterException si la impresora no recibe el trabajo
     */
    public synchronized void imprimirTicketCFDI(PrintService printService, FormatoTicket formatoTicket, boolean abrirCajon, String secuencia,
            boolean cortarPapel, String secuenciaC, Facturacfdi facturacfdi, List<DetalleV> listaDetalle, int copias,
            boolean protocoloTradicional, boolean impLogo, int mm, boolean impMarca) throws PrinterException {
        EntityManager em = emf.createEntityManager();
        try {
            encabezado(formatoTicket, em.find(Empresa.class, 1L), mm, protocoloTradicional, impLogo);
        } finally {
            em.close();
        }
        boolean mn = nacional(facturacfdi.getMoneda());
        Cliente c = facturacfdi.getCliente();
        linea("Factura CFDI: " + facturacfdi.getSerieFolio());
        linea("Fecha: " + fecha(facturacfdi.getFecha()));
        linea("Cliente: " + (c != null ? c.getNombre() + "\nRFC: " + c.getRfc() : ""));
        linea("Folio fiscal: " + facturacfdi.getUuid());
        renglones(listaDetalle, mn, false);
        columnas("TOTAL", dinero(mn ? facturacfdi.getTotal() : facturacfdi.getMonTotal(), facturacfdi.getMoneda()));
        linea("Este documento es una representación impresa de un CFDI");
        enviar(printService, "TicketCFDI_" + facturacfdi.getSerieFolio(), copias, abrirCajon ? secuencia : null, cortarPapel ? secuenciaC : null,
                impMarca);
    }

    private void encabezado(FormatoTicket f, Empresa e, int mm, boolean protocoloTradicional, boolean impLogo) {
        ancho = mm <= 58 ? 32 : 48;
        t = new StringBuilder();
        if (protocoloTradicional) {
            // inicializar, página de códigos 850 y, si se pide, el logo 1 de la memoria
            t.append("\u001b@\u001bt\u0002").append(impLogo ? "\u001cp\u0001\u0000" : "");
        }
        linea(f != null && f.getFormato() != null ? f.getFormato() : e != null ? e.getNombre() + "\nRFC: " + e.getRfc() : "");
        linea("-".repeat(ancho));
    }

    private void linea(String s) {
        t.append(s).append('\n');
    }

    private void columnas(String izq, String der) {
        linea(izq + " ".repeat(Math.max(1, ancho - izq.length() - der.length())) + der);
    }

    private void renglones(List<DetalleV> lista, boolean mn, boolean lotes) {
        if (lista == null) return;
        for (DetalleV d : lista) {
            linea(d.getDescripcion());
            columnas("  " + new DecimalFormat("#,##0.###").format(d.getCantidad()) + " x " + dinero(mn ? d.getPrecioCon() : d.getMonPrecioCon(), null),
                    dinero(mn ? d.getImporteCon() : d.getMonImporteCon(), null));
            if (lotes && Boolean.TRUE.equals(d.getLote())) {
                for (DetalleVLote l : d.getDetalleVLoteList()) {
                    linea("  Lote " + l.getLote().getNumero() + ": " + new DecimalFormat("#,##0.###").format(l.getCantidad()));
                }
            }
        }
        linea("-".repeat(ancho));
    }

    /**
     * Manda el ticket una vez por copia: la secuencia del cajón sólo en la primera y la del corte al
     * final de cada una.
     */
    private void enviar(PrintService ps, String nombre, int copias, String cajon, String corte, boolean impMarca) throws PrinterException {
        if (ps == null) {
            throw new PrinterException("No hay impresora de tickets configurada");
        }
        if (impMarca) linea("\nJalralio punto de venta");
        byte[] texto = (t + "\n\n\n\n").getBytes(Charset.forName("IBM850"));
        for (int i = 0; i < Math.max(1, copias); i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (i == 0 && cajon != null) bytes(out, cajon);
            out.writeBytes(texto);
            if (corte != null) bytes(out, corte);
            try {
                ps.createPrintJob().print(new SimpleDoc(out.toByteArray(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null),
                        new javax.print.attribute.HashPrintRequestAttributeSet(new javax.print.attribute.standard.JobName(nombre, null)));
            } catch (PrintException ex) {
                throw (PrinterException) new PrinterException("No se pudo imprimir el ticket: " + ex.getMessage()).initCause(ex);
            }
        }
    }

    /** Escribe "27,112,0,25,250" como sus bytes. */
    private static void bytes(ByteArrayOutputStream out, String secuencia) {
        for (String b : secuencia.split("\\D+")) {
            if (!b.isEmpty()) out.write(Integer.parseInt(b));
        }
    }

    private static boolean nacional(Moneda m) {
        return m == null || m.getMonId() == null || m.getMonId() == 1;
    }

    private static String fecha(Date d) {
        return d == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm").format(d);
    }

    private static String dinero(BigDecimal b, Moneda m) {
        return b == null ? "" : "$ " + new DecimalFormat("#,##0.00").format(b) + (nacional(m) ? "" : " " + m.getAbr());
    }
}
