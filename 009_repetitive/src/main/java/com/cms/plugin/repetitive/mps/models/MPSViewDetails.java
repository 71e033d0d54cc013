/*
 * Holds the settings of one MPS view (name, description, chosen resources, planning horizon and
 * inclusion rules) and turns them into an XML tree. getSaxRepresentable on the outer class builds
 * the root MPSView element and asks the nested PlanningHorizon and InclusionRules models for their
 * own subtrees. Those two are inner classes, so each one belongs to an MPSViewDetails instance and
 * uses the outer class's element-name constants. clearData resets the view's own fields and then
 * calls clearData on each nested model.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reports a data count of zero. It serves as a settings holder whose content is reached through
 * its getters rather than through counted records.
 */
public class MPSViewDetails extends CmsDataModel {

    private String name = "";
    private String description = "";
    /**
     * Created empty by the constructor. add, remove and getSaxRepresentable all go through this
     * list.
     */
    private BasicResourceList resources;
    /**
     * Built eagerly, so getPlanningHorizon returns an object from construction on unless
     * setPlanningHorizon replaces it.
     */
    private PlanningHorizon planningHorizon = new PlanningHorizon();
    private InclusionRules inclusionRules = new InclusionRules();

    /**
     * XML Constants
     */
    public static final String XML_ELEMENT_MPS_VIEW = "MPSView";
    /**
     * These element names set the XML layout that getSaxRepresentable and the nested models
     * produce. Renaming one changes the written document.
     */
    public static final String XML_ELEMENT_NAME = "Name";
    public static final String XML_ELEMENT_DESCRIPTION = "Description";
    public static final String XML_ELEMENT_RESOURCE_LIST = "ResourceList";
    public static final String XML_ELEMENT_PLANNING_HORIZON = "PlanningHorizion";
    public static final String XML_ELEMENT_SHIFTS = "Shifts";
    public static final String XML_ELEMENT_DAYS = "Days";
    public static final String XML_ELEMENT_WEEKS = "Weeks";
    public static final String XML_ELEMENT_DEMAND_PERIOD_OFFSET = "DemandPeriodOffset";
    public static final String XML_ELEMENT_DEMAND_SHIFTS = "DemandShifts";
    /**
     * Used as the name of every child element in both the DemandShifts and the
     * IncomingReceiptShifts lists. Each shift is written as its own element with this name.
     */
    public static final String XML_ELEMENT_SHIFT_NUMBER = "ShiftNumber";
    public static final String XML_ELEMENT_INCOMING_RECEIPT_SHIFTS = "IncomingReceiptShifts";
    public static final String XML_ELEMENT_INCLUSION_RULES = "InclusionRules";
    public static final String XML_ELEMENT_PURCHASED_ITEMS = "PurchasedItems";
    public static final String XML_ELEMENT_INACTIVE_ITEMS = "InactiveItems";
    public static final String XML_ELEMENT_SELECTED_RESOURCE_ALTERNATES = "SelectedResourceAlternates";
    public static final String XML_ELEMENT_RESOURCE_ITEM_SUB_TOTALS = "ResourceItemSubTotals";
    public static final String XML_ELEMENT_ITEM_CUSTOMER_TOOLTIPS = "ItemCustomerTooltips";

    /**
     * Groups the horizon lengths (shifts, days, weeks), a demand offset and two sets of shift
     * numbers. The counts are plain ints with no range checks, and all of them start at zero.
     */
    public class PlanningHorizon {

        private int numberOfShifts;
        private int numberOfDays;
        private int numberOfWeeks;
        private int demandOffset;
        /**
         * The shift numbers are kept in sets, so adding the same shift twice keeps one entry. A
         * HashSet sets no iteration order, so the written XML may list the shifts in any order.
         */
        private HashSet<Integer> demandShifts = new HashSet<Integer>();
        private HashSet<Integer> incomingReceiptsShifts = new HashSet<Integer>();

        public int getNumberOfShifts() {
            return numberOfShifts;
        }

        public void setNumberOfShifts(int numberOfShifts) {
            this.numberOfShifts = numberOfShifts;
        }

        public int getNumberOfDays() {
            return numberOfDays;
        }

        public void setNumberOfDays(int numberOfDays) {
            this.numberOfDays = numberOfDays;
        }

        public int getNumberOfWeeks() {
            return numberOfWeeks;
        }

        public void setNumberOfWeeks(int numberOfWeeks) {
            this.numberOfWeeks = numberOfWeeks;
        }

        public int getDemandOffset() {
            return demandOffset;
        }

        public void setDemandOffset(int demandOffset) {
            this.demandOffset = demandOffset;
        }

        public void addDemandShift(int shift) {
            this.demandShifts.add(shift);
        }

