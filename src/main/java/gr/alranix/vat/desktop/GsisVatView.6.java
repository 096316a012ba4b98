/*
 * Loads a saved submission archive for checking and saves the edited form back out as a new
 * archive. openSavedFile reads the chosen file into memory, walks its zip entries to collect
 * message.xml and at most one attachment per country folder, parses the XML into
 * submissionDocument and passes a Submissions wrapper to the 2009 VAT refund validation manager;
 * it returns the error text it builds up, which is empty when everything passes. saveApplication
 * runs the form checks and then, in a fixed order, writes the attachment file, the XML file and
 * the zip, all under the temp folder of testForUserFolder2. It stops at the first step that
 * returns a non-empty error string and clears haschanged only when every step succeeds.
 * printApplication moves focus and then prints.
 */
package gr.alranix.vat.desktop;

import euTaxudFiscalisCommonV1.europa.ec.MSCountryCodeType;

import gr.alranix.validator.GsisSubmissionValidatonResultsDao;
import gr.alranix.validator.Submissions;
import gr.alranix.validator.SubmissionsContent;
import gr.alranix.validator.ValidationManager;
import gr.alranix.validator.VatrefVer2009ValidationManagerImpl;
import gr.alranix.vat.util.ErrorDialog;
import gr.alranix.vat.util.Utils;
import gr.alranix.vatref.VatrefDocument;

import gsis.utils.AfmField;
import java.awt.Cursor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import org.apache.xmlbeans.XmlOptions;
import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.springframework.validation.Errors;

public class GsisVatView extends FrameView {
    
