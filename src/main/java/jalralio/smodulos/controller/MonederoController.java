package jalralio.smodulos.controller;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Monedero;

/** Controlador del monedero electrónico de los clientes (saldo cifrado con jasypt). */
public class MonederoController extends Controlador<Monedero> {

    /** Tabla con la que el historial marca un monedero pendiente de enviar a la nube (el registro es el id del cliente). */
    public static final String TABLA_POR_EDITAR = "MonederoPorEditar";

    public MonederoController() {
        super(Monedero.class);
    }

    /** Guarda los cambios del monedero y registra su historial de edición (tipo 1), dentro de la transacción de em. */
    public Historial editarConHis(Monedero monedero, EntityManager em) {
        Monedero m = em.merge(monedero);
        // The history uses the id of the merged copy.
        return HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.EDITADO, Monedero.class.getSimpleName(), m.getMonId(), em);
    }

    /** Deja registrado, dentro de la transacción de em, que el monedero del cliente cambió y debe enviarse a la nube en la siguiente sincronización. */
    public Historial registrarMonederoPorEditar(Long cliId, Historial his, EntityManager em) {
        // The record here is the client's id, not the wallet's.
        Historial h = HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.EDITADO, TABLA_POR_EDITAR, cliId, em);
        // Both entries carry the same time. h is managed, so the new date is written at the next
        // flush or commit.
        if (his != null && his.getFecha() != null) {
            h.setFecha(his.getFecha());
        }
        return h;
    }
}
