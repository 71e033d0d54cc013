/*
 * Backs the maintenance dialog for one category code. The constructor picks the detail panel's
 * label by whether the instance is an EventCategoryMaintenanceTask. It also registers the task as
 * its own listener, so every add, update or delete hides the dialog and then calls the subclass's
 * refreshCategoryTree. The superclass receives this single CodeDetailPanel as its maintenance
 * panel, and setDataModel passes CategoryCode models on to it.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.ui.CodeDetailPanel;
import com.cms.plugin.eventmonitor.ui.MaintenancePanel;

import java.util.ResourceBundle;

public abstract class AbstractCategoryCodeMaintenanceTask extends AbstractMaintenanceDialogTask implements AbstractMaintenanceTask.MaintenanceTaskListener
{

	protected CategoryCode dataModel;
	protected CodeDetailPanel codeDetailPanel;
	/**
	 * Static, yet reassigned from the controller's bundle on every construction, so all instances
	 * share whichever bundle was set last.
	 */
	protected static ResourceBundle uiText;
	protected EventMonitorTaskController taskController;
	protected CategoryCode selectedItem;

	public AbstractCategoryCodeMaintenanceTask(EventMonitorTaskController taskController)
	{
		super(taskController);
		this.taskController = taskController;
		uiText = EventMonitorTaskController.getBundle();
		String categoryLabel;
		if (this instanceof EventCategoryMaintenanceTask)
		{
			categoryLabel = uiText.getString("eventCategory");
		} 
		else
		{
			categoryLabel = uiText.getString("monitorCategory");
		}

		codeDetailPanel = new CodeDetailPanel(categoryLabel);
		// This self-registration is what routes the item events to the three handlers at the end
		// of the class.
		this.addMaintenanceTaskListener(this);
	}

	@Override
	protected MaintenancePanel getMaintenancePanel()
	{
		return codeDetailPanel;
	}

	public CategoryCode getSelectedItem()
	{
		return selectedItem;
	}

	public void setSelectedItem(CategoryCode selectedItem)
	{
		this.selectedItem = selectedItem;
	}

	public abstract void sendGetRequest(String code,
			NewResponseListener listener);

	public abstract void refreshCategoryTree();

	@Override
	public void setDataModel(CmsDataModel dataModel)
	{
		// Models of any other type are ignored, leaving both the current model and the panel
		// unchanged.
		if (dataModel instanceof CategoryCode)
		{
			if (this.dataModel != null)
			{
				this.dataModel.removeDataModelListener(this);
			}
			this.dataModel = (CategoryCode)dataModel;

			codeDetailPanel.setDataModel(dataModel);
		}
	}

	public void dataModelUpdated()
	{
	}

	@Override
	public void itemAdded(Object item)
	{
		setMaintenanceDialogVisible(false);
		refreshCategoryTree();
	}

	@Override
	public void itemUpdated(Object item)
	{
		setMaintenanceDialogVisible(false);
		refreshCategoryTree();
	}

	@Override
	public void itemDeleted(Object item)
	{
		setMaintenanceDialogVisible(false);
		refreshCategoryTree();
	}
}
