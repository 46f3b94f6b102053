package jalralio.searticulo;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import jalralio.smodulos.jpa.Articulo;
import jalralio.sutil.Dialogo;
import jalralio.sutil.converter.MonedaConverter;

/**
 * Diálogo de sólo lectura con los datos principales de un artículo: clave, descripción y
 * existencia.
 */
public class DArticulo extends javax.swing.JDialog {

    private Articulo articulo;
    public static final String PROP_ARTICULO = "articulo";

    public DArticulo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    /**
     * Muestra el artículo.
     *
     * @param articulo artículo a mostrar
     */
    public void abrir(Articulo articulo) {
        setArticulo(null);
        setArticulo(articulo);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        Articulo oldArticulo = this.articulo;
        this.articulo = articulo;
        firePropertyChange(PROP_ARTICULO, oldArticulo, articulo);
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
        lTitCla = new javax.swing.JLabel();
        tfClave = new javax.swing.JTextField();
        lTitDes = new javax.swing.JLabel();
        tfDescripcion = new javax.swing.JTextField();
        lTitExi = new javax.swing.JLabel();
        tfExistencia = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Artículo");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitCla.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitCla.setForeground(new java.awt.Color(0, 0, 102));
        lTitCla.setText("Clave:");
        lTitCla.setName("lTitCla"); // NOI18N

        tfClave.setEditable(false);
        tfClave.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfClave.setName("tfClave"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${articulo.clave}"), tfClave, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        lTitDes.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitDes.setForeground(new java.awt.Color(0, 0, 102));
        lTitDes.setText("Descripción:");
        lTitDes.setName("lTitDes"); // NOI18N

        tfDescripcion.setEditable(false);
        tfDescripcion.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfDescripcion.setName("tfDescripcion"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${articulo.descripcion}"), tfDescripcion, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        lTitExi.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitExi.setForeground(new java.awt.Color(0, 0, 102));
        lTitExi.setText("Existencia:");
        lTitExi.setName("lTitExi"); // NOI18N

        tfExistencia.setEditable(false);
        tfExistencia.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfExistencia.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tfExistencia.setName("tfExistencia"); // NOI18N

        MonedaConverter cantidadConverter = new MonedaConverter();
        cantidadConverter.setFormato("#,##0.######");
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${articulo.existencia}"), tfExistencia, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        binding.setConverter(cantidadConverter);
        bindingGroup.addBinding(binding);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lTitCla)
                    .addComponent(lTitDes)
                    .addComponent(lTitExi))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tfClave, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tfDescripcion, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .addComponent(tfExistencia, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitCla)
                    .addComponent(tfClave))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitDes)
                    .addComponent(tfDescripcion))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitExi)
                    .addComponent(tfExistencia))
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
    private javax.swing.JLabel lTitCla;
    private javax.swing.JLabel lTitDes;
    private javax.swing.JLabel lTitExi;
    private javax.swing.JPanel pCont;
    private javax.swing.JTextField tfClave;
    private javax.swing.JTextField tfDescripcion;
    private javax.swing.JTextField tfExistencia;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
