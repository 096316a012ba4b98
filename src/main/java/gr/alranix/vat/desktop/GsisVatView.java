/*
 * Builds the main window of a Swing Application Framework desktop program and exposes static
 * fields that hold the current country, KAD code, free-text choices and purchase/import lists for
 * the rest of the program. The constructor runs its steps in a fixed order. It prepares the table
 * models and the user folder, and advances the splash screen around initComponents. It then reads
 * the file named by the nace.file resource. After that it installs an application-wide key filter,
 * sets the date pickers, and connects the status bar to a TaskMonitor, so any background task
 * shows progress there.
 */
package gr.alranix.vat.desktop;

import com.Ostermiller.util.Browser;
import gr.alranix.validator.InfoManager;
import gr.alranix.validator.InfoManagerImpl;
import gr.alranix.vatref.VatrefDocument;
import gsis.utils.AfmField;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;
import org.jdesktop.swingx.JXDatePicker;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.SwingConstants;
import org.jdesktop.application.Application;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import euTaxudFiscalisVatrefundV1.europa.ec.DetailedBankAccountType;
import euTaxudFiscalisVatrefundV1.europa.ec.GoodsDescriptionType;
import euTaxudFiscalisVatrefundV1.europa.ec.ImportInformationType;
import euTaxudFiscalisVatrefundV1.europa.ec.PurchaseInformationType;
import euTaxudFiscalisVatrefundV1.europa.ec.TextualDescriptionType;
import euTaxudFiscalisVatrefundV1.europa.ec.VATRefundApplicationBodyType;
import gr.alranix.vat.util.DocsFilter;
import gr.alranix.vat.util.ImagePreviewPanel;
import gr.alranix.vat.util.JpgFilter;
import gr.alranix.vat.util.TiffFilter;
import gr.alranix.vat.util.ZipFilter;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferences;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferencesList;
import gsis.utils.NumberField;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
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
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import gr.alranix.vat.util.ErrorDialog;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import euTaxudFiscalisCommonV1.europa.ec.MSCountryCodeType;
import gr.alranix.validator.GsisSubmissionValidatonResultsDao;
import gr.alranix.validator.Submissions;
import gr.alranix.validator.SubmissionsContent;
import gr.alranix.validator.ValidationManager;
import gr.alranix.validator.VatrefVer2009ValidationManagerImpl;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import org.apache.xmlbeans.XmlOptions;
import org.springframework.validation.Errors;
import gr.alranix.vat.util.VatNumberValidator;
import gr.alranix.vat.vatref.ver2009.util.ClassesPair;
import gr.alranix.vat.vatref.ver2009.util.SubmissionUtilities;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.DateUtil;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipOutputStream;
import javax.swing.JFrame;
import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import gr.alranix.vat.util.CopyFile;
import gr.alranix.vat.util.XLSFilter;
import gr.alranix.vat.util.XMLFilter;
import java.awt.event.FocusEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.EventObject;
import javax.swing.JDialog;

/**
 * The application's main frame.
 */
public class GsisVatView extends FrameView {

	/**
	 * Animation frames loaded from StatusBar.busyIcons[0] to [14]; busyIconTimer steps through
	 * them while a task runs.
	 */
	private final Icon[] busyIcons = new Icon[15];
	private int busyIconIndex = 0;
	private javax.swing.JDialog aboutBox;
	/**
	 * Short date style for the default locale.
	 */
	DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
	/**
	 * The selection strings start as the literal "none" rather than null.
	 */
	public static String countrySelected = "none";
	public static String countrySelectedForPurchases = "none";
	public static String countrySelectedForImports = "none";
	public static Hashtable existingCountries = new Hashtable();
	/**
	 * Set in the constructor to the platform's default user directory, or to "./" when that
	 * directory does not exist.
	 */
	private String lastSelectedDir = "";
	public static Hashtable hashKads = new Hashtable();
	public static String KADcode = "none";
	public static String KADdescription = "none";

	public static String[] CountryLanguagesForFreeDescription;// the file that contains IDs of Countries and Languages
	// needed for FreeDescription details
	public static String FreetextLang = "none";
	public static String FreetextText = "none";
	public boolean hasChangedText = false;
	public static Vector PurchasesVector = new Vector();
	public static Vector ImportsVector = new Vector();
	public static boolean insertTablePurchases = false;
	public static boolean insertTableImports = false;
	/**
	 * Points to the GSIS_vatref subfolder of the default user directory; the constructor creates
	 * it if it is missing.
	 */
	File testForUserFolder2;// the directory f the user textfiles between the last submitted VatRef Descriptions are
	// temporarily stored
	int[] hasRepresentative;// the table that tells us if a Country has a vatGroup Representative or not
	public static String[] CountryLanguages;// the file that contains IDs of Countries and Languages needed for
	// FreeDescription details
	public static boolean hasSubcodes = true;// the boolean that tells if a code should be appendedf with an addition
	// subcode
	public int illegalStrokesNumber = 0;
	boolean copyPurchase = false;
	/**
	 * Set to true by the global key dispatcher whenever any key is typed anywhere in the
	 * application, including rejected characters.
	 */
	boolean haschanged = false;
	VatrefDocument submissionDocument;
	public static boolean OpenFileHasPassedPrimaryValidation = false;
	private NumberFormat decimalFormat;
	InfoManager infoManager = new InfoManagerImpl();
	public static String importFromExcel = "";
	public static boolean modifing = false;// the boolean that tell us if the entry is a modified one in order to treat
	// it like
	// a usual purchase or import
	HelpFrame helpFrame = new HelpFrame();
	DefaultTableModel modelPurchasesModifing = new DefaultTableModel();
	DefaultTableModel modelImportsModifing = new DefaultTableModel();
	String ReferenceNumber = "";
	private JXDatePicker DateFrom;
	private JXDatePicker DateTo;
	private AfmField afmField1;
	private JMenuItem helpMenuItem;
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton4;
	private JButton jButton5;
	private JButton jButtonAddCountry;
	private JButton jButtonNew;
	private JCheckBox jCheckBox1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabelAsterisk;
	private JMenuItem jMenuItem1;
	private JMenuItem jMenuItem2;
	private JMenuItem jMenuItem3;
	private JPanel jPanelGeneral1;
	private JToolBar.Separator jSeparator1;
	private JToolBar.Separator jSeparator2;
	private JSeparator jSeparator3;
	private JToolBar.Separator jSeparator4;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	private JSeparator jSeparator7;
	private JTabbedPane jTabbedPane1;
	private JToolBar jToolBar1;
	private JPanel mainPanel;
	private JMenuBar menuBar;
	private JMenuItem modifierMenuItem;
	private JProgressBar progressBar;
	private JLabel statusAnimationLabel;
	private JLabel statusMessageLabel;
	private JPanel statusPanel;
	private JMenuItem updateMenuItem;
	/**
	 * Final timers and the idle icon are assigned exactly once, near the end of the constructor.
	 */
	private final Timer messageTimer;
	private final Timer busyIconTimer;
	private final Icon idleIcon;

