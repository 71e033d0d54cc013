/*
 * Keeps custom models in one shared static map keyed by code; adding a model with an existing code
 * replaces the earlier one.
 */
package com.cms.plugin.oe.model.features;

import java.util.HashMap;

public class CustomModelFactory {

	public static HashMap hm = new HashMap();
	
	public static void addCustomModel(CustomModel model) {
		hm.put(model.getCode(),model);
	}
	
	public static CustomModel getCustomModel(String code) {
		return (CustomModel)hm.get(code);
	}
}
