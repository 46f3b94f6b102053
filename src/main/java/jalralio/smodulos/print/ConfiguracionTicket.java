package jalralio.smodulos.print;

import jalralio.smodulos.jpa.FormatoTicket;

/**
 * Configuración del ticket de un tipo de documento (venta o factura CFDI): si se imprime, su
 * formato (encabezado y pie), si lleva el detalle, los lotes y el código de barras, y las copias.
 */
public class ConfiguracionTicket {

    private boolean imprimir;
    private FormatoTicket formatoTicket;
    private boolean detalle = true;
    private boolean lotes;
    private boolean imprimirBarras;
    private int copias = 1;

    public ConfiguracionTicket() {
    }

    public boolean isImprimir() {
        return imprimir;
    }

    public void setImprimir(boolean imprimir) {
        this.imprimir = imprimir;
    }

    /**
     * Formato del ticket; sin formato el ticket no se imprime.
     */
    public FormatoTicket getFormatoTicket() {
        return formatoTicket;
    }

    public void setFormatoTicket(FormatoTicket formatoTicket) {
        this.formatoTicket = formatoTicket;
    }

    /**
     * Si se imprimen los renglones del documento.
     */
    public boolean isDetalle() {
        return detalle;
    }

    public void setDetalle(boolean detalle) {
        this.detalle = detalle;
    }

    /**
     * Si se imprimen los lotes de cada renglón.
     */
    public boolean isLotes() {
        return lotes;
    }

    public void setLotes(boolean lotes) {
        this.lotes = lotes;
    }

    /**
     * Si se imprime el código de barras del folio.
     */
    public boolean isImprimirBarras() {
        return imprimirBarras;
    }

    public void setImprimirBarras(boolean imprimirBarras) {
        this.imprimirBarras = imprimirBarras;
    }

    /**
     * Copias que se imprimen.
     */
    public int getCopias() {
        return copias;
    }

    public void setCopias(int copias) {
        this.copias = copias;
    }
}
