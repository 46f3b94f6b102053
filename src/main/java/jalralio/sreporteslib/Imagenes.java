package jalralio.sreporteslib;

import java.awt.Image;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Imágenes que los diseños Jasper generan al llenarse: código de barras del folio y código QR.
 */
public class Imagenes {

    private Imagenes() {
    }

    /**
     * Código de barras Code 128 del valor dado; null si no hay valor.
     */
    public static Image codigoBarras(Object valor) {
        if (valor == null || valor.toString().isEmpty()) {
            return null;
        }
        try {
            BitMatrix m = new Code128Writer().encode(valor.toString(), BarcodeFormat.CODE_128, 300, 60);
            return MatrixToImageWriter.toBufferedImage(m);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * Código QR del texto dado; null si no hay texto.
     */
    public static Image qr(String texto) {
        if (texto == null || texto.isEmpty()) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> h = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            h.put(EncodeHintType.MARGIN, 1);
            BitMatrix m = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 200, 200, h);
            return MatrixToImageWriter.toBufferedImage(m);
        } catch (WriterException ex) {
            return null;
        }
    }
}
