/*
 * Records one credit owed by a client for a venta, with its date, amount and status. The payments
 * made against it are AbonoCliente rows. It holds many-to-one links to Venta and Cliente, and the
 * payments list is the inverse side of AbonoCliente.creditoCliente.
 */
package jalralio.smodulos.jpa;

import java.math.BigDecimal;
import java.util.*;
import javax.persistence.*;

/** Crédito otorgado a un cliente por una venta. */
@Entity
@Table(name = "credito_cliente")
public class CreditoCliente extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "crc_id")
    private Long crcId;
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /**
     * Twenty digits with six decimals, the same size Documento uses for amounts, which leaves
     * fourteen digits for the integer part.
     */
    @Column(name = "total", precision = 20, scale = 6)
    private BigDecimal total;
    @Column(name = "status", nullable = false)
    private int status;
    @JoinColumn(name = "venta_id")
    @ManyToOne
    private Venta venta;
    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;
    /**
     * This is the inverse side, so adding to the list writes no foreign key. Each AbonoCliente
     * must have its own creditoCliente set. With no cascade, each payment is persisted separately.
     */
    @OneToMany(mappedBy = "creditoCliente")
    private List<AbonoCliente> abonoClienteList = new ArrayList<>();

    protected Object id() { return crcId; }
    public Long getCrcId() { return crcId; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public BigDecimal getTotal() { return total; }
    public void setTotal(BigDecimal total) { this.total = total; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Venta getVenta() { return venta; }
    public void setVenta(Venta venta) { this.venta = venta; }
    public Cliente getCliente() { return cliente; }
    public void setCliente(Cliente cliente) { this.cliente = cliente; }
    public List<AbonoCliente> getAbonoClienteList() { return abonoClienteList; }
}
