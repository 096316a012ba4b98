/*
 * An ExtensionFilter fixed to the pdf extension and its description.
 */
package gr.alranix.vat.util;

/**
 * PDF documents.
 */
public class DocsFilter extends ExtensionFilter {

    public DocsFilter() {
        super("PDF documents (*.pdf)", "pdf");
    }
}
