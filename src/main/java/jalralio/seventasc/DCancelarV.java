/*
 * Cancels a sale document (ticket, nota de venta, remisión, or one of three invoice kinds) and
 * undoes its effects in a single JPA transaction. abrir loads a VentaGeneral, names the document,
 * and works out the largest refundable total and the refund per payment type from the sale's
 * payment rows and its credit payments; Swing bindings then show these values and the checkbox
 * states. aplicar validates the total, asks for confirmation, and runs aplicarCancelacion on a
 * GlassPaneWorker. aplicarCancelacion re-checks the stored status, returns stock and lots, writes
 * cash-out movements, deletes credits and reverses wallet movements, and for CFDI invoices cancels
 * the stamp through web services before committing. The checkboxes decide which of these steps
 * run, so abrir must set them before the user applies.
 */
package jalralio.seventasc;

import com.edicom.ediwinws.service.cfdi.CFDiException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.RollbackException;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.xml.bind.JAXBException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.jasypt.util.text.BasicTextEncryptor;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import jalralio.sacciones.JalralioException;
import jalralio.searticulo.lote.DLotesArticulo;
import jalralio.secaja.PCajas;
import jalralio.secloud.PCloud;
import jalralio.secodigosbb.BufferedImageLuminanceSource;
import jalralio.seselloscfdi.AckCan;
import jalralio.seusuario.mail.MonederoMail;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.LoteAction;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.controller.CajaController;
import jalralio.smodulos.controller.CreditoClienteController;
import jalralio.smodulos.controller.EmpresaController;
import jalralio.smodulos.controller.FacturaController;
import jalralio.smodulos.controller.FacturacbbController;
import jalralio.smodulos.controller.FacturacfdiController;
import jalralio.smodulos.controller.LoteController;
import jalralio.smodulos.controller.MonedaController;
import jalralio.smodulos.controller.MonederoController;
import jalralio.smodulos.controller.MovimientoController;
import jalralio.smodulos.controller.MovimientoMonController;
import jalralio.smodulos.controller.NotaCreditoController;
import jalralio.smodulos.controller.SelloDigitalController;
import jalralio.smodulos.controller.TipoPagoController;
import jalralio.smodulos.controller.UsuarioController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.controller.VentaController;
import jalralio.smodulos.jpa.AbonoCliente;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.CreditoCliente;
import jalralio.smodulos.jpa.DetalleP;
import jalralio.smodulos.jpa.DetallePLote;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.smodulos.jpa.DetalleVLote;
import jalralio.smodulos.jpa.Empresa;
import jalralio.smodulos.jpa.Factura;
import jalralio.smodulos.jpa.Facturacbb;
import jalralio.smodulos.jpa.Facturacfdi;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.Monedero;
import jalralio.smodulos.jpa.Movimiento;
import jalralio.smodulos.jpa.MovimientoMon;
import jalralio.smodulos.jpa.SelloDigital;
import jalralio.smodulos.jpa.TipoPago;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.jpa.VentaTipoPago;
import jalralio.smodulos.jpa.XmlCfdi;
import jalralio.sreporteslib.DReporte;
import jalralio.sreporteslib.Reporte;
import jalralio.ssicarws.JalralioWS;
import jalralio.sstamp.StampException;
import jalralio.sstamp.StampWS;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;
import jalralio.sutil.com.GlassPaneWorker;
import jalralio.sutil.converter.MonedaConverter;
import jalralio.system.NotificationSystem;

/**
 * Modal dialog whose own bean properties are the binding sources for its labels and fields:
 * ventaGeneral, documento, total, totalCal and the five refund amounts. Each setter fires a
 * property change, so the BindingGroup built in initComponents repaints the widgets. One instance
 * can be reopened with abrir for another document, which is why abrir resets every property before
 * loading the next one.
 */
public final class DCancelarV extends JDialog {
    //<editor-fold defaultstate="collapsed" desc="Creación de variables">
    
    private final VentaController ventaController;
    /**
     * The controllers are created here but have no EntityManagerFactory until the constructor
     * hands it to each one. Any controller field added later needs the same
     * setEntityManagerFactory call, or its lookups will run without a factory.
     */
    private ArticuloController articuloController = new ArticuloController();
    private FacturaController facturaController = new FacturaController();
    private FacturacbbController facturacbbController = new FacturacbbController();
    private FacturacfdiController facturacfdiController = new FacturacfdiController();
    private MovimientoController movimientoController = new MovimientoController();
    private CajaController cajaController = new CajaController();
    private TipoPagoController tipoPagoController = new TipoPagoController();
    private CreditoClienteController creditoClienteController = new CreditoClienteController();
    private EmpresaController empresaController = new EmpresaController();
    private SelloDigitalController selloDigitalController = new SelloDigitalController();
    private NotaCreditoController notaCreditoController = new NotaCreditoController();
    private MonederoController monederoController = new MonederoController();
    private MovimientoMonController movimientoMonController = new MovimientoMonController();
    private VentaConfController ventaConfController = new VentaConfController();
    private UsuarioController usuarioController = new UsuarioController();
    private MonedaController monedaController = new MonedaController();
    /**
     * Document being cancelled. The branches test getVenta, getFactura, getFacturacbb and
     * getFacturacfdi in that order and take the first that is not null, so a Venta wins over any
     * invoice.
     */
    private VentaGeneral ventaGeneral;
    public static final String PROP_VENTAGENERAL = "ventaGeneral";
    /**
     * Text shown in jLabel3 through a binding. abrir sets it to "-" first and then to the name of
     * the document kind it finds; if no branch matches, "-" stays.
     */
    private String documento;
    public static final String PROP_DOCUMENTO = "documento";
    /**
     * Payment types fetched once by fixed id in the constructor. aplicarCancelacion pairs each
     * with the amount field of the same kind: tpEfec with efectivo, tpCheq with cheque, tpVale
     * with vales, tpTarj with tarjeta, and tpTran with transferencia.
     */
    private TipoPago tpCheq, tpEfec, tpVale, tpTarj, tpTran;
    /**
     * Refund total shown in tfTot through monedaConverter and written back when the field is
     * edited. aplicar compares it with totalCal and with zero before anything is cancelled.
     */
    private BigDecimal total = BigDecimal.ZERO;
    public static final String PROP_TOTAL = "total";
    /**
     * Report dialog for the CFDI cancellation acknowledgement. It is created on first use after a
     * successful commit and reused afterwards.
     */
    private DReporte dRep;
    /**
     * Upper limit for total. abrir sets it equal to the computed total for each document, so a
     * total the user edits can be lowered but never raised above the computed value.
     */
    private BigDecimal totalCal;
    public static final String PROP_TOTALCAL = "totalCal";
    private LoteController loteController = new LoteController();
    /**
     * Lot entry dialog. lotesArticulo builds it the first time a lot-tracked article needs new
     * lots and reuses it for the following articles.
     */
    private DLotesArticulo dLotesArticulo;
    /**
     * Parent frame, used as the owner of message boxes and of the lot dialog.
     */
    private Frame frame;
    /**
     * Kept after construction because lotesArticulo and the wallet mail calls also need the
     * factory.
     */
    private EntityManagerFactory emf;
    /**
     * The five per-payment-type refund amounts, each bound to its read-only field. abrir and
     * chbDevActionPerformed rebuild them through estableceTiposPago and estableceTiposPagoCredito.
     * aplicarCancelacion writes one cash-out Movimiento for each amount that is above zero.
     */
    private BigDecimal efectivo = BigDecimal.ZERO;
    public static final String PROP_EFECTIVO = "efectivo";
    private BigDecimal vales = BigDecimal.ZERO;
    public static final String PROP_VALES = "vales";
    private BigDecimal transferencia = BigDecimal.ZERO;
    public static final String PROP_TRANSFERENCIA = "transferencia";
    private BigDecimal cheque = BigDecimal.ZERO;
    public static final String PROP_CHEQUE = "cheque";
    private BigDecimal tarjeta = BigDecimal.ZERO;
    public static final String PROP_TARJETA = "tarjeta";
    /**
     * Converter shared by the total binding and the five amount bindings. It gets its format in
     * the constructor, before any binding is created.
     */
    private MonedaConverter monedaConverter = new MonedaConverter();
    /**
     * Currency currently picked in cbMon; abrir and the chbDev handler reset it to MXN.
     * cargarBanderas puts its image on the amount labels, and otrasMonedas divides by its
     * tipoCambio.
     */
    private Moneda selectedMon = null;
    /**
     * Swing widgets. aplicarCancelacion reads chbArt, chbDev, chbCred and chbDesv to decide which
     * steps run; cbMon drives otrasMonedas; each l-prefixed amount label shows its value converted
     * to another currency.
     */
    private JButton bAplicar;
    private JComboBox cbMon;
    private JCheckBox chbArt;
    private JCheckBox chbCred;
    private JCheckBox chbDesv;
    private JCheckBox chbDev;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private JLabel lBuscar6;
    private JLabel lCheq;
    private JLabel lEfec;
    private JLabel lMon;
    private JLabel lTarj;
    private JLabel lTipoCambio;
    private JLabel lTot;
    private JLabel lTran;
    private JLabel lVales;
    private JPanel pCont;
    private JTextField tfCheq;
    private JTextField tfEfec;
    private JTextField tfTarj;
    private JTextField tfTot;
    private JTextField tfTran;
    private JTextField tfVale;
    /**
     * Holds every binding made in initComponents. bind() runs once, after all of them have been
     * added.
     */
    private BindingGroup bindingGroup;
    //</editor-fold>

    public DCancelarV(Frame parent, boolean modal, VentaController vc, EntityManagerFactory emf) {
        // The controls read below exist only after initComponents has built and bound them. The
        // controllers get the factory after that, so no lookup can run earlier.
        super(parent, modal);
        // Registers the dialog with the shared escape-key handling in Dialogo.
        Dialogo.addEscapeListener(this);
        this.frame = parent;
        this.emf = emf;
        // The format is set before initComponents so that the first conversion done by
        // bindingGroup.bind() already uses it.
        monedaConverter.setFormato("0.00");
        initComponents();
        // Fijar el controlador
        ventaController = vc;
        // indicarle al controlador el administrador de entidades
        articuloController.setEntityManagerFactory(emf);
        // Every controller keeps its own reference to the same factory, and none of them is used
        // until this block has finished.
        facturaController.setEntityManagerFactory(emf);
        movimientoController.setEntityManagerFactory(emf);
        cajaController.setEntityManagerFactory(emf);
        tipoPagoController.setEntityManagerFactory(emf);
        creditoClienteController.setEntityManagerFactory(emf);
        empresaController.setEntityManagerFactory(emf);
        selloDigitalController.setEntityManagerFactory(emf);
        loteController.setEntityManagerFactory(emf);
        facturacbbController.setEntityManagerFactory(emf);
        facturacfdiController.setEntityManagerFactory(emf);
        notaCreditoController.setEntityManagerFactory(emf);
        monederoController.setEntityManagerFactory(emf);
        movimientoMonController.setEntityManagerFactory(emf);
        usuarioController.setEntityManagerFactory(emf);
        ventaConfController.setEntityManagerFactory(emf);
        monedaController.setEntityManagerFactory(emf);
        // Obtener tipos de Pago
        tpEfec = tipoPagoController.find(1);
        // Fixed ids are read once at construction. The cash-out movements created later reuse
        // these instances instead of querying again.
        tpCheq = tipoPagoController.find(2);
        tpVale = tipoPagoController.find(5);
        tpTarj = tipoPagoController.find(6);
        tpTran = tipoPagoController.find(4);
    }

    /**
     * Obtiene el controlador de monedas
     * @return controlador de monedas
     */
    public MonedaController getMonedaController() {
        return monedaController;
    }
    
    /**
     * Especifica el monedaController
     * @param monedaController controlador de monedas
     */
    public void setMonedaController(MonedaController monedaController) {
        this.monedaController = monedaController;
    }
    
    /**
     * Plain accessors for the refund amounts. The setters fire property changes, which the
     * bindings need. The focus and key handlers further down assign the fields directly, so those
     * assignments fire no change.
     */
    public BigDecimal getEfectivo() {
        return efectivo;
    }

