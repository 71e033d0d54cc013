package com.cms.plugin.jgo2.portal.ui;

import com.cms.plugin.portal.model.IPortalObserver;
import com.cms.plugin.portal.model.Option;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.portal.model.Section;

/**
 * PortalObserver is used to listen for changes to the underlying portal and
 * updates the GUI accordingly. Each update is compared against a copy of the
 * previously seen portal to work out which gadgets need to change.
 */
public class PortalObserver implements IPortalObserver {

    /**
     * Holds the panel whose gadgets are kept in step with the portal; every change found is
     * applied through it.
     */
    private PortalPanel portalPanel;
    /**
     * Deep copy of the last portal seen, so later edits to the live portal cannot alter the
     * baseline used for comparison.
     */
    private Portal prevPortal;

    public PortalObserver(PortalPanel portalPanel) {
        this.portalPanel = portalPanel;
        // Starts from a placeholder portal with id -100, so the first real portal always differs
        // in id and is added section by section.
        setPortal();
    }

    @Override
    public void updatePortal(Portal newPortal) {
        // ---------------------
        // Update just specific portions based on differences to old portal
        // ---------------------
        if (newPortal.getPortalId() != prevPortal.getPortalId() || !newPortal.getName().equals(prevPortal.getName())) {
            // If a wholly different portal, add every section of the new portal
            for (int i = 1; i <= newPortal.getNumColumns(); i++) {
                // Columns and sections are numbered from 1 in the portal model, while the panel
                // converts to 0-based indexes.
                for (int j = 1; j <= newPortal.getSectionCount(i); j++) {
                    portalPanel.addSectionGadget(newPortal.getSection(i, j));
                }
            }
        } else {    // The portal IDs and names are the same
            // Uses the larger column count so that columns only in the previous portal are still
            // visited and their sections removed.
            int maxColNum = Math.max(newPortal.getNumColumns(), prevPortal.getNumColumns());
            // check sections in each column
            for (int columnNum = 1; columnNum <= maxColNum; columnNum++) {
                // iterate through the section num, checking against the new portal,
                // and looking at the change required compared to the previous
                int maxSectionNum = Math.max(newPortal.getSectionCount(columnNum), prevPortal.getSectionCount(columnNum));
                // Running to the larger section count lets a trailing cell that exists in only one
                // portal show up as a null on that side.
                for (int sectionNum = 1; sectionNum <= maxSectionNum; sectionNum++) {
                    Section prev = prevPortal.getSection(columnNum, sectionNum);
                    Section curr = newPortal.getSection(columnNum, sectionNum);
                    if (prev == null) {
                        // nothing in the previous portal, and something in the new
                        portalPanel.addSectionGadget(curr);
                        // Only one change is applied per column; the break skips any further cells
                        // of this column on this update.
                        break;
                    } else if (curr == null) {
                        // that cell is now empty where before there was something
                        portalPanel.removeSectionGadget(prev);
                        break;
                    } else if (prev.equals(curr, false)) {
                        // Same section, check for a change to its options
                        int prevOptionCount = prev.getOptionCount();
                        int currOptionCount = curr.getOptionCount();
                        // Option changes are only looked for when the count differs; an option
                        // replaced in place with the count unchanged is not acted on.
                        if (prevOptionCount != currOptionCount) {
                            // new section has more or less options
                            if (prevOptionCount < currOptionCount) {
                                // new section has an extra option, assume it is at end and add to gadget
                                portalPanel.addOptionToSection(curr, curr.getOption(currOptionCount - 1));
                                // break out of loop for this column
                                break;
                            }

                            // section has decreased in number of options, find which is missing
                            // NOTE: this assumes that only one can be removed on a single update.
                            boolean found = false;
                            // Compares by position, so the first index where prev and curr
                            // disagree is taken as the removed option.
                            for (int optionNum = 0; optionNum < prevOptionCount; optionNum++) {
                                // if the options are still same as previous, just continue searching
                                if (!prev.getOption(optionNum).equals(curr.getOption(optionNum))) {
                                    // that is the removed option
                                    portalPanel.removeOptionFromSection(curr, prev.getOption(optionNum));
                                    found = true;
                                    break;
                                }
                            }

                            // When no mismatch is found, the loop moves on to the next section of
                            // the same column.
                            if (found) {
                                // Have processed an option removal so can break out of this column.
                                break;
                            }
                        }
                    } else { // they are no longer equal so a section has been added or removed
                        /*
                        * Find out which by comparing the number of sections in the column
                        * in the new and previous portal. If the previous has more, a section
                        * has been removed, otherwise one has been added.
                        * Only one difference is handled per column.
                        */
                        int newColSectionCount = newPortal.getSectionCount(columnNum);
                        int prevColSectionCount = prevPortal.getSectionCount(columnNum);
                        // When the section count is unchanged, the mismatch is not acted on and
                        // the scan continues with the next cell.
                        if (newColSectionCount != prevColSectionCount) {
                            if (prevColSectionCount < newColSectionCount) {
                                // new section has been added
                                portalPanel.addSectionGadget(curr);
                                break;//Have processed an addition so can break out of this column
                            } else {
                                // section has been removed
                                portalPanel.removeSectionGadget(prev);
                                break;//Have processed a deletion so can break out of this column
                            }
                        }
                    }
                }
            }
        }
        // The copy is taken after the gadgets are updated, so the next update is compared against
        // this portal.
        setPortal(newPortal);
    }

    /**
     * Moves the gadget of a section to its new position and records the
     * given portal so that the move is not treated as a change.
     *
     * @param newPortal       The portal after the move
     * @param oldSectionClone State of the section before the move
     * @param newSectionClone State of the section after the move
     */
    public void moveSection(Portal newPortal, Section oldSectionClone, Section newSectionClone) {
        // The gadget is moved first, then the baseline is replaced, so the next updatePortal sees
        // no difference and does not add or remove the moved section again.
        portalPanel.moveSection(oldSectionClone, newSectionClone);
        setPortal(newPortal);
    }

    public void setPortal() {
        Portal p = new Portal();
        // -100 serves as a placeholder id for the first comparison in updatePortal.
        p.setPortalId(-100);
        setPortal(p);
    }

    /**
     * Makes a deep copy of the given portal into previous.
     */
    public void setPortal(Portal newPortal) {
        // Takes a copy rather than the reference so that later changes to the live portal still
        // show as differences.
        this.prevPortal = newPortal.getCopy();
    }
}
