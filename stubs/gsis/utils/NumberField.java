/*
 * Stand-in for gsis.utils.NumberField of the GSIS utility package, which no registry serves:
 * the GSIS field for whole numbers: digits only.
 */
package gsis.utils;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class NumberField extends JTextField {

    public NumberField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new PatternFilter("[0-9]*"));
    }
}
