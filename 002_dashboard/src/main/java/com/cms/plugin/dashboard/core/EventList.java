package com.cms.plugin.dashboard.core;

import java.util.ArrayList;

/**
 * An ordered list of the events reported on a batch, as shown on the Resource Activity tab. It
 * keeps duplicates; getEvent throws for an index outside 0..count-1.
 */
public class EventList {
	
	private ArrayList<Event> eventList = new ArrayList<Event>();
	
	public EventList()
	{
		
	}
	
	public int getDataCount()
	{
		return eventList.size();
	}
	
	/**
	 * Appends at the end, so indexes follow the order of the calls; null is accepted too.
	 */
	public void addEvent(Event event)
	{
		eventList.add(event);
	}
	
	public Event getEvent(int index)
	{
		return eventList.get(index);
	}

}
