/*
 * Handles an error record by logging its text at debug level. When a controller is attached, it
 * also shows a restart message and exits the application.
 */
package com.cms.plugin.jgo2.handlers;

import com.cms.common.record.InputRecord;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ErrorHandler extends JGo2Handler {
	private static Logger logger = LogManager.getLogger(ErrorHandler.class);

	@Override
	public void evaluate(InputRecord record) {
		if(logger.isDebugEnabled())
			logger.debug(record.getString());

		if(controller != null) {
			controller.setPopupMessage("Error encountered during request.  Please close and start the JGo2 Application again");
			controller.exit();
		}
	}

}
