/*
 * The JGo2 main provider panel, made a focus cycle root that uses the grid traversal policy. hold
 * and restart set its life to 1 and 2, and a font preference change restyles its header.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.preferences.PreferencesListener;

import java.awt.Font;

import javax.swing.BorderFactory;

/**
 * CMS Main panel.
 */
public class JGo2MainPanel extends ProviderPanel implements PreferencesListener
{
	public JGo2MainPanel()
	{
		super(0);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		setFocusCycleRoot(true);
		setFocusTraversalPolicy(GridConstants.FOCUS_TRAVERSAL_POLICY);
	}

	public void hold()
	{
		setLife(1);
	}
	
	public void restart()
	{
		setLife(2);
	}

	public void fontChanged(Font bold, Font italic, Font small) {
		// Only the bold font is used, for the header text. The italic and small fonts are ignored.
		header.setTextFont(bold);
	}

}
