package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** Base de las entidades: dos registros son iguales si son de la misma clase y tienen el mismo id. */
public abstract class Entidad implements Serializable {

    private static final BigDecimal CIEN = new BigDecimal(100);

    /** Id del registro (null si aún no se guarda). */
    protected abstract Object id();

    @Override
    public int hashCode() {
        return id() != null ? id().hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o != null && o.getClass() == getClass() && id() != null && id().equals(((Entidad) o).id());
    }

    @Override
    public String toString() {
        return getClass().getName() + "[ id=" + id() + " ]";
    }

    /**
     * Precio por cantidad con el impuesto (tasa en %) salvo que esté sin gravar, dividido entre el tipo de cambio
     * si lo hay, a los decimales dados; null si falta precio o cantidad.
     */
    static BigDecimal conImpuesto(BigDecimal precio, BigDecimal cantidad, BigDecimal impuesto, Boolean sinGravar,
            BigDecimal tc, int decimales) {
        if (precio == null || cantidad == null) {
            return null;
        }
        BigDecimal r = precio;
        if (!Boolean.TRUE.equals(sinGravar) && impuesto != null) {
            r = r.multiply(BigDecimal.ONE.add(impuesto.divide(CIEN, 10, RoundingMode.HALF_UP)));
        }
        r = r.multiply(cantidad);
        return tc == null || tc.signum() == 0 ? r.setScale(decimales, RoundingMode.HALF_UP) : r.divide(tc, decimales, RoundingMode.HALF_UP);
    }
}
