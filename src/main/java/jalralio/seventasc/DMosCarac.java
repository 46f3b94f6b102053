package jalralio.seventasc;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import jalralio.sutil.Dialogo;

/**
 * Diálogo de sólo lectura con la descripción de un renglón (de venta o de nota de crédito) y sus
 * características, el texto libre de varias líneas que se capturó al vender (o que escribió la
 * revisión de una transacción RPS).
 */
public class DMosCarac extends javax.swing.JDialog {

    private String descripcion = "";
    public static final String PROP_DESCRIPCION = "descripcion";

    private String caracteristicas = "";
    public static final String PROP_CARACTERISTICAS = "caracteristicas";

    public DMosCarac(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    /**
     * Muestra la descripción y las características.
     *
     * @param descripcion descripción del renglón
     * @param caracteristicas características del renglón
     */
    public void abrir(String descripcion, String caracteristicas) {
        setDescripcion(descripcion);
        setCaracteristicas(caracteristicas);
        taCaracteristicas.setCaretPosition(0);
        taCaracteristicas.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        String oldDescripcion = this.descripcion;
        this.descripcion = descripcion;
        firePropertyChange(PROP_DESCRIPCION, oldDescripcion, descripcion);
    }

    public String getCaracteristicas() {
        return caracteristicas;
    }

    public void setCaracteristicas(String caracteristicas) {
        String oldCaracteristicas = this.caracteristicas;
        this.caracteristicas = caracteristicas;
        firePropertyChange(PROP_CARACTERISTICAS, oldCaracteristicas, caracteristicas);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lTitDes = new javax.swing.JLabel();
        tfDescripcion = new javax.swing.JTextField();
        lTitCar = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        taCaracteristicas = new javax.swing.JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Características");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitDes.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitDes.setForeground(new java.awt.Color(0, 0, 102));
        lTitDes.setText("Descripción:");
        lTitDes.setName("lTitDes"); // NOI18N

        tfDescripcion.setEditable(false);
        tfDescripcion.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfDescripcion.setName("tfDescripcion"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${descripcion}"), tfDescripcion, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        lTitCar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitCar.setForeground(new java.awt.Color(0, 0, 102));
        lTitCar.setText("Características:");
        lTitCar.setName("lTitCar"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        taCaracteristicas.setEditable(false);
        taCaracteristicas.setColumns(40);
        taCaracteristicas.setFont(new java.awt.Font("Monospaced", 0, 12));
        taCaracteristicas.setLineWrap(true);
        taCaracteristicas.setRows(12);
        taCaracteristicas.setWrapStyleWord(true);
        taCaracteristicas.setName("taCaracteristicas"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${caracteristicas}"), taCaracteristicas, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jScrollPane1.setViewportView(taCaracteristicas);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lTitDes)
                    .addComponent(tfDescripcion, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .addComponent(lTitCar)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lTitDes)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfDescripcion, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lTitCar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout pContLayout = new GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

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

        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lTitCar;
    private javax.swing.JLabel lTitDes;
    private javax.swing.JPanel pCont;
    private javax.swing.JTextArea taCaracteristicas;
    private javax.swing.JTextField tfDescripcion;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
