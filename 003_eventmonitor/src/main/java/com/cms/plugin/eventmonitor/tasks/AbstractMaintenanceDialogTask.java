/*
 * Runs the add, update, inquiry and delete dialogs of a maintenance task around a subclass's
 * MaintenancePanel. Each display method builds its button bar once, and the add, update and
 * inquiry ones also set the mode on the task and panel, before passing a panel, bar and title to
 * displayMaintenanceDialog. That method resets the panel, creates a new dialog and hands it to the
 * task controller as a popup. currentButtonBar and maintenanceDialog track the dialog now shown,
 * which setEnabled and setMaintenanceDialogVisible act on; the shared cancel action only hides it.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.eventmonitor.ui.EventMonitorComponentFactory;
import com.cms.plugin.eventmonitor.ui.FormConstants;
import com.cms.plugin.eventmonitor.ui.MaintenancePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractMaintenanceDialogTask extends AbstractMaintenanceTask
{	protected int mode;
	
	protected String addDialogTitle;
	
	protected String updDialogTitle;
	
	protected String dltDialogTitle;
	
	protected String inqDialogTitle;
		
	
	private ButtonBar bbAdd;
	
	private ButtonBar bbUpd;
	
	private ButtonBar bbInq;
	
	private ButtonBar bbDlt;
	
	private Action actnCancel;
	
	protected CmsDialog maintenanceDialog;
	
	
	
	/**
	 * Creates a new instance of <code>AbstractMaintenanceDialogTask</code>
	 *
	 * @param taskController
	 */
	protected AbstractMaintenanceDialogTask(DefaultPlugin taskController)
	{	super(taskController);
		
		actnCancel = new AbstractAction(taskController.getUIString("cancel"))
		{	public void actionPerformed(ActionEvent e)
			{	setMaintenanceDialogVisible(false);
			}
		};
	}
	
	
	protected abstract MaintenancePanel getMaintenancePanel();
	protected abstract void initAddDialogTitle();
	protected abstract void initUpdDialogTitle();
	protected abstract void initDltDialogTitle();
	protected abstract void initInqDialogTitle();
	protected abstract void displayDltDialog();
	
	/**
	 * Reposts itself to the event dispatch thread when called elsewhere; maintenanceDialog must
	 * already have been created by a display method.
	 */
	public void setMaintenanceDialogVisible(final boolean visible)
	{	if(SwingUtilities.isEventDispatchThread())
			maintenanceDialog.setVisible(visible);
		else
		{	SwingUtilities.invokeLater(new Runnable()
			{	public void run()
				{	setMaintenanceDialogVisible(visible);
				}
			});
		}
	}

	/**
	 * The inherited sendRequest calls this with false before dispatch, possibly before any dialog
	 * exists, hence the null checks; panel components, button bar and cursor all follow the flag.
	 */
	public void setEnabled(final boolean enabled)
	{	if(SwingUtilities.isEventDispatchThread())
		{	if(getMaintenancePanel() != null)
				getMaintenancePanel().enableUIComponents(enabled);

			if(currentButtonBar != null)
				currentButtonBar.setEnabled(enabled);
				
			if(maintenanceDialog != null)
				maintenanceDialog.setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else
			SwingUtilities.invokeLater(new Runnable()
			{	public void run()
				{	setEnabled(enabled);
				}
			});
	}
	
	
	/**
	 * Off the event dispatch thread this only prints a stack trace and carries on.
	 */
	protected void displayMaintenanceDialog(JPanel panel, ButtonBar buttonBar, String title)
	{	if(!SwingUtilities.isEventDispatchThread())
		{	new Exception("Why am I not on the EDT?").printStackTrace();
		}
		
		// Every display, even the delete confirmation whose panel is a label list, resets and
		// re-enables the maintenance panel, undoing a disabled state left by an earlier request.
		getMaintenancePanel().reset();
		getMaintenancePanel().enableUIComponents(true);

		currentButtonBar = buttonBar;
		
		maintenanceDialog = EventMonitorComponentFactory.createCmsDialog(title, panel, currentButtonBar, actnCancel);

		Container contentPane = maintenanceDialog.getContentPane();
		if(contentPane instanceof DialogPanel)
			((DialogPanel)contentPane).getInnerPanel().setName("AbstractMaintenanceDialogTask.DialogPanel");
		
		// Button bars are reused between displays, so a bar left disabled by an earlier request is
		// enabled again here.
		currentButtonBar.setEnabled(true);
		maintenanceDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		
		taskController.setPopupMessage(maintenanceDialog);
	}

	
	protected void displayAddDialog()
	{	new EDTRunner()
		{	public void action()
			{	initBBAdd();
				setMode(FormConstants.ADD_MODE);
				displayMaintenanceDialog(getMaintenancePanel(), bbAdd, addDialogTitle);
			}
		}.doAction();
		
	}
	
	/**
	 * The title and actions are set up only when the bar is first built, so initAddDialogTitle and
	 * initAddAction run once and later displays reuse the same actnAdd.
	 */
	private void initBBAdd()
	{	if(bbAdd == null)
		{	initAddDialogTitle();
			initAddAction();
			
			bbAdd = new ButtonBar(1);
			bbAdd.addButton(new CmsButton(actnAdd));
			bbAdd.addButton(new CmsButton(actnCancel));
			bbAdd.build();
		}
	}
	
	
	public void displayUpdDialog()
	{	new EDTRunner()
		{	public void action()
			{	initBBUpd();
				setMode(FormConstants.UPD_MODE);
				displayMaintenanceDialog(getMaintenancePanel(), bbUpd, updDialogTitle);
			}
		}.doAction();
	}

	/**
	 * Turns the open dialog into the update dialog in place, changing mode, title and current bar;
	 * maintenanceDialog must already exist.
	 */
	public void  switchToUpdateDialog()
	{	new EDTRunner()
		{	public void action()
			{	initBBUpd();
				setMode(FormConstants.UPD_MODE);
				maintenanceDialog.setTitle(updDialogTitle);
				currentButtonBar =  bbUpd;
		    	maintenanceDialog.setTitle(updDialogTitle);
			    Container contentPane = maintenanceDialog.getContentPane();
			    // Only a DialogPanel content pane can swap its button bar; otherwise the whole
			    // dialog is rebuilt, which also resets the panel.
			    if(contentPane instanceof DialogPanel)
				    ((DialogPanel)maintenanceDialog.getContentPane()).setButtonBar(bbUpd);
			    else
					displayMaintenanceDialog(getMaintenancePanel(), bbUpd, updDialogTitle);
			}
		}.doAction();
	}

	
	private void initBBUpd()
	{	if(bbUpd == null)
		{	initUpdDialogTitle();
			initUpdAction();
			
			bbUpd = new ButtonBar(1);
			bbUpd.addButton(new CmsButton(actnUpd));
			bbUpd.addButton(new CmsButton(actnCancel));
			bbUpd.build();
		}
	}
	
	
	protected void displayInqDialog()
	{	new EDTRunner()
		{	public void action()
			{	initBBInq();
				setMode(FormConstants.INQ_MODE);
				displayMaintenanceDialog(getMaintenancePanel(), bbInq, inqDialogTitle);
			}
		}.doAction();
	}
	
	private void initBBInq()
	{	if(bbInq == null)
		{	initInqDialogTitle();
			
			bbInq = new ButtonBar(1);
			bbInq.addButton(new CmsButton(actnCancel));
			bbInq.build();
		}
	}
	
	
	/**
	 * Unlike the other displays, this leaves the mode unchanged and shows the message in a label
	 * panel instead of the maintenance panel.
	 */
	public void displayDltDialog(final String dltMsg)
	{	new EDTRunner()
		{	public void action()
			{	initBBDlt();
				ArrayList  msgList = new ArrayList();
				msgList.add(dltMsg);
				displayMaintenanceDialog(crtSimpleLabelPanel(msgList), bbDlt, dltDialogTitle);
			}
		}.doAction();
	}
	
	private void initBBDlt()
	{	if(bbDlt == null)
		{	initDltDialogTitle();
			initDltAction();
			
			bbDlt = new ButtonBar(1);
			bbDlt.addButton(new CmsButton(actnDlt));
			bbDlt.addButton(new CmsButton(actnCancel));
			bbDlt.build();
		}
	}
	
	
	/**
	 * Stacks one label per string vertically inside a scroll pane.
	 */
	private CmsPanel crtSimpleLabelPanel(ArrayList cmsLabels)
	{	CmsPanel labelsPanel = new CmsPanel();
	
		labelsPanel.setLayout(new BoxLayout(labelsPanel, BoxLayout.Y_AXIS));
	
		labelsPanel.setBackground(new Color(0,0,0,0));
		labelsPanel.setOpaque(true);

		Iterator iter = cmsLabels.iterator();
		while(iter.hasNext())
		{	labelsPanel.add(new CmsLabel((String)iter.next()));
		}
		
		CmsPanel result = new CmsPanel(new BorderLayout());		
		result.add(new CmsScrollPane(labelsPanel), BorderLayout.CENTER);
		
		Dimension resultsPaneSize = result.getPreferredSize();
		// Widens narrow panels: a preferred width of 150 becomes 200 with the height kept, while
		// 350 stays as it is.
		if(resultsPaneSize.getWidth() < 200)//minimum width
			result.setPreferredSize(new Dimension(200, resultsPaneSize.height));

		return result;
	}
}
