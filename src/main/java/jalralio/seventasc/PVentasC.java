/*
 * Swing panel that lists sales documents (tickets, invoices, sale notes, remissions) from a
 * VentaController and acts on the row the user selects. Beans Binding ties the filters (dates,
 * document type, state, currency, article, search text) and the table rows to properties of the
 * controller, and binds the selected row to the ventaGeneral property that every action reads.
 * Each @Action method hands a closure and a join point to PermisoAspect.around, and the real work
 * sits in the matching private *_cuerpo method. initEntityManagerFactory gives the same
 * EntityManagerFactory to the controllers, picks the starting document type from the sales
 * configuration and loads the currency list. Exporting runs on a GlassPaneWorker thread and
 * switches the controller's pages on the event thread with invokeAndWait.
 */
package jalralio.seventasc;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.xml.bind.JAXBException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jdesktop.application.Action;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.searticulo.DArticulo;
import jalralio.searticulo.DSelArticulo;
import jalralio.searticulo.IArticuloAuxiliar;
import jalralio.secodigosbb.CBB;
import jalralio.seimpresoras.FormatoNota;
import jalralio.seimpresoras.PImpresoras;
import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;
import jalralio.selemento.PermisoAspect;
import jalralio.seselloscfdi.AckCan;
import jalralio.seselloscfdi.CFDI;
import jalralio.seusuario.DUsuAutenticar;
import jalralio.seusuario.PUsuarios;
import jalralio.seusuario.mail.ArchivoAdjunto;
import jalralio.seusuario.mail.FEnviarMail;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.controller.MonedaController;
import jalralio.smodulos.controller.NotaCreditoController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.controller.VentaController;
import jalralio.smodulos.jpa.Factura;
import jalralio.smodulos.jpa.Facturacbb;
import jalralio.smodulos.jpa.Facturacfdi;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.NotaCredito;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.jpa.XmlCfdi;
import jalralio.smodulos.print.Impresora;
import jalralio.smodulos.renderer.ComboBoxMonedaRenderer;
import jalralio.smodulos.util.IPanelPaginado;
import jalralio.smodulos.util.Paginado;
import jalralio.smodulos.util.Propiedades;
import jalralio.sreporteslib.DReporte;
import jalralio.sreporteslib.Reporte;
import jalralio.sutil.Focus;
import jalralio.sutil.com.GlassPaneWorker;

/**
 * Implements IArticuloAuxiliar so that the article selector, which seleccionarArticulo builds with
 * this panel as an argument, can hand back the chosen article through setArticuloAuxiliar.
 * Implements IPanelPaginado by exposing the controller itself as the Paginado.
 */
public class PVentasC extends PanelElement implements IArticuloAuxiliar, IPanelPaginado {

    /**
     * Holds the filters, the current page and the rows of that page. The table, the filter widgets
     * and the JPagePanel all bind to it, and the cancel and vendor dialogs get this same instance.
     */
    private VentaController ventaController = new VentaController();
    private VentaConfController ventaConfController = new VentaConfController();
    
    private NotaCreditoController notaCreditoController = new NotaCreditoController();
    
    /**
     * Bound in both directions to the table's selectedElement, so it is null while no row is
     * selected. Every action checks it before doing anything.
     */
    private VentaGeneral ventaGeneral;

    public static final String PROP_VENTAGENERAL = "ventaGeneral";
    private List<String> listaDocumentos = new ArrayList<String>();
    /**
     * Filled in the constructor before initComponents runs, because the state combo is bound to
     * ${listaEstados} and takes its items when the binding group is bound at the end of
     * initComponents. The list is never changed afterwards and fires no change event, so later
     * additions would not reach the combo.
     */
    private List<String> listaEstados = new ArrayList<String>();
    private ArticuloAuxiliar articuloAuxiliar;

    public static final String PROP_ARTICULOAUXILIAR = "articuloAuxiliar";
    /**
     * The dialogs in these fields are built on first use, modal, with the main frame as owner, and
     * are then reused for the rest of the panel's life.
     */
    private DCancelarV dCanV;
    private DDetalleV dDetV;
    private DArticulo dArt;
    private DSelArticulo dSArt;
    /**
     * Created the first time an export asks for a folder. recuperarFocus also checks it so that
     * the search field does not take focus while the chooser is open.
     */
    private JFileChooser fc;
    private DReporte dRep;
    /**
     * Always replaced as a whole list through setListaMonedas; only the property change that
     * setter fires makes the cbMon binding reload its items.
     */
    private List<Moneda> listaMonedas = new ArrayList<Moneda>();

    public static final String PROP_LISTAMONEDAS = "listaMonedas";
    private MonedaController monedaController = new MonedaController();
    /**
     * One renderer instance shared by every table column. Field initialisers run before the
     * constructor body, so it already exists when initComponents assigns it to the columns.
     */
    private MiRenderer miRen = new MiRenderer();
    
    private DXmlCfdi dXmlCfdi;
    private DDocXFactura dDocXFac;
    private DEditarVendedor dEdiVen;

    // Puntos de unión de las acciones: cada @Action entra con su PVentasC$AjcClosureN al aviso de permisos.
    private static final Factory ajc$factory = new Factory("PVentasC.java", PVentasC.class);
    /**
     * Built once for the class. Every call to an action builds a new JoinPoint from its
     * StaticPart, with the panel as both this and target, and passes it to PermisoAspect.around
     * together with the closure.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "mostrar", "jalralio.seventasc.PVentasC", "", "", "", "void", 221);
    private static final JoinPoint.StaticPart ajc$tjp_1 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "cancelar", "jalralio.seventasc.PVentasC", "", "", "", "void", 241);
    private static final JoinPoint.StaticPart ajc$tjp_2 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "editcancel", "jalralio.seventasc.PVentasC", "", "", "", "void", 346);
    private static final JoinPoint.StaticPart ajc$tjp_3 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "cancelarx", "jalralio.seventasc.PVentasC", "", "", "", "void", 358);
    private static final JoinPoint.StaticPart ajc$tjp_4 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "vendedor", "jalralio.seventasc.PVentasC", "", "", "", "void", 370);
    private static final JoinPoint.StaticPart ajc$tjp_5 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "recargar", "jalralio.seventasc.PVentasC", "", "", "", "void", 395);
    private static final JoinPoint.StaticPart ajc$tjp_6 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "xml", "jalralio.seventasc.PVentasC", "", "", "", "void", 409);
    private static final JoinPoint.StaticPart ajc$tjp_7 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "ack", "jalralio.seventasc.PVentasC", "", "", "", "void", 429);
    private static final JoinPoint.StaticPart ajc$tjp_8 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "exportar", "jalralio.seventasc.PVentasC", "", "", "", "void", 623);
    private static final JoinPoint.StaticPart ajc$tjp_9 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "documentos", "jalralio.seventasc.PVentasC", "", "", "", "void", 680);
    private static final JoinPoint.StaticPart ajc$tjp_10 = ajc$factory.makeSJP(JoinPoint.METHOD_EXECUTION, "1", "email", "jalralio.seventasc.PVentasC", "", "", "", "void", 721);



    /**
     * The order of the steps matters: the state list is filled first, then initComponents builds
     * and binds the widgets, and only after that are date formats, renderers and the document-type
     * bindings applied to widgets that now exist.
     */
    public PVentasC() {
        listaEstados.add("Todos");
        listaEstados.add("Vigente");
        listaEstados.add("Cancelado");
        listaEstados.add("Pago Pendiente");
        initComponents();

        //FORMATO FECHA        
        String[] formatos = new String[1];
        // Both date pickers use the same day/month/year pattern that MiRenderer uses for the date
        // column.
        formatos[0] = "dd/MM/yyyy";
        dpFechaFin.setFormats(formatos);
        dpFechaIni.setFormats(formatos);

        tVentas.getTableHeader().setFont(tVentas.getFont());
        // JTable maps Enter to "selectNextRowCell" by default. Replacing that action with one that
        // does nothing keeps the selection on the current row, so tVentasKeyPressed can open that
        // same sale with Enter.
        tVentas.getActionMap().put("selectNextRowCell", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
        // The combo holds Moneda objects through its binding, so this renderer decides how each
        // currency is shown.
        cbMon.setRenderer(new ComboBoxMonedaRenderer());
        
        //RENDERER
        tVentas.getColumnModel().getColumn(0).setCellRenderer(miRen);
        // Columns 0 to 8 get the shared renderer again here, although initComponents already set
        // it on all eleven columns while the column model was populated.
        tVentas.getColumnModel().getColumn(1).setCellRenderer(miRen);
        tVentas.getColumnModel().getColumn(2).setCellRenderer(miRen);
        tVentas.getColumnModel().getColumn(3).setCellRenderer(miRen);
        tVentas.getColumnModel().getColumn(4).setCellRenderer(miRen);
        tVentas.getColumnModel().getColumn(5).setCellRenderer(miRen);
        tVentas.getColumnModel().getColumn(6).setCellRenderer(miRen);
        tVentas.getColumnModel().getColumn(7).setCellRenderer(miRen);
        tVentas.getColumnModel().getColumn(8).setCellRenderer(miRen);
        
        

        //LISTA DOCUMENTOS
        ELProperty eLProperty = ELProperty.create("${listaDocumentosPlurNor}");
        // Replaces the four hard-coded items from initComponents with the plural document names
        // from Propiedades.properties. This binding is created after bindingGroup.bind() has
        // already run, so it has to call bind() itself before it joins the group.
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, Propiedades.properties, eLProperty, cbDoc);
        jComboBoxBinding.bind();
        bindingGroup.addBinding(jComboBoxBinding);

        //DOCUMENTO SELECCIONADO
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${ventaController.tipo}"), cbDoc, BeanProperty.create("selectedItem"));

        // Ties the selected document name to ventaController.tipo in both directions.
        // exportar_cuerpo and exportar later compare tipo with "Facturas CBB" and "Facturas CFDI",
        // so those exact strings must be among the combo items for export to work.
        binding.bind();
        bindingGroup.addBinding(binding);
    }

