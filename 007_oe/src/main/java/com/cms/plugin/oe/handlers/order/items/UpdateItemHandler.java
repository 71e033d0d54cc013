/*
 * Parses an UpdateItem response and applies it to the current customer order. evaluate reads each
 * child through getHandlerForId: OrderItem goes to an OrderItemHandler in UPDATE mode, OrderTotals
 * to an OrderTotalsHandler, and any other tag to an ElementValueHandler, with results stored by
 * tag name. It then matches the order number against the current order. If the order item handler
 * reported error messages, those go to RequestResponseDispatcher. Otherwise the totals are stored,
 * and the order is marked ready and the request fulfilled on the Swing event thread.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.OrderTotalsHandler;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.Total;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Expected XML Format is:
 * <UpdateItem status="OK">
   <refId>RefID00011</refId>
   <OrderNumber>31553</OrderNumber>
   <Messages>
      <Message>
         <Msg>DISCOUNT CODE NOT FOUND</Msg>
      </Message>
   </Messages>
   <OrderItem>
   .....
   </OrderItem>
   <OrderTotals>
    .....
   </OrderTotals>
 * </UpdateItem>
 */


public class UpdateItemHandler extends NewCmsClientHandler
{
    static Logger logger = LogManager.getLogger(ChangeItemHandler.class );

    private final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Kept for the handler's life so that its last service messages can be read after parsing
     * finishes.
     */
    private OrderItemHandler orderItemHandler;
    private OrderTotalsHandler orderTotalsHandler;

    private HashMap values;


    public UpdateItemHandler() {
        orderItemHandler = new OrderItemHandler();
        // UPDATE mode is set once here; every evaluate call reuses this same instance.
        orderItemHandler.setMode(OrderItemHandler.UPDATE);
        orderTotalsHandler = new OrderTotalsHandler();
    }

    @Override
    public Object evaluate(Saxer saxer)
    {
        // A fresh map for each response, so values from an earlier response never leak into this
        // one.
        values = new HashMap();
        saxer.pop(); // pop the start of the element
        // Declared final so the Runnable posted below can report this request id.
        final Long id = getID(saxer);

        while( saxer.peek() instanceof StartElement )
        {
            // The tag is read by peeking, without consuming it, so the chosen handler still sees
            // its own start tag.
            String startTag = ((StartElement)saxer.peek()).getTag();

            Object  element =  getHandlerForId( startTag ).evaluate( saxer );

            // Simple elements come back as KeyValue and only their text is stored; the OrderItem
            // and OrderTotals results are stored as returned.
            if ( element instanceof KeyValue )
            {
                values.put( startTag, ((KeyValue) element).value );
            }
            else
            {
                values.put( startTag, element );
            }
        }
        saxer.pop(); // pop end of the UpdateItem

        // Check if response order matches the current order (in case they are out of synch )
        String orderNumberString = values.get( "OrderNumber" ).toString();
        // A blank order number can't be matched, so the response is dropped with only a log entry.
        if (orderNumberString == null || orderNumberString.equals( "" ))
        {
            logger.error( "Order Number in ChangeItem response was blank" );
            return null;
        }

        // Non-numeric text here throws a NumberFormatException.
        int orderNumber = Integer.parseInt(orderNumberString);

        final CustomerOrder currentOrder = OrderEntryTaskController.getCurrentCustomerOrder();

        // With no current order, or with a different order number, the parsed data is discarded
        // and the dispatcher is not told about this request id.
        if (currentOrder == null)
        {
            logger.error( "No current customer order to match ChangeItem response to" );
            return null;
        }
        else
        {
            if (currentOrder.getOrderNumber() != orderNumber)
            {
                logger.warn( "Current customer order does not match incoming ChangeItem response" );
                return null;
            }
        }

        // The messages come from the order item handler's most recent parse.
        final ServiceResponseMessageList messages = orderItemHandler.getLastServiceMessages();
        if (messages != null && messages.areAnyMessagesErrors())
        {
            // On any error message the totals are not applied, and the parsed OrderItem is passed
            // back along with the messages.
            RequestResponseDispatcher.requestFulfilledWithErrors(id, orderItemHandler.getLastServiceMessages(), values.get( "OrderItem" ));
            return null;
        }

        // Runs on the parsing thread before the Swing task; a response without OrderTotals stores
        // null.
        currentOrder.setTotals((Total) values.get("OrderTotals"));

        // The state change, dataReady and the dispatcher call run later, in that order, on the
        // Swing event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                currentOrder.setState( 3 );
                currentOrder.dataReady();
                // With no messages the request is simply fulfilled; otherwise the non-error
                // messages go along with it.
                if (messages == null)
                {
                    RequestResponseDispatcher.requestFulfilled(id);
                }
                else
                {
                    RequestResponseDispatcher.requestFulfilledWithMessages(id, messages);
                }

            }
        });
        return null;
    }

    /**
     * Associate  a value handler with a specific ID.
     */
    private XHandler getHandlerForId( String id  )
    {
        // Matches exact tag names; any other tag falls through to the shared element value
        // handler.
        if ( id.equals( "OrderItem" ))        { return orderItemHandler; }
        if ( id.equals( "OrderTotals" ))      { return orderTotalsHandler; }

        return (XHandler) ELEMENT_VALUE_HANDLER;
    }
}
