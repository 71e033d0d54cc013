package com.cms.production;

import java.util.ResourceBundle;

/**
 * The texts of the production scheduling screens, from com/cms/production/ProductionRB.properties.
 */
public final class ProductionRB {

    private static final String BASE_NAME = "com.cms.production.ProductionRB";

    private ProductionRB() {
    }

    public static ResourceBundle getBundle() {
        // Looked up on each call; ResourceBundle caches loaded bundles. A missing bundle throws
        // MissingResourceException.
        return ResourceBundle.getBundle(BASE_NAME);
    }
}
