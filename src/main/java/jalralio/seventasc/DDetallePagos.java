/*
 * Shows how a sales document was paid, as a table of payment type and amount. abrir picks the
 * sales behind the document: the one sale of a ticket, note or remission, or the sale list of one
 * of the three invoice kinds. It reloads each sale through a fresh EntityManager and adds up
 * amounts by payment type name, plus credit and change. The static helpers sumar and mostrar also
 * build the same table for DDetallePagosNC from its cash movements.
 */
package jalralio.seventasc;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JLabel;

import jalralio.selote.DTabla;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.jpa.CreditoCliente;
import jalralio.smodulos.jpa.TipoPago;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.jpa.VentaTipoPago;
import jalralio.sutil.renderer.DecimalCellRenderer;

/**
 * Cómo se pagó un documento: el importe por tipo de pago de sus ventas, lo que quedó a crédito,
 * el total pagado y el cambio.
 */
public class DDetallePagos extends DTabla {

    private final EntityManagerFactory emf;
    private final JLabel lDocumento = dato(pDatos, "Documento:", "lDocumento"), lTotal = dato(pPie, "Total del documento:", "lTotal"),
            lPagado = dato(pPie, "Total pagado:", "lPagado"), lCambio = dato(pPie, "Cambio:", "lCambio");

    public DDetallePagos(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
        // The ${key} and ${value} columns read Map.Entry rows, which is what mostrar builds.
        super(parent, modal, "Forma de Pago", "tPagos", "Forma de Pago=${key}", "Importe=${value}");
        this.emf = emf;
        anchos(200, 130);
        // Column 1, the amount, is shown with two decimals.
        render(1, new DecimalCellRenderer(2));
    }

    public void abrir(VentaGeneral vg) {
        // A sale takes precedence over any invoice, and the invoice kinds are checked in this
        // order. With none of the four set, the list is empty and the table shows only totals.
        List<Venta> ventas = vg.getVenta() != null ? Collections.singletonList(vg.getVenta()) : vg.getFactura() != null ? vg.getFactura().getVentaList()
                : vg.getFacturacbb() != null ? vg.getFacturacbb().getVentaList() : vg.getFacturacfdi() != null ? vg.getFacturacfdi().getVentaList()
                : Collections.<Venta>emptyList();
        Map<String, BigDecimal> m = new LinkedHashMap<String, BigDecimal>();
        BigDecimal credito = BigDecimal.ZERO, cambio = BigDecimal.ZERO;
        EntityManager em = emf.createEntityManager();
        try {
            for (Venta venta : ventas) {
                // Los pagos como están guardados.
                Venta v = em.find(Venta.class, venta.getVenId());
                // Same-named payment types from several sales of one invoice fold into one row.
                // For example, two sales paying 100 and 50 in cash give a single cash row of 150.
                for (VentaTipoPago p : v.getVentaTipoPagoList()) {
                    sumar(m, p.getTipoPago(), p.getTotal());
                }
                for (CreditoCliente c : v.getCreditoClienteList()) {
                    credito = credito.add(c.getTotal());
                }
                // A sale with null change leaves the running change as it is.
                cambio = v.getCambio() == null ? cambio : cambio.add(v.getCambio());
            }
        } finally {
            em.close();
        }
        lDocumento.setText(vg.getDocumento() + " " + vg.getSerie() + vg.getFolio());
        lTotal.setText(dinero(vg.getTotal()));
        lCambio.setText(dinero(cambio));
        // lPagado sums only the payment-type rows; the credit row is added afterwards and stays
        // out of it. For example, a total of 500 with 300 cash and 200 on credit shows "Total
        // pagado" 300 and a "Crédito" row of 200.
        List<Object> filas = mostrar(m, lPagado);
        // The credit row appears only when some credit exists.
        if (credito.signum() != 0) {
            filas.add(new AbstractMap.SimpleEntry<String, BigDecimal>("Crédito", credito));
        }
        ver(filas, -1);
    }

    static void sumar(Map<String, BigDecimal> m, TipoPago tp, BigDecimal importe) {
        // A null payment type groups under "-" and a null amount counts as zero, so merge never
        // receives a null value.
        m.merge(tp != null ? tp.getNombre() : "-", importe != null ? importe : BigDecimal.ZERO, BigDecimal::add);
    }

    /** Pone la suma del mapa en la etiqueta y regresa sus renglones (tipo de pago, importe). */
    static List<Object> mostrar(Map<String, BigDecimal> m, JLabel suma) {
        List<Object> filas = new ArrayList<Object>();
        BigDecimal s = BigDecimal.ZERO;
        // Rows are copied in map order, which is first-seen order of each payment type, while
        // their amounts are summed.
        for (Map.Entry<String, BigDecimal> e : m.entrySet()) {
            filas.add(new AbstractMap.SimpleEntry<String, BigDecimal>(e));
            s = s.add(e.getValue());
        }
        suma.setText(dinero(s));
        return filas;
    }
}
