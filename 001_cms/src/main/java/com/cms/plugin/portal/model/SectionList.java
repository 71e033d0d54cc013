package com.cms.plugin.portal.model;

import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of a portal. Each section sits at a column and a row, both counted from 1; the
 * rows of a column run 1, 2, 3 ... without gaps when the sections are placed through
 * addSectionInOrder and removeSection.
 */
public class SectionList {

    /**
     * addSectionInOrder keeps this list in column-then-row order; addSection appends in the order
     * given, so a portal that is read keeps the order it was read in.
     */
    private List<Section> sections;
    /**
     * The next section number to hand out. It only grows: removeSection and clear never lower it,
     * so numbers are not reused.
     */
    private int sectionNum;

    public SectionList() {
        sections = new ArrayList<Section>();
        sectionNum = 0;
    }

    /**
     * Return the number of columns: the highest column that holds a section, but at least
     * Portal.MIN_NUM_COLUMNS.
     */
    public int getNumColumns() {
        // An empty list still reports the minimum. The result is the highest column in use, so
        // empty columns below it still count.
        int columns = Portal.MIN_NUM_COLUMNS;
        for (Section section : sections) {
            columns = Math.max(columns, section.getColumn());
        }
        return columns;
    }

    /**
     * Return the number of sections in the column.
     */
    public int getSectionCount(int column) {
        int count = 0;
        for (Section section : sections) {
            if (section.getColumn() == column) {
                count++;
            }
        }
        return count;
    }

    /**
     * Return the section at the column and row, or null when there is none.
     */
    public Section getSection(int column, int row) {
        // The first match wins, which matters when shiftRows false has left two sections on one
        // place.
        for (Section section : sections) {
            if (section.getColumn() == column && section.getRow() == row) {
                return section;
            }
        }
        return null;
    }

    /**
     * Add a section as it is, keeping its column, row and number (used when a portal is read).
     */
    public void addSection(Section section) {
        // The section keeps its number, but the counter moves past it so that later sequential
        // numbers do not repeat it.
        number(section, false);
        sections.add(section);
    }

    /**
     * Insert a section at its column and row: the sections of that column from that row down
     * move one row down. With sequentialSectionNumber the section gets the next section number,
     * otherwise it keeps its own; with shiftRows false nothing is moved.
     */
    public void addSectionInOrder(Section section, boolean sequentialSectionNumber, boolean shiftRows) {
        // Numbering runs before the row is fixed, so it does not depend on where the section goes.
        number(section, sequentialSectionNumber);
        // Row 0 (a drop given as row -1) goes after the last section of its column.
        if (section.getRow() < 1) {
            // The section is not in the list yet, so a column holding 3 sections gives row 4, and
            // the section cannot be shifted by itself below.
            section.setRow(getSectionCount(section.getColumn()) + 1);
        }
        // The shift runs before the insert. With shiftRows false, two sections can share a row.
        if (shiftRows) {
            for (Section other : sections) {
                if (other.getColumn() == section.getColumn() && other.getRow() >= section.getRow()) {
                    other.setRow(other.getRow() + 1);
                }
            }
        }
        // Kept in column and row order.
        int index = 0;
        // The insert goes after every section that sorts strictly before it. A section on the same
        // place as an unshifted one goes in front of it.
        while (index < sections.size() && before(sections.get(index), section)) {
            index++;
        }
        sections.add(index, section);
    }

    /**
     * Sorts by column, then by row.
     */
    private static boolean before(Section a, Section b) {
        return a.getColumn() < b.getColumn()
                || (a.getColumn() == b.getColumn() && a.getRow() < b.getRow());
    }

    /**
     * Same numbering rule as OptionList.addOption: sequential numbers continue past the highest
     * number seen, and kept numbers move the counter past themselves.
     */
    private void number(Section section, boolean sequentialSectionNumber) {
        // For example, with the counter at 3: sequential with number 7 gives 7 and a counter of 8;
        // number 3 gives 4 and a counter of 5; number 1 gives 3 and a counter of 4. A kept number
        // 5 moves the counter to 6, while a kept number 2 leaves it at 3, so kept numbers can
        // repeat.
        int number = section.getNumber();
        if (sequentialSectionNumber) {
            if (sectionNum < number) {
                sectionNum = number;
            } else if (sectionNum == number) {
                sectionNum = number + 1;
            }
            section.setNumber(sectionNum);
            sectionNum++;
        } else if (sectionNum <= number) {
            sectionNum = number + 1;
        }
    }

    /**
     * Remove the section (this very instance); the sections below it in its column move one row
     * up.
     */
    public void removeSection(Section section) {
        // Rows are closed up only when something was actually removed; section numbers are left as
        // they are.
        if (sections.remove(section)) {
            for (Section other : sections) {
                if (other.getColumn() == section.getColumn() && other.getRow() > section.getRow()) {
                    other.setRow(other.getRow() - 1);
                }
            }
        }
    }

    /**
     * Add an option to the section, giving it the next option number of that section.
     */
    public void addOption(Section section, Option option) {
        section.addOption(option, true);
    }

    /**
     * Remove an option from the section.
     */
    public void removeOption(Section section, Option option) {
        section.removeOption(option);
    }

    /**
     * Remove all sections.
     */
    public void clear() {
        // The number counter is not reset, so sections numbered after a clear continue past the
        // old numbers.
        sections.clear();
    }

    /**
     * Return a deep copy; the sections keep their numbers, places and options.
     */
    public SectionList getCopy() {
        // The copy is built through addSection, so its counter ends one past its highest section
        // number, not at this list's counter.
        SectionList copy = new SectionList();
        for (Section section : sections) {
            copy.addSection(section.getCopy());
        }
        return copy;
    }

    /**
     * Return true if the other list holds equal sections in the same order.
     */
    public boolean equals(SectionList test) {
        // Order matters: the same sections in another order are not equal. It takes a SectionList,
        // so it overloads Object.equals and is only chosen where the argument's static type is
        // SectionList.
        int max = sections.size();
        boolean equals = (max == test.sections.size());
        for (int i = 0; (i < max) && equals; i++) {
            equals = sections.get(i).equals(test.sections.get(i));
        }
        return equals;
    }

    /**
     * Return the sections as text, for display and debugging.
     */
    public String toString() {
        StringBuffer text = new StringBuffer();
        for (Section section : sections) {
            text.append(section.toString());
        }
        return text.toString();
    }

    /**
     * Return the SectionList as a SaxRepresentable.
     *
     * <!ELEMENT Sections (Section*)>
     */
    public SaxRepresentable getSaxRepresentable() {
        // The wrapper reads the live list when it is written, not when it is created.
        return new SectionList_SaxRepresentable();
    }

    /**
     * Class to return a SaxRepresentable wrapper for the SectionList class.
     */
    public class SectionList_SaxRepresentable implements SaxRepresentable {

        public String getElementName() {
            return ("Sections");
        }

        public String getElementValue() {
            return (null);
        }

        /**
         * Children follow list order: column then row for placed sections, and read order for
         * sections added with addSection.
         */
        public SaxRepresentable[] getDetails() {
            SaxRepresentable[] details = new SaxRepresentable[sections.size()];
            for (int i = 0; i < details.length; i++) {
                details[i] = sections.get(i).getSaxRepresentable();
            }
            return (details);
        }
    }
}
