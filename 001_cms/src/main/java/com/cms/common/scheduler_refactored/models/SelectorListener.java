/*
 * Receives batches of resources, as BasicResourceLists, that are to be added or removed.
 */
package com.cms.common.scheduler_refactored.models;

import com.cms.common.resource.BasicResourceList;

import java.util.EventListener;

public interface SelectorListener extends EventListener {

    public void addResources(BasicResourceList resources);

    public void removeResources(BasicResourceList resources);

}
