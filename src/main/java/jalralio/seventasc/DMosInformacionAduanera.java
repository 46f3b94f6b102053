/*
 * Shows the customs-document details of one detail record (customs office name, document date and
 * document number) in a dialog whose text fields cannot be edited. Callers pass a DetalleV or a
 * DetalleN to the matching abrir overload. abrir copies the record's values into this dialog's own
 * properties through setters that fire property change events. The Beans Binding auto-bindings
 * built in initComponents listen for those events and push the values into the three text fields.
 * The constructor runs initComponents, which creates tfNombre and binds the fields, so abrir can
 * only be called after construction.
 */
package jalralio.seventasc;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import jalralio.smodulos.jpa.DetalleN;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.sutil.Dialogo;

public final class DMosInformacionAduanera extends javax.swing.JDialog {

    /**
     * Holds the record passed to the last abrir(DetalleV) call. No binding built in initComponents
     * refers to it.
     */
    private DetalleV detalleV;
    /**
     * The name-related constants match the EL expressions ${nombreAduana}, ${numero} and ${fecha}
     * used in initComponents. Renaming one without the other stops that field from refreshing.
     */
    public static final String PROP_DETALLEV = "detalleV";

    private DetalleN detalleN;
    public static final String PROP_DETALLEN = "detalleN";

    /**
     * Starts empty so the bound name field shows blank text before the first abrir call.
     */
    private String nombreAduana = "";
    public static final String PROP_NOMBREADUANA = "nombreAduana";

    /**
     * Defaults to the moment the dialog is constructed. The date field shows this value until
     * abrir supplies another.
     */
    private java.util.Date fecha = new java.util.Date();
    public static final String PROP_FECHA = "fecha";

    private String numero = "";
    public static final String PROP_NUMERO = "numero";

