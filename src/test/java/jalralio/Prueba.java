package jalralio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;

import jalralio.principal.Principal;
import jalralio.seventasc.PVentasC;
import jalralio.smodulos.jpa.*;

/**
 * Base de las pruebas: una base de datos nueva (jalralio_prueba, o la de -Dprueba.bd) por corrida, la sesión y el panel
 * creados como los crea el programa (Felix, VentaCActivator, LazyElement), y ayudas para Swing.
 */
public abstract class Prueba {

    private static final String BD = System.getProperty("prueba.bd", "jalralio_prueba");
    protected static EntityManagerFactory emf;
    protected static JFrame ventana;
    protected static PVentasC panel;
    protected static Path impresiones;
    private static int dias;

    @BeforeClass
    public static void iniciar() throws Exception {
        if (emf != null) {
            return;
        }
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
            c.createStatement().execute("DROP DATABASE IF EXISTS " + BD);
        }
        impresiones = Files.createTempDirectory("impresiones");
        System.setProperty("jalralio.impresiones", impresiones.toString());
        Map<String, String> p = new HashMap<String, String>();
        p.put("javax.persistence.jdbc.url", "jdbc:mariadb://127.0.0.1:3306/" + BD + "?createDatabaseIfNotExist=true");
        emf = Persistence.createEntityManagerFactory("jalralioPU", p);
        Principal.iniciarSesion(emf, "admin");
        jalralio.selemento.LazyElement le = Principal.registrarModulo(Principal.iniciarFelix().getBundleContext());
        SwingUtilities.invokeAndWait(() -> {
            jalralio.seusuario.PUsuarios.fEMail = new jalralio.seusuario.mail.FEnviarMail(emf);
            ventana = Principal.mostrar(le, emf, null);
            panel = (PVentasC) le.getPanel();
        });
    }

    /** Un día distinto para cada llamada, así cada prueba filtra sólo sus documentos. */
    protected static Date nuevoDia() {
        Calendar c = Calendar.getInstance();
        c.set(2020, 0, 1, 12, 0, 0);
        c.add(Calendar.DAY_OF_YEAR, ++dias * 3);
        return c.getTime();
    }

    protected static Date mas(Date d, int dias) {
        return new Date(d.getTime() + dias * 86400000L);
    }

    /** Guarda los objetos en una transacción y los regresa. */
    protected static void guardar(Object... objetos) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        for (Object o : objetos) {
            em.persist(o);
        }
        em.getTransaction().commit();
        em.close();
    }

    /** Lee de nuevo una entidad de la base de datos. */
    protected static <T> T leer(Class<T> c, Object id) {
        EntityManager em = emf.createEntityManager();
        try {
            return em.find(c, id, java.util.Collections.<String, Object>singletonMap("javax.persistence.cache.retrieveMode", javax.persistence.CacheRetrieveMode.BYPASS));
        } finally {
            em.close();
        }
    }

    protected static <T> T catalogo(Class<T> c, Object id) {
        EntityManager em = emf.createEntityManager();
        try {
            return em.find(c, id);
        } finally {
            em.close();
        }
    }

    /**
     * Una venta de contado (efectivo) con un renglón, del documento dado: "Ticket", "Nota" o
     * "Remision". ajuste cambia lo que haga falta antes de guardarla.
     */
    protected static Venta venta(String documento, Date fecha, long folio, String total, Consumer<Venta> ajuste) {
        Cliente cli = catalogo(Cliente.class, 1L);
        Venta v = new Venta();
        v.setFecha(fecha);
        v.setTotal(new BigDecimal(total));
        v.setMonTotal(new BigDecimal(total));
        v.setMonTipoCambio(BigDecimal.ONE);
        v.setCambio(BigDecimal.ZERO);
        v.setStatus(1);
        v.setDecimales(2);
        v.setPorPeriodo(false);
        v.setComentario("");
        v.setMoneda(catalogo(Moneda.class, 1));
        v.setUsuario(catalogo(Usuario.class, 1L));
        v.setCaja(catalogo(Caja.class, 1L));
        if (documento.equals("Ticket")) {
            Ticket t = new Ticket();
            t.setFolio(folio);
            t.setCliente(cli);
            t.setVenta(v);
            v.setTicket(t);
        } else if (documento.equals("Nota")) {
            Nota n = new Nota();
            n.setFolio(folio);
            n.setCliente(cli);
            n.setVenta(v);
            v.setNota(n);
        } else if (documento.equals("Remision")) {
            Remision r = new Remision();
            r.setFolio(folio);
            r.setCliente(cli);
            r.setVenta(v);
            v.setRemision(r);
        }
        Articulo a = new Articulo();
        a.setClave("ART" + folio + "-" + fecha.getTime() % 100000);
        a.setDescripcion("Artículo " + folio);
        a.setUnidad("PZA");
        a.setPrecio(new BigDecimal(total));
        a.setExistencia(BigDecimal.TEN);
        guardar(a);
        DetalleV dv = new DetalleV();
        dv.setVenta(v);
        dv.setArticulo(a);
        dv.setCantidad(BigDecimal.ONE);
        dv.setUnidad("PZA");
        dv.setClave(a.getClave());
        dv.setDescripcion(a.getDescripcion());
        dv.setPrecio(new BigDecimal(total));
        dv.setImpuesto(BigDecimal.ZERO);
        dv.setSinGravar(true);
        dv.setReceta(false);
        dv.setLote(false);
        v.getDetalleVList().add(dv);
        VentaTipoPago vtp = new VentaTipoPago();
        vtp.setVenta(v);
        vtp.setTipoPago(catalogo(TipoPago.class, 1L));
        vtp.setTotal(new BigDecimal(total));
        v.getVentaTipoPagoList().add(vtp);
        if (ajuste != null) {
            ajuste.accept(v);
        }
        guardar(v);
        return v;
    }

    /** Espera hasta que la condición se cumpla (a lo más 15 s). */
    protected static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("Tiempo agotado esperando la condición");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Corre en el hilo de Swing sin esperar (para lo que abre diálogos modales). */
    protected static void enSwing(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Corre en el hilo de Swing y espera a que termine. */
    protected static void enSwingYEsperar(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** La ventana visible de esa clase (p. ej. DDetalleV.class), esperando a que aparezca. */
    @SuppressWarnings("unchecked")
    protected static <T extends Window> T ventana(Class<T> clase) {
        Window[] w = new Window[1];
        esperar(() -> {
            for (Window x : Window.getWindows()) {
                if (clase.isInstance(x) && x.isShowing()) {
                    w[0] = x;
                    return true;
                }
            }
            return false;
        });
        return (T) w[0];
    }

    /** El JOptionPane visible. */
    protected static JOptionPane mensaje() {
        JOptionPane[] op = new JOptionPane[1];
        esperar(() -> {
            for (Window x : Window.getWindows()) {
                if (x instanceof JDialog && x.isShowing()) {
                    JOptionPane o = buscar((JDialog) x, JOptionPane.class, null);
                    if (o != null) {
                        op[0] = o;
                        return true;
                    }
                }
            }
            return false;
        });
        return op[0];
    }

    /** Contesta el JOptionPane visible con la opción dada y regresa su mensaje. */
    protected static String contestar(Object opcion) {
        JOptionPane op = mensaje();
        String texto = String.valueOf(op.getMessage());
        enSwingYEsperar(() -> op.setValue(opcion));
        esperar(() -> !op.isShowing());
        return texto;
    }

    /** Cierra el JOptionPane visible (Aceptar) y regresa su mensaje. */
    protected static String cerrarMensaje() {
        return contestar(JOptionPane.OK_OPTION);
    }

    /** El primer componente de esa clase (y con ese nombre, si no es null) dentro del contenedor. */
    protected static <T extends Component> T buscar(Container c, Class<T> clase, String nombre) {
        for (Component x : c.getComponents()) {
            if (clase.isInstance(x) && (nombre == null || nombre.equals(x.getName()))) {
                return clase.cast(x);
            }
            if (x instanceof Container) {
                T t = buscar((Container) x, clase, nombre);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Oprime el botón con ese texto dentro del contenedor. */
    protected static void oprimir(Container c, String texto) {
        AbstractButton b = boton(c, texto);
        if (b == null) {
            throw new AssertionError("No hay botón " + texto);
        }
        enSwing(b::doClick);
    }

    private static AbstractButton boton(Container c, String texto) {
        for (Component x : c.getComponents()) {
            if (x instanceof AbstractButton && texto.equals(((AbstractButton) x).getText())) {
                return (AbstractButton) x;
            }
            if (x instanceof Container) {
                AbstractButton b = boton((Container) x, texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Oprime en la ventana principal el botón de la acción (mostrar, cancelar, ...). */
    protected static void accion(String nombre) {
        AbstractButton b = buscar(ventana, AbstractButton.class, nombre);
        enSwing(b::doClick);
    }

    /** Pone en el panel el documento y el rango de fechas, y espera a que la lista tenga n renglones. */
    protected static void listar(String documento, Date ini, Date fin, int n) {
        enSwingYEsperar(() -> {
            panel.getVentaController().setTipo(documento);
            panel.getVentaController().setEstado("Todos");
            panel.getVentaController().setFechaIni(ini);
            panel.getVentaController().setFechaFin(fin);
        });
        esperar(() -> panel.getVentaController().getListaElementos().size() == n);
    }

    /** Selecciona el renglón en la tabla del panel, como el usuario. */
    protected static void seleccionar(int renglon) {
        enSwingYEsperar(() -> buscar(panel, javax.swing.JTable.class, null).setRowSelectionInterval(renglon, renglon));
    }
}
