/*
 * Parses an order revision maintenance reply and publishes its outcome: Revision and Revisions
 * children go to their own handlers, the revision list is stored on the current customer order,
 * and the request from getID is completed through RequestResponseDispatcher. The messages gathered
 * from a Revision element decide both whether revisions are saved and which completion call is
 * made.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.Revision;
import com.cms.plugin.oe.order.RevisionList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class OrderRevisionMaintenanceHandler extends NewCmsClientHandler {

    private RevisionsHandler revisionsHandler;
    private RevisionHandler revisionHandler;
    private ElementValueHandler elementValueHandler = new ElementValueHandler();

    /*
    *  the xhandler
    *
    *  @param xStreamSaxer saxer
    * @return null
    */
    public Object evaluate(Saxer xStreamSaxer) {
        xStreamSaxer.pop();

        Long id = getID(xStreamSaxer);
        RevisionList revisions = null;
        ServiceResponseMessageList messageList = null;
        Revision revision = null;

        while (xStreamSaxer.peek() instanceof StartElement) {
            String tag = ((StartElement) xStreamSaxer.peek()).getTag();
            if (tag.equals("OrderNumber")) {
                Integer.parseInt(elementValueHandler.evaluate(xStreamSaxer).value);
            } else if (tag.equals("Revision")) {
                // A fresh handler is made for each Revision element, so its message list starts
                // out null and nothing carries over from an earlier one.
                revisionHandler = new RevisionHandler();
                revision = (Revision)revisionHandler.evaluate(xStreamSaxer);
                messageList = revisionHandler.getServiceResponseMessageList();
            } else if (tag.equals("Revisions")) {
                revisionsHandler = new RevisionsHandler();
                revisions = (RevisionList) revisionsHandler.evaluate(xStreamSaxer);
            } else {
                elementValueHandler.evaluate(xStreamSaxer);
            }
        }  // closing while

        CustomerOrder customerOrder = OrderEntryTaskController.getCurrentCustomerOrder();

        // Revisions are saved only when no message list came back; a reply without a Revisions
        // element then stores null.
        if (messageList == null)
            customerOrder.setRevisions(revisions);    // save current revisions
        customerOrder.setState(3);
        customerOrder.dataReady();

        // The order of these checks matters: errors win over plain messages, so a list with one
        // error and two warnings takes requestFulfilledWithErrors, while two warnings alone take
        // requestFulfilledWithMessages; an empty list counts as fulfilled.
        if (messageList == null)
            RequestResponseDispatcher.requestFulfilled(id);
        else if (messageList.areAnyMessagesErrors())
           RequestResponseDispatcher.requestFulfilledWithErrors(id, messageList, revision);
        else if (messageList.getMessageCount() > 0)
           RequestResponseDispatcher.requestFulfilledWithMessages(id, messageList);
        else
          RequestResponseDispatcher.requestFulfilled(id);

        // Consumes the reply's closing tag; the handler returns no value.
        xStreamSaxer.pop();
        return null;

    }  // done


}  // closing OrderRevisionMaintenanceHandler
