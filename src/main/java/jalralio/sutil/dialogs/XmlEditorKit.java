package jalralio.sutil.dialogs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * EditorKit para el tipo de contenido "text/xml": muestra el texto plano del documento con
 * colores de sintaxis. Declaraciones (&lt;?xml ...?&gt;) y comentarios en gris, nombres de
 * etiqueta en azul, nombres de atributo en rojo oscuro, valores de atributo en verde y el texto
 * entre etiquetas en negro. El coloreado se hace al pintar cada línea, así que el documento no
 * guarda estilos y su texto es exactamente el que se cargó.
 * <p>
 * Uso: {@code editorPane.setEditorKitForContentType("text/xml", new XmlEditorKit());
 * editorPane.setContentType("text/xml");}
 */
public class XmlEditorKit extends StyledEditorKit {

    /** Tipo de contenido que atiende este kit. */
    public static final String CONTENT_TYPE = "text/xml";

    public static final Color COLOR_DECLARACION = new Color(128, 128, 128);
    public static final Color COLOR_COMENTARIO = new Color(128, 128, 128);
    public static final Color COLOR_ETIQUETA = new Color(0, 0, 180);
    public static final Color COLOR_ATRIBUTO = new Color(127, 0, 85);
    public static final Color COLOR_VALOR = new Color(0, 128, 0);
    public static final Color COLOR_TEXTO = Color.BLACK;

    private final transient ViewFactory viewFactory = new XmlViewFactory();

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    /**
     * Fábrica que usa una sola vista de texto plano coloreado para todo el documento.
     */
    private static final class XmlViewFactory implements ViewFactory {
        @Override
        public View create(Element elem) {
            return new XmlView(elem);
        }
    }

    /**
     * Vista que pinta cada tramo de una línea con el color que le toca.
     */
    static final class XmlView extends PlainView {

        // El orden importa: los patrones de después sólo colorean lo que los anteriores dejaron.
        private static final Pattern DECLARACION = Pattern.compile("<\\?.*?\\?>|<!DOCTYPE[^>]*>");
        private static final Pattern COMENTARIO = Pattern.compile("<!--.*?-->|<!--.*$|^.*?-->");
        private static final Pattern VALOR = Pattern.compile("(?<==\\s{0,10})(\"[^\"]*\"|'[^']*')");
        private static final Pattern ATRIBUTO = Pattern.compile("[\\w:.\\-]+(?=\\s*=)");
        private static final Pattern ETIQUETA = Pattern.compile("</?[\\w:.\\-]+|/?>");

        XmlView(Element elem) {
            super(elem);
            // Las líneas del CFDI sangrado caben mejor con tabuladores cortos.
            getDocument().putProperty(javax.swing.text.PlainDocument.tabSizeAttribute, 4);
        }

        @Override
        protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1)
                throws BadLocationException {
            Document doc = getDocument();
            String texto = doc.getText(p0, p1 - p0);
            Segment segmento = getLineBuffer();

            // inicio -> [fin, color] de cada tramo coloreado, sin traslapes.
            TreeMap<Integer, Object[]> tramos = new TreeMap<Integer, Object[]>();
            marcar(tramos, DECLARACION, texto, COLOR_DECLARACION);
            marcar(tramos, COMENTARIO, texto, COLOR_COMENTARIO);
            marcar(tramos, VALOR, texto, COLOR_VALOR);
            marcar(tramos, ATRIBUTO, texto, COLOR_ATRIBUTO);
            marcar(tramos, ETIQUETA, texto, COLOR_ETIQUETA);

            int i = 0;
            for (Map.Entry<Integer, Object[]> e : tramos.entrySet()) {
                int inicio = e.getKey();
                int fin = (Integer) e.getValue()[0];
                Color color = (Color) e.getValue()[1];
                if (inicio > i) {
                    g.setColor(COLOR_TEXTO);
                    doc.getText(p0 + i, inicio - i, segmento);
                    x = Utilities.drawTabbedText(segmento, x, y, g, this, p0 + i);
                }
                g.setColor(color);
                doc.getText(p0 + inicio, fin - inicio, segmento);
                x = Utilities.drawTabbedText(segmento, x, y, g, this, p0 + inicio);
                i = fin;
            }
            if (i < texto.length()) {
                g.setColor(COLOR_TEXTO);
                doc.getText(p0 + i, texto.length() - i, segmento);
                x = Utilities.drawTabbedText(segmento, x, y, g, this, p0 + i);
            }
            return x;
        }

        /** Agrega los tramos del patrón que no se encimen con los que ya están. */
        private static void marcar(TreeMap<Integer, Object[]> tramos, Pattern patron, String texto, Color color) {
            Matcher m = patron.matcher(texto);
            while (m.find()) {
                int inicio = m.start();
                int fin = m.end();
                if (fin <= inicio || libre(tramos, inicio, fin)) {
                    if (fin > inicio) {
                        tramos.put(inicio, new Object[] {fin, color});
                    }
                }
            }
        }

        private static boolean libre(TreeMap<Integer, Object[]> tramos, int inicio, int fin) {
            Map.Entry<Integer, Object[]> antes = tramos.floorEntry(inicio);
            if (antes != null && (Integer) antes.getValue()[0] > inicio) {
                return false;
            }
            Map.Entry<Integer, Object[]> despues = tramos.ceilingEntry(inicio);
            return despues == null || despues.getKey() >= fin;
        }
    }
}
