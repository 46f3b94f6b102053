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
    @Column(name = "seleccionado", nullable = false)
    private Boolean seleccionado = Boolean.FALSE;

    protected Object id() { return sdiId; }
    public Long getSdiId() { return sdiId; }
    public void setSdiId(Long sdiId) { this.sdiId = sdiId; }
    public String getNoCertificado() { return noCertificado; }
    public void setNoCertificado(String noCertificado) { this.noCertificado = noCertificado; }
    public byte[] getCertificado() { return certificado; }
    public void setCertificado(byte[] certificado) { this.certificado = certificado; }
    public byte[] getLlave() { return llave; }
    public void setLlave(byte[] llave) { this.llave = llave; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public Date getVigencia() { return vigencia; }
    public void setVigencia(Date vigencia) { this.vigencia = vigencia; }
    public Boolean getSeleccionado() { return seleccionado; }
    public void setSeleccionado(Boolean seleccionado) { this.seleccionado = seleccionado; }
}
