/*
 * Builds in memory a split of a returning quantity across an article's lots, and hands it back
 * only when it adds up exactly. abrir loads the article's lots into an editable combo, copies the
 * previous split into reparto and clears listaLoteAction. agregar and quitar edit reparto, and
 * each calls actualizar to refresh the table, the pending amount and the inputs. aceptar raises
 * each lot's existencia actual, turns status -1 into 1 and publishes reparto as the result;
 * nothing is persisted here.
 */
package jalralio.searticulo.lote;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

import jalralio.selote.DTabla;
import jalralio.smodulos.LoteAction;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Lote;
import jalralio.sutil.renderer.BigDecimalDoubleCellRenderer;

/**
 * Reparte entre lotes una cantidad de un artículo que regresa al inventario: lotes existentes
 * (se elige su número) o nuevos (número y caducidad nuevos); la suma debe ser la cantidad.
 * Al aceptar, {@link #getListaLoteAction()} trae cada lote (nuevo sin id, o existente con la
 * existencia ya aumentada) con su cantidad; quien abre el diálogo los guarda. Si se cancela, la
 * lista queda vacía.
 */
public class DLotesArticulo extends DTabla {

    private final EntityManagerFactory emf;
    private Articulo articulo;
    private BigDecimal cantidad = BigDecimal.ZERO;
    private List<Lote> lotes = new ArrayList<Lote>();
    /**
     * reparto is the working split shown in the table; listaLoteAction is the result and remains
     * an empty list unless aceptar succeeds.
     */
    private List<LoteAction> reparto = new ArrayList<LoteAction>(), listaLoteAction = new ArrayList<LoteAction>();
    private final JLabel lArticulo = dato(pDatos, "Artículo:", "lArticulo"), lCantidad = dato(pDatos, "Cantidad que regresa:", "lCantidad"),
            lPendiente = dato(pDatos, "Falta por asignar:", "lPendiente");
    private final JComboBox<String> cbLote = new JComboBox<String>();
    private final JXDatePicker dpCaducidad = new JXDatePicker();
    private final JTextField tfCantidad = new JTextField(8);

