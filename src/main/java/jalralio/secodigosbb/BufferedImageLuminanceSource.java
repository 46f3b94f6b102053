package jalralio.secodigosbb;

import java.awt.image.BufferedImage;

import com.google.zxing.LuminanceSource;

/**
 * Fuente de luminancia de una imagen para leer códigos (CBB, QR) con zxing. Entrega todo a la
 * clase de zxing (com.google.zxing.client.j2se.BufferedImageLuminanceSource), que es final.
 */
public class BufferedImageLuminanceSource extends LuminanceSource {

    private final LuminanceSource fuente;

    public BufferedImageLuminanceSource(BufferedImage image) {
        this(new com.google.zxing.client.j2se.BufferedImageLuminanceSource(image));
    }

    public BufferedImageLuminanceSource(BufferedImage image, int left, int top, int width, int height) {
        this(new com.google.zxing.client.j2se.BufferedImageLuminanceSource(image, left, top, width, height));
    }

    private BufferedImageLuminanceSource(LuminanceSource fuente) {
        super(fuente.getWidth(), fuente.getHeight());
        this.fuente = fuente;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return fuente.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return fuente.getMatrix();
    }

    @Override
    public boolean isCropSupported() {
        return fuente.isCropSupported();
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        return fuente.crop(left, top, width, height);
    }

    @Override
    public boolean isRotateSupported() {
        return fuente.isRotateSupported();
    }

    @Override
    public LuminanceSource rotateCounterClockwise() {
        return fuente.rotateCounterClockwise();
    }

    @Override
    public LuminanceSource rotateCounterClockwise45() {
        return fuente.rotateCounterClockwise45();
    }
}