    public List<Moneda> getListaMonedas() {
        return listaMonedas;
    }

    /**
     * The change event is what makes the cbMon JComboBoxBinding swap in the new list. Changing the
     * old list in place would fire nothing.
     */
    public void setListaMonedas(List<Moneda> listaMonedas) {
        List<Moneda> oldListaMonedas = this.listaMonedas;
        this.listaMonedas = listaMonedas;
        firePropertyChange(PROP_LISTAMONEDAS, oldListaMonedas, listaMonedas);
    }

    public List<String> getListaEstados() {
        return listaEstados;
    }

    public List<String> getListaDocumentos() {
        return listaDocumentos;
    }

    public VentaGeneral getVentaGeneral() {
        return ventaGeneral;
    }

    /**
     * Called by the table's selectedElement binding whenever the selection changes. The change
     * event also lets code call this setter to move the table selection.
     */
    public void setVentaGeneral(VentaGeneral ventaGeneral) {
        VentaGeneral oldVentaGeneral = this.ventaGeneral;
        this.ventaGeneral = ventaGeneral;
        firePropertyChange(PROP_VENTAGENERAL, oldVentaGeneral, ventaGeneral);
    }

    /**
     * The EL paths such as ${ventaController.busqueda} and ${ventaController.listaElementos}
     * resolve through this getter, so the bindings depend on it.
     */
    public VentaController getVentaController() {
        return ventaController;
    }

