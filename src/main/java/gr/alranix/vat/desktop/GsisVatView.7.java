/*
 * Reads an .xls workbook of four sheets and checks every cell before the data is loaded into the
 * view. Sheets 0 and 2 hold header rows. Each row's number is mapped to its country in
 * InvoicesNos, which sheets 1 and 3 use to check their detail lines against that country's codes,
 * subcodes and languages. Problems are gathered as localized messages, and the method returns
 * after the first sheet that produces any. Only a workbook with no messages is sorted, has certain
 * characters replaced, and is passed to initialise() and fillExcelData().
 */
package gr.alranix.vat.desktop;

import gr.alranix.vat.util.Utils;
import gr.alranix.vat.util.VatNumberValidator;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferences;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferencesList;
import gr.alranix.vat.vatref.ver2009.util.ClassesPair;
import gr.alranix.vat.vatref.ver2009.util.SubmissionUtilities;
import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.DateUtil;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;

/**
 * A FrameView whose getResourceMap() supplies the localized message patterns that openXLS fills
 * with cell references, codes and country values.
 */
public class GsisVatView extends FrameView {

 /**
  * Short date style in the default locale, used to turn date-formatted numeric cells into text
  * before Utils.checkDate sees them. One instance is shared by every sheet pass.
  */
 DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

    /**
     * Static and public, so one value is shared by all instances. openXLS overwrites it for each
     * detail cell from the row's country preferences, and it keeps the last value after the method
     * returns.
     */
    public static boolean hasSubcodes=true;


    /**
     * Set to true only after a workbook passes every check and its data has been handed to
     * fillExcelData.
     */
    boolean haschanged=false;

    /**
     * The numeric branches in openXLS declare a local decimalFormat of their own, which hides this
     * field inside that method.
     */
    private NumberFormat decimalFormat;

