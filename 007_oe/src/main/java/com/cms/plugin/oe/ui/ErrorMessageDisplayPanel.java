/*
 * Displays a list of service response messages as an Errors separator followed by one
 * icon-labelled row per message, rebuilding the whole content on each call; main opens a demo
 * frame.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.ImageManager;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.border.LineBorder;

public class ErrorMessageDisplayPanel extends CmsPanel {
	static Dimension MINIMUM_SIZE = new Dimension(300, 150);

	private Icon errorImage = ImageManager.getIcon("/m5images/Error Viewer/ErrorViewer16.gif");

	private DefaultFormBuilder errorBuilder;

	public Dimension getMinimumSize() {
		return MINIMUM_SIZE;
	}

	/**
	 * A new FormLayout and builder on every call, together with removeAll, make each call replace
	 * the previous messages rather than add rows after them. Messages appear in list order.
	 */
	public void setErrorMessages(ServiceResponseMessageList messages) {

		// Error panel
		FormLayout errorLayout = new FormLayout("300dlu", "");
		errorBuilder = new DefaultFormBuilder(this, errorLayout);

		removeAll();

		errorBuilder.appendSeparator("Errors");

		for (int i = 0; i < messages.getMessageCount(); i++) {
			CmsLabel label = new CmsLabel(messages.getMessage(i).toString(), errorImage);
			errorBuilder.append(label);
		}

		// Revalidating and repainting makes the new rows show in a panel that is already visible.
		invalidate();
		revalidate();
		repaint();
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();

		ErrorMessageDisplayPanel panel = new ErrorMessageDisplayPanel();
		panel.setBorder(new LineBorder(CmsUIDefaults.getColorYellow()));
		frame.getContentPane().add(panel);
		ServiceResponseMessageList sr = new ServiceResponseMessageList();
		ServiceResponseMessage msg = new ServiceResponseMessage();
		msg.setId("10");
		msg.setMessage("Error Message");

		sr.addMessage(msg);

		panel.setErrorMessages(sr);
		frame.pack();
		frame.setVisible(true);

		// For testing only.
		try {
			// Resends the same one-message list five times, two seconds apart, from the main
			// thread. Each time the panel still shows a single message.
			Thread.sleep(2000);
			panel.setErrorMessages(sr);
			Thread.sleep(2000);
			panel.setErrorMessages(sr);
			Thread.sleep(2000);
			panel.setErrorMessages(sr);
			Thread.sleep(2000);
			panel.setErrorMessages(sr);
			Thread.sleep(2000);
			panel.setErrorMessages(sr);
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
