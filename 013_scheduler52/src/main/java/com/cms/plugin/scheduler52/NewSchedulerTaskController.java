/*
 * Runs the scheduler as a plugin. A lazily created single controller builds a Utilities menu. Then
 * start() opens a seven-day window from today's midnight and creates the NewSchedulerTask over it.
 * It registers the task with SelectorFactory, and on the Swing event thread starts it and makes it
 * the current task. Menu clicks go through actionPerformed, which looks up an Action in
 * menuActionMap by the clicked item's component name, so the names set in buildMenuBar are the
 * keys. The preference panel built in init is where listeners register, and inquiry mode keeps two
 * menu items disabled and feeds the panel's refresh settings to the task on start.
 */
package com.cms.plugin.scheduler52;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.scheduler52.util.SchedulerHelpSystem;
import com.cms.plugin.state.STATUS;
import com.cms.production.core.PlannedProduction;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.WhiteBoardRefreshRateListener;
import com.cms.production.models.WorkOrderNotes;
import com.cms.production.ui.PlannedProductionNotesPanel;
import com.cms.production.ui.ProductionComponentFactory;
import com.cms.production.ui.ProductionImageLoader;
import com.cms.production.util.DescriptionModeListener;
import com.cms.production.util.RequeueOptionsListener;
import com.cms.production.util.RescheduleModeListener;
import com.cms.production.util.SchedulerPreferencePanel;
import com.cms.production.util.SelectedSequenceOptionsListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NewSchedulerTaskController extends DefaultPlugin implements
		ActionListener {

	static Logger logger = LogManager
			.getLogger(NewSchedulerTaskController.class);

	/**
	 * Counts started plugins: start() does nothing while it is non-zero, start() raises it after
	 * the parent start, and exit() lowers it so a later start() can run again.
	 */
	public static int instanceCount = 0;
	/**
	 * The one shared controller, created by the first getInstance call and returned by every later
	 * one.
	 */
	private static NewSchedulerTaskController instance = null;

	private NewSchedulerTask schedulerTask;
	/**
	 * Icon shown on the Analyze BOM item by setAnalyzeBomDirty(true); it is loaded in loadImages
	 * from the production image loader.
	 */
	private static ImageIcon refreshIcon;

	/**
	 * Component names given to the menu items; actionPerformed uses them as keys into
	 * menuActionMap, and setAnalyzeBomDirty finds its item by ANALYZE_BOM.
	 */
	public static final String CREATE_WORK_ORDER = "CreateWorkOrder";
	public static final String CLEAR_WHITEBOARD = "ClearWhiteboard";
	public static final String SAVE_WHITEBOARD = "SaveWhiteboard";
	public static final String MAINTAIN_TEMPLATES = "MaintainTemplates";
	public static final String REFRESH = "Refresh";
	public static final String ANALYZE_BOM = "AnalyzeBOM";
	public static final String RUN_SHORT_TERM_SCHEDULING = "RunShortTermScheduling";

	/**
	 * Starts empty; callers fill it through getMenuActionMap, and a menu item whose name has no
	 * entry here does nothing when clicked.
	 */
	private ActionMap menuActionMap = new ActionMap();

	/**
	 * Cached bundle, loaded on first use by getBundle and shared by all callers.
	 */
	private static ResourceBundle uiText = null;

	public static final String BUNDLE_NAME = "com.cms.plugin.scheduler52.SchedulerText";

	/**
	 * Items that enableMenuBar keeps disabled in inquiry mode whatever flag it is given;
	 * buildMenuBar fills it.
	 */
	private ArrayList<Component> menusNotAllowedInInquiry = new ArrayList<Component>();

	// These controls the preferences listed for this controller
	// and other attributes.
	private boolean isInquiryOnly = false;

	public static NewSchedulerTaskController getInstance() {
		return getInstance(false);
	}

	/**
	 * Creates the controller on the first call with the given mode; any later call returns that
	 * same object whatever flag it passes, so the first caller's mode holds.
	 */
	private static NewSchedulerTaskController getInstance(boolean isInquiryOnly) {
		if (instance == null) {
			instance = new NewSchedulerTaskController(isInquiryOnly);
		}
		return instance;
	}

	public static NewSchedulerTaskController getInquiryInstance() {
		return getInstance(true);
	}

	private NewSchedulerTaskController(boolean isInquiryOnly) {
		// constructs the plugin with a default id Scheduler
		super("Scheduler", BUNDLE_NAME);

		setIcon("/m5images/Production Control/ProductionControl16.gif");

		// toolbar and preferences panel are managed by the view
		setViewManagerDependent(true, true);
		helpSystem = new SchedulerHelpSystem();
		// Set before init(), which hands this flag to the SchedulerPreferencePanel it creates.
		this.isInquiryOnly = isInquiryOnly;

		init();
	}

	/**
	 * Runs the parent init, then loads the images (refreshIcon among them), creates the preference
	 * panel in the current mode, builds the menu and sets the header icon actions.
	 */
	public void init() {
		super.init();
		loadImages();
		this.preferencePanel = new SchedulerPreferencePanel(
				SelectorFactory.SCHEDULER, isInquiryOnly);
		buildMenuBar();
		initHeaderPanelIconActions();
	};

	/**
	 * Builds one Utilities menu with seven items, each labelled from the bundle, named with its
	 * command constant and wired to this controller; customMenus holds just this menu.
	 */
	private void buildMenuBar() {
		customMenus = new JMenu[1];
		// primary application menu

		ResourceBundle b = getBundle();

		JMenu utilityMenu = new JMenu(b.getString("utilities"));
		JMenuItem createMenuItem = new JMenuItem(b.getString("createWorkOrder"));
		createMenuItem.setName(CREATE_WORK_ORDER);
		createMenuItem.addActionListener(this);

		JMenuItem clearMenuItem = new JMenuItem(b.getString("clearWhiteboard"));
		clearMenuItem.setName(CLEAR_WHITEBOARD);
		clearMenuItem.addActionListener(this);

		JMenuItem saveMenuItem = new JMenuItem(b.getString("saveWhiteboard"));
		saveMenuItem.setName(SAVE_WHITEBOARD);
		saveMenuItem.addActionListener(this);

		JMenuItem maintainMenuItem = new JMenuItem(
				b.getString("maintainTemplates"));
		maintainMenuItem.setName(MAINTAIN_TEMPLATES);
		maintainMenuItem.addActionListener(this);

		JMenuItem refreshMenuItem = new JMenuItem(b.getString("refresh"));
		refreshMenuItem.setName(REFRESH);
		refreshMenuItem.addActionListener(this);

		JMenuItem analyzeBomMenuItem = new JMenuItem(b.getString("analyzeBOM"));
		analyzeBomMenuItem.setName(ANALYZE_BOM);
		analyzeBomMenuItem.addActionListener(this);

		JMenuItem runShortTermSchedulingMenuItem = new JMenuItem(
				b.getString("runShortTermScheduling"));
		runShortTermSchedulingMenuItem.setName(RUN_SHORT_TERM_SCHEDULING);
		runShortTermSchedulingMenuItem.addActionListener(this);

		utilityMenu.add(createMenuItem);
		utilityMenu.add(clearMenuItem);
		utilityMenu.add(saveMenuItem);
		utilityMenu.add(maintainMenuItem);
		utilityMenu.add(refreshMenuItem);
		utilityMenu.add(analyzeBomMenuItem);
		utilityMenu.add(runShortTermSchedulingMenuItem);

		// Only these two items are restricted in inquiry mode.
		menusNotAllowedInInquiry.add(createMenuItem);
		menusNotAllowedInInquiry.add(runShortTermSchedulingMenuItem);
		// add menu item
		customMenus[0] = utilityMenu;
	}

	public void start() {
		// A second start while one is counted returns here without touching the running task.
		if (instanceCount != 0) {
			// if a plugin instance is already running dont start another
			return;
		}
		super.start();
		instanceCount++;

		// Example: a start at 15:42 on a Monday gives a range from Monday 00:00:00 to the
		// following Sunday 00:00:00, since the end is the start plus six days with the same time
		// of day.
		getContainer().getHeader().setText(getTitle());

		// setup the initial time range
		ComplexDate fromRangeDate = new ComplexDate();
		fromRangeDate.setHour(0);
		fromRangeDate.setMinute(0);
		fromRangeDate.setSecond(0);

		ComplexDate toRangeDate = fromRangeDate.copy();
		// only 7 days count including the first day
		toRangeDate.add(Calendar.DATE, 6);

		// The task receives the controller and the range; its init runs here on the calling
		// thread, while its start runs later on the event thread.
		schedulerTask = new NewSchedulerTask(this, new TimeRange(fromRangeDate,
				toRangeDate));
		schedulerTask.init();

		// Besides pushing the current settings once, the task is registered with the panel so
		// later refresh-rate changes reach it.
		if (isInquiryOnly) {
			// force an update to let this listener take in the refresh time
			// that
			// is set in the preference panel
			schedulerTask
					.refreshInfoChanged(((SchedulerPreferencePanel) preferencePanel)
							.getRefreshPrferences());
			addWhiteBoardRefreshRateListener(schedulerTask);
		}

		// Makes the task reachable through SelectorFactory under the scheduler key before it is
		// started.
		SelectorFactory.registerPlugin(SelectorFactory.SCHEDULER, schedulerTask);

		// use swingUtility to ensure that switching a task is
		// done by an event dispatch thread
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				schedulerTask.start();
				// Status becomes LOADED only after the task has started on the event thread.
				setStatus(STATUS.LOADED);

				// set as last task so that can exit gracefully
				switchTask(schedulerTask);

				helpSystem.requestActiveHelp("Scheduler");
			}

		});
	}

	/**
	 * The icon is fetched by the REFRESH key, so loadProductionImages has to run first.
	 */
	private void loadImages() {
		ProductionImageLoader.loadProductionImages();
		this.refreshIcon = new ImageIcon(
				ProductionImageLoader.getImage(REFRESH));
	}

	/**
	 * Parent exit runs first, then the current task (if any) is exited and cleared, and the start
	 * count is lowered.
	 */
	public void exit() {
		super.exit();

		if (currentTask != null) {
			currentTask.exit();
			// set task as null to show that its not on any task anymore
			switchTask(null);
		}
		instanceCount--;
	}

	/**
	 * Each add/remove listener pair below forwards to the preference panel only when it is a
	 * SchedulerPreferencePanel; otherwise the call does nothing.
	 */
	public void addDescriptionModeListener(DescriptionModeListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.addDescriptionModeListener(listener);
		}
	}

	public void removeDescriptionModeListener(DescriptionModeListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.removeDescriptionModeListener(listener);
		}
	}

	public void addRescheduleModeListener(RescheduleModeListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.addRescheduleModeListener(listener);
		}
	}

	public void removeRescheduleModeListener(RescheduleModeListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.removeRescheduleModeListener(listener);
		}
	}

	public void addSelectedSequenceOptionsListener(
			SelectedSequenceOptionsListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.addSelectedSequenceOptionsListener(listener);
		}
	}

	public void removeSelectedSequenceOptionsListener(
			SelectedSequenceOptionsListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.removeSelectedSequenceOptionsListener(listener);
		}
	}

	public void addColorCodingModeListener(ColorCodingModeListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.addColorCodingModeListener(listener);
		}
	}

	public void removeColorCodingModeListener(ColorCodingModeListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.removeColorCodingModeListener(listener);
		}
	}

	/**
	 * In inquiry mode start() registers the scheduler task itself through this method.
	 */
	public void addWhiteBoardRefreshRateListener(
			WhiteBoardRefreshRateListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.addWhiteBoardRefreshRateListener(listener);
		}
	}

	public void removeWhiteBoardRefreshRateListener(
			WhiteBoardRefreshRateListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.removeWhiteBoardRefreshRateListener(listener);
		}
	}

	/**
	 * Only menu items are routed; the Action is chosen by the item's component name, and any other
	 * source or unregistered name is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		Object origin = e.getSource();
		if (origin instanceof JMenuItem) {
			JMenuItem menuItem = (JMenuItem) origin;
			Action action = menuActionMap.get(menuItem.getName());
			if (action != null) {
				action.actionPerformed(e);
			}
		}
	}

	public ActionMap getMenuActionMap() {
		return menuActionMap;
	}

	/**
	 * Example: in inquiry mode enableMenuBar(true) enables the other five Utilities items but
	 * leaves Create Work Order and Run Short Term Scheduling disabled; outside inquiry mode all
	 * seven follow the flag.
	 */
	public void enableMenuBar(boolean b) {
		for (int i = 0; i < customMenus.length; i++) {
			JMenu menu = customMenus[i];

			for (int j = 0; j < menu.getMenuComponentCount(); j++) {
				Component component = menu.getMenuComponent(j);
				if (component instanceof JMenuItem) {
					// in inquiry mode the restricted menu items
					// are always disabled
					if (isInquiryOnly
							&& this.menusNotAllowedInInquiry.indexOf(component) != -1) {
						component.setEnabled(false);
					} else {
						component.setEnabled(b);
					}
				}
			}
		}
	}

	/**
	 * Shows refreshIcon on the Analyze BOM item when true and removes it when false, changing the
	 * icon only if it differs, and stops at the first item named ANALYZE_BOM.
	 */
	public void setAnalyzeBomDirty(boolean b) {
		for (int i = 0; i < customMenus.length; i++) {
			JMenu menu = customMenus[i];

			for (int j = 0; j < menu.getMenuComponentCount(); j++) {
				Component component = menu.getMenuComponent(j);
				if (component instanceof JMenuItem
						&& component.getName().equals(ANALYZE_BOM)) {
					JMenuItem item = (JMenuItem) component;
					if (b && item.getIcon() == null) {
						item.setIcon(refreshIcon);
					} else if (!b && item.getIcon() != null) {
						item.setIcon(null);
					}
					return;
				}
			}
		}
	}

	/**
	 * Static so buildMenuBar and other classes can read the labels; the bundle is resolved once
	 * for the default locale and then reused.
	 */
	public static ResourceBundle getBundle() {
		if (uiText == null) {
			uiText = ResourceBundle.getBundle(BUNDLE_NAME);
		}
		return uiText;
	}

	public boolean isInquiryOnly() {
		return isInquiryOnly;
	}

	/**
	 * Show work order notes of this work order
	 * 
	 * @param plannedProduction
	 * @param isReadOnly
	 */
	public void displayWorkOrderNotes(
			final PlannedProduction plannedProduction, boolean isReadOnly) {

		// The notes model starts with only the work order number. Both listeners are attached
		// before getNotes() is called at the end, and the notes dialog opens only from the get
		// listener's success callback, never on failure.
		final WorkOrderNotes notes = new WorkOrderNotes();
		notes.setWoNumber(plannedProduction.getWoNumber());
		final PlannedProductionNotesPanel notesComponent = ProductionComponentFactory
				.getWorkOrderNotesComponent(notes, isReadOnly, this);

		// whenever notes is successfully saved
		// update the has note status of the work order
		// so that the whiteboard can show appropriately
		notesComponent.addSaveResponseListener(new NewResponseListener() {
			public void requestSucceeded(ServiceResponseMessageList responses) {
				requestSucceeded();
			}

			public void requestSucceeded() {
				// Marks the work order as having notes and repaints the whiteboard; the empty
				// failure callbacks leave both unchanged.
				plannedProduction.setHasNotes(true);
				schedulerTask.repaintWhiteBoard();
			}

			public void requestFailed(ServiceResponseMessageList responses) {
			}

			public void requestFailed(ServiceResponseMessageList responses,
					Object userData) {
			}
		});

		notesComponent.addGetResponseListener(new NewResponseListener() {

			public void requestSucceeded(ServiceResponseMessageList responses) {
				requestSucceeded();
			}

			public void requestSucceeded() {
				// Opening the notes dialog is posted to the Swing event thread with invokeLater.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						setPopupMessage(ProductionComponentFactory
								.getWorkOrderNotesDialog(notesComponent));
					}

				});
			}

			public void requestFailed(ServiceResponseMessageList responses) {
			}

			public void requestFailed(ServiceResponseMessageList responses,
					Object userData) {
			}
		});
		notesComponent.getNotes();
	}

	/**
	 * Delegates to the task created in start(); before start() the field is still null.
	 */
	public void refreshSchedulerTask() {
		this.schedulerTask.refreshSchedule();
	}

	public void addRequeueOptionsListener(RequeueOptionsListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.addRequeueOptionsListener(listener);
		}
	}

	public void removeRequeueOptionsListener(RequeueOptionsListener listener) {
		if (this.preferencePanel instanceof SchedulerPreferencePanel) {
			((SchedulerPreferencePanel) preferencePanel)
					.removeRequeueOptionsListener(listener);
		}
	}
}
