package com.cms.common.ui.generic_selector.core;

import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.Hashtable;

import org.xml.sax.Attributes;

/**
 * TableDescriptionHandler
 * 
 * Creates a TableDescriptor for each Selector in Client.xml
 * with the information from the configuration if one is found
 * otherwise defaults are set up to displaying the information
 * without scaling
 */
public class TableDescriptorHandler implements XHandler
{
	
	/**
	 * The tag to find in the xml file corresponding to the page size
	 */
	private static final String PAGE_SIZE_TAG = "PageSize";
	
	/**
	 * The tag to find in the xml file correspondng to the name of the object
	 */
	private static final String REQUEST_NAME_TAG = "RequestName";
	
	/**
	 * The constant value assigned to the page size if the page size is 
	 * not found
	 */
	private static final int MAX_PAGE_SIZE = 10000;
	
	/**
	 * Evaluates the saxer to create a TableDescriptor out of the XML in
	 * client.xml
	 * 
	 * @param saxer xml parser
	 * 
	 * @return hashtable of TableDescriptors keyed by selector tag
	 */
	public Object evaluate(Saxer saxer)
	{
		// Keys are the selector element tags. A repeated selector tag replaces the earlier
		// descriptor.
		Hashtable<String, TableDescriptor> descriptors = 
			new Hashtable<String,TableDescriptor>();
		//Will loop until it finds an EndElement that corresponds to the start
		//of evaluate, which will be for /Selectors
		
		//Pops off Columns
		saxer.pop();
		// Each StartElement at this level is one selector; the loop stops at the EndElement that
		// closes the enclosing element.
		while(saxer.peek() instanceof StartElement)
		{
			StartElement tableStart = (StartElement) saxer.pop();
			
			//Sets default page size if one is not found
			int pageSize = MAX_PAGE_SIZE;
			
			//Tag of the first element inside the selector
			String tag = ((StartElement)saxer.peek()).getTag();
		
			//Checks to see if there is a page size
			if (tag.equals(PAGE_SIZE_TAG))
			{
				//Pop off startElement <PageSize>
				saxer.pop();
				
				//Get the page size
				pageSize = Integer.parseInt(saxer.pop().toString());
				
				//Pops off EndElement <PageSize>
				saxer.pop();
			}
			
			//Creates the TableDescriptor for the selector
			TableDescriptor descriptor = new TableDescriptor(tableStart.getTag(), pageSize);
			
			//Pulls out Selector Name if there is one
			if (tag.equals(REQUEST_NAME_TAG))
			{
				//poped off <Selector Name for Components.>
				saxer.pop();
				
				// An empty element yields no characters event, so the name stays null.
				String requestName = null;
				
				if (saxer.peek() instanceof CharactersElement)
				{
					requestName = saxer.pop().toString();
				}
				
				//pops off the end of the request name element
				saxer.pop();
				
				//pops off the start of the response name element
				saxer.pop();
				
				String responseName = null;
				if (saxer.peek() instanceof CharactersElement)
				{
					responseName = saxer.pop().toString();
				}
								
				//pops off the end of the response name element
				saxer.pop();
				
				// Both names are set only when RequestName is the first child. The order assumed
				// is PageSize, then RequestName and ResponseName, and RequestName is seen only
				// when PageSize is absent, because tag was read before PageSize was consumed.
				descriptor.setRequestName(requestName);
				descriptor.setResponseName(responseName);
			}
			
			//Will loop through all ColumnDescriptors
			while(saxer.peek() instanceof StartElement)
			{
				// Each remaining child element is one column. Its text is the display name, so an
				// empty column element would pop the EndElement instead.
				StartElement curElement = (StartElement) saxer.pop();
				// The name of the tag
				String tagName = curElement.getTag();
				
				Attributes attributes = curElement.getAttributes();
				
				// The plugin column mapping of the column
				String columnMap = attributes.getValue("plugin_column_map");
				
				// This is read before popping, since the attributes belong to this start element.
				String searchable = attributes.getValue("searchable");
				
				// The display name of the column
				String displayName = saxer.pop().toString();
				
				// pop off the EndElement for this column
				saxer.pop();
				
				// Create the column descriptor
				ColumnDescriptor column = new ColumnDescriptor(tagName, displayName);
				
				// Maps columns if the client provides
				// a column mapping
				if (columnMap != null)
				{
					// Splits first on ';' to split up
					// plugin_column_map
					String[] maps = columnMap.split(";");
	
					// These two variables are never used.
					String unsplitString = null,
						splitString = null;
					
					// i index based on if the string could be
					// sub split on :
					for (int i = 0; i < maps.length; i++)
					{
						// Split on :
						String[] parts = maps[i].split(":");
						// An entry without ':' is the default column number. Entries after it are
						// ignored; for example, "A:2;5;B:3" maps A to 2 and sets default 5, and B
						// is skipped.
						if (parts.length == 1)
						{
							// Does not have a plugin mapping
							column.addColumn(Integer.parseInt(parts[0]));
							// break leaves the loop; a non-numeric entry throws
							// NumberFormatException and aborts the whole parse.
							break;
						}
						else
						{
							// Does have a plugin mapping
							column.addColumn(parts[0], 
									Integer.parseInt(parts[1]));
						}
					}
				}
				
				
				// Set whether column is searchable
				if (searchable != null)
				{
					// Any value other than "true" (case-insensitive) gives false.
					column.setSearchable(Boolean.valueOf(searchable));
				}
				else
				{
					// When the attribute is missing, the column is searchable.
					column.setSearchable(true);
				}
				
				// Adds column to the descriptor
				descriptor.addColumn(column);
			}
			//Pops off EndElement for the selector
			saxer.pop();
	
			//Puts the table description into the tables hashtable
			descriptors.put(tableStart.getTag(), descriptor);	
		}
		
		// Consumes the EndElement that ends the loop.
		saxer.pop();
		return descriptors;
	}

}
