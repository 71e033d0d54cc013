/*
 * Parses a selector data request, read as a Saxer event stream, into a SelectorRequestDataModel.
 * evaluate skips the two outer elements and passes each child to a handler chosen by tag:
 * ColumnListHandler for ColumnList and the shared ElementValueHandler for everything else. It
 * collects child values in a map keyed by tag, then copies them into the model through
 * XMLHandlerHashMapHelper. ColumnListHandler writes columns straight into the model field that the
 * current evaluate call creates, so it works only inside evaluate.
 */
package com.cms.common.fake_requests;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class FakeSelectorRequestHandler extends NewCmsClientHandler {

	/**
	 * One static instance serves every tag except ColumnList, across all instances of this class.
	 */
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	/**
	 * Replaced on each evaluate call; ColumnListHandler adds columns to whichever model is
	 * current.
	 */
	private SelectorRequestDataModel model = null;
	private ColumnListHandler columnListHandler;
	
	@Override
	public Object evaluate(Saxer s) {
		// skip the two enclosing start elements
		s.pop();
		s.pop();
		XHandler h;

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The helper reads the same map that the loop below fills, so the parse calls after the
		// loop see every collected value.
		XMLHandlerHashMapHelper mapHelper = new XMLHandlerHashMapHelper(FakeSelectorRequestHandler.class, hashMap);

		model = new SelectorRequestDataModel();
		columnListHandler = new ColumnListHandler();
		
		
		// Stops at the first event that is not a start element. If a tag repeats, its later value
		// overwrites the earlier one, and a KeyValue result is stored by its value only.
		while (s.peek() instanceof StartElement) {
			String tag = ((StartElement) s.peek()).getTag();
			h = getHandlerForTag(tag);
			Object o = h.evaluate(s);
			if (o instanceof KeyValue) {
				hashMap.put(tag, ((KeyValue) o).value);
			} else {
				hashMap.put(tag, o);
			}
		}

		// skip the two enclosing end elements
		s.pop();
		s.pop();

		// ColumnList is not read from the map; its columns were already added to the model while
		// the loop ran.
		model.setRequestID(mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_REQUEST_ID));
		model.setRequestPriority(mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_REQUEST_PRIORITY));
		model.setRequireMetaData(mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_REQUIRE_META_DATA));
		model.setSelectorType(mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_SELECTOR_TYPE));
		model.setPlugin(mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_PLUGIN));
		model.setPlant(mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_PLANT));
		model.setFilter(mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_FILTER));

		model.setSearchBy(mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_SEARCH_BY));
		model.setSearchFor(mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_SEARCH_FOR));
		model.setSearchForLength(mapHelper.parseInt(SelectorRequestDataModel.XML_ELEMENT_SEARCH_FOR_LENGTH));
		model.setPageSize(mapHelper.parseInt(SelectorRequestDataModel.XML_ELEMENT_PAGE_SIZE));
		model.setBeginAt(mapHelper.parseInt(SelectorRequestDataModel.XML_ELEMENT_BEGIN_AT));
		model.setExactMatch(mapHelper.parseBooleanYN(SelectorRequestDataModel.XML_ELEMENT_EXACT_MATCH));
		
		return model;
	}

	private XHandler getHandlerForTag(String tag) {

		// Only the exact tag ColumnList gets the column handler; every other tag, including
		// Column, gets the element value handler.
		if(tag.equals(SelectorRequestDataModel.XML_ELEMENT_COLUMN_LIST)){
			return columnListHandler;
		}else 
			return ELEMENT_VALUE_HANDLER;
	}


	/**
	 * The constants are the element tags matched in the request XML and used as map keys.
	 */
	public class SelectorRequestDataModel{
	    public static final String XML_ELEMENT_REQUEST_ID="RequestID";
	    public static final String XML_ELEMENT_REQUEST_PRIORITY="RequestPriority";
	    public static final String XML_ELEMENT_REQUIRE_META_DATA="RequireMetaData";
	    public static final String XML_ELEMENT_SELECTOR_TYPE="SelectorType";
	    public static final String XML_ELEMENT_PLUGIN="Plugin";
	    public static final String XML_ELEMENT_PLANT="Plant";
		public static final String XML_ELEMENT_COLUMN_LIST = "ColumnList";
		public static final String XML_ELEMENT_COLUMN = "Column";
		public static final String XML_ELEMENT_FILTER="Filter";
		public static final String XML_ELEMENT_SEARCH_BY="SearchBy";
		public static final String XML_ELEMENT_SEARCH_FOR="SearchFor";
		public static final String XML_ELEMENT_SEARCH_FOR_LENGTH="SearchForLength";
		public static final String XML_ELEMENT_PAGE_SIZE="PageSize";
		public static final String XML_ELEMENT_BEGIN_AT="BeginAt";
		public static final String XML_ELEMENT_EXACT_MATCH="ExactMatch";
	    
	    String requestID;
	    String requestPriority;
	    String requireMetaData;
	    String selectorType;
	    String plugin;
	    String plant;
	    /**
	     * Starts empty and grows only through addColumn; callers can read only its size.
	     */
	    ArrayList<String> columnList = new ArrayList<String>();
	    String filter;
	    String searchBy;
	    String searchFor;
	    int searchForLength;
	    int pageSize;
	    int beginAt;
	    boolean exactMatch;
	    
	    
		public String getRequestID() {
			return requestID;
		}
		public void setRequestID(String requestID) {
			this.requestID = requestID;
		}
		public String getRequestPriority() {
			return requestPriority;
		}
		public void setRequestPriority(String requestPriority) {
			this.requestPriority = requestPriority;
		}
		public String getRequireMetaData() {
			return requireMetaData;
		}
		public void setRequireMetaData(String requireMetaData) {
			this.requireMetaData = requireMetaData;
		}
		public String getSelectorType() {
			return selectorType;
		}
		public void setSelectorType(String selectorType) {
			this.selectorType = selectorType;
		}
		public String getPlugin() {
			return plugin;
		}
		public void setPlugin(String plugin) {
			this.plugin = plugin;
		}
		public String getPlant() {
			return plant;
		}
		public void setPlant(String plant) {
			this.plant = plant;
		}
		public String getFilter() {
			return filter;
		}
		public void setFilter(String filter) {
			this.filter = filter;
		}
		public String getSearchBy() {
			return searchBy;
		}
		public void setSearchBy(String searchBy) {
			this.searchBy = searchBy;
		}
		public String getSearchFor() {
			return searchFor;
		}
		public void setSearchFor(String searchFor) {
			this.searchFor = searchFor;
		}
		public int getSearchForLength() {
			return searchForLength;
		}
		public void setSearchForLength(int searchForLength) {
			this.searchForLength = searchForLength;
		}
		public int getPageSize() {
			return pageSize;
		}
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
		public int getBeginAt() {
			return beginAt;
		}
		public void setBeginAt(int beginAt) {
			this.beginAt = beginAt;
		}
		public boolean isExactMatch() {
			return exactMatch;
		}
		public void setExactMatch(boolean exactMatch) {
			this.exactMatch = exactMatch;
		}
		public void addColumn(String column){
			columnList.add(column);
		}
		
		public int getColumnListSize(){
			return columnList.size();
		}
	}
	
	
	class ColumnListHandler implements XHandler{

		@Override
		public Object evaluate(	final Saxer s) {
			// Consume the <ColumnList> start element
			s.pop();

			HashMap<String, Object> hashMap = new HashMap<String, Object>(); 
			XMLHandlerHashMapHelper mapHelper = new XMLHandlerHashMapHelper(ColumnListHandler.class, hashMap);
			
			// Each child goes through the outer getHandlerForTag, so a Column element is read by
			// the element value handler.
			while (s.peek() instanceof StartElement) {
				
				String tag = ((StartElement) s.peek()).getTag();

				XHandler h = getHandlerForTag(tag); 
				Object o = h.evaluate(s);
				if (o instanceof KeyValue) {
					hashMap.put(tag, ((KeyValue) o).value);
				} else {
					hashMap.put(tag, o);
				}

				// Each Column value moves into the model and leaves the map at once, so three
				// Column children add three entries in document order; other child tags stay in
				// this local map and are not read.
				if(hashMap.containsKey(SelectorRequestDataModel.XML_ELEMENT_COLUMN)){
					model.addColumn( mapHelper.parseString(SelectorRequestDataModel.XML_ELEMENT_COLUMN));
					hashMap.remove(SelectorRequestDataModel.XML_ELEMENT_COLUMN);
				}
				
			}

			s.pop(); // </ColumnList>
			// Returns null, so the outer evaluate stores null under the ColumnList key.
			return null;
		}
		
	}
}
