/*
 * Shows the sales, commission and tax settings of an order item in combo boxes and text fields.
 * init builds the controls and layout and must run before setOrderItem. setOrderItem stores the
 * item and copies its commission policy, tax info, G/L code and major and minor sales codes into
 * the controls. Values flow only from the item to the controls here, and nothing in this panel
 * writes them back.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class SalesPanel extends JPanel{
	private CmsLabel lblSalesAgent;
	private CmsLabel lblCommission;
	private CmsLabel lblCommissionRate;
	private CmsLabel lblTaxGroup;
	private CmsLabel lblTaxType;
	private CmsLabel lblGLSalesCode;
	private CmsLabel lblMajorSalesCode;
	private CmsLabel lblMinorSalesCode;
	
	private CmsComboBox cmbSalesAgent; // sales agent code/ Text
	private CmsTextField txtCommission;  // percentage / Text
	private CmsTextField txtCommissionRate;
	private CmsComboBox cmbTaxGroup;  // tax group code/ Text
	private CmsComboBox cmbTaxType; // tax rate code / 
	private CmsComboBox cmbGLSalesCode; // sales type code/
	private ChainedComboBox cmbMajorSalesCode;  // sales code 1
	private ChainedComboBox cmbMinorSalesCode;  // sales code 2
	
	private JPanel viewPanel; 
	
	private OrderItem orderItem;

	public SalesPanel() {
	}
	/**
	 * Requires init to have run first. With a null item, updateView returns at once and the
	 * controls keep their current contents.
	 */
	public void setOrderItem(OrderItem orderItem){
		this.orderItem = orderItem;
		updateView();
	}
	/**
	 * Only stores the item. The controls are filled when setOrderItem is called after init.
	 */
	public SalesPanel(OrderItem orderItem) {
		super();
		this.orderItem = orderItem;
	}
	public void init(){
		lblSalesAgent = new CmsLabel("Sales Agent:");
		lblCommission = new CmsLabel("Commission %:");
		lblCommissionRate = new CmsLabel("Commission Rate:");
		lblTaxGroup = new CmsLabel("Tax Group:");
		lblTaxType = new CmsLabel("Tax Rate:");
		lblGLSalesCode = new CmsLabel("G/L Sales Code:");
		lblMajorSalesCode = new CmsLabel("Major Sales Code:");
		lblMinorSalesCode = new CmsLabel("Minor Sales Code:");
		
		cmbSalesAgent =  new CmsComboBox(new CmsComboBoxModel("fixSalesAgent",false));
		txtCommission = new CmsTextField();
		txtCommissionRate = new CmsTextField();
		cmbTaxGroup =  new CmsComboBox(new CmsComboBoxModel("fixTaxGroup",false));
		cmbTaxType = new CmsComboBox(new CmsComboBoxModel("fixTaxType",false));
		cmbGLSalesCode =  new CmsComboBox(new CmsComboBoxModel("fixSalesCode",false));
		// The factory returns the two boxes as a pair: index 0 becomes the major sales code box
		// and index 1 the minor one.
		ChainedComboBox[] arrChainedComboBox = OEComponentFactory.getMajorMinorSalesCodeChainedComboBoxes();
		cmbMajorSalesCode = arrChainedComboBox[0];
		cmbMinorSalesCode = arrChainedComboBox[1];
		
		
		// Five columns: caption, gap, a pref-width column, gap and value width. The combo boxes
		// span columns 3 to 5, while the two commission fields and the tax rate box sit only in
		// the pref column. Odd rows hold the eight pairs; for example, row 7 is tax group. The
		// 10dlu rows 4 and 10 split the sales agent and commission % from the middle three and
		// from the last three codes.
		FormLayout layout = new FormLayout(
				 FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, pref, 3dlu,"+
				 FormConstants.VALUE_COLUMN_WIDTH,
				 "p, 3dlu, p, 10dlu,p,3dlu ,p,3dlu,p,10dlu,p,3dlu,p,3dlu,p");
		
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		builder.add(lblSalesAgent, cc.xy(1,1));
		builder.add(lblCommission, cc.xy(1,3));
		builder.add(lblCommissionRate, cc.xy(1,5));
		builder.add(lblTaxGroup, cc.xy(1,7));
		builder.add(lblTaxType, cc.xy(1,9));
		builder.add(lblGLSalesCode, cc.xy(1,11));
		builder.add(lblMajorSalesCode, cc.xy(1,13));
		builder.add(lblMinorSalesCode, cc.xy(1,15));
		
		builder.add(cmbSalesAgent, cc.xywh(3,1,3,1));
		builder.add(txtCommission, cc.xy(3,3));
		builder.add(txtCommissionRate, cc.xy(3,5));
		builder.add(cmbTaxGroup , cc.xywh(3,7,3,1));
		builder.add(cmbTaxType, cc.xy(3,9));
		builder.add(cmbGLSalesCode, cc.xywh(3,11,3,1));
		builder.add(cmbMajorSalesCode, cc.xywh(3,13,3,1));
		builder.add(cmbMinorSalesCode, cc.xywh(3,15,3,1));
		
		viewPanel = builder.getPanel(); 
		
		this.setLayout(new GridBagLayout());
		this.add(viewPanel, new GridBagConstraints(0,0,1,1,1,1,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH, 
				FormConstants.FILLER_INSETS,0,0));
	}
	private void updateView(){
		if(orderItem == null)
			return;
		
		// The assignments run in order, so a null commission policy or tax info throws at that
		// point. Controls set earlier keep their new values, later ones keep their old ones, and
		// the exception is only printed.
		try {
			
			cmbSalesAgent.setSelectedItem(orderItem.getCommissionPolicy().getSalesmanCode());			
			txtCommission.setText(""+ orderItem.getCommissionPolicy().getCommissionPercentage());
			txtCommissionRate.setText(""+ orderItem.getCommissionPolicy().getCommissionRate());			
			
			cmbTaxGroup.setSelectedItem(orderItem.getItemTaxInfo().getTaxGroupCode());			
			cmbTaxType.setSelectedItem(orderItem.getItemTaxInfo().getTaxRateCode());

			cmbGLSalesCode.setSelectedItem(orderItem.getGLExpenseCode()); 
			
			cmbMajorSalesCode.setSelectedItem(orderItem.getMajorSalesCode());
			cmbMinorSalesCode.setSelectedItem(orderItem.getMinorSalesCode());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}