    public void setEfectivo(BigDecimal efectivo) {
        // The old value is kept so that firePropertyChange can send it. PropertyChangeSupport
        // drops the event when the old and new values are equal and not null, which is why abrir
        // sets null before zero.
        BigDecimal oldEfectivo = this.efectivo;
        this.efectivo = efectivo;
        firePropertyChange(PROP_EFECTIVO, oldEfectivo, efectivo);
    }

    public BigDecimal getVales() {
        return vales;
    }

    public void setVales(BigDecimal vales) {
        BigDecimal oldVales = this.vales;
        this.vales = vales;
        firePropertyChange(PROP_VALES, oldVales, vales);
    }

    public BigDecimal getTransferencia() {
        return transferencia;
    }

    public void setTransferencia(BigDecimal transferencia) {
        BigDecimal oldTransferencia = this.transferencia;
        this.transferencia = transferencia;
        firePropertyChange(PROP_TRANSFERENCIA, oldTransferencia, transferencia);
    }

    public BigDecimal getCheque() {
        return cheque;
    }

    public void setCheque(BigDecimal cheque) {
        BigDecimal oldCheque = this.cheque;
        this.cheque = cheque;
        firePropertyChange(PROP_CHEQUE, oldCheque, cheque);
    }

    public BigDecimal getTarjeta() {
        return tarjeta;
    }

    public void setTarjeta(BigDecimal tarjeta) {
        BigDecimal oldTarjeta = this.tarjeta;
        this.tarjeta = tarjeta;
        firePropertyChange(PROP_TARJETA, oldTarjeta, tarjeta);
    }
    
    /**
     * Shows each refund amount converted to the currency picked in cbMon. The number of decimals
     * comes from VentaConf id 1, or is 2 when that row is missing. If the picked currency differs
     * from the sale's own, the amounts are divided by the picked currency's current tipoCambio. If
     * it is the sale's own currency, the exchange rate stored with the sale is used instead.
     * Example: efectivo 500 with a rate of 20 and 2 decimals shows the currency character followed
     * by 25.00.
     */
    public void otrasMonedas() {
        // A combo with no selection, as happens while it is being reloaded, is treated as MXN.
        String mon = (cbMon.getSelectedItem() != null ? cbMon.getSelectedItem().toString() : "MXN");
        VentaConf vcnf = ventaConfController.find(1);
        int numDecimales = (vcnf != null ? vcnf.getDecimales() : 2);
        if(!mon.equals("MXN")) {
            // Looks the currency up by its abbreviation and refreshes the label icons before any
            // amount text is written.
            selectedMon = monedaController.buscarPorAbr(mon);
            cargarBanderas();
            if(!ventaGeneral.getMoneda().getAbr().equals(selectedMon.getAbr())) {
                if(selectedMon != null) {
                    // HALF_UP rounding at numDecimales places: 100 / 3 with 2 decimals shows
                    // 33.33, and 200 / 3 shows 66.67.
                    lEfec.setText(selectedMon.getCaracter() + " " + getEfectivo().divide(selectedMon.getTipoCambio(), numDecimales, RoundingMode.HALF_UP));
                    lCheq.setText(selectedMon.getCaracter() + " " + getCheque().divide(selectedMon.getTipoCambio(), numDecimales, RoundingMode.HALF_UP));
                    lTarj.setText(selectedMon.getCaracter() + " " + getTarjeta().divide(selectedMon.getTipoCambio(), numDecimales, RoundingMode.HALF_UP));
                    lTran.setText(selectedMon.getCaracter() + " " + getTransferencia().divide(selectedMon.getTipoCambio(), numDecimales, RoundingMode.HALF_UP));
                    lVales.setText(selectedMon.getCaracter() + " " + getVales().divide(selectedMon.getTipoCambio(), numDecimales, RoundingMode.HALF_UP));
                    // The total is converted the same way, so the converted total and the
                    // converted amounts use one rate and one rounding.
                    lTot.setText(selectedMon.getCaracter() + " " + total.divide(selectedMon.getTipoCambio(), numDecimales, RoundingMode.HALF_UP));
                    // Shows the rate that was actually used for the division.
                    lTipoCambio.setText(selectedMon.getTipoCambio() + "");
                }
            }else {
                // For the three invoice kinds the loop keeps the rate of the last Venta in the
                // invoice's list. Every other document takes the rate from ventaGeneral itself.
                BigDecimal tipoCambio = BigDecimal.ZERO;
                switch(ventaGeneral.getDocumento()) {
                    case "Factura":
                        for(Venta v: ventaGeneral.getFactura().getVentaList()) {
                            tipoCambio = v.getMonTipoCambio();
                        }
                        break;
                    case "Factura CBB":
                        for(Venta v: ventaGeneral.getFacturacbb().getVentaList()) {
                            tipoCambio = v.getMonTipoCambio();
                        }
                        break;
                    case "Factura CFDI":
                        for(Venta v: ventaGeneral.getFacturacfdi().getVentaList()) {
                            tipoCambio = v.getMonTipoCambio();
                        }
                        break;
                    default:
                        tipoCambio = ventaGeneral.getTipoCambio();
                        break;
                }
                // Same conversion as the branch above, but with the sale's own currency character
                // and its recorded rate.
                lEfec.setText(ventaGeneral.getMoneda().getCaracter() + " " + getEfectivo().divide(tipoCambio, numDecimales, RoundingMode.HALF_UP));
                lCheq.setText(ventaGeneral.getMoneda().getCaracter() + " " + getCheque().divide(tipoCambio, numDecimales, RoundingMode.HALF_UP));
                lTarj.setText(ventaGeneral.getMoneda().getCaracter() + " " + getTarjeta().divide(tipoCambio, numDecimales, RoundingMode.HALF_UP));
                lTran.setText(ventaGeneral.getMoneda().getCaracter() + " " + getTransferencia().divide(tipoCambio, numDecimales, RoundingMode.HALF_UP));
                lVales.setText(ventaGeneral.getMoneda().getCaracter() + " " + getVales().divide(tipoCambio, numDecimales, RoundingMode.HALF_UP));
                lTot.setText(ventaGeneral.getMoneda().getCaracter() + " " + total.divide(tipoCambio, numDecimales, RoundingMode.HALF_UP));
                lTipoCambio.setText(tipoCambio + "");
            }
        }else {
            // Choosing MXN clears the converted labels and the rate. It then recomputes the
            // amounts through the chbDev handler, which also reloads the currency list.
            lEfec.setText("");
            lCheq.setText("");
            lTarj.setText("");
            lTran.setText("");
            lVales.setText("");
            lTot.setText("");
            lTipoCambio.setText("");
            chbDevActionPerformed(null);
        }
    }
    
    /**
     * Puts the selected currency's image on the five amount labels, the total label and the rate
     * label. With no currency selected, the current icons stay.
     */
    public void cargarBanderas() {
        if(selectedMon != null) {
            lEfec.setIcon(new ImageIcon(selectedMon.getImg24()));
            lVales.setIcon(new ImageIcon(selectedMon.getImg24()));
            lCheq.setIcon(new ImageIcon(selectedMon.getImg24()));
            lTran.setIcon(new ImageIcon(selectedMon.getImg24()));
            lTarj.setIcon(new ImageIcon(selectedMon.getImg24()));
            lTot.setIcon(new ImageIcon(selectedMon.getImg24()));
            lTipoCambio.setIcon(new ImageIcon(selectedMon.getImg24()));
        }
    }
    
