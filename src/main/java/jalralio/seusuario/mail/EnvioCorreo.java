/*
 * Sends one message through javax.mail using the SMTP settings of a Mail account. The message has
 * a UTF-8 text body followed by one part per attachment. sesion puts every property under the
 * prefix of the chosen protocol. enviar logs in with the account's credentials only when
 * conAutenticacion finds a non-blank account name.
 */
package jalralio.seusuario.mail;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import jalralio.smodulos.jpa.Mail;

/** Envía un correo por javax.mail con la cuenta SMTP guardada en un Mail. */
final class EnvioCorreo {

    private EnvioCorreo() {
    }

    /** Sesión de javax.mail con el servidor, puerto y seguridad de la cuenta. */
    private static Session sesion(Mail mail) {
        Properties p = new Properties();
        // javax.mail reads only the keys of the active protocol, so SSL accounts need
        // "mail.smtps.host" and the like instead of "mail.smtp.host".
        String proto = mail.isSsl() ? "smtps" : "smtp";
        p.put("mail.transport.protocol", proto);
        p.put("mail." + proto + ".host", mail.getServidor());
        // With no port stored, the protocol's default port is used.
        if (mail.getPuerto() != null) {
            p.put("mail." + proto + ".port", String.valueOf(mail.getPuerto()));
        }
        p.put("mail." + proto + ".auth", String.valueOf(conAutenticacion(mail)));
        p.put("mail." + proto + ".starttls.enable", String.valueOf(mail.isTls()));
        // Values are in milliseconds: 15 s to connect and 30 s per read or write, so a stalled
        // server ends in an exception instead of a hang.
        p.put("mail." + proto + ".connectiontimeout", "15000");
        p.put("mail." + proto + ".timeout", "30000");
        p.put("mail." + proto + ".writetimeout", "30000");
        return Session.getInstance(p);
    }

    private static boolean conAutenticacion(Mail mail) {
        return mail.getCuenta() != null && !mail.getCuenta().trim().isEmpty();
    }

    /** Envía un mensaje de texto con sus archivos adjuntos. */
    static void enviar(Mail mail, String para, String asunto, String texto, List<ArchivoAdjunto> adjuntos) throws MessagingException {
        Session sesion = sesion(mail);
        MimeMessage msg = new MimeMessage(sesion);
        try {
            // If the charset is refused, the sender is set with the bare address and no display
            // name.
            msg.setFrom(new InternetAddress(mail.getCorreo(), mail.getNombre(), "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            msg.setFrom(new InternetAddress(mail.getCorreo()));
        }
        msg.setRecipients(javax.mail.Message.RecipientType.TO, InternetAddress.parse(para.replace(';', ','), true));
        msg.setSubject(asunto, "UTF-8");
        msg.setSentDate(new Date());

        MimeMultipart mp = new MimeMultipart();
        MimeBodyPart cuerpo = new MimeBodyPart();
        cuerpo.setText(texto == null ? "" : texto, "UTF-8");
        mp.addBodyPart(cuerpo);
        if (adjuntos != null) {
            for (ArchivoAdjunto aa : adjuntos) {
                MimeBodyPart parte = new MimeBodyPart();
                // FEnviarMail adds attachments only when their bytes are not null.
                parte.setDataHandler(new javax.activation.DataHandler(new ByteArrayDataSource(aa.getBytes(), aa.getMimeType())));
                parte.setFileName(aa.getNombre());
                mp.addBodyPart(parte);
            }
        }
        msg.setContent(mp);
        // Updates headers such as Content-Type from the multipart before sending.
        msg.saveChanges();

        Transport t = sesion.getTransport();
        try {
            if (conAutenticacion(mail)) {
                t.connect(mail.getCuenta(), mail.getPassword());
            } else {
                t.connect();
            }
            t.sendMessage(msg, msg.getAllRecipients());
        } finally {
            // The connection closes even when connect or send fails.
            t.close();
        }
    }
}
