package jalralio.smodulos.controller;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.MovimientoMon;

/** Controlador de los movimientos del monedero electrónico. */
public class MovimientoMonController extends Controlador<MovimientoMon> {

    public MovimientoMonController() {
        super(MovimientoMon.class);
    }

    /** Guarda un movimiento nuevo del monedero y registra su historial de creación (tipo 0), dentro de la transacción de em. */
    public Historial crearConHis(MovimientoMon mm, EntityManager em) {
        // The sale and wallet are attached to em before the movement that refers to them is
        // persisted.
        mm.setVenta(administrada(em, mm.getVenta()));
        mm.setMonedero(administrada(em, mm.getMonedero()));
        if (mm.getFecha() == null) {
            // The default date comes from the database server.
            mm.setFecha(getSystemDate());
        }
        em.persist(mm);
        // The flush assigns mmoId before the history refers to it.
        em.flush();
        return HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.CREADO, MovimientoMon.class.getSimpleName(), mm.getMmoId(), em);
    }

    /** Fecha y hora del servidor de base de datos (la del equipo si no se puede leer). */
    public Date getSystemDate() {
        // With no factory, the local clock is used.
        if (getEntityManagerFactory() == null) {
            return new Date();
        }
        EntityManager em = getEntityManager();
        try {
            // The driver may return the timestamp as a Date subclass or as a LocalDateTime.
            Object o = em.createNativeQuery("SELECT CURRENT_TIMESTAMP").getSingleResult();
            if (o instanceof Date) {
                // Copied into a plain Date.
                return new Date(((Date) o).getTime());
            } else if (o instanceof java.time.LocalDateTime) {
                return java.sql.Timestamp.valueOf((java.time.LocalDateTime) o);
            }
        } catch (Exception ex) {
            // Any failure, or any other result type, falls back to the local clock.
            Logger.getLogger(MovimientoMonController.class.getName()).log(Level.WARNING, "No se pudo leer la fecha del servidor", ex);
        } finally {
            em.close();
        }
        return new Date();
    }
}
