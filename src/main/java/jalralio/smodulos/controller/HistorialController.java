package jalralio.smodulos.controller;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.jpa.Historial;

/**
 * Controlador del historial: quién creó (tipo 0), editó (tipo 1) o canceló (tipo 2) cada
 * registro y cuándo.
 */
public class HistorialController extends Controlador<Historial> {

    public HistorialController() {
        super(Historial.class);
    }

    /**
     * Busca el historial más reciente de un tipo para un registro.
     *
     * @param tabla nombre de la entidad (Clase.class.getSimpleName())
     * @param registro id del registro
     * @param tipo 0 creado, 1 editado, 2 cancelado
     * @return el historial más reciente, o null si no hay
     */
    public Historial getHistorial(String tabla, Long registro, int tipo) {
        if (tabla == null || registro == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            List<Historial> l = refrescar(em.createQuery("SELECT h FROM Historial h WHERE h.tabla = :tabla AND h.registro = :registro AND h.tipo = :tipo ORDER BY h.fecha DESC, h.hisId DESC", Historial.class))
                    .setParameter("tabla", tabla)
                    .setParameter("registro", registro)
                    .setParameter("tipo", tipo)
                    .setMaxResults(1)
                    .getResultList();
            if (l.isEmpty()) {
                return null;
            }
            Historial h = l.get(0);
            if (h.getUsuario() != null) {
                h.getUsuario().getUsuario();
            }
            return h;
        } finally {
            em.close();
        }
    }

    /**
     * Historial del documento de un renglón de la consulta (venta, factura, factura CBB o CFDI).
     *
     * @param vg renglón de la consulta
     * @param tipo 0 creado, 2 cancelado
     * @return el historial más reciente de ese tipo, o null si no hay
     */
    public Historial getHistorialVenta(VentaGeneral vg, int tipo) {
        if (vg == null) {
            return null;
        }
        return getHistorial(vg.getTabla(), vg.getId(), tipo);
    }

    /**
     * Guarda un historial del usuario en sesión dentro de la transacción de em.
     *
     * @param tipo 0 creado, 1 editado, 2 cancelado
     * @param tabla nombre de la entidad (Clase.class.getSimpleName())
     * @param registro id del registro
     * @param em EntityManager con la transacción en curso
     * @return el historial guardado (con id)
     */
    public Historial createHistorial(int tipo, String tabla, Long registro, EntityManager em) {
        Historial h = new Historial();
        h.setTipo(tipo);
        h.setTabla(tabla);
        h.setRegistro(registro);
        h.setFecha(new Date());
        h.setUsuario(administrada(em, HistorialAuxiliar.getUsuario()));
        em.persist(h);
        em.flush();
        return h;
    }

    /**
     * Igual que {@link #createHistorial(int, String, Long, EntityManager)}, para quien no necesita
     * el historial guardado.
     *
     * @param tipo 0 creado, 1 editado, 2 cancelado
     * @param tabla nombre de la entidad
     * @param registro id del registro
     * @param em EntityManager con la transacción en curso
     */
    public void create(int tipo, String tabla, Long registro, EntityManager em) {
        createHistorial(tipo, tabla, registro, em);
    }
}
