package com.cms.inquiries.ui;

import java.util.ArrayList;

/**
 * Makes the inquiry screens' shared components.
 */
public class ComponentFactory {

    private ComponentFactory() {
    }

    /** A part navigator offering the plugin's extra actions as buttons. */
    public static PartNavigatorDialog getPartNavigatorDialog(ArrayList<PartNavigatorAbstractAction> extraActions) {
        return new PartNavigatorDialog(extraActions);
    }
}
