/*
 * SUSTITUTO (stubs/): la respuesta del servicio web del proveedor de recargas y pagos de servicios (RPS)
 * a una consulta de transacción. La llena jalralio.semultiservicios.MultiWS (también sustituto).
 */
package com.productsandServices;

import java.util.Calendar;

/**
 * Respuesta del proveedor a la consulta de una transacción de recarga o pago de servicio.
 */
public class TransactionResponse {

    private String responseCode;
    private String responseMessage;
    private long transactionId;
    private Calendar transactionDate;
    private String providerAuthorization;
    private String legalInformation;
    private String aditionalInfo1;
    private String aditionalInfo2;
    private String aditionalInfo3;
    private String aditionalInfo4;
    private String aditionalInfo5;
    private String aditionalInfo6;

    /** @return código de respuesta ("000" = exitosa) */
    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /** @return mensaje de respuesta para el cliente */
    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    /** @return id de la transacción en el proveedor */
    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    /** @return fecha y hora de la transacción en el proveedor */
    public Calendar getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Calendar transactionDate) {
        this.transactionDate = transactionDate;
    }

    /** @return número de autorización del proveedor */
    public String getProviderAuthorization() {
        return providerAuthorization;
    }

    public void setProviderAuthorization(String providerAuthorization) {
        this.providerAuthorization = providerAuthorization;
    }

    /** @return leyenda legal del proveedor */
    public String getLegalInformation() {
        return legalInformation;
    }

    public void setLegalInformation(String legalInformation) {
        this.legalInformation = legalInformation;
    }

    /** @return información adicional 1 */
    public String getAditionalInfo1() {
        return aditionalInfo1;
    }

    public void setAditionalInfo1(String aditionalInfo1) {
        this.aditionalInfo1 = aditionalInfo1;
    }

    /** @return información adicional 2 */
    public String getAditionalInfo2() {
        return aditionalInfo2;
    }

    public void setAditionalInfo2(String aditionalInfo2) {
        this.aditionalInfo2 = aditionalInfo2;
    }

    /** @return información adicional 3 */
    public String getAditionalInfo3() {
        return aditionalInfo3;
    }

    public void setAditionalInfo3(String aditionalInfo3) {
        this.aditionalInfo3 = aditionalInfo3;
    }

    /** @return información adicional 4 */
    public String getAditionalInfo4() {
        return aditionalInfo4;
    }

    public void setAditionalInfo4(String aditionalInfo4) {
        this.aditionalInfo4 = aditionalInfo4;
    }

    /** @return información adicional 5 */
    public String getAditionalInfo5() {
        return aditionalInfo5;
    }

    public void setAditionalInfo5(String aditionalInfo5) {
        this.aditionalInfo5 = aditionalInfo5;
    }

    /** @return información adicional 6 */
    public String getAditionalInfo6() {
        return aditionalInfo6;
    }

    public void setAditionalInfo6(String aditionalInfo6) {
        this.aditionalInfo6 = aditionalInfo6;
    }
}
