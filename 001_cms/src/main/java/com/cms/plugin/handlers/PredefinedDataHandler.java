/*
 * Loads predefined code/value lists. initPredefinedData parses a whole XML source into a Saxer
 * event buffer with external entities turned off. evaluate then walks those events and stores one
 * CodeValueDataModel per list in PredefinedDataCache, under the list's id attribute. Parse errors
 * are logged rather than rethrown, so evaluate then runs on whatever events were buffered before
 * the failure.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CodeValueDataModel;
import com.cms.plugin.data.PredefinedDataCache;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PredefinedDataHandler implements XHandler {
	
	static Logger logger = LogManager.getLogger(PredefinedDataHandler.class);
	
	public static void initPredefinedData(InputSource source) {
		SAXParser docParser = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docParser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (FactoryConfigurationError e) {
			logger.error(e);
		}
		
		Saxer pdHandler = new Saxer();
		try {
			docParser.parse(source,pdHandler);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
		PredefinedDataHandler pdh = new PredefinedDataHandler(); 
		pdh.evaluate(pdHandler);
	}

	public Object evaluate(Saxer saxer) {
		// Drops the outer container's start tag; each start tag that follows opens one list.
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			StartElement se = (StartElement) saxer.pop();
			// A list without an id attribute gets a null id, since Attributes.getValue returns
			// null for a missing name.
			String id = se.getAttributes().getValue("id");
			CodeValueDataModel cvdm = new CodeValueDataModel(id);
			// each entry holds a code followed by a value
			while(saxer.peek() instanceof StartElement){
				// An entry with an empty code or value gets "" for it.
				String code = "";
				String value = "";
				// Pops the entry's start tag and then the code's start tag. The fixed pairs of
				// pops below close one child and open the next, so every entry must have exactly a
				// code child followed by a value child.
				saxer.pop();
				saxer.pop();
				if(saxer.peek() instanceof CharactersElement){
					CharactersElement ce = (CharactersElement)saxer.pop();
					code = new String(ce.getData());
				}
				saxer.pop();
				saxer.pop();
				if(saxer.peek() instanceof CharactersElement){
					CharactersElement ce = (CharactersElement)saxer.pop();
					value = new String(ce.getData());
				}
				saxer.pop();
				saxer.pop();
				cvdm.addEntry(code, value);
			}
			// A list with no entries still stores an empty model under its id.
			PredefinedDataCache.addData(id, cvdm);
			saxer.pop();//End list tag
		}
		saxer.pop();//End predefinedList tag
		return null;
	}

}
