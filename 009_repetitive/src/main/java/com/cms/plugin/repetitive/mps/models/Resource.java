/*
 * Identifies a production resource by department and id, and can write those two fields as an XML
 * element. Identity, hashing and the printed form all rest on the "id [department]" key. The
 * description is carried along but plays no part in equality or XML output.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class Resource {

    private String department;
    private String id;
    private String description;

    public static final String XML_ELEMENT_RESOURCE = "Resource";
    public static final String XML_ELEMENT_ID = "ID";
    public static final String XML_ELEMENT_DESCRIPTION = "Description";
    public static final String XML_ELEMENT_DEPARTMENT = "Department";

    public Resource(String department, String id, String description) {
        super();

        this.department = department;
        this.id = id;
        this.description = description;
    }

    public String getDepartment() {
        return department;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Compares department and id only. Two resources that differ only in description are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof Resource) {
            Resource resource = (Resource) obj;
            return resource.department.equals(this.department) && resource.id.equals(this.id);

        } else {
            return false;
        }
    }

    /**
     * Builds the key in the form id, a space, then the department in square brackets; id R1 in
     * department D gives "R1 [D]".
     */
    public String getKey() {
        return this.id + " [" + this.department + "]";
    }

    @Override
    public String toString() {
        return getKey();
    }

    /**
     * Uses the same two fields as equals, so equal resources hash alike.
     */
    @Override
    public int hashCode() {
        return this.getKey().hashCode();
    }

    /**
     * Writes Department and then ID. The description is not included.
     */
    public SaxRepresentable getSaxRepresentable() {

        ArrayList<SimpleElement> list = new ArrayList<SimpleElement>();

        list.add(new SimpleElement(XML_ELEMENT_DEPARTMENT, department));
        list.add(new SimpleElement(XML_ELEMENT_ID, id));

        return new ComplexElement(XML_ELEMENT_RESOURCE, list.toArray(new SaxRepresentable[list.size()]));
    }

}