        /**
         * Removing a shift that is not in the set leaves the set unchanged.
         */
        public void removeDemandShift(int shift) {
            this.demandShifts.remove(shift);
        }

        public void clearDemandShifts() {
            this.demandShifts.clear();
        }

        /**
         * Returns the live set, not a copy. Changes made by the caller show up in later
         * serialisation.
         */
        public HashSet<Integer> getDemandShifts() {
            return this.demandShifts;
        }

        public void addIncomingReceiptsShift(int shift) {
            this.incomingReceiptsShifts.add(shift);
        }

        public void removeIncomingReceiptsShift(int shift) {
            this.incomingReceiptsShifts.remove(shift);
        }

        public void clearIncomingReceiptsShifts() {
            this.incomingReceiptsShifts.clear();
        }

        public HashSet<Integer> getIncomingReceiptShifts() {
            return this.incomingReceiptsShifts;
        }

        /**
         * Zeroes all four counts and empties both shift sets, which returns the horizon to its
         * state at construction.
         */
        public void clearData() {
            this.numberOfShifts = 0;
            this.numberOfDays = 0;
            this.numberOfWeeks = 0;
            this.demandOffset = 0;
            clearDemandShifts();
            clearIncomingReceiptsShifts();
        }

        /**
         * Writes four simple elements and then the two shift lists, in a fixed order. For example,
         * 3 shifts, 5 days, 2 weeks and offset 1 produce Shifts=3, Days=5, Weeks=2 and
         * DemandPeriodOffset=1, followed by DemandShifts and IncomingReceiptShifts.
         */
        public SaxRepresentable getSaxRepresentable() {

            ArrayList<SaxRepresentable> list = new ArrayList<SaxRepresentable>();

            list.add(new SimpleElement(XML_ELEMENT_SHIFTS, String.valueOf(this.numberOfShifts)));
            list.add(new SimpleElement(XML_ELEMENT_DAYS, String.valueOf(this.numberOfDays)));
            list.add(new SimpleElement(XML_ELEMENT_WEEKS, String.valueOf(this.numberOfWeeks)));
            list.add(new SimpleElement(XML_ELEMENT_DEMAND_PERIOD_OFFSET, String.valueOf(this.demandOffset)));
            list.add(getDemandShiftsAsSaxRepresentable());
            list.add(getIncomingReceiptShiftsAsSaxRepresentable());

            return new ComplexElement(XML_ELEMENT_PLANNING_HORIZON, list.toArray(new SaxRepresentable[list.size()]));
        }

        /**
         * An empty demand set still produces a DemandShifts element, just with no children.
         */
        private SaxRepresentable getDemandShiftsAsSaxRepresentable() {

            SimpleElement shift = null;
            ArrayList<SimpleElement> list = new ArrayList<SimpleElement>(this.demandShifts.size());
            for (Integer n : this.demandShifts) {
                shift = new SimpleElement(XML_ELEMENT_SHIFT_NUMBER, String.valueOf(n));
                list.add(shift);
            }

            return new ComplexElement(XML_ELEMENT_DEMAND_SHIFTS, list.toArray(new SaxRepresentable[list.size()]));
        }

        /**
         * Works like the demand-shift version but reads incomingReceiptsShifts. Its wrapper
         * element is named IncomingReceiptShifts.
         */
        private SaxRepresentable getIncomingReceiptShiftsAsSaxRepresentable() {
            SimpleElement shift = null;
            ArrayList<SimpleElement> list = new ArrayList<SimpleElement>(this.incomingReceiptsShifts.size());
            for (Integer n : this.incomingReceiptsShifts) {
                shift = new SimpleElement(XML_ELEMENT_SHIFT_NUMBER, String.valueOf(n));
                list.add(shift);
            }

            return new ComplexElement(XML_ELEMENT_INCOMING_RECEIPT_SHIFTS, list.toArray(new SaxRepresentable[list.size()]));
        }
    }

    /**
     * Holds five yes/no switches for what the view includes. All of them default to false.
     */
    public class InclusionRules extends CmsDataModel {

        boolean purchasedItems;
        boolean inactiveItems;
        boolean alternateResources;
        boolean itemSubTotals;
        boolean itemCustomerTooltips;

        public boolean isPurchasedItems() {
            return purchasedItems;
        }

        public void setPurchasedItems(boolean purchasedItems) {
            this.purchasedItems = purchasedItems;
        }

        public boolean isInactiveItems() {
            return inactiveItems;
        }

        public void setInactiveItems(boolean inactiveItems) {
            this.inactiveItems = inactiveItems;
        }

        public boolean isAlternateResources() {
            return alternateResources;
        }

        public void setAlternateResources(boolean alternateResources) {
            this.alternateResources = alternateResources;
        }

        public boolean isItemSubTotals() {
            return itemSubTotals;
        }

        public void setItemSubTotals(boolean itemSubTotals) {
            this.itemSubTotals = itemSubTotals;
        }

