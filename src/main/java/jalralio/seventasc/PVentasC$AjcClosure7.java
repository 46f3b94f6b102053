/*
 * Around-advice closure whose run calls PVentasC.cancelarx_aroundBody6 with the PVentasC and
 * JoinPoint stored in its state array, returning null.
 */
package jalralio.seventasc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PVentasC$AjcClosure7 extends AroundClosure {

    public PVentasC$AjcClosure7(Object args[]) {
        super(args);
    }

    @SuppressWarnings({"unchecked", "all"})
    public Object run(Object args[]) {
        PVentasC.cancelarx_aroundBody6((PVentasC) state[0], (JoinPoint) state[1]);
        return null;
    }
}
