/*
 * Tests the panel's "cancelar" action for each kind of document. Each test stores its documents on
 * a fresh day, then lists and selects one, opens DCancelarV and applies it after answering "Sí".
 * It then reads the results back through new EntityManagers. The checks cover a status of -1 on
 * the cancelled document, stock put back and SALIDA movements against the box selected in PCajas.
 * They also check that box's balance, both in the database and in PCajas.cajaSel, and the count of
 * cancellation history rows. The rejected cases check the message text and then check that status,
 * movements and histories have not changed.
 */
package jalralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.mail.internet.MimeMessage;
import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jasypt.util.text.BasicTextEncryptor;
import org.junit.Test;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.icegreen.greenmail.util.GreenMailUtil;

import jalralio.secaja.PCajas;
import jalralio.seventasc.DCancelarV;
import jalralio.smodulos.controller.CajaController;
import jalralio.smodulos.jpa.*;
import jalralio.sreporteslib.DReporte;
import jalralio.ssicarws.JalralioWS;

/**
 * Cancelar el documento seleccionado en el panel con DCancelarV, para cada clase de documento,
 * y los casos en que la cancelación se rechaza.
 */
public class CancelarTest extends Prueba {

    /** Lista el documento del día, lo selecciona, oprime "cancelar" y regresa el diálogo que abre. */
    private static DCancelarV abrir(String documentos, Date dia) {
        // Passes the "cancelar" action name and the dialog class, so the shared helper can wait
        // for that window and return it typed.
        return abrir(documentos, dia, "cancelar", DCancelarV.class);
    }

    /** Lista el documento del día, lo selecciona, oprime "cancelar" y regresa el mensaje con que se rechaza. */
    private static String rechazo(Date dia) {
        // Expects exactly one ticket in the day's list, so each rejection case needs its own fresh
        // day; index 0 is only correct because of that.
        listar("Tickets", dia, dia, 1);
        seleccionar(0);
        accion("cancelar");
        // Returns the text of the message that was closed, so callers compare the whole rejection
        // sentence.
        return cerrarMensaje();
    }

    /** Aplicar y confirmar con "Sí". */
    private static void aplicar(DCancelarV d) {
        oprimir(d, "Aplicar");
        // The prompt text is asserted before it is answered, so a dialog asking something else
        // fails the test instead of being accepted.
        assertEquals("Estás seguro de cancelar el documento seleccionado?", contestar(JOptionPane.YES_OPTION));
    }

    private static void editar(Object o) {
        // Merges the detached entity in its own short transaction and closes the manager; the CFDI
        // test uses it to store account data on the existing company row.
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.merge(o);
        em.getTransaction().commit();
        em.close();
    }

    /** Consulta con parámetros posicionales ?1, ?2, ... */
    private static <T> List<T> consulta(Class<T> c, String jpql, Object... valores) {
        // Each query opens its own manager and closes it in finally, so the returned entities are
        // detached and each call reads the current state, not an earlier context.
        EntityManager em = emf.createEntityManager();
        try {
            TypedQuery<T> q = em.createQuery(jpql, c);
            for (int i = 0; i < valores.length; i++) {
                // JPA positional parameters start at 1, so valores[0] binds ?1 and valores[1]
                // binds ?2.
                q.setParameter(i + 1, valores[i]);
            }
            return q.getResultList();
        } finally {
            em.close();
        }
    }

    private static List<Movimiento> movimientos(Venta v) {
        // Sorting by payment type id keeps the index order stable; the first test relies on cash
        // ("Efectivo") coming before card ("Tarjeta").
        return consulta(Movimiento.class, "SELECT m FROM Movimiento m WHERE m.venta.venId = ?1 ORDER BY m.tipoPago.tpaId", v.getVenId());
    }

    /** Los historiales de cancelación (tipo 2) del registro de esa tabla. */
    private static int cancelaciones(String tabla, Long id) {
        // Counts rows rather than checking existence, so a cancellation recorded twice shows up as
        // 2 instead of passing.
        return consulta(Historial.class, "SELECT h FROM Historial h WHERE h.tipo = 2 AND h.tabla = ?1 AND h.registro = ?2", tabla, id).size();
    }

