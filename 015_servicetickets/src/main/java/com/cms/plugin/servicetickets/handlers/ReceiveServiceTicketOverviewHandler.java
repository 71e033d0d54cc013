/*
 * Fills a ServiceTicketOverview in place from one streamed response that carries all of a ticket's
 * sections. evaluate pops the opener, reads the id, and when findModelForData returns an overview
 * pops one more event. It then binds one section handler to each sub-object the overview already
 * owns and routes every child by tag to its handler. Plain values are kept by tag. Once the inner
 * closer is popped, listeners are notified a single time. The outer closer is popped on both
 * paths, and only the id is passed to the dispatcher.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.plugin.servicetickets.models.ServiceTicketOverview;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketOverviewHandler extends NewCmsClientHandler
{
	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	// Need an instance of all of the handlers
	private ServiceTicketHandler serviceTicketHandler;
	private ServiceTicketLocationHandler locationHandler;
	private ServiceTicketItemHandler itemHandler;
	private AccessHoursHandler accessHoursHandler;
	private RequiredSkillsListHandler skillsListHandler;
	private ServiceTicketTaskListHandler taskListHandler;
	private ServiceTicketScheduledEventListHandler eventListHandler;
	private BillingSummaryHandler billingSummaryHandler;
	private AuditHistoryListHandler auditListHandler;
	/**
	 * Stays null until a matching response arrives; each evaluate call replaces it with the
	 * overview from findModelForData.
	 */
	private ServiceTicketOverview model = null;

	@Override
	public Object evaluate(Saxer p)
	{
		// Parser Note: Opener Event is still at top of stack

		p.pop(); //Pop Opener from stack

		Long id = getID(p);

		CmsDataModel m = findModelForData();

		HashMap<String, Object> result = new HashMap<String, Object>();

		/*Mapping Rules:
		 * entire Response goes to ServiceTicketOverview object
		 */

		if(m instanceof ServiceTicketOverview)
		{
			// Extra event popped only on the matching path, balanced by the pop after the loop.
			p.pop();
			model = (ServiceTicketOverview) m;
			// Handlers wrap the overview's own section objects, so parsing writes straight into it
			// and nothing needs to be copied back afterwards; they are rebuilt on each call so
			// they follow the current overview.
			serviceTicketHandler = new ServiceTicketHandler(model.getServiceTicket());
			locationHandler	= new ServiceTicketLocationHandler(model.getServiceLocation());
			itemHandler = new ServiceTicketItemHandler(model.getServiceItem());
			accessHoursHandler = new AccessHoursHandler(model.getAccessHours());
			skillsListHandler = new RequiredSkillsListHandler(model.getRequiredSkillsList());
			taskListHandler = new ServiceTicketTaskListHandler(model.getScheduledTasksList());
			eventListHandler = new ServiceTicketScheduledEventListHandler(model.getScheduledEventList());
			billingSummaryHandler = new BillingSummaryHandler(model.getBillingSummary());
			auditListHandler = new AuditHistoryListHandler(model.getAuditHistoryList());

			while(p.peek() instanceof StartElement)
			{
				String tag = ((StartElement)p.peek()).getTag();
				// The chosen handler consumes the whole child element, so the peek loop advances
				// to the next section or to the inner closer.
				Object value = getHandlerForTag(tag).evaluate(p);
				if(value instanceof KeyValue)
				{
					result.put(tag, ((KeyValue)value).value);
				}
				else if (value instanceof ServiceTicket)
				{
					// already filled into the overview by its handler
				}
				else
				{
					// Section results other than ServiceTicket, and non-KeyValue values, land in
					// the local map, which nothing later reads.
					result.put(tag, value);
				}
			}
			p.pop();
			// Fired after all sections are parsed and the inner closer is popped, so listeners see
			// one complete update rather than one per section.
			model.fireDataChanged();
		}

		// Outside the type check, so the outer closer is consumed even when the model is not an
		// overview.
		p.pop(); // pop Closer

		// a call to the dispatch
		RequestResponseDispatcher.requestFulfilled(id);

		// No model is returned; results reach callers only through the overview filled in place.
		return null;
	}

	  private XHandler getHandlerForTag(String tag)
	    {
	        // Tag names do not always match the section names: taskList feeds the scheduled-tasks
	        // list, scheduleList the scheduled-event list, and skillsList the required-skills
	        // list; any unlisted tag falls through to the element-value handler.
	        if(tag.equals("serviceTicket"))
	            return serviceTicketHandler;
	        else if(tag.equals("serviceTicketItem"))
	        	return itemHandler;
	        else if(tag.equals("serviceTicketLocation"))
	            return locationHandler;
	        else if(tag.equals("accessHours"))
	        	return accessHoursHandler;
	        else if(tag.equals("skillsList"))
	        	return skillsListHandler;
	        else if(tag.equals("taskList"))
	        	return taskListHandler;
	        else if(tag.equals("scheduleList"))
	        	return eventListHandler;
	        else if(tag.equals("billingSummary"))
	        	return billingSummaryHandler;
	        else if(tag.equals("auditHistoryList"))
	        	return auditListHandler;
	        else
	            return ELEMENT_VALUE_HANDLER;
	    }
}
