/*
 * Turns a screen record into a CMS_GenericScreen with XStream and passes it to the
 * GenericScreenData model stored under CMSSCREENVIEW. The marshaller is configured on every call:
 * it permits only types under com.cms.common.ser and maps short element names to widget classes.
 * If the record cannot be read as UTF-8, or no screen model is stored, the failure is logged and
 * the screen is dropped.
 */
package com.cms.plugin.jgo2.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.record.InputRecord;
import com.cms.common.ser.factory.CMSMarshaller;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CheckBox;
import com.cms.common.ser.obj.FunctionKey;
import com.cms.common.ser.obj.Label;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ser.obj.URLLink;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.jgo2.model.GenericScreenData;
import com.thoughtworks.xstream.XStream;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GreenScreenHandler extends JGo2Handler {
	private static Logger logger = LogManager.getLogger(GreenScreenHandler.class);

	@Override
	public void evaluate(InputRecord record) {
		
		logger.debug("evalute xml");
		
		XStream marshaller = CMSMarshaller.getMarshaller();
		// Default security is set up before the package wildcard is allowed, so fromXML refuses
		// types outside that package and XStream's default allowed set.
		XStream.setupDefaultSecurity(marshaller);
		marshaller.allowTypesByWildcard(new String[] {"com.cms.common.ser.**"});
		marshaller.alias("lbl", Label.class);
		marshaller.alias("txt", TextBox.class);
		marshaller.alias("key", FunctionKey.class);
		marshaller.alias("chkbx", CheckBox.class);
		marshaller.alias("table", Table.class);
		marshaller.alias("tcol", TableCol.class);
		marshaller.alias("tdata", TableData.class);
		marshaller.alias("url", URLLink.class);
		// Annotations on the mapped classes are detected as they are met, in addition to the
		// aliases above.
		marshaller.autodetectAnnotations(true);
		
		CMS_GenericScreen screen;
		try {
			screen = (CMS_GenericScreen) marshaller.fromXML(new InputStreamReader(record.getAsUTF8InputStream(), ENCODING));
		} catch(UnsupportedEncodingException e) {
			logger.error("Client doesn't support: " + ENCODING, e);
			return;
		}
		
		
		CmsDataModel data = UpdateableDataStore.getUpdateableDataStore().getData("CMSSCREENVIEW");
		if(data != null && data instanceof GenericScreenData) {
			if(logger.isDebugEnabled())
				logger.debug("Incoming Screen From Server with DDS [" + screen.getDdsInformation().toString() + ']');
			if(SwingUtilities.isEventDispatchThread()) {
				System.out.println("\nHey I'm on the EDT!");
			}
			((GenericScreenData)data).setData(screen);
		}
		else {
			logger.warn("Screen Data Model was not in the Store!");
		}
	}

}
