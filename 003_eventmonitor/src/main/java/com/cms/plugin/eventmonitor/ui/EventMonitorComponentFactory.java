package com.cms.plugin.eventmonitor.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.data.notes.NotesModel;
import com.cms.plugin.data.notes.NotesPage;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultEmail;
import com.cms.plugin.eventmonitor.models.notes.EventMonitorNotes;
import com.cms.plugin.eventmonitor.requests.EventMonitorRequestFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

public class EventMonitorComponentFactory extends ComponentFactory {
	static EventMonitorTaskController controller = EventMonitorTaskController.getInstance();
	
    /** get EventType list combo box populated by db info. */
    public static CmsComboBox getEventTypeComboBox() {
    	// The model starts empty and is filled when the dispatched request answers, so the
    	// returned box may show no items at first.
    	CmsComboBoxModel model = new CmsComboBoxModel("", false);
        RequestResponseDispatcher.dispatchRequest(EventMonitorRequestFactory.crtGetEventTypeListRequest(model));
        return new CmsComboBox(model);
    }
    
    /** get user plant list combo box; delegates to ComponentFactory. */
    public static CmsComboBox getUserPlantComboBox() {
    	return ComponentFactory.getUserPlantComboBox();
    }

    /** get EventCode list combox populated by db info. */
    public static CmsComboBox getEventCodeComboBox() {
    	CmsComboBoxModel model = new CmsComboBoxModel("", false);
        RequestResponseDispatcher.dispatchRequest(EventMonitorRequestFactory.crtGetEventCodeListRequest(model));
        return new CmsComboBox(model);
    }
    
