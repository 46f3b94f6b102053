package jalralio.seventasc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.controller.VentaController;
import jalralio.smodulos.jpa.Vendedor;
import jalralio.smodulos.jpa.Venta;
import jalralio.sutil.Dialogo;

/**
 * Diálogo para cambiar el vendedor de un documento (ticket, nota de venta o remisión): lista los
 * vendedores, el usuario elige uno y se guarda en la venta del documento. Después se vuelve a
 * consultar la lista de ventas para que la tabla muestre el vendedor nuevo.
 */
public class DEditarVendedor extends javax.swing.JDialog {

    private final VentaController ventaController;

    private VentaGeneral ventaGeneral;
    public static final String PROP_VENTAGENERAL = "ventaGeneral";

    private List<Vendedor> listaVendedores = new ArrayList<Vendedor>();
    public static final String PROP_LISTAVENDEDORES = "listaVendedores";

    public DEditarVendedor(java.awt.Frame parent, boolean modal, VentaController ventaController) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.ventaController = ventaController;
        initComponents();
        tVendedores.getTableHeader().setFont(tVendedores.getFont());
        tVendedores.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "guardarVendedor");
        tVendedores.getActionMap().put("guardarVendedor", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                guardar();
            }
        });
        columnSize();
    }

    /**
     * Muestra los vendedores con el vendedor actual del documento seleccionado.
     *
     * @param vg documento cuyo vendedor se cambia; debe tener venta (ticket, nota o remisión)
     */
    public void abrir(VentaGeneral vg) {
        setVentaGeneral(null);
        setVentaGeneral(vg);
        setListaVendedores(consultarVendedores());
        columnSize();
        tVendedores.clearSelection();
        Vendedor actual = vg == null ? null : vg.getVendedor();
        if (actual != null) {
            for (int i = 0; i < listaVendedores.size(); i++) {
                if (mismoVendedor(listaVendedores.get(i), actual)) {
                    int r = tVendedores.convertRowIndexToView(i);
                    tVendedores.getSelectionModel().setSelectionInterval(r, r);
                    tVendedores.scrollRectToVisible(tVendedores.getCellRect(r, 0, true));
                    break;
                }
            }
        }
        tVendedores.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /** Lista de vendedores activos ordenada por alias. */
    private List<Vendedor> consultarVendedores() {
        List<Vendedor> lista = new ArrayList<Vendedor>();
        EntityManager em = ventaController.getEntityManager();
        try {
            // Los vendedores dados de baja (status -1) no se ofrecen.
            lista.addAll(em.createQuery("SELECT v FROM Vendedor v WHERE v.status <> :baja ORDER BY v.alias", Vendedor.class)
                    .setParameter("baja", -1)
                    .getResultList());
        } catch (Exception ex) {
            Logger.getLogger(DEditarVendedor.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            em.close();
        }
        return lista;
    }

    private boolean mismoVendedor(Vendedor a, Vendedor b) {
        if (a == b) {
            return true;
        }
        Object idA = ventaController.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(a);
        Object idB = ventaController.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(b);
        return idA != null && idA.equals(idB);
    }

    /**
     * Guarda el vendedor seleccionado en la venta del documento y refresca la lista de ventas.
     */
    public void guardar() {
        int r = tVendedores.getSelectedRow();
        if (r < 0) {
            JOptionPane.showMessageDialog(this, "Selecciona un vendedor de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (ventaGeneral == null || ventaGeneral.getVenta() == null) {
            JOptionPane.showMessageDialog(this, "No es posible cambiar el vendedor de este documento", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        Vendedor vendedor = listaVendedores.get(tVendedores.convertRowIndexToModel(r));
        Venta venta = ventaGeneral.getVenta();
        EntityManager em = ventaController.getEntityManager();
        try {
            em.getTransaction().begin();
            // Se trabaja sobre la venta leída en esta transacción, no sobre la copia de la lista,
            // para no regresar a la base otros campos que pudieron cambiar mientras tanto.
            Venta ventaBD = em.find(Venta.class, venta.getVenId());
            if (ventaBD == null) {
                throw new IllegalStateException("La venta ya no existe");
            }
            Object venId = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(vendedor);
            ventaBD.setVendedor(em.find(Vendedor.class, venId));
            em.merge(ventaBD);
            em.getTransaction().commit();
            venta.setVendedor(vendedor);
        } catch (Exception ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            Logger.getLogger(DEditarVendedor.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "No se pudo guardar el vendedor: " + ex.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
            em.close();
        }
        setVisible(false);
        ventaController.actualizarResultados();
    }

    private void columnSize() {
        if (tVendedores.getColumnModel().getColumnCount() < 2) {
            return;
        }
        tVendedores.getColumnModel().getColumn(0).setPreferredWidth(120);
        tVendedores.getColumnModel().getColumn(1).setPreferredWidth(300);
    }

    public VentaGeneral getVentaGeneral() {
        return ventaGeneral;
    }

    public void setVentaGeneral(VentaGeneral ventaGeneral) {
        VentaGeneral oldVentaGeneral = this.ventaGeneral;
        this.ventaGeneral = ventaGeneral;
        firePropertyChange(PROP_VENTAGENERAL, oldVentaGeneral, ventaGeneral);
    }

    public List<Vendedor> getListaVendedores() {
        return listaVendedores;
    }

    public void setListaVendedores(List<Vendedor> listaVendedores) {
        List<Vendedor> oldListaVendedores = this.listaVendedores;
        this.listaVendedores = listaVendedores;
        firePropertyChange(PROP_LISTAVENDEDORES, oldListaVendedores, listaVendedores);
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
        lTitDoc = new javax.swing.JLabel();
        lDocumento = new javax.swing.JLabel();
        lTitAct = new javax.swing.JLabel();
        lActual = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tVendedores = new javax.swing.JTable();
        bGuardar = new javax.swing.JButton();
        bCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cambiar Vendedor");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitDoc.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitDoc.setForeground(new java.awt.Color(0, 0, 102));
        lTitDoc.setText("Documento:");
        lTitDoc.setName("lTitDoc"); // NOI18N

        lDocumento.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lDocumento.setName("lDocumento"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${ventaGeneral.documento} ${ventaGeneral.serie != null ? ventaGeneral.serie : ''}${ventaGeneral.folio}"), lDocumento, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        lTitAct.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitAct.setForeground(new java.awt.Color(0, 0, 102));
        lTitAct.setText("Vendedor actual:");
        lTitAct.setName("lTitAct"); // NOI18N

        lActual.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lActual.setName("lActual"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${ventaGeneral.vendedor != null ? ventaGeneral.vendedor.alias : 'Sin vendedor'}"), lActual, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("Sin vendedor");
        binding.setSourceUnreadableValue("Sin vendedor");
        bindingGroup.addBinding(binding);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tVendedores.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        tVendedores.setName("tVendedores"); // NOI18N
        tVendedores.setRowHeight(22);
        tVendedores.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tVendedores.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${listaVendedores}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, eLProperty, tVendedores);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${alias}"));
        columnBinding.setColumnName("Alias");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${nombre}"));
        columnBinding.setColumnName("Nombre");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        tVendedores.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tVendedoresMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tVendedores);

        bGuardar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        bGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/save16.png"))); // NOI18N
        bGuardar.setText("Guardar");
        bGuardar.setName("bGuardar"); // NOI18N
        bGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bGuardarActionPerformed(evt);
            }
        });

        bCancelar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        bCancelar.setText("Cancelar");
        bCancelar.setName("bCancelar"); // NOI18N
        bCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCancelarActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lTitDoc)
                            .addComponent(lTitAct))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lDocumento, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(lActual, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(bGuardar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bCancelar)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitDoc)
                    .addComponent(lDocumento))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitAct)
                    .addComponent(lActual))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bGuardar)
                    .addComponent(bCancelar))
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

    private void tVendedoresMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tVendedoresMouseClicked
        if (evt.getClickCount() == 2 && tVendedores.getSelectedRow() != -1) {
            guardar();
        }
    }//GEN-LAST:event_tVendedoresMouseClicked

    private void bGuardarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bGuardarActionPerformed
        guardar();
    }//GEN-LAST:event_bGuardarActionPerformed

    private void bCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bCancelarActionPerformed
        setVisible(false);
    }//GEN-LAST:event_bCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bCancelar;
    private javax.swing.JButton bGuardar;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lActual;
    private javax.swing.JLabel lDocumento;
    private javax.swing.JLabel lTitAct;
    private javax.swing.JLabel lTitDoc;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tVendedores;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
