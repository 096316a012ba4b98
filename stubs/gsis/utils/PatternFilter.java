/*
 * Part of the stand-in for the GSIS utility package (gsis.utils), which no registry serves:
 * a document filter that keeps a text field's whole text matching a pattern.
 */
package gsis.utils;

import java.awt.Toolkit;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class PatternFilter extends DocumentFilter {

    private final String pattern;

    PatternFilter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        String current = fb.getDocument().getText(0, fb.getDocument().getLength());
        String next = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
        if (next.matches(pattern)) {
            fb.replace(offset, length, text, attrs);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
