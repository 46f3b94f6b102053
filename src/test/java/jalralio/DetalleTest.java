/*
 * Opens the sale detail DDetalleV through the panel's "mostrar" action on the day's only ticket
 * and checks what it shows. That covers the P, C, A and L marks and the windows each opens, the
 * payments and credit note dialogs, and the hidden rounding rows. It also covers the currency
 * display, review of a pending service transaction and the cancellation data taken from Historial.
 * Data is built in venta callbacks; cached entities are evicted where related rows were saved
 * separately, so the dialog reads them fresh. cerrarDialogos disposes any dialog still open after
 * each test.
 */
package jalralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import jalralio.searticulo.DMosPaquete;
import jalralio.selote.DDetallePaqV;
import jalralio.selote.DLotesVenta;
import jalralio.seventasc.*;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.*;

/**
 * Mostrar y nota de crédito: el detalle de la venta abierto desde el panel, lo que abre cada marca de
 * sus renglones, y las reglas del detalle (renglones AJXRED1, moneda, recargas/pagos de servicio, cancelación).
 */
public class DetalleTest extends Prueba {

    /** Un ticket con un renglón de paquete, uno con características, uno aduanero y uno con lotes. */
    @Test
    public void mostrarAbreElDetalleYCadaMarca() {
        // Builds a ticket whose first line becomes a package of 2 COMP1 and adds lines with
        // characteristics, customs data and a lot of 3 from L-77. The total is 150.00, paid 100.00
        // in cash and 50.00 with payment type 6.
        Date dia = nuevoDia();
        Articulo comp = articulo("COMP1", "Tornillo del paquete");
        Lote lote = new Lote();
        lote.setNumero("L-77");
        guardar(lote);
        Venta v = venta("Ticket", dia, 301, "100.00", x -> {
            DetalleV paq = x.getDetalleVList().get(0);
            DetalleP dp = new DetalleP();
            dp.setDetalleV(paq);
            dp.setArticulo1(comp);
            dp.setCantidad(new BigDecimal("2"));
            paq.getDetallePList().add(dp);
            renglon(x, "CAR1", "Playera", "20.00").setCaracteristicas("Talla M, color rojo");
            DetalleV adu = renglon(x, "ADU1", "Motor importado", "20.00");
            adu.setNumeroDocAduanero("16 47 3807 6001234");
            adu.setNombreAduana("Nuevo Laredo");
            adu.setFechaDocAduanero(dia);
            DetalleV lot = renglon(x, "LOT1", "Jarabe", "10.00");
            DetalleVLote dl = new DetalleVLote();
            dl.setDetalleV(lot);
            dl.setLote(lote);
            dl.setCantidad(new BigDecimal("3"));
            lot.getDetalleVLoteList().add(dl);
            x.setTotal(new BigDecimal("150.00"));
            x.setMonTotal(x.getTotal());
            x.getVentaTipoPagoList().get(0).setTotal(new BigDecimal("100.00"));
            x.getVentaTipoPagoList().add(pago(x, 6, "50.00"));
        });
        // Records a creation history row so the dialog has a date and user to show.
        historial(v, HistorialAuxiliar.CREADO, dia);
        DDetalleV d = abrir(dia);
        JTable t = buscar(d, JTable.class, null);
        assertEquals(4, t.getRowCount());
        muestra(d, "Artículo 301", "Playera", "Jarabe", "$150.00 MXN", fecha(dia), "admin", "No hay RPS");
        String[] marcas = {"P", "C", "A", "L"}, filas = {"Artículo 301", "Playera", "Motor importado", "Jarabe"};
        // Each row must carry only its own mark: on the diagonal r == m the cell is non-empty, and
        // every other cell must be the empty string.
        for (int r = 0; r < 4; r++) {
            for (int m = 0; m < 4; m++) {
                Object c = t.getValueAt(fila(t, filas[r]), t.getColumnModel().getColumnIndex(marcas[m]));
                assertEquals(filas[r] + " " + marcas[m], r == m, !"".equals(c));
            }
        }
        cerrar(muestra(clic(t, filas[0], "P", DDetallePaqV.class), "COMP1", "Tornillo del paquete", "2"));
        cerrar(muestra(clic(t, filas[1], "C", DMosCarac.class), "Playera", "Talla M, color rojo"));
        cerrar(muestra(clic(t, filas[2], "A", DMosInformacionAduanera.class), "16 47 3807 6001234", "Nuevo Laredo"));
        cerrar(muestra(clic(t, filas[3], "L", DLotesVenta.class), "Jarabe", "L-77", "3"));
        // The F shortcut key opens DDetallePagos, which must list both payments.
        atajo(d, KeyEvent.VK_F);
        cerrar(muestra(ventana(DDetallePagos.class), "Efectivo", "100.00", "Tarjeta", "50.00"));
        cerrar(d);
    }

