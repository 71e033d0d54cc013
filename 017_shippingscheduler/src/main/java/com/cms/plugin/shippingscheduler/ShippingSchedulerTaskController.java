/*
 * Runs the shipping scheduler plugin as a lazily created singleton. The static block registers an
 * empty ShippingSchedule in the shared UpdateableDataStore under the first data key of the demand
 * schedule descriptor. The constructor reads that same object back, so the controller and any
 * other reader of that key share one schedule. start() discards any earlier task, then builds the
 * library selection utility and a new ShippingSchedulerTask, and starts that task later on the
 * event dispatch thread. exit() saves preferences and clears both fields. The remaining methods
 * build response listeners that show message panels, or forward preference listeners to the
 * PreferencesPanel.
 */
package com.cms.plugin.shippingscheduler;

import com.cms.common.ui.ServiceResponseMessageDialogAction;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.preferences.bigDecimalPreferences.BigDecimalPreferences;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.plugin.shippingscheduler.preferences.PreferencesPanel;
import com.cms.plugin.shippingscheduler.preferences.RefreshPreferencePanel;
import com.cms.plugin.shippingscheduler.requests.ShippingSchedulerDescriptorFactory;
import com.cms.plugin.shippingscheduler.tasks.ShippingSchedulerTask;
import com.cms.plugin.shippingscheduler.util.ShippingSchedulerHelpSystem;
import com.cms.plugin.shippingscheduler.util.customlibrary.models.CustomLibraries;
import com.cms.plugin.shippingscheduler.util.customlibrary.ui.CustomLibrarySelectionUtility;
import com.cms.plugin.state.STATUS;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShippingSchedulerTaskController extends DefaultPlugin
{
	/**
	 * Runs once when the class loads, before getInstance can build an instance, so the lookup at
	 * the end of the constructor finds an object; that lookup casts it, so only a ShippingSchedule
	 * may be stored under this key.
	 */
	static
	{
		UpdateableDataStore updateableDataStore = UpdateableDataStore.getUpdateableDataStore();

		String dataKey = ShippingSchedulerDescriptorFactory.getDemandScheduleDescriptor().getDataKey(0);
		updateableDataStore.registerData(dataKey, new ShippingSchedule());

	} // end of static initializer

	public static final String BUNDLE_NAME = "com.cms.plugin.shippingscheduler.ShippingSchedulerText";

	private static Logger logger = LogManager.getLogger(ShippingSchedulerTaskController.class);
	/**
	 * Filled by the constructor or by getBundle; getUIText reads this field directly without
	 * loading it, so one of those two must run first.
	 */
	private static ResourceBundle uiText;

	private static ShippingSchedulerTaskController instance = null;
	private ShippingSchedulerTask shippingSchedulerTask;
	private ShippingSchedule shippingSchedule;
	private CustomLibrarySelectionUtility customLibrarySelectionUtility;

	/**
	 * Private, so instances come only from getInstance. uiText is set before any other setup so
	 * later getUIText calls have a bundle to read.
	 */
	private ShippingSchedulerTaskController()
	{
		super("Shipping Scheduler", BUNDLE_NAME);
		setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(
				ShippingSchedulerTaskController.class.getResource("Delivery Truck 1.gif"))));
		setViewManagerDependent(true, true);
		uiText = getBundle();

		helpSystem = new ShippingSchedulerHelpSystem();

		buildMenuBar();
		initHeaderPanelIconActions();

		UpdateableDataStore updateableDataStore = UpdateableDataStore.getUpdateableDataStore();
		String dataKey = ShippingSchedulerDescriptorFactory.getDemandScheduleDescriptor().getDataKey(0);
		// Uses the same descriptor and index 0 as the static block, so this returns the object
		// registered there.
		shippingSchedule = (ShippingSchedule) updateableDataStore.getData(dataKey);

		preferencePanel = new PreferencesPanel();
	}

	/**
	 * Loads the bundle on the first call and returns the cached one after that.
	 */
	public static ResourceBundle getBundle()
	{
		if (uiText == null)
			uiText = ResourceBundle.getBundle(BUNDLE_NAME);

		return uiText;
	}

	public static ShippingSchedulerTaskController getInstance()
	{
		if (instance == null)
			instance = new ShippingSchedulerTaskController();

		return instance;
	}

	@Override
	public void start()
	{
		// A task left from an earlier start is shut down first through exit(), which also saves
		// preferences and clears the old utility.
		if (shippingSchedulerTask != null)
			exit();

		super.start();

		// Rebuilt on every start with the current parent frame; getSelectedCustomLibrary depends
		// on it and works only between start and exit.
		customLibrarySelectionUtility = new CustomLibrarySelectionUtility(getParentFrame());

		// initTasks sets the field before the Runnable is queued, and run() reads the field when
		// it executes.
		initTasks();

		// Start the task later on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// The task is started before it becomes the shown task, and the status changes to
				// LOADED only after both steps.
				shippingSchedulerTask.start();
				switchTask(shippingSchedulerTask);

				setStatus(STATUS.LOADED);

				helpSystem.requestActiveHelp("ShippingScheduler");
			}
		});

	}

	@Override
	public void exit()
	{
		// Preferences are saved under this key on every exit, including when start never ran, so
		// shippingSchedulerTask is null-checked below.
		UIPreferencesManager.savePreferences("SHIPPING_SCHEDULER");

		if (shippingSchedulerTask != null)
			shippingSchedulerTask.exit();

		// Clearing the task lets the null check in start tell that nothing is running.
		shippingSchedulerTask = null;
		customLibrarySelectionUtility = null;

		super.exit();
	}

	private void initTasks()
	{
		shippingSchedulerTask = new ShippingSchedulerTask(this);
	}


	private void buildMenuBar()
	{
	}


	public static String getUIText(String key)
	{
		return uiText.getString(key);
	}

	public ShippingSchedule getRANSchedule()
	{
		return shippingSchedule;
	}

	/**
	 * On success with messages, shows a panel under title, then calls responseOKMessageListener.
	 * On failure, the panel depends on the messages. If any message is an error and
	 * useBBActionsForErrors is true, each action is flagged and then shown with closeAction. If
	 * there are errors but the flag is false, the panel shows only the messages. If there are no
	 * errors, the actions and closeAction are always shown. For example, an error list with the
	 * flag false gives a plain panel.
	 */
	public NewResponseListener getCmsResponseMessageListener(String title,
			ArrayList<ServiceResponseMessageDialogAction> bbActions, AbstractAction closeAction,
			boolean useBBActionsForErrors, ResponseOKMessageListener responseOKMessageListener)
	{
		return new NewResponseListener()
		{

			public void requestSucceeded()
			{
				responseOKMessageListener.requestSucceeded();
			}

			public void requestSucceeded(ServiceResponseMessageList smList)
			{
				displayMessagePanel(title, smList);
				// This resolves to the no-argument method of this anonymous class, which forwards
				// to responseOKMessageListener.
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList smList)
			{
				if (smList.areAnyMessagesErrors())
				{
					if (useBBActionsForErrors)
					{
						// Changes the caller's action objects in place; nothing here sets the flag
						// back to false.
						for (ServiceResponseMessageDialogAction sRespDialogAction : bbActions)
						{
							sRespDialogAction.setErrorMessagesExist(true);
						}
						displayMessagePanel(title, smList, bbActions, closeAction);
					}
					else
					{
						displayMessagePanel(title, smList);
					}
				}
				else
				{
					displayMessagePanel(title, smList, bbActions, closeAction);
				}
			}

			public void requestFailed(ServiceResponseMessageList serviceMessageList, Object userObject)
			{
				// userObject is ignored; both failure forms behave the same.
				requestFailed(serviceMessageList);
			}
		};
	}

	public NewResponseListener getCmsResponseMessageListener(String title,
			ArrayList<ServiceResponseMessageDialogAction> bbActions, AbstractAction closeAction,
			boolean useBBActionsForErrors)
	{
		// The success callback does nothing, so success only shows the message panel.
		return (getCmsResponseMessageListener(title, bbActions, closeAction, useBBActionsForErrors,
				new ResponseOKMessageListener()
				{

					public void requestSucceeded()
					{
						// Do Nothing. Just display the message panel.
					}

				}));
	}

	/**
	 * Shows a panel under title for both success and failure, without extra actions or a close
	 * action.
	 */
	public NewResponseListener getCmsResponseMessageListener(final String title)
	{
		return new NewResponseListener()
		{

			public void requestSucceeded()
			{
				//Do Nothing
			}

			public void requestSucceeded(ServiceResponseMessageList smList)
			{
				displayMessagePanel(title, smList);
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList smList)
			{
				displayMessagePanel(title, smList);
			}

			public void requestFailed(ServiceResponseMessageList serviceMessageList, Object userObject)
			{
				requestFailed(serviceMessageList);
			}
		};
	}

	/**
	 * Gives no-op bodies to the three message-taking methods, so a subclass supplies only
	 * requestSucceeded(). It is a non-static inner class, so each instance needs an enclosing
	 * controller.
	 */
	public abstract class ResponseOKMessageListener implements NewResponseListener
	{

		public void requestSucceeded(ServiceResponseMessageList smList)
		{
			// Do Nothing
		}

		public void requestFailed(ServiceResponseMessageList smList)
		{
			// Do Nothing
		}

		public void requestFailed(ServiceResponseMessageList serviceMessageList, Object userObject)
		{
			// Do Nothing
		}
	};

	public CustomLibraries.Library getSelectedCustomLibrary()
	{
		return customLibrarySelectionUtility.getSelectedLibrary();
	}

	/**
	 * Each of these six methods casts preferencePanel to the PreferencesPanel the constructor
	 * assigned and forwards the listener to it.
	 */
	public void addQuantityPreferenceListener(BigDecimalPreferences.PreferenceChangedListener preferenceChangedListener)
	{
		((PreferencesPanel) preferencePanel).addQuantityPreferenceListener(preferenceChangedListener);
	}

	public void removeQuantityPreferenceListener(BigDecimalPreferences.PreferenceChangedListener preferenceChangedListener)
	{
		((PreferencesPanel) preferencePanel).removeQuantityPreferenceListener(preferenceChangedListener);
	}

	public void addPercentPreferenceListener(BigDecimalPreferences.PreferenceChangedListener preferenceChangedListener)
	{
		((PreferencesPanel) preferencePanel).addPercentPreferenceListener(preferenceChangedListener);
	}

	public void removePercentPreferenceListener(BigDecimalPreferences.PreferenceChangedListener preferenceChangedListener)
	{
		((PreferencesPanel) preferencePanel).removePercentPreferenceListener(preferenceChangedListener);
	}

	public void addRefreshPreferenceListener(RefreshPreferencePanel.PreferenceChangedListener preferenceChangedListener)
	{
		((PreferencesPanel) preferencePanel).addRefreshPanelPreferenceListener(preferenceChangedListener);
	}

	public void removeRefreshPreferenceListener(
			RefreshPreferencePanel.PreferenceChangedListener preferenceChangedListener)
	{
		((PreferencesPanel) preferencePanel).removeRefreshPanelPreferenceListener(preferenceChangedListener);
	}
}
