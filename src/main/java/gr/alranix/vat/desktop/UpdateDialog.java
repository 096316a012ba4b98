package gr.alranix.vat.desktop;

import javax.swing.JLabel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * The "checking for updates" notice shown while the update check connects; the message is the
 * title, since the caller shows only the title bar.
 */
public class UpdateDialog extends javax.swing.JDialog {

    public UpdateDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        ResourceMap resourceMap = Application.getInstance(GsisVatApp.class).getContext().getResourceMap(UpdateDialog.class);
        setTitle(resourceMap.getString("title"));
        setName("UpdateDialog");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(new JLabel(resourceMap.getString("title")));
    }
}
