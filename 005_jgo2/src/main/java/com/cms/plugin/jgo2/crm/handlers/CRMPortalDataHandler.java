/*
 * Parses a CRM portal data reply into the CRMPortalDataModel that the handler finds for it. It
 * reads the request id, then walks the top-level children. Configuration goes to
 * CRMPortalConfigurationHandler. A nested CRMPortalData element is scanned section by section,
 * each known tag going to its own handler or value reader, and unknown tags are skipped. At the
 * end it completes the request through the dispatcher, calls dataReady, and queues model states 2
 * and 3 on the event thread in that order.
 */
package com.cms.plugin.jgo2.crm.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.jgo2.crm.model.CRMPortalDataModel;
import com.cms.plugin.jgo2.crm.model.CreditDetails;
import com.cms.plugin.jgo2.crm.model.PortalOptionConfiguration;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * 
 * @see com.cms.plugin.handlers.NewCmsClientHandler
 *
 */
public class CRMPortalDataHandler extends NewCmsClientHandler {

    /**
     * Shared reader for simple text elements; here it is used only for the Sales section.
     */
    private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer parser) {

        // Pop the CRMPortalData element.
        parser.pop();
        // The id is read right after the outer element is popped, before any section is parsed,
        // and is used at the end to complete the matching request.
        Long requestId = getID(parser);
        CRMPortalDataModel model;
        CmsDataModel d = this.findModelForData();
        if (d instanceof CRMPortalDataModel) {
            model = (CRMPortalDataModel) d;
        } else {
            model = null;
            // Logs the object that was actually found, so a mismatched model shows up in the log.
            logger.warn("Model wasn't a CRMPortalDataModel.  Found instead: " + d);
        }
        
        // Mark the data model as being in a 'parsing' state (2).
        final CRMPortalDataModel tmpModel = model;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tmpModel.setState(2);
            }
        });
        
        // reset the customer and consumer details.
        model.setCustomerDetails(null);
        model.setConsumerDetails(null);
        while (parser.peek() instanceof StartElement) {
            String tag = parser.peekTag();
            if (tag.equals("CRMPortalConfiguration")) {
                parser.pop();
                // This pop and the one after the call bracket the sub-handler, which itself pops
                // one item on entry and one on exit.
                CRMPortalConfigurationHandler portalHandler = new CRMPortalConfigurationHandler();
                ArrayList<PortalOptionConfiguration> optList = portalHandler.evaluate(parser);
                model.setPortalConfigList(optList);
                parser.pop(); // this closes what was opened above prior to calling the portalHandler.
                continue;
            } else if (tag.equals("CRMPortalData")) {
                // After the nested start tag is popped, the inner loop stops at the first item
                // that is not a start element, which ends the data sections.
                parser.pop();
                
                // A child tag that matches no branch is skipped so this loop keeps advancing.
                while (parser.peek() instanceof StartElement) {
                    String peekTag = parser.peekTag(); 
                    if ("CustomerDetail".equals(peekTag)) {
                        CustomerDetailHandler customerDetailHandler = new CustomerDetailHandler();
                        // Each section handler gets the parser positioned on that section's start
                        // tag, and its result replaces the matching value on the model.
                        model.setCustomerDetails(customerDetailHandler.evaluate(parser));
                    } else if ("ConsumerDetail".equals(peekTag)) {
                        ConsumerDetailHandler consumerDetailHandler = new ConsumerDetailHandler();
                        model.setConsumerDetails(consumerDetailHandler.evaluate(parser));
                    } else if ("CustomerGroup".equals(peekTag)) {
                        CustomerGroupHandler customerGroupHander = new CustomerGroupHandler();
                        model.setCustomerGroup(customerGroupHander.evaluate(parser));
                    }  else if ("CreditDetails".equals(peekTag)) {
                        CreditDetailsHandler creditDetailsHandler = new CreditDetailsHandler();
                        CreditDetails details = creditDetailsHandler.evaluate(parser);
                        model.setCreditDetails(details);
                    } else if ("Sales".equals(peekTag)) {           
                        // just extract the value.
                        KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
                        // The Sales element's text is stored as it is, as the chart XML string.
                        model.setChartXML(kv.value);
                    } else if ("Credits".equals(peekTag)) {
                        CreditsHandler handler = new CreditsHandler();
                        model.setCreditList(handler.evaluate(parser));
                    } else if ("OpenOrders".equals(peekTag)) {
                        OpenOrdersHandler handler = new OpenOrdersHandler();
                        model.setOrderList(handler.evaluate(parser)); 
                    } else if ("Shipments".equals(peekTag)) {
                        ShipmentsHandler handler = new ShipmentsHandler();
                        model.setShipmentList(handler.evaluate(parser)); 
                    } else if ("Quotations".equals(peekTag)) {
                        QuotationsHandler handler = new QuotationsHandler();
                        model.setQuotationList(handler.evaluate(parser)); 
                    } else if ("Estimates".equals(peekTag)) {
                        EstimatesHandler handler = new EstimatesHandler();
                        model.setEstimateList(handler.evaluate(parser)); 
                    } else if ("OpenReturns".equals(peekTag)) {
                        OpenReturnsHandler handler = new OpenReturnsHandler();
                        model.setReturnList(handler.evaluate(parser)); 
                    } else if ("CreditLimit".equals(peekTag)) {
                        // this value is not used here; just pop the element.
                        parser.pop();
                        // Two pops discard this element's start and end without reading its value.
                        parser.pop();
                    }  else if ("AccountsReceiveable".equals(peekTag)) {
                        // The tag is matched with this exact spelling, so the incoming XML must
                        // spell it the same way.
                        AccountsReceivableHandler handler = new AccountsReceivableHandler();
                        model.setAccountsReceivable(handler.evaluate(parser));
                    } else if ("ToDoList".equals(peekTag)) {
                        ToDoListHandler handler = new ToDoListHandler();
                        model.setToDoList(handler.evaluate(parser));
                    } else if ("ContactEvents".equals(peekTag)) {
                        ContactEventListHandler handler = new ContactEventListHandler();
                        model.setContactEventList(handler.evaluate(parser));
                    } else {
                        parser.skipElement();
                    }
                }
            } else {
                parser.skipElement();
            }
        }
        
        // Hand the model to the request that asked for it.
        RequestResponseDispatcher.requestFulfilled(requestId, model);
        // dataReady is called directly on this thread; state 3 is queued after state 2 on the event dispatch thread.
        model.dataReady();
        // Mark the data model as idle (3).
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // invokeLater runs tasks in the order they were queued, so this state 3 update
                // always runs after the state 2 update queued earlier.
                tmpModel.setState(3);
            }
        });
        return model;
    }
    
}
