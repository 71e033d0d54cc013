/*
 * Creates the event monitor plugin as a lazily built singleton. The private constructor sets the
 * icon, text bundle, help system, utilities menu and header actions. start() builds the main
 * overview task and then queues the first screen on the Swing event thread. Every other public
 * method reaches through mainOverviewTask to its event or monitor sub-task, so each one needs
 * start() to have run, because that field stays null until initTasks() assigns it. On exit,
 * preferences are saved under one fixed key before the parent shutdown runs.
 */
package com.cms.plugin.eventmonitor;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.eventmonitor.tasks.AbstractMaintenanceTask;
import com.cms.plugin.eventmonitor.tasks.ControlMaintenanceTask;
import com.cms.plugin.eventmonitor.tasks.EventCategoryOverviewTask;
import com.cms.plugin.eventmonitor.tasks.MainOverviewTask;
import com.cms.plugin.eventmonitor.tasks.MonitorCategoryOverviewTask;
import com.cms.plugin.eventmonitor.util.EventMonitorHelpSystem;
import com.cms.plugin.state.STATUS;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EventMonitorTaskController extends DefaultPlugin {
	
	public static final String BUNDLE_NAME = "com.cms.plugin.eventmonitor.EventMonitorText";
	
	private static Logger logger = LogManager.getLogger(EventMonitorTaskController.class);
	
	/**
	 * Cached text bundle shared by the constructor and the static getBundle(); whichever runs
	 * first loads it, and later calls reuse it.
	 */
	private static ResourceBundle uiText;
	/**
	 * Single plugin object; getInstance() creates it on the first call and returns the same object
	 * after that.
	 */
	private static EventMonitorTaskController instance;
	private MainOverviewTask mainOverviewTask;
	
	private EventMonitorTaskController() {
		super("Event Monitor", BUNDLE_NAME);
		setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(EventMonitorTaskController.class.getResource("Alert.png"))));
		// Calls the static getBundle() of this class, which fills the cache if it is still empty,
		// so the menu built next reads from the same bundle.
		uiText = getBundle();
		helpSystem = new EventMonitorHelpSystem();
		buildMenuBar();
		initHeaderPanelIconActions();
	}
	
	public static ResourceBundle getBundle(){
		if(uiText == null){
			uiText = ResourceBundle.getBundle(BUNDLE_NAME);
		}
		return uiText;
	}
	
	public static EventMonitorTaskController getInstance(){
		if(instance == null){
			instance = new EventMonitorTaskController();
		}
		return instance;
	}


	@Override
	public void start(){
		super.start();
		// initTasks() runs synchronously before the runnable is queued, so mainOverviewTask is
		// assigned before the event thread reads it.
		initTasks();
		// The rest of startup is queued on the Swing event thread because it creates and switches
		// UI tasks. The main overview is started before it is shown, and the status becomes LOADED
		// only after the switch.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ControlMaintenanceTask(EventMonitorTaskController.this, true);
				mainOverviewTask.start();
				switchTask(mainOverviewTask);
				setStatus(STATUS.LOADED);
				helpSystem.requestActiveHelp("Eventmonitor");
			}
		});
	}
	
	@Override
	public void exit(){
		// Preferences are written before super.exit(), while the plugin is still running.
		UIPreferencesManager.savePreferences("EVENT_MONITOR");
		super.exit();
	}
	
	private void initTasks(){
		// Creates and initialises the main overview task, which owns the event and monitor
		// overview tasks used by all the delegating methods below.
		mainOverviewTask = new MainOverviewTask(this);
		mainOverviewTask.init();
	}


	public void refreshEventCategoryTree(){
		mainOverviewTask.getEventOverviewTask().refreshCategoryTree();
	}
	public void refreshMonitorCategoryTree(){
		mainOverviewTask.getMonitorOverviewTask().refreshCategoryTree();
	}
	public EventCategoryOverviewTask getEventOverviewTask(){
		return mainOverviewTask.getEventOverviewTask();
	}
	public MonitorCategoryOverviewTask getMonitorOverviewTask(){
		return mainOverviewTask.getMonitorOverviewTask();
	}
	
	/**
	 * Reaches two levels down, so it fails if the monitor overview task has not been created yet.
	 */
	public CodeValueDataModel getMonitorCodeValueDataModel(){
		return mainOverviewTask.getMonitorOverviewTask().getDefinitionCodeValueDataModel();
	}
	
	private void buildMenuBar(){
		// Fills the inherited customMenus array with exactly one menu, the utilities menu; its
		// labels come from the bundle keys "utilities" and "maintainControlMaster".
		customMenus = new JMenu[1];
		ResourceBundle resource = getBundle();
		JMenu utilities = new JMenu(resource.getString("utilities"));
		JMenuItem controlMaintenance = new JMenuItem(resource.getString("maintainControlMaster"));
		// Each click creates a new ControlMaintenanceTask. This uses the one-argument constructor,
		// not the one with the extra true flag used at startup.
		controlMaintenance.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new ControlMaintenanceTask(EventMonitorTaskController.this);
			}
		});
		utilities.add(controlMaintenance);
		customMenus[0] = utilities;
	}
	
	/**
	 * These add/remove pairs forward a listener to a maintenance task owned by an overview task.
	 * Category code tasks exist on both the event and monitor sides, while definition listeners
	 * are offered only for the event side.
	 */
	public void addEventCategoryMaintenanceTaskListener(AbstractMaintenanceTask.MaintenanceTaskListener listener){
		getEventOverviewTask().getCategoryCodeMaintenanceTask().addMaintenanceTaskListener(listener);
	}
	public void removeEventCategoryMaintenanceTaskListener(AbstractMaintenanceTask.MaintenanceTaskListener listener){
		getEventOverviewTask().getCategoryCodeMaintenanceTask().removeMaintenanceTaskListener(listener);
	}
	public void addMonitorCategoryMaintenanceTaskListener(AbstractMaintenanceTask.MaintenanceTaskListener listener){
		getMonitorOverviewTask().getCategoryCodeMaintenanceTask().addMaintenanceTaskListener(listener);
	}
	public void removeMonitorCategoryMaintenanceTaskListener(AbstractMaintenanceTask.MaintenanceTaskListener listener){
		getMonitorOverviewTask().getCategoryCodeMaintenanceTask().removeMaintenanceTaskListener(listener);
	}
	
	public void addEventDefinitionMaintenanceTaskListener(AbstractMaintenanceTask.MaintenanceTaskListener listener){
		getEventOverviewTask().getDefinitionMaintenanceTask().addMaintenanceTaskListener(listener);
	}
	public void removeEventDefinitionMaintenanceTaskListener(AbstractMaintenanceTask.MaintenanceTaskListener listener){
		getEventOverviewTask().getDefinitionMaintenanceTask().removeMaintenanceTaskListener(listener);
	}


}
