/*
 * Deserializes a URLTree record with XStream, permitting com.cms.common.ser types beyond XStream's
 * defaults. It then installs the tree in the controller's URL tree on the Swing event thread.
 */
package com.cms.plugin.jgo2.handlers;

import com.cms.common.record.InputRecord;
import com.cms.common.ser.factory.CMSMarshaller;
import com.cms.common.ser.obj.URLTree;
import com.thoughtworks.xstream.XStream;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class URLTreeHandler extends JGo2Handler {
	private static Logger logger = LogManager.getLogger(URLTreeHandler.class);

	@Override
	public void evaluate(InputRecord record) {

		logger.debug("evaluate xml");
		
		XStream marshaller = CMSMarshaller.getMarshaller();
		XStream.setupDefaultSecurity(marshaller);
		marshaller.allowTypesByWildcard(new String[] {"com.cms.common.ser.**"});
		marshaller.alias("URLTree", URLTree.class);
		
		final URLTree tree;
		try {
			tree = (URLTree) marshaller.fromXML(new InputStreamReader(record.getAsUTF8InputStream(), ENCODING));
		} catch(UnsupportedEncodingException e) {
			logger.error("Client doesn't support: " + ENCODING, e);
			return;
		}

		// The tree is built off the event thread and only the setTree call is queued, so the
		// controller must be set before the queued task runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				controller.getURLTree().setTree(tree);
			}
		});
	}

}
