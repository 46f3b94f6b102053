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
import jalralio.smodulos.jpa.NotaCredito;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.util.Propiedades;

/**
 * Controlador de las notas de crédito.
 */
public class NotaCreditoController extends Controlador<NotaCredito> {

    private final ArticuloController articuloController = new ArticuloController();
    private final LoteController loteController = new LoteController();

    public NotaCreditoController() {
        super(NotaCredito.class);
    }

    /**
     * Notas de crédito (de cualquier status) de un documento de la consulta.
     *
     * @param vg renglón de la consulta
     * @param relacionadas true para incluir también las notas de los documentos ligados: las de
     * las facturas que incluyen a la venta, o las de las ventas que incluye la factura
     * @return notas en orden de id
     */
    public List<NotaCredito> buscarNotasPorVentaGeneral(VentaGeneral vg, boolean relacionadas) {
        if (vg == null) {
            return new ArrayList<NotaCredito>();
        }
        StringBuilder jpql = new StringBuilder("SELECT nc FROM NotaCredito nc WHERE ");
        Object doc;
        if (vg.getVenta() != null) {
            doc = vg.getVenta();
            jpql.append("nc.venta = :doc");
            if (relacionadas) {
                jpql.append(" OR nc.factura IN (SELECT f FROM Factura f JOIN f.ventaList fv WHERE fv = :doc)")
                        .append(" OR nc.facturacbb IN (SELECT fb FROM Facturacbb fb JOIN fb.ventaList fbv WHERE fbv = :doc)")
                        .append(" OR nc.facturacfdi IN (SELECT fc FROM Facturacfdi fc JOIN fc.ventaList fcv WHERE fcv = :doc)");
            }
        } else if (vg.getFactura() != null) {
            doc = vg.getFactura();
            jpql.append("nc.factura = :doc");
            if (relacionadas) {
                jpql.append(" OR nc.venta IN (SELECT fv FROM Factura f JOIN f.ventaList fv WHERE f = :doc)");
            }
        } else if (vg.getFacturacbb() != null) {
            doc = vg.getFacturacbb();
            jpql.append("nc.facturacbb = :doc");
            if (relacionadas) {
                jpql.append(" OR nc.venta IN (SELECT fv FROM Facturacbb f JOIN f.ventaList fv WHERE f = :doc)");
            }
        } else if (vg.getFacturacfdi() != null) {
            doc = vg.getFacturacfdi();
            jpql.append("nc.facturacfdi = :doc");
            if (relacionadas) {
                jpql.append(" OR nc.venta IN (SELECT fv FROM Facturacfdi f JOIN f.ventaList fv WHERE f = :doc)");
            }
        } else {
            return new ArrayList<NotaCredito>();
        }
        jpql.append(" ORDER BY nc.ncrId");
        EntityManager em = getEntityManager();
        try {
            TypedQuery<NotaCredito> q = refrescar(em.createQuery(jpql.toString(), NotaCredito.class));
            q.setParameter("doc", doc);
            return new ArrayList<NotaCredito>(q.getResultList());
        } finally {
            em.close();
        }
    }

    /**
     * Cambia, dentro de la transacción de em, si la mercancía devuelta por la nota cuenta en el
     * inventario: con false la saca otra vez de la existencia de sus artículos (y de sus lotes),
     * con true la regresa. Si la nota ya está en ese estado no hace nada, así que se puede llamar
     * una vez por cada renglón de la venta que apunta a la nota.
     *
     * @param nc nota de crédito
     * @param devolucion true si la devolución debe contar en el inventario
     * @param em EntityManager con la transacción en curso
     */
    public void actualizarDevolucion(NotaCredito nc, boolean devolucion, EntityManager em) {
        if (nc == null || nc.getNcrId() == null) {
            return;
        }
        NotaCredito n = em.find(NotaCredito.class, nc.getNcrId());
        if (n == null || Boolean.TRUE.equals(n.getDevolucion()) == devolucion) {
            return;
        }
        for (DetalleN dn : n.getDetalleNList()) {
            if (dn.getDetallePaqNList() != null && !dn.getDetallePaqNList().isEmpty()) {
                for (DetallePaqN dpn : dn.getDetallePaqNList()) {
                    articuloController.sumarExistencia(dpn.getArticulo1(), signo(dpn.getCantidad(), devolucion), null, em);
                }
            } else {
                articuloController.sumarExistencia(dn.getArticulo() != null ? dn.getArticulo() : (dn.getDetalleV() != null ? dn.getDetalleV().getArticulo() : null),
                        signo(dn.getCantidad(), devolucion), null, em);
            }
            if (dn.getDetalleNLoteList() != null) {
                for (DetalleNLote dnl : dn.getDetalleNLoteList()) {
                    if (dnl.getLote() != null && dnl.getCantidad() != null) {
                        // updateExistenciaActual descuenta: la devolución entra con cantidad negativa
                        loteController.updateExistenciaActual(dnl.getLote().getLotId(), devolucion ? dnl.getCantidad().negate() : dnl.getCantidad(), em);
                    }
                }
            }
        }
        n.setDevolucion(devolucion);
        nc.setDevolucion(devolucion);
        HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.EDITADO, NotaCredito.class.getSimpleName(), n.getNcrId(), em);
    }

    private static BigDecimal signo(BigDecimal cantidad, boolean positivo) {
        if (cantidad == null) {
            return null;
        }
        return positivo ? cantidad : cantidad.negate();
    }

    /**
     * Lee de nuevo la nota con sus renglones y arma los datos para mostrarla.
     *
     * @param nc nota de crédito
     * @return los datos de la nota, o null si ya no existe
     */
    public NotaCreditoAuxiliar obtenerNotaCreditoAuxiliar(NotaCredito nc) {
        if (nc == null || nc.getNcrId() == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            NotaCredito n = em.find(NotaCredito.class, nc.getNcrId());
            if (n == null) {
                return null;
            }
            em.refresh(n);
            for (DetalleN dn : n.getDetalleNList()) {
                dn.getDetalleNLoteList().size();
                dn.getDetallePaqNList().size();
            }
            String documento = null;
            String folio = null;
            if (n.getFacturacfdi() != null) {
                documento = Propiedades.properties.FACTURA_CFDI.getSingular();
                folio = n.getFacturacfdi().getSerieFolio();
            } else if (n.getFacturacbb() != null) {
                documento = Propiedades.properties.FACTURA_CBB.getSingular();
                String s = n.getFacturacbb().getCodigo() != null && n.getFacturacbb().getCodigo().getSerie() != null ? n.getFacturacbb().getCodigo().getSerie() : "";
                folio = s + (s.equals("") ? "" : "-") + n.getFacturacbb().getFolio();
            } else if (n.getFactura() != null) {
                documento = Propiedades.properties.FACTURA.getSingular();
                folio = String.valueOf(n.getFactura().getFolio());
            } else if (n.getVenta() != null) {
                Venta v = n.getVenta();
                if (v.getTicket() != null) {
                    documento = Propiedades.properties.TICKET.getSingular();
                    folio = String.valueOf(v.getTicket().getFolio());
                } else if (v.getNota() != null) {
                    documento = Propiedades.properties.NOTA_VENTA.getSingular();
                    folio = String.valueOf(v.getNota().getFolio());
                } else if (v.getRemision() != null) {
                    documento = Propiedades.properties.REMISION.getSingular();
                    folio = String.valueOf(v.getRemision().getFolio());
                }
            }
            return new NotaCreditoAuxiliar(n, documento, folio);
        } finally {
            em.close();
        }
    }
}
