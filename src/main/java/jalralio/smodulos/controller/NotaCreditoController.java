/*
 * Finds the credit notes of a sale or invoice, and switches whether a note's returned goods count
 * in stock. The switch runs inside the caller's transaction. It loads the note with em, moves each
 * line's quantity into article stock through ArticuloController and into lot stock through
 * LoteController, then marks the note and writes an edit history. Another method reloads one note
 * with its line collections for display.
 */
package jalralio.smodulos.controller;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.NotaCreditoAuxiliar;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.jpa.DetalleN;
import jalralio.smodulos.jpa.DetalleNLote;
import jalralio.smodulos.jpa.DetallePaqN;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.jpa.NotaCredito;

/** Controlador de las notas de crédito. */
public class NotaCreditoController extends Controlador<NotaCredito> {

    /**
     * These are used only through methods that take the caller's EntityManager, so they need no
     * factory of their own.
     */
    private final ArticuloController articuloController = new ArticuloController();
    private final LoteController loteController = new LoteController();

    public NotaCreditoController() {
        super(NotaCredito.class);
    }

    /** Notas de crédito (de cualquier status) de un documento de la consulta. */
    public List<NotaCredito> buscarNotasPorVentaGeneral(VentaGeneral vg, boolean relacionadas) {
        if (vg == null) {
            return new ArrayList<NotaCredito>();
        }
        // The first non-null document is used, checked in the order sale, invoice, CBB invoice,
        // then CFDI.
        Object doc = vg.getVenta() != null ? vg.getVenta() : vg.getFactura() != null ? vg.getFactura()
                : vg.getFacturacbb() != null ? vg.getFacturacbb() : vg.getFacturacfdi();
        if (doc == null) {
            return new ArrayList<NotaCredito>();
        }
        // nc.venta, nc.factura, nc.facturacbb o nc.facturacfdi; relacionadas: también las de las facturas de la venta o
        // las de las ventas de la factura
        String ent = doc.getClass().getSimpleName();
        // The entity's simple name in lower case is the note's property: a Facturacfdi document
        // gives nc.facturacfdi = :doc.
        StringBuilder jpql = new StringBuilder("SELECT nc FROM NotaCredito nc WHERE nc." + ent.toLowerCase() + " = :doc");
        if (relacionadas && doc instanceof Venta) {
            String[] facturas = {"Factura", "Facturacbb", "Facturacfdi"};
            for (int i = 0; i < facturas.length; i++) {
                // Each invoice type gets its own numbered aliases; for i 0 this appends OR
                // nc.factura IN (SELECT f0 FROM Factura f0 JOIN f0.ventaList v0 WHERE v0 = :doc).
                jpql.append(String.format(" OR nc.%2$s IN (SELECT f%1$d FROM %3$s f%1$d JOIN f%1$d.ventaList v%1$d WHERE v%1$d = :doc)",
                        i, facturas[i].toLowerCase(), facturas[i]));
            }
        } else if (relacionadas) {
            jpql.append(" OR nc.venta IN (SELECT fv FROM ").append(ent).append(" f JOIN f.ventaList fv WHERE f = :doc)");
        }
        jpql.append(" ORDER BY nc.ncrId");
        EntityManager em = getEntityManager();
        try {
            TypedQuery<NotaCredito> q = refrescar(em.createQuery(jpql.toString(), NotaCredito.class));
            q.setParameter("doc", doc);
            // Copied into a new list before em is closed.
            return new ArrayList<NotaCredito>(q.getResultList());
        } finally {
            em.close();
        }
    }

    /** Cambia, dentro de la transacción de em, si la mercancía devuelta por la nota cuenta en el inventario. */
    public void actualizarDevolucion(NotaCredito nc, boolean devolucion, EntityManager em) {
        if (nc == null || nc.getNcrId() == null) {
            return;
        }
        NotaCredito n = em.find(NotaCredito.class, nc.getNcrId());
        // Returns when the note already has the requested state, so stock is not moved twice for
        // the same state; a null devolucion counts as false.
        if (n == null || Boolean.TRUE.equals(n.getDevolucion()) == devolucion) {
            return;
        }
        for (DetalleN dn : n.getDetalleNList()) {
            // A package line moves the stock of each component article; otherwise the line's own
            // article is used, or failing that the article of its sale line.
            if (dn.getDetallePaqNList() != null && !dn.getDetallePaqNList().isEmpty()) {
                for (DetallePaqN dpn : dn.getDetallePaqNList()) {
                    articuloController.sumarExistencia(dpn.getArticulo1(), signo(dpn.getCantidad(), devolucion), em);
                }
            } else {
                articuloController.sumarExistencia(dn.getArticulo() != null ? dn.getArticulo() : (dn.getDetalleV() != null ? dn.getDetalleV().getArticulo() : null),
                        signo(dn.getCantidad(), devolucion), em);
            }
            if (dn.getDetalleNLoteList() != null) {
                for (DetalleNLote dnl : dn.getDetalleNLoteList()) {
                    // Lots move in the opposite direction from articles: with devolucion true, a
                    // quantity of 2 is passed as -2. A lot at 0 then rises to 2 and, being
                    // positive, changes from status -1 to 1.
                    if (dnl.getLote() != null && dnl.getCantidad() != null) {
                        // updateExistenciaActual descuenta: la devolución entra con cantidad negativa
                        loteController.updateExistenciaActual(dnl.getLote().getLotId(), devolucion ? dnl.getCantidad().negate() : dnl.getCantidad(), em);
                    }
                }
            }
        }
        n.setDevolucion(devolucion);
        // The caller's object shows the new state as well.
        nc.setDevolucion(devolucion);
        HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.EDITADO, NotaCredito.class.getSimpleName(), n.getNcrId(), em);
    }

    /**
     * A null quantity stays null, and sumarExistencia ignores it.
     */
    private static BigDecimal signo(BigDecimal cantidad, boolean positivo) {
        if (cantidad == null) {
            return null;
        }
        return positivo ? cantidad : cantidad.negate();
    }

    /** Lee de nuevo la nota con sus renglones para mostrarla. */
    public NotaCreditoAuxiliar obtenerNotaCreditoAuxiliar(NotaCredito nc) {
        if (nc == null || nc.getNcrId() == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            NotaCredito n = em.find(NotaCredito.class, nc.getNcrId(), refrescar());
            if (n == null) {
                return null;
            }
            // Touches each line's lot and package lists while em is still open, so they are loaded
            // before the note leaves it.
            for (DetalleN dn : n.getDetalleNList()) {
                dn.getDetalleNLoteList().size();
                dn.getDetallePaqNList().size();
            }
            return new NotaCreditoAuxiliar(n);
        } finally {
            em.close();
        }
    }
}
