package jalralio.smodulos.jpa;

import java.io.Serializable;

/** Base de las entidades: dos registros son iguales si son de la misma clase y tienen el mismo id. */
public abstract class Entidad implements Serializable {

    /** Id del registro (null si aún no se guarda). */
    protected abstract Object id();

    @Override
    public int hashCode() {
        // Unsaved entities hash to 0, and the hash changes once the id is assigned, so keep them
        // out of hash sets across a persist.
        return id() != null ? id().hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact classes, not instanceof, so a subclass instance never equals its base.
        return o == this || o != null && o.getClass() == getClass() && id() != null && id().equals(((Entidad) o).id());
    }

    @Override
    public String toString() {
        return getClass().getName() + "[ id=" + id() + " ]";
    }
}
