package jalralio.smodulos.controller;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaQuery;

import org.eclipse.persistence.config.HintValues;
import org.eclipse.persistence.config.QueryHints;

/** Base de los controladores JPA. */
public abstract class Controlador<T> implements Serializable {

    private final Class<T> entityClass;
    /**
     * The factory is not serialized. After deserialization it has to be set again.
     */
    private transient EntityManagerFactory emf;

    protected Controlador(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return emf;
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /** Crea un EntityManager nuevo; quien lo pide debe cerrarlo. */
    public EntityManager getEntityManager() {
        if (emf == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " no tiene EntityManagerFactory");
        }
        // Each call opens a new EntityManager.
        return emf.createEntityManager();
    }

    /** Busca la entidad por su id. */
    public T find(Object id) {
        if (id == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            // The converted id lets an Integer reach an entity with a Long id. The hint skips the
            // shared cache.
            return em.find(entityClass, convertirId(em, entityClass, id), refrescar());
        } finally {
            em.close();
        }
    }

    /** Lista todas las entidades de la tabla. */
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

    /** Propiedades de búsqueda que leen la entidad de la base de datos aunque esté en la caché compartida (otros programas o módulos pudieron cambiarla). */
    protected static Map<String, Object> refrescar() {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put(QueryHints.REFRESH, HintValues.TRUE);
        return m;
    }

    /** Marca una consulta para que las entidades que regresa se lean de la base de datos aunque estén en la caché compartida. */
    protected static <Q extends Query> Q refrescar(Q q) {
        q.setHint(QueryHints.REFRESH, HintValues.TRUE);
        return q;
    }

    /** Convierte un id numérico al tipo Java del id de la entidad según el metamodelo. */
    protected static Object convertirId(EntityManager em, Class<?> clase, Object id) {
        // Ids that are not numbers, such as strings or composite ids, pass unchanged.
        if (!(id instanceof Number)) {
            return id;
        }
        Class<?> tipo = em.getMetamodel().entity(clase).getIdType().getJavaType();
        if (tipo == Long.class || tipo == long.class) {
            // Integer 5 becomes 5L for a Long id. em.find rejects an id whose type does not match
            // the key.
            return ((Number) id).longValue();
        } else if (tipo == Integer.class || tipo == int.class) {
            return ((Number) id).intValue();
        }
        // Other numeric id types pass unchanged.
        return id;
    }

    /** Obtiene la copia administrada por em de una entidad (que puede venir separada de otro EntityManager). */
    @SuppressWarnings("unchecked")
    protected static <E> E administrada(EntityManager em, E entidad) {
        // A null entity, or one em already manages, is returned as is.
        if (entidad == null || em.contains(entidad)) {
            return entidad;
        }
        Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entidad);
        // An entity with no id yet has nothing to look up and is returned unchanged.
        if (id == null) {
            return entidad;
        }
        E e = (E) em.find(entidad.getClass(), id);
        // If the row does not exist, the caller keeps working on the object it passed in.
        return e != null ? e : entidad;
    }

    /** Primer resultado de la consulta (leído de la base de datos), con sus parámetros en pares nombre, valor; null si no hay. */
    protected <E> E primero(String jpql, Class<E> clase, Object... params) {
        EntityManager em = getEntityManager();
        try {
            // Only one row is read.
            TypedQuery<E> q = refrescar(em.createQuery(jpql, clase)).setMaxResults(1);
            // Parameters come as name/value pairs. An odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < params.length; i += 2) {
                q.setParameter((String) params[i], params[i + 1]);
            }
            List<E> l = q.getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
