/*
 * Shows one stored credit note in a modal Swing dialog: its header data, its items, totals,
 * creation and cancellation history, and actions to print, preview and view payment details. A
 * caller passes the note to abrir, which sets the bean properties listaDetalle, notaCreditoAux,
 * historialCre and historialCan and fires a property change for each. Beans Binding expressions
 * keyed on those property names then fill every label and the item table. bindTable picks one of
 * two table bindings, national or foreign currency amounts, together with the matching total
 * binding. Printing and preview build a report through CFDI, fill it with JasperReports over a
 * JDBC connection taken from a JPA entity manager, and send it to the configured printer or to a
 * viewer dialog.
 */
package jalralio.seventasc;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.searticulo.DMosPaquete;
import jalralio.seimpresoras.PImpresoras;
import jalralio.selote.DLotesVenta;
import jalralio.selote.SalidaLote;
import jalralio.seselloscfdi.CFDI;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.NotaCreditoAuxiliar;
import jalralio.smodulos.controller.EmpresaController;
import jalralio.smodulos.controller.HistorialController;
import jalralio.smodulos.controller.TipoPagoController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.DetalleN;
import jalralio.smodulos.jpa.DetalleNLote;
import jalralio.smodulos.jpa.DetallePaqN;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.NotaCredito;
import jalralio.smodulos.jpa.Paquete;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.print.Impresora;
import jalralio.smodulos.print.ImprimirTicket;
import jalralio.smodulos.util.Propiedades;
import jalralio.sreporteslib.DReporte;
import jalralio.sreporteslib.JRPrinterAWTS;
import jalralio.sreporteslib.Reporte;
import jalralio.sutil.Dialogo;
import jalralio.sutil.converter.FechaConverter;
import jalralio.sutil.converter.MonedaConverter;
import jalralio.sutil.renderer.BigDecimalDoubleCellRenderer;
import jalralio.sutil.renderer.DecimalCellRenderer;

/**
 * Implements ActionListener so that the keyboard shortcuts registered on the root pane in
 * registrarShortcuts deliver their command strings to actionPerformed. The dialog is also the
 * source bean for every binding below, so the EL paths it uses resolve against its own getters.
 */
public class DDetalleNC extends javax.swing.JDialog implements ActionListener {
    /**
     * Set by the constructor and passed to every controller in createControllers and to the
     * payments dialog, so all database work started from this dialog goes through one persistence
     * unit.
     */
    private EntityManagerFactory emf;

    /**
     * Items of the note shown in tDetalle. Both table bindings read it through the EL path
     * ${listaDetalle}, so it has to be replaced through setListaDetalle; assigning the field
     * directly fires no event and the table would not refresh.
     */
    private List<DetalleN> listaDetalle = new ArrayList<>();

    /**
     * Each property name fired by a setter must equal the bean property name used in the EL
     * expressions, here and in PROP_HISTORIALCRE, PROP_HISTORIALCAN and PROP_NOTACREDITOAUX, or
     * the bound labels and table never see the change.
     */
    public static final String PROP_LISTADETALLE = "listaDetalle";

    private EmpresaController empresaController = new EmpresaController();

    private HistorialController historialController = new HistorialController();

    /**
     * The default cursor and the hand cursor below are swapped by the mouse handlers; the hand
     * appears only over marker cells that hold a clickable label, and the default one returns
     * anywhere else and when the pointer leaves the table.
     */
    private Cursor cDefCur = new Cursor(Cursor.DEFAULT_CURSOR);

    private Cursor cHanCur = new Cursor(Cursor.HAND_CURSOR);

    /**
     * The child dialogs declared from here on are created on first use with this dialog's parent
     * frame and then reused, so each one exists at most once for the life of this dialog and is
     * refilled on every later click.
     */
    private DMosPaquete dMPaq;

    private DReporte dRep;

    private ImprimirTicket imprimirTicket;

    private TipoPagoController tipoPagoController = new TipoPagoController();

    /**
     * Decimal places for the Precio column. It starts at 2, matching the renderer built below, and
     * abrir replaces it with the note's own decimales before handing it to that renderer.
     */
    private int dec = 2;

    /**
     * One shared renderer for the Precio column. Because columnSize attaches this same object
     * after each rebind, calling setDecimales on it in abrir changes how every price cell is
     * drawn; a note whose decimales is 4 leads to setDecimales(4) on the instance the column
     * already uses.
     */
    private DecimalCellRenderer dcr = new DecimalCellRenderer(2);

    /**
     * Renderer for the Cantidad column, attached again by columnSize every time the table is
     * rebound.
     */
    private BigDecimalDoubleCellRenderer bddcr = new BigDecimalDoubleCellRenderer();

    /**
     * Table binding with national amounts in its last two columns (precioCon and importeCon). It
     * is built in crearBindings but is added and bound only by bindTable, when the note's currency
     * id is 1.
     */
    private JTableBinding jTableBindingB;

    /**
     * Same eleven columns as jTableBindingB except that Precio and Importe read monPrecioCon and
     * monImporteCon; bindTable uses it for any currency id other than 1. Both bindings target
     * tDetalle, so bindTable keeps at most one of them in the binding group at a time.
     */
    private JTableBinding jTableBindingB2;

    /**
     * Writes notaCredito.total into lTotal; active together with jTableBindingB.
     */
    private Binding bindTot;

    /**
     * Writes notaCredito.monTotal into the same lTotal label; active together with
     * jTableBindingB2, while lTotalMXN then shows the national total in its own panel.
     */
    private Binding bindTot2;

    /**
     * Replaced on every bindTable call by a converter built from the note's currency symbol and
     * abbreviation and then set on whichever total binding is being bound; the instance created
     * here only serves the bindings built in crearBindings.
     */
    private MonedaConverter monedaConverter = new MonedaConverter();

    /**
     * Shared with the exchange-rate label binding made in initComponents. Field initializers run
     * before the constructor body, so this instance already exists when that binding is built, and
     * the format set later in the constructor applies to the very converter the binding holds.
     */
    private MonedaConverter monTipCamConverter = new MonedaConverter();

    /**
     * History entry of kind CREADO for the shown note, read by the lFecCre and lUsuCre bindings
     * through ${historialCre...}.
     */
    private Historial historialCre;

    public static final String PROP_HISTORIALCRE = "historialCre";
    
    /**
     * History entry of kind CANCELADO for the shown note, read by the lFecCan and lUsuCan bindings
     * through ${historialCan...}.
     */
    private Historial historialCan;

    public static final String PROP_HISTORIALCAN = "historialCan";

    private VentaConfController ventaConfController = new VentaConfController();

    /**
     * Root of most EL paths in the dialog, ${notaCreditoAux.notaCredito...}; header labels,
     * totals, exchange rate and comment all read the note through it, and imprimir, previa and
     * pago take the note from it.
     */
    private NotaCreditoAuxiliar notaCreditoAux;

