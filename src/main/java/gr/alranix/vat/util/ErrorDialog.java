/*
 * Shows a block of text in a scrollable, read-only editor pane with a Close button under it. A
 * caller builds the dialog, passes the text to SetEditorPaneContent and then shows it. The content
 * type is chosen on each call from the text itself, so the same dialog can show plain or HTML
 * messages. Close and the close box both dispose.
 */
package gr.alranix.vat.util;

import gr.alranix.vat.desktop.GsisVatApp;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Shows a list of messages (plain text, or HTML when it begins with &lt;html&gt;) with a Close button.
 */
public class ErrorDialog extends javax.swing.JDialog {

    ResourceMap resourceMap;

    public ErrorDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Taken from ErrorDialog's own resources for the title and the button text.
        resourceMap = Application.getInstance(GsisVatApp.class).getContext().getResourceMap(ErrorDialog.class);
        initComponents();
    }

    /** Shows the text, read-only, from its top. */
    public void SetEditorPaneContent(String text) {
        // The test trims and lower-cases the text first, so "  <HTML><body>" is shown as HTML, and
        // null falls back to plain text. The type is set before the text because changing it
        // replaces the pane's document.
        jEditorPane1.setContentType(text != null && text.trim().toLowerCase().startsWith("<html") ? "text/html" : "text/plain");
        jEditorPane1.setText(text);
        // Puts the caret at the start so the scroll pane shows the top of a long text.
        jEditorPane1.setCaretPosition(0);
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jEditorPane1 = new JEditorPane();
        jButtonClose = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(resourceMap.getString("title"));
        setName("ErrorDialog");

        // Not editable, but the text can still be selected and copied.
        jEditorPane1.setEditable(false);
        jEditorPane1.setName("jEditorPane1");
        jScrollPane1.setViewportView(jEditorPane1);

        jButtonClose.setText(resourceMap.getString("jButtonClose.text"));
        jButtonClose.setName("jButtonClose");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Container gaps on both sides, with the button aligned to the trailing edge under the
        // text.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addComponent(jButtonClose))
                .addContainerGap())
        );
        // Related-gap spacing separates the text from the Close button below it.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClose)
                .addContainerGap())
        );
        pack();
    }

    private JButton jButtonClose;
    private JEditorPane jEditorPane1;
    private JScrollPane jScrollPane1;
}
