/*
 * Parses a repeated-entry XML list into one TableDataModel and registers it in the workbench
 * model. evaluate consumes the parent tag if present, then hands each entry element to a new
 * RowHandler. RowHandler turns the entry's children into a Row on the same lazily created table.
 * Subclasses supply the table through getTableDataModel, and the tag names through the
 * constructor.
 */
package com.cms.plugin.jgo2.workbench.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * This class is intended to be a flexible handler for XML
 * that follows a base pattern as shown below:
 * 
 * <parent> ==> parentName
 * 	<entry>	==> entryName
 * 		<name1>value1</name1> 
 * 		<name2>value2</name2>
 * 	</entry>
 * 	<entry>
 * 		<name1>value3</name1>  
 * 		<name2>value4</name2>
 *   </entry>
 * </parent> 
 *
 */
public abstract class WorkbenchTableDataModelHandler implements XHandler
{
	static private final ElementValueHandler  ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	protected String parentName;
	protected String entryName;
	
	private WorkbenchDataModel  model;
	private TableDataModel tableDataModelInstance;
	
	public WorkbenchTableDataModelHandler( WorkbenchDataModel model, String parentName, 
			String entryName)
	{
		this.model = model;
		this.parentName = parentName;
		this.entryName = entryName;
	}
	
	public String getParentName()
	{
		return parentName;
	}
	
	public String getEntryName()
	{
		return entryName;
	}
	
	/**
	 * getTableDataModel is called only once per handler; every row and each evaluate call share
	 * the resulting table, so rows from repeated calls accumulate.
	 */
	private TableDataModel getTableDataModelInstance()
	{
		if (tableDataModelInstance == null) {
			tableDataModelInstance = this.getTableDataModel();
		}
		return tableDataModelInstance;
	}
	
	@Override
	public Object evaluate(Saxer saxer) 
	{
		HashMap map = new HashMap();
		Object object;
		boolean rootTagIsPresent = false;
		
		// The parent tag is optional: when the stream is already at the first entry, nothing is
		// popped here and no closing tag is popped afterwards.
		if(saxer.peekTag().equals(parentName) )
		{
			saxer.pop();
			rootTagIsPresent = true;
		}
		
		while (saxer.peek() instanceof StartElement)
		{
			String tag = ((StartElement)saxer.peek()).getTag();
			if( tag.equals( entryName))
			{
				XHandler xHandler = getHandlerForTag(tag);
				object = xHandler.evaluate(saxer);
				if(object instanceof KeyValue)
				{
					map.put(tag, ((KeyValue) object).value);
				}
				else
				{
					map.put(tag, object);
				}
			}else
			{
				// Stops at the first sibling with another tag and leaves it unconsumed for the
				// caller.
				break;
			}
		}
		
		if(rootTagIsPresent)
			saxer.pop();
		// The table is registered even when it has no rows; it is keyed by getKey, so a table with
		// the same key replaces an earlier one.
		model.add(this.getTableDataModelInstance());
		map.clear();

		return null;
	}

	protected XHandler getHandlerForTag(String tag)
	{
		if( tag.equals(entryName))
		{
			// A new RowHandler per entry, so each entry gets its own Row.
			return new RowHandler();
			
		}
		return ELEMENT_VALUE_HANDLER;
	}

	protected abstract TableDataModel getTableDataModel();
	
	public class RowHandler implements XHandler
	{
		private TableDataModel.Row row;
		
		public RowHandler() {
			row = getTableDataModelInstance().new Row();
		}
		
		@Override
		public Object evaluate(Saxer saxer) 
		{
			HashMap map = new HashMap();
			Object object = null;
			
			// Consumes the entry start tag; children get ElementValueHandler from
			// getHandlerForTag, and each KeyValue result is stored in the row under its key.
			saxer.pop();
			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement)saxer.peek()).getTag();
				XHandler xHandler = getHandlerForTag(tag);
				object = xHandler.evaluate(saxer);
				if(object instanceof KeyValue)
				{
					row.add(((KeyValue) object));
				}
				else
				{
					map.put(tag, object);
				}
			}
		
			saxer.pop();

			// The row is added to the table only after its end tag is popped.
			getTableDataModelInstance().add(row);
			
			return null;
		}
    }
	
}
