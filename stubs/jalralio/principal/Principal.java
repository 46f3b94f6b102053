/*
 * SUSTITUTO (stubs/): este arranque sustituye al programa anfitrión (la ventana principal del sistema de
 * punto de venta), que carga este módulo como plug-in OSGi. Hace sólo lo que el anfitrión hace con
 * el módulo: crea el EntityManagerFactory, pone en sesión al usuario y la caja, carga las
 * impresoras y la ventana de correo, arranca un Apache Felix embebido, arranca VentaCActivator con
 * su BundleContext y muestra en una ventana el panel del LazyElement registrado, con un botón por
 * cada @Action del panel.
 *
 * Uso: mvn -q exec:java -Dexec.mainClass=jalralio.principal.Principal [-Dusuario=<login>, por omisión admin]
 *      (las propiedades del sistema, p. ej. -Djavax.persistence.jdbc.url=..., llegan a la unidad
 *      de persistencia "jalralioPU").
 */
package jalralio.principal;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.util.*;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.*;

import org.apache.felix.framework.FrameworkFactory;
import org.jdesktop.application.Application;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import jalralio.secaja.PCajas;
import jalralio.seimpresoras.PImpresoras;
import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;
import jalralio.seusuario.DUsuAutenticar;
import jalralio.seusuario.PUsuarios;
import jalralio.seusuario.mail.FEnviarMail;
import jalralio.seventasc.VentaCActivator;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Caja;
import jalralio.smodulos.jpa.Usuario;

/** Arranque del programa con el módulo "Consulta de ventas". */
public class Principal {

    public static void main(String[] args) throws Exception {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("jalralioPU", System.getProperties());
        iniciarSesion(emf, System.getProperty("usuario", "admin"));
        Framework felix = iniciarFelix();
        LazyElement le = registrarModulo(felix.getBundleContext());
        SwingUtilities.invokeAndWait(() -> {
            PUsuarios.fEMail = new FEnviarMail(emf);
            mostrar(le, emf, felix);
        });
    }

    /** Pone en sesión al usuario de ese login, la primera caja, las impresoras y el EntityManagerFactory de usuarios y correo. */
    public static void iniciarSesion(EntityManagerFactory emf, String login) {
        List<Usuario> usuarios = DUsuAutenticar.buscar(emf, login);
        if (usuarios.isEmpty()) {
            throw new IllegalStateException("No existe el usuario " + login);
        }
        HistorialAuxiliar.setUsuario(usuarios.get(0));
        HistorialAuxiliar.setEntityManagerFactory(emf);
        EntityManager em = emf.createEntityManager();
        try {
            List<Caja> cajas = em.createQuery("SELECT c FROM Caja c ORDER BY c.cajId", Caja.class).setMaxResults(1).getResultList();
            PCajas.cajaSel = cajas.isEmpty() ? null : cajas.get(0);
        } finally {
            em.close();
        }
        PImpresoras.cargar(emf);
        PUsuarios.setEntityManagerFactory(emf);
    }

    /** Arranca un Apache Felix embebido con su caché en una carpeta temporal. */
    public static Framework iniciarFelix() throws Exception {
        Map<String, String> conf = new HashMap<String, String>();
        conf.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("jalralio-felix").toString());
        conf.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Framework felix = new FrameworkFactory().newFramework(conf);
        felix.start();
        return felix;
    }

    /** Arranca el activador del módulo con el contexto dado y regresa el LazyElement que registró. */
    public static LazyElement registrarModulo(BundleContext context) throws Exception {
        new VentaCActivator().start(context);
        ServiceReference<LazyElement> ref = context.getServiceReference(LazyElement.class);
        if (ref == null) {
            throw new IllegalStateException("El módulo no registró su LazyElement");
        }
        return context.getService(ref);
    }

    /** Crea el panel del elemento y lo muestra en la ventana principal con un botón por cada acción. */
    public static JFrame mostrar(LazyElement le, EntityManagerFactory emf, Framework felix) {
        JFrame frame = new JFrame("Jalralio - " + le.getNombreElemento());
        PanelElement.setMainFrame(frame);
        le.setEntityManagerFactory(emf);
        PanelElement panel = le.getPanel();

        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        ActionMap am = Application.getInstance().getContext().getActionMap(le.getClase(), panel);
        List<Object> claves = new ArrayList<Object>(Arrays.asList(am.keys()));
        claves.sort(Comparator.comparing(String::valueOf));
        for (Object k : claves) {
            Action a = am.get(k);
            JButton b = new JButton(a);
            b.setName(String.valueOf(k));
            if (b.getText() == null || b.getText().isEmpty()) {
                b.setText(String.valueOf(k));
            }
            barra.add(b);
        }

        frame.getContentPane().add(barra, BorderLayout.NORTH);
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        WindowAdapter oyente = new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                cerrar(felix, emf);
            }

            public void windowGainedFocus(WindowEvent e) {
                panel.recuperarFocus();
            }
        };
        frame.addWindowListener(oyente);
        frame.addWindowFocusListener(oyente);
        panel.initEntityManagerFactory(emf);
        panel.onSelected();
        frame.setSize(1150, 700);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return frame;
    }

    private static void cerrar(Framework felix, EntityManagerFactory emf) {
        try {
            if (felix != null) {
                felix.stop();
                felix.waitForStop(10000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (emf != null && emf.isOpen()) {
            emf.close();
        }
        System.exit(0);
    }
}
