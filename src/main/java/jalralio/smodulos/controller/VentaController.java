/*
 * Runs the paged search behind the sales query screen and offers a few lookups on single sales and
 * invoices. Each filter setter passes through filtro, which fires a property event and, when the
 * value really changed, calls actualizarResultados: it counts matches, resets maxPag and the page
 * to 0, then actualizarPagina reads one page. The JPQL is built from the Consulta parts chosen by
 * tipo plus the WHERE clause from the current filters. Each page is wrapped as VentaGeneral rows,
 * filled in by completar with the same EntityManager, then published with a listaElementos event.
 * Nothing is queried while the entity manager factory is null or closed.
 */
package jalralio.smodulos.controller;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.swing.SwingUtilities;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Caja;
import jalralio.smodulos.jpa.DetalleP;
import jalralio.smodulos.jpa.DetalleV;
import jalralio.smodulos.jpa.DocumentoVenta;
import jalralio.smodulos.jpa.Factura;
import jalralio.smodulos.jpa.Facturacbb;
import jalralio.smodulos.jpa.Facturacfdi;
import jalralio.smodulos.jpa.Historial;
import jalralio.smodulos.jpa.Venta;
import jalralio.smodulos.util.Paginado;
import jalralio.smodulos.util.Propiedades;

/** Controlador de ventas y origen paginado de la consulta de ventas (PVentasC). */
public class VentaController extends Controlador<Venta> implements Paginado {

    private static final Logger LOG = Logger.getLogger(VentaController.class.getName());

    /** Filtros que no restringen el estado y la moneda */
    public static final String ESTADO_TODOS = "Todos", MONEDA_TODAS = "Todas";
    /** Renglones por página */
    public static final int TAM_PAGINA = 20;

    /** Serie y folio escritos juntos en la búsqueda: "A-15", "A15", "A 15" */
    private static final Pattern SERIE_FOLIO = Pattern.compile("^([A-Za-z]+)[-\\s]?(\\d{1,18})$");

    /**
     * Listeners (the screen's bindings) get the filter, page, maxPag and listaElementos events
     * through this.
     */
    private final transient PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /**
     * A null tipo is read as tickets when the query is built.
     */
    private String tipo = Propiedades.properties.TICKET.getPlural();
    /**
     * Start and end both default to today at midnight, so the first query shows only today's
     * documents.
     */
    private Date fechaIni = inicioDelDia(new Date());
    private Date fechaFin = inicioDelDia(new Date());
    private String estado = ESTADO_TODOS;
    private String monAbr = MONEDA_TODAS;
    private String busqueda = "";
    private boolean busArt = false;
    private Articulo articulo;

    /**
     * Kept at least 1 by setTamPagina, so the page arithmetic never divides by zero.
     */
    private int tamPagina = TAM_PAGINA;
    private int pagina = 0;
    /**
     * Index of the last page, not a page count; 0 both for no results and for a single page.
     */
    private int maxPag = 0;
    private List<VentaGeneral> listaElementos = new ArrayList<VentaGeneral>();

    public VentaController() {
        super(Venta.class);
    }

