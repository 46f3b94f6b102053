package jalralio.selote;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.JLabel;

import jalralio.sutil.renderer.BigDecimalDoubleCellRenderer;

/**
 * Lotes de los que salió un artículo, con la cantidad de cada uno y la suma al pie.
 */
public class DLotesVenta extends DTabla {

    /**
     * Both labels are built while this class's fields initialize, which is after the DTabla
     * constructor has created pDatos and pPie, so they land in those panels.
     */
    private final JLabel lDescripcion = dato(pDatos, "Artículo:", "lDescripcion"), lTotal = dato(pPie, "Total:", "lTotal");

    public DLotesVenta(java.awt.Frame parent, boolean modal) {
        // Column 1 is the expiry date and column 2 the quantity; the fechas and render calls below
        // depend on this order.
        super(parent, modal, "Lotes", "tLotes", "Lote=${lote.numero}", "Caducidad=${lote.caducidad}", "Cantidad=${cantidad}");
        anchos(160, 110, 100);
        fechas(1, "dd/MM/yyyy");
        render(2, new BigDecimalDoubleCellRenderer());
    }

    /**
     * @param descripcion descripción del artículo
     * @param lotes cantidad por lote
     */
    public void abrir(String descripcion, List<SalidaLote> lotes) {
        // Rows with a null quantity are left out of the total. A null or empty list gives a total
        // of 0.
        BigDecimal suma = BigDecimal.ZERO;
        if (lotes != null) {
            for (SalidaLote s : lotes) {
                suma = s.getCantidad() == null ? suma : suma.add(s.getCantidad());
            }
        }
        lDescripcion.setText(descripcion);
        lTotal.setText(texto(suma));
        ver(lotes, -1);
    }
}
