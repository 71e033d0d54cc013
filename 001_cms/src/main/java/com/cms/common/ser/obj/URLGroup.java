package com.cms.common.ser.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * A named folder of document links.
 */
public class URLGroup {
    private String name;
    private List<URLLink> links = new ArrayList<URLLink>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<URLLink> getLinks() {
        return links;
    }

    public void setLinks(List<URLLink> links) {
        this.links = links;
    }
}
