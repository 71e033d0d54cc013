/*
 * Builds a ReportingDetail from one ProductionDetail element and adds each Material inside its
 * MaterialConsumed list as a consumed material. Material children go to a MaterialHandler and all
 * other children are read as plain values. Those values are parsed into the detail once the
 * element's closing tag is consumed.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.dashboard.core.Material;
import com.cms.plugin.dashboard.core.ReportingDetail;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReportingDetailHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private MaterialHandler materialHandler;
	public ReportingDetailHandler() {
		materialHandler = new MaterialHandler();
	}
	
	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		ReportingDetail rd = new ReportingDetail();
		
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();

			/*
			 * Read past the MaterialConsumed list wrapper element
			 */
			if(tag.equals("MaterialConsumed")){
				// Wrappers are handled as in the summary record's lists: an empty list's end tag
				// is popped here, and later passes read a non-empty list's children.
				saxer.pop();
				if(saxer.peek() instanceof EndElement){
					saxer.pop();
				}
			}else{
			XHandler handler = getHandlerForTag(tag);
			Object o = handler.evaluate(saxer);

			if (o instanceof KeyValue) {
				KeyValue kv = (KeyValue) o;
				hm.put(tag, kv.value);
			} else {
				hm.put(tag, o);
			}
			//Pop the closing list element once its last child has been read
			if(saxer.peek() instanceof EndElement &&  ((EndElement)saxer.peek()).getTag().equals("MaterialConsumed"))
				saxer.pop();
			
			Material m = (Material) hm.get("Material");
			// The material is removed once added so that later passes, which repeat this check, do
			// not add the same object again.
			if(m!=null){
				rd.addConsumedMaterial(m);
				hm.remove("Material");
			}
			}
		}
		saxer.pop();
		
		// Only an absent LabourEntryNumber gives -1; an empty one makes parseLong throw.
		long labourEntryNumber = hm.get("LabourEntryNumber") == null ? -1 : Long.parseLong((String) hm.get("LabourEntryNumber"));
		// ProdQuantity and SerialNumber must be present and numeric or parsing throws; a serial of
		// 0 is stored as -1.
		double prodQty = Double.parseDouble((String) hm.get("ProdQuantity"));
		String units = (String) hm.get("Unit");
		long serialNum = Long.parseLong((String) hm.get("SerialNumber"));
		if(serialNum == 0)
			serialNum = -1;
		String lot = (String) hm.get("Lot");
		ComplexDate createDate = DateTimeConverter.getDate((String) hm.get("CreatedDate"));
		String partNumber = (String) hm.get("PartNumber");
		
		rd.setLabourEntryNumber(labourEntryNumber);
		rd.setReportingQuantity(prodQty);
		rd.setSerial(serialNum);
		rd.setUnits(units);
		rd.setLot(lot);
		rd.setCreateDate(createDate);
		rd.setPartNumber(partNumber);
		
		return rd;
	}
	
	private XHandler getHandlerForTag(String tag){
		if(tag.equals("Material"))
			return materialHandler;
		
		
		return ELEMENT_VALUE_HANDLER;
	}

}