    private static BigDecimal saldoCaja() {
        // Reads the persisted balance of the box held in PCajas.cajaSel by its id; tests compare
        // it with a value taken before applying.
        return leer(Caja.class, PCajas.cajaSel.getCajId()).getSaldo();
    }

    private static BigDecimal existencia(Venta v) {
        // Re-reads the stock of the first line's article; tests use the difference from a prior
        // reading, so they hold whatever stock the article started with.
        return leer(Articulo.class, v.getDetalleVList().get(0).getArticulo().getArtId()).getExistencia();
    }

    private static void igual(String esperado, BigDecimal real) {
        // compareTo ignores scale, so "80" matches 80.00 here, where assertEquals on BigDecimal
        // would fail.
        assertEquals(0, new BigDecimal(esperado).compareTo(real));
    }

    @Test
    public void cancelarUnTicketPagadoDevuelveExistenciasYDinero() {
        Date dia = nuevoDia();
        Venta v = venta("Ticket", dia, 5001, "116.00", x -> {
            x.getVentaTipoPagoList().get(0).setTotal(new BigDecimal("80.00"));
            // Lowers the first payment and adds a second one so the two payments still sum to the
            // 116.00 total.
            x.getVentaTipoPagoList().add(pago(x, 6, "36.00"));
        });
        BigDecimal caja = saldoCaja();
        BigDecimal exis = existencia(v);
        DCancelarV d = abrir("Tickets", dia);
        aplicar(d);
        esperar(() -> !d.isShowing());
        assertEquals(-1, leer(Venta.class, v.getVenId()).getStatus());
        igual("1", existencia(v).subtract(exis));
        List<Movimiento> ms = movimientos(v);
        assertEquals(2, ms.size());
        igual("80", ms.get(0).getTotal());
        assertEquals("Efectivo", ms.get(0).getTipoPago().getNombre());
        igual("36", ms.get(1).getTotal());
        assertEquals("Tarjeta", ms.get(1).getTipoPago().getNombre());
        for (Movimiento m : ms) {
            assertEquals(CajaController.SALIDA, m.getTipo());
            assertEquals(PCajas.cajaSel.getCajId(), m.getCaja().getCajId());
        }
        igual("-116", saldoCaja().subtract(caja));
        // The in-memory PCajas.cajaSel must drop by the same amount as the stored box, so the
        // panel's copy stays in step with the database.
        igual("-116", PCajas.cajaSel.getSaldo().subtract(caja));
        assertEquals(1, cancelaciones("Venta", v.getVenId()));
        // Polled rather than asserted once, since the list row may change state only after the
        // dialog has closed.
        esperar(() -> "Cancelado".equals(panel.getVentaController().getListaElementos().get(0).getEstado()));
    }

    @Test
    public void notaDeVentaACreditoConAbono() {
        Date dia = nuevoDia();
        // Clearing the payment list leaves the sale fully on credit; credito then records the debt
        // and one payment, which the test reads as getAbonoClienteList().get(0).
        Venta v = venta("Nota", dia, 5002, "200.00", x -> x.getVentaTipoPagoList().clear());
        CreditoCliente cc = credito(v, "200.00", "50.00");
        BigDecimal caja = saldoCaja();
        DCancelarV d = abrir("Notas de Venta", dia);
        assertEquals("50.00", buscar(d, JTextField.class, "tfTot").getText());
        aplicar(d);
        esperar(() -> !d.isShowing());
        assertEquals(-1, leer(Venta.class, v.getVenId()).getStatus());
        // assertNull after a fresh read shows the credit and the payment are removed, not just
        // marked.
        assertNull(leer(CreditoCliente.class, cc.getCrcId()));
        assertNull(leer(AbonoCliente.class, cc.getAbonoClienteList().get(0).getAbcId()));
        List<Movimiento> ms = movimientos(v);
        assertEquals(1, ms.size());
        igual("50", ms.get(0).getTotal());
        igual("-50", saldoCaja().subtract(caja));
    }

