package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.plugin.oe.order.orderitem.ItemReleases;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Sample response from PRC.
 *
 * <UpdateItemReleaseDetails status="OK">
 * <requestId>RefID2</requestId>
 * <OrderNumber>3110</OrderNumber>
 * <ItemNumber>1</ItemNumber>
 * <ItemRelease>
 *      <ReleaseNumber>1</ReleaseNumber>
 *      <RequestedDate>20010730</RequestedDate>
 *      <FinalDate>20010801</FinalDate>
 *      <ReleaseStatus>O</ReleaseStatus>
 *      <Quantity>1.000</Quantity>
 *      <ShippedQuantity>0.000</ShippedQuantity>
 *      <UnitPrice>50.0000</UnitPrice>
 *      <Hold>Y</Hold>
 *      <ReleaseType></ReleaseType>
 *      <FailedPaymentFlag></FailedPaymentFlag>
 *      <ScheduleDate></ScheduleDate>
 *      <TotalDropShip>0.000</TotalDropShip>
 *      <ReleaseStatusDescription>Open</ReleaseStatusDescription>
 *      <ReleaseWeight>0.000</ReleaseWeight>
 *      <ReleaseWeightUOM></ReleaseWeightUOM>
 *      <ReleaseVolume>0.000</ReleaseVolume>
 *      <ReleaseVolumeUOM></ReleaseVolumeUOM>
 *  </ItemRelease>
 * <ReleaseTotals>
 *      <ReleaseTotal>50.0000</ReleaseTotal>
 *      <QuantityShippedTotal>0.000</QuantityShippedTotal>
 * </ReleaseTotals>
 * </UpdateItemReleaseDetails>
 *
 */

public class UpdateItemReleaseDetailsHandler extends NewCmsClientHandler
{
    /**
     * The value handler holds no per-call state here and is shared by every instance.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private HashMap values;

    /**
     * This method handles the response from PRC, and should take care of updating the
     * subscribers of the response and store the information received from the response.
     *
     * @param ts the incoming response from PRC .
     */

    @Override
    public Object evaluate( Saxer ts )
    {
        // The reads below rely on a fixed element order: requestId, metadata, OrderNumber,
        // ItemNumber, an optional ItemRelease, and then ReleaseTotals.
        ts.pop(); // pop start

        values = new HashMap();

        final Long id = getID( ts );

        ServiceResponseMessageList messages = null;

        getMetaData( ts );

        // this is the order number which we don't use.
        Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate( ts ).value);

        int itemNumber = Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate( ts ).value);

        ItemRelease itemRelease = null;
        // The ItemRelease element can be missing; then only the release totals are updated.
        String startTag = ((StartElement)ts.peek()).getTag();
        if (!startTag.equals("ReleaseTotals"))
        {
            ItemReleaseHandler irh = new ItemReleaseHandler();
            itemRelease = (ItemRelease) irh.evaluate(ts);
            messages = irh.getLastServiceMessages();
        }

        // In both paths this pops the next token; when ItemRelease was parsed the totals start tag
        // is presumably what is dropped, so the loop reads the totals' children.
        ts.pop(); // pop endtag of item release

        while( ts.peek() instanceof StartElement )
        {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate( ts );
            values.put( kv.key, kv.value );
        }
        ts.pop(); // pop closing ReleaseTotals
        ts.pop(); // pop end of element

        CustomerOrder currentOrder = OrderEntryTaskController.getCurrentCustomerOrder();
        OrderItem orderItem = currentOrder.getOrderItems().getOrderItemByItemNumber(itemNumber);

        // Error messages take the error path: the releases and totals are not updated, and the
        // states are still set so the views refresh. Other messages go along with the success.
        if (messages != null && messages.areAnyMessagesErrors())
        {
            orderItem.setState(3); // don't set the messages here as it won't show on the header
            currentOrder.setState( 3 );
            currentOrder.dataReady();
            RequestResponseDispatcher.requestFulfilledWithErrors(id, messages, itemRelease);
            return null;
        }
        ItemReleases releases = orderItem.getReleases();
        if (itemRelease != null)
        {
            // Removing by release number first makes the add a replace, so a release already held
            // is not listed twice.
            releases.removeItemRelease(itemRelease.getReleaseNumber());
            releases.addItemRelease(itemRelease);
        }
        // ReleaseTotal and QuantityShippedTotal must both be present and numeric, or parsing
        // throws.
        releases.setReleaseTotal(Double.parseDouble(values.get("ReleaseTotal").toString()));
        releases.setQuantityShippedTotal( Double.parseDouble(values.get( "QuantityShippedTotal" ).toString()));

        orderItem.setState(3);
        currentOrder.setState( 3 );
        currentOrder.dataReady();
        RequestResponseDispatcher.requestFulfilledWithMessages(id, messages);

        return null;
    }

    public XHandler getHandlerForId( String id )
    {
        if (id.equals( "Messages"))
        {
            return (XHandler) new ServiceResponseMessageListHandler();
        }
        return (XHandler) ELEMENT_VALUE_HANDLER;

    }

}