    /**
     * Builds a notes component whose save action sends the current page with a request chosen by
     * the model's type; pages of other model types are never saved.
     */
    private static NotesComponent getNotesComponent(final NotesModel model, boolean isEditable) {
		final NotesComponent notesComponent = new NotesComponent(isEditable);
		notesComponent.setDataModel(model);

		/*
		 * Save Action
		 */
		final Action saveAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				//Don't save if current page has not been modified
				if(!notesComponent.isCurrentPageDirty()) {
					return;
				} 
				
 				final NotesPage currentPage = notesComponent.getCurrentPage();
				//already empty pages are not going to be saved
   			    if(currentPage == null) return;
                               
			    Request saveNotesRequest = null;
			    if(model instanceof EventMonitorNotes) {
					final EventMonitorNotes emNotes = (EventMonitorNotes)model;
				
					// Type 0 is set for the event master notes model and type 1 for the monitor
					// master notes model; any other type leaves the request null.
					switch (emNotes.getType()){
					case EventMonitorNotes.NOTES_EVENT_MASTER:
						saveNotesRequest = EventMonitorRequestFactory
								.crtSaveEventMasterNotesRequest(
										emNotes.getCode(), currentPage);
						break;
					case EventMonitorNotes.NOTES_MONITOR_MASTER:
						saveNotesRequest = EventMonitorRequestFactory
								.crtSaveMonitorMasterNotesRequest(
										emNotes.getCode(), currentPage);
						break;
					}
			    }
			    // No request means an unknown model or type, so the action quietly does nothing.
			    if(saveNotesRequest == null)  return;                 
				saveNotesRequest.addNewResponseListener(new NewResponseListener(){
					public void requestSucceeded() {
						requestSucceeded(null);
					}

					public void requestSucceeded(ServiceResponseMessageList result) {
						// The page is marked clean only after the server accepts it; on failure it
						// stays dirty so a later save retries it.
						currentPage.setDirty(false);
					}

					// Failures are ignored here, so the page keeps its dirty state with no
					// message.
					public void requestFailed(ServiceResponseMessageList errors) {
					}

					public void requestFailed(
							ServiceResponseMessageList serviceResponseMessageList, Object srr) {
						requestFailed(serviceResponseMessageList);
					}
				});

				RequestResponseDispatcher.dispatchRequest(saveNotesRequest);
			}
		};
		saveAction.putValue(Action.NAME, EventMonitorTaskController
				.getBundle().getString("savePage"));
	
		// The action is attached later on the event thread, so a caller that uses the component
		// straight away may still find no save action set.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				notesComponent.setSaveAction(saveAction);
			}
		});
		return notesComponent;
	}

	/**
	 * return notes component for event definition
	 * 
	 * @return notes component bound to the event master notes model
	 */
	public static NotesComponent getEventDefinitionNotesComponent() {
		return getNotesComponent(getEventDefintionNotesModel(), true);
	}
	

	/**
	 * Returns the one shared event master notes model from the data store, creating and
	 * registering it on first use; later calls clear and reuse it, so every component built here
	 * shares that data.
	 */
	private static EventMonitorNotes getEventDefintionNotesModel(){   
    	CmsDataModel dataModel = UpdateableDataStore
			.getUpdateableDataStore().getData(
					"CurrentEventMasterNotesModel");
		final EventMonitorNotes notesModel;

		if (dataModel != null) {
			// reuse the registered model, clearing its data
			if (!(dataModel instanceof EventMonitorNotes)) {
				// Another object already registered under this key is treated as a programming
				// error rather than replaced.
				throw new RuntimeException(
						"Type mismatch for notesModel: "
								+ "CurrentEventMasterNotesModel");
			}
			notesModel = (EventMonitorNotes) dataModel;
			notesModel.clearData();
		} else {
			notesModel = new EventMonitorNotes(EventMonitorNotes.NOTES_EVENT_MASTER);
			UpdateableDataStore.getUpdateableDataStore().registerData(
					"CurrentEventMasterNotesModel",
					notesModel);
		}
		return notesModel;
    }

	/**
	 * return notes component for monitor definition
	 * 
	 * @return notes component bound to the monitor master notes model
	 */
	public static NotesComponent getEventMonitorDefinitionNotesComponent() {
    	return getNotesComponent(getEventMonitorDefintionNotesModel(), true); 
	}
	
	/**
	 * Same as the event definition model, but keyed for monitor master notes and created with type
	 * 1.
	 */
	private static EventMonitorNotes getEventMonitorDefintionNotesModel(){   
    	CmsDataModel dataModel = UpdateableDataStore
			.getUpdateableDataStore().getData(
					"CurrentMonitorMasterNotesModel");
		final EventMonitorNotes notesModel;

		if (dataModel != null) {
			// reuse the registered model, clearing its data
			if (!(dataModel instanceof EventMonitorNotes)) {
				throw new RuntimeException(
						"Type mismatch for notesModel: "
								+ "CurrentMonitorMasterNotesModel");
			}
			notesModel = (EventMonitorNotes) dataModel;
			notesModel.clearData();
		} else {
			notesModel = new EventMonitorNotes(EventMonitorNotes.NOTES_MONITOR_MASTER);
			UpdateableDataStore.getUpdateableDataStore().registerData(
					"CurrentMonitorMasterNotesModel",
					notesModel);
		}
		return notesModel;
    }
    
	/** get EventMonitorSortBy list combox populated by db info. */
    public static CmsComboBox getMonitoredResultSortByComboBox() {
    	CmsComboBoxModel model = new CmsComboBoxModel("", false);
        RequestResponseDispatcher.dispatchRequest(EventMonitorRequestFactory.crtGetMonitoredEventSortByListRequest(model));
        return new CmsComboBox(model);
    }
    
    /**
     * Creates a JScrollPane with properly sized viewport for tab component
     * 
     * @param component
     * @return scrollpane configured to fit the component exactly
     */
    public static CmsScrollPane createTabComponent(JComponent component){
		CmsScrollPane scrollPane = new CmsScrollPane();
		scrollPane.setViewportView(component);
		// The preferred size adds room for both scroll bars so the component fits without
		// scrolling; for a 400x300 component and 15-pixel bars this gives 415x315.
		Dimension prefSize = component.getPreferredSize();
		int hsHeight = scrollPane.getHorizontalScrollBar().getPreferredSize().height;
		int vsWidth = scrollPane.getVerticalScrollBar().getPreferredSize().width;
		scrollPane.setPreferredSize(new Dimension(prefSize.width + vsWidth, prefSize.height + hsHeight));
		scrollPane.getViewport().setName("EventMonitorComponentFactory.ScrollPane.ViewPort");
		return scrollPane;
	}
    
    /**
     * Creates dialog with html content
     * @param title title for the dialog
     * @param html html string
     * @return the dialog
     */
    public static CmsDialog createHTMLDialog(String title, String html){
    	// The HTML is rendered as given; the pane is read-only so the dialog only displays it.
    	JEditorPane editorPane = new JEditorPane("text/html", html);
    	editorPane.setEditable(false);
    	CmsPanel topPanel = new CmsPanel(new BorderLayout());
		CmsScrollPane sp = new CmsScrollPane(editorPane);
		
		
		editorPane.setName("EventMonitorComponentFactory.CmsDialog");
		sp.setName("EventMonitorComponentFactory.CmsDialog");
		sp.getViewport().setName("EventMonitorComponentFactory.CmsDialog");
		
		topPanel.add(sp, BorderLayout.CENTER);
    	return createCmsDialog(title, new Dimension(480, 640),
                topPanel, null, null);
    }
    
    /**
     * Creates dialog with Email results
     * @param title title for the dialog
     * @param emailObj email whose subject and body are shown
     * @return the dialog
     */
    public static CmsDialog createEmailDialog(String title, MonitoredResultEmail emailObj){
    	// Both subject and body are read straight from the email, so a null email throws here.
    	CmsLabel subject = new CmsLabel(emailObj.getSubject());
    	JEditorPane editorPane = new JEditorPane("text/html", emailObj.getEmailBody());
    	editorPane.setEditable(false);
    	CmsPanel panel = new CmsPanel(new BorderLayout());
    	panel.add(subject, BorderLayout.NORTH);
    	CmsScrollPane sp = new CmsScrollPane(editorPane); 
	
    	subject.setName("EventMonitorComponentFactory.CmsDialog");
    	editorPane.setName("EventMonitorComponentFactory.CmsDialog");
    	sp.setName("EventMonitorComponentFactory.CmsDialog");
    	sp.getViewport().setName("EventMonitorComponentFactory.CmsDialog");
    	
		panel.add(sp, BorderLayout.CENTER);
		
    	return createCmsDialog(title, new Dimension(480, 640),
                panel, null, null);
    }
    
    /**
     * return combo box that contains list of substitution strings 
     * that can be used in HTML notices
     * @return combo box of substitution strings
     */
    public static CmsComboBox getHTMLSpecialValuesComboBox() {
    	// Entries arrive asynchronously, as with the other request-filled combo boxes.
    	CmsComboBoxModel model = new CmsComboBoxModel("", false);
    	RequestResponseDispatcher.dispatchRequest(
    			EventMonitorRequestFactory.crtGetHTMLSpecialValuesRequest(model));
    	return new CmsComboBox(model);
    }
    
    /**
     * create label component with the provided text.
     *  
     * @param labelName
     *            label text.
     * @return formatted label.
     */
    public static CmsLabel buildLabel(String labelName) {
        CmsLabel label = new CmsLabel(labelName);
        label.setName("EventMonitorComponentFactory.Label");
        return label;
    }

    /**
     * create label component with empty text (staging for value input in future)
     *  
     * @return formatted label.
     */
    public static CmsLabel buildLabelValue() {
        CmsLabel label = new CmsLabel();
        label.setName("EventMonitorComponentFactory.LabelValue");
        return label;
    }
    
    /**creates a checkbox with the given text and sets its name to EventMonitorComponentFactory.CheckBox*/
    public static CmsCheckBox createCheckBox(String checkBoxName){
    	CmsCheckBox checkBox = new CmsCheckBox(checkBoxName);
    	checkBox.setName("EventMonitorComponentFactory.CheckBox");
    	return checkBox;
    }
    
}
