package com.cms.plugin.oe.ui.configurator.generic;

import java.util.EventListener;

/**
 * Told when the wizard moves from one panel index to another.
 */
public interface WizardListener
   extends EventListener
{
    /**
     * oldIndex and newIndex are the panels' index
     */
    public void wizardIndexChanged(WizardNavigatable source, int oldIndex, int newIndex);
}
