/*
 * Keeps a named ticket template as text, tagged with the documento it serves. Formato, by
 * contrast, stores its design as binary data.
 */
package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Formato de impresión de un ticket (texto con campos). */
@Entity
@Table(name = "formato_ticket")
public class FormatoTicket extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "fti_id")
    private Long ftiId;
    @Column(name = "nombre", length = 100)
    private String nombre;
    @Column(name = "documento", length = 60)
    private String documento;
    /**
     * The 4000-character length is the cap for the whole template text, fields included.
     */
    @Column(name = "formato", length = 4000)
    private String formato;

    protected Object id() { return ftiId; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getDocumento() { return documento; }
    public void setDocumento(String documento) { this.documento = documento; }
    public String getFormato() { return formato; }
    public void setFormato(String formato) { this.formato = formato; }
}
