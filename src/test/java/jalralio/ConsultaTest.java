/*
 * Drives the PVentasC panel's filters by reading its private Swing fields through reflection and
 * changing them on the Swing thread. It then polls column 1 of the sales table until the folios
 * match the expected order, newest first. Each test stores its documents on a fresh day and sets
 * the date pickers to it, so earlier tests' data stays out of the table. limpiar resets the
 * controller's search, currency, article search and state before and after every test. Other tests
 * check the renderer's colours and balance line, paging by VentaController.TAM_PAGINA, and reload.
 */
package jalralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jalralio.searticulo.DSelArticulo;
import jalralio.seventasc.PVentasC;
import jalralio.smodulos.controller.VentaController;
import jalralio.smodulos.jpa.*;

/**
 * Consultar y recargar: los filtros del panel (sus combos, fechas, búsqueda y artículo)
 * acotan la tabla de documentos; la tabla pagina, se recarga y pinta cancelados y saldos.
 */
public class ConsultaTest extends Prueba {

    /** Un componente del panel, el mismo que ve el usuario. */
    @SuppressWarnings("unchecked")
    private static <T> T campo(String nombre) {
        // The unchecked cast lets each caller assign to its own type; a missing field becomes an
        // AssertionError, so the test fails with the cause.
        try {
            java.lang.reflect.Field f = PVentasC.class.getDeclaredField(nombre);
            f.setAccessible(true);
            return (T) f.get(panel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Object> columna(int c) {
        JTable t = campo("tVentas");
        List<Object> l = new ArrayList<Object>();
        // Rows are read inside a Swing task, so the model is not read while the panel is refilling
        // it.
        enSwingYEsperar(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                l.add(t.getValueAt(r, c));
            }
        });
        return l;
    }

    /** Espera a que la tabla muestre exactamente esos folios, en ese orden. */
    private static void ver(long... folios) {
        List<Object> e = new ArrayList<Object>();
        for (long f : folios) {
            // Folios are boxed as Long, so the list comparison only matches if the table column
            // also holds Long values.
            e.add(f);
        }
        try {
            // If polling times out, the check is repeated with assertEquals so the failure shows
            // the expected and actual lists.
            esperar(() -> e.equals(columna(1)));
        } catch (AssertionError x) {
            assertEquals(e, columna(1));
        }
    }

    private static void elegir(String combo, Object valor) {
        JComboBox<?> cb = campo(combo);
        enSwingYEsperar(() -> cb.setSelectedItem(valor));
    }

    private static void fechas(Date ini, Date fin) {
        JXDatePicker i = campo("dpFechaIni"), f = campo("dpFechaFin");
        enSwingYEsperar(() -> {
            i.setDate(ini);
            f.setDate(fin);
        });
    }

    /** Escribe en "Buscar:" y oprime Enter. */
    private static void buscarTexto(String texto) {
        JTextField tf = campo("tfBuscar");
        enSwingYEsperar(() -> {
            tf.setText(texto);
            // postActionEvent fires the field's action listeners, the same way pressing Enter
            // does.
            tf.postActionEvent();
        });
    }

    /**
     * Keeps the date and replaces hour, minute and second; milliseconds stay as they were in dia.
     * For example, hora(dia, 23, 59, 59) gives 23:59:59 of that day.
     */
    private static Date hora(Date dia, int h, int m, int s) {
        Calendar c = Calendar.getInstance();
        c.setTime(dia);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, s);
        return c.getTime();
    }

    /** Deja los filtros que las demás pruebas no tocan como al abrir el panel. */
    @Before
    @After
    public void limpiar() {
        // Runs both before and after each test, so one test's search text or state filter cannot
        // leak into the next, even after a failure.
        VentaController vc = panel.getVentaController();
        enSwingYEsperar(() -> {
            vc.setBusqueda("");
            vc.setMonAbr(VentaController.MONEDA_TODAS);
            vc.setBusArt(false);
            vc.setEstado("Todos");
        });
    }

