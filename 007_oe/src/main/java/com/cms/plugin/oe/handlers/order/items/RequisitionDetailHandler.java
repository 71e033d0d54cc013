/*
 * Reads a GetItemRequisitionDetails response from the Saxer token stream and, when it belongs to
 * the current customer order, attaches a new ItemRequisitionDetail to the matching order item.
 * evaluate pops the wrapper start tags and collects every child of ItemRequisitionDetail into a
 * map keyed by tag name. It then pops the closing tags and checks the order number and requisition
 * number against the order held by OrderEntryTaskController. Only after both checks pass does it
 * copy the map's text values into the detail. It always returns null; its only effect is the
 * change to the order item.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.orderitem.ItemRequisitionDetail;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * <GetItemRequisitionDetails status="OK">
 * <requestId>4</requestId> <ItemRequisitionDetail> <OrderNumber>2721</OrderNumber>
 * <ItemNumber>1</ItemNumber> <RequisitionDate>20000422</RequisitionDate>
 * <RequisitionStatus>U</RequisitionStatus> <RequisitionNumber>1778</RequisitionNumber>
 * <PartNumber>MP11176</PartNumber> <DateRequired>20000422</DateRequired>
 * <Requisitioner></Requisitioner> <Approved>N</Approved>
 * <VendorNumber>047713</VendorNumber> <VendorName></VendorName>
 * <VendorPartNumber></VendorPartNumber> <JobNumber></JobNumber>
 * <JobSequenceNumber></JobSequenceNumber> <ProjectNumber></ProjectNumber>
 * <DepartmentNumber></DepartmentNumber> <PONumber></PONumber>
 * <POLineNumber></POLineNumber> <ReleaseNumber></ReleaseNumber>
 * <Buyer></Buyer> <PlantCode></PlantCode> </ItemRequisitionDetail>
 * </GetItemRequisitionDetails>
 */

public class RequisitionDetailHandler extends CmsClientHandler
{
    static Logger logger = LogManager.getLogger( RequisitionDetailHandler.class );

    /**
     * Shared by all instances; the loop in evaluate relies on each call consuming one whole
     * element from the stream and returning its tag and text as a KeyValue.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Instance state replaced at the start of every evaluate call, holding tag name to value for
     * the one response being parsed.
     */
    private HashMap values;


    public RequisitionDetailHandler() {
    }

    @Override
    public Object evaluate( Saxer ts )
    {
        ts.pop(); // pop start GetItemRequisitionDetails

        // Reads the request id element; the returned id is not used by this handler.
        getID( ts );
        ts.pop(); // pop start ItemRequisitionDetail

        CustomerOrder currentCustomerOrder = OrderEntryTaskController.getCurrentCustomerOrder();
        values = new HashMap();
        ItemRequisitionDetail itemDetail = new ItemRequisitionDetail();

        // Reads children until the next token is no longer a start tag, which is the
        // ItemRequisitionDetail end tag; a repeated tag name overwrites the earlier value.
        while( ts.peek() instanceof StartElement )
        {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate( ts );
            values.put( kv.key, kv.value );
        }
        ts.pop(); // pop end ItemRequisitionDetail

        ts.pop(); // pop end GetItemRequisitionDetails

        // An empty ItemRequisitionDetail yields no values, so nothing is checked or changed.
        if( values.size() == 0 )
        {
            return null;
        }

        // These three tags must be present and hold integers: a missing key makes toString throw a
        // NullPointerException, and non-numeric text throws a NumberFormatException (for example,
        // OrderNumber 2721 parses to 2721).
        int orderNumber = Integer.parseInt( values.get( "OrderNumber" ).toString() );
        int itemNumber = Integer.parseInt( values.get( "ItemNumber" ).toString() );
        int requisitionNumber = Integer.parseInt( values.get( "RequisitionNumber" ).toString() );

        // Check the order numbers and item req numbers to make sure the incoming data is for the current order
        if (currentCustomerOrder.getOrderNumber() != orderNumber)
        {
            logger.error( "Failed the response order number check (response = " + orderNumber + ") (current = " + currentCustomerOrder.getOrderNumber() + ")" );
            return null;
        }
        // Looks up the item by ItemNumber and compares the requisition number it already holds
        // with the one in the response; on a mismatch the response is logged and discarded rather
        // than applied to a different requisition.
        if( currentCustomerOrder.getOrderItems().getOrderItemByItemNumber( itemNumber ).getRequisitionNumber() != requisitionNumber )
        {
            logger.error( "Failed the response requisition number check (response = " + requisitionNumber + ") (current = " + currentCustomerOrder.getOrderItems().getOrderItemByItemNumber( itemNumber ).getRequisitionNumber() + ")" );
            return null;
        }

        // The item is known to exist here, because the check above already dereferenced the same
        // lookup.
        OrderItem orderItem = currentCustomerOrder.getOrderItems().getOrderItemByItemNumber(itemNumber);

        // this is setting the requisition detail values in the item

        itemDetail.setRequisitionDate( DateUtility.getDate(values.get("RequisitionDate").toString()));
        // Every tag read below must also appear in the response, since a missing key throws on
        // toString; the values are stored as text.
        itemDetail.setPartNumber((values.get("PartNumber").toString()));
        itemDetail.setRequiredDate(DateUtility.getDate(values.get("DateRequired").toString()));
        itemDetail.setRequisitioner (values.get("Requisitioner").toString());
        // Approved is true only for exactly "Y"; "N", an empty value or lower-case "y" all give
        // false.
        itemDetail.setApproved(values.get("Approved").toString().equals("Y"));
        itemDetail.setVendorNumber(values.get("VendorNumber").toString());
        itemDetail.setVendorName (values.get("VendorName").toString());
        itemDetail.setVendorPartNumber(values.get("VendorPartNumber").toString());
        itemDetail.setJobNumber(values.get("JobNumber").toString());
        itemDetail.setJobSequenceNumber(values.get("JobSequenceNumber").toString());
        itemDetail.setProjectNumber(values.get("ProjectNumber").toString());
        itemDetail.setDepartmentNumber( values.get("DepartmentNumber").toString());
        itemDetail.setRequisitionStatus(values.get("RequisitionStatus").toString());
        itemDetail.setPoNumber(values.get("PONumber").toString());
        itemDetail.setPoLineNumber(values.get("POLineNumber").toString());
        itemDetail.setReleaseNumber(values.get("ReleaseNumber").toString());
        itemDetail.setBuyer(values.get("Buyer").toString());
        itemDetail.setPlantCode(values.get("PlantCode").toString());
        // Sets state code 3, the same code UpdateItemHandler gives the order once a response has
        // been applied.
        itemDetail.setState(3);

        // Replaces the item's requisition detail only after both the order and requisition checks
        // have passed.
        orderItem.setItemRequisitionDetails(itemDetail);

        return null;
    }
}
