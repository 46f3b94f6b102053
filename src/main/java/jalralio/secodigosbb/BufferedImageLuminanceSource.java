package jalralio.secodigosbb;

import java.awt.image.BufferedImage;

import com.google.zxing.LuminanceSource;

/**
 * Luminancia de una imagen para leer su código (CBB, QR) con zxing; entrega el trabajo a la clase
 * de zxing, que es final.
 */
public class BufferedImageLuminanceSource extends LuminanceSource {

    private final LuminanceSource fuente;

    public BufferedImageLuminanceSource(BufferedImage image) {
        // The size passed to the base class matches the zxing source that does the work.
        super(image.getWidth(), image.getHeight());
        fuente = new com.google.zxing.client.j2se.BufferedImageLuminanceSource(image);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Rows and the matrix come straight from the zxing source built from the image.
        return fuente.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return fuente.getMatrix();
    }
}
