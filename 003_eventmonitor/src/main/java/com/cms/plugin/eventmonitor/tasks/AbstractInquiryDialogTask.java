/*
 * Shows an inquiry in a dialog whose only button is cancel, and keeps the button bar and cursor in
 * step with request progress. displayInqDialog builds the bar once, then displayMaintenanceDialog
 * wraps the subclass's inquiry panel in a new dialog and hands it to the task controller as a
 * popup. The inherited sendRequest disables through setEnabled before dispatch and re-enables on a
 * response.
 */
package com.cms.plugin.eventmonitor.tasks;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.eventmonitor.ui.EventMonitorComponentFactory;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractInquiryDialogTask extends AbstractInquiryTask
{	protected int mode;
	
	protected String inqDialogTitle;
	
	private ButtonBar bbInq;
	
	private Action actnCancel;
	
	protected CmsDialog inquiryDialog;
	
	
	
	/**
	 * Creates a new instance of <code>AbstractInquiryDialogTask</code>
	 *
	 * @param taskController
	 */
	protected AbstractInquiryDialogTask(DefaultPlugin taskController)
	{	super(taskController);
		
		actnCancel = new AbstractAction(taskController.getUIString("cancel"))
		{	public void actionPerformed(ActionEvent e)
			{	setInquiryDialogVisible(false);
			}
		};
	}
	
	
	protected abstract void initInqDialogTitle();
	
	
	/**
	 * Swing components are handled on the event dispatch thread, so a call from any other thread
	 * reposts itself there; inquiryDialog must already exist, which holds only once
	 * displayMaintenanceDialog has run.
	 */
	public void setInquiryDialogVisible(final boolean visible)
	{	if(SwingUtilities.isEventDispatchThread())
		{	inquiryDialog.setVisible(visible);
		}
		else
		{	SwingUtilities.invokeLater(new Runnable()
			{	public void run()
				{	setInquiryDialogVisible(visible);
				}
			});
		}
	}

	/**
	 * The null checks let this run before any dialog has been shown; false sets the wait cursor,
	 * true the default one.
	 */
	public void setEnabled(final boolean enabled)
	{	if(SwingUtilities.isEventDispatchThread())
		{	if(currentButtonBar != null)
				currentButtonBar.setEnabled(enabled);
				
			if(inquiryDialog != null)
				inquiryDialog.setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else
			SwingUtilities.invokeLater(new Runnable()
			{	public void run()
				{	setEnabled(enabled);
				}
			});
	}
	
	
	protected void displayMaintenanceDialog(JPanel panel, ButtonBar buttonBar, String title)
	{	currentButtonBar = buttonBar;
		
		inquiryDialog = EventMonitorComponentFactory.createCmsDialog(title, panel, currentButtonBar, actnCancel);

		// Queued on the event dispatch thread, so the bar and cursor are reset after this method
		// returns, not at once.
		SwingUtilities.invokeLater(new Runnable()
		{	public void run()
			{	currentButtonBar.setEnabled(true);
				inquiryDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		inquiryDialog.pack();
		taskController.setPopupMessage(inquiryDialog);
	}

	protected void displayInqDialog()
	{	initBBInq();
		displayMaintenanceDialog(getInquiryPanel(), bbInq, inqDialogTitle);
	}
	
	/**
	 * The title and bar are built only on the first call and reused afterwards, so
	 * initInqDialogTitle runs once.
	 */
	private void initBBInq()
	{	if(bbInq == null)
		{	initInqDialogTitle();
			
			bbInq = new ButtonBar(1);
			bbInq.addButton(new CmsButton(actnCancel));
			bbInq.build();
		}
	}
}
