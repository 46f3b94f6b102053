/*
 * Shows how a credit note's amount was returned. It queries the cash movements linked to the note,
 * groups them by payment type through DDetallePagos.sumar, and lists them through
 * DDetallePagos.mostrar, which also puts their sum in "Total devuelto". The note's own total is
 * shown beside that sum, and a message appears when no movement exists.
 */
package jalralio.seventasc;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JLabel;

import jalralio.selote.DTabla;
import jalralio.smodulos.NotaCreditoAuxiliar;
import jalralio.smodulos.jpa.Movimiento;
import jalralio.smodulos.jpa.NotaCredito;
import jalralio.sutil.renderer.DecimalCellRenderer;

/**
 * Cómo se devolvió el importe de una nota de crédito: sus movimientos de caja sumados por tipo de
 * pago, y el total devuelto frente al total de la nota.
 */
public class DDetallePagosNC extends DTabla {

    private final EntityManagerFactory emf;
    private final JLabel lNota = dato(pDatos, "Nota de Crédito:", "lNota"), lMensaje = dato(pPie, "", "lMensaje"),
            lTotal = dato(pPie, "Total de la nota:", "lTotal"), lPagado = dato(pPie, "Total devuelto:", "lPagado");

    public DDetallePagosNC(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal, "Forma de Pago - Nota de Crédito", "tPagos", "Forma de Pago=${key}", "Importe=${value}");
        this.emf = emf;
        anchos(200, 130);
        render(1, new DecimalCellRenderer(2));
    }

    public void abrir(NotaCreditoAuxiliar nca) {
        NotaCredito n = nca.getNotaCredito();
        Map<String, BigDecimal> m = new LinkedHashMap<String, BigDecimal>();
        EntityManager em = emf.createEntityManager();
        try {
            // Ordering by movId fixes the row order, because the map keeps each payment type where
            // it first appears.
            for (Movimiento mo : em.createQuery("SELECT m FROM Movimiento m WHERE m.notaCredito = :nota ORDER BY m.movId", Movimiento.class)
                    .setParameter("nota", n).getResultList()) {
                DDetallePagos.sumar(m, mo.getTipoPago(), mo.getTotal());
            }
        } finally {
            em.close();
        }
        // Uses folio when present and falls back to getFolioNC otherwise.
        lNota.setText(String.valueOf(n.getFolio() != null ? n.getFolio() : n.getFolioNC()));
        lTotal.setText(dinero(n.getTotal()));
        // The message is cleared whenever movements exist, so a reopened dialog does not keep the
        // text from an earlier note.
        lMensaje.setText(m.isEmpty() ? "La nota de crédito no tiene pagos registrados" : "");
        ver(DDetallePagos.mostrar(m, lPagado), -1);
    }
}
