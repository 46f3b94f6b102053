package jalralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/**
 * Arranque: el activador, corrido en Felix, registra el panel; el panel construido desde ese servicio
 * lista un ticket guardado en la base de datos.
 */
public class ArranqueTest extends Prueba {

    @Test
    public void elPanelRegistradoListaUnTicketGuardado() {
        assertTrue(ventana.isShowing());
        // The list is filtered to this one day only, so the ticket saved on it is the first row
        // read further down.
        Date dia = nuevoDia();
        venta("Ticket", dia, 501, "116.00", null);
        listar("Tickets", dia, dia, 1);
        assertEquals(Long.valueOf(501), panel.getVentaController().getListaElementos().get(0).getFolio());
    }
}
