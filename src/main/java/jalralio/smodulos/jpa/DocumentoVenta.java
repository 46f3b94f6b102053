package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Columnas comunes de la venta y las facturas: si es por periodo, la moneda y el usuario que lo hizo. */
@MappedSuperclass
public abstract class DocumentoVenta extends Documento {

    /**
     * Wrapper defaulting to FALSE so the non-null column always has a value; setting it to null
     * makes the insert fail.
     */
    @Column(name = "por_periodo", nullable = false)
    private Boolean porPeriodo = Boolean.FALSE;
    /**
     * Foreign keys to the currency and the user land in each subclass table.
     */
    @JoinColumn(name = "moneda_id")
    @ManyToOne
    private Moneda moneda;
    @JoinColumn(name = "usuario_id")
    @ManyToOne
    private Usuario usuario;

    public Boolean getPorPeriodo() { return porPeriodo; }
    public void setPorPeriodo(Boolean porPeriodo) { this.porPeriodo = porPeriodo; }
    public Moneda getMoneda() { return moneda; }
    public void setMoneda(Moneda moneda) { this.moneda = moneda; }
    public Usuario getUsuario() { return usuario; }
    public void setUsuario(Usuario usuario) { this.usuario = usuario; }
}
