package jalralio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.persistence.CacheRetrieveMode;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jalralio.principal.Principal;
import jalralio.seventasc.PVentasC;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.*;
import jalralio.sreporteslib.DReporte;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

/**
 * Base de las pruebas: una base de datos nueva (jalralio_prueba, o la de -Dprueba.bd) por corrida, la sesión y el panel
 * creados como los crea el programa (Felix, VentaCActivator, LazyElement), y ayudas para Swing.
 */
public abstract class Prueba {

    /**
     * A name from -Dprueba.bd goes straight into DROP DATABASE and the JDBC URL.
     */
    private static final String BD = System.getProperty("prueba.bd", "jalralio_prueba");
    protected static EntityManagerFactory emf;
    protected static JFrame ventana;
    protected static PVentasC panel;
    protected static Path impresiones;
    private static int dias;

    @BeforeClass
    public static void iniciar() throws Exception {
        // The fields are static and shared by all test classes. Only the first class to run builds
        // the database, the session and the window; later classes reuse them.
        if (emf != null) {
            return;
        }
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
            // Dropped first so every run starts empty. createDatabaseIfNotExist in the URL creates
            // it again.
            c.createStatement().execute("DROP DATABASE IF EXISTS " + BD);
        }
        impresiones = Files.createTempDirectory("impresiones");
        // Set before the program starts, so its printers write their jobs into this folder.
        System.setProperty("jalralio.impresiones", impresiones.toString());
        Map<String, String> p = new HashMap<String, String>();
        p.put("javax.persistence.jdbc.url", "jdbc:mariadb://127.0.0.1:3306/" + BD + "?createDatabaseIfNotExist=true");
        emf = Persistence.createEntityManagerFactory("jalralioPU", p);
        // The session is opened before the modules are registered and the main window is built.
        Principal.iniciarSesion(emf, "admin");
        jalralio.selemento.LazyElement le = Principal.registrarModulo(Principal.iniciarFelix().getBundleContext());
        // The window and panel are built on the Swing thread. invokeAndWait keeps the tests from
        // starting before they exist.
        SwingUtilities.invokeAndWait(() -> {
            jalralio.seusuario.PUsuarios.fEMail = new jalralio.seusuario.mail.FEnviarMail(emf);
            ventana = Principal.mostrar(le, emf, null);
            panel = (PVentasC) le.getPanel();
        });
    }

    /** Un día distinto para cada llamada, así cada prueba filtra sólo sus documentos. */
    protected static Date nuevoDia() {
        Calendar c = Calendar.getInstance();
        c.set(2020, Calendar.JANUARY, 1, 12, 0, 0);
        // Each call moves three days past the base day: the first call gives +3, the second +6. A
        // date from mas(dia, 1) then still falls outside the next test's day.
        c.add(Calendar.DAY_OF_YEAR, ++dias * 3);
        return c.getTime();
    }

    protected static Date mas(Date d, int dias) {
        // The long literal keeps the multiplication in long: 1 day is 86,400,000 ms.
        return new Date(d.getTime() + dias * 86400000L);
    }

    /** Guarda los objetos en una transacción. */
    protected static void guardar(Object... objetos) {
        // All objects are persisted in one transaction and in the order given.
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
            // BYPASS skips the shared cache, so the read sees what the program wrote through its
            // own EntityManagers.
            return em.find(c, id, Collections.<String, Object>singletonMap("javax.persistence.cache.retrieveMode", CacheRetrieveMode.BYPASS));
        } finally {
            em.close();
        }
    }

    /**
     * Una venta de contado (efectivo) con un renglón, del documento dado: "Ticket", "Nota", "Remision" o "Factura"
     * (la de una factura, sin documento propio). ajuste cambia lo que haga falta antes de guardarla.
     */
    protected static Venta venta(String documento, Date fecha, long folio, String total, Consumer<Venta> ajuste) {
        // Client, currency, user and cash register 1 must exist in the catalog of the new
        // database.
        Cliente cli = leer(Cliente.class, 1L);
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
        v.setMoneda(leer(Moneda.class, 1));
        v.setUsuario(leer(Usuario.class, 1L));
        v.setCaja(leer(Caja.class, 1L));
        // Any other document name (such as "Factura") creates no document of its own.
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
        // Adding the day's milliseconds (mod 100000) makes the key differ between days even when
        // two tests reuse a folio.
        renglon(v, "ART" + folio + "-" + fecha.getTime() % 100000, "Artículo " + folio, total);
        // One cash payment for the whole total. ajuste may change or extend it.
        v.getVentaTipoPagoList().add(pago(v, 1, total));
        // ajuste runs before guardar, so its changes are stored along with the sale.
        if (ajuste != null) {
            ajuste.accept(v);
        }
        guardar(v);
        return v;
    }

    /** Un artículo nuevo (guardado) con 10 piezas en existencia. */
    protected static Articulo articulo(String clave, String descripcion) {
        Articulo a = new Articulo();
        a.setClave(clave);
        a.setDescripcion(descripcion);
        a.setUnidad("PZA");
        a.setExistencia(BigDecimal.TEN);
        guardar(a);
        return a;
    }

    /** Agrega a la venta un renglón sin impuesto de una pieza de un artículo nuevo. */
    protected static DetalleV renglon(Venta v, String clave, String descripcion, String precio) {
        DetalleV d = new DetalleV();
        d.setVenta(v);
        // Each row saves a new article at once; the sale itself is only stored later by guardar.
        d.setArticulo(articulo(clave, descripcion));
        d.setCantidad(BigDecimal.ONE);
        d.setUnidad("PZA");
        d.setClave(clave);
        d.setDescripcion(descripcion);
        d.setPrecio(new BigDecimal(precio));
        d.setImpuesto(BigDecimal.ZERO);
        d.setSinGravar(true);
        d.setReceta(false);
        d.setLote(false);
        v.getDetalleVList().add(d);
        return d;
    }

    /** Un pago de la venta con ese tipo de pago (1 efectivo, 4 transferencia, 6 tarjeta). */
    protected static VentaTipoPago pago(Venta v, long tipo, String total) {
        VentaTipoPago p = new VentaTipoPago();
        p.setVenta(v);
        p.setTipoPago(leer(TipoPago.class, tipo));
        p.setTotal(new BigDecimal(total));
        return p;
    }

    /** Un crédito (guardado) de la venta por ese total, con un abono en efectivo. */
    protected static CreditoCliente credito(Venta v, String total, String abonado) {
        CreditoCliente cc = new CreditoCliente();
        cc.setFecha(v.getFecha());
        cc.setTotal(new BigDecimal(total));
        cc.setStatus(1);
        cc.setVenta(v);
        cc.setCliente(leer(Cliente.class, 1L));
        AbonoCliente a = new AbonoCliente();
        a.setFecha(v.getFecha());
        a.setTotal(new BigDecimal(abonado));
        a.setStatus(1);
        a.setCreditoCliente(cc);
        a.setTipoPago(leer(TipoPago.class, 1L));
        cc.getAbonoClienteList().add(a);
        // The credit and its payment are stored in the same transaction.
        guardar(cc, a);
        return cc;
    }

    /**
     * Una factura vigente (Factura, Facturacbb o Facturacfdi) del cliente, la moneda y el usuario del catálogo, de las
     * ventas dadas; ajuste (o null) pone sus datos propios antes de guardarla.
     */
    protected static <F extends DocumentoFactura> F factura(F f, Date dia, long folio, String total, Consumer<F> ajuste, Venta... ventas) {
        f.setFolio(folio);
        f.setFecha(dia);
        f.setTotal(new BigDecimal(total));
        f.setMonTotal(new BigDecimal(total));
        f.setMonTipoCambio(BigDecimal.ONE);
        f.setStatus(1);
        f.setDecimales(2);
        f.setComentario("");
        f.setCliente(leer(Cliente.class, 1L));
        f.setMoneda(leer(Moneda.class, 1));
        f.setUsuario(leer(Usuario.class, 1L));
        // The sales are only linked here, so they must already be stored.
        f.getVentaList().addAll(Arrays.asList(ventas));
        if (ajuste != null) {
            ajuste.accept(f);
        }
        guardar(f);
        return f;
    }

    /** Un código CBB (guardado) de esa serie, para los folios 1 a 9999. */
    protected static Codigo codigo(String serie) {
        Codigo c = new Codigo();
        c.setSerie(serie);
        c.setFolioInicial(1L);
        c.setFolioFinal(9999L);
        c.setNumeroAprobacion("12345");
        c.setFechaAprobacion(new Date());
        guardar(c);
        return c;
    }

    /** Lo que hace una prueba con el servidor de correo. */
    protected interface ConCorreo {
        void correr(GreenMail servidor) throws Exception;
    }

    /** Corre la prueba con un servidor SMTP (GreenMail) en esta máquina como cuenta de correo predeterminada del usuario. */
    protected static void conCorreo(ConCorreo prueba) throws Exception {
        // A dynamic port keeps runs from colliding on a fixed SMTP port.
        GreenMail gm = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        gm.start();
        Mail m = new Mail();
        m.setCorreo("tienda@localhost");
        m.setNombre("Tienda");
        m.setServidor("127.0.0.1");
        m.setPuerto(gm.getSmtp().getPort());
        m.setPredeterminado(true);
        // The account belongs to the session user, as a default account for sending.
        m.setUsuario(HistorialAuxiliar.getUsuario());
        guardar(m);
        try {
            prueba.correr(gm);
        } finally {
            gm.stop();
            // Removed in finally, so later tests do not find a default mail account left behind.
            EntityManager em = emf.createEntityManager();
            em.getTransaction().begin();
            em.remove(em.find(Mail.class, m.getMaiId()));
            em.getTransaction().commit();
            em.close();
        }
    }

    /** Espera hasta que la condición se cumpla (a lo más 15 s). */
    protected static void esperar(BooleanSupplier condicion) {
        // Polls every 50 ms for up to 15 s and fails with an AssertionError when time runs out.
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
        // invokeLater, because a modal dialog would block invokeAndWait until it closed.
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

    /** La ventana visible de esa clase (p. ej. DDetalleV.class) cuando Swing ya atendió lo pendiente, o null. */
    protected static <T extends Window> T visible(Class<T> clase) {
        // The empty task waits for events already queued, so windows they open are counted.
        enSwingYEsperar(() -> { });
        for (Window w : Window.getWindows()) {
            if (clase.isInstance(w) && w.isShowing()) {
                return clase.cast(w);
            }
        }
        return null;
    }

    /** La ventana visible de esa clase, esperando a que aparezca. */
    protected static <T extends Window> T ventana(Class<T> clase) {
        esperar(() -> visible(clase) != null);
        return visible(clase);
    }

    /** Oculta la ventana. */
    protected static void cerrar(Window w) {
        // Only hides the window. It stays in Window.getWindows() but no longer counts for
        // visible() or cerrarDialogos().
        enSwingYEsperar(() -> w.setVisible(false));
    }

    /** El primer componente de esa clase dentro de un diálogo visible, o null. */
    protected static <T extends Component> T enDialogo(Class<T> clase) {
        for (Window w : Window.getWindows()) {
            T t = w instanceof JDialog && w.isShowing() ? buscar((JDialog) w, clase, null) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Contesta el JOptionPane visible con la opción dada y regresa su mensaje. */
    protected static String contestar(Object opcion) {
        esperar(() -> enDialogo(JOptionPane.class) != null);
        JOptionPane op = enDialogo(JOptionPane.class);
        String texto = String.valueOf(op.getMessage());
        enSwingYEsperar(() -> op.setValue(opcion));
        // Waits for the pane to close, so the next contestar() cannot find the same one.
        esperar(() -> !op.isShowing());
        return texto;
    }

    /** Cierra el JOptionPane visible (Aceptar) y regresa su mensaje. */
    protected static String cerrarMensaje() {
        return contestar(JOptionPane.OK_OPTION);
    }

    /** El primer componente de esa clase (y con ese nombre, si no es null) dentro del contenedor. */
    protected static <T extends Component> T buscar(Container c, Class<T> clase, String nombre) {
        return primero(c, clase, x -> nombre == null || nombre.equals(x.getName()));
    }

    /** El primer componente de esa clase que cumple la condición dentro del contenedor. */
    private static <T extends Component> T primero(Container c, Class<T> clase, Predicate<T> condicion) {
        // Depth-first in getComponents() order; the first match wins.
        for (Component x : c.getComponents()) {
            if (clase.isInstance(x) && condicion.test(clase.cast(x))) {
                return clase.cast(x);
            }
            if (x instanceof Container) {
                T t = primero((Container) x, clase, condicion);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Oprime el botón con ese texto dentro del contenedor. */
    protected static void oprimir(Container c, String texto) {
        AbstractButton b = primero(c, AbstractButton.class, x -> texto.equals(x.getText()));
        if (b == null) {
            throw new AssertionError("No hay botón " + texto);
        }
        enSwing(b::doClick);
    }

    /** Oprime Ctrl+tecla en el diálogo: lo atienden los atajos que registró en su JRootPane. */
    protected static void atajo(Window w, int tecla) {
        // The window must be a RootPaneContainer (JDialog or JFrame). Key bindings are run
        // directly, so no component needs focus.
        JRootPane rp = ((RootPaneContainer) w).getRootPane();
        enSwing(() -> SwingUtilities.processKeyBindings(new KeyEvent(rp, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            InputEvent.CTRL_DOWN_MASK, tecla, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Hace clic en la celda (renglón cuya descripción contiene el texto, columna) y regresa la ventana que abre. */
    protected static <T extends Window> T clic(JTable t, String descripcion, String columna, Class<T> clase) {
        Rectangle r = t.getCellRect(fila(t, descripcion), t.getColumnModel().getColumnIndex(columna), true);
        // A single MOUSE_CLICKED 3 px inside the cell, sent straight to the table's listeners. No
        // press, release or focus change comes with it.
        enSwing(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 3, r.y + 3, 1, false)));
        return ventana(clase);
    }

    /** El renglón de la tabla cuya descripción contiene el texto. */
    protected static int fila(JTable t, String descripcion) {
        for (int r = 0; r < t.getRowCount(); r++) {
            // The table must have a "Descripción" column. The first row containing the text wins,
            // so callers pass text unique to one row.
            if (String.valueOf(t.getValueAt(r, t.getColumnModel().getColumnIndex("Descripción"))).contains(descripcion)) {
                return r;
            }
        }
        throw new AssertionError("No hay renglón " + descripcion);
    }

    /** Espera a que la ventana muestre todos los textos (leídos en el hilo de Swing). */
    protected static <T extends Window> T muestra(T w, String... textos) {
        String[] visto = new String[1];
        try {
            esperar(() -> {
                // Read on the Swing thread; visto keeps the last reading for the failure message.
                enSwingYEsperar(() -> visto[0] = texto(w));
                return Arrays.stream(textos).allMatch(visto[0]::contains);
            });
        } catch (AssertionError e) {
            throw new AssertionError(w.getClass().getSimpleName() + " no muestra " + Arrays.toString(textos) + ": " + visto[0]);
        }
        return w;
    }

    /** Lo que muestra el contenedor: etiquetas, campos de texto y celdas de tablas, cada uno seguido de "|". */
    protected static String texto(Container c) {
        StringBuilder s = new StringBuilder();
        for (Component x : c.getComponents()) {
            if (x instanceof JLabel) {
                s.append(((JLabel) x).getText()).append('|');
            } else if (x instanceof JTextComponent) {
                s.append(((JTextComponent) x).getText()).append('|');
            } else if (x instanceof JTable) {
                JTable t = (JTable) x;
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int k = 0; k < t.getColumnCount(); k++) {
                        // Cells are appended with String.valueOf, so a null cell adds "null".
                        s.append(t.getValueAt(r, k)).append('|');
                    }
                }
            }
            // JLabel, JTable and text components are Containers too, so their children are
            // searched as well.
            if (x instanceof Container) {
                s.append(texto((Container) x));
            }
        }
        return s.toString();
    }

    /** Los textos de las páginas del reporte que muestra la vista previa, uno por renglón. */
    protected static String textos(DReporte r) {
        JasperPrint jp;
        try {
            // The viewer keeps its JasperPrint in a private field, read here by reflection.
            Field f = JRViewer.class.getDeclaredField("viewerContext");
            f.setAccessible(true);
            jp = ((JRViewerController) f.get(r.getVisor())).getJasperPrint();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage p : jp.getPages()) {
            textos(p.getElements(), sb);
        }
        return sb.toString();
    }

    private static void textos(List<JRPrintElement> l, StringBuilder sb) {
        for (JRPrintElement e : l) {
            if (e instanceof JRPrintText) {
                // getFullText gives the whole text, even if the layout cut it on the page.
                sb.append(((JRPrintText) e).getFullText()).append('\n');
            } else if (e instanceof JRPrintFrame) {
                textos(((JRPrintFrame) e).getElements(), sb);
            }
        }
    }

    /** Oprime en la ventana principal el botón de la acción (mostrar, cancelar, ...) y espera a que Swing la atienda. */
    protected static void accion(String nombre) {
        AbstractButton b = buscar(ventana, AbstractButton.class, nombre);
        enSwing(b::doClick);
        // Waits for events queued by the click before returning.
        enSwingYEsperar(() -> { });
    }

    /** Pone en el panel el documento y el rango de fechas, y espera a que la lista tenga n renglones. */
    protected static void listar(String documento, Date ini, Date fin, int n) {
        enSwingYEsperar(() -> {
            panel.getVentaController().setTipo(documento);
            panel.getVentaController().setEstado("Todos");
            panel.getVentaController().setFechaIni(ini);
            panel.getVentaController().setFechaFin(fin);
        });
        // Waits until the list holds exactly n documents, not at least n.
        esperar(() -> panel.getVentaController().getListaElementos().size() == n);
    }

    /** Selecciona el renglón en la tabla del panel, como el usuario (la selección llega al panel por su enlace). */
    protected static void seleccionar(int renglon) {
        // Selecting in the table rather than the controller lets the selection reach the panel
        // through its binding.
        enSwingYEsperar(() -> buscar(panel, JTable.class, null).setRowSelectionInterval(renglon, renglon));
    }

    /** Lista el único documento del día, lo selecciona, oprime la acción y regresa la ventana de esa clase que abre. */
    protected static <T extends Window> T abrir(String documentos, Date dia, String accion, Class<T> clase) {
        // Fails unless the day has exactly one document of that kind.
        listar(documentos, dia, dia, 1);
        seleccionar(0);
        accion(accion);
        return ventana(clase);
    }
}
