package jalralio.smodulos.print;

import javax.print.PrintService;

import jalralio.smodulos.jpa.Formato;

/**
 * Configuración de la impresora de un tipo de documento (nota, remisión, factura...): el
 * PrintService, si se imprime, el formato propio (o null para el reporte Jasper del sistema) y
 * las secciones que se imprimen.
 */
public class Impresora {

    private String nombre;
    private PrintService printService;
    private boolean imprimir;
    private Formato formato;
    private boolean imprimirDetalle = true;
    private boolean imprimirCaracteristicas;
    private boolean imprimirClave = true;
    private boolean imprimirDescuento;
    private boolean imprimirPeso;
    private boolean imprimirRepresentante;
    private boolean imprimirVendedor;
    private boolean imprimirLote;
    private boolean imprimirBarras;

    public Impresora() {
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
     * Si el documento se imprime.
     */
    public boolean isImprimir() {
        return imprimir;
    }

    public void setImprimir(boolean imprimir) {
        this.imprimir = imprimir;
    }

    /**
     * Formato propio del documento; null cuando se usa el reporte del sistema.
     */
    public Formato getFormato() {
        return formato;
    }

    public void setFormato(Formato formato) {
        this.formato = formato;
    }

    public boolean isImprimirDetalle() {
        return imprimirDetalle;
    }

    public void setImprimirDetalle(boolean imprimirDetalle) {
        this.imprimirDetalle = imprimirDetalle;
    }

    public boolean isImprimirCaracteristicas() {
        return imprimirCaracteristicas;
    }

    public void setImprimirCaracteristicas(boolean imprimirCaracteristicas) {
        this.imprimirCaracteristicas = imprimirCaracteristicas;
    }

    public boolean isImprimirClave() {
        return imprimirClave;
    }

    public void setImprimirClave(boolean imprimirClave) {
        this.imprimirClave = imprimirClave;
    }

    public boolean isImprimirDescuento() {
        return imprimirDescuento;
    }

    public void setImprimirDescuento(boolean imprimirDescuento) {
        this.imprimirDescuento = imprimirDescuento;
    }

    public boolean isImprimirPeso() {
        return imprimirPeso;
    }

    public void setImprimirPeso(boolean imprimirPeso) {
        this.imprimirPeso = imprimirPeso;
    }

    public boolean isImprimirRepresentante() {
        return imprimirRepresentante;
    }

    public void setImprimirRepresentante(boolean imprimirRepresentante) {
        this.imprimirRepresentante = imprimirRepresentante;
    }

    public boolean isImprimirVendedor() {
        return imprimirVendedor;
    }

    public void setImprimirVendedor(boolean imprimirVendedor) {
        this.imprimirVendedor = imprimirVendedor;
    }

    public boolean isImprimirLote() {
        return imprimirLote;
    }

    public void setImprimirLote(boolean imprimirLote) {
        this.imprimirLote = imprimirLote;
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
}
