/*
 * Shows a CFDI XML document read-only in an editor pane and lets the user save its raw bytes into
 * a chosen folder. abrir hands the bytes to setXml, which decodes them as UTF-8, re-indents them
 * with prettyFormat and stores the result in contXml. A beans binding created in initComponents
 * copies contXml into the pane. The rfce and serieFolio properties serve only to build the saved
 * file name, and the file is written inside a GlassPaneWorker.
 */
package jalralio.seventasc;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import jalralio.sutil.Dialogo;
import jalralio.sutil.com.GlassPaneWorker;
import jalralio.sutil.dialogs.XmlEditorKit;

public final class DXmlCfdi extends JDialog {

    /**
     * Raw document bytes exactly as passed in; guardar writes these rather than the formatted
     * text, so the saved file matches the input byte for byte.
     */
    private byte[] xml;
    public static final String PROP_XML = "xml";
    private String contXml;
    /**
     * The ${contXml} binding listens for property events under this name, so the editor only
     * refreshes when setContXml fires it with a changed value.
     */
    public static final String PROP_CONTXML = "contXml";
    /**
     * Created on the first save and kept afterwards, so later saves reuse the same chooser and its
     * current directory.
     */
    private JFileChooser fc;
    /**
     * Used only to build the saved file name; a null value appears there as the text null.
     */
    private String rfce;
    public static final String PROP_RFCE = "rfce";
    private String serieFolio;
    public static final String PROP_SERIEFOLIO = "serieFolio";
    private JButton bGuardar;
    private JEditorPane epContenido;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JPanel pCont;
    private BindingGroup bindingGroup;

    public DXmlCfdi(Frame parent, boolean modal) {

        super(parent, modal);
        Dialogo.addEscapeListener(this);

        initComponents();
        // Registering the kit before setContentType makes the pane use XmlEditorKit for text/xml
        // instead of a default kit.
        epContenido.setEditorKitForContentType("text/xml", new XmlEditorKit());
        epContenido.setContentType("text/xml");
    }

