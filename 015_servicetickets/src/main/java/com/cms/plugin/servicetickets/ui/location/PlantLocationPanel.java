/*
 * Shows a service ticket location's in-house plant code and up to six address lines as read-only
 * text fields placed on a JGoodies form grid. The constructor loads the resource bundle, builds
 * and disables every field, then calls init to lay them out. Afterwards, setServiceTicketLocation
 * is the only path by which values reach the fields, and it applies them on the Swing event
 * thread.
 */
package com.cms.plugin.servicetickets.ui.location;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class PlantLocationPanel extends InsetPanel{

	/**
	 * Static, yet reassigned by every constructor; the static buildLabel reads it, so it must hold
	 * the bundle before any label is built.
	 */
	private static ResourceBundle uiText;
	
	private CmsLabel lblInHousePlant;
	
	private CmsTextField txtInHousePlant;
	private CmsTextField txtAddressLine1;
	private CmsTextField txtAddressLine2;
	private CmsTextField txtAddressLine3;
	private CmsTextField txtAddressLine4;
	private CmsTextField txtAddressLine5;
	private CmsTextField txtAddressLine6;
	
	public PlantLocationPanel(){
		// Must come before buildLabel below, since on the first construction uiText is still null
		// and getString would throw a NullPointerException.
		uiText = ServiceTicketsTaskController.getBundle();
		
		lblInHousePlant = buildLabel("inHousePlant");
		txtInHousePlant = new CmsTextField(3);
		// Disabled so the user cannot type here; the value only ever arrives through
		// setServiceTicketLocation.
		txtInHousePlant.setEnabled(false);
		
		txtAddressLine1 = new CmsTextField(30);
		txtAddressLine2 = new CmsTextField(30);
		txtAddressLine3 = new CmsTextField(30);
		txtAddressLine4 = new CmsTextField(30);
		txtAddressLine5 = new CmsTextField(30);
		txtAddressLine6 = new CmsTextField(30);
		
		txtAddressLine1.setEnabled(false);
		txtAddressLine2.setEnabled(false);
		txtAddressLine3.setEnabled(false);
		txtAddressLine4.setEnabled(false);
		txtAddressLine5.setEnabled(false);
		txtAddressLine6.setEnabled(false);
		
		init();
	}
	
	/**
	 * Appends a colon to the bundle text, so a value X becomes "X:"; a missing key makes getString
	 * throw MissingResourceException.
	 */
	private static final CmsLabel buildLabel(String key){
		return new CmsLabel(uiText.getString(key) + ":");
	}
	
	private void init(){
		// Column 1 holds the label, column 2 is a 3dlu gap, column 3 the plant field, column 4 a
		// spacer, and columns 5 to 7 (150dlu together) the address lines; rows alternate preferred
		// height with 3dlu gaps.
		FormLayout layout = new FormLayout(
				"90dlu, 3dlu,50dlu,50dlu,50dlu,50dlu,50dlu",
				"p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,");
		
		CellConstraints cc = new CellConstraints();
		PanelBuilder pb = new PanelBuilder(this, layout);
		
		pb.add(lblInHousePlant, cc.xy(1, 1));
		pb.add(txtInHousePlant, cc.xy(3, 1));

		pb.add(txtAddressLine1, cc.xyw(5, 1, 3));
		pb.add(txtAddressLine2, cc.xyw(5, 3, 3));
		pb.add(txtAddressLine3, cc.xyw(5, 5, 3));
		pb.add(txtAddressLine4, cc.xyw(5, 7, 3));
		pb.add(txtAddressLine5, cc.xyw(5, 9, 3));
		pb.add(txtAddressLine6, cc.xyw(5, 11, 3));
	}
	
	public void setServiceTicketLocation(final ServiceTicketLocation location){
		// Deferred to the event thread so callers on any thread can use it; the fields change
		// after this method returns, and a null location fails only inside run.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				txtInHousePlant.setText(location.getInHousePlant());

				// Address indices 0 to 5 map in order to fields 1 to 6.
				txtAddressLine1.setText(location.getAddressLine(0));
				txtAddressLine2.setText(location.getAddressLine(1));
				txtAddressLine3.setText(location.getAddressLine(2));
				txtAddressLine4.setText(location.getAddressLine(3));
				txtAddressLine5.setText(location.getAddressLine(4));
				txtAddressLine6.setText(location.getAddressLine(5));
			}
		});
	}
	
}
