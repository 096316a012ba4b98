/*
 * Builds the main window of a Swing Application Framework desktop app. It creates a toolbar, a
 * header panel with date-range pickers, an AFM field, a checkbox and an add-country button, a
 * tabbed area, a File/Help menu bar and a status bar, then hands them to the FrameView. Buttons
 * and menu items get their behaviour from the framework ActionMap, looked up by action name on
 * this view, so a toolbar button and the menu item with the same name share one Action and its
 * enabled state. Texts, icons, colours and fonts come from the class's ResourceMap, keyed by
 * component name.
 */
package gr.alranix.vat.desktop;

import gsis.utils.AfmField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DateFormat;
import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXDatePicker;

/**
 * FrameView subclass whose components are all built in initComponents; the fields below hold the
 * widgets that later code may need to reach after layout.
 */
public class GsisVatView extends FrameView {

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
        ActionMap actionMap = ((GsisVatApp) Application.getInstance(GsisVatApp.class)).getContext().getActionMap(GsisVatView.class, this);
        jButtonNew.setAction(actionMap.get("newApplication")); // NOI18N
        // The resources are resolved for GsisVatView.class, so the keys read below must live in
        // that class's resource bundle.
        ResourceMap resourceMap = ((GsisVatApp) Application.getInstance(GsisVatApp.class)).getContext().getResourceMap(GsisVatView.class);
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
     * Field initializer, so df is set before any constructor body runs; both date pickers use it
     * with the SHORT style of the default locale.
     */
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * Start date of the range; together with DateTo it is the only date input in the header.
     */
    private JXDatePicker DateFrom;
    private JXDatePicker DateTo;
    /**
     * AFM input field in the header, placed next to jLabel4.
     */
    private AfmField afmField1;
    private JMenuItem helpMenuItem;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButtonAddCountry;
    private JButton jButtonNew;
    /**
     * The checkbox whose tooltip is read from the ResourceBundle rather than the ResourceMap.
     */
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
    /**
     * Central area that fills all space below the header; it starts with no tabs.
     */
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar1;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JMenuItem modifierMenuItem;
    /**
     * Progress bar in the status row; only its layout and name are set here.
     */
    private JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
    private JMenuItem updateMenuItem;
}
