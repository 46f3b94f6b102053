/*
 * Shows the package contents of one sale line and, on a click in a component's marked L cell,
 * lists the lots that component left from. The L expression yields an empty string when the
 * component has no DetallePLote rows, and the click handler tests for that string. DLotesVenta is
 * created on first use and then reused.
 */
package jalralio.selote;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import jalralio.smodulos.jpa.DetalleP;
import jalralio.smodulos.jpa.DetallePLote;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.sutil.renderer.BigDecimalDoubleCellRenderer;

/**
 * Contenido del paquete vendido en un renglón de venta. Un clic en una celda L marcada muestra
 * los lotes de los que salió ese artículo.
 */
public class DDetallePaqV extends DTabla {

    private final JLabel lPaquete = dato(pDatos, "Paquete:", "lPaquete"), lCantidad = dato(pDatos, "Cantidad vendida:", "lCantidad");
    private DLotesVenta dLotesVenta;

    public DDetallePaqV(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Contenido del Paquete", "tPaquete", "Cantidad=${cantidad}", "Clave=${articulo1.clave}",
                "Descripción=${articulo1.descripcion}", "L=${empty detallePLoteList ? '' : '<html><u>L</u></html>'}");
        anchos(90, 110, 300, 21);
        render(0, new BigDecimalDoubleCellRenderer());
        tabla.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int r = tabla.rowAtPoint(e.getPoint());
                // rowAtPoint gives -1 for a click below the last row.
                if (r >= 0 && tabla.columnAtPoint(e.getPoint()) == 3 && !"".equals(tabla.getValueAt(r, 3))) {
                    // The view row is converted to a model row because getFilas is indexed by
                    // model position, which can differ from the view when the table is sorted.
                    DetalleP dp = (DetalleP) getFilas().get(tabla.convertRowIndexToModel(r));
                    List<SalidaLote> lotes = new ArrayList<SalidaLote>();
                    // Each DetallePLote becomes a SalidaLote with its quantity and lot for
                    // display.
                    for (DetallePLote dpl : dp.getDetallePLoteList()) {
                        lotes.add(new SalidaLote(dpl.getCantidad(), dpl.getLote()));
                    }
                    if (dLotesVenta == null) {
                        dLotesVenta = new DLotesVenta((java.awt.Frame) getOwner(), true);
                    }
                    dLotesVenta.abrir(dp.getArticulo1().getDescripcion(), lotes);
                }
            }
        });
    }

    /**
     * @param dv renglón de venta cuyo artículo es un paquete
     */
    public void abrir(DetalleV dv) {
        lPaquete.setText(dv.getClave() + " - " + dv.getDescripcion());
        lCantidad.setText(texto(dv.getCantidad()));
        // -1 leaves no row selected.
        ver(dv.getDetallePList(), -1);
    }
}
