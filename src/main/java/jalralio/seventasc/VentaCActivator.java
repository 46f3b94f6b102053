/*
 * OSGi bundle activator whose start registers PVentasC through LazyElement.registerService with
 * the bundle context; stop does nothing.
 */
package jalralio.seventasc;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

public class VentaCActivator implements BundleActivator {

    public void start(BundleContext context) throws Exception {
        LazyElement.registerService(context, PVentasC.class);
    }

    public void stop(BundleContext context) throws Exception {
    }
}
