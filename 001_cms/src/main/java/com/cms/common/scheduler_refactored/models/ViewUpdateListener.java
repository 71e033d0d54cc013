/*
 * Lets a view be told to drop one resource, or to refresh from a full list and a selected list.
 */
package com.cms.common.scheduler_refactored.models;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;

import java.util.EventListener;

public interface ViewUpdateListener extends EventListener {

    public void removeResource(BasicResource resource);

    public void refresh(BasicResourceList resources, BasicResourceList selected);

}
