/*
 * Copies one simple element's text onto a target object by reflection, calling its public method
 * named "set" plus the tag name, with one String argument.
 */
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHandlerTest implements XHandler {
	
	private Object base;
	private Class[] parameters;
	
	public ReflectionHandlerTest(Object base) {
		this.base = base;
		parameters = new Class[1];
		parameters[0] = String.class;
	}

	public Object evaluate(Saxer saxer) {
		String tag = ((StartElement)saxer.pop()).getTag();
		Method method = null;
		try {
			// For example, a Name element calls base.setName(text); if no such public method
			// exists, the stack trace is printed, and the text is still consumed but not applied.
			method = base.getClass().getMethod("set" + tag, parameters);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		if(saxer.peek() instanceof CharactersElement) {
			String s = new String(((CharactersElement)saxer.pop()).getData());
			// Empty text is never passed on, so an empty element leaves the property unchanged.
			if(s != null && !s.equals("") && method != null) {
				Object[] args = new Object[1];
				args[0] = s;
				try {
					method.invoke(base, args);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		saxer.pop();
		return null;
	}

}
