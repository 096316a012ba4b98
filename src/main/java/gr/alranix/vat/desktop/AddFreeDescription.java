/*
 * Collects a language and a free text for a business description. The combo box takes its entries
 * from the shared GsisVatView.CountryLanguagesForFreeDescription when the dialog is built.
 * OKPressed trims the text, checks it, writes both shared fields and disposes. Cancel and the
 * close box dispose without touching the shared fields, so the caller must read them only after
 * the dialog has closed.
 */
package gr.alranix.vat.desktop;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * A free business description in one of GsisVatView.CountryLanguagesForFreeDescription. OK hands
 * the language entry, unchanged, and the text back through GsisVatView.FreetextLang and
 * FreetextText; Cancel leaves both "none".
 */
public class AddFreeDescription extends javax.swing.JDialog {

    /**
     * Fixed to AddFreeDescription.class rather than getClass(), so a subclass would still read
     * this class's texts.
     */
    ResourceMap resourceMap;

    public AddFreeDescription(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        resourceMap = Application.getInstance(GsisVatApp.class).getContext().getResourceMap(AddFreeDescription.class);
        initComponents();
    }

    private void initComponents() {
        jLabelLanguage = new JLabel();
        // The combo starts with the first entry of its source selected.
        jComboBoxLanguage = new JComboBox(GsisVatView.CountryLanguagesForFreeDescription);
        jLabelText = new JLabel();
        // The 40 columns only set the preferred width; the length of the text is not limited.
        jTextFieldText = new JTextField(40);
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(resourceMap.getString("title"));
        setName("AddFreeDescription");

        jLabelLanguage.setText(resourceMap.getString("jLabelLanguage.text"));
        jComboBoxLanguage.setName("jComboBoxLanguage");
        jLabelText.setText(resourceMap.getString("jLabelText.text"));
        jTextFieldText.setName("jTextFieldText");

        jButtonOK.setText(resourceMap.getString("jButtonOK.text"));
        jButtonOK.setName("jButtonOK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKPressed();
            }
        });
        jButtonCancel.setText(resourceMap.getString("jButtonCancel.text"));
        jButtonCancel.setName("jButtonCancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup()
                    .addComponent(jLabelLanguage)
                    .addComponent(jLabelText))
                .addGroup(layout.createParallelGroup()
                    .addComponent(jComboBoxLanguage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldText)))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonOK)
                .addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelLanguage)
                .addComponent(jComboBoxLanguage))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelText)
                .addComponent(jTextFieldText))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonOK)
                .addComponent(jButtonCancel)));
        pack();
    }

    /** An empty text is refused with a message. */
    void OKPressed() {
        // Trimming comes before the length test, so a text of only spaces, such as "   ", gives
        // length 0 and is refused too. The dialog then stays open so the text can be corrected.
        if (jTextFieldText.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, resourceMap.getString("messages.noText"), resourceMap.getString("title"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Both fields are written only after the check has passed, so either both are set or
        // neither is.
        GsisVatView.FreetextLang = jComboBoxLanguage.getSelectedItem().toString();
        // Stored trimmed, so "  shop " becomes "shop".
        GsisVatView.FreetextText = jTextFieldText.getText().trim();
        dispose();
    }

    private JButton jButtonCancel;
    private JButton jButtonOK;
    /**
     * Package-visible, so code in the same package can read or preset the inputs.
     */
    JComboBox jComboBoxLanguage;
    private JLabel jLabelLanguage;
    private JLabel jLabelText;
    JTextField jTextFieldText;
}
