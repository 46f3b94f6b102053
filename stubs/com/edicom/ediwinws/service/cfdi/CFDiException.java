/*
 * SUSTITUTO (stubs/): la falla SOAP (fault) que devuelve el servicio web de timbrado/cancelación CFDI del PAC.
 * El sustituto de jalralio.sstamp.StampWS la lanza cuando el servicio rechazaría la solicitud.
 * Como toda falla de un servicio remoto, es una RemoteException.
 */
package com.edicom.ediwinws.service.cfdi;

import java.rmi.RemoteException;

/**
 * Falla del servicio CFDI: el servicio recibió la solicitud y la rechazó.
 */
public class CFDiException extends RemoteException {

    private static final long serialVersionUID = 1L;

    /**
     * @param text texto de la falla
     */
    public CFDiException(String text) {
        super(text);
    }

    /**
     * Obtiene el texto de la falla que devolvió el servicio.
     * @return texto de la falla
     */
    public String getText() {
        return getMessage();
    }
}
