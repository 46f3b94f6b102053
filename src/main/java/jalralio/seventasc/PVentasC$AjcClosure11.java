package jalralio.seventasc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the state of one intercepted call so the around advice can run recargar on the instance in
 * state[0].
 */
public class PVentasC$AjcClosure11 extends AroundClosure {

    public PVentasC$AjcClosure11(Object args[]) {
        super(args);
    }

    @SuppressWarnings({"unchecked", "all"})
    public Object run(Object args[]) {
        // Always returns null, because the wrapped recargar body gives back no value.
        Object ret = null;
        Object state[] = super.state;
        JoinPoint thisJoinPoint = (JoinPoint) state[1];
        PVentasC.recargar_aroundBody10((PVentasC) state[0], thisJoinPoint);
        return ret;
    }
}