    public DLotesArticulo(java.awt.Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal, "Lotes del Artículo", "tLotes", "Lote=${lote.numero}", "Caducidad=${lote.caducidad}", "Cantidad=${cantidad}",
                "Lote es=${lote.lotId == null ? 'Nuevo' : 'Existente'}");
        this.emf = emf;
        anchos(150, 100, 90, 80);
        fechas(1, "dd/MM/yyyy");
        render(2, new BigDecimalDoubleCellRenderer());
        cbLote.setEditable(true);
        cbLote.setName("cbLote");
        dpCaducidad.setName("dpCaducidad");
        dpCaducidad.setFormats("dd/MM/yyyy");
        tfCantidad.setName("tfCantidad");
        JPanel c = new JPanel();
        c.add(new JLabel("Lote:"));
        c.add(cbLote);
        c.add(new JLabel("Caducidad:"));
        c.add(dpCaducidad);
        c.add(new JLabel("Cantidad:"));
        c.add(tfCantidad);
        c.add(boton("Agregar", "bAgregar", e -> agregar()));
        pDatos.add(c);
        // Un lote existente trae su caducidad, que no se cambia.
        cbLote.addActionListener(e -> {
            Lote l = existente(String.valueOf(cbLote.getSelectedItem()).trim());
            dpCaducidad.setEnabled(l == null);
            if (l != null) {
                dpCaducidad.setDate(l.getCaducidad());
            }
        });
        tfCantidad.addActionListener(e -> agregar());
        boton("Quitar", "bQuitar", e -> quitar());
        boton("Aceptar", "bAceptar", e -> aceptar());
        cancelar();
    }

    /**
     * @param previos reparto que se muestra de inicio
     * @param a artículo cuyos lotes reciben la cantidad
     * @param cantidad cantidad que regresa al inventario
     */
    public void abrir(List<LoteAction> previos, Articulo a, BigDecimal cantidad) {
        articulo = a;
        this.cantidad = cantidad;
        listaLoteAction = new ArrayList<LoteAction>();
        // Only the list is copied; its LoteAction entries are the caller's own objects, so adding
        // to a lot already in the split changes them.
        reparto = new ArrayList<LoteAction>(previos);
        EntityManager em = emf.createEntityManager();
        try {
            // The lots are loaded once per abrir, ordered by number, and feed both the combo and
            // existente; closing the EntityManager right after leaves them detached.
            lotes = em.createQuery("SELECT l FROM Lote l WHERE l.articulo = :a ORDER BY l.numero", Lote.class).setParameter("a", a).getResultList();
        } finally {
            em.close();
        }
        DefaultComboBoxModel<String> m = new DefaultComboBoxModel<String>();
        for (Lote l : lotes) {
            m.addElement(l.getNumero());
        }
        cbLote.setModel(m);
        lArticulo.setText(a.getClave() + " - " + a.getDescripcion());
        lCantidad.setText(texto(cantidad));
        actualizar();
        ver(reparto, -1);
    }

    public List<LoteAction> getListaLoteAction() {
        return listaLoteAction;
    }

    /**
     * Exact, case-sensitive match on the lot number; callers trim first. Returns null for a number
     * that is not yet a lot.
     */
    private Lote existente(String numero) {
        for (Lote l : lotes) {
            if (numero.equals(l.getNumero())) {
                return l;
            }
        }
        return null;
    }

    /**
     * cantidad minus the sum of the split, so 10 with rows of 4 and 3 gives 3. A previous split
     * larger than cantidad makes this negative, and aceptar then refuses it.
     */
    private BigDecimal pendiente() {
        BigDecimal p = cantidad;
        for (LoteAction la : reparto) {
            p = p.subtract(la.getCantidad());
        }
        return p;
    }

    /**
     * Prefills the quantity with what is still pending, so pressing Enter in the field assigns the
     * rest to the typed lot.
     */
    private void actualizar() {
        llenar(reparto, -1);
        BigDecimal p = pendiente();
        lPendiente.setText(texto(p));
        cbLote.setSelectedItem("");
        dpCaducidad.setDate(null);
        tfCantidad.setText(p.signum() > 0 ? texto(p) : "");
        cbLote.requestFocus();
    }

    /** Agrega la cantidad capturada al lote capturado (si ya está en el reparto, se le suma). */
    public void agregar() {
        // Reads the combo's editor rather than the selected item, so a number typed but not yet
        // committed is still used.
        String n = String.valueOf(cbLote.getEditor().getItem()).trim();
        if (n.isEmpty()) {
            mensaje("Escribe o elige el número de lote");
            return;
        }
        BigDecimal c;
        try {
            // Commas are dropped as thousands separators, so "1,250.5" becomes 1250.5; any other
            // non-numeric text is rejected.
            c = new BigDecimal(tfCantidad.getText().trim().replace(",", ""));
        } catch (NumberFormatException ex) {
            mensaje("Escribe una cantidad válida");
            return;
        }
        // The quantity must be above zero and no more than what is pending; with 3 pending,
        // entering 5 shows "Sólo faltan 3".
        if (c.signum() <= 0 || c.compareTo(pendiente()) > 0) {
            mensaje(c.signum() <= 0 ? "La cantidad debe ser mayor a cero" : "Sólo faltan " + texto(pendiente()) + " por asignar");
            return;
        }
        // A number already in the split adds to that row instead of creating a second one; the
        // expiry picker is ignored in this case.
        for (LoteAction la : reparto) {
            if (n.equals(la.getLote().getNumero())) {
                la.setCantidad(la.getCantidad().add(c));
                actualizar();
                return;
            }
        }
        Lote l = existente(n);
        // Only a new lot needs an expiry; it is created with status 1, no id and a link to the
        // article, while an existing lot is used as loaded.
        if (l == null) {
            if (dpCaducidad.getDate() == null) {
                mensaje("Indica la caducidad del lote nuevo " + n);
                return;
            }
            l = new Lote();
            l.setNumero(n);
            l.setCaducidad(dpCaducidad.getDate());
            l.setArticulo(articulo);
            l.setStatus(1);
        }
        reparto.add(new LoteAction(l, c));
        actualizar();
    }

    /** Quita del reparto el renglón seleccionado. */
    public void quitar() {
        // Removes from reparto the row object that seleccionado returns.
        Object la = seleccionado();
        if (la == null) {
            mensaje("Selecciona un lote de la lista");
        } else {
            reparto.remove(la);
            actualizar();
        }
    }

    /** Acepta el reparto si suma exactamente la cantidad. */
    public void aceptar() {
        BigDecimal p = pendiente();
        // Using signum instead of equals ignores scale, so 10.0 minus 10 counts as fully assigned.
        if (reparto.isEmpty() || p.signum() != 0) {
            mensaje("Debes repartir exactamente " + texto(cantidad) + " entre los lotes; faltan " + texto(p));
            return;
        }
        for (LoteAction la : reparto) {
            Lote l = la.getLote();
            // A new lot, or one with no stock recorded, takes the quantity as its stock; an
            // existing one adds to it, so 5 plus 3 gives 8.
            l.setExistenciaActual(l.getLotId() == null || l.getExistenciaActual() == null ? la.getCantidad() : l.getExistenciaActual().add(la.getCantidad()));
            if (l.getStatus() == -1) {
                l.setStatus(1);
            }
        }
        // The result is the reparto list itself.
        listaLoteAction = reparto;
        setVisible(false);
    }
}