        public boolean isItemCustomerTooltips() {
            return itemCustomerTooltips;
        }

        public void setItemCustomerTooltips(boolean itemCustomerTooltips) {
            this.itemCustomerTooltips = itemCustomerTooltips;
        }

        /**
         * Always zero, as in the outer class.
         */
        @Override
        public int getDataCount() {
            return 0;
        }

        /**
         * Sets only purchasedItems and alternateResources back to false. inactiveItems,
         * itemSubTotals and itemCustomerTooltips keep their current values.
         */
        public void clearData() {
            purchasedItems = false;
            alternateResources = false;
        }

        /**
         * Each flag is written as "1" when true and "0" when false. The five children always
         * appear in this fixed order.
         */
        public SaxRepresentable getSaxRepresentable() {
            ArrayList<SimpleElement> list = new ArrayList<SimpleElement>();

            list.add(new SimpleElement(XML_ELEMENT_PURCHASED_ITEMS, purchasedItems ? "1" : "0"));
            list.add(new SimpleElement(XML_ELEMENT_INACTIVE_ITEMS, inactiveItems ? "1" : "0"));
            list.add(new SimpleElement(XML_ELEMENT_SELECTED_RESOURCE_ALTERNATES, alternateResources ? "1" : "0"));
            list.add(new SimpleElement(XML_ELEMENT_RESOURCE_ITEM_SUB_TOTALS, itemSubTotals ? "1" : "0"));
            list.add(new SimpleElement(XML_ELEMENT_ITEM_CUSTOMER_TOOLTIPS, itemCustomerTooltips ? "1" : "0"));

            return new ComplexElement(XML_ELEMENT_INCLUSION_RULES, list.toArray(new SaxRepresentable[list.size()]));
        }
    }

    /**
     * Gives the view an empty resource list, so add and remove work right after construction.
     */
    public MPSViewDetails() {
        super();
        this.resources = new BasicResourceList();
    }

    @Override
    public int getDataCount() {
        return 0;
    }

    /**
     * Name and description go back to empty strings, and resources is set to null. The nested
     * models are cleared in place rather than replaced, so references to them held elsewhere stay
     * valid.
     */
    public void clearData() {
        this.name = "";
        this.description = "";
        this.resources = null;
        this.planningHorizon.clearData();
        this.inclusionRules.clearData();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Forwards the add to the BasicResourceList. Whether duplicates are allowed depends on that
     * list.
     */
    public void add(BasicResource resource) {
        this.resources.addResource(resource);
    }

    public void remove(BasicResource resource) {
        this.resources.removeResource(resource);
    }

    public BasicResourceList getResources() {
        return resources;
    }

    /**
     * Replaces the whole list object. Later add and remove calls change the list passed in here.
     */
    public void setResources(BasicResourceList resources) {
        this.resources = resources;
    }

    public PlanningHorizon getPlanningHorizon() {
        return planningHorizon;
    }

    /**
     * Replaces the nested model. clearData and getSaxRepresentable then work on the new instance.
     */
    public void setPlanningHorizon(PlanningHorizon planningHorizon) {
        this.planningHorizon = planningHorizon;
    }

    public InclusionRules getInclusionRules() {
        return inclusionRules;
    }

    public void setInclusionRules(InclusionRules inclusionRules) {
        this.inclusionRules = inclusionRules;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Builds the root in this order: Name, Description, ResourceList, the planning horizon, then
     * the inclusion rules. Each resource adds the subtree returned by its getDetails.
     */
    public SaxRepresentable getSaxRepresentable() {

        ArrayList<SaxRepresentable> list = new ArrayList<SaxRepresentable>();

        list.add(new SimpleElement(XML_ELEMENT_NAME, this.name));
        list.add(new SimpleElement(XML_ELEMENT_DESCRIPTION, this.description));
        // resource list
        BasicResource currentResource = null;
        // The list is pre-sized to the resource count, since exactly one entry is added per
        // resource.
        ArrayList<SaxRepresentable> details = new ArrayList<SaxRepresentable>(this.resources.getBasicResourceCount());
        for (int i = 0; i < this.resources.getBasicResourceCount(); i++) {
            currentResource = this.resources.getBasicResource(i);
            details.add(currentResource.getDetails());
        }

        list.add(new ComplexElement(XML_ELEMENT_RESOURCE_LIST, details.toArray(new SaxRepresentable[details.size()])));
        // planning horizon
        list.add(this.planningHorizon.getSaxRepresentable());
        // inclusion rules
        list.add(this.inclusionRules.getSaxRepresentable());
        // A zero-resource view still writes an empty ResourceList element.
        return new ComplexElement(XML_ELEMENT_MPS_VIEW, list.toArray(new SaxRepresentable[list.size()]));
    }
}
