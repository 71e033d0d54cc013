/*
 * Reads one monitor definition element into a MonitorDefinition. It pops the start tag and
 * evaluates each child with a handler chosen by tag. Messages goes to the model's messages. The
 * email and user list children are parsed by handlers given the model's own lists, and other
 * children become plain values in a map. After the closing tag, the map values are copied onto the
 * model's identity, scheduling, email text and audit fields.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.handlers.monitorEmailAddresses.MonitorEmailListHandler;
import com.cms.plugin.eventmonitor.handlers.users.MonitorUserListHandler;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class MonitorDefinitionHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private MonitorDefinition model;


	public MonitorDefinitionHandler() {
		model = new MonitorDefinition();
	}

	public MonitorDefinitionHandler(MonitorDefinition model) {
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer saxer) {
		HashMap map = new HashMap();
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();

			Object object = getHandlerForTag(tag).evaluate(saxer);

			if(object instanceof KeyValue){
				map.put(tag, ((KeyValue)object).value);
			}
			else if(object instanceof ServiceResponseMessageList){
				model.setMessages((ServiceResponseMessageList)object);
			}
			else{
				map.put(tag, object);
			}
		}

		saxer.pop();

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(MonitorDefinitionHandler.class, map);

		// The tag names do not match the setters one to one. For example, MasterCode fills code,
		// and SecureResult fills secureResults.
		model.setCode(helper.parseString("MasterCode"));
		model.setDescription(helper.parseString("Description"));
		model.setCategoryCode(helper.parseString("Category"));
		model.setPlant(helper.parseString("Plant"));
		// Every on/off setting below, including the seven weekday run flags, goes through
		// parseBoolean12. Only RepeatInterval is read as an int.
		model.setRestrictToPlant(helper.parseBoolean12("RestrictToPlant"));
		model.setActive(helper.parseBoolean12("Active"));
		model.setOneEmail(helper.parseBoolean12("OneEmail"));
		model.setRunOnMon(helper.parseBoolean12("MondayRun"));
		model.setRunOnTue(helper.parseBoolean12("TuesdayRun"));
		model.setRunOnWed(helper.parseBoolean12("WednesdayRun"));
		model.setRunOnThu(helper.parseBoolean12("ThursdayRun"));
		model.setRunOnFri(helper.parseBoolean12("FridayRun"));
		model.setRunOnSat(helper.parseBoolean12("SaturdayRun"));
		model.setRunOnSun(helper.parseBoolean12("SundayRun"));
		// Start and end times are kept as strings, exactly as they appear in the element.
		model.setStartTime(helper.parseString("StartTime"));
		model.setEndTime(helper.parseString("EndTime"));
		model.setRepeatInterval(helper.parseInt("RepeatInterval"));
		model.setSecureResults(helper.parseBoolean12("SecureResult"));
		model.setEmailSubject(helper.parseString("EmailSubject"));
		model.setEmailHeader(helper.parseString("EmailBodyHeader"));
		model.setEmailFooter(helper.parseString("EmailBodyFooter"));


		// Audit fields are copied only when CreatedByUser exists, so an element without it leaves
		// them untouched.
		if(map.containsKey("CreatedByUser")){
			model.setCreateUser(helper.parseString("CreatedByUser"));
			model.setCreateDate(helper.parseString("CreatedDate"));
			model.setCreateTime(helper.parseString("CreatedTime"));
			model.setUpdateUser(helper.parseString("UpdatedByUser"));
			model.setUpdateDate(helper.parseString("UpdatedDate"));
			model.setUpdateTime(helper.parseString("UpdatedTime"));
		}

		return model;
	}


	private XHandler getHandlerForTag(String tag){
		if(tag.equals("Messages")){
			return new ServiceResponseMessageListHandler();
		}
		else if(tag.equals("MonitorEmailsList")){
			// Passes the model's own email address list to the child handler, so that handler
			// works on the list the model holds rather than a separate one.
			return new MonitorEmailListHandler(model.getEmailAddressList());
		}
		else if(tag.equals("MonitorUsers")){
			// The user list is handed over the same way: the child handler gets the list the model
			// already owns.
			return new MonitorUserListHandler(model.getUserList());
		}
		return ELEMENT_VALUE_HANDLER;
	}

}