    /** La descripción de un renglón acreditado abre la nota de crédito, con sus renglones y sus pagos. */
    @Test
    public void notaDeCreditoSeAbreDesdeLaDescripcion() {
        // Credit note 9001 for 80.00 points to the ticket's first line, a package of 4 batteries.
        // Its own line returns the toy with a matching package, and one movement of 80.00 uses
        // payment type 4, shown as "Transferencia".
        Date dia = nuevoDia();
        Articulo comp = articulo("PILA1", "Pila del juguete");
        Articulo jug = articulo("JUG1", "Juguete devuelto");
        NotaCredito nc = new NotaCredito();
        nc.setFolio(9001L);
        nc.setFecha(dia);
        nc.setNombreC("Cliente de la devolución");
        nc.setTotal(new BigDecimal("80.00"));
        nc.setDecimales(2);
        nc.setStatus(1);
        nc.setMoneda1(leer(Moneda.class, 1));
        guardar(nc);
        // El renglón vendido (un paquete) queda acreditado por la nota; el renglón de la nota lo señala.
        Venta v = venta("Ticket", dia, 302, "80.00", x -> {
            DetalleV dv = x.getDetalleVList().get(0);
            dv.setNotaCredito(nc);
            DetalleP dp = new DetalleP();
            dp.setDetalleV(dv);
            dp.setArticulo1(comp);
            dp.setCantidad(new BigDecimal("4"));
            dv.getDetallePList().add(dp);
        });
        DetalleN dn = new DetalleN();
        dn.setNotaCredito(nc);
        dn.setDetalleV(v.getDetalleVList().get(0));
        dn.setArticulo(jug);
        dn.setCantidad(BigDecimal.ONE);
        dn.setClave("JUG1");
        dn.setDescripcion("Juguete devuelto");
        dn.setPrecio(new BigDecimal("80.00"));
        DetallePaqN dp = new DetallePaqN();
        dp.setDetalleN(dn);
        dp.setArticulo1(comp);
        dp.setCantidad(new BigDecimal("4"));
        dn.getDetallePaqNList().add(dp);
        Movimiento m = new Movimiento();
        m.setTotal(new BigDecimal("80.00"));
        m.setTipoPago(leer(TipoPago.class, 4L));
        m.setNotaCredito(nc);
        guardar(dn, m);
        // Guardados aparte: la lista de renglones de la nota en la caché no los tiene.
        emf.getCache().evict(NotaCredito.class, nc.getNcrId());
        DDetalleV d = abrir(dia);
        // Clicking the credited row's description opens DDetalleNC. Its P mark opens DMosPaquete
        // and its payments button opens DDetallePagosNC.
        DDetalleNC n = clic(buscar(d, JTable.class, null), "Artículo 302", "Descripción", DDetalleNC.class);
        muestra(n, "9001", "Cliente de la devolución", "Juguete devuelto");
        cerrar(muestra(clic(buscar(n, JTable.class, null), "Juguete", "P", DMosPaquete.class), "Juguete devuelto", "Pila del juguete", "4"));
        oprimir(n, "F. Pago (Ctrl+F)");
        cerrar(muestra(ventana(DDetallePagosNC.class), "Transferencia", "80.00"));
        cerrar(n);
        cerrar(d);
    }

    /** Los renglones de ajuste por redondeo (clave AJXRED1) no se muestran. */
    @Test
    public void renglonesAJXRED1NoSeMuestran() {
        Date dia = nuevoDia();
        // Adds a 0.01 AJXRED1 line; the table must keep one row, and no text in the dialog may
        // contain "redondeo".
        venta("Ticket", dia, 303, "10.00", x -> renglon(x, "AJXRED1", "Ajuste por redondeo", "0.01"));
        DDetalleV d = abrir(dia);
        muestra(d, "Artículo 303");
        assertEquals(1, buscar(d, JTable.class, null).getRowCount());
        assertFalse(texto(d).contains("redondeo"));
        cerrar(d);
    }

