package com.cms.plugin.portal.model;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

/**
 * The primary portal definition.
 *
 *  A portal definition includes:
 *      1. If its a standard, shared or user portal.
 *      2. A portal name.
 *      3. The definition of the rows and columns as an array of sections.
 *      
 */
public class Portal {

    public static final int MIN_NUM_COLUMNS = 3;

    // Portal Types
    public static final int STANDARD = 1;
    public static final int SHARED = 2;
    public static final int USER = 3;

    private int portalId;
    private String name;
    private int portalType;
    private SectionList sectionList;

    private List<IPortalObserver> portalObservers;

    /**
     * Initialize the portal with default data.
     *
     */
    public Portal() {
        portalId = 0;
        name = "";
        // New portals default to USER type with id 0 and no observers.
        portalType = USER;
        sectionList = new SectionList();
        portalObservers = new ArrayList<IPortalObserver>();
    }

    /**
     * Return the portal reference number.
     */
    public int getPortalId() {
        return portalId;
    }

    /**
     * Set the portal reference number.
     */
    public void setPortalId(int portalId) {
        this.portalId = portalId;
    }

    /**
     * Return the portal's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set the portal's name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Return the portal type.
     *
     *  1 = standard
     *  2 = shared
     *  3 = user
     *
     */
    public int getPortalType() {
        return portalType;
    }

    /**
     * Set the portal type.
     *
     *  1 = standard
     *  2 = shared
     *  3 = user
     *
     */
    public void setPortalType(int portalType) {
        this.portalType = portalType;
    }

    /**
     * Return portal sectionList object.
     *
     */
    protected SectionList getSectionList() {
        return sectionList;
    }

    /**
     * Set portal sectionList object.
     *
     */
    protected void setSectionList(SectionList sectionList) {
        this.sectionList = sectionList;
    }

    /**
     * Return the number of columns.
     *
     */
    public int getNumColumns() {
        return sectionList.getNumColumns();
    }

    /**
     * Return the number of sections associated with this column.
     *
     */
    public int getSectionCount(int column) {
        return sectionList.getSectionCount(column);
    }

    /**
     * Return the section object from the corresponding row and column.
     *
     */
    public Section getSection(int column, int row) {
        return sectionList.getSection(column, row);
    }

    /**
     * Add an individual section object to the portal. It is up to the calling
     * function to determine that the row and column is valid!
     *
     */
    public void addSection(Section section) {
        // Unlike the methods below, this add does not notify observers, so it suits loading
        // without triggering view updates.
        sectionList.addSection(section);
    }

    /**
     * Remove all sections from the portal.
     *
     */
    public void removeAllSections() {
        // No observer notification is sent for this change.
        sectionList.clear();
    }

    /**
     * Add an individual section object to the portal in order. The calling
     * function should've already determined that the row and column is
     * valid.
     * 
     */
    public void addSectionInOrder(Section section) {
        // This call passes true as both flags; moveSection passes false for the first.
        sectionList.addSectionInOrder(section, true, true);
        fireUpdatePortalObservers();
    }

    /**
     * Remove the specified section from the portal.
     *
     */
    public void removeSection(Section section) {
        sectionList.removeSection(section);
        fireUpdatePortalObservers();
    }

    /**
     * Add an option to the section's option array
     *
     */
    public void addOption(Section section, Option option) {
        sectionList.addOption(section, option);
        fireUpdatePortalObservers();
    }

    /**
     * Remove an option from the section's option array
     *
     */
    public void removeOption(Section section, Option option) {
        sectionList.removeOption(section, option);
        fireUpdatePortalObservers();
    }

    /**
     * Move the section to the new column and row. We remove the called
     * section and add a copy back in with the correct order.
     *
     */
    public void moveSection(Section section, int newColumn, int newRow) {
        // The section is copied before removal so observers get both the old and the moved
        // instance.
        Section movedSection = section.getCopy();
        movedSection.setColumn(newColumn);
        movedSection.setRow(newRow);

        // Removed before the copy is added so the old position is gone when the copy is placed.
        sectionList.removeSection(section);

        sectionList.addSectionInOrder(movedSection, false, true);

        // Observers get a move event here, not updatePortal.
        fireMoveSectionObservers(section, movedSection);
    }

