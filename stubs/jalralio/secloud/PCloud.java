/*
 * SUSTITUTO (stubs/): el cliente de la nube de ACME ("Nube ACME") para el monedero electrónico de los clientes.
 * Este programa no tiene cuenta en la nube: el monedero vive sólo en la base de datos local (entidad Monedero,
 * saldo cifrado con jasypt usando el id del cliente como contraseña), así que el saldo se lee de ahí por JPA y
 * no hay nada que sincronizar.
 */
package jalralio.secloud;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

import org.jasypt.util.text.BasicTextEncryptor;

import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Monedero;

/**
 * Monedero electrónico (sustituto de la nube): saldo desde la base de datos local.
 */
public final class PCloud {

    private static final Logger LOG = Logger.getLogger(PCloud.class.getName());

    private PCloud() {
    }

    /**
     * Obtiene el saldo del monedero electrónico de un cliente (suma de sus monederos).
     * @param cliente cliente dueño del monedero
     * @return saldo con dos decimales (cero si el cliente no tiene monedero), o null si no se pudo obtener
     */
    public static BigDecimal saldoMonedero(Cliente cliente) {
        if (cliente == null || cliente.getCliId() == null) {
            return null;
        }
        EntityManager em = null;
        try {
            em = HistorialAuxiliar.historialController.getEntityManager();
            List<Monedero> monederos = em.createQuery(
                    "SELECT m FROM Monedero m WHERE m.cliente.cliId = :cliId", Monedero.class)
                    .setParameter("cliId", cliente.getCliId())
                    .getResultList();
            BasicTextEncryptor bte = new BasicTextEncryptor();
            bte.setPassword(cliente.getCliId() + "");
            BigDecimal saldo = BigDecimal.ZERO;
            for (Monedero m : monederos) {
                if (m.getSaldo() != null && !m.getSaldo().isEmpty()) {
                    saldo = saldo.add(new BigDecimal(bte.decrypt(m.getSaldo())));
                }
            }
            return saldo.setScale(2, RoundingMode.HALF_UP);
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "No se pudo leer el monedero electrónico del cliente " + cliente.getCliId(), ex);
            return null;
        } finally {
            if (em != null) em.close();
        }
    }

    /**
     * Sincroniza el monedero electrónico con la nube. Sin cuenta en la nube el único monedero es el de la base
     * de datos local, que ya quedó guardado: no hay nada que enviar.
     */
    public static void sincronizarMonederoElectronico() {
        LOG.fine("Sin cuenta en la nube: el monedero electrónico está sólo en la base de datos local");
    }
}
