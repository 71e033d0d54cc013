/*
 * Parses one schedule bucket element for an MPS item and attaches the result to that item.
 * Children are dispatched by tag: Period, FinishedGoodsDemand, SubAssemblyDemands and Receipts go
 * to dedicated handlers that return model objects, and everything else goes to the shared value
 * handler. All results are kept in a map keyed by tag. After the end element, a ScheduleBucket is
 * built from the data, the item and the period, given one demand detail and the receipt details,
 * and added to the item.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.Period;
import com.cms.plugin.repetitive.mps.models.item.DemandDetails;
import com.cms.plugin.repetitive.mps.models.item.FinishedGoodDemandDetail;
import com.cms.plugin.repetitive.mps.models.item.MPSItem;
import com.cms.plugin.repetitive.mps.models.item.ReceiptDetails;
import com.cms.plugin.repetitive.mps.models.item.ScheduleBucket;
import com.cms.plugin.repetitive.mps.models.item.SubAssemblyDemandDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ScheduleBucketHandler implements XHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    private MPSData MPSData;
    private MPSItem mpsItem;
    /**
     * Reassigned on each evaluate, so it holds the bucket from the latest call.
     */
    private ScheduleBucket scheduleBucket;

    public ScheduleBucketHandler(MPSData data, MPSItem mpsItem ) {
        this.MPSData = data;
        this.mpsItem = mpsItem;
    }

    @Override
    public Object evaluate(Saxer s) {
        HashMap<String, Object> hm = new HashMap<String, Object>();

        s.pop(); // bucket start element

        while (s.peek() instanceof StartElement) {
            String tag = ((StartElement) s.peek()).getTag();
            Object o = getHandlerForTag(tag).evaluate(s);

            if (o instanceof KeyValue) { // simple element fields
                hm.put(tag, ((KeyValue) o).value);
            } else { // complex types: Period, demands, receipts
                hm.put(tag, o);
            }
        }

        s.pop(); // bucket end element

        Period period = (Period) hm.get("Period");
        scheduleBucket = new ScheduleBucket(MPSData, mpsItem, period);

        DemandDetails demandDetail;
        // Finished-goods demand wins when present; otherwise the sub-assembly demand is used,
        // which is null if that element is absent too, since HashMap.get returns null for a
        // missing key. For example, a bucket with both elements keeps the finished-goods detail.
        if(hm.containsKey("FinishedGoodsDemand")) {
            demandDetail = (FinishedGoodDemandDetail) hm.get("FinishedGoodsDemand");
        } else {
            demandDetail = (SubAssemblyDemandDetails) hm.get("SubAssemblyDemands");
        }
        
        // Null when the bucket had no Receipts element.
        ReceiptDetails receiptDetails = (ReceiptDetails) hm.get("Receipts");

        scheduleBucket.setDemandDetails(demandDetail);
        scheduleBucket.setReceiptDetails(receiptDetails);
        
        // Added only after its demand and receipts are set, so the bucket is complete when the
        // item receives it.
        mpsItem.addScheduleBucket(scheduleBucket);
        return null;
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("Period")) {
            return new PeriodHandler();
        } else if (tag.equals("FinishedGoodsDemand")){
            return new FinishedGoodsDemandHandler();
        } else if(tag.equals("SubAssemblyDemands")){
        	return new SubAssemblyDemandsHandler();
        } else if(tag.equals("Receipts")){
			// A new ReceiptsHandler is made each time, so each bucket gets its own ReceiptDetails.
			return new ReceiptsHandler();
        } else {
            return (XHandler) ELEMENT_VALUE_HANDLER;
        }
    }
}