    /**
     * Returns the error text rather than throwing for bad content, with each message ending in a
     * CRLF; an empty result means the archive loaded and passed validation, while I/O and parse
     * failures still propagate as exceptions.
     */
    public String openSavedFile(String aFileUrl) throws Exception {
        ResourceBundle resourceBundle = java.util.ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.validationMessages");        
        String errorStr = "";
        
        // get content
        if (aFileUrl.equals("none"))            
            return "No file selected";
        File tempFile = new File(aFileUrl);
        // File.length() is 0 both for an empty file and for a path that does not exist, so both
        // cases get the nullFile message.
        if (tempFile==null || tempFile.length()==0)
        {
            errorStr = errorStr + resourceBundle.getString("error.vatref2009.nullFile") + "\r\n";
            return errorStr;
        }
        byte[] content = null;
        InputStream is = new FileInputStream(tempFile);
        if (is==null)
            System.out.println("NULL FIS");
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // The whole file is read into memory in 50000-byte chunks, because the complete archive
        // bytes are needed twice: for the entry scan below and as the detailed content handed to
        // validation.
        byte[] buffer = new byte[50000];
        int count = 0;
        while ((count = is.read(buffer,0,50000)) != -1)
        {
            byteStream.write(buffer,0,count);
        }
        content = byteStream.toByteArray();
        byte[] content2 = null;            
        HashMap<String, String> filenamesHashTable=new HashMap<String,String>();
        HashMap<String, byte[]> attachmentContentHashTable=new HashMap<String,byte[]>();
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new ByteArrayInputStream(content)));                 
        ZipEntry entry;        
        ZipInputStream zipInputStream2 = new ZipInputStream(new BufferedInputStream(new ByteArrayInputStream(content)));    
        boolean messageXmlFound = false;        
        boolean isZipFile=false;

        while((entry = zipInputStream.getNextEntry()) != null)
        {
            // get entry name        
            String entryName = "";
            entryName = entry.getName();
            // The separator checks below look only for forward slashes, so the name is first
            // passed through substituteString with backslash and slash.
            entryName = Utils.substituteString(entryName,"\\","/");
            // Any entry at all marks the input as a zip; a file that is not a zip yields no
            // entries, and the loop body never runs.
            isZipFile=true;
            if(!entry.isDirectory())
            {
                // Only a root-level entry named exactly message.xml counts. If more than one
                // matches, the last one read overwrites content2.
                if (entryName.equals("message.xml"))
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[2048];
                    int len2;
                    while((len2 = zipInputStream.read(buf, 0, buf.length)) != -1)
                    {
                        baos.write(buf, 0, len2);
                    }
                    baos.flush();
                    content2 = baos.toByteArray(); 
                    baos.close();                        
                    messageXmlFound = true;
                }  

                // Exactly one slash means a file directly inside a top-level folder. For example,
                // in "FR/a.pdf", indexOf and lastIndexOf are both 2. The folder "FR" is then
                // looked up in the member-state code enumeration. Folders that are not a known
                // code are skipped without any error.
                if (entryName.indexOf("/")!=-1 && entryName.indexOf("/")==entryName.lastIndexOf("/"))
                {
                    if (MSCountryCodeType.Enum.forString(entryName.substring(0, entryName.indexOf("/")))!=null)
                    {
                        // use the country as key for the file name and for the attachment content
                        if (filenamesHashTable.get(entryName.substring(0, entryName.indexOf("/")))==null)
                        {                                                                
                            String countryString = entryName.substring(0, entryName.indexOf("/"));
                            String filenameString = entryName.substring(entryName.indexOf("/")+1, entryName.length());                        
                            filenamesHashTable.put(countryString,filenameString);
                            byte[] buf = new byte[2048];
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            int len2;
                            // After getNextEntry, reading the zip stream returns only the bytes of
                            // the current entry and ends with -1 at that entry's end.
                            while((len2 = zipInputStream.read(buf, 0, buf.length)) != -1)
                            {
                                baos.write(buf, 0, len2);
                            }
                            baos.flush();
                            byte[] attachmentContent = baos.toByteArray();
                            baos.close();                        
                            attachmentContentHashTable.put(countryString,attachmentContent);
                        }      
                        else
                        {                                
                            String temp = java.text.MessageFormat.format(resourceBundle.getString("error.vatref2009.multipleFileAttachmentsXML"),entryName.substring(0, entryName.indexOf("/")));
                            errorStr = errorStr + temp + "\r\n";                                                                            
                            return errorStr;
                        }
                    }
                }
                else if (entryName.indexOf("/")!=-1 && entryName.indexOf("/")!=entryName.lastIndexOf("/"))
                {
                    String temp = java.text.MessageFormat.format(resourceBundle.getString("error.vatref2009.multipleFileNameAttachmentsXML"),entryName.substring(0, entryName.indexOf("/")));
                    errorStr = errorStr + temp + "\r\n";                                                                            
                    return errorStr;
                }
            }
        }
        //before continuing, check if ZipFile is indeed a zipfile
        if(isZipFile==false)
        {
            // The non-zip check comes before the message.xml check, so an input that is not a zip
            // is never reported as missing message.xml.
            errorStr = errorStr + resourceBundle.getString("error.vatref2009.submittedNonZipFile") + "\r\n";
            return errorStr;                
        }        
        if (messageXmlFound==false)
        {
            errorStr = errorStr + resourceBundle.getString("error.vatref2009.noMessageXmlFoundInZip") + "\r\n";
            return errorStr;
        }            
        
        ByteArrayInputStream bais = new ByteArrayInputStream(content2);
        // Peeks at the first bytes of message.xml to find a UTF-8 byte order mark. If the content
        // is shorter, read returns -1, which is stored as 0xFF and cannot match the mark.
        byte[] b4 = new byte[4];            
        int count2;
        for(count2 = 0; count2 < 4; count2++)
        {
            b4[count2] = (byte)bais.read();
        }
        if (count2==4)
        {
            // reset returns the stream to the start, because the mark of a ByteArrayInputStream
            // starts at position 0. The skip below therefore removes exactly the three mark bytes.
            bais.reset();            
            if (count2>2)
            {                                        
                int b0 = b4[0] & 0xFF;
                int b1 = b4[1] & 0xFF;
                int b2 = b4[2] & 0xFF;
                if (b0==0xEF && b1==0xBB && b2==0xBF)           
                    // Found UTF-8 BOM byte sequence,
                    // skip it before continuing 
                    bais.skip(3);
                // Since XMLBEANS will correctly read the encoding
                // from the XML declaration at the top, there is no
                // need to read any other bytes of the XML document
                // at this point.                    
            }                
        }            

        // parse message.xml
        this.submissionDocument = VatrefDocument.Factory.parse(bais);

        // Convert message.xml in string to get converted content
        ByteArrayOutputStream baos = new ByteArrayOutputStream();    
        // The parsed document is saved again with pretty printing, and these re-serialised bytes
        // become the content that is validated. The raw archive is stored separately as detailed
        // content.
        XmlOptions xmlOptions = new XmlOptions();
        xmlOptions.setSavePrettyPrint();
        this.submissionDocument.save(baos, xmlOptions);
        byte[] convertedMessageByteArray = baos.toByteArray();                                    
        // prepare for validation   
        // convert files content to submissionContent, needed for validation
        SubmissionsContent submissionContent=new SubmissionsContent();
        submissionContent.setContent(convertedMessageByteArray);  
        // keep the whole archive as detailed content
        submissionContent.setDetailedContent(content);            
        // Content and submission refer to each other: the submission holds a one-element set, and
        // the content points back to the submission.
        Submissions submission=new Submissions();
        Set<SubmissionsContent> submissionContentSet=new HashSet<SubmissionsContent>();
        submissionContentSet.add(submissionContent);
        submission.setSubmissionsContents(submissionContentSet);               
        submissionContent.setSubmissions(submission);                           
        // No Errors object is supplied; results are read from the DAO that parseAndValidate
        // returns. The country-to-filename map built during the scan is passed along with the
        // submission.
        Errors errors=null;
        // get validation for single instance
        ValidationManager validationManager=new VatrefVer2009ValidationManagerImpl();      
        // Do the validation
        GsisSubmissionValidatonResultsDao<VatrefDocument> gsisSubmissionValidatonResultsDao=validationManager.parseAndValidate(submission, "", errors,filenamesHashTable,0);
        // Take results
        List<String> validationErrorsList=gsisSubmissionValidatonResultsDao.getValidationErrorsList();            
        // Validation messages are appended one per line after any text already collected, and the
        // method returns in both branches.
        if (errorStr!=null && validationErrorsList.size()>0)
        {
            // The file was valid, but errors occured during validation.  We should display the errors.
            // Loop through all the errors and build up an error string to display.
            for(int i=0; i<validationErrorsList.size(); i++) {
                errorStr = errorStr + validationErrorsList.get(i) + "\r\n";                    
            }
            return errorStr;
        }            
        return errorStr;    
    }
    
    /**
     * Saving is a chain of steps: form checks, target selection, attachment file, XML file, zip,
     * and temp cleanup. Each later step runs only if the one before it returned an empty string.
     */
    @Action
    public void saveApplication() {       
        ResourceMap resourceMap = getResourceMap();
        // With no tabs there is nothing to save, so an error dialog is shown and the method
        // returns before any checks run.
        int tabsno=jTabbedPane1.getTabCount();
        if (tabsno==0) {
            Object[] options = {
                resourceMap.getString("options.ok")};
            JOptionPane.showOptionDialog(getFrame(),
                resourceMap.getString("checkmessages.noCountries"), resourceMap.getString("messages.errorTitle"),
                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,null, options, options[0]);            
            return;
        }
        String result = this.CheckStuff();
        boolean test=false;
        if (test)
        {
            ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(), true);
            ErrorFrame.setSize(640,480);
            ErrorFrame.SetEditorPaneContent(result);
            ErrorFrame.setLocationRelativeTo(null);
            ErrorFrame.setVisible(true);
            return;
        }                    
        // A non-empty result from CheckStuff is shown in a modal 640x480 ErrorDialog, and nothing
        // is written.
        if (result.length()>0)
        {
            ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(), true);
            ErrorFrame.setSize(640,480);
            ErrorFrame.SetEditorPaneContent(result);
            ErrorFrame.setLocationRelativeTo(null);
            ErrorFrame.setVisible(true);                    
        }
        else
        {
            // Prepare to save
            // Get the filename into which to save
            String fileSaved2 = GetSaveFile();        
            // The sentinel "none" ends the save quietly; no cursor has been changed yet, so there
            // is nothing to restore.
            if (fileSaved2.equals("none"))
            {            
                return;
            }
            // The wait cursor stays on until each exit path below sets the default cursor again.
            // Every error branch restores it before its dialog opens.
            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
            getFrame().setCursor(hourglassCursor); 
            // Create AttachmentsFile
            String result2 = CreateAttachmentFile();
            if (result2.length()>0)
            {
                Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                getFrame().setCursor(normalCursor);
                Object[] options = {
                    resourceMap.getString("options.ok")};
                JOptionPane.showOptionDialog(getFrame(),
                    resourceMap.getString("messages.ErrorAttachmentFile")+result2+"</html>", resourceMap.getString("messages.errorTitle"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,null, options, options[0]); 
                return;                        
            }
            // Create XML file
            result2=CreateXMLFile();
            if (result2.length()>0)
            {
                Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                getFrame().setCursor(normalCursor);
                Object[] options = {
                    resourceMap.getString("options.ok")};
                JOptionPane.showOptionDialog(getFrame(),
                    resourceMap.getString("messages.ErrorXMLFile")+result2+"</html>", resourceMap.getString("messages.errorTitle"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,null, options, options[0]); 
                return;                        
            }            

            // Create ZIP File
            File tempFolder = new File(this.testForUserFolder2, "temp");
            // Zips the temp folder under testForUserFolder2 into the file chosen by the user.
            result2=this.createZipFile(tempFolder,fileSaved2);
            if (result2.length()>0)
            {
                Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                getFrame().setCursor(normalCursor);
                Object[] options = {
                    resourceMap.getString("options.ok")};
                JOptionPane.showOptionDialog(getFrame(),
                    resourceMap.getString("messages.ErrorSaveZipFile")+result2+"</html>", resourceMap.getString("messages.errorTitle"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,null, options, options[0]); 
                return;                        
            }            
            // Clear all files from temp directory
            File tempFolder2 = new File(this.testForUserFolder2, "temp");            
            // The temp folder is removed only after the zip succeeds. An earlier failure returns
            // first and leaves the files in place.
            this.deleteFile(tempFolder2);                
            // Done
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            getFrame().setCursor(normalCursor);
            // The unsaved-changes flag is cleared only on this fully successful path.
            haschanged=false;                 
        }
    }
    
    @Action
    public void printApplication() {        
        // Focus is moved to afmField1 before printing, which takes it away from whichever field
        // was being edited.
        afmField1.requestFocus();
        printPDF();
    }

    public String openXLSImp(String aFileUrl) {
        String result = "";        
        return result;
    }              
    
    /**
     * Base folder; its "temp" subfolder is the one handed to createZipFile and deleted after a
     * successful save.
     */
    File testForUserFolder2;
    boolean haschanged=false;
    /**
     * Holds the document parsed by the most recent openSavedFile call that got as far as parsing.
     */
    VatrefDocument submissionDocument;
    private AfmField afmField1;
    /**
     * Its tab count gates saving: zero tabs blocks the save.
     */
    private JTabbedPane jTabbedPane1;
}
