package gr.alranix.vat.desktop;

import java.util.Vector;

/**
 * Asks how many copies of the selected import to add. OK writes the number, as text, into
 * element 17 of GsisVatView.ImportsVector; Cancel empties the vector.
 */
public class CopyImports extends CopyPurchase {

    public CopyImports(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    @Override
    protected void setCopies(String copies) {
        GsisVatView.ImportsVector.set(17, copies);
    }

    @Override
    protected void cancel() {
        GsisVatView.ImportsVector = new Vector();
        dispose();
    }
}
