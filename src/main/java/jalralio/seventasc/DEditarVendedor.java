package jalralio.seventasc;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import jalralio.selote.DTabla;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.controller.VentaController;
import jalralio.smodulos.jpa.Vendedor;
import jalralio.smodulos.jpa.Venta;

/**
 * Cambia el vendedor de un documento (ticket, nota o remisión): se elige de la lista de
 * vendedores, se guarda en la venta y se vuelve a consultar la lista de ventas.
 */
public class DEditarVendedor extends DTabla {

    private final VentaController ventaController;
    private VentaGeneral ventaGeneral;
    private final JLabel lDocumento = dato(pDatos, "Documento:", "lDocumento"), lActual = dato(pDatos, "Vendedor actual:", "lActual");

    public DEditarVendedor(java.awt.Frame parent, boolean modal, VentaController ventaController) {
        super(parent, modal, "Cambiar Vendedor", "tVendedores", "Alias=${alias}", "Nombre=${nombre}");
        this.ventaController = ventaController;
        anchos(120, 300);
        alElegir(this::guardar);
        boton("Guardar", "bGuardar", e -> guardar());
        cancelar();
    }

    /** Muestra los vendedores activos con el actual del documento seleccionado. */
    public void abrir(VentaGeneral vg) {
        ventaGeneral = vg;
        Vendedor actual = vg.getVendedor();
        lDocumento.setText(vg.getDocumento() + " " + vg.getSerie() + vg.getFolio());
        lActual.setText(actual != null ? actual.getAlias() : "Sin vendedor");
        EntityManager em = ventaController.getEntityManager();
        List<Vendedor> l;
        try {
            // Vendors with status -1 (baja) are never offered. The list is ordered by alias.
            l = em.createQuery("SELECT v FROM Vendedor v WHERE v.status <> :baja ORDER BY v.alias", Vendedor.class).setParameter("baja", -1).getResultList();
        } finally {
            em.close();
        }
        // indexOf preselects the current vendor. It gives -1 (no selection) when the document has
        // no vendor or its vendor is retired and therefore not listed.
        ver(l, l.indexOf(actual));
    }

    /** Guarda el vendedor seleccionado en la venta del documento y refresca la lista de ventas. */
    public void guardar() {
        Vendedor v = (Vendedor) seleccionado();
        if (v == null) {
            mensaje("Selecciona un vendedor de la lista");
            return;
        }
        EntityManager em = ventaController.getEntityManager();
        try {
            em.getTransaction().begin();
            // Both entities are loaded in this EntityManager so the change belongs to this
            // transaction. The selected vendor came from a manager that is already closed. This
            // works only on a venta row, because getVenta() is null on a factura, which
            // cambiarVendedor excludes.
            em.find(Venta.class, ventaGeneral.getVenta().getVenId()).setVendedor(em.find(Vendedor.class, v.getVndId()));
            em.getTransaction().commit();
            // The row's own venta is updated only after the commit succeeds, so a failed save
            // leaves it unchanged.
            ventaGeneral.getVenta().setVendedor(v);
        } catch (Exception ex) {
            // The commit itself may have ended the transaction, so rollback runs only if it is
            // still active.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "No se pudo guardar el vendedor: " + ex.getMessage(), "Mensaje", JOptionPane.ERROR_MESSAGE);
            // Returning here keeps the dialog open for another try and skips the refresh.
            return;
        } finally {
            em.close();
        }
        setVisible(false);
        ventaController.actualizarResultados();
    }
}
