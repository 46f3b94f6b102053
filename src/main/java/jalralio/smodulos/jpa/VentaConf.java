/*
 * Maps the venta_conf row holding the sale document name, the number of decimals and a logo flag.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Configuración de ventas (registro 1). */
@Entity
@Table(name = "venta_conf")
public class VentaConf extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "vco_id")
    private Long vcoId;
    @Column(name = "documento", length = 60)
    private String documento;
    /**
     * Primitive int on a non-null column, so an unset value persists as 0 decimals.
     */
    @Column(name = "decimales", nullable = false)
    private int decimales;
    /**
     * Starts FALSE and has a getter but no setter in this class.
     */
    @Column(name = "mostrar_logo", nullable = false)
    private Boolean mostrarLogo = Boolean.FALSE;

    protected Object id() { return vcoId; }
    public String getDocumento() { return documento; }
    public void setDocumento(String documento) { this.documento = documento; }
    public int getDecimales() { return decimales; }
    public void setDecimales(int decimales) { this.decimales = decimales; }
    public Boolean getMostrarLogo() { return mostrarLogo; }
}
