/*
 * Parses a menu-group response into the shared static menuGroups map, tells the dispatcher on the
 * Swing thread that the request is fulfilled, and returns null. The map is keyed by menu name, and
 * each value maps a text position to its group description. The map is cleared first, so it holds
 * only the latest response.
 */
package com.cms.plugin.jgo2.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class MenuGroupsHandler extends NewCmsClientHandler {
	public static Map<String,Map<String,String>> menuGroups = new HashMap<String,Map<String,String>>();
	
	public Object evaluate(Saxer parser) {
		menuGroups.clear();
		parser.pop();//<Response_MenuGroup>
		final Long myID = getID(parser);
		//Now Loop over the Response
		parser.pop();//<MenuGroups>
		while("MenuGroup".equalsIgnoreCase(parser.peekTag())) {
			parser.pop();//<MenuGroup>
			String value;
			// name stays null until a MenuName element is read, so GroupDetails that come before
			// MenuName are stored under a null key.
			String name = null;
			while(parser.peek() instanceof StartElement) {
				String tag = ((StartElement)parser.pop()).getTag();
				if("GroupDetails".equalsIgnoreCase(tag)) {
					Map<String,String> options = new HashMap<String,String>();
					while("GroupDetail".equalsIgnoreCase(parser.peekTag())) {
						parser.pop();//<GroupDetail>
						String text = null;
						String description = null;
						// Every child starts with a start tag. If character data follows, that
						// data and the end tag are popped; otherwise nothing more is consumed. A
						// missing TextPosition or GroupDescription leaves null, and a repeated
						// TextPosition overwrites the earlier entry.
						while(parser.peek() instanceof StartElement) {
							tag = ((StartElement) parser.pop()).getTag();
							if(parser.peek() instanceof CharactersElement) {
								value = new String(((CharactersElement)parser.pop()).getData());
								if("TextPosition".equalsIgnoreCase(tag))
									text =  value;
								else if("GroupDescription".equalsIgnoreCase(tag))
									description = value;
								parser.pop();//CES END of tag
							}
						}
						options.put(text, description);
						parser.pop();//</GroupDetail>
					}
					parser.pop();//</GroupDetails>
					menuGroups.put(name, options);
				}
				else {
					if(parser.peek() instanceof CharactersElement) {
						value = new String(((CharactersElement)parser.pop()).getData());
						if("MenuName".equalsIgnoreCase(tag))
							name = value;
						parser.pop();//CES END of tag					
					}
				}
			}
			parser.pop();//</MenuGroup>
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				RequestResponseDispatcher.requestFulfilled(myID);
		}});

		return null;
	}

}