    @Test
    public void facturaDeTicketsDesvinculados() {
        Date dia = nuevoDia();
        Venta t1 = venta("Ticket", dia, 5003, "100.00", null);
        Venta t2 = venta("Ticket", dia, 5004, "60.00", null);
        Factura f = factura(new Factura(), dia, 5003, "160.00", null, t1, t2);
        BigDecimal exis = existencia(t1);
        DCancelarV d = abrir("Facturas", dia);
        assertTrue(buscar(d, JCheckBox.class, "chbDesv").isSelected());
        aplicar(d);
        esperar(() -> !d.isShowing());
        Factura lf = leer(Factura.class, f.getFacId());
        assertEquals(-1, lf.getStatus());
        assertTrue(lf.getVentaList().isEmpty());
        for (Venta t : new Venta[]{t1, t2}) {
            Venta lt = leer(Venta.class, t.getVenId());
            assertEquals(1, lt.getStatus());
            assertTrue(lt.getFacturaList().isEmpty());
            assertTrue(movimientos(t).isEmpty());
        }
        assertEquals(exis, existencia(t1));
        assertEquals(1, cancelaciones("Factura", f.getFacId()));
        // With the link gone, both tickets are listed and "cancelar" on one opens DCancelarV
        // instead of the "está facturada" rejection.
        listar("Tickets", dia, dia, 2);
        seleccionar(0);
        accion("cancelar");
        cerrar(ventana(DCancelarV.class));
    }

    @Test
    public void facturaCbbACreditoConAbono() {
        Date dia = nuevoDia();
        Venta v = venta("Factura", dia, 5005, "58.00", x -> x.getVentaTipoPagoList().clear());
        CreditoCliente cc = credito(v, "58.00", "20.00");
        // Evicted so the next read of the sale loads it again from the database, including the
        // credit stored after the sale.
        emf.getCache().evict(Venta.class, v.getVenId());
        Facturacbb f = factura(new Facturacbb(), dia, 5005, "58.00", x -> {
            x.setCodigo(codigo("B"));
            x.setRfcE("AAA010101AAA");
        }, v);
        BigDecimal caja = saldoCaja();
        BigDecimal exis = existencia(v);
        DCancelarV d = abrir("Facturas CBB", dia);
        aplicar(d);
        esperar(() -> !d.isShowing());
        assertEquals(-1, leer(Facturacbb.class, f.getFcbId()).getStatus());
        assertEquals(-1, leer(Venta.class, v.getVenId()).getStatus());
        igual("1", existencia(v).subtract(exis));
        // Una factura a crédito devuelve lo abonado.
        igual("20", movimientos(v).get(0).getTotal());
        igual("-20", saldoCaja().subtract(caja));
        assertNull(leer(CreditoCliente.class, cc.getCrcId()));
        assertEquals(1, cancelaciones("Facturacbb", f.getFcbId()));
    }

    @Test
    public void facturaDeDosVentasDevuelveSuDineroUnaVez() {
        Date dia = nuevoDia();
        Venta contado = venta("Factura", dia, 5008, "100.00", null);
        Venta aCredito = venta("Factura", dia, 5009, "58.00", x -> x.getVentaTipoPagoList().clear());
        credito(aCredito, "58.00", "20.00");
        emf.getCache().evict(Venta.class, aCredito.getVenId());
        factura(new Factura(), dia, 5008, "158.00", null, contado, aCredito);
        BigDecimal caja = saldoCaja();
        DCancelarV d = abrir("Facturas", dia);
        // Lo pagado de contado y lo abonado al crédito, aunque se desmarque y se vuelva a marcar la devolución.
        assertEquals("120.00", buscar(d, JTextField.class, "tfEfec").getText());
        JCheckBox dev = buscar(d, JCheckBox.class, "chbDev");
        // Both clicks run in one Swing task, unchecking then rechecking the return, and the
        // proposed amount must come back unchanged.
        enSwingYEsperar(() -> { dev.doClick(); dev.doClick(); });
        assertEquals("120.00", buscar(d, JTextField.class, "tfEfec").getText());
        aplicar(d);
        esperar(() -> !d.isShowing());
        List<Movimiento> ms = movimientos(contado);
        ms.addAll(movimientos(aCredito));
        assertEquals(1, ms.size());
        igual("120", ms.get(0).getTotal());
        igual("-120", saldoCaja().subtract(caja));
    }

