/*
 * Holds the loaded shipping schedule entries in display order and keeps three side indexes in step
 * with them: a grouping by auto-select key, and sorted sets of part numbers and RAN numbers that
 * feed two selector combo boxes. add fills all of these and clearData empties all of them. sortBy
 * reorders only the main list, so each grouped list keeps its insertion order. Each comparator
 * builds a hyphen-joined string key per entry and compares those strings, with the entry number as
 * the last field.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShippingScheduleEntries extends CmsDataModel {

    private static final Logger LOGGER = LogManager.getLogger(ShippingScheduleEntries.class);

    /**
     * Main list; its order is insertion order until sortBy reorders it, and get(index) and
     * getIterator follow that current order.
     */
    private ArrayList<ShippingScheduleEntry> shippingScheduleEntries = new ArrayList<>();
    /**
     * TreeSet keeps part numbers unique and in string order, which becomes the combo box order.
     */
    private TreeSet<String> partSet = new TreeSet<>();
    private TreeSet<String> ranSet = new TreeSet<>();
    /**
     * Groups entries that share customer, required date, time and dock; each key's list keeps the
     * order in which entries were added.
     */
    private HashMap<String, ArrayList<ShippingScheduleEntry>> entriesByAutoSelectKey = new HashMap<>();

    /**
     * An entry already in the list, judged by equals, is not added to the list or its group again;
     * its part and RAN numbers are still offered to the sets, which ignore repeats.
     */
    public void add( ShippingScheduleEntry entry ) {
        if (!shippingScheduleEntries.contains( entry )) {
            shippingScheduleEntries.add( entry );
            // The group list is created the first time a key appears, so every key in the map has
            // at least one entry.
            if (!entriesByAutoSelectKey.containsKey( entry.getAutoSelectKey() ))
                entriesByAutoSelectKey.put( entry.getAutoSelectKey(), new ArrayList<ShippingScheduleEntry>());

            entriesByAutoSelectKey.get( entry.getAutoSelectKey() ).add( entry );
        }

        partSet.add( entry.getPartNumber() );
        // Only RANEntry instances contribute to the RAN selector; other entry types add nothing to
        // ranSet.
        if (entry instanceof RANEntry) {
            ranSet.add( ((RANEntry) entry).getRanNumber() );
        }
    }

    /**
     * The index refers to the current sorted order; an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public ShippingScheduleEntry get( int index ) {
        return shippingScheduleEntries.get( index );
    }

    @Override
    public int getDataCount() {
        return shippingScheduleEntries.size();
    }

    @Override
    public void clearData() {
        shippingScheduleEntries.clear();
        // All four collections are cleared together so the groups and selector sets never refer to
        // entries that are no longer loaded.
        entriesByAutoSelectKey.clear();
        partSet.clear();
        ranSet.clear();
    }

    /**
     * Resets every entry's server-returned required quantity and its running load adjustment, so
     * each entry's required quantity falls back to its available quantity.
     */
    public void clearModifiedData(){
        for(ShippingScheduleEntry shippingScheduleEntry : shippingScheduleEntries){
            shippingScheduleEntry.clearModifiedData();
        }
    }

    /**
     * Keys by getKey; if two entries share a key, the later one in list order replaces the
     * earlier. The map is sized to the entry count up front.
     */
    public HashMap<String, ShippingScheduleEntry> getMap(){
        HashMap<String, ShippingScheduleEntry> map = new HashMap<String, ShippingScheduleEntry>(shippingScheduleEntries.size());
        for ( ShippingScheduleEntry shippingScheduleEntry : shippingScheduleEntries ) {
            map.put(shippingScheduleEntry.getKey(), shippingScheduleEntry );
        }

        return map;
    }

    /**
     * Returns the list's own iterator, so calling add or sortBy while iterating makes the next
     * step throw ConcurrentModificationException.
     */
    public Iterator<ShippingScheduleEntry> getIterator() {
        return shippingScheduleEntries.iterator();
    }

    /**
     * An unknown key yields an empty iterator rather than null, so callers can loop without a
     * check.
     */
    public Iterator<ShippingScheduleEntry> getAutoSelectIterator(String autoSelectKey){
        if (entriesByAutoSelectKey.containsKey( autoSelectKey ))
            return entriesByAutoSelectKey.get( autoSelectKey ).iterator();

        LOGGER.debug( "Auto Select Key: " + autoSelectKey + " was not found, returning empty list iterator" );
        return new ArrayList<ShippingScheduleEntry>().iterator();
    }

    /**
     * The blank choice is inserted into partSet itself, so it stays there until clearData. A
     * TreeSet orders "" before any non-empty string, so the blank becomes the first combo item. An
     * empty set gives an empty model with no blank.
     */
    public DefaultComboBoxModel<String> getPartSelectorDataModel() {
        if (partSet.size() > 0)
            partSet.add( "" );

        return new DefaultComboBoxModel<String>( partSet.toArray( new String[partSet.size()] ) );
    }

    /**
     * Same pattern as the part selector: a blank is added to ranSet only when it already holds at
     * least one RAN, and it stays until clearData.
     */
    public DefaultComboBoxModel<String> getRANSelectorDataModel() {
        if (ranSet.size() > 0)
            ranSet.add( "" );

        return new DefaultComboBoxModel<String>( ranSet.toArray( new String[ranSet.size()] ) );
    }


    /**
     * Sorts the main list in place. Descending order is made by reversing the ascending result.
     * Any SortBy constant not named here falls to the part-and-reference ordering.
     */
    public void sortBy( ShippingSchedulerToolbar.SortBy sortBy, boolean ascending ) {
        switch (sortBy) {
            case TIME:
                Collections.sort( shippingScheduleEntries, new SortByTimeComparator() );
                break;
            case SHIP_TO_DOCK_TIME:
                Collections.sort( shippingScheduleEntries, new SortByShipToDockTimeComparator() );
                break;
            case TIME_SHIP_TO_DOCK:
                Collections.sort( shippingScheduleEntries, new SortByTimeCustomerDockComparator() );
                break;
            default:
                Collections.sort( shippingScheduleEntries, new SortByPartReferenceIDComparator() );
                break;
        }

        if (!ascending) {
            Collections.reverse( shippingScheduleEntries );
        }
    }

    //region Comparators
    private class SortByTimeComparator implements Comparator<ShippingScheduleEntry> {
        @Override
        public int compare( ShippingScheduleEntry shippingScheduleEntry, ShippingScheduleEntry other ) {
            return getComparatorKey( shippingScheduleEntry ).compareTo( getComparatorKey( other ) );
        }

        /**
         * Example: two entries with the same date and time compare next on part number, so part
         * "A1" sorts before "B2". requiredDate must be non-null, or building the key throws
         * NullPointerException.
         */
        private String getComparatorKey( ShippingScheduleEntry shippingScheduleEntry ) {
            return String.format( "%s-%s-%s-%s-%d",
                    shippingScheduleEntry.getRequiredDate().dateToStringAS400Format(),
                    shippingScheduleEntry.getRequiredDate().timeToStringAS400Format(),
                    shippingScheduleEntry.getPartNumber(),
                    shippingScheduleEntry.getReferenceID(),
                    shippingScheduleEntry.getEntry()
            );
        }
    }

    private class SortByShipToDockTimeComparator implements Comparator<ShippingScheduleEntry> {
        @Override
        public int compare( ShippingScheduleEntry shippingScheduleEntry, ShippingScheduleEntry other ) {
            return getComparatorKey( shippingScheduleEntry ).compareTo( getComparatorKey( other ) );
        }

        /**
         * Customer and dock lead the key, so entries group by destination first and then by date
         * and time within each group.
         */
        private String getComparatorKey( ShippingScheduleEntry shippingScheduleEntry ) {
            return String.format( "%s-%s-%s-%s-%s-%s-%d",
                    shippingScheduleEntry.getShipToCustomer(),
                    shippingScheduleEntry.getDockCode(),
                    shippingScheduleEntry.getRequiredDate().dateToStringAS400Format(),
                    shippingScheduleEntry.getRequiredDate().timeToStringAS400Format(),
                    shippingScheduleEntry.getPartNumber(),
                    shippingScheduleEntry.getReferenceID(),
                    shippingScheduleEntry.getEntry()
            );
        }
    }

    private class SortByTimeCustomerDockComparator implements Comparator<ShippingScheduleEntry> {
        @Override
        public int compare( ShippingScheduleEntry shippingScheduleEntry, ShippingScheduleEntry other ) {
            return getComparatorKey( shippingScheduleEntry ).compareTo( getComparatorKey( other ) );
        }

        /**
         * Date and time lead the key, and customer and dock only break ties between entries that
         * share a date and time.
         */
        private String getComparatorKey( ShippingScheduleEntry shippingScheduleEntry ) {
            return String.format( "%s-%s-%s-%s-%s-%s-%d",
                    shippingScheduleEntry.getRequiredDate().dateToStringAS400Format(),
                    shippingScheduleEntry.getRequiredDate().timeToStringAS400Format(),
                    shippingScheduleEntry.getShipToCustomer(),
                    shippingScheduleEntry.getDockCode(),
                    shippingScheduleEntry.getPartNumber(),
                    shippingScheduleEntry.getReferenceID(),
                    shippingScheduleEntry.getEntry()
            );
        }
    }

    private class SortByPartReferenceIDComparator implements Comparator<ShippingScheduleEntry> {
        @Override
        public int compare( ShippingScheduleEntry shippingScheduleEntry, ShippingScheduleEntry other ) {
            return getComparatorKey( shippingScheduleEntry ).compareTo( getComparatorKey( other ) );
        }

        /**
         * Part number and reference ID lead the key, so all lines for one part and reference sit
         * together in date and time order.
         */
        private String getComparatorKey( ShippingScheduleEntry shippingScheduleEntry ) {
            return String.format( "%s-%s-%s-%s-%d",
                    shippingScheduleEntry.getPartNumber(),
                    shippingScheduleEntry.getReferenceID(),
                    shippingScheduleEntry.getRequiredDate().dateToStringAS400Format(),
                    shippingScheduleEntry.getRequiredDate().timeToStringAS400Format(),
                    shippingScheduleEntry.getEntry()
            );
        }
    }
    //endregion
}
