package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Moneda;

/**
 * Controlador del catálogo de monedas.
 */
public class MonedaController extends Controlador<Moneda> {

    private List<Moneda> listaMonedas = new ArrayList<Moneda>();

    public MonedaController() {
        super(Moneda.class);
    }

    /**
     * Vuelve a leer las monedas activas (status distinto de -1) en orden de id; la moneda
     * nacional (id 1) queda primero.
     */
    public void updateListaMonedas() {
        EntityManager em = getEntityManager();
        try {
            listaMonedas = new ArrayList<Moneda>(refrescar(em.createQuery("SELECT m FROM Moneda m WHERE m.status <> -1 ORDER BY m.monId", Moneda.class)).getResultList());
        } finally {
            em.close();
        }
    }

    /**
     * @return las monedas leídas en la última llamada a {@link #updateListaMonedas()}
     */
    public List<Moneda> getListaMonedas() {
        return listaMonedas;
    }

    /**
     * Busca una moneda por su abreviatura (MXN, USD, ...).
     *
     * @param abr abreviatura
     * @return la moneda, o null si no existe
     */
    public Moneda buscarPorAbr(String abr) {
        if (abr == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            List<Moneda> l = refrescar(em.createQuery("SELECT m FROM Moneda m WHERE m.abr = :abr ORDER BY m.monId", Moneda.class))
                    .setParameter("abr", abr)
                    .setMaxResults(1)
                    .getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
