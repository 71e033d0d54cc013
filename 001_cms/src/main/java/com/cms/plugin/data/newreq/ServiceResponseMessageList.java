/*
 * Ordered list of ServiceResponseMessage objects, handed to request listeners on success with
 * messages or on failure.
 */
package com.cms.plugin.data.newreq;

import java.util.ArrayList;
import java.util.List;

public class ServiceResponseMessageList
{
	private ArrayList messages = new ArrayList();

	public int getMessageCount() {
		return messages.size();
	}

	public void addMessage(ServiceResponseMessage srm) {
		messages.add(srm);
	}

	public void addAllMessages(List<ServiceResponseMessage> list) {
		messages.addAll(list);
	}

	public ServiceResponseMessage getMessage(int messageIndex) {
		return (ServiceResponseMessage)(messages.get(messageIndex));
	}

	/**
	 * Each message becomes its own paragraph in one html block, for example "<html><p>7: A -
	 * Bad</p></html>"; an empty list gives "<html></html>".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<html>");
		for (int i = 0; i < getMessageCount(); i++) {
			sb.append("<p>");
			sb.append(getMessage(i).toString());
			sb.append("</p>");
		}
		sb.append("</html>");
		
		return sb.toString();
	}
	
	public void deleteMessage(int messageRow)
	{
		messages.remove(messageRow);
	}

	public void insertMessage(int rowNum, ServiceResponseMessage message)
	{
		messages.add(rowNum, message);
	}


	/**
	 * Returns true at the first message of type "E", and every message checked before it must have
	 * a non-null type; containsWarningMessages follows the same rule for "W".
	 */
	public boolean areAnyMessagesErrors() {
		if (getMessageCount() == 0) {
			return false;
		}

		for (int i = 0; i < getMessageCount(); i++) {
			if (getMessage(i).getType().equals(ServiceResponseMessage.ERROR_TYPE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method returns true if the ServiceResponseMessageList contains any 
	 * warning messages.
	 */
	public boolean containsWarningMessages() {
		for (int i = 0; i < getMessageCount(); i++) {
			if (getMessage(i).getType().equals(ServiceResponseMessage.WARNING_TYPE)) {
				return true;
			}
		}
		return false;
	}
}
