package com.cms.common.ui;

import javax.swing.JPanel;

/**
 * Base of a plugin's main screen; a screen made of dockable views returns them from
 * getViewDescriptors.
 */
public class PluginScreen extends JPanel {

    /**
     * The dockable views of this screen, or null when the screen is shown as one component.
     */
    public ViewDescriptor[] getViewDescriptors() {
        // Null here makes ProviderPanel.getViewDescriptors return null as well; screens made of
        // views override this.
        return null;
    }

    private ButtonBar buttonBar;

    /**
     * The bar of the task showing this screen, kept so the screen can enable or disable its
     * buttons.
     */
    public void setButtonBar(ButtonBar buttonBar) {
        // Only stored here. The task sets it and the screen reads it back.
        this.buttonBar = buttonBar;
    }

    public ButtonBar getButtonBar() {
        return buttonBar;
    }
}
