/*
 * Declares the actions a wizard page performs on Next and on Back.
 */
package com.cms.plugin.oe.ui.configurator.generic;

public interface WizardNavigatable
{
    public void doNextActions();
    public void doBackActions();
}
