package jalralio.seventasc;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import jalralio.sutil.Dialogo;

/**
 * Pregunta qué facturas exportar: todas las de la lista consultada o sólo la seleccionada.
 * Se usa con {@link #showDialog(java.awt.Frame, boolean, boolean)}.
 */
public class DExportar extends javax.swing.JDialog {

    /** El usuario canceló o cerró el diálogo. */
    public static final int CANCELAR = -1;
    /** Exportar todas las facturas de la lista. */
    public static final int TODAS = 1;
    /** Exportar sólo la factura seleccionada. */
    public static final int SELECCIONADA = 2;

    private int resultado = CANCELAR;

    private DExportar(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    /**
     * Muestra el diálogo y espera la respuesta.
     *
     * @param parent ventana dueña
     * @param modal si el diálogo es modal (debe serlo para que la respuesta esté lista al volver)
     * @param noSelection true cuando no hay factura seleccionada: sólo se ofrece exportar todas
     * @return {@link #CANCELAR} (-1), {@link #TODAS} (1) o {@link #SELECCIONADA} (2)
     */
    public static int showDialog(java.awt.Frame parent, boolean modal, boolean noSelection) {
        DExportar d = new DExportar(parent, modal);
        d.rbSeleccionada.setEnabled(!noSelection);
        d.rbSeleccionada.setVisible(!noSelection);
        d.rbTodas.setSelected(true);
        d.pack();
        d.setLocationRelativeTo(parent);
        d.bAceptar.requestFocus();
        d.setVisible(true);
        int res = d.resultado;
        d.dispose();
        return res;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bgOpciones = new javax.swing.ButtonGroup();
        pCont = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lTitulo = new javax.swing.JLabel();
        rbTodas = new javax.swing.JRadioButton();
        rbSeleccionada = new javax.swing.JRadioButton();
        bAceptar = new javax.swing.JButton();
        bCancelar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar Facturas");
        setResizable(false);

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        jPanel2.setName("jPanel2"); // NOI18N

        lTitulo.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        lTitulo.setForeground(new java.awt.Color(0, 0, 102));
        lTitulo.setText("¿Qué facturas deseas exportar?");
        lTitulo.setName("lTitulo"); // NOI18N

        bgOpciones.add(rbTodas);
        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        rbTodas.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        rbTodas.setSelected(true);
        rbTodas.setText("Todas las facturas de la lista");
        rbTodas.setName("rbTodas"); // NOI18N

        bgOpciones.add(rbSeleccionada);
        rbSeleccionada.setBackground(new java.awt.Color(255, 255, 255));
        rbSeleccionada.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        rbSeleccionada.setText("Sólo la factura seleccionada");
        rbSeleccionada.setName("rbSeleccionada"); // NOI18N

        bAceptar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        bAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/seventasc/resources/select16.png"))); // NOI18N
        bAceptar.setText("Exportar");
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
                    .addComponent(lTitulo)
                    .addComponent(rbTodas)
                    .addComponent(rbSeleccionada)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 60, Short.MAX_VALUE)
                        .addComponent(bAceptar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bCancelar)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lTitulo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rbTodas)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rbSeleccionada)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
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

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bAceptarActionPerformed
        resultado = rbSeleccionada.isSelected() && rbSeleccionada.isEnabled() ? SELECCIONADA : TODAS;
        setVisible(false);
    }//GEN-LAST:event_bAceptarActionPerformed

    private void bCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bCancelarActionPerformed
        resultado = CANCELAR;
        setVisible(false);
    }//GEN-LAST:event_bCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bAceptar;
    private javax.swing.JButton bCancelar;
    private javax.swing.ButtonGroup bgOpciones;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lTitulo;
    private javax.swing.JPanel pCont;
    private javax.swing.JRadioButton rbSeleccionada;
    private javax.swing.JRadioButton rbTodas;
    // End of variables declaration//GEN-END:variables
}
