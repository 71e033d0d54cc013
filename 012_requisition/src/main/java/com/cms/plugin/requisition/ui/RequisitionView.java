package com.cms.plugin.requisition.ui;

import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.ProviderPanel;

import java.awt.BorderLayout;

/**
 * The requisition module's screen: the create-requisition panel filling the plugin's content
 * area.
 */
public class RequisitionView extends PluginScreen {

    public RequisitionView(ProviderPanel createRequisitionPanel) {
        setLayout(new BorderLayout());
        // In the centre of a BorderLayout the panel takes all the space of the screen.
        add(createRequisitionPanel, BorderLayout.CENTER);
    }
}
