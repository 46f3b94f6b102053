/*
 * Shows an invoice's header data and a table of the documents it was generated from. abrir fills
 * the labels from the invoice and loads the given VentaGeneral list as rows. Choosing a row calls
 * mostrar, which opens that document's detail in a DDetalleV created on first use and reused
 * afterwards.
 */
package jalralio.seventasc;

import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JLabel;

import jalralio.selote.DTabla;
import jalralio.smodulos.VentaGeneral;
import jalralio.sutil.converter.FechaConverter;
import jalralio.sutil.renderer.DecimalCellRenderer;

/**
 * Una factura y los documentos (tickets, notas, remisiones) de los que se generó; Enter o doble
 * clic abre el detalle del documento.
 */
public class DDocXFactura extends DTabla {

    private static final String FECHA = "dd/MM/yyyy HH:mm";
    private final EntityManagerFactory emf;
    private DDetalleV dDetV;
    private final JLabel lFactura = dato(pDatos, "Factura:", "lFactura"), lFecha = dato(pDatos, "Fecha:", "lFecha"),
            lCliente = dato(pDatos, "Cliente:", "lCliente"), lTotal = dato(pDatos, "Total:", "lTotal");

    public DDocXFactura(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
        // The Total column shows total for currency id 1 and monTotal for any other, the same rule
        // abrir applies to lTotal.
        super(parent, modal, "Documentos de la Factura", "tDocumentos", "Documento=${documento}", "Fecha=${fecha}", "Serie=${serie}", "Folio=${folio}",
                "Cliente=${cliente.nombre}", "Estado=${estado}", "Moneda=${moneda.abr}", "Total=${moneda.monId == 1 ? total : monTotal}");
        this.emf = emf;
        pDatos.add(new JLabel("Generada a partir de:"));
        // Eight widths, one per column in the order declared above.
        anchos(110, 130, 60, 80, 230, 90, 50, 110);
        // Column 1 is the date, and column 7 the total with two decimals.
        fechas(1, FECHA);
        render(7, new DecimalCellRenderer(2));
        alElegir(this::mostrar);
    }

    public void abrir(VentaGeneral f, List<VentaGeneral> documentos) {
        lFactura.setText(f.getDocumento() + " " + f.getSerie() + f.getFolio() + " (" + f.getEstado() + ")");
        lFecha.setText(new FechaConverter(FECHA).convertForward(f.getFecha()));
        lCliente.setText(f.getCliente() != null ? f.getCliente().getNombre() : "-");
        // En la moneda del documento, como en la lista de ventas.
        boolean mxn = f.getMoneda() == null || Integer.valueOf(1).equals(f.getMoneda().getMonId());
        lTotal.setText(dinero(mxn ? f.getTotal() : f.getMonTotal()) + (f.getMoneda() != null ? " " + f.getMoneda().getAbr() : ""));
        ver(documentos, 0);
    }

    @SuppressWarnings("unchecked")
    public List<VentaGeneral> getListaDocumentos() {
        // The cast holds because the rows are the VentaGeneral list passed to abrir.
        return (List<VentaGeneral>) getFilas();
    }

    /** Abre el detalle del documento seleccionado. */
    public void mostrar() {
        VentaGeneral vg = (VentaGeneral) seleccionado();
        if (vg != null) {
            // Built once, modal, with this dialog's owner as parent, and reused for later rows.
            if (dDetV == null) {
                dDetV = new DDetalleV((java.awt.Frame) getOwner(), true, emf);
            }
            dDetV.abrir(vg);
        }
    }
}
