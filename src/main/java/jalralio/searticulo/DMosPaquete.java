package jalralio.searticulo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Paquete;
import jalralio.sutil.Dialogo;
import jalralio.sutil.renderer.BigDecimalDoubleCellRenderer;

/**
 * Diálogo de sólo lectura con el contenido de un paquete: el artículo paquete arriba y, en la
 * tabla, cada artículo que lo compone (articulo1 de cada Paquete) con su cantidad.
 */
public class DMosPaquete extends javax.swing.JDialog {

    private Articulo articulo;
    public static final String PROP_ARTICULO = "articulo";

    private List<Paquete> listaPaquete = new ArrayList<Paquete>();
    public static final String PROP_LISTAPAQUETE = "listaPaquete";

    public DMosPaquete(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
        tPaquete.getTableHeader().setFont(tPaquete.getFont());
        columnSize();
    }

    /**
     * Muestra el contenido del paquete.
     *
     * @param articulo el artículo paquete
     * @param contenido los componentes del paquete (articulo1 y cantidad de cada uno)
     */
    public void abrir(Articulo articulo, List<Paquete> contenido) {
        setArticulo(null);
        setArticulo(articulo);
        setListaPaquete(new ArrayList<Paquete>());
        setListaPaquete(contenido == null ? new ArrayList<Paquete>() : contenido);
        columnSize();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private void columnSize() {
        if (tPaquete.getColumnModel().getColumnCount() < 3) {
            return;
        }
        tPaquete.getColumnModel().getColumn(0).setPreferredWidth(90);
        tPaquete.getColumnModel().getColumn(0).setCellRenderer(new BigDecimalDoubleCellRenderer());
        tPaquete.getColumnModel().getColumn(1).setPreferredWidth(110);
        tPaquete.getColumnModel().getColumn(2).setPreferredWidth(320);
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        Articulo oldArticulo = this.articulo;
        this.articulo = articulo;
        firePropertyChange(PROP_ARTICULO, oldArticulo, articulo);
    }

    public List<Paquete> getListaPaquete() {
        return listaPaquete;
    }

    public void setListaPaquete(List<Paquete> listaPaquete) {
        List<Paquete> oldListaPaquete = this.listaPaquete;
        this.listaPaquete = listaPaquete;
        firePropertyChange(PROP_LISTAPAQUETE, oldListaPaquete, listaPaquete);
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
        lTitPaq = new javax.swing.JLabel();
        lPaquete = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tPaquete = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Contenido del Paquete");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitPaq.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitPaq.setForeground(new java.awt.Color(0, 0, 102));
        lTitPaq.setText("Paquete:");
        lTitPaq.setName("lTitPaq"); // NOI18N

        lPaquete.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lPaquete.setName("lPaquete"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${articulo.clave} - ${articulo.descripcion}"), lPaquete, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tPaquete.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        tPaquete.setName("tPaquete"); // NOI18N
        tPaquete.setRowHeight(22);
        tPaquete.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${listaPaquete}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, eLProperty, tPaquete);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cantidad}"));
        columnBinding.setColumnName("Cantidad");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${articulo1.clave}"));
        columnBinding.setColumnName("Clave");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${articulo1.descripcion}"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jScrollPane1.setViewportView(tPaquete);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lTitPaq)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lPaquete, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitPaq)
                    .addComponent(lPaquete))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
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
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lPaquete;
    private javax.swing.JLabel lTitPaq;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tPaquete;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
