package jalralio.searticulo;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;
import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.jpa.Articulo;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;
import jalralio.sutil.renderer.DecimalCellRenderer;

/**
 * Diálogo para buscar un artículo por clave y/o descripción y elegirlo. El artículo elegido se
 * entrega a quien abrió el diálogo con
 * {@link IArticuloAuxiliar#setArticuloAuxiliar(ArticuloAuxiliar)}.
 * <p>
 * La búsqueda se hace al escribir (tras una pausa breve), al cambiar el campo de búsqueda y al
 * abrir. Se muestran como máximo {@link #MAX_RESULTADOS} artículos, ordenados por descripción.
 */
public class DSelArticulo extends javax.swing.JDialog {

    /** Filtro: todos los artículos. */
    public static final int FILTRO_TODOS = 1;
    /** Filtro: sólo productos (artículos que no son servicio). */
    public static final int FILTRO_PRODUCTOS = 2;
    /** Filtro: sólo servicios. */
    public static final int FILTRO_SERVICIOS = 3;

    /** Buscar en la clave. */
    public static final int CAMPO_CLAVE = 1;
    /** Buscar en la descripción. */
    public static final int CAMPO_DESCRIPCION = 2;
    /** Buscar en la clave o en la descripción. */
    public static final int CAMPO_CLAVE_DESCRIPCION = 3;

    /** Máximo de artículos que trae una búsqueda. */
    public static final int MAX_RESULTADOS = 200;

    private final EntityManagerFactory emf;
    private final IArticuloAuxiliar articuloAuxiliar;
    private final boolean cerrarAlSeleccionar;
    private int filtro = FILTRO_TODOS;
    private final DecimalCellRenderer dcrExistencia = new DecimalCellRenderer(2);
    private final Timer timerBusqueda;

    private List<Articulo> listaArticulos = new ArrayList<Articulo>();
    public static final String PROP_LISTAARTICULOS = "listaArticulos";

    private String busqueda = "";
    public static final String PROP_BUSQUEDA = "busqueda";

    private String mensaje = "";
    public static final String PROP_MENSAJE = "mensaje";