    /** Documento, fechas y búsqueda puestos en los controles del panel acotan la tabla. */
    @Test
    public void losFiltrosDelPanelAcotanLaTabla() {
        // Stores one document of each kind, folios 11 to 17, and checks that cbDoc shows only the
        // matching kind. It then checks the search box by series, code and folio, client name, a
        // text with no match, and an empty text that brings the full list back.
        Date dia = nuevoDia();
        Cliente z = new Cliente();
        z.setNombre("Ferretería Zamora");
        z.setStatus(1);
        guardar(z);
        venta("Ticket", dia, 11, "10", null);
        venta("Ticket", dia, 12, "20", v -> v.getTicket().setCliente(z));
        venta("Nota", dia, 13, "30", null);
        venta("Remision", dia, 14, "40", null);
        factura(new Factura(), dia, 15, "50", null);
        factura(new Facturacbb(), dia, 16, "50", f -> f.setCodigo(codigo("CB")));
        factura(new Facturacfdi(), dia, 17, "50", f -> f.setSerie("FE"));
        elegir("cbEst", "Todos");
        fechas(dia, dia);
        String[] docs = {"Tickets", "Notas de Venta", "Remisiones", "Facturas", "Facturas CBB", "Facturas CFDI"};
        for (int i = 0; i < docs.length; i++) {
            elegir("cbDoc", docs[i]);
            // Tickets is index 0 and shows two folios; after that, index i shows folio 12 + i, for
            // example Facturas at index 3 shows 15.
            if (i == 0) {
                ver(12, 11);
            } else {
                ver(12 + i);
            }
        }
        // Column 2 holds the CFDI invoice's series, and the lowercase search "fe" still finds it.
        assertEquals("FE", columna(2).get(0));
        buscarTexto("fe");
        ver(17);
        elegir("cbDoc", "Facturas CBB");
        buscarTexto("CB-16");
        ver(16);
        elegir("cbDoc", "Tickets");
        buscarTexto("12");
        ver(12);
        buscarTexto("zamora");
        ver(12);
        assertEquals("Ferretería Zamora", columna(5).get(0));
        buscarTexto("no existe");
        ver();
        buscarTexto("");
        ver(12, 11);
    }

    /** Fechas: los dos días cuentan completos, de las 0:00 del primero a las 23:59:59 del último. */
    @Test
    public void lasFechasIncluyenAmbosDias() {
        // The sales sit one second before and exactly at each edge of the range. With dates from
        // dia to dia + 1, folio 42 at 0:00:00 and folio 43 at 23:59:59 are included. Folio 41 from
        // the day before and folio 44 at 0:00 of dia + 2 are left out.
        nuevoDia();
        Date dia = nuevoDia();
        nuevoDia();
        venta("Ticket", hora(mas(dia, -1), 23, 59, 59), 41, "10", null);
        venta("Ticket", hora(dia, 0, 0, 0), 42, "10", null);
        venta("Ticket", hora(mas(dia, 1), 23, 59, 59), 43, "10", null);
        venta("Ticket", hora(mas(dia, 2), 0, 0, 0), 44, "10", null);
        elegir("cbDoc", "Tickets");
        elegir("cbEst", "Todos");
        fechas(dia, mas(dia, 1));
        ver(43, 42);
        fechas(mas(dia, -1), mas(dia, -1));
        ver(41);
    }

