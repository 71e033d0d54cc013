package com.cms.plugin.portal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the portal configuration's "available options" tree that is not a CMS menu
 * option: an analytics chart or report (standard or the user's own), the "Open Analytics"
 * link, or "Add new link". It is the user object of the tree node that is dragged onto the
 * portal, where the portal controller turns it into an Option.
 */
public class TreeItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The kinds of tree entry. */
    public enum Type {
        ANALYTICS_LINK, ADD_NEW_LINK, CHART, STANDARD_CHART, REPORT, STANDARD_REPORT
    }

    private final Type type;
    private final String id;
    private final String name;
    /**
     * This is the only part of an item that can change after construction.
     */
    private final List<String> userPref = new ArrayList<String>();

    public TreeItem(Type type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The user preferences (filter values) of a chart or report. */
    public List<String> getUserPref() {
        // The live list is returned, not a copy; callers fill the preferences through it.
        return userPref;
    }

    /** Shown as the tree node's text. */
    @Override
    public String toString() {
        // The name is the node's label in the tree, so changing this changes what the tree shows.
        return name;
    }
}
