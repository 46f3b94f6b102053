/*
 * Provides an editor kit for "text/xml" whose views colour XML syntax one line at a time. The view
 * factory builds an XmlView for every element. Each view splits the text it draws with one regular
 * expression and draws each match in the colour of the group that matched, with unmatched text in
 * black.
 */
package jalralio.sutil.dialogs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.text.*;

/** EditorKit para el tipo de contenido "text/xml": pinta declaraciones, comentarios, etiquetas, atributos y valores de colores. */
public class XmlEditorKit extends StyledEditorKit {

    @Override
    public String getContentType() {
        return "text/xml";
    }

    @Override
    public ViewFactory getViewFactory() {
        return XmlView::new;
    }

    /** Vista de texto plano que pinta cada tramo de una línea con el color que le toca. */
    static final class XmlView extends PlainView {

        /** Grupos: 1 declaración o comentario, 2 valor, 3 atributo, 4 etiqueta. */
        private static final Pattern TRAMOS = Pattern.compile("(<\\?.*?\\?>|<!DOCTYPE[^>]*>|<!--.*?-->|<!--.*$|^.*?-->)"
                + "|((?<==\\s{0,10})(?:\"[^\"]*\"|'[^']*'))|([\\w:.\\-]+(?=\\s*=))|(</?[\\w:.\\-]+|/?>)");
        /**
         * Indexed by group number; index 0 is black, for text between matches.
         */
        private static final Color[] COLORES = {Color.BLACK, new Color(128, 128, 128), new Color(0, 128, 0),
            new Color(127, 0, 85), new Color(0, 0, 180)};

        XmlView(Element elem) {
            super(elem);
            // The tab size is set on the shared document each time a view is built.
            getDocument().putProperty(PlainDocument.tabSizeAttribute, 4);
        }

        @Override
        protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
            // Example: `<a b="c"/>` splits into "<a" (group 4), " " (black), "b" (group 3), "="
            // (black), "\"c\"" (group 2) and "/>" (group 4). x advances after each piece.
            Matcher m = TRAMOS.matcher(getDocument().getText(p0, p1 - p0));
            int i = 0;
            while (m.find()) {
                int grupo = 1;
                // Each match comes from exactly one alternative, so this stops at the one non-null
                // group.
                while (m.group(grupo) == null) {
                    grupo++;
                }
                x = pintar(g, x, y, p0 + i, m.start() - i, 0);
                x = pintar(g, x, y, p0 + m.start(), m.end() - m.start(), grupo);
                i = m.end();
            }
            return pintar(g, x, y, p0 + i, p1 - p0 - i, 0);
        }

        private float pintar(Graphics2D g, float x, float y, int p, int n, int color) throws BadLocationException {
            // Empty gaps draw nothing and leave x unchanged.
            if (n <= 0) {
                return x;
            }
            Segment s = getLineBuffer();
            getDocument().getText(p, n, s);
            g.setColor(COLORES[color]);
            // Returns the x after the drawn text, with tabs expanded from document offset p.
            return Utilities.drawTabbedText(s, x, y, g, this, p);
        }
    }
}
