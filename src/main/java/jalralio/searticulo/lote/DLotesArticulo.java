package jalralio.searticulo.lote;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.LoteAction;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Lote;
import jalralio.sutil.Dialogo;
import jalralio.sutil.Focus;
import jalralio.sutil.converter.FechaConverter;
import jalralio.sutil.converter.MonedaConverter;
import jalralio.sutil.renderer.BigDecimalDoubleCellRenderer;

/**
 * Diálogo que pregunta a qué lotes regresa una cantidad de un artículo manejado por lotes (por
 * ejemplo, al cancelar una venta que no registró sus lotes). El usuario reparte la cantidad entre
 * lotes existentes del artículo (se elige su número) y lotes nuevos (número y caducidad nuevos);
 * la suma debe ser exactamente la cantidad.
 * <p>
 * Al aceptar, {@link #getListaLoteAction()} tiene un {@link LoteAction} por lote: un lote nuevo
 * (sin id) con la cantidad como existencia, o el lote existente con su existencia ya aumentada
 * (y reactivado si estaba agotado, status -1). Nada se guarda aquí: quien abre el diálogo persiste
 * esos lotes. Si el usuario cancela o cierra el diálogo, la lista queda vacía.
 */
public class DLotesArticulo extends javax.swing.JDialog {

    private final EntityManagerFactory emf;

    private Articulo articulo;
    public static final String PROP_ARTICULO = "articulo";

    private BigDecimal cantidad = BigDecimal.ZERO;
    public static final String PROP_CANTIDAD = "cantidad";

    private BigDecimal asignada = BigDecimal.ZERO;
    public static final String PROP_ASIGNADA = "asignada";

    private BigDecimal pendiente = BigDecimal.ZERO;
    public static final String PROP_PENDIENTE = "pendiente";

    private List<FilaLote> listaFilas = new ArrayList<FilaLote>();
    public static final String PROP_LISTAFILAS = "listaFilas";

    private List<Lote> listaLotesArticulo = new ArrayList<Lote>();

    private List<LoteAction> listaLoteAction = new ArrayList<LoteAction>();

    public DLotesArticulo(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.emf = emf;
        initComponents();
        tLotes.getTableHeader().setFont(tLotes.getFont());
        dpCaducidad.setFormats("dd/MM/yyyy");
        columnSize();
    }

