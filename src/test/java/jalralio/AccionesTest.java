/*
 * Drives the main window's action buttons against the real dialogs: XML viewer, cancellation
 * acknowledgement, export, e-mail, salesperson change, linked documents and permission checks.
 * Each test creates records dated on a fresh day from nuevoDia, lists them in the main panel,
 * selects one by folio, triggers an action, and checks the dialog or message that results. Helpers
 * inherited from Prueba run Swing code on the event thread and wait for windows. Tests that change
 * the panel's page size or the user's permissions put them back in finally blocks.
 */
package jalralio;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.*;

import org.junit.Test;

import jalralio.seusuario.DUsuAutenticar;
import jalralio.seusuario.PUsuarios;
import jalralio.seusuario.mail.ArchivoAdjunto;
import jalralio.seusuario.mail.FEnviarMail;
import jalralio.seventasc.*;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.VentaGeneral;
import jalralio.smodulos.controller.VentaController;
import jalralio.smodulos.jpa.*;
import jalralio.sreporteslib.DReporte;
import jalralio.sstamp.StampWS;

/**
 * Vendedor, xml, acuse, exportar, documentos, correo y permisos, desde los
 * botones de acción de la ventana principal y con los diálogos reales.
 */
public class AccionesTest extends Prueba {

    /**
     * Issuer tax id written into each generated XML; it also appears in every expected export file
     * name.
     */
    private static final String RFC = "AAA010101AAA";

