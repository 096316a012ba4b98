/*
 * Help window with a tree of topics on the left and the chosen HTML page on the right, plus a
 * print button under the tree. The constructor builds the topic tree from labels and file names in
 * the resource map, then creates the components, since the tree widget is built from the root
 * node. Choosing a leaf loads its page through displayURL, which shows a short message when the
 * file was not found. The print button runs the Print action, which prints the shown page.
 */
package gr.alranix.vat.desktop;

import gsis.utils.PrintableEditorPane;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class HelpFrame extends JFrame 
                      implements TreeSelectionListener {
           /**
            * Field initializers run in order, so this map must stay declared above top, whose
            * label it supplies.
            */
           ResourceMap resourceMap = GsisVatApp.getApplication()
           .getContext().getResourceMap(HelpFrame.class);
    /**
     * Resolved relative to this class's package; null if the file is absent, which displayURL
     * handles.
     */
    private URL mainHelpURL = getClass().getResource("resources/mainHelp.html");
    private static boolean DEBUG = false;
    DefaultMutableTreeNode top = new DefaultMutableTreeNode(resourceMap.getString("contents"));
   private PrintableEditorPane htmlPane;
    private JButton jButton1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTree jTree1;
    /**
     * Builds the tree: under the root go the setup leaf, a "use" category with five leaves, and
     * the terms leaf. Each leaf holds a HelpInfo whose URL is looked up from a file name in the
     * resource map.
     */
    public HelpFrame() {
        ImageIcon mainIcon = new ImageIcon(getClass().getResource(
        "resources/help16.png"));
        setIconImage(mainIcon.getImage());
        DefaultMutableTreeNode helpLeaf=null;
        helpLeaf =new DefaultMutableTreeNode(new HelpInfo(resourceMap.getString("setup"),
                                                          getClass().getResource(resourceMap.getString("setupfile"))));
        top.add(helpLeaf);
        DefaultMutableTreeNode catLeaf =new DefaultMutableTreeNode(resourceMap.getString("use"));

        helpLeaf =new DefaultMutableTreeNode(new HelpInfo(resourceMap.getString("about"),
                                             getClass().getResource(resourceMap.getString("aboutfile"))));
        catLeaf.add(helpLeaf);

        helpLeaf =new DefaultMutableTreeNode(new HelpInfo(resourceMap.getString("useinitial"),
                                             getClass().getResource(resourceMap.getString("useinitialfile"))));
        catLeaf.add(helpLeaf);
        helpLeaf =new DefaultMutableTreeNode(new HelpInfo(resourceMap.getString("usemodify"),
                                             getClass().getResource(resourceMap.getString("usemodifyfile"))));
        catLeaf.add(helpLeaf);
        helpLeaf =new DefaultMutableTreeNode(new HelpInfo(resourceMap.getString("usesend"),
                                             getClass().getResource(resourceMap.getString("usesendfile"))));
        catLeaf.add(helpLeaf);
        helpLeaf =new DefaultMutableTreeNode(new HelpInfo(resourceMap.getString("additional"),
                                             getClass().getResource(resourceMap.getString("additionalfile"))));
        catLeaf.add(helpLeaf);
        top.add(catLeaf);
        helpLeaf =new DefaultMutableTreeNode(new HelpInfo(resourceMap.getString("terms"),
                                             getClass().getResource(resourceMap.getString("termsfile"))));
        top.add(helpLeaf);

        // Must come after the tree is built, because initComponents creates jTree1 from top.
        initComponents();
        // Single selection makes getLastSelectedPathComponent name the one chosen topic.
        jTree1.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);

        //Listen for when the selection changes.
        jTree1.addTreeSelectionListener(this);
        ImageIcon leafIcon = new ImageIcon(getClass().getResource( "resources/news_subscribe.png"));
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(leafIcon);
        ImageIcon openIcon = new ImageIcon(getClass().getResource( "resources/folder.png"));
        renderer.setOpenIcon(openIcon);
        ImageIcon closedIcon = new ImageIcon(getClass().getResource( "resources/folder_blue.png"));
        renderer.setClosedIcon(closedIcon);
        jTree1.setCellRenderer(renderer);
        displayURL(mainHelpURL);
    }
    /**
     * Shows the page for a selected leaf; category nodes and the root only expand or collapse, and
     * a cleared selection returns early.
     */
    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
        jTree1.getLastSelectedPathComponent();
        if (node == null) return;
        Object nodeInfo = node.getUserObject();
        // Only leaves are cast, so every leaf must hold a HelpInfo; a category left without
        // children would be a leaf holding a String, and the cast would throw.
        if (node.isLeaf()) {
           HelpInfo help = (HelpInfo)nodeInfo;
           displayURL(help.HelpURL);
           if (DEBUG) {
              System.out.print(help.HelpURL + ":  \n    ");
            }
        }
        if (DEBUG) {
           System.out.println(nodeInfo.toString());
        }
    }
    /**
     * A null URL shows the plain text "File Not Found"; any exception from setPage is caught and
     * printed to stderr, so the window stays open.
     */
    private void displayURL(URL url) {
        try {
            if (url != null) {
               htmlPane.setPage(url);
            } else { //null url
               htmlPane.setText("File Not Found");
               if (DEBUG) {
                System.out.println("Attempted to display a null URL.");
               }
            }
        } catch (Exception e) {
	      System.err.println("Attempted to read a bad URL: " + url);
        }
    }
    /**
     * Pairs a topic label with its page URL; toString supplies the text the tree shows for the
     * node.
     */
    private class HelpInfo {
        public String HelpName;
        public URL HelpURL;
        public HelpInfo(String book, URL filename) {
            HelpName = book;
            HelpURL = filename;
            if (HelpURL == null) {
               System.err.println("Couldn't find file: "
                                   + filename);
            }
        }
        public String toString() {
            return HelpName;
        }
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */

    private void initComponents() {
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTree1 = new JTree(top);
        jButton1 = new JButton();
        jScrollPane2 = new JScrollPane();
        htmlPane = new PrintableEditorPane();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // This local map shadows the field of the same name.
        ResourceMap resourceMap = GsisVatApp.getApplication().getContext().getResourceMap(HelpFrame.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setDividerSize(10);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setOneTouchExpandable(true);
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.BorderLayout());
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        jTree1.setName("jTree1"); // NOI18N
        jScrollPane1.setViewportView(jTree1);
        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        // The framework binds "Print" to the @Action method of the same name below, so renaming
        // one requires renaming the other.
        javax.swing.ActionMap actionMap = GsisVatApp.getApplication().getContext().getActionMap(HelpFrame.class, this);
        jButton1.setAction(actionMap.get("Print")); // NOI18N
        jButton1.setIcon(resourceMap.getIcon("jButton1.icon")); // NOI18N
        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        jPanel1.add(jButton1, java.awt.BorderLayout.PAGE_END);
        jSplitPane1.setLeftComponent(jPanel1);
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        htmlPane.setName("htmlPane"); // NOI18N
        jScrollPane2.setViewportView(htmlPane);
        jSplitPane1.setRightComponent(jScrollPane2);
        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);
        pack();
    }
    /**
     * Opens the help window on its own, creating it on the Swing event thread.
     */
    public static void main(final String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
        public void run() {
        new HelpFrame().setVisible(true);
        }
            });
    }

    /**
     * Bound to the print button, it hands the shown page to the pane's print handling.
     */
    @Action
    public void Print() {

    htmlPane.doPrintActions();
}
}
