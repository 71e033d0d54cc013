/*
 * Turns screen text data into requests through the descriptors of ScreenTextDescriptorFactory: one
 * looks up the display file message behind a piece of screen text and one saves edited message
 * text. Every value goes in as a named SimpleElement option.
 */
package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.jgo2.dynamicscreenactions.model.ScreenTextInformation;

public class ScreenTextRequestFactory {
		
	public static Request getDisplayFileMessagInfoRequest(ScreenTextInformation screenTextInfo, CmsDataModelWrapper model) {
		
		RequestResponseDescriptor rrd = ScreenTextDescriptorFactory.getDisplayFileMessageInfoDescriptor();
		
		// The wrapper is passed in so the reply handler has a model to fill; the update request
		// below is built without one.
		Request req = new Request(rrd, model);

		req.addOption(new SimpleElement("RecordName", screenTextInfo.getRecordName()));
		req.addOption(new SimpleElement("Text", screenTextInfo.getText()));
		// Int values are sent as decimal text, e.g. row 5 becomes "5".
		req.addOption(new SimpleElement("Row", Integer.toString(screenTextInfo.getRow())));
		req.addOption(new SimpleElement("Column", Integer.toString(screenTextInfo.getCol())));
		req.addOption(new SimpleElement("MaxLength", Integer.toString(screenTextInfo.getMaxLength())));
		
		return req;
	}
	
	public static Request getUpdateDisplayFileMessageTextRequest(DisplayFileMessageInfo msgInfo) {
		RequestResponseDescriptor rrd = ScreenTextDescriptorFactory.getUpdateDisplayFileMessageTextDescriptor();
		
		Request req = new Request(rrd);
		
		req.addOption(new SimpleElement("DisplayFile", msgInfo.getDisplayFile()));
		req.addOption(new SimpleElement("MessageID", msgInfo.getMsgId()));
		req.addOption(new SimpleElement("MessageText", msgInfo.getText()));
		req.addOption(new SimpleElement("MaxLength", Integer.toString(msgInfo.getMaxLength())));
		req.addOption(new SimpleElement("NumberOfMatches", Integer.toString(msgInfo.getNumberOfMatches())));
		
		return req;
	}
}
