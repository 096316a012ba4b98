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
}