    // --- filtros

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        Object old = this.tipo;
        this.tipo = tipo;
        filtro("tipo", old, tipo);
    }

    public Date getFechaIni() {
        return fechaIni;
    }

    public void setFechaIni(Date fechaIni) {
        Object old = this.fechaIni;
        this.fechaIni = fechaIni;
        filtro("fechaIni", old, fechaIni);
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        Object old = this.fechaFin;
        this.fechaFin = fechaFin;
        filtro("fechaFin", old, fechaFin);
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        Object old = this.estado;
        this.estado = estado;
        filtro("estado", old, estado);
    }

    public String getMonAbr() {
        return monAbr;
    }

    public void setMonAbr(String monAbr) {
        Object old = this.monAbr;
        this.monAbr = monAbr;
        filtro("monAbr", old, monAbr);
    }

    public String getBusqueda() {
        return busqueda;
    }

    public void setBusqueda(String busqueda) {
        Object old = this.busqueda;
        this.busqueda = busqueda;
        filtro("busqueda", old, busqueda);
    }

    public boolean isBusArt() {
        return busArt;
    }

    public void setBusArt(boolean busArt) {
        // Boxed to Boolean so filtro can compare it with Objects.equals like the other filters.
        Object old = this.busArt;
        this.busArt = busArt;
        filtro("busArt", old, busArt);
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        Object old = this.articulo;
        this.articulo = articulo;
        filtro("articulo", old, articulo);
    }

    /** Avisa el cambio de un filtro y, si cambió, vuelve a consultar desde la primera página. */
    private void filtro(String propiedad, Object old, Object nuevo) {
        // PropertyChangeSupport sends nothing when old and new are equal and non-null, so
        // listeners mostly hear real changes; the query is rerun only when Objects.equals says
        // they differ.
        pcs.firePropertyChange(propiedad, old, nuevo);
        if (!Objects.equals(old, nuevo)) {
            actualizarResultados();
        }
    }

    // --- paginado

    public List<VentaGeneral> getListaElementos() {
        return listaElementos;
    }

    /** Publica la nueva página en el hilo de Swing (la tabla ligada la lee al pintar); desde otro hilo espera a que quede publicada. */
    private void setListaElementos(final List<VentaGeneral> listaElementos) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                List<VentaGeneral> old = VentaController.this.listaElementos;
                VentaController.this.listaElementos = listaElementos;
                pcs.firePropertyChange("listaElementos", old, listaElementos);
            }
        };
        // Runs inline on the Swing thread or with no display; otherwise blocks until the Swing
        // thread has swapped the list.
        if (SwingUtilities.isEventDispatchThread() || GraphicsEnvironment.isHeadless()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag, then swaps the list on the current thread so the
                // new page is not lost.
                Thread.currentThread().interrupt();
                r.run();
            } catch (InvocationTargetException ex) {
                LOG.log(Level.SEVERE, "Error al mostrar los documentos", ex.getCause());
            }
        }
    }

    public void setTamPagina(int tamPagina) {
        // Any value below 1 becomes 1, then the query restarts from the first page.
        this.tamPagina = Math.max(1, tamPagina);
        actualizarResultados();
    }

    @Override
    public int getPagina() {
        return pagina;
    }

    @Override
    public void setPagina(int pagina) {
        // Clamps to 0..maxPag, e.g. with maxPag 2, setPagina(5) gives 2 and setPagina(-1) gives 0;
        // the page is read again even when it did not change.
        int p = Math.max(0, Math.min(pagina, maxPag));
        int old = this.pagina;
        this.pagina = p;
        pcs.firePropertyChange(PROP_PAGINA, old, p);
        actualizarPagina();
    }

    @Override
    public int getMaxPag() {
        return maxPag;
    }

    private void setMaxPag(int maxPag) {
        int old = this.maxPag;
        this.maxPag = maxPag;
        pcs.firePropertyChange(PROP_MAXPAG, old, maxPag);
    }

    /** Consulta de nuevo con los filtros actuales y va a la primera página. */
    public void actualizarResultados() {
        if (getEntityManagerFactory() == null || !getEntityManagerFactory().isOpen()) {
            return;
        }
        int total;
        try {
            // A failed count is logged and treated as no results, so the screen shows zero pages
            // instead of an error.
            total = contar();
        } catch (RuntimeException ex) {
            LOG.log(Level.SEVERE, "Error al consultar los documentos", ex);
            total = 0;
        }
        // Last page index from the count: 45 matches at 20 per page gives (45-1)/20 = 2 (pages
        // 0..2); 40 gives 39/20 = 1; 0 gives 0.
        setMaxPag(total == 0 ? 0 : (total - 1) / tamPagina);
        int old = this.pagina;
        // Set directly and fired by hand so the page always goes back to 0 after a requery, even
        // if it already was 0.
        this.pagina = 0;
        pcs.firePropertyChange(PROP_PAGINA, old, 0);
        actualizarPagina();
    }

    /** Vuelve a leer los renglones de la página actual con los filtros actuales (por ejemplo después de cancelar o editar un documento). */
    @Override
    public void actualizarPagina() {
        if (getEntityManagerFactory() == null || !getEntityManagerFactory().isOpen()) {
            return;
        }
        List<VentaGeneral> l;
        try {
            // Offset is page times page size, e.g. page 2 at 20 per page reads rows 40 to 59.
            l = consultarPagina(pagina * tamPagina, tamPagina);
        } catch (RuntimeException ex) {
            LOG.log(Level.SEVERE, "Error al consultar los documentos", ex);
            // On a query error the table is emptied rather than left showing stale rows.
            l = new ArrayList<VentaGeneral>();
        }
        setListaElementos(l);
    }

    // --- consulta

    /** Partes de la consulta JPQL de un tipo de documento; ventaDe: "la venta x pertenece al documento d". */
    private static final class Consulta {

        /**
         * from holds the FROM and joins with aliases d (document), c (client) and m (currency); id
         * is the tie-break sort key; serie is null for types without a series; ventaDe is a
         * condition on alias x used inside EXISTS subqueries.
         */
        final String from, id, folio, serie, ventaDe;

        Consulta(String from, String id, String folio, String serie, String ventaDe) {
            this.from = from;
            this.id = id;
            this.folio = folio;
            this.serie = serie;
            this.ventaDe = ventaDe;
        }
    }

    private Consulta consultaDelTipo() {
        Propiedades p = Propiedades.properties;
        // A null tipo falls back to tickets; any plural not matched below also ends up querying
        // tickets.
        String t = tipo != null ? tipo : p.TICKET.getPlural();
        String cm = " LEFT JOIN d.cliente c LEFT JOIN d.moneda m";
        if (t.equals(p.FACTURA.getPlural())) {
            // Plain invoices have no series, so the search only tries client name and folio for
            // them.
            return new Consulta("FROM Factura d" + cm, "d.facId", "d.folio", null, "x MEMBER OF d.ventaList");
        } else if (t.equals(p.FACTURA_CBB.getPlural())) {
            // CBB invoices take their series from the joined codigo, so a document without codigo
            // has a null series.
            return new Consulta("FROM Facturacbb d" + cm + " LEFT JOIN d.codigo s", "d.fcbId", "d.folio", "s.serie", "x MEMBER OF d.ventaList");
        } else if (t.equals(p.FACTURA_CFDI.getPlural())) {
            return new Consulta("FROM Facturacfdi d" + cm, "d.fcfId", "d.folio", "d.serie", "x MEMBER OF d.ventaList");
        }
        // Sales use an inner JOIN to the ticket, note or remision, so only sales of that kind are
        // listed, and the client and folio come from that document.
        String k = t.equals(p.NOTA_VENTA.getPlural()) ? "nota" : t.equals(p.REMISION.getPlural()) ? "remision" : "ticket";
        return new Consulta("FROM Venta d JOIN d." + k + " k LEFT JOIN k.cliente c LEFT JOIN d.moneda m", "d.venId", "k.folio", null, "x = d");
    }

    /** Arma el WHERE con los filtros actuales y guarda sus parámetros. */
    private String where(Consulta c, Map<String, Object> params) {
        List<String> cond = new ArrayList<String>();
        if (fechaIni != null) {
            // The start day is inclusive from midnight, whatever time fechaIni holds.
            cond.add("d.fecha >= :fechaIni");
            params.put("fechaIni", inicioDelDia(fechaIni));
        }
        if (fechaFin != null) {
            // Exclusive bound at the next midnight, so the whole end day counts: fechaFin 10 Mar
            // 15:30 becomes d.fecha < 11 Mar 00:00.
            cond.add("d.fecha < :fechaFin");
            Calendar cal = Calendar.getInstance();
            cal.setTime(inicioDelDia(fechaFin));
            cal.add(Calendar.DAY_OF_MONTH, 1);
            params.put("fechaFin", cal.getTime());
        }
        // True when one of the document's sales has a non-cancelled credit whose total exceeds the
        // sum of its non-cancelled payments; COALESCE makes a credit with no payments compare
        // against 0.
        String credito = "EXISTS (SELECT cc FROM CreditoCliente cc, Venta x WHERE cc.venta = x AND " + c.ventaDe
                + " AND cc.status <> -1 AND cc.total > (SELECT COALESCE(SUM(a.total), 0) FROM AbonoCliente a WHERE a.creditoCliente = cc AND a.status <> -1))";
        // Any estado not matched here, such as ESTADO_TODOS or null, adds no status condition.
        if (VentaGeneral.VIGENTE.equals(estado)) {
            cond.add("d.status <> -1");
        } else if (VentaGeneral.CANCELADO.equals(estado)) {
            cond.add("d.status = -1");
        } else if (VentaGeneral.PAGO_PENDIENTE.equals(estado)) {
            cond.add("d.status <> -1");
            cond.add(credito);
        }
        if (monAbr != null && !monAbr.trim().isEmpty() && !MONEDA_TODAS.equals(monAbr)) {
            // m comes from a LEFT JOIN, so documents without a currency drop out whenever a
            // currency is chosen.
            cond.add("m.abr = :monAbr");
            params.put("monAbr", monAbr);
        }
        // The article filter applies only with busArt on and a saved article, and matches
        // documents with at least one detail line of that article.
        if (busArt && articulo != null && articulo.getArtId() != null) {
            cond.add("EXISTS (SELECT dv FROM DetalleV dv, Venta x WHERE dv.venta = x AND " + c.ventaDe + " AND dv.articulo.artId = :artId)");
            params.put("artId", articulo.getArtId());
        }
        String bus = busqueda != null ? busqueda.trim() : "";
        if (!bus.isEmpty()) {
            List<String> or = new ArrayList<String>();
            or.add("LOWER(c.nombre) LIKE :bus ESCAPE '!'");
            // Lowercased with Locale.ROOT so the comparison does not depend on the default locale;
            // wildcards typed by the user are escaped to match literally.
            params.put("bus", "%" + escaparLike(bus.toLowerCase(Locale.ROOT)) + "%");
            if (c.serie != null) {
                or.add("LOWER(" + c.serie + ") LIKE :bus ESCAPE '!'");
            }
            // Up to 18 digits always fits in a Long, so Long.valueOf cannot overflow here.
            if (bus.matches("\\d{1,18}")) {
                or.add(c.folio + " = :busFolio");
                params.put("busFolio", Long.valueOf(bus));
            }
            Matcher sf = SERIE_FOLIO.matcher(bus);
            // Only for types with a series: "A-15" becomes series "a" and folio 15; a purely
            // numeric text never matches because the pattern needs letters first.
            if (c.serie != null && sf.matches()) {
                or.add("(LOWER(" + c.serie + ") = :busSerie AND " + c.folio + " = :busSerieFolio)");
                params.put("busSerie", sf.group(1).toLowerCase(Locale.ROOT));
                params.put("busSerieFolio", Long.valueOf(sf.group(2)));
            }
            // The search alternatives are ORed together, then ANDed with the other filters.
            cond.add("(" + String.join(" OR ", or) + ")");
        }
        return cond.isEmpty() ? "" : " WHERE " + String.join(" AND ", cond);
    }

    private static String escaparLike(String s) {
        // "!" is doubled first so the escapes added for % and _ are not escaped again: "50%_a!"
        // becomes "50!%!_a!!".
        return s.replace("!", "!!").replace("%", "!%").replace("_", "!_");
    }

    /** Consulta de los documentos del tipo elegido con los filtros actuales: su número, o los documentos del más reciente al más antiguo. */
    private <R> TypedQuery<R> consulta(EntityManager em, Class<R> clase, boolean contar) {
        Consulta c = consultaDelTipo();
        Map<String, Object> params = new HashMap<String, Object>();
        // The count has no ORDER BY; the list sorts newest first with the id as tie-break so
        // documents with the same date keep a stable order across pages.
        String jpql = (contar ? "SELECT COUNT(d) " : "SELECT d ") + c.from + where(c, params) + (contar ? "" : " ORDER BY d.fecha DESC, " + c.id + " DESC");
        TypedQuery<R> q = em.createQuery(jpql, clase);
        // Only parameters that where actually added are bound, matching the named parameters in
        // the text.
        params.forEach(q::setParameter);
        return q;
    }

    private int contar() {
        // Each count uses its own EntityManager and closes it even when the query fails.
        EntityManager em = getEntityManager();
        try {
            return consulta(em, Long.class, true).getSingleResult().intValue();
        } finally {
            em.close();
        }
    }

    private List<VentaGeneral> consultarPagina(int primero, int cuantos) {
        EntityManager em = getEntityManager();
        try {
            List<VentaGeneral> l = new ArrayList<VentaGeneral>();
            for (DocumentoVenta d : refrescar(consulta(em, DocumentoVenta.class, false)).setFirstResult(primero).setMaxResults(cuantos).getResultList()) {
                l.add(new VentaGeneral(d));
            }
            // Runs before the EntityManager is closed in finally, because completar issues its own
            // queries with it.
            completar(l, em);
            return l;
        } finally {
            em.close();
        }
    }

    /** Completa los renglones con lo que se lee de la base de datos y no de las listas en memoria de las entidades. */
    private void completar(List<VentaGeneral> filas, EntityManager em) {
        if (filas.isEmpty()) {
            return;
        }
        // ventas de cada renglón
        Map<VentaGeneral, List<Long>> ventasDe = new LinkedHashMap<VentaGeneral, List<Long>>();
        // Sale rows indexed by sale id, and invoice rows by their invoice id per kind, so each
        // query result row can find its VentaGeneral.
        Map<Long, VentaGeneral> porVenta = new LinkedHashMap<Long, VentaGeneral>();
        Map<Long, VentaGeneral> porFac = new LinkedHashMap<Long, VentaGeneral>();
        Map<Long, VentaGeneral> porCbb = new LinkedHashMap<Long, VentaGeneral>();
        Map<Long, VentaGeneral> porCfdi = new LinkedHashMap<Long, VentaGeneral>();
        for (VentaGeneral vg : filas) {
            List<Long> ids = new ArrayList<Long>();
            ventasDe.put(vg, ids);
            // A sale row's only sale is itself; invoice rows start with an empty list that
            // agregarVentas fills from the invoice's sales.
            if (vg.getVenta() != null) {
                ids.add(vg.getVenta().getVenId());
                porVenta.put(vg.getVenta().getVenId(), vg);
            } else if (vg.getFactura() != null) {
                porFac.put(vg.getFactura().getFacId(), vg);
            } else if (vg.getFacturacbb() != null) {
                porCbb.put(vg.getFacturacbb().getFcbId(), vg);
            } else if (vg.getFacturacfdi() != null) {
                porCfdi.put(vg.getFacturacfdi().getFcfId(), vg);
            }
        }
        agregarVentas(em, "SELECT f.facId, v.venId FROM Factura f JOIN f.ventaList v WHERE f.facId IN :ids", porFac, ventasDe);
        agregarVentas(em, "SELECT f.fcbId, v.venId FROM Facturacbb f JOIN f.ventaList v WHERE f.fcbId IN :ids", porCbb, ventasDe);
        agregarVentas(em, "SELECT f.fcfId, v.venId FROM Facturacfdi f JOIN f.ventaList v WHERE f.fcfId IN :ids", porCfdi, ventasDe);

        // lo que falta por pagar de los créditos de cada venta
        List<Long> todas = new ArrayList<Long>();
        for (List<Long> ids : ventasDe.values()) {
            todas.addAll(ids);
        }
        Map<Long, BigDecimal> saldoVenta = new HashMap<Long, BigDecimal>();
        if (!todas.isEmpty()) {
            // One query for every collected sale; the ON clause drops cancelled payments without
            // dropping credits that have none, and grouping by credit id gives one result row per
            // credit.
            for (Object[] c : em.createQuery("SELECT cc.venta.venId, cc.total, SUM(a.total) FROM CreditoCliente cc LEFT JOIN cc.abonoClienteList a ON a.status <> -1"
                    + " WHERE cc.venta.venId IN :ids AND cc.status <> -1 AND cc.total IS NOT NULL GROUP BY cc.crcId, cc.venta.venId, cc.total", Object[].class)
                    .setParameter("ids", todas).getResultList()) {
                // Remaining balance per credit: total 100 with payments 30 and 20 (a cancelled 50
                // is ignored) leaves 50; a null sum counts as 0.
                BigDecimal resta = ((BigDecimal) c[1]).subtract(c[2] != null ? (BigDecimal) c[2] : BigDecimal.ZERO);
                // Only positive remainders add up, so an overpaid credit does not lower another
                // credit's balance.
                if (resta.signum() > 0) {
                    saldoVenta.merge((Long) c[0], resta, BigDecimal::add);
                }
            }
        }
        // A row's balance is the sum over all its sales; a row with none or with fully paid
        // credits gets zero.
        for (Map.Entry<VentaGeneral, List<Long>> e : ventasDe.entrySet()) {
            BigDecimal s = BigDecimal.ZERO;
            for (Long id : e.getValue()) {
                s = s.add(saldoVenta.getOrDefault(id, BigDecimal.ZERO));
            }
            e.getKey().aplicarSaldo(s);
        }

        // factura vigente de tickets, notas y remisiones: la primera encontrada
        if (!porVenta.isEmpty()) {
            // Looks up non-cancelled invoices of each kind that include each listed sale, ordered
            // by invoice id; ponerFactura receives them in that order, plain invoices first, then
            // CBB, then CFDI.
            List<Long> ids = new ArrayList<Long>(porVenta.keySet());
            String where = " JOIN f.ventaList v WHERE v.venId IN :ids AND f.status <> -1 ORDER BY ";
            for (Object[] r : em.createQuery("SELECT v.venId, f.folio FROM Factura f" + where + "f.facId", Object[].class).setParameter("ids", ids).getResultList()) {
                porVenta.get((Long) r[0]).ponerFactura(VentaGeneral.TIPO_FAC, null, (Long) r[1]);
            }
            for (Object[] r : em.createQuery("SELECT v.venId, f.folio, c.serie FROM Facturacbb f LEFT JOIN f.codigo c" + where + "f.fcbId", Object[].class).setParameter("ids", ids).getResultList()) {
                porVenta.get((Long) r[0]).ponerFactura(VentaGeneral.TIPO_CBB, (String) r[2], (Long) r[1]);
            }
            for (Object[] r : em.createQuery("SELECT v.venId, f.folio, f.serie FROM Facturacfdi f" + where + "f.fcfId", Object[].class).setParameter("ids", ids).getResultList()) {
                porVenta.get((Long) r[0]).ponerFactura(VentaGeneral.TIPO_CFDI, (String) r[2], (Long) r[1]);
            }
        }
    }

    private static void agregarVentas(EntityManager em, String jpql, Map<Long, VentaGeneral> filas, Map<VentaGeneral, List<Long>> ventasDe) {
        // Skipping an empty map avoids running the query with an empty IN list.
        if (filas.isEmpty()) {
            return;
        }
        for (Object[] r : em.createQuery(jpql, Object[].class).setParameter("ids", new ArrayList<Long>(filas.keySet())).getResultList()) {
            // Each result row pairs an invoice id with one of its sale ids, which is appended to
            // that invoice row's list.
            ventasDe.get(filas.get((Long) r[0])).add((Long) r[1]);
        }
    }

    private static Date inicioDelDia(Date d) {
        // Uses the default time zone: 10 Mar 15:30:12.345 becomes 10 Mar 00:00:00.000.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    // --- documentos

    /** Renglones de una venta en orden de captura, con sus paquetes y lotes cargados. */
    public List<DetalleV> obtenerDetalle(Venta v) {
        // A null or unsaved sale gives an empty list without opening an EntityManager.
        if (v == null || v.getVenId() == null) {
            return new ArrayList<DetalleV>();
        }
        EntityManager em = getEntityManager();
        try {
            List<DetalleV> l = new ArrayList<DetalleV>(refrescar(em.createQuery("SELECT dv FROM DetalleV dv WHERE dv.venta.venId = :venId ORDER BY dv.dveId", DetalleV.class))
                    .setParameter("venId", v.getVenId())
                    .getResultList());
            // Touching each list with size() loads the packages and lots while em is still open,
            // so callers can read them after it is closed.
            for (DetalleV dv : l) {
                for (DetalleP dp : dv.getDetallePList()) {
                    dp.getDetallePLoteList().size();
                }
                dv.getDetalleVLoteList().size();
            }
            return l;
        } finally {
            em.close();
        }
    }

    /** Tickets, notas de venta y remisiones con los que se generó una factura. */
    public List<VentaGeneral> listarDocumentos(Factura f) {
        return listarDocumentos("SELECT v FROM Factura f JOIN f.ventaList v WHERE f.facId = :id", f != null ? f.getFacId() : null);
    }

    /** Tickets, notas de venta y remisiones con los que se generó una factura CBB. */
    public List<VentaGeneral> listarDocumentos(Facturacbb f) {
        return listarDocumentos("SELECT v FROM Facturacbb f JOIN f.ventaList v WHERE f.fcbId = :id", f != null ? f.getFcbId() : null);
    }

    /** Tickets, notas de venta y remisiones con los que se generó una factura CFDI. */
    public List<VentaGeneral> listarDocumentos(Facturacfdi f) {
        return listarDocumentos("SELECT v FROM Facturacfdi f JOIN f.ventaList v WHERE f.fcfId = :id", f != null ? f.getFcfId() : null);
    }

    private List<VentaGeneral> listarDocumentos(String jpql, Long id) {
        List<VentaGeneral> l = new ArrayList<VentaGeneral>();
        // A null invoice or one without an id gives an empty list without querying.
        if (id == null) {
            return l;
        }
        EntityManager em = getEntityManager();
        try {
            // Keeps only sales tied to a ticket, note or remision, oldest first with the sale id
            // as tie-break.
            List<Venta> ventas = refrescar(em.createQuery(jpql + " AND (v.ticket IS NOT NULL OR v.nota IS NOT NULL OR v.remision IS NOT NULL) ORDER BY v.fecha, v.venId", Venta.class))
                    .setParameter("id", id)
                    .getResultList();
            for (Venta v : ventas) {
                l.add(new VentaGeneral(v));
            }
            // Fills in balances and invoice folios the same way as the paged rows.
            completar(l, em);
            return l;
        } finally {
            em.close();
        }
    }

    /** Cancela una venta dentro de la transacción de em; el dinero que sale de la caja lo registra quien cancela. */
    public Historial cancelarVenta(Venta v, Caja caja, EntityManager em) {
        Venta mv = administrada(em, v);
        // The managed copy carries the change to the database within em's transaction; the
        // caller's object is updated too so it shows the new status without reloading.
        mv.setStatus(-1);
        v.setStatus(-1);
        // The cancellation history entry is created in the same em, so it is kept or lost together
        // with the status change.
        return HistorialAuxiliar.historialController.createHistorial(HistorialAuxiliar.CANCELADO, Venta.class.getSimpleName(), mv.getVenId(), em);
    }

    // --- eventos

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }
}
