/*
 * Builds a landscape A4 PDF summary of a VAT refund application from the values currently shown in
 * the Swing form, then opens it in the system viewer. printPDF is the single entry point. It first
 * writes a header with the logo, the title, the refund period and the afm value. Then, for each
 * tab of jTabbedPane1, it walks that tab's component tree by fixed child positions to read the
 * representative details, the selected code or free-description table, the bank account, the
 * purchase and import invoice tables, and the supporting documents list. All labels come from the
 * view's ResourceMap, and all text is set in one embedded TrueType font. The form fields declared
 * at the end are the shared state it reads, and their layout must match the positions assumed
 * here, or the whole printout aborts into an error dialog.
 */
package gr.alranix.vat.desktop;

import com.Ostermiller.util.Browser;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;
import gr.alranix.vat.util.IBAN;
import gr.alranix.vat.util.PageNumbersWatermark;
import gr.alranix.vat.util.Utils;

import gsis.utils.AfmField;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Frame view whose form state is rendered to PDF by printPDF. The private components declared at
 * the end are read directly, not through a model.
 */
public class GsisVatView extends FrameView {

    /**
     * Locale short date format that is applied to each picker date only as a test. Formatting a
     * missing date throws, and the surrounding catch turns that into an empty period bound.
     */
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

    /**
     * Parent directory for the print_Temp folder. If it is null, the File(File, String)
     * constructor resolves print_Temp against the working directory instead.
     */
    File testForUserFolder2;

