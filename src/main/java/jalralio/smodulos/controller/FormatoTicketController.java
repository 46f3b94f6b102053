package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.FormatoTicket;

/** Controlador de los formatos de ticket. */
public class FormatoTicketController extends Controlador<FormatoTicket> {

    /**
     * Adds nothing of its own. find and findAll come from Controlador.
     */
    public FormatoTicketController() {
        super(FormatoTicket.class);
    }
}
