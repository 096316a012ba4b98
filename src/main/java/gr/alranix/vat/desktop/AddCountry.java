/*
 * Lets the user pick one country to add. The constructor builds the widgets and then filters
 * GsisVatApp.countriesGlobal against the keys of GsisVatView.existingCountries, keeping the global
 * order. It loads what remains into a single-selection list. Double-click and OK both go through
 * OKPressed, while Cancel and the close box only dispose. The caller reads the shared static field
 * afterwards, and with a non-modal dialog setVisible returns before any choice has been made.
 */
package gr.alranix.vat.desktop;

import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Offers the refunding countries that have no tab yet; OK hands the chosen entry back through
 * GsisVatView.countrySelected, which stays "none" otherwise.
 */
public class AddCountry extends javax.swing.JDialog {

    /**
     * Looked up with getClass(), so a subclass such as SelectCountryModify reads its own texts.
     */
    ResourceMap resourceMap;

    public AddCountry(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must be set before initComponents, which reads every label and title from it.
        resourceMap = Application.getInstance(GsisVatApp.class).getContext().getResourceMap(getClass());
        initComponents();
        // Countries already keyed in existingCountries are left out. If all of them are present
        // the list stays empty, and then only Cancel or the close box can close the dialog.
        Vector<String> available = new Vector<String>();
        for (String country : GsisVatApp.countriesGlobal) {
            if (!GsisVatView.existingCountries.containsKey(country)) {
                available.add(country);
            }
        }
        jListCountries.setListData(available);
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jListCountries = new JList();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(resourceMap.getString("title"));
        setName("AddCountry");

        jLabel1.setText(resourceMap.getString("jLabel1.text"));
        jListCountries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListCountries.setName("jListCountries");
        // The first click of a double-click selects the entry under the pointer, so the
        // double-click acts like selecting the entry and pressing OK.
        jListCountries.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    OKPressed();
                }
            }
        });
        jScrollPane1.setViewportView(jListCountries);

        jButtonOK.setText(resourceMap.getString("jButtonOK.text"));
        jButtonOK.setName("jButtonOK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKPressed();
            }
        });
        jButtonCancel.setText(resourceMap.getString("jButtonCancel.text"));
        jButtonCancel.setName("jButtonCancel");
        // Cancel only disposes, so countrySelected keeps whatever value it had before.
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
            .addComponent(jLabel1, GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonOK)
                .addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonOK)
                .addComponent(jButtonCancel)));
        pack();
    }

    /** Hands the chosen country back, unchanged; with nothing chosen the dialog stays open. */
    private void OKPressed() {
        if (jListCountries.getSelectedValue() != null) {
            GsisVatView.countrySelected = jListCountries.getSelectedValue().toString();
            dispose();
        }
    }

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JLabel jLabel1;
    /**
     * Package-visible so that SelectCountryModify can expose this same list for its caller to
     * refill.
     */
    JList jListCountries;
    private JScrollPane jScrollPane1;
}
