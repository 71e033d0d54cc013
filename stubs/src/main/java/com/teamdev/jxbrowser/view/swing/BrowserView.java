// Stand-in for the commercial embedded browser component, which no package registry serves.
// It keeps only the members the client calls and shows pages in a plain JEditorPane.
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/**
 * A Swing view of a browser: shows the page the browser loads in a read-only editor pane.
 */
public class BrowserView extends JPanel {

    private final JEditorPane pane = new JEditorPane();

    private BrowserView(final Browser browser) {
        super(new BorderLayout());
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null
                    && browser != null) {
                browser.navigation().loadUrl(e.getURL().toString());
            }
        });
        add(new JScrollPane(pane), BorderLayout.CENTER);
        // A view of no browser stays empty.
        if (browser != null) {
            browser.navigation().addLoadListener(url -> SwingUtilities.invokeLater(() -> show(url)));
            String current = browser.navigation().currentUrl();
            if (!current.isEmpty()) {
                show(current);
            }
        }
    }

    /**
     * Creates a view of the browser; a null browser gives an empty view.
     */
    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }

    private void show(String url) {
        try {
            String dataPrefix = "data:text/html;base64,";
            if (url.startsWith(dataPrefix)) {
                byte[] html = Base64.getDecoder().decode(url.substring(dataPrefix.length()));
                pane.setContentType("text/html");
                pane.setText(new String(html, StandardCharsets.UTF_8));
            } else {
                pane.setPage(new URL(url));
            }
        } catch (IOException | IllegalArgumentException e) {
            pane.setContentType("text/plain");
            pane.setText("Cannot show " + url + ": " + e.getMessage());
        }
    }
}