    /**
     * Add an object to be notified of portal changes
     *
     */
    public void addPortalObserver(IPortalObserver observer) {
        portalObservers.add(observer);
    }

    /**
     * Set the portal observer.
     *
     */
    public void setPortalObserver(IPortalObserver observer) {
        // Replaces all observers with this one.
        portalObservers.clear();
        addPortalObserver(observer);
    }

    /**
     * Fire portal model updated.
     */
    private void fireUpdatePortalObservers() {
        // Observers are called in the order they were added, on the calling thread.
        for (IPortalObserver observer : portalObservers) {
            observer.updatePortal(this);
        }
    }

    /**
     * Fire the 'move section' message
     */
    private void fireMoveSectionObservers(Section origSection, Section movedSection) {
        for (IPortalObserver observer : portalObservers) {
            observer.moveSection(this, origSection, movedSection);
        }
    }

    /**
     * Return a copy of this portal object.
     *
     */
    public Portal getCopy() {
        // Observers are not copied, so changes to the copy notify no one.
        Portal copy = new Portal();

        copy.setPortalId(getPortalId());
        copy.setName(getName());
        copy.setPortalType(getPortalType());
        copy.setSectionList(getSectionList().getCopy());

        return copy;
    }

    /**
     * Return true if the input portal is equal to this portal.
     *
     */
    public boolean equals(Portal test) {
        // test must not be null; observers are not compared.
        return ((test.getPortalId() == getPortalId()) &&
                (test.getName().equals(getName())) &&
                (test.getPortalType() == getPortalType()) &&
                (test.getSectionList().equals(getSectionList())));
    }

    /**
     * Return the portal definition data as text. This is strictly for
     * display/debugging purposes and not intended to match the portal
     * definition xml.
     * A calling function may use this when generating the tree for the portal
     * definition.
     *
     */
    public String toString() {
        StringBuffer text = new StringBuffer();

        text.append(getName()).append(" (").append(getPortalId()).append(")").append("\n");
        text.append(getSectionList().toString());

        return text.toString();
    }

    /**
     * Return the Portal as a SaxRepresentable.
     *
     * For the DTD.
     *
     * <!ELEMENT PortalDefinition (PortalID, Name, PortalType, Sections)>
     */
    public SaxRepresentable getSaxRepresentable() {
        return new PortalDefinition_SaxRepresentable();
    }

    /*************************************************************************************************
     *

            The following is the SaxRepresentable implementation for the Portal.

     <!ELEMENT PortalDefinition (PortalID, Name, PortalType, Sections)>
     *
     *************************************************************************************************/

    /**
     * Class to return a SaxRepresentable wrapper for the Portal class.
     *
     */
    public class PortalDefinition_SaxRepresentable implements SaxRepresentable {

        /**
         * Return the name of the element associated with this class.
         */
        public String getElementName() {
            return ("PortalDefinition");
        }

        /**
         * Return the PCDATA associated with this element.
         */
        public String getElementValue() {
            return (null);
        }

        /**
         * Return an array of the SaxRepresentable subelements
         * contained within this element.
         */
        public SaxRepresentable[] getDetails() {

            // Four children in DTD order PortalID, Name, PortalType, Sections.
            SaxRepresentable[] details = new SaxRepresentable[4];

            int ix = 0;

            details[ix++] = new SimpleElement ("PortalID",   getPortalId() + "");
            details[ix++] = new SimpleElement ("Name",       getName());
            details[ix++] = new SimpleElement ("PortalType", getPortalType() + "");
            details[ix++] = getSectionList().getSaxRepresentable();

            assert details.length == ix;

            return (details);
        }
    }
}
