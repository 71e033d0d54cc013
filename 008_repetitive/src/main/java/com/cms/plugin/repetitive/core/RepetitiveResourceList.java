package com.cms.plugin.repetitive.core;

import com.cms.common.resource.BasicResourceList;

/**
 * A list of repetitive resources, e.g. those shown in the resource production view.
 */
public class RepetitiveResourceList extends BasicResourceList {

    /**
     * The cast throws ClassCastException if the list holds a resource of another class.
     */
    public RepetitiveResource getResource(int index) {
        return (RepetitiveResource) getBasicResource(index);
    }

    /**
     * A null from the lookup passes the cast unchanged.
     */
    public RepetitiveResource getResource(String dept, String res) {
        return (RepetitiveResource) super.getResource(dept, res);
    }
}
