/*
 * Lays out three controls left to right: a view-maintenance button bar, a combo box of view names
 * and a group-maintenance button bar.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MPSButtonBar extends JPanel {

	ButtonBar bbViewMaintenance;
	CmsComboBox cmbMPSViews;
	ButtonBar bbGroupMaintenance;
	
	public MPSButtonBar() {
		bbViewMaintenance = new ButtonBar(SwingConstants.HORIZONTAL);
		bbViewMaintenance.addButton(createDummyButton("Add"));
		bbViewMaintenance.addButton(createDummyButton("Update"));
		bbViewMaintenance.addButton(createDummyButton("Delete"));		
		bbViewMaintenance.build();

		// The combo box lists two fixed names and gets no listener here, so choosing a view has no
		// effect in this class.
		cmbMPSViews = new CmsComboBox(new String[]{"View 1", "View 2"});
		
		bbGroupMaintenance = new ButtonBar(SwingConstants.HORIZONTAL);
		bbGroupMaintenance.addButton(createDummyButton("Add Group"));
		bbGroupMaintenance.addButton(createDummyButton("Update Group"));
		bbGroupMaintenance.addButton(createDummyButton("Delete Group"));
		bbGroupMaintenance.build();
		
		add(bbViewMaintenance);
		add(cmbMPSViews);
		add(bbGroupMaintenance);
	}
	
	/**
	 * Each button made here only opens a message dialog, owned by this bar, showing the given name
	 * followed by "button pressed". For example, "Add" shows "Addbutton pressed".
	 */
	private CmsButton createDummyButton(final String name) {
		return new HeaderPanelButton(new AbstractAction(name){

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(MPSButtonBar.this, name + "button pressed");				
			}
			
		});		
	}

}
