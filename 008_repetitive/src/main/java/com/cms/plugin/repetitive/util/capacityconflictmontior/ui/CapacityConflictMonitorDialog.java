/*
 * A dialog that keeps a Preferences object for its own size. On save, that object writes the
 * dialog's current width and height as strings under two keys. On load, it parses them back into
 * fields inside an EDTRunner action, using 960 by 540 when a key is missing. Callers read getWidth
 * and getHeight once loading has run. Runtime exceptions from either step are logged and not
 * thrown on.
 */
package com.cms.plugin.repetitive.util.capacityconflictmontior.ui;

import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.preferences.Preferenceable;
import com.cms.common.ui.preferences.UIPreferences;
import com.cms.common.ui.util.EDTRunner;

import javax.swing.JFrame;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CapacityConflictMonitorDialog extends CmsDialog implements Preferenceable
{
	Preferences preferences = new Preferences();

	public CapacityConflictMonitorDialog(JFrame jframe)
	{
		super(jframe);
	}

	public UIPreferences getUIPreferences()
	{
		return null;
	}

	public Preferences getPreferences()
	{
		return this.preferences;
	}

	public class Preferences extends UIPreferences
	{
		private final Logger logger = LogManager.getLogger(Preferences.class);

		private static final String PREFERENCE_KEY_SIZE_WIDTH = "capacity_conflict_monitor_dialog_width";
		private static final String PREFERENCE_KEY_SIZE_HEIGHT = "capacity_conflict_monitor_dialog_height";

		private static final int DEFAULT_WIDTH = 960;
		private static final int DEFAULT_HEIGHT = 540;

		/**
		 * Both stay 0 until loadPreferences assigns them.
		 */
		private int width, height;

		public Preferences()
		{
			setClassForPreferences(CapacityConflictMonitorDialog.class);
		}

		@Override
		protected void savePreferences()
		{
			try
			{
				// The size is read at save time, so the stored values are whatever size the dialog
				// has when saving runs.
				preferences.put(PREFERENCE_KEY_SIZE_WIDTH,
						Integer.toString(CapacityConflictMonitorDialog.this.getSize().width));
				preferences.put(PREFERENCE_KEY_SIZE_HEIGHT,
						Integer.toString(CapacityConflictMonitorDialog.this.getSize().height));
			}
			catch (RuntimeException e)
			{
				logger.error("RuntimeException occurred while tyring to save preferences.", e);
			}
		}

		@Override
		protected void loadPreferences()
		{
			try
			{
				new EDTRunner()
				{
					public void action()
					{
						// A missing key falls back to the default string, so width becomes 960. A
						// stored value that is not an integer makes parseInt throw
						// NumberFormatException, which is a RuntimeException.
						width = Integer.parseInt(preferences.get(
								PREFERENCE_KEY_SIZE_WIDTH, Integer
										.toString(DEFAULT_WIDTH)));
						height = Integer.parseInt(preferences.get(
								PREFERENCE_KEY_SIZE_HEIGHT, Integer
										.toString(DEFAULT_HEIGHT)));
					}
				}.doAction();
			}
			catch (RuntimeException e)
			{
				logger.error("RuntimeException occurred while tyring to save preferences.", e);
			}
		}

		public int getWidth()
		{
			return width;
		}

		public int getHeight()
		{
			return height;
		}
	}
}