    /**
     * Abre el diálogo para repartir la cantidad entre lotes.
     *
     * @param previos reparto anterior que se muestra de inicio (puede estar vacío o ser null)
     * @param a artículo cuyos lotes reciben la cantidad
     * @param cantidad cantidad que regresa al inventario
     */
    public void abrir(List<LoteAction> previos, Articulo a, BigDecimal cantidad) {
        listaLoteAction = new ArrayList<LoteAction>();
        setArticulo(null);
        setArticulo(a);
        setCantidad(cantidad == null ? BigDecimal.ZERO : cantidad);
        cargarLotesArticulo();

        List<FilaLote> filas = new ArrayList<FilaLote>();
        if (previos != null) {
            for (LoteAction la : previos) {
                Lote l = la.getLote();
                if (l == null) {
                    continue;
                }
                Lote existente = l.getLotId() == null ? null : buscarPorId(l.getLotId());
                BigDecimal can = la.getCantidad() != null ? la.getCantidad() : l.getExistenciaActual();
                filas.add(new FilaLote(l.getNumero(), existente != null ? existente.getCaducidad() : l.getCaducidad(), can, existente));
            }
        }
        setListaFilas(new ArrayList<FilaLote>());
        setListaFilas(filas);
        recalcular();
        limpiarCaptura();
        columnSize();
        cbLote.requestFocus();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * @return el reparto aceptado; vacío si el usuario canceló o cerró el diálogo
     */
    public List<LoteAction> getListaLoteAction() {
        return listaLoteAction;
    }

    /** Lee los lotes del artículo para ofrecer sus números. */
    private void cargarLotesArticulo() {
        List<Lote> lotes = new ArrayList<Lote>();
        if (articulo != null && emf != null) {
            EntityManager em = emf.createEntityManager();
            try {
                lotes.addAll(em.createQuery("SELECT l FROM Lote l WHERE l.articulo = :articulo ORDER BY l.numero", Lote.class)
                        .setParameter("articulo", articulo)
                        .getResultList());
            } catch (Exception ex) {
                Logger.getLogger(DLotesArticulo.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                em.close();
            }
        }
        listaLotesArticulo = lotes;
        DefaultComboBoxModel<String> modelo = new DefaultComboBoxModel<String>();
        for (Lote l : lotes) {
            modelo.addElement(l.getNumero());
        }
        cbLote.setModel(modelo);
    }

    private Lote buscarPorNumero(String numero) {
        for (Lote l : listaLotesArticulo) {
            if (l.getNumero() != null && l.getNumero().equals(numero)) {
                return l;
            }
        }
        return null;
    }

    private Lote buscarPorId(Long lotId) {
        for (Lote l : listaLotesArticulo) {
            if (lotId.equals(l.getLotId())) {
                return l;
            }
        }
        return null;
    }

    private void limpiarCaptura() {
        cbLote.setSelectedItem("");
        dpCaducidad.setDate(null);
        dpCaducidad.setEnabled(true);
        tfCantidad.setText(pendiente.signum() > 0 ? pendiente.stripTrailingZeros().toPlainString() : "");
    }

    /** Suma lo asignado y calcula lo que falta. */
    private void recalcular() {
        BigDecimal suma = BigDecimal.ZERO;
        for (FilaLote f : listaFilas) {
            suma = suma.add(f.getCantidad());
        }
        setAsignada(suma);
        setPendiente(cantidad.subtract(suma));
    }

    /**
     * Agrega al reparto la cantidad capturada para el lote capturado. Si el lote ya está en el
     * reparto, se le suma la cantidad.
     */
    public void agregar() {
        Object sel = cbLote.getEditor().getItem();
        String numero = sel == null ? "" : sel.toString().trim();
        if (numero.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Escribe o elige el número de lote", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            cbLote.requestFocus();
            return;
        }
        BigDecimal can;
        try {
            can = new BigDecimal(tfCantidad.getText().trim().replace(",", ""));
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Escribe una cantidad válida", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfCantidad.requestFocus();
            return;
        }
        if (can.signum() <= 0) {
            JOptionPane.showMessageDialog(this, "La cantidad debe ser mayor a cero", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfCantidad.requestFocus();
            return;
        }
        if (can.compareTo(pendiente) > 0) {
            JOptionPane.showMessageDialog(this, "Sólo faltan " + pendiente.stripTrailingZeros().toPlainString() + " por asignar", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            tfCantidad.requestFocus();
            return;
        }
        List<FilaLote> filas = new ArrayList<FilaLote>(listaFilas);
        FilaLote fila = null;
        for (FilaLote f : filas) {
            if (f.getNumero().equals(numero)) {
                fila = f;
                break;
            }
        }
        if (fila != null) {
            fila.setCantidad(fila.getCantidad().add(can));
        } else {
            Lote existente = buscarPorNumero(numero);
            Date caducidad = existente != null ? existente.getCaducidad() : dpCaducidad.getDate();
            if (existente == null && caducidad == null) {
                JOptionPane.showMessageDialog(this, "Indica la caducidad del lote nuevo " + numero, "Mensaje", JOptionPane.INFORMATION_MESSAGE);
                dpCaducidad.requestFocus();
                return;
            }
            filas.add(new FilaLote(numero, caducidad, can, existente));
        }
        setListaFilas(filas);
        recalcular();
        limpiarCaptura();
        columnSize();
        cbLote.requestFocus();
    }

    /** Quita del reparto el renglón seleccionado. */
    public void quitar() {
        int r = tLotes.getSelectedRow();
        if (r < 0) {
            JOptionPane.showMessageDialog(this, "Selecciona un lote de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        List<FilaLote> filas = new ArrayList<FilaLote>(listaFilas);
        filas.remove(tLotes.convertRowIndexToModel(r));
        setListaFilas(filas);
        recalcular();
        limpiarCaptura();
        columnSize();
    }

    /**
     * Acepta el reparto si suma exactamente la cantidad y arma la lista de LoteAction.
     */
    public void aceptar() {
        if (listaFilas.isEmpty() || asignada.compareTo(cantidad) != 0) {
            JOptionPane.showMessageDialog(this, "Debes repartir exactamente " + cantidad.stripTrailingZeros().toPlainString()
                    + " entre los lotes; faltan " + pendiente.stripTrailingZeros().toPlainString(), "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        List<LoteAction> acciones = new ArrayList<LoteAction>();
        for (FilaLote f : listaFilas) {
            Lote l;
            if (f.getLote() != null) {
                l = f.getLote();
                BigDecimal exi = l.getExistenciaActual() == null ? BigDecimal.ZERO : l.getExistenciaActual();
                l.setExistenciaActual(exi.add(f.getCantidad()));
                if (Integer.valueOf(-1).equals(l.getStatus())) {
                    l.setStatus(1);
                }
            } else {
                l = new Lote();
                l.setNumero(f.getNumero());
                l.setCaducidad(f.getCaducidad());
                l.setExistenciaActual(f.getCantidad());
                l.setArticulo(articulo);
                l.setStatus(1);
            }
            acciones.add(new LoteAction(l, f.getCantidad()));
        }
        listaLoteAction = acciones;
        setVisible(false);
    }

    private void columnSize() {
        if (tLotes.getColumnModel().getColumnCount() < 4) {
            return;
        }
        tLotes.getColumnModel().getColumn(0).setPreferredWidth(150);
        tLotes.getColumnModel().getColumn(1).setPreferredWidth(100);
        tLotes.getColumnModel().getColumn(2).setPreferredWidth(90);
        tLotes.getColumnModel().getColumn(2).setCellRenderer(new BigDecimalDoubleCellRenderer());
        tLotes.getColumnModel().getColumn(3).setPreferredWidth(80);
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        Articulo oldArticulo = this.articulo;
        this.articulo = articulo;
        firePropertyChange(PROP_ARTICULO, oldArticulo, articulo);
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        BigDecimal oldCantidad = this.cantidad;
        this.cantidad = cantidad;
        firePropertyChange(PROP_CANTIDAD, oldCantidad, cantidad);
    }

    public BigDecimal getAsignada() {
        return asignada;
    }

    public void setAsignada(BigDecimal asignada) {
        BigDecimal oldAsignada = this.asignada;
        this.asignada = asignada;
        firePropertyChange(PROP_ASIGNADA, oldAsignada, asignada);
    }

    public BigDecimal getPendiente() {
        return pendiente;
    }

    public void setPendiente(BigDecimal pendiente) {
        BigDecimal oldPendiente = this.pendiente;
        this.pendiente = pendiente;
        firePropertyChange(PROP_PENDIENTE, oldPendiente, pendiente);
    }

    public List<FilaLote> getListaFilas() {
        return listaFilas;
    }

    public void setListaFilas(List<FilaLote> listaFilas) {
        List<FilaLote> oldListaFilas = this.listaFilas;
        this.listaFilas = listaFilas;
        firePropertyChange(PROP_LISTAFILAS, oldListaFilas, listaFilas);
    }

    /**
     * Un renglón del reparto: número de lote, caducidad, cantidad y, si el lote ya existe, el
     * lote.
     */
    public static class FilaLote {

        private final String numero;
        private final Date caducidad;
        private BigDecimal cantidad;
        private final Lote lote;

        public FilaLote(String numero, Date caducidad, BigDecimal cantidad, Lote lote) {
            this.numero = numero;
            this.caducidad = caducidad;
            this.cantidad = cantidad == null ? BigDecimal.ZERO : cantidad;
            this.lote = lote;
        }

        public String getNumero() {
            return numero;
        }

        public Date getCaducidad() {
            return caducidad;
        }

        public BigDecimal getCantidad() {
            return cantidad;
        }

        public void setCantidad(BigDecimal cantidad) {
            this.cantidad = cantidad;
        }

        public Lote getLote() {
            return lote;
        }

        /** @return true si el lote ya existe en el inventario */
        public boolean isExistente() {
            return lote != null;
        }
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
        lTitArt = new javax.swing.JLabel();
        lArticulo = new javax.swing.JLabel();
        lTitCan = new javax.swing.JLabel();
        lCantidad = new javax.swing.JLabel();
        lTitPen = new javax.swing.JLabel();
        lPendiente = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        lTitLot = new javax.swing.JLabel();
        cbLote = new javax.swing.JComboBox<String>();
        lTitCad = new javax.swing.JLabel();
        dpCaducidad = new org.jdesktop.swingx.JXDatePicker();
        lTitCan2 = new javax.swing.JLabel();
        tfCantidad = new javax.swing.JTextField();
        bAgregar = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tLotes = new javax.swing.JTable();
        bQuitar = new javax.swing.JButton();
        bAceptar = new javax.swing.JButton();
        bCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lotes del Artículo");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitArt.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitArt.setForeground(new java.awt.Color(0, 0, 102));
        lTitArt.setText("Artículo:");
        lTitArt.setName("lTitArt"); // NOI18N

        lArticulo.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lArticulo.setName("lArticulo"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${articulo.clave} - ${articulo.descripcion}"), lArticulo, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        MonedaConverter cantidadConverter = new MonedaConverter();
        cantidadConverter.setFormato("#,##0.######");

        lTitCan.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitCan.setForeground(new java.awt.Color(0, 0, 102));
        lTitCan.setText("Cantidad que regresa:");
        lTitCan.setName("lTitCan"); // NOI18N

        lCantidad.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lCantidad.setName("lCantidad"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${cantidad}"), lCantidad, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("0");
        binding.setSourceUnreadableValue("0");
        binding.setConverter(cantidadConverter);
        bindingGroup.addBinding(binding);

        lTitPen.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitPen.setForeground(new java.awt.Color(0, 0, 102));
        lTitPen.setText("Falta por asignar:");
        lTitPen.setName("lTitPen"); // NOI18N

        lPendiente.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lPendiente.setForeground(new java.awt.Color(150, 0, 0));
        lPendiente.setName("lPendiente"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${pendiente}"), lPendiente, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding.setSourceNullValue("0");
        binding.setSourceUnreadableValue("0");
        binding.setConverter(cantidadConverter);
        bindingGroup.addBinding(binding);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setName("jPanel3"); // NOI18N

        lTitLot.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitLot.setForeground(new java.awt.Color(0, 0, 102));
        lTitLot.setText("Lote:");
        lTitLot.setName("lTitLot"); // NOI18N

        // Editable: se elige un lote existente o se escribe el número de uno nuevo.
        cbLote.setEditable(true);
        cbLote.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        cbLote.setName("cbLote"); // NOI18N
        cbLote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLoteActionPerformed(evt);
            }
        });

        lTitCad.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitCad.setForeground(new java.awt.Color(0, 0, 102));
        lTitCad.setText("Caducidad:");
        lTitCad.setName("lTitCad"); // NOI18N

        dpCaducidad.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        dpCaducidad.setName("dpCaducidad"); // NOI18N

        lTitCan2.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitCan2.setForeground(new java.awt.Color(0, 0, 102));
        lTitCan2.setText("Cantidad:");
        lTitCan2.setName("lTitCan2"); // NOI18N

        tfCantidad.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tfCantidad.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tfCantidad.setName("tfCantidad"); // NOI18N
        tfCantidad.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfCantidadFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfCantidadFocusLost(evt);
            }
        });
        tfCantidad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfCantidadActionPerformed(evt);
            }
        });

        bAgregar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        bAgregar.setText("Agregar");
        bAgregar.setName("bAgregar"); // NOI18N
        bAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAgregarActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(lTitLot)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbLote, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lTitCad)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dpCaducidad, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lTitCan2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfCantidad, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bAgregar))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(lTitLot)
            .addComponent(cbLote, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
            .addComponent(lTitCad)
            .addComponent(dpCaducidad, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
            .addComponent(lTitCan2)
            .addComponent(tfCantidad, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
            .addComponent(bAgregar)
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tLotes.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        tLotes.setName("tLotes"); // NOI18N
        tLotes.setRowHeight(22);
        tLotes.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tLotes.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${listaFilas}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, eLProperty, tLotes);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${numero}"));
        columnBinding.setColumnName("Lote");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${caducidad}"));
        columnBinding.setColumnName("Caducidad");
        columnBinding.setColumnClass(String.class);
        columnBinding.setConverter(new FechaConverter());
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cantidad}"));
        columnBinding.setColumnName("Cantidad");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${existente ? 'Existente' : 'Nuevo'}"));
        columnBinding.setColumnName("Lote es");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jScrollPane1.setViewportView(tLotes);

        bQuitar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        bQuitar.setText("Quitar");
        bQuitar.setName("bQuitar"); // NOI18N
        bQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bQuitarActionPerformed(evt);
            }
        });

        bAceptar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        bAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/select16.png"))); // NOI18N
        bAceptar.setText("Aceptar");
        bAceptar.setName("bAceptar"); // NOI18N
        bAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAceptarActionPerformed(evt);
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
                            .addComponent(lTitArt)
                            .addComponent(lTitCan)
                            .addComponent(lTitPen))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lArticulo, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                            .addComponent(lCantidad, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                            .addComponent(lPendiente, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)))
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(bQuitar)
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(bAceptar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bCancelar)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitArt)
                    .addComponent(lArticulo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitCan)
                    .addComponent(lCantidad))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lTitPen)
                    .addComponent(lPendiente))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(bQuitar)
                    .addComponent(bAceptar)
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

    /**
     * Al elegir un lote existente se muestra su caducidad, que no se puede cambiar; un número
     * nuevo deja capturar la caducidad.
     */
    private void cbLoteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbLoteActionPerformed
        Object sel = cbLote.getSelectedItem();
        Lote existente = sel == null ? null : buscarPorNumero(sel.toString().trim());
        if (existente != null) {
            dpCaducidad.setDate(existente.getCaducidad());
            dpCaducidad.setEnabled(false);
        } else {
            dpCaducidad.setEnabled(true);
        }
    }//GEN-LAST:event_cbLoteActionPerformed

    private void tfCantidadFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfCantidadFocusGained
        Focus.gainFocus(evt);
    }//GEN-LAST:event_tfCantidadFocusGained

    private void tfCantidadFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfCantidadFocusLost
        Focus.looseFocus(evt);
    }//GEN-LAST:event_tfCantidadFocusLost

    private void tfCantidadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfCantidadActionPerformed
        agregar();
    }//GEN-LAST:event_tfCantidadActionPerformed

    private void bAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bAgregarActionPerformed
        agregar();
    }//GEN-LAST:event_bAgregarActionPerformed

    private void bQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bQuitarActionPerformed
        quitar();
    }//GEN-LAST:event_bQuitarActionPerformed

    private void bAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bAceptarActionPerformed
        aceptar();
    }//GEN-LAST:event_bAceptarActionPerformed

    private void bCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bCancelarActionPerformed
        listaLoteAction = new ArrayList<LoteAction>();
        setVisible(false);
    }//GEN-LAST:event_bCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bAceptar;
    private javax.swing.JButton bAgregar;
    private javax.swing.JButton bCancelar;
    private javax.swing.JButton bQuitar;
    private javax.swing.JComboBox<String> cbLote;
    private org.jdesktop.swingx.JXDatePicker dpCaducidad;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lArticulo;
    private javax.swing.JLabel lCantidad;
    private javax.swing.JLabel lPendiente;
    private javax.swing.JLabel lTitArt;
    private javax.swing.JLabel lTitCad;
    private javax.swing.JLabel lTitCan;
    private javax.swing.JLabel lTitCan2;
    private javax.swing.JLabel lTitLot;
    private javax.swing.JLabel lTitPen;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tLotes;
    private javax.swing.JTextField tfCantidad;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
