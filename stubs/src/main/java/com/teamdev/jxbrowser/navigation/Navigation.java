// Stand-in for the commercial embedded browser component, which no package registry serves.
// It keeps only the members the client calls.
package com.teamdev.jxbrowser.navigation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Loads addresses into a browser; each view of the browser is told of every load.
 */
public class Navigation {

    private volatile String currentUrl = "";
    private final List<Consumer<String>> listeners = new CopyOnWriteArrayList<Consumer<String>>();

    /**
     * Loads the address (http, file or data URL) into every view of the browser.
     */
    public void loadUrl(String url) {
        currentUrl = url;
        for (Consumer<String> l : listeners) {
            l.accept(url);
        }
    }

    /**
     * The address last loaded, or an empty string.
     */
    public String currentUrl() {
        return currentUrl;
    }

    /**
     * Registers a view to be told of each load.
     */
    public void addLoadListener(Consumer<String> listener) {
        listeners.add(listener);
    }
}
