package com.cms.production.ui;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads the production images by name from /com/cms/production/images/&lt;name&gt;.gif and keeps
 * them. An image that cannot be found is logged and given as an empty 16 x 16 image.
 */
public final class ProductionImageLoader {

    private static final Logger logger = LogManager.getLogger(ProductionImageLoader.class);

    private static final String[] NAMES = { "Notes", "Wrench", "Money", "LeftArrow", "RightArrow", "Check",
            "Refresh", "RepetitiveScheduler" };

    /**
     * Missing images are cached too, so a name that cannot be found is not searched for and warned
     * about on every call.
     */
    private static Hashtable<String, Image> images = new Hashtable<String, Image>();

    private ProductionImageLoader() {
    }

    /** Loads every production image at once. */
    public static void loadProductionImages() {
        // Fills the cache ahead of use. Names not listed here are still loaded on their first
        // request.
        for (String name : NAMES) {
            getImage(name);
        }
    }

    public static Image getImage(String name) {
        Image image = images.get(name);
        if (image == null) {
            URL url = ProductionImageLoader.class.getResource("/com/cms/production/images/" + name + ".gif");
            if (url != null) {
                image = new ImageIcon(url).getImage();
            } else {
                logger.warn("Production image not found: " + name);
                // A blank, fully transparent 16 x 16 image, so callers never get null.
                image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            }
            images.put(name, image);
        }
        return image;
    }
}