    /**
     * Returns an empty string on success. Otherwise it returns one message per problem, each
     * ending in CR LF, and does not touch the view. Rows are read in sheet order and columns left
     * to right, so checks on later columns can use values kept from earlier ones.
     */
    public String openXLS(String filename)
    {

    // Grows with each failed check. A non-empty result after any sheet stops the method before the
    // next sheet is read.
    String result="";

    // Every message pattern is looked up under the keys xlsmessages (sheet 0), xlsmessages2 (sheet
    // 1), xlsmessages3 (sheet 2) and xlsmessages32 (sheet 3).
    ResourceMap resourceMap = getResourceMap();

    File file = new File(filename);

    // Placeholders only. Each array is replaced with a correctly sized one when its sheet is read,
    // and all four are passed to fillExcelData in this order.
    String[][] importedFromExcel2 = new String[1][1];
    String[][] importedFromExcel = new String[1][1];
    String[][] importedFromExcelImp = new String[1][1];
    String[][] importedFromexcel2 = new String[1][1];
        try {
            // A missing file or one that is not in the older binary .xls format throws here. The
            // outer catch at the end of the method handles it.
            POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
            HSSFWorkbook wb = new HSSFWorkbook(fs);

        // Maps a row number read as text to the country text from the same row. Sheets 0 and 2
        // fill it, sheets 1 and 3 look it up, and a number that appears in both header sheets
        // keeps the later country.
        Hashtable InvoicesNos = new Hashtable();

        HSSFSheet sheet = wb.getSheetAt(0);
        HSSFRow row = sheet.getRow((short) 0);
        // Row 0 is a header whose values are never used. The call still needs the header row and
        // its first cell to exist, or it throws and the outer catch reports the workbook.
        HSSFCell cell = row.getCell((short) 0);

        int rows; // No of rows
        rows = sheet.getLastRowNum();
        // getLastRowNum is the 0-based index of the last row, so it equals the number of data rows
        // below the header. For a last index of 5, data rows 1 to 5 go to array rows 0 to 4.
        importedFromExcel = new String[sheet.getLastRowNum()][17];
        // The array is one column wider than the 16 columns read, because sheet column k is stored
        // at k+1 and array column 0 holds the country as a sort key.
        short cols=16; // No of columns

        String country="";
        String vattype="";
        String no="";

        // Starts at 1 to skip the header and uses <= because the last row index is inclusive.
        for (int i = 1; i <= sheet.getLastRowNum(); i++) {
            // A missing row makes row.getCell throw outside the cell-level try. This catch logs it
            // and leaves that array row unfilled.
            try{
           row = sheet.getRow((short) i);

            for (int k = 0; k < cols; k++) {
            String cellValue ="";
            // A missing cell is null. The switch below then throws, and the cell-level catch
            // treats the cell as blank.
            cell = row.getCell((short) k);
            try{
            switch (cell.getCellType()) {
                case HSSFCell.CELL_TYPE_BOOLEAN:

                    cellValue =""+ cell.getBooleanCellValue();

                    break;


                case HSSFCell.CELL_TYPE_NUMERIC:

                  
                   // Dates are stored as numbers, so only the cell's date format tells them apart.
                   // Such cells become text through df.
                   if (DateUtil.isCellDateFormatted(cell)) {                        

                        cellValue = "" + df.format(cell.getDateCellValue());


                    }
                    else {
                   NumberFormat decimalFormat;
                   // Columns 0, 6, 8 and 11 are printed as whole numbers and every other numeric
                   // column with two decimals. DecimalFormat rounds half-even, so 1234.5 becomes
                   // "1234" in an integer column and "1234.50" elsewhere.
                   if ((k==0)||(k==11)||(k==6)||(k==8)) decimalFormat = new DecimalFormat("0");
                   else decimalFormat = new DecimalFormat("0.00");
                   
                                      // The double is turned into text and parsed back, then
                                      // formatted. A cell holding 19.999 in column 12 ends as
                                      // "20.00".
                                      cellValue =""+ cell.getNumericCellValue();
                                      cellValue = decimalFormat.format(Double.parseDouble(cellValue));
                                      
                                      }

                                      break;

                case HSSFCell.CELL_TYPE_FORMULA:

                    // The formula text is kept, not its computed value, so a numeric column that
                    // holds a formula fails the later Double parse.
                    cellValue =""+ cell.getCellFormula();

                    break;

                case HSSFCell.CELL_TYPE_STRING:

                    cellValue = cell.getRichStringCellValue().getString();

                    break;
                default:

                    // Blank and error cell types give empty text without an exception, so they
                    // skip the blank-cell messages in the catch and meet only the value checks.
                    cellValue = "";


               }
            
               // Columns 9 (country) and 10 (VAT type) are upper-cased. The country is also copied
               // to column 0 for the final sort. A cell reading "de" in the third data row puts
               // "DE" into both [2][10] and [2][0].
               if ((k==9)||(k==10)) { 
                   importedFromExcel[i-1][k+1] = cellValue.toUpperCase();

                   if (k==9) importedFromExcel[i-1][0] = cellValue.toUpperCase();
                   }
               
               else
                   importedFromExcel[i-1][k+1] = cellValue;


               // Points at the cell's row and column, so messages name spreadsheet cells. Row
               // index 4, column 1 formats as B5.
               CellReference cellRef = new CellReference(row.getRowNum(),
                                                    cell.getCellNum());

               if (k==0) {
                   // Kept for the rest of the row, so the country in column 9 is filed under this
                   // number even when it failed the integer check.
                   no=cellValue;
                   boolean isint=Utils.checkInt(cellValue);
                   if (!isint)
                   {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages.noNo"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }
               }

               if (k==1) {
                   // Date-formatted cells are checked as df's text output, and text cells as
                   // typed. Both must satisfy Utils.checkDate.
                   boolean isdate=Utils.checkDate(cellValue);
                   if (!isdate)
                   {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages.noDate"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }
               }

               if (k==9) {
                // Country codes are compared upper-cased against the keys of
                // GsisVatApp.euroCountriesHash.
                boolean iscountry = GsisVatApp.euroCountriesHash.containsKey(cellValue.toUpperCase());
                if (!iscountry)
                {
                    // An unknown country clears country, so the VAT check in column 11 of the same
                    // row runs with an empty country.
                    country="";
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages.noCountry"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }
                   else {
                       // The key is the number from column 0 and the value is the country text as
                       // typed, not upper-cased. The detail sheets later pass this value to
                       // getCountrySubcodes and COUNTRY_PREFERENCES.
                       InvoicesNos.put(no, cellValue);
                       country=""+cellValue.toUpperCase();
                    }
               }

               if (k==10) {
                   // Remembered for column 11. An empty cell clears it, which turns the VAT number
                   // check off for this row.
                   if (cellValue.length()>0)
                       vattype=""+cellValue.toUpperCase();
                   else
                       vattype="";
               }


               // Needs columns 9 and 10 already read in this row. Only rows whose VAT type starts
               // with "VAT" and that have a VAT number are validated.
               if ((k==11)&&(cellValue.length()>0)&&vattype.startsWith("VAT")) {
                   int vatCheckResult=  VatNumberValidator.checkVatNumber(country, cellValue.toUpperCase());
                   // Only result 2 from checkVatNumber adds a message. Any other value lets the
                   // row through.
                   if (vatCheckResult==2)
                   {
                       // VAT number rejected by the validator
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages.noValidVat"), new Object[] { cellRef.formatAsString(),country });
                       result+=temp+"\r\n";
                   }
                  
               }

               // Column 14 is optional. It is checked as a number only when it has text.
               if ((k==14)&&(cellValue.length()>0)) {
                   try {
           // The text goes through Utils.substituteString with "," and "." as arguments before
           // parsing. Only whether new Double throws matters; the value is discarded.
           new Double(Utils.substituteString(cellValue, ",", ".")).doubleValue();
       } catch (Exception nonumber) {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages.noNumber"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";

       }

               }

               // Columns 12, 13 and 15 have no length guard, so empty text still reaches the parse
               // and is reported as not a number.
               if ((k==12)||(k==13)||(k==15)) {

                   try {
           new Double(Utils.substituteString(cellValue, ",", ".")).doubleValue();
       } catch (Exception nonumber) {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages.noNumber"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";

       }

               }

            }
            
            catch(Exception e){

//******************** ERROR MESSAGE THAT CATCH ALL CELLS ARE BLANK ***************************************************************************
               importedFromExcel[i-1][k+1]="";
               // Reached when a cell is missing or any check above throws. The array cell is
               // cleared first so no earlier text survives.
               switch(k)
               {

                    // Columns 0–4, 7, 9, 12, 13 and 15 are required. A missing one adds a
                    // blank-cell message and falls through to the break below.
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 7:
                    case 9:
                    case 12:
                    case 13:
                    case 15:

                        CellReference cellRef = new CellReference(i,k);
                        String temp=MessageFormat.format(resourceMap.getString("xlsmessages.blankCells"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";

                    // Optional columns are left empty with no message.
                    case 5:
                    case 6:
                    case 8:
                    case 10:
                    case 11:
                    case 14:
                    case 16:
                        default:
                        break;
                }

            }

           } // inner for loop close
            }
            catch(Exception e1){
            // Row-level failures are only logged, never added to result, so they do not stop the
            // import on their own.
            e1.printStackTrace();
            }
        } // outer for loop close

        
        // Detail sheets need InvoicesNos from this sheet, so no later sheet is read while this one
        // has problems.
        if (result.length()>0) {
            return result;
        }

/****************************************** Sheet of INoiceDetails *************************************************************************/

       
        
        
        sheet = wb.getSheetAt(1);
        // Sheet 1 holds detail lines: invoice number, code, subcode, a column not checked here,
        // and language. It has two header rows.
        row = sheet.getRow((short) 0);
        cell = row.getCell((short) 0);
        rows = sheet.getLastRowNum();
        // Data starts at row 2, so the row count is last index minus 1. A last index of 5 gives
        // rows 2 to 5 stored at 0 to 3.
        importedFromExcel2 = new String[sheet.getLastRowNum()-1][5];
        cols=5;
        // Both are set from columns 0 and 1 and read by the checks on later columns of the same
        // row.
        String invoiceNo="";
        String code ="";
                
        // Skips the two header rows.
        for (int i = 2; i <= sheet.getLastRowNum(); i++) {
            try{
           row = sheet.getRow((short) i);

            for (int k = 0; k < cols; k++) {
            String cellValue ="";
            cell = row.getCell((short) k);
                        try{
            switch (cell.getCellType()) {
                case HSSFCell.CELL_TYPE_BOOLEAN:

                    cellValue =""+ cell.getBooleanCellValue();

                    break;


                case HSSFCell.CELL_TYPE_NUMERIC:
                    
                    if (DateUtil.isCellDateFormatted(cell)) {
                        cellValue = "" + df.format(cell.getDateCellValue());
                    
                        }
                    
                    else  {
                                      // Column 2 (subcode) is read through cell.toString() rather
                                      // than integer formatting. A subcode typed as the number 7.1
                                      // therefore keeps its decimal part instead of becoming "7".
                                      if(!(k==2)){
                                          NumberFormat decimalFormat;
                                              decimalFormat = new DecimalFormat("0");cellValue =""+ cell.getNumericCellValue();
                                          cellValue = decimalFormat.format(Double.parseDouble(cellValue));
                                           }else {cellValue =""+ cell.toString();}
                                      }


                                      break;

                case HSSFCell.CELL_TYPE_FORMULA:

                    cellValue =""+ cell.getCellFormula();

                    break;

                case HSSFCell.CELL_TYPE_STRING:

                    cellValue = cell.getRichStringCellValue().getString();

                    break;
                default:

                    cellValue = "";


               }

               
               
                 // The language in column 4 is stored lower-cased. Detail columns keep their sheet
                 // positions, with no shift.
                 if (k==4){
                    importedFromExcel2[i-2][k] = cellValue.toLowerCase();
                                   }
                        else{
                        importedFromExcel2[i-2][k] = cellValue;
                    
                                   }

               CellReference cellRef = new CellReference(row.getRowNum(),
                                                    cell.getCellNum());

                if (k==0){
                    
                    // A non-integer number clears invoiceNo, so later columns of the row have no
                    // country to look up.
                    boolean isint=Utils.checkInt(cellValue);
                    if (!isint)
                   {   
                       invoiceNo="";
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages2.noNumber"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }
                
                   else{
                      invoiceNo=""+cellValue;
                      // The number must match a header row already read from sheet 0.
                      if(!InvoicesNos.containsKey(invoiceNo)){
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages2.noInvoice"), new Object[] { cellRef.formatAsString(), invoiceNo });
                       result+=temp+"\r\n";
                      }
                   }
               }//close if
                
                 // Runs for every column, not only code columns. If invoiceNo has no entry in
                 // InvoicesNos, get returns null, toString throws, and the cell goes to the catch
                 // below.
                 ClassesPair<List<String>, List<String>> codesLists = SubmissionUtilities.getCountrySubcodes(InvoicesNos.get(invoiceNo).toString());
                    List<String> mainCodesList = codesLists.getFirstClass();
                    List<String> subCodesList = codesLists.getSecondClass();

                // The code must be an integer. On failure code is cleared, and the country check
                // below then skips because of its empty-code guard.
                if (k==1){
                
                    boolean isint=Utils.checkInt(cellValue);
                    if (!isint)
                   {
                       code="";
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages2.noNumber"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }
                
                  else{ code=""+cellValue;

                    }

                // A non-empty code must be one of the main codes listed for the invoice's country.
                if(!mainCodesList.contains(code) && !code.isEmpty()){
                        String temp=MessageFormat.format(resourceMap.getString("xlsmessages2.noValidCodeForCountry"), new Object[] { cellValue, cellRef.formatAsString(), InvoicesNos.get(invoiceNo).toString() });
                        result+=temp+"\r\n";
                    }     

                }

                // Looked up with the country text from InvoicesNos. A country with no preferences
                // gets the default behaviour set below.
                CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(InvoicesNos.get(invoiceNo).toString());
                
               if (countryPreferences != null) {
                    // With no preferences, subcodes are assumed to exist, so the subcode checks in
                    // column 2 stay on.
                    hasSubcodes = countryPreferences.isHasSubcodes();
                } else hasSubcodes=true;

                // Built from the comma-separated list in the preferences, trimmed and upper-cased.
                // "el, en" gives [EL, EN]. It stays null when the country has no preferences.
                List<String> languagesList = null;
                    if (countryPreferences != null) {
                        StringTokenizer strTok = new StringTokenizer(countryPreferences.getLanguagesList(), ",");
                        languagesList = new ArrayList<String>();
                        while (strTok.hasMoreTokens()) {
                            languagesList.add(strTok.nextToken().trim().toUpperCase());
                        }
                    }

                // Only column 4 is checked. An empty language list accepts any value, and the
                // comparison is case-insensitive because the cell is upper-cased here.
                if ((k==4) && !(languagesList.isEmpty()) && !(languagesList.contains(cellValue.toUpperCase())))  {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages2.noValidlanguage"), new Object[] { cellValue, cellRef.formatAsString(), InvoicesNos.get(invoiceNo).toString() });
                       result+=temp+"\r\n";

                }


               // Skipped entirely when the country's preferences say it has no subcodes.
               if(k==2){ //subcodes
                
                if (hasSubcodes) {
                   // An empty subcode is reported only when the row's code has subcodes, meaning
                   // some subcode for the country starts with the code and a dot. With code 7 and
                   // a listed subcode 7.1, a blank here is an error.
                   if (cellValue.trim().isEmpty()) {
                        boolean foundSub = false;

                        for (int f = 0; f < subCodesList.size(); f++) {
                            if (subCodesList.get(f).toString().startsWith(code + ".")) {
                                foundSub = true;
                                break;
                            }
                        }
                        if (foundSub) {
                            String temp = MessageFormat.format(resourceMap.getString("xlsmessages2.noValidSubcode"), new Object[]{cellRef.formatAsString()});
                            result += temp + "\r\n";

                        }

                    } else {
                    // A filled subcode is checked in three steps: it must be a key of
                    // GsisVatApp.GoodsSubcodesHash, it must be in the country's subcode list, and
                    // it must start with the row's code. Only the first failure is reported.
                    if (!GsisVatApp.GoodsSubcodesHash.containsKey(cellValue)) {
                        String temp = MessageFormat.format(resourceMap.getString("xlsmessages2.noValidSubcode"), new Object[]{cellRef.formatAsString()});
                        result += temp + "\r\n";

                    }
                    else{
                      if (!subCodesList.contains(cellValue)){                            
                           String temp = MessageFormat.format(resourceMap.getString("xlsmessages2.noValidSubCodeForCountry"), new Object[] { cellValue, cellRef.formatAsString(), InvoicesNos.get(invoiceNo).toString() });
                           result+=temp+"\r\n";
                      }
                      else if(!cellValue.startsWith(code)){
                        String temp=MessageFormat.format(resourceMap.getString("xlsmessages2.noValidSubcodeForCode"), new Object[] { cellRef.formatAsString(), code });
                        result+=temp+"\r\n";
                                }
                    }

                 }
                }

                }

             // ***************************** ERROR MESSAGE THAT CATCH ALL CELLS ARE BLANK ***************************************************************************
               }
            
            catch(Exception e){
  
            // Handles missing cells and any exception from the checks above. The detail array
            // keeps sheet column k at index k.
            importedFromExcel2[i-2][k]="";
            switch(k)
            {
                // Invoice number and code are required. A missing one adds a blank-cell message.
                case 0:
                case 1:

                    CellReference cellRef = new CellReference(i,k);
                    String temp=MessageFormat.format(resourceMap.getString("xlsmessages2.blankCells"), new Object[] { cellRef.formatAsString() });
                    result+=temp+"\r\n";
                    break;

                // A missing subcode cell is an error only when subcodes are on and the code in
                // column 1 has subcodes for the country.
                case 2:

                if (hasSubcodes){
                   // Repeats the lookup because the lists built in the try block are out of scope
                   // here. An unknown invoice number throws and the outer row catch logs it.
                   ClassesPair<List<String>, List<String>> codesLists = SubmissionUtilities.getCountrySubcodes(InvoicesNos.get(invoiceNo).toString());
                   List<String> mainCodesList = codesLists.getFirstClass();
                   List<String> subCodesList = codesLists.getSecondClass();
                   
                   HSSFCell cell2 = row.getCell((short) (k-1)); //column 1
                   String code1 ="";
                   try{
                   // Only a text cell yields a code here. A numeric or missing code cell throws,
                   // leaving code1 empty so that only subcodes starting with "." would match.
                   code1 =cell2.getRichStringCellValue().getString();
                   } catch(Exception ee){code1="";}
                   
                   boolean foundSub=false;
                    for (int f = 0; f < subCodesList.size(); f++) {
                        if (subCodesList.get(f).toString().startsWith(code1 + ".")) {
                            foundSub = true;
                            break;
                        }
                    }
                    if (foundSub){
                                    CellReference cellRef1 = new CellReference(i,k);
                                   String temp1=MessageFormat.format(resourceMap.getString("xlsmessages2.noSubcodes"), new Object[] { cellRef1.formatAsString() });
                                
                                   result+=temp1+"\r\n";
                                   }
                }
                // Case 2 falls into this break, so columns 3 and 4 are blanked silently.
                default:
                break;
                  }
                                }
               }// inner for loop close
            }
       catch(Exception e1){e1.printStackTrace();}
        }

         // The import-of-goods sheets are not read while the detail sheet has problems.
         if (result.length()>0) {
            return result;
        }

        
/******************************************** Sheet of importOfGoodsDetails ***********************************************************************/
        
        sheet = wb.getSheetAt(2);
        row = sheet.getRow((short) 0);
        cell = row.getCell((short) 0);
        rows = sheet.getLastRowNum(); // No of rows
        // Sheet 2 holds import-of-goods headers, read like sheet 0 with one header row. The width
        // of 16 is one more than the 15 columns read, leaving column 0 for the sort key.
        importedFromExcelImp = new String[sheet.getLastRowNum()][16];
        cols=15; // No of columns

        country="";
        vattype="";
        no="";
        for (int i = 1; i <= sheet.getLastRowNum(); i++) {
            try{
           row = sheet.getRow((short) i);
            for (int k = 0; k < cols; k++) {
            String cellValue ="";
            cell = row.getCell((short) k);
            try{
            switch (cell.getCellType()) {
                case HSSFCell.CELL_TYPE_BOOLEAN:

                    cellValue =""+ cell.getBooleanCellValue();

                    break;


                case HSSFCell.CELL_TYPE_NUMERIC:


                    if (DateUtil.isCellDateFormatted(cell)) {
                        cellValue = "" + df.format(cell.getDateCellValue());


                    }
                    else {
                   NumberFormat decimalFormat;
                   // Columns 0, 7 and 9 are printed as whole numbers and every other numeric
                   // column with two decimals, as in sheet 0.
                   if ((k==0)||(k==7)||(k==9)) decimalFormat = new DecimalFormat("0");
                   else decimalFormat = new DecimalFormat("0.00");

                                      cellValue =""+ cell.getNumericCellValue();
                                      cellValue = decimalFormat.format(Double.parseDouble(cellValue));

                                      }

                                      break;

                case HSSFCell.CELL_TYPE_FORMULA:

                    cellValue =""+ cell.getCellFormula();

                    break;

                case HSSFCell.CELL_TYPE_STRING:

                    cellValue = cell.getRichStringCellValue().getString();

                    break;
                default:

                    cellValue = "";


               }
            
               // Here the country is in column 1 and is copied to column 0 for sorting. Column 10
               // (supplier country) is also upper-cased.
               if ((k==1)||(k==10)) {
                   importedFromExcelImp[i-1][k+1] = cellValue.toUpperCase();
                   if (k==1) importedFromExcelImp[i-1][0] = cellValue.toUpperCase();
                   }

               else
                   importedFromExcelImp[i-1][k+1] = cellValue;


               CellReference cellRef = new CellReference(row.getRowNum(),
                                                    cell.getCellNum());

               if (k==0) {
                   // Kept so the country in column 1 can be filed under this row's number.
                   no=cellValue;
                   boolean isint=Utils.checkInt(cellValue);
                   if (!isint)
                   {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages3.noNo"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }
               }

               if (k==1) {
                // Column 1 must be a country in GsisVatApp.euroCountriesHash, as in sheet 0.
                boolean iscountry = GsisVatApp.euroCountriesHash.containsKey(cellValue.toUpperCase());
                if (!iscountry)
                {
                    country="";
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages3.noCountry"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }
                   else {
                       // Adds import numbers to the same map as the sheet-0 invoices, so sheet 3
                       // can look them up. A number already used in sheet 0 has its country
                       // replaced.
                       InvoicesNos.put(no, cellValue);
                       country=""+cellValue.toUpperCase();
                    }
               }
               // The date is in column 2 on this sheet, after the country.
               if (k==2) {
                   boolean isdate=Utils.checkDate(cellValue);
                   if (!isdate)
                   {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages3.noDate"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }
               }
               
               if (k==10) {
                // The supplier country must instead be a key of GsisVatApp.noneuroCountriesHash.
                boolean iscountry = GsisVatApp.noneuroCountriesHash.containsKey(cellValue.toUpperCase());
                if (!iscountry)
                {
                   
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages3.noSupCountry"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }

               }
               

               // Column 13 is optional and is parsed only when it has text.
               if ((k==13)&&(cellValue.length()>0)) {
                   try {
           new Double(Utils.substituteString(cellValue, ",", ".")).doubleValue();
       } catch (Exception nonumber) {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages3.noNumber"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";

       }

               }

               // Columns 11, 12 and 14 are required numbers, so empty text is reported as not a
               // number.
               if ((k==12)||(k==11)||(k==14)) {

                   try {
           new Double(Utils.substituteString(cellValue, ",", ".")).doubleValue();
       } catch (Exception nonumber) {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages3.noNumber"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";

       }

               }

               }
            catch (Exception e) {

                importedFromExcelImp[i-1][k+1]="";
                switch(k)
                {
                    // Columns 0–5, 8, 10, 11, 12 and 14 are required. The message case falls
                    // through to the break below.
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 14:

                        CellReference cellRef = new CellReference(i,k);
                        String temp=MessageFormat.format(resourceMap.getString("xlsmessages3.blankCells"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";



                    // Optional columns are left empty with no message.
                    case 6:
                    case 7:
                    case 9:
                    case 13:
                    case 15:
                    default:
                    break;
                }

             }

            } // inner for loop close
            }
            catch(Exception e1){
            e1.printStackTrace();
            }

        } // outer for loop close


        // The import detail sheet is not read while the import sheet has problems.
        if (result.length()>0) {
            return result;
        }

        

        /************************** Import  sheet2 ******************************/
        
         sheet = wb.getSheetAt(3);
        row = sheet.getRow((short) 0);
        cell = row.getCell((short) 0);
        rows = sheet.getLastRowNum();
        // Sheet 3 holds import detail lines with the same layout as sheet 1: two header rows, five
        // columns, and no column shift.
        importedFromexcel2 = new String[sheet.getLastRowNum()-1][5];
        cols=5;
        // Same role as invoiceNo and code in sheet 1, kept separate for this sheet.
        String invoiceNo1="";
        String code1 ="";
                
        for (int i = 2; i <= sheet.getLastRowNum(); i++) {
            try{
           row = sheet.getRow((short) i);

            for (int k = 0; k < cols; k++) {
            String cellValue ="";
            cell = row.getCell((short) k);
                        try{
            switch (cell.getCellType()) {
                case HSSFCell.CELL_TYPE_BOOLEAN:

                    cellValue =""+ cell.getBooleanCellValue();

                    break;


                case HSSFCell.CELL_TYPE_NUMERIC:

                    if (DateUtil.isCellDateFormatted(cell)) {
                        cellValue = "" + df.format(cell.getDateCellValue());

                        }

                    else  {
                                      // As in sheet 1, column 2 keeps numeric subcodes through
                                      // cell.toString().
                                      if(!(k==2)){
                                          NumberFormat decimalFormat;
                                              decimalFormat = new DecimalFormat("0");cellValue =""+ cell.getNumericCellValue();
                                          cellValue = decimalFormat.format(Double.parseDouble(cellValue));
                                           }else {cellValue =""+ cell.toString();}
                                      }

                                      break;

                case HSSFCell.CELL_TYPE_FORMULA:

                    cellValue =""+ cell.getCellFormula();

                    break;

                case HSSFCell.CELL_TYPE_STRING:

                    cellValue = cell.getRichStringCellValue().getString();

                    break;
                default:

                    cellValue = "";


               }

               
               
                 // The language column is stored lower-cased.
                 if (k==4){
                    importedFromexcel2[i-2][k] = cellValue.toLowerCase();
                                   }
                    else{
                      importedFromexcel2[i-2][k] = cellValue;

                                   }

               CellReference cellRef = new CellReference(row.getRowNum(),
                                                    cell.getCellNum());

                if (k==0){

                    boolean isint=Utils.checkInt(cellValue);
                    if (!isint)
                   {
                       invoiceNo1="";
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages32.noNumber"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }

                   else{
                      invoiceNo1=""+cellValue;
                      // InvoicesNos holds numbers from both sheet 0 and sheet 2, so a detail line
                      // here passes if its number appears in either.
                      if(!InvoicesNos.containsKey(invoiceNo1)){
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages32.noInvoice"), new Object[] { cellRef.formatAsString(), invoiceNo1 });
                       result+=temp+"\r\n";
                      }
                   }
               }//close if

                 // Needs a known number from column 0, as in sheet 1. An unknown one throws and
                 // the cell goes to the catch below.
                 ClassesPair<List<String>, List<String>> codesLists = SubmissionUtilities.getCountrySubcodes(InvoicesNos.get(invoiceNo1).toString());
                    List<String> mainCodesList = codesLists.getFirstClass();
                    List<String> subCodesList = codesLists.getSecondClass();

                if (k==1){

                    boolean isint=Utils.checkInt(cellValue);
                    if (!isint)
                   {
                       code1="";
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages32.noNumber"), new Object[] { cellRef.formatAsString() });
                       result+=temp+"\r\n";
                   }

                  else{ code1=""+cellValue;

                    }

                // A non-empty code must be one of the main codes of the row's country.
                if(!mainCodesList.contains(code1) && !code1.isEmpty()){
                        String temp=MessageFormat.format(resourceMap.getString("xlsmessages32.noValidCodeForCountry"), new Object[] { cellValue, cellRef.formatAsString(), InvoicesNos.get(invoiceNo1).toString() });
                        result+=temp+"\r\n";
                    }

                }

                // Overwrites the shared static hasSubcodes for each cell, in the same way as sheet
                // 1.
                CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(InvoicesNos.get(invoiceNo1).toString());

               if (countryPreferences != null) {
                    hasSubcodes = countryPreferences.isHasSubcodes();
                } else hasSubcodes=true;

                List<String> languagesList = null;
                    if (countryPreferences != null) {
                        StringTokenizer strTok = new StringTokenizer(countryPreferences.getLanguagesList(), ",");
                        languagesList = new ArrayList<String>();
                        while (strTok.hasMoreTokens()) {
                            languagesList.add(strTok.nextToken().trim().toUpperCase());
                        }
                    }

                // Case-insensitive language check. An empty language list accepts any value.
                if ((k==4) && !(languagesList.isEmpty()) && !(languagesList.contains(cellValue.toUpperCase())))  {
                       String temp=MessageFormat.format(resourceMap.getString("xlsmessages32.noValidlanguage"), new Object[] { cellValue, cellRef.formatAsString(), InvoicesNos.get(invoiceNo1).toString() });
                       result+=temp+"\r\n";

                }


               if(k==2){ //subcodes

                if (hasSubcodes) {
                   // A blank subcode is an error only when the code has subcodes written as code +
                   // ".".
                   if (cellValue.trim().isEmpty()) {
                        boolean foundSub = false;

                        for (int f = 0; f < subCodesList.size(); f++) {
                            if (subCodesList.get(f).toString().startsWith(code1 + ".")) {
                                foundSub = true;
                                break;
                            }
                        }
                        if (foundSub) {
                            String temp = MessageFormat.format(resourceMap.getString("xlsmessages32.noValidSubcode"), new Object[]{cellRef.formatAsString()});
                            result += temp + "\r\n";

                        }

                    } else {
                    // Same three-step subcode check as sheet 1, using the xlsmessages32 patterns.
                    if (!GsisVatApp.GoodsSubcodesHash.containsKey(cellValue)) {
                        String temp = MessageFormat.format(resourceMap.getString("xlsmessages32.noValidSubcode"), new Object[]{cellRef.formatAsString()});
                        result += temp + "\r\n";

                    }
                    else{
                      if (!subCodesList.contains(cellValue)){
                           String temp = MessageFormat.format(resourceMap.getString("xlsmessages32.noValidSubCodeForCountry"), new Object[] { cellValue, cellRef.formatAsString(), InvoicesNos.get(invoiceNo1).toString() });
                           result+=temp+"\r\n";
                      }
                      else if(!cellValue.startsWith(code1)){
                        String temp=MessageFormat.format(resourceMap.getString("xlsmessages32.noValidSubcodeForCode"), new Object[] { cellRef.formatAsString(), code1 });
                        result+=temp+"\r\n";
                                }
                    }

                 }
                }

                }

             // ***************************** ERROR MESSAGE THAT CATCH ALL CELLS ARE BLANK ***************************************************************************
               }

            catch(Exception e){

            // A missing cell is cleared, and a message is added only for the required columns
            // below.
            importedFromexcel2[i-2][k]="";
            switch(k)
            {
                case 0:
                case 1:

                    CellReference cellRef = new CellReference(i,k);
                    String temp=MessageFormat.format(resourceMap.getString("xlsmessages32.blankCells"), new Object[] { cellRef.formatAsString() });
                    result+=temp+"\r\n";
                    break;

                case 2:

                // Reads the code again from column 1 as text to decide whether a missing subcode
                // matters.
                if (hasSubcodes){
                   ClassesPair<List<String>, List<String>> codesLists = SubmissionUtilities.getCountrySubcodes(InvoicesNos.get(invoiceNo1).toString());
                   List<String> mainCodesList = codesLists.getFirstClass();
                   List<String> subCodesList = codesLists.getSecondClass();

                   HSSFCell cell2 = row.getCell((short) (k-1)); //column 1
                   String code11 ="";
                   try{
                   code11 =cell2.getRichStringCellValue().getString();
                   } catch(Exception ee){code11="";}

                   boolean foundSub=false;
                    for (int f = 0; f < subCodesList.size(); f++) {
                        if (subCodesList.get(f).toString().startsWith(code11 + ".")) {
                            foundSub = true;
                            break;
                        }
                    }
                    if (foundSub){
                                    CellReference cellRef1 = new CellReference(i,k);
                                   String temp1=MessageFormat.format(resourceMap.getString("xlsmessages32.noSubcodes"), new Object[] { cellRef1.formatAsString() });

                                   result+=temp1+"\r\n";
                                   }
                }
                // Case 2 falls into this break, so columns 3 and 4 stay empty with no message.
                default:
                break;
                  }
                                }
               }// inner for loop close
            }
        catch(Exception e1){e1.printStackTrace();}
        }

       }
        catch (Exception excelException) {
            // Any failure not caught per row or per cell ends here. Examples are an unreadable
            // file, a missing sheet or header row, or a negative array size when a detail sheet
            // has fewer than two rows.
            excelException.printStackTrace();
            // This fixed message is added for every such failure, whatever its cause, and ends
            // with a bare LF rather than CR LF.
            result+="- Το αρχείο Excel είναι κενό\n";
    }
      
         // Returns the collected messages, or the outer-catch message, without loading anything.
         if (result.length()>0) {
            return result;
        }


         int d = 0;
         // Header rows are sorted by their country copy in column 0, using String.compareTo and
         // therefore case and character order.
         Arrays.sort( importedFromExcel, new Comparator(){
             @Override
             public int compare( Object o1, Object o2 ) {
                 String[] row1 = (String[]) o1;
                 String[] row2 = (String[]) o2;
                 return row1[0].compareTo( row2[0] );
             }
         });
         // Detail rows are sorted by invoice number as text, so "10" sorts before "9".
         Arrays.sort( importedFromExcel2, new Comparator(){
             @Override
             public int compare( Object o1, Object o2 ) {
                 String[] row1 = (String[]) o1;
                 String[] row2 = (String[]) o2;
                 return row1[0].compareTo( row2[0] );
             }
         });

         // Import rows are sorted by the upper-cased country copied from column 1.
         Arrays.sort( importedFromExcelImp, new Comparator(){
             @Override
             public int compare( Object o1, Object o2 ) {
                 String[] row1 = (String[]) o1;
                 String[] row2 = (String[]) o2;
                 return row1[0].compareTo( row2[0] );
             }
         });
         // Import detail rows are sorted by number as text, in the same way as sheet 1.
         Arrays.sort( importedFromexcel2, new Comparator(){
             @Override
             public int compare( Object o1, Object o2 ) {
                 String[] row1 = (String[]) o1;
                 String[] row2 = (String[]) o2;
                 return row1[0].compareTo( row2[0] );
             }
         });

         // Every stored cell goes through Utils.substituteString for each of '&', '>', '<', '~'
         // and '|', each paired with a single space, before the data reaches the view.
         for (int i = 0; i < importedFromExcel.length; i++) {
             for (int j = 0; j < 17; j++) {
                     String temp=importedFromExcel[i][j];
                     temp=Utils.substituteString(temp, "&", " ");
                     temp=Utils.substituteString(temp, ">", " ");
                     temp=Utils.substituteString(temp, "<", " ");
                     temp=Utils.substituteString(temp, "~", " ");
                     temp=Utils.substituteString(temp, "|", " ");
                     importedFromExcel[i][j]=temp;
                 }
         }

         for (int i = 0; i < importedFromExcel2.length; i++) {
             for (int j = 0; j < 5; j++) {
                     String temp=importedFromExcel2[i][j];
                     temp=Utils.substituteString(temp, "&", " ");
                     temp=Utils.substituteString(temp, ">", " ");
                     temp=Utils.substituteString(temp, "<", " ");
                     temp=Utils.substituteString(temp, "~", " ");
                     temp=Utils.substituteString(temp, "|", " ");
                     importedFromExcel2[i][j]=temp;
                 }
         }

         for (int i = 0; i < importedFromExcelImp.length; i++) {
             for (int j = 0; j < 16; j++) {
                     String temp=importedFromExcelImp[i][j];
                     temp=Utils.substituteString(temp, "&", " ");
                     temp=Utils.substituteString(temp, ">", " ");
                     temp=Utils.substituteString(temp, "<", " ");
                     temp=Utils.substituteString(temp, "~", " ");
                     temp=Utils.substituteString(temp, "|", " ");
                    importedFromExcelImp[i][j]=temp;
                 }
         }

         for (int i = 0; i < importedFromexcel2.length; i++) {
             for (int j = 0; j < 5; j++) {
                     String temp=importedFromexcel2[i][j];
                     temp=Utils.substituteString(temp, "&", " ");
                     temp=Utils.substituteString(temp, ">", " ");
                     temp=Utils.substituteString(temp, "<", " ");
                     temp=Utils.substituteString(temp, "~", " ");
                     temp=Utils.substituteString(temp, "|", " ");
                     importedFromexcel2[i][j]=temp;
                 }
         }

         // initialise() runs before fillExcelData receives the four validated arrays.
         initialise();
         fillExcelData(importedFromExcel, importedFromExcel2, importedFromExcelImp, importedFromexcel2);
         // Marks the loaded data as changed, after the data has been handed over.
         haschanged=true;
         // Always empty here, because every path that adds a message has already returned.
         return result;
        

    }
}
