/*
 * Shows the articles and quantities that make up one package, read-only, with the package's key
 * and description in a label above the table.
 */
package jalralio.searticulo;

import java.util.List;

import javax.swing.JLabel;

import jalralio.selote.DTabla;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Paquete;
import jalralio.sutil.renderer.BigDecimalDoubleCellRenderer;

/**
 * Contenido de un paquete: cada artículo que lo compone (articulo1) con su cantidad.
 */
public class DMosPaquete extends DTabla {

    private final JLabel lPaquete = dato(pDatos, "Paquete:", "lPaquete");

    public DMosPaquete(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Contenido del Paquete", "tPaquete", "Cantidad=${cantidad}", "Clave=${articulo1.clave}", "Descripción=${articulo1.descripcion}");
        anchos(90, 110, 320);
        render(0, new BigDecimalDoubleCellRenderer());
    }

    /**
     * The caller passes the package article and its Paquete rows, already loaded; -1 leaves no row
     * selected, unlike the 0 that DSelArticulo uses when it has rows.
     */
    public void abrir(Articulo articulo, List<Paquete> contenido) {
        lPaquete.setText(articulo.getClave() + " - " + articulo.getDescripcion());
        ver(contenido, -1);
    }
}