    /**
     * @param parent ventana dueña
     * @param modal si el diálogo es modal
     * @param emf fábrica de EntityManager para las búsquedas
     * @param articuloAuxiliar quien recibe el artículo elegido
     * @param cerrarAlSeleccionar true: el diálogo se cierra al elegir un artículo; false: se
     *                            queda abierto para elegir otros
     */
    public DSelArticulo(java.awt.Frame parent, boolean modal, EntityManagerFactory emf,
            IArticuloAuxiliar articuloAuxiliar, boolean cerrarAlSeleccionar) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.emf = emf;
        this.articuloAuxiliar = articuloAuxiliar;
        this.cerrarAlSeleccionar = cerrarAlSeleccionar;
        initComponents();
        tArticulos.getTableHeader().setFont(tArticulos.getFont());
        // Enter en la tabla elige el artículo en lugar de bajar al siguiente renglón.
        tArticulos.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "seleccionarArticulo");
        tArticulos.getActionMap().put("seleccionarArticulo", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                seleccionar();
            }
        });
        timerBusqueda = new Timer(300, new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buscar();
            }
        });
        timerBusqueda.setRepeats(false);
        columnSize();
    }

    /**
     * Abre el diálogo con una búsqueda inicial.
     *
     * @param filtro {@link #FILTRO_TODOS}, {@link #FILTRO_PRODUCTOS} o {@link #FILTRO_SERVICIOS}
     * @param campo {@link #CAMPO_CLAVE}, {@link #CAMPO_DESCRIPCION} o
     *              {@link #CAMPO_CLAVE_DESCRIPCION} (otro valor se toma como este último)
     * @param decimales decimales con los que se muestra la existencia
     * @param busqueda texto inicial de la búsqueda (null o "" lista los primeros artículos)
     */
    public void abrir(int filtro, int campo, int decimales, String busqueda) {
        this.filtro = filtro;
        dcrExistencia.setDecimales(decimales);
        int indice = campo - 1;
        if (indice < 0 || indice >= cbCampo.getItemCount()) {
            indice = CAMPO_CLAVE_DESCRIPCION - 1;
        }
        cbCampo.setSelectedIndex(indice);
        setBusqueda(busqueda == null ? "" : busqueda);
        timerBusqueda.stop();
        buscar();
        tfBuscar.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Consulta los artículos que coinciden con el texto y el campo elegidos y el filtro con que
     * se abrió el diálogo. Los valores van como parámetros de la consulta.
     */
    public void buscar() {
        int campo = cbCampo.getSelectedIndex() + 1;
        String texto = busqueda == null ? "" : busqueda.trim().toLowerCase(Locale.ROOT);
        List<String> condiciones = new ArrayList<String>();
        if (!texto.isEmpty()) {
            if (campo == CAMPO_CLAVE) {
                condiciones.add("LOWER(a.clave) LIKE :texto ESCAPE '!'");
            } else if (campo == CAMPO_DESCRIPCION) {
                condiciones.add("LOWER(a.descripcion) LIKE :texto ESCAPE '!'");
            } else {
                condiciones.add("(LOWER(a.clave) LIKE :texto ESCAPE '!' OR LOWER(a.descripcion) LIKE :texto ESCAPE '!')");
            }
        }
        if (filtro == FILTRO_PRODUCTOS || filtro == FILTRO_SERVICIOS) {
            condiciones.add("a.servicio = :servicio");
        }
        StringBuilder jpql = new StringBuilder("SELECT a FROM Articulo a");
        for (int i = 0; i < condiciones.size(); i++) {
            jpql.append(i == 0 ? " WHERE " : " AND ").append(condiciones.get(i));
        }
        jpql.append(" ORDER BY a.descripcion, a.clave");

        List<Articulo> resultado = new ArrayList<Articulo>();
        EntityManager em = null;
        try {
            em = emf.createEntityManager();
            TypedQuery<Articulo> q = em.createQuery(jpql.toString(), Articulo.class);
            if (!texto.isEmpty()) {
                q.setParameter("texto", "%" + escaparLike(texto) + "%");
            }
            if (filtro == FILTRO_PRODUCTOS || filtro == FILTRO_SERVICIOS) {
                q.setParameter("servicio", filtro == FILTRO_SERVICIOS);
            }
            q.setMaxResults(MAX_RESULTADOS);
            resultado.addAll(q.getResultList());
        } catch (Exception ex) {
            Logger.getLogger(DSelArticulo.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (em != null) {
                em.close();
            }
        }
        setListaArticulos(resultado);
        columnSize();
        if (resultado.isEmpty()) {
            setMensaje("No se encontraron artículos");
        } else if (resultado.size() >= MAX_RESULTADOS) {
            setMensaje("Se muestran los primeros " + MAX_RESULTADOS + " artículos; escribe más para acotar la búsqueda");
        } else {
            setMensaje(resultado.size() + (resultado.size() == 1 ? " artículo" : " artículos"));
        }
        if (!resultado.isEmpty()) {
            tArticulos.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /**
     * Entrega el artículo del renglón seleccionado y, si así se pidió, cierra el diálogo.
     */
    public void seleccionar() {
        int r = tArticulos.getSelectedRow();
        if (r < 0) {
            JOptionPane.showMessageDialog(this, "Selecciona un artículo de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        Articulo a = listaArticulos.get(tArticulos.convertRowIndexToModel(r));
        articuloAuxiliar.setArticuloAuxiliar(new ArticuloAuxiliar(a));
        if (cerrarAlSeleccionar) {
            setVisible(false);
        }
    }

    /** Escapa los comodines de LIKE con '!', que no es carácter de escape en MariaDB. */
    private static String escaparLike(String texto) {
        return texto.replace("!", "!!").replace("%", "!%").replace("_", "!_");
    }

    private void columnSize() {
        if (tArticulos.getColumnModel().getColumnCount() < 3) {
            return;
        }
        tArticulos.getColumnModel().getColumn(0).setPreferredWidth(130);
        tArticulos.getColumnModel().getColumn(1).setPreferredWidth(380);
        tArticulos.getColumnModel().getColumn(2).setPreferredWidth(100);
        tArticulos.getColumnModel().getColumn(2).setCellRenderer(dcrExistencia);
    }

    public List<Articulo> getListaArticulos() {
        return listaArticulos;
    }

    public void setListaArticulos(List<Articulo> listaArticulos) {
        List<Articulo> oldListaArticulos = this.listaArticulos;
        this.listaArticulos = listaArticulos;
        firePropertyChange(PROP_LISTAARTICULOS, oldListaArticulos, listaArticulos);
    }

    public String getBusqueda() {
        return busqueda;
    }

    /**
     * Cambia el texto de búsqueda; la consulta se hace 300 ms después del último cambio.
     */
    public void setBusqueda(String busqueda) {
        String oldBusqueda = this.busqueda;
        this.busqueda = busqueda;
        firePropertyChange(PROP_BUSQUEDA, oldBusqueda, busqueda);
        if (timerBusqueda != null) {
            timerBusqueda.restart();
        }
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        String oldMensaje = this.mensaje;
        this.mensaje = mensaje;
        firePropertyChange(PROP_MENSAJE, oldMensaje, mensaje);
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
        lBuscar = new javax.swing.JLabel();
        tfBuscar = new javax.swing.JTextField();
        lCampo = new javax.swing.JLabel();
        cbCampo = new javax.swing.JComboBox<String>();
        jScrollPane1 = new javax.swing.JScrollPane();
        tArticulos = new javax.swing.JTable();
        lMensaje = new javax.swing.JLabel();
        bSeleccionar = new javax.swing.JButton();
        bCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Seleccionar Artículo");

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lBuscar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lBuscar.setForeground(new java.awt.Color(0, 0, 102));
        lBuscar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/search16.png"))); // NOI18N
        lBuscar.setText("Buscar:");
        lBuscar.setName("lBuscar"); // NOI18N

        tfBuscar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfBuscar.setName("tfBuscar"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${busqueda}"), tfBuscar, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tfBuscar.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfBuscarFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfBuscarFocusLost(evt);
            }
        });
        tfBuscar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tfBuscarKeyPressed(evt);
            }
        });

        lCampo.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lCampo.setForeground(new java.awt.Color(0, 0, 102));
        lCampo.setText("En:");
        lCampo.setName("lCampo"); // NOI18N

        // El índice + 1 es el valor de campo que recibe abrir: 1 clave, 2 descripción, 3 ambas.
        cbCampo.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        cbCampo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Clave", "Descripción", "Clave o Descripción" }));
        cbCampo.setSelectedIndex(2);
        cbCampo.setName("cbCampo"); // NOI18N
        cbCampo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbCampoActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tArticulos.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        tArticulos.setName("tArticulos"); // NOI18N
        tArticulos.setRowHeight(22);
        tArticulos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tArticulos.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${listaArticulos}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, eLProperty, tArticulos);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${clave}"));
        columnBinding.setColumnName("Clave");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${descripcion}"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${existencia}"));
        columnBinding.setColumnName("Existencia");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        tArticulos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tArticulosMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tArticulos);

        lMensaje.setFont(new java.awt.Font("Lucida Sans", 0, 11));
        lMensaje.setForeground(new java.awt.Color(0, 0, 102));
        lMensaje.setName("lMensaje"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${mensaje}"), lMensaje, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        bSeleccionar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        bSeleccionar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/select16.png"))); // NOI18N
        bSeleccionar.setText("Seleccionar");
        bSeleccionar.setName("bSeleccionar"); // NOI18N
        bSeleccionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bSeleccionarActionPerformed(evt);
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
                        .addComponent(lBuscar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfBuscar, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lCampo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cbCampo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lMensaje, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bSeleccionar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bCancelar)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar)
                    .addComponent(tfBuscar, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lCampo)
                    .addComponent(cbCampo, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(lMensaje)
                    .addComponent(bSeleccionar)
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
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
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

    private void tfBuscarFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfBuscarFocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfBuscarFocusGained

    private void tfBuscarFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfBuscarFocusLost
        Focus.looseFocus(evt);
    }//GEN-LAST:event_tfBuscarFocusLost

    /**
     * Enter busca de inmediato y elige el primer resultado; flecha abajo pasa a la tabla.
     */
    private void tfBuscarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tfBuscarKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            timerBusqueda.stop();
            buscar();
            if (!listaArticulos.isEmpty()) {
                seleccionar();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN && tArticulos.getRowCount() > 0) {
            tArticulos.requestFocus();
            int r = Math.min(tArticulos.getSelectedRow() + 1, tArticulos.getRowCount() - 1);
            tArticulos.getSelectionModel().setSelectionInterval(r, r);
        }
    }//GEN-LAST:event_tfBuscarKeyPressed

    private void cbCampoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbCampoActionPerformed
        if (timerBusqueda != null) {
            timerBusqueda.restart();
        }
    }//GEN-LAST:event_cbCampoActionPerformed

    private void tArticulosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tArticulosMouseClicked
        if (evt.getClickCount() == 2 && tArticulos.getSelectedRow() != -1) {
            seleccionar();
        }
    }//GEN-LAST:event_tArticulosMouseClicked

    private void bSeleccionarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bSeleccionarActionPerformed
        seleccionar();
    }//GEN-LAST:event_bSeleccionarActionPerformed

    private void bCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bCancelarActionPerformed
        timerBusqueda.stop();
        setVisible(false);
    }//GEN-LAST:event_bCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bCancelar;
    private javax.swing.JButton bSeleccionar;
    private javax.swing.JComboBox<String> cbCampo;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lBuscar;
    private javax.swing.JLabel lCampo;
    private javax.swing.JLabel lMensaje;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tArticulos;
    private javax.swing.JTextField tfBuscar;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
