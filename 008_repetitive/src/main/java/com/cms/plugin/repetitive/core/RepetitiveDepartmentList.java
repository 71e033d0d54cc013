package com.cms.plugin.repetitive.core;

import java.util.ArrayList;

import com.cms.common.resource.BasicResourceList;

/**
 * The repetitive departments and, as a resource list, all of their resources: the data model the
 * controller registers for the department/resource tree and the white board.
 */
public class RepetitiveDepartmentList extends BasicResourceList {

    private final ArrayList<RepetitiveDepartment> departments = new ArrayList<RepetitiveDepartment>();

    /**
     * Adds the department and its resources. A department of the same code already held is
     * replaced, with its resources, so a reload does not list it twice.
     */
    public void addDepartment(RepetitiveDepartment department) {
        for (int i = 0; i < departments.size(); i++) {
            RepetitiveDepartment old = departments.get(i);
            // A department with a null code is never replaced, so adding it again lists it twice.
            if (old.getCode() != null && old.getCode().equals(department.getCode())) {
                for (int r = 0; r < old.getResourceCount(); r++) {
                    // The old resources are removed first, so the resource list keeps none of a
                    // replaced department's entries.
                    removeResource(old.getResource(r));
                }
                departments.remove(i);
                // Only the first match is replaced. Since every add replaces, at most one
                // department per code is held.
                break;
            }
        }
        // A replacement goes to the end, so reloading a department changes its place in the list.
        departments.add(department);
        for (int r = 0; r < department.getResourceCount(); r++) {
            addResource(department.getResource(r));
        }
    }

    public RepetitiveDepartment getDepartment(int index) {
        return departments.get(index);
    }

    public int getDepartmentCount() {
        return departments.size();
    }

    public RepetitiveResource getResource(int index) {
        return (RepetitiveResource) getBasicResource(index);
    }

    public RepetitiveResource getResource(String dept, String res) {
        return (RepetitiveResource) super.getResource(dept, res);
    }

    public void clearData() {
        // Both the departments and the inherited resource list are emptied.
        departments.clear();
        super.clearData();
    }
}
