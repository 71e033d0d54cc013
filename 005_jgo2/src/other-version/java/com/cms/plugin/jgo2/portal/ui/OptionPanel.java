/*
 * Offers a share-portal checkbox whose state is written straight to the portal controller,
 * starting from the portal's current type.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.portal.controller.PortalController;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

public class OptionPanel extends CmsPanel {
	private PortalController portalController;
	
	public OptionPanel(PortalController portalController) {
		this.portalController = portalController;
		build();
	}

	private void build() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		ResourceBundle bundle = JGo2TaskController.getBundle();
		JCheckBox check = new JCheckBox(bundle.getString("Portal.sharePortal"));
		
		// Registered before setSelected below, so selecting the box for a portal that is already
		// shared also fires updatePortalType(true).
		check.addItemListener(new ItemListener() {			
			public void itemStateChanged(ItemEvent e) {
				portalController.updatePortalType(
						e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		
		// Portal type 2 marks a shared portal.
		check.setSelected(portalController.getPortal().getPortalType() == 2);
		
		check.setOpaque(false);
		add(check);
		
		// Glue keeps the checkbox at the left edge as the panel widens.
		add(Box.createHorizontalGlue());
	}
}
