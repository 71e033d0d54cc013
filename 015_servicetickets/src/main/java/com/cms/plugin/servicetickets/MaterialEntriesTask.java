/*
 * Runs the recorded-material step of a service ticket. It asks the task controller to load the
 * material entry list for the work history and shows it in a panel under a
 * save/edit/all-material/cancel button bar, with a pop-up menu that offers the same actions. The
 * selected entry can be edited in a dialog. Remote calls report back through NewResponseListener
 * callbacks. The panel and its actions are disabled while a call is outstanding and re-enabled
 * when the list is shown or a call fails. Table selection and table-change events keep
 * selectedEntry and the enabled state of the actions current.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.workhistory.RecordedMaterialEntryListPanel;
import com.cms.plugin.servicetickets.ui.workhistory.RecordedMaterialEntryPanel;
import com.cms.plugin.task.Task;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

@SuppressWarnings("serial")
public class MaterialEntriesTask extends Task implements
		CmsDataModelWrapper, TableModelListener, CmsTableSelectionListener
{
	private ResourceBundle uiText;
	/**
	 * The controller carries out the load and save requests, shows pop-up dialogs and shows error
	 * messages.
	 */
	private ServiceTicketsTaskController taskController;
	/**
	 * The owning task supplies the work history, hosts the list panel, and is asked to reload the
	 * list after save and cancel.
	 */
	private MaterialRecordedTask mrTask;

	/**
	 * Built once, lazily; while it is null, none of the four list actions or the pop-up menu exist
	 * yet.
	 */
	private ButtonBar bbList;
	private Action actnListSave;
	private Action actnListEdit;
	private Action actnListAllMaterial;
	private Action actnListCancel;

	private ServiceTicketWorkHistory dmWorkHistory;
	private RecordedMaterialEntryListPanel entryListPanel;
	private RecordedMaterialEntryList dmRecordedMaterialEntryList;
	/**
	 * The entry picked in the table, or null when nothing is selected or the table has changed;
	 * edit and the pop-up menu depend on it.
	 */
	private RecordedMaterialEntryList.Entry selectedEntry;

	/**
	 * The entry panel and dialog are rebuilt each time editing opens; the dialog actions are built
	 * once and read these fields when they run.
	 */
	private RecordedMaterialEntryPanel materialEntryPanel;
	private CmsDialog editDialog;
	private ButtonBar bbEditDialog;
	private AbstractAction actnEditDialogOk;
	private AbstractAction actnEditDialogCancel;

	private JPopupMenu popupMenu;
	
	public MaterialEntriesTask(ServiceTicketsTaskController taskController, MaterialRecordedTask mrTask)
	{
		this.taskController = taskController;
		this.mrTask = mrTask;
		// The work history is read once here and reused for loading and for every edit panel.
		dmWorkHistory = mrTask.getWorkHistory();
		uiText = ServiceTicketsTaskController.getBundle();
	}

	/**
	 * Initialize recorded material entry list
	 */
	public void inzRecordedMaterialEntries()
	{
		// On success the list is shown. On failure the panel is only re-enabled, with no message,
		// unlike a failed save.
		NewResponseListener subTaskListener = new NewResponseListener()
		{
			public void requestSucceeded()
			{
				displayMaterialEntries();
			}

			public void requestSucceeded(ServiceResponseMessageList secondaryMessages)
			{
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList primaryMessages)
			{
				enableEntryListPanel(true);
			}

			public void requestFailed(ServiceResponseMessageList primaryMessages, Object primarySvcData)
			{
				requestFailed(primaryMessages);
			}
		};
		// The panel is disabled before the request so the user cannot act on the old list while
		// the load is pending.
		enableEntryListPanel(false);
		taskController.inzRecordedMaterialEntries(dmWorkHistory, this, subTaskListener);		
	}
	
	private void displayMaterialEntries()
	{
		// On a reload the existing panel gets the new list; only the first display constructs it.
		if (entryListPanel != null)
			entryListPanel.setRecordedMaterialEntryList(dmRecordedMaterialEntryList);
		else
			entryListPanel = new RecordedMaterialEntryListPanel(dmRecordedMaterialEntryList);
		// The actions must exist before enableEntryListPanel(true), because action enabling is
		// skipped while bbList is null.
		initRecordedMaterialListActions();
		enableEntryListPanel(true);
		mrTask.setDialogPanel(bbList, entryListPanel, uiText.getString("materialEntry"));
	}

	private void initRecordedMaterialListActions()
	{
		if (bbList != null)
			return;

		//----- initialize actions
		// save
		actnListSave = new AbstractAction(uiText.getString("save"))
		{
			public void actionPerformed(ActionEvent e)
			{
				enableEntryListPanel(false);
				saveMaterialEntries();
			}
		};
		// edit
		actnListEdit = new AbstractAction(uiText.getString("edit"))
		{
			public void actionPerformed(ActionEvent e)
			{
				displayEditDialog();
			}
		};
		// fill all material
		actnListAllMaterial = new AbstractAction(uiText.getString("allMaterial"))
		{
			public void actionPerformed(ActionEvent e)
			{
				autoFillMaterialUsed();
			}
		};
		// cancel
		actnListCancel = new AbstractAction(uiText.getString("cancel"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel leaves the panel disabled and asks mrTask for the recorded list again.
				enableEntryListPanel(false);
				mrTask.getRecordedMaterialList();
			}
		};

		//----- create button bar
		bbList = new ButtonBar(0);
		bbList.addButton(new HeaderPanelButton(actnListSave));
		bbList.addButton(new HeaderPanelButton(actnListEdit));
		bbList.addButton(new HeaderPanelButton(actnListAllMaterial));
		bbList.addButton(new HeaderPanelButton(actnListCancel));
		bbList.build();
		
		//----- populate pop-up menu
		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(actnListSave));
		popupMenu.add(new JMenuItem(actnListEdit));
		popupMenu.add(new JMenuItem(actnListAllMaterial));
		popupMenu.add(new JMenuItem(actnListCancel));
	}

	/**
	 * CmsDataModelWrapper interface
	 */
	public void setDataModel(CmsDataModel dataModel)
	{
		// Models of any other type are ignored. The listener is removed from a replaced list so
		// that list no longer reports to this task.
		if (dataModel instanceof RecordedMaterialEntryList)
		{
			if (dmRecordedMaterialEntryList != null)
				dmRecordedMaterialEntryList.removeDataModelListener(this);
			dmRecordedMaterialEntryList = (RecordedMaterialEntryList) dataModel;
			dmRecordedMaterialEntryList.addDataModelListener(this);
		}
	}

	/**
	 * CmsDataModelWrapper interface
	 */
	public void dataModelUpdated(){}

	private void enableEntryListPanel(final boolean enabled)
	{
		// Swing components are touched only on the event thread. Request callbacks may arrive on
		// another thread, so such calls reschedule themselves with invokeLater and return before
		// the change happens.
		if (SwingUtilities.isEventDispatchThread())
		{
			if (bbList != null)
				setAvailableListActions(enabled);
			if (entryListPanel != null)
			{
				entryListPanel.setEnabled(enabled);
				// The table selection listener is attached only while the panel is enabled, so
				// clicks on a disabled table cannot open the edit dialog or the pop-up menu.
				if (enabled)
					entryListPanel.addTableSelectionListener(this);
				else
					entryListPanel.removeTableSelectionListener(this);
			}
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run(){ enableEntryListPanel(enabled); }
			});
		}
	}
	
	private void saveMaterialEntries()
	{
		// On success the list is reloaded through mrTask. On failure the panel is re-enabled and
		// the service messages are shown under the save-error heading.
		NewResponseListener subTaskListener = new NewResponseListener()
		{
			public void requestSucceeded()
			{
				mrTask.getRecordedMaterialList();
			}
			
			// The success with secondary messages form is handled like a plain success, so the
			// list is reloaded.
			public void requestSucceeded(ServiceResponseMessageList secondaryMessages)
			{
				requestSucceeded();
			}
			
			public void requestFailed(ServiceResponseMessageList primaryMessages)
			{
				// re-enable entry list panel
				enableEntryListPanel(true);
				taskController.displayMessagePanel(
						uiText.getString("addMaterialEntriesError"), primaryMessages);
			}
			
			public void requestFailed(ServiceResponseMessageList primaryMessages, Object primarySvcData)
			{
				requestFailed(primaryMessages);
			}
		};
		enableEntryListPanel(false);
		taskController.saveRecordedMaterialEntries(dmRecordedMaterialEntryList, this, subTaskListener);
	}
	
	private void displayEditDialog()
	{
		// Without a selection this does nothing, so a double-click with no row chosen has no
		// effect.
		if (selectedEntry == null)
			return;
		// create edit dialog components: content, button bar, actions
		materialEntryPanel = new RecordedMaterialEntryPanel(dmWorkHistory, selectedEntry);
		materialEntryPanel.build();
		initEditDialogActions();
		// create dialog
		editDialog = ServiceTicketComponentFactory.createCmsDialog(
			uiText.getString("materialEntry"), materialEntryPanel, bbEditDialog, actnEditDialogCancel);
		// show dialog
		taskController.setPopupMessage(editDialog);
	}
	
	private void initEditDialogActions()
	{
		if (bbEditDialog != null)
			return;
		
		// ok
		actnEditDialogOk = new AbstractAction(uiText.getString("ok"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// OK writes the panel's values into the entry before closing the dialog; Cancel
				// only closes it, leaving the entry unchanged.
				materialEntryPanel.updateDataModel();
				editDialog.dispose();
			}
		};
		// cancel
		actnEditDialogCancel = new AbstractAction(uiText.getString("cancel"))
		{
			public void actionPerformed(ActionEvent e)
			{
				editDialog.dispose();
			}
		};

		// create button bar and add buttons
		bbEditDialog = new ButtonBar(1);
		bbEditDialog.addButton(new CmsButton(actnEditDialogOk));
		bbEditDialog.addButton(new CmsButton(actnEditDialogCancel));
		bbEditDialog.build();
	}
	
	private void autoFillMaterialUsed()
	{
		RecordedMaterialEntryList.Entry mEntry;
		for (int rowIndex = 0; rowIndex < dmRecordedMaterialEntryList.getDataCount(); rowIndex++)
		{
			mEntry = dmRecordedMaterialEntryList.getEntry(rowIndex);
			// Only entries that are neither lot- nor serial-controlled are filled; used is
			// required minus recorded, so required 10 and recorded 4 sets used to 6.
			if (!mEntry.isLotControlled() && !mEntry.isSerialControlled())
			mEntry.setUsedQuantity(mEntry.getRequriedQuantity()
					- mEntry.getRecordedQuantity());
		}
		// A single change notification is sent after all rows are updated rather than one per row.
		dmRecordedMaterialEntryList.fireDataChanged();
	}
	
	/**
	 * CmsTableSelectionListener interface
	 */
	public void rightClick(Point point)
	{
		// The pop-up appears only when an entry is selected, at the click point within the table.
		if (selectedEntry != null)
			popupMenu.show(entryListPanel.getTable(), point.x, point.y);
	}

	/**
	 * CmsTableSelectionListener interface
	 */
	public void doubleClick(Point point)
	{
		displayEditDialog();
	}
	
	/**
	 * CmsTableSelectionListener interface
	 */
	public void listSelectionChanged()
	{
		// True is passed because this listener is attached only while the panel is enabled.
		selectedEntry = entryListPanel.getSelectedEntry();
		setAvailableListActions(true);
	}	

	/**
	 * TableModelListener interface
	 */
	public void tableChanged(TableModelEvent e)
	{
		// Any change to the table data clears the selection, so edit stays disabled until a row is
		// picked again.
		selectedEntry = null;
		setAvailableListActions(true);
	}	
	
	private void setAvailableListActions(final boolean enabled)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			// Save and all-material need at least one row, edit needs a selected entry, and cancel
			// depends only on the enabled flag.
			boolean selectionExists = (selectedEntry != null);
			actnListSave.setEnabled(enabled && dmRecordedMaterialEntryList.getDataCount() > 0);
			actnListEdit.setEnabled(enabled && selectionExists);
			actnListAllMaterial.setEnabled(enabled && dmRecordedMaterialEntryList.getDataCount() > 0);
			actnListCancel.setEnabled(enabled);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run(){ setAvailableListActions(enabled); }
			});
		}		
	}
}
