package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Moneda;

/** Controlador del catálogo de monedas. */
public class MonedaController extends Controlador<Moneda> {

    /**
     * Empty until updateListaMonedas runs.
     */
    private List<Moneda> listaMonedas = new ArrayList<Moneda>();

    public MonedaController() {
        super(Moneda.class);
    }

    /** Vuelve a leer las monedas activas (status distinto de -1) en orden de id. */
    public void updateListaMonedas() {
        EntityManager em = getEntityManager();
        try {
            // Each refresh replaces the list, so a list handed out earlier keeps its old contents.
            listaMonedas = new ArrayList<Moneda>(refrescar(em.createQuery("SELECT m FROM Moneda m WHERE m.status <> -1 ORDER BY m.monId", Moneda.class)).getResultList());
        } finally {
            em.close();
        }
    }

    public List<Moneda> getListaMonedas() {
        return listaMonedas;
    }

    /** Busca una moneda por su abreviatura (MXN, USD, ...). */
    public Moneda buscarPorAbr(String abr) {
        if (abr == null) {
            return null;
        }
        // If several currencies share an abbreviation, the one with the lowest monId is returned.
        return primero("SELECT m FROM Moneda m WHERE m.abr = :abr ORDER BY m.monId", Moneda.class, "abr", abr);
    }
}