    /** Una Factura CFDI de serie A con su XML; cancelada (status -1) con acuse del servicio de timbrado si se pide. */
    private static Facturacfdi cfdi(Date dia, long folio, boolean cancelada, boolean acuse) throws Exception {
        XmlCfdi x = new XmlCfdi();
        // A minimal voucher with series A and the given folio. Its bytes are stored so saved files
        // can be compared byte for byte.
        x.setCfdi(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/4\" Serie=\"A\" Folio=\""
                + folio + "\" Total=\"100.00\"><cfdi:Emisor Rfc=\"" + RFC + "\"/><cfdi:Receptor Rfc=\"XAXX010101000\"/></cfdi:Comprobante>").getBytes("UTF-8"));
        // A fresh upper-case uuid per invoice; the acknowledgement report is later checked for it.
        String uuid = UUID.randomUUID().toString().toUpperCase();
        if (acuse) {
            // Only invoices that ask for it get an acknowledgement; a cancelled invoice without
            // one is the rejected case in acuseDeCfdiCanceladoYSusRechazos.
            x.setAckCan(StampWS.cancelStamp(RFC, uuid, new SelloDigital()));
        }
        return factura(new Facturacfdi(), dia, folio, "100.00", f -> {
            f.setSerie("A");
            f.setRfcE(RFC);
            f.setUuid(uuid);
            // Status -1 marks the invoice cancelled and 1 active; the acknowledgement and export
            // tests depend on this.
            f.setStatus(cancelada ? -1 : 1);
            f.setXmlCfdi(x);
        });
    }

    /** Selecciona en la tabla del panel el documento con ese folio (la tabla pone ventaGeneral). */
    private static void elegir(long folio) {
        // Selecting a row sets the panel's current document. If a folio were listed twice, the
        // last row would stay selected.
        List<VentaGeneral> l = panel.getVentaController().getListaElementos();
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).getFolio() == folio) {
                seleccionar(i);
            }
        }
        assertEquals(Long.valueOf(folio), panel.getVentaGeneral().getFolio());
    }

    /** Como cerrarMensaje(), para un mensaje que llega de un trabajo en segundo plano (hasta 2 min). */
    private static String cerrarMensajeTardio() {
        // Retries with no pause until the message closes or 120 seconds pass, then rethrows the
        // last AssertionError.
        for (long fin = System.currentTimeMillis() + 120000;;) {
            try {
                return cerrarMensaje();
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > fin) {
                    throw e;
                }
            }
        }
    }

    /** Elige una carpeta nueva en el selector que se abra y la regresa. */
    private static Path elegirCarpeta() throws Exception {
        // A new empty temporary folder, so archivos() sees only the files the action wrote.
        Path dir = Files.createTempDirectory("exportar");
        esperar(() -> enDialogo(JFileChooser.class) != null);
        JFileChooser fc = enDialogo(JFileChooser.class);
        // The chosen folder is set and approved on the event thread, the same way a user click
        // would.
        enSwing(() -> {
            fc.setSelectedFile(dir.toFile());
            fc.approveSelection();
        });
        return dir;
    }

    private static Set<String> archivos(Path dir) {
        // A sorted set makes the comparison independent of the order the folder listing returns.
        return new TreeSet<String>(Arrays.asList(dir.toFile().list()));
    }

    /** Llena y acepta el diálogo de autorización visible. */
    private static void autenticar(String usuario, String contrasena) {
        DUsuAutenticar d = ventana(DUsuAutenticar.class);
        // Both fields are filled in one event-thread task, which finishes before Aceptar is
        // pressed.
        enSwingYEsperar(() -> {
            buscar(d, JTextField.class, "usuario").setText(usuario);
            buscar(d, JPasswordField.class, "contrasena").setText(contrasena);
        });
        oprimir(d, "Aceptar");
    }

    @Test
    public void xmlMuestraElCfdiSangradoYGuardaSusBytes() throws Exception {
        Date dia = nuevoDia();
        Facturacfdi f = cfdi(dia, 7, false, false);
        listar("Facturas CFDI", dia, dia, 1);
        elegir(7);
        accion("xml");
        DXmlCfdi d = ventana(DXmlCfdi.class);
        // The viewer has to indent the XML: the Emisor element appears on its own line after two
        // spaces.
        assertTrue(buscar(d, JEditorPane.class, "epContenido").getText().contains("\n  <cfdi:Emisor Rfc=\"" + RFC + "\"/>"));
        oprimir(d, "Guardar");
        Path dir = elegirCarpeta();
        assertEquals("Documento Guardado", cerrarMensajeTardio());
        // File name pattern is FacCFDI_<tax id>_<series><folio>.xml, and the contents must equal
        // the stored bytes exactly.
        assertArrayEquals(f.getXmlCfdi().getCfdi(), Files.readAllBytes(dir.resolve("FacCFDI_" + RFC + "_A7.xml")));
        cerrar(d);
    }

    @Test
    public void acuseDeCfdiCanceladoYSusRechazos() throws Exception {
        Date dia = nuevoDia();
        // Three cases: cancelled with acknowledgement, cancelled without one, and active.
        Facturacfdi f = cfdi(dia, 81, true, true);
        cfdi(dia, 82, true, false);
        cfdi(dia, 83, false, false);
        listar("Facturas CFDI", dia, dia, 3);
        elegir(81);
        accion("ack");
        DReporte r = ventana(DReporte.class);
        assertTrue(textos(r).contains(f.getUuid()));
        cerrar(r);
        elegir(82);
        accion("ack");
        assertEquals("El sistema no cuenta con el acuse de cancelación de la Factura CFDI seleccionada", cerrarMensaje());
        elegir(83);
        accion("ack");
        assertEquals("Debes seleccionar una Factura CFDI cancelada de la lista", cerrarMensaje());
    }

    @Test
    public void exportaLaSeleccionadaYTodasLasPaginas() throws Exception {
        Date dia = nuevoDia();
        cfdi(dia, 11, false, false);
        cfdi(dia, 12, false, false);
        cfdi(dia, 13, true, true);
        String b = "FacCFDI_" + RFC + "_A";
        try {
            // With a page size of 2 and three invoices only two are listed. The "all" export must
            // still write the third, cancelled, invoice, which also adds its two _Acuse files.
            enSwingYEsperar(() -> panel.getVentaController().setTamPagina(2));
            listar("Facturas CFDI", dia, dia, 2);
            assertEquals(1, panel.getVentaController().getMaxPag());
            accion("exportar");
            oprimir(ventana(DExportar.class), "Exportar");
            Path todas = elegirCarpeta();
            assertEquals("La(s) factura(s) se ha(n) exportado de forma correcta", cerrarMensajeTardio());
            assertEquals(new TreeSet<String>(Arrays.asList(b + "11.pdf", b + "11.xml", b + "12.pdf", b + "12.xml",
                    b + "13.pdf", b + "13.xml", b + "13_Acuse.pdf", b + "13_Acuse.xml")), archivos(todas));
            assertTrue(Files.size(todas.resolve(b + "11.pdf")) > 0);

            elegir(13);
            accion("exportar");
            DExportar d = ventana(DExportar.class);
            enSwingYEsperar(() -> buscar(d, JRadioButton.class, "rbSeleccionada").setSelected(true));
            oprimir(d, "Exportar");
            Path una = elegirCarpeta();
            cerrarMensajeTardio();
            assertEquals(new TreeSet<String>(Arrays.asList(b + "13.pdf", b + "13.xml", b + "13_Acuse.pdf", b + "13_Acuse.xml")), archivos(una));
        } finally {
            // Puts back the default page size so later tests list full pages.
            enSwingYEsperar(() -> panel.getVentaController().setTamPagina(VentaController.TAM_PAGINA));
        }
    }

    @Test
    public void exportarRechazaOtrosDocumentosListaVaciaYCancelacion() throws Exception {
        // vacio is a second fresh day with no records, used for the empty lists.
        Date dia = nuevoDia(), vacio = nuevoDia();
        cfdi(dia, 21, false, false);
        listar("Tickets", vacio, vacio, 0);
        accion("exportar");
        assertEquals("Sólo se pueden exportar Facturas CBB o CFDI", cerrarMensaje());
        listar("Facturas CFDI", vacio, vacio, 0);
        accion("exportar");
        assertEquals("No hay facturas en la lista para exportar", cerrarMensaje());
        listar("Facturas CFDI", dia, dia, 1);
        // With no row selected the panel has no current document, so the dialog must not offer the
        // selected-invoice option.
        enSwingYEsperar(() -> buscar(panel, JTable.class, null).clearSelection());
        assertNull(panel.getVentaGeneral());
        accion("exportar");
        DExportar d = ventana(DExportar.class);
        JRadioButton sel = buscar(d, JRadioButton.class, "rbSeleccionada");
        assertFalse("sin selección no se ofrece la factura seleccionada", sel.isVisible() || sel.isEnabled());
        oprimir(d, "Cancelar");
        esperar(() -> !d.isShowing());
        // Gives a file chooser time to appear before asserting that none did.
        Thread.sleep(300);
        assertNull("cancelar no abre el selector de carpeta", enDialogo(JFileChooser.class));
    }

    @Test
    public void correoConAdjuntosLlegaAlServidorSmtp() throws Exception {
        // The mail form is a shared static window; it is closed in finally even if an assertion
        // fails.
        FEnviarMail f = PUsuarios.fEMail;
        try {
            // conCorreo provides the local SMTP test server gm that receives the message.
            conCorreo(gm -> {
                Date dia = nuevoDia();
                cfdi(dia, 91, true, true);
                Venta v = venta("Nota", dia, 92, "50.00", null);
                listar("Facturas CFDI", dia, dia, 1);
                elegir(91);
                accion("email");
                String b = "FacCFDI_" + RFC + "_A91";
                List<String> esperados = new ArrayList<String>(Arrays.asList(b + ".pdf", b + ".xml", b + "_Acuse.pdf", b + "_Acuse.xml"));
                // The cancelled invoice contributes four attachments: PDF, XML and both
                // acknowledgement files.
                esperar(() -> f.isVisible() && f.getArchivosAdjuntos().size() == 4);
                esperados.add("Nota de Venta_" + v.getNota().getNotId() + ".pdf");
                listar("Notas de Venta", dia, dia, 1);
                elegir(92);
                accion("email");
                // A second e-mail action while the form is open appends the note's PDF, giving
                // five.
                esperar(() -> f.getArchivosAdjuntos().size() == 5);
                List<String> nombres = new ArrayList<String>();
                for (ArchivoAdjunto a : f.getArchivosAdjuntos()) {
                    nombres.add(a.getNombre());
                }
                assertEquals(esperados, nombres);
                enSwingYEsperar(() -> buscar(f.getContentPane(), JTextField.class, "para").setText("cliente@localhost"));
                oprimir(f.getContentPane(), "Enviar");
                assertEquals("El correo se ha enviado", cerrarMensajeTardio());
                assertTrue(gm.waitForIncomingEmail(5000, 1));
                MimeMessage[] r = gm.getReceivedMessages();
                assertEquals(1, r.length);
                assertEquals("Factura CFDI", r[0].getSubject());
                MimeMultipart mp = (MimeMultipart) r[0].getContent();
                nombres.clear();
                // Part 0 is the message body, so attachment names start at index 1.
                for (int i = 1; i < mp.getCount(); i++) {
                    nombres.add(mp.getBodyPart(i).getFileName());
                }
                assertEquals(esperados, nombres);
                esperar(() -> !f.isVisible());

                // After sending, the form has closed, so a new action starts over with only the
                // selected note's PDF and its subject.
                accion("email");
                esperar(() -> f.isVisible() && f.getArchivosAdjuntos().size() == 1);
                assertEquals(esperados.get(4), f.getArchivosAdjuntos().get(0).getNombre());
                assertEquals("Nota de Venta", buscar(f.getContentPane(), JTextField.class, "asunto").getText());
            });
        } finally {
            cerrar(f);
        }
    }

    @Test
    public void vendedorDeTicketConAutorizacionYRechazoEnFactura() {
        Date dia = nuevoDia();
        Vendedor ve = new Vendedor();
        // The alias takes the last five digits of the day's milliseconds, so salespeople from
        // different runs differ.
        ve.setAlias("VEN" + dia.getTime() % 100000);
        ve.setNombre("Vendedor de prueba");
        ve.setStatus(1);
        guardar(ve);
        Venta v = venta("Ticket", dia, 601, "30.00", null);
        listar("Tickets", dia, dia, 1);
        elegir(601);
        accion("vendedor");
        // Changing the salesperson asks for authorization before the edit dialog opens.
        autenticar("admin", "admin");
        DEditarVendedor d = ventana(DEditarVendedor.class);
        JTable t = buscar(d, JTable.class, "tVendedores");
        enSwingYEsperar(() -> {
            for (int i = 0; i < t.getRowCount(); i++) {
                // Column 0 of the salesperson table holds the alias.
                if (ve.getAlias().equals(t.getValueAt(i, 0))) {
                    t.setRowSelectionInterval(i, i);
                }
            }
        });
        oprimir(d, "Guardar");
        esperar(() -> !d.isShowing());
        // Reads the sale back from storage to confirm that the change was saved.
        assertEquals(ve.getVndId(), leer(Venta.class, v.getVenId()).getVendedor().getVndId());
        muestra(ventana, "admin/" + ve.getAlias() + "|");

        // A plain Factura is the document type whose salesperson cannot be changed.
        factura(new Factura(), dia, 602, "100.00", null);
        listar("Facturas", dia, dia, 1);
        elegir(602);
        accion("vendedor");
        assertEquals("No es posible cambiar el vendedor de este documento", cerrarMensaje());
    }

    @Test
    public void documentosDeUnaFacturaDeDosTicketsYDeUnaDirecta() {
        Date dia = nuevoDia();
        Venta t1 = venta("Ticket", dia, 701, "40.00", null);
        Venta t2 = venta("Ticket", dia, 702, "60.00", null);
        // Both tickets are linked to invoice 711, while 712 has none.
        factura(new Factura(), dia, 711, "100.00", null, t1, t2);
        factura(new Factura(), dia, 712, "100.00", null);
        listar("Facturas", dia, dia, 2);
        elegir(711);
        accion("documentos");
        DDocXFactura d = ventana(DDocXFactura.class);
        assertEquals(2, buscar(d, JTable.class, "tDocumentos").getRowCount());
        Set<Long> folios = new TreeSet<Long>();
        for (VentaGeneral vg : d.getListaDocumentos()) {
            folios.add(vg.getFolio());
        }
        assertEquals(new TreeSet<Long>(Arrays.asList(701L, 702L)), folios);
        cerrar(d);
        elegir(712);
        accion("documentos");
        assertEquals("La factura no tiene documentos asociados", cerrarMensaje());
    }

    @Test
    public void permisosDeMostrarYDeCancelarSinAutenticar() {
        Date dia = nuevoDia();
        venta("Ticket", dia, 801, "20.00", null);
        listar("Tickets", dia, dia, 1);
        elegir(801);
        // Edits the logged-in user's permission list in place; finally adds back whatever is
        // missing.
        List<String> permisos = HistorialAuxiliar.getUsuario().getPermisos();
        String mostrar = PVentasC.class.getName() + ".mostrar";
        String cancelarx = PVentasC.class.getName() + ".cancelarx";
        try {
            permisos.remove(mostrar);
            accion("mostrar");
            assertEquals("No tienes permiso para realizar la acción \"mostrar\"", cerrarMensaje());
            assertNull(visible(DDetalleV.class));
            permisos.add(mostrar);
            accion("mostrar");
            cerrar(ventana(DDetalleV.class));

            // Without this permission, cancelling asks for authorization. Dismissing that dialog
            // must open no cancel dialog, and with the permission the cancel dialog opens
            // directly.
            permisos.remove(cancelarx);
            accion("cancelar");
            DUsuAutenticar a = ventana(DUsuAutenticar.class);
            oprimir(a, "Cancelar");
            esperar(() -> !a.isShowing());
            assertNull(visible(DCancelarV.class));
            permisos.add(cancelarx);
            accion("cancelar");
            DCancelarV c = ventana(DCancelarV.class);
            assertNull(visible(DUsuAutenticar.class));
            cerrar(c);
        } finally {
            if (!permisos.contains(mostrar)) {
                permisos.add(mostrar);
            }
            if (!permisos.contains(cancelarx)) {
                permisos.add(cancelarx);
            }
        }
    }
}
