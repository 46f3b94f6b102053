package jalralio.searticulo;

/** Diálogo de artículo (el panel de ventas sólo declara un campo de este tipo). */
public class DArticulo extends javax.swing.JDialog {
}
