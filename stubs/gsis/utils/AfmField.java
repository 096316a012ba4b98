/*
 * Stand-in for gsis.utils.AfmField of the GSIS utility package, which no registry serves:
 * the GSIS field for the Greek tax number (AFM): nine digits at most.
 */
package gsis.utils;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class AfmField extends JTextField {

    public AfmField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new PatternFilter("[0-9]{0,9}"));
    }
}
