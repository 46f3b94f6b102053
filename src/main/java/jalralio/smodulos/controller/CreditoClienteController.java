package jalralio.smodulos.controller;

import java.math.BigDecimal;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.AbonoCliente;
import jalralio.smodulos.jpa.CreditoCliente;
import jalralio.smodulos.jpa.Venta;

/** Controlador de los créditos de clientes y sus abonos. */
public class CreditoClienteController extends Controlador<CreditoCliente> {

    public CreditoClienteController() {
        super(CreditoCliente.class);
    }

    /** Suma lo abonado a un crédito (abonos no cancelados), leído de la base de datos. */
    public BigDecimal obtenerAbonos(CreditoCliente cc) {
        if (cc == null || cc.getCrcId() == null) {
            return BigDecimal.ZERO;
        }
        EntityManager em = getEntityManager();
        try {
            // Cancelled payments (status -1) are left out. SUM over no rows yields null, hence the
            // zero fallback.
            BigDecimal s = em.createQuery("SELECT SUM(a.total) FROM AbonoCliente a WHERE a.creditoCliente.crcId = :crcId AND a.status <> -1", BigDecimal.class)
                    .setParameter("crcId", cc.getCrcId())
                    .getSingleResult();
            return s != null ? s : BigDecimal.ZERO;
        } finally {
            em.close();
        }
    }

    /** Elimina un crédito y sus abonos dentro de la transacción de em, y deja constancia en el historial (tipo 2, CreditoCliente). */
    public void eliminarCredito(CreditoCliente cc, EntityManager em) {
        if (cc == null || cc.getCrcId() == null) {
            return;
        }
        // The credit is loaded in em so its removal belongs to em's transaction.
        CreditoCliente c = em.find(CreditoCliente.class, cc.getCrcId());
        if (c == null) {
            return;
        }
        for (AbonoCliente a : c.getAbonoClienteList()) {
            em.remove(a);
        }
        // The removed objects are dropped from the collections that still hold them, including the
        // sale's list.
        c.getAbonoClienteList().clear();
        Venta v = c.getVenta();
        if (v != null) {
            v.getCreditoClienteList().remove(c);
        }
        em.remove(c);
        // The deletes reach the database before the history row is written.
        em.flush();
        // The id is taken from cc because c has just been removed.
        HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.CANCELADO, CreditoCliente.class.getSimpleName(), cc.getCrcId(), em);
    }
}
