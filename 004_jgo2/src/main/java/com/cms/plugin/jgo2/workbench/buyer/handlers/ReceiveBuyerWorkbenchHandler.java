/*
 * Maps each buyer workbench XML section tag to the table handler that parses it. Each handler
 * receives the same model, so all sections fill one WorkbenchDataModel, and tags not listed fall
 * through to ReceiveWorkbenchHandler. The class also names the configuration element for the buyer
 * portal.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.handlers.ReceiveWorkbenchHandler;
import com.cms.xml.xhandler.XHandler;

public class ReceiveBuyerWorkbenchHandler extends ReceiveWorkbenchHandler {
    /**
     * The tag is matched exactly and case-sensitively, and a null tag throws NullPointerException
     * at the first equals. A new handler is created on each call, so handlers share no state
     * beyond the model.
     */
    protected XHandler getHandlerForTag(String tag) {
        if (tag.equals("PurchaseOrders")) {
            return new PurchaseOrdersHandler(model);
        } else if (tag.equals("Requisitions")) {
            return new RequisitionsHandler(model);
        } else if (tag.equals("PlanningSchedules")) {
            // A single SchedulesHandler class serves both planning and shipping schedules, and
            // they differ only in the tag and parent names passed here.
            return new SchedulesHandler(model, "PlanningSchedules", "PlanningSchedule");
        } else if (tag.equals("ShippingSchedules")) {
            return new SchedulesHandler(model, "ShippingSchedules", "ShippingSchedule");
        } else if (tag.equals("Receipts")) {
            return new ReceiptsHandler(model);
        } else if (tag.equals("POQuotations")) {
            return new POQuotationsHandler(model);
        } else if (tag.equals("UnapprovedRequisitions")) {
            return new UnapprovedRequisitionsHandler(model);
        } else if (tag.equals("PORequisitions")) {
            // PORequisitions and Requisitions are separate tags that map to different handlers
            // with different column sets.
            return new PurchaseOrderRequisitionsHandler(model);
        } else if (tag.equals("VendorPartsAndPricings")) {
            return new VendorPartsHandler(model);
        } else if (tag.equals("VendorScorecards")) {
            return new VendorScorecardsHandler(model);
        } else if (tag.equals("ContactEvents")) {
            return new ContactEventsHandler(model);
        } else if (tag.equals("LateShipments")) {
            return new LateShipmentsHandler(model);
        } else if (tag.equals("VendorNotificationMessages")) {
            return new VendorNotificationMessagesHandler(model);
        } else if (tag.equals("IncomingEDIASNs")) {
            return new IncomingEDI_ASNsHandler(model);
        }
        return super.getHandlerForTag(tag);
    }

    protected String getConfigurationElementName() {
        return "BuyerWorkbenchPortalConfiguration";
    }
}
