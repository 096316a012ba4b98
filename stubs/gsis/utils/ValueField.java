/*
 * Stand-in for gsis.utils.ValueField of the GSIS utility package, which no registry serves:
 * the GSIS field for amounts: digits with one decimal separator, comma or point.
 */
package gsis.utils;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ValueField extends JTextField {

    public ValueField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new PatternFilter("[0-9]*([.,][0-9]*)?"));
    }
}
