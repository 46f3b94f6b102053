/*
 * Maps one sello_digital row holding a certificate number, the certificate and key files as byte
 * arrays, the key's password text, an expiry timestamp and a seleccionado flag. Only password has
 * a getter; the other fields can be set but not read through this class.
 */
package jalralio.smodulos.jpa;

import java.util.Date;
import javax.persistence.*;

/** Certificado de sello digital con que se firman y cancelan los CFDI. */
@Entity
@Table(name = "sello_digital")
public class SelloDigital extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "sdi_id")
    private Long sdiId;
    @Column(name = "no_certificado", length = 30)
    private String noCertificado;
    @Lob
    @Column(name = "certificado")
    private byte[] certificado;
    @Lob
    @Column(name = "llave")
    private byte[] llave;
    @Column(name = "password", length = 250)
    private String password;
    @Column(name = "vigencia")
    @Temporal(TemporalType.TIMESTAMP)
    private Date vigencia;
    /**
     * Starts FALSE so a new certificate satisfies the non-null column; nothing here limits how
     * many rows are selected.
     */
    @Column(name = "seleccionado", nullable = false)
    private Boolean seleccionado = Boolean.FALSE;

    protected Object id() { return sdiId; }
    public void setNoCertificado(String noCertificado) { this.noCertificado = noCertificado; }
    public void setCertificado(byte[] certificado) { this.certificado = certificado; }
    public void setLlave(byte[] llave) { this.llave = llave; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public void setVigencia(Date vigencia) { this.vigencia = vigencia; }
    public void setSeleccionado(Boolean seleccionado) { this.seleccionado = seleccionado; }
}