	/**
	 * Writes Printout.pdf and opens it, running synchronously on the caller's thread. On Windows
	 * it also waits for the launcher process to exit. Every failure outside the
	 * supporting-documents block propagates to the outer catch, which closes the document and
	 * shows the ErrorPrint dialog. So one unexpected component type, one missing cell value or a
	 * missing font aborts the entire printout, not just one section.
	 */
	public void printPDF() {
		ResourceMap resourceMap = getResourceMap();

		//Create the temporary directory
		File testForUserFolder = null;
		// Temporary output folder. mkdir runs only when the folder is missing, and its result is
		// not relied on, because existence is checked again just before the writer is created.
		testForUserFolder = new File(testForUserFolder2,"print_Temp");
		boolean dircreated=false;
		if (testForUserFolder.exists() == false) {
			 dircreated = (testForUserFolder.mkdir());
		}

		//Create the pdf file
		Document document = new Document(PageSize.A4.rotate());
		try {
			PdfWriter writer;
			File pdfFile;

			// Writes into print_Temp when it exists, otherwise falls back to Printout.pdf in the
			// working directory. The same fixed name is used on every run, so FileOutputStream
			// truncates and replaces the previous printout. pdfFile must name the same path as the
			// stream, because it is what is later handed to the viewer.
			if (testForUserFolder.exists()) {
				writer = PdfWriter.getInstance(document, new FileOutputStream(testForUserFolder.getAbsolutePath() + File.separator + "Printout.pdf"));
				pdfFile = new File(testForUserFolder.getAbsolutePath() + File.separator + "Printout.pdf");
			}
			else {
				writer = PdfWriter.getInstance(document, new FileOutputStream("Printout.pdf"));
				pdfFile = new File("Printout.pdf");
			}
			// The page event is registered before open, so it receives the events of the first
			// page as well as of every later page.
			writer.setPageEvent(new PageNumbersWatermark());
			document.open();
			// Row counter shared by the purchase and import invoice loops. Each loop resets it to
			// zero, so numbering restarts per section.
			int j;

			//Load and add the logo
            URL picURL = getClass().getResource("resources/LOGO-GGPS.gif");
			// The logo URL is resolved relative to this class's package. scalePercent(20) draws
			// the image at one fifth of its natural size.
			Image jpg = Image.getInstance(picURL);
			jpg.scalePercent(20);
			jpg.setBorder(2);
			// Passing false keeps the image at its scaled size instead of stretching it to fit the
			// cell. The minimum height gives the header row at least 40 points.
			PdfPCell cellImg =new PdfPCell(jpg, false);
			cellImg.setBorder(2);
			cellImg.setVerticalAlignment( PdfPCell.ALIGN_MIDDLE);
			cellImg.setMinimumHeight(40f);

			//Create title of document
			PdfPTable table = new PdfPTable(6);
			// Header row of six columns: the logo takes the first and the title spans the other
			// five, so the row holds exactly 1 + 5 = 6 cells and is laid out complete.
			table.setWidthPercentage(100);
			// The font file is read from addons/arial.ttf relative to the working directory.
			// IDENTITY_H with EMBEDDED lets any Unicode text from the bundle or the form be drawn,
			// and stores the glyphs inside the PDF. The same base font later backs the smaller
			// 8-point invoice font.
			BaseFont bf = BaseFont.createFont("addons/arial.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
			Font font = new Font(bf, 10);
			PdfPCell cell = new PdfPCell(new Paragraph(resourceMap.getString("printmessages.title"), font));
			cell.setColspan(5);
			cell.setBorder(2);
			cell.setVerticalAlignment( PdfPCell.ALIGN_MIDDLE);
			table.addCell(cellImg);
			table.addCell(cell);
			document.add(table);

			//Add refund period
			Date datefrom=null;SimpleDateFormat from = new SimpleDateFormat("dd/MM/yyyy");
			// Both bounds of the refund period are rendered as dd/MM/yyyy. When a picker has no
			// date, the df.format call throws before the assignments, the empty catch swallows it,
			// and the bound prints as an empty string.
			String datefromdf="";
			try {
                df.format(DateFrom.getDate());
				datefrom=DateFrom.getDate();
				datefromdf=from.format(datefrom);
			} catch (Exception e) {
			}

			// Same handling for the upper bound. The two bounds are independent, so one may print
			// while the other stays empty.
			Date dateto=null;String datetodf="";
			try {
                df.format(DateTo.getDate());
				dateto=DateTo.getDate();
				datetodf=from.format(dateto);
			} catch (Exception e) {
			}
			
			// Period line reads: refund label, from-date, to label, to-date, joined by single
			// spaces. The wording follows whichever resource bundle the view loaded.
			document.add(new Paragraph (resourceMap.getString("printmessages.refund") + " " + datefromdf + " " + resourceMap.getString("printmessages.to") + " " + datetodf,font));

			//Add Afm
			String temp = afmField1.getText() + "";
			// Appending an empty string makes a null text print as "null" rather than throw. The
			// same idiom recurs for nearly every value printed below.
			document.add(new Paragraph (resourceMap.getString("printmessages.vat") + " " + temp,font));				

			//Print line
			document.add(new Paragraph(new Chunk(new LineSeparator(1,100, Color.GRAY, Element.ALIGN_LEFT, -2))));


		    //Generate the PDF for every tab (country)
		    for (int i=0;i<jTabbedPane1.getTabCount();i++) {
                //Find the countrycode
                String countryCode=jTabbedPane1.getTitleAt(i).substring(jTabbedPane1.getTitleAt(i).length()-2);
                // countryCode is the last two characters of the title; for a 12-character title
                // that is characters 10 and 11, and a title shorter than two characters would
                // throw. The full title is what is printed in the banner.
                String countryFull=jTabbedPane1.getTitleAt(i);
                //Add Country
                table = new PdfPTable(1);
                // A one-column table with a single yellow, centred cell acts as the banner that
                // starts this tab's section.
                table.setWidthPercentage(100);
                cell =new PdfPCell(new Paragraph(countryFull,font));
                cell.setBackgroundColor(Color.YELLOW);
                cell.setHorizontalAlignment( PdfPCell.ALIGN_CENTER);
                table.addCell(cell);
                document.add(table);

                //Find the components we need
                JScrollPane        comp = (JScrollPane)jTabbedPane1.getComponentAt(i);
                // From here on, every component is found by its position among its parent's
                // children, so the casts encode the form layout. The tab holds a scroll pane whose
                // view is jpanel1, and jpanel1's children are the general panel at 0, the receipts
                // panel at 1 and the documents panel at 2. Reordering or wrapping any panel makes
                // a cast or index fail and aborts the printout.
                Component[]        components = comp.getViewport().getComponents();
                JPanel jpanel1=(JPanel)components[0];
                Component[]        jpanel1components = jpanel1.getComponents();
                for (int k=0;k<jpanel1components.length;k++) {
                }
                // The general panel's children are read as the centre panel at 0, the north block
                // at 1 and the south block at 2.
                JPanel jpanelGen=(JPanel)jpanel1components[0];
                Component[]        jpanelgenscomponents = jpanelGen.getComponents();
                for (int k=0;k<jpanelgenscomponents.length;k++) {
                }
                JPanel comp2=(JPanel)jpanelgenscomponents[1];
                Component[]        jPanelGenNorthOverAllcomponents = comp2.getComponents();
                // The north block's first child is the checkbox that decides whether the
                // representative section is printed. Its second child is the panel holding the
                // representative fields.
                JCheckBox jCheckBoxAddRepr=(JCheckBox)jPanelGenNorthOverAllcomponents[0];
                
                //Add representative contacts
                if (jCheckBoxAddRepr.isSelected()){
	                // Heading and table of the representative section are both added only inside
	                // this branch. With the checkbox cleared, the tab goes straight to the code
	                // heading.
	                Paragraph p1 = new Paragraph(resourceMap.getString("printmessages.representative") + ":",font);
	                p1.setAlignment(Paragraph.ALIGN_MIDDLE);
	                p1.setSpacingAfter(4);
	                document.add(p1);
	
	                JPanel comp3=(JPanel)jPanelGenNorthOverAllcomponents[1];
	                Component[]        jPanelGenNorthcomponents = comp3.getComponents();
	                for (int k=0;k<jPanelGenNorthcomponents.length;k++) {
	                }
	
	                // Values are read at fixed child indices of the representative panel: 1, 3, 5,
	                // 7, 9, 11, 13 and 15, then 16 and 17 back to back, then 19. The positions in
	                // between are not read.
	                JTextField FirstName=(JTextField)jPanelGenNorthcomponents[1];
	                JTextField LastName=(JTextField)jPanelGenNorthcomponents[3];
	                // Six-column table filled with label/value pairs. Row one is first name, last
	                // name and address (6 cells). Row two is postcode, city and country (6). Row
	                // three is email, the id-type label and value, the id and the other
	                // description (6). Row four is telephone plus four blanks (6).
	                table = new PdfPTable(6);
	                table.setWidthPercentage(100);
	                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.firstname"), font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(FirstName.getText() + "", font));
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.lastname"), font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(LastName.getText() + "", font));
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	
	                JTextField Address=(JTextField)jPanelGenNorthcomponents[5];
	                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.address"), font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(Address.getText() + "",font));
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	
	                JTextField POCode=(JTextField)jPanelGenNorthcomponents[7];
	                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.postcode"), font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(POCode.getText() + "", font));
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	
	                JTextField City=(JTextField)jPanelGenNorthcomponents[9];
	                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.city"), font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(City.getText() + "", font));
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	
	
	                JComboBox Country=(JComboBox)jPanelGenNorthcomponents[11];
	                // The selected item is printed through toString. With no selection,
	                // getSelectedItem returns null and toString throws, which ends in the error
	                // dialog.
	                String countryRep=Country.getSelectedItem().toString().trim() + "";
	                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.country"), font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(countryRep + "", font));
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	
	                JTextField email=(JTextField)jPanelGenNorthcomponents[13];
	                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.email"), font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(email.getText() + "", font));
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	
	                // Unlike the other values, the selected id type is shaded like a label. It is
	                // followed directly by the id field, which has no label of its own.
	                JComboBox TypeOfID=(JComboBox)jPanelGenNorthcomponents[15];
	                String typeofid=TypeOfID.getSelectedItem().toString().trim() + "";
	                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.reprid"), font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(typeofid + "", font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	
	                JTextField IDField=(JTextField)jPanelGenNorthcomponents[16];
	                cell =new PdfPCell(new Paragraph(IDField.getText() + "", font));
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                JTextField OtherDescField=(JTextField)jPanelGenNorthcomponents[17];
	                // A cell is always added here, blank when the other-description field is
	                // hidden. This keeps the third row at exactly six cells so the following
	                // columns stay aligned.
	                if (OtherDescField.isVisible()){
	                    cell =new PdfPCell(new Paragraph(OtherDescField.getText() + "", font));
	                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                    table.addCell(cell);
	                }else{
	                    cell =new PdfPCell(new Paragraph(" ", font));
	                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                    table.addCell(cell);
	                }
	
	                JTextField TelField=(JTextField)jPanelGenNorthcomponents[19];
	                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.reprtel"), font));
	                cell.setBackgroundColor(Color.LIGHT_GRAY);
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	                cell =new PdfPCell(new Paragraph(TelField.getText() + "", font));
	                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                table.addCell(cell);
	
	                // Four blank cells (c = 0 to 3) pad the last row. The telephone pair uses 2 of
	                // the 6 columns, and 2 + 4 = 6 completes the row, since iText does not draw a
	                // row left incomplete at the end of a table.
	                for (int c=0;c<=3;c++){
	                    cell =new PdfPCell(new Paragraph(" ", font));
	                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
	                    table.addCell(cell);
	                }
	                
	                document.add(table);
                }


                // Heading for the code section, printed whether or not the representative section
                // was.
                Paragraph p1 = new Paragraph(resourceMap.getString("printmessages.bac") + ":",font);
                Paragraph paragraph = p1;
                p1.setAlignment(Paragraph.ALIGN_MIDDLE);
                p1.setSpacingAfter(4);
                document.add(p1);

                // The centre panel's children are located by component name rather than position.
                // An index stays 0 when no child carries the matching name.
                JPanel jPanelGenCenter=(JPanel)jpanelgenscomponents[0];
                Component[]        jPanelGenCentercomponents = jPanelGenCenter.getComponents();
                int Kad=0;
                int Free=0;
                int Lang=0;
                for (int k=0;k<jPanelGenCentercomponents.length;k++) {
                    String getname=jPanelGenCentercomponents[k].getName() + "";
                    if (getname.equals("jPanelKAD")){
                        Kad=k;
                    } else if (getname.equals("jPanelFreeDesc")){
                        Free=k;
                    } else if (getname.equals("jPanelProrata")){
                        Lang=k;
                    }
                }

                JPanel jPanelSelectLang=(JPanel)jPanelGenCentercomponents[Lang];
                Component[]        jPanelSelectLangcomponents = jPanelSelectLang.getComponents();
                JComboBox jComboBoxSelectLanguage = new JComboBox();

                // The selector combo is read from child 1 of the centre panel's first child. Index
                // 0 prints the code table. Any other selection, including -1 for no selection,
                // prints the free-description table instead.
                JPanel jPanelSelectKAD=(JPanel)jPanelGenCentercomponents[0];
                Component[]        jPanelSelectKADcomponents = jPanelSelectKAD.getComponents();
                JComboBox jComboBoxSelectBAC = (JComboBox)jPanelSelectKADcomponents[1];
                int selectedBAC=jComboBoxSelectBAC.getSelectedIndex();
                if (selectedBAC==0) {
                    JPanel jPanelKAD=(JPanel)jPanelGenCentercomponents[Kad];
                    Component[]        jPanelKADcomponents = jPanelKAD.getComponents();
                    JScrollPane jScrollPaneKAD=(JScrollPane)jPanelKADcomponents[0];
                    Component[]        jScrollPaneKADcomponents = jScrollPaneKAD.getViewport().getComponents();

                    //Add KAD table
                    JTable jTableKAD=(JTable)jScrollPaneKADcomponents[0];
                    // Code table: a header of col1 plus col2 spanning five columns, then one row
                    // per table row from model columns 0 and 1. Each row fills 1 + 5 = 6 cells.
                    table = new PdfPTable(6);
                    table.setWidthPercentage(100);
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("modelKAD.col1") + "", font));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("modelKAD.col2") + "", font));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    cell.setColspan(5);
                    table.addCell(cell);
                    // getValueAt(...).toString() throws on an empty cell, so every row in this
                    // table needs both values set for the printout to succeed.
                    for (int i1=0;i1<jTableKAD.getRowCount();i1++){
                        cell =new PdfPCell(new Paragraph(jTableKAD.getValueAt(i1,0).toString() + "", font));
                        cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                        table.addCell(cell);
                        cell =new PdfPCell(new Paragraph(jTableKAD.getValueAt(i1,1).toString() + "", font));
                        cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                        cell.setColspan(5);
                        table.addCell(cell);
                    }
                    document.add(table);

                }else{

                    // The free-description table puts the wide column first: col2 spans five
                    // columns and col1 takes the last one. Each data row likewise prints model
                    // column 1 before column 0.
                    JPanel jPanelFreeDesc=(JPanel)jPanelGenCentercomponents[Free];
                    Component[]        jPanelFreecomponents = jPanelFreeDesc.getComponents();

                    //Add Cases Free Description table
                    table = new PdfPTable(6);
                    table.setWidthPercentage(100);
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("modelText.col2") + "", font));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setColspan(5);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("modelText.col1") + "", font));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    JScrollPane jScrollPaneFree=(JScrollPane)jPanelFreecomponents[0];
                    Component[]        jScrollPaneFreecomponents = jScrollPaneFree.getViewport().getComponents();
                    JTable jTableFree=(JTable)jScrollPaneFreecomponents[0];
                    //Stop editing so that pending edits are read
                    if (jTableFree.isEditing()) {
                        jTableFree.getCellEditor().stopCellEditing();
                    }

                    // Rows are read after the commit above. This is the only table committed this
                    // way; the other tables are printed as their models currently stand.
                    for (int i1=0;i1<jTableFree.getRowCount();i1++){
                        cell =new PdfPCell(new Paragraph(jTableFree.getValueAt(i1,1).toString() + "", font));
                        cell.setColspan(5);
                        cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                        table.addCell(cell);
                        cell =new PdfPCell(new Paragraph(jTableFree.getValueAt(i1,0).toString() + "", font));
                        cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                        table.addCell(cell);
                    }
                    document.add(table);

                }

                // The south block of the general panel holds the bank account fields, read by
                // fixed indices 1, 4, 7, 9 and 11.
                JPanel jPanelGenSouth=(JPanel)jpanelgenscomponents[2];
                Component[]        jPanelGenSouthcomponents = jPanelGenSouth.getComponents();

                //Add bank account
                p1 = new Paragraph(resourceMap.getString("printmessages.bankaccount") + ":",font);
                Paragraph paragraph1 = p1;
                p1.setAlignment(Paragraph.ALIGN_MIDDLE);
                p1.setSpacingAfter(4);
                document.add(p1);

                // Six columns. The owner type, owner name and IBAN pairs fill the first row. BIC
                // (2 cells), the currency label (1) and its value spanning 3 fill the second,
                // giving 2 + 1 + 3 = 6.
                table = new PdfPTable(6);
                table.setWidthPercentage(100);
                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.ownertype") + "", font));
                cell.setBackgroundColor(Color.LIGHT_GRAY);
                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                table.addCell(cell);
                // Only the radio button at index 1 is inspected. If it is selected, the applicant
                // text is printed; in every other state, the representative text is printed.
                JRadioButton OwnerType=(JRadioButton)jPanelGenSouthcomponents[1];
                if (OwnerType.isSelected()){
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("jRadioButtonApplicant.text") + "", font));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                } else{
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("jRadioButtonRepr.text") + "", font));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                }
                JTextField OwnerName=(JTextField)jPanelGenSouthcomponents[4];
                String bankaccountTemp=OwnerName.getText().toString().trim() + "";
                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.ownername") + "", font));
                cell.setBackgroundColor(Color.LIGHT_GRAY);
                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                table.addCell(cell);
                cell =new PdfPCell(new Paragraph(bankaccountTemp + "", font));
                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                table.addCell(cell);
                JTextField IBAN=(JTextField)jPanelGenSouthcomponents[7];
                bankaccountTemp = IBAN.getText().toString().trim() + "";
                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.iban") + "", font));
                cell.setBackgroundColor(Color.LIGHT_GRAY);
                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                table.addCell(cell);
                cell =new PdfPCell(new Paragraph(bankaccountTemp + "", font));
                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                table.addCell(cell);
                JTextField BIC=(JTextField)jPanelGenSouthcomponents[9];
                bankaccountTemp = BIC.getText().toString().trim() + "";
                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.bic") + "", font));
                cell.setBackgroundColor(Color.LIGHT_GRAY);
                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                table.addCell(cell);
                cell =new PdfPCell(new Paragraph(bankaccountTemp + "", font));
                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                table.addCell(cell);
                JComboBox Currency=(JComboBox)jPanelGenSouthcomponents[11];
                bankaccountTemp = Currency.getSelectedItem().toString().trim() + "";
                cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.currency") + "", font));
                cell.setBackgroundColor(Color.LIGHT_GRAY);
                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                table.addCell(cell);
                cell =new PdfPCell(new Paragraph(bankaccountTemp + "", font));
                cell.setColspan(3);
                cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                table.addCell(cell);
                document.add(table);

                // Receipts panel: purchases at child 0 and the imports block at child 1. The
                // purchase table's scroll pane is child 1 of the purchase panel.
                JPanel jpanelReceipts=(JPanel)jpanel1components[1];
                Component[]        jpanelReceiptscomponents = jpanelReceipts.getComponents();

                //Add Purchases
                JPanel jPanelPurchase=(JPanel)jpanelReceiptscomponents[0];
                Component[]        jPanelPurchasecomponents = jPanelPurchase.getComponents();
                JScrollPane jScrollPanePurchase=(JScrollPane)jPanelPurchasecomponents[1];
                Component[]        jScrollPanePurchasecomponents = jScrollPanePurchase.getViewport().getComponents();
                JTable jTablePurchases=(JTable)jScrollPanePurchasecomponents[0];
                // The heading is added only when there is at least one purchase. The loop below
                // simply does nothing for an empty table.
                if (jTablePurchases.getRowCount()>0){
                    p1 = new Paragraph(resourceMap.getString("jPanelPurchase.border.title") + ":",font);
                    Paragraph paragraph2 = p1;
                    p1.setAlignment(Paragraph.ALIGN_MIDDLE);
                    p1.setSpacingAfter(4);
                    document.add(p1);
                }

                //Begin for loop
                for (j=0;j<jTablePurchases.getRowCount();j++) {
                    // Each invoice becomes its own ten-column table: a pink header spanning all 10
                    // columns, then two rows of five label/value pairs (10 cells each), then the
                    // goods label plus a value spanning 9. Keeping every row at 10 cells keeps the
                    // columns aligned. The header appends j+1, so the first invoice is numbered 1.
                    table = new PdfPTable(10);
                    table.setWidthPercentage(100);

                    //Invoice Number
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.invoiceNo") + (j+1), font));
                    cell.setBackgroundColor(Color.PINK);
                    cell.setColspan(10);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    // Smaller 8-point face on the same embedded base font, used for all invoice
                    // detail cells.
                    Font font2 = new Font(bf, 8);
                    //Issuing Date
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.issuingdate"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTablePurchases.getValueAt(j, 0) + "";
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //ReferenceNumber
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.referencenumber"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTablePurchases.getValueAt(j, 1) + "";
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Name
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.name"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    // Name joins model columns 2 and 3 with a space, and the address below joins
                    // 4, 5 and 6. A null cell here prints as "null" instead of throwing, because
                    // plain concatenation is used.
                    temp = jTablePurchases.getValueAt(j, 2)+ " " + jTablePurchases.getValueAt(j, 3);
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Address
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.address"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTablePurchases.getValueAt(j, 4)+ " " + jTablePurchases.getValueAt(j, 5) + " " + jTablePurchases.getValueAt(j,6);
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Tel
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.tel"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTablePurchases.getValueAt(j, 7)+ " ";
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //EUtradersID
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.eutraderid"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    // Columns 9 and 10 are joined as "a: b". Columns 8 and 15 are not printed for
                    // purchases.
                    temp = jTablePurchases.getValueAt(j, 9) + ": " +jTablePurchases.getValueAt(j, 10);
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Invoice Amount
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.taxamount"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    // Currency prefix: column 13 is trimmed and cut before its first '-', so "ABC
                    // - xyz" gives "ABC " with the space kept. A value with no '-' makes indexOf
                    // return -1 and substring throw, which aborts the printout. The prefix follows
                    // the taxable, VAT and deductible amounts (columns 12, 14 and 17) as "amount -
                    // ABC ".
                    String TaxableAmountCurrency = jTablePurchases.getValueAt(j, 13).toString().trim() + "";
                    TaxableAmountCurrency=TaxableAmountCurrency.substring(0,TaxableAmountCurrency.indexOf("-"));
                    temp = jTablePurchases.getValueAt(j, 12)+ " - " + TaxableAmountCurrency;
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Invoice VAT Amount
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.vatamount"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTablePurchases.getValueAt(j, 14)+ " - " + TaxableAmountCurrency;
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //ProRata
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.prorata"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTablePurchases.getValueAt(j, 16) + " ";
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Deductible VAT Amount
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.dedvatamount"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTablePurchases.getValueAt(j, 17) + " - " + TaxableAmountCurrency;
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Goods or Services
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.goods"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    // Goods text from column 11 is flattened for print: "~~" becomes a space,
                    // remaining "~" become " - ", "<html>" is dropped, and " || " becomes a line
                    // break. "~~" is handled first; otherwise each of its tildes would turn into "
                    // - ". For example, "a~~b~c" gives "a b - c".
                    temp = jTablePurchases.getValueAt(j, 11) + "";
                    temp = (Utils.substituteString(temp, "~~", " "));
                    temp = (Utils.substituteString(temp, "~", " - "));
                    temp = (Utils.substituteString(temp, "<html>", ""));
                    temp = (Utils.substituteString(temp, " || ", "\n"));
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setColspan(9);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    document.add(table);

                }
                //End for loop

                //Add Import Invoices
                JPanel jPanelImportsOverAll=(JPanel)jpanelReceiptscomponents[1];
                // Imports: child 1 of the imports block is the import panel, and child 1 of that
                // panel is the scroll pane around the table.
                Component[]        jPanelImportsOverAllcomponents = jPanelImportsOverAll.getComponents();
                JPanel jPanelImport=(JPanel)jPanelImportsOverAllcomponents[1];
                Component[]        jPanelImportcomponents = jPanelImport.getComponents();
                JScrollPane jScrollPaneImport=(JScrollPane)jPanelImportcomponents[1];
                Component[]        jScrollPaneImportcomponents = jScrollPaneImport.getViewport().getComponents();
                JTable jTableImport=(JTable)jScrollPaneImportcomponents[0];
                // A blank paragraph separates the imports heading from the purchases above. Both
                // are added only when there is at least one import.
                if (jTableImport.getRowCount()>0){
                    p1 = new Paragraph(" ",font);
                    document.add(p1);
                    p1 = new Paragraph(resourceMap.getString("jPanelImport.border.title") + ":",font);
                    Paragraph paragraph2 = p1;
                    p1.setAlignment(Paragraph.ALIGN_MIDDLE);
                    p1.setSpacingAfter(4);
                    document.add(p1);
                }
                // Same ten-column layout as purchases, with the model shifted. Country (column 8)
                // takes the place of the trader id pair. The amounts are columns 10, 12 and 15,
                // pro rata is 14, and the goods text is column 9.
                for (j=0;j<jTableImport.getRowCount();j++) {
                    table = new PdfPTable(10);
                    table.setWidthPercentage(100);

                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.invoiceNo") + (j+1), font));
                    cell.setBackgroundColor(Color.PINK);
                    cell.setColspan(10);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    Font font2 = new Font(bf, 8);
                    //Issuing Date
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.issuingdate"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 0) + "";
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //ReferenceNumber
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.referencenumber"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 1) + "";
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Name
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.name"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 2)+ " " + jTableImport.getValueAt(j, 3);
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Address
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.address"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 4)+ " " + jTableImport.getValueAt(j, 5) + " " + jTableImport.getValueAt(j,6);
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Tel
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.tel"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 7)+ " ";
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Country
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.country"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 8)+ " ";
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Tax Amount
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.taxamount"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    // The currency prefix from column 11 is cut at its first '-' exactly as for
                    // purchases. It throws in the same way when no '-' is present.
                    String TaxableAmountCurrency = jTableImport.getValueAt(j, 11).toString().trim() + "";
                    TaxableAmountCurrency=TaxableAmountCurrency.substring(0,TaxableAmountCurrency.indexOf("-"));
                    temp = jTableImport.getValueAt(j, 10)+ " - " + TaxableAmountCurrency;
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Invoice VAT Amount
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.vatamount"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 12)+ " - " + TaxableAmountCurrency;
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //ProRata
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.prorata"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 14) + " ";
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Deductible VAT Amount
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.dedvatamount"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 15) + " - " + TaxableAmountCurrency;
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    //Goods or Services
                    cell =new PdfPCell(new Paragraph(resourceMap.getString("printmessages.purchases.goods"), font2));
                    cell.setBackgroundColor(Color.LIGHT_GRAY);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    temp = jTableImport.getValueAt(j, 9) + "";
                    temp = (Utils.substituteString(temp, "~~", " "));
                    temp = (Utils.substituteString(temp, "~", " - "));
                    temp = (Utils.substituteString(temp, "<html>", ""));
                    temp = (Utils.substituteString(temp, " || ", "\n"));
                    cell =new PdfPCell(new Paragraph(temp, font2));
                    cell.setColspan(9);
                    cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                    table.addCell(cell);
                    document.add(table);
                 }

                 //Add Supporting Documents
                 try{
                     // The documents section has its own catch. A missing or differently arranged
                     // documents panel, or a failure while adding its table, only drops this
                     // section; the tab still ends with a new page and the loop goes on.
                     JPanel jpanelDocs=(JPanel)jpanel1components[2];
                     Component[]        jpanelDocscomponents = jpanelDocs.getComponents();
                     JScrollPane jScrollPaneDocs=(JScrollPane)jpanelDocscomponents[0];
                     Component[]        jScrollPaneDocscomponents = jScrollPaneDocs.getViewport().getComponents();
                     JTable jTableDocs=(JTable)jScrollPaneDocscomponents[0];
                     // Two-column table: header cells for col1 and col2, then the file name and
                     // description of each row from model columns 0 and 1.
                     if (jTableDocs.getRowCount()>0){
                        p1 = new Paragraph(" ",font);
                        document.add(p1);
                        p1 = new Paragraph(resourceMap.getString("jPanelDocs.border.title") + ":",font);
                        Paragraph paragraph2 = p1;
                        p1.setAlignment(Paragraph.ALIGN_MIDDLE);
                        p1.setSpacingAfter(4);
                        document.add(p1);
                        table = new PdfPTable(2);
                        table.setWidthPercentage(100);
                        cell =new PdfPCell(new Paragraph(resourceMap.getString("modelDocs.col1"), font));
                        cell.setBackgroundColor(Color.LIGHT_GRAY);
                        cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                        table.addCell(cell);
                        cell =new PdfPCell(new Paragraph(resourceMap.getString("modelDocs.col2"), font));
                        cell.setBackgroundColor(Color.LIGHT_GRAY);
                        cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                        table.addCell(cell);
                        String filename;
                        String descr;
                         for (int k=0;k<jTableDocs.getRowCount();k++) {
                             filename=jTableDocs.getValueAt(k,0) + "";
                             descr=jTableDocs.getValueAt(k,1) + "";
                             cell =new PdfPCell(new Paragraph(filename, font));
                             cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                             table.addCell(cell);
                             cell =new PdfPCell(new Paragraph(descr, font));
                             cell.setHorizontalAlignment( PdfPCell.ALIGN_LEFT);
                             table.addCell(cell);
                         }
                         document.add(table);
                     }
                 }catch(Exception e){
                 }
                 //END TAB - each tab starts on a new page
                 document.newPage();
                
		    }
		

			// Closing finishes the PDF and releases the output stream. It has to happen before the
			// viewer is launched, or the file handed over would be incomplete.
			document.close();

			//Call pdf document
			String os = System.getProperty("os.name");
			if (os.startsWith("Win")) {
		    	Process p = Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + pdfFile.getAbsolutePath());
		    	p.waitFor();
			} else {
		    	Browser.displayURL("file:///" + Utils.substituteString(pdfFile.getAbsolutePath(),"\\","/"));
			}

		} catch (Exception pdfEx) {
			// The document is closed here as well, so its writer is released after a failure. The
			// dialog shows a single OK button, because the custom options array replaces the
			// buttons that YES_NO_OPTION would otherwise give.
			pdfEx.printStackTrace();
			document.close();
			final Object[] options = {resourceMap.getString("options.ok")};
			JOptionPane.showOptionDialog(getFrame(),resourceMap.getString("messages.ErrorPrint"),resourceMap.getString("messages.errorTitle"),JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE,null,options,options[0]);
		}

	}


    /**
     * Start and end of the refund period printed in the header line.
     */
    private JXDatePicker DateFrom;
    private JXDatePicker DateTo;
    /**
     * Field whose text is printed after the vat label in the header.
     */
    private AfmField afmField1;
    /**
     * One tab per country. printPDF prints the tabs in index order, each starting on its own page
     * and titled with the full tab text.
     */
    private JTabbedPane jTabbedPane1;


}
