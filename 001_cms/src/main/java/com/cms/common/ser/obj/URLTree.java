package com.cms.common.ser.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * The document links of a screen or of the user, in folders, under the key they were found by.
 */
public class URLTree {
    private String key;
    private List<URLGroup> groups = new ArrayList<URLGroup>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<URLGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<URLGroup> groups) {
        this.groups = groups;
    }
}
