package jalralio.smodulos.controller;

import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.SelloDigital;

/**
 * Controlador de los sellos digitales (certificado y llave para CFDI).
 */
public class SelloDigitalController extends Controlador<SelloDigital> {

    public SelloDigitalController() {
        super(SelloDigital.class);
    }

    /**
     * Sello digital elegido para timbrar y cancelar.
     *
     * @return el sello seleccionado, o null si no hay
     */
    public SelloDigital selloDigitalSeleccionado() {
        EntityManager em = getEntityManager();
        try {
            List<SelloDigital> l = refrescar(em.createQuery("SELECT s FROM SelloDigital s WHERE s.seleccionado = TRUE ORDER BY s.sdiId DESC", SelloDigital.class))
                    .setMaxResults(1)
                    .getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
