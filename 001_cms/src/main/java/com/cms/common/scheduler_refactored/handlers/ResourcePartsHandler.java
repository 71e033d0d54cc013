/*
 * Parses a block of part run records into a PartRunInfoList. For each record it pops the record's
 * start tag, gathers all child text values into a map by element name, pops the record's end tag,
 * and converts the map into a PartRunInfo. The run type letter is turned into a readable unit
 * label by getStandardType. The map is cleared after each record so that values never carry over
 * into the next one.
 */
package com.cms.common.scheduler_refactored.handlers;

import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourcePartsHandler implements XHandler{
	private static Logger logger = LogManager.getLogger( ResourcePartsHandler.class );
	
	private static final String PIECES_PER_HOUR = "A";
	private static final String HOURS_PER_100PIECES = "B";
	private static final String HOURS = "C";
	
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = 
		new ElementValueHandler();

	@Override
	public PartRunInfoList evaluate(Saxer saxer) {
		
		Map map = new HashMap();
		
		PartRunInfoList partRunInfoList = new PartRunInfoList();
		
		saxer.pop(); //parent tag
		while (saxer.peek() instanceof StartElement) {
			
			// Every child of the block is treated as a record, and every child of a record is read
			// as a simple text element.
			saxer.pop(); //partRunInfo parent tag
			while (saxer.peek() instanceof StartElement) {
				KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
				map.put(kv.key, kv.value);
			} 
			
			saxer.pop();
			
			
			String partNumber = (String)map.get("PartNumber");
			String partDescription = (String)map.get("PartDescription");
			// Numbers arrive as text, so "10" becomes sequence 10 and a RunStandard of "2.5"
			// becomes 2.5.
			int sequence = Integer.parseInt((String)map.get("Sequence"));
			// A part is primary only when its Type is exactly "R".
			boolean isPrimary = ((String)map.get("Type")).equals("R");
			double runStandard = Double.parseDouble( (String)map.get("RunStandard") );
			String runType = (String)map.get("RunType");
			double setupStandard = Double.parseDouble( (String)map.get("SetupStandard") );
			boolean isFamily = ((String)map.get("Family")).equals("Y");
			// NotesExist is optional: when it is missing the value stays false, and only "Y" gives
			// true.
			boolean notesExist = false;
			if( map.containsKey("NotesExist"))
				notesExist = ((String)map.get("NotesExist")).equals("Y");
			
			PartRunInfo partRunInfo = new PartRunInfo();
			partRunInfo.setPart(partNumber);
			partRunInfo.setDescription(partDescription);
			partRunInfo.setSequence(sequence);
			partRunInfo.setPrimary(isPrimary);
			partRunInfo.setRunStandard(runStandard);
			partRunInfo.setSetupStandard(setupStandard);
			// The stored run type is the readable label, not the letter from the XML.
			partRunInfo.setRunType( getStandardType(runType) );
			partRunInfo.setFamily( isFamily );
			partRunInfo.setNotesExist( notesExist );
			partRunInfoList.addPartRunInfo(partRunInfo);

			map.clear();
		} 
		saxer.pop(); //parent tag	
		
		return partRunInfoList;
	}
	
	
	
	/**
	 * "A", "B" and "C" map to their unit labels. Any other value, including null, is logged as an
	 * error and yields an empty string.
	 */
	public String getStandardType(String c){
		if(PIECES_PER_HOUR.equals(c))
			return "Pieces/Hour";
		else if(HOURS_PER_100PIECES.equals(c))
			return "Hours/100Pieces";
		else if(HOURS.equals(c))
			return "Hours";
		else{
			logger.error("Unknown standard type: " + c);
			return "";
		}
	}
}
