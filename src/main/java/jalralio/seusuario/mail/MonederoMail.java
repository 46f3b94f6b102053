/*
 * Sends a customer an email about one electronic-wallet movement and the balance left. enviarMail
 * needs an SMTP account and a non-blank customer address. It builds the subject from the company
 * name and the body from the movement, then passes both with the attachments to
 * EnvioCorreo.enviar. Success or failure comes back as a boolean rather than an exception. The
 * body decrypts the movement's coins and points with a text encryptor keyed by the customer id, so
 * the movement must have been encrypted under that same key.
 */
package jalralio.seusuario.mail;

import java.math.BigDecimal;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.persistence.EntityManagerFactory;

import org.jasypt.util.text.BasicTextEncryptor;

import jalralio.smodulos.jpa.Cliente;
import jalralio.smodulos.jpa.Empresa;
import jalralio.smodulos.jpa.Mail;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.MovimientoMon;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.sutil.converter.FechaConverter;
import jalralio.sutil.converter.MonedaConverter;

/** Avisa por correo al cliente de un movimiento de su monedero electrónico. */
public class MonederoMail {

    private MonederoMail() {
    }

    /** Envía al correo del cliente el movimiento de su monedero y el saldo que le queda, con la cuenta SMTP dada. */
    public static boolean enviarMail(Empresa e, Mail mail, Cliente cliente, VentaConf vc, BigDecimal saldoMon, MovimientoMon movMon, List<ArchivoAdjunto> adjuntos, Moneda moneda, EntityManagerFactory emf) {
        // With no account, no customer or a blank address nothing is sent, and the caller gets the
        // same false as on a failed send.
        if (mail == null || cliente == null || cliente.getMail() == null || cliente.getMail().trim().isEmpty()) {
            return false;
        }
        try {
            EnvioCorreo.enviar(mail, cliente.getMail(), asunto(e), texto(e, cliente, saldoMon, movMon, moneda), adjuntos);
            return true;
        } catch (MessagingException | RuntimeException ex) {
            Logger.getLogger(MonederoMail.class.getName()).log(Level.SEVERE, "No se pudo enviar el aviso del monedero a " + cliente.getMail(), ex);
            return false;
        }
    }

    private static String asunto(Empresa e) {
        // For a company named X the subject ends in " - X"; with no company or no name the subject
        // is the bare phrase.
        return "Movimiento de tu monedero electrónico" + (e != null && e.getNombre() != null ? " - " + e.getNombre() : "");
    }

    /** Texto del aviso: fecha, concepto, monedas y puntos del movimiento (descifrados) y el saldo. */
    private static String texto(Empresa e, Cliente cliente, BigDecimal saldoMon, MovimientoMon movMon, Moneda moneda) {
        BasicTextEncryptor bte = new BasicTextEncryptor();
        // The password is the customer id as text, and it decrypts both coins and points; a value
        // stored under another key fails here and the send is reported as failed.
        bte.setPassword(cliente.getCliId() + "");
        // Amounts carry the currency abbreviation, or none when no currency is passed.
        MonedaConverter importe = new MonedaConverter("", moneda != null ? moneda.getAbr() : null);
        StringBuilder sb = new StringBuilder();
        sb.append("Estimado(a) ").append(cliente.getNombre()).append(":\n\n");
        sb.append("Se registró un movimiento en tu monedero electrónico");
        if (e != null && e.getNombre() != null) {
            sb.append(" de ").append(e.getNombre());
        }
        sb.append(".\n\n");
        if (movMon.getFecha() != null) {
            sb.append("Fecha: ").append(new FechaConverter("dd/MM/yyyy HH:mm").convertForward(movMon.getFecha())).append('\n');
        }
        sb.append("Concepto: ").append(movMon.getComentario()).append('\n');
        // Coins are decrypted to text and parsed as a BigDecimal before formatting; points are
        // shown as the decrypted text itself.
        sb.append("Monedas: ").append(importe.convertForward(new BigDecimal(bte.decrypt(movMon.getMonedas())))).append('\n');
        sb.append("Puntos: ").append(bte.decrypt(movMon.getPuntos())).append('\n');
        // The balance line is left out when no balance is passed.
        if (saldoMon != null) {
            sb.append("Saldo actual: ").append(importe.convertForward(saldoMon)).append('\n');
        }
        sb.append("\nAtentamente,\n").append(e != null && e.getNombre() != null ? e.getNombre() : "");
        return sb.toString();
    }
}