    /**
     * Estado: Todos, Vigente (no cancelado), Cancelado y Pago Pendiente (crédito con saldo); el
     * renderer pinta de rojo el cancelado y pone el saldo bajo el total del pendiente.
     */
    @Test
    public void elEstadoFiltraYSePinta() {
        // Folio 23 owes 70 of 100 and folio 24 is fully paid. Folio 22 is cancelled.
        Date dia = nuevoDia();
        venta("Ticket", dia, 21, "10", null);
        venta("Ticket", dia, 22, "10", v -> v.setStatus(-1));
        Venta pend = venta("Ticket", dia, 23, "100", null);
        Venta pagada = venta("Ticket", dia, 24, "50", null);
        credito(pend, "100", "30");
        credito(pagada, "50", "50");
        elegir("cbDoc", "Tickets");
        fechas(dia, dia);
        elegir("cbEst", "Todos");
        ver(24, 23, 22, 21);
        // Column 7 in folio order 24, 23, 22, 21 reads V, P, C, V, so a fully paid credit counts
        // as current.
        assertEquals(java.util.Arrays.asList("V", "P", "C", "V"), columna(7));
        JTable t = campo("tVentas");
        enSwingYEsperar(() -> {
            // Row 2 is folio 22, the cancelled one, drawn in red; row 0 is folio 24, drawn in
            // black.
            Component c = t.prepareRenderer(t.getCellRenderer(2, 1), 2, 1);
            assertEquals(Color.RED, c.getForeground());
            c = t.prepareRenderer(t.getCellRenderer(0, 1), 0, 1);
            assertEquals(Color.BLACK, c.getForeground());
            // Row 1 is folio 23, whose total cell shows 100.00 and then the balance 100 − 30 =
            // 70.00 in red. Fully paid row 0 has no second line.
            String total = ((JLabel) t.prepareRenderer(t.getCellRenderer(1, 10), 1, 10)).getText();
            assertTrue(total, total.contains("100.00<br><font color=\"red\">70.00</font>"));
            total = ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 10), 0, 10)).getText();
            assertFalse(total, total.contains("<br>"));
        });
        elegir("cbEst", "Vigente");
        ver(24, 23, 21);
        elegir("cbEst", "Cancelado");
        ver(22);
        elegir("cbEst", "Pago Pendiente");
        ver(23);
    }

    /** Moneda: "Todas" no restringe; una moneda del combo deja sólo sus documentos. */
    @Test
    public void laMonedaFiltra() {
        Date dia = nuevoDia();
        Moneda usd = new Moneda(null, "USD", "Dólar", new BigDecimal("20"), "$", "EUA", false, 1);
        guardar(usd);
        venta("Ticket", dia, 31, "10", null);
        // Folio 32 totals 200 pesos as 10 dollars at a rate of 20, because 10 × 20 = 200.
        venta("Ticket", dia, 32, "200", v -> {
            v.setMoneda(usd);
            v.setMonTotal(BigDecimal.TEN);
            v.setMonTipoCambio(new BigDecimal("20"));
        });
        // Re-initialises the panel with the factory after the currency is saved; cbMon then offers
        // the new currency for selection.
        enSwingYEsperar(() -> panel.initEntityManagerFactory(emf));
        fechas(dia, dia);
        ver(32, 31);
        elegir("cbMon", usd);
        ver(32);
        assertEquals("USD", panel.getVentaController().getMonAbr());
        // With a currency chosen, column 10 shows the sale's currency total of 10, not the 200
        // pesos.
        assertEquals(0, BigDecimal.TEN.compareTo((BigDecimal) columna(10).get(0)));
        elegir("cbMon", leer(Moneda.class, 1));
        ver(31);
        JComboBox<?> cb = campo("cbMon");
        // Index 0 brings back both folios, as the "Todas" rule above requires.
        enSwingYEsperar(() -> cb.setSelectedIndex(0));
        ver(32, 31);
    }

    /** Artículo: con "Buscar Artículo" marcado y un artículo elegido en DSelArticulo. */
    @Test
    public void elArticuloFiltra() {
        // The article filter is tested through the real selection dialog. The article is taken
        // from sale 52's first line, and the filter must keep 52 out of two sales. The selected
        // line's description must appear in tfArticulo, and unchecking the box restores both
        // folios.
        Date dia = nuevoDia();
        venta("Ticket", dia, 51, "10", null);
        Venta v = venta("Ticket", dia, 52, "10", null);
        String clave = v.getDetalleVList().get(0).getArticulo().getClave();
        elegir("cbDoc", "Tickets");
        elegir("cbEst", "Todos");
        fechas(dia, dia);
        ver(52, 51);
        JCheckBox chb = campo("chbArt");
        enSwingYEsperar(chb::doClick);
        JTextField tfArt = campo("tfArticulo");
        // Posted without waiting for it to finish; the dialog it opens is then found with ventana.
        enSwing(tfArt::postActionEvent);
        DSelArticulo d = ventana(DSelArticulo.class);
        JTextField tf = buscar(d, JTextField.class, "tfBuscar");
        enSwingYEsperar(() -> tf.setText(clave));
        JTable ta = buscar(d, JTable.class, "tArticulos");
        esperar(() -> ta.getRowCount() == 1 && clave.equals(ta.getValueAt(0, 0)));
        oprimir(d, "Seleccionar");
        esperar(() -> !d.isShowing());
        ver(52);
        esperar(() -> v.getDetalleVList().get(0).getDescripcion().equals(tfArt.getText()));
        enSwingYEsperar(chb::doClick);
        ver(52, 51);
    }

    /** Paginado: más documentos que una página; ">" y "<" de la barra, y recargar vuelve a la primera. */
    @Test
    public void laTablaPagina() {
        // Stores TAM_PAGINA + 1 tickets a minute apart at 10:01, 10:02 and so on, with folios 101
        // to 100 + n. Page 1 holds the newest TAM_PAGINA folios starting at 100 + n, and page 2
        // holds only 101. "recargar" returns from page 2 to page 1.
        Date dia = nuevoDia();
        int n = VentaController.TAM_PAGINA + 1;
        for (int i = 1; i <= n; i++) {
            venta("Ticket", hora(dia, 10, i, 0), 100 + i, "10", null);
        }
        elegir("cbDoc", "Tickets");
        elegir("cbEst", "Todos");
        fechas(dia, dia);
        JLabel pag = buscar(panel, JLabel.class, "lPagina");
        esperar(() -> columna(1).size() == n - 1);
        assertEquals((long) 100 + n, columna(1).get(0));
        esperar(() -> "Página 1 de 2".equals(pag.getText()));
        oprimir(panel, ">");
        ver(101);
        esperar(() -> "Página 2 de 2".equals(pag.getText()));
        oprimir(panel, "<");
        esperar(() -> columna(1).size() == n - 1 && "Página 1 de 2".equals(pag.getText()));
        oprimir(panel, ">");
        ver(101);
        accion("recargar");
        esperar(() -> columna(1).size() == n - 1 && "Página 1 de 2".equals(pag.getText()));
    }

    /** Un documento guardado después de listar aparece al oprimir "recargar". */
    @Test
    public void recargarMuestraLoNuevo() {
        Date dia = nuevoDia();
        venta("Ticket", dia, 61, "10", null);
        elegir("cbDoc", "Tickets");
        elegir("cbEst", "Todos");
        fechas(dia, dia);
        ver(61);
        venta("Ticket", dia, 62, "10", null);
        // The table still holds one row right after the save, which shows it does not refresh
        // without "recargar".
        assertEquals(1, columna(1).size());
        accion("recargar");
        ver(62, 61);
    }
}