    /**
     * Actualiza el catalogo de monedas
     */
    public void refrescarMonedas() {
        // Reloads the currency abbreviations from the controller and selects the first.
        // removeAllItems, addItem and setSelectedIndex can each fire cbMon's action listener,
        // which runs otrasMonedas. Any failure is only logged and can leave the combo empty.
        try {
            cbMon.removeAllItems();
            monedaController.updateListaMonedas();
            List<Moneda> monedas = monedaController.getListaMonedas();
            for(Moneda m : monedas) cbMon.addItem(m.getAbr());
            // setSelectedIndex(0) throws IllegalArgumentException when no currency came back; the
            // catch below logs it.
            cbMon.setSelectedIndex(0);
        } catch (Exception ex) {
            Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Muestra los datos de la venta para aplicar la cancelacion
     * @param vg datos de la venta a cancelar
     * @param mod indica si se permite modificar las opciones de devolución
     */
    public void abrir(VentaGeneral vg, boolean mod) {
        // Each amount is set to null and then to zero. This makes a change event fire on every
        // opening even when the stored value is already zero, so every bound field is refreshed.
        setEfectivo(null);
        setEfectivo(BigDecimal.ZERO);
        setTarjeta(null);
        setTarjeta(BigDecimal.ZERO);
        setCheque(null);
        setCheque(BigDecimal.ZERO);
        setVales(null);
        setVales(BigDecimal.ZERO);
        setTransferencia(null);
        setTransferencia(BigDecimal.ZERO);
        System.out.println("efectivo" + efectivo);
        System.out.println("Tarjeta: " + tarjeta);
        System.out.println("Cheque: " + cheque);
        System.out.println("Vales: " + vales);
        System.out.println("Transferencia: " + transferencia);
        // Every opening starts in MXN, with that currency's icons on the labels.
        selectedMon = monedaController.buscarPorAbr("MXN");
        if(selectedMon != null) {
            cargarBanderas();
        }
        // The sale is cleared before the currencies are reloaded, so the combo events fired by
        // refrescarMonedas find no sale and the chbDev handler returns early. Setting the new sale
        // then always fires a change, because the old value is null.
        setVentaGeneral(null);
        refrescarMonedas();
        setVentaGeneral(vg);
        // Defaults: return stock, delete credit and refund money. chbArt and chbCred are disabled
        // in initComponents, so the user cannot change those two. chbDesv is turned on and enabled
        // only for mixed invoices below.
        chbArt.setSelected(true);
        chbCred.setSelected(true);
        chbDev.setSelected(true); chbDev.setEnabled(true);
        // The total field starts enabled but not editable. Its enabled state is also bound to
        // chbDev.
        tfTot.setEnabled(true); tfTot.setEditable(false);
        chbDesv.setEnabled(false);
        System.out.println("Establece : : : :");
        // Fills the amounts only for a Venta. For invoices getVenta is null while chbDev is
        // selected, so nothing is added here and the invoice branches below do the work.
        estableceTiposPago(vg.getVenta());
        setDocumento("-");
        if (ventaGeneral.getVenta() != null) { // Ticket o nota
            Venta v = ventaGeneral.getVenta();
            // Ticket is checked before nota, and nota before remisión, when more than one is set.
            if (v.getTicket() != null) setDocumento("Ticket");
            else if (v.getNota() != null) setDocumento("Nota de Venta");
            else if (v.getRemision() != null) setDocumento("Remisión");
            // With credit, the refundable money is what was paid up front plus what has been paid
            // on the credit. Each credit payment is also added to its payment-type amount.
            if (!v.getCreditoClienteList().isEmpty()) {
                chbCred.setSelected(true);
                BigDecimal tot = BigDecimal.ZERO;
                BigDecimal totCre = BigDecimal.ZERO;
                for(CreditoCliente cc : v.getCreditoClienteList()) {
                    for(AbonoCliente ac: cc.getAbonoClienteList())
                        estableceTiposPagoCredito(ac);
                    totCre = totCre.add(cc.getTotal());
                    tot = tot.add(creditoClienteController.obtenerAbonos(cc));
                }
                // Example: sale total 1000, credit total 600, payments on that credit 250. The
                // result is 250 + (1000 − 600) = 650.00, rounded HALF_UP to two decimals.
                setTotal(tot.add(v.getTotal().subtract(totCre)).setScale(2, RoundingMode.HALF_UP));
                // totalCal copies the computed total and becomes the ceiling that aplicar
                // enforces.
                setTotalCal(getTotal());
            } else {
                // Without credit, the whole sale total is refundable.
                setTotal(v.getTotal());
                setTotalCal(getTotal());
            }
        } else if (ventaGeneral.getFactura() != null) { // Factura
            Factura f = ventaGeneral.getFactura();
            setDocumento("Factura");
            // An invoice counts as pure when none of its ventas also carries a ticket, nota or
            // remisión. A single mixed venta sends it to the else branch.
            boolean soloFact = true;
            for(Venta v : f.getVentaList()) {
                if (v.getTicket() != null || v.getNota() != null || v.getRemision() != null) {
                    soloFact = false;
                    break;
                }
            }
            if (soloFact) { // Solo facturas: Determinar crédito
                BigDecimal tot = BigDecimal.ZERO;
                BigDecimal totCre = BigDecimal.ZERO;
                boolean cred = false;
                // Adds the payment rows of every venta. The credit sums cover every venta that has
                // credit, and cred records whether any of them did.
                for(Venta v : f.getVentaList()) {
                    System.out.println("Establecer: Factura");
                    estableceTiposPago(v);
                    if (!v.getCreditoClienteList().isEmpty()) {
                        cred = true;
                        for(CreditoCliente cc : v.getCreditoClienteList()) {
                            for(AbonoCliente ac: cc.getAbonoClienteList())
                                estableceTiposPagoCredito(ac);
                            totCre = totCre.add(cc.getTotal());
                            tot = tot.add(creditoClienteController.obtenerAbonos(cc));
                        }
                    }
                }
                if (cred) { // Sí hay crédito
                    // Same formula as for a single venta, but using the invoice total. Example:
                    // invoice 2000, credits 800, payments on them 300, giving 300 + (2000 − 800) =
                    // 1500.00.
                    setTotal(tot.add(f.getTotal().subtract(totCre)).setScale(2, RoundingMode.HALF_UP));
                    setTotalCal(getTotal());
                } else {
                    setTotal(f.getTotal());
                    setTotalCal(getTotal());
                }
            } else {
                // Mixed invoice. aplicarCancelacion cancels only the ventas with no ticket, nota
                // or remisión, so by default stock, refund and credit are left alone and the
                // dialog offers to unlink the mixed ventas instead. The invoice total is shown,
                // but the field is disabled.
                chbArt.setSelected(false);
                chbDev.setSelected(false); chbDev.setEnabled(false);
                chbCred.setSelected(false);
                tfTot.setEnabled(false);
                chbDesv.setSelected(true); chbDesv.setEnabled(true);
                setTotal(f.getTotal());
                setTotalCal(getTotal());
            }
        } else if (ventaGeneral.getFacturacbb() != null) {
            // Factura CBB uses the same pure-or-mixed rule and the same credit formula as Factura
            // above.
            Facturacbb f = ventaGeneral.getFacturacbb();
            setDocumento("Factura CBB");
            boolean soloFact = true;
            for(Venta v : f.getVentaList()) {
                if (v.getTicket() != null || v.getNota() != null || v.getRemision() != null) {
                    soloFact = false;
                    break;
                }
            }
            if (soloFact) {
                BigDecimal tot = BigDecimal.ZERO;
                BigDecimal totCre = BigDecimal.ZERO;
                boolean cred = false;
                for(Venta v : f.getVentaList()) {
                    System.out.println("Establecer CBB");
                    estableceTiposPago(v);
                    if (!v.getCreditoClienteList().isEmpty()) {
                        cred = true;
                        for(CreditoCliente cc : v.getCreditoClienteList()) {
                            for(AbonoCliente ac: cc.getAbonoClienteList())
                                estableceTiposPagoCredito(ac);
                            totCre = totCre.add(cc.getTotal());
                            tot = tot.add(creditoClienteController.obtenerAbonos(cc));
                        }
                    }
                }
                if (cred) {
                    setTotal(tot.add(f.getTotal().subtract(totCre)).setScale(2, RoundingMode.HALF_UP));
                    setTotalCal(getTotal());
                } else {
                    setTotal(f.getTotal());
                    setTotalCal(getTotal());
                }
            } else {
                chbArt.setSelected(false);
                chbDev.setSelected(false); chbDev.setEnabled(false);
                chbCred.setSelected(false);
                tfTot.setEnabled(false);
                chbDesv.setSelected(true); chbDesv.setEnabled(true);
                setTotal(f.getTotal());
                setTotalCal(getTotal());
            }
        } else if (ventaGeneral.getFacturacfdi() != null) {
            // Factura CFDI uses the same rules. The stamp is cancelled later, in
            // aplicarCancelacion.
            Facturacfdi f = ventaGeneral.getFacturacfdi();
            setDocumento("Factura CFDI");
            boolean soloFact = true;
            for(Venta v : f.getVentaList()) {
                if (v.getTicket() != null || v.getNota() != null || v.getRemision() != null) {
                    soloFact = false;
                    break;
                }
            }
            if (soloFact) {
                BigDecimal tot = BigDecimal.ZERO;
                BigDecimal totCre = BigDecimal.ZERO;
                boolean cred = false;
                for(Venta v : f.getVentaList()) {
                    System.out.println("Establecer CFDI");
                    estableceTiposPago(v);
                    if (!v.getCreditoClienteList().isEmpty()) {
                        cred = true;
                        for(CreditoCliente cc : v.getCreditoClienteList()) {
                            for(AbonoCliente ac: cc.getAbonoClienteList())
                                estableceTiposPagoCredito(ac);
                            totCre = totCre.add(cc.getTotal());
                            tot = tot.add(creditoClienteController.obtenerAbonos(cc));
                        }
                    }
                }
                if (cred) {
                    setTotal(tot.add(f.getTotal().subtract(totCre)).setScale(2, RoundingMode.HALF_UP));
                    setTotalCal(getTotal());
                } else {
                    setTotal(f.getTotal());
                    setTotalCal(getTotal());
                }
            } else {
                chbArt.setSelected(false);
                chbDev.setSelected(false); chbDev.setEnabled(false);
                chbCred.setSelected(false);
                tfTot.setEnabled(false);
                chbDesv.setSelected(true); chbDesv.setEnabled(true);
                setTotal(f.getTotal());
                setTotalCal(getTotal());
            }
        }
        // Read-only mode: the user sees the computed values but cannot change the refund, the
        // total or the unlinking. chbArt and chbCred stay as set above.
        if (!mod) {
            chbDev.setEnabled(false);
            tfTot.setEnabled(false);
            chbDesv.setEnabled(false);
        }
        // Focus goes to chbArt before setVisible. For a modal dialog, setVisible blocks until the
        // dialog is hidden again.
        chbArt.requestFocus();
        this.setLocationRelativeTo(this.getParent());
        this.setVisible(true);
    }
    
    /**
     * Establece el total que se debe devolver en caso de haber crédito
     * @param ac abonos que se le han hecho al crédito
     */
    public void estableceTiposPagoCredito(AbonoCliente ac) {
        // Does nothing while chbDev is unchecked. A payment whose type name matches none of the
        // five cases adds nothing. Example: credit payments of 100 in cash and 50 by card add 100
        // to efectivo and 50 to tarjeta.
        if (chbDev.isSelected()) {
            switch (ac.getTipoPago().getNombre()) {
                case "Efectivo": setEfectivo(getEfectivo().add(ac.getTotal())); break;
                case "Cheque": setCheque(getCheque().add(ac.getTotal())); break;
                case "Tarjeta": setTarjeta(getTarjeta().add(ac.getTotal())); break;
                case "Transferencia": setTransferencia(getTransferencia().add(ac.getTotal())); break;
                case "Vales": setVales(getVales().add(ac.getTotal())); break;
            }
        }
    }
    
    /**
     * Returns false only when some credit's total equals the sale total. In that case
     * estableceTiposPago refunds none of the sale's payment rows, and only the credit payments are
     * refunded. A null sale, a null list or an empty credit list returns true. Example: a sale of
     * 500 with a credit of 500 gives false; a credit of 300 gives true.
     */
    public boolean ventaCreditoSinCambio(Venta v) {
        if (v == null || v.getCreditoClienteList() == null || v.getCreditoClienteList().isEmpty()) return true;
        for(CreditoCliente cc : v.getCreditoClienteList())
            if (cc.getTotal().compareTo(v.getTotal()) == 0)
                return false;
        return true;
    }
    
    /**
     * Suma a los totales de cada tipo de pago lo pagado en la venta (en una factura, cada una de sus ventas)
     * @param v venta con la informacion del tipo de pago y totales
     */
    public void estableceTiposPago(Venta v) {
        // Adds rows only when chbDev is on, the sale and its payment rows exist, and
        // ventaCreditoSinCambio allows it. When chbDev is off, all five amounts are set to zero
        // instead. When chbDev is on but another condition fails, the amounts are left unchanged.
        if (chbDev.isSelected() && v != null && v.getVentaTipoPagoList() != null && ventaCreditoSinCambio(v)) {
            List<VentaTipoPago> listaTP = v.getVentaTipoPagoList();
            if (listaTP != null && !listaTP.isEmpty()) {
                // Sum of all payment rows, used to detect that more was tendered than the sale
                // total.
                BigDecimal totVen = BigDecimal.ZERO;
                for (VentaTipoPago vtp : listaTP) {
                    totVen = totVen.add(vtp.getTotal());
                }
                for (VentaTipoPago vtp : listaTP) {
                    switch (vtp.getTipoPago().getNombre()) {
                        case "Efectivo":
                            // Tendering more than the total means change was given, and the change
                            // is taken out of the cash row. Example: rows of 500 cash and 100 card
                            // for a 550 sale sum to 600, which is above 550. With cambio 50,
                            // efectivo grows by 450 and tarjeta by 100.
                            if (totVen.compareTo(v.getTotal()) > 0) {
                                System.out.println("vTot: " + v.getTotal());
                                setEfectivo(getEfectivo().add(vtp.getTotal().subtract(v.getCambio())));
                            } else {
                                setEfectivo(getEfectivo().add(vtp.getTotal()));
                            }   break;
                        // The other types add their full row amount; names outside the five cases
                        // are skipped.
                        case "Cheque": setCheque(getCheque().add(vtp.getTotal())); break;
                        case "Tarjeta": setTarjeta(getTarjeta().add(vtp.getTotal())); break;
                        case "Transferencia": setTransferencia(getTransferencia().add(vtp.getTotal())); break;
                        case "Vales": setVales(getVales().add(vtp.getTotal())); break;
                    }
                }
                
            }
        } else if (!chbDev.isSelected()) {
            setEfectivo(BigDecimal.ZERO);
            setTarjeta(BigDecimal.ZERO);
            setCheque(BigDecimal.ZERO);
            setVales(BigDecimal.ZERO);
            setTransferencia(BigDecimal.ZERO);
        }
        System.out.println("=================================\n");
        System.out.println("efectivo" + efectivo);
        System.out.println("Tarjeta: " + tarjeta);
        System.out.println("Cheque: " + cheque);
        System.out.println("Vales: " + vales);
        System.out.println("Transferencia: " + transferencia);
        System.out.println("=================================\n");
    }

    /**
     * Se cancela la venta seleccionada previamente
     */
    public void aplicarCancelacion() {
        // VentaConf id 1 is used only as an argument to the wallet mails below.
        VentaConf vc = ventaConfController.find(1);
        // Each document is read again through its controller, so status -1 is checked against the
        // stored row rather than the copy loaded when the dialog opened. A document already
        // cancelled is refused with a message before any transaction starts.
        if (ventaGeneral.getVenta() != null) {
            Venta v = ventaController.find(ventaGeneral.getVenta().getVenId());
            if(v.getStatus() == -1) {
                JOptionPane.showMessageDialog(frame, "Esta venta ya está cancelada.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        if (ventaGeneral.getFactura() != null) {
            Factura f = facturaController.find(ventaGeneral.getFactura().getFacId());
            if(f.getStatus() == -1) {
                JOptionPane.showMessageDialog(frame, "Esta Factura ya está cancelada.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        if (ventaGeneral.getFacturacbb() != null) {
            Facturacbb f = facturacbbController.find(ventaGeneral.getFacturacbb().getFcbId());
            if(f.getStatus() == -1) {
                JOptionPane.showMessageDialog(frame, "Esta Factura CBB ya está cancelada.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        if (ventaGeneral.getFacturacfdi() != null) {
            Facturacfdi f = facturacfdiController.find(ventaGeneral.getFacturacfdi().getFcfId());
            if(f.getStatus() == -1) {
                JOptionPane.showMessageDialog(frame, "Esta Factura CFDI ya está cancelada.", "Mensaje", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        
        
        // Every change below goes through this one EntityManager and transaction. The controllers
        // receive em, so their writes commit or roll back together.
        EntityManager em = ventaController.getEntityManager();
        try {
            // Wallet balance as returned by PCloud, updated as each wallet movement is reversed
            // and passed to the wallet mail.
            BigDecimal saldoMon = null;
            em.getTransaction().begin();
            if (ventaGeneral.getVenta() != null) { // Ticket o nota
                Venta v = ventaGeneral.getVenta();
                // cancelarVenta returns the Historial entry that the stock returns below are
                // linked to.
                Historial his = ventaController.cancelarVenta(v, PCajas.cajaSel, em);
                // Stock and lots return only while chbArt is selected. Each DetalleV may open the
                // lot dialog from inside this transaction.
                if (chbArt.isSelected()) {
                    for(DetalleV dv : v.getDetalleVList()) {
                        cancelarArticulos(dv, his, em);
                    }
                }
                // One cash-out Movimiento per payment type with a positive amount; zero or
                // negative amounts create nothing. The five blocks differ only in the amount and
                // the payment type, and each is booked to PCajas.cajaSel.
                if (chbDev.isSelected()) {
                    // compareTo returns -1, 0 or 1, so == 1 means strictly greater than zero.
                    if(efectivo.compareTo(BigDecimal.ZERO) == 1) {
                        Movimiento m = new Movimiento(null, efectivo, "Documento Cancelado", CajaController.SALIDA, 1);
                        m.setTipoPago(tpEfec);
                        m.setComentario("Venta Cancelada");
                        m.setVenta(v);
                        m.setCaja(PCajas.cajaSel);
                        guardarMovimiento(m, em);
                    }
                    if(cheque.compareTo(BigDecimal.ZERO) == 1) {
                        Movimiento m = new Movimiento(null, cheque, "Documento Cancelado", CajaController.SALIDA, 1);
                        m.setTipoPago(tpCheq);
                        m.setComentario("Venta Cancelada");
                        m.setVenta(v);
                        m.setCaja(PCajas.cajaSel);
                        guardarMovimiento(m, em);
                    }
                    if(tarjeta.compareTo(BigDecimal.ZERO) == 1) {
                        Movimiento m = new Movimiento(null, tarjeta, "Documento Cancelado", CajaController.SALIDA, 1);
                        m.setTipoPago(tpTarj);
                        m.setComentario("Venta Cancelada");
                        m.setVenta(v);
                        m.setCaja(PCajas.cajaSel);
                        guardarMovimiento(m, em);
                    }
                    if(vales.compareTo(BigDecimal.ZERO) == 1) {
                        Movimiento m = new Movimiento(null, vales, "Documento Cancelado", CajaController.SALIDA, 1);
                        m.setTipoPago(tpVale);
                        m.setComentario("Venta Cancelada");
                        m.setVenta(v);
                        m.setCaja(PCajas.cajaSel);
                        guardarMovimiento(m, em);
                    }
                    if(transferencia.compareTo(BigDecimal.ZERO) == 1){
                        Movimiento m = new Movimiento(null, transferencia, "Documento Cancelado", CajaController.SALIDA, 1);
                        m.setTipoPago(tpTran);
                        m.setComentario("Venta Cancelada");
                        m.setVenta(v);
                        m.setCaja(PCajas.cajaSel);
                        guardarMovimiento(m, em);
                    }
                }
                // Credits are deleted after the refunds. abrir leaves chbCred selected for every
                // ticket, nota and remisión.
                if (chbCred.isSelected() && !v.getCreditoClienteList().isEmpty()) {
                    for(CreditoCliente cc : v.getCreditoClienteList()) {
                        creditoClienteController.eliminarCredito(cc, em);
                    }
                }
                // Wallet reversal runs only when the sale has wallet movements and the client id
                // is not 1.
                Monedero monedero = null;
                if(v.getMovimientoMonList() != null && !v.getMovimientoMonList().isEmpty() && ventaGeneral.getCliente().getCliId() != 1) {
                    // The current balance is fetched first. A null result means it could not be
                    // read, so the user is told and a RollbackException aborts the whole
                    // cancellation; the outer catch shows no second message for it.
                    saldoMon = PCloud.saldoMonedero(ventaGeneral.getCliente());
                    if(saldoMon == null) {
                        JOptionPane.showMessageDialog(frame, "Error al obtener el monedero electrónico, si usuas Nube ACME verifica tu conexión a Internet", "Mensaje", JOptionPane.ERROR_MESSAGE);
                        throw new RollbackException("Error al obtener el monedero electrónico");
                    }
                    for(MovimientoMon mm : v.getMovimientoMonList()) {
                        // The wallet is loaded once, from the first movement, and reused for the
                        // rest of this sale's movements.
                        if(monedero == null) monedero = monederoController.find(mm.getMonedero().getMonId());
                        Cliente cliente = monedero.getCliente();
                        // Wallet amounts are stored as jasypt-encrypted text with the client id as
                        // password. Each must be decrypted before any arithmetic and encrypted
                        // again before saving.
                        BasicTextEncryptor bte = new BasicTextEncryptor();
                        bte.setPassword(cliente.getCliId()+"");
                        // Negating the stored amount reverses the movement: one that added 50
                        // becomes −50, and one that spent 20 becomes +20. The points are negated
                        // the same way.
                        BigDecimal monedas = new BigDecimal(bte.decrypt(mm.getMonedas())).negate();
                        BigInteger puntos = new BigInteger(bte.decrypt(mm.getPuntos())).negate();
                        BigDecimal saldo = new BigDecimal(bte.decrypt(monedero.getSaldo()));
                        // The stored saldo and the fetched balance move by the same amount, each
                        // rounded HALF_UP to two places.
                        saldo = saldo.add(monedas).setScale(2, RoundingMode.HALF_UP);
                        saldoMon = saldoMon.add(monedas).setScale(2, RoundingMode.HALF_UP);
                        // Example: a balance of 30.00 with a reversal of −50 gives −20.00, so the
                        // cancellation is refused and everything is rolled back.
                        if(saldoMon.compareTo(BigDecimal.ZERO) == -1) {
                            JOptionPane.showMessageDialog(frame, "No se puede cancelar la venta ya que el monedero electrónico no puede quedar negativo", "Mensaje", JOptionPane.ERROR_MESSAGE);
                            throw new RollbackException("Monedero electrónico negativo");
                        }
                        // The reversal movement is dated with the controller's system date, and
                        // its comment gets the prefix "Canc. ". The flag passed is 0 for a
                        // non-negative amount and 1 otherwise.
                        MovimientoMon movMon = new MovimientoMon(null, movimientoMonController.getSystemDate(), "", "", "", "Canc. " + mm.getComentario(), monedas.compareTo(BigDecimal.ZERO) >= 0 ? 0 : 1, 1);
                        movMon.setVenta(v);
                        movMon.setMonedero(monedero);
                        movMon.setSaldo(bte.encrypt(saldo.toString()));
                        movMon.setMonedas(bte.encrypt(monedas.toString()));
                        movMon.setPuntos(bte.encrypt(puntos.toString()));
                        movimientoMonController.crearConHis(movMon, em);
                        // The wallet row takes the new encrypted saldo. Its edit is recorded in
                        // history and registered for the client id inside the same transaction.
                        monedero.setSaldo(bte.encrypt(saldo.toString()));
                        Historial hisMon = monederoController.editarConHis(monedero, em);
                        monederoController.registrarMonederoPorEditar(monedero.getCliente().getCliId(), hisMon, em);
                        // A mail goes out only when the current user has a default mail and the
                        // client's mail is not empty. It is sent before the commit, with company
                        // id 1 as sender data.
                        Mail mail = usuarioController.getMailPredeterminado(HistorialAuxiliar.getUsuario());
                        if(mail != null && !cliente.getMail().equals("")) {
                            Empresa e = empresaController.find(1);
                            MonederoMail.enviarMail(e, mail, cliente, vc, saldoMon, movMon, null, monedaController.find(1), emf);
                        }
                    }
                }
            } else if (ventaGeneral.getFactura() != null) { // Factura
                // The invoice status becomes -1 first; the change reaches the database through
                // em.merge(f) after the loop.
                Factura f = ventaGeneral.getFactura();
                f.setStatus(-1);
                // One Historial entry for the invoice; the stock returns of all its ventas link to
                // it.
                Historial his = HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.CANCELADO, Factura.class.getSimpleName(), f.getFacId(), em);
                boolean devuelto = false; // el dinero del documento se devuelve una sola vez
                // An index loop is used because ventas can be removed from the list while
                // iterating.
                for(int i=0; i<f.getVentaList().size(); i++) {
                    Venta v = f.getVentaList().get(i);
                    // Only pure invoice ventas are cancelled and have their credit and wallet
                    // movements reversed. Ventas that also carry a ticket, nota or remisión stay
                    // active.
                    if (v.getTicket() == null && v.getNota() == null && v.getRemision() == null) {
                        ventaController.cancelarVenta(v, PCajas.cajaSel, em);
                        if (chbCred.isSelected() && !v.getCreditoClienteList().isEmpty()) {
                            for(CreditoCliente cc : v.getCreditoClienteList()) {
                                creditoClienteController.eliminarCredito(cc, em);
                            }
                        }
                        Monedero monedero = null;
                        // Same wallet reversal as in the ticket branch, with the balance fetched
                        // again for each venta that has wallet movements.
                        if(v.getMovimientoMonList() != null && !v.getMovimientoMonList().isEmpty() && ventaGeneral.getCliente().getCliId() != 1) {
                            saldoMon = PCloud.saldoMonedero(ventaGeneral.getCliente());
                            if(saldoMon == null) {
                                JOptionPane.showMessageDialog(frame, "Error al obtener el monedero electrónico, si usuas Nube ACME verifica tu conexión a Internet", "Mensaje", JOptionPane.ERROR_MESSAGE);
                                throw new RollbackException("Error al obtener el monedero electrónico");
                            }
                            for(MovimientoMon mm : v.getMovimientoMonList()) {
                                if(monedero == null) monedero = monederoController.find(mm.getMonedero().getMonId());
                                Cliente cliente = monedero.getCliente();
                                BasicTextEncryptor bte = new BasicTextEncryptor();
                                bte.setPassword(cliente.getCliId()+"");
                                BigDecimal monedas = new BigDecimal(bte.decrypt(mm.getMonedas())).negate();
                                BigInteger puntos = new BigInteger(bte.decrypt(mm.getPuntos())).negate();
                                BigDecimal saldo = new BigDecimal(bte.decrypt(monedero.getSaldo()));
                                saldo = saldo.add(monedas).setScale(2, RoundingMode.HALF_UP);
                                saldoMon = saldoMon.add(monedas).setScale(2, RoundingMode.HALF_UP);
                                if(saldoMon.compareTo(BigDecimal.ZERO) == -1) {
                                    JOptionPane.showMessageDialog(frame, "No se puede cancelar la venta ya que el monedero electrónico no puede quedar negativo", "Mensaje", JOptionPane.ERROR_MESSAGE);
                                    throw new RollbackException("Monedero electrónico negativo");
                                }
                                MovimientoMon movMon = new MovimientoMon(null, movimientoMonController.getSystemDate(), "", "", "", "Canc. " + mm.getComentario(), monedas.compareTo(BigDecimal.ZERO) >= 0 ? 0 : 1, 1);
                                movMon.setVenta(v);
                                movMon.setMonedero(monedero);
                                movMon.setSaldo(bte.encrypt(saldo.toString()));
                                movMon.setMonedas(bte.encrypt(monedas.toString()));
                                movMon.setPuntos(bte.encrypt(puntos.toString()));
                                movimientoMonController.crearConHis(movMon, em);
                                monedero.setSaldo(bte.encrypt(saldo.toString()));
                                Historial hisMon = monederoController.editarConHis(monedero, em);
                                monederoController.registrarMonederoPorEditar(monedero.getCliente().getCliId(), hisMon, em);
                                Mail mail = usuarioController.getMailPredeterminado(HistorialAuxiliar.getUsuario());
                                if(mail != null && !cliente.getMail().equals("")) {
                                    Empresa e = empresaController.find(1);
                                    MonederoMail.enviarMail(e, mail, cliente, vc, saldoMon, movMon, null, monedaController.find(1), emf);
                                }
                            }
                        }
                    }
                    // With chbDesv selected, a mixed venta is detached from the invoice and i
                    // steps back so the next venta is not skipped. Example: with [A, B], A is
                    // removed at i=0 and i becomes −1; the loop increments it to 0 and reads B.
                    // The removed venta is still handled below in this pass.
                    if(chbDesv.isSelected() && (v.getTicket() != null || v.getNota() != null || v.getRemision() != null)) {
                        f.getVentaList().remove(v);
                        i--;
                    }
                    // When chbArt is on, stock returns run for every venta in the list, pure or
                    // mixed.
                    if (chbArt.isSelected()) {
                        for(DetalleV dv : v.getDetalleVList()) {
                            cancelarArticulos(dv, his, em);
                        }
                    }
                    // The refund amounts belong to the whole document. Their movements are
                    // attached to the first venta that reaches this point.
                    if (chbDev.isSelected() && !devuelto) {
                        devuelto = true;
                        if(efectivo.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, efectivo, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpEfec);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(cheque.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, cheque, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpCheq);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(tarjeta.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, tarjeta, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpTarj);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(vales.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, vales, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpVale);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(transferencia.compareTo(BigDecimal.ZERO) == 1){
                            Movimiento m = new Movimiento(null, transferencia, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpTran);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                    }
                }
                // The merge stores status -1 and, when ventas were detached, the shortened venta
                // list.
                em.merge(f);
            } else if (ventaGeneral.getFacturacbb() != null) {
                // Factura CBB follows the Factura steps; here status -1 is merged both before the
                // loop and after it.
                Facturacbb f = ventaGeneral.getFacturacbb();
                f.setStatus(-1);
                em.merge(f);
                Historial his = HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.CANCELADO, Facturacbb.class.getSimpleName(), f.getFcbId(), em);
                boolean devuelto = false; // el dinero del documento se devuelve una sola vez
                for(int i=0; i<f.getVentaList().size(); i++) {
                    Venta v = f.getVentaList().get(i);    
                    if (v.getTicket() == null && v.getNota() == null && v.getRemision() == null) {
                        ventaController.cancelarVenta(v, PCajas.cajaSel, em);
                        if (chbCred.isSelected() && !v.getCreditoClienteList().isEmpty()) {
                            for(CreditoCliente cc : v.getCreditoClienteList()) {
                                creditoClienteController.eliminarCredito(cc, em);
                            }
                        }
                        Monedero monedero = null;
                        // Same wallet reversal as in the Factura branch.
                        if(v.getMovimientoMonList() != null && !v.getMovimientoMonList().isEmpty() && ventaGeneral.getCliente().getCliId() != 1) {
                            saldoMon = PCloud.saldoMonedero(ventaGeneral.getCliente());
                            if(saldoMon == null) {
                                JOptionPane.showMessageDialog(frame, "Error al obtener el monedero electrónico, si usuas Nube ACME verifica tu conexión a Internet", "Mensaje", JOptionPane.ERROR_MESSAGE);
                                throw new RollbackException("Error al obtener el monedero electrónico");
                            }
                            for(MovimientoMon mm : v.getMovimientoMonList()) {
                                if(monedero == null) monedero = monederoController.find(mm.getMonedero().getMonId());
                                Cliente cliente = monedero.getCliente();
                                BasicTextEncryptor bte = new BasicTextEncryptor();
                                bte.setPassword(cliente.getCliId()+"");
                                BigDecimal monedas = new BigDecimal(bte.decrypt(mm.getMonedas())).negate();
                                BigInteger puntos = new BigInteger(bte.decrypt(mm.getPuntos())).negate();
                                BigDecimal saldo = new BigDecimal(bte.decrypt(monedero.getSaldo()));
                                saldo = saldo.add(monedas).setScale(2, RoundingMode.HALF_UP);
                                saldoMon = saldoMon.add(monedas).setScale(2, RoundingMode.HALF_UP);
                                if(saldoMon.compareTo(BigDecimal.ZERO) == -1) {
                                    JOptionPane.showMessageDialog(frame, "No se puede cancelar la venta ya que el monedero electrónico no puede quedar negativo", "Mensaje", JOptionPane.ERROR_MESSAGE);
                                    throw new RollbackException("Monedero electrónico negativo");
                                }
                                MovimientoMon movMon = new MovimientoMon(null, movimientoMonController.getSystemDate(), "", "", "", "Canc. " + mm.getComentario(), monedas.compareTo(BigDecimal.ZERO) >= 0 ? 0 : 1, 1);
                                movMon.setVenta(v);
                                movMon.setMonedero(monedero);
                                movMon.setSaldo(bte.encrypt(saldo.toString()));
                                movMon.setMonedas(bte.encrypt(monedas.toString()));
                                movMon.setPuntos(bte.encrypt(puntos.toString()));
                                movimientoMonController.crearConHis(movMon, em);
                                monedero.setSaldo(bte.encrypt(saldo.toString()));
                                Historial hisMon = monederoController.editarConHis(monedero, em);
                                monederoController.registrarMonederoPorEditar(monedero.getCliente().getCliId(), hisMon, em);
                                Mail mail = usuarioController.getMailPredeterminado(HistorialAuxiliar.getUsuario());
                                if(mail != null && !cliente.getMail().equals("")) {
                                    Empresa e = empresaController.find(1);
                                    MonederoMail.enviarMail(e, mail, cliente, vc, saldoMon, movMon, null, monedaController.find(1), emf);
                                }
                            }
                        }
                    }
                    // Same unlinking and index step as for Factura: with [A, B] and A removed at
                    // i=0, the next pass reads B at 0.
                    if(chbDesv.isSelected() && (v.getTicket() != null || v.getNota() != null || v.getRemision() != null)) {
                        f.getVentaList().remove(v);
                        i--;
                    }
                    if (chbArt.isSelected()) {
                        for(DetalleV dv : v.getDetalleVList()) {
                           cancelarArticulos(dv, his, em);
                        }
                    }
                    // Refund movements are written once, attached to the first venta reached, as
                    // in the Factura branch.
                    if (chbDev.isSelected() && !devuelto) {
                        devuelto = true;
                        if(efectivo.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, efectivo, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpEfec);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(cheque.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, cheque, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpCheq);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(tarjeta.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, tarjeta, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpTarj);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(vales.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, vales, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpVale);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(transferencia.compareTo(BigDecimal.ZERO) == 1){
                            Movimiento m = new Movimiento(null, transferencia, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpTran);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if (chbCred.isSelected() && !v.getCreditoClienteList().isEmpty()) {
                            for(CreditoCliente cc : v.getCreditoClienteList()) {
                                creditoClienteController.eliminarCredito(cc, em);
                            }
                        }
                    }
                }
                em.merge(f);
            } else if (ventaGeneral.getFacturacfdi() != null) {
                // Factura CFDI: the stamp is cancelled remotely before anything changes locally.
                Facturacfdi f = ventaGeneral.getFacturacfdi();
                // Company id 1 supplies the account user, the encrypted password and the API key
                // here, and the sender data for the wallet mails further down.
                Empresa e = empresaController.find(1);
                // With an empty account user, the cancellation stops with a message. The
                // transaction already begun is rolled back by the finally block.
                if(e.getUsuario().equals("")) {
                    JOptionPane.showMessageDialog(this, "Debes tener una cuenta en www.acme.example para utilizar el servicio de facturación electrónica y cancelar CFDIs", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // A selected digital seal is required for the stamp cancellation request.
                SelloDigital selloDigital = selloDigitalController.selloDigitalSeleccionado();
                if(selloDigital == null) {
                    JOptionPane.showMessageDialog(this, "Debes agregar al sistema los archivos correspondientes al sello digital", "Menaje", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // The stored account password is decrypted with jasypt, using the account user as
                // the key.
                BasicTextEncryptor bteAR = new BasicTextEncryptor();
                bteAR.setPassword(e.getUsuario());
                try {
                    // Refreshes the count of available stamps. With none left, the cancellation
                    // stops before any remote cancellation request.
                    JalralioWS.jalralioWS.actualizarTimbres(e.getUsuario(), bteAR.decrypt(e.getPassword()), JalralioException.check(e.getClaveApi()));
                    if(JalralioWS.jalralioWS.getTimbres() <= 0) {
                        JOptionPane.showMessageDialog(this, "No tienes timbres disponibles, adquiere timbres en www.acme.example", "Mensaje", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // cancelStamp sends the issuer RFC, the UUID and the seal, and returns the
                    // acknowledgement bytes. They are kept on the XmlCfdi so the acknowledgement
                    // report can be built after the commit.
                    byte[] ack = StampWS.cancelStamp(f.getRfcE(), f.getUuid(), selloDigital);
                    XmlCfdi xc = f.getXmlCfdi();
                    xc.setAckCan(ack);
                    em.merge(xc);
                    // Second remote call. The CBB image bytes are read as an image, the barcode is
                    // decoded with ZXing, and the decoded text is passed to cancelar. A failure in
                    // this step is only logged and does not stop the local cancellation that
                    // follows.
                    try {
                        BufferedImage img = ImageIO.read(new ByteArrayInputStream(f.getXmlCfdi().getCbb()));
                        // HybridBinarizer turns the luminance data into the black-and-white bitmap
                        // that MultiFormatReader decodes. decode throws when no barcode is found,
                        // which the catch below logs.
                        LuminanceSource src = new BufferedImageLuminanceSource(img);
                        BinaryBitmap bmp = new BinaryBitmap(new HybridBinarizer(src));
                        Result res = new MultiFormatReader().decode(bmp);
                        String cod = res.getText();
                        JalralioWS.jalralioWS.cancelar(e.getUsuario(), bteAR.decrypt(e.getPassword()), cod, JalralioException.check(e.getClaveApi()), 1);
                    } catch (Exception ex) {
                        Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (Exception ex) {
                    // Errors from the account check or the stamp request are reported by type,
                    // with no message for RollbackException, and then logged. Returning hands the
                    // open transaction to the finally block, so nothing local has changed.
                    if(ex instanceof CFDiException) {
                        CFDiException cfdi = (CFDiException)ex;
                        JOptionPane.showMessageDialog(this, "CFDiException: " + cfdi.getText() , "Mensaje", JOptionPane.ERROR_MESSAGE);
                    } else if(ex instanceof StampException) {
                        JOptionPane.showMessageDialog(this, "StampException: " + ex.getMessage() , "Mensaje", JOptionPane.ERROR_MESSAGE);
                    } else if(ex instanceof RemoteException) {
                        JOptionPane.showMessageDialog(this, "RemoteException: " + ex.getMessage() , "Mensaje", JOptionPane.ERROR_MESSAGE);
                    } else if(!(ex instanceof RollbackException)) {
                        JOptionPane.showMessageDialog(this, "Verifica tu conexión a internet", "Mensaje", JOptionPane.ERROR_MESSAGE);
                    }
                    Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Status -1 is set only after the remote cancellation has succeeded.
                f.setStatus(-1);
                em.merge(f);
                Historial his = HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.CANCELADO, Facturacfdi.class.getSimpleName(), f.getFcfId(), em);
                boolean devuelto = false; // el dinero del documento se devuelve una sola vez
                for(int i=0; i<f.getVentaList().size(); i++) {
                    Venta v = f.getVentaList().get(i);
                    if (v.getTicket() == null && v.getNota() == null && v.getRemision() == null) {
                        ventaController.cancelarVenta(v, PCajas.cajaSel, em);
                        if (chbCred.isSelected() && !v.getCreditoClienteList().isEmpty()) {
                            for(CreditoCliente cc : v.getCreditoClienteList()) {
                                creditoClienteController.eliminarCredito(cc, em);
                            }
                        }
                        Monedero monedero = null;
                        // Same wallet reversal as in the other invoice branches, reusing the
                        // company e loaded for the account check as mail sender.
                        if(v.getMovimientoMonList() != null && !v.getMovimientoMonList().isEmpty() && ventaGeneral.getCliente().getCliId() != 1) {
                            saldoMon = PCloud.saldoMonedero(ventaGeneral.getCliente());
                            if(saldoMon == null) {
                                JOptionPane.showMessageDialog(frame, "Error al obtener el monedero electrónico, si usuas Nube ACME verifica tu conexión a Internet", "Mensaje", JOptionPane.ERROR_MESSAGE);
                                throw new RollbackException("Error al obtener el monedero electrónico");
                            }
                            for(MovimientoMon mm : v.getMovimientoMonList()) {
                                if(monedero == null) monedero = monederoController.find(mm.getMonedero().getMonId());
                                Cliente cliente = monedero.getCliente();
                                BasicTextEncryptor bte = new BasicTextEncryptor();
                                bte.setPassword(cliente.getCliId()+"");
                                BigDecimal monedas = new BigDecimal(bte.decrypt(mm.getMonedas())).negate();
                                BigInteger puntos = new BigInteger(bte.decrypt(mm.getPuntos())).negate();
                                BigDecimal saldo = new BigDecimal(bte.decrypt(monedero.getSaldo()));
                                saldo = saldo.add(monedas).setScale(2, RoundingMode.HALF_UP);
                                saldoMon = saldoMon.add(monedas).setScale(2, RoundingMode.HALF_UP);
                                if(saldoMon.compareTo(BigDecimal.ZERO) == -1) {
                                    JOptionPane.showMessageDialog(frame, "No se puede cancelar la venta ya que el monedero electrónico no puede quedar negativo", "Mensaje", JOptionPane.ERROR_MESSAGE);
                                    throw new RollbackException("Monedero electrónico negativo");
                                }
                                MovimientoMon movMon = new MovimientoMon(null, movimientoMonController.getSystemDate(), "", "", "", "Canc. " + mm.getComentario(), monedas.compareTo(BigDecimal.ZERO) >= 0 ? 0 : 1, 1);
                                movMon.setVenta(v);
                                movMon.setMonedero(monedero);
                                movMon.setSaldo(bte.encrypt(saldo.toString()));
                                movMon.setMonedas(bte.encrypt(monedas.toString()));
                                movMon.setPuntos(bte.encrypt(puntos.toString()));
                                movimientoMonController.crearConHis(movMon, em);
                                monedero.setSaldo(bte.encrypt(saldo.toString()));
                                Historial hisMon = monederoController.editarConHis(monedero, em);
                                monederoController.registrarMonederoPorEditar(monedero.getCliente().getCliId(), hisMon, em);
                                Mail mail = usuarioController.getMailPredeterminado(HistorialAuxiliar.getUsuario());
                                if(mail != null && !cliente.getMail().equals("")) {
                                    MonederoMail.enviarMail(e, mail, cliente, vc, saldoMon, movMon, null, monedaController.find(1), emf);
                                }
                            }
                        }
                    }
                    // Same unlinking and index step as for Factura.
                    if(chbDesv.isSelected() && (v.getTicket() != null || v.getNota() != null || v.getRemision() != null)) {
                        f.getVentaList().remove(v);
                        i--;
                    }
                    if (chbArt.isSelected()) {
                        for(DetalleV dv : v.getDetalleVList()) {
                          cancelarArticulos(dv, his, em);
                        }
                    }
                    // Refund movements are written once, attached to the first venta reached.
                    if (chbDev.isSelected() && !devuelto) {
                        devuelto = true;
                        if(efectivo.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, efectivo, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpEfec);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(cheque.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, cheque, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpCheq);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(tarjeta.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, tarjeta, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpTarj);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(vales.compareTo(BigDecimal.ZERO) == 1) {
                            Movimiento m = new Movimiento(null, vales, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpVale);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                        if(transferencia.compareTo(BigDecimal.ZERO) == 1){
                            Movimiento m = new Movimiento(null, transferencia, "Documento Cancelado", CajaController.SALIDA, 1);
                            m.setTipoPago(tpTran);
                            m.setComentario("Venta Cancelada");
                            m.setVenta(v);
                            m.setCaja(PCajas.cajaSel);
                            guardarMovimiento(m, em);
                        }
                    }
                    if (chbCred.isSelected() && !v.getCreditoClienteList().isEmpty()) {
                        for(CreditoCliente cc : v.getCreditoClienteList()) {
                            creditoClienteController.eliminarCredito(cc, em);
                        }
                    }
                }
                em.merge(f);
            } 
            // One commit for every step above. An exception anywhere before it lands in the catch,
            // and all of it is undone.
            em.getTransaction().commit();
            PCloud.sincronizarMonederoElectronico(); // Se sincroniza el monedero electrónico con la nube
            ventaController.actualizarPagina();
            // After the commit, a CFDI cancellation shows its acknowledgement. AckCan turns the
            // stored ack and the serie-folio into a report, Jasper fills it, and the shared
            // DReporte shows it. Report errors are only logged and do not undo the committed
            // cancellation.
            if(ventaGeneral.getFacturacfdi() != null) {
                try {
                    Reporte rep = AckCan.obtenerAcuseCancelacion(ventaGeneral.getFacturacfdi().getXmlCfdi().getAckCan(), ventaGeneral.getFacturacfdi().getSerieFolio());
                    JasperPrint jp = JasperFillManager.fillReport(rep.getIsRep(), rep.getHashMap(), rep.getDs());
                    // The report dialog is created on first use, owned by this dialog's parent.
                    if(dRep == null) dRep = new DReporte((Frame)getParent(), true);
                    dRep.setVisor(new JRViewer(jp));
                    dRep.abrir();
                } catch (JRException ex) {
                    Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, ex);
                } catch (JAXBException ex) {
                    Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ParseException ex) {
                    Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, ex);
                }
                NotificationSystem.tryShowStampMsg();
            }
            // The dialog hides only on success; after a failure it stays open with the same data.
            this.setVisible(false);
        } catch (Exception ex) {
            // A rollback is attempted and its own failure is only logged, so the original error is
            // still logged and reported.
            try {
                em.getTransaction().rollback();
            } catch (Exception exc){
                Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, exc);
            }
            Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, ex);
            // A RollbackException is raised only after a specific message has been shown, so it
            // gets no generic one.
            if(!(ex instanceof RollbackException)) JOptionPane.showMessageDialog(frame, "No se pudo cancelar el documento: " + ex.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
        } finally {
            if(em.getTransaction().isActive()) em.getTransaction().rollback(); // las salidas sin terminar (Factura CFDI) no dejan la transacción abierta
            // The EntityManager is closed on every exit, including the early returns inside the
            // try.
            em.close();
        }
         // Reached after success or after a caught failure. The early returns inside the try skip
         // it.
         ventaController.actualizarPagina();
    }

    /**
     * Actualiza los lotes con las cantidades devueltas al inventario
     * @param a articulo al que se le debe actualizar los lotes
     * @param cantidad cantidad devuelta se utiliza en caso de necesitar agregar lotes
     * @param em JPA
     */
    public void lotesArticulo(Articulo a, BigDecimal cantidad, EntityManager em) {
        // Runs only for a positive returned quantity. The lot dialog opens with an empty list, the
        // article and the quantity, and reopens with a warning until it yields at least one
        // LoteAction, so the user cannot skip it. Each resulting lot is created with history in
        // the caller's transaction; a lot that fails is logged and skipped.
        if(cantidad.compareTo(BigDecimal.ZERO) == 1) {
            if(dLotesArticulo == null) dLotesArticulo = new DLotesArticulo(frame, true, emf);
            boolean ok = false;
            while(!ok) {
                dLotesArticulo.abrir(new ArrayList<>(), a, cantidad);
                if (!dLotesArticulo.getListaLoteAction().isEmpty()) ok = true;
                else JOptionPane.showMessageDialog(this, "Para poder continuar completa los lotes para las existencias que regresarás a inventario.", "ALTO", JOptionPane.WARNING_MESSAGE);
            }
            List<LoteAction> listaLotes = dLotesArticulo.getListaLoteAction();
            if(!listaLotes.isEmpty())
                for(LoteAction la : listaLotes) {
                    try {
                        loteController.crearConHis(la.getLote(), em);
                    } catch (Exception ex) {
                        Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
        }
    }
    
    /**
     * Actualiza el inventario según la información del detalleV
     * @param dv detalle de venta del artículo que se actualizará
     * @param his historial de la cancelación
     * @param em JPA
     * @throws Exception si falla la actualización de lotes o existencias
     */
    private void cancelarArticulos(DetalleV dv, Historial his, EntityManager em) throws Exception {
        // movVenC becomes 0 for a service article and 1 otherwise. The detail is merged before the
        // stock work, so it is part of the same transaction.
        dv.setMovVenC(dv.getArticulo().getServicio() ? 0 : 1);
        em.merge(dv);
        // A linked NotaCredito is passed to actualizarDevolucion with false, inside the same
        // transaction.
        if(dv.getNotaCredito() != null) notaCreditoController.actualizarDevolucion(dv.getNotaCredito(), false, em);
        // For a lot-tracked article with recorded lots, any lot whose stored status is -1 is set
        // to 1 first. Its existence is then updated with the negated line quantity, so a lot line
        // of 3 passes −3.
        if(dv.getArticulo().getLote() && dv.getDetalleVLoteList() != null && !dv.getDetalleVLoteList().isEmpty()) {
            for(DetalleVLote dvl : dv.getDetalleVLoteList()) {
                if(loteController.getStatusLote(dvl.getLote().getLotId()) == -1) {
                    dvl.getLote().setStatus(1);
                    try {
                        loteController.editarConHis(dvl.getLote(), em);
                    } catch (Exception ex) {
                        Logger.getLogger(DCancelarV.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                loteController.updateExistenciaActual(dvl.getLote().getLotId(), dvl.getCantidad().negate(), em);
            }
        } else if(!dv.getLote() && dv.getArticulo().getLote()) lotesArticulo(dv.getArticulo(), dv.getCantidad(), em);
        // Package components get the same treatment as the detail itself. A component without
        // recorded lots whose article is lot-tracked opens the lot dialog. Here a failing
        // editarConHis is not caught, so it aborts the whole cancellation.
        for(DetalleP dp : dv.getDetallePList()) {
            dp.setVenPaqC(dp.getArticulo1().getServicio() ? 0 : 1);
            em.merge(dp);
            if(dp.getArticulo1().getLote() && dp.getDetallePLoteList() != null && !dp.getDetallePLoteList().isEmpty()) {
                for(DetallePLote dpl : dp.getDetallePLoteList()) {
                    if(loteController.getStatusLote(dpl.getLote().getLotId()) == -1) {
                        dpl.getLote().setStatus(1);
                        loteController.editarConHis(dpl.getLote(), em);
                    }
                    loteController.updateExistenciaActual(dpl.getLote().getLotId(), dpl.getCantidad().negate(), em);
                }
            } else if(!dp.getLote() && dp.getArticulo1().getLote()) lotesArticulo(dp.getArticulo1(), dp.getCantidad(), em);
        }
        // Article existence is updated last, linked to the cancellation's Historial entry.
        articuloController.updateExistenciaCancelar(dv, his, em);
    }
    
    /**
     * Se realiza la cancelación validando el total 
     */
    public void aplicar() {
        // Validation runs on the calling thread before any worker starts. Example: with totalCal
        // 600, a total of 650 is refused and 600 or less passes.
        if(total.compareTo(totalCal) > 0) {
            JOptionPane.showMessageDialog(this, "El total a devolver no puede ser mayor a " + totalCal, "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // A total below zero is refused as well, so only values from 0 up to totalCal go on.
        if(total.compareTo(BigDecimal.ZERO) < 0) {
            JOptionPane.showMessageDialog(this, "El total no puede ser negativo", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Only an explicit Yes continues; No or closing the box returns without changes.
        if (JOptionPane.showConfirmDialog(this, "Estás seguro de cancelar el documento seleccionado?", "Mensaje",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
        }
        // aplicarCancelacion runs in doInBackground. execute starts it behind a translucent grey
        // overlay on this dialog, with alpha 180 and the text "Cancelando...".
        GlassPaneWorker worker = new GlassPaneWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                aplicarCancelacion();
                return null;
            }
        };
        worker.execute(new Color(235, 235, 235, 180), this, "Cancelando...", null);
    }
    
    /**
     * Persiste el movimiento y lo registra en la caja y en el historial
     * @param m movimiento que se desea persistir
     * @param em JPA
     */
    public void guardarMovimiento(Movimiento m, EntityManager em) {
        // persist is followed by flush so the insert is sent and getMovId has its generated value
        // before the caja booking and the history record use it.
        em.persist(m);
        em.flush();
        // The movement is booked on PCajas.cajaSel, the same caja set on the Movimiento by the
        // callers.
        cajaController.movimientoCaja(PCajas.cajaSel, m, em);
        HistorialAuxiliar.historialController.create(HistorialAuxiliar.CREADO, Movimiento.class.getSimpleName(), m.getMovId(), em);
    }

    /**
     * Accessors for the refund ceiling and the total. The setters fire property changes so that
     * tfTot follows them through its binding.
     */
    public BigDecimal getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(BigDecimal totalCal) {
        BigDecimal oldTotalCal = this.totalCal;
        this.totalCal = totalCal;
        firePropertyChange(PROP_TOTALCAL, oldTotalCal, totalCal);
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        BigDecimal oldTotal = this.total;
        this.total = total;
        firePropertyChange(PROP_TOTAL, oldTotal, total);
    }

    public String getDocumento() {
        return documento;
    }

    /**
     * Fires a documento change, which updates jLabel3 through its binding.
     */
    public void setDocumento(String documento) {
        String oldDocumento = this.documento;
        this.documento = documento;
        firePropertyChange(PROP_DOCUMENTO, oldDocumento, documento);
    }

    public VentaGeneral getVentaGeneral() {
        return ventaGeneral;
    }

    /**
     * Fires a ventaGeneral change. abrir's null-then-vg sequence guarantees an event even when the
     * same sale is opened again.
     */
    public void setVentaGeneral(VentaGeneral ventaGeneral) {
        VentaGeneral oldVentaGeneral = this.ventaGeneral;
        this.ventaGeneral = ventaGeneral;
        firePropertyChange(PROP_VENTAGENERAL, oldVentaGeneral, ventaGeneral);
    }
    
    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The BindingGroup collects the bindings created below and binds them all at the end, once
        // every widget exists.
        bindingGroup = new BindingGroup();

        pCont = new JPanel();
        jPanel2 = new JPanel();
        chbArt = new JCheckBox();
        chbDev = new JCheckBox();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        bAplicar = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jSeparator1 = new JSeparator();
        chbCred = new JCheckBox();
        chbDesv = new JCheckBox();
        jLabel4 = new JLabel();
        tfTot = new JTextField();
        jLabel10 = new JLabel();
        tfEfec = new JTextField();
        jLabel12 = new JLabel();
        tfCheq = new JTextField();
        jLabel16 = new JLabel();
        tfVale = new JTextField();
        jLabel14 = new JLabel();
        tfTarj = new JTextField();
        jLabel13 = new JLabel();
        tfTran = new JTextField();
        lBuscar6 = new JLabel();
        cbMon = new JComboBox<>();
        lMon = new JLabel();
        lEfec = new JLabel();
        lCheq = new JLabel();
        lVales = new JLabel();
        lTarj = new JLabel();
        lTran = new JLabel();
        lTot = new JLabel();
        lTipoCambio = new JLabel();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Cancelar Documento");
        setResizable(false);

        pCont.setBackground(new Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        chbArt.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        chbArt.setText("Devolver artículos al inventario");
        // Nothing in this class enables chbArt again, so only abrir decides its value.
        chbArt.setEnabled(false);
        chbArt.setName("chbArt"); // NOI18N

        chbDev.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        chbDev.setText("Realizar movimiento de devolución de dinero");
        chbDev.setName("chbDev"); // NOI18N
        // Toggling chbDev recomputes the refund amounts through chbDevActionPerformed.
        chbDev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chbDevActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel1.setText("Devolución en:");
        jLabel1.setName("jLabel1"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);

        bAplicar.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        bAplicar.setIcon(new ImageIcon(getClass().getResource("/jalralio/seventasc/resources/select16.png"))); // NOI18N
        bAplicar.setMnemonic('A');
        bAplicar.setText("Aplicar");
        bAplicar.setToolTipText("Cancelar Venta");
        bAplicar.setName("bAplicar"); // NOI18N
        bAplicar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bAplicarActionPerformed(evt);
            }
        });
        jPanel1.add(bAplicar);

        jLabel2.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel2.setText("Documento:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        // The documento property is shown in jLabel3, with "-" for a null or unreadable value.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${documento}"), jLabel3, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jSeparator1.setName("jSeparator1"); // NOI18N

        chbCred.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        chbCred.setText("Eliminar Crédito");
        // chbCred is not enabled again anywhere in this class either; abrir selects or clears it.
        chbCred.setEnabled(false);
        chbCred.setName("chbCred"); // NOI18N

        chbDesv.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        chbDesv.setText("Desvincular venta para facturar de nuevo");
        chbDesv.setName("chbDesv"); // NOI18N

        jLabel4.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        jLabel4.setText("Dev. Total:");
        jLabel4.setName("jLabel4"); // NOI18N

        tfTot.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfTot.setHorizontalAlignment(SwingConstants.RIGHT);
        tfTot.setName("tfTot"); // NOI18N

        // Edits in tfTot write back into total through monedaConverter; a null total shows "-".
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${total}"), tfTot, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(monedaConverter);
        bindingGroup.addBinding(binding);

        // The enabled state of tfTot follows chbDev's selected state through this binding. The
        // five amount fields and cbMon get the same binding below.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbDev, ELProperty.create("${selected}"), tfTot, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        tfTot.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfTotFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfTotFocusLost(evt);
            }
        });
        // Each key release checks whether the text still parses as a number.
        tfTot.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tfTotKeyReleased(evt);
            }
        });

        jLabel10.setFont(new Font("Lucida Sans", 1, 14)); // NOI18N
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Efectivo:");
        jLabel10.setName("jLabel10"); // NOI18N
        jLabel10.setPreferredSize(new Dimension(80, 20));

        // The amount fields are not editable; they only show values computed by estableceTiposPago
        // and estableceTiposPagoCredito.
        tfEfec.setEditable(false);
        tfEfec.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfEfec.setHorizontalAlignment(SwingConstants.RIGHT);
        tfEfec.setName("tfEfec"); // NOI18N
        tfEfec.setPreferredSize(new Dimension(120, 27));

        // Same binding shape as tfTot: the efectivo property through monedaConverter, with "-" for
        // null. The null step in abrir therefore passes through "-".
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${efectivo}"), tfEfec, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(monedaConverter);
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbDev, ELProperty.create("${selected}"), tfEfec, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        tfEfec.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfEfecfocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfEfecfocusLost(evt);
            }
        });
        tfEfec.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfEfecActionPerformed(evt);
            }
        });
        tfEfec.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tfEfecKeyReleased(evt);
            }
        });

        jLabel12.setFont(new Font("Lucida Sans", 1, 14)); // NOI18N
        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Cheque:");
        jLabel12.setName("jLabel12"); // NOI18N
        jLabel12.setPreferredSize(new Dimension(80, 20));

        tfCheq.setEditable(false);
        tfCheq.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfCheq.setHorizontalAlignment(SwingConstants.RIGHT);
        tfCheq.setName("tfCheq"); // NOI18N
        tfCheq.setPreferredSize(new Dimension(120, 27));

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${cheque}"), tfCheq, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(monedaConverter);
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbDev, ELProperty.create("${selected}"), tfCheq, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        tfCheq.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfCheqfocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfCheqfocusLost(evt);
            }
        });
        tfCheq.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfCheqActionPerformed(evt);
            }
        });
        tfCheq.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tfCheqKeyReleased(evt);
            }
        });

        jLabel16.setFont(new Font("Lucida Sans", 1, 14)); // NOI18N
        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("Vales:");
        jLabel16.setName("jLabel16"); // NOI18N
        jLabel16.setPreferredSize(new Dimension(80, 20));

        tfVale.setEditable(false);
        tfVale.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfVale.setHorizontalAlignment(SwingConstants.RIGHT);
        tfVale.setName("tfVale"); // NOI18N
        tfVale.setPreferredSize(new Dimension(120, 27));

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${vales}"), tfVale, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(monedaConverter);
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbDev, ELProperty.create("${selected}"), tfVale, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        tfVale.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfValefocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfValefocusLost(evt);
            }
        });
        tfVale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfValeActionPerformed(evt);
            }
        });
        tfVale.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tfValeKeyReleased(evt);
            }
        });

        jLabel14.setFont(new Font("Lucida Sans", 1, 14)); // NOI18N
        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Tarjeta:");
        jLabel14.setName("jLabel14"); // NOI18N
        jLabel14.setPreferredSize(new Dimension(80, 20));

        tfTarj.setEditable(false);
        tfTarj.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfTarj.setHorizontalAlignment(SwingConstants.RIGHT);
        tfTarj.setName("tfTarj"); // NOI18N
        tfTarj.setPreferredSize(new Dimension(120, 27));

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${tarjeta}"), tfTarj, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(monedaConverter);
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbDev, ELProperty.create("${selected}"), tfTarj, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        tfTarj.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfTarjfocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfTarjfocusLost(evt);
            }
        });
        tfTarj.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfTarjActionPerformed(evt);
            }
        });
        tfTarj.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tfTarjKeyReleased(evt);
            }
        });

        jLabel13.setFont(new Font("Lucida Sans", 1, 14)); // NOI18N
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Transfer.:");
        jLabel13.setName("jLabel13"); // NOI18N
        jLabel13.setPreferredSize(new Dimension(80, 20));

        tfTran.setEditable(false);
        tfTran.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        tfTran.setHorizontalAlignment(SwingConstants.RIGHT);
        tfTran.setName("tfTran"); // NOI18N
        tfTran.setPreferredSize(new Dimension(120, 27));

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${transferencia}"), tfTran, BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        binding.setConverter(monedaConverter);
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbDev, ELProperty.create("${selected}"), tfTran, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        tfTran.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfTranfocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tfTranfocusLost(evt);
            }
        });
        tfTran.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfTranActionPerformed(evt);
            }
        });
        tfTran.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tfTranKeyReleased(evt);
            }
        });

        lBuscar6.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar6.setIcon(new ImageIcon(getClass().getResource("/jalralio/seventasc/resources/coin16.png"))); // NOI18N
        lBuscar6.setText("Moneda:");
        lBuscar6.setName("lBuscar6"); // NOI18N

        cbMon.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        cbMon.setName("cbMon"); // NOI18N

        // The currency choice also follows chbDev's selected state.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, chbDev, ELProperty.create("${selected}"), cbMon, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        // Every selection change, including those caused by refrescarMonedas, runs otrasMonedas
        // again.
        cbMon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbMonActionPerformed(evt);
            }
        });

        lMon.setName("lMon"); // NOI18N

        lEfec.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lEfec.setHorizontalAlignment(SwingConstants.LEFT);
        lEfec.setHorizontalTextPosition(SwingConstants.RIGHT);
        lEfec.setName("lEfec"); // NOI18N
        lEfec.setPreferredSize(new Dimension(80, 20));

        lCheq.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lCheq.setHorizontalAlignment(SwingConstants.LEFT);
        lCheq.setHorizontalTextPosition(SwingConstants.RIGHT);
        lCheq.setName("lCheq"); // NOI18N
        lCheq.setPreferredSize(new Dimension(80, 20));

        lVales.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lVales.setHorizontalAlignment(SwingConstants.LEFT);
        lVales.setHorizontalTextPosition(SwingConstants.RIGHT);
        lVales.setName("lVales"); // NOI18N
        lVales.setPreferredSize(new Dimension(80, 20));

        lTarj.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lTarj.setHorizontalAlignment(SwingConstants.LEFT);
        lTarj.setHorizontalTextPosition(SwingConstants.RIGHT);
        lTarj.setName("lTarj"); // NOI18N
        lTarj.setPreferredSize(new Dimension(80, 20));

        lTran.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lTran.setHorizontalAlignment(SwingConstants.LEFT);
        lTran.setHorizontalTextPosition(SwingConstants.RIGHT);
        lTran.setName("lTran"); // NOI18N
        lTran.setPreferredSize(new Dimension(80, 20));

        lTot.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lTot.setHorizontalAlignment(SwingConstants.LEFT);
        lTot.setHorizontalTextPosition(SwingConstants.RIGHT);
        lTot.setName("lTot"); // NOI18N
        lTot.setPreferredSize(new Dimension(80, 20));

        lTipoCambio.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
        lTipoCambio.setHorizontalAlignment(SwingConstants.LEFT);
        lTipoCambio.setHorizontalTextPosition(SwingConstants.RIGHT);
        lTipoCambio.setName("lTipoCambio"); // NOI18N
        lTipoCambio.setPreferredSize(new Dimension(80, 20));

        // Top to bottom: document label, separator, chbArt and chbDev, the currency row with the
        // rate label, five amount rows plus the total, each with a converted-value label to its
        // right, then chbCred, chbDesv and the Aplicar button.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSeparator1)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chbArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chbDev, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chbCred, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chbDesv, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(5, 5, 5))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(22, 22, 22)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel1)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel13, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel4, GroupLayout.Alignment.TRAILING))
                                            .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGap(1, 1, 1)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                    .addComponent(tfTran, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(tfTot, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                                            .addComponent(tfTarj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(tfVale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(tfCheq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(tfEfec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addGap(35, 35, 35)
                                    .addComponent(lMon, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                    .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lEfec, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
                                        .addComponent(lCheq, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lVales, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lTarj, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lTran, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(lTot, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(lBuscar6)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(cbMon, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(lTipoCambio, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())))
        );
        // Vertical order matches the horizontal groups, with a 5-pixel gap between amount rows and
        // the text labels shifted down 3 pixels to line up with the fields.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chbArt)
                .addGap(18, 18, 18)
                .addComponent(chbDev)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(cbMon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lBuscar6))
                                .addGap(6, 6, 6))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(lTipoCambio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                        .addComponent(jLabel1))
                    .addComponent(lMon, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lEfec, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(tfEfec, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tfCheq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lCheq, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tfVale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lVales, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tfTarj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lTarj, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(tfTran, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(3, 3, 3)
                                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(5, 5, 5)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel4)
                            .addComponent(tfTot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lTot, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(lTran, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addComponent(chbCred)
                .addGap(18, 18, 18)
                .addComponent(chbDesv)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // pCont wraps jPanel2 at its preferred size with container gaps around it.
        GroupLayout pContLayout = new GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pContLayout.setVerticalGroup(pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The content pane holds only pCont; pack sizes the non-resizable dialog to fit it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // Binding happens after all widgets and converters are set up, so each target shows its
        // source value at once.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bAplicarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bAplicarActionPerformed
        // The button delegates to aplicar, which validates and asks for confirmation before
        // cancelling.
        aplicar();
    }//GEN-LAST:event_bAplicarActionPerformed

    private void tfTotKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tfTotKeyReleased
        try{
            // Text that does not parse as a double, for example "12a" or "-", resets total to zero
            // by direct assignment. No change event fires, so tfTot keeps the typed text until the
            // next update.
            Double.parseDouble(tfTot.getText());
        }catch(Exception e){
            total = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfTotKeyReleased

    private void tfTotFocusGained(FocusEvent evt) {//GEN-FIRST:event_tfTotFocusGained
        // Focus.gainFocus and Focus.looseFocus receive the raw event.
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfTotFocusGained

    private void tfTotFocusLost(FocusEvent evt) {//GEN-FIRST:event_tfTotFocusLost
        Focus.looseFocus(evt);
    }//GEN-LAST:event_tfTotFocusLost

    private void tfEfecfocusGained(FocusEvent evt) {//GEN-FIRST:event_tfEfecfocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfEfecfocusGained

    private void tfEfecfocusLost(FocusEvent evt) {//GEN-FIRST:event_tfEfecfocusLost
        // On leaving tfEfec, each of the five amounts whose field text does not parse as a double
        // is set to zero directly. A field showing "-" for a null value fails to parse and becomes
        // zero. The other focus-lost handlers below repeat the same five checks.
        Focus.looseFocus(evt);
        try{
            Double.parseDouble(tfEfec.getText());
        }catch(Exception e){
            efectivo = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfCheq.getText());
        }catch(Exception e){
            cheque = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfVale.getText());
        }catch(Exception e){
            vales = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTran.getText());
        }catch(Exception e){
            transferencia = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTarj.getText());
        }catch(Exception e){
            tarjeta = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfEfecfocusLost

    /**
     * Pressing Enter in the field does nothing.
     */
    private void tfEfecActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfEfecActionPerformed
        
    }//GEN-LAST:event_tfEfecActionPerformed

    private void tfEfecKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tfEfecKeyReleased
        // Checks only its own field, unlike the focus-lost handler.
        try{
            Double.parseDouble(tfEfec.getText());
        }catch(Exception e){
            efectivo = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfEfecKeyReleased

    private void tfCheqfocusGained(FocusEvent evt) {//GEN-FIRST:event_tfCheqfocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfCheqfocusGained

    private void tfCheqfocusLost(FocusEvent evt) {//GEN-FIRST:event_tfCheqfocusLost
        // Same five checks as tfEfecfocusLost, run when tfCheq loses focus.
        Focus.looseFocus(evt);
        try{
            Double.parseDouble(tfEfec.getText());
        }catch(Exception e){
            efectivo = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfCheq.getText());
        }catch(Exception e){
            cheque = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfVale.getText());
        }catch(Exception e){
            vales = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTran.getText());
        }catch(Exception e){
            transferencia = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTarj.getText());
        }catch(Exception e){
            tarjeta = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfCheqfocusLost

    private void tfCheqActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfCheqActionPerformed
        
    }//GEN-LAST:event_tfCheqActionPerformed

    private void tfCheqKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tfCheqKeyReleased
       // Checks only tfCheq; text that does not parse sets cheque to zero with no event.
       try{
            Double.parseDouble(tfCheq.getText());
        }catch(Exception e){
            cheque = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfCheqKeyReleased

    private void tfValefocusGained(FocusEvent evt) {//GEN-FIRST:event_tfValefocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfValefocusGained

    private void tfValefocusLost(FocusEvent evt) {//GEN-FIRST:event_tfValefocusLost
        // Same five checks as tfEfecfocusLost, run when tfVale loses focus.
        Focus.looseFocus(evt);
        try{
            Double.parseDouble(tfEfec.getText());
        }catch(Exception e){
            efectivo = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfCheq.getText());
        }catch(Exception e){
            cheque = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfVale.getText());
        }catch(Exception e){
            vales = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTran.getText());
        }catch(Exception e){
            transferencia = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTarj.getText());
        }catch(Exception e){
            tarjeta = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfValefocusLost

    private void tfValeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfValeActionPerformed
        
    }//GEN-LAST:event_tfValeActionPerformed

    private void tfValeKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tfValeKeyReleased
        // Checks only tfVale; text that does not parse sets vales to zero with no event.
        try{
            Double.parseDouble(tfVale.getText());
        }catch(Exception e){
            vales = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfValeKeyReleased

    private void tfTarjfocusGained(FocusEvent evt) {//GEN-FIRST:event_tfTarjfocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfTarjfocusGained

    private void tfTarjfocusLost(FocusEvent evt) {//GEN-FIRST:event_tfTarjfocusLost
        // Same five checks as tfEfecfocusLost, run when tfTarj loses focus.
        Focus.looseFocus(evt);
        try{
            Double.parseDouble(tfEfec.getText());
        }catch(Exception e){
            efectivo = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfCheq.getText());
        }catch(Exception e){
            cheque = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfVale.getText());
        }catch(Exception e){
            vales = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTran.getText());
        }catch(Exception e){
            transferencia = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTarj.getText());
        }catch(Exception e){
            tarjeta = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfTarjfocusLost

    private void tfTarjActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfTarjActionPerformed
        
    }//GEN-LAST:event_tfTarjActionPerformed

    private void tfTarjKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tfTarjKeyReleased
        // Checks only tfTarj; text that does not parse sets tarjeta to zero with no event.
        try{
            Double.parseDouble(tfTarj.getText());
        }catch(Exception e){
            tarjeta = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfTarjKeyReleased

    private void tfTranfocusGained(FocusEvent evt) {//GEN-FIRST:event_tfTranfocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfTranfocusGained

    private void tfTranfocusLost(FocusEvent evt) {//GEN-FIRST:event_tfTranfocusLost
        // Same five checks as tfEfecfocusLost, run when tfTran loses focus.
        Focus.looseFocus(evt);
        try{
            Double.parseDouble(tfEfec.getText());
        }catch(Exception e){
            efectivo = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfCheq.getText());
        }catch(Exception e){
            cheque = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfVale.getText());
        }catch(Exception e){
            vales = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTran.getText());
        }catch(Exception e){
            transferencia = BigDecimal.ZERO;
        }
        try{
            Double.parseDouble(tfTarj.getText());
        }catch(Exception e){
            tarjeta = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfTranfocusLost

    private void tfTranActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfTranActionPerformed
        
    }//GEN-LAST:event_tfTranActionPerformed

    private void tfTranKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tfTranKeyReleased
        // Checks only tfTran; text that does not parse sets transferencia to zero with no event.
        try{
            Double.parseDouble(tfTran.getText());
        }catch(Exception e){
            transferencia = BigDecimal.ZERO;
        }
    }//GEN-LAST:event_tfTranKeyReleased

    private void chbDevActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chbDevActionPerformed
        // Currencies are reloaded first, then the handler returns if no sale is loaded. This is
        // the case while abrir reloads currencies with ventaGeneral set to null.
        refrescarMonedas();
        if(ventaGeneral == null) return;
        // Resets to MXN icons, matching the freshly reloaded combo selection.
        selectedMon = monedaController.buscarPorAbr("MXN");
        if(selectedMon != null) {
            cargarBanderas();
        }
        if(ventaGeneral.getVenta() == null) { // Facturas: los importes se calculan de nuevo
            setEfectivo(BigDecimal.ZERO); setTarjeta(BigDecimal.ZERO); setCheque(BigDecimal.ZERO); setVales(BigDecimal.ZERO); setTransferencia(BigDecimal.ZERO);
        }
        // Tickets and notes keep the amounts computed by abrir. aplicarCancelacion writes
        // movements only while chbDev is selected, so clearing the box is enough to skip the
        // refund.
        if(ventaGeneral.getVenta() != null) {
            // Ticket o nota: no hay abonos que recalcular
        } else if(ventaGeneral.getFactura() != null){
            Factura f = ventaGeneral.getFactura();
            // A pure invoice rebuilds its amounts from the payment rows and the credit payments.
            // With chbDev off, estableceTiposPago sets them to zero and estableceTiposPagoCredito
            // adds nothing, so they stay at zero. A mixed invoice keeps the zeros set above.
            boolean soloFact = true;
            for(Venta vf : f.getVentaList()) {
                if (vf.getTicket() != null || vf.getNota() != null || vf.getRemision() != null) {
                    soloFact = false;
                    break;
                }
            }
            if (soloFact) { // Solo facturas: Determinar crédito
                for(Venta vf : f.getVentaList()) {
                    estableceTiposPago(vf);
                    if (!vf.getCreditoClienteList().isEmpty()) {
                        for(CreditoCliente cc : vf.getCreditoClienteList()) {
                            for(AbonoCliente ac: cc.getAbonoClienteList())
                                estableceTiposPagoCredito(ac);
                        }
                    }
                }
            }
        } else if(ventaGeneral.getFacturacbb() != null){
            // Factura CBB: same rebuild as for Factura.
            Facturacbb f = ventaGeneral.getFacturacbb();
            boolean soloFact = true;
            for(Venta vf : f.getVentaList()) {
                if (vf.getTicket() != null || vf.getNota() != null || vf.getRemision() != null) {
                    soloFact = false;
                    break;
                }
            }
            if (soloFact) { // Solo facturas: Determinar crédito
                for(Venta vf : f.getVentaList()) {
                    estableceTiposPago(vf);
                    if (!vf.getCreditoClienteList().isEmpty()) {
                        for(CreditoCliente cc : vf.getCreditoClienteList()) {
                            for(AbonoCliente ac: cc.getAbonoClienteList())
                                estableceTiposPagoCredito(ac);
                        }
                    }
                }
            }
        } else if(ventaGeneral.getFacturacfdi() != null){
            // Factura CFDI: same rebuild as for Factura.
            Facturacfdi f = ventaGeneral.getFacturacfdi();
            boolean soloFact = true;
            for(Venta vf : f.getVentaList()) {
                if (vf.getTicket() != null || vf.getNota() != null || vf.getRemision() != null) {
                    soloFact = false;
                    break;
                }
            }
            if (soloFact) { // Solo facturas: Determinar crédito
                for(Venta vf : f.getVentaList()) {
                    estableceTiposPago(vf);
                    if (!vf.getCreditoClienteList().isEmpty()) {
                        for(CreditoCliente cc : vf.getCreditoClienteList()) {
                            for(AbonoCliente ac: cc.getAbonoClienteList())
                                estableceTiposPagoCredito(ac);
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_chbDevActionPerformed

    private void cbMonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbMonActionPerformed
        // Every cbMon selection change, whether from the user or from code, refreshes the
        // converted labels.
        otrasMonedas();
    }//GEN-LAST:event_cbMonActionPerformed
}
