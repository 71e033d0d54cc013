package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * Data object describing a list of <link> XML elements from the XML
 * Document sent by CMService.<BR>
 * <BR>
 * See DynamicLinkDescription for the link element object.<BR>
 * 
 * 
 */
public class DynamicLinkDescriptionList extends CmsDataModel {

    private ArrayList<DynamicLinkDescription> links			= new ArrayList<DynamicLinkDescription>();

    /**
     * Creates a new instance of <Code>DynamicLinkDescriptionList</Code>.
     */
    public DynamicLinkDescriptionList() {
    }

    /**
     * Returns the number of DynamicLinkDescription objects in this list of
     * links.
     * 
     * @return the number of DynamicLinkDescription objects in this list of links
     */
    public int getLinkDescriptionCount() {
        return links.size();
    }

    /**
     * Returns the link data for a link.
     * 
     * @param index
     *            which link (0-based)
     * @return the DynamicLinkDescription object representing this link
     */
    public DynamicLinkDescription getLinkDescription(int index) {
        return links.get(index);
    }

    /**
     * Adds a DynamicLinkDescription object to the collection.
     * 
     * @param description the DynamicLinkDescription to add
     */
    public void addLinkDescription(DynamicLinkDescription description) {
        links.add(description);
    }

    /**
     * Returns the number of DynamicLinkDescription objects in this list of
     * links. (Calls <CODE>getLinkDescriptionCount</CODE>, belongs to superclass
     * CmsDataModel)
     * 
     * @return the number of DynamicLinkDescription objects in this list of link
     *         descriptions
     */
    public int getDataCount() {
        return getLinkDescriptionCount();
    }

    /**
     * Clears the entire list of DynamicLinkDescription objects held in this
     * object.
     */
    public void clearData() {
        links.clear();
    }
    
    public boolean removeLink(String linkCode) {
    	// A null code never matches, so it returns false without searching.
    	if (linkCode == null) return false;
    	
    	int linkIndex = -1;
    	
    	for (int i=0;i<links.size();i++) {
    		DynamicLinkDescription link = links.get(i);
    		// This calls equals on each stored code, so a description with a null code throws
    		// before the search reaches a later match.
    		if (link.getCode().equals(linkCode)) {
    			linkIndex = i;
    			break;
    		}
    	}
    	
    	if (linkIndex == -1) return false;
    	
    	// Only the first description with a matching code is removed; any duplicates stay in the
    	// list.
    	links.remove(linkIndex);
    	return true;
    }

}
