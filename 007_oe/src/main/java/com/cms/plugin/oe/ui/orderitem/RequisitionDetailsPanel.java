/*
 * Displays the requisition details of an order item as nine read-only caption and value label
 * pairs. Both constructors call init at once, so the panel is ready when it is created.
 * setOrderItem only stores the item. The caller then runs updateView, which copies fields from the
 * item's requisition detail into the value labels, or blanks them all when the item has no detail.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.orderitem.ItemRequisitionDetail;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class RequisitionDetailsPanel extends JPanel{

	private CmsLabel lblRequisitionNumber;
	private CmsLabel lblRequisitionDate;
	private CmsLabel lblApproved;
	private CmsLabel lblAssignedPO;
	private CmsLabel lblRelease;
	private CmsLabel lblItem;
	private CmsLabel lblDateRequired;
	private CmsLabel lblRequisitioner;
	private CmsLabel lblBuyer;
	private CmsLabel lblRequisitionNumberValue;
	private CmsLabel lblRequisitionDateValue;
	private CmsLabel lblApprovedValue;
	private CmsLabel lblAssignedPOValue;
	private CmsLabel lblReleaseValue;
	private CmsLabel lblItemValue;
	private CmsLabel lblDateRequiredValue;
	private CmsLabel lblRequisitionerValue;
	private CmsLabel lblBuyerValue;
	private JPanel viewPanel; 
	
	private OrderItem orderItem;

	public RequisitionDetailsPanel() {
		init();
	}

	public RequisitionDetailsPanel(OrderItem orderItem) {
		super();
		this.orderItem = orderItem;
		init();
	}
	
	/**
	 * Stores the item without refreshing the labels, so call updateView afterwards.
	 */
	public void setOrderItem(OrderItem orderItem){
		this.orderItem = orderItem;
	}
	/**
	 * Needs a non-null orderItem, because the item is read before any check. After the no-argument
	 * constructor, with no setOrderItem call, it is null.
	 */
	public void updateView(){
				
		lblRequisitionNumberValue.setText(orderItem.getRequisitionNumber() + "");
		ItemRequisitionDetail d = orderItem.getItemRequisitionDetail();
		if(d == null){
			clear();
			return;
		}
		// Approval shows as Y or N. The required date goes through DateUtility.getString, while
		// the requisition date is formatted directly with CMS_FORMAT.
		lblApprovedValue.setText(d.isApproved() ? "Y" : "N");
		lblAssignedPOValue.setText(d.getPoNumber());
		lblBuyerValue.setText(d.getBuyer());
		lblDateRequiredValue.setText(DateUtility.getString(d.getRequiredDate()));
		// Concatenating with an empty string turns the item number into text.
		lblItemValue.setText(d.getItemNumber()+"");
		lblReleaseValue.setText(d.getReleaseNumber());
		lblRequisitionDateValue.setText(DateUtility.CMS_FORMAT.format(d.getRequisitionDate()));
		lblRequisitionerValue.setText(d.getRequisitioner());
		lblRequisitionNumberValue.setText(d.getRequisitionNumber()+ "");
		
		
	}
	/**
	 * Blanks all nine value labels, the requisition number included. The caption labels stay as
	 * they are.
	 */
	private void clear(){
		lblApprovedValue.setText("");
		lblAssignedPOValue.setText("");
		lblBuyerValue.setText("");
		lblDateRequiredValue.setText("");
		lblItemValue.setText("");
		lblReleaseValue.setText("");
		lblRequisitionDateValue.setText("");
		lblRequisitionerValue.setText("");
		lblRequisitionNumberValue.setText("");	
	}
	private void init(){
		lblRequisitionNumber = new CmsLabel ("Requisition Number:");
		lblRequisitionDate = new CmsLabel ("Requisition Date:");
		lblApproved = new CmsLabel ("Approved:");
		lblAssignedPO = new CmsLabel ("Assigned PO:");
		lblRelease = new CmsLabel ("Release:");
		lblItem = new CmsLabel ("Item:");
		lblDateRequired = new CmsLabel ("Date Released:");
		lblRequisitioner = new CmsLabel ("Requisitioner:");
		lblBuyer = new CmsLabel ("Buyer:");
		lblRequisitionNumberValue = new CmsLabel ();
		lblRequisitionDateValue = new CmsLabel ();
		lblApprovedValue = new CmsLabel ();
		lblAssignedPOValue = new CmsLabel ();
		lblReleaseValue = new CmsLabel ();
		lblItemValue = new CmsLabel ();
		lblDateRequiredValue = new CmsLabel ();
		lblRequisitionerValue = new CmsLabel ();
		lblBuyerValue = new CmsLabel ();

		// Three columns: caption, 3dlu gap and value. Of the 17 rows, the odd ones hold the pairs,
		// and the 15dlu rows 6 and 12 split them into three groups of three: requisition number,
		// date and approval; PO, release and item; then date, requisitioner and buyer.
		FormLayout layout = new FormLayout(
				FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, "+
				FormConstants.VALUE_COLUMN_WIDTH,
				"p, 3dlu,p,3dlu,p, 15dlu,p,3dlu,p, 3dlu,p,15dlu,p, 3dlu,p,3dlu,p");
		
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		builder.add(lblRequisitionNumber, cc.xy(1,1));
		builder.add(lblRequisitionDate, cc.xy(1,3));
		builder.add(lblApproved, cc.xy(1,5));
		builder.add(lblAssignedPO, cc.xy(1,7));
		builder.add(lblRelease, cc.xy(1,9));
		builder.add(lblItem, cc.xy(1,11));
		builder.add(lblDateRequired, cc.xy(1,13));
		builder.add(lblRequisitioner, cc.xy(1,15));
		builder.add(lblBuyer, cc.xy(1,17));
		builder.add(lblRequisitionNumberValue, cc.xy(3,1));
		builder.add(lblRequisitionDateValue, cc.xy(3,3));
		builder.add(lblApprovedValue, cc.xy(3,5));
		builder.add(lblAssignedPOValue, cc.xy(3,7));
		builder.add(lblReleaseValue, cc.xy(3,9));
		builder.add(lblItemValue, cc.xy(3,11));
		builder.add(lblDateRequiredValue, cc.xy(3,13));
		builder.add(lblRequisitionerValue, cc.xy(3,15));
		builder.add(lblBuyerValue, cc.xy(3,17));
		
		viewPanel = builder.getPanel(); 
		
		// A blue line border frames the panel. The form sits in one GridBag cell with weight 1
		// both ways and BOTH fill, anchored north, so it stretches with the panel.
		this.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlue()));
		this.setLayout(new GridBagLayout());
		this.add(viewPanel, new GridBagConstraints(0,0,1,1,1,1,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH, 
				FormConstants.FILLER_INSETS,0,0));
	}
}