    /**
     * Re-serialises input through an identity Transformer with indentation on, using indent spaces
     * per nesting level; for example, <a><b/></a> with indent 2 comes back with <b/> on its own
     * line, two spaces in. Any TransformerException, including a parse error on input that is not
     * well-formed XML, is logged at SEVERE and yields an empty string.
     */
    private String prettyFormat(String input, int indent) {
        try {
            Source xmlInput = new StreamSource(new StringReader(input));
            StringWriter stringWriter = new StringWriter();
            StreamResult xmlOutput = new StreamResult(stringWriter);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            try {
                //No se resuelven DTD ni hojas de estilo externas
                transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            } catch (IllegalArgumentException ignored) {
                //El procesador no soporta estas propiedades
            }
            // indent-number sets the spaces per nesting level for transformers from this factory;
            // the INDENT output property below is what switches indentation on.
            transformerFactory.setAttribute("indent-number", indent);
            // With no stylesheet this is an identity transform: the parsed document is copied to
            // the output and only its layout changes.
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(xmlInput, xmlOutput);
            return xmlOutput.getWriter().toString();
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(DXmlCfdi.class.getName()).log(Level.SEVERE, null, ex);
        } catch (TransformerException ex) {
            Logger.getLogger(DXmlCfdi.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only after a logged error; setXml then stores an empty string and the pane goes
        // blank.
        return "";
    }

    /**
     * Get the value of xml
     *
     * @return the value of xml
     */
    public byte[] getXml() {
        return xml;
    }

    /**
     * Set the value of xml
     *
     * @param xml new value of xml
     */
    public void setXml(byte[] xml) {
        byte[] oldXml = this.xml;
        this.xml = xml;
        // Fires nothing when the same array reference is passed again, since PropertyChangeSupport
        // skips equal old and new values.
        firePropertyChange(PROP_XML, oldXml, xml);
        // Null clears the displayed text; any other value is decoded, reformatted and published as
        // contXml, which the binding copies into the pane.
        if (xml == null) {
            setContXml("");
        } else {
            // Decoded as UTF-8, the encoding of the CFDI XML.
            setContXml(prettyFormat(new String(xml, StandardCharsets.UTF_8), 2));
        }
    }

    /**
     * Get the value of contXml
     *
     * @return the value of contXml
     */
    public String getContXml() {
        return contXml;
    }

    /**
     * Set the value of contXml
     *
     * @param contXml new value of contXml
     */
    public void setContXml(String contXml) {
        String oldContXml = this.contXml;
        this.contXml = contXml;
        firePropertyChange(PROP_CONTXML, oldContXml, contXml);
    }

    /**
     * Get the value of serieFolio
     *
     * @return the value of serieFolio
     */
    public String getSerieFolio() {
        return serieFolio;
    }

    /**
     * Set the value of serieFolio
     *
     * @param serieFolio new value of serieFolio
     */
    public void setSerieFolio(String serieFolio) {
        String oldSerieFolio = this.serieFolio;
        this.serieFolio = serieFolio;
        firePropertyChange(PROP_SERIEFOLIO, oldSerieFolio, serieFolio);
    }

    /**
     * Get the value of rfce
     *
     * @return the value of rfce
     */
    public String getRfce() {
        return rfce;
    }

    /**
     * Set the value of rfce
     *
     * @param rfce new value of rfce
     */
    public void setRfce(String rfce) {
        String oldRfce = this.rfce;
        this.rfce = rfce;
        firePropertyChange(PROP_RFCE, oldRfce, rfce);
    }

    /**
     * Loads a document and shows the dialog; the rfce and serieFolio set here are what a later
     * save uses in the file name.
     */
    public void abrir(byte[] xml, String rfcEmi, String serFol) {

        // Clearing first forces change events for xml and contXml even when the same array is
        // passed again, which setXml alone would not announce.
        setXml(null);
        //Indicamos el XMl y el nombre base de la factura
        setXml(xml);
        setRfce(rfcEmi);
        setSerieFolio(serFol);
        setLocationRelativeTo(getParent());
        // If the dialog was built modal this call blocks until it is closed, so every property
        // must be set before it.
        setVisible(true);
    }

    /**
     * Asks for a destination folder and, when one is approved, writes xml there as
     * FacCFDI_<rfce>_<serieFolio>.xml through a GlassPaneWorker.
     */
    private void guardar() {

        if (fc == null) {
            fc = new JFileChooser();
            // Only folders can be picked; the file name is built from rfce and serieFolio and is
            // never typed by the user.
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }

        // Guardar is the approve button's text; cancelling or closing the chooser returns a
        // different code and nothing is written.
        int res = fc.showDialog(this, "Guardar");

        if (res == JFileChooser.APPROVE_OPTION) {

            final File f = fc.getSelectedFile();

            if (f != null) {

                GlassPaneWorker worker = new GlassPaneWorker() {

                    @Override
                    protected Object doInBackground()
                            throws Exception {

                        //Guardamos el XML
                        FileOutputStream fosXml = new FileOutputStream(f.getPath()
                                + File.separator
                                + "FacCFDI_"
                                + rfce
                                + "_"
                                + serieFolio
                                + ".xml");

                        // The finally block closes the stream even when write throws; the
                        // exception then leaves doInBackground and no success message is shown.
                        try {
                            fosXml.write(xml);
                        } finally {
                            fosXml.close();
                        }

                        // Swing components belong on the event dispatch thread, so the message is
                        // queued there with invokeLater rather than shown directly from
                        // doInBackground.
                        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(DXmlCfdi.this, "Documento Guardado", "Mensaje",
                                JOptionPane.INFORMATION_MESSAGE));

                        return null;
                    }
                };

                // Alpha 180 out of 255 makes the grey translucent; the other arguments pass this
                // dialog and a status message to the worker.
                worker.execute(new Color(235, 235, 235, 180), this, "Guardando Acuse de CFDI...", null);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        pCont = new JPanel();
        jPanel2 = new JPanel();
        bGuardar = new JButton();
        jScrollPane1 = new JScrollPane();
        epContenido = new JEditorPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("XML - CFDI");
        // With resizing off, the size that pack computes from the preferred sizes below is the
        // size the user gets.
        setResizable(false);

        pCont.setBackground(new Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        jPanel2.setBackground(new Color(235, 235, 235));
        jPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setOpaque(false);

        bGuardar.setFont(new Font("Lucida Sans", 1, 12));
        bGuardar.setIcon(new ImageIcon(getClass().getResource("/jalralio/seventasc/resources/save16.png"))); // NOI18N
        bGuardar.setMnemonic('G');
        bGuardar.setText("Guardar");
        bGuardar.setName("bGuardar"); // NOI18N
        bGuardar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                bGuardarActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Read-only, so the READ_WRITE binding never receives user edits back into contXml.
        epContenido.setEditable(false);
        epContenido.setFont(new Font("Lucida Sans", 1, 12));
        epContenido.setName("epContenido"); // NOI18N

        // Copies contXml into the pane's text; when contXml is null or cannot be read, the pane
        // shows an empty string instead.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${contXml}"), epContenido, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jScrollPane1.setViewportView(epContenido);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The scroll pane's preferred 776 by 488 drives the dialog's fixed content size, with
        // Guardar centred beneath it.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(bGuardar)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 776, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
jPanel2Layout.setVerticalGroup(
        jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(bGuardar)
        .addContainerGap())
        );

GroupLayout pContLayout = new GroupLayout(pCont);
pCont.setLayout(pContLayout);
pContLayout.setHorizontalGroup(
        pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pContLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
        );
pContLayout.setVerticalGroup(
        pContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pContLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
        );

GroupLayout layout = new GroupLayout(getContentPane());
getContentPane().setLayout(layout);
layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Activating after the binding is added and before pack copies the current contXml, still
        // null at this point, into the pane as empty text.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bGuardarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bGuardarActionPerformed
        guardar();
    }//GEN-LAST:event_bGuardarActionPerformed
}
