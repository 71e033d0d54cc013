package com.cms.common.ui;

import com.cms.common.ui.images.ImageResourceStub;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads icons from the class path. A name starting with '/' is an absolute class-path
 * resource (e.g. "/m5images/dashboard.png"); any other name is looked up beside
 * {@link ImageResourceStub}. Menu icons live under /m5images/menu/ as
 * &lt;menu name&gt;&lt;size&gt;.gif, and menu group icons under /m5images/menu/group/.
 */
public class ImageManager {
    /**
     * Relative names resolve next to ImageResourceStub, so moving that class moves where those
     * icons are looked up.
     */
    private static final Logger logger = LogManager.getLogger(ImageManager.class);

    public static final int SIZE_SMALL = 16;
    public static final int SIZE_LARGE = 32;

    private static final String IMAGE_ROOT = "/m5images/";

    /**
     * Returns the icon at the path, or null (logged) when there is no such image.
     */
    public static Icon getIcon(String name) {
        URL url = find(name);
        if (url == null) {
            logger.warn("Image not found: " + name);
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * Returns a named standard image, e.g. "INFO", from /m5images/&lt;name&gt;.gif.
     */
    public static Icon getImageByName(String name) {
        return getIcon(IMAGE_ROOT + name + ".gif");
    }

    /**
     * The path of the icon of the menu entry at the size, or null when it has none.
     */
    public static String getIconNameFromMenuName(String menuName, int size) {
        // The size follows the name directly, e.g. "Save" at 16 gives /m5images/menu/Save16.gif. A
        // missing file gives null, not a path.
        return existing(IMAGE_ROOT + "menu/" + menuName + size + ".gif");
    }

    /**
     * The path of the icon of the menu group at the size, or null when it has none.
     */
    public static String getGroupIconNameFromMenuName(String menuName, int size) {
        return existing(IMAGE_ROOT + "menu/group/" + menuName + size + ".gif");
    }

    /**
     * The path of the "up one menu level" icon at the size.
     */
    public static String getFolderUpIcon(int size) {
        // Unlike the menu paths, this one is not checked, so it may name a file that does not
        // exist.
        return IMAGE_ROOT + "FolderUp" + size + ".gif";
    }

    private static String existing(String path) {
        return find(path) != null ? path : null;
    }

    private static URL find(String name) {
        // A null name counts as not found, so getIcon logs and returns null instead of throwing.
        if (name == null) {
            return null;
        }
        // A leading '/' resolves from the class-path root. Any other name resolves relative to
        // ImageResourceStub's package.
        return name.startsWith("/") ? ImageManager.class.getResource(name)
                : ImageResourceStub.class.getResource(name);
    }
}
