package com.cms.inquiries.ui;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The header of an inquiry or properties screen: lines of header text (the first in bold) with,
 * below them, an image of the subject when one is found.
 */
public class BaseHeaderPanel extends JPanel {

    private final JPanel textPanel = new JPanel();
    private final JPanel imagePanel = new JPanel(new BorderLayout());
    private final int style;

    /**
     * @param style 1 shows the first header line in bold, any other value shows every line plain
     */
    public BaseHeaderPanel(int style) {
        this.style = style;
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.setOpaque(false);
        imagePanel.setOpaque(false);
        setLayout(new BorderLayout(0, 4));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        add(textPanel, BorderLayout.NORTH);
        add(imagePanel, BorderLayout.CENTER);
    }

    /**
     * Removes the header lines and the image.
     */
    public void clear() {
        textPanel.removeAll();
        imagePanel.removeAll();
        revalidate();
        repaint();
    }

    /**
     * Adds one line of header text under those already shown.
     */
    public void addHeaderInformation(String text) {
        JLabel label = new JLabel(text == null ? "" : text);
        // Only the first line added since the last clear is enlarged, and only when style is 1; it
        // grows by 2 points and turns bold.
        if (style == 1 && textPanel.getComponentCount() == 0) {
            label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD, label.getFont().getSize2D() + 2f));
        }
        textPanel.add(label);
        revalidate();
        repaint();
    }

    /**
     * Shows the image at the path (a file, or else a class path resource) scaled to fit the
     * given size; a path with no image shows nothing.
     */
    public void buildImagePanel(String path, int width, int height) {
        // The old image is removed first, so a path that yields no image leaves the panel empty
        // rather than showing the previous one.
        imagePanel.removeAll();
        ImageIcon icon = null;
        if (path != null) {
            // An existing file wins over a class path resource with the same path.
            if (new File(path).isFile()) {
                icon = new ImageIcon(path);
            } else if (getClass().getResource(path) != null) {
                icon = new ImageIcon(getClass().getResource(path));
            }
        }
        // A width of 0 or less means the image did not load; the check also keeps the division
        // below from dividing by zero.
        if (icon != null && icon.getIconWidth() > 0) {
            // The scale never exceeds 1, so images are only shrunk. For example, a 400x200 image
            // in a 100x100 box scales by 0.25 to 100x50.
            double scale = Math.min(1.0, Math.min((double) width / icon.getIconWidth(),
                    (double) height / icon.getIconHeight()));
            Image image = icon.getImage().getScaledInstance((int) (icon.getIconWidth() * scale),
                    (int) (icon.getIconHeight() * scale), Image.SCALE_SMOOTH);
            imagePanel.add(new JLabel(new ImageIcon(image)), BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
