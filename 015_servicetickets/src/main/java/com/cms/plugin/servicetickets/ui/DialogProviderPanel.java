package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.ProviderPanel;

import javax.swing.JComponent;

/**
 * Provider panel with named components for use in dialogs
 */
public class DialogProviderPanel extends ProviderPanel
{
	public DialogProviderPanel(int mode)
	{
		super(mode);
		// Runs after the superclass constructor, so scrollPane already exists when it is named.
		init();
	}
	public DialogProviderPanel()
	{
		init();
	}
	private void init()
	{
		setName("DialogProviderPanel");
		scrollPane.setName("DialogProviderPanel.scrollPane");
	}
	/**
	 * Overridden so that we can set the name for the main panel
	 * when the content has no inquiry panel
	 */
	@Override
	public void setContentPane(JComponent content, JComponent header)
	{
		super.setContentPane(content, header);
		// Checks the stored content field, not the argument, after the superclass has stored it.
		if (getProviderInquiryPanel(this.content) == null)
		{
			// Named only when there is no inquiry panel; otherwise mainPanel keeps whatever name
			// it already had.
			mainPanel.setName("DialogProviderPanel.mainPanel");
		}
	}
}
