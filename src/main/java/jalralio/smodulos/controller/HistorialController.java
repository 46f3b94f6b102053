package jalralio.smodulos.controller;

import java.util.Date;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.jpa.Historial;

/** Controlador del historial: quién creó (tipo 0), editó (tipo 1) o canceló (tipo 2) cada registro y cuándo. */
public class HistorialController extends Controlador<Historial> {

    public HistorialController() {
        super(Historial.class);
    }

    /** Busca el historial más reciente de un tipo para un registro. */
    public Historial getHistorial(String tabla, Long registro, int tipo) {
        // A null table or record returns null without querying.
        if (tabla == null || registro == null) {
            return null;
        }
        // Newest first. Entries with the same date are ordered by the highest hisId, so the last
        // one saved wins.
        return primero("SELECT h FROM Historial h WHERE h.tabla = :tabla AND h.registro = :registro AND h.tipo = :tipo ORDER BY h.fecha DESC, h.hisId DESC",
                Historial.class, "tabla", tabla, "registro", registro, "tipo", tipo);
    }

    /** Historial del documento de un renglón de la consulta (venta, factura, factura CBB o CFDI). */
    public Historial getHistorialVenta(VentaGeneral vg, int tipo) {
        if (vg == null) {
            return null;
        }
        return getHistorial(vg.getTabla(), vg.getId(), tipo);
    }

    /** Guarda un historial del usuario en sesión dentro de la transacción de em. */
    public Historial createHistorial(int tipo, String tabla, Long registro, EntityManager em) {
        Historial h = new Historial();
        h.setTipo(tipo);
        h.setTabla(tabla);
        h.setRegistro(registro);
        // Uses the local clock, not the database server's.
        h.setFecha(new Date());
        // The user is attached to em. A null user stays null.
        h.setUsuario(administrada(em, HistorialAuxiliar.getUsuario()));
        em.persist(h);
        // The row is flushed at once, so it and its generated id exist before the caller goes on
        // in the same transaction.
        em.flush();
        return h;
    }

    /** Igual que #createHistorial(int, String, Long, EntityManager), para quien no necesita el historial guardado. */
    public void create(int tipo, String tabla, Long registro, EntityManager em) {
        createHistorial(tipo, tabla, registro, em);
    }
}