    /** Venta en dólares: tipo de cambio, precios y total en USD; venta en pesos: sin tipo de cambio. */
    @Test
    public void laMonedaDecidePreciosYTotal() {
        // The dollar sale is 20.00 USD at a rate of 20, so 20 × 20 = 400 pesos. The dialog shows
        // the currency total, the rate with four decimals, the peso total and a unit price of
        // 20.00. The peso sale shows 116.00, and the rate label stays hidden.
        Moneda usd = new Moneda(null, "USD", "Dólar", new BigDecimal("20"), "US$", "EUA", false, 1);
        guardar(usd);
        Date dia = nuevoDia();
        venta("Ticket", dia, 304, "400.00", x -> {
            x.setMoneda(usd);
            x.setMonTipoCambio(new BigDecimal("20"));
            x.setMonTotal(new BigDecimal("20.00"));
        });
        DDetalleV d = abrir(dia);
        muestra(d, "US$20.00 USD", "20.0000", "$400.00");
        assertTrue(buscar(d, JLabel.class, "lTipCam").isShowing());
        assertEquals(new BigDecimal("20.00"), precio(d));
        cerrar(d);
        dia = nuevoDia();
        venta("Ticket", dia, 305, "116.00", null);
        d = abrir(dia);
        muestra(d, "$116.00 MXN");
        assertFalse(buscar(d, JLabel.class, "lTipCam").isShowing());
        assertEquals(new BigDecimal("116.00"), precio(d));
        cerrar(d);
    }

    /** Una recarga pendiente dice "Pendiente por Revisar"; Revisar guarda la respuesta del proveedor. */
    @Test
    public void recargaPendienteSeRevisa() {
        // Sets up a top-up service whose first reference is labelled "Teléfono", and a transaction
        // with no response yet, so the dialog shows it as pending. "Revisar" must store response
        // code "000" and write the phone reference into the line's characteristics.
        Rpm rpm = new Rpm();
        rpm.setUrl("https://proveedor.example/ws");
        rpm.setTimeout(30);
        ServicioRpm srv = new ServicioRpm();
        srv.setReference1("Teléfono");
        srv.setRpm(rpm);
        Date dia = nuevoDia();
        TransaccionRpm tr = new TransaccionRpm();
        tr.setFecha(dia);
        tr.setReference1("5512345678");
        tr.setReference2("");
        tr.setReference3("");
        Articulo a = new Articulo();
        a.setClave("RPS1");
        a.setDescripcion("Recarga de 100");
        a.setServicioRpm(srv);
        guardar(rpm, srv, tr, a);
        Venta v = venta("Ticket", dia, 306, "100.00", x -> {
            x.getDetalleVList().get(0).setArticulo(a);
            x.getDetalleVList().get(0).setTransaccionRpm(tr);
        });
        // La venta se guardó sin pasar por el punto de venta: la lista inversa de la transacción se lee de nuevo.
        emf.getCache().evict(TransaccionRpm.class, tr.getTrrId());
        DDetalleV d = abrir(dia);
        muestra(d, "Pendiente por Revisar");
        JButton b = buscar(d, JButton.class, "bRevisar");
        enSwing(b::doClick);
        muestra(d, "Transacción exitosa");
        assertEquals("000", leer(TransaccionRpm.class, tr.getTrrId()).getResponseCode());
        String car = leer(DetalleV.class, v.getDetalleVList().get(0).getDveId()).getCaracteristicas();
        assertTrue(car, car.contains("Teléfono: 5512345678"));
        cerrar(d);
    }

    /** Una venta cancelada muestra quién y cuándo la canceló. */
    @Test
    public void ventaCanceladaMuestraLaCancelacion() {
        // A cancelled ticket with a cancellation history a day later must show that date in
        // dd/MM/yyyy HH:mm form and the user.
        Date dia = nuevoDia();
        Venta v = venta("Ticket", dia, 307, "10.00", x -> x.setStatus(-1));
        historial(v, HistorialAuxiliar.CANCELADO, mas(dia, 1));
        DDetalleV d = abrir(dia);
        muestra(d, fecha(mas(dia, 1)), "admin");
        cerrar(d);
    }

    @After
    public void cerrarDialogos() {
        // Runs on the Swing thread and disposes every visible JDialog, so a failed test does not
        // leave a window that later window lookups could find.
        enSwingYEsperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }

    /** Lista el ticket del día, lo selecciona y lo abre con la acción mostrar. */
    private static DDetalleV abrir(Date dia) {
        return abrir("Tickets", dia, "mostrar", DDetalleV.class);
    }

    private static void historial(Venta v, int tipo, Date fecha) {
        Historial h = new Historial();
        h.setTipo(tipo);
        h.setTabla("Venta");
        h.setRegistro(v.getVenId());
        h.setFecha(fecha);
        // User id 1 is the one the dialogs are expected to show as "admin".
        h.setUsuario(leer(Usuario.class, 1L));
        guardar(h);
    }

    private static String fecha(Date d) {
        // Uses the same pattern the dialog is expected to display, so muestra can match the exact
        // text.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(d);
    }

    private static BigDecimal precio(DDetalleV d) {
        JTable t = buscar(d, JTable.class, null);
        // Finds the price column by its "Precio" header, so the check does not depend on column
        // order.
        return (BigDecimal) t.getValueAt(0, t.getColumnModel().getColumnIndex("Precio"));
    }
}
