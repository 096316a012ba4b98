/*
 * Limits a text field to maxChars characters by refusing any insert that would pass the limit.
 */
package gr.alranix.vat.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field's document that refuses text past a number of characters.
 */
public class TextFieldMaxCharDocument extends PlainDocument {

    private final int maxChars;

    public TextFieldMaxCharDocument(int maxChars) {
        this.maxChars = maxChars;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        // An insert is dropped whole, never cut: with 3 of 5 characters taken, pasting abc adds
        // nothing.
        if (str != null && getLength() + str.length() <= maxChars) {
            super.insertString(offset, str, a);
        }
    }
}
