package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.AccessDay;
import com.cms.plugin.servicetickets.models.AccessHours;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * <p>
 * Handles the access hours XML and returns the AccessHours model updated with
 * the values found in the XML.
 * <p>
 * 
 */
public class AccessHoursHandler extends NewCmsClientHandler {
    /**
     * Shared by every instance, so it must keep no per-parse state.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * Updated in place and returned, so the caller's instance receives the parsed access days,
     * messages and time zone.
     */
    private AccessHours model;

    public AccessHoursHandler(AccessHours model) {
	this.model = model;
    }

    /**
     * Passes XHandler depending on the current tag
     * 
     * @param currentTag
     *            String
     * @return XHandler
     */
    private XHandler getHandlerForTag(String currentTag) {

	// Each day tag gets a fresh AccessDayHandler named after the tag, so days never share an
	// AccessDay. Tags match case-sensitively; any other tag falls through to the plain element
	// value handler.
	if (currentTag.equals("monday"))
	    return new AccessDayHandler("monday");
	else if (currentTag.equals("tuesday"))
	    return new AccessDayHandler("tuesday");
	else if (currentTag.equals("wednesday"))
	    return new AccessDayHandler("wednesday");
	else if (currentTag.equals("thursday"))
	    return new AccessDayHandler("thursday");
	else if (currentTag.equals("friday"))
	    return new AccessDayHandler("friday");
	else if (currentTag.equals("saturday"))
	    return new AccessDayHandler("saturday");
	else if (currentTag.equals("sunday"))
	    return new AccessDayHandler("sunday");
	else if (currentTag.equals("Messages"))
	    return new ServiceResponseMessageListHandler();
	else
	    return ELEMENT_VALUE_HANDLER;
    }

    /**
     * Parses the time ranges of a single day into an AccessDay
     * 
     */
    class AccessDayHandler implements XHandler {
	/**
	 * Created once per handler; since getHandlerForTag makes a new handler per day, each day
	 * yields its own AccessDay.
	 */
	private AccessDay accessDay;

	AccessDayHandler(String dayName) {
	    accessDay = new AccessDay(dayName);
	}

	/**
	 * Evaluates this handler for the current xml StartElement tag
	 * 
	 * 
	 * @param saxer
	 *            Saxer
	 * @return Object
	 */
	@Override
	public Object evaluate(Saxer saxer) {
	    // Collects child element values by tag name; a repeated tag overwrites the earlier value.
	    HashMap map = new HashMap();
	    String currentTag;

	    // Skip past the current <day> start tag
	    saxer.pop();

	    // Stops at the first non-start item, which is expected to be this day's end tag.
	    while (saxer.peek() instanceof StartElement) {
		currentTag = ((StartElement) saxer.peek()).getTag();
		// Nested day or Messages tags inside a day get their own handlers and land in the map
		// unconverted.
		XHandler handler = getHandlerForTag(currentTag);
		Object evaluatedValue = handler.evaluate(saxer);

		if (evaluatedValue instanceof KeyValue) {
		    KeyValue cur = (KeyValue) evaluatedValue;
		    map.put(currentTag, cur.value);
		} else {
		    map.put(currentTag, evaluatedValue);
		}
	    }

	    // Skip past the <day></day> end tag
	    saxer.pop();

	    // Absent start or end tags reach the setters as whatever parseString returns for a missing
	    // key.
	    XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(AccessDayHandler.class, map);
	    accessDay.setRange1(helper.parseString("start1"), helper.parseString("end1"));
	    accessDay.setRange2(helper.parseString("start2"), helper.parseString("end2"));

	    return accessDay;
	}

    }

    /**
     * Evaluates this handler for the current xml StartElement
     * 
     * 
     * @param saxer
     *            Saxer
     * @return Object
     */
    @Override
    public Object evaluate(Saxer saxer) {
	// Holds only plain values; days and messages go straight to the model.
	HashMap map = new HashMap();
	String currentTag;

	// Skip past the current access hours start tag
	saxer.pop();

	while (saxer.peek() instanceof StartElement) {
	    currentTag = ((StartElement) saxer.peek()).getTag();

	    XHandler handler = getHandlerForTag(currentTag);
	    Object evaluatedValue = handler.evaluate(saxer);

	    if (evaluatedValue instanceof KeyValue) {
		KeyValue cur = (KeyValue) evaluatedValue;
		map.put(currentTag, cur.value);
	    } else if (evaluatedValue instanceof AccessDay) {
		// Each day is passed to setAccessDay separately as it is parsed.
		model.setAccessDay((AccessDay) evaluatedValue);
	    } else if (evaluatedValue instanceof ServiceResponseMessageList) {
		model.setMessages((ServiceResponseMessageList) evaluatedValue);
	    } else {
		map.put(currentTag, evaluatedValue);
	    }
	}

	// The helper is built only after the loop, so timeZone is read from the complete set of
	// children.
	XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(AccessHoursHandler.class, map);
	model.setTimeZone(helper.parseString("timeZone"));
	
	// Skip past the access hours end tag
	saxer.pop();

	// The same instance passed to the constructor, not a copy.
	return model;
    }

}
