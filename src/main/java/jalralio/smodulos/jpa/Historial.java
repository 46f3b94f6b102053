/*
 * Logs an action on a record as one row holding the table name, the registro id, the action tipo,
 * when it happened and which Usuario did it. Because the target is named by table and id rather
 * than by a foreign key, any table can be logged.
 */
package jalralio.smodulos.jpa;

import java.util.Date;
import javax.persistence.*;

/** Bitácora: quién y cuándo creó (tipo 0), editó (1) o canceló (2) un registro. */
@Entity
@Table(name = "historial")
public class Historial extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "his_id")
    private Long hisId;
    /**
     * A primitive on a not-null column, so an entry saved without setTipo is stored as 0, which is
     * the creation code.
     */
    @Column(name = "tipo", nullable = false)
    private int tipo;
    @Column(name = "tabla", length = 60)
    private String tabla;
    /**
     * A plain Long, not a relation. It holds the id of the logged row in tabla and has only a
     * setter.
     */
    @Column(name = "registro")
    private Long registro;
    /**
     * Stored as a full timestamp, so entries can be ordered by time within the same day.
     */
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    @JoinColumn(name = "usuario_id")
    @ManyToOne
    private Usuario usuario;

    protected Object id() { return hisId; }
    public Long getHisId() { return hisId; }
    public int getTipo() { return tipo; }
    public void setTipo(int tipo) { this.tipo = tipo; }
    public String getTabla() { return tabla; }
    public void setTabla(String tabla) { this.tabla = tabla; }
    public void setRegistro(Long registro) { this.registro = registro; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public Usuario getUsuario() { return usuario; }
    public void setUsuario(Usuario usuario) { this.usuario = usuario; }
}
