// Stand-in for the commercial embedded browser component, which no package registry serves.
// It keeps only the members the client calls; pages are shown by BrowserView in a JEditorPane.
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.navigation.Navigation;

/**
 * A browser: holds the address of the page to show and tells its views when it changes.
 */
public class Browser {

    private final Navigation navigation = new Navigation();

    /**
     * Returns the navigation of this browser, through which pages are loaded.
     */
    public Navigation navigation() {
        return navigation;
    }

    @Override
    public String toString() {
        return "Browser[" + navigation.currentUrl() + "]";
    }
}
