package jalralio.smodulos.jpa;

import java.math.BigInteger;
import java.util.*;
import javax.persistence.*;

/** Transacción de recarga o pago de servicio y la respuesta del proveedor. */
@Entity
@Table(name = "transaccion_rpm")
public class TransaccionRpm extends Entidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "trr_id")
    private Long trrId;
    /**
     * A separate column from transactionDate, so the two dates can differ.
     */
    @Column(name = "fecha")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    /**
     * Same names as the columns of ServicioRpm, held here per transaction.
     */
    @Column(name = "reference1", length = 100)
    private String reference1;
    @Column(name = "reference2", length = 100)
    private String reference2;
    @Column(name = "reference3", length = 100)
    private String reference3;
    @Column(name = "response_code", length = 10)
    private String responseCode;
    @Column(name = "response_message", length = 500)
    private String responseMessage;
    /**
     * Kept as BigInteger so an id longer than a long still fits.
     */
    @Column(name = "transaction_id")
    private BigInteger transactionId;
    @Column(name = "transaction_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date transactionDate;
    @Column(name = "provider_authorization", length = 100)
    private String providerAuthorization;
    @Column(name = "legal_information", length = 1000)
    private String legalInformation;
    /**
     * info1 to info6 have setters only in this class.
     */
    @Column(name = "info1", length = 250)
    private String info1;
    @Column(name = "info2", length = 250)
    private String info2;
    @Column(name = "info3", length = 250)
    private String info3;
    @Column(name = "info4", length = 250)
    private String info4;
    @Column(name = "info5", length = 250)
    private String info5;
    @Column(name = "info6", length = 250)
    private String info6;
    /**
     * Inverse side with no cascade: each DetalleV owns its transaccion_rpm link and must be saved
     * and linked on its own.
     */
    @OneToMany(mappedBy = "transaccionRpm")
    private List<DetalleV> detalleVList = new ArrayList<>();

    protected Object id() { return trrId; }
    public Long getTrrId() { return trrId; }
    public Date getFecha() { return fecha; }
    public void setFecha(Date fecha) { this.fecha = fecha; }
    public String getReference1() { return reference1; }
    public void setReference1(String reference1) { this.reference1 = reference1; }
    public String getReference2() { return reference2; }
    public void setReference2(String reference2) { this.reference2 = reference2; }
    public String getReference3() { return reference3; }
    public void setReference3(String reference3) { this.reference3 = reference3; }
    public String getResponseCode() { return responseCode; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    public String getResponseMessage() { return responseMessage; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
    public BigInteger getTransactionId() { return transactionId; }
    public void setTransactionId(BigInteger transactionId) { this.transactionId = transactionId; }
    public Date getTransactionDate() { return transactionDate; }
    public void setTransactionDate(Date transactionDate) { this.transactionDate = transactionDate; }
    public String getProviderAuthorization() { return providerAuthorization; }
    public void setProviderAuthorization(String providerAuthorization) { this.providerAuthorization = providerAuthorization; }
    public String getLegalInformation() { return legalInformation; }
    public void setLegalInformation(String legalInformation) { this.legalInformation = legalInformation; }
    public void setInfo1(String info1) { this.info1 = info1; }
    public void setInfo2(String info2) { this.info2 = info2; }
    public void setInfo3(String info3) { this.info3 = info3; }
    public void setInfo4(String info4) { this.info4 = info4; }
    public void setInfo5(String info5) { this.info5 = info5; }
    public void setInfo6(String info6) { this.info6 = info6; }
    public List<DetalleV> getDetalleVList() { return detalleVList; }
}
