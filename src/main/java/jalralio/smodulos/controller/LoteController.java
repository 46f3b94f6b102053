package jalralio.smodulos.controller;

import java.math.BigDecimal;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Lote;

/** Controlador de lotes de artículos. Un lote con status -1 está agotado o inactivo. */
public class LoteController extends Controlador<Lote> {

    public LoteController() {
        super(Lote.class);
    }

    /** Lee el status guardado de un lote. */
    public int getStatusLote(Long lotId) {
        Lote l = find(lotId);
        // A missing lot or a null id reads as -1, the same as an exhausted lot.
        return l != null ? l.getStatus() : -1;
    }

    /** Guarda los cambios de un lote y registra su historial de edición (tipo 1), dentro de la transacción de em. */
    public Historial editarConHis(Lote lote, EntityManager em) {
        // merge returns the managed copy, and the history takes its id from that copy.
        Lote l = em.merge(lote);
        return HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.EDITADO, Lote.class.getSimpleName(), l.getLotId(), em);
    }

    /** Guarda un lote que entrega el reparto de lotes (DLotesArticulo), dentro de la transacción de em. */
    public Historial crearConHis(Lote lote, EntityManager em) {
        // A lot without an id is new. One with an id is edited instead.
        if (lote.getLotId() == null) {
            if (lote.getArticulo() != null) {
                lote.setArticulo(administrada(em, lote.getArticulo()));
            }
            if (lote.getExistenciaInicial() == null) {
                // A new lot with no initial stock starts with its current stock.
                lote.setExistenciaInicial(lote.getExistenciaActual());
            }
            em.persist(lote);
            // The flush assigns lotId before the history refers to it.
            em.flush();
            return HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.CREADO, Lote.class.getSimpleName(), lote.getLotId(), em);
        }
        return editarConHis(lote, em);
    }

    /** Descuenta una cantidad de la existencia actual de un lote (una cantidad negativa la regresa), dentro de la transacción de em. */
    public void updateExistenciaActual(Long lotId, BigDecimal cantidad, EntityManager em) {
        if (lotId == null || cantidad == null) {
            return;
        }
        Lote l = em.find(Lote.class, lotId);
        if (l == null) {
            // Null ids or amounts are ignored, but an unknown lot throws.
            throw new IllegalArgumentException("No existe el lote " + lotId);
        }
        BigDecimal exi = l.getExistenciaActual() != null ? l.getExistenciaActual() : BigDecimal.ZERO;
        // Stock 10 minus 4 leaves 6. Minus -4 leaves 14.
        exi = exi.subtract(cantidad);
        l.setExistenciaActual(exi);
        // Stock at zero or below marks the lot -1. Returning stock to a lot at -1 sets it back to
        // 1. Any other status is kept.
        if (exi.signum() <= 0) {
            l.setStatus(-1);
        } else if (l.getStatus() == -1) {
            l.setStatus(1);
        }
    }
}
