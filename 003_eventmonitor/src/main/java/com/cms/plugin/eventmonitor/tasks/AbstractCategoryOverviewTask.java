/*
 * Shows category codes and their child details in a tree, with a button bar and a popup menu that
 * open maintenance dialogs for the selected node. Selecting a node stores it and re-enables the
 * actions. Update, view and copy first fetch the item by code through the matching maintenance
 * task, and open the dialog only from the success callback; the overview stays disabled while the
 * request is outstanding. When a CategoryCodeList model is set or changes, the tree is rebuilt and
 * two code/value lists are refilled, one of category codes and one of detail codes. Swing work
 * always runs on the event thread; calls made elsewhere re-post themselves with invokeLater.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.component.CmsTreeSelectionListener;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.models.CategoryCodeList;
import com.cms.plugin.eventmonitor.models.CategoryDefinitionTreeModel;
import com.cms.plugin.eventmonitor.models.CategoryDetail;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.eventmonitor.ui.MaintenanceModeListener;
import com.cms.plugin.task.Task;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeCellRenderer;

public abstract class AbstractCategoryOverviewTask extends Task implements
		MaintenanceModeListener, CmsTreeSelectionListener, CmsDataModelWrapper,
		AbstractMaintenanceTask.MaintenanceTaskListener
{

	/**
	 * Source list for the tree and both code/value lists; this task listens to it so that
	 * dataModelUpdated reruns whenever it changes.
	 */
	private CategoryCodeList categoryTreeDataModel;
	protected AbstractDefinitionMaintenanceTask definitionMaintenanceTask;
	protected Action actnDspAddDialog;
	protected Action actnDspUpdDialog;
	protected Action actnDspDltDialog;
	protected Action actnDspInqDialog;
	protected Action actnDspCpyDialog;
	private ProviderPanel categoryOverviewPanel;
	protected EventMonitorTaskController taskController;
	protected ResourceBundle uiText;
	protected ButtonBar buttonBar;
	private Action actnDspAddCatDialog;
	protected JPopupMenu popupMenu;
	protected Action actnRefreshTree;
	protected CmsTree categoryTree;
	/**
	 * Last selected tree node, or null. Its type decides which maintenance task an action uses,
	 * and its presence decides whether update, delete, view and copy are enabled.
	 */
	protected Object selectedTreeObject;
	protected AbstractCategoryCodeMaintenanceTask categoryCodeMaintenanceTask;
	private CodeValueDataModel categoryCodeValueDataModel;
	private CodeValueDataModel definitionCodeValueDataModel;
	private CategoryDefinitionTreeModel treeModel;

	protected AbstractCategoryOverviewTask(
			EventMonitorTaskController taskController)
	{
		this.taskController = taskController;
		uiText = EventMonitorTaskController.getBundle();
		categoryCodeValueDataModel = new CodeValueDataModel();
		definitionCodeValueDataModel = new CodeValueDataModel();
		// initActions must run before initButtonBar, because the bar and popup wrap the action
		// fields it fills. It calls abstract hooks from this constructor, so subclass overrides
		// run before the subclass's own field initializers.
		initActions();
		this.initButtonBar();
		buttonBar.build();
		categoryOverviewPanel = new ProviderPanel();
		categoryOverviewPanel.getHeader().setVisible(false);
		categoryOverviewPanel
				.setName("AbstractCategoryOverviewTask.categoryOverviewPanel");
		categoryOverviewPanel
				.setMainPanelStyleName("AbstractCategoryOverviewTask.categoryOverviewPanel.mainPanel");
		categoryOverviewPanel.setButtonBar(buttonBar);
		categoryTree = new CmsTree();
		categoryTree.setRootVisible(false);
		categoryTree.setExpandsSelectedPaths(true);
		categoryTree.addCmsTreeSelectionListener(this);
		categoryTree.enableCmsTreeSelectionListener(true);
		categoryTree.setCellRenderer(new DefaultTreeCellRenderer()
		{
			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus)
			{
				// The selection colour is set on each render before the superclass call.
				// MonitorDefinition nodes are then recoloured green when active and red when not.
				this.setBackgroundSelectionColor(CmsUIDefaults.getCellSelectionBgColour());
				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);
				if (value instanceof MonitorDefinition)
				{
					if (((MonitorDefinition)value).isActive())
					{
						this.setForeground(CmsUIDefaults.getColorGreen());
					} 
					else
					{
						this.setForeground(CmsUIDefaults.getColorRed());
					}
				}
				return this;

			}
		});
		treeModel = new CategoryDefinitionTreeModel();
		categoryTree.setModel(treeModel);
		categoryTree.setBorder(CmsUIDefaults.getViewBorder());
		categoryOverviewPanel.setContentPane(categoryTree);

		// The concrete category maintenance task follows the runtime subclass, and the overview
		// listens to its events as well as to the definition task's.
		if (this instanceof EventCategoryOverviewTask)
		{
			this.categoryCodeMaintenanceTask = new EventCategoryMaintenanceTask(
					taskController);
			categoryCodeMaintenanceTask.addMaintenanceTaskListener(this);
		} 
		else
		{
			this.categoryCodeMaintenanceTask = new MonitorCategoryMaintenanceTask(
					taskController);
			categoryCodeMaintenanceTask.addMaintenanceTaskListener(this);
		}

	}

	protected void initButtonBar()
	{
		// The bar and the popup hold the same seven actions in the same order, so enabling or
		// disabling an action changes both at once.
		buttonBar = new ButtonBar(0);
		buttonBar.addButton(new CmsButton(actnDspAddCatDialog));
		buttonBar.addButton(new CmsButton(actnDspAddDialog));
		buttonBar.addButton(new CmsButton(actnDspUpdDialog));
		buttonBar.addButton(new CmsButton(actnDspDltDialog));
		buttonBar.addButton(new CmsButton(actnDspInqDialog));
		buttonBar.addButton(new CmsButton(actnDspCpyDialog));
		buttonBar.addButton(new CmsButton(actnRefreshTree));
		popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(this.actnDspAddCatDialog));
		popupMenu.add(new JMenuItem(this.actnDspAddDialog));
		popupMenu.add(new JMenuItem(this.actnDspUpdDialog));
		popupMenu.add(new JMenuItem(this.actnDspDltDialog));
		popupMenu.add(new JMenuItem(this.actnDspInqDialog));
		popupMenu.add(new JMenuItem(this.actnDspCpyDialog));
		popupMenu.add(new JMenuItem(this.actnRefreshTree));
	}

	protected abstract void initDspAddDialogAction();

	public void displayAddCategoryDialog()
	{
		// A new empty CategoryCode gives the add dialog a blank model instead of the last one
		// edited.
		categoryCodeMaintenanceTask.setDataModel(new CategoryCode());
		categoryCodeMaintenanceTask.displayAddDialog();
	}

	private void initActions()
	{
		actnDspAddCatDialog = new AbstractAction(
				uiText.getString("addCategory"))
		{
			public void actionPerformed(ActionEvent event)
			{
				displayAddCategoryDialog();
			}
		};

		actnRefreshTree = new AbstractAction(uiText.getString("refresh"))
		{
			public void actionPerformed(ActionEvent event)
			{
				refreshCategoryTree();
			}
		};
		
		// The subclass hook must assign definitionMaintenanceTask, since the next line
		// dereferences it.
		initDefintionMaintenanceTask();
		definitionMaintenanceTask.addMaintenanceTaskListener(this);
		initDspAddDialogAction();
		initDspUpdDialogAction();
		initDspDltDialogAction();
		initDspInqDialogAction();
		initDspCpyDialogAction();
	}

	public ProviderPanel getCategoryOverviewPanel()
	{
		return categoryOverviewPanel;
	}

	public void setEnabled(final boolean enabled)
	{
		// Off the event thread the call re-posts itself, so its effect is deferred rather than
		// immediate.
		if (SwingUtilities.isEventDispatchThread())
		{
			enableActions(enabled);
			// The wait cursor marks the disabled state, for example while a get request is
			// pending.
			categoryOverviewPanel
					.setCursor(enabled ? Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR)
							: Cursor
									.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setEnabled(enabled);
				}
			});
		}
	}

	public void enableActions(final boolean enabled)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			if (actnDspDltDialog == null)
			{
				return; //not yet initialised
			}
			actnDspAddCatDialog.setEnabled(enabled);
			actnDspAddDialog.setEnabled(enabled);
			// The add and refresh actions need only the flag; the item actions also need a
			// selection. For example, enabled=true with nothing selected leaves only add-category,
			// add and refresh active.
			actnDspUpdDialog.setEnabled(enabled
					&& (this.selectedTreeObject != null));
			actnDspDltDialog.setEnabled(enabled
					&& (this.selectedTreeObject != null));
			actnDspInqDialog.setEnabled(enabled
					&& (this.selectedTreeObject != null));
			actnDspCpyDialog.setEnabled(enabled
					&& (this.selectedTreeObject != null));
			actnRefreshTree.setEnabled(enabled);
			// The enabled state is also forwarded to the definition maintenance task.
			definitionMaintenanceTask.setEnabled(enabled);
		} 
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					enableActions(enabled);
				}
			});
		}
	}

	public CodeValueDataModel getCategoryCodeValueDataModel()
	{
		return categoryCodeValueDataModel;
	}

	public CodeValueDataModel getDefinitionCodeValueDataModel()
	{
		return definitionCodeValueDataModel;
	}

	public AbstractCategoryCodeMaintenanceTask getCategoryCodeMaintenanceTask()
	{
		return categoryCodeMaintenanceTask;
	}

	public void init()
	{
		this.definitionMaintenanceTask.init();
	}

	public AbstractDefinitionMaintenanceTask getDefinitionMaintenanceTask()
	{
		return definitionMaintenanceTask;
	}
	
	protected abstract void initDefintionMaintenanceTask();

	public abstract void refreshCategoryTree();

	public void setMaintenanceMode(int mode)
	{
	}

	public void rightClick(Point point)
	{
		// Popup coordinates are taken relative to the tree, so the menu opens at the click point.
		popupMenu.show(categoryTree, point.x, point.y);
	}

	public void doubleClick()
	{
		getSelectedItemForUpdate();
	}

	public void valueChanged(TreeSelectionEvent event)
	{
		// Becomes null when the selection is cleared; setEnabled(true) then disables the item
		// actions through enableActions.
		selectedTreeObject = categoryTree.getLastSelectedPathComponent();
		setEnabled(true);
	}

	public void setDataModel(CmsDataModel dataModel)
	{
		// Other model types are ignored. The listener moves from the old list to the new one, so
		// only one list drives the tree, and the tree is filled at once without waiting for a
		// change event.
		if (dataModel instanceof CategoryCodeList)
		{
			if (categoryTreeDataModel!= null)
			{
				categoryTreeDataModel.removeDataModelListener(this);
			}
			categoryTreeDataModel = (CategoryCodeList)dataModel;
			categoryTreeDataModel.addDataModelListener(this);
			dataModelUpdated();
		}
	}

	public void dataModelUpdated()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			treeModel.setDataModel(this.categoryTreeDataModel);
			// getRowCount grows as rows expand, so later iterations reach rows revealed by earlier
			// ones. With two categories of three details each, the count starts at 2, becomes 5
			// after row 0, then 8 after the second category at row 4.
			for (int i = 0; i < categoryTree.getRowCount(); i++)
			{
				categoryTree.expandRow(i);
			}

			// Both lists are rebuilt from scratch and each fires a single change event after the
			// loops. The category list gets one entry per category, and the detail list gets every
			// child of every category.
			categoryCodeValueDataModel.clearData();
			definitionCodeValueDataModel.clearData();
			for (int i = 0; i < categoryTreeDataModel.getDataCount(); i++)
			{
				CategoryCode categoryCode = categoryTreeDataModel
						.get(i);
				categoryCodeValueDataModel.addEntry(new CodeValue(categoryCode
						.getCode(), categoryCode.getDescription()));
				for (int j = 0; j < categoryCode.getNumberOfChildren(); j++)
				{
					CategoryDetail item = categoryCode
							.getChildAt(j);
					definitionCodeValueDataModel.addEntry(item
							.getCode(), item.getDescription());
				}
			}
			categoryCodeValueDataModel.fireDataChanged();
			definitionCodeValueDataModel.fireDataChanged();
		} 
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{

				public void run()
				{
					dataModelUpdated();
				}
			});
		}

	}

	protected void initDspUpdDialogAction()
	{
		actnDspUpdDialog = new AbstractAction(uiText.getString("update"))
		{
			public void actionPerformed(ActionEvent event)
			{
				getSelectedItemForUpdate();
			}
		};
	}

	private void getSelectedItemForUpdate()
	{
		if (this.selectedTreeObject != null)
		{
			if (this.selectedTreeObject instanceof CategoryDetail)
			{
				
				// An active MonitorDefinition cannot be opened for update; the method returns
				// silently without disabling anything.
				if (this.selectedTreeObject instanceof MonitorDefinition)
				{
					if (((MonitorDefinition)this.selectedTreeObject).isActive())
					{
						return;
					}
				}
				CategoryDetail item = (CategoryDetail)this.selectedTreeObject;
				GetRequestListener requestListener = new GetRequestListener()
				{
					public void requestSucceeded()
					{
						// Notes are loaded before the update dialog opens.
						definitionMaintenanceTask.getNotes();
						definitionMaintenanceTask.displayUpdDialog();
						setEnabled(true);
					}

				};
				// Disabling before the request pairs with the re-enable in the success callback;
				// on failure, GetRequestListener.requestFailed re-enables instead.
				setEnabled(false);
				definitionMaintenanceTask.sendGetRequest(
						item.getCode(), requestListener);
			} 
			else if (this.selectedTreeObject instanceof CategoryCode)
			{
				CategoryCode item = (CategoryCode)this.selectedTreeObject;

				GetRequestListener requestListener = new GetRequestListener()
				{
					public void requestSucceeded()
					{
						categoryCodeMaintenanceTask.displayUpdDialog();
						setEnabled(true);
					}
				};
				setEnabled(false);
				categoryCodeMaintenanceTask.sendGetRequest(
						item.getCode(), requestListener);
			}
		}
	}

	/**
	 * Adapter for get requests: the success overload with messages discards them and calls the
	 * no-argument requestSucceeded. Both failure overloads end in re-enabling the overview,
	 * ignoring their arguments.
	 */
	public abstract class GetRequestListener implements NewResponseListener
	{
		public abstract void requestSucceeded();

		public void requestSucceeded(ServiceResponseMessageList messages)
		{
			requestSucceeded();
		}

		public void requestFailed(ServiceResponseMessageList serviceMessageList)
		{
			setEnabled(true);
		}

		public void requestFailed(ServiceResponseMessageList serviceMessageList,
				Object requestData)
		{
			requestFailed(serviceMessageList);
		}
	}

	protected void initDspCpyDialogAction()
	{
		actnDspCpyDialog = new AbstractAction(uiText.getString("copy"))
		{
			public void actionPerformed(ActionEvent event)
			{
				getSelectedItemForCopy();
			}
		};
	}

	private void getSelectedItemForCopy()
	{
		// Copy fetches the selected item just like update, but opens the add dialog on success and
		// has no active-definition check.
		if (this.selectedTreeObject != null)
		{
			if (this.selectedTreeObject instanceof CategoryDetail)
			{
				CategoryDetail item = (CategoryDetail)this.selectedTreeObject;
				GetRequestListener requestListener = new GetRequestListener()
				{
					public void requestSucceeded()
					{
						definitionMaintenanceTask.displayAddDialog();
						setEnabled(true);
					}
				};
				setEnabled(false);
				definitionMaintenanceTask.sendGetRequest(
						item.getCode(), requestListener);
			} 
			else if (this.selectedTreeObject instanceof CategoryCode)
			{
				CategoryCode item = (CategoryCode)this.selectedTreeObject;
				GetRequestListener requestListener = new GetRequestListener()
				{
					public void requestSucceeded()
					{
						categoryCodeMaintenanceTask.displayAddDialog();
						setEnabled(true);
					}
				};
				setEnabled(false);
				categoryCodeMaintenanceTask.sendGetRequest(
						item.getCode(), requestListener);
			}
		}
	}

	protected void initDspDltDialogAction()
	{
		actnDspDltDialog = new AbstractAction(uiText.getString("delete"))
		{
			public void actionPerformed(ActionEvent event)
			{
				// Delete needs no fetch: the selected node itself is handed to the maintenance
				// task before its delete dialog opens.
				if (selectedTreeObject != null)
				{
					if (selectedTreeObject instanceof CategoryDetail)
					{

						CategoryDetail item = (CategoryDetail)selectedTreeObject;
						definitionMaintenanceTask.setSelectedItem(item);
						definitionMaintenanceTask.displayDltDialog();
					} 
					else if (selectedTreeObject instanceof CategoryCode)
					{
						CategoryCode item = (CategoryCode)selectedTreeObject;
						categoryCodeMaintenanceTask.setSelectedItem(item);
						categoryCodeMaintenanceTask.displayDltDialog();

					}
				}
			}
		};
	}

	protected void initDspInqDialogAction()
	{
		actnDspInqDialog = new AbstractAction(uiText.getString("view"))
		{
			public void actionPerformed(ActionEvent event)
			{
				// No explicit null check is needed here, because instanceof is false for null and
				// the action then does nothing.
				if (selectedTreeObject instanceof CategoryDetail)
				{
					CategoryDetail item = (CategoryDetail)selectedTreeObject;
					GetRequestListener requestListener = new GetRequestListener()
					{
						public void requestSucceeded()
						{
							definitionMaintenanceTask.getNotes();
							definitionMaintenanceTask.displayInqDialog();
							AbstractCategoryOverviewTask.this.setEnabled(true);
						}
					};
					AbstractCategoryOverviewTask.this.setEnabled(false);
					definitionMaintenanceTask.sendGetRequest(
							item.getCode(), requestListener);
				} 
				else if (selectedTreeObject instanceof CategoryCode)
				{
					CategoryCode item = (CategoryCode)selectedTreeObject;
					GetRequestListener requestListener = new GetRequestListener()
					{
						public void requestSucceeded()
						{
							categoryCodeMaintenanceTask.displayInqDialog();
							AbstractCategoryOverviewTask.this.setEnabled(true);
						}
					};
					AbstractCategoryOverviewTask.this.setEnabled(false);
					categoryCodeMaintenanceTask.sendGetRequest(
							item.getCode(), requestListener);
				}
			}
		};
	}
	
	public void itemAdded(Object newTreeItem)
	{
		// Only a new CategoryDetail is handled: it becomes the selection and the definition dialog
		// switches to update mode with notes loaded. Other added items, such as a CategoryCode,
		// are ignored here.
		if (newTreeItem instanceof CategoryDetail)
		{
			this.selectedTreeObject = newTreeItem;
			definitionMaintenanceTask.getNotes();
			definitionMaintenanceTask.switchToUpdateDialog();
		}
	}

	public void itemUpdated(Object item)
	{
	}
	public void itemDeleted(Object item)
	{
	}
}
