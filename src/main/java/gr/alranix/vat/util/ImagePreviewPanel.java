/*
 * Shows a scaled preview of the file a chooser selects: the panel listens for selection changes,
 * loads JPEG, GIF or PNG files into an image no larger than 150 pixels a side, and paints it
 * centred.
 */
package gr.alranix.vat.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * The file chooser's accessory: previews the selected image, scaled to fit.
 */
public class ImagePreviewPanel extends JPanel implements PropertyChangeListener {

    private static final int SIZE = 150;
    private Image image;

    public ImagePreviewPanel() {
        setPreferredSize(new Dimension(SIZE, SIZE));
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
            return;
        }
        // Cleared first, so choosing a folder, another file type or an unreadable image leaves the
        // panel empty.
        image = null;
        File file = (File) e.getNewValue();
        if (file != null && file.getName().toLowerCase().matches(".*\\.(jpe?g|gif|png)")) {
            ImageIcon icon = new ImageIcon(file.getPath());
            if (icon.getIconWidth() > 0) {
                // The longer side is fitted to 150: a 300 by 200 image is halved to 150 by 100,
                // and a smaller one keeps its size.
                double scale = Math.min(1.0, (double) SIZE / Math.max(icon.getIconWidth(), icon.getIconHeight()));
                image = icon.getImage().getScaledInstance((int) (icon.getIconWidth() * scale),
                        (int) (icon.getIconHeight() * scale), Image.SCALE_SMOOTH);
            }
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            g.drawImage(image, (getWidth() - image.getWidth(null)) / 2, (getHeight() - image.getHeight(null)) / 2, this);
        }
    }
}
