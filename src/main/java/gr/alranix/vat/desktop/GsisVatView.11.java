/*
 * Swing frame view of a desktop tool that opens, validates and packages VAT refund submissions.
 * Every file chooser reads and updates lastSelectedDir, so each dialog opens in the folder the
 * previous one ended in. An opened XML file is parsed into submissionDocument and passed to a
 * validation manager, and modify() reloads the form only when that check returns no errors. The
 * haschanged flag links editing to modify() and the exit listener, which both ask before unsaved
 * work is discarded. Attachments are copied per country tab under a temp folder, and update()
 * compares a downloaded version number with GsisVatApp.version.
 */
package gr.alranix.vat.desktop;

import com.Ostermiller.util.Browser;

import gr.alranix.validator.GsisSubmissionValidatonResultsDao;
import gr.alranix.validator.Submissions;
import gr.alranix.validator.SubmissionsContent;
import gr.alranix.validator.ValidationManager;
import gr.alranix.validator.VatrefVer2009ValidationManagerImpl;
import gr.alranix.vat.util.CopyFile;
import gr.alranix.vat.util.ErrorDialog;
import gr.alranix.vat.util.Utils;
import gr.alranix.vat.util.XLSFilter;
import gr.alranix.vat.util.XMLFilter;
import gr.alranix.vat.util.ZipFilter;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferences;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferencesList;
import gr.alranix.vatref.VatrefDocument;

import gsis.utils.AfmField;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.apache.xmlbeans.XmlOptions;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.springframework.validation.Errors;





public class GsisVatView extends FrameView {
	
	
	
	/**
	 * Shared by all choosers; each successful pick sets it to the parent folder of the chosen
	 * file.
	 */
	private String lastSelectedDir = "";
	
    /**
     * Static, so every instance shares one code-to-description table filled by import_kad; a
     * repeated code replaces the earlier description, since Hashtable.put overwrites.
     */
    public static Hashtable hashKads= new Hashtable();
	
	/**
	 * Parent of the "temp" folder that attachments are copied into and of the "opened_Temp" folder
	 * that willExit deletes.
	 */
	File testForUserFolder2;
	
	/**
	 * True while there are unsaved edits; canExit and modify prompt only when it is set, and a
	 * successful load in modify clears it.
	 */
	boolean haschanged=false;
	
	/**
	 * Replaced by every parse in openFileModify, even when validation then reports errors and the
	 * form is not reloaded.
	 */
	VatrefDocument submissionDocument;
	
	private AfmField afmField1;
	private JTabbedPane jTabbedPane1;
	
