/*
 * Shows the plugin's templates in a single-selection list and drives the new, open, edit and
 * delete actions from right-click menus and double-clicks. Construction links two
 * TemplateNewEditPanel instances back to this panel and dispatches a request for the template
 * list. Replies arrive through setDataModel: a WhiteBoardTemplateSummaryList refills the list, and
 * a BasicResourceList hides the enclosing dialog and goes on to the ViewUpdateListeners. Open,
 * edit and new record an operation code before notifying listeners or dispatching, so a listener
 * woken by requestSucceeded can use getOperation and getSelectedTemplate to tell which action
 * finished. Response, selection and view-update listeners all share the inherited listenerList.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.scheduler_refactored.RequestFactory;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ListUI;

public class OpenTemplatePanel extends CmsPanel implements CmsDataModelWrapper
{

	/**
	 * Last BasicResourceList received through setDataModel; it is passed to every
	 * ViewUpdateListener.
	 */
	private BasicResourceList templateResources;
	/**
	 * Refreshed from the list's selection by selectionMade, set to null by deleteTemplate when the
	 * deleted template is this one, and read by getSelectedTemplate.
	 */
	private WhiteBoardTemplateSummary selectedTemplate;

	private JList templateList = new JList();
	private TemplatesListModel listModel = new TemplatesListModel();
	
	private TemplateNewEditPanel editTemplate;
	private TemplateNewEditPanel newTemplate;

	private JPopupMenu editDelete = new JPopupMenu();
	private JPopupMenu newMenu = new JPopupMenu();

	/**
	 * Stays -1 until the first new, edit or open action, then holds that action's
	 * TemplateSelectorUtility code; deleteTemplate leaves it unchanged.
	 */
	private int operationInProgress = -1;

	private String plugin;

	/**
	 * Creates a new <code>OpenTemplatePanel</code> instance.
	 * 
	 */
	public OpenTemplatePanel(String plugin, IBasicResourceList resources,NewResponseListener responseListener) 
	{
		// Passed to every RequestFactory call and used to look up the request listener in
		// SelectorFactory.
		this.plugin = plugin;

		// The first argument picks the panel's mode.
		this.editTemplate = new TemplateNewEditPanel(TemplateNewEditPanel.EDIT, plugin, resources);
		this.newTemplate = new TemplateNewEditPanel(TemplateNewEditPanel.NEW, plugin, resources);
		setLayout(new BorderLayout(0, 15));
		
		//Add the listener here for this instatiation.
		listenerList.add(NewResponseListener.class, responseListener);
		// The popups are built before init, whose mouse listener shows them.
		initPopups();
		init();
	}
	
	
	public TemplateNewEditPanel getEditPanel(){
		return this.editTemplate;
	}
	
	public TemplateNewEditPanel getNewTemplatePanel(){
		return this.newTemplate;
	}

	/**
	 * Determines if a template exists in the list.
	 * 
	 * @param templateName the name of the instance to search for
	 * @return true if exists or false if not
	 */
	public boolean templateExists(String templateName)
	{
		return listModel.templateExists(templateName);
	}

	/**
	 * Removes a template from the list if it exists.
	 * 
	 * @param templateName the name of the instance to remove from list
	 */
	public void removeTemplate(String templateName)
	{
		listModel.removeTemplate(templateName);
	}
	
	private void initPopups()
	{
		initEditDeletePopup();
		initNewPopup();
	}

	private void initNewPopup()
	{
		// This local shadows the newTemplate field; the menu item only calls createTemplate.
		JMenuItem newTemplate = new JMenuItem("New");
		
		newTemplate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                createTemplate(); 
            }
        });

		newMenu.add(newTemplate);
	}

	private void initEditDeletePopup()
	{
		// This local shadows the editTemplate field; the menu item only calls editTemplate.
		JMenuItem editTemplate = new JMenuItem("Edit");
		JMenuItem deleteTemplate = new JMenuItem("Delete");

		deleteTemplate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteTemplate();
            }
        });

		editTemplate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                editTemplate();
            }
        });


		editDelete.add(editTemplate);
		editDelete.add(deleteTemplate);
	}


	/**
	 * Create sends no request; listeners are told straight away that the request succeeded, and
	 * they tell it apart from the other operations by operation code NEW.
	 */
	public void createTemplate(){
		NewResponseListener[] responseListener = listenerList.getListeners(NewResponseListener.class);
		// The code is set before listeners are notified, so getOperation already returns NEW
		// inside their requestSucceeded.
		operationInProgress = TemplateSelectorUtility.NEW;
		for(int i = 0; i < responseListener.length; i++){
			responseListener[i].requestSucceeded();
		}	
	}

	public void editTemplate()
	{
		// The operation code is set before the selection check, so it stays at EDIT even when no
		// template is selected.
		operationInProgress = TemplateSelectorUtility.EDIT;
		// Reloads selectedTemplate from the list's current index, or sets it to null when no row
		// is selected.
		selectionMade();
		if (selectedTemplate == null)
		{
			JOptionPane.showMessageDialog(templateList, "No selection has been made.", "Edit Template", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The details are loaded into the edit panel's model wrapper rather than this panel, so
		// the reply fills the edit form.
		Request editTemplate = RequestFactory.getGetTemplateDetails(plugin, this.editTemplate.getModelWrapper(), selectedTemplate.getName());
		NewResponseListener[] requestListeners = listenerList.getListeners(NewResponseListener.class);
		for (int i = 0; i < requestListeners.length; i++)
			editTemplate.addNewResponseListener(requestListeners[i]);
		
		// setDataModel restores the default cursor only when a template list arrives.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// setDataModel calls notifyReceivedData on this same request listener when a template list
		// arrives.
		SelectorFactory.getRequestListener(plugin).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(editTemplate);
	}

	private void init()
	{	

		editTemplate.setOpenPanel(this);
		newTemplate.setOpenPanel(this);
		templateList.setModel(listModel);
		templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		templateList.setCellRenderer(new TemplateListRenderer());
		// The right button shows Edit/Delete only when the click lands on the row that is already
		// selected; any other spot shows New. A left double-click opens the selected template.
		templateList.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					if(e.getButton() == MouseEvent.BUTTON3){
						int index = templateList.getSelectedIndex();
						ListUI ui = templateList.getUI();
						int newIndex = ui.locationToIndex(templateList, e.getPoint());
						Rectangle bounds = ui.getCellBounds(templateList, newIndex, newIndex);
						// The bounds check is needed because locationToIndex gives the nearest row
						// even for a point below the last one; with three rows, a click under row
						// 2 yields index 2, but the bounds miss the point, so the New menu
						// appears.
						if(bounds != null && bounds.contains(e.getPoint()) && newIndex == index)
							editDelete.show(e.getComponent(), (int)e.getPoint().getX(), (int)e.getPoint().getY());

						else
							newMenu.show(e.getComponent(), (int)e.getPoint().getX(), (int)e.getPoint().getY());

					}

					else if(e.getButton() == MouseEvent.BUTTON1)
					{
						if (e.getClickCount() == 2){
							openTemplate();
						}
					}
				}
			});	
		JScrollPane scrollPane = new CmsScrollPane(templateList);
		scrollPane.setName("OpenTemplatePanel.templateListScrollPane");
		add(scrollPane, BorderLayout.CENTER);

		add(new CmsLabel("Template List: "), BorderLayout.NORTH);

		// This panel is the wrapper for the reply, so the template list comes back through
		// setDataModel as a WhiteBoardTemplateSummaryList.
		Request templateDetails = RequestFactory.getGetTemplatesRequest(plugin, this);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		SelectorFactory.getRequestListener(plugin).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(templateDetails);
	}

	public void openTemplate()
	{
		operationInProgress = TemplateSelectorUtility.OPEN;
		// The Edit/Delete popup is disabled before the open request goes out.
		editDelete.setEnabled(false);
		selectionMade();


		if (selectedTemplate == null)
		{
			JOptionPane.showMessageDialog(templateList, "No selection has been made.", "Open Template", JOptionPane.ERROR_MESSAGE);
			return;
		}

		Request templateDetails = RequestFactory.getGetTemplateDetails(plugin, this, selectedTemplate.getName());
		

		// Selection listeners get the summary before the details request is dispatched.
		TemplateSelectionListener[] selectionListeners = listenerList.getListeners(TemplateSelectionListener.class);
		for (int i = 0; i < selectionListeners.length; i++)
		{
			selectionListeners[i].templateSelected(selectedTemplate);
		}
		
		NewResponseListener[] requestSucceeded = listenerList.getListeners(NewResponseListener.class);

		for(int i = 0; i < requestSucceeded.length; i++){
			templateDetails.addNewResponseListener(requestSucceeded[i]);
		}
				
		// Unlike edit, no wait cursor is set here.
		SelectorFactory.getRequestListener(plugin).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(templateDetails);
	}


	public void deleteTemplate()
	{
		// The index is read from the list directly instead of through selectionMade.
		int selectionIndex = templateList.getSelectedIndex();
		if (selectionIndex == -1)
		{
			JOptionPane.showMessageDialog(templateList, "No selection has been made.", "Delete Template", JOptionPane.ERROR_MESSAGE);
			return;
		}

		WhiteBoardTemplateSummary template = (WhiteBoardTemplateSummary)listModel.getElementAt(selectionIndex);
		int answer = JOptionPane.showConfirmDialog(templateList, "Are you sure you want to delete '" + template.getName() + "' template?", "Confirm Template Delete", JOptionPane.OK_CANCEL_OPTION);

		// Cancel or closing the dialog aborts.
		if (answer != JOptionPane.OK_OPTION)
			return;

		Request deleteTemplateRequest = RequestFactory.getDeleteTemplateRequest(plugin, this, template.getName());
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Clearing the stored selection first keeps getSelectedTemplate from returning a template
		// that is being deleted.
		if (selectedTemplate != null && selectedTemplate.equals(template))
			selectedTemplate = null;
		RequestResponseDispatcher.dispatchRequest(deleteTemplateRequest);
	}

	private void selectionMade()
	{
		int selectionIndex = templateList.getSelectedIndex();

		if(selectionIndex != -1)
		{
			selectedTemplate = (WhiteBoardTemplateSummary)listModel.getElementAt(selectionIndex);
		}
		else //if this selection not valid remove current selection from system.
		{
			selectedTemplate = null;
		}
	}

	public void setDataModel(CmsDataModel value)
	{
		// The reply's type picks the branch; a model of any other type is ignored.
		if (value instanceof BasicResourceList)
		{
			templateResources = (BasicResourceList)value;
			// getAncestorOfClass returns a Container, hence the cast through Object; when no
			// dialog encloses the list, nothing is hidden.
			CmsDialog dialog = (CmsDialog)(Object)SwingUtilities.getAncestorOfClass(CmsDialog.class, templateList);
			if (dialog != null)
				dialog.setVisible(false);

			// update
			ViewUpdateListener[] viewUpdateListeners = listenerList.getListeners(ViewUpdateListener.class);
			for (int i = 0; i < viewUpdateListeners.length; i++)
			{
				// Listeners receive null as the first argument and the new resource list as the
				// second.
				viewUpdateListeners[i].refresh(null, templateResources);
			}
			
		}
		else if (value instanceof WhiteBoardTemplateSummaryList)
		{
			// The selection is cleared before the list is replaced, so an old index cannot point
			// at a different template.
			templateList.clearSelection();
			listModel.updateModel((WhiteBoardTemplateSummaryList)value);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			SelectorFactory.getRequestListener(plugin).notifyReceivedData();
		}
	}

	public int getOperation()
	{
		return operationInProgress;
	}

	public WhiteBoardTemplateSummary getSelectedTemplate()
	{
		return selectedTemplate;
	}

	public void dataModelUpdated(){}

	public void addTempalteSelectionListener(TemplateSelectionListener listener)
	{
		listenerList.add(TemplateSelectionListener.class, listener);
	}

	public void removeTemplateSelectionListener(TemplateSelectionListener listener)
	{
		listenerList.remove(TemplateSelectionListener.class, listener);
	}

	public void addViewUpdateListener(ViewUpdateListener listener)
	{
		listenerList.add(ViewUpdateListener.class, listener);
	}

	public void removeViewUpdateListener(ViewUpdateListener listener)
	{
		listenerList.remove(ViewUpdateListener.class, listener);
	}
}
