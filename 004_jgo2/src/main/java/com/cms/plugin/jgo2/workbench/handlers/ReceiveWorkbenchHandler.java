/*
 * Reads a workbench response element from the SAX stream, fills the workbench data model found for
 * it, and then reports the request as fulfilled. evaluate consumes the element, takes the request
 * id and the model, and routes each child by tag through getHandlerForTag. The subclass's
 * configuration element goes to ConfigurationHandler, Options goes to the CRM portal configuration
 * handler, and anything else goes to a shared ElementValueHandler. ConfigurationHandler routes its
 * own children through the same method and writes portal option configurations into the model
 * field, so that field must be set before any child is parsed.
 */
package com.cms.plugin.jgo2.workbench.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.jgo2.crm.handlers.CRMPortalConfigurationHandler;
import com.cms.plugin.jgo2.crm.model.PortalOptionConfiguration;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ReceiveWorkbenchHandler extends NewCmsClientHandler
{

	static private final ElementValueHandler  ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	static private final String XML_ELEMENT_OPTIONS = "Options";

	/**
	 * Recreated on every evaluate call that finds a workbench model; getHandlerForTag hands these
	 * out for the configuration and Options tags.
	 */
	private ConfigurationHandler configurationHandler;
	private CRMPortalConfigurationHandler configurationOptionsHandler;
	/**
	 * Set from the found model and read by ConfigurationHandler; it is also what requestFulfilled
	 * receives.
	 */
	protected WorkbenchDataModel model  = null;

	public Object evaluate(Saxer saxer) 
	{
		// Consumes this handler's own start element so that peek sees the first child.
		saxer.pop();
		Long id = getID(saxer);
		CmsDataModel possibleModel = findModelForData();
		Object object;
		HashMap map = new HashMap();
		
		if (possibleModel instanceof WorkbenchDataModel)
		{
			model = (WorkbenchDataModel) possibleModel;
			configurationHandler = new ConfigurationHandler();
			configurationOptionsHandler = new CRMPortalConfigurationHandler();
			
			// Children are parsed with the configuration handlers only when the model is a
			// WorkbenchDataModel; the configuration handlers need it to be set first.
			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement)saxer.peek()).getTag();
				XHandler xHandler = getHandlerForTag(tag);
				// The child handler consumes the whole child element, so the loop moves on to the
				// next sibling or ends at the closing tag.
				object = xHandler.evaluate(saxer);
				if(object instanceof KeyValue)
				{
					map.put(tag, ((KeyValue) object).value);
				}
				else
				{
					map.put(tag, object);
				}
			}
		}
		else
		{
			// Without a workbench model the children are read past, nested elements and all.
			while (saxer.peek() instanceof StartElement)
			{
				saxer.skipElement();
			}
		}
		
		// Pops the closing element once the children have been consumed.
		saxer.pop();
		map.clear();

		// Notifies the dispatcher for this id only after the whole element has been consumed; the
		// method itself returns null, so results travel only through the model.
		RequestResponseDispatcher.requestFulfilled(id, model);
		
		return null;
	}

	protected XHandler getHandlerForTag(String tag)
	{
		// The configuration tag is checked first, so a subclass naming it Options would get
		// ConfigurationHandler for that tag.
		if( tag.equals(getConfigurationElementName()))
		{
			return configurationHandler;
		}else if( tag.equals(XML_ELEMENT_OPTIONS))
		{
			return configurationOptionsHandler;
		}
		return ELEMENT_VALUE_HANDLER;
	}
	
	/**
	 * Tag of the element that carries the configuration for this workbench; each subclass names
	 * it.
	 */
	protected abstract String getConfigurationElementName();
	
	private class ConfigurationHandler implements XHandler
	{

		@Override
		public Object evaluate(Saxer saxer) 
		{
			HashMap map = new HashMap();
			Object object;
			// Consumes the configuration start element; children are then dispatched through the
			// outer getHandlerForTag, so a nested Options child reaches the CRM portal
			// configuration handler.
			saxer.pop();

			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement)saxer.peek()).getTag();
				XHandler xHandler = getHandlerForTag(tag);
				object = xHandler.evaluate(saxer);
				if( tag.equals(XML_ELEMENT_OPTIONS))
				{
					// The Options handler's result is cast to a list of PortalOptionConfiguration,
					// and each entry goes into the model, where one with a repeated display
					// sequence replaces the earlier one.
					for(PortalOptionConfiguration config : 
							(ArrayList<PortalOptionConfiguration>)object)
					{
						model.addPortalOptionConfiguration(config);
					}
				}else
				{
					if(object instanceof KeyValue)
					{
						map.put(tag, ((KeyValue) object).value);
					}
					else
					{
						map.put(tag, object);
					}
				}
			}
			
			map.clear();
			
			// Consumes the configuration end element so the outer loop resumes at the next
			// sibling.
			saxer.pop();
			return null;
		}
		
	}
	
}
