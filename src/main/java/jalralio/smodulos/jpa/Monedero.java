package jalralio.smodulos.jpa;

import javax.persistence.*;

/** Monedero electrónico de un cliente. El saldo se guarda cifrado (jasypt, clave = id del cliente). */
@Entity
@Table(name = "monedero")
public class Monedero extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "mon_id")
    private Long monId;
    /**
     * Holds the encrypted text of the balance, not a number, which is why it is a 250-character
     * string. It must be decrypted before any arithmetic.
     */
    @Column(name = "saldo", length = 250)
    private String saldo;
    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;

    protected Object id() { return monId; }
    public Long getMonId() { return monId; }
    public String getSaldo() { return saldo; }
    public void setSaldo(String saldo) { this.saldo = saldo; }
    public Cliente getCliente() { return cliente; }
    public void setCliente(Cliente cliente) { this.cliente = cliente; }
}