	public GsisVatView(SingleFrameApplication app) {
		super(app);

		// Gives each model one column with an empty header.
		modelPurchasesModifing.setColumnIdentifiers(new String[] { "" });
		modelImportsModifing.setColumnIdentifiers(new String[] { "" });
		Browser.init(); // initialize default browser resource
		// Clicking the window's close button does not dispose the frame; closing goes through the
		// application's exit handling, where the registered myExit listener takes part.
		getFrame().setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getApplication().addExitListener(new myExit());
		/**
		 * initializes the value of lastSelectedDir
		 */
		File testForUserFolder = new File(FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath());
		if (testForUserFolder.exists())
			lastSelectedDir = testForUserFolder.getAbsolutePath();
		else
			lastSelectedDir = "./";
		/**
		 * creates a default directory in {User} folder called "GSIS_vatref"
		 */
		testForUserFolder2 = new File(FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath(),
		"GSIS_vatref");
		boolean dircreated = false;
		// Creates the folder only when it is absent; mkdir makes just this one level.
		if (!testForUserFolder2.exists()) {
			dircreated = testForUserFolder2.mkdir();
		}
		try {
			// Splash progress goes 33, 66, 100. A failure is printed and ignored so that a missing
			// splash screen never stops startup.
			GsisVatApp.renderSplashFrame(GsisVatApp.g, 33);
		} catch (Exception eSplash1) {
			System.out.println("Splash was not loaded");
		}
		// Must run before the date pickers, progress bar and status labels are used below.
		initComponents();
		try {
			GsisVatApp.renderSplashFrame(GsisVatApp.g, 66);
		} catch (Exception eSplash1) {
			System.out.println("Splash was not loaded");
		}
		/**
		 * Here we load the resource map
		 */
		ResourceMap resourceMap = getResourceMap();
		String naceFile = resourceMap.getString("nace.file");
		import_kad(naceFile);
		// The anonymous dispatcher class can only capture a final local variable.
		final ResourceMap innerresourcemap = resourceMap;
		// Sees every key event in the application before it reaches the focused component.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
		new KeyEventDispatcher() {
			public boolean dispatchKeyEvent(KeyEvent e) {
				boolean discardEvent = false;
				// Only KEY_TYPED is checked, so each character is handled once rather than also on
				// press and release.
				if (e.getID() == KeyEvent.KEY_TYPED) {
					haschanged = true;
					// The characters & > < ~ | are rejected. Consuming the event keeps the
					// character out of the focused text field.
					if (e.getKeyChar() == '&' || e.getKeyChar() == '>' || e.getKeyChar() == '<' || e.getKeyChar() == '~'
					|| e.getKeyChar() == '|') {
						java.awt.Toolkit.getDefaultToolkit().beep();
						e.consume();
						// Counter values 0 through 10 show the dialog; from the 12th rejected key
						// onward, only the beep remains.
						if (illegalStrokesNumber <= 10) {
							Object[] options = { innerresourcemap.getString("options.ok") };
							JOptionPane.showOptionDialog(getFrame(), innerresourcemap
									.getString("messages.illegalCharacters"), innerresourcemap
									.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION,
									JOptionPane.ERROR_MESSAGE, null, options, options[0]);
						}
						illegalStrokesNumber++;
					}
				}
				// Returns false so normal dispatch continues; the consumed flag is what blocks the
				// rejected character.
				return discardEvent; // Allow the event to be redispatched
			}
		});
		try {
			GsisVatApp.renderSplashFrame(GsisVatApp.g, 100);
		} catch (Exception eSplash1) {
			System.out.println("Splash was not loaded");
		}
		try {
			// Closed only after the final 100 step has been drawn.
			GsisVatApp.splash.close();
		} catch (Exception eSplash3) {
			System.out.println("Splash was not loaded");
		}
		Date d = new Date();
		// Both pickers use the DateFrom.daylink text. The picker fills the {0} placeholder with
		// today's date.
		DateFrom.setLinkDay(d, resourceMap.getString("DateFrom.daylink") + " {0}");
		DateTo.setLinkDay(d, resourceMap.getString("DateFrom.daylink") + " {0}");
		// status bar initialization - message timeout, idle icon and busy animation, etc
		int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
		messageTimer = new Timer(messageTimeout, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				statusMessageLabel.setText("");
			}
		});
		// Fires once, clearing the message; each new message restarts it.
		messageTimer.setRepeats(false);
		int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
		for (int i = 0; i < busyIcons.length; i++) {
			busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
		}
		busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Wraps around, for example from index 14 back to 0, so the animation loops.
				busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
				statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
			}
		});
		idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
		statusAnimationLabel.setIcon(idleIcon);
		progressBar.setVisible(false);
		// connecting action tasks to status bar via TaskMonitor
		TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
		taskMonitor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// The animation resets to frame 0 only if it is not already running, so
				// overlapping tasks do not restart it. The bar stays indeterminate until a
				// progress value arrives.
				if ("started".equals(propertyName)) {
					if (!busyIconTimer.isRunning()) {
						statusAnimationLabel.setIcon(busyIcons[0]);
						busyIconIndex = 0;
						busyIconTimer.start();
					}
					progressBar.setVisible(true);
					progressBar.setIndeterminate(true);
				}
				else if ("done".equals(propertyName)) {
					busyIconTimer.stop();
					statusAnimationLabel.setIcon(idleIcon);
					progressBar.setVisible(false);
					progressBar.setValue(0);
				}
				else if ("message".equals(propertyName)) {
					// A null message clears the label instead of showing "null".
					String text = (String) (evt.getNewValue());
					statusMessageLabel.setText((text == null) ? "" : text);
					messageTimer.restart();
				}
				else if ("progress".equals(propertyName)) {
					// The progress value switches the bar from indeterminate to a fixed
					// percentage.
					int value = ((Integer) (evt.getNewValue())).intValue();
					progressBar.setVisible(true);
					progressBar.setIndeterminate(false);
					progressBar.setValue(value);
				}
			}
		});
	}

	@Action
	public void showAboutBox() {
		// The dialog is built and positioned once, on first use. Later calls only show the same
		// instance again.
		if (aboutBox == null) {
			javax.swing.JFrame mainFrame = GsisVatApp.getApplication().getMainFrame();
			aboutBox = new GsisVatAboutBox(mainFrame);
			aboutBox.setLocationRelativeTo(mainFrame);
		}
		GsisVatApp.getApplication().show(aboutBox);
	}

    /**
     * Creates every widget first, then configures and nests them, because the GroupLayout calls
     * further down need all their components to exist already. It ends by installing the main
     * panel, menu bar and status bar on the FrameView, so the frame shows nothing until this
     * method has run.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        jPanelGeneral1 = new JPanel();
        jToolBar1 = new JToolBar();
        jButtonNew = new JButton();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jSeparator1 = new JToolBar.Separator();
        jButton4 = new JButton();
        jSeparator2 = new JToolBar.Separator();
        jButton5 = new JButton();
        jSeparator4 = new JToolBar.Separator();
        jLabelAsterisk = new JLabel();
        jLabel1 = new JLabel();
        DateFrom = new JXDatePicker();
        DateTo = new JXDatePicker();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        afmField1 = new AfmField();
        jButtonAddCountry = new JButton();
        jCheckBox1 = new JCheckBox();
        jTabbedPane1 = new JTabbedPane();
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu();
        jMenuItem2 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jMenuItem1 = new JMenuItem();
        jSeparator3 = new JSeparator();
        modifierMenuItem = new JMenuItem();
        jSeparator5 = new JSeparator();
        JMenuItem exitMenuItem = new JMenuItem();
        JMenu helpMenu = new JMenu();
        helpMenuItem = new JMenuItem();
        jSeparator6 = new JSeparator();
        updateMenuItem = new JMenuItem();
        jSeparator7 = new JSeparator();
        JMenuItem aboutMenuItem = new JMenuItem();
        statusPanel = new JPanel();
        JSeparator statusPanelSeparator = new JSeparator();
        statusMessageLabel = new JLabel();
        statusAnimationLabel = new JLabel();
        progressBar = new JProgressBar();

        // Each setName call gives the framework the key prefix used to inject resources, so
        // renaming a component also means renaming its keys in the resource file.
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setLayout(new BorderLayout());

        jPanelGeneral1.setBorder(BorderFactory.createEtchedBorder());
        jPanelGeneral1.setName("jPanelGeneral1"); // NOI18N
        // Fixes the header strip's preferred height at 109 pixels: a 41-pixel toolbar, a gap, and
        // the 58-pixel checkbox row that the vertical group below places under it.
        jPanelGeneral1.setPreferredSize(new Dimension(1024, 109));
        jToolBar1.setBorder(BorderFactory.createEtchedBorder());
        // The toolbar cannot be dragged off the frame, so its slot in the header layout stays
        // occupied.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setName("jToolBar1"); // NOI18N
        jToolBar1.setPreferredSize(new Dimension(60, 26));
        // The map is built from this view's action methods, bound to this instance; any later
        // actionMap.get with a name that has no such method returns null, and the component is
        // then left without an action.
        ActionMap actionMap = Application.getInstance(GsisVatApp.class).getContext().getActionMap(GsisVatView.class, this);
        jButtonNew.setAction(actionMap.get("newApplication")); // NOI18N
        // The resources are resolved for GsisVatView.class, so the keys read below must live in
        // that class's resource bundle.
        ResourceMap resourceMap = Application.getInstance(GsisVatApp.class).getContext().getResourceMap(GsisVatView.class);
        // Set after setAction on purpose: setAction copies the action's own text onto the button,
        // and this line then replaces it with the button's own resource text.
        jButtonNew.setText(resourceMap.getString("jButtonNew.text")); // NOI18N
        jButtonNew.setFocusable(false);
        jButtonNew.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonNew.setName("jButtonNew"); // NOI18N
        jButtonNew.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButtonNew);

        // No setText follows here, so this button keeps whatever text and icon the openApplication
        // action carries; the same holds for the other toolbar buttons except jButtonNew.
        jButton1.setAction(actionMap.get("openApplication")); // NOI18N
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setName("jButton1"); // NOI18N
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton1);

        jButton2.setAction(actionMap.get("saveApplication")); // NOI18N
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton2.setName("jButton2"); // NOI18N
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton2);

        jButton3.setAction(actionMap.get("printApplication")); // NOI18N
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setName("jButton3"); // NOI18N
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton3);

        jSeparator1.setName("jSeparator1"); // NOI18N
        jToolBar1.add(jSeparator1);

        // Runs the insertFromExcel action; like the other toolbar buttons it is not focusable, so
        // clicking it leaves keyboard focus where it was.
        jButton4.setAction(actionMap.get("insertFromExcel")); // NOI18N
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton4.setName("jButton4"); // NOI18N
        jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton4);

        jSeparator2.setName("jSeparator2"); // NOI18N
        jToolBar1.add(jSeparator2);

        jButton5.setAction(actionMap.get("openHelp")); // NOI18N
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setName("jButton5"); // NOI18N
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton5);

        jSeparator4.setName("jSeparator4"); // NOI18N
        jToolBar1.add(jSeparator4);

        // Right-aligned label placed at the end of the toolbar, after the last separator, with
        // text taken from the resources.
        jLabelAsterisk.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelAsterisk.setText(resourceMap.getString("jLabelAsterisk.text")); // NOI18N
        jLabelAsterisk.setName("jLabelAsterisk"); // NOI18N
        jToolBar1.add(jLabelAsterisk);

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // Both pickers share the one df instance, so they display and parse dates with the same
        // short, locale-dependent pattern.
        DateFrom.setFormats(new DateFormat[]{df});
        DateFrom.setName("DateFrom"); // NOI18N

        DateTo.setFormats(new DateFormat[]{df});
        DateTo.setName("DateTo"); // NOI18N

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        // The field starts with its text from the resources rather than empty.
        afmField1.setText(resourceMap.getString("afmField1.text")); // NOI18N
        afmField1.setName("afmField1"); // NOI18N

        // The action is set first and then the icon and label are overridden from resources, so
        // the button keeps the addCountry behaviour but shows its own icon and caption.
        jButtonAddCountry.setAction(actionMap.get("addCountry")); // NOI18N
        jButtonAddCountry.setIcon(resourceMap.getIcon("jButtonAddCountry.icon")); // NOI18N
        jButtonAddCountry.setLabel(resourceMap.getString("jButtonAddCountry.label")); // NOI18N
        jButtonAddCountry.setName("jButtonAddCountry"); // NOI18N

        // Background colour and font come from the ResourceMap, so changing the checkbox's look
        // needs only the resource file.
        jCheckBox1.setBackground(resourceMap.getColor("jCheckBox1.background")); // NOI18N
        jCheckBox1.setFont(resourceMap.getFont("jCheckBox1.font")); // NOI18N
        jCheckBox1.setText(resourceMap.getString("jCheckBox1.text")); // NOI18N
        // The tooltip is read straight from a ResourceBundle with the same base name, using the
        // key that also supplies the checkbox text, so the tooltip repeats the label; a missing
        // key here throws MissingResourceException instead of returning null.
        ResourceBundle bundle = ResourceBundle.getBundle("gr/alranix/vat/desktop/resources/GsisVatView");
        jCheckBox1.setToolTipText(bundle.getString("jCheckBox1.text"));
        jCheckBox1.setName("jCheckBox1"); // NOI18N

        // GroupLayout needs both a horizontal and a vertical group; a component left out of either
        // one causes an error when the panel is laid out.
        GroupLayout jPanelGeneral1Layout = new GroupLayout(jPanelGeneral1);
        jPanelGeneral1.setLayout(jPanelGeneral1Layout);
        // Horizontally the toolbar spans the full width (at least 985). Below it one row holds a
        // column of the date row and the AFM row, whose column width follows the wider row, then a
        // fixed 385-pixel checkbox, a gap of at least 26 that takes all surplus width, and a
        // 178-pixel button pinned to the right edge.
        jPanelGeneral1Layout.setHorizontalGroup(
                jPanelGeneral1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jToolBar1, GroupLayout.DEFAULT_SIZE, 985, Short.MAX_VALUE)
                    .add(jPanelGeneral1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanelGeneral1Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jPanelGeneral1Layout.createSequentialGroup()
                                .add(jLabel4)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(afmField1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(jPanelGeneral1Layout.createSequentialGroup()
                                .add(jLabel1)
                                .add(4, 4, 4)
                                .add(jLabel2)
                                .add(2, 2, 2)
                                .add(DateFrom, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(DateTo, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                        .add(6, 6, 6)
                        .add(jCheckBox1, GroupLayout.PREFERRED_SIZE, 385, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED, 26, Short.MAX_VALUE)
                        .add(jButtonAddCountry, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );
        // Vertically the 41-pixel toolbar comes first; under it the two label rows, the 29-pixel
        // button and the 58-pixel checkbox all start on the same line, and a trailing gap of
        // unbounded size takes any extra height.
        jPanelGeneral1Layout.setVerticalGroup(
                jPanelGeneral1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelGeneral1Layout.createSequentialGroup()
                        .add(jToolBar1, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanelGeneral1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelGeneral1Layout.createSequentialGroup()
                                .add(jPanelGeneral1Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(jLabel1)
                                    .add(jLabel2)
                                    .add(DateFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel3)
                                    .add(DateTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jPanelGeneral1Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(jLabel4)
                                    .add(afmField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .add(jButtonAddCountry, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                            .add(jCheckBox1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // In NORTH the header keeps its preferred height, and all remaining space goes to the
        // tabbed pane in CENTER.
        mainPanel.add(jPanelGeneral1, BorderLayout.NORTH);

        // The tabbed pane has a 200x200 minimum and a 400x400 preferred size; no tabs are added
        // here, so it starts empty.
        jTabbedPane1.setMinimumSize(new Dimension(200, 200));
        jTabbedPane1.setName("jTabbedPane1"); // NOI18N
        jTabbedPane1.setPreferredSize(new Dimension(400, 400));
        mainPanel.add(jTabbedPane1, BorderLayout.CENTER);

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // Shares the newApplication Action with jButtonNew, so enabling or disabling that action
        // changes both at once; the same pairing holds for open, save and help.
        jMenuItem2.setAction(actionMap.get("newApplication")); // NOI18N
        jMenuItem2.setText(resourceMap.getString("jMenuItem2.text")); // NOI18N
        jMenuItem2.setName("jMenuItem2"); // NOI18N
        fileMenu.add(jMenuItem2);

        jMenuItem3.setAction(actionMap.get("openApplication")); // NOI18N
        jMenuItem3.setText(resourceMap.getString("jMenuItem3.text")); // NOI18N
        jMenuItem3.setName("jMenuItem3"); // NOI18N
        fileMenu.add(jMenuItem3);

        jMenuItem1.setAction(actionMap.get("saveApplication")); // NOI18N
        jMenuItem1.setText(resourceMap.getString("jMenuItem1.text")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        fileMenu.add(jMenuItem1);

        jSeparator3.setName("jSeparator3"); // NOI18N
        fileMenu.add(jSeparator3);

        // Triggers the modify action from the File menu; this action has no toolbar button.
        modifierMenuItem.setAction(actionMap.get("modify")); // NOI18N
        modifierMenuItem.setText(resourceMap.getString("modifierMenuItem.text")); // NOI18N
        modifierMenuItem.setName("modifierMenuItem"); // NOI18N
        fileMenu.add(modifierMenuItem);

        jSeparator5.setName("jSeparator5"); // NOI18N
        fileMenu.add(jSeparator5);

        // The quit action name is looked up in the same map as the others, and exitMenuItem is a
        // local, so it cannot be reached after this method returns.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setText(resourceMap.getString("exitMenuItem.text")); // NOI18N
        exitMenuItem.setToolTipText(resourceMap.getString("exitMenuItem.toolTipText")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        helpMenuItem.setAction(actionMap.get("openHelp")); // NOI18N
        helpMenuItem.setText(resourceMap.getString("helpMenuItem.text")); // NOI18N
        helpMenuItem.setName("helpMenuItem"); // NOI18N
        helpMenu.add(helpMenuItem);

        jSeparator6.setName("jSeparator6"); // NOI18N
        helpMenu.add(jSeparator6);

        // Triggers the update action from the Help menu.
        updateMenuItem.setAction(actionMap.get("update")); // NOI18N
        updateMenuItem.setText(resourceMap.getString("updateMenuItem.text")); // NOI18N
        updateMenuItem.setName("updateMenuItem"); // NOI18N
        helpMenu.add(updateMenuItem);

        jSeparator7.setName("jSeparator7"); // NOI18N
        helpMenu.add(jSeparator7);

        // The only menu item with no setText, so its caption comes from the showAboutBox action
        // itself.
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        // Its preferred height of 27 is set explicitly, so it replaces the height the status
        // layout would compute.
        statusPanel.setName("statusPanel"); // NOI18N
        statusPanel.setPreferredSize(new Dimension(897, 27));

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        // Left-aligned label that sits after the progress bar in the status row.
        statusAnimationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setName("progressBar"); // NOI18N

        // The separator, message label, progress bar and animation label are sized and placed only
        // by the two groups below.
        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        // Horizontally the separator, at least 823 wide and free to grow, sits over the message
        // label in the first column; the progress bar and the animation label then follow at their
        // preferred widths, with the container gap closing the row.
        statusPanelLayout.setHorizontalGroup(
                statusPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(statusPanelLayout.createSequentialGroup()
                        .add(statusPanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(statusPanelSeparator, GroupLayout.DEFAULT_SIZE, 823, Short.MAX_VALUE)
                            .add(statusPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(statusMessageLabel)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(statusAnimationLabel)
                        .addContainerGap())
        );
        // Vertically a 2-pixel separator is followed by a gap of at least 22 that grows, then the
        // message and animation labels on one baseline and 3 fixed pixels; the progress bar runs
        // in a parallel group aligned to the top.
        statusPanelLayout.setVerticalGroup(
                statusPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(statusPanelLayout.createSequentialGroup()
                        .add(statusPanelSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 22, Short.MAX_VALUE)
                        .add(statusPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(statusMessageLabel)
                            .add(statusAnimationLabel))
                        .add(3, 3, 3))
                    .add(statusPanelLayout.createSequentialGroup()
                        .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );

        // Hands the three parts to FrameView, which places them in the frame; before this call the
        // widgets built above are not shown anywhere.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }

    /**
     * Builds one country tab and adds it as the last, selected tab. countryVatrefApplication is
     * read when opening is true or modifing is set. When fromexcel is set, excel1 holds invoice
     * rows (column 0 a country code, column 1 an invoice number) and excel2 holds goods lines
     * whose column 0 names their invoice. startindex is the first excel1 row used, and ispurchases
     * sends the rows to the purchase table, or sends a single row to the import table. Every
     * listener is an anonymous class capturing this call's locals, so each tab owns its own table
     * models.
     */
    private void initTabComponents(final VATRefundApplicationBodyType countryVatrefApplication, boolean opening, final String[][] excel1, final String[][] excel2, boolean fromexcel, int startindex, boolean ispurchases) {
       copyPurchase = false;
       // The static selection is copied into finals because the listeners run later, after other
       // tabs may have changed countrySelected. countryPref is its last two characters, so a
       // selection ending in "DE" gives "DE"; a value shorter than two characters would throw
       // here.
       final String countrySel = countrySelected;
       final String countryPref = countrySelected.substring(countrySelected.length()-2);
       
       // Debug trace of the selection and the derived code on standard output.
       System.out.println("country=" + countrySel + " " + countryPref);
       
       // Preferences for the two-letter code, or null when the list has none for it. The null case
       // falls back to all languages here and to hasSubcodes true in the dialog buttons.
       CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(countryPref);
       
       
       // Scratch table reused by the add-text button to collect the languages already in the
       // description table; it is cleared at the start of every click.
       Hashtable existingLanguages = new Hashtable();
       String[] CountryLanguagesAll;
       List<String> languagesList = null;
       if (countryPreferences != null) {
           // Splits the comma-separated preference list, trimming and upper-casing each code, so
           // "de, fr" becomes DE and FR.
           StringTokenizer strTok = new StringTokenizer(countryPreferences.getLanguagesList(), ",");
           languagesList = new ArrayList<String>();
           while (strTok.hasMoreTokens()) {
               languagesList.add(strTok.nextToken().trim().toUpperCase());
           }
           // Both arrays are sized to the number of codes in the preference list. They are filled
           // in the order of GsisVatApp.Languages, not in list order, and cl counts the matches
           // written so far.
           CountryLanguages = new String[languagesList.size()];
           CountryLanguagesAll = new String[languagesList.size()];
           int cl = 0;
           for (int l=0;l<GsisVatApp.Languages.length;l++) {     
               // A language entry matches when its last two characters, upper-cased, equal one of
               // the listed codes; an entry ending in "de" therefore matches the code DE.
               if (languagesList.contains(GsisVatApp.Languages[l].substring(GsisVatApp.Languages[l].length()-2).toUpperCase())) {
                   CountryLanguages[cl] = GsisVatApp.Languages[l].toString();
                   CountryLanguagesAll[cl] = GsisVatApp.Languages[l].toString();
                   cl++;
               }
           }
       } else {
           // Without preferences, both names refer to the full GsisVatApp.Languages array.
           CountryLanguages = GsisVatApp.Languages;
           CountryLanguagesAll = GsisVatApp.Languages;
       }
      
       
        javax.swing.JScrollPane jScrollPaneTab = new javax.swing.JScrollPane();
        final javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
        javax.swing.JPanel jPanelGenCenterSouth = new javax.swing.JPanel();
        javax.swing.ButtonGroup buttonGroupRepr = new javax.swing.ButtonGroup();
        final javax.swing.JPanel jPanelGeneral = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelGenCenter = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelKAD = new javax.swing.JPanel();
        javax.swing.JScrollPane jScrollPaneKAD = new javax.swing.JScrollPane();
        // Every table in the tab is read-only in its cells; rows change only through the add,
        // edit, copy and delete buttons and the dialogs they open.
        final javax.swing.JTable jTableKAD = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        final javax.swing.JPanel jPanelKADButtons = new javax.swing.JPanel();
        javax.swing.JButton jButtonAddKAD = new javax.swing.JButton();
        javax.swing.JButton jButtonDelKAD = new javax.swing.JButton();
        final javax.swing.JPanel jPanelFreeDesc = new javax.swing.JPanel();
        javax.swing.JScrollPane jScrollPaneText = new javax.swing.JScrollPane();
        final javax.swing.JTable jTableText = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        final javax.swing.JPanel jPanelTextButtons = new javax.swing.JPanel();
        javax.swing.JButton jButtonAddText = new javax.swing.JButton();
        javax.swing.JButton jButtonDelText = new javax.swing.JButton();
        javax.swing.JPanel jPanelProrata = new javax.swing.JPanel();
        NumberField numberFieldProrata = new NumberField();
        javax.swing.JPanel jPanelGenNorthOverAll = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelImportsOverAll = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelGenNorth = new javax.swing.JPanel();
        javax.swing.JLabel jLabelName = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldName = new javax.swing.JTextField();
        javax.swing.JLabel jLabelCountry = new javax.swing.JLabel();
        javax.swing.JComboBox jComboBoxCountry = new javax.swing.JComboBox();
        javax.swing.JComboBox jComboBoxLanguage = new javax.swing.JComboBox();
        javax.swing.JLabel jLabelemail = new javax.swing.JLabel();
        javax.swing.JLabel jLabelCurrency = new javax.swing.JLabel();
        javax.swing.JLabel jLabelSelectKAD = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldemail = new javax.swing.JTextField();
        javax.swing.JLabel jLabelTypeOfID = new javax.swing.JLabel();
        javax.swing.JComboBox jComboBoxTypeOfID = new javax.swing.JComboBox();
        javax.swing.JComboBox jComboBoxSelectBAC = new javax.swing.JComboBox();
        javax.swing.JTextField jTextFieldID = new javax.swing.JTextField();
        javax.swing.JTextField jTextFieldOtherDesc = new javax.swing.JTextField();
        javax.swing.JPanel jPanel2 = new javax.swing.JPanel();
        javax.swing.JPanel jPanelGenSouth = new javax.swing.JPanel();
        javax.swing.JLabel jLabelOwnerType = new javax.swing.JLabel();
        javax.swing.JRadioButton jRadioButtonApplicant = new javax.swing.JRadioButton();
        javax.swing.JRadioButton jRadioButtonRepr = new javax.swing.JRadioButton();
        javax.swing.JLabel jLabelOwnerName = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldOwnerName = new javax.swing.JTextField();
        javax.swing.JPanel jPanel3 = new javax.swing.JPanel();
        javax.swing.JLabel jLabelIBAN = new javax.swing.JLabel();
        final javax.swing.JTextField jTextFieldIBAN = new javax.swing.JTextField();
        javax.swing.JLabel jLabelBIC = new javax.swing.JLabel();
        final javax.swing.JTextField jTextFieldBIC = new javax.swing.JTextField();
        final javax.swing.JPanel jPanel4 = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelReceipts = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelPurchase = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelPurchaseButtons = new javax.swing.JPanel();
        javax.swing.JButton jButtonAddPurchase = new javax.swing.JButton();
        javax.swing.JButton jButtonSavePurchase = new javax.swing.JButton();
        javax.swing.JButton jButtonDelPurchase = new javax.swing.JButton();
        javax.swing.JButton jButtonCopyPurchase = new javax.swing.JButton();
        javax.swing.JScrollPane jScrollPanePurchase = new javax.swing.JScrollPane();
        // Purchase rows are painted according to the hidden last column, index 19. An empty value
        // gives a light gray row, and any other value, even "0", gives a white row; a selected
        // cell always gets the same fixed selection color. Rows added by the copy button get an
        // empty marker, so they stand out in gray.
        final javax.swing.JTable jTablePurchase = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int Index_row,int Index_col) {
                Component comp = super.prepareRenderer(renderer, Index_row, Index_col);
                // The view row index is used directly on the model; no sorter is installed on this
                // table, so view and model rows coincide. Concatenating with "" turns a null cell
                // into the text "null", which counts as non-empty.
                String newcolumn = super.getModel().getValueAt(Index_row, 19)+"";
                if (newcolumn.length() == 0) {
                    if (!isCellSelected(Index_row, Index_col)) {
                        comp.setBackground(Color.lightGray);
                        comp.setForeground(Color.black);
                    } else {
                        comp.setBackground(new Color(0, 153, 255));
                        comp.setForeground(Color.black);
                    }
                } else {
                    if (!isCellSelected(Index_row, Index_col)) {
                        comp.setBackground(Color.white);
                        comp.setForeground(Color.black);
                    } else {
                        comp.setBackground(new Color(0, 153, 255));
                        comp.setForeground(Color.black);
                    }
                }
                return comp;
            }
    };
        final javax.swing.JPanel jPanelImport = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelImportButtons = new javax.swing.JPanel();
        javax.swing.JButton jButtonAddImport = new javax.swing.JButton();
        javax.swing.JButton jButtonSaveImport = new javax.swing.JButton();
        javax.swing.JButton jButtonDelImport = new javax.swing.JButton();
        javax.swing.JButton jButtonCopyImport = new javax.swing.JButton();
        javax.swing.JScrollPane jScrollPaneImports = new javax.swing.JScrollPane();
        // Same coloring rule as the purchase table, keyed on the import table's hidden last
        // column, index 17.
        final javax.swing.JTable jTableImports = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int Index_row,int Index_col) {
                Component comp = super.prepareRenderer(renderer, Index_row, Index_col);
                String newcolumn = super.getModel().getValueAt(Index_row, 17)+"";
                if (newcolumn.length() == 0) {
                    if (!isCellSelected(Index_row, Index_col)) {
                        comp.setBackground(Color.lightGray);
                        comp.setForeground(Color.black);
                    } else {
                        comp.setBackground(new Color(0, 153, 255));
                        comp.setForeground(Color.black);
                    }
                } else {
                    if (!isCellSelected(Index_row, Index_col)) {
                        comp.setBackground(Color.white);
                        comp.setForeground(Color.black);
                    } else {
                        comp.setBackground(new Color(0, 153, 255));
                        comp.setForeground(Color.black);
                    }
                }
                return comp;
            }
    };
        final javax.swing.JPanel jPanelDocs = new javax.swing.JPanel();
        javax.swing.JScrollPane jScrollPaneDocs = new javax.swing.JScrollPane();
        final javax.swing.JTable jTableDocs = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        javax.swing.JButton jButtonAddDoc = new javax.swing.JButton();
        javax.swing.JButton jButtonDelDoc = new javax.swing.JButton();
        javax.swing.JButton jButtonSaveText = new javax.swing.JButton();
        javax.swing.JComboBox jComboBoxCurrency = new javax.swing.JComboBox();
        
        javax.swing.JLabel jLabelLastName = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldLastName = new javax.swing.JTextField();
        javax.swing.JLabel jLabelAddressStreet = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldAddressStreet = new javax.swing.JTextField();
        javax.swing.JLabel jLabelPostCode = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldPostCode = new javax.swing.JTextField();
        javax.swing.JLabel jLabelCity = new javax.swing.JLabel();
        javax.swing.JLabel jLabelReprTel = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldCity = new javax.swing.JTextField();
        javax.swing.JTextField jTextFieldReprTel = new javax.swing.JTextField();
        
        jPanelGenCenterSouth = new javax.swing.JPanel();
        javax.swing.JLabel jLabelAddLang = new javax.swing.JLabel();
        javax.swing.JComboBox jComboBoxAddLang = new javax.swing.JComboBox();
        
        // Every label, message, caption, color and icon in the tab is fetched from the
        // application's resource map by key.
        org.jdesktop.application.ResourceMap resourceMap = getResourceMap();
        javax.swing.JCheckBox jCheckBoxAddRepr = new javax.swing.JCheckBox(resourceMap.getString("jCheckBoxAddRepr.Text"));
        jCheckBoxAddRepr.setName("jCheckBoxAddRepr"); // NOI18N
        jCheckBoxAddRepr.setFont(resourceMap.getFont("jCheckBoxAddRepr.font")); // NOI18N
        javax.swing.JCheckBox jCheckBoxAddImports = new javax.swing.JCheckBox(resourceMap.getString("jCheckBoxAddImports.Text"));
        jCheckBoxAddImports.setFont(resourceMap.getFont("jCheckBoxAddImports.font")); // NOI18N
        jCheckBoxAddImports.setName("jCheckBoxAddImports"); // NOI18N
        
        // Captions shared by the dialogs below. showOptionDialog returns the index of the chosen
        // caption, so 0 means OK and 1 means Cancel, and closing the dialog window returns -1.
        final Object[] options2 = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
        
        
        // Activity-code model: the code, then its description.
        final DefaultTableModel modelKAD = new DefaultTableModel();
        modelKAD.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelKAD.col1"),
            resourceMap.getString("modelKAD.col2")});
        
        
        // Free-description model: the language entry, then the text.
        final DefaultTableModel modelText = new DefaultTableModel();
        modelText.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelText.col1"),
            resourceMap.getString("modelText.col2")});
        
        // Attached-documents model: the absolute file path, then the user's description.
        final DefaultTableModel modelDocs = new DefaultTableModel();
        modelDocs.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelDocs.col1"),
            resourceMap.getString("modelDocs.col2")});
        
        // Twenty purchase columns: date, reference, first name, last name, street, post code,
        // city, telephone, country, identifier type, identifier, goods description, taxable
        // amount, currency, VAT amount, currency, pro rata, deductible VAT amount, currency, and
        // an unnamed marker column. The opening and spreadsheet branches fill them in this order.
        // Every path that builds a row must keep it, because widths, the renderer and the copy
        // button address columns by index.
        final DefaultTableModel modelPurchases = new DefaultTableModel();
        modelPurchases.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelPurchases.col1"),
            resourceMap.getString("modelPurchases.col2"),
            resourceMap.getString("modelPurchases.col3"),
            resourceMap.getString("modelPurchases.col4"),
            resourceMap.getString("modelPurchases.col5"),
            resourceMap.getString("modelPurchases.col6"),
            resourceMap.getString("modelPurchases.col7"),
            resourceMap.getString("modelPurchases.col8"), 
            resourceMap.getString("modelPurchases.col9"),
            resourceMap.getString("modelPurchases.col10"),
            resourceMap.getString("modelPurchases.col11"),
            resourceMap.getString("modelPurchases.col12"),
            resourceMap.getString("modelPurchases.col13"),
            resourceMap.getString("modelPurchases.col14"),
            resourceMap.getString("modelPurchases.col15"),
            resourceMap.getString("modelPurchases.col16"),
            resourceMap.getString("modelPurchases.col17"),
            resourceMap.getString("modelPurchases.col18"),
            resourceMap.getString("modelPurchases.col19"),
            ""});
        
        
        
        
        // Eighteen import columns in the purchase order without the identifier type and identifier
        // columns, so the goods description sits at index 9 and the unnamed marker column at index
        // 17.
        final DefaultTableModel modelImports = new DefaultTableModel();
        modelImports.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelImports.col1"),
            resourceMap.getString("modelImports.col2"),
            resourceMap.getString("modelImports.col3"),
            resourceMap.getString("modelImports.col4"),
            resourceMap.getString("modelImports.col5"),
            resourceMap.getString("modelImports.col6"),
            resourceMap.getString("modelImports.col7"),
            resourceMap.getString("modelImports.col8"),
            resourceMap.getString("modelImports.col9"),
            resourceMap.getString("modelImports.col10"),
            resourceMap.getString("modelImports.col11"),
            resourceMap.getString("modelImports.col12"),
            resourceMap.getString("modelImports.col13"),
            resourceMap.getString("modelImports.col14"),
            resourceMap.getString("modelImports.col15"),
            resourceMap.getString("modelImports.col16"),
            resourceMap.getString("modelImports.col17"),
            ""});
        
        
        jPanel2.setBackground(resourceMap.getColor("jPanel2.background")); 
        jPanelGenSouth.setBackground(resourceMap.getColor("jPanelGenSouth.background")); 
        jRadioButtonApplicant.setBackground(resourceMap.getColor("jRadioButtonApplicant.background")); 
        jRadioButtonRepr.setBackground(resourceMap.getColor("jRadioButtonRepr.background")); 
        jPanel3.setBackground(resourceMap.getColor("jPanel3.background")); 
        jPanel4.setBackground(resourceMap.getColor("jPanel4.background")); 
        jPanelPurchaseButtons.setBackground(resourceMap.getColor("jPanelPurchaseButtons.background")); 
        jPanelImportButtons.setBackground(resourceMap.getColor("jPanelImportButtons.background")); 
        jPanelGenNorthOverAll.setBackground(resourceMap.getColor("jPanelGenNorth.background"));
        jPanelGenNorth.setBackground(resourceMap.getColor("jPanelGenNorth.background")); 
        jPanel1.setBackground(resourceMap.getColor("jPanel1.background")); 
        jPanelReceipts.setBackground(resourceMap.getColor("jPanel1.background")); 
        jPanelGenCenterSouth.setBackground(resourceMap.getColor("jPanel1.background")); 
        jPanelImportsOverAll.setBackground(resourceMap.getColor("jPanelGenNorth.background"));
        jPanelProrata.setBackground(resourceMap.getColor("jPanelGenNorth.background"));
        
        
        jPanelKAD.setVisible(true);
        jPanelFreeDesc.setVisible(false);
        jPanelProrata.setVisible(false);
        
        // Showing the representative block adds 70 pixels to both containers: 120 versus 50 for
        // the outer panel, and 344 versus 274 for the general panel. This matches the 70-pixel
        // preferred height given to jPanelGenNorth.
        jCheckBoxAddRepr.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                if (jCheckBoxAddRepr.isSelected()) {
                    jPanelGenNorth.setVisible(true);
                    jPanelGenNorthOverAll.setPreferredSize(new java.awt.Dimension(900,120)); 
                    jPanelGeneral.setPreferredSize(new java.awt.Dimension(900, 344));
                } else {
                     jPanelGenNorth.setVisible(false);
                    jPanelGenNorthOverAll.setPreferredSize(new java.awt.Dimension(900,50)); 
                    jPanelGeneral.setPreferredSize(new java.awt.Dimension(900, 274));
                }
            }
        });
        
        
        // Showing imports grows the import area from 30 to 225 pixels and the receipts panel from
        // 255 to 450, a difference of 195 in both; the purchase panel keeps 225 either way.
        jCheckBoxAddImports.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                if (jCheckBoxAddImports.isSelected()) {
                    jPanelImport.setVisible(true);
                    jPanelImportsOverAll.setPreferredSize(new java.awt.Dimension(900,225)); 
                     jPanelPurchase.setPreferredSize(new java.awt.Dimension(900, 225));
                    jPanelReceipts.setPreferredSize(new java.awt.Dimension(900, 450));
                } else {
                     jPanelImport.setVisible(false);
                     jPanelImportsOverAll.setPreferredSize(new java.awt.Dimension(900,30)); 
                     jPanelPurchase.setPreferredSize(new java.awt.Dimension(900, 225));
                     jPanelReceipts.setPreferredSize(new java.awt.Dimension(900, 255));
                }
            }
        });
       
        
        
        
        jTabbedPane1.setName("jTabbedPane1"); // NOI18N
        
        jScrollPaneTab.setName("jScrollPaneTab"); // NOI18N
        
       
        jPanel1.setName("jPanel1"); // NOI18N
        // The 20-pixel vertical gap separates the general block, the receipts and the documents
        // panel, which are stacked in this BorderLayout.
        jPanel1.setLayout(new java.awt.BorderLayout(0,20));
        
        jPanelGeneral.setBorder(BorderFactory.createEtchedBorder());
        jPanelGeneral.setName("jPanelGeneral"); // NOI18N
        jPanelGeneral.setPreferredSize(new java.awt.Dimension(639, 274));
        jPanelGeneral.setLayout(new java.awt.BorderLayout());
        
        jPanelGenCenter.setName("jPanelGenCenter"); // NOI18N
        jPanelGenCenter.setPreferredSize(new java.awt.Dimension(878, 154));
        jPanelGenCenter.setLayout(new java.awt.BorderLayout());
        
        jPanelKAD.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelKAD.border.title"))); // NOI18N
        jPanelKAD.setName("jPanelKAD"); // NOI18N
        jPanelKAD.setPreferredSize(new java.awt.Dimension(700, 70));
        jPanelKAD.setLayout(new java.awt.BorderLayout());
        
        jScrollPaneKAD.setName("jScrollPaneKAD"); // NOI18N
        
        jTableKAD.setModel(modelKAD);
        jTableKAD.setName("jTableKAD"); // NOI18N
        // The same 12-pixel row height is used by the activity, purchase and import tables.
        jTableKAD.setRowHeight(12);
        jTableKAD.setVerifyInputWhenFocusTarget(false);
        
        // Fixes the code column at 70 pixels so the description column takes the remaining width.
        TableColumn col1 = jTableKAD.getColumnModel().getColumn(0);
        col1.setPreferredWidth(70);
        col1.setMaxWidth(70);
        
        
        jScrollPaneKAD.setViewportView(jTableKAD);
        
        jPanelKAD.add(jScrollPaneKAD, java.awt.BorderLayout.CENTER);
        
        jPanelKADButtons.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));
        jPanelKADButtons.setMinimumSize(new java.awt.Dimension(115, 73));
        jPanelKADButtons.setName("jPanelKADButtons"); // NOI18N
        jPanelKADButtons.setPreferredSize(new java.awt.Dimension(115, 73));
        jPanelKADButtons.setLayout(new java.awt.GridLayout(2, 1, 0, 10));
        
        jButtonAddKAD.setText(resourceMap.getString("jButtonAddKAD.text")); // NOI18N
        jButtonAddKAD.setName("jButtonAddKAD"); // NOI18N
        jButtonAddKAD.setIcon(resourceMap.getIcon("addbutton.icon")); // NOI18N
       
        jButtonAddKAD.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                // Both results are reset to the sentinel, so a dialog closed without a choice
                // leaves "none" and adds nothing. The dialog is modal, so setVisible(true) returns
                // only after it closes, and the values are read afterwards.
                GsisVatView.KADcode = "none";
                GsisVatView.KADdescription = "none";
                KadSearchFrame SearchKadFrame = new KadSearchFrame(getFrame());
                SearchKadFrame.setSize(640, 540);
                SearchKadFrame.setLocationRelativeTo(null);
                SearchKadFrame.setModal(true);
                SearchKadFrame.setVisible(true); 
                
                if (!GsisVatView.KADcode.equals("none")) {
                    Vector KADvector = new Vector();
                    KADvector.add(GsisVatView.KADcode);
                    KADvector.add(GsisVatView.KADdescription);
                    // Each accepted code is appended even if the same code is already listed; no
                    // duplicate check is made here.
                    modelKAD.addRow(KADvector);
                    modelKAD.fireTableDataChanged();
                } 
            }
        });
        
        
        jPanelKADButtons.add(jButtonAddKAD);
        
        jButtonDelKAD.setText(resourceMap.getString("jButtonDelKAD.text")); // NOI18N
        jButtonDelKAD.setName("jButtonDelKAD"); // NOI18N
        jButtonDelKAD.setIcon(resourceMap.getIcon("deletebutton.icon")); // NOI18N
        jButtonDelKAD.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                Object[] options2 = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
                
                // -123 is a value showOptionDialog never returns, so without a selected row n
                // stays non-zero and nothing is removed.
                int n = -123;
                int SelectedRow=jTableKAD.getSelectedRow();
                if (SelectedRow>-1) {
                    
                    // Cancel, index 1, is the default button, so pressing Enter does not delete
                    // the row.
                    n = JOptionPane.showOptionDialog(getFrame(),
                            resourceMap.getString("messages.BACDelete"),
                            resourceMap.getString("messages.questiontitle"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,     //do not use a custom Icon
                            options2,  //the titles of buttons
                            options2[1]); //default button title
                    
                    
                }
                if (n == 0 && SelectedRow > -1) {
                    modelKAD.removeRow(SelectedRow);
                    modelKAD.fireTableDataChanged();
                }
                
            }
        });
        
        jPanelKADButtons.add(jButtonDelKAD);
        
        jPanelKAD.add(jPanelKADButtons, java.awt.BorderLayout.EAST);
        
        
        // Two ways to describe the business: index 0 shows the activity-code panel and index 1
        // shows the free-description panel.
        jComboBoxSelectBAC.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
            resourceMap.getString("jComboBoxSelectBAC.1"), resourceMap.getString("jComboBoxSelectBAC.2")
        }));
        jComboBoxSelectBAC.setName("jComboBoxSelectBAC"); // NOI18N
       
        jComboBoxSelectBAC.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Both panels compete for the CENTER slot of jPanelGenCenter, which BorderLayout
                // fills with one component. The current panel is therefore removed before its
                // rival is added, and rows already entered in either table stay in their models.
                if (jComboBoxSelectBAC.getSelectedIndex()==0) {
                    //KAD
                    jPanelFreeDesc.setVisible(false);
                    jPanelGenCenter.remove(jPanelFreeDesc);
                    jPanelGenCenter.add(jPanelKAD, BorderLayout.CENTER);
                    jPanelKAD.setVisible(true);
                    
                } else {
                    jPanelKAD.setVisible(false);
                    jPanelGenCenter.remove(jPanelKAD);
                    jPanelGenCenter.add(jPanelFreeDesc, BorderLayout.CENTER);
                    jPanelFreeDesc.setVisible(true);
                }
            }
        });
        
        // Holds the chooser label and jComboBoxSelectBAC in a single grid row with 10-pixel
        // horizontal gaps, placed above the active description panel.
        JPanel jPanelSelectKAD = new JPanel();
        jPanelSelectKAD.setLayout(new GridLayout(1, 3, 10, 5));
        jPanelSelectKAD.setName("jPanelSelectKAD"); // NOI18N
        jPanelSelectKAD.setBackground(resourceMap.getColor("jPanel1.background"));
        
        jLabelSelectKAD.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelSelectKAD.setText(resourceMap.getString("jLabelSelectKAD.text")); // NOI18N
        jLabelSelectKAD.setName("jLabelSelectKAD"); // NOI18N
        jPanelSelectKAD.add(jLabelSelectKAD);
        
        jPanelSelectKAD.add(jComboBoxSelectBAC);
        jPanelGenCenter.add(jPanelSelectKAD, BorderLayout.NORTH);
        jPanelGenCenter.add(jPanelKAD, BorderLayout.CENTER);
        
        jPanelGenCenterSouth.setPreferredSize(new java.awt.Dimension(800, 30));
        jPanelGenCenter.add(jPanelGenCenterSouth, BorderLayout.SOUTH);
         
        
        jPanelFreeDesc.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelFreeDesc.border.title"))); // NOI18N
        jPanelFreeDesc.setName("jPanelFreeDesc"); // NOI18N
        jPanelFreeDesc.setPreferredSize(new java.awt.Dimension(700, 70));
        jPanelFreeDesc.setMaximumSize(new java.awt.Dimension(700, 70));
        jPanelFreeDesc.setLayout(new java.awt.BorderLayout());
        
        jScrollPaneText.setName("jScrollPaneText"); // NOI18N
        
        jTableText.setModel(modelText);
        jTableText.setName("jTableText"); // NOI18N
        jTableText.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableText.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableColumn col2 = jTableText.getColumnModel().getColumn(0);
        col2.setPreferredWidth(100);
        col2.setMaxWidth(100);
        jScrollPaneText.setViewportView(jTableText);
        
        jPanelFreeDesc.add(jScrollPaneText, java.awt.BorderLayout.CENTER);
        
        jPanelTextButtons.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));
        jPanelTextButtons.setMinimumSize(new java.awt.Dimension(115, 53));
        jPanelTextButtons.setName("jPanelTextButtons"); // NOI18N
        jPanelTextButtons.setPreferredSize(new java.awt.Dimension(115, 53));
        jPanelTextButtons.setLayout(new java.awt.GridLayout(2, 1, 0, 5));
        
        jButtonAddText.setText(resourceMap.getString("jButtonAddText.text")); // NOI18N
        jButtonAddText.setName("jButtonAddText"); // NOI18N
        jButtonAddText.setIcon(resourceMap.getIcon("addbutton.icon"));
        jPanelTextButtons.add(jButtonAddText);
        jButtonAddText.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The dialog results are reset on every click, so values left by an earlier dialog
                // cannot be mistaken for a new entry.
                GsisVatView.FreetextLang = "none";
                GsisVatView.FreetextText = "none";
                // Column 0 values go in as both key and value; Hashtable.contains below tests
                // values, which are the same strings.
                existingLanguages.clear();
                if (jTableText.getRowCount()>0) {
                    for (int i=0;i<jTableText.getRowCount();i++) {
                        existingLanguages.put(jTableText.getValueAt(i, 0).toString(),jTableText.getValueAt(i, 0).toString());
                    }
                }
                // Keeps the country's languages that are not yet described, in CountryLanguagesAll
                // order. For example, with three country languages of which two are already
                // described, only the remaining one is offered.
                List<String> languagesListNotUsed = new ArrayList<String>();
                for (int i=0;i<CountryLanguagesAll.length;i++) {
                    if (!existingLanguages.contains(CountryLanguagesAll[i])) {
                        languagesListNotUsed.add(CountryLanguagesAll[i]);
                    }
                }
                // When every language is already described, the dialog is not opened at all and an
                // error message is shown instead.
                if (languagesListNotUsed.isEmpty()) {
                    Object[] options = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.nomorelanguages"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[0]); //default button title
                } else {
                    // Copies the list into a String array one element at a time, since toArray
                    // without an argument yields Object[].
                    Object[] langtemp = languagesListNotUsed.toArray();
                    String[] CountryLanguagesForFreeDescriptionLocal = new String[languagesListNotUsed.size()];
                    for (int k=0;k<langtemp.length;k++) {
                        CountryLanguagesForFreeDescriptionLocal[k] = langtemp[k].toString();
                    }
                    GsisVatView.CountryLanguagesForFreeDescription = CountryLanguagesForFreeDescriptionLocal;

                    AddFreeDescription addFreeFrame = new AddFreeDescription(getFrame(), true);
                    addFreeFrame.setLocationRelativeTo(null);
                    addFreeFrame.setVisible(true); 

                    // A language other than the sentinel means the dialog accepted an entry, and
                    // its text is stored as given.
                    if (!GsisVatView.FreetextLang.equals("none")) {
                        Vector freedesc = new Vector();
                        freedesc.add(GsisVatView.FreetextLang);
                        freedesc.add(GsisVatView.FreetextText);
                        modelText.addRow(freedesc);
                        modelText.fireTableDataChanged();
                    }
                
                }
                
            }
        });
        
        jButtonSaveText.setText(resourceMap.getString("jButtonSaveText.text")); // NOI18N
        jButtonSaveText.setName("jButtonSaveText"); // NOI18N
        jButtonSaveText.setIcon(resourceMap.getIcon("savebutton.icon"));
        jButtonSaveText.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The button only refreshes the table and clears the change flag; the selected row
                // decides only whether the no-row message is shown.
                if (jTableText.getSelectedRow()>-1) {
                    modelText.fireTableDataChanged();
                    hasChangedText = false;
                } else {
                    Object[] options = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[0]); //default button title
                    
                }
            }
        });
        
        jButtonDelText.setText(resourceMap.getString("jButtonDelText.text")); // NOI18N
        jButtonDelText.setName("jButtonDelText"); // NOI18N
        jButtonDelText.setIcon(resourceMap.getIcon("deletebutton.icon"));
        jPanelTextButtons.add(jButtonDelText);
        jButtonDelText.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                Object[] options2 = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
                
                int n = -123;
                int SelectedRow=jTableText.getSelectedRow();
                if (SelectedRow>-1) {
                    
                    n = JOptionPane.showOptionDialog(getFrame(),
                            resourceMap.getString("messages.BACDelete"),
                            resourceMap.getString("messages.questiontitle"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,     //do not use a custom Icon
                            options2,  //the titles of buttons
                            options2[1]); //default button title
                    
                    
                }
                if (n == 0 && SelectedRow > -1) {
                    modelText.removeRow(SelectedRow);
                    modelText.fireTableDataChanged();
                }
                
            }
        });
        
        jPanelFreeDesc.add(jPanelTextButtons, java.awt.BorderLayout.LINE_END);
       
        
        jPanelProrata.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelProrata.border.title"))); // NOI18N
        jPanelProrata.setName("jPanelProrata"); // NOI18N
        jPanelProrata.setPreferredSize(new java.awt.Dimension(168, 60));
        
        numberFieldProrata.setText(resourceMap.getString("numberFieldProrata.text")); // NOI18N
        numberFieldProrata.setName("numberFieldProrata"); // NOI18N
        
        jLabelAddLang.setText(resourceMap.getString("jLabelAddLang.text")); // NOI18N
        jLabelAddLang.setName("jLabelAddLang"); // NOI18N
        
        jComboBoxAddLang.setModel(new javax.swing.DefaultComboBoxModel(CountryLanguages));
        jComboBoxAddLang.setName("jComboBoxAddLang"); // NOI18N
        
        javax.swing.GroupLayout jPanelProrataLayout = new javax.swing.GroupLayout(jPanelProrata);
        jPanelProrata.setLayout(jPanelProrataLayout);
        jPanelProrataLayout.setHorizontalGroup(
            jPanelProrataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelProrataLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelProrataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelProrataLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jComboBoxAddLang, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelProrataLayout.createSequentialGroup()
                        .addComponent(jLabelAddLang)
                        .addContainerGap()))));
       jPanelProrataLayout.setVerticalGroup(
            jPanelProrataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelProrataLayout.createSequentialGroup()
                .addComponent(jLabelAddLang)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jComboBoxAddLang, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
        
        
        
        jPanelGeneral.add(jPanelGenCenter, java.awt.BorderLayout.CENTER);
        
        jPanelGenNorthOverAll.setBorder(BorderFactory.createEtchedBorder());
        jPanelGenNorthOverAll.setPreferredSize(new java.awt.Dimension(878,50));
        jPanelGenNorthOverAll.setName("jPanelGenNorthOverAll"); // NOI18N
        jPanelGenNorthOverAll.setLayout(new java.awt.BorderLayout());
        jPanelGenNorthOverAll.add(jCheckBoxAddRepr, java.awt.BorderLayout.NORTH);
        
        jPanelImportsOverAll.setBorder(BorderFactory.createEtchedBorder());
        jPanelImportsOverAll.setPreferredSize(new java.awt.Dimension(878,30));
        jPanelImportsOverAll.setName("jPanelImportsOverAll"); // NOI18N
        jPanelImportsOverAll.setLayout(new java.awt.BorderLayout());
        jPanelImportsOverAll.add(jCheckBoxAddImports, java.awt.BorderLayout.NORTH);
       
        // Selecting and then deselecting fires the item listener twice, so its hidden branch runs
        // and applies the collapsed sizes. A single setSelected(false) on a box that is already
        // clear would fire no event.
        jCheckBoxAddRepr.setSelected(true); // to set the panel(all) visible
        jCheckBoxAddRepr.setSelected(false); // to set the panel(all) invisible
        
        // When amending, the application's reference number is kept. This dereferences
        // countryVatrefApplication, so modifing requires a non-null application.
        if (modifing) {
            ReferenceNumber = countryVatrefApplication.getApplicationReference().getReferenceNumber();
        }
       
        // Representative data in an opened application reopens the block by ticking the box, which
        // runs the listener's visible branch.
        if (opening && countryVatrefApplication.isSetRepresentative()) {
            jCheckBoxAddRepr.setSelected(true);
        }
        
        jPanelGenNorth.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelGenNorth.border.title"))); // NOI18N
        jPanelGenNorth.setName("jPanelGenNorth"); // NOI18N
        jPanelGenNorth.setPreferredSize(new java.awt.Dimension(878, 70));
       
        // Labels and fields fill this grid left to right in the order of the add calls below, so
        // moving an add call moves its cell; three empty labels close the last row.
        jPanelGenNorth.setLayout(new java.awt.GridLayout(4, 6, 5, 0));
        
        jLabelName.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelName.setText(resourceMap.getString("jLabelName.text")); // NOI18N
        jLabelName.setName("jLabelName"); // NOI18N
        jPanelGenNorth.add(jLabelName);
     
        jTextFieldName.setText(resourceMap.getString("jTextFieldName.text")); // NOI18N
        jTextFieldName.setName("jTextFieldName"); // NOI18N
        jPanelGenNorth.add(jTextFieldName);
        
        
        jLabelLastName.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelLastName.setText(resourceMap.getString("jLabelLastName.text")); // NOI18N
        jLabelLastName.setName("jLabelLastName"); // NOI18N
        jPanelGenNorth.add(jLabelLastName);
       
        jTextFieldLastName.setText(resourceMap.getString("jTextFieldLastName.text")); // NOI18N
        jTextFieldLastName.setName("jTextFieldLastName"); // NOI18N
        jPanelGenNorth.add(jTextFieldLastName);
        
        // A free-form name is split at its first space: "A B C" gives first name "A" and last name
        // "B C". A name with no space, or one starting with a space, goes whole into the
        // first-name field. A structured name fills both fields directly.
        if (opening && countryVatrefApplication.isSetRepresentative()) {
            String nameFree =  countryVatrefApplication.getRepresentative().getName().getNameFree();
            if (nameFree == null || nameFree.trim().length()==0) {
                String nameStruct =  countryVatrefApplication.getRepresentative().getName().getNameStruct().getFirstName();
                String lastnameStruct =  countryVatrefApplication.getRepresentative().getName().getNameStruct().getLastName();
                 jTextFieldName.setText(nameStruct);
                jTextFieldLastName.setText(lastnameStruct);
               
            } else {
               int foundSpace =  nameFree.indexOf(" ");
               if (foundSpace>0) {
                jTextFieldName.setText(nameFree.substring(0,foundSpace));
                jTextFieldLastName.setText(nameFree.substring(foundSpace+1));
               } else {
                   jTextFieldName.setText(nameFree);
               }
            }
        }
        
        
        jLabelAddressStreet.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelAddressStreet.setText(resourceMap.getString("jLabelAddressStreet.text")); // NOI18N
        jLabelAddressStreet.setName("jLabelAddressStreet"); // NOI18N
        jPanelGenNorth.add(jLabelAddressStreet);
       
        jTextFieldAddressStreet.setText(resourceMap.getString("jTextFieldAddressStreet.text")); // NOI18N
        jTextFieldAddressStreet.setName("jTextFieldAddressStreet"); // NOI18N
        jPanelGenNorth.add(jTextFieldAddressStreet);
        
        jLabelPostCode.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelPostCode.setText(resourceMap.getString("jLabelPostCode.text")); // NOI18N
        jLabelPostCode.setName("jLabelPostCode"); // NOI18N
        jPanelGenNorth.add(jLabelPostCode);
       
        jTextFieldPostCode.setText(resourceMap.getString("jTextFieldPostCode.text")); // NOI18N
        jTextFieldPostCode.setName("jTextFieldPostCode"); // NOI18N
        jPanelGenNorth.add(jTextFieldPostCode);
        
        jLabelCity.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelCity.setText(resourceMap.getString("jLabelCity.text")); // NOI18N
        jLabelCity.setName("jLabelCity"); // NOI18N
        jPanelGenNorth.add(jLabelCity);
       
        jTextFieldCity.setText(resourceMap.getString("jTextFieldCity.text")); // NOI18N
        jTextFieldCity.setName("jTextFieldCity"); // NOI18N
        jPanelGenNorth.add(jTextFieldCity);
        
        jLabelCountry.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelCountry.setText(resourceMap.getString("jLabelCountry.text")); // NOI18N
        jLabelCountry.setName("jLabelCountry"); // NOI18N
        jPanelGenNorth.add(jLabelCountry);
       
       
        jComboBoxCountry.setModel(new javax.swing.DefaultComboBoxModel(GsisVatApp.countriesAll));
        jComboBoxCountry.setName("jComboBoxCountry"); // NOI18N
        jPanelGenNorth.add(jComboBoxCountry);
        
        jComboBoxLanguage.setModel(new javax.swing.DefaultComboBoxModel(GsisVatApp.Languages));
        jComboBoxLanguage.setName("jComboBoxLanguage"); // NOI18N
        
        
        // Restores the business description. When both activity codes and free descriptions are
        // stored, both tables are filled, and the later free-description branch decides the combo
        // selection and the visible panel.
        if (opening) {
            String[] businessActivityArray = countryVatrefApplication.getBusinessDescription().getBusinessActivityArray(); 
            TextualDescriptionType[] textualDescriptionArray = countryVatrefApplication.getBusinessDescription().getTextualDescriptionArray(); 
            if (businessActivityArray != null && businessActivityArray.length > 0) {
                int arrayIndex = -1;
                jComboBoxSelectBAC.setSelectedIndex(0);
                for (String businessActivity : businessActivityArray) {
                    arrayIndex++;
                     Vector temp = new Vector();
                       temp.add(businessActivity);
                       temp.add(hashKads.get(businessActivity).toString());
                       modelKAD.addRow(temp);
                       modelKAD.fireTableDataChanged();
                
                    }
                }
            if (textualDescriptionArray != null && textualDescriptionArray.length > 0) {
                int arrayIndex = -1;
                jComboBoxSelectBAC.setSelectedIndex(1);
                String freeTextLang = "";
                for (TextualDescriptionType textualDescription : textualDescriptionArray) {
                    arrayIndex++;
                     Vector temp = new Vector();
                     // A stored language code is mapped to the country's full language entry. The
                     // jComboBoxAddLang entry ending with the trimmed code is selected and its
                     // text used. With no match, the raw code stays in the row.
                     freeTextLang = textualDescription.getLanguage().toString().trim();
                     for (int i=0;i<jComboBoxAddLang.getItemCount();i++) {
                         if (jComboBoxAddLang.getItemAt(i).toString().trim().endsWith(freeTextLang)) {
                             jComboBoxAddLang.setSelectedIndex(i);
                             freeTextLang = jComboBoxAddLang.getSelectedItem().toString().trim();
                         }
                     }
                   
                     temp.add(freeTextLang);
                     temp.add(textualDescription.getStringValue().trim());
                        modelText.addRow(temp);
                        modelText.fireTableDataChanged();
                }
            }
        }
        jLabelemail.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelemail.setText(resourceMap.getString("jLabelemail.text")); // NOI18N
        jLabelemail.setName("jLabelemail"); // NOI18N
        jPanelGenNorth.add(jLabelemail);
        
        jTextFieldemail.setText(resourceMap.getString("jTextFieldemail.text")); // NOI18N
        jTextFieldemail.setName("jTextFieldemail"); // NOI18N
        jPanelGenNorth.add(jTextFieldemail);
       
        
        jLabelTypeOfID.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelTypeOfID.setText(resourceMap.getString("jLabelTypeOfID.text")); // NOI18N
        jLabelTypeOfID.setName("jLabelTypeOfID"); // NOI18N
        jPanelGenNorth.add(jLabelTypeOfID);
       
        
        // Only DE gets three identifier types; every other country gets the first and third
        // entries. The "other" type is therefore index 2 for DE and index 1 elsewhere.
        if (countryPref.equals("DE")) {
             jComboBoxTypeOfID.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
                 resourceMap.getString("jComboBoxTypeOfID.1"), resourceMap.getString("jComboBoxTypeOfID.2"), resourceMap.getString("jComboBoxTypeOfID.3")
             }));
        } else {
              jComboBoxTypeOfID.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
                 resourceMap.getString("jComboBoxTypeOfID.1"), resourceMap.getString("jComboBoxTypeOfID.3")
             }));
        }
        jComboBoxTypeOfID.setName("jComboBoxTypeOfID"); // NOI18N
        
        // Shows the description field only while the last entry, the "other" type, is selected.
        // The index is recomputed from countryPref because the two lists differ in length.
        jComboBoxTypeOfID.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                int index = 0;
                if (countryPref.equals("DE")) {
                    index = 2;
                } else {
                    index = 1;
                }
                if (jComboBoxTypeOfID.getSelectedIndex()==index) {
                    jTextFieldOtherDesc.setVisible(true);
                } else {
                    jTextFieldOtherDesc.setVisible(false);
                }
            }
        });
        
        jPanelGenNorth.add(jComboBoxTypeOfID);
        
        jTextFieldID.setText(resourceMap.getString("jTextFieldID.text")); // NOI18N
        jTextFieldID.setName("jTextFieldID"); // NOI18N
        jTextFieldID.addFocusListener(new java.awt.event.FocusAdapter() {
            
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldtoUpperCase(evt);
            }
        });
        
        
        jPanelGenNorth.add(jTextFieldID);
       
        
        jTextFieldOtherDesc.setText(resourceMap.getString("jTextFieldOtherDesc.text")); // NOI18N
        jTextFieldOtherDesc.setName("jTextFieldOtherDesc"); // NOI18N
        jTextFieldOtherDesc.setVisible(false);
        jPanelGenNorth.add(jTextFieldOtherDesc);
        
        // Restores the representative's address, email, country, identifier and telephone. A
        // free-form address goes whole into the street field and leaves post code and city at
        // their resource defaults.
        if (opening && countryVatrefApplication.isSetRepresentative()) {
            if (countryVatrefApplication.getRepresentative().isSetAddressFree()) {
                 String addressfree = countryVatrefApplication.getRepresentative().getAddressFree().trim();
                  jTextFieldAddressStreet.setText(addressfree);
            } else {
                String address = countryVatrefApplication.getRepresentative().getAddressStruct().getStreet().trim() + "";
                jTextFieldAddressStreet.setText(address);
                String postcode = countryVatrefApplication.getRepresentative().getAddressStruct().getPostCode().trim() + "";
                jTextFieldPostCode.setText(postcode);
                String city = countryVatrefApplication.getRepresentative().getAddressStruct().getCity().trim() + "";
                 jTextFieldCity.setText(city);
            }
            String email = countryVatrefApplication.getRepresentative().getEmailAddress().trim() + "";
            jTextFieldemail.setText(email);
        
            // Selects the country entry ending with the stored code; the loop does not stop at the
            // first match, so the last matching entry wins.
            String couCode = countryVatrefApplication.getRepresentative().getCountryCode();
                for (int i=0;i<jComboBoxCountry.getItemCount();i++) {
                    String combovalue = jComboBoxCountry.getItemAt(i).toString();
                    if (combovalue.endsWith(couCode)) {
                        jComboBoxCountry.setSelectedIndex(i);
                    }
                }
            
            String vatcode = countryVatrefApplication.getRepresentative().getRepresentativeID().getStringValue() + "";
            jTextFieldID.setText(vatcode);
            String idType = countryVatrefApplication.getRepresentative().getRepresentativeID().getIdentificationType().toString();
            // Identifier types map by prefix: NVAT to index 0, TIN to index 1, and anything else
            // to the "other" entry, which is index 2 for DE and 1 elsewhere. The qualifier text is
            // restored only in the last case.
            if (idType.startsWith("NVAT")) {
                jComboBoxTypeOfID.setSelectedIndex(0);
            } else if (idType.startsWith("TIN")) {
                jComboBoxTypeOfID.setSelectedIndex(1);
            } else {  //OTHR
                if (countryPref.equals("DE")) {
                    jComboBoxTypeOfID.setSelectedIndex(2);
                } else {
                    jComboBoxTypeOfID.setSelectedIndex(1);
                }
                if (countryVatrefApplication.getRepresentative().getRepresentativeID().isSetOtherQlf()) {
                    String other = countryVatrefApplication.getRepresentative().getRepresentativeID().getOtherQlf();
                    jTextFieldOtherDesc.setText(other);
                }
            }
        }
        
        jLabelReprTel.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelReprTel.setText(resourceMap.getString("jLabelReprTel.text")); // NOI18N
        jLabelReprTel.setName("jLabelReprTel"); // NOI18N
        jPanelGenNorth.add(jLabelReprTel);
       
        
        jTextFieldReprTel.setText(resourceMap.getString("jTextFieldReprTel.text")); // NOI18N
        jTextFieldReprTel.setName("jTextFieldReprTel"); // NOI18N
        jTextFieldReprTel.setDocument(new gr.alranix.vat.util.TextFieldMaxCharDocument(21));
        jTextFieldReprTel.addKeyListener(new java.awt.event.KeyAdapter() {
            
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                if (evt.getID() == KeyEvent.KEY_TYPED) {
                    // Only '+' and digits are accepted as typed characters; anything else beeps
                    // and is consumed before it reaches the field.
                    if ((evt.getKeyChar() != '+') && !Character.isDigit(evt.getKeyChar())) {
                        Toolkit.getDefaultToolkit().beep();
                        evt.consume();
                    }
                }
            }
        });
        jPanelGenNorth.add(jTextFieldReprTel);
        
        if (opening && countryVatrefApplication.isSetRepresentative() && countryVatrefApplication.getRepresentative().isSetTelephoneNumber()) {
               jTextFieldReprTel.setText(countryVatrefApplication.getRepresentative().getTelephoneNumber().trim());
        }
        
        jPanelGenNorth.add(new JLabel(""));//a dummy label to fill up this row
        jPanelGenNorth.add(new JLabel(""));//a dummy label to fill up this row
        jPanelGenNorth.add(new JLabel(""));//a dummy label to fill up this row
      
        jPanelGenNorthOverAll.add(jPanelGenNorth, BorderLayout.CENTER);
        jPanelGeneral.add(jPanelGenNorthOverAll, java.awt.BorderLayout.NORTH);
        
        
        jPanelGenSouth.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelGenSouth.border.title"))); // NOI18N
        jPanelGenSouth.setName("jPanelGenSouth"); // NOI18N
        jPanelGenSouth.setPreferredSize(new java.awt.Dimension(878, 60));
        jPanelGenSouth.setLayout(new java.awt.GridLayout(2, 6));
        
        jLabelOwnerType.setText(resourceMap.getString("jLabelOwnerType.text")); // NOI18N
        jLabelOwnerType.setName("jLabelOwnerType"); // NOI18N
        jPanelGenSouth.add(jLabelOwnerType);
       
        buttonGroupRepr.add(jRadioButtonApplicant);
        jRadioButtonApplicant.setSelected(true);
        jRadioButtonApplicant.setText(resourceMap.getString("jRadioButtonApplicant.text")); // NOI18N
        jRadioButtonApplicant.setName("jRadioButtonApplicant"); // NOI18N
        jPanelGenSouth.add(jRadioButtonApplicant);
        
        buttonGroupRepr.add(jRadioButtonRepr);
        jRadioButtonRepr.setText(resourceMap.getString("jRadioButtonRepr.text")); // NOI18N
        jRadioButtonRepr.setName("jRadioButtonRepr"); // NOI18N
        jPanelGenSouth.add(jRadioButtonRepr);
        
        
        jLabelOwnerName.setText(resourceMap.getString("jLabelOwnerName.text")); // NOI18N
        jLabelOwnerName.setName("jLabelOwnerName"); // NOI18N
        jPanelGenSouth.add(jLabelOwnerName);
       
        
        jTextFieldOwnerName.setDocument(new gr.alranix.vat.util.TextFieldMaxCharDocument(70));
        jTextFieldOwnerName.setText(resourceMap.getString("jTextFieldOwnerName.text")); // NOI18N
        jTextFieldOwnerName.setName("jTextFieldOwnerName"); // NOI18N
        jPanelGenSouth.add(jTextFieldOwnerName);
        
        jPanel3.setName("jPanel3"); // NOI18N
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 147, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        
        jPanelGenSouth.add(jPanel3);
        
        jLabelIBAN.setText(resourceMap.getString("jLabelIBAN.text")); // NOI18N
        jLabelIBAN.setName("jLabelIBAN"); // NOI18N
        jPanelGenSouth.add(jLabelIBAN);
       
        
        jTextFieldIBAN.setText(resourceMap.getString("jTextFieldIBAN.text")); // NOI18N
        jTextFieldIBAN.setName("jTextFieldIBAN"); // NOI18N
        jTextFieldIBAN.addFocusListener(new java.awt.event.FocusAdapter() {
            
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldtoUpperCase(evt);
            }
        });
        jPanelGenSouth.add(jTextFieldIBAN);
        
        jLabelBIC.setText(resourceMap.getString("jLabelBIC.text")); // NOI18N
        jLabelBIC.setName("jLabelBIC"); // NOI18N
        jPanelGenSouth.add(jLabelBIC);
       
        
        jTextFieldBIC.setText(resourceMap.getString("jTextFieldBIC.text")); // NOI18N
        jTextFieldBIC.setName("jTextFieldBIC"); // NOI18N
        jTextFieldBIC.addFocusListener(new java.awt.event.FocusAdapter() {
            
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldtoUpperCase(evt);
            }
        });
        jPanelGenSouth.add(jTextFieldBIC);
       
        jLabelCurrency.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelCurrency.setText(resourceMap.getString("jLabelCurrency.text")); // NOI18N
        jLabelCurrency.setName("jLabelCurrency"); // NOI18N

        jPanel4.setName("jPanel4"); // NOI18N
        jPanelGenSouth.add(jLabelCurrency);
       
        // Currency choices are the EU list followed by the non-EU list, so an index into
        // CurrenciesEUGlobal is also an index into this box.
        jComboBoxCurrency = new javax.swing.JComboBox(GsisVatApp.CurrenciesEUGlobal);
        for (int i=0;i<GsisVatApp.CurrenciesNonEUGlobal.length;i++) {
            jComboBoxCurrency.addItem(GsisVatApp.CurrenciesNonEUGlobal[i]);
        }
        
        jComboBoxCurrency.setName("jComboBoxCurrency"); // NOI18N
        jPanelGenSouth.add(jComboBoxCurrency);
       
        if (opening) {
            DetailedBankAccountType detailedBankAccount =  countryVatrefApplication.getDetailedBankAccount();
            String ownerType = detailedBankAccount.getOwnerType().toString();
            // Owner type text starting with "app" selects the applicant radio button; any other
            // value selects the representative.
            if (ownerType.startsWith("app")) {
                jRadioButtonApplicant.setSelected(true);
            } else {
                jRadioButtonRepr.setSelected(true);
            }
            String ownerName = detailedBankAccount.getOwnerName().toString();
            jTextFieldOwnerName.setText(ownerName);
            String iban = detailedBankAccount.getIBAN();
            jTextFieldIBAN.setText(iban);
            String bic = detailedBankAccount.getBIC();
            jTextFieldBIC.setText(bic);
            // Selects the entry starting with the stored currency code; the last such entry wins,
            // since the loop does not stop.
            String curr = detailedBankAccount.getCurrency().toString();
             for (int i=0;i<jComboBoxCurrency.getItemCount();i++) {
                    String combovalue = jComboBoxCurrency.getItemAt(i).toString();
                    if (combovalue.startsWith(curr)) {
                        jComboBoxCurrency.setSelectedIndex(i);
                    }
             }
        }
        
        jPanelGeneral.add(jPanelGenSouth, java.awt.BorderLayout.SOUTH);
        
        jPanel1.add(jPanelGeneral, java.awt.BorderLayout.NORTH);
        
        
        jPanelReceipts.setName("jPanelReceipts"); // NOI18N
        jPanelReceipts.setPreferredSize(new java.awt.Dimension(900, 255));
        jPanelReceipts.setLayout(new java.awt.BorderLayout(0,20));
        
         // Same select-then-clear pair as for the representative box, here collapsing the import
         // area to its 30-pixel size.
         jCheckBoxAddImports.setSelected(true); // to set the panel(all) visible
         jCheckBoxAddImports.setSelected(false); // to set the panel(all) invisible
        
        
        jPanelPurchase.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelPurchase.border.title"))); // NOI18N
        jPanelPurchase.setName("jPanelPurchase"); // NOI18N
        jPanelPurchase.setLayout(new java.awt.BorderLayout());
        
        jPanelPurchaseButtons.setBorder(BorderFactory.createEtchedBorder());
        jPanelPurchaseButtons.setName("jPanelPurchaseButtons"); // NOI18N
        jPanelPurchaseButtons.setPreferredSize(new java.awt.Dimension(888, 40)); 
        
        jButtonAddPurchase.setText(resourceMap.getString("jButtonAddPurchase.text")); // NOI18N
        jButtonAddPurchase.setName("jButtonAddPurchase"); // NOI18N
        jButtonAddPurchase.setIcon(resourceMap.getIcon("addbutton.icon"));
        jButtonAddPurchase.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
               copyPurchase = false;
               // Publishes the tab's subcode rule and country codes before the dialog opens.
               // Several tabs share these statics, and another tab may have set them last.
               if (countryPreferences != null ) {
                   hasSubcodes = countryPreferences.isHasSubcodes();
               } else {
                   hasSubcodes = true;
               }
                insertTablePurchases = true;
                countrySelectedForPurchases = countryPref;
                CountryLanguages = CountryLanguagesAll;
                countrySelected = countrySel;
                // Starts from an empty Vector; only a vector that is non-empty after the dialog
                // becomes a new row.
                PurchasesVector = new Vector();
                GsisVatPurchases GsisVatPurchasesFrame = new GsisVatPurchases(getFrame(), true);
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                // Sizes the dialog to the screen minus 30 pixels each way, for example 1890 by
                // 1050 on a 1920 by 1080 screen.
                GsisVatPurchasesFrame.setSize((int)dim.getWidth()-30 , (int)dim.getHeight()-30);
                GsisVatPurchasesFrame.setLocationRelativeTo(null);
                GsisVatPurchasesFrame.setModal(true);
                GsisVatPurchasesFrame.setVisible(true);
                
                 // The row is appended at the end of the purchase table and renders white or gray
                 // according to what the dialog placed in position 19.
                 if (!PurchasesVector.isEmpty()) {
                    modelPurchases.addRow(PurchasesVector);
                    modelPurchases.fireTableDataChanged();
                }
            }
        });
        
        jButtonSavePurchase.setText(resourceMap.getString("jButtonSavePurchase.text")); // NOI18N
        jButtonSavePurchase.setName("jButtonSavePurchase"); // NOI18N
        jButtonSavePurchase.setIcon(resourceMap.getIcon("savebutton.icon"));
        jButtonSavePurchase.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (countryPreferences != null ) {
                    hasSubcodes = countryPreferences.isHasSubcodes();
                } else {
                   hasSubcodes = true;
                }
                countrySelectedForPurchases = countryPref;
                CountryLanguages = CountryLanguagesAll;
                countrySelected = countrySel;
                // Edit mode: the selected row's cells are copied as trimmed strings into
                // PurchasesVector for the dialog. Afterwards, if the vector is not empty, the row at
                // the same index is removed and replaced with it, so the row keeps its position.
                insertTablePurchases = false;
                int SelectedRow=jTablePurchase.getSelectedRow();
                if (SelectedRow>-1) {
                    PurchasesVector = new Vector();
                    // Loops over the view's columns, including the zero-width marker column, so
                    // the vector carries all twenty cells in model order.
                    for (int col=0;col<jTablePurchase.getColumnCount();col++) {
                       PurchasesVector.add(jTablePurchase.getValueAt(SelectedRow,col).toString().trim()+"");
                    }
                    GsisVatPurchases GsisVatPurchasesFrame = new GsisVatPurchases(getFrame(), true);
                    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                    GsisVatPurchasesFrame.setSize((int)dim.getWidth()-30 , (int)dim.getHeight()-30);
                    GsisVatPurchasesFrame.setLocationRelativeTo(null);
                    GsisVatPurchasesFrame.setModal(true);
                    GsisVatPurchasesFrame.setVisible(true);
                    if (!PurchasesVector.isEmpty()) {
                    modelPurchases.removeRow(SelectedRow);
                    modelPurchases.insertRow(SelectedRow, PurchasesVector);
                    modelPurchases.fireTableDataChanged();
                    }
                } else {
                    Object[] options = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[0]); //default button title
                    
                }
            }
        });
        
        jButtonDelPurchase.setText(resourceMap.getString("jButtonDelPurchase.text")); // NOI18N
        jButtonDelPurchase.setName("jButtonDelPurchase"); // NOI18N
        jButtonDelPurchase.setIcon(resourceMap.getIcon("deletebutton.icon"));
        jButtonDelPurchase.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                Object[] options = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
                if (jTablePurchase.getSelectedRow()>-1) {
                    // Cancel is the default button; the selection is read again after the dialog
                    // closes before anything is removed.
                    int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.deletePurchase"), //NOI18N
                        resourceMap.getString("messages.questiontitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[1]); //default button title
                    if (n == 0 && jTablePurchase.getSelectedRow()>-1) {
                        // The index is saved before removal, because removing the row may change
                        // the selection. The saved index then removes the matching sequence number
                        // when amending.
                        int selected = jTablePurchase.getSelectedRow();
                            modelPurchases.removeRow(jTablePurchase.getSelectedRow());
                            modelPurchases.fireTableDataChanged();
                            if (modifing) {
                                modelPurchasesModifing.removeRow(selected);
                                modelPurchasesModifing.fireTableDataChanged();
                            }
                        }
                } else {
                    Object[] options2 = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options2,  //the titles of buttons
                        options2[0]); //default button title
                }
            }
        });
        
  
        jButtonCopyPurchase.setText(resourceMap.getString("jButtonCopyPurchase.text")); // NOI18N
        jButtonCopyPurchase.setName("jButtonCopyPurchase"); // NOI18N
        jButtonCopyPurchase.setIcon(resourceMap.getIcon("copybutton.icon"));
       
        
        jButtonCopyPurchase.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                // Copy: the selected row is copied into PurchasesVector for the copy dialog, and
                // after the dialog closes, position 19 is read as the number of copies.
                if (jTablePurchase.getSelectedRow()>-1) {
                    int SelectedRow=jTablePurchase.getSelectedRow();
                    PurchasesVector = new Vector();
                    for (int col=0;col<jTablePurchase.getColumnCount();col++) {
                       PurchasesVector.add(jTablePurchase.getValueAt(SelectedRow,col).toString().trim()+"");
                    }
                    // The copy dialog keeps its own size and cannot be resized; it is only
                    // centered on the screen.
                    CopyPurchase CopyPurchaseFrame = new CopyPurchase(getFrame(), true);
                    java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                    CopyPurchaseFrame.setLocationRelativeTo(null);
                    CopyPurchaseFrame.setResizable(false);
                    CopyPurchaseFrame.setModal(true);
                    CopyPurchaseFrame.setVisible(true);
                    
                    copyPurchase = false;
                    copyPurchase = true;
                    if (!PurchasesVector.isEmpty()) {
                        Vector insertvector = new Vector();
                        // Position 19, the marker column, carries the copy count back from the
                        // dialog and must parse as an integer. It is then cleared so that every
                        // copy renders gray. For example, "3" adds three identical rows at the end
                        // of the table, and "0" adds none.
                        int copies = new Integer(PurchasesVector.get(19).toString());
                        PurchasesVector.set(19, "");
                        insertvector = PurchasesVector;
                        for (int i=0;i<copies;i++) {
                            modelPurchases.addRow(insertvector);
                            modelPurchases.fireTableDataChanged();
                        }
                    }
                } else {
                     Object[] options2 = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options2,  //the titles of buttons
                        options2[0]); //default button title
                }
            }
        });
        
        
        javax.swing.GroupLayout jPanelPurchaseButtonsLayout = new javax.swing.GroupLayout(jPanelPurchaseButtons);
        jPanelPurchaseButtons.setLayout(jPanelPurchaseButtonsLayout);
        jPanelPurchaseButtonsLayout.setHorizontalGroup(
            jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPurchaseButtonsLayout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addComponent(jButtonAddPurchase)
                .addGap(23, 23, 23)
                .addComponent(jButtonSavePurchase)
                .addGap(112, 112, 112)
                .addComponent(jButtonDelPurchase, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 224, Short.MAX_VALUE)
                .addComponent(jButtonCopyPurchase)
                .addGap(153, 153, 153))
        );
        jPanelPurchaseButtonsLayout.setVerticalGroup(
            jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPurchaseButtonsLayout.createSequentialGroup()
            .addGroup(jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonSavePurchase, javax.swing.GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                            .addComponent(jButtonDelPurchase, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonCopyPurchase))
            .addComponent(jButtonAddPurchase, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        jPanelPurchase.add(jPanelPurchaseButtons, BorderLayout.SOUTH);
        
        
        jTablePurchase.setModel(modelPurchases);
        jTablePurchase.setName("jTablePurchase"); // NOI18N
        jTablePurchase.setRowHeight(12);
        jTablePurchase.setVerifyInputWhenFocusTarget(false);
        
       
        
        
        // The loop stops before the last column, so the hidden marker keeps its zero width. The
        // goods description, column 11, gets 200 pixels; columns 0 to 4, 9, 10, 12, 16 and 17 get
        // 130; the rest get 90.
        for (int i = 0; i<=jTablePurchase.getColumnCount()-2; i++) {
            if (i==0 || i==1 || i==2 || i ==3 || i==4 ||i == 9 || i == 10|| i==12 || i == 16) {
                col1 = jTablePurchase.getColumnModel().getColumn(i);
                col1.setPreferredWidth(130);
            } else if (i==17) {
                col1 = jTablePurchase.getColumnModel().getColumn(i);
                col1.setPreferredWidth(130);
            } else if (i==11) {
                col1 = jTablePurchase.getColumnModel().getColumn(i);
                col1.setPreferredWidth(200);
            } else {   
                col1 = jTablePurchase.getColumnModel().getColumn(i);
                col1.setPreferredWidth(90);
            }
        } 
        
        // Column 19 stays in the model because the renderer and the copy button read it. Its zero
        // minimum, maximum and preferred widths, with resizing disabled, keep it invisible.
        col1 = jTablePurchase.getColumnModel().getColumn(19);
        col1.setPreferredWidth(0);
        col1.setMinWidth(0);
        col1.setMaxWidth(0);
        col1.setResizable(false);
        
        
        // With auto-resize off, the preferred widths are kept and the table scrolls horizontally
        // inside its scroll pane.
        jTablePurchase.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPanePurchase.setName("jScrollPanePurchase"); // NOI18N
        jScrollPanePurchase.setViewportView(jTablePurchase);
        jPanelPurchase.add(jScrollPanePurchase, BorderLayout.CENTER);
        jPanelReceipts.add(jPanelPurchase, BorderLayout.CENTER);
        
        // Spreadsheet import of purchases: reads consecutive excel1 rows from startindex until a
        // row has a different country code.
        if (fromexcel && ispurchases) {
            // This combo box is never shown; it only holds the currency index chosen for the rows,
            // defaulting to index 4 of CurrenciesEUGlobal.
            JComboBox jComboBoxCurr = new javax.swing.JComboBox();
            String[] curr = GsisVatApp.CurrenciesEUGlobal;
            for (int i=0;i<curr.length;i++) {
                jComboBoxCurr.addItem(curr[i]);
            }
            jComboBoxCurr.setSelectedIndex(4);
            
            for (int i = startindex; i < excel1.length; i++) {
                // The comparison ignores case. Rows of one country must be consecutive: with codes
                // DE, DE, FR and startindex 0 on a DE tab, two rows are read.
                if (!(countryPref.equalsIgnoreCase(excel1[i][0]))) {
                    break;
                }
                Vector temp = new Vector();
                 // Spreadsheet columns 2 to 12 become table columns 0 to 10, so column j lands at
                 // j-2. Column 10 is replaced by the tab's full country text. Column 11 becomes an
                 // identifier type: text starting with VAT gives TypeOfID.1, TAX gives TypeOfID.2,
                 // and anything else gives an empty cell.
                 for (int j=2;j<13;j++) {
                    if (j==11) {
                        if (excel1[i][j].toUpperCase().startsWith("VAT")) {
                            temp.add(resourceMap.getString("TypeOfID.1"));
                        } else if (excel1[i][j].toUpperCase().startsWith("TAX")) {
                            temp.add(resourceMap.getString("TypeOfID.2"));
                        } else {
                            temp.add("");
                        }
                    } else if (j==10) { //country
                        temp.add(countrySel);
                    } else {
                        temp.add(excel1[i][j]);
                    }
                 }

                 // Goods lines are gathered from every excel2 row whose first column equals this
                 // invoice number, in excel2 order.
                 String invoiceNo = excel1[i][1].trim();
                 String goodsdesc = "";
                    // Each goods line becomes "<html>code~", then "subcode~" when the country uses
                    // subcodes. Codes starting with 10 then add "text~language || ", and others
                    // add "~ || ". With subcodes off, codes 1 and 10 give "<html>1~~ ||
                    // <html>10~text~lang" once the trailing separator is cut below.
                    for (int k = 0; k < excel2.length; k++) {
                        if (excel2[k][0].equals(invoiceNo)) {
                            String cod = excel2[k][1].trim();
                            cod = "<html>" + cod;
                            goodsdesc = goodsdesc + cod + "~";
                            if (countryPreferences == null || countryPreferences.isHasSubcodes()) {
                             goodsdesc = goodsdesc + excel2[k][2].trim() + "~";
                            }
                            if (cod.startsWith("<html>10")) {
                                goodsdesc = goodsdesc + excel2[k][3] + "~";
                                // The lower-cased code is replaced by the GsisVatApp.Languages
                                // entry ending with it, the last match winning; with no match, the
                                // lower-cased code stays.
                                String lang = excel2[k][4].toLowerCase();
                                for (int ii=0;ii<GsisVatApp.Languages.length;ii++) {
                                    if (GsisVatApp.Languages[ii].endsWith(lang)) {
                                        lang = GsisVatApp.Languages[ii];
                                    }
                                }
                                goodsdesc = goodsdesc  +lang+ " || ";
                            } else {
                                goodsdesc = goodsdesc + "~";
                                goodsdesc = goodsdesc + " || ";
                            } 
                        }
                     }
                    // Removes the final " || "; an invoice with no goods lines keeps an empty
                    // description.
                    if (goodsdesc.length()>0) {
                       goodsdesc = goodsdesc.substring(0, goodsdesc.lastIndexOf(" || "));
                     }
                    temp.add(goodsdesc);
                    
                    
                    //select currency
                    System.out.println(excel1[i][0].toUpperCase().trim());
                    // euroCurHash maps the row's country code to a 1-based position in
                    // CurrenciesEUGlobal, hence position-1: position 3 selects index 2. A code not
                    // in the table keeps the previous selection, which within this loop is the
                    // default or the same country's value.
                    if (GsisVatApp.euroCurHash.containsKey(excel1[i][0].toUpperCase().trim())) {
                        int position = new Integer(GsisVatApp.euroCurHash.get(excel1[i][0].toUpperCase().trim()).toString()).intValue();
                        jComboBoxCurr.setSelectedIndex(position-1);
                    } 
                    // The one currency chosen here fills all three currency cells of the row.
                    String currency = jComboBoxCurr.getSelectedItem().toString();
                    
                    //rest
                    for (int j=13;j<17;j++) {
                     // Spreadsheet columns 13, 14 and 16 are amounts, each followed by the chosen
                     // currency. Column 15 is the pro rata rate and gets no currency, so table
                     // columns 12 to 18 are filled.
                     if (j == 15) {
                            temp.add(excel1[i][j]); // Prorata
                     } else {
                           temp.add(excel1[i][j]);
                           temp.add(currency);
                     }
                    }
                    // The marker is "0" when spreadsheet column 11, the identifier type, is empty,
                    // and "1" otherwise; both values render white.
                    if (excel1[i][11].isEmpty()) {
                        temp.add("0");
                    } else {
                        temp.add("1");
                    }
                    modelPurchases.addRow(temp);
                    modelPurchases.fireTableDataChanged();

            }
        } 
        
        // Opening an application: the sequence-number model is recreated with one unnamed column,
        // and then one purchase row is built per stored purchase, in stored order.
        if (opening) {
            modelPurchasesModifing = new DefaultTableModel();
            modelPurchasesModifing.setColumnIdentifiers(new String[]{
                ""});
            PurchaseInformationType[] purcahseInformationArray =  countryVatrefApplication.getPurchaseInformationArray(); 

            for (PurchaseInformationType purchaseInformation: purcahseInformationArray) {
                Vector temp = new Vector();
                // The sequence number is recorded only when amending, at the same index as the
                // purchase row added at the end of this iteration.
                if (modifing) {
                    Vector mod = new Vector();
                    mod.add(purchaseInformation.getSequenceNumber());
                    modelPurchasesModifing.addRow(mod);
                    modelPurchasesModifing.fireTableDataChanged();
                }
                
                // The calendar value is reduced to a date and formatted with df, so any time of
                // day is dropped from the cell.
                Date issuingdate = purchaseInformation.getIssuingDate().getTime();
                temp.add(df.format(issuingdate));
                String refNo = purchaseInformation.getReferenceNumber();
                temp.add(refNo);
                
                
                
                // Same first-space split as for the representative name; with no space, the
                // last-name cell is empty.
                if (purchaseInformation.getEUSupplier().getName().isSetNameFree()) {
                    String namefree = purchaseInformation.getEUSupplier().getName().getNameFree();
                    int foundSpace =  namefree.indexOf(" ");
                    if (foundSpace>0) {
                        temp.add(namefree.substring(0,foundSpace));
                        temp.add(namefree.substring(foundSpace+1));
                    } else {
                        temp.add(namefree);
                        temp.add("");
                    }
                } else {
                    String firstname = purchaseInformation.getEUSupplier().getName().getNameStruct().getFirstName();
                    String lastname = purchaseInformation.getEUSupplier().getName().getNameStruct().getLastName();
                    temp.add(firstname);
                    temp.add(lastname);
                }
                
                
                // A free-form address fills only the street cell and leaves post code and city
                // empty; a structured address contributes all three.
                if (purchaseInformation.getEUSupplier().isSetAddressFree()) {
                    String addressfree = purchaseInformation.getEUSupplier().getAddressFree();
                    temp.add(addressfree);
                    temp.add("");
                    temp.add("");
                    
                } else {
                    String street = "";
                    if (purchaseInformation.getEUSupplier().getAddressStruct().isSetStreet()){
                        street = purchaseInformation.getEUSupplier().getAddressStruct().getStreet();
                    }
                    // The building identifier is appended after a space; with no street set, the
                    // cell starts with a space, for example " 12".
                    if (purchaseInformation.getEUSupplier().getAddressStruct().isSetBuildingIdentifier()){
                        street = street + " " +  purchaseInformation.getEUSupplier().getAddressStruct().getBuildingIdentifier();
                    }
                    temp.add(street);
                    String postcode = "";
                    if (purchaseInformation.getEUSupplier().getAddressStruct().isSetPostCode()){
                        postcode = purchaseInformation.getEUSupplier().getAddressStruct().getPostCode();
                    }
                    temp.add(postcode);
                    String city = purchaseInformation.getEUSupplier().getAddressStruct().getCity();
                    temp.add(city);
                }
                
                
                String tel = "";
                if (purchaseInformation.getEUSupplier().isSetTelephoneNumber()){
                         tel = purchaseInformation.getEUSupplier().getTelephoneNumber();
                }
                 temp.add(tel);
                 // The supplier's country code becomes the countriesGlobal entry ending with it;
                 // with no match, the cell is empty.
                 String coun = purchaseInformation.getEUSupplier().getCountryCode(); //EU
                 String country = "";
                 for (int i=0;i<GsisVatApp.countriesGlobal.length;i++) {
                     if (GsisVatApp.countriesGlobal[i].endsWith(coun)) {
                         country = GsisVatApp.countriesGlobal[i];
                     }
                 }
                 temp.add(country);
                 boolean issimplified = purchaseInformation.getSimplifiedInvoice();
                 
                 // Only simplified invoices may lack a trader identifier, and then the type and
                 // identifier cells are empty. Otherwise a VAT number gives TypeOfID.1 and a tax
                 // reference number gives TypeOfID.2.
                 if (issimplified) {
                     if (purchaseInformation.getEUSupplier().isSetEUTraderID()) {
                        if (purchaseInformation.getEUSupplier().getEUTraderID().isSetVATIdentificationNumber()) {
                            temp.add(resourceMap.getString("TypeOfID.1"));
                            temp.add(purchaseInformation.getEUSupplier().getEUTraderID().getVATIdentificationNumber().getStringValue());
                        }  else {
                             temp.add(resourceMap.getString("TypeOfID.2"));
                             temp.add(purchaseInformation.getEUSupplier().getEUTraderID().getTaxReferenceNumber().getStringValue());
                        } 
                    }  else {
                        temp.add("");
                        temp.add("");
                     }
                 } else {
                     if (purchaseInformation.getEUSupplier().getEUTraderID().isSetVATIdentificationNumber()) {
                            temp.add(resourceMap.getString("TypeOfID.1"));
                            temp.add(purchaseInformation.getEUSupplier().getEUTraderID().getVATIdentificationNumber().getStringValue());
                        }  else {
                             temp.add(resourceMap.getString("TypeOfID.2"));
                             temp.add(purchaseInformation.getEUSupplier().getEUTraderID().getTaxReferenceNumber().getStringValue());
                        } 
                 }


                // Goods lines use the same "~" and " || " format as the spreadsheet branch, with
                // two differences. The subcode slot is written whenever the country uses subcodes,
                // left empty when a line has none. Free text appears for any line that carries it,
                // not only for codes starting with 10.
                GoodsDescriptionType[] goodsDescriptionArray = purchaseInformation.getGoodsDescriptionArray(); 
                int goodsIndex = 0;
                String goodsdesc = "";
                for (GoodsDescriptionType goodsDescription: goodsDescriptionArray) {
                    String cod = goodsDescription.getCode().toString().trim();
                    cod = "<html>" + cod;
                    goodsdesc = goodsdesc + cod + "~";
                    if (countryPreferences == null || countryPreferences.isHasSubcodes()) {
                        if (goodsDescription.isSetSubCode()) {
                            goodsdesc = goodsdesc + goodsDescription.getSubCode()  + "~";
                        } else {
                            goodsdesc = goodsdesc + "~";
                        }
                    }
                    if (goodsDescription.isSetFreeText()) {
                        goodsdesc = goodsdesc + goodsDescription.getFreeText().getStringValue() + "~";
                        String lang = goodsDescription.getFreeText().getLanguage().toString();
                        for (int i=0;i<GsisVatApp.Languages.length;i++) {
                            if (GsisVatApp.Languages[i].endsWith(lang)) {
                               lang = GsisVatApp.Languages[i];
                            }
                        }
                        goodsdesc = goodsdesc + lang + " || ";
                    } else {
                            goodsdesc = goodsdesc + "~";
                            goodsdesc = goodsdesc + " || ";
                    }
                }
                // Cuts the trailing " || "; this needs at least one separator, so each stored
                // purchase is expected to carry a goods line.
                goodsdesc = goodsdesc.substring(0,goodsdesc.lastIndexOf(" || "));
                temp.add(goodsdesc);
                
                // Amounts are shown as the plain text of their decimal values, and each is
                // followed by its own currency cell.
                String taxableamount = purchaseInformation.getTransactionDescription().getTaxableAmount().getBigDecimalValue().toString();
                temp.add(taxableamount);
                String taxamountcurr = purchaseInformation.getTransactionDescription().getTaxableAmount().getCurrency().toString();
                String vatamountcurr = purchaseInformation.getTransactionDescription().getVATAmount().getCurrency().toString();
                String dedvatamountcurr = purchaseInformation.getDeduction().getDeductibleVATAmount().getCurrency().toString();
                
                
                // When amending an application for EE or LT, all three currency cells are forced
                // to entry 4 or entry 8 of CurrenciesEUGlobal respectively, whatever currency the
                // stored amounts carry.
                if (modifing) {
                    if (countryPref.equals("EE")) {
                        taxamountcurr = GsisVatApp.CurrenciesEUGlobal[4];
                        vatamountcurr = GsisVatApp.CurrenciesEUGlobal[4];
                        dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[4];
                    } else if (countryPref.equals("LT")) {
                        taxamountcurr = GsisVatApp.CurrenciesEUGlobal[8];
                        vatamountcurr = GsisVatApp.CurrenciesEUGlobal[8];
                        dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[8];
                    } else {
                        // Each stored code is mapped to the entry starting with it. Once a
                        // variable holds a full entry, later entries match only if they begin with
                        // that whole text, so the first match is kept unless such an entry
                        // follows.
                        for (int i=0;i<GsisVatApp.CurrenciesEUGlobal.length;i++) {
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(taxamountcurr)) {
                               taxamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(vatamountcurr)) {
                               vatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(dedvatamountcurr)) {
                               dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                        } 
                    }
                } else {
                    for (int i=0;i<GsisVatApp.CurrenciesEUGlobal.length;i++) {
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(taxamountcurr)) {
                               taxamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(vatamountcurr)) {
                               vatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(dedvatamountcurr)) {
                               dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                    } 
                }
                // Column 13, the currency of the taxable amount.
                temp.add(taxamountcurr);
                
                String vatamount = purchaseInformation.getTransactionDescription().getVATAmount().getBigDecimalValue().toString();
                temp.add(vatamount);
                temp.add(vatamountcurr);
                String prorata = "";
                // The pro rata cell stays empty when no rate is stored.
                if (purchaseInformation.getDeduction().isSetProRataRate()) {
                    prorata = purchaseInformation.getDeduction().getProRataRate().toString()+"";
                }
                temp.add(prorata);
                String dedvatamount = purchaseInformation.getDeduction().getDeductibleVATAmount().getBigDecimalValue().toString();
                temp.add(dedvatamount);
                temp.add(dedvatamountcurr);
                // Marker column: "1" for a regular invoice and "0" for a simplified one. Both
                // render white; only copied rows get the gray empty marker.
                if (!issimplified) {
                    temp.add("1");
                } else {
                    temp.add("0");
                }

                
                modelPurchases.addRow(temp);
                modelPurchases.fireTableDataChanged();
            }
        }
        
        jPanelImport.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelImport.border.title"))); // NOI18N
        jPanelImport.setName("jPanelImport"); // NOI18N
        jPanelImport.setLayout(new java.awt.BorderLayout());
        
        jPanelImportButtons.setBorder(BorderFactory.createEtchedBorder());
        jPanelImportButtons.setName("jPanelImportButtons"); // NOI18N
        jPanelImportButtons.setPreferredSize(new java.awt.Dimension(888, 40));
        
        jButtonAddImport.setText(resourceMap.getString("jButtonAddImport.text")); // NOI18N
        jButtonAddImport.setName("jButtonAddImport"); // NOI18N
        jButtonAddImport.setIcon(resourceMap.getIcon("addbutton.icon"));
        // Same publish-then-open sequence as the purchase add button, with ImportsVector as the
        // exchanged row.
        jButtonAddImport.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (countryPreferences != null ) {
                    hasSubcodes = countryPreferences.isHasSubcodes();
                } else {
                    hasSubcodes = true;
                }
                insertTableImports = true;
                countrySelectedForImports = countryPref;
                CountryLanguages = CountryLanguagesAll;
                ImportsVector = new Vector();
                GsisVatImports GsisVatImportsFrame = new GsisVatImports(getFrame(), true);
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                GsisVatImportsFrame.setSize((int)dim.getWidth()-30 , (int)dim.getHeight()-30);
                GsisVatImportsFrame.setLocationRelativeTo(null);
                GsisVatImportsFrame.setModal(true);
                GsisVatImportsFrame.setVisible(true);
                
                // addRow already notifies the table of the inserted row, so no full refresh is
                // needed here.
                if (!ImportsVector.isEmpty()) {
                    modelImports.addRow(ImportsVector);
                }
            }
        });
        jButtonSaveImport.setText(resourceMap.getString("jButtonSaveImport.text")); // NOI18N
        jButtonSaveImport.setName("jButtonSaveImport"); // NOI18N
        jButtonSaveImport.setIcon(resourceMap.getIcon("savebutton.icon"));
        jButtonSaveImport.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (countryPreferences != null ) {
                    hasSubcodes = countryPreferences.isHasSubcodes();
                } else {
                    hasSubcodes = true;
                }
                countrySelectedForImports = countryPref;
                CountryLanguages = CountryLanguagesAll;
                insertTableImports = false;
                // Edit replaces the selected import row in place, in the same way as for
                // purchases.
                int SelectedRow=jTableImports.getSelectedRow();
                if (SelectedRow>-1) {
                    ImportsVector = new Vector();
                    for (int col=0;col<jTableImports.getColumnCount();col++) {
                       ImportsVector.add(jTableImports.getValueAt(SelectedRow,col).toString().trim()+"");
                    }
                    GsisVatImports GsisVatImportsFrame = new GsisVatImports(getFrame(), true);
                     Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                    GsisVatImportsFrame.setSize((int)dim.getWidth()-30 , (int)dim.getHeight()-30);
                    GsisVatImportsFrame.setLocationRelativeTo(null);
                    GsisVatImportsFrame.setModal(true);
                    GsisVatImportsFrame.setVisible(true);
                    if (!ImportsVector.isEmpty()) {
                    modelImports.removeRow(SelectedRow);
                    modelImports.insertRow(SelectedRow, ImportsVector);
                    modelImports.fireTableDataChanged();
                    }
                } else {
                    Object[] options = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[0]); //default button title
                    
                }
            }
        });
        jButtonDelImport.setText(resourceMap.getString("jButtonDelImport.text")); // NOI18N
        jButtonDelImport.setName("jButtonDelImport"); // NOI18N
        jButtonDelImport.setIcon(resourceMap.getIcon("deletebutton.icon"));
        jButtonDelImport.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                Object[] options = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
             
                if (jTableImports.getSelectedRow()>-1) {
                    int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.deleteImport"), //NOI18N
                        resourceMap.getString("messages.questiontitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[1]); //default button title
                    if (n == 0 && jTableImports.getSelectedRow()>-1) {
                        int selected = jTableImports.getSelectedRow();
                            modelImports.removeRow(jTableImports.getSelectedRow());
                            modelImports.fireTableDataChanged();
                            // While amending, the import sequence number at the same index is
                            // removed too, keeping both models aligned.
                            if (modifing) {
                                modelImportsModifing.removeRow(selected);
                                modelImportsModifing.fireTableDataChanged();
                            }
                        }
                } else {
                    Object[] options2 = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options2,  //the titles of buttons
                        options2[0]); //default button title
                }
            }
       });
        
        
        jButtonCopyImport.setText(resourceMap.getString("jButtonCopyImport.text")); // NOI18N
        jButtonCopyImport.setName("jButtonCopyImport"); // NOI18N
        jButtonCopyImport.setIcon(resourceMap.getIcon("copybutton.icon"));
        
        jButtonCopyImport.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                if (jTableImports.getSelectedRow()>-1) {
                    int SelectedRow=jTableImports.getSelectedRow();
                    ImportsVector = new Vector();
                    for (int col=0;col<jTableImports.getColumnCount();col++) {
                       ImportsVector.add(jTableImports.getValueAt(SelectedRow,col).toString().trim()+"");
                    }
                    
                    CopyImports CopyImportsFrame = new CopyImports(getFrame(), true);
                    java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                    CopyImportsFrame.setLocationRelativeTo(null);
                    CopyImportsFrame.setResizable(false);
                    CopyImportsFrame.setModal(true);
                    CopyImportsFrame.setVisible(true);
                    
                    copyPurchase = false;
                    copyPurchase = true;
                    if (!ImportsVector.isEmpty()) {
                        Vector insertvector = new Vector();
                        // Position 17, the import marker column, carries the copy count; "2" adds
                        // two rows with an empty marker, shown in gray.
                        int copies = new Integer(ImportsVector.get(17).toString());
                        ImportsVector.set(17, "");
                        insertvector = ImportsVector;
                        for (int i=0;i<copies;i++) {
                            modelImports.addRow(insertvector);
                            modelImports.fireTableDataChanged();
                        }
                    }
                } else {
                     Object[] options2 = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options2,  //the titles of buttons
                        options2[0]); //default button title
                }
            }
        });
       
        
        javax.swing.GroupLayout jPanelImportButtonsLayout = new javax.swing.GroupLayout(jPanelImportButtons);
        jPanelImportButtons.setLayout(jPanelImportButtonsLayout);
        jPanelImportButtonsLayout.setHorizontalGroup(
            jPanelImportButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelImportButtonsLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jButtonAddImport, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonSaveImport)
                .addGap(122, 122, 122)
                .addComponent(jButtonDelImport, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 226, Short.MAX_VALUE)
                .addComponent(jButtonCopyImport)
                .addGap(149, 149, 149))
        );
        jPanelImportButtonsLayout.setVerticalGroup(
            jPanelImportButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelImportButtonsLayout.createSequentialGroup()
                .addGroup(jPanelImportButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAddImport, javax.swing.GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                    .addComponent(jButtonSaveImport, javax.swing.GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
                    .addComponent(jButtonDelImport, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonCopyImport))
                .addGap(9, 9, 9))
        );
        
        jPanelImport.add(jPanelImportButtons, BorderLayout.PAGE_END);
       
        jScrollPaneImports.setName("jScrollPaneImports"); // NOI18N
        
        jTableImports.setModel(modelImports);
        jTableImports.setName("jTableImports"); // NOI18N
        jTableImports.setRowHeight(12);
        jTableImports.setVerifyInputWhenFocusTarget(false);
        
        
        // This loop includes the hidden column 17, whose width is overridden right after. The
        // goods description, column 9, gets 200 pixels; columns 0 to 4, 10, 14 and 15 get 130; the
        // rest get 80.
        for (int i = 0; i <= jTableImports.getColumnCount() - 1; i++) {
            if (i==0 || i==1 || i==2 || i ==3 || i==4 || i == 10|| i==14 ) {
                col1 = jTableImports.getColumnModel().getColumn(i);
                col1.setPreferredWidth(130);
            } else if (i == 15) {
                col1 = jTableImports.getColumnModel().getColumn(i);
                col1.setPreferredWidth(130);
            } else if (i==9) {
                col1 = jTableImports.getColumnModel().getColumn(i);
                col1.setPreferredWidth(200);
            }  else { 
                col1 = jTableImports.getColumnModel().getColumn(i);
                col1.setPreferredWidth(80);
            }
        }
        
        
        col1 = jTableImports.getColumnModel().getColumn(17);
        col1.setPreferredWidth(0);
        col1.setMinWidth(0);
        col1.setMaxWidth(0);
        col1.setResizable(false);
        
        jTableImports.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        
        jScrollPaneImports.setViewportView(jTableImports);
        
        jPanelImport.add(jScrollPaneImports, BorderLayout.CENTER);
        
        jPanelImportsOverAll.add(jPanelImport, BorderLayout.CENTER);
        jPanelReceipts.add(jPanelImportsOverAll, java.awt.BorderLayout.SOUTH);
       
        
        
        // Spreadsheet import of a single import row, the one at startindex. Columns 3 to 11 become
        // table columns 0 to 8. Column 11's country code is replaced by the countriesNonEUGlobal
        // entry ending with it, or by an empty cell if none does.
        if (fromexcel && !ispurchases) {
            JComboBox jComboBoxCurr = new javax.swing.JComboBox();
            String[] curr = GsisVatApp.CurrenciesEUGlobal;
            for (int i=0;i<curr.length;i++) {
                jComboBoxCurr.addItem(curr[i]);
            }
            jComboBoxCurr.setSelectedIndex(4);
            Vector temp = new Vector();
             for (int j=3;j<12;j++) {
                if (j == 11) {
                    String country2 = "";
                    for (int i=0;i<GsisVatApp.countriesNonEUGlobal.length;i++) {
                        if (GsisVatApp.countriesNonEUGlobal[i].endsWith(excel1[startindex][j])) {
                            country2 = GsisVatApp.countriesNonEUGlobal[i];
                        }
                    }
                    temp.add(country2);
                }  else {
                    temp.add(excel1[startindex][j]);
                }
             }
             
             // Goods lines and currency follow the same rules as the purchase spreadsheet branch;
             // column 1 is the invoice number matched against excel2.
             String invoiceNo = excel1[startindex][1].trim();
             String goodsdesc = "";
                for (int k = 0; k < excel2.length; k++) {
                    if (excel2[k][0].equals(invoiceNo)) {
                        String cod = excel2[k][1].trim();
                        cod = "<html>" + cod;
                        goodsdesc = goodsdesc + cod + "~";
                        if (countryPreferences == null || countryPreferences.isHasSubcodes()) {
                            goodsdesc = goodsdesc + excel2[k][2].trim() + "~";
                        }
                        if (cod.startsWith("<html>10")) {
                            goodsdesc = goodsdesc + excel2[k][3] + "~";
                            String lang = excel2[k][4].toLowerCase();
                            for (int ii=0;ii<GsisVatApp.Languages.length;ii++) {
                                if (GsisVatApp.Languages[ii].endsWith(lang)) {
                                    lang = GsisVatApp.Languages[ii];
                                }
                            }
                            goodsdesc = goodsdesc  +lang+ " || ";
                        } else {
                            goodsdesc = goodsdesc + "~";
                            goodsdesc = goodsdesc + " || ";
                        } 
                    }
                }
                if (goodsdesc.length()>0) {
                    goodsdesc = goodsdesc.substring(0, goodsdesc.lastIndexOf(" || "));
                }
                temp.add(goodsdesc);
  
                //select currency
                if (GsisVatApp.euroCurHash.containsKey(excel1[startindex][0].toUpperCase().trim())) {
                    // Same 1-based position as for purchases, looked up with the row's column 0
                    // country code.
                    int position = new Integer(GsisVatApp.euroCurHash.get(excel1[startindex][0].toUpperCase().trim()).toString()).intValue();
                    jComboBoxCurr.setSelectedIndex(position-1);
                } 
                String currency = jComboBoxCurr.getSelectedItem().toString();
                
                //rest
                for (int j=12;j<16;j++) {
                    // Spreadsheet columns 12, 13 and 15 are amounts, each followed by the
                    // currency, and column 14 is the pro rata rate, filling table columns 10 to
                    // 16. The marker is always "1".
                    if (j == 14) {
                           temp.add(excel1[startindex][j]); // Prorata
                    } else {
                           temp.add(excel1[startindex][j]);
                           temp.add(currency);
                    }
                }
                temp.add("1");
               
                modelImports.addRow(temp);
                modelImports.fireTableDataChanged();
                // Ticking the box expands the import area, since the tab now holds an import row.
                jCheckBoxAddImports.setSelected(true);
        } 
        
        if (opening) {
            modelImportsModifing = new DefaultTableModel();
            modelImportsModifing.setColumnIdentifiers(new String[]{
                    ""});
            
            ImportInformationType[] importInformationArray =  countryVatrefApplication.getImportInformationArray(); 
            
            // An opened application with at least one import shows the import area; otherwise the
            // area stays collapsed.
            if (importInformationArray.length > 0) {
                jCheckBoxAddImports.setSelected(true);
            }

            for (ImportInformationType importInformation: importInformationArray) {
                // each import gets its own row vector
                Vector temp = new Vector();
                // The sequence number is recorded only when amending, at the index of the import
                // row added at the end of this iteration.
                if (modifing) {
                    Vector mod = new Vector();
                    mod.add(importInformation.getSequenceNumber());
                    modelImportsModifing.addRow(mod);
                    modelImportsModifing.fireTableDataChanged();
                }
                   Date issuingdate = importInformation.getIssuingDate().getTime();
                   temp.add(df.format(issuingdate));
                   String refNo = importInformation.getReferenceNumber();
                   temp.add(refNo);

                  if (importInformation.getSupplier().getName().isSetNameFree()) {
                        String namefree = importInformation.getSupplier().getName().getNameFree();
                        int foundSpace =  namefree.indexOf(" ");
                        if (foundSpace>0) {
                            temp.add(namefree.substring(0,foundSpace));
                            temp.add(namefree.substring(foundSpace+1));
                        } else {
                            temp.add(namefree);
                            temp.add("");
                        }
                    } else {
                        String firstname = importInformation.getSupplier().getName().getNameStruct().getFirstName();
                        String lastname = importInformation.getSupplier().getName().getNameStruct().getLastName();
                        temp.add(firstname);
                        temp.add(lastname);
                    }
                    
                    if (importInformation.getSupplier().isSetAddressFree()) {
                        String addressfree = importInformation.getSupplier().getAddressFree();
                        temp.add(addressfree);
                        temp.add("");
                        temp.add("");
                        
                    } else {
                        String street = "";
                        if (importInformation.getSupplier().getAddressStruct().isSetStreet()){
                            street = importInformation.getSupplier().getAddressStruct().getStreet();
                        }
                        if (importInformation.getSupplier().getAddressStruct().isSetBuildingIdentifier()){
                            street = street + " " +  importInformation.getSupplier().getAddressStruct().getBuildingIdentifier();
                        }
                        temp.add(street);
                        String postcode = "";
                        if (importInformation.getSupplier().getAddressStruct().isSetPostCode()){
                            postcode = importInformation.getSupplier().getAddressStruct().getPostCode();
                        }
                        temp.add(postcode);
                        String city = importInformation.getSupplier().getAddressStruct().getCity();
                        temp.add(city);
                    }


                   String tel = "";
                   if (importInformation.getSupplier().isSetTelephoneNumber()){
                            tel = importInformation.getSupplier().getTelephoneNumber();
                   }
                   temp.add(tel);
                   // The country code is read through xgetCountryCode and trimmed before it is
                   // matched against the non-EU country list; with no match, the cell is empty.
                   String coun = importInformation.getSupplier().xgetCountryCode().getStringValue().trim();
                   String country = "";
                   for (int i=0;i<GsisVatApp.countriesNonEUGlobal.length;i++) {
                     if (GsisVatApp.countriesNonEUGlobal[i].endsWith(coun)) {
                         country = GsisVatApp.countriesNonEUGlobal[i];
                     }
                   }
                   temp.add(country);

                  GoodsDescriptionType[] goodsDescriptionArray = importInformation.getGoodsDescriptionArray(); 
                  int goodsIndex = 0;
                  String goodsdesc = "";
                  for (GoodsDescriptionType goodsDescription: goodsDescriptionArray) {
                        String cod = goodsDescription.getCode().toString().trim();
                        cod = "<html>" + cod;
                        goodsdesc = goodsdesc + cod + "~";
                        if (countryPreferences == null || countryPreferences.isHasSubcodes()) {
                        if (goodsDescription.isSetSubCode()) {
                            goodsdesc = goodsdesc + goodsDescription.getSubCode()  + "~";
                        } else {
                            goodsdesc = goodsdesc + "~";
                        }
                    }
                    if (goodsDescription.isSetFreeText()) {
                        goodsdesc = goodsdesc + goodsDescription.getFreeText().getStringValue() + "~";
                        String lang = goodsDescription.getFreeText().getLanguage().toString();
                        for (int i=0;i<GsisVatApp.Languages.length;i++) {
                            if (GsisVatApp.Languages[i].endsWith(lang)) {
                               lang = GsisVatApp.Languages[i];
                            }
                        }
                        goodsdesc = goodsdesc + lang + " || ";
                    } else {
                        goodsdesc = goodsdesc + "~";
                        goodsdesc = goodsdesc + " || ";
                    }
                  goodsIndex++;
                }

                // Same cut of the last " || " as for purchases; at least one goods line per stored
                // import is expected.
                goodsdesc = goodsdesc.substring(0,goodsdesc.lastIndexOf(" || "));
                temp.add(goodsdesc);
                String taxableamount = importInformation.getTransactionDescription().getTaxableAmount().getBigDecimalValue().toString();
                temp.add(taxableamount);
                String taxamountcurr = importInformation.getTransactionDescription().getTaxableAmount().getCurrency().toString();
                String vatamountcurr = importInformation.getTransactionDescription().getVATAmount().getCurrency().toString();
                String dedvatamountcurr = importInformation.getDeduction().getDeductibleVATAmount().getCurrency().toString();
                
                
                // Imports map stored currency codes with the same prefix rule and no
                // country-specific override.
                for (int i=0;i<GsisVatApp.CurrenciesEUGlobal.length;i++) {
                    if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(taxamountcurr)) {
                       taxamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                    }
                    if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(vatamountcurr)) {
                       vatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                    }
                    if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(dedvatamountcurr)) {
                       dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                    }
                } 
                temp.add(taxamountcurr);
                
                String vatamount = importInformation.getTransactionDescription().getVATAmount().getBigDecimalValue().toString();
                temp.add(vatamount);
                temp.add(vatamountcurr);
                String prorata = "";
                if (importInformation.getDeduction().isSetProRataRate()) {
                    prorata = importInformation.getDeduction().getProRataRate().toString();
                }
                temp.add(prorata);
                String dedvatamount = importInformation.getDeduction().getDeductibleVATAmount().getBigDecimalValue().toString();
                temp.add(dedvatamount);
                temp.add(dedvatamountcurr);
                // Imports from an opened application always get marker "1", so they render white.
                temp.add("1");
                modelImports.addRow(temp);
                modelImports.fireTableDataChanged();
            }
        }
        jPanel1.add(jPanelReceipts, java.awt.BorderLayout.CENTER);
        
        
        
        // The documents panel sits at the bottom of the tab, below the receipts.
        jPanelDocs.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelDocs.border.title"))); // NOI18N
        jPanelDocs.setName("jPanelDocs"); // NOI18N
        jPanelDocs.setPreferredSize(new java.awt.Dimension(882, 107));
       
        jScrollPaneDocs.setName("jScrollPaneDocs"); // NOI18N
        
        jTableDocs.setModel(modelDocs);
        jTableDocs.setName("jTableDocs"); // NOI18N
       
        jScrollPaneDocs.setViewportView(jTableDocs);
        
        jButtonAddDoc.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The chooser opens in the folder of the last attached document, or in its default
                // folder before any document has been attached.
                JFileChooser openchooser = new JFileChooser(lastSelectedDir);
                ImagePreviewPanel preview = new ImagePreviewPanel();
                openchooser.setAccessory(preview);
                openchooser.addPropertyChangeListener(preview);
                openchooser.setDialogTitle(resourceMap.getString("openchooser.title")); 
                openchooser.setApproveButtonText(resourceMap.getString("openchooser.buttontext")); 
                openchooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                JpgFilter j = new JpgFilter();
                openchooser.addChoosableFileFilter(j);
                openchooser.addChoosableFileFilter(new TiffFilter());
                openchooser.addChoosableFileFilter(new DocsFilter());
                openchooser.addChoosableFileFilter(new ZipFilter());
                // JPG is preselected, and with the accept-all filter removed, the chooser lists
                // only files passing the JPG, TIFF, document or ZIP filters.
                openchooser.setFileFilter(j);
                openchooser.setAcceptAllFileFilterUsed(false);
                // Show it.
                int returnVal = openchooser.showOpenDialog(getFrame());
               // If a file was selected, add it to the table with a description.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File fileToBeSaved = openchooser.getSelectedFile();
                    // Remembers the parent folder for the next chooser; a file without a parent
                    // leaves the previous folder in place.
                    if (fileToBeSaved.getParent() != null) {
                       lastSelectedDir = fileToBeSaved.getParent();
                    }
 
                    // A cancelled input box yields null, which is stored as an empty description;
                    // a non-empty answer is echoed to standard output.
                    String response = JOptionPane.showInputDialog(getFrame(),
                           resourceMap.getString("inputbox.message"),
                           resourceMap.getString("inputbox.title"),
                           JOptionPane.INFORMATION_MESSAGE);
                    if( response != null ) {
                         if( response.trim().length() > 0 ) {
                            System.out.println(response);
                         }
                    } else {
                         response ="";
                    }

                    
                    // The row holds the absolute path of the chosen file and the description; the
                    // file itself is not read here.
                    Vector TableDocsVector = new Vector();
                    TableDocsVector.add(openchooser.getSelectedFile().getAbsolutePath());
                    TableDocsVector.add(response);
                 
                    modelDocs.addRow(TableDocsVector);
                }
            }
        });
        
        
        jButtonAddDoc.setText(resourceMap.getString("jButtonAddDoc.text")); // NOI18N
        jButtonAddDoc.setName("jButtonAddDoc"); // NOI18N
        jButtonAddDoc.setIcon(resourceMap.getIcon("addbutton.icon"));
        
        jButtonDelDoc.setText(resourceMap.getString("jButtonDelDoc.text")); // NOI18N
        jButtonDelDoc.setName("jButtonDelDoc"); // NOI18N
        jButtonDelDoc.setIcon(resourceMap.getIcon("deletebutton.icon"));
        jButtonDelDoc.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                Object[] options = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
                if (jTableDocs.getSelectedRow()>-1) {
                    int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.deleteDoc"), //NOI18N
                        resourceMap.getString("messages.questiontitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[1]); //default button title
                    // Cancel is the default button, and the selection is read again after the
                    // dialog. With no row selected, the button does nothing and shows no message.
                    if (n == 0 && jTableDocs.getSelectedRow()>-1) {
                            modelDocs.removeRow(jTableDocs.getSelectedRow());
                            modelDocs.fireTableDataChanged();
                    }
                }
                
               
                
            }
        });
        javax.swing.GroupLayout jPanelDocsLayout = new javax.swing.GroupLayout(jPanelDocs);
        jPanelDocs.setLayout(jPanelDocsLayout);
        jPanelDocsLayout.setHorizontalGroup(
            jPanelDocsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDocsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneDocs, javax.swing.GroupLayout.PREFERRED_SIZE, 620, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(31, 31, 31)
                .addGroup(jPanelDocsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonDelDoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonAddDoc, javax.swing.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE))
                .addContainerGap(292, Short.MAX_VALUE))
        );
        jPanelDocsLayout.setVerticalGroup(
            jPanelDocsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDocsLayout.createSequentialGroup()
                .addGroup(jPanelDocsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneDocs, javax.swing.GroupLayout.PREFERRED_SIZE, 78, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanelDocsLayout.createSequentialGroup()
                    .addGap(11, 11, 11)
                    .addComponent(jButtonAddDoc)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jButtonDelDoc)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        jPanel1.add(jPanelDocs, java.awt.BorderLayout.PAGE_END);
        
        if (opening && countryVatrefApplication.getDocumentCopyArray() != null && countryVatrefApplication.getDocumentCopyArray().length > 0 ) {
            String filename = countryVatrefApplication.getDocumentCopyArray()[0].getFileName();
            File testForUserFolder = new File(testForUserFolder2, "opened_Temp");
            if (testForUserFolder.exists()) {
                String filenameUnzipped = testForUserFolder.getAbsolutePath();
                filenameUnzipped = filenameUnzipped + File.separatorChar + countryPref + File.separatorChar + filename;
                File docFileUnzipped = new File(filenameUnzipped);
                if (docFileUnzipped.exists()) {
                    
                    Vector temp = new Vector();
                    temp.add(filenameUnzipped);
                    String fileDescr = countryVatrefApplication.getDocumentCopyArray()[0].getFileDescription();
                    // A missing description becomes an empty cell.
                    if (fileDescr == null) {
                        temp.add("");
                    } else {
                        temp.add(fileDescr);
                    }
                    modelDocs.addRow(temp);
                    modelDocs.fireTableDataChanged();
                }
            }
        }
        
        
        
      
        // The tab header shows the full selection text. countryTitle keeps the same text for the
        // close message and for removing the entry from existingCountries.
        final JLabel tabLabel = new JLabel(countrySelected);
        final String countryTitle = countrySelected;
        
        //close tab button 
        
        final Icon closeXIcon = resourceMap.getIcon("tab.icon");
        final JButton tabCloseButton = new JButton(closeXIcon);
        // The tab's current index is looked up from its scroll pane when the button is pressed,
        // because closing other tabs shifts indexes. Its title is also dropped from
        // existingCountries. OK is the default button of this confirmation.
        tabCloseButton.addActionListener(new java.awt.event.ActionListener() {
            /**
             * Asks for confirmation and closes this country's tab.
             */
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                String message =  resourceMap.getString("messages.closetab") + countryTitle + resourceMap.getString("messages.closetab1");
                
                int answer = JOptionPane.showOptionDialog(getFrame(),
                     message,
                     resourceMap.getString("messages.questiontitle"),
                     JOptionPane.YES_NO_OPTION,
                     JOptionPane.QUESTION_MESSAGE,
                     null,     //do not use a custom Icon
                     options2,  //the titles of buttons
                     options2[0]); //default button title
                
                
                if (answer == 0 ) {
                    int closeTabNumber = jTabbedPane1.indexOfComponent(jScrollPaneTab); 
                    existingCountries.remove(countryTitle);
                    jTabbedPane1.removeTabAt(closeTabNumber);
                } 
                
            }
        });
        
        // A JPanel defaults to FlowLayout, which ignores the BorderLayout constraints below, so
        // the label and the close button sit side by side in add order. setOpaque(false) lets the
        // tab's own background show through.
        JPanel tab = new JPanel();
        tab.setOpaque(false);
        tab.add(tabLabel, BorderLayout.WEST);
        tab.add(tabCloseButton, BorderLayout.EAST);
       
        
        // The tab content is scrollable, so the wide tables and fixed panel sizes remain reachable
        // on small screens.
        jScrollPaneTab.setViewportView(jPanel1);
        jTabbedPane1.addTab(countrySelected, jScrollPaneTab);
        // The standard title is replaced by the label-and-button panel at the new last index, and
        // that tab is then selected.
        jTabbedPane1.setTabComponentAt(jTabbedPane1.getTabCount()-1, tab);
        jTabbedPane1.setSelectedIndex(jTabbedPane1.getTabCount()-1); 
        
        // While amending, rows can be edited and deleted but not added or copied, so every
        // remaining row keeps a matching entry in the sequence-number models.
        if (modifing) {
            jButtonAddPurchase.setEnabled(false);
            jButtonAddImport.setEnabled(false);
            jButtonCopyPurchase.setEnabled(false);
            jButtonCopyImport.setEnabled(false);
        }
        
        
    }
    
    /**
     * Asks for a country in a modal dialog and builds an empty tab for it. countrySelected is
     * reset to "none" first, so a dialog closed without a choice returns early. The wait cursor
     * covers the tab build. With opening and fromexcel false, no application or spreadsheet data
     * is read, so nulls are passed, but modifing must be false, because the builder reads the
     * reference number whenever modifing is set.
     */
    @Action
    public void addCountry() {
         countrySelected = "none";
         AddCountry addcountry = new AddCountry(getFrame(), true);
         addcountry.setLocationRelativeTo(null);
         addcountry.setVisible(true); 
        
        if (countrySelected.equals("none")) {
            return;
        }
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        getFrame().setCursor(hourglassCursor);

         initTabComponents(null, false, null, null, false, 0,false);
         existingCountries.put(countrySelected, countrySelected);
        
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        getFrame().setCursor(normalCursor);
    }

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
     * Resets the form for a new application, asking first when there are unsaved edits. The dialog
     * defaults to No, and any answer other than Yes, including closing the window (CLOSED_OPTION),
     * leaves both the form and the flag untouched.
     */
    @Action
    public void newApplication() {
        ResourceMap resourceMap = getResourceMap();
        if (haschanged) {
           Object[] options = {resourceMap.getString("options.yes"),resourceMap.getString("options.no")};
           int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.NewFile"),resourceMap.getString("messages.questiontitleSave"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[1]);
            if (n==JOptionPane.YES_OPTION) {
                initialise();
                haschanged = false;
            }
        } else {
           initialise();
        }
    }

    /**
     * Lets the user pick a saved file and loads it, with the same yes/no guard as newApplication
     * when edits are pending. Both branches follow one sequence: clear opened_Temp, check the file
     * with openSavedFile, and show any error text in an ErrorDialog. The file is loaded only when
     * that text is empty or primary validation passed; loading runs initialise, unzipOpenedFile
     * and fillData in that order, so the form is reset before its tabs are rebuilt from the
     * document.
     */
    @Action
    public void openApplication() {
        ResourceMap resourceMap = getResourceMap();
        if (haschanged) {
           Object[] options = {resourceMap.getString("options.yes"),resourceMap.getString("options.no")};
           int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.NewFile"),resourceMap.getString("messages.questiontitleSave"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[1]);
            if (n==JOptionPane.YES_OPTION) {
                try {
                    // The opened_Temp folder is handed to deleteFile before a new file is chosen;
                    // a failure there is ignored so that opening still goes ahead.
                    File testForUserFolder = new File(testForUserFolder2,"opened_Temp");
                    deleteFile(testForUserFolder);
                } catch (Exception dircreate) {

                }
                String filePath = GetOpenFile();
                if (filePath.equals("none"))
                    return;
                // Reset before openSavedFile so that a value left over from an earlier file cannot
                // let this one load; the flag is read only after the call.
                OpenFileHasPassedPrimaryValidation=false;
                try {
                    String result = this.openSavedFile(filePath);
                    // An empty result means openSavedFile reported nothing; any text is treated as
                    // error messages to show in the dialog.
                    if (result.length()>0) {
                        //Errors and maybe recovered
                        System.out.println("Errors");
                        if (OpenFileHasPassedPrimaryValidation) {
                            // The extra note is appended only when the file will still be loaded,
                            // so the user sees both the errors and that loading continues.
                            result = result +"\r\n\r\n" + resourceMap.getString("messages.openFileAlthoughErrors");
                        }
                        ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(),true);
                        ErrorFrame.setSize(640,480);
                        ErrorFrame.SetEditorPaneContent(result);
                        ErrorFrame.setLocationRelativeTo(null);
                        ErrorFrame.setVisible(true);
                        if (OpenFileHasPassedPrimaryValidation) {
                            // Reset, extraction and filling run in this order: initialise clears
                            // the form, then unzipOpenedFile and fillData rebuild it from the
                            // opened file.
                            initialise();
                            haschanged = false;
                            unzipOpenedFile(filePath);
                            fillData();
                        }
                        System.out.println(result);
                    } else {
                        System.out.println("No Errors");
                        initialise();
                        haschanged = false;
                        unzipOpenedFile(filePath);
                        fillData();                        
                    }                    
                } catch (Exception dircreate) {
                    System.out.println("errors");
                    dircreate.printStackTrace();                    
                    String result = resourceMap.getString("messages.openFileDidNotSucceed");
                    ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(),true);
                    ErrorFrame.setSize(640,480);
                    ErrorFrame.SetEditorPaneContent(result);
                    ErrorFrame.setLocationRelativeTo(null);
                    ErrorFrame.setVisible(true);
                }
            }
        }else {
            // Same flow as the confirmed branch above, but without asking, because there are no
            // edits to lose.
            OpenFileHasPassedPrimaryValidation=false;
            try {
                try {
                    File testForUserFolder = new File(testForUserFolder2,"opened_Temp");
                    deleteFile(testForUserFolder);
                } catch (Exception dircreate) {

                }
                String filePath = GetOpenFile();
                if (filePath.equals("none"))
                    return;
                String result = this.openSavedFile(filePath);

                if (result.length()>0) {
                    //Errors and maybe recovered
                    System.out.println("Errors");
                    if (OpenFileHasPassedPrimaryValidation) {
                        result = result +"\r\n\r\n" + resourceMap.getString("messages.openFileAlthoughErrors");
                    }
                    ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(),true);
                    ErrorFrame.setSize(640,480);
                    ErrorFrame.SetEditorPaneContent(result);
                    ErrorFrame.setLocationRelativeTo(null);
                    ErrorFrame.setVisible(true);
                    if (OpenFileHasPassedPrimaryValidation) {
                        initialise();
                        haschanged = false;
                        unzipOpenedFile(filePath);
                        fillData();
                    }
                    System.out.println(result);
                } else {
                    System.out.println("No Errors");
                    initialise();
                    haschanged = false;
                    unzipOpenedFile(filePath);
                    fillData();
                }
            } catch (Exception dircreate) {
                System.out.println("errors");
                dircreate.printStackTrace();
                String result = resourceMap.getString("messages.openFileDidNotSucceed");
                ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(),true);
                ErrorFrame.setSize(640,480);
                ErrorFrame.SetEditorPaneContent(result);
                ErrorFrame.setLocationRelativeTo(null);
                ErrorFrame.setVisible(true);
            }
        }
    }

    /**
     * Extracts the chosen archive into opened_Temp under testForUserFolder2, creating that folder
     * when it is missing. A ZipFile supplies the entry enumeration and a ZipInputStream over the
     * same file supplies the data; both go to Utils.unzip together with the folder path, and its
     * boolean is returned. Any exception, such as a missing file or one that is not a zip, yields
     * false instead of propagating.
     */
    public boolean unzipOpenedFile(String filepath) {
        String outdir;
        File zipfile = new File(filepath);
        boolean resultOfzip=true;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipfile));
             ZipFile zin = new ZipFile(zipfile)) {
             zin.size();
             Enumeration entries = zin.entries();

                    
             File testForUserFolder = new File(testForUserFolder2,"opened_Temp");

             if(!testForUserFolder.exists()) {
                // mkdir creates only the last directory level, so testForUserFolder2 itself must
                // already exist.
                testForUserFolder.mkdir();
              }

             outdir = testForUserFolder.getAbsolutePath();
             resultOfzip = Utils.unzip(in, outdir, entries);
             zin.close();
             in.close();
             return resultOfzip;

        } catch (Exception unz) {
             resultOfzip = false;
        }
        return resultOfzip;
    }

    /**
     * Builds tabs and rows from spreadsheet grids: excel1 and excel2 feed initTabComponents in the
     * first loop, while excelImp1 holds import invoices and excelImp2 their goods lines. Each row
     * has its refunding country code in column 0. A country without a tab gets one through
     * initTabComponents, starting at the first row seen for it; import rows for countries that
     * already have a tab are appended directly to that tab's import table. A wait cursor is shown
     * for the whole run.
     */
    public void fillExcelData(String[][] excel1,String[][] excel2,String[][] excelImp1,String[][] excelImp2){

            java.awt.Cursor hourglassCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
            getFrame().setCursor(hourglassCursor);

            for (int j=0;j<excel1.length;j++){
                String countryCode = ""+excel1[j][0];
                String country="";

                for (int i=0; i<GsisVatApp.countriesGlobal.length; i++) {
                    // Country names end with their code, so endsWith finds the entry; if several
                    // match, the last one wins, and if none matches, country stays empty.
                    if (GsisVatApp.countriesGlobal[i].endsWith(countryCode)) {
                        country = GsisVatApp.countriesGlobal[i];
                    }
                }

                countrySelected=country;
                // Only the first row of each country reaches initTabComponents, together with its
                // index; later rows for the same country do nothing in this loop.
                if (!existingCountries.contains(countrySelected)){

                            int startindex = j;//The line where country initialisation starts from the excel data
                            initTabComponents(null,false,excel1,excel2,true,startindex,true);   //true for init from excel
                            existingCountries.put(countrySelected,countrySelected);

                }

            }

            for (int jj=0;jj<excelImp1.length;jj++){
                    String countryCode = ""+excelImp1[jj][0];
                    String country="";

                    for (int i=0; i<GsisVatApp.countriesGlobal.length; i++) {
                        if (GsisVatApp.countriesGlobal[i].endsWith(countryCode)) {
                            country = GsisVatApp.countriesGlobal[i];
                        }
                    }


                    countrySelected=country;
                    if (!existingCountries.contains(countrySelected)){
                                    int startindex = jj;//The line where country initialisation starts from the excel data
                                    // The last argument is false here, where the first loop passes
                                    // true; a country first met in the import rows gets its tab
                                    // through this call.
                                    initTabComponents(null,false,excelImp1,excelImp2,true,startindex,false);   //true for init from excel
                                    existingCountries.put(countrySelected,countrySelected);

                    } else {

                            // Finds the tab whose trimmed title equals the country name, ignoring
                            // case, and walks its fixed component tree down to the import table.
                            // Every cast and index depends on the tab's layout, so moving a panel
                            // breaks this with a ClassCastException or
                            // ArrayIndexOutOfBoundsException.
                            for (int kk=0; kk<jTabbedPane1.getTabCount(); kk++ ) {
                                if (jTabbedPane1.getTitleAt(kk).trim().equalsIgnoreCase(countrySelected)) {

                                               JScrollPane comp = (JScrollPane)jTabbedPane1.getComponentAt(kk);

                                               Component[] components = comp.getViewport().getComponents();
                                               JPanel jpanel1 = (JPanel)components[0];

                                               Component[] jpanel1components = jpanel1.getComponents();
                                               JPanel jpanelReceipts = (JPanel)jpanel1components[1];

                                               Component[] jpanelReceiptscomponents = jpanelReceipts.getComponents();
                                               JPanel jPanelImportsOverAll = (JPanel)jpanelReceiptscomponents[1];

                                                Component[] jPanelImportsOverAllcomponents = jPanelImportsOverAll.getComponents();
                                                // Child 0 of the imports panel is the checkbox that
                                                // is ticked once a row is added; child 1 is the
                                                // panel that holds the table's scroll pane.
                                                JCheckBox jCheckBoxAddImp = (JCheckBox)jPanelImportsOverAllcomponents[0];
                                                JPanel jPanelImport = (JPanel)jPanelImportsOverAllcomponents[1];

                                                Component[] jPanelImportcomponents = jPanelImport.getComponents();
                                                JScrollPane jScrollPaneImport = (JScrollPane)jPanelImportcomponents[1];

                                                Component[] jScrollPaneImportcomponents = jScrollPaneImport.getViewport().getComponents();
                                                JTable jTableImport = (JTable)jScrollPaneImportcomponents[0];

                                                DefaultTableModel model = (DefaultTableModel)jTableImport.getModel();
                                                //Add import data

                                                    JComboBox jComboBoxCurr = new JComboBox();
                                                    String[] curr = GsisVatApp.CurrenciesEUGlobal;
                                                    for (int i=0;i<curr.length;i++)
                                                        jComboBoxCurr.addItem(curr[i]);
                                                    // Index 4 is the default currency, kept when the
                                                    // row's country code is not in euroCurHash.
                                                    jComboBoxCurr.setSelectedIndex(4);


                                                    Vector temp = new Vector();


                                                    // Columns 3 to 10 are copied as they are. Column 11,
                                                    // a non-EU country code, is replaced by the matching
                                                    // full name from countriesNonEUGlobal (the last
                                                    // match wins, and the name is empty if none
                                                    // matches). This gives nine leading cells.
                                                    for (int j=3; j<12 ;j++) {
                                                        if (j==11) {
                                                            //country code
                                                            String country2 = "";
                                                            for (int i=0; i<GsisVatApp.countriesNonEUGlobal.length; i++) {
                                                                if (GsisVatApp.countriesNonEUGlobal[i].endsWith(excelImp1[jj][j])) {
                                                                    country2 = GsisVatApp.countriesNonEUGlobal[i];
                                                                }
                                                            }
                                                            temp.add(country2);
                                                        } else {
                                                            temp.add(excelImp1[jj][j]);
                                                        }
                                                    }



                                                // Goods lines in excelImp2 belong to this invoice
                                                // when their column 0 equals the trimmed invoice
                                                // number from column 1.
                                                String invoiceNo = excelImp1[jj][1].trim();
                                                String goodsdesc = "";
                                                //Goods/Services of the invoice, entries joined with " || "

                                                  String countryPref = countrySelected.substring(countrySelected.length()-2);
                                                  // The preferences are looked up by the last two
                                                  // characters of the selected country name, and they
                                                  // decide whether a subcode cell goes into each goods
                                                  // entry.
                                                  CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(countryPref);

                                                    // Each matching goods line adds <html>code~, then
                                                    // subcode~ when the country uses subcodes. For codes
                                                    // starting with 10 it then adds the column 3 text,
                                                    // ~, the language name and " || "; for other codes
                                                    // it adds "~ || ". For example, code 10, subcode 2,
                                                    // text abc and language en give <html>10~2~abc~
                                                    // followed by the Languages entry ending in en and "
                                                    // || ".
                                                    for (int k=0; k<excelImp2.length; k++) {

                                                        if (excelImp2[k][0].equals(invoiceNo)) {

                                                            String cod = excelImp2[k][1].trim();
                                                            cod = "<html>"+cod;
                                                            //Add code and subcode to good desc
                                                            goodsdesc += cod + "~";
                                                            if (countryPreferences == null || countryPreferences.isHasSubcodes()) {
                                                                goodsdesc += excelImp2[k][2].trim()+ "~";
                                                            }

                                                            if (cod.startsWith("<html>10"))  {
                                                                    goodsdesc+=excelImp2[k][3] +"~";
                                                                    // The language code is lowercased and replaced by
                                                                    // the Languages entry ending with it; when nothing
                                                                    // matches, the lowercase code itself is used.
                                                                    String lang = excelImp2[k][4].toLowerCase();
                                                                    for (int ii=0; ii<GsisVatApp.Languages.length; ii++) {
                                                                        if (GsisVatApp.Languages[ii].endsWith(lang)) {
                                                                            lang = GsisVatApp.Languages[ii];
                                                                        }
                                                                    }
                                                                    goodsdesc += lang + " || ";
                                                            } else {
                                                                    goodsdesc+="~";
                                                                    goodsdesc += " || ";
                                                            }

                                                        }

                                                    }

                                                    // Drops the final separator, so "A || B || " becomes
                                                    // "A || B". With no matching goods lines the string
                                                    // stays empty, and an empty cell is added.
                                                    if (goodsdesc.length()>0) {
                                                        goodsdesc=goodsdesc.substring(0,goodsdesc.lastIndexOf(" || "));
                                                    }
                                                    temp.add(goodsdesc);


                                                    //set currency as selected item

                                                    if (GsisVatApp.euroCurHash.containsKey(excelImp1[jj][0].toUpperCase().trim() )) {

                                                        // The stored value is used as a 1-based position in
                                                        // the currency list, so a stored 3 selects combo
                                                        // index 2.
                                                        int position = new Integer((GsisVatApp.euroCurHash.get(excelImp1[jj][0].toUpperCase().trim() )).toString());
                                                        jComboBoxCurr.setSelectedIndex(position-1);
                                                        System.out.println("Currency="+excelImp1[jj][0].toUpperCase().trim() + " content="+(GsisVatApp.euroCurHash.get(excelImp1[jj][0].toUpperCase().trim() )).toString() + " position="+position);


                                                    }

                                                    //currency
                                                    String currency=(String)jComboBoxCurr.getSelectedItem().toString();

                                                    // Columns 12, 13 and 15 are each followed by the
                                                    // chosen currency, and column 14 is added alone, so
                                                    // seven cells follow the goods description. With the
                                                    // nine leading cells, the description and the final
                                                    // "1", the row has 18 cells, which must match the
                                                    // table's column order.
                                                    for (int j=12;j<16;j++) {
                                                        if (j==14) {
                                                            temp.add(excelImp1[jj][j]);
                                                        } else {
                                                            temp.add(excelImp1[jj][j]);
                                                            temp.add(currency);
                                                        }
                                                    }
                                                    temp.add("1");
                                                    // The row goes straight into the existing model, and
                                                    // the add-imports checkbox is then ticked so that it
                                                    // agrees with the table now holding rows.
                                                    model.addRow(temp);
                                                    model.fireTableDataChanged();
                                                    jCheckBoxAddImp.setSelected(true);
                                            }

                            }

                    }

            }

            java.awt.Cursor normalCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
            getFrame().setCursor(normalCursor);

    }


    //Lets the user pick one of the document's countries and fills only that country's tab
    public void fillDataModify() {

            // The header values (disclaimer, applicant AFM and period dates) are copied first, as
            // in fillData, so they are shown even if no country is then chosen.
            boolean disclaimerChecked=false;
            disclaimerChecked = submissionDocument.getVatref().getAppDescription().getDisclaimer();
            jCheckBox1.setSelected(disclaimerChecked);

            String afmDhl="";
            afmDhl = submissionDocument.getVatref().getAppDescription().getApplAfm();
            afmField1.setText(afmDhl);

            VatrefDocument.Vatref vatref = submissionDocument.getVatref();
            Calendar datefrom = vatref.getAppDescription().getDateFrom();
            DateFrom.setDate(datefrom.getTime());

            Calendar dateto = vatref.getAppDescription().getDateTo();
            DateTo.setDate(dateto.getTime());

            VATRefundApplicationBodyType[] applicationsArray = vatref.getVATRefundApplicationArray();
            int countryIndex=0;
            Vector availCountries = new Vector();

            // Collects the full name of every refunding country in the document for the picker;
            // each countriesGlobal entry that ends with the code is added.
            for (VATRefundApplicationBodyType countryVatrefApplication : applicationsArray) {
                   
                   String countryCode = countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString();
                   String country="";

                   for (int i=0; i<GsisVatApp.countriesGlobal.length; i++) {
                        if (GsisVatApp.countriesGlobal[i].endsWith(countryCode)) {
                            country = GsisVatApp.countriesGlobal[i];
                            availCountries.add(country);
                        }
                   }
            }

            // countrySelected is set to the "none" sentinel before the dialog; the method goes on
            // only if the selection has replaced it by the time setVisible returns.
            countrySelected="none";
            SelectCountryModify selectcountry = new SelectCountryModify(this.getFrame(),true);
            // The list is filled through SelectCountryModify's static jList1 field, not through
            // the instance just created.
            SelectCountryModify.jList1.setListData(availCountries);
    
    
            selectcountry.setLocationRelativeTo(null);
            selectcountry.setVisible(true);

            
            if (countrySelected.equals("none")) {
                return;
            }

                // The last two characters of the chosen name are compared, ignoring case, with
                // each application's refunding country code to find the one to load.
                String countrySel = countrySelected.trim().substring(countrySelected.trim().length()-2);

                for (VATRefundApplicationBodyType countryVatrefApplication : applicationsArray) {

                    String countryCode = countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString();
                    if (countryCode.equalsIgnoreCase(countrySel)) {

                        java.awt.Cursor hourglassCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
                        getFrame().setCursor(hourglassCursor);

                        //fill all fields
                        initTabComponents(countryVatrefApplication,true,(String[][])null,(String[][])null,false,0,false);

                        // Recording the country here stops fillExcelData from building a second
                        // tab for it.
                        existingCountries.put(countrySelected,countrySelected);

                        java.awt.Cursor normalCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
                        getFrame().setCursor(normalCursor);

                    }
                }
        
    }
    
    /**
     * Copies the document's header into the fixed fields. Then, for every refunding-country
     * application, it resolves the full country name, stores it in countrySelected, builds the tab
     * with initTabComponents and records the country in existingCountries. It reads
     * submissionDocument directly, so it must run only after a document has been loaded;
     * openApplication calls it after unzipOpenedFile.
     */
    public void fillData() {

            boolean disclaimerChecked=false;
            disclaimerChecked = submissionDocument.getVatref().getAppDescription().getDisclaimer();
            jCheckBox1.setSelected(disclaimerChecked);

            String afmDhl="";
            afmDhl = submissionDocument.getVatref().getAppDescription().getApplAfm();
            afmField1.setText(afmDhl);

            VatrefDocument.Vatref vatref = submissionDocument.getVatref();
            Calendar datefrom = vatref.getAppDescription().getDateFrom();
            // getTime converts the stored Calendar to the Date that the date picker takes.
            DateFrom.setDate(datefrom.getTime());

            Calendar dateto = vatref.getAppDescription().getDateTo();
            DateTo.setDate(dateto.getTime());

            VATRefundApplicationBodyType[] applicationsArray = vatref.getVATRefundApplicationArray();
            int countryIndex=0;
            for (VATRefundApplicationBodyType countryVatrefApplication : applicationsArray) {
                   
                   String countryCode = countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString();
                   String country="";

                   // As in fillExcelData, the last countriesGlobal entry ending with the code
                   // wins; when nothing matches, an empty name is stored in countrySelected.
                   for (int i=0; i<GsisVatApp.countriesGlobal.length; i++) {
                        if (GsisVatApp.countriesGlobal[i].endsWith(countryCode)) {
                            country = GsisVatApp.countriesGlobal[i];
                        }
                   }

                    countrySelected=country;
                    java.awt.Cursor hourglassCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
                    getFrame().setCursor(hourglassCursor);

                    //fill all fields
                    initTabComponents(countryVatrefApplication,true,(String[][])null,(String[][])null,false,0,false);

                    existingCountries.put(countrySelected,countrySelected);

                    java.awt.Cursor normalCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
                    getFrame().setCursor(normalCursor);
            }

    }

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
        is.close();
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
            // A missing row gives missing cells, which the cell-level catch reports as blank. This
            // catch only logs what else fails in the row.
            try{
           row = sheet.getRow((short) i);
           // Each row starts with no VAT type, so a missing type cell turns its VAT check off.
           vattype="";

            for (int k = 0; k < cols; k++) {
            String cellValue ="";
            // A missing cell is null. The switch below then throws, and the cell-level catch
            // treats the cell as blank.
            cell = row == null ? null : row.getCell((short) k);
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
                       // The key is the number from column 0 and the value is the country code,
                       // upper-cased. The detail sheets later pass this value to
                       // getCountrySubcodes and COUNTRY_PREFERENCES.
                       InvoicesNos.put(no, cellValue.toUpperCase());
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
            cell = row == null ? null : row.getCell((short) k);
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

                // Only column 4 is checked. A missing or empty language list accepts any value, and the
                // comparison is case-insensitive because the cell is upper-cased here.
                if ((k==4) && languagesList != null && !(languagesList.isEmpty()) && !(languagesList.contains(cellValue.toUpperCase())))  {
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
                    // it must start with the row's code and a dot. Only the first failure is reported.
                    if (!GsisVatApp.GoodsSubcodesHash.containsKey(cellValue)) {
                        String temp = MessageFormat.format(resourceMap.getString("xlsmessages2.noValidSubcode"), new Object[]{cellRef.formatAsString()});
                        result += temp + "\r\n";

                    }
                    else{
                      if (!subCodesList.contains(cellValue)){                            
                           String temp = MessageFormat.format(resourceMap.getString("xlsmessages2.noValidSubCodeForCountry"), new Object[] { cellValue, cellRef.formatAsString(), InvoicesNos.get(invoiceNo).toString() });
                           result+=temp+"\r\n";
                      }
                      else if(!cellValue.startsWith(code + ".")){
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
                   // A numeric code cell is read as a whole number, as in the try block. A missing
                   // code cell throws, leaving code1 empty so that only subcodes starting with "."
                   // would match.
                   code1 =cell2.getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? new DecimalFormat("0").format(cell2.getNumericCellValue()) : cell2.getRichStringCellValue().getString();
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
            cell = row == null ? null : row.getCell((short) k);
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
                       InvoicesNos.put(no, cellValue.toUpperCase());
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
            cell = row == null ? null : row.getCell((short) k);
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

                // Case-insensitive language check. A missing or empty language list accepts any value.
                if ((k==4) && languagesList != null && !(languagesList.isEmpty()) && !(languagesList.contains(cellValue.toUpperCase())))  {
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
                      else if(!cellValue.startsWith(code1 + ".")){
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
                   code11 =cell2.getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? new DecimalFormat("0").format(cell2.getNumericCellValue()) : cell2.getRichStringCellValue().getString();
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

    public String openXLSX(String filename) {
        String result = "";
        return result;
    }

    @Action
    public void insertFromExcel() {
        ResourceMap resourceMap = getResourceMap();
        if (haschanged) {
            Object[] options = {resourceMap.getString("options.yes", new Object[0]), resourceMap.getString("options.no", new Object[0])};
            int n = JOptionPane.showOptionDialog(this.getFrame(),
                    resourceMap.getString("messages.NewFile", new Object[0]),
                    resourceMap.getString("messages.questiontitleSave", new Object[0]),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE, null,
                    options, options[1]);
            // Index 1 is the "no" option. Closing the dialog returns -1, so the import still goes
            // ahead.
            if (n == 1) {
                return;
            }
        }
        importFromExcel = "Pur";
        String result = "";
        if (importFromExcel.startsWith("Pur")) {
            String fileName = GetExcelFile();
            // "none" is the value GetExcelFile is checked against to abandon the import.
            if (fileName.equals("none")) {
                return;
            }
            if (fileName.toLowerCase().endsWith("xls")) {
                result = this.openXLS(fileName);
            } else {
                result = this.openXLSX(fileName);
            }
        } else if (importFromExcel.startsWith("Imp")) {
            String fileName = GetExcelFile();
            if (fileName.equals("none")) {
                return;
            }
            if (fileName.endsWith("xls")) {
                result = this.openXLSImp(fileName);
            } else {
                result = this.openXLSX(fileName);
            }
        }
        // The readers return an empty string on success, so any text here is an error report.
        if (result.length() > 0) {

            // show a modal dialog displaying result detailed error
            ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(), true);
            ErrorFrame.setSize(640, 480);
            ErrorFrame.SetEditorPaneContent(result);
            ErrorFrame.setLocationRelativeTo(null);
            ErrorFrame.setVisible(true);
        }
    }

    @Action
    public void openHelp() {
        // If the window is already open, it is restored from minimized and focused instead of
        // being resized and recentred.
        if (helpFrame.isShowing()) {
            helpFrame.setExtendedState(JFrame.NORMAL);
            helpFrame.requestFocus();
        } else {
            helpFrame.setSize(800, 600);
            helpFrame.setLocationRelativeTo(null);
            helpFrame.setVisible(true);
        }
    }

    /**
     * Collects column 0 of every row, keeping table order, including duplicates and any null
     * cells.
     */
    public Vector getAttachFileList(JTable table) {
        Vector vec = new Vector();
        for (int i = 0; i < table.getRowCount(); i++) {
            vec.add(table.getValueAt(i, 0));
        }
        return vec;
    }

    /**
     * Recursively flattens a tree into its leaf files. Directories are never added themselves, so
     * an empty folder adds nothing, and a plain file yields a one-element list.
     */
    public static Vector getFileList(File file) {
        if (file.isDirectory()) {
            Vector vec = new Vector();
            File[] list = file.listFiles();
            for (int i = 0; i < list.length; i++) {
                Vector v = getFileList(list[i]);
                for (int j = 0; j < v.size(); j++) {
                    vec.add((File) v.get(j));
                }
            }
            return vec;
        } else {
            Vector vec = new Vector();
            vec.add(file);
            return vec;
        }
    }

    /**
     * Same reset as initialise, but it leaves the dates, AFM and add buttons disabled and sets
     * modifing, so the header of a loaded record cannot be edited.
     */
    public void initialiseModify() {
        existingCountries = new Hashtable();
        this.DateFrom.setDate(null);
        this.DateTo.setDate(null);
        afmField1.setText("");
        jTabbedPane1.removeAll();
        jCheckBox1.setSelected(false);
        this.DateFrom.setEnabled(false);
        this.DateTo.setEnabled(false);
        afmField1.setEnabled(false);
        this.jButtonAddCountry.setEnabled(false);
        this.jButton4.setEnabled(false);        
        modifing = true;
        // Errors from deleting the temporary folder are ignored so the form reset still completes.
        try {
            File testForUserFolder = new File(testForUserFolder2, "opened_Temp");
            deleteFile(testForUserFolder);
        } catch (Exception ex) {
        }
    }

    public void initialise() {

        existingCountries = new Hashtable();
        this.DateFrom.setDate(null);
        this.DateTo.setDate(null);
        afmField1.setText("");
        jTabbedPane1.removeAll();
        jCheckBox1.setSelected(false);
        this.DateFrom.setEnabled(true);
        this.DateTo.setEnabled(true);
        afmField1.setEnabled(true);
        this.jButtonAddCountry.setEnabled(true);
        this.jButton4.setEnabled(true);
        modifing = false;
        try {
            File testForUserFolder = new File(testForUserFolder2, "opened_Temp");
            deleteFile(testForUserFolder);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns "" on success or "CreateSaveZipFile " plus the exception message. Entry names are
     * relative to infile.
     */
    public String createZipFile(File infile, String filePath) {
        try {
            Vector vec = getFileList(infile);
            String root_dir = infile.getAbsolutePath();
            // The extra 1 skips the separator: with root "/tmp/x", the file "/tmp/x/a/b.txt"
            // becomes the entry "a/b.txt".
            int start_for_entry_path = root_dir.length();
            File zip_file = new File(filePath);
            // The streams close however the method leaves, so no file stays open or locked.
            try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip_file))) {
            //set compression strength
            zos.setLevel(4);
            for (int i = 0; i < vec.size(); i++) {
                File file = (File) vec.get(i);
                // macOS folder metadata files are left out of the archive.
                if (file.getName().equalsIgnoreCase(".DS_Store")) {
                } else {
                    String entry_path = file.getAbsolutePath().substring(start_for_entry_path + 1);
                    ZipEntry entry = new ZipEntry(entry_path);
                    zos.putNextEntry(entry);
                    try (FileInputStream fis = new FileInputStream(file)) {
                    byte[] buffer = new byte[65535];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                    zos.closeEntry();
                    fis.close();
                    }
                }
            }
            zos.finish();
            zos.close();
            return "";
            }
        } catch (Exception x) {
            x.printStackTrace();

            String result = "CreateSaveZipFile " + x.getMessage();

            return result;
        }
    }

    /**
     * Always writes "gsisVatrefattach.zip" inside countryfolder and overwrites any earlier one.
     * Each table row is taken as a file path.
     */
    public String createAttachZipFile(File countryfolder, JTable jtable) {
        try {
            Vector vec = getAttachFileList(jtable);

            File zip_file = new File(countryfolder, "gsisVatrefattach.zip");
            // The streams close however the method leaves, so no file stays open or locked.
            try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip_file))) {
            //set compression strength
            zos.setLevel(4);
            for (int i = 0; i < vec.size(); i++) {
                File file = new File(vec.get(i).toString());
                if (file.getName().equalsIgnoreCase(".DS_Store")) {
                } else {
                    // Entries are flat, named only by file name. Two rows with the same name make
                    // putNextEntry throw, and that message is returned.
                    String entry_path = file.getName();
                    ZipEntry entry = new ZipEntry(entry_path);
                    zos.putNextEntry(entry);
                    try (FileInputStream fis = new FileInputStream(file)) {
                    fis.available();
                    byte[] buffer = new byte[65535];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                    zos.closeEntry();
                    fis.close();
                    }
                }
            }
            zos.finish();
            zos.close();
            return "";
            }
        } catch (Exception x) {
            x.printStackTrace();
            String result = "CreateAttachmentZipFile " + x.getMessage();
            return result;
        }
    }

    /**
     * Returns false for null, for anything containing a non-digit, and for any digit-only length
     * other than 9, including the empty string.
     */
    public static boolean checkAFM(String afm) throws IOException {
        if (afm == null) {
            return false;
        }
        String chkafm = "afm accepted";
        int[] afmdigits = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        boolean afmchk = true;
        boolean afmchkletter = true;
        boolean afmchkdigit = true;
        int sum = 0;
        int i;
        for (i = 0; i < afm.length(); i++) {
            if (!Character.isDigit(afm.charAt(i))) {
                afmchkletter = false;
            }
        }
        if (afmchkletter) {
            if (afm.length() == 9 && !afm.equals("")) {
                for (i = 0; i < 8; i++) {
                    afmdigits[i] = Integer.valueOf(afm.substring(i, i + 1));
                    // Weights run 256, 128, ..., 2 for the first eight digits. For "12345678x" the
                    // sum is 1004, and 1004 % 11 = 3.
                    sum += (int) (afmdigits[i] * Math.pow(2, 8 - i));
                }
                afmdigits[8] = Integer.valueOf(afm.substring(8, 9));

                // A remainder of 10 requires a check digit of 0. Otherwise the ninth digit must
                // equal the remainder, so "123456783" is accepted.
                int ypol = sum % 11;
                if (ypol == 10 && afmdigits[8] != 0) {
                    afmchk = false;
                } else if (ypol < 10 && ypol != afmdigits[8]) {
                    afmchk = false;
                }
            } else {
                afmchk = false;
                afmchkdigit = false;
            }
        }
        boolean result = afmchk && afmchkletter && afmchkdigit;
        return result;
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = ".*@.*\\..*";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        // matches() must cover the whole input: an optional "+" and then 1 to 20 digits.
        // "+302101234567" passes, but spaces or dashes fail.
        String expression = "^\\+?\\d{1,20}";
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns all messages joined together, so an empty string means every check passed; missing
     * dates, an invalid tax number or bad cell text add messages instead of throwing. The fixed
     * child indices and casts below require the component layout of each tab to stay exactly as
     * built; inserting a component shifts the indices and causes a ClassCastException or an index
     * error.
     */
    String CheckStuff()
    {
        String result = "";
        ResourceMap resourceMap = getResourceMap();
        //CHECK Declaration
         if (!jCheckBox1.isSelected()) {
                // Each failed check appends its own line and the method goes on, so the user sees
                // every problem at once rather than only the first.
                result += resourceMap.getString("checkmessages.noDeclaration") + "\r\n";
         }
         
        //CHECK Dates
        Date datefrom = new Date();
        Date dateto = new Date();
        boolean hasdates=false;
        try {
                    // The result of format is discarded; the call is made only because it throws
                    // when the picker holds no date, which sends control to the catch.
                    df.format(DateFrom.getDate());
                    datefrom = DateFrom.getDate();
                    hasdates=true;
                } catch (Exception noDate) {
                    result += resourceMap.getString("checkmessages.noDateFrom") + "\r\n";
                    hasdates=false;
                }
        //hasdates stays true only when both dates are set
         try {
                    df.format(DateTo.getDate());
                    dateto = DateTo.getDate();
                } catch (Exception noDate) {
                    result += resourceMap.getString("checkmessages.noDateTo") + "\r\n";
                    hasdates=false;
                }
         // Order and year checks need both dates. For example 15/03 to 10/02 of one year adds
         // DatesWrongTurn, and 20/12/2009 to 05/01/2010 adds DatesOverYear; a reversed range
         // across two years adds both messages.
         if (hasdates)
         {
         //check date order datefrom ..... dateto
            if (datefrom.after(dateto))
            {
                result += resourceMap.getString("checkmessages.DatesWrongTurn")+ "\r\n";
            }
            //check dateto and datefrom are in the same year
            SimpleDateFormat simpleDateformat=new SimpleDateFormat("yyyy");
            // Years are compared as four-digit strings, so "2009" against "2010" differs; day and
            // month play no part in this test.
            String datefromString = simpleDateformat.format(datefrom);
            String datetoString = simpleDateformat.format(dateto);
            if (!datefromString.equals(datetoString))
                result += resourceMap.getString("checkmessages.DatesOverYear")+ "\r\n";
         }
            // These calendars are the range that every table date is tested against, for all tabs.
            // They are built whether or not hasdates is true, so an empty picker contributes the
            // time taken at the start of the method.
            Calendar datefromCal = Calendar.getInstance();
            datefromCal.setTime(datefrom);
            Calendar datetoCal = Calendar.getInstance();
            datetoCal.setTime(dateto);
        
        //CHECK afm
        boolean afmIsCorrect = false;
        // Any exception from checkAFM or from reading the field leaves afmIsCorrect false, so it
        // is reported the same way as a number that fails the check.
        try {
            afmIsCorrect = checkAFM(afmField1.getText().trim());
        } catch (Exception e) {
            //afm stays invalid
        }
        if (!afmIsCorrect)
           result+= resourceMap.getString("checkmessages.noValidAFM") + "\r\n";

          // The array is rebuilt at the tab count on every call, so values from an earlier run
          // never carry over.
          int tabsno =jTabbedPane1.getTabCount();
           hasRepresentative = new int[tabsno];
           for (int i = 0; i < tabsno; i++) {
               jTabbedPane1.getTitleAt(i);
               // A title such as "Italy IT" gives "IT". This code must match the keys of the
               // country preference map and the codes VatNumberValidator accepts, and every title
               // needs at least two characters.
               String country = jTabbedPane1.getTitleAt(i).substring(jTabbedPane1.getTitleAt(i).length()-2);

                    
                    //jPanelgenerals -------------------------------------------------------------------------------
                    JScrollPane comp = (JScrollPane) jTabbedPane1.getComponentAt(i);
                    // The viewport's first child is the tab's main panel. Its children are used by
                    // position: 0 holds the general boxes, 1 holds purchases and imports, and 2
                    // holds the documents table.
                    Component[] components = comp.getViewport().getComponents();
                    JPanel jpanel1 = (JPanel)components[0];
                    Component[] jpanel1components = jpanel1.getComponents(); 
                    for (int k=0;k<jpanel1components.length;k++)
                    {
                    }
                     // Within the general panel, child 0 is the business activity box, 1 the
                     // representative box and 2 the bank account box.
                     JPanel jpanelGen = (JPanel)jpanel1components[0];
                     Component[] jpanelgenscomponents = jpanelGen.getComponents();
                     for (int k=0;k<jpanelgenscomponents.length;k++)
                     {
                     }
               
                     //1st BOX : Represetative box ------------------------------------------------------------------
                     //get representative add btn check  if add repre is checked check mandatory fields
                     JPanel comp2 = (JPanel) jpanelgenscomponents[1];
                     // Child 0 of the representative box is the add-representative checkbox and
                     // child 1 is the panel holding its fields; the fields are checked only when
                     // the box is ticked.
                     Component[] jPanelGenNorthOverAllcomponents = comp2.getComponents();
                     JCheckBox jCheckBoxAddRepr = (JCheckBox)jPanelGenNorthOverAllcomponents[0];
                     if (jCheckBoxAddRepr.isSelected())
                     {
                     hasRepresentative[i]=1;
                     JPanel comp3 = (JPanel) jPanelGenNorthOverAllcomponents[1];
                     Component[] jPanelGenNorthcomponents = comp3.getComponents();
                     for (int k=0;k<jPanelGenNorthcomponents.length;k++)
                     {
                     }
                     
                     // These indices are positions in the field panel's child list. Only the text
                     // fields and combo boxes at these positions are read, and the casts depend on
                     // the components staying in this order.
                     JTextField origFirstName = (JTextField)jPanelGenNorthcomponents[1];
                     JTextField origLastName = (JTextField)jPanelGenNorthcomponents[3];
                     JTextField origCity = (JTextField)jPanelGenNorthcomponents[9];
                     JTextField origEmail = (JTextField)jPanelGenNorthcomponents[13];
                     JTextField origIDField = (JTextField)jPanelGenNorthcomponents[16];
                     JTextField origTelField = (JTextField)jPanelGenNorthcomponents[19];
                     //check first name ,last name ,city,email,idnumber 
                     if ( origFirstName.getText().isEmpty() || origLastName.getText().isEmpty() || origCity.getText().isEmpty() || origEmail.getText().isEmpty() || origIDField.getText().isEmpty())
                     {
                        // The tab's country code is passed as the first format argument, so the
                        // message names the tab that failed.
                        result+= MessageFormat.format(resourceMap.getString("checkmessages.ReprEmptyFields"), country)+ "\r\n";
                     }
                     //check email
                    String tempmail =  origEmail.getText();
                    // An empty email is skipped here because the required-fields check above has
                    // already reported it, so it gets only one message.
                    if (!tempmail.isEmpty())
                     {
                        if (!isEmailValid(tempmail))
                            result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidEmail"), country)+ "\r\n";
                     }
                            
                    //check tel
                    String tempTel = origTelField.getText();
                    if (!tempTel.isEmpty())
                     {
                        // isPhoneNumberValid is applied only to non-empty text, which keeps the
                        // telephone optional but well formed.
                        if (!isPhoneNumberValid(tempTel))
                            result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidReprTel"), country)+ "\r\n"; 
                     }
                    
                    //check vat number if the first ID type is selected
                    JComboBox origCountry = (JComboBox)jPanelGenNorthcomponents[11];
                    // The representative's own country comes from the last two characters of the
                    // selected combo item, for example "France FR" gives "FR". The VAT number is
                    // checked against this code, not the tab's, and the combo must have a selected
                    // item.
                    String countryRep = origCountry.getSelectedItem().toString().trim().substring(origCountry.getSelectedItem().toString().trim().length()-2);
                    JComboBox origTypeOfID = (JComboBox)jPanelGenNorthcomponents[15];
                    // Only the first ID type, index 0, is checked as a VAT number; other ID types
                    // are accepted as typed. Of the validator's results, only 2 adds a message.
                    int typeofid = origTypeOfID.getSelectedIndex();
                    if (!origIDField.getText().isEmpty() && typeofid==0)
                    {
                        String vatNumber =  origIDField.getText().trim();
                        int vatCheckResult=VatNumberValidator.checkVatNumber(countryRep, vatNumber);
                        if (vatCheckResult == 2) {
                            result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidReprVat"), country)+ "\r\n";
                        }
                    }
                     } else
                       hasRepresentative[i]=0;
                     
                  
                     //2nd BOX : Business activities box ------------------------------------------------------------
                     JPanel jPanelGenCenter = (JPanel)jpanelgenscomponents[0];
                     Component[] jPanelGenCentercomponents = jPanelGenCenter.getComponents();
                     // Panels are found by their component name rather than by position. Each
                     // index stays 0 if no child has the matching name.
                     int Kad=0;int Free=0;int Lang=0;
                     for (int k=0;k<jPanelGenCentercomponents.length;k++)
                     {
                         // Adding "" turns a null name into the text "null", so equals never
                         // throws and unnamed children simply match nothing.
                         String getname = jPanelGenCentercomponents[k].getName() + "";
                         if (getname.equals("jPanelKAD"))
                         {   Kad = k;}
                          if (getname.equals("jPanelFreeDesc"))
                         { Free = k;}
                          if (getname.equals("jPanelProrata"))
                         { Lang = k;}
                     }
                  
                      //get jScrollPane Tables for KAD / Free Text and check rowcount -----------------------------
                      //select BA 
                      JPanel jPanelSelectKAD = (JPanel)jPanelGenCentercomponents[0];
                      // Child 0 of the business activity box is the selector panel, and its child
                      // 1 is the combo box. Index 0 means activities are picked from the coded
                      // table (the Kad panel); any other index means free-text descriptions (the
                      // Free panel).
                      Component[] jPanelSelectKADcomponents = jPanelSelectKAD.getComponents();
                      JComboBox jComboBoxSelectBAC = (JComboBox)jPanelSelectKADcomponents[1];
                      int selectedBAC = jComboBoxSelectBAC.getSelectedIndex();
                      if (selectedBAC==0)
                      {   
                          JPanel jPanelKAD = (JPanel)jPanelGenCentercomponents[Kad];
                          Component[] jPanelKADcomponents = jPanelKAD.getComponents();
                          JScrollPane jScrollPaneKAD = (JScrollPane)jPanelKADcomponents[0];
                          Component[] jScrollPaneKADcomponents = jScrollPaneKAD.getViewport().getComponents();
                          JTable jTableKAD =  (JTable)jScrollPaneKADcomponents[0];
                          // Whichever table the selector picks must have at least one row; both
                          // branches report the same noBAC message.
                          if (jTableKAD.getRowCount()==0)
                           result+= MessageFormat.format(resourceMap.getString("checkmessages.noBAC"),country)+ "\r\n";
                      } else {
                          JPanel jPanelFreeDesc = (JPanel)jPanelGenCentercomponents[Free];
                          Component[] jPanelFreecomponents = jPanelFreeDesc.getComponents();
                          JScrollPane jScrollPaneFree = (JScrollPane)jPanelFreecomponents[0];
                          Component[] jScrollPaneFreecomponents = jScrollPaneFree.getViewport().getComponents();
                          JTable jTableFree =  (JTable)jScrollPaneFreecomponents[0];
                          if (jTableFree.getRowCount()==0)
                           result+= MessageFormat.format(resourceMap.getString("checkmessages.noBAC"), country)+ "\r\n";
                          
                      }
                    
                    //3rd BOX :  Bank Account box ------------------------------------------------------------------
                    JPanel jPanelGenSouth = (JPanel)jpanelgenscomponents[2];
                    // Child positions 4, 7 and 9 of the bank box hold the owner name, IBAN and BIC
                    // fields.
                    Component[] jPanelGenSouthcomponents = jPanelGenSouth.getComponents();
                    JTextField OwnerName = (JTextField)jPanelGenSouthcomponents[4];
                    JTextField IBANField = (JTextField)jPanelGenSouthcomponents[7];
                    JTextField BIC = (JTextField)jPanelGenSouthcomponents[9];
                    
                    //check for empty required fields owner name,IBAN and BIC
                    if ( OwnerName.getText().isEmpty()|| IBANField.getText().isEmpty() || BIC.getText().isEmpty())
                           {
                        result+= MessageFormat.format(resourceMap.getString("checkmessages.BancAccountEmptyFields"), country)+ "\r\n";
                         }
                    
                    if  (!OwnerName.getText().isEmpty()) {
                        String ownername = OwnerName.getText();
                          // The owner name may contain only unaccented Latin letters, digits,
                          // space and / - ? : ( ) . , ' +. For example "J. Smith-Jones" passes,
                          // while a name with an accented letter or "&" adds noValidOwnerName.
                          if (!ownername.matches("[A-Za-z0-9/\\-?:().,'+ ]*" ) )
                        {
                            //bad
                            String temp = MessageFormat.format(resourceMap.getString("checkmessages.noValidOwnerName"), country);
                            result+= temp+ "\r\n";
                            
                        }
                             
                    }
                    String IBANText = IBANField.getText();
                     if (!IBANField.getText().isEmpty())
                    {
                       try {
                           // A failed check digit and any exception while checking both add the
                           // same noValidIBAN message, so malformed text is reported once rather
                           // than breaking the loop.
                           if (!IBAN.isCheckDigitValid(IBANText)) {
                               result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidIBAN"), country)+ "\r\n";
                           }
                       } catch (Exception iban)
                       {
                           result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidIBAN"), country)+ "\r\n";
                       }   
                    }
                    
                    String BICText = BIC.getText();
                     if (!BIC.getText().isEmpty())
                     {  //bank account business id code check for format
                         // The BIC must be 6 uppercase letters, then 2 uppercase letters or
                         // digits, then optionally 3 more, giving 8 or 11 characters. "ABCDGR2A"
                         // passes; lowercase text or a 9-character code fails.
                         if (!BICText.matches("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3}){0,1}" ))
                                result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidBIC"), country)+ "\r\n";
                     }
                    //4th BOX : Purchases and Imports box ----------------------------------------------------------
                    //get jTables and check rowcount 
                    //check each row with is relevant 
                    
                      JPanel jpanelReceipts = (JPanel)jpanel1components[1];
                      Component[] jpanelReceiptscomponents = jpanelReceipts.getComponents();
                      //Imports
                      JPanel jPanelImportsOverAll = (JPanel)jpanelReceiptscomponents[1];
                      Component[] jPanelImportsOverAllcomponents = jPanelImportsOverAll.getComponents();
                      JPanel jPanelImport = (JPanel)jPanelImportsOverAllcomponents[1];
                      Component[] jPanelImportcomponents = jPanelImport.getComponents();
                      JScrollPane jScrollPaneImport = (JScrollPane)jPanelImportcomponents[1];
                      Component[] jScrollPaneImportcomponents = jScrollPaneImport.getViewport().getComponents();
                      
                      JTable jTableImport =  (JTable)jScrollPaneImportcomponents[0];
                      if (jTableImport.getRowCount() > 0) {
                          for (int j = 0; j < jTableImport.getRowCount(); j++) {
                              // The import columns required here are 0, 1, 2, 3, 6, 9, 10, 12 and
                              // 15. Every cell must be non-null, since toString is called on each
                              // value.
                              if ( jTableImport.getValueAt(j, 0).toString().trim().isEmpty() || jTableImport.getValueAt(j, 1).toString().trim().isEmpty() || jTableImport.getValueAt(j, 2).toString().trim().isEmpty() || jTableImport.getValueAt(j, 3).toString().trim().isEmpty() || jTableImport.getValueAt(j, 6).toString().trim().isEmpty() || jTableImport.getValueAt(j, 9).toString().trim().isEmpty() || jTableImport.getValueAt(j, 10).toString().trim().isEmpty() || jTableImport.getValueAt(j, 12).toString().trim().isEmpty() || jTableImport.getValueAt(j, 15).toString().trim().isEmpty())
                              {
                                   // Rows are reported 1-based. The message is the row prefix, a
                                   // space, the row number, then the EmptyRow text and the
                                   // country-formatted EmptyRow1 text.
                                   result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + resourceMap.getString("checkmessages.ImportsEmptyRow")+MessageFormat.format(resourceMap.getString("checkmessages.ImportsEmptyRow1"), country)+ "\r\n";
                              }
                              //check Tels
                              if (!jTableImport.getValueAt(j, 7).toString().trim().isEmpty())
                              {
                                // Column 7 holds an optional telephone number, checked only when
                                // filled in.
                                if (!isPhoneNumberValid(jTableImport.getValueAt(j, 7).toString().trim()))
                                    result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.noValidTel"), country)+ "\r\n";
                              }
                              //check dates in period
                                if (!jTableImport.getValueAt(j, 0).toString().trim().isEmpty())
                              {
                                  try
                                {
                                   // The column 0 date is parsed with df and tested against the
                                   // declared period. A date that will not parse is reported as
                                   // out of range, as for purchases.
                                   Date d = df.parse(jTableImport.getValueAt(j, 0).toString().trim());
                                   Calendar datePurCal = Calendar.getInstance();
                                   datePurCal.setTime(d);
                                   if (!Utils.inDateRange(datePurCal, datefromCal, datetoCal))
                                       result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.Datenotinrange"), country)+ "\r\n";   
                                } catch (Exception nodate) 
                                {
                                   result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.Datenotinrange"), country)+ "\r\n";   
                                }
                              
                            }
                              //check prorata
                               if (!jTableImport.getValueAt(j, 14).toString().trim().isEmpty())
                              {
                                  try {
                                      // Column 14 holds the import prorata. A comma is changed to
                                      // a dot, so "12,5" reads as 12.5. The value must lie
                                      // strictly between 0 and 100: "0" and "100" fail, "99.9"
                                      // passes. Text that is not a number prints a stack trace and
                                      // adds the same WrongProrata message.
                                      double prorata = new Double(Utils.substituteString(jTableImport.getValueAt(j, 14).toString().trim(), ",", "."));
                                      if (prorata <= 0 || prorata >= 100) {
                                          result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.WrongProrata"), country) + "\r\n";
                                      }
                                  } catch (Exception noProrata)
                                  {
                                      noProrata.printStackTrace();
                                  result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.WrongProrata"), country)+ "\r\n";
                                  }
                                  
                              }
                          }
                      }
                      //Purchases
                      JPanel jPanelPurchase = (JPanel)jpanelReceiptscomponents[0];
                      // The purchases table sits in the scroll pane at child 1 of the purchases
                      // box.
                      Component[] jPanelPurchasecomponents = jPanelPurchase.getComponents();
                      JScrollPane jScrollPanePurchase = (JScrollPane)jPanelPurchasecomponents[1];
                      Component[] jScrollPanePurchasecomponents = jScrollPanePurchase.getViewport().getComponents();
                      JTable jTablePurchases =  (JTable)jScrollPanePurchasecomponents[0];
                      if (jTablePurchases.getRowCount() >0)
                      {  
                          for (int j=0;j< jTablePurchases.getRowCount();j++)
                          {
                            // Only the exact text "1" in column 19 selects the branch that also
                            // requires column 10 and checks its VAT number. Any other value,
                            // including an empty cell, takes the simplified branch.
                            boolean Simplified=false;
                                //Check if issue is simplified or not (col 19)
                                if  (jTablePurchases.getValueAt(j, 19).toString().trim().equals("1"))
                                {
                                    //not simplified: required columns 0, 1, 2, 3, 6, 10, 11, 12, 14, 17
                                     Simplified=false;
                                    if (jTablePurchases.getValueAt(j, 0).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 1).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 2).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 3).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 6).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 10).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 11).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 12).toString().trim().isEmpty() ||   jTablePurchases.getValueAt(j, 14).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 17).toString().trim().isEmpty())
                                    {
                                         result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + resourceMap.getString("checkmessages.PurchasesEmptyRow")+MessageFormat.format(resourceMap.getString("checkmessages.PurchasesEmptyRow1"), country)+ "\r\n";
                                    }
                                    //check tel
                                    if (!jTablePurchases.getValueAt(j, 7).toString().trim().isEmpty())
                                    {
                                        if (!isPhoneNumberValid(jTablePurchases.getValueAt(j, 7).toString().trim()))
                                           result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.noValidTel"), country)+ "\r\n";   
                                    }
                                    
                                    //validate VAT number unless its type starts with "Tax"
                                    if (!jTablePurchases.getValueAt(j, 10).toString().trim().isEmpty())
                                    {
                                        // The VAT number in column 10 is checked against the tab's
                                        // country code. The check is skipped when the column 9
                                        // type text begins with "Tax", and that test is
                                        // case-sensitive.
                                        String vatNumber =  jTablePurchases.getValueAt(j, 10).toString().trim();
                                        String vatType = "" + jTablePurchases.getValueAt(j, 9).toString().trim();
                                        if (!vatType.startsWith("Tax")) {
                                            int vatCheckResult=VatNumberValidator.checkVatNumber(country, vatNumber);
                                            if (vatCheckResult== 2)
                                                result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart")+ " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.noValidPurAfm"), country)+ "\r\n";   
                                        }
                                    }
                                }
                                else
                                {
                                    //simplified: required columns 0, 1, 2, 3, 6, 11, 12, 14, 17
                                     Simplified=true;
                                    if (jTablePurchases.getValueAt(j, 0).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 1).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 2).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 3).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 6).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 11).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 12).toString().trim().isEmpty() ||   jTablePurchases.getValueAt(j, 14).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 17).toString().trim().isEmpty())
                                    {
                                         result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + resourceMap.getString("checkmessages.PurchasesEmptyRow")+MessageFormat.format(resourceMap.getString("checkmessages.PurchasesEmptyRow1"), country)+ "\r\n";
                                    }
                                    //check tel
                                    if (!jTablePurchases.getValueAt(j, 7).toString().trim().isEmpty())
                                    {
                                        if (!isPhoneNumberValid(jTablePurchases.getValueAt(j, 7).toString().trim()))
                                           result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.noValidTel"), country)+ "\r\n";   
                                    }
                                }
                              //check dates in period
                                if (!jTablePurchases.getValueAt(j, 0).toString().trim().isEmpty())
                              {
                                try {
                                    // As for imports, a purchase date that fails to parse is
                                    // reported with the same Datenotinrange message as a date
                                    // outside the period.
                                    Date d = df.parse(jTablePurchases.getValueAt(j, 0).toString().trim());
                                    Calendar datePurCal = Calendar.getInstance();
                                    datePurCal.setTime(d);
                                    if (!Utils.inDateRange(datePurCal, datefromCal, datetoCal)) {
                                        result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.Datenotinrange"), country)+ "\r\n";   
                                    }
                                } catch (Exception nodate)
                                {
                                   result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.Datenotinrange"), country)+ "\r\n";   
                                }
                              
                            }
                              //check prorata
                               if (!jTablePurchases.getValueAt(j, 16).toString().trim().isEmpty())
                              {
                                  try {
                                      double prorata = new Double(Utils.substituteString(jTablePurchases.getValueAt(j, 16).toString().trim(), ",", "."));
                                      if (prorata <= 0 || prorata >= 100) {
                                          result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.WrongProrata"), country) + "\r\n";
                                      }
                                  } catch (Exception noProrata) {
                                      noProrata.printStackTrace();
                                      result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.WrongProrata"), country) + "\r\n";
                                  }
                              }
                          }
                      }
                      
                    // Each tab needs at least one row in purchases or imports; when both tables
                    // are empty a single message is added for that tab.
                    if (jTablePurchases.getRowCount() == 0 && jTableImport.getRowCount() == 0)
                      {
                        result+= MessageFormat.format(resourceMap.getString("checkmessages.PurchasesAndImportsEmpty"),country)+ "\r\n";
                      }
                    
                    //5th BOX : Supporting Documents box ----------------------------------------------------------
                    //get jTables and check rowcount 
                         
                      //if the country's invoice copies preference is "yes", at least one document is required
                      //if it is "no", nothing is checked
                      CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(country);
                      // The tab's country code must be a key in COUNTRY_PREFERENCES. Preference
                      // "yes" requires at least one document, "no" skips this block, and any other
                      // value enters the block without requiring documents.
                      boolean documentCopiesRerquired = countryPreferences.getInvoiceCopies().equals("yes");
                      
                      if (!countryPreferences.getInvoiceCopies().equals("no")) {
                          JPanel jpanelDocs = (JPanel)jpanel1components[2];
                          Component[] jpanelDocscomponents = jpanelDocs.getComponents();
                          JScrollPane jScrollPaneDocs = (JScrollPane)jpanelDocscomponents[0];
                          Component[] jScrollPaneDocscomponents = jScrollPaneDocs.getViewport().getComponents();
                          JTable jTableDocs =  (JTable)jScrollPaneDocscomponents[0];
                          if (documentCopiesRerquired && jTableDocs.getRowCount() <= 0) {
                              String temp = MessageFormat.format(resourceMap.getString("checkmessages.DocsRequired"), country);
                              result+= temp+ "\r\n";
                          }
                      }
                      //CHECK DOCUMENT ONLY ONE ZIP FILE
                   
                     JPanel jpanelDocs = (JPanel)jpanel1components[2];
                      Component[] jpanelDocscomponents = jpanelDocs.getComponents();
                      JScrollPane jScrollPaneDocs = (JScrollPane)jpanelDocscomponents[0];
                      Component[] jScrollPaneDocscomponents = jScrollPaneDocs.getViewport().getComponents();
                      
                      JTable jTableDocs =  (JTable)jScrollPaneDocscomponents[0];
                      int zipNo=0;
                      for (int docs=0;docs<jTableDocs.getRowCount();docs++)
                      {
                          String filename = jTableDocs.getValueAt(docs ,0).toString().trim();
                          // Only file names ending in lowercase ".zip" are counted, so "scan.ZIP"
                          // is not counted as a zip.
                          if (filename.endsWith(".zip"))
                          {
                              zipNo++;
                          }
                      }
                      // Two or more zips add MultipleZips. One zip together with any other
                      // document, for example a zip and a pdf, adds the same message. One zip on
                      // its own, or any number of non-zip files, passes.
                      if (zipNo > 1) {
                          String temp = MessageFormat.format(resourceMap.getString("checkmessages.MultipleZips"), country);
                          result+= temp+ "\r\n";
                      } else
                      {   //a zip file must be the only document
                          if (zipNo>0 && jTableDocs.getRowCount()>1) {
                              String temp = MessageFormat.format(resourceMap.getString("checkmessages.MultipleZips"), country);
                              result+= temp+ "\r\n";
                          }
                      }
           }
           // Messages come in a fixed order: the form-wide checks first, then each tab in tab
           // order with its checks in box order.
           return result;
    }

    /**
     * Builds temp/message.xml from the tabs' fields and tables.
     * Returns "" on success, otherwise a short description of the error.
     */
    String CreateXMLFile() {
        // Stays "" on the normal path. Each catch returns its own string directly, prefixed with
        // the exception kind and followed by the top stack frame.
        String result = "";
        // mkdir creates only the temp level. If it cannot, opening the FileOutputStream fails and
        // the method returns a "FileNotFoundException:" string.
        File testForUserFolder = new File(testForUserFolder2, "temp");
        boolean dircreated = false;
        if (!testForUserFolder.exists()) {
            dircreated = testForUserFolder.mkdir();
        }
        File targetFile = new File(testForUserFolder, "message.xml");
        // Any earlier message is removed so each call starts with a fresh file.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        // Declared outside the try so that the finally block can close it.
        OutputStreamWriter out = null;

        try {
            // Sets UTF-8 explicitly, so that non-ASCII text from the fields matches the encoding
            // named in the prolog.
            out = new OutputStreamWriter(new FileOutputStream(targetFile), "UTF-8");
            String partOfFile = "";
            // The prolog must come first in the file. Each chunk is flushed right after it is
            // written, so after a failure the file holds everything up to the failing point.
            partOfFile = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
            out.write(partOfFile);
            out.flush();
            // Opens the root element. It declares the cm, vr, mes and xsi prefixes that the
            // elements below use.
            partOfFile = "<vatref xmlns=\"http://www.alranix.gr/vatref\" xmlns:cm=\"urn:ec.europa.eu:taxud:fiscalis:common:v1\" xmlns:mes=\"urn:ec.europa.eu:taxud:fiscalis:message:v1\" xmlns:vr=\"urn:ec.europa.eu:taxud:fiscalis:vatrefund:v1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\r\n";
            out.write(partOfFile);
            out.flush();

            partOfFile = "<appDescription>\r\n";
            partOfFile += "<disclaimer>true</disclaimer>\r\n";
            partOfFile += "<trans_id>0</trans_id>\r\n";
            // nowstr has second precision and no time zone. The same value is also written as
            // every application's Version, so all tabs in one file share it.
            Date now = new Date();
            SimpleDateFormat nowdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // Trimmed once and reused for applAfm and for each applicant block.
            String afm = afmField1.getText().trim();
            String nowstr = nowdf.format(now);
            partOfFile += "<transDate>" + nowstr + "</transDate>\r\n";
            partOfFile += "<appName>vatRefApp</appName>\r\n";
            partOfFile += "<applAfm>" + Utils.escapeXml(afm) + "</applAfm>\r\n";

            // A null date from either picker makes format throw, which reaches the generic catch.
            // The yyyy-MM-dd formatter from is reused below for the refund period and for every
            // issuing date.
            Date datefrom = DateFrom.getDate();
            SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd");
            String datefromdf = from.format(datefrom);
            partOfFile += "<dateFrom>" + datefromdf + "</dateFrom>\r\n";

            Date dateto = DateTo.getDate();
            String datetodf = from.format(dateto);
            partOfFile += "<dateTo>" + datetodf + "</dateTo>\r\n";
            // The choice between modifier and initial depends only on the static flag, not on
            // anything in the form.
            if (modifing) {
                partOfFile += "<appType>modifier</appType>\r\n";
            } else {
                partOfFile += "<appType>initial</appType>\r\n";
            }
            partOfFile += "</appDescription>\r\n";
            out.write(partOfFile);
            out.flush();

            // One VATRefundApplication per tab, in tab order. All per-application data is read
            // from that tab's components.
            for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {
                // Takes the last two characters of the title, so a title ending in "DE" yields DE.
                // A title shorter than two characters throws StringIndexOutOfBoundsException,
                // which the generic catch reports.
                String Country = jTabbedPane1.getTitleAt(i).substring(jTabbedPane1.getTitleAt(i).length() - 2);
                partOfFile = "<vr:VATRefundApplication>\r\n";
                partOfFile += "<vr:ApplicationReference>\r\n";
                if (modifing) {
                    partOfFile += "<vr:ReferenceNumber>" + Utils.escapeXml(ReferenceNumber) + "</vr:ReferenceNumber>\r\n";
                } else {
                    // In initial mode the ReferenceNumber element carries the country code. In
                    // modifier mode the same stored ReferenceNumber goes into every tab.
                    partOfFile += "<vr:ReferenceNumber>" + Country + "</vr:ReferenceNumber>\r\n";
                }
                partOfFile += "<vr:RefundingCountryCode>" + Country + "</vr:RefundingCountryCode>\r\n";
                partOfFile += "<vr:Version>" + nowstr + "</vr:Version>\r\n";
                partOfFile += "</vr:ApplicationReference>\r\n";
                out.write(partOfFile);
                out.flush();
                // Only the VAT number in this block changes between calls. The remaining applicant
                // values are fixed literals, with CountryCode and issuedBy always EL.
                partOfFile = "<vr:Applicant>\r\n";

                partOfFile += "<vr:Name>\r\n";
                partOfFile += "<cm:NameFree>NameFree</cm:NameFree>\r\n";
                partOfFile += "</vr:Name>\r\n";
                partOfFile += "<vr:AddressFree>AddressFree</vr:AddressFree>\r\n";
                partOfFile += "<vr:CountryCode>EL</vr:CountryCode>\r\n";

                partOfFile += "<vr:EUTraderID>\r\n";
                partOfFile += "<vr:VATIdentificationNumber issuedBy=\"EL\">" + Utils.escapeXml(afm) + "</vr:VATIdentificationNumber>\r\n";
                partOfFile += "</vr:EUTraderID>\r\n";

                partOfFile += "<vr:EmailAddress>a@a.aa</vr:EmailAddress>\r\n";
                partOfFile += "</vr:Applicant>\r\n";
                out.write(partOfFile);
                out.flush();
                //tabbed panel
                JScrollPane comp = (JScrollPane) jTabbedPane1.getComponentAt(i);
                // The viewport's child 0 is the tab's root panel. That panel's child 0 holds the
                // general data, child 1 the receipts, and child 2 the documents. Every lookup is
                // positional, so reordering components in the form changes which widget is read or
                // causes a ClassCastException.
                Component[] components = comp.getViewport().getComponents();

                JPanel jpanel1 = (JPanel) components[0];
                Component[] jpanel1components = jpanel1.getComponents();
                for (int k = 0; k < jpanel1components.length; k++) {
                }
                //jPanelGeneral
                JPanel jpanelGen = (JPanel) jpanel1components[0];
                // Children of the general panel: 0 is the business-description centre panel, 1 the
                // representative wrapper, and 2 the bank-account panel.
                Component[] jpanelgenscomponents = jpanelGen.getComponents();
                for (int k = 0; k < jpanelgenscomponents.length; k++) {
                }
                //jPanelRepresentativeNorth
                if (hasRepresentative[i] == 1) {
                    // Child 1 of the representative wrapper holds the input widgets at fixed
                    // positions: 1 first name, 3 last name, 5 street, 7 post code, 9 city, 11
                    // country combo, 13 email, 15 ID-type combo, 16 ID, 17 other-ID description,
                    // 19 telephone.
                    JPanel comp2 = (JPanel) jpanelgenscomponents[1];
                    Component[] jPanelGenNorthOverAllcomponents = comp2.getComponents();
                    for (int k = 0; k < jPanelGenNorthOverAllcomponents.length; k++) {
                    }
                    JPanel comp3 = (JPanel) jPanelGenNorthOverAllcomponents[1];
                    Component[] jPanelGenNorthcomponents = comp3.getComponents();
                    for (int k = 0; k < jPanelGenNorthcomponents.length; k++) {
                    }
                    {
                        // The name, address and contact parts are built in the order the
                        // Representative element lists them. Country and IDs follow after the
                        // telephone.
                        partOfFile = "<vr:Representative>\r\n";

                        partOfFile += "<vr:Name>\r\n";
                        partOfFile += "<cm:NameStruct>\r\n";
                        JTextField FirstName = (JTextField) jPanelGenNorthcomponents[1];
                        partOfFile += "<cm:FirstName>" + Utils.escapeXml(FirstName.getText().trim()) + "</cm:FirstName>\r\n";
                        JTextField LastName = (JTextField) jPanelGenNorthcomponents[3];
                        partOfFile += "<cm:LastName>" + Utils.escapeXml(LastName.getText().trim()) + "</cm:LastName>\r\n";
                        partOfFile += "</cm:NameStruct>\r\n";
                        partOfFile += "</vr:Name>\r\n";

                        out.write(partOfFile);
                        out.flush();
                        partOfFile = "<vr:AddressStruct>\r\n";

                        JTextField Street = (JTextField) jPanelGenNorthcomponents[5];
                        partOfFile += "<cm:Street>" + Utils.escapeXml(Street.getText().trim()) + "</cm:Street>\r\n";
                        JTextField POCode = (JTextField) jPanelGenNorthcomponents[7];
                        partOfFile += "<cm:PostCode>" + Utils.escapeXml(POCode.getText().trim()) + "</cm:PostCode>\r\n";
                        JTextField City = (JTextField) jPanelGenNorthcomponents[9];
                        partOfFile += "<cm:City>" + Utils.escapeXml(City.getText().trim()) + "</cm:City>\r\n";

                        partOfFile += "</vr:AddressStruct>\r\n";


                        JTextField TelField = (JTextField) jPanelGenNorthcomponents[19];
                        // The telephone text is not trimmed. The element is written only when the
                        // text is non-empty.
                        String tel = TelField.getText();
                        System.out.println(tel);
                        if (!tel.isEmpty()) {
                            partOfFile += "<vr:TelephoneNumber>";
                            partOfFile += Utils.escapeXml(tel);
                            partOfFile += "</vr:TelephoneNumber>\r\n";
                        }
                        JComboBox Country2 = (JComboBox) jPanelGenNorthcomponents[11];
                        // The country code is the last two characters of the trimmed combo item.
                        // It is written as CountryCode and reused as issuedBy of RepresentativeID.
                        String countryRep = Country2.getSelectedItem().toString().trim().substring(Country2.getSelectedItem().toString().trim().length() - 2);
                        partOfFile += "<vr:CountryCode>" + countryRep + "</vr:CountryCode>\r\n";

                        JTextField email = (JTextField) jPanelGenNorthcomponents[13];
                        partOfFile += "<vr:EmailAddress>" + Utils.escapeXml(email.getText().trim()) + "</vr:EmailAddress>\r\n";

                        JComboBox TypeOfID = (JComboBox) jPanelGenNorthcomponents[15];
                        String typeofid = TypeOfID.getSelectedItem().toString().trim() + "";
                        String idType = "";
                        String OtherDesc = "";
                        // Items starting with "Vat" or with the escaped prefix map to NVAT, and
                        // items starting with "TIN" map to TIN. Any other item maps to "other",
                        // and only in that case is the description field at index 17 read.
                        if (typeofid.startsWith("Vat") || typeofid.startsWith("\u0391\u03a6")) {
                            idType = "NVAT";
                        } else if (typeofid.startsWith("TIN")) {
                            idType = "TIN";
                        } else {
                            idType = "other";
                            JTextField OtherDescField = (JTextField) jPanelGenNorthcomponents[17];
                            OtherDesc = OtherDescField.getText().trim();
                        }
                        // The ID value sits at index 16, the slot right after the type combo.
                        JTextField IDField = (JTextField) jPanelGenNorthcomponents[16];
                        String ReprID = IDField.getText().trim() + "";
                        // otherQlf is added only when the description is non-empty. An "other"
                        // type with a blank description is therefore written without otherQlf.
                        if (OtherDesc.length() > 0) {
                            partOfFile += "<vr:RepresentativeID otherQlf=\"" + Utils.escapeXml(OtherDesc) + "\" issuedBy=\"" + countryRep + "\" identificationType=\"" + idType + "\">" + Utils.escapeXml(ReprID) + "</vr:RepresentativeID>\r\n";
                        } else {
                            partOfFile += "<vr:RepresentativeID issuedBy=\"" + countryRep + "\" identificationType=\"" + idType + "\">" + Utils.escapeXml(ReprID) + "</vr:RepresentativeID>\r\n";
                        }

                        partOfFile += "</vr:Representative>\r\n";
                        out.write(partOfFile);
                        out.flush();
                    }
                }
                // The refund period repeats the header's dateFrom and dateTo for every tab.
                partOfFile = "<vr:RefundPeriod>\r\n";
                partOfFile += "<cm:StartDate>" + datefromdf + "</cm:StartDate>\r\n";
                partOfFile += "<cm:EndDate>" + datetodf + "</cm:EndDate>\r\n";

                partOfFile += "</vr:RefundPeriod>\r\n";
                out.write(partOfFile);
                out.flush();

                partOfFile = "<vr:BusinessDescription>\r\n";
                JPanel jPanelGenCenter = (JPanel) jpanelgenscomponents[0];
                Component[] jPanelGenCentercomponents = jPanelGenCenter.getComponents();
                // Locates the sub-panels by component name and defaults to index 0 when a name is
                // missing. A null name becomes the text "null" through the concatenation, so
                // unnamed components never match.
                int Kad = 0, Free = 0, Lang = 0;
                for (int k = 0; k < jPanelGenCentercomponents.length; k++) {
                    String getname = jPanelGenCentercomponents[k].getName() + "";
                    if (getname.equals("jPanelKAD")) {
                        Kad = k;
                    }
                    if (getname.equals("jPanelFreeDesc")) {
                        Free = k;
                    }
                    if (getname.equals("jPanelProrata")) {
                        Lang = k;
                    }
                }
                // The selector panel is child 0 of the centre panel, and its combo box is at child
                // 1.
                JPanel jPanelSelectKAD = (JPanel) jPanelGenCentercomponents[0];
                for (int k = 0; k < jPanelGenCentercomponents.length; k++) {
                }
                Component[] jPanelSelectKADcomponents = jPanelSelectKAD.getComponents();
                for (int k = 0; k < jPanelSelectKADcomponents.length; k++) {
                }
                JComboBox jComboBoxSelectBAC = (JComboBox) jPanelSelectKADcomponents[1];
                int selectedBAC = jComboBoxSelectBAC.getSelectedIndex();
                // Index 0 of the combo writes one BusinessActivity per row, taken from column 0 of
                // the activity table. Any other index writes TextualDescription rows from the
                // free-description table. An empty table leaves BusinessDescription with no
                // children.
                if (selectedBAC == 0) {
                    JPanel jPanelKAD = (JPanel) jPanelGenCentercomponents[Kad];
                    Component[] jPanelKADcomponents = jPanelKAD.getComponents();
                    for (int k = 0; k < jPanelKADcomponents.length; k++) {
                    }
                    JScrollPane jScrollPaneKAD = (JScrollPane) jPanelKADcomponents[0];
                    Component[] jScrollPaneKADcomponents = jScrollPaneKAD.getViewport().getComponents();
                    JTable jTableKAD = (JTable) jScrollPaneKADcomponents[0];
                    for (int i1 = 0; i1 < jTableKAD.getRowCount(); i1++) {
                        partOfFile += "<vr:BusinessActivity>" + jTableKAD.getValueAt(i1, 0).toString() + "</vr:BusinessActivity>\r\n";
                    }
                } else {
                    JPanel jPanelFreeDesc = (JPanel) jPanelGenCentercomponents[Free];
                    Component[] jPanelFreecomponents = jPanelFreeDesc.getComponents();
                    for (int k = 0; k < jPanelFreecomponents.length; k++) {
                    }

                    JScrollPane jScrollPaneFree = (JScrollPane) jPanelFreecomponents[0];
                    Component[] jScrollPaneFreecomponents = jScrollPaneFree.getViewport().getComponents();
                    JTable jTableFree = (JTable) jScrollPaneFreecomponents[0];

                    for (int i1 = 0; i1 < jTableFree.getRowCount(); i1++) {
                        String Language = "";
                        // The language is the last two characters of column 0, so a cell ending in
                        // "EN" yields EN. The text comes from column 1 without trimming.
                        Language = jTableFree.getValueAt(i1, 0).toString().trim().substring(jTableFree.getValueAt(i1, 0).toString().trim().length() - 2);
                        partOfFile += "<vr:TextualDescription language=\"" + Language + "\">" + Utils.escapeXml(jTableFree.getValueAt(i1, 1)) + "</vr:TextualDescription>\r\n";
                    }

                }
                partOfFile += "</vr:BusinessDescription>\r\n";
                out.write(partOfFile);
                out.flush();


                partOfFile = "<vr:DetailedBankAccount>\r\n";
                // Bank panel widgets by index: 1 owner-type radio button, 4 owner name, 7 IBAN, 9
                // BIC, 11 currency combo.
                JPanel jPanelGenSouth = (JPanel) jpanelgenscomponents[2];
                Component[] jPanelGenSouthcomponents = jPanelGenSouth.getComponents();
                for (int k = 0; k < jPanelGenSouthcomponents.length; k++) {
                }
                JTextField OwnerName = (JTextField) jPanelGenSouthcomponents[4];
                String bankaccountTemp = OwnerName.getText().trim() + "";
                partOfFile += "<vr:OwnerName>" + Utils.escapeXml(bankaccountTemp) + "</vr:OwnerName>\r\n";
                JRadioButton OwnerType = (JRadioButton) jPanelGenSouthcomponents[1];
                // A selected radio button means the applicant owns the account. Otherwise the
                // owner is written as the representative.
                if (OwnerType.isSelected()) {
                    bankaccountTemp = "applicant";
                } else {
                    bankaccountTemp = "representative";
                }
                partOfFile += "<vr:OwnerType>" + bankaccountTemp + "</vr:OwnerType>\r\n";
                JTextField IBAN = (JTextField) jPanelGenSouthcomponents[7];
                bankaccountTemp = IBAN.getText().trim() + "";
                partOfFile += "<vr:IBAN>" + Utils.escapeXml(bankaccountTemp) + "</vr:IBAN>\r\n";
                JTextField BIC = (JTextField) jPanelGenSouthcomponents[9];
                bankaccountTemp = BIC.getText().trim() + "";
                partOfFile += "<vr:BIC>" + Utils.escapeXml(bankaccountTemp) + "</vr:BIC>\r\n";

                JComboBox Currency = (JComboBox) jPanelGenSouthcomponents[11];
                // Keeps the text before the first hyphen, so "EUR-Euro" gives EUR. An item without
                // a hyphen makes indexOf return -1, and substring then throws inside the generic
                // catch.
                bankaccountTemp = Currency.getSelectedItem().toString().trim().substring(0, Currency.getSelectedItem().toString().trim().indexOf("-")) + "";
                partOfFile += "<vr:Currency>" + bankaccountTemp + "</vr:Currency>\r\n";

                partOfFile += "</vr:DetailedBankAccount>\r\n";
                out.write(partOfFile);
                out.flush();

                //Tabbed Details
                JPanel jpanelReceipts = (JPanel) jpanel1components[1];
                // In the receipts panel, child 0 is the purchases panel and child 1 the imports
                // wrapper. The wrapper's child 1 is the import panel, whose child 1 is the scroll
                // pane with the table.
                Component[] jpanelReceiptscomponents = jpanelReceipts.getComponents();
                JPanel jPanelImportsOverAll = (JPanel) jpanelReceiptscomponents[1];
                Component[] jPanelImportsOverAllcomponents = jPanelImportsOverAll.getComponents();
                for (int k = 0; k < jPanelImportsOverAllcomponents.length; k++) {
                }
                JPanel jPanelImport = (JPanel) jPanelImportsOverAllcomponents[1];
                Component[] jPanelImportcomponents = jPanelImport.getComponents();
                JScrollPane jScrollPaneImport = (JScrollPane) jPanelImportcomponents[1];
                Component[] jScrollPaneImportcomponents = jScrollPaneImport.getViewport().getComponents();
                JTable jTableImport = (JTable) jScrollPaneImportcomponents[0];
                // Reset for each tab and shared by imports and purchases, so purchase numbering
                // continues after the imports. For example, 2 imports and 3 purchases are numbered
                // 1, 2 and then 3, 4, 5.
                int SequenceNumber = 0;



                // Decides whether the goods-description strings include a sub-code field. A
                // country missing from the preference list falls back to true.
                CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(Country);
                boolean subcodes = true;
                if (countryPreferences != null) {
                    subcodes = countryPreferences.isHasSubcodes();
                } else {
                    subcodes = true;
                }

                // Import table columns: 0 date, 1 reference, 2-3 supplier first and last name, 4-6
                // street, post code and city, 7 telephone, 8 country, 9 goods description, 10-11
                // taxable amount and currency, 12-13 VAT amount and currency, 14 pro-rata rate,
                // 15-16 deductible VAT and currency.
                for (int j = 0; j < jTableImport.getRowCount(); j++) {
                    partOfFile = "<vr:ImportInformation>\r\n";
                    SequenceNumber++;
                    if (modifing) {
                        // The sequence number comes from the model row with the same index as the
                        // table row, not from the counter, although the counter still advances.
                        String seq = modelImportsModifing.getValueAt(j, 0).toString() + "";
                        partOfFile += "<vr:SequenceNumber>" + seq + "</vr:SequenceNumber>\r\n";
                    } else {
                        partOfFile += "<vr:SequenceNumber>" + SequenceNumber + "</vr:SequenceNumber>\r\n";
                    }

                    partOfFile += "<vr:ReferenceNumber>" + Utils.escapeXml(jTableImport.getValueAt(j, 1).toString().trim()) + "</vr:ReferenceNumber>\r\n";


                    // The date text is parsed with the locale short format and written again as
                    // yyyy-MM-dd.
                    Date IssuingDate = df.parse(jTableImport.getValueAt(j, 0).toString().trim());
                    String issuingdate = from.format(IssuingDate);

                    partOfFile += "<vr:IssuingDate>" + issuingdate + "</vr:IssuingDate>\r\n";

                    //SupplierBlock
                    partOfFile += "<vr:Supplier>\r\n";
                    // The supplier name is always written in the structured first-name/last-name
                    // form.
                    partOfFile += "<vr:Name>\r\n";
                    partOfFile += "<cm:NameStruct>\r\n";
                    partOfFile += "<cm:FirstName>" + Utils.escapeXml(jTableImport.getValueAt(j, 2).toString().trim()) + "</cm:FirstName>\r\n";
                    partOfFile += "<cm:LastName>" + Utils.escapeXml(jTableImport.getValueAt(j, 3).toString().trim()) + "</cm:LastName>\r\n";
                    partOfFile += "</cm:NameStruct>\r\n";
                    partOfFile += "</vr:Name>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    partOfFile = "<vr:AddressStruct>\r\n";
                    partOfFile += "<cm:Street>" + Utils.escapeXml(jTableImport.getValueAt(j, 4).toString().trim()) + "</cm:Street>\r\n";
                    partOfFile += "<cm:PostCode>" + Utils.escapeXml(jTableImport.getValueAt(j, 5).toString().trim()) + "</cm:PostCode>\r\n";
                    partOfFile += "<cm:City>" + Utils.escapeXml(jTableImport.getValueAt(j, 6).toString().trim()) + "</cm:City>\r\n";
                    partOfFile += "</vr:AddressStruct>\r\n";
                    // Telephone is optional. It is written only when the trimmed cell is
                    // non-empty.
                    if (jTableImport.getValueAt(j, 7).toString().trim().length() > 0) {
                        partOfFile += "<vr:TelephoneNumber>" + Utils.escapeXml(jTableImport.getValueAt(j, 7).toString().trim()) + "</vr:TelephoneNumber>\r\n";
                    }
                    partOfFile += "<vr:CountryCode>" + jTableImport.getValueAt(j, 8).toString().trim().substring(jTableImport.getValueAt(j, 8).toString().trim().length() - 2) + "</vr:CountryCode>\r\n";
                    //EndofSupllierBlock
                    out.write(partOfFile);
                    // The Supplier element is closed only after the country code, the last child
                    // written for it.
                    out.flush();
                    partOfFile = "</vr:Supplier>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    //GoodDescription: entries separated by " || ", fields by "~"
                    String GoodDesc = "";
                    // The cell holds entries separated by " || ", with fields separated by "~":
                    // code~subcode~text~language, or code~text~language when subcodes is false.
                    // For example, "A~B~txt~English EN || C~~~" yields Code A, SubCode B, FreeText
                    // txt in EN, and then Code C alone.
                    String ShortDesc = "";
                    GoodDesc = jTableImport.getValueAt(j, 9).toString().trim();
                    if (GoodDesc.trim().length() > 0) {

                        // Each pass consumes one entry up to and including the next " || ". The
                        // final entry has no separator and is handled after the loop.
                        while (GoodDesc.indexOf(" || ") >= 0) {
                            partOfFile = "<vr:GoodsDescription>\r\n";
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            partOfFile += "<vr:Code>";
                            // A leading "<html>" marker, six characters long, is stripped from the
                            // code.
                            if (ShortDesc.startsWith("<html>")) {
                                ShortDesc = ShortDesc.substring(6, ShortDesc.length());
                            }
                            partOfFile += ShortDesc;
                            partOfFile += "</vr:Code>\r\n";
                            if (subcodes) {
                                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                                // An empty sub-code field, as in "C~~", writes no SubCode element.
                                if (ShortDesc.length() > 0) {
                                    partOfFile += "<vr:SubCode>";
                                    partOfFile += ShortDesc;
                                    partOfFile += "</vr:SubCode>\r\n";
                                }
                            }

                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            // The FreeText element is written only when the text field is
                            // non-empty. Its language is the last two characters of the field
                            // before the separator.
                            if (ShortDesc.length() > 0) {

                                String freeText = ShortDesc;
                                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf(" || "));

                                partOfFile += "<vr:FreeText language=\"" + ShortDesc.substring(ShortDesc.length() - 2) + "\">";
                                partOfFile += Utils.escapeXml(freeText);
                                partOfFile += "</vr:FreeText>\r\n";
                            }

                            // Skips the four-character " || " separator so that the next pass
                            // starts at the following entry's code.
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf(" || ") + 4, GoodDesc.length());
                            partOfFile += "</vr:GoodsDescription>\r\n";
                            out.write(partOfFile);
                            out.flush();
                        }
                        // Parses the last entry the same way as the loop. Its language field runs
                        // to the end of the string, because no separator follows it.
                        partOfFile = "<vr:GoodsDescription>\r\n";
                        ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                        partOfFile += "<vr:Code>";
                        if (ShortDesc.startsWith("<html>")) {
                            ShortDesc = ShortDesc.substring(6, ShortDesc.length());
                        }
                        partOfFile += ShortDesc;
                        partOfFile += "</vr:Code>\r\n";
                        if (subcodes) {
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            if (ShortDesc.length() > 0) {
                                partOfFile += "<vr:SubCode>";
                                partOfFile += ShortDesc;
                                partOfFile += "</vr:SubCode>\r\n";
                            }
                        }
                        GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                        ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                        if (ShortDesc.length() > 0) {

                            String freeText = ShortDesc;
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc;

                            partOfFile += "<vr:FreeText language=\"" + ShortDesc.substring(ShortDesc.length() - 2) + "\">";
                            partOfFile += Utils.escapeXml(freeText);
                            partOfFile += "</vr:FreeText>\r\n";
                        }

                        partOfFile += "</vr:GoodsDescription>\r\n";
                        out.write(partOfFile);
                        out.flush();
                    }
                    //EndOfGoodDescription

                    //TransactionDescription
                    partOfFile = "<vr:TransactionDescription>\r\n";
                    // Amount text is passed through Utils.substituteString with "," and ".", which
                    // turns a decimal comma into a dot for the XML value.
                    String TaxableAmount = Utils.substituteString(jTableImport.getValueAt(j, 10).toString().trim() + "", ",", ".");


                    String TaxableAmountCurrency = jTableImport.getValueAt(j, 11).toString().trim() + "";
                    // The currency code is the text before the first hyphen, the same rule used
                    // for the bank-account currency.
                    TaxableAmountCurrency = TaxableAmountCurrency.substring(0, TaxableAmountCurrency.indexOf("-"));

                    partOfFile += "<vr:TaxableAmount currency=\"" + TaxableAmountCurrency + "\">" + TaxableAmount + "</vr:TaxableAmount>\r\n";
                    String VATAmount = Utils.substituteString(jTableImport.getValueAt(j, 12).toString().trim() + "", ",", ".");


                    String VATAmountCurrency = jTableImport.getValueAt(j, 13).toString().trim() + "";
                    VATAmountCurrency = VATAmountCurrency.substring(0, VATAmountCurrency.indexOf("-"));

                    partOfFile += "<vr:VATAmount currency=\"" + VATAmountCurrency + "\">" + VATAmount + "</vr:VATAmount>\r\n";

                    //EndOfTransactionDescription
                    partOfFile += "</vr:TransactionDescription>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    //Deduction
                    partOfFile = "<vr:Deduction>\r\n";
                    // ProRataRate is optional and is omitted when the cell is empty after
                    // trimming.
                    String proratarate = Utils.substituteString(jTableImport.getValueAt(j, 14).toString().trim() + "", ",", ".");
                    if (proratarate.length() > 0) {
                        partOfFile += "<vr:ProRataRate>" + proratarate + "</vr:ProRataRate>\r\n";
                    }

                    String DeductibleVATAmount = Utils.substituteString(jTableImport.getValueAt(j, 15).toString().trim() + "", ",", ".");
                    String DeductibleVATAmountCurrency = jTableImport.getValueAt(j, 16).toString().trim() + "";
                    DeductibleVATAmountCurrency = DeductibleVATAmountCurrency.substring(0, DeductibleVATAmountCurrency.indexOf("-"));
                    partOfFile += "<vr:DeductibleVATAmount currency=\"" + DeductibleVATAmountCurrency + "\">" + DeductibleVATAmount + "</vr:DeductibleVATAmount>\r\n";
                    partOfFile += "</vr:Deduction>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    // Closes the import record once its deduction block has been written.
                    partOfFile = "</vr:ImportInformation>\r\n";
                    out.write(partOfFile);
                    out.flush();



                }
                // The purchases table is inside the scroll pane at child 1 of the purchases panel.
                JPanel jPanelPurchase = (JPanel) jpanelReceiptscomponents[0];
                Component[] jPanelPurchasecomponents = jPanelPurchase.getComponents();
                JScrollPane jScrollPanePurchase = (JScrollPane) jPanelPurchasecomponents[1];
                Component[] jScrollPanePurchasecomponents = jScrollPanePurchase.getViewport().getComponents();
                JTable jTablePurchases = (JTable) jScrollPanePurchasecomponents[0];

                // Purchase table columns match the import layout up to 8, then: 9 ID type, 10 ID
                // number, 11 goods description, 12-18 amounts and currencies in the same order as
                // imports, 19 invoice kind.
                for (int j = 0; j < jTablePurchases.getRowCount(); j++) {
                    boolean Simplified = false;
                    // Only the text "1" in column 19 marks a full invoice. Every other value,
                    // including an empty cell, produces simplifiedInvoice="true".
                    if (jTablePurchases.getValueAt(j, 19).toString().trim().equals("1")) {
                        Simplified = false;
                        partOfFile = "<vr:PurchaseInformation  simplifiedInvoice=\"false\">\r\n";
                    } else {
                        Simplified = true;
                        partOfFile = "<vr:PurchaseInformation  simplifiedInvoice=\"true\">\r\n";
                    }
                    // Continues the count from where the imports stopped for this tab.
                    SequenceNumber++;
                    if (modifing) {
                        // Sequence numbers come from modelPurchasesModifing, with rows aligned by
                        // index as for imports.
                        String seq = modelPurchasesModifing.getValueAt(j, 0).toString() + "";
                        partOfFile += "<vr:SequenceNumber>" + seq + "</vr:SequenceNumber>\r\n";
                    } else {
                        partOfFile += "<vr:SequenceNumber>" + SequenceNumber + "</vr:SequenceNumber>\r\n";
                    }

                    partOfFile += "<vr:ReferenceNumber>" + Utils.escapeXml(jTablePurchases.getValueAt(j, 1).toString().trim()) + "</vr:ReferenceNumber>\r\n";


                    Date IssuingDate = df.parse(jTablePurchases.getValueAt(j, 0).toString().trim());
                    String issuingdate = from.format(IssuingDate);

                    partOfFile += "<vr:IssuingDate>" + issuingdate + "</vr:IssuingDate>\r\n";

                    //SupplierBlock
                    partOfFile += "<vr:EUSupplier>\r\n";
                    // The name and address follow the same column layout as the import supplier,
                    // under EUSupplier.
                    partOfFile += "<vr:Name>\r\n";
                    partOfFile += "<cm:NameStruct>\r\n";
                    partOfFile += "<cm:FirstName>" + Utils.escapeXml(jTablePurchases.getValueAt(j, 2).toString().trim()) + "</cm:FirstName>\r\n";
                    partOfFile += "<cm:LastName>" + Utils.escapeXml(jTablePurchases.getValueAt(j, 3).toString().trim()) + "</cm:LastName>\r\n";
                    partOfFile += "</cm:NameStruct>\r\n";
                    partOfFile += "</vr:Name>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    partOfFile = "<vr:AddressStruct>\r\n";
                    partOfFile += "<cm:Street>" + Utils.escapeXml(jTablePurchases.getValueAt(j, 4).toString().trim()) + "</cm:Street>\r\n";
                    partOfFile += "<cm:PostCode>" + Utils.escapeXml(jTablePurchases.getValueAt(j, 5).toString().trim()) + "</cm:PostCode>\r\n";
                    partOfFile += "<cm:City>" + Utils.escapeXml(jTablePurchases.getValueAt(j, 6).toString().trim()) + "</cm:City>\r\n";
                    partOfFile += "</vr:AddressStruct>\r\n";
                    if (jTablePurchases.getValueAt(j, 7).toString().trim().length() > 0) {
                        partOfFile += "<vr:TelephoneNumber>" + Utils.escapeXml(jTablePurchases.getValueAt(j, 7).toString().trim()) + "</vr:TelephoneNumber>\r\n";
                    }
                    partOfFile += "<vr:CountryCode>" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "</vr:CountryCode>\r\n";
                    //EndofSupllierBlock
                    out.write(partOfFile);
                    out.flush();
                    //TAXREF No
                    if (!Simplified) {
                        // A full invoice always carries EUTraderID. A simplified one carries it
                        // only when the ID cell, column 10, is non-empty.
                        partOfFile = "<vr:EUTraderID>\r\n";
                        // A type starting with "Vat" or the escaped prefix writes
                        // VATIdentificationNumber, and any other type writes TaxReferenceNumber.
                        // issuedBy is always the last two characters of the country column.
                        if (!jTablePurchases.getValueAt(j, 9).toString().trim().startsWith("Vat") && !jTablePurchases.getValueAt(j, 9).toString().trim().startsWith("\u0391\u03a6")) {
                            partOfFile += "<vr:TaxReferenceNumber issuedBy=\"" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "\">" + Utils.escapeXml(jTablePurchases.getValueAt(j, 10).toString().trim()) + "</vr:TaxReferenceNumber>\r\n";
                        } else {
                            partOfFile += "<vr:VATIdentificationNumber issuedBy=\"" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "\">" + Utils.escapeXml(jTablePurchases.getValueAt(j, 10).toString().trim()) + "</vr:VATIdentificationNumber>\r\n";
                        }
                        partOfFile += "</vr:EUTraderID>\r\n";
                        out.write(partOfFile);
                        out.flush();
                    } else {
                        if (!jTablePurchases.getValueAt(j, 10).toString().trim().isEmpty()) {
                            partOfFile = "<vr:EUTraderID>\r\n";
                            if (!jTablePurchases.getValueAt(j, 9).toString().trim().startsWith("Vat") && !jTablePurchases.getValueAt(j, 9).toString().trim().startsWith("\u0391\u03a6")) {
                                partOfFile += "<vr:TaxReferenceNumber issuedBy=\"" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "\">" + Utils.escapeXml(jTablePurchases.getValueAt(j, 10).toString().trim()) + "</vr:TaxReferenceNumber>\r\n";
                            } else {
                                partOfFile += "<vr:VATIdentificationNumber issuedBy=\"" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "\">" + Utils.escapeXml(jTablePurchases.getValueAt(j, 10).toString().trim()) + "</vr:VATIdentificationNumber>\r\n";
                            }
                            partOfFile += "</vr:EUTraderID>\r\n";
                            out.write(partOfFile);
                            out.flush();
                        }
                    }
                    //Eof-TaxREf
                    partOfFile = "</vr:EUSupplier>\r\n";
                    // EUSupplier is closed after the optional trader ID, so the ID stays inside
                    // the supplier element.
                    out.write(partOfFile);
                    out.flush();
                    //GoodDescription: entries separated by " || ", fields by "~"
                    String GoodDesc = "";
                    // Uses the same entry and field format, and the same subcodes rule, as the
                    // import goods description above.
                    String ShortDesc = "";
                    GoodDesc = jTablePurchases.getValueAt(j, 11).toString().trim();
                    if (GoodDesc.trim().length() > 0) {
                        Vector<String> Types = new Vector<String>();

                        while (GoodDesc.indexOf(" || ") >= 0) {
                            partOfFile = "<vr:GoodsDescription>\r\n";
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            partOfFile += "<vr:Code>";
                            if (ShortDesc.startsWith("<html>")) {
                                ShortDesc = ShortDesc.substring(6, ShortDesc.length());
                            }
                            partOfFile += ShortDesc;
                            partOfFile += "</vr:Code>\r\n";
                            if (subcodes) {
                                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                                if (ShortDesc.length() > 0) {
                                    partOfFile += "<vr:SubCode>";
                                    partOfFile += ShortDesc;
                                    partOfFile += "</vr:SubCode>\r\n";
                                }
                            }

                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            if (ShortDesc.length() > 0) {

                                String freeText = ShortDesc;
                                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf(" || "));

                                partOfFile += "<vr:FreeText language=\"" + ShortDesc.substring(ShortDesc.length() - 2) + "\">";
                                partOfFile += Utils.escapeXml(freeText);
                                partOfFile += "</vr:FreeText>\r\n";
                            }

                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf(" || ") + 4, GoodDesc.length());
                            partOfFile += "</vr:GoodsDescription>\r\n";
                            out.write(partOfFile);
                            out.flush();
                        }
                        // The last purchase entry has no trailing separator, so its language is
                        // read from the remaining text.
                        partOfFile = "<vr:GoodsDescription>\r\n";
                        ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                        partOfFile += "<vr:Code>";
                        if (ShortDesc.startsWith("<html>")) {
                            ShortDesc = ShortDesc.substring(6, ShortDesc.length());
                        }
                        partOfFile += ShortDesc;
                        partOfFile += "</vr:Code>\r\n";
                        if (subcodes) {
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            if (ShortDesc.length() > 0) {
                                partOfFile += "<vr:SubCode>";
                                partOfFile += ShortDesc;
                                partOfFile += "</vr:SubCode>\r\n";
                            }
                        }
                        GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                        ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                        if (ShortDesc.length() > 0) {

                            String freeText = ShortDesc;
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc;

                            partOfFile += "<vr:FreeText language=\"" + ShortDesc.substring(ShortDesc.length() - 2) + "\">";
                            partOfFile += Utils.escapeXml(freeText);
                            partOfFile += "</vr:FreeText>\r\n";
                        }

                        partOfFile += "</vr:GoodsDescription>\r\n";
                        out.write(partOfFile);
                        out.flush();
                    }
                    //EndOfGoodDescription

                    //TransactionDescription
                    partOfFile = "<vr:TransactionDescription>\r\n";
                    // Amounts and currencies come from columns 12 to 15 and are handled exactly as
                    // for imports.
                    String TaxableAmount = Utils.substituteString(jTablePurchases.getValueAt(j, 12).toString().trim() + "", ",", ".");


                    String TaxableAmountCurrency = jTablePurchases.getValueAt(j, 13).toString().trim() + "";
                    TaxableAmountCurrency = TaxableAmountCurrency.substring(0, TaxableAmountCurrency.indexOf("-"));

                    partOfFile += "<vr:TaxableAmount currency=\"" + TaxableAmountCurrency + "\">" + TaxableAmount + "</vr:TaxableAmount>\r\n";
                    String VATAmount = Utils.substituteString(jTablePurchases.getValueAt(j, 14).toString().trim() + "", ",", ".");


                    String VATAmountCurrency = jTablePurchases.getValueAt(j, 15).toString().trim() + "";
                    VATAmountCurrency = VATAmountCurrency.substring(0, VATAmountCurrency.indexOf("-"));

                    partOfFile += "<vr:VATAmount currency=\"" + VATAmountCurrency + "\">" + VATAmount + "</vr:VATAmount>\r\n";

                    //EndOfTransactionDescription
                    partOfFile += "</vr:TransactionDescription>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    //Deduction
                    partOfFile = "<vr:Deduction>\r\n";
                    // The pro-rata rate and deductible VAT come from columns 16 to 18. An empty
                    // rate omits ProRataRate.
                    String proratarate = Utils.substituteString(jTablePurchases.getValueAt(j, 16).toString().trim() + "", ",", ".");
                    if (proratarate.length() > 0) {
                        partOfFile += "<vr:ProRataRate>" + proratarate + "</vr:ProRataRate>\r\n";
                    }

                    String DeductibleVATAmount = Utils.substituteString(jTablePurchases.getValueAt(j, 17).toString().trim() + "", ",", ".");
                    String DeductibleVATAmountCurrency = jTablePurchases.getValueAt(j, 18).toString().trim() + "";
                    DeductibleVATAmountCurrency = DeductibleVATAmountCurrency.substring(0, DeductibleVATAmountCurrency.indexOf("-"));
                    partOfFile += "<vr:DeductibleVATAmount currency=\"" + DeductibleVATAmountCurrency + "\">" + DeductibleVATAmount + "</vr:DeductibleVATAmount>\r\n";
                    partOfFile += "</vr:Deduction>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    partOfFile = "</vr:PurchaseInformation>\r\n";
                    out.write(partOfFile);
                    out.flush();



                }
                // The documents panel is child 2 of the tab's root panel, and its table is in the
                // scroll pane at child 0.
                JPanel jpanelDocs = (JPanel) jpanel1components[2];
                Component[] jpanelDocscomponents = jpanelDocs.getComponents();
                for (int k = 0; k < jpanelDocscomponents.length; k++) {
                }
                JScrollPane jScrollPaneDocs = (JScrollPane) jpanelDocscomponents[0];
                Component[] jScrollPaneDocscomponents = jScrollPaneDocs.getViewport().getComponents();
                JTable jTableDocs = (JTable) jScrollPaneDocscomponents[0];
                // DocumentCopy is written at most once per application, and only when the
                // documents table has rows.
                if (jTableDocs.getRowCount() > 0) {
                    String filename = "";
                    String filetype = "";
                    String Descr = "";
                    // With two or more rows, one fixed zip name and the zip type are used. The
                    // description concatenates "index:text " for each row, so rows "a" and "b"
                    // give "0:a 1:b" after trimming.
                    if (jTableDocs.getRowCount() > 1) { //zip
                        filename = "gsisVatrefattach.zip";
                        filetype = "application/zip";

                        for (int i1 = 0; i1 < jTableDocs.getRowCount(); i1++) {
                            String temp = jTableDocs.getValueAt(i1, 1).toString().trim() + "";
                            Descr += "" + i1 + ":" + temp + " ";

                        }

                    } else {
                        String file = jTableDocs.getValueAt(0, 0).toString().trim();

                        // The extension checks are case-sensitive and accept only the listed
                        // spellings. Any other ending, such as ".Pdf" or ".png", leaves filetype
                        // empty.
                        if (file.endsWith("zip") || file.endsWith("ZIP")) {
                            filetype = "application/zip";
                        } else if (file.endsWith("jpg") || file.endsWith("jpeg") || file.endsWith("JPG") || file.endsWith("JPEG")) {
                            filetype = "image/jpeg";
                        } else if (file.endsWith("pdf") || file.endsWith("PDF")) {
                            filetype = "application/pdf";
                        } else if (file.endsWith("tiff") || file.endsWith("TIFF")) {
                            filetype = "image/tiff";
                        }

                        File fileDoc = new File(file);
                        // Only the last path component of the file path in column 0 goes into
                        // FileName.
                        filename = fileDoc.getName();
                        Descr = jTableDocs.getValueAt(0, 1).toString().trim() + "";

                    }
                    partOfFile = "<vr:DocumentCopy>\r\n";
                    partOfFile += "<vr:FileType>" + filetype + "</vr:FileType>\r\n";
                    partOfFile += "<vr:FileName>" + Utils.escapeXml(filename) + "</vr:FileName>\r\n";
                    // FileDescription is omitted when the trimmed description is empty.
                    Descr = Descr.trim();
                    if (Descr.length() > 0) {
                        partOfFile += "<vr:FileDescription>" + Utils.escapeXml(Descr) + "</vr:FileDescription>\r\n";
                    }
                    partOfFile += "</vr:DocumentCopy>\r\n";
                    out.write(partOfFile);
                    out.flush();
                }

                partOfFile = "</vr:VATRefundApplication>\r\n";
                out.write(partOfFile);
                out.flush();
            }

            // Closes the root after all tabs. The writer is closed here on success and again in
            // finally, and a second close of a closed writer has no effect.
            partOfFile = "</vatref>\r\n";
            out.write(partOfFile);
            out.flush();
            out.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = e.getStackTrace()[0].toString() + "";
            return "UnsupportedEncodingException:" + result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = e.getStackTrace()[0].toString() + "";
            return "FileNotFoundException:" + result;
        } catch (IOException e) {
            e.printStackTrace();
            result = e.getStackTrace()[0].toString() + "";
            return "IOException:" + result;
        } catch (Exception e) {
            e.printStackTrace();
            result = e.getStackTrace()[0].toString() + "";
            return "Exception:" + result;
        } finally //the writer is closed on every path, also after an exception
        {
            try {
                // A return from this catch replaces whatever the try or an earlier catch had
                // returned.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = e.getStackTrace()[0].toString() + "";
                return "finally:" + result;
            }
        }
        // Reached only when nothing was thrown. result is still "" at this point, which the caller
        // treats as success.
        return result;
    }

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
		            	// readLine drops line terminators, so each line gets a line break back.
		            	xmlString+=lineRead+"\n";
		            }
		            br.close();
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
		 System.err.println("Error: " + e);
		 return true;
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
		     br.close();
		    }catch(IOException e) {
		     System.err.println("Error: " + e);
		    }
		   
		   }else System.out.println("Does not exist"); 
		 return true;
	}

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
					
			br.close();
			// An empty url.txt makes readLine return null, so trim throws and the catch reports an
			// update error.
			String urlFromFile=stringRead.trim();
			
			InputStreamReader inStream = null;
			BufferedReader buff = null;
			
			
			URL url=new URL(urlFromFile);
			URLConnection urlConn =url.openConnection();
			urlConn.setConnectTimeout(1000);
			urlConn.setReadTimeout(2000);
			inStream = new InputStreamReader(urlConn.getInputStream());
			
			
			buff = new BufferedReader(inStream);
						
			String nextLine = buff.readLine();
			buff.close();
			inStream.close();
			
			
			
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
