/*
 * Shows the activity codes of the shared map GsisVatView.hashKads in a read-only two-column table
 * and filters them. The constructor builds the table model first, because initComponents hands it
 * to the table. It then calls search once, and the empty search field fills the table. Enter in
 * the search field and the Search button both rerun search, which rebuilds every row from the map.
 * OK and a double-click go through OKPressed, while Cancel and the close box only dispose. The
 * JDialog(Frame) constructor makes the dialog non-modal, so setVisible does not wait for a choice.
 */
package gr.alranix.vat.desktop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Searches the activity codes of GsisVatView.hashKads by the start of the code or by words of the
 * description. The chosen row is handed back through GsisVatView.KADcode and KADdescription, which
 * stay "none" when the window is closed without a choice.
 */
public class KadSearchFrame extends javax.swing.JDialog {

    ResourceMap resourceMap;
    /**
     * Rebuilt in place by each search; its rows always come from hashKads.
     */
    DefaultTableModel modelKads;

    public KadSearchFrame(java.awt.Frame parent) {
        super(parent);
        resourceMap = Application.getInstance(GsisVatApp.class).getContext().getResourceMap(KadSearchFrame.class);
        // Takes its column titles from the resource map. No cell is editable, so a double-click
        // selects a row and reaches the mouse listener instead of starting an editor.
        modelKads = new DefaultTableModel(new String[] { resourceMap.getString("modelKads.col1"), resourceMap.getString("modelKads.col2") }, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // The order matters: the model must exist before initComponents, and the search field must
        // exist before search reads it.
        initComponents();
        search();
    }

    private void initComponents() {
        jLabelSearch = new JLabel();
        jTextFieldSearch = new JTextField();
        jButtonSearch = new JButton();
        jScrollPane1 = new JScrollPane();
        jTableKads = new JTable(modelKads);
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(resourceMap.getString("title"));
        setName("KadSearchFrame");

        jLabelSearch.setText(resourceMap.getString("jLabelSearch.text"));
        jTextFieldSearch.setName("jTextFieldSearch");
        jTextFieldSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                search();
            }
        });
        jButtonSearch.setText(resourceMap.getString("jButtonSearch.text"));
        jButtonSearch.setName("jButtonSearch");
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                search();
            }
        });

        jTableKads.setName("jTableKads");
        jTableKads.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The preferred widths 90 and 510 add up to the 600 that the layout prefers for the scroll
        // pane.
        jTableKads.getColumnModel().getColumn(0).setPreferredWidth(90);
        jTableKads.getColumnModel().getColumn(1).setPreferredWidth(510);
        jTableKads.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    OKPressed();
                }
            }
        });
        jScrollPane1.setViewportView(jTableKads);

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
                .addComponent(jLabelSearch)
                .addComponent(jTextFieldSearch)
                .addComponent(jButtonSearch))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonOK)
                .addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelSearch)
                .addComponent(jTextFieldSearch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonSearch))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonOK)
                .addComponent(jButtonCancel)));
        pack();
    }

    /**
     * Shows, sorted by code, the codes that start with the search text and those whose description
     * holds every word of it, ignoring case; an empty search shows them all.
     */
    void search() {
        // Only the search text is lower-cased; each code is compared as it is stored.
        String text = jTextFieldSearch.getText().trim().toLowerCase();
        // Splits on runs of whitespace, so "retail food" gives the two words "retail" and "food".
        String[] words = text.split("\\s+");
        List<String> codes = new ArrayList<String>();
        for (Object key : GsisVatView.hashKads.keySet()) {
            String code = key.toString();
            String description = GsisVatView.hashKads.get(key).toString().toLowerCase();
            // A prefix match on the code is enough; the word test runs only when that match fails.
            boolean matches = code.startsWith(text);
            if (!matches) {
                // Every word must occur in the description, in any order and even inside longer
                // words, so "food retail" matches "retail sale of food".
                matches = true;
                for (String word : words) {
                    matches = matches && description.contains(word);
                }
            }
            if (matches) {
                codes.add(code);
            }
        }
        // Sorts the codes as strings, so "10" comes before "9".
        Collections.sort(codes);
        // Clears the old rows first, so each search replaces the table instead of adding to it.
        modelKads.setRowCount(0);
        for (String code : codes) {
            // Looks the description up again in its original case; only the matching used lower
            // case.
            modelKads.addRow(new Object[] { code, GsisVatView.hashKads.get(code) });
        }
    }

    /** Hands the chosen code and its description back; with no row chosen the window stays open. */
    void OKPressed() {
        // -1 means nothing is selected. With no row sorter set, the view index equals the model
        // index used below.
        int row = jTableKads.getSelectedRow();
        if (row > -1) {
            GsisVatView.KADcode = modelKads.getValueAt(row, 0).toString();
            GsisVatView.KADdescription = modelKads.getValueAt(row, 1).toString();
            dispose();
        }
    }

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JButton jButtonSearch;
    private JLabel jLabelSearch;
    private JScrollPane jScrollPane1;
    /**
     * Package-visible, so code in the same package can reach the table and the search field.
     */
    JTable jTableKads;
    JTextField jTextFieldSearch;
}