    /**
     * Registers the dialog with Dialogo.addEscapeListener, then builds the components and
     * activates the bindings. If the dialog is modal, a later setVisible(true) in abrir blocks its
     * caller.
     */
    public DMosInformacionAduanera(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    /**
     * dv must not be null, because getNumeroDocAduanero is called on it directly. Setting null
     * first makes the second call fire a PROP_DETALLEV event even when dv is the same instance as
     * before, since firePropertyChange skips equal non-null old and new values.
     */
    public void abrir(DetalleV dv) {
        setDetalleV(null);
        setDetalleV(dv);
        // A non-null document number is the only test for whether the record has customs data. The
        // name and date are then copied as they are, even if null; the bindings' source-null value
        // shows null as empty text. A null number clears the name and number and resets the date
        // to now.
        if (dv.getNumeroDocAduanero() != null) {
            // Reads through the detalleV field, which the line above has just set to dv.
            setNombreAduana(detalleV.getNombreAduana());
            setNumero(detalleV.getNumeroDocAduanero());
            setFecha(detalleV.getFechaDocAduanero());
        } else {
            setNombreAduana("");
            setNumero("");
            setFecha(new java.util.Date());
        }
        // Focus is requested and the dialog is placed relative to its parent before it is shown,
        // because a modal setVisible(true) does not return until the dialog closes.
        tfNombre.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Same flow as the DetalleV overload, applied to detalleN. It does not touch detalleV.
     */
    public void abrir(DetalleN dn) {
        setDetalleN(null);
        setDetalleN(dn);
        if (dn.getNumeroDocAduanero() != null) {
            setNombreAduana(detalleN.getNombreAduana());
            setNumero(detalleN.getNumeroDocAduanero());
            setFecha(detalleN.getFechaDocAduanero());
        } else {
            setNombreAduana("");
            setNumero("");
            setFecha(new java.util.Date());
        }
        tfNombre.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public String getNumero() {
        return numero;
    }

    /**
     * The PROP_NUMERO event is what makes the binding update tfNumero. Setting a value equal to
     * the current non-null one fires nothing.
     */
    public void setNumero(String numero) {
        String oldNumero = this.numero;
        this.numero = numero;
        firePropertyChange(PROP_NUMERO, oldNumero, numero);
    }

    public Date getFecha() {
        return fecha;
    }

    /**
     * Stores the caller's Date by reference. Changing that Date in place afterwards fires no
     * event, so tfFecha keeps showing the old text.
     */
    public void setFecha(Date fecha) {
        Date oldFecha = this.fecha;
        this.fecha = fecha;
        firePropertyChange(PROP_FECHA, oldFecha, fecha);
    }


    /**
     * Get the value of nombreAduana
     *
     * @return the value of nombreAduana
     */
    public String getNombreAduana() {
        return nombreAduana;
    }

    /**
     * Set the value of nombreAduana
     *
     * @param nombreAduana new value of nombreAduana
     */
    public void setNombreAduana(String nombreAduana) {
        String oldNombreAduana = this.nombreAduana;
        this.nombreAduana = nombreAduana;
        // This event is the only way the binding on tfNombre learns of a new name.
        firePropertyChange(PROP_NOMBREADUANA, oldNombreAduana, nombreAduana);
    }

    /**
     * Get the value of detalleN
     *
     * @return the value of detalleN
     */
    public DetalleN getDetalleN() {
        return detalleN;
    }

    /**
     * Set the value of detalleN
     *
     * @param detalleN new value of detalleN
     */
    public void setDetalleN(DetalleN detalleN) {
        DetalleN oldDetalleN = this.detalleN;
        this.detalleN = detalleN;
        firePropertyChange(PROP_DETALLEN, oldDetalleN, detalleN);
    }

    /**
     * Get the value of detalleV
     *
     * @return the value of detalleV
     */
    public DetalleV getDetalleV() {
        return detalleV;
    }

    /**
     * Set the value of detalleV
     *
     * @param detalleV new value of detalleV
     */
    public void setDetalleV(DetalleV detalleV) {
        DetalleV oldDetalleV = this.detalleV;
        this.detalleV = detalleV;
        firePropertyChange(PROP_DETALLEV, oldDetalleV, detalleV);
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Collects all three field bindings so they are activated together by bind at the end of
        // this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lBuscar2 = new javax.swing.JLabel();
        tfNombre = new javax.swing.JTextField();
        lBuscar3 = new javax.swing.JLabel();
        lBuscar4 = new javax.swing.JLabel();
        tfNumero = new javax.swing.JTextField();
        tfFecha = new javax.swing.JTextField();

        // Closing the window disposes the dialog. Calling abrir again shows it anew with the
        // values it sets.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Información Aduanera");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lBuscar2.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar2.setForeground(new java.awt.Color(0, 0, 102));
        lBuscar2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lBuscar2.setText("Nombre de Aduana:");
        lBuscar2.setName("lBuscar2"); // NOI18N

        // The field is not editable, so although the binding is READ_WRITE, the user cannot send a
        // new value back to the property.
        tfNombre.setEditable(false);
        tfNombre.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfNombre.setName("tfNombre"); // NOI18N

        // Binds the text of tfNombre to this dialog's nombreAduana property. Both a null source
        // value and an unreadable source value are shown as an empty string.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${nombreAduana}"), tfNombre, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        lBuscar3.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar3.setForeground(new java.awt.Color(0, 0, 102));
        lBuscar3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lBuscar3.setText("Fecha de Doc. Aduanero:");
        lBuscar3.setName("lBuscar3"); // NOI18N

        lBuscar4.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar4.setForeground(new java.awt.Color(0, 0, 102));
        lBuscar4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lBuscar4.setText("No. de Doc. Aduanero:");
        lBuscar4.setName("lBuscar4"); // NOI18N

        tfNumero.setEditable(false);
        tfNumero.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfNumero.setName("tfNumero"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${numero}"), tfNumero, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfFecha.setEditable(false);
        tfFecha.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfFecha.setName("tfFecha"); // NOI18N

        // The date binding adds a FechaConverter built with DateFormat.LONG to turn the fecha
        // property into the text shown in tfFecha.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${fecha}"), tfFecha, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        binding.setConverter(new jalralio.sutil.converter.FechaConverter(java.text.DateFormat.LONG));
        bindingGroup.addBinding(binding);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Lays out two columns: the labels on the left and the fields on the right. tfNumero
        // starts at 530 pixels wide and may grow, tfNombre is aligned to the trailing edge of that
        // column, and tfFecha is fixed at 170 pixels with a gap after it that takes up any spare
        // width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lBuscar2)
                    .addComponent(lBuscar3)
                    .addComponent(lBuscar4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tfNumero, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                    .addComponent(tfNombre, GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(tfFecha, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Stacks three baseline-aligned rows, pairing each label with its field: name, then date,
        // then number.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar2)
                    .addComponent(tfNombre))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar3)
                    .addComponent(tfFecha))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar4)
                    .addComponent(tfNumero))
                .addContainerGap())
        );

        GroupLayout pContLayout = new GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        // Places the bordered inner panel inside pCont with container gaps around it. The trailing
        // gap can stretch to take up extra width.
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Keeps the inner panel at its preferred height, and the gap below it takes up any extra
        // vertical space.
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pCont fills the whole content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Activates the bindings only after every component and binding has been configured. From
        // here on, property changes appear in the fields.
        bindingGroup.bind();

        // Sizes the dialog to its preferred layout. Because setResizable(false) was called
        // earlier, the user cannot change this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lBuscar2;
    private javax.swing.JLabel lBuscar3;
    private javax.swing.JLabel lBuscar4;
    private javax.swing.JPanel pCont;
    private javax.swing.JTextField tfFecha;
    private javax.swing.JTextField tfNombre;
    private javax.swing.JTextField tfNumero;
    /**
     * Keeps the group that owns the three bindings for as long as the dialog exists.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

}