    @Test
    public void ventaConMonederoElectronico() throws Exception {
        Date dia = nuevoDia();
        Cliente cli = new Cliente();
        cli.setNombre("Cliente Monedero"); cli.setRfc("XEXX010101000"); cli.setMail("cliente@correo.example"); cli.setStatus(1);
        guardar(cli);
        BasicTextEncryptor bte = new BasicTextEncryptor();
        // The key is the client id as text; the assertions decrypt with this same encryptor, so
        // they pass only if the cancellation uses that key too.
        bte.setPassword(cli.getCliId() + "");
        Venta v = venta("Ticket", dia, 5006, "100.00", x -> x.getTicket().setCliente(cli));
        Monedero mon = new Monedero();
        mon.setCliente(cli);
        mon.setSaldo(bte.encrypt("30.00"));
        MovimientoMon mm = new MovimientoMon(null, dia, bte.encrypt("30.00"), bte.encrypt("10.00"), bte.encrypt("5"), "Venta", 0, 1);
        mm.setVenta(v);
        mm.setMonedero(mon);
        guardar(mon, mm);
        // conCorreo hands over a GreenMail server; waitForIncomingEmail waits up to 10000 ms for
        // one message.
        conCorreo(gm -> {
            DCancelarV d = abrir("Tickets", dia);
            aplicar(d);
            esperar(() -> !d.isShowing());
            assertEquals(-1, leer(Venta.class, v.getVenId()).getStatus());
            assertEquals("20.00", bte.decrypt(leer(Monedero.class, mon.getMonId()).getSaldo()));
            // Excludes the original movement by its id, so only movements written by the
            // cancellation are counted.
            List<MovimientoMon> l = consulta(MovimientoMon.class, "SELECT m FROM MovimientoMon m WHERE m.venta.venId = ?1 AND m.mmoId <> ?2", v.getVenId(), mm.getMmoId());
            assertEquals(1, l.size());
            assertEquals("-10.00", bte.decrypt(l.get(0).getMonedas()));
            assertEquals("-5", bte.decrypt(l.get(0).getPuntos()));
            assertEquals("Canc. Venta", l.get(0).getComentario());
            assertTrue(gm.waitForIncomingEmail(10000, 1));
            MimeMessage m = gm.getReceivedMessages()[0];
            assertEquals("cliente@correo.example", m.getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(m).contains("Canc. Venta"));
        });
    }

