package com.cms.common.ui;

import com.teamdev.jxbrowser.browser.Browser;

/**
 * Creates the embedded browsers that show help pages.
 */
public class CMSBrowserFactory {

    public static Browser newBrowser() {
        return new Browser();
    }
}
