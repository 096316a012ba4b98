package gr.alranix.vat.util;

import com.lowagie.text.Document;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import gr.alranix.vat.desktop.GsisVatApp;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * This class is used to add page numbers ("page X from Y") to the footer of each PDF page.
 * The total page count is written into a template once the document is closed.
 */
public class PageNumbersWatermark extends PdfPageEventHelper {
	/**
	 * Resolved when the object is built, so the GsisVatApp application must already be running;
	 * supplies the "page" and "from" texts.
	 */
	ResourceMap resourceMap = Application.getInstance(GsisVatApp.class).getContext().getResourceMap(PageNumbersWatermark.class);
    public PdfTemplate tpl;

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {

        try {
            //Create a template for the total page count
           tpl = writer.getDirectContent().createTemplate(100, 100);
           // The box starts at -20 so that digits drawn near the template origin are not clipped.
           tpl.setBoundingBox(new Rectangle(-20, -20, 100, 100));
        }
        catch(Exception e) {
            throw new ExceptionConverter(e);
        }
    }
 
    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        // Runs once per page and rethrows as an unchecked ExceptionConverter because the event
        // signature allows no checked exceptions.
        PdfPTable foot;
        try {
            // The relative path is resolved against the working directory, and the font is loaded
            // again for every page.
            BaseFont bf = BaseFont.createFont("./addons/arial.ttf", BaseFont.IDENTITY_H, true); //Import a Unicode font (otherwise greek characters won't be printed)
            Font font = new Font(bf, 8f); //Set a font (arial)
            Rectangle page = document.getPageSize(); //Get the size of the current page
            foot = new PdfPTable(3); //Create a table to store the page number as text
            PdfPCell cell = new PdfPCell(new Paragraph(resourceMap.getString("page")+" " //Add the page number
                                    + writer.getPageNumber() + " "
                                    + resourceMap.getString("from")+" ",
                                    font));
            cell.setColspan(3);
            cell.setBorder(0);
            cell.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            foot.addCell(cell); //Add the cell to the table
            // The 20-point reduction leaves room for the total-count template. On A4 (595 wide)
            // with 36-point margins, the width is 595 - 72 - 20 = 503.
            foot.setTotalWidth(page.getWidth() - document.leftMargin() - document.rightMargin() - 20);
            foot.writeSelectedRows(0, -1, document.leftMargin(), document.bottomMargin(), writer.getDirectContent()); //Write table text
            // With the same figures, the template sits at x = 595 - 36 - 15 = 544, just right of
            // the "from" text.
            writer.getDirectContent().addTemplate(tpl, (page.getWidth() - document.rightMargin() - 15),
                     (document.bottomMargin() - foot.getRowHeight(0) + 2)); //Place the total page count template after the text
        }
        catch(Exception e) {
            throw new ExceptionConverter(e);
        }
    }
 
    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        // tpl exists only if this helper was registered on the writer before document.open().
        try {
            BaseFont bf = BaseFont.createFont("./addons/arial.ttf", BaseFont.IDENTITY_H, true); //Import a Unicode font (otherwise greek characters won't be printed)
            tpl.beginText(); //Start altering the page count template
            tpl.setFontAndSize(bf, 8f); //Set a font for the page count (arial)
            tpl.setTextMatrix(0, 0);
            // At close the writer already points one past the last page, so 3 pages report 4 and
            // show 3; every page shares this template and shows the final total.
            tpl.showText("" + (writer.getPageNumber() - 1));
            tpl.endText(); //End altering the page count template
        } catch (Exception e){
             e.printStackTrace();
        }
    }

}
