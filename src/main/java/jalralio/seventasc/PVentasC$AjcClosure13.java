/*
 * Lets AspectJ around advice proceed into PVentasC.xml_aroundBody12, casting state slot 0 to the
 * panel and slot 1 to the join point.
 */
package jalralio.seventasc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PVentasC$AjcClosure13 extends AroundClosure {

    public PVentasC$AjcClosure13(Object args[]) {
        super(args);
    }

    @SuppressWarnings({"unchecked", "all"})
    public Object run(Object args[]) {
        PVentasC.xml_aroundBody12((PVentasC) state[0], (JoinPoint) state[1]);
        return null;
    }
}
