/*
 * Stand-in for gsis.utils.PrintableEditorPane of the GSIS utility package, which no registry
 * serves: a read-only editor pane that prints the page it shows with Java's standard printing.
 */
package gsis.utils;

import java.awt.print.PrinterException;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

public class PrintableEditorPane extends JEditorPane {

    public PrintableEditorPane() {
        setEditable(false);
    }

    /** Opens the print dialog and prints the shown page; a failure is reported, not thrown. */
    public void doPrintActions() {
        try {
            print();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
        }
    }
}
