/*
 * Holds a monitor definition in a tabbed panel inside a titled panel. The tab set is rebuilt on
 * every setMode call. Definition, email and authorized-user tabs always appear, and events and
 * notes tabs are added only outside add mode. setDataModel binds a MonitorDefinition to the
 * sub-panels and listens to it, and updateDataModel writes the edited sub-panel values back into
 * it. Work that touches Swing components runs on the event dispatch thread; when called from
 * another thread, the method re-posts itself with invokeLater.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.TitledPanel;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Tabbed panel for maintaining a monitor definition: definition, email,
 * authorized users and, outside add mode, events and notes.
 */
public class MonitorDefinitionOverviewPanel extends MaintenancePanel implements 
																				CmsDataModelWrapper {
	/**
	 * Static, so all instances share it; each init call reassigns it from the controller bundle.
	 */
	private static ResourceBundle uiText;
	private MonitorDefinitionPanel monitorDefintionPanel;
	private MonitorDefinitionPanel.DefinitionPanel definitionPanel;
    private MonitorDefinitionPanel.EmailPanel emailPanel;
    private NotesComponent notesPanel;
    private MonitorEventsPanel eventsPanel;
    private AuthorizedUsersPanel usersPanel;
    
    private CmsTabbedPane tabbedPane;
    /**
     * Maps each inner panel, not its wrapping scroll pane, to its tab position so enableTab can
     * find the index. It is rebuilt together with the tabs in modeChanged.
     */
    private HashMap<JComponent,Integer> hmTabbedComponentIndex;

    private TitledPanel titledPanel;
    private CodeValueDataModel categoryCodeValueDataModel;
    private Action actnDspAddCategory;

    private MonitorDefinition dataModel;
	private static final Dimension PREFERRED_SIZE = new Dimension(722, 412);
    
	/** 
	 * Constructor
	 * @param title panel title
	 */
	public MonitorDefinitionOverviewPanel(final String title, final CodeValueDataModel categoryCodeValueDataModel,
			final Action actnDspAddCategory, MonitorEventsPanel eventsPanel) {
		setPreferredSize(PREFERRED_SIZE);
		
		titledPanel = new TitledPanel(title);
		
		this.categoryCodeValueDataModel = categoryCodeValueDataModel;
		this.actnDspAddCategory = actnDspAddCategory;
		this.eventsPanel = eventsPanel;
		
		usersPanel = new AuthorizedUsersPanel();
		
		add(titledPanel, BorderLayout.CENTER);
		init();
	}


	/**
	 * Creates the sub-panels and the empty tabbed pane only; no tabs exist until setMode triggers
	 * modeChanged.
	 */
	private void init() {
		uiText = EventMonitorTaskController.getBundle();
			
		InsetPanel panel = new InsetPanel();
        panel.setLayout(new BorderLayout());

        hmTabbedComponentIndex = new HashMap<JComponent,Integer>();
        
    	tabbedPane = new CmsTabbedPane();
    	
    	monitorDefintionPanel = new MonitorDefinitionPanel(this.categoryCodeValueDataModel, this.actnDspAddCategory);
    	definitionPanel = monitorDefintionPanel.getDefintionPanel();
        emailPanel = monitorDefintionPanel.getEmailPanel();
        notesPanel = EventMonitorComponentFactory.getEventMonitorDefinitionNotesComponent();

        panel.add(tabbedPane, BorderLayout.CENTER);
		titledPanel.add(panel, BorderLayout.CENTER);
	}
	
	/**
	 * Clears only the notes model; the definition, email and user panels keep their contents.
	 */
	public void reset() {
		notesPanel.getDataModel().clearData();
	}
	
	/** 
	 *	Builds a CmsLabel with a colon appended to the label name
	 *
	 */
	private CmsLabel buildLabel(final String uiTxtProperty) {
		return new CmsLabel(uiText.getString(uiTxtProperty)+":");
	}

	public int getMode() {
		return mode;
	}

	public NotesComponent getNotesPanel() {
		return notesPanel;
	}

	/**
	 * Set mode of operation
	 * @see com.cms.plugin.eventmonitor.ui.MaintenancePanel#setMode(int)
	 */
	public void setMode(int mode) {
		// Sub-panels receive the new mode before modeChanged rebuilds the tabs, so their own
		// enabled state is already updated when enableUIComponents runs. The superclass call also
		// calls enableUIComponents(true), but modeChanged runs afterwards and its call sets the
		// final state.
		super.setMode(mode);
		monitorDefintionPanel.setMode(mode);
		usersPanel.setMode(mode);
		
		modeChanged();
	}

	private void modeChanged(){
    	if (SwingUtilities.isEventDispatchThread()) {
    		hmTabbedComponentIndex.clear();
    		tabbedPane.removeAll();

    		// Tab indices 0 to 2 must match the values put into the index map below. The events
    		// and notes tabs take indices 3 and 4 only when they are added.
    		tabbedPane.addTab(uiText.getString("definition"), EventMonitorComponentFactory.createTabComponent(definitionPanel));
    		tabbedPane.addTab(uiText.getString("email"), EventMonitorComponentFactory.createTabComponent(emailPanel));
    		tabbedPane.addTab(uiText.getString("authorizedUsers"), EventMonitorComponentFactory.createTabComponent(usersPanel));
    		
    		hmTabbedComponentIndex.put(definitionPanel, 0);
    		hmTabbedComponentIndex.put(emailPanel, 1);
    		hmTabbedComponentIndex.put(usersPanel, 2);
    		
    		//if not in add mode, show events and notes: 
    		if (mode != FormConstants.ADD_MODE) {
        		tabbedPane.addTab(uiText.getString("events"),EventMonitorComponentFactory.createTabComponent(eventsPanel));
        		tabbedPane.addTab(uiText.getString("notes"),EventMonitorComponentFactory.createTabComponent(notesPanel));
        		hmTabbedComponentIndex.put(eventsPanel,3);
        		hmTabbedComponentIndex.put(notesPanel,4);
    		}
    	
			// Example: in inquiry mode (0) the notes and users tabs are disabled; in add mode (1)
			// enableUIComponents(true) runs and the tab toggling is skipped.
			enableUIComponents(mode!=FormConstants.INQ_MODE);
		} else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){ modeChanged(); }
			});
		}
	}

	
	public void setDataModel(CmsDataModel dataModel) {
		// A model of any other type is ignored and leaves the current binding in place. Before
		// binding the new model, the listener is removed from the previous one so that only the
		// current model drives updates.
		if(dataModel instanceof MonitorDefinition) {
			if(this.dataModel != null) this.dataModel.removeDataModelListener(this);
			this.dataModel = (MonitorDefinition)dataModel;
			this.dataModel.addDataModelListener(this);
			
			monitorDefintionPanel.setDataModel(this.dataModel);
			usersPanel.setDataModel(this.dataModel.getUserList());
		}
	}


	/**
	 * On the event dispatch thread this does nothing; from other threads it only re-posts itself.
	 */
	public void dataModelUpdated() {
		if(SwingUtilities.isEventDispatchThread()) {
			//	do nothing
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dataModelUpdated();
				}
			});
		}
	}

	/**
	 * This needs a MonitorDefinition to have been bound first by setDataModel, because it writes
	 * into that model.
	 */
	public void updateDataModel() {
		monitorDefintionPanel.updateDataModel();
		dataModel.setUserList(usersPanel.getUpdatedDataModel());
	}


	public void enableUIComponents(final boolean fullEnable){
		if (SwingUtilities.isEventDispatchThread()) {
			monitorDefintionPanel.enableUIComponents(fullEnable);
			// Notes can be edited only when fullEnable is true and the mode is not inquiry.
			notesPanel.setUIEditable(fullEnable && mode != FormConstants.INQ_MODE);
			
			// In add mode the events and notes tabs are absent, so tab toggling is skipped
			// entirely.
			if (mode != FormConstants.ADD_MODE) {
				enableTab(notesPanel, fullEnable);
				enableTab(monitorDefintionPanel, fullEnable);
				enableTab(usersPanel, fullEnable);
			}
		}else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					enableUIComponents(fullEnable);
				}
			});
		}
	}
	
	/**
	 * enable/disable a specific tab
	 * @param component
	 * @param enableFlag
	 */
	private void enableTab(final JComponent component, final boolean enableFlag) {
		if (SwingUtilities.isEventDispatchThread()) {
			// Components that are not keys in the index map are ignored.
			if (hmTabbedComponentIndex.containsKey(component))
				tabbedPane.setEnabledAt(hmTabbedComponentIndex.get(component),enableFlag);			
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					enableTab(component,enableFlag);
				}
			});
		}
	}
}
