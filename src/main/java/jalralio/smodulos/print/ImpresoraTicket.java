package jalralio.smodulos.print;

import javax.print.PrintService;

/**
 * Configuración de la impresora de tickets (impresora térmica): su PrintService, el cajón de
 * dinero, el corte de papel, el protocolo de comandos, el ancho del papel, el logo y la marca.
 */
public class ImpresoraTicket {

    private String nombre;
    private PrintService printService;
    private boolean abrirCajon;
    private String secuencia = "27,112,0,25,250";
    private boolean cortarPapel = true;
    private String secuenciaC = "29,86,66,0";
    private boolean protocoloTradicional = true;
    private boolean impLogo;
    private int mm = 80;
    private boolean impMarca = true;

    public ImpresoraTicket() {
    }

    /**
     * Nombre de la impresora en el sistema (el de su PrintService).
     */
    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Servicio de impresión; null si la impresora no se encontró.
     */
    public PrintService getPrintService() {
        return printService;
    }

    public void setPrintService(PrintService printService) {
        this.printService = printService;
    }

    /**
     * Si se manda la secuencia que abre el cajón de dinero.
     */
    public boolean isAbrirCajon() {
        return abrirCajon;
    }

    public void setAbrirCajon(boolean abrirCajon) {
        this.abrirCajon = abrirCajon;
    }

    /**
     * Secuencia que abre el cajón: bytes en decimal separados por comas (p. ej. "27,112,0,25,250").
     */
    public String getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(String secuencia) {
        this.secuencia = secuencia;
    }

    /**
     * Si se manda la secuencia de corte de papel al final del ticket.
     */
    public boolean isCortarPapel() {
        return cortarPapel;
    }

    public void setCortarPapel(boolean cortarPapel) {
        this.cortarPapel = cortarPapel;
    }

    /**
     * Secuencia de corte de papel: bytes en decimal separados por comas (p. ej. "29,86,66,0").
     */
    public String getSecuenciaC() {
        return secuenciaC;
    }

    public void setSecuenciaC(String secuenciaC) {
        this.secuenciaC = secuenciaC;
    }

    /**
     * true: la impresora entiende los comandos ESC/POS (inicializar, página de códigos, negritas,
     * código de barras, logo); false: sólo se le manda texto.
     */
    public boolean isProtocoloTradicional() {
        return protocoloTradicional;
    }

    public void setProtocoloTradicional(boolean protocoloTradicional) {
        this.protocoloTradicional = protocoloTradicional;
    }

    /**
     * Si se imprime el logo guardado en la memoria de la impresora.
     */
    public boolean isImpLogo() {
        return impLogo;
    }

    public void setImpLogo(boolean impLogo) {
        this.impLogo = impLogo;
    }

    /**
     * Ancho del papel en milímetros (58 u 80).
     */
    public int getMm() {
        return mm;
    }

    public void setMm(int mm) {
        this.mm = mm;
    }

    /**
     * Si se imprime la marca del sistema al pie del ticket.
     */
    public boolean isImpMarca() {
        return impMarca;
    }

    public void setImpMarca(boolean impMarca) {
        this.impMarca = impMarca;
    }
}
