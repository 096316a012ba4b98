/*
 * Builds a fixed-size modal About box. Its texts come from this class's resource map, except the
 * version number, which is read from GsisVatApp.version. Captions in bold sit beside their values
 * in a two-column grid, with the title and description above it and Close at the bottom. Close is
 * the root pane's default button, so Enter triggers it. The close box also disposes the dialog.
 */
package gr.alranix.vat.desktop;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * The About box: the program's title, description, version and vendor, and a Close button.
 */
public class GsisVatAboutBox extends javax.swing.JDialog {

    /**
     * Read during initComponents for the title, the captions and the application name and vendor.
     */
    ResourceMap resourceMap;

    public GsisVatAboutBox(java.awt.Frame parent) {
        super(parent);
        resourceMap = Application.getInstance(GsisVatApp.class).getContext().getResourceMap(GsisVatAboutBox.class);
        initComponents();
        // Set after initComponents, because closeButton does not exist before that call.
        getRootPane().setDefaultButton(closeButton);
    }

    private void initComponents() {
        appTitleLabel = new JLabel();
        appDescLabel = new JLabel();
        versionLabel = new JLabel();
        appVersionLabel = new JLabel();
        vendorLabel = new JLabel();
        appVendorLabel = new JLabel();
        closeButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(resourceMap.getString("title"));
        // Modal, so a caller's setVisible(true) returns only after the box is closed.
        setModal(true);
        setName("aboutBox");
        // Not resizable; pack() gives the window its preferred size once.
        setResizable(false);

        // Keeps the current style, adds bold and grows the size by 4 points, so a plain 12-point
        // font becomes bold 16.
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | Font.BOLD, appTitleLabel.getFont().getSize() + 4));
        appTitleLabel.setText(resourceMap.getString("Application.title"));
        appTitleLabel.setName("appTitleLabel");
        appDescLabel.setText(resourceMap.getString("appDescLabel.text"));
        appDescLabel.setName("appDescLabel");
        // Bold at the same size, to mark the caption of its row.
        versionLabel.setFont(versionLabel.getFont().deriveFont(versionLabel.getFont().getStyle() | Font.BOLD));
        versionLabel.setText(resourceMap.getString("versionLabel.text"));
        versionLabel.setName("versionLabel");
        // String concatenation turns the version into text whatever its type, and it is not taken
        // from the resource map.
        appVersionLabel.setText("" + GsisVatApp.version);
        appVersionLabel.setName("appVersionLabel");
        vendorLabel.setFont(vendorLabel.getFont().deriveFont(vendorLabel.getFont().getStyle() | Font.BOLD));
        vendorLabel.setText(resourceMap.getString("vendorLabel.text"));
        vendorLabel.setName("vendorLabel");
        appVendorLabel.setText(resourceMap.getString("Application.vendor"));
        appVendorLabel.setName("appVendorLabel");

        closeButton.setText(resourceMap.getString("closeButton.text"));
        closeButton.setName("closeButton");
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Horizontally, the title, the description and the caption/value block are left-aligned,
        // and Close sits at the trailing edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(appTitleLabel, GroupLayout.Alignment.LEADING)
            .addComponent(appDescLabel, GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup()
                    .addComponent(versionLabel)
                    .addComponent(vendorLabel))
                .addGroup(layout.createParallelGroup()
                    .addComponent(appVersionLabel)
                    .addComponent(appVendorLabel)))
            .addComponent(closeButton));
        // Vertically, each caption shares a baseline with its value.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addComponent(appTitleLabel)
            .addComponent(appDescLabel)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(versionLabel)
                .addComponent(appVersionLabel))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(vendorLabel)
                .addComponent(appVendorLabel))
            .addComponent(closeButton));
        pack();
    }

    private JLabel appDescLabel;
    private JLabel appTitleLabel;
    private JLabel appVendorLabel;
    private JLabel appVersionLabel;
    private JButton closeButton;
    private JLabel vendorLabel;
    private JLabel versionLabel;
}