	/**
	 * Builds the attachment tree: for each tab it finds the documents table and writes that tab's
	 * files into temp/<country>. One row is copied as is, and several rows are zipped by
	 * createAttachZipFile. Returns "" on success, otherwise a message from the first failure;
	 * later tabs are then skipped and folders already written stay on disk.
	 */
	String CreateAttachmentFile(){
		String result="";
		File Doc;
		File DocFile;
		File testForUserFolder=new File(testForUserFolder2, "temp");
		boolean dircreated=false;
		if(!testForUserFolder.exists()){
		    dircreated=testForUserFolder.mkdir();
		}
		
		for (int i=0;i<this.jTabbedPane1.getTabCount();i++){
			// The last two characters of the tab title are the country code, so a title ending in
			// "FR" gives "FR" as both the folder name and the COUNTRY_PREFERENCES key; a title
			// shorter than two characters throws.
			String country=this.jTabbedPane1.getTitleAt(i).substring(this.jTabbedPane1.getTitleAt(i).length()-2);
			JScrollPane comp=(JScrollPane)this.jTabbedPane1.getComponentAt(i);
			Component [] components=comp.getViewport().getComponents();
			// The casts and indexes assume a fixed layout: the viewport's first child is a panel
			// whose third child holds a scroll pane wrapping the documents table. Reordering those
			// children breaks this with ClassCastException or ArrayIndexOutOfBoundsException.
			JPanel jpanel1=(JPanel)components[0];
			Component[] jpanel1components=jpanel1.getComponents();
			for(int k=0;k<jpanel1components.length;k++){
			}
			CountryPreferences countryPreferences=CountryPreferencesList.COUNTRY_PREFERENCES.get(country);
			JPanel jpaneldocs=(JPanel)jpanel1components[2];
			Component[] jpaneldocscomponents=jpaneldocs.getComponents();
			comp=(JScrollPane)jpaneldocscomponents[0];
			components=comp.getViewport().getComponents();
			
			JTable jtabledocs=(JTable)components[0];
			
			// Tabs with an empty table get no country folder at all.
			if(jtabledocs.getRowCount()>0){
				
				File countryFolder=new File(testForUserFolder, country);
				if(!countryFolder.exists()){
				    dircreated=countryFolder.mkdir();
				}
				
				if(jtabledocs.getRowCount()==1){
					// Column 0 holds the source path; the copy keeps the same file name inside the
					// country folder.
					Doc=new File(jtabledocs.getValueAt(0, 0).toString());
					DocFile=new File(countryFolder, Doc.getName()); 	
					
			        try{
			            CopyFile.copyFile(Doc, DocFile);
			          }catch(Exception ex){
			            ex.printStackTrace();
			            // The assignment both records and returns the message, so the remaining
			            // tabs are not processed.
			            return result="CreateAttachmentFile "+ex.getMessage();
			          }	
			        
				}else{
				
					// A non-empty return from the zip helper is treated as an error message and
					// ends the loop.
					String zipResult=this.createAttachZipFile(countryFolder, jtabledocs);
					if(zipResult.length()>0){
						return zipResult;
					}
				}
			}
			
		}
		return result;
		
	}
	/**
	 * Returns the absolute path of the chosen zip file, or the sentinel "none" when the dialog is
	 * cancelled or closed; callers test for "none", not null.
	 */
	String GetOpenFile(){
		String result="none";
		ResourceMap resourceMap = getResourceMap();
	    Object[] options = {resourceMap.getString("options.ok")};
	    Object[] options2 = {resourceMap.getString("options.ok"),
        resourceMap.getString("options.cancel")};	
		JFileChooser chooser = new JFileChooser(lastSelectedDir);
		
		chooser.setDialogTitle(resourceMap.getString("openchooser.title"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    chooser.addChoosableFileFilter(new ZipFilter());
		// With accept-all disabled, the ZipFilter is the only filter offered.
		chooser.setAcceptAllFileFilterUsed(false);
		int returnVal = chooser.showOpenDialog(getFrame());
		
	    if(returnVal == JFileChooser.APPROVE_OPTION) {
	    	String filePath=chooser.getSelectedFile().getAbsolutePath();
	    	result=filePath;
	    	File fileToBeSaved=new File(filePath);
	    	if(fileToBeSaved.getParent()!=null){
	    		lastSelectedDir=fileToBeSaved.getParent(); 
	    	}
	    }
		return result;
	}
	
	/**
	 * Reads the file as UTF-8, parses it with XmlBeans and re-saves it pretty-printed. The pretty
	 * copy becomes the content and the raw joined text becomes the detailed content of a one-item
	 * Submissions passed to the 2009 validation manager. Returns the errors, each ending in CRLF,
	 * or the exception text; "" means valid. Two errors "A" and "B" give "A\r\nB\r\n".
	 */
	String openFileModify(String filePath){
		 String result="";
		 File fileToBeModified = new File(filePath);
		    	
		    	if(fileToBeModified.getParent()!=null){
		    		lastSelectedDir=fileToBeModified.getParent(); 
		    	}

		    	InputStreamReader in=null;
	            BufferedReader br=null;
	            String xmlString="";
	            try{
		            in = new InputStreamReader(new FileInputStream(fileToBeModified),"UTF-8");
		 	        br=new BufferedReader(in);
		 	       String lineRead="";

		            while((lineRead = br.readLine()) != null) {
		            	// readLine drops line terminators, so the lines are joined directly: "<a>"
		            	// and "<b>" on two lines become "<a><b>".
		            	xmlString+=lineRead;
		            }
		            // Malformed XML throws here and is caught below, then returned as text instead
		            // of validation errors.
		            submissionDocument=VatrefDocument.Factory.parse(new ByteArrayInputStream(xmlString.getBytes("UTF-8")));
		           
		            ByteArrayOutputStream baos = new ByteArrayOutputStream();
		            XmlOptions xmlOptions = new XmlOptions();
			          xmlOptions.setSavePrettyPrint();

			              submissionDocument.save(baos, xmlOptions);
			          byte [] convertedMessageByteArray =baos.toByteArray();
			          
			          SubmissionsContent submissionContent=new SubmissionsContent();
		              submissionContent.setContent(convertedMessageByteArray);
				      submissionContent.setDetailedContent(xmlString.getBytes("UTF-8"));
		              
		              Submissions submission=new Submissions();
		              Set<SubmissionsContent> submissionContentSet=new HashSet<SubmissionsContent>();
		              submissionContentSet.add(submissionContent);
		              submission.setSubmissionsContents(submissionContentSet);
		              // The link is set in both directions, so the content also refers back to its
		              // parent submission.
		              submissionContent.setSubmissions(submission);
		            
					           
		              Errors errors=null;
		              ValidationManager validationManager= new VatrefVer2009ValidationManagerImpl();
		     	       // The Errors argument is null; failures are read back from the returned
		     	       // results object instead.
		     	       GsisSubmissionValidatonResultsDao<VatrefDocument> gsisSubmissionValidatonResultsDao=validationManager.parseAndValidate(submission,
		     	    		   "", errors, null, 100);
					           	
					           List<String> errorsList2=gsisSubmissionValidatonResultsDao.getValidationErrorsList();
					           
					           String errorsList="";
					          
					           
					           // errorsList is never null at this point, so only a null list from
					           // the validator matters, and that case yields "" and counts as
					           // valid.
					           if (errorsList!=null && errorsList2!=null){
					           
					           for (int i =0;i<errorsList2.size();i++){
					        	   
					               errorsList+=errorsList2.get(i) +"\r\n";
					           }
					           
					           
					           }
			              
			              result+=errorsList;
			              
		            }
		 	       catch(Exception inExc) {
		 	    	   inExc.printStackTrace();
		 	    	  // Exceptions come back as text, so modify() shows them in the same dialog as
		 	    	  // validation errors.
		 	    	  result+=inExc.toString();
		 	        }
	            return result;
	}
	
	
	
	
	/**
	 * Same flow as GetOpenFile, but offers XML files; it also returns "none" when nothing is
	 * chosen.
	 */
	String GetOpenFileModify(){
		String result="none";
		ResourceMap resourceMap = getResourceMap();
	    Object[] options = {resourceMap.getString("options.ok")};
	    Object[] options2 = {resourceMap.getString("options.ok"),
        resourceMap.getString("options.cancel")};	
		JFileChooser chooser = new JFileChooser(lastSelectedDir);
		
		chooser.setDialogTitle(resourceMap.getString("openchooser.title"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    chooser.addChoosableFileFilter(new XMLFilter());
		chooser.setAcceptAllFileFilterUsed(false);
		int returnVal = chooser.showOpenDialog(getFrame());
		
	    if(returnVal == JFileChooser.APPROVE_OPTION) {
	    	String filePath=chooser.getSelectedFile().getAbsolutePath();
	    	result=filePath;
	    	File fileToBeSaved=new File(filePath);
	    	if(fileToBeSaved.getParent()!=null){
	    		lastSelectedDir=fileToBeSaved.getParent(); 
	    	}
	    }
		return result;
	}
	
	/**
	 * Same flow as GetOpenFile, but restricted by XLSFilter to spreadsheet files.
	 */
	String GetExcelFile(){
		String result="none";
		ResourceMap resourceMap = getResourceMap();
	    Object[] options = {resourceMap.getString("options.ok")};
	    Object[] options2 = {resourceMap.getString("options.ok"),
        resourceMap.getString("options.cancel")};	
		JFileChooser chooser = new JFileChooser(lastSelectedDir);
		
		chooser.setDialogTitle(resourceMap.getString("openchooser.title"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    chooser.addChoosableFileFilter(new XLSFilter());
		chooser.setAcceptAllFileFilterUsed(false);
		int returnVal = chooser.showOpenDialog(getFrame());
		
	    if(returnVal == JFileChooser.APPROVE_OPTION) {
	    	String filePath=chooser.getSelectedFile().getAbsolutePath();
	    	result=filePath;
	    	File fileToBeSaved=new File(filePath);
	    	if(fileToBeSaved.getParent()!=null){
	    		lastSelectedDir=fileToBeSaved.getParent(); 
	    	}

	    }
		return result;
	}
	
	
	/**
	 * Proposes "vatref-<AFM>.zip", appends ".zip" if it is missing, rejects some characters in the
	 * name and asks before overwriting. Returns the path, or "none" on cancel, rejection or a
	 * refused overwrite. With AFM 123456789 the first suggestion is "vatref-123456789.zip".
	 */
	String GetSaveFile() {
		String result="none";
		String fname;
		
		ResourceMap resourceMap = getResourceMap();
	    Object[] options = {resourceMap.getString("options.ok")};
	    Object[] options2 = {resourceMap.getString("options.ok"),
        resourceMap.getString("options.cancel")};
	    
	   JFileChooser chooser = new JFileChooser(lastSelectedDir); 
	    
	   chooser.setDialogTitle(resourceMap.getString("savechooser.title"));	
	   chooser.setApproveButtonText(resourceMap.getString("savechooser.buttontext"));

	   chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	   chooser.addChoosableFileFilter(new ZipFilter());
	   chooser.setAcceptAllFileFilterUsed(false);
	   
	   chooser.setSelectedFile(new File("vatref-"+this.afmField1.getText()+".zip"));
	    
	   // A null parent centres the dialog on the screen instead of on the frame.
	   int returnVal = chooser.showSaveDialog( null );	
	    if(returnVal == JFileChooser.APPROVE_OPTION) {
	    	String filePath=chooser.getSelectedFile().getAbsolutePath();
	    	
	    	// The check is case-sensitive: "out" becomes "out.zip", but "out.ZIP" becomes
	    	// "out.ZIP.zip".
	    	if(!filePath.endsWith(".zip")){filePath=filePath+".zip";}
	    	File fileToBeSaved=new File(filePath);
	    	if(fileToBeSaved.getParent()!=null){
	    		lastSelectedDir=fileToBeSaved.getParent(); 
	    	}
	    	fname=fileToBeSaved.getName(); 		
	    	
	    	fname.toCharArray();
	    	// file names with non-Latin (e.g. Greek) characters are rejected
	    	for(int i=0;i< fname.length();i++){
	    	// Character.hashCode equals the char value, so each code unit is compared with 912;
	    	// 'a' (97) passes. Only the file name is checked, not its folders.
	    	if (new Character(fname.charAt(i)).hashCode()>912){
	    	JOptionPane.showOptionDialog(getFrame(),resourceMap.getString("messages.SaveFileGreekChars"),resourceMap.getString("savechooser.title"),JOptionPane.OK_OPTION,JOptionPane.OK_OPTION,null,options,options[0]);
	    	// lastSelectedDir has already been updated, so the next dialog opens in that folder
	    	// even though the name was rejected.
	    	return result="none";}
	    	}
	    	if (!fileToBeSaved.exists()) {  
	    		
			    					
			    	  result=filePath;}
			    else {
			     
			        	String message= resourceMap.getString("messages.SaveFileExists"); 
			        	int answer=JOptionPane.YES_OPTION;
			        	// The Ok button is index 0, which equals YES_OPTION; Cancel (1) or closing
			        	// the dialog (-1) leaves result as "none".
			        	answer = JOptionPane.showOptionDialog(getFrame(),message,resourceMap.getString("savechooser.title"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options2,options2[0]);
				        if (answer == JOptionPane.YES_OPTION){
				        result=filePath;						
				}
					}
	    	}
	    		
		return result;
	}	
    
 
	 /**
	  * Deletes recursively, children first, because File.delete fails on a non-empty directory.
	  * For a missing path isFile is false and listFiles returns null, so the loop throws
	  * NullPointerException, which willExit catches and ignores.
	  */
	 void deleteFile(File infile){
		  
		    if (infile.isFile()){
		 
		      infile.delete();
		    }
		    else {
		      File dirFiles[] = infile.listFiles();
		      for (int i=0; i<dirFiles.length; i++){
		    	  
		        deleteFile(dirFiles[i]);
		      }
		     infile.delete();
		    }
		  }
		 	
	 /**
	  * Loads "code|description" lines into hashKads. Each line is split at the first '|' and both
	  * sides are trimmed, so "12.34 | Shop|x" maps "12.34" to "Shop|x". Always returns true, even
	  * when the file does not exist.
	  */
	 boolean import_kad(String nacefile){
		 File kad_list=new File(nacefile);
		 String stringRead="";
		 if(kad_list.exists()){
		    InputStreamReader fr2=null;
		    try {
		     fr2 = new InputStreamReader(new FileInputStream(kad_list),"UTF-8");
			} 
		catch (FileNotFoundException e){
		}catch(UnsupportedEncodingException ex){
		 System.out.println("error utf");
		}
		    BufferedReader br;
		    try{
		     br=new BufferedReader(fr2);
		     while((stringRead=br.readLine())!=null){
		    	 
		    	  // strip a leading byte order mark
		    	  if (stringRead.startsWith("?")){
		    		  stringRead=stringRead.substring(1);  
		    	
		    	  }
		    	  if (stringRead.startsWith("\uFEFF")){
		    		  stringRead=stringRead.substring(1);  
		    		 
		    		  }
		    	  
		    	  // Lines without a separator, blank lines included, are skipped.
		    	  if (stringRead.indexOf("|")<0){
		    		  continue;
		    	  }
				
				    	 hashKads.put(stringRead.substring(0, stringRead.indexOf("|")).trim(),
					 		 		stringRead.substring(stringRead.indexOf("|")+1).trim());
		 		 		
		     
		     }
		    }catch(IOException e) {
		     System.err.println("Error: " + e);
		    }
		   
		   }else System.out.println("Does not exist"); 
		 return true;
	}
	 private final Icon[] busyIcons = new Icon[15];
	 private int busyIconIndex = 0;
	 private JDialog aboutBox;
	
	
    /**
     * Focus handler that upper-cases the field and removes every space, so " ab c " becomes "ABC";
     * empty fields are left alone. toUpperCase uses the default locale.
     */
    private void jTextFieldtoUpperCase(FocusEvent evt) {                                         
        JTextField textField=(JTextField)evt.getSource();
        String content = textField.getText();
        if(content!=null && content.length()>0){
        	content=content.toUpperCase();
        	content=Utils.substituteString(content, " ", "");
        	textField.setText(content);
        }
	}   
    /**
     * Exit guard: with unsaved changes, Yes saves and allows exit only if the save cleared
     * haschanged, No exits at once, and Cancel or closing the prompt keeps the application open.
     * willExit then deletes opened_Temp and ignores any error.
     */
    class myExit implements Application.ExitListener {

		public boolean canExit(EventObject e) {
			ResourceMap resourceMap = getResourceMap();
			Object source = (e !=null) ? e.getSource() : null;
			Component owner = (source instanceof Component) ? (Component)source : null;
		
			if (haschanged){
			Object[] options = {resourceMap.getString("options.yes"),
			resourceMap.getString("options.no"),
	   		resourceMap.getString("options.cancel")};
				
				
	    	
				int n = JOptionPane.showOptionDialog(getFrame 
		    	(),resourceMap.getString("messages.SaveFile"),resourceMap.getString("messages.questiontitleSave"),
		    	JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
				
		    	// n is the index of the pressed button: 0 yes, 1 no, 2 cancel, or -1 when the
		    	// dialog is closed.
		    	if(n==0){
		    		saveApplication();
		    		// saveApplication signals success by clearing haschanged, so a cancelled or
		    		// failed save keeps the window open.
		    		if(!haschanged){ return true; }
		    		else{
		    			return false;
		    			}
			 	}else if(n==1){
			 		return true;
			 	}else{
			 		return false;
			 	}
			}
			return true;
			}
		public void willExit(EventObject arg0) {
			try{
	        	File testForUserFolder=new File(testForUserFolder2, "opened_Temp");
	        	deleteFile(testForUserFolder);
	        }catch(Exception ex){
	        	
	        }
			System.out.println("Willexit");
			
		}
	}
    
/**
 * Loads an XML submission into the form. With unsaved changes it first asks, and the default
 * button is No. Both branches then run the same steps: pick a file, validate it, and on errors
 * show a 640x480 dialog and stop; otherwise rebuild the form and clear haschanged.
 */
@Action
public void modify() {
	ResourceMap resourceMap = getResourceMap();

	if (haschanged){
		Object[] options = {resourceMap.getString("options.yes"),
		resourceMap.getString("options.no")};
		int n = JOptionPane.showOptionDialog(getFrame 
			(),resourceMap.getString("messages.NewFile"),resourceMap.getString("messages.questiontitleSave"),
			JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,options,options[1]);
			
		// Only Yes proceeds; No or closing the prompt keeps the current data untouched.
		if(n==0){
			String t=GetOpenFileModify();
			if(!t.equals("none")){
			  String errorsList=this.openFileModify(t);
			  if(errorsList.length()>0){
				  ErrorDialog ErrorFrame=new ErrorDialog(getFrame(), true);									  
				  ErrorFrame.setSize(640,480);
				  ErrorFrame.SetEditorPaneContent(errorsList);
				  ErrorFrame.setLocationRelativeTo(null);
				  ErrorFrame.setVisible(true);
				  System.out.println("errorsList="+errorsList);
				  // On errors the form and haschanged stay as they were, though submissionDocument
				  // already holds the rejected file.
				  return;
			  } 
				  
			  // initialiseModify runs before fillDataModify, and both follow openFileModify, which
			  // set submissionDocument.
			  initialiseModify();
			  fillDataModify();
			  haschanged=false;
			  
			
		  }	
		}
	}else{
		  String t=GetOpenFileModify();
		  if(!t.equals("none")){
			  String errorsList=this.openFileModify(t);
			  if(errorsList.length()>0){
				  ErrorDialog ErrorFrame=new ErrorDialog(getFrame(), true);									  
				  ErrorFrame.setSize(640,480);
				  ErrorFrame.SetEditorPaneContent(errorsList);
				  ErrorFrame.setLocationRelativeTo(null);
				  ErrorFrame.setVisible(true);
				  System.out.println("errorsList="+errorsList);
				  return;
			  }
			  initialiseModify();
			  fillDataModify();
			  haschanged=false;
			  
			  
		 
				}
			}
}


	

	
	
	
	
	

	
	
	/**
	 * Shows a non-modal progress dialog, then reads the first line of addons/url.txt (Cp1253) as a
	 * URL and fetches it with a 1 s connect and 2 s read timeout. The first four characters of the
	 * response are parsed as a version and compared with GsisVatApp.version. A missing file or any
	 * exception is reported as an update error.
	 */
	@Action
	public void update() {
		boolean thereIsUpdate=false;
		ResourceMap resourceMap = getResourceMap();
		
		UpdateDialog updatedialog=new UpdateDialog(getFrame(),false);	
		
		// Zero height leaves only the title bar visible at a fixed 450 px width.
		updatedialog.setSize(450,0);
		updatedialog.setLocationRelativeTo(null);
		updatedialog.setAlwaysOnTop(true);		
		updatedialog.setResizable(false);											
		updatedialog.setVisible(true);
		File PrefFile=new File("addons/url.txt");
		
		if(PrefFile.exists()){

			InputStreamReader fr=null;
			try {
		     fr = new InputStreamReader(new FileInputStream(PrefFile),"Cp1253");
				
			BufferedReader br=new BufferedReader(fr);
			
			String stringRead="";
			stringRead=br.readLine();
					
			// An empty url.txt makes readLine return null, so trim throws and the catch reports an
			// update error.
			String urlFromFile=stringRead.trim();
			br.close();
			
			InputStreamReader inStream = null;
			BufferedReader buff = null;
			
			
			URL url=new URL(urlFromFile);
			URLConnection urlConn =url.openConnection();
			urlConn.setConnectTimeout(1000);
			urlConn.setReadTimeout(2000);
			inStream = new InputStreamReader(urlConn.getInputStream());
			
			
			buff = new BufferedReader(inStream);
						
			String nextLine = buff.readLine();
			
			
			
			// the first four characters hold the latest version number
			nextLine=nextLine.substring(0, 4).trim();
			// "0012 rest" gives "0012", which parses as 12; a first line shorter than four
			// characters or non-numeric throws and is reported as an update error.
			int ver=Integer.parseInt(nextLine);
			
			// Strictly greater, so an equal version counts as up to date.
			if(ver>GsisVatApp.version){
							thereIsUpdate=true;
						}else{
							thereIsUpdate=false;
						}
			
			buff.close();
			inStream.close();
			
			}catch(Exception ioe) {
				updatedialog.setVisible(false);
				Object[] options = {resourceMap.getString("options.ok")};
				String message= resourceMap.getString("updateError");
				JOptionPane.showOptionDialog(getFrame(),message,resourceMap.getString("messages.errorTitle"),JOptionPane.OK_OPTION,JOptionPane.OK_OPTION,null,options,options[0]);
				ioe.printStackTrace();
				return;
			}
			updatedialog.setVisible(false);
			if(thereIsUpdate){
				Object[] options = {resourceMap.getString("options.ok"),
	    		resourceMap.getString("options.cancel")
	    		};
				String message= resourceMap.getString("updateSuccess");
				int answer=JOptionPane.showOptionDialog(getFrame(),message,resourceMap.getString("updateAvailable"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
				// OK_OPTION is 0, the index of the Ok button; Cancel (1) or closing the dialog
				// (-1) skips opening the browser.
				if(answer==JOptionPane.OK_OPTION){
					try{
				        Browser.displayURL("http://www.aade.gr/");
				    }catch(Exception brExc) {
				    	message= resourceMap.getString("connectionError");
				    	answer=JOptionPane.showOptionDialog(getFrame(),message,resourceMap.getString("connectionErrorTitle"),JOptionPane.OK_OPTION,JOptionPane.OK_OPTION,null,options,options[0]);
				    }
				}
			}else{
				Object[] options = {resourceMap.getString("options.ok")};
				String message= resourceMap.getString("appUpdated");
				JOptionPane.showOptionDialog(getFrame(),message,resourceMap.getString("noUpdates"),JOptionPane.OK_OPTION,JOptionPane.INFORMATION_MESSAGE,null,options,options[0]);
			}
			return;
		}else{
			// A missing url.txt shows the same error as a network failure.
			updatedialog.setVisible(false);
			Object[] options = {resourceMap.getString("options.ok")};
			String message= resourceMap.getString("updateError");
			JOptionPane.showOptionDialog(getFrame(),message,resourceMap.getString("messages.errorTitle"),JOptionPane.OK_OPTION,JOptionPane.OK_OPTION,null,options,options[0]);	
		}
	}
	
	
	
	

	
	
}
