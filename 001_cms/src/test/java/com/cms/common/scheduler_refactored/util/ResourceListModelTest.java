/*
 * Checks that ResourceListModel.updateModel leaves the caller's list intact: handing in the same
 * two-resource list twice still shows two entries, and a later, different list leaves the first
 * list's two resources in place.
 */
package com.cms.common.scheduler_refactored.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;

import org.junit.jupiter.api.Test;

/**
 * What the list model does to the lists it is handed.
 */
class ResourceListModelTest {

    /**
     * Builds a BasicResourceList of count default resources; only the count matters to the
     * assertions.
     */
    private static BasicResourceList listOf(int count) {
        BasicResourceList list = new BasicResourceList();
        for (int i = 0; i < count; i++) {
            list.addResource(new BasicResource());
        }
        return list;
    }

    @Test
    void handingInAListAgainOrAnotherListKeepsTheCallersResources() {
        ResourceListModel model = new ResourceListModel();
        BasicResourceList first = listOf(2);
        model.updateModel(first);

        model.updateModel(first);
        assertEquals(2, model.getSize());

        model.updateModel(listOf(1));
        assertEquals(2, first.getDataCount());
    }
}