    @Action
    public void mostrar() {
        // Enter and double-click in the table call this public method rather than mostrar_cuerpo,
        // so opening the detail from the keyboard or the mouse gets the same permission handling
        // as the menu action.
        PermisoAspect.around(new PVentasC$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}));
    }

    /**
     * Static bridge that takes the panel and the join point and runs the body. The join point is
     * not used here.
     */
    static void mostrar_aroundBody0(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.mostrar_cuerpo();
    }

    /**
     * Opens the detail dialog for the selected sale. The dialog gets the panel's
     * EntityManagerFactory and is kept for later calls.
     */
    private void mostrar_cuerpo() {
        if (ventaGeneral == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una venta de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (dDetV == null) {
            dDetV = new DDetalleV(getMainFrame(), true, getEntityManagerFactory());
        }
        dDetV.abrir(ventaGeneral);
    }

    @Action
    public void cancelar() {
        PermisoAspect.around(new PVentasC$AjcClosure3(new Object[]{this, Factory.makeJP(ajc$tjp_1, this, this)}));
    }

    static void cancelar_aroundBody2(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.cancelar_cuerpo();
    }

    /**
     * Runs the checks in a fixed order: authorisation, a selected row, not already cancelled, no
     * live credit note, no live invoice. Only then does it open the cancel dialog. Any failed
     * check shows a message, or ends silently when authentication is refused, and leaves the sale
     * unchanged.
     */
    private void cancelar_cuerpo() {
        // Users who hold the "cancelarx" permission fall through the empty branch and are not
        // asked to authenticate. Everyone else must pass the DUsuAutenticar dialog for the
        // "cancelar" action, and a refusal returns without any message.
        if (LazyElement.tienePermiso(PVentasC.class.getName(), "cancelarx")) {
        } else if (!DUsuAutenticar.showDialog(getMainFrame(), true, getNombreMenu(), getNombreSubmenu(), getNombreElemento(), "cancelar", true, getEntityManagerFactory())) {
            return;
        }
        if (ventaGeneral == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una venta de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The state is compared as the exact string "Cancelado", the same string MiRenderer uses
        // to paint a row red.
        if (ventaGeneral.getEstado().equals("Cancelado")) {
            JOptionPane.showMessageDialog(getMainFrame(), "La venta seleccionada ya está cancelada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        //VALIDAR QUE NO TENGA NOTAS DE CREDITO VIGENTES
        List<NotaCredito> lNotCre = notaCreditoController.buscarNotasPorVentaGeneral(ventaGeneral, true);
        // Notes with status -1 are skipped and every other note is checked. When the row carries
        // no invoice of any kind, any such note blocks the cancel. When the row is an invoice,
        // only a note that references an invoice of the same kind blocks it. For example, a CFDI
        // row with a live note that points to a Facturacbb can still be cancelled.
        for (NotaCredito nc : lNotCre) {
            if (nc.getStatus() != -1) {
                if (ventaGeneral.getFactura() == null && ventaGeneral.getFacturacbb() == null && ventaGeneral.getFacturacfdi() == null) {
                    JOptionPane.showMessageDialog(getMainFrame(), "No puedes cancelar una venta que contenga una nota de crédito", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    return;
                } else {
                    if (ventaGeneral.getFactura() != null && nc.getFactura() != null) {
                        JOptionPane.showMessageDialog(getMainFrame(), "No puedes cancelar una venta que contenga una nota de crédito", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    } else if (ventaGeneral.getFacturacbb() != null && nc.getFacturacbb() != null) {
                        JOptionPane.showMessageDialog(getMainFrame(), "No puedes cancelar una venta que contenga una nota de crédito", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    } else if (ventaGeneral.getFacturacfdi() != null && nc.getFacturacfdi() != null) {
                        JOptionPane.showMessageDialog(getMainFrame(), "No puedes cancelar una venta que contenga una nota de crédito", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
            }
        }

        //VALIDAR QUE NO TENGA FACTURAS VIGENTES
        if (ventaGeneral.getFactura() != null || ventaGeneral.getFacturacbb() != null || ventaGeneral.getFacturacfdi() != null) {
        } else {
            // Reached only when the row is not itself an invoice. The sale's Factura, Facturacbb
            // and Facturacfdi lists are searched in that order for one whose status is not -1, and
            // the search stops at the first match.
            Venta v = ventaGeneral.getVenta();
            boolean canc = true;
            String info = "Factura ";
            for (Factura f : v.getFacturaList()) {
                if (f.getStatus() != -1) {
                    info += f.getFolio();
                    canc = false;
                    break;
                }
            }
            if (canc) {
                for (Facturacbb f : v.getFacturacbbList()) {
                    if (f.getStatus() != -1) {
                        // Builds the text that names the blocking invoice. Serie "A" with folio 15
                        // gives "Factura CBB A-15", and an empty serie drops the dash, giving
                        // "Factura CBB 15". A plain Factura with folio 10 gives "Factura 10".
                        info += "CBB " + f.getCodigo().getSerie() + (f.getCodigo().getSerie().equals("") ? "" : "-") + f.getFolio();
                        canc = false;
                        break;
                    }
                }
            }
            if (canc) {
                for (Facturacfdi f : v.getFacturacfdiList()) {
                    if (f.getStatus() != -1) {
                        info += "CFDI " + f.getSerieFolio();
                        canc = false;
                        break;
                    }
                }
            }

            // canc stays true only when all three lists are empty or hold nothing but status -1
            // entries.
            if (!canc) {
                String msg = "La venta seleccionada está facturada debes cancelar primero la factura.\n"
                        + info;
                JOptionPane.showMessageDialog(getMainFrame(), msg, "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }

        // The cancel dialog gets the same ventaController instance, so it works with the
        // controller that feeds this table.
        if (dCanV == null) {
            dCanV = new DCancelarV(getMainFrame(), true, ventaController, getEntityManagerFactory());
        }

        // Whether the user holds the "editcancel" permission is passed to the dialog as a flag.
        if (ventaGeneral != null) {
            System.out.println("V: " + ventaGeneral);
            dCanV.abrir(ventaGeneral, LazyElement.tienePermiso(PVentasC.class.getName(), "editcancel"));
        }
    }

    @Action
    public void editcancel() {
        PermisoAspect.around(new PVentasC$AjcClosure5(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}));
    }

    static void editcancel_aroundBody4(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.editcancel_cuerpo();
    }

    /**
     * Does nothing when run. The action's name, "editcancel", is what cancelar_cuerpo looks up
     * with LazyElement.tienePermiso to build the flag it passes to the cancel dialog.
     */
    private void editcancel_cuerpo() {
    }

    @Action
    public void cancelarx() {
        PermisoAspect.around(new PVentasC$AjcClosure7(new Object[]{this, Factory.makeJP(ajc$tjp_3, this, this)}));
    }

    static void cancelarx_aroundBody6(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.cancelarx_cuerpo();
    }

    /**
     * Does nothing when run. Its name, "cancelarx", is the permission that cancelar_cuerpo checks
     * to skip authentication before cancelling.
     */
    private void cancelarx_cuerpo() {
    }

    @Action
    public void vendedor() {
        PermisoAspect.around(new PVentasC$AjcClosure9(new Object[]{this, Factory.makeJP(ajc$tjp_4, this, this)}));
    }

    static void vendedor_aroundBody8(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.vendedor_cuerpo();
    }

    /**
     * Goes through three gates in order: a selected row, VentaGeneral.cambiarVendedor() returning
     * true, then authentication for the "vendedor" action. Only when all three pass does the
     * vendor dialog open.
     */
    private void vendedor_cuerpo() {
        if (ventaGeneral == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una venta de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } else if (!ventaGeneral.cambiarVendedor()) {
            JOptionPane.showMessageDialog(getMainFrame(), "No es posible cambiar el vendedor de este documento", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } else if (!DUsuAutenticar.showDialog(getMainFrame(), true, getLazyElement(), "vendedor", false, getEntityManagerFactory())) {
            return;
        } else {
            // The vendor editor shares ventaController, so it works with the same controller that
            // feeds the table.
            if (dEdiVen == null) {
                dEdiVen = new DEditarVendedor(getMainFrame(), true, ventaController);
            }
            dEdiVen.abrir(ventaGeneral);
        }

    }

    @Action
    public void recargar() {
        PermisoAspect.around(new PVentasC$AjcClosure11(new Object[]{this, Factory.makeJP(ajc$tjp_5, this, this)}));
    }

    static void recargar_aroundBody10(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.recargar_cuerpo();
    }

    /**
     * Runs the controller's query again with the current filters and page. onSelected does the
     * same when the panel is selected.
     */
    private void recargar_cuerpo() {
        ventaController.actualizarResultados();

    }

    @Action
    public void xml() {
        PermisoAspect.around(new PVentasC$AjcClosure13(new Object[]{this, Factory.makeJP(ajc$tjp_6, this, this)}));
    }

    static void xml_aroundBody12(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.xml_cuerpo();
    }

    /**
     * Only rows that carry a Facturacfdi get through; any other row, or no row at all, shows the
     * message.
     */
    private void xml_cuerpo() {
        if (ventaGeneral != null && ventaGeneral.getFacturacfdi() != null) {
            if (dXmlCfdi == null) {
                dXmlCfdi = new DXmlCfdi(getMainFrame(), true);
            }
            // The dialog gets the raw CFDI bytes from the XmlCfdi, plus the value of getRfcE and
            // the serie-folio string of the invoice.
            dXmlCfdi.abrir(ventaGeneral.getFacturacfdi().getXmlCfdi().getCfdi(), ventaGeneral.getFacturacfdi().getRfcE(), ventaGeneral.getFacturacfdi().getSerieFolio());
        } else {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una Factura CFDI de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Action
    public void ack() {
        PermisoAspect.around(new PVentasC$AjcClosure15(new Object[]{this, Factory.makeJP(ajc$tjp_7, this, this)}));
    }

    static void ack_aroundBody14(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.ack_cuerpo();
    }

    /**
     * Needs a CFDI row whose status is -1, the status the message below calls "cancelada", and a
     * stored cancellation acknowledgment. Without the acknowledgment it says so and shows nothing.
     */
    private void ack_cuerpo() {
        if (ventaGeneral != null && ventaGeneral.getFacturacfdi() != null && ventaGeneral.getFacturacfdi().getStatus() == -1) {
            XmlCfdi xc = ventaGeneral.getFacturacfdi().getXmlCfdi();
            if (xc.getAckCan() != null) {
                try {
                    // AckCan builds the report from the stored acknowledgment bytes and the
                    // serie-folio.
                    Reporte rep = AckCan.obtenerAcuseCancelacion(xc.getAckCan(), ventaGeneral.getFacturacfdi().getSerieFolio());

                    // Filled from the report's own data source instead of a database connection,
                    // so this step opens no EntityManager or transaction.
                    JasperPrint jp = JasperFillManager.fillReport(rep.getIsRep(), rep.getHashMap(), rep.getDs());

                    if (dRep == null) {
                        dRep = new DReporte(getMainFrame(), true);
                    }
                    dRep.setVisor(new JRViewer(jp));
                    dRep.abrir();

                } catch (JRException ex) {
                    // All three failures are only logged. No dialog appears, so from the user's
                    // side the action simply does nothing.
                    Logger.getLogger(PVentasC.class.getName()).log(Level.SEVERE, null, ex);
                } catch (JAXBException ex) {
                    Logger.getLogger(PVentasC.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ParseException ex) {
                    Logger.getLogger(PVentasC.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                JOptionPane.showMessageDialog(getMainFrame(), "El sistema no cuenta con el acuse de cancelación de la Factura CFDI seleccionada", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una Factura CFDI cancelada de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Called from the GlassPaneWorker in exportar_cuerpo, so it runs off the event thread. With
     * todas=false it writes the selected invoice; with todas=true it writes every invoice on every
     * page of the current filter into the folder given by path.
     */
    public void exportar(String path, boolean todas) {
        Impresora imp = null;

        // A transaction is opened on the controller's EntityManager so that its JDBC Connection
        // can be unwrapped. The invoice reports are then filled from that Connection.
        EntityManager em = ventaController.getEntityManager();
        em.getTransaction().begin();
        Connection connection = em.unwrap(java.sql.Connection.class);

        try {
            // Only the "Facturas CBB" and "Facturas CFDI" types are handled. For any other type
            // nothing is written and the method goes straight to the commit.
            if (ventaController.getTipo().equals("Facturas CBB")) {
                try {
                    // The CBB printer settings come from PImpresoras.facturacbb. When that field
                    // is null, the branch is skipped and no file is written and no message is
                    // shown.
                    imp = PImpresoras.facturacbb;
                } catch (Exception e) {
                    return;
                }

                if (imp != null) {
                    // Sales configuration is always read from record id 1 and passed on to the
                    // report builders.
                    VentaConf vc = ventaConfController.find(1);

                    // The original page is saved first and restored after the loop. Every page
                    // change runs on the event thread with invokeAndWait, so getListaElementos
                    // returns the new page before this thread reads it.
                    if (todas) {
                        int pagOri = ventaController.getPagina();
                        // Clears the table selection on the event thread before the pages start to
                        // change.
                        SwingUtilities.invokeAndWait(() -> tVentas.clearSelection());
                        // Pages are numbered from 0, and getMaxPag is the last page included. For
                        // example, a maxPag of 2 exports pages 0, 1 and 2.
                        for (int i = 0; i <= ventaController.getMaxPag(); i++) {
                            int pagina = i;
                            SwingUtilities.invokeAndWait(() -> ventaController.setPagina(pagina));
                            for (VentaGeneral vg : ventaController.getListaElementos()) {
                                Facturacbb fcbb = vg.getFacturacbb();

                                Reporte r = CBB.obtenerFacturaCBB(fcbb, imp, vc);

                                JasperPrint jasperPrint = JasperFillManager.fillReport(r.getIsRep(), r.getHashMap(), connection);
                                // File names are built as "FacCBB_" + RFC value + "_" + serie +
                                // folio + ".pdf", so serie "A" with folio 15 gives
                                // FacCBB_<rfc>_A15.pdf. FileOutputStream overwrites an existing
                                // file with the same name.
                                java.io.FileOutputStream fos = new java.io.FileOutputStream(path + File.separator + "FacCBB_" + fcbb.getRfcE() + "_" + fcbb.getCodigo().getSerie() + fcbb.getFolio() + ".pdf");
                                JasperExportManager.exportReportToPdfStream(jasperPrint, fos);
                                fos.close();
                            }
                        }
                        // Puts the table back on the page the user was viewing before the export
                        // started.
                        SwingUtilities.invokeAndWait(() -> ventaController.setPagina(pagOri));
                    } else {
                        // Reached only for option 2. exportar_cuerpo already returned when nothing
                        // was selected, so ventaGeneral is not null here.
                        Facturacbb fcbb = ventaGeneral.getFacturacbb();

                        Reporte r = CBB.obtenerFacturaCBB(fcbb, imp, vc);

                        JasperPrint jasperPrint = JasperFillManager.fillReport(r.getIsRep(), r.getHashMap(), connection);
                        java.io.FileOutputStream fos = new java.io.FileOutputStream(path + File.separator + "FacCBB_" + fcbb.getRfcE() + "_" + fcbb.getCodigo().getSerie() + fcbb.getFolio() + ".pdf");
                        JasperExportManager.exportReportToPdfStream(jasperPrint, fos);
                        fos.close();
                    }
                    // This runs on the worker thread, so the success dialog is posted to the event
                    // thread instead of being shown directly.
                    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(getMainFrame(), "La(s) factura(s) se ha(n) exportado de forma correcta", "Mensaje", JOptionPane.INFORMATION_MESSAGE));
                }
            } else if (ventaController.getTipo().equals("Facturas CFDI")) {
                try {
                    imp = PImpresoras.facturacfdi;
                } catch (Exception e) {
                    return;
                }

                if (imp != null) {
                    VentaConf vc = ventaConfController.find(1);

                    if (todas) {
                        int pagOri = ventaController.getPagina();
                        SwingUtilities.invokeAndWait(() -> tVentas.clearSelection());
                        for (int i = 0; i <= ventaController.getMaxPag(); i++) {
                            int pagina = i;
                            SwingUtilities.invokeAndWait(() -> ventaController.setPagina(pagina));
                            for (VentaGeneral vg : ventaController.getListaElementos()) {
                                Facturacfdi fcfdi = vg.getFacturacfdi();

                                Reporte r = CFDI.obtenerFacturaCFDI(fcfdi, imp, vc);

                                JasperPrint jasperPrint = JasperFillManager.fillReport(r.getIsRep(), r.getHashMap(), connection);
                                // Each CFDI gives a PDF and an XML file with the same base name,
                                // "FacCFDI_" + RFC value + "_" + serie-folio. The XML file holds
                                // the stored CFDI bytes exactly as kept.
                                java.io.FileOutputStream fos = new java.io.FileOutputStream(path + File.separator + "FacCFDI_" + fcfdi.getRfcE()+ "_" +  fcfdi.getSerieFolio()+".pdf");
                                JasperExportManager.exportReportToPdfStream(jasperPrint, fos);
                                java.io.FileOutputStream fosXml = new java.io.FileOutputStream(path + File.separator + "FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + ".xml");
                                fosXml.write(fcfdi.getXmlCfdi().getCfdi());
                                fos.close();
                                fosXml.close();

                                //VALIDAR ACUSE CANCELADO
                                if (fcfdi.getStatus() == -1) {
                                    // A cancelled CFDI (status -1) that has a stored
                                    // acknowledgment also gets "_Acuse.pdf" and "_Acuse.xml"
                                    // files. The acknowledgment PDF is filled from its own data
                                    // source, not from the Connection.
                                    if (fcfdi.getXmlCfdi().getAckCan() != null) {
                                        Reporte ra = AckCan.obtenerAcuseCancelacion(fcfdi.getXmlCfdi().getAckCan(), fcfdi.getSerieFolio());
                                        JasperPrint jp = JasperFillManager.fillReport(ra.getIsRep(), ra.getHashMap(), ra.getDs());
                                        java.io.FileOutputStream fosa = new java.io.FileOutputStream(path + File.separator + "FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + "_Acuse.pdf");
                                        JasperExportManager.exportReportToPdfStream(jp, fosa);
                                        fosa.close();
                                        java.io.FileOutputStream fosXmlA = new java.io.FileOutputStream(path + File.separator + "FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + "_Acuse.xml");
                                        fosXmlA.write(fcfdi.getXmlCfdi().getAckCan());
                                        fosXmlA.close();
                                    }
                                }
                            }
                        }
                        SwingUtilities.invokeAndWait(() -> ventaController.setPagina(pagOri));
                    } else {
                        // Single-invoice path. It writes the same files as one pass of the loop
                        // above, including the acknowledgment files for a cancelled CFDI.
                        Facturacfdi fcfdi = ventaGeneral.getFacturacfdi();

                        Reporte r = CFDI.obtenerFacturaCFDI(fcfdi, imp, vc);

                        JasperPrint jasperPrint = JasperFillManager.fillReport(r.getIsRep(), r.getHashMap(), connection);
                        java.io.FileOutputStream fos = new java.io.FileOutputStream(path + File.separator + "FacCFDI_" + fcfdi.getRfcE()+ "_" + fcfdi.getSerieFolio() + ".pdf");
                        JasperExportManager.exportReportToPdfStream(jasperPrint, fos);
                        java.io.FileOutputStream fosXml = new java.io.FileOutputStream(path + File.separator + "FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + ".xml");
                        fosXml.write(fcfdi.getXmlCfdi().getCfdi());
                        fos.close();
                        fosXml.close();

                        //VALIDAR ACUSE CANCELADO
                        if (fcfdi.getStatus() == -1) {
                            if (fcfdi.getXmlCfdi().getAckCan() != null) {
                                Reporte ra = AckCan.obtenerAcuseCancelacion(fcfdi.getXmlCfdi().getAckCan(), fcfdi.getSerieFolio());
                                JasperPrint jp = JasperFillManager.fillReport(ra.getIsRep(), ra.getHashMap(), ra.getDs());
                                java.io.FileOutputStream fosa = new java.io.FileOutputStream(path + File.separator + "FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + "_Acuse.pdf");
                                JasperExportManager.exportReportToPdfStream(jp, fosa);
                                fosa.close();
                                java.io.FileOutputStream fosXmlA = new java.io.FileOutputStream(path + File.separator + "FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + "_Acuse.xml");
                                fosXmlA.write(fcfdi.getXmlCfdi().getAckCan());
                                fosXmlA.close();
                            }
                        }
                    }
                    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(getMainFrame(), "La(s) factura(s) se ha(n) exportado de forma correcta", "Mensaje", JOptionPane.INFORMATION_MESSAGE));
                }
            }
        } catch (Exception ex) {
            // Any exception ends the export at that point. Files already written stay in the
            // folder, and the error is logged and reported through a dialog on the event thread.
            Logger.getLogger(PVentasC.class.getName()).log(Level.SEVERE, null, ex);
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(getMainFrame(), "Error al exportar factura(s)", "Mensaje", JOptionPane.ERROR_MESSAGE));
        }
        // Reached after success and after a caught exception alike. The transaction only exists to
        // unwrap the Connection, and the EntityManager is closed here.
        em.getTransaction().commit();
        em.close();
    }

    @Action
    public void exportar() {
        PermisoAspect.around(new PVentasC$AjcClosure17(new Object[]{this, Factory.makeJP(ajc$tjp_8, this, this)}));
    }

    static void exportar_aroundBody16(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.exportar_cuerpo();
    }

    /**
     * Checks, in order, that the document type can be exported and that the current page is not
     * empty. It then asks which mode to use, asks for a folder, and starts the background export.
     */
    private void exportar_cuerpo() {
        if (!ventaController.getTipo().equals("Facturas CBB") && !ventaController.getTipo().equals("Facturas CFDI")) {
            JOptionPane.showMessageDialog(getMainFrame(), "Sólo se pueden exportar Facturas CBB o CFDI", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Only the current page is checked. If the current page is empty, the export stops here
        // even when other pages hold invoices.
        if (ventaController.getListaElementos().isEmpty()) {
            JOptionPane.showMessageDialog(getMainFrame(), "No hay facturas en la lista para exportar", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The dialog is told whether a row is selected. Its result drives the rest: -1 means the
        // user cancelled, 2 means only the selected invoice, and any other value means every
        // invoice.
        int res = DExportar.showDialog(getMainFrame(), true, ventaGeneral == null);
        if (res == -1) {
            //CANCELADO
            return;
        } else if (res == 2 && ventaGeneral == null) {
            // Exporting only the selected invoice needs a selected row, so this returns before a
            // folder is asked for.
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una Factura CBB o CFDI de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        } else {
            // The chooser only accepts folders and is kept for later exports. recuperarFocus
            // checks its visibility.
            if (fc == null) {
                fc = new JFileChooser();
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            int returnVal = fc.showDialog(getMainFrame(), "Exportar");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File f = fc.getSelectedFile();
                if (f != null) {
                    // f and res are captured by the anonymous worker. Both are effectively final
                    // locals, which Java requires for this capture.
                    GlassPaneWorker worker = new GlassPaneWorker() {

                        public String doInBackground() {
                            try {
                                // la opcion 2 exporta solo la factura seleccionada
                                PVentasC.this.exportar(f.getAbsolutePath(), res != 2);

                            } catch (Exception ex) {
                            }
                            return "";
                        }
                    };
                    // While the export runs, the worker shows the text "Exportando Facturas..."
                    // over the main frame on a translucent light-grey layer, with an alpha of 180.
                    worker.execute(new Color(235, 235, 235, 180), getMainFrame(), "Exportando Facturas...", null);
                }
            }

        }
    }

    @Action
    public void documentos() {
        PermisoAspect.around(new PVentasC$AjcClosure19(new Object[]{this, Factory.makeJP(ajc$tjp_9, this, this)}));
    }

    static void documentos_aroundBody18(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.documentos_cuerpo();
    }

    /**
     * Shows which documents an invoice was generated from. The row's Factura is checked first,
     * then its Facturacbb, then its Facturacfdi, and only the first one present is used. An empty
     * result shows a message instead of the dialog.
     */
    private void documentos_cuerpo() {
        if (ventaGeneral != null && (ventaGeneral.getFacturacfdi() != null || ventaGeneral.getFactura() != null || ventaGeneral.getFacturacbb() != null)) {
            if (dDocXFac == null) {
                dDocXFac = new DDocXFactura(getMainFrame(), true, getEntityManagerFactory());
            }
            if (ventaGeneral.getFactura() != null) {
                // listarDocumentos has one overload for each invoice kind. Each overload takes
                // that kind's entity and returns the VentaGeneral rows tied to it.
                List<VentaGeneral> lVenGen = ventaController.listarDocumentos(ventaGeneral.getFactura());
                if (lVenGen.isEmpty()) {
                    JOptionPane.showMessageDialog(getMainFrame(), "La factura no tiene documentos asociados", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    dDocXFac.abrir(ventaGeneral, lVenGen);
                }
            } else if (ventaGeneral.getFacturacbb() != null) {
                List<VentaGeneral> lVenGen = ventaController.listarDocumentos(ventaGeneral.getFacturacbb());
                if (lVenGen.isEmpty()) {
                    JOptionPane.showMessageDialog(getMainFrame(), "La factura no tiene documentos asociados", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    dDocXFac.abrir(ventaGeneral, lVenGen);
                }
            } else if (ventaGeneral.getFacturacfdi() != null) {
                List<VentaGeneral> lVenGen = ventaController.listarDocumentos(ventaGeneral.getFacturacfdi());
                if (lVenGen.isEmpty()) {
                    JOptionPane.showMessageDialog(getMainFrame(), "La factura no tiene documentos asociados", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    dDocXFac.abrir(ventaGeneral, lVenGen);
                }
            }
        } else {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una Factura para ver a partir de que documentos se generó", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Action
    public void email() {
        PermisoAspect.around(new PVentasC$AjcClosure21(new Object[]{this, Factory.makeJP(ajc$tjp_10, this, this)}));
    }

    static void email_aroundBody20(PVentasC ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.email_cuerpo();
    }

    private void email_cuerpo() {
        // Handles three cases in this order: a CBB invoice, a CFDI invoice, or a sale note. Each
        // case attaches the matching report to the application's shared mail window in PUsuarios.
        if (ventaGeneral == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una Factura CBB o CFDI de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } else if (ventaGeneral.getFacturacbb() == null && ventaGeneral.getFacturacfdi() == null && ventaGeneral.getVenta() != null && ventaGeneral.getVenta().getNota() == null) {
            JOptionPane.showMessageDialog(getMainFrame(), "Debes seleccionar una Nota de Venta o una Factura CBB/CFDI de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        } else {
            // The sales configuration is read from record 1 for every case, because the report
            // builders need it, and the nota case also reads its logo flag.
            VentaConf vc = ventaConfController.find(1);
            Facturacbb fcbb = ventaGeneral.getFacturacbb();

            // A row that has a Facturacbb always takes this branch, even if it also has a CFDI or
            // a note.
            if (fcbb != null) {
                Impresora imp = null;
                try {
                    imp = PImpresoras.facturacbb;
                } catch (Exception e) {
                    return;
                }

                if (imp != null) {
                    Reporte r = CBB.obtenerFacturaCBB(fcbb, imp, vc);

                    // When the mail window is hidden, it is opened for the current user and the
                    // row's client, with this PDF as its only attachment. When the window is
                    // already visible, the PDF is added to the message in progress, so repeated
                    // email actions add up on one message.
                    if (!PUsuarios.fEMail.isVisible()) {
                        List<ArchivoAdjunto> lAdj = new ArrayList<ArchivoAdjunto>();
                        lAdj.add(new ArchivoAdjunto("FacCBB_" + fcbb.getRfcE() + "_" + fcbb.getCodigo().getSerie() + fcbb.getFolio() + ".pdf", r.getIsRep(), r.getHashMap()));
                        PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(), fcbb.getCliente(), lAdj, "Factura CBB", "Por medio del presente le hacemos llegar su factura");
                    } else {
                        ArchivoAdjunto aa = new ArchivoAdjunto("FacCBB_" + fcbb.getRfcE() + "_" + fcbb.getCodigo().getSerie() + fcbb.getFolio() + ".pdf", r.getIsRep(), r.getHashMap());
                        PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                    }
                }
            } else {
                Facturacfdi fcfdi = ventaGeneral.getFacturacfdi();
                if (fcfdi != null) {
                    Impresora imp = null;
                    try {
                        imp = PImpresoras.facturacfdi;
                    } catch (Exception e) {
                        return;
                    }

                    if (imp != null) {
                        Reporte r = CFDI.obtenerFacturaCFDI(fcfdi, imp, vc);

                        if (!PUsuarios.fEMail.isVisible()) {
                            List<ArchivoAdjunto> lAdj = new ArrayList<ArchivoAdjunto>();
                            lAdj.add(new ArchivoAdjunto("FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + ".pdf", r.getIsRep(), r.getHashMap()));
                            PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(), fcfdi.getCliente(), lAdj, "Factura CFDI", "Por medio del presente le hacemos llegar su factura");
                        } else {
                            ArchivoAdjunto aa = new ArchivoAdjunto("FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + ".pdf", r.getIsRep(), r.getHashMap());
                            PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                        }
                        // The CFDI XML is attached in both cases above, so a newly opened message
                        // ends up with both the PDF and the XML. XML attachments are built from a
                        // ByteArrayOutputStream and use the MIME type application/xml.
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Writing into a ByteArrayOutputStream does not do real I/O, but
                            // write(byte[]) is inherited from OutputStream and declares
                            // IOException, so the catch below is required.
                            baos.write(fcfdi.getXmlCfdi().getCfdi());
                            ArchivoAdjunto aa = new ArchivoAdjunto("FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + ".xml", baos, "application/xml");
                            PUsuarios.fEMail.agregarArchivoAdjunto(aa);

                            //VALIDAR ACUSE CANCELADO
                            if (fcfdi.getStatus() == -1) {
                                // A cancelled CFDI (status -1) with a stored acknowledgment also
                                // gets the acknowledgment PDF and its raw XML. That PDF attachment
                                // carries the report's data source as well as its stream and
                                // parameters.
                                if (fcfdi.getXmlCfdi().getAckCan() != null) {
                                    Reporte ra = AckCan.obtenerAcuseCancelacion(fcfdi.getXmlCfdi().getAckCan(), fcfdi.getSerieFolio());
                                    PUsuarios.fEMail.agregarArchivoAdjunto(new ArchivoAdjunto("FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + "_Acuse.pdf", ra.getIsRep(), ra.getHashMap(), ra.getDs()));
                                    //AGREGAR XML ACUSE
                                    ByteArrayOutputStream baosXmlA = new ByteArrayOutputStream();
                                    baosXmlA.write(fcfdi.getXmlCfdi().getAckCan());
                                    ArchivoAdjunto aacxml = new ArchivoAdjunto("FacCFDI_" + fcfdi.getRfcE() + "_" + fcfdi.getSerieFolio() + "_Acuse.xml", baosXmlA, "application/xml");
                                    PUsuarios.fEMail.agregarArchivoAdjunto(aacxml);
                                }
                            }
                        } catch (JAXBException ex) {
                            Logger.getLogger(PVentasC.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ParseException ex) {
                            Logger.getLogger(PVentasC.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (IOException ex) {
                            Logger.getLogger(PVentasC.class.getName()).log(Level.SEVERE, null, ex);
                        }

                    }
                } else {
                    // This is reached only when the row has neither kind of invoice. When the row
                    // has no Venta at all, no branch matches and nothing happens.
                    if (ventaGeneral.getVenta() != null && ventaGeneral.getVenta().getNota() != null) {
                        Impresora imp = null;
                        try {
                            imp = PImpresoras.nota;
                        } catch (Exception e) {
                            return;
                        }

                        if (imp != null) {
                            // A sale note is attached only when the note printer has no format
                            // set. With a format set, the empty branch runs and nothing is
                            // attached.
                            if (imp.getFormato() != null) {
                            } else {
                                // The note report uses the note id, the note printer's print
                                // flags, the configuration's logo flag, and the sale's currency
                                // and decimals.
                                Reporte r = FormatoNota.obtenerNotaVenta(ventaGeneral.getVenta().getNota().getNotId(),
                                        imp.isImprimirDetalle(), imp.isImprimirCaracteristicas(), imp.isImprimirClave(), imp.isImprimirDescuento(), imp.isImprimirPeso(),
                                        imp.isImprimirRepresentante(), imp.isImprimirVendedor(), imp.isImprimirLote(), vc.getMostrarLogo(), ventaGeneral.getVenta().getMoneda(), ventaGeneral.getVenta().getDecimales(), imp.isImprimirBarras());
                                if (!PUsuarios.fEMail.isVisible()) {
                                    List<ArchivoAdjunto> lAdj = new ArrayList<ArchivoAdjunto>();
                                    // The file name is the configured singular name for a sale
                                    // note, then "_" and the note id. For example, a singular
                                    // "Nota" with id 42 gives Nota_42.pdf.
                                    lAdj.add(new ArchivoAdjunto(Propiedades.properties.NOTA_VENTA.getSingular() + "_" + ventaGeneral.getVenta().getNota().getNotId() + ".pdf", r.getIsRep(), r.getHashMap()));
                                    PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(), ventaGeneral.getCliente(), lAdj, Propiedades.properties.NOTA_VENTA.getSingular(), FEnviarMail.MEN_NOTA);
                                } else {
                                    ArchivoAdjunto aa = new ArchivoAdjunto(Propiedades.properties.NOTA_VENTA.getSingular() + "_" + ventaGeneral.getVenta().getNota().getNotId() + ".pdf", r.getIsRep(), r.getHashMap());
                                    PUsuarios.fEMail.agregarArchivoAdjunto(aa);
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    public ArticuloAuxiliar getArticuloAuxiliar() {
        return articuloAuxiliar;
    }

    /**
     * Called by the article selector after the user picks an article. It copies the article into
     * the controller's filter, or clears the filter when given null, and tfArticulo then shows the
     * description through its binding.
     */
    public void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar) {
        ArticuloAuxiliar oldArticuloAuxiliar = this.articuloAuxiliar;
        this.articuloAuxiliar = articuloAuxiliar;
        firePropertyChange(PROP_ARTICULOAUXILIAR, oldArticuloAuxiliar, articuloAuxiliar);
        if (articuloAuxiliar != null) {
            ventaController.setArticulo(articuloAuxiliar.getArticulo());
        } else {
            ventaController.setArticulo(null);
        }
    }

    /**
     * The selector is built once with this panel as its callback and is reused. The decimals it
     * uses come from sales configuration record 1.
     */
    public void seleccionarArticulo() {
        if (dSArt == null) {
            dSArt = new DSelArticulo(getMainFrame(), true, getEntityManagerFactory(), this, true);
        }
        dSArt.abrir(1, 3, ventaConfController.find(1).getDecimales(), "");
    }
    
    

    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    private void initComponents() {

        // The binding group is created before any widget, collects every binding made below, and
        // binds them all at once at the end. Bindings that other code needs to see bound must be
        // added to it before that final call.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        lBuscar = new javax.swing.JLabel();
        tfBuscar = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        tVentas = new javax.swing.JTable();
        lBuscar1 = new javax.swing.JLabel();
        dpFechaIni = new org.jdesktop.swingx.JXDatePicker();
        lBuscar2 = new javax.swing.JLabel();
        dpFechaFin = new org.jdesktop.swingx.JXDatePicker();
        lBuscar3 = new javax.swing.JLabel();
        cbDoc = new javax.swing.JComboBox<String>();
        jPanel2 = new javax.swing.JPanel();
        // The page panel gets the controller as its pager, along with the table and its scroll
        // pane.
        jPagePanel1 = new jalralio.smodulos.comp.JPagePanel(ventaController, new JComponent[] {tVentas,jScrollPane1});
        jSeparator1 = new javax.swing.JSeparator();
        lBuscar5 = new javax.swing.JLabel();
        cbEst = new javax.swing.JComboBox<String>();
        jSeparator2 = new javax.swing.JSeparator();
        chbArt = new javax.swing.JCheckBox();
        tfArticulo = new javax.swing.JTextField();
        lBuscar6 = new javax.swing.JLabel();
        cbMon = new javax.swing.JComboBox<String>();

        setOpaque(false);

        lBuscar.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lBuscar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/search16.png"))); // NOI18N
        lBuscar.setText("Buscar:");

        tfBuscar.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        // The search text reaches ventaController.busqueda only when the user presses Enter or
        // focus leaves the field, not on each keystroke.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaController.busqueda}"), tfBuscar, org.jdesktop.beansbinding.BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST"));
        bindingGroup.addBinding(binding);

        tfBuscar.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfBuscarFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfBuscarFocusLost(evt);
            }
        });
        tfBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfBuscarActionPerformed(evt);
            }
        });

        tVentas.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        tVentas.setRowHeight(36);
        tVentas.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tVentas.getTableHeader().setReorderingAllowed(false);
        // Each row is one VentaGeneral from the controller's current page. There are eleven
        // columns in this order, and the width code below and MiRenderer depend on the column
        // positions.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaController.listaElementos}"), tVentas);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${fecha}"));
        columnBinding.setColumnName("Fecha");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${folio}"));
        columnBinding.setColumnName("Folio");
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${serie}"));
        columnBinding.setColumnName("Serie");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${tipoFactura}"));
        columnBinding.setColumnName("Fact");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${folioSerieFactura}"));
        columnBinding.setColumnName("Folio F.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${cliente.nombre}"));
        columnBinding.setColumnName("Cliente");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Shows the user name and, when a vendor is set, a slash and the vendor's alias. For
        // example, user "caja1" with vendor alias "V2" shows "caja1/V2", and without a vendor only
        // "caja1".
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${usuario.usuario}${vendedor != null?'/':''}${vendedor != null ? vendedor.alias : ''}"));
        columnBinding.setColumnName("Usuario/Vendedor");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${minEst}"));
        columnBinding.setColumnName("Est");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${moneda.abr}"));
        columnBinding.setColumnName("Mon");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${tipoCambio}"));
        columnBinding.setColumnName("T. Cam");
        columnBinding.setColumnClass(java.math.BigDecimal.class);
        columnBinding.setEditable(false);
        // Shows total when moneda.monId is 1 and monTotal otherwise. MiRenderer finds this column
        // by its header text "Total/Saldo", so renaming the column turns off the two-line total
        // and balance display.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${moneda.monId == 1 ? total : monTotal}"));
        columnBinding.setColumnName("Total/Saldo");
        columnBinding.setColumnClass(java.math.BigDecimal.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // This binding feeds setVentaGeneral from the table selection and moves the selection when
        // ventaGeneral is set.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaGeneral}"), tVentas, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        tVentas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tVentasMouseClicked(evt);
            }
        });
        tVentas.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tVentasKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tVentas);
        // Columns 7, 8 and 9 have equal minimum, preferred and maximum widths, so the user cannot
        // resize them. The other columns share the remaining space.
        if (tVentas.getColumnModel().getColumnCount() > 0) {
            tVentas.getColumnModel().getColumn(0).setPreferredWidth(90);
            tVentas.getColumnModel().getColumn(0).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(1).setPreferredWidth(50);
            tVentas.getColumnModel().getColumn(1).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(2).setPreferredWidth(50);
            tVentas.getColumnModel().getColumn(2).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(3).setPreferredWidth(50);
            tVentas.getColumnModel().getColumn(3).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(4).setPreferredWidth(75);
            tVentas.getColumnModel().getColumn(4).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(5).setPreferredWidth(200);
            tVentas.getColumnModel().getColumn(5).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(6).setPreferredWidth(80);
            tVentas.getColumnModel().getColumn(6).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(7).setMinWidth(35);
            tVentas.getColumnModel().getColumn(7).setPreferredWidth(35);
            tVentas.getColumnModel().getColumn(7).setMaxWidth(35);
            tVentas.getColumnModel().getColumn(7).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(8).setMinWidth(50);
            tVentas.getColumnModel().getColumn(8).setPreferredWidth(50);
            tVentas.getColumnModel().getColumn(8).setMaxWidth(50);
            tVentas.getColumnModel().getColumn(8).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(9).setMinWidth(70);
            tVentas.getColumnModel().getColumn(9).setPreferredWidth(70);
            tVentas.getColumnModel().getColumn(9).setMaxWidth(70);
            tVentas.getColumnModel().getColumn(9).setCellRenderer(miRen);
            tVentas.getColumnModel().getColumn(10).setPreferredWidth(85);
            tVentas.getColumnModel().getColumn(10).setCellRenderer(miRen);
        }

        lBuscar1.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lBuscar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/fecha16.png"))); // NOI18N
        lBuscar1.setText("Fecha Inicial:");

        dpFechaIni.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaController.fechaIni}"), dpFechaIni, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        lBuscar2.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lBuscar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/fecha16.png"))); // NOI18N
        lBuscar2.setText("Fecha Final:");

        dpFechaFin.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaController.fechaFin}"), dpFechaFin, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        lBuscar3.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lBuscar3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/documents16.png"))); // NOI18N
        lBuscar3.setText("Documento:");

        cbDoc.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        // These four designer items are replaced by the binding made in the constructor.
        cbDoc.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Tickets", "Facturas", "Notas de Venta", "Remisiones" }));

        jPanel2.setBackground(new java.awt.Color(235, 235, 235));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setOpaque(false);
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));
        jPanel2.add(jPagePanel1);

        lBuscar5.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lBuscar5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/status16.png"))); // NOI18N
        lBuscar5.setText("Estado:");

        cbEst.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        cbEst.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Vigente", "Cancelado", "Pago Pendiente", "Todos" }));
        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${listaEstados}");
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, cbEst);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaController.estado}"), cbEst, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        chbArt.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        chbArt.setText("Buscar Artículo:");
        // Turning the checkbox on or off is stored in ventaController.busArt, so the article
        // filter can be enabled without clearing the chosen article.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaController.busArt}"), chbArt, org.jdesktop.beansbinding.BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        // The article field is read-only. An article is chosen only through the selector, opened
        // with Enter or a double-click.
        tfArticulo.setEditable(false);
        tfArticulo.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaController.articulo.descripcion}"), tfArticulo, org.jdesktop.beansbinding.BeanProperty.create("text"));
        // Shows an empty field when no article is set or when the EL path cannot be read.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        // The article field is enabled and focusable only while the checkbox is ticked, so it
        // cannot receive Enter when the filter is off.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, chbArt, org.jdesktop.beansbinding.ELProperty.create("${selected}"), tfArticulo, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, chbArt, org.jdesktop.beansbinding.ELProperty.create("${selected}"), tfArticulo, org.jdesktop.beansbinding.BeanProperty.create("focusable"));
        bindingGroup.addBinding(binding);

        tfArticulo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tfArticuloMouseClicked(evt);
            }
        });
        tfArticulo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfArticuloActionPerformed(evt);
            }
        });

        lBuscar6.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        lBuscar6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/coin16.png"))); // NOI18N
        lBuscar6.setText("Moneda:");

        cbMon.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12));
        // The single "MXN" item lasts only until the bound listaMonedas replaces the list.
        cbMon.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "MXN" }));
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${listaMonedas}");
        jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, cbMon);
        bindingGroup.addBinding(jComboBoxBinding);
        // The controller stores the currency as its abbreviation string, while the combo holds
        // Moneda objects. MonedaConverter translates between the two.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaController.monAbr}"), cbMon, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        binding.setConverter(new MonedaConverter());
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lBuscar1)
                            .addComponent(lBuscar3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(cbDoc, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(dpFechaIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lBuscar5)
                            .addComponent(lBuscar2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(cbEst, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(dpFechaFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(lBuscar6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cbMon, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(119, 119, 119))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lBuscar, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(chbArt, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(tfBuscar)
                            .addComponent(tfArticulo)))
                    .addComponent(jSeparator2, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jScrollPane1))
                    .addComponent(jSeparator1))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lBuscar1)
                            .addComponent(dpFechaIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lBuscar3)
                            .addComponent(cbDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lBuscar2)
                            .addComponent(dpFechaFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                .addComponent(lBuscar6)
                                .addComponent(cbMon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(lBuscar5)
                                .addComponent(cbEst, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                )
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chbArt)
                    .addComponent(tfArticulo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(tfBuscar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lBuscar))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Binds every binding collected in the group in one call. The document combo bindings made
        // in the constructor come after this, so they are bound on their own.
        bindingGroup.bind();
    }//GEN-END:initComponents

/**
 * Enter in the search field moves focus to the table and selects the first row when there are
 * rows. Otherwise focus stays in the search field.
 */
private void tfBuscarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfBuscarActionPerformed
    if (tVentas.getRowCount() > 0) {
        tVentas.requestFocusInWindow();
        tVentas.getSelectionModel().setSelectionInterval(0, 0);
    } else {
        tfBuscar.requestFocus();
    }
}//GEN-LAST:event_tfBuscarActionPerformed

private void tVentasKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tVentasKeyPressed
    // Enter opens the selected sale through mostrar. Backspace clears the selection, and with it
    // ventaGeneral, and returns focus to the search field.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER && tVentas.getSelectedRow() != -1) {
        mostrar();
    } else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
        tVentas.clearSelection();
        tfBuscar.requestFocus();
    }
}//GEN-LAST:event_tVentasKeyPressed

private void tVentasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tVentasMouseClicked
    // A double-click opens the detail only when a row is actually selected.
    if (evt.getClickCount() == 2 && tVentas.getSelectedRow() != -1) {
        mostrar();
    }
}//GEN-LAST:event_tVentasMouseClicked

private void tfBuscarFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfBuscarFocusGained
    Focus.gainFocus(evt);
}//GEN-LAST:event_tfBuscarFocusGained

private void tfBuscarFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfBuscarFocusLost
    Focus.looseFocus(evt);
}//GEN-LAST:event_tfBuscarFocusLost


private void tfArticuloActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfArticuloActionPerformed
    seleccionarArticulo();
}//GEN-LAST:event_tfArticuloActionPerformed

private void tfArticuloMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tfArticuloMouseClicked
    // A double-click opens the selector only while the field is enabled, which the binding ties to
    // the article checkbox.
    if (tfArticulo.isEnabled() && evt.getClickCount() == 2) {
        seleccionarArticulo();
    }
}//GEN-LAST:event_tfArticuloMouseClicked
    
    
    /**
     * Runs the controller's query again with the current filters and page.
     */
    public void onSelected() {
        ventaController.actualizarResultados();
    }

    /**
     * Gives focus back to the search field, except while the export folder chooser is visible or
     * while the shared mail window has its isClosing flag set.
     */
    public void recuperarFocus() {
        System.out.println("REC FOCUS");
        if(fc != null&& fc.isVisible()){
            //VIENDO EXPORTAR
            System.out.println("RETURN FC");
            return;
        }else if(PUsuarios.fEMail != null && PUsuarios.fEMail.isClosing){
            //VIENDO EMAIL
            System.out.println("RETURN MAIL");
            return;
        }
        tfBuscar.requestFocus();
    }

    public void initEntityManagerFactory(EntityManagerFactory emf) {
        ventaController.setEntityManagerFactory(emf);
        ventaConfController.setEntityManagerFactory(emf);
        notaCreditoController.setEntityManagerFactory(emf);
        try {
            // Reads the default document from configuration record 1 and maps its singular name to
            // the plural that the combo lists. For example, "Factura CFDI" becomes "Facturas
            // CFDI". A value that matches none of the names is passed on unchanged.
            String doc = ventaConfController.find(1).getDocumento();
            if (doc.equals(Propiedades.properties.TICKET.getSingular())) {
                doc = Propiedades.properties.TICKET.getPlural();
            } else if (doc.equals(Propiedades.properties.FACTURA.getSingular())) {
                doc = Propiedades.properties.FACTURA.getPlural();
            } else if (doc.equals(Propiedades.properties.NOTA_VENTA.getSingular())) {
                doc = Propiedades.properties.NOTA_VENTA.getPlural();
            } else if (doc.equals(Propiedades.properties.REMISION.getSingular())) {
                doc = Propiedades.properties.REMISION.getPlural();
            } else if (doc.equals("Factura CBB")) {
                doc = "Facturas CBB";
            } else if (doc.equals("Factura CFDI")) {
                doc = "Facturas CFDI";
            }
            // Selecting the item sets ventaController.tipo through the binding made in the
            // constructor.
            cbDoc.setSelectedItem(doc);
        } catch (Exception e) {
            // If reading or mapping the configuration fails, the type is set straight on the
            // controller to the plural ticket name.
            ventaController.setTipo(Propiedades.properties.TICKET.getPlural());
        }

        cbEst.setSelectedItem("Todos");
        monedaController.setEntityManagerFactory(emf);
        monedaController.updateListaMonedas();

        // Copies the controller's currencies into a new list, so inserting the extra entry does
        // not change the controller's own list.
        List<Moneda> lMon = new ArrayList<Moneda>();
        lMon.addAll(monedaController.getListaMonedas());
        // Inserts a Moneda entry labelled "Todas" at index 0, so it appears first in the currency
        // combo, ahead of the real currencies.
        lMon.add(0, new Moneda(0, "Todas", "Todas", BigDecimal.ONE, "", "", false, 1));
        setListaMonedas(lMon);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cbDoc;
    private javax.swing.JComboBox cbEst;
    private javax.swing.JComboBox cbMon;
    private javax.swing.JCheckBox chbArt;
    private org.jdesktop.swingx.JXDatePicker dpFechaFin;
    private org.jdesktop.swingx.JXDatePicker dpFechaIni;
    private jalralio.smodulos.comp.JPagePanel jPagePanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JLabel lBuscar;
    private javax.swing.JLabel lBuscar1;
    private javax.swing.JLabel lBuscar2;
    private javax.swing.JLabel lBuscar3;
    private javax.swing.JLabel lBuscar5;
    private javax.swing.JLabel lBuscar6;
    private javax.swing.JTable tVentas;
    private javax.swing.JTextField tfArticulo;
    private javax.swing.JTextField tfBuscar;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    public Paginado getPaginado() {
        // The controller is also the pager, so paging and querying share the same state.
        return ventaController;
    }

    /**
     * Renders every cell of the table. Rows whose VentaGeneral has the state "Cancelado" get red
     * text. BigDecimal values are right-aligned, and dates are formatted. Rows alternate
     * background colours, and a selected row uses its own colour.
     */
    class MiRenderer extends DefaultTableCellRenderer {

        /**
         * The number pattern groups thousands and keeps two decimals, so 1234.5 renders as
         * "1,234.50".
         */
        private DecimalFormat df = new DecimalFormat("#,##0.00");
        private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        private Color cBgr = new Color(159, 190, 232);

        /**
         * Colours and alignment are set explicitly on every call, because the same renderer
         * component is reused for all cells and would otherwise keep settings from the previous
         * cell.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // The view row index is used directly as the index into the controller's current page
            // list. For example, row 3 of the table reads the fourth VentaGeneral of the page.
            VentaGeneral vg = ventaController.getListaElementos().get(row);
            if (vg.getEstado().equals("Cancelado")) {
                c.setForeground(Color.RED);
            } else {
                c.setForeground(Color.BLACK);
            }

            if (value instanceof BigDecimal) {
                ((JLabel) c).setHorizontalAlignment(JLabel.RIGHT);
                // Matches the column by its header text, not by its position.
                if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Total/Saldo")) {
                    // Builds two right-aligned HTML lines: the amount, and below it the balance in
                    // red when getSaldo is not null. For example, a total of 1234.5 with a balance
                    // of 200 shows "1,234.50" over a red "200.00".
                    StringBuilder txt = new StringBuilder("<html><p align=\"right\">");
                    txt.append(df.format((BigDecimal) value));
                    if (vg.getSaldo() != null) {
                        txt.append("<br><font color=\"red\">");
                        txt.append(df.format(vg.getSaldo()));
                        txt.append("</font>");
                    }
                    txt.append("</p></html>");
                    ((JLabel) c).setText(txt.toString());
                }
            } else {
                ((JLabel) c).setHorizontalAlignment(JLabel.LEFT);
            }
            // Any String value that already holds an HTML paragraph is right-aligned as well.
            if (value instanceof String && ((String) value).contains("<html><p")) {
                ((JLabel) c).setHorizontalAlignment(JLabel.RIGHT);
            }
            // Dates are shown as day/month/year, the same pattern the date pickers use.
            if (value instanceof Date) {
                ((JLabel) c).setText(sdf.format((Date) value));
            }

            // Even rows take the look and feel's "Table.alternateRowColor" and odd rows are white.
            // The selection colour set below replaces both.
            Color alternate = UIManager.getColor("Table.alternateRowColor");
            if (row % 2 == 0) {
                c.setBackground(alternate);
            } else {
                c.setBackground(Color.WHITE);
            }
            // The selection colour is applied last, after the alternating background, so it
            // overrides it on the selected row.
            if (isSelected) {
                c.setBackground(cBgr);
            }
            return c;
        }
    }

    /**
     * Links the controller's currency abbreviation with the combo's Moneda items.
     */
    class MonedaConverter extends Converter<String, Moneda> {

        /**
         * Builds a new Moneda that has only its abbreviation set; it is not looked up in
         * listaMonedas.
         */
        public Moneda convertForward(String s) {
            Moneda m = new Moneda();
            m.setAbr(s);
            return m;
        }

        /**
         * Returns only the abbreviation of the selected Moneda to the controller.
         */
        public String convertReverse(Moneda m) {
            return m.getAbr();
        }
    }
}
