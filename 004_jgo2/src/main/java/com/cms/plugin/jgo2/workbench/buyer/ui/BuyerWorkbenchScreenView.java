/*
 * Buyer variant of the workbench screen view. It fills the inherited map from original display
 * position to table name with fourteen buyer tables and accepts only a buyer workbench data model.
 * Through overrides, it also supplies the buyer request factory and the class used for table
 * preferences.
 */
package com.cms.plugin.jgo2.workbench.buyer.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.workbench.buyer.BuyerWorkbenchRequestFactory;
import com.cms.plugin.jgo2.workbench.buyer.models.BuyerWorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.requests.RequestFactory;
import com.cms.plugin.jgo2.workbench.ui.WorkbenchScreenView;

public class BuyerWorkbenchScreenView extends WorkbenchScreenView
{

	public BuyerWorkbenchScreenView(JGo2TaskController buyerTaskController)
	{
		super(buyerTaskController);
	}
	@Override
	protected void initTablesByOriginalDisplaySequence()
	{
		//Initialize the tables to the original display sequence.
		tablesByOriginalDisplaySequence.put(1,"PurchaseOrders");
		// Keys continue from 2 to 14 without gaps, so for example Receipts is original position 5
		// and IncomingEDIASNs is position 14.
		tablesByOriginalDisplaySequence.put(2,"Requisitions");
		tablesByOriginalDisplaySequence.put(3,"PlanningSchedules");
		tablesByOriginalDisplaySequence.put(4,"ShippingSchedules");
		tablesByOriginalDisplaySequence.put(5,"Receipts");
		tablesByOriginalDisplaySequence.put(6,"POQuotations");
		tablesByOriginalDisplaySequence.put(7,"UnapprovedRequisitions");		
		tablesByOriginalDisplaySequence.put(8,"PORequisitions");
		tablesByOriginalDisplaySequence.put(9,"VendorPartsAndPricings");
		tablesByOriginalDisplaySequence.put(10,"VendorScorecards");
		tablesByOriginalDisplaySequence.put(11,"ContactEvents");
		tablesByOriginalDisplaySequence.put(12,"LateShipments");
		tablesByOriginalDisplaySequence.put(13,"VendorNotificationMessages");
		tablesByOriginalDisplaySequence.put(14,"IncomingEDIASNs");
	}
	
	public void setDataModel(CmsDataModel model) 
	{
		// Any other model type is ignored, leaving the current model and its listener as they
		// were.
		if(model instanceof BuyerWorkbenchDataModel)
		{
			if(dataModel != null)
			{
				// Unregister from the old model first so it stops notifying this view after the
				// swap.
				dataModel.removeDataModelListener(this);
			}
			 dataModel = (WorkbenchDataModel)model;
			 dataModel.addDataModelListener(this);
			 // Refresh right away so the view shows the new model's data without waiting for that
			 // model's next change.
			 dataModelUpdated();
		}
	}
	@Override
	protected RequestFactory getRequestFactory()
	{
		return new BuyerWorkbenchRequestFactory();
	}
	@Override
	protected Class getClassForTablePreferences() 
	{
		// A class literal rather than getClass() keeps this value the same for any subclass.
		return BuyerWorkbenchScreenView.class;
	}
	
	

}
