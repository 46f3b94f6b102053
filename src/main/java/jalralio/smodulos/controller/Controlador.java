package jalralio.smodulos.controller;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.metamodel.EntityType;

import org.eclipse.persistence.config.HintValues;
import org.eclipse.persistence.config.QueryHints;

import jalralio.smodulos.HistorialAuxiliar;

/**
 * Base de los controladores JPA: guarda el EntityManagerFactory, entrega un EntityManager nuevo en
 * cada llamada y busca entidades por su id.
 *
 * @param <T> la entidad que administra el controlador
 */
public abstract class Controlador<T> implements Serializable {

    private final Class<T> entityClass;
    private transient EntityManagerFactory emf;

    /**
     * @param entityClass clase de la entidad administrada
     */
    protected Controlador(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return emf;
    }

    /**
     * Fija el EntityManagerFactory. Si el controlador de historial de la sesión
     * (HistorialAuxiliar) todavía no tiene uno abierto, también recibe éste.
     *
     * @param emf EntityManagerFactory del programa
     */
    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
        if (emf != null && this != HistorialAuxiliar.historialController) {
            EntityManagerFactory h = HistorialAuxiliar.historialController.getEntityManagerFactory();
            if (h == null || !h.isOpen()) {
                HistorialAuxiliar.setEntityManagerFactory(emf);
            }
        }
    }

    /**
     * Crea un EntityManager nuevo; quien lo pide debe cerrarlo.
     *
     * @return un EntityManager nuevo del factory
     */
    public EntityManager getEntityManager() {
        if (emf == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " no tiene EntityManagerFactory");
        }
        return emf.createEntityManager();
    }

    /**
     * Busca la entidad por su id. Un id numérico se convierte al tipo del id de la entidad (por
     * ejemplo 1 a Long o a Integer).
     *
     * @param id id de la entidad
     * @return la entidad o null si no existe
     */
    public T find(Object id) {
        if (id == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            return em.find(entityClass, convertirId(em, entityClass, id), refrescar());
        } finally {
            em.close();
        }
    }

    /**
     * Lista todas las entidades de la tabla.
     *
     * @return lista de entidades
     */
    public List<T> findAll() {
        EntityManager em = getEntityManager();
        try {
            CriteriaQuery<T> cq = em.getCriteriaBuilder().createQuery(entityClass);
            cq.select(cq.from(entityClass));
            return refrescar(em.createQuery(cq)).getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * Propiedades de búsqueda que leen la entidad de la base de datos aunque esté en la caché
     * compartida (otros programas o módulos pudieron cambiarla).
     *
     * @return mapa con la sugerencia eclipselink.refresh
     */
    protected static Map<String, Object> refrescar() {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put(QueryHints.REFRESH, HintValues.TRUE);
        return m;
    }

    /**
     * Marca una consulta para que las entidades que regresa se lean de la base de datos aunque
     * estén en la caché compartida.
     *
     * @param q la consulta
     * @param <Q> tipo de la consulta
     * @return la misma consulta
     */
    protected static <Q extends Query> Q refrescar(Q q) {
        q.setHint(QueryHints.REFRESH, HintValues.TRUE);
        return q;
    }

    /**
     * Convierte un id numérico al tipo Java del id de la entidad según el metamodelo.
     *
     * @param em EntityManager con el metamodelo
     * @param clase clase de la entidad
     * @param id id recibido
     * @return id del tipo correcto
     */
    protected static Object convertirId(EntityManager em, Class<?> clase, Object id) {
        if (!(id instanceof Number)) {
            return id;
        }
        Number n = (Number) id;
        EntityType<?> et = em.getMetamodel().entity(clase);
        Class<?> tipo = et.getIdType().getJavaType();
        if (tipo == Long.class || tipo == long.class) {
            return n.longValue();
        } else if (tipo == Integer.class || tipo == int.class) {
            return n.intValue();
        } else if (tipo == Short.class || tipo == short.class) {
            return n.shortValue();
        } else if (tipo == BigInteger.class) {
            return BigInteger.valueOf(n.longValue());
        } else if (tipo == BigDecimal.class) {
            return new BigDecimal(n.toString());
        } else if (tipo == String.class) {
            return n.toString();
        }
        return id;
    }

    /**
     * Obtiene la copia administrada por em de una entidad (que puede venir separada de otro
     * EntityManager). Una entidad nueva (sin id) se regresa tal cual.
     *
     * @param em EntityManager de la transacción en curso
     * @param entidad entidad separada o administrada
     * @param <E> tipo de la entidad
     * @return la instancia administrada, o null si entidad es null
     */
    @SuppressWarnings("unchecked")
    protected static <E> E administrada(EntityManager em, E entidad) {
        if (entidad == null || em.contains(entidad)) {
            return entidad;
        }
        Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entidad);
        if (id == null) {
            return entidad;
        }
        E e = (E) em.find(entidad.getClass(), id);
        return e != null ? e : entidad;
    }
}
