/*
 * Base for record handlers. Subclasses implement evaluate, and the dispatcher sets the shared task
 * controller before evaluate runs; the controller stays null otherwise.
 */
package com.cms.plugin.jgo2.handlers;

import com.cms.common.record.InputRecord;
import com.cms.plugin.jgo2.JGo2TaskController;

public abstract class JGo2Handler {
	public static final String ENCODING = "utf-8";
	
	protected JGo2TaskController controller = null;
	
	public abstract void evaluate(InputRecord record);
	
	public void setController(JGo2TaskController controller) {
		this.controller = controller;
	}
}
