package com.cms.common.ui;

import com.cms.common.ui.component.CmsText;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens links and e-mail addresses with the desktop's browser and mail program, and saves
 * documents from a URL to a file the user picks.
 */
public class Launcher {
    private static final Logger logger = LogManager.getLogger(Launcher.class);

    private static final ResourceBundle UI_TEXT = ResourceBundle.getBundle("com.cms.common.ui.CommonUIText");

    /**
     * Matched against the trimmed text. The domain must end in a dot and at least two letters, so
     * "a@b" is not an address.
     */
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    /**
     * The scheme is case-insensitive. \S+ forbids whitespace after the scheme once the text is
     * trimmed.
     */
    private static final Pattern LINK = Pattern.compile("(?i)(https?|ftp)://\\S+|file:\\S+");

    /**
     * Whether the text is an e-mail address.
     */
    public static boolean isEmailValid(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * Whether the text is a link (http, https, ftp or file URL).
     */
    public static boolean isLinkValid(String text) {
        return text != null && LINK.matcher(text.trim()).matches();
    }

    /**
     * Whether the text is something this launcher can open: a link or an e-mail address.
     */
    public static boolean isLaunchable(String text) {
        return isLinkValid(text) || isEmailValid(text);
    }

    /**
     * Whether the text is an http(s) address that answers with a success or redirect status.
     */
    public static boolean isValidHTTPRequestString(String text) {
        // Only text starting with "http" is tried. A malformed URL or a non-HTTP connection is
        // caught below and gives false.
        if (text == null || !text.trim().toLowerCase().startsWith("http")) {
            return false;
        }
        try {
            // This is a real network request on the calling thread, and it can block for about 3 s
            // to connect plus 3 s to read.
            HttpURLConnection connection = (HttpURLConnection) new URL(text.trim()).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int status = connection.getResponseCode();
            connection.disconnect();
            // Redirect statuses (3xx) count as reachable, and so do 2xx successes.
            return status >= 200 && status < 400;
        } catch (IOException | ClassCastException e) {
            logger.debug("Not reachable: " + text, e);
            return false;
        }
    }

    /**
     * Opens the URL: mailto links in the mail program, others in the browser.
     */
    public static void showDocument(URL url) throws IOException, URISyntaxException {
        if (!Desktop.isDesktopSupported()) {
            throw new IOException("No desktop to open " + url);
        }
        Desktop desktop = Desktop.getDesktop();
        // A desktop without a browser or mail program is reported like any other failure to open.
        Desktop.Action action = "mailto".equalsIgnoreCase(url.getProtocol()) ? Desktop.Action.MAIL : Desktop.Action.BROWSE;
        if (!desktop.isSupported(action)) {
            throw new IOException("The desktop cannot open " + url);
        }
        if (action == Desktop.Action.MAIL) {
            // toURI throws URISyntaxException for a URL that is not a valid URI, e.g. one with
            // spaces. Callers report it as a failure to open.
            desktop.mail(url.toURI());
        } else {
            desktop.browse(url.toURI());
        }
    }

    /**
     * Asks for a file and saves the document at the URL to it.
     */
    public static void saveDocument(final URL url) {
        // The chooser and the whole download run on the event thread, so the UI stays blocked
        // until the copy ends.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Offers the last segment of the URL's path as the file name.
                String name = new File(url.getPath()).getName();
                JFileChooser chooser = new JFileChooser();
                chooser.setSelectedFile(new File(name));
                if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                File target = chooser.getSelectedFile();
                try {
                    URLConnection connection = url.openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        // An existing file at the chosen path is overwritten; the chooser does not
                        // ask first.
                        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException e) {
                    logger.error("Cannot save " + url + " to " + target, e);
                    // Shown without a parent, as no component is known here.
                    showError(null, url.toString());
                }
            }
        });
    }

    /**
     * Opens the link of a dynamic link; failures to open are shown to the user over the parent.
     */
    public static void launchDynamicLink(Component parent, String link) throws MalformedURLException {
        // A malformed link is thrown to the caller. Only failures to open are shown to the user.
        URL url = new URL(link);
        try {
            showDocument(url);
        } catch (IOException | URISyntaxException e) {
            logger.error("Cannot open " + link, e);
            showError(parent, link);
        }
    }

    /**
     * Returns an action opening the link or e-mail address shown by the component, or null when
     * it shows neither.
     */
    public static Action getURLAction(Component origin, CmsText text) {
        // The address comes from the origin component's text. Null text fails both tests below, so
        // trim() is never reached on null.
        String value = textOf(origin);
        if (isEmailValid(value)) {
            // Addresses are tested before links, so text matching both becomes an e-mail action.
            return createEmailAction(origin, value.trim());
        }
        if (isLinkValid(value)) {
            URLAction action = new URLAction(origin, value.trim());
            action.putValue(Action.NAME, UI_TEXT.getString("Launcher.openLinkLabel"));
            action.putValue(Action.SHORT_DESCRIPTION, value.trim());
            return action;
        }
        return null;
    }

    /**
     * Returns an action that starts an e-mail to the address.
     */
    public static URLAction createEmailAction(Component origin, String email) {
        // The "mailto" scheme makes showDocument use the mail program rather than the browser.
        URLAction action = new URLAction(origin, "mailto:" + email);
        action.putValue(Action.NAME, UI_TEXT.getString("Launcher.sendEmailLabel"));
        action.putValue(Action.SHORT_DESCRIPTION, email);
        return action;
    }

    private static String textOf(Component c) {
        // Only text components, labels and buttons are read. Any other component gives null, and
        // so no action.
        if (c instanceof JTextComponent) {
            return ((JTextComponent) c).getText();
        }
        if (c instanceof JLabel) {
            return ((JLabel) c).getText();
        }
        if (c instanceof AbstractButton) {
            return ((AbstractButton) c).getText();
        }
        return null;
    }

    private static void showError(Component parent, String link) {
        JOptionPane.showMessageDialog(parent, UI_TEXT.getString("Launcher.cannotOpenMessage") + " " + link,
                UI_TEXT.getString("Launcher.errorTitle"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Opens a fixed URL; failures are shown to the user over the origin component.
     */
    public static class URLAction extends AbstractAction {
        private final Component origin;
        private final String url;

        public URLAction(Component origin, String url) {
            // The URL doubles as the action's first name; the factory methods replace it with a
            // label.
            super(url);
            this.origin = origin;
            this.url = url;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // Parsed on every run. A malformed URL throws MalformedURLException, an
                // IOException, and is shown like any failure to open.
                showDocument(new URL(url));
            } catch (IOException | URISyntaxException e1) {
                logger.error("Cannot open " + url, e1);
                showError(origin, url);
            }
        }
    }
}
