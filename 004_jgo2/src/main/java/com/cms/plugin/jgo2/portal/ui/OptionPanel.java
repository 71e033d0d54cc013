/*
 * Horizontal bar holding a share-portal check box and a message label, with trailing glue keeping
 * both at the left. Toggling the box reports the new shared state to the portal controller, and
 * setMessage changes the label text.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.portal.controller.PortalController;
import com.cms.plugin.portal.model.Portal;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

/**
 * This panel contains options for changing the way the portal is displayed
 * 
 * 
 */
public class OptionPanel extends CmsPanel {

	private PortalController portalController;

	private CmsLabel label;

	public OptionPanel(PortalController portalController) {
		// Must be non-null; build reads its portal to set the check box.
		this.portalController = portalController;
		label = new CmsLabel();
		label.setName("PortalPanel.OptionPanelLabel");
		build();
	}

	public void setMessage(final String message) {
		new EDTRunner() {
			@Override
			public void action() {
				label.setText(message);
			}
		}.doAction();
	}

	private void build() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		ResourceBundle rbots = JGo2TaskController.getBundle();
		JCheckBox checkBox = new JCheckBox(rbots.getString("Portal.sharePortal"));
		// The listener is added before the initial setSelected, so for a shared portal building
		// the panel already calls updatePortalType(true).
		checkBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				portalController.updatePortalType(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		// The shared portal type is shown as checked.
		checkBox.setSelected(portalController.getPortal().getPortalType() == Portal.SHARED);
		checkBox.setOpaque(false);

		add(checkBox);
		// Fixed 10px gap between the check box and the label.
		add(Box.createRigidArea(new Dimension(10, 0)));
		add(label);
		add(Box.createHorizontalGlue());
	}

}
