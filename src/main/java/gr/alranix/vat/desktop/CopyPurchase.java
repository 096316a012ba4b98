/*
 * Asks for a copy count in a spinner and reports it through two overridable hooks, setCopies and
 * cancel; CopyImports overrides both to target the imports vector. OK passes the spinner value as
 * text to setCopies and then disposes. Cancel and the close box both call cancel, so an override
 * of cancel must dispose the dialog itself. Otherwise the window would not close.
 */
package gr.alranix.vat.desktop;

import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Asks how many copies of the selected purchase to add. OK writes the number, as text, into
 * element 19 of GsisVatView.PurchasesVector; Cancel empties the vector.
 */
public class CopyPurchase extends javax.swing.JDialog {

    /**
     * Looked up with getClass(), so each subclass reads its own title and labels.
     */
    ResourceMap resourceMap;

    public CopyPurchase(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        resourceMap = Application.getInstance(GsisVatApp.class).getContext().getResourceMap(getClass());
        initComponents();
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        // Accepts whole numbers from 1 to 999 in steps of 1, starting at 1. The value is an
        // Integer, so its text is a plain number such as "3".
        jSpinnerCopies = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        // Closing the window goes through cancel() instead of disposing directly, so the close box
        // behaves exactly like Cancel and empties the vector.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                cancel();
            }
        });
        setTitle(resourceMap.getString("title"));
        // Named after the runtime class, so the subclass's dialog is named "CopyImports".
        setName(getClass().getSimpleName());

        jLabel1.setText(resourceMap.getString("jLabel1.text"));
        jSpinnerCopies.setName("jSpinnerCopies");

        jButtonOK.setText(resourceMap.getString("jButtonOK.text"));
        jButtonOK.setName("jButtonOK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // setCopies runs before dispose, so the vector already holds the count when a
                // modal caller resumes.
                setCopies(jSpinnerCopies.getValue().toString());
                dispose();
            }
        });
        jButtonCancel.setText(resourceMap.getString("jButtonCancel.text"));
        jButtonCancel.setName("jButtonCancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancel();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addComponent(jSpinnerCopies, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonOK)
                .addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(jSpinnerCopies))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonOK)
                .addComponent(jButtonCancel)));
        pack();
    }

    /** Puts the number of copies in the purchase's marker cell. */
    protected void setCopies(String copies) {
        // Index 19 must already exist, because Vector.set does not grow the vector and throws
        // ArrayIndexOutOfBoundsException otherwise.
        GsisVatView.PurchasesVector.set(19, copies);
    }

    /** Empties the purchase, so nothing is copied. */
    protected void cancel() {
        // The static field gets a new empty vector instead of the old one being cleared, so anyone
        // still holding the old vector keeps seeing its contents.
        GsisVatView.PurchasesVector = new Vector();
        dispose();
    }

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JLabel jLabel1;
    JSpinner jSpinnerCopies;
}