    @Test
    public void facturaCfdiSinTimbresYConTimbres() throws Exception {
        Empresa e = leer(Empresa.class, 1L);
        BasicTextEncryptor bte = new BasicTextEncryptor();
        bte.setPassword("cuenta");
        // The stored password is encrypted with a key equal to the user name set on the same line.
        e.setUsuario("cuenta"); e.setPassword(bte.encrypt("secreta")); e.setClaveApi("CLAVE123");
        editar(e);
        SelloDigital sd = new SelloDigital();
        // A seal marked as selected, with validity 365 days from now, gives the cancellation a
        // current certificate to use.
        sd.setNoCertificado("00001000000500000001"); sd.setCertificado(new byte[]{1}); sd.setLlave(new byte[]{2});
        sd.setPassword("x"); sd.setVigencia(mas(new Date(), 365)); sd.setSeleccionado(true);
        guardar(sd);
        Date dia = nuevoDia();
        Venta v = venta("Factura", dia, 5007, "232.00", null);
        // A random upper-case UUID per run keeps the contains(uuid) checks on the report and
        // acknowledgement from matching another run's data.
        String uuid = UUID.randomUUID().toString().toUpperCase();
        XmlCfdi xc = new XmlCfdi();
        xc.setCfdi("<cfdi:Comprobante/>".getBytes());
        ByteArrayOutputStream qr = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode("https://verificacfdi.facturaelectronica.sat.gob.mx/default.aspx?&id=" + uuid
                + "&re=AAA010101AAA", BarcodeFormat.QR_CODE, 200, 200), "png", qr);
        xc.setCbb(qr.toByteArray());
        Facturacfdi f = factura(new Facturacfdi(), dia, 5007, "232.00", x -> {
            x.setSerie("A");
            x.setRfcE("AAA010101AAA");
            x.setUuid(uuid);
            x.setXmlCfdi(xc);
        }, v);
        BigDecimal caja = saldoCaja();
        DCancelarV d = abrir("Facturas CFDI", dia);
        aplicar(d);
        assertTrue(cerrarMensaje().startsWith("No tienes timbres disponibles"));
        cerrar(d);
        assertEquals(1, leer(Facturacfdi.class, f.getFcfId()).getStatus());
        assertNull(leer(XmlCfdi.class, xc.getXmlId()).getAckCan());
        assertEquals(1, leer(Venta.class, v.getVenId()).getStatus());
        assertEquals(caja, saldoCaja());
        // The finally block resets the test stamp count to 0 so other tests do not start with
        // stamps.
        JalralioWS.setTimbresParaPruebas(11);
        try {
            DCancelarV d2 = abrir("Facturas CFDI", dia);
            aplicar(d2);
            // Polls for up to 240 × 250 ms = 60 s for the report window before looking it up.
            for (int i = 0; i < 240 && visible(DReporte.class) == null; i++) {
                Thread.sleep(250); // el diseño del acuse se compila la primera vez
            }
            DReporte r = ventana(DReporte.class);
            assertTrue(textos(r).contains(uuid));
            cerrar(r);
            // la cancelación gastó un timbre de la cuenta y avisa que quedan pocos
            assertEquals("Te quedan 10 timbres disponibles, adquiere más en www.acme.example", cerrarMensaje());
            esperar(() -> !d2.isShowing());
        } finally {
            JalralioWS.setTimbresParaPruebas(0);
        }
        assertEquals(-1, leer(Facturacfdi.class, f.getFcfId()).getStatus());
        assertTrue(new String(leer(XmlCfdi.class, xc.getXmlId()).getAckCan()).contains(uuid));
        assertEquals(-1, leer(Venta.class, v.getVenId()).getStatus());
        igual("-232", saldoCaja().subtract(caja));
        assertEquals(1, cancelaciones("Facturacfdi", f.getFcfId()));
    }

    @Test
    public void casosRechazadosNoCambianNada() {
        // Passing a null name to buscar finds the panel's table; clearing its selection triggers
        // the "Debes seleccionar" message.
        enSwingYEsperar(() -> buscar(panel, JTable.class, null).clearSelection());
        accion("cancelar");
        assertEquals("Debes seleccionar una venta de la lista", cerrarMensaje());

        Date dia = nuevoDia();
        venta("Ticket", dia, 5010, "10.00", x -> x.setStatus(-1));
        assertEquals("La venta seleccionada ya está cancelada", rechazo(dia));

        dia = nuevoDia();
        Venta conNota = venta("Ticket", dia, 5011, "10.00", null);
        NotaCredito nc = new NotaCredito();
        nc.setFolioNC(5011L); nc.setFecha(dia); nc.setTotal(BigDecimal.ONE); nc.setStatus(1); nc.setDecimales(2); nc.setVenta(conNota);
        guardar(nc);
        assertEquals("No puedes cancelar una venta que contenga una nota de crédito", rechazo(dia));

        dia = nuevoDia();
        Venta facturado = venta("Ticket", dia, 5012, "10.00", null);
        factura(new Factura(), dia, 5077, "10.00", null, facturado);
        assertEquals("La venta seleccionada está facturada debes cancelar primero la factura.\nFactura 5077", rechazo(dia));

        dia = nuevoDia();
        Venta t = venta("Ticket", dia, 5013, "10.00", null);
        DCancelarV d = abrir("Tickets", dia);
        JTextField tot = buscar(d, JTextField.class, "tfTot");
        enSwingYEsperar(() -> tot.setText("11.00"));
        oprimir(d, "Aplicar");
        assertTrue(cerrarMensaje().startsWith("El total a devolver no puede ser mayor a 10"));
        enSwingYEsperar(() -> tot.setText("-1.00"));
        oprimir(d, "Aplicar");
        assertEquals("El total no puede ser negativo", cerrarMensaje());
        cerrar(d);
        // The ticket created already cancelled is left out because it starts at status -1.
        for (Venta x : new Venta[]{conNota, facturado, t}) {
            assertEquals(1, leer(Venta.class, x.getVenId()).getStatus());
            assertTrue(movimientos(x).isEmpty());
            assertEquals(0, cancelaciones("Venta", x.getVenId()));
        }
    }
}
