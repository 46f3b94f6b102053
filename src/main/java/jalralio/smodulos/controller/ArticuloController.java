package jalralio.smodulos.controller;

import java.math.BigDecimal;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.DetalleP;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.smodulos.jpa.Historial;

/** Controlador de artículos y de su existencia. */
public class ArticuloController extends Controlador<Articulo> {

    public ArticuloController() {
        super(Articulo.class);
    }

    /** Regresa al inventario lo vendido en un renglón de una venta que se cancela (his: historial de la cancelación), dentro de la transacción de em. */
    public void updateExistenciaCancelar(DetalleV dv, Historial his, EntityManager em) {
        if (dv == null) {
            return;
        }
        // A package row (with DetalleP) returns each component article; any other row returns its
        // own article.
        if (dv.getDetallePList() != null && !dv.getDetallePList().isEmpty()) {
            for (DetalleP dp : dv.getDetallePList()) {
                sumarExistencia(dp.getArticulo1(), dp.getCantidad(), em);
            }
        } else {
            sumarExistencia(dv.getArticulo(), dv.getCantidad(), em);
        }
    }

    /** Suma una cantidad a la existencia de un artículo (no servicio) dentro de la transacción de em. */
    public void sumarExistencia(Articulo a, BigDecimal cantidad, EntityManager em) {
        // Null or zero amounts change nothing.
        if (a == null || cantidad == null || cantidad.signum() == 0) {
            return;
        }
        // Works on em's copy, so the new stock is written in em's transaction.
        Articulo art = administrada(em, a);
        // Services keep no stock.
        if (Boolean.TRUE.equals(art.getServicio())) {
            return;
        }
        BigDecimal exi = art.getExistencia() != null ? art.getExistencia() : BigDecimal.ZERO;
        art.setExistencia(exi.add(cantidad));
        // A detached copy passed in is kept in step with the saved stock.
        if (art != a) {
            a.setExistencia(art.getExistencia());
        }
    }
}
