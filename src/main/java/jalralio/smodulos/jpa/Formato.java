/*
 * Stores a named print layout as binary data, tagged with the documento string it applies to. Only
 * nombre and documento have setters.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Formato de impresión (diseño) de un documento en hoja. */
@Entity
@Table(name = "formato")
public class Formato extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "for_id")
    private Long forId;
    @Column(name = "nombre", length = 100)
    private String nombre;
    /**
     * A free text tag of up to 60 characters naming the kind of document the layout is for.
     */
    @Column(name = "documento", length = 60)
    private String documento;
    /**
     * Layout bytes kept as a LOB. getDiseno returns the stored array itself, so edits to it change
     * the entity.
     */
    @Lob
    @Column(name = "diseno")
    private byte[] diseno;

    protected Object id() { return forId; }
    public Long getForId() { return forId; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getDocumento() { return documento; }
    public void setDocumento(String documento) { this.documento = documento; }
    public byte[] getDiseno() { return diseno; }
}