    public static final String PROP_NOTACREDITOAUX = "notaCreditoAux";

    private DMosCarac dMCar;

    private DMosInformacionAduanera dMInfAdu;

    /**
     * Payments dialog, created on the first pago call with this dialog's parent frame and the same
     * entity manager factory, then reopened for each note.
     */
    private DDetallePagosNC dDPag;

    private DLotesVenta dLotesVenta;

    /**
     * The steps run in a set order: initComponents must come first because the following lines use
     * tDetalle, lTitleRFC and bindingGroup, and crearBindings comes last so both table bindings
     * exist before any abrir call. Nothing is filled or shown here; abrir does that.
     */
    public DDetalleNC(Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        tDetalle.getTableHeader().setFont(tDetalle.getFont());
        // Anula el avance a la siguiente fila dentro de la tabla
        tDetalle.getActionMap().put("selectNextRowCell", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
            }
        });
        // Sets a pattern with four decimal places on the exchange-rate converter; since that
        // converter is already attached to lTipCam, the label uses the pattern from its first
        // update on.
        monTipCamConverter.setFormato("#,##0.0000");
        this.emf = emf;
        // Runs after the emf field is assigned because it hands that factory on to each controller
        // and to the ticket printer.
        createControllers(this.emf);
        registrarShortcuts();
        // The RFC caption comes from Propiedades.properties through ${RFC.singular} with a colon
        // appended, replacing the fixed text set on lTitleRFC in initComponents. It is added to
        // bindingGroup after that group was bound, so it is bound by its own bind() call.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, Propiedades.properties,
                ELProperty.create("${RFC.singular}:"), lTitleRFC, BeanProperty.create("text"));
        binding.bind();
        bindingGroup.addBinding(binding);

        crearBindings();
    }

    /**
     * Builds the two alternative table bindings and the two total bindings without binding them or
     * adding them to bindingGroup; bindTable decides which pair becomes active for each note. Both
     * tables have the same eleven columns in the same order, and columnSize sets widths and
     * renderers by those positions.
     */
    private void crearBindings() {

        ELProperty eLPropertyB1 = ELProperty.create("${listaDetalle}");
        jTableBindingB = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLPropertyB1, tDetalle);
        JTableBinding.ColumnBinding columnBinding = jTableBindingB.addColumnBinding(ELProperty.create("${cantidad}"));
        columnBinding.setColumnName("Cantidad");
        columnBinding.setColumnClass(java.math.BigDecimal.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create("${sinGravar?'*':''}"));
        columnBinding.setColumnName("I");
        columnBinding.setEditable(false);

        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create("${unidad}"));
        columnBinding.setColumnName("Unidad");
        columnBinding.setColumnClass(java.lang.String.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create("<html>${clave}<br>${descripcion}</html>"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setEditable(false);

        // The marker columns P, C, A and L hold either an empty string or a short underlined HTML
        // label. The mouse handlers compare a cell with "" to decide whether it is clickable and
        // find these columns by their exact names, so both the empty value and the names must stay
        // as they are. P is filled when detalleV.detallePList is not empty.
        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create(
                "${empty detalleV.detallePList == true ? '' : '<html><u style=\"color:blue;\">P</u></html>'}"));
        columnBinding.setColumnName("P");
        columnBinding.setEditable(false);

        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create(
                "${empty caracteristicas ? '' : '<html><u style=\"color:black;\">C</u></html>'}"));
        columnBinding.setColumnName("C");
        columnBinding.setEditable(false);

        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create(
                "${empty numeroDocAduanero ? '' : '<html><u>A</u></html>'}"));
        columnBinding.setColumnName("A");
        columnBinding.setEditable(false);

        // R shows only when receta is true; unlike the other markers it is not looked up by the
        // mouse handlers, so clicking it does nothing.
        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create(
                "${!receta ? '' : '<html>R</html>'}"));
        columnBinding.setColumnName("R");
        columnBinding.setEditable(false);

        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create(
                "${empty detalleNLoteList ? '' : '<html><u>L</u></html>'}"));
        columnBinding.setColumnName("L");
        columnBinding.setEditable(false);

        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create("${precioCon}"));
        columnBinding.setColumnName("Precio");
        columnBinding.setColumnClass(java.math.BigDecimal.class);
        columnBinding.setEditable(false);

        columnBinding = jTableBindingB.addColumnBinding(ELProperty.create("${importeCon}"));
        columnBinding.setColumnName("Importe");
        columnBinding.setColumnClass(java.math.BigDecimal.class);
        columnBinding.setEditable(false);

        //Binding de moneda extranjera
        ELProperty eLPropertyB2 = ELProperty.create("${listaDetalle}");
        // Built over the same ${listaDetalle} source and target table; it differs from the
        // national binding only in the Precio and Importe columns further down, which read the
        // mon- amounts.
        jTableBindingB2 = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLPropertyB2, tDetalle);
        JTableBinding.ColumnBinding columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create("${cantidad}"));
        columnBinding2.setColumnName("Cantidad");
        columnBinding2.setColumnClass(java.math.BigDecimal.class);
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create("${sinGravar?'*':''}"));
        columnBinding2.setColumnName("I");
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create("${unidad}"));
        columnBinding2.setColumnName("Unidad");
        columnBinding2.setColumnClass(java.lang.String.class);
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create("<html>${clave}<br>${descripcion}</html>"));
        columnBinding2.setColumnName("Descripción");
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create(
                "${empty detalleV.detallePList == true ? '' : '<html><u style=\"color:blue;\">P</u></html>'}"));
        columnBinding2.setColumnName("P");
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create(
                "${empty caracteristicas ? '' : '<html><u style=\"color:black;\">C</u></html>'}"));
        columnBinding2.setColumnName("C");
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create(
                "${empty numeroDocAduanero ? '' : '<html><u>A</u></html>'}"));
        columnBinding2.setColumnName("A");
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create(
                "${!receta ? '' : '<html>R</html>'}"));
        columnBinding2.setColumnName("R");
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create(
                "${empty detalleNLoteList ? '' : '<html><u>L</u></html>'}"));
        columnBinding2.setColumnName("L");
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create("${monPrecioCon}"));
        columnBinding2.setColumnName("Precio");
        columnBinding2.setColumnClass(java.math.BigDecimal.class);
        columnBinding2.setEditable(false);

        columnBinding2 = jTableBindingB2.addColumnBinding(ELProperty.create("${monImporteCon}"));
        columnBinding2.setColumnName("Importe");
        columnBinding2.setColumnClass(java.math.BigDecimal.class);
        columnBinding2.setEditable(false);

        // Null or unreadable totals show $ 0.00, which covers the case where notaCreditoAux is
        // still null and the path cannot be read.
        bindTot = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create(
                "${notaCreditoAux.notaCredito.total}"), lTotal, BeanProperty.create("text"));
        bindTot.setSourceNullValue("$ 0.00");
        bindTot.setSourceUnreadableValue("$ 0.00");
        // The converter given here is the initial field instance; bindTable sets a fresh one on
        // this binding before binding it.
        bindTot.setConverter(monedaConverter);

        bindTot2 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create(
                "${notaCreditoAux.notaCredito.monTotal}"), lTotal, BeanProperty.create("text"));
        bindTot2.setSourceNullValue("$ 0.00");
        bindTot2.setSourceUnreadableValue("$ 0.00");
        bindTot2.setConverter(monedaConverter);
    }

    /**
     * Chooses bindings by currency id: id 1 selects national amounts and hides the exchange-rate
     * and national-total panels, any other id selects foreign amounts and shows them. Example:
     * opening a note in currency 2 after one in currency 1 removes and unbinds jTableBindingB and
     * bindTot, then adds and binds jTableBindingB2 and bindTot2, so lTotal switches from total to
     * monTotal. columnSize runs at the end on every path.
     */
    private void bindTable(Moneda monedaVen) {
        int monId = monedaVen.getMonId();
        // A new converter on each call so the total label uses this note's currency symbol and
        // abbreviation, read from the Moneda the caller passes.
        monedaConverter = new MonedaConverter(monedaVen.getCaracter(), monedaVen.getAbr());
        // Moneda nacional
        if (monId == 1) {
            pTipCam.setVisible(false);
            pTot.setVisible(false);
            // Only acts when the national table binding is not yet in the group; if it already is,
            // nothing is rebound and bindTot keeps the converter it was bound with, so only the
            // panels are hidden again.
            if (bindingGroup.getBindings().indexOf(jTableBindingB) == -1) {

                // Each removal and unbind sits in its own try block so that a failure in one step
                // does not stop the later ones; the exceptions are dropped without logging.
                if (bindingGroup.getBindings().indexOf(jTableBindingB2) != -1) {
                    try {
                        bindingGroup.removeBinding(jTableBindingB2);
                    } catch (Exception ex) {
                    }
                    try {
                        jTableBindingB2.unbind();
                    } catch (Exception ex) {
                    }
                    try {
                        bindingGroup.removeBinding(bindTot2);
                    } catch (Exception ex) {
                    }
                    try {
                        bindTot2.unbind();
                    } catch (Exception ex) {
                    }
                }
                bindingGroup.addBinding(jTableBindingB);
                bindingGroup.addBinding(bindTot);
                jTableBindingB.bind();

                // The converter is set while bindTot is unbound: Beans Binding rejects
                // setConverter on a bound binding, so this has to come before bind().
                bindTot.setConverter(monedaConverter);

                bindTot.bind();
            }
        } else {
            // Only the first switch to foreign amounts swaps the table binding and shows the two
            // panels; a later foreign-currency note finds jTableBindingB2 already in the group and
            // goes to the else branch.
            if (bindingGroup.getBindings().indexOf(jTableBindingB2) == -1) {
                pTipCam.setVisible(true);
                pTot.setVisible(true);

                if (bindingGroup.getBindings().indexOf(jTableBindingB) != -1) {
                    try {
                        bindingGroup.removeBinding(jTableBindingB);
                    } catch (Exception ex) {
                    }
                    try {
                        jTableBindingB.unbind();
                    } catch (Exception ex) {
                    }
                    try {
                        bindingGroup.removeBinding(bindTot);
                    } catch (Exception ex) {
                    }
                    try {
                        bindTot.unbind();
                    } catch (Exception ex) {
                    }
                }
                bindingGroup.addBinding(jTableBindingB2);
                bindingGroup.addBinding(bindTot2);

                // Set before binding for the same reason as with bindTot: a bound binding refuses
                // a converter change.
                bindTot2.setConverter(monedaConverter);

                jTableBindingB2.bind();
                bindTot2.bind();
            } else {
                // Already on foreign amounts: only the total binding is taken out, given the new
                // converter and bound again, so a change from one foreign currency to another
                // updates the symbol while the table binding stays as it is.
                try {
                    bindingGroup.removeBinding(bindTot2);
                } catch (Exception ex) {
                }
                try {
                    bindTot2.unbind();
                } catch (Exception ex) {
                }

                bindingGroup.addBinding(bindTot2);

                bindTot2.setConverter(monedaConverter);

                bindTot2.bind();
            }
        }
        // Reapplied after each switch because binding tDetalle to a different binding installs a
        // new model, and the table then rebuilds its columns, losing the widths and renderers set
        // earlier.
        columnSize();
    }

    /**
     * Widths and renderers by column position, matching the order built in crearBindings: 0
     * Cantidad, 1 I, 2 Unidad, 3 Descripción, 4 to 8 the P, C, A, R and L markers, 9 Precio, 10
     * Importe. Adding, removing or reordering a column there shifts every index used here.
     */
    private void columnSize() {
        tDetalle.getColumnModel().getColumn(0).setPreferredWidth(89);
        tDetalle.getColumnModel().getColumn(0).setCellRenderer(bddcr);
        tDetalle.getColumnModel().getColumn(1).setPreferredWidth(21);
        tDetalle.getColumnModel().getColumn(2).setPreferredWidth(77);
        tDetalle.getColumnModel().getColumn(3).setPreferredWidth(285);
        tDetalle.getColumnModel().getColumn(4).setPreferredWidth(21);
        tDetalle.getColumnModel().getColumn(5).setPreferredWidth(21);
        tDetalle.getColumnModel().getColumn(6).setPreferredWidth(21);
        tDetalle.getColumnModel().getColumn(7).setPreferredWidth(21);
        tDetalle.getColumnModel().getColumn(8).setPreferredWidth(21);
        tDetalle.getColumnModel().getColumn(9).setPreferredWidth(119);
        // Precio uses the shared dcr, whose decimals follow the note; Importe gets a new renderer
        // on each call, which is not tied to the decimals set on dcr.
        tDetalle.getColumnModel().getColumn(9).setCellRenderer(dcr);
        tDetalle.getColumnModel().getColumn(10).setPreferredWidth(119);
        tDetalle.getColumnModel().getColumn(10).setCellRenderer(new DecimalCellRenderer());
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW lets each shortcut fire whichever component inside the dialog has
     * focus, including the table. The command strings passed here are the ones actionPerformed
     * compares against, so both sides must change together.
     */
    private void registrarShortcuts() {
        JRootPane rp = getRootPane();
        rp.registerKeyboardAction(this, "Imprimir", KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(this, "Previa", KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(this, "Pagos", KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Routes the Ctrl+P, Ctrl+R and Ctrl+F commands to the same methods the buttons call; any
     * other command falls through all branches and does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("Imprimir")) {
            imprimir();
        } else if (cmd.equals("Previa")) {
            previa();
        } else if (cmd.equals("Pagos")) {
            pago();
        }
    }

    public List<DetalleN> getListaDetalle() {
        return listaDetalle;
    }

    /**
     * Drops every item whose clave equals "AJXRED1" from the given list object itself, so the
     * caller's list loses those items too, then swaps it in and fires the change. A null list
     * skips the loop and is stored as is.
     */
    public void setListaDetalle(List<DetalleN> listaDetalle) {
        if (listaDetalle != null) {
            for (int i = 0; i < listaDetalle.size(); i++) {
                DetalleN dn = listaDetalle.get(i);
                // getClave() is called on each item, so every item needs a non-null clave to get
                // through this loop.
                if (dn.getClave().equals("AJXRED1")) {
                    // Stepping i back after a removal keeps the loop from skipping the element
                    // that slid into slot i. Example: for [A, X, B] with X matching, X is removed
                    // at index 1, i goes back to 0, the loop increments it to 1 and B is checked
                    // next.
                    listaDetalle.remove(i);
                    i--;
                }
            }
        }
        List<DetalleN> oldListaDetalle = this.listaDetalle;
        this.listaDetalle = listaDetalle;
        // PropertyChangeSupport skips the event when old and new are equal and both non-null,
        // which for lists means equal contents; abrir passes an empty list first so that reopening
        // with the same list still makes the table reread it.
        firePropertyChange(PROP_LISTADETALLE, oldListaDetalle, listaDetalle);
    }

    public NotaCreditoAuxiliar getNotaCreditoAux() {
        return notaCreditoAux;
    }

    /**
     * The change event drives every binding whose path starts with notaCreditoAux, so the header,
     * totals, exchange rate and comment all follow this setter.
     */
    public void setNotaCreditoAux(NotaCreditoAuxiliar notaCreditoAux) {
        NotaCreditoAuxiliar oldNotaCreditoAux = this.notaCreditoAux;
        this.notaCreditoAux = notaCreditoAux;
        firePropertyChange(PROP_NOTACREDITOAUX, oldNotaCreditoAux, notaCreditoAux);
    }

    /**
     * Shows the payment details of the current note; the dialog is created once with the same
     * factory and reused through abrir on later calls.
     */
    public void pago() {
        if (dDPag == null) {
            dDPag = new DDetallePagosNC((Frame) getParent(), true, emf);
        }
        dDPag.abrir(notaCreditoAux);
    }

    /**
     * Prints on a new thread so the dialog stays responsive while the report is built, filled and
     * sent. Nothing happens when no credit-note printer is set in PImpresoras, printing is turned
     * off for it, or it has no print service. The copy count is read from sCop on that thread.
     */
    public void imprimir() {
        new Thread(new Runnable() {

            public void run() {
                Impresora imp = PImpresoras.notaCredito;
                if (imp != null && imp.isImprimir() && imp.getPrintService() != null) {
                    // The sales configuration with id 1 is looked up fresh on every print and
                    // passed to both report builders.
                    VentaConf vc = ventaConfController.find(1);
                    NotaCredito nc;
                    // Taken before the try block so the finally clause can roll back and close the
                    // same manager on every path.
                    EntityManager em = empresaController.getEntityManager();
                    try {
                        nc = notaCreditoAux.getNotaCredito();
                        Reporte r = null;
                        // A note with a series goes through the CFDI report variant, one without a
                        // series through the plain variant; both calls receive the same printer
                        // flags, CFDI version, configuration, currency and decimals.
                        if (nc.getSerieNotaCredito() != null) {
                            r = CFDI.obtenerNotaCreditoCFDI(nc.getNcrId(), PImpresoras.notaCredito.isImprimirDetalle(),
                                    PImpresoras.notaCredito.isImprimirCaracteristicas(),
                                    PImpresoras.notaCredito.isImprimirClave(),
                                    nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
                        } else {
                            r = CFDI.obtenerNotaCredito(nc.getNcrId(), PImpresoras.notaCredito.isImprimirDetalle(),
                                    PImpresoras.notaCredito.isImprimirCaracteristicas(),
                                    PImpresoras.notaCredito.isImprimirClave(),
                                    nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
                        }
                        // The report is filled over the JDBC connection unwrapped from a JPA
                        // entity manager inside an open transaction. The transaction is begun
                        // first so the unwrapped connection is live during the fill. It is
                        // committed on success and rolled back on an exception; the manager is
                        // closed either way.
                        em.getTransaction().begin();
                        Connection connection = em.unwrap(Connection.class);

                        JasperPrint jasperPrint = JasperFillManager.fillReport(
                                r.getIsRep(), r.getHashMap(), connection);
                        // The number of copies comes from the spinner, whose model limits it to 1
                        // through 6.
                        JRPrinterAWTS.imprimirReporte(jasperPrint, imp.getPrintService(), (Integer) sCop.getValue());

                        em.getTransaction().commit();
                    } catch (Exception ex) {
                        // Any failure while building, filling or printing is only logged; the user
                        // gets no message, and the finally block still cleans up.
                        Logger.getLogger(DDetalleNC.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        if (em.getTransaction().isActive()) em.getTransaction().rollback();
                        em.close();
                    }
                }

            }
        }).start();
    }

    /**
     * Uses the same report choice and fill as imprimir but runs on the calling thread and shows
     * the result in a viewer dialog instead of printing it. Unlike imprimir it does not require
     * printing to be enabled, though it reads the flags of PImpresoras.notaCredito in the same
     * way.
     */
    public void previa() {
        VentaConf vc = ventaConfController.find(1);
        NotaCredito nc = notaCreditoAux.getNotaCredito();
        Reporte r = null;
        EntityManager em = empresaController.getEntityManager();
        try {
            if (nc.getSerieNotaCredito() != null) {
                r = CFDI.obtenerNotaCreditoCFDI(nc.getNcrId(), PImpresoras.notaCredito.isImprimirDetalle(),
                        PImpresoras.notaCredito.isImprimirCaracteristicas(),
                        PImpresoras.notaCredito.isImprimirClave(), nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
            } else {
                r = CFDI.obtenerNotaCredito(nc.getNcrId(), PImpresoras.notaCredito.isImprimirDetalle(),
                        PImpresoras.notaCredito.isImprimirCaracteristicas(),
                        PImpresoras.notaCredito.isImprimirClave(), nc.getVersionCfdi(), vc, nc.getMoneda1(), nc.getDecimales());
            }
            // The transaction begins only after the report is chosen, so a failure while building
            // the report leaves no transaction open; the finally block still closes the manager.
            em.getTransaction().begin();
            Connection connection = em.unwrap(Connection.class);

            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    r.getIsRep(), r.getHashMap(), connection);
            // The viewer dialog is created once and reused; each call gives it a new JRViewer for
            // the freshly filled report before opening it.
            if (dRep == null) {
                dRep = new DReporte((Frame) getParent(), true);
            }
            dRep.setVisor(new JRViewer(jasperPrint));
            dRep.abrir();

            em.getTransaction().commit();
        } catch (Exception ex) {
            // As in imprimir, failures are logged and the finally block rolls back any open
            // transaction and closes the manager.
            Logger.getLogger(DDetalleNC.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (em.getTransaction().isActive()) em.getTransaction().rollback();
            em.close();
        }
    }

    /**
     * Gives the shared factory to each controller; ImprimirTicket receives it through its
     * constructor, the other controllers through setters, so this must run before any lookup.
     */
    private void createControllers(EntityManagerFactory emf) {
        empresaController.setEntityManagerFactory(emf);
        tipoPagoController.setEntityManagerFactory(emf);
        imprimirTicket = new ImprimirTicket(emf);
        historialController.setEntityManagerFactory(emf);
        ventaConfController.setEntityManagerFactory(emf);
    }

    /**
     * Entry point for callers: loads the note into the bound properties, resets copies to 1,
     * applies the note's decimals, loads both history entries, picks the currency bindings and
     * finally shows the dialog. notaCreditoAux has to be set first because every later step reads
     * the note through it, and setVisible comes last so all labels are filled before the dialog
     * appears.
     */
    public void abrir(NotaCreditoAuxiliar nca) {
        // Clearing to null first makes the next set fire a change even when the same note object
        // is passed again, so every bound label rereads the note.
        setNotaCreditoAux(null);
        setNotaCreditoAux(nca);
        // An empty list in between has the same purpose as the null note above: the real list then
        // always differs from the previous value unless it is itself empty, so the table refreshes
        // on reopening.
        setListaDetalle(new ArrayList<>());
        setListaDetalle(notaCreditoAux.getNotaCredito().getDetalleNList());
        // Each opening starts with one copy, whatever was chosen for the previous note.
        sCop.setValue(1);

        // Example: a note with decimales 3 sets dec to 3 and calls dcr.setDecimales(3), so the
        // Precio column of this note is drawn with three places.
        dec = notaCreditoAux.getNotaCredito().getDecimales();
        dcr.setDecimales(dec);

        // History entries are looked up by entity name and note id. The last argument picks the
        // entry kind: CREADO feeds the "Creado" labels and CANCELADO feeds the "Cancelado" labels.
        // A note with no entry of a kind leaves that row showing "-" through the null values set
        // on those bindings.
        setHistorialCre(historialController.getHistorial(NotaCredito.class.getSimpleName(),
                notaCreditoAux.getNotaCredito().getNcrId(), HistorialAuxiliar.CREADO));
        setHistorialCan(historialController.getHistorial(NotaCredito.class.getSimpleName(),
                notaCreditoAux.getNotaCredito().getNcrId(), HistorialAuxiliar.CANCELADO));
        
        // Runs after the note is set, since it reads the note's currency and then fixes column
        // widths for whichever binding ends up active.
        bindTable(notaCreditoAux.getNotaCredito().getMoneda1());
        bImp.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public Historial getHistorialCan() {
        return historialCan;
    }

    /**
     * Firing the change updates lFecCan and lUsuCan; a null entry leaves both labels at '-'.
     */
    public void setHistorialCan(Historial historialCan) {
        Historial oldHistorialCan = this.historialCan;
        this.historialCan = historialCan;
        firePropertyChange(PROP_HISTORIALCAN, oldHistorialCan, historialCan);
    }

    public Historial getHistorialCre() {
        return historialCre;
    }

    /**
     * Firing the change updates lFecCre and lUsuCre; a null entry leaves both labels at '-'.
     */
    public void setHistorialCre(Historial historialCre) {
        Historial oldHistorialCre = this.historialCre;
        this.historialCre = historialCre;
        firePropertyChange(PROP_HISTORIALCRE, oldHistorialCre, historialCre);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tDetalle = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        pTot = new javax.swing.JPanel();
        jLabel20 = new javax.swing.JLabel();
        lTotalMXN = new javax.swing.JLabel();
        pTipCam = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        lTipCam = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        lTotal = new javax.swing.JLabel();
        pBar = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lDoc = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        lFol = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        lFecha = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel7 = new javax.swing.JLabel();
        lNom = new javax.swing.JLabel();
        lTitleRFC = new javax.swing.JLabel();
        lRfc = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        lDom = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        lCiu = new javax.swing.JLabel();
        lEdo = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        lSer = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        lCodPos = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        sCop = new javax.swing.JSpinner();
        bImp = new javax.swing.JButton();
        bVis = new javax.swing.JButton();
        bPag = new javax.swing.JButton();
        jLabel23 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        lFecCan = new javax.swing.JLabel();
        lFecCre = new javax.swing.JLabel();
        lUsuCre = new javax.swing.JLabel();
        lUsuCan = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        lCom = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Nota de Crédito");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel1.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tDetalle.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        // Starts with an empty model with no columns; the active table binding installs the real
        // model when bindTable binds it.
        tDetalle.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tDetalle.setName("tDetalle"); // NOI18N
        // A row height of 36 leaves room for the two-line HTML Descripción cell, with the clave on
        // the first line and the description on the second.
        tDetalle.setRowHeight(36);
        tDetalle.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Column reordering stays off so the positions used by columnSize keep matching the
        // columns; the click and hover handlers find marker columns by header name.
        tDetalle.getTableHeader().setReorderingAllowed(false);
        tDetalle.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tDetalleMouseClicked(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                tDetalleMouseExited(evt);
            }
        });
        tDetalle.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                tDetalleMouseMoved(evt);
            }
        });
        tDetalle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tDetalleFocusGained(evt);
            }
        });
        tDetalle.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tDetalleKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tDetalle);

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setName("jPanel5"); // NOI18N
        jPanel5.setOpaque(false);
        jPanel5.setLayout(new java.awt.GridLayout(1, 3));

        jPanel4.setName("jPanel4"); // NOI18N
        jPanel4.setOpaque(false);
        jPanel4.setLayout(new java.awt.GridLayout(0, 1));

        pTot.setName("pTot"); // NOI18N
        pTot.setOpaque(false);
        pTot.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel20.setFont(new java.awt.Font("Lucida Sans", 1, 13)); // NOI18N
        jLabel20.setText("Total:");
        jLabel20.setName("jLabel20"); // NOI18N
        pTot.add(jLabel20);

        lTotalMXN.setFont(new java.awt.Font("Lucida Sans", 1, 13)); // NOI18N
        lTotalMXN.setName("lTotalMXN"); // NOI18N
        // lTotalMXN always shows notaCredito.total through a default MonedaConverter; its panel
        // pTot is visible only in the foreign-currency layout, where lTotal shows monTotal
        // instead.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.total}"), lTotalMXN, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("$ 0.00");
        binding.setSourceUnreadableValue("$ 0.00");
        binding.setConverter(new MonedaConverter());
        bindingGroup.addBinding(binding);

        pTot.add(lTotalMXN);

        jPanel4.add(pTot);

        pTipCam.setName("pTipCam"); // NOI18N
        pTipCam.setOpaque(false);
        pTipCam.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel21.setFont(new java.awt.Font("Lucida Sans", 1, 13)); // NOI18N
        jLabel21.setText("Tipo de Cambio:");
        jLabel21.setName("jLabel21"); // NOI18N
        pTipCam.add(jLabel21);

        lTipCam.setFont(new java.awt.Font("Lucida Sans", 1, 13)); // NOI18N
        lTipCam.setName("lTipCam"); // NOI18N
        // The exchange rate label shows "0.00" when the note or its rate is missing; its panel is
        // hidden for national-currency notes.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.monTipoCambio}"), lTipCam, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("0.00");
        binding.setSourceUnreadableValue("0.00");
        binding.setConverter(monTipCamConverter);
        bindingGroup.addBinding(binding);

        pTipCam.add(lTipCam);

        jPanel4.add(pTipCam);

        jPanel5.add(jPanel4);

        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setOpaque(false);
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jLabel19.setFont(new java.awt.Font("Lucida Sans", 1, 24)); // NOI18N
        jLabel19.setText("Total:");
        jLabel19.setName("jLabel19"); // NOI18N
        jPanel3.add(jLabel19);

        lTotal.setFont(new java.awt.Font("Lucida Sans", 1, 24)); // NOI18N
        lTotal.setText("$ 0.00");
        lTotal.setName("lTotal"); // NOI18N
        jPanel3.add(lTotal);

        jPanel5.add(jPanel3);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pBar.setBackground(new java.awt.Color(235, 235, 235));
        pBar.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        pBar.setName("pBar"); // NOI18N
        pBar.setOpaque(false);

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel1.setText("Documento:");
        jLabel1.setName("jLabel1"); // NOI18N

        lDoc.setBackground(new java.awt.Color(0, 0, 102));
        lDoc.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lDoc.setForeground(new java.awt.Color(0, 0, 102));
        lDoc.setName("lDoc"); // NOI18N
        // The document kind is derived from the series: a null series gives 'Nota de Crédito' and
        // any series gives 'Nota de Crédito CFDI', the same test imprimir and previa use to choose
        // a report.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.serieNotaCredito == null ? 'Nota de Crédito' : 'Nota de Crédito CFDI'}"), lDoc, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jLabel3.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel3.setText("Folio:");
        jLabel3.setName("jLabel3"); // NOI18N

        lFol.setBackground(new java.awt.Color(0, 0, 102));
        lFol.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lFol.setForeground(new java.awt.Color(0, 0, 102));
        lFol.setName("lFol"); // NOI18N
        // Shows folio when it is set and falls back to folioNC otherwise; for example folio null
        // and folioNC 57 shows 57.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.folio != null ? notaCreditoAux.notaCredito.folio : notaCreditoAux.notaCredito.folioNC}"), lFol, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jLabel5.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel5.setText("Fecha y Hora:");
        jLabel5.setName("jLabel5"); // NOI18N

        lFecha.setBackground(new java.awt.Color(0, 0, 102));
        lFecha.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lFecha.setForeground(new java.awt.Color(0, 0, 102));
        lFecha.setName("lFecha"); // NOI18N
        // The note's date is formatted by FechaConverter with DateFormat.SHORT, the same style
        // used for the creation and cancellation dates below.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.fecha}"), lFecha, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(new FechaConverter(java.text.DateFormat.SHORT));
        bindingGroup.addBinding(binding);

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel7.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel7.setText("Nombre:");
        jLabel7.setName("jLabel7"); // NOI18N

        lNom.setBackground(new java.awt.Color(0, 0, 102));
        lNom.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lNom.setForeground(new java.awt.Color(0, 0, 102));
        lNom.setName("lNom"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.nombreC}"), lNom, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        lTitleRFC.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lTitleRFC.setText("R.F.C.:");
        lTitleRFC.setName("lTitleRFC"); // NOI18N

        lRfc.setBackground(new java.awt.Color(0, 0, 102));
        lRfc.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lRfc.setForeground(new java.awt.Color(0, 0, 102));
        lRfc.setName("lRfc"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.rfcC}"), lRfc, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jLabel12.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel12.setText("Domicilio:");
        jLabel12.setName("jLabel12"); // NOI18N

        lDom.setBackground(new java.awt.Color(0, 0, 102));
        lDom.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lDom.setForeground(new java.awt.Color(0, 0, 102));
        lDom.setName("lDom"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.domicilioC}"), lDom, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jLabel14.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel14.setText("Ciudad:");
        jLabel14.setName("jLabel14"); // NOI18N

        jLabel15.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel15.setText("Estado:");
        jLabel15.setName("jLabel15"); // NOI18N

        lCiu.setBackground(new java.awt.Color(0, 0, 102));
        lCiu.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lCiu.setForeground(new java.awt.Color(0, 0, 102));
        lCiu.setName("lCiu"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.ciudadC}"), lCiu, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        lEdo.setBackground(new java.awt.Color(0, 0, 102));
        lEdo.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lEdo.setForeground(new java.awt.Color(0, 0, 102));
        lEdo.setName("lEdo"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.estadoC}"), lEdo, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jLabel4.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel4.setText("Serie:");
        jLabel4.setName("jLabel4"); // NOI18N

        lSer.setBackground(new java.awt.Color(0, 0, 102));
        lSer.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lSer.setForeground(new java.awt.Color(0, 0, 102));
        lSer.setName("lSer"); // NOI18N
        // Unlike the other header labels this one shows an empty text, not '-', when the note has
        // no series, so a plain credit note leaves the Serie field blank.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.serieNotaCredito.serie}"), lSer, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel16.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel16.setText("C.P.:");
        jLabel16.setName("jLabel16"); // NOI18N

        lCodPos.setBackground(new java.awt.Color(0, 0, 102));
        lCodPos.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lCodPos.setForeground(new java.awt.Color(0, 0, 102));
        lCodPos.setName("lCodPos"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.codPosC}"), lCodPos, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout pBarLayout = new javax.swing.GroupLayout(pBar);
        pBar.setLayout(pBarLayout);
        pBarLayout.setHorizontalGroup(
            pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pBarLayout.createSequentialGroup()
                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pBarLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 285, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(291, 291, 291)
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lSer, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(pBarLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jSeparator1))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pBarLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lFecha, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(322, 322, 322)
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lFol, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(pBarLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel12)
                            .addGroup(pBarLayout.createSequentialGroup()
                                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel7)
                                    .addComponent(lTitleRFC))
                                .addGap(14, 14, 14)
                                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lDom, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lRfc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lNom, javax.swing.GroupLayout.PREFERRED_SIZE, 393, javax.swing.GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pBarLayout.createSequentialGroup()
                                .addComponent(jLabel14)
                                .addGap(8, 8, 8))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pBarLayout.createSequentialGroup()
                                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel16)
                                    .addComponent(jLabel15))
                                .addGap(6, 6, 6)))
                        .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(lCodPos, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lEdo, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lCiu, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE))))
                .addContainerGap())
        );
        pBarLayout.setVerticalGroup(
            pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pBarLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(lSer, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(lDoc)))
                .addGap(6, 6, 6)
                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lFecha, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel3)
                    .addComponent(lFol))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(lNom, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel14)
                    .addComponent(lCiu, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(lTitleRFC)
                        .addComponent(lRfc, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel15)
                    .addComponent(lEdo, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel12)
                    .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(lDom, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel16))
                    .addComponent(lCodPos, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12))
        );

        jPanel2.setBackground(new java.awt.Color(235, 235, 235));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel2.setText("Copias:");
        jLabel2.setName("jLabel2"); // NOI18N

        sCop.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        // Spinner model: starts at 1, allows 1 to 6 in steps of 1; imprimir passes its value as
        // the number of copies.
        sCop.setModel(new javax.swing.SpinnerNumberModel(1, 1, 6, 1));
        sCop.setName("sCop"); // NOI18N

        bImp.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bImp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/print16.png"))); // NOI18N
        bImp.setText("Imprimir (Ctrl+P)");
        bImp.setToolTipText("Imprimir (Ctrl+P)");
        bImp.setName("bImp"); // NOI18N
        bImp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bImpActionPerformed(evt);
            }
        });

        bVis.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bVis.setIcon(new  javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/preview16.png"))); // NOI18N
        bVis.setText("Previa (Ctrl+R)");
        bVis.setToolTipText("Previa (Ctrl+R)");
        bVis.setName("bVis"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${ventaGeneral.documento == 'Factura CBB' || ventaGeneral.documento == 'Factura CFDI' || ventaGeneral.documento == 'Nota de Venta' || ventaGeneral.documento == 'Remisión'}"), bVis, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        bVis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bVisActionPerformed(evt);
            }
        });

        bPag.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bPag.setIcon(new  javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/money16.png"))); // NOI18N
        bPag.setText("F. Pago (Ctrl+F)");
        bPag.setToolTipText("F. Pago (Ctrl+F)");
        bPag.setName("bPag"); // NOI18N
        bPag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bPagActionPerformed(evt);
            }
        });

        jLabel23.setFont(new java.awt.Font("Lucida Sans", 1, 13)); // NOI18N
        jLabel23.setForeground(new java.awt.Color(35, 118, 15));
        jLabel23.setText("Creado:");
        jLabel23.setName("jLabel23"); // NOI18N

        jLabel24.setFont(new java.awt.Font("Lucida Sans", 1, 13)); // NOI18N
        jLabel24.setForeground(new java.awt.Color(150, 0, 0));
        jLabel24.setText("Cancelado:");
        jLabel24.setName("jLabel24"); // NOI18N

        lFecCan.setBackground(new java.awt.Color(0, 0, 102));
        lFecCan.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lFecCan.setForeground(new java.awt.Color(150, 0, 0));
        lFecCan.setName("lFecCan"); // NOI18N
        // The cancellation date and user stay at '-' for a note whose historialCan is null, which
        // is the usual state for a note that was never cancelled.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${historialCan.fecha}"), lFecCan, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(new FechaConverter(java.text.DateFormat.SHORT));
        bindingGroup.addBinding(binding);

        lFecCre.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lFecCre.setForeground(new java.awt.Color(35, 118, 15));
        lFecCre.setName("lFecCre"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${historialCre.fecha}"), lFecCre, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(new FechaConverter(java.text.DateFormat.SHORT));
        bindingGroup.addBinding(binding);

        lUsuCre.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lUsuCre.setForeground(new java.awt.Color(35, 118, 15));
        lUsuCre.setName("lUsuCre"); // NOI18N
        // The user name is read two levels down, historialCre.usuario.usuario; an entry with no
        // user makes the path unreadable and the label falls back to '-'.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${historialCre.usuario.usuario}"), lUsuCre, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        lUsuCan.setBackground(new java.awt.Color(0, 0, 102));
        lUsuCan.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lUsuCan.setForeground(new java.awt.Color(150, 0, 0));
        lUsuCan.setName("lUsuCan"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${historialCan.usuario.usuario}"), lUsuCan, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel24)
                    .addComponent(jLabel23))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lFecCre, javax.swing.GroupLayout.PREFERRED_SIZE, 172, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(lUsuCre, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lFecCan, javax.swing.GroupLayout.PREFERRED_SIZE, 172, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(lUsuCan, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(bImp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bVis, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(bPag, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(5, 5, 5)
                        .addComponent(sCop)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(bImp)
                            .addComponent(jLabel2)
                            .addComponent(sCop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(bVis)
                            .addComponent(bPag)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel23)
                            .addComponent(lFecCre, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lUsuCre, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel24)
                            .addComponent(lFecCan, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lUsuCan, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        jLabel22.setFont(new java.awt.Font("Lucida Sans", 1, 13)); // NOI18N
        jLabel22.setForeground(new java.awt.Color(0, 0, 102));
        jLabel22.setText("Comentario:");
        jLabel22.setName("jLabel22"); // NOI18N

        lCom.setFont(new java.awt.Font("Lucida Sans", 1, 13)); // NOI18N
        lCom.setForeground(new java.awt.Color(0, 0, 102));
        lCom.setName("lCom"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${notaCreditoAux.notaCredito.comentario}"), lCom, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pContLayout.createSequentialGroup()
                        .addComponent(jLabel22)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lCom, javax.swing.GroupLayout.PREFERRED_SIZE, 692, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(lCom))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Binds every binding added to the group so far in this method; the RFC caption, table and
        // total bindings added later are bound one by one by their own code.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only Backspace has an effect here: it clears the row selection.
     */
    private void tDetalleKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tDetalleKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && tDetalle.getSelectedRow() != -1) {
        } else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            tDetalle.clearSelection();
        }
    }//GEN-LAST:event_tDetalleKeyPressed

    /**
     * A single click on a non-empty marker cell opens the matching detail dialog for that item: P
     * lists package contents, C shows characteristics, A shows customs data and L shows lots.
     * Clicks on any other cell do nothing.
     */
    private void tDetalleMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tDetalleMouseClicked
        if (evt.getClickCount() == 1) {
            Point p = evt.getPoint();
            int r = tDetalle.rowAtPoint(p);
            int c = tDetalle.columnAtPoint(p);
            // Marker columns are found by header name, so these indexes stay right wherever the
            // columns sit; getColumnIndex throws if a header with that name is missing.
            int colPaq = tDetalle.getTableHeader().getColumnModel().getColumnIndex("P"),
                    colCar = tDetalle.getTableHeader().getColumnModel().getColumnIndex("C"),
                    colAdu = tDetalle.getTableHeader().getColumnModel().getColumnIndex("A"),
                    colLot = tDetalle.getTableHeader().getColumnModel().getColumnIndex("L");
            // A cell equal to "" means the item has nothing of that kind. The view row r is used
            // directly as an index into listaDetalle, which relies on the table showing that list
            // in order with no sorting or filtering.
            if (c == colPaq && !tDetalle.getValueAt(r, c).equals("")) {
                if (dMPaq == null) {
                    dMPaq = new DMosPaquete((Frame) getParent(), true);
                }
                List<DetallePaqN> lDetP = listaDetalle.get(r).getDetallePaqNList();
                List<Paquete> lPaq = new ArrayList<>();
                Articulo a = listaDetalle.get(r).getArticulo();
                // Each package component becomes a Paquete with no id and the component's
                // quantity, with articulo1 set to the component and articulo2 to the line's
                // article; a line with two components yields two entries.
                for (DetallePaqN dpn : lDetP) {
                    Paquete pq = new Paquete(null, dpn.getCantidad());
                    pq.setArticulo1(dpn.getArticulo1());
                    pq.setArticulo2(a);
                    lPaq.add(pq);
                }
                dMPaq.abrir(a, lPaq);
            } else if (c == colCar && !tDetalle.getValueAt(r, c).equals("")) {
                if (dMCar == null) {
                    dMCar = new DMosCarac((Frame) getParent(), true);
                }
                DetalleN dn = listaDetalle.get(r);
                dMCar.abrir(dn.getDescripcion(), dn.getCaracteristicas());
            } else if (c == colAdu && !tDetalle.getValueAt(r, c).equals("")) {
                if (dMInfAdu == null) {
                    dMInfAdu = new DMosInformacionAduanera((Frame) getParent(), true);
                }
                DetalleN dn = listaDetalle.get(r);
                dMInfAdu.abrir(dn);
            } else if (c == colLot && !tDetalle.getValueAt(r, c).equals("")) {
                if (dLotesVenta == null) {
                    dLotesVenta = new DLotesVenta((Frame) getParent(), true);
                }
                DetalleN dn = listaDetalle.get(r);
                // The lots dialog opens only when the item has at least one lot; for example, two
                // DetalleNLote rows become two SalidaLote entries, each with its quantity and lot,
                // shown under the article description.
                if (!dn.getDetalleNLoteList().isEmpty()) {
                    List<SalidaLote> lotes = new ArrayList<>();
                    for (DetalleNLote dnl : dn.getDetalleNLoteList()) {
                        lotes.add(new SalidaLote(dnl.getCantidad(), dnl.getLote()));
                    }
                    dLotesVenta.abrir(dn.getArticulo().getDescripcion(), lotes);
                }
            }
        }
    }//GEN-LAST:event_tDetalleMouseClicked

    private void tDetalleFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tDetalleFocusGained
    }//GEN-LAST:event_tDetalleFocusGained

    private void bImpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bImpActionPerformed
        imprimir();
    }//GEN-LAST:event_bImpActionPerformed

    private void tDetalleMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tDetalleMouseExited
        // Restores the default cursor when the pointer leaves the table, so a hand cursor set over
        // a marker cell does not stay on the dialog.
        setCursor(cDefCur);
    }//GEN-LAST:event_tDetalleMouseExited

    /**
     * Shows the hand cursor only over marker cells that hold a label, matching the cells the click
     * handler responds to; every other point gets the default cursor.
     */
    private void tDetalleMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tDetalleMouseMoved
        Point p = evt.getPoint();
        int r = tDetalle.rowAtPoint(p);
        int c = tDetalle.columnAtPoint(p);
        int colPaq = tDetalle.getTableHeader().getColumnModel().getColumnIndex("P"),
                colCar = tDetalle.getTableHeader().getColumnModel().getColumnIndex("C"),
                colAdu = tDetalle.getTableHeader().getColumnModel().getColumnIndex("A"),
                colLot = tDetalle.getTableHeader().getColumnModel().getColumnIndex("L");
        // rowAtPoint and columnAtPoint return -1 outside the cells, for example below the last
        // row, and those points get the default cursor without reading any cell value.
        if (r >= 0 && c >= 0) {
            if (c == colPaq || c == colCar || c == colAdu || c == colLot) {

                if (!tDetalle.getValueAt(r, c).equals("")) {
                    setCursor(cHanCur);
                } else {
                    setCursor(cDefCur);
                }
            } else {
                setCursor(cDefCur);
            }
        } else {
            setCursor(cDefCur);
        }
    }//GEN-LAST:event_tDetalleMouseMoved

    /**
     * The preview button and Ctrl+R both end in previa.
     */
    private void bVisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bVisActionPerformed
        previa();
    }//GEN-LAST:event_bVisActionPerformed

    /**
     * The payment button and Ctrl+F both end in pago.
     */
    private void bPagActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bPagActionPerformed
        pago();
    }//GEN-LAST:event_bPagActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bImp;
    private javax.swing.JButton bVis;
    private javax.swing.JButton bPag;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel lCiu;
    private javax.swing.JLabel lEdo;
    private javax.swing.JLabel lCodPos;
    private javax.swing.JLabel lCom;
    private javax.swing.JLabel lDoc;
    private javax.swing.JLabel lDom;
    private javax.swing.JLabel lFecCan;
    private javax.swing.JLabel lFecCre;
    private javax.swing.JLabel lFecha;
    private javax.swing.JLabel lFol;
    private javax.swing.JLabel lSer;
    private javax.swing.JLabel lNom;
    private javax.swing.JLabel lRfc;
    private javax.swing.JLabel lTipCam;
    private javax.swing.JLabel lTitleRFC;
    private javax.swing.JLabel lTotal;
    private javax.swing.JLabel lTotalMXN;
    private javax.swing.JLabel lUsuCan;
    private javax.swing.JLabel lUsuCre;
    private javax.swing.JPanel pBar;
    private javax.swing.JPanel pCont;
    private javax.swing.JPanel pTipCam;
    private javax.swing.JPanel pTot;
    private javax.swing.JSpinner sCop;
    private javax.swing.JTable tDetalle;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
