package com.cms.plugin.repetitive.core;

import com.cms.common.resource.BasicDepartment;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;

/**
 * A department of repetitive resources. An outside service department also lists the parts
 * its outside service runs (null until the server sends them).
 */
public class RepetitiveDepartment extends BasicDepartment {

    /**
     * Null until the server sends the list, and for any department that never gets one.
     */
    private PartRunInfoList outsideServicePartRunInfoList;

    public RepetitiveDepartment(String code, String name, String plant, boolean outsideService) {
        super(code, name, plant, outsideService);
    }

    public RepetitiveResource getResource(int index) {
        // Throws ClassCastException if a resource that is not a RepetitiveResource was added.
        return (RepetitiveResource) super.getResource(index);
    }

    public PartRunInfoList getOutsideServicePartRunInfoList() {
        return outsideServicePartRunInfoList;
    }

    public void setOutsideServicePartRunInfoList(PartRunInfoList list) {
        this.outsideServicePartRunInfoList = list;
    }

    /** The resource tree shows a department by its name. */
    public String toString() {
        return getName();
    }
}
