/*
 * Shows the releases of one order item with two read-only totals and Add, Update and Delete
 * buttons that open a shared release editor dialog. The constructors only store the item. init
 * builds the dialog, buttons, fields and table, so it must run before setOrderItem or any button
 * press, since both use what it creates. setOrderItem passes the item to the dialog and then
 * refreshes the table and totals from the item's releases.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.Util;
import com.cms.common.ui.Utilities;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ReleasesSummaryPanel extends InsetPanel{
	private CmsLabel lblReleaseTotal;
	private CmsLabel lblQuantityShippedTotal;
	private CmsTextField txtReleaseTotalValue;
	private CmsTextField txtQuantityShippedTotalValue;
	private OrderLineItemReleasesTablePanel releasesTable;
	private JPanel viewPanel; 
	
	/**
	 * Item whose releases are shown. init also hands it to the releases table, so an item given to
	 * the constructor reaches the table, but the totals stay blank until setOrderItem.
	 */
	private OrderItem orderItem; 
	
	private CmsButton btnAdd;
	private CmsButton btnRemove;
	private CmsButton btnUpdate;
	/**
	 * One dialog instance from the factory serves all three buttons. Each press only changes its
	 * operation before the dialog is shown again.
	 */
	private ReleaseEditorDialog releaseEditorDialog;
	
	private ResourceBundle uiText = null;
	
	public ReleasesSummaryPanel() {
	}
	/**
	 * The dialog gets the item before updateView runs. Both steps fail before init, because
	 * releaseEditorDialog and the text fields are still null until then.
	 */
	public void setOrderItem(OrderItem orderItem){
		this.orderItem = orderItem;
		releaseEditorDialog.setCurrentOrderItem(orderItem);
		updateView();
	}
	public OrderItem getOrderItem(){
		return orderItem;
	}
	public ReleasesSummaryPanel(OrderItem orderItem) {
		super();
		this.orderItem = orderItem;
	}
	public ReleaseEditorDialog getReleaseEditorDialog() {
		return releaseEditorDialog;
	}
	public void init(){
		releaseEditorDialog = OEComponentFactory.getItemReleaseEditorDialog();
		
		// The buttons must exist before the bar adds them, so initActions runs first.
		initActions();
		ButtonBar bar = new ButtonBar(0);
		bar.addButton(btnAdd);
		bar.addButton(btnUpdate);
		bar.addButton(btnRemove);
		bar.build();
		
		uiText =  OrderEntryTaskController.getBundle(); 
		
		lblReleaseTotal = new CmsLabel(uiText.getString("itemTotal") +":");
		lblQuantityShippedTotal = new CmsLabel(uiText.getString("totalQuantityShipped")+ ":");
		
		txtReleaseTotalValue = new CmsTextField(new DoubleDocument(15,2));
		txtQuantityShippedTotalValue = new CmsTextField(new DoubleDocument(10,2));
		
		txtReleaseTotalValue.setEditable(false);
		txtReleaseTotalValue.setFocusable(false);
		txtQuantityShippedTotalValue.setEditable(false);
		txtQuantityShippedTotalValue.setFocusable(false);
		
		// With the no-argument constructor the field is still null here, so the table starts
		// without an item until setOrderItem passes one through updateView.
		releasesTable = new OrderLineItemReleasesTablePanel(orderItem);
		
		// Five columns: caption, 3dlu gap, value, standard gap and a wide cell. Rows 1 and 3 hold
		// the two totals, row 5 the table spanning all five columns, and row 7 the button bar,
		// with 3dlu rows between them.
		FormLayout layout = new FormLayout(
				FormConstants.LABEL_COLUMN_WIDTH + "," +
				"3dlu," + FormConstants.VALUE_COLUMN_WIDTH +"," +
					FormConstants.STANDARD_COLUMN_GAP + "," +
				FormConstants.LABEL_VALUE_COLUMN_WIDTH,
				"p, 3dlu,p,3dlu, p, 3dlu, p");
		
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		builder.add(lblReleaseTotal, cc.xy(1,1));
		builder.add(lblQuantityShippedTotal, cc.xy(1,3));
		builder.add(txtReleaseTotalValue, cc.xy(3,1));
		builder.add(txtQuantityShippedTotalValue, cc.xy(3,3));
		
		builder.add(releasesTable, cc.xywh(1,5,5,1));
		
		builder.add(bar, cc.xyw(1,7,5));
		viewPanel = builder.getPanel(); 
		
		this.setLayout(new GridBagLayout());
		this.add(viewPanel, new GridBagConstraints(0,0,1,1,1,1,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH, 
				FormConstants.FILLER_INSETS,0,0));
	}
	private void initActions(){
		btnAdd = new CmsButton("Add...");
		btnAdd.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				releaseEditorDialog.setOperation(ReleaseEditorDialog.ADD);		
				// Add always starts from a new release object, so nothing from an earlier edit
				// carries over.
				releaseEditorDialog.setCurrentItemRelease(new ItemRelease(true));
				showReleaseEditorDialog();
			}
		} );

		btnUpdate = new CmsButton("Update...");
		btnUpdate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// With no row selected, Update returns without showing anything. Delete works the
				// same way.
				if(getSelectedRelease() == null)
					return;
				releaseEditorDialog.setOperation(ReleaseEditorDialog.UPDATE);		
				showReleaseEditorDialog();
				
			}
		} );

		btnRemove = new CmsButton("Delete...");
		btnRemove.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(getSelectedRelease() == null)
					return;
				releaseEditorDialog.setOperation(ReleaseEditorDialog.DELETE);
				showReleaseEditorDialog();
			}			

		} );

	}
	public ItemRelease getSelectedRelease(){
		return releasesTable.getSelectedRelease();
	}
	
	private void showReleaseEditorDialog(){
		Utilities.centerDialog(this, releaseEditorDialog);
	}
	
	private void updateView(){
		// A null item blanks both totals but leaves the table showing whatever it last held.
		if(orderItem == null){
			clear();
			return;
		}
		releasesTable.updateView(orderItem);
		
		// The totals become text by string concatenation, so each field shows the value's default
		// string form.
		txtReleaseTotalValue.setText(orderItem.getReleases().getReleaseTotal()+"");
		txtQuantityShippedTotalValue.setText(orderItem.getReleases().getQuantityShippedTotal()+"");		
	}
	public void clear(){
									
		txtReleaseTotalValue.setText("");
		txtQuantityShippedTotalValue.setText("");
	
	}

	/**
	 * Applies the state to every descendant returned by Util.getChildrenRecursive, so buttons,
	 * fields and table parts switch together. setCursor below uses the same walk.
	 */
	public void setEnabled(boolean enabled) {
		
		Component[] components = Util.getChildrenRecursive(this);
		for (int i = 0; i < components.length; i++) {
			components[i].setEnabled(enabled);
		}
	}

	public void setUIEditable(boolean isEditable) {
	}
	public void setCursor(Cursor cursor) {
		Component[] components = Util.getChildrenRecursive(this);
		for (int i = 0; i < components.length; i++) {
			components[i].setCursor(cursor);
		}
	}
	public CmsButton getUpdateButton() {
		return btnUpdate;
	}
	public CmsButton getDeleteButton() {
		return btnRemove;
	}
	/**
	 * Stand-alone preview that calls init without an item, so the totals are empty and the table
	 * is built with a null item.
	 */
	public static void main(String[] args) {
		ReleasesSummaryPanel panel = new ReleasesSummaryPanel();
		panel.init();
		JFrame frame = new JFrame();
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		
	}
}
