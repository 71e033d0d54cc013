/*
 * Drives two modal dialogs for editing screen text. The first dialog shows the current screen, and
 * the second edits the message text of one chosen label. showScreenDialog has to run first,
 * because it stores the screen whose DDS record name editMessageText reads. editMessageText sends
 * a request built from the label's original form, passing this object to the request factory, and
 * opens the maintenance dialog on success. setDataModel is where a DisplayFileMessageInfo is
 * stored and handed to the maintenance panel. OK copies the panel's edits into that model and
 * sends an update request. While a request is pending, the affected dialog is disabled, shows a
 * wait cursor and sets the controller status to BUSY; both success and failure re-enable it.
 */
package com.cms.plugin.jgo2;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.DDSInformation;
import com.cms.common.ser.obj.Label;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.jgo2.dynamicscreenactions.DisplayFileMessageInfo;
import com.cms.plugin.jgo2.dynamicscreenactions.ScreenTextRequestFactory;
import com.cms.plugin.jgo2.dynamicscreenactions.model.ScreenTextInformation;
import com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenTextMaintenanceDialogPanel;
import com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenTextPanel;
import com.cms.plugin.state.STATUS;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MaintainScreenTextTask extends Task implements CmsDataModelWrapper
{
	private JGo2TaskController controller;

	private CmsDialog screenDialog;
	private CmsDialog maintenanceDialog;

	private ScreenTextMaintenanceDialogPanel rcdfmtPanel;
	private ScreenTextPanel maintenancePanel;
	/**
	 * Static, yet reassigned from the controller's bundle on every construction.
	 */
	private static ResourceBundle uiText;

	private CMS_GenericScreen currentScreen;

	private ButtonBar rcdFmtButtonBar;
	private ButtonBar maintenanceButtonBar;

	private ScreenTextInformation screenTextInformation;
	private DisplayFileMessageInfo displayFileMessageInfo;

	public MaintainScreenTextTask(JGo2TaskController controller)
	{
		this.controller = controller;

		// Must be loaded before the two init methods run, since they read button labels and the
		// title from it.
		uiText = JGo2TaskController.getBundle();

		initRcdFmtAttributesDialog();
		initMaintenanceDialog();
	}

	private void initRcdFmtAttributesDialog()
	{
		screenDialog = new CmsDialog(controller.getParentFrame());
		screenDialog.setModal(true);

		rcdfmtPanel = new ScreenTextMaintenanceDialogPanel(this);

		rcdFmtButtonBar = new ButtonBar(1);
		CmsButton b = new CmsButton(uiText.getString("close"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Close only hides the dialog; the same instance is shown again by the next
				// showScreenDialog.
				screenDialog.setVisible(false);
			}

		});

		rcdFmtButtonBar.addButton(b);
		rcdFmtButtonBar.build();

		rcdfmtPanel.setButtonBar(rcdFmtButtonBar);

		screenDialog.getContentPane().add(rcdfmtPanel);
		screenDialog.pack();
	}

	private void initMaintenanceDialog()
	{
		final DialogPanel p = new DialogPanel();
		maintenanceDialog = new CmsDialog(controller.getParentFrame());
		maintenanceDialog.setModal(true);
		maintenanceDialog.setTitle(uiText.getString("maintainMessageFile"));

		maintenanceButtonBar = new ButtonBar(0);

		/*
		 * Create and add buttons to the button bar.
		 */
		CmsButton b = new CmsButton(uiText.getString("ok"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// OK does not hide the dialog itself; it is hidden only when the update succeeds,
				// so after a failure the edits stay on screen.
				updateMessageText();
			}

		});

		CmsButton b7 = new CmsButton(uiText.getString("cancel"));
		b7.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel hides the dialog without copying the panel's edits into the model or
				// sending anything.
				maintenanceDialog.setVisible(false);
			}

		});

		maintenanceButtonBar.addButton(b);
		maintenanceButtonBar.addButton(b7);
		maintenanceButtonBar.build();

		maintenancePanel = new ScreenTextPanel();

		p.setContentArea(maintenancePanel);
		p.setButtonBar(maintenanceButtonBar);

		maintenanceDialog.setContentPane(p);

		maintenanceDialog.pack();
	}

	/**
	 * On the event dispatch thread it acts directly; from any other thread it reposts itself with
	 * invokeLater, so Swing state is changed only on that thread. Disabling both the buttons and
	 * the panel blocks a second OK while an update is pending.
	 */
	private void enableMaintenanceDialog(final boolean enableUI)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			maintenanceButtonBar.setEnabled(enableUI);
			maintenancePanel.enableUI(enableUI);

			if (enableUI)
			{
				maintenanceDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				controller.setStatus(STATUS.IDLE);
			}
			else
			{
				maintenanceDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				controller.setStatus(STATUS.BUSY);
			}
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					enableMaintenanceDialog(enableUI);
				}
			});
		}
	}

	/**
	 * Get the JGo2TaskController instance.
	 * 
	 * @return A JGo2TaskController instance.
	 */
	public JGo2TaskController getJGo2TaskController()
	{
		return controller;
	}

	private void enableRcdfmtUI(final boolean enableUI)
	{
		// Always deferred with invokeLater, even on the event thread, unlike
		// enableMaintenanceDialog.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				rcdfmtPanel.enableUIComponents(enableUI);
				rcdFmtButtonBar.setEnabled(enableUI);

				if (enableUI)
				{
					screenDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					controller.setStatus(STATUS.IDLE);
				}
				else
				{
					screenDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					controller.setStatus(STATUS.BUSY);
				}
			}
		});
	}

	public void displayCannotEditDialog()
	{
		JOptionPane.showMessageDialog(rcdfmtPanel, uiText.getString("cannotEditTextForThisField"),
				uiText.getString("maintainMessageFile"), JOptionPane.ERROR_MESSAGE);
	}

	public void showScreenDialog(CMS_GenericScreen screen)
	{
		// Stored for editMessageText, which reads the DDS information from it; calling
		// editMessageText before any screen has been stored would reach a null screen.
		currentScreen = screen;
		rcdfmtPanel.screenUpdated(screen);

		// A modal dialog's setVisible(true) blocks until it closes, so deferring it lets this
		// method return at once.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				screenDialog.setLocationRelativeTo(controller.getParentFrame());
				screenDialog.setVisible(true);
			}
		});
	}

	public void editMessageText(Label label)
	{
		if (label == null)
		{
			return;
		}

		// Built fresh for each edit, replacing the previous one.
		screenTextInformation = new ScreenTextInformation();

		// Position, length and text are taken from the label's original form.
		Label originalLabel = label.getOriginalLabel();

		DDSInformation ddsInfo = currentScreen.getDdsInformation();

		screenTextInformation.setRecordName(ddsInfo.getRecordName());

		// Two different measures are used: the maximum length comes from the label's actual
		// length, while the text length comes from its width.
		screenTextInformation.setMaxLength(originalLabel.getActualLength());
		screenTextInformation.setRow(originalLabel.getRow());
		screenTextInformation.setCol(originalLabel.getCol());
		screenTextInformation.setText(originalLabel.getText());

		screenTextInformation.setTextLength(originalLabel.getWidth());

		final Request request = ScreenTextRequestFactory.getDisplayFileMessagInfoRequest(screenTextInformation, this);

		request.addNewResponseListener(new NewResponseListener()
		{
			public void requestSucceeded()
			{
				// The screen dialog was disabled before dispatch, so it is re-enabled here before
				// the maintenance dialog opens over it.
				enableRcdfmtUI(true);

				displayMaintenanceDialog();
			}

			public void requestSucceeded(ServiceResponseMessageList list)
			{
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList list)
			{
				enableRcdfmtUI(true);

				controller.displayMessagePanel(request.getDescriptor().getRequestName(), list);
			}

			public void requestFailed(ServiceResponseMessageList list, Object responseObject)
			{
				// Both overloads share one path, and the response object is ignored.
				requestFailed(list);
			}
		});

		// Disabling is queued on the event thread before dispatch, so any re-enable queued by the
		// response always runs after it.
		enableRcdfmtUI(false);

		RequestResponseDispatcher.dispatchRequest(request);
	}

	private void displayMaintenanceDialog()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				maintenanceDialog.setLocationRelativeTo(controller.getParentFrame());
				// Packed again so the dialog sizes itself to the text the request just loaded.
				maintenanceDialog.pack();

				maintenanceDialog.setVisible(true);
			}
		});
	}

	public void updateMessageText()
	{
		// Copies the panel's edits into displayFileMessageInfo, which the update request is then
		// built from.
		maintenancePanel.updateDataModel();

		final Request request = ScreenTextRequestFactory.getUpdateDisplayFileMessageTextRequest(displayFileMessageInfo);

		request.addNewResponseListener(new NewResponseListener()
		{
			public void requestSucceeded()
			{
				enableMaintenanceDialog(true);

				maintenanceDialog.setVisible(false);
			}

			public void requestSucceeded(ServiceResponseMessageList list)
			{
				requestSucceeded();
			}

			public void requestFailed(ServiceResponseMessageList list)
			{
				enableMaintenanceDialog(true);

				controller.displayMessagePanel(request.getDescriptor().getRequestName(), list);
			}

			public void requestFailed(ServiceResponseMessageList list, Object responseObject)
			{
				requestFailed(list);
			}
		});

		// Disabled before dispatch for the same ordering reason as in editMessageText.
		enableMaintenanceDialog(false);

		RequestResponseDispatcher.dispatchRequest(request);
	}

	@Override
	public void setDataModel(CmsDataModel model)
	{
		// Models of other types are ignored. Removing the listener from the previous model keeps
		// this object registered on only one model at a time.
		if (model instanceof DisplayFileMessageInfo)
		{
			if (displayFileMessageInfo != null)
			{
				displayFileMessageInfo.removeDataModelListener(this);
			}

			displayFileMessageInfo = (DisplayFileMessageInfo) model;
			displayFileMessageInfo.addDataModelListener(this);

			maintenancePanel.setDataModel(model);
		}
	}

	@Override
	public void dataModelUpdated()
	{
	}
}
