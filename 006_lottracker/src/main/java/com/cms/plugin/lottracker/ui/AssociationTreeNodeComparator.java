package com.cms.plugin.lottracker.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.lottracker.core.MasterEntry;

import java.util.Comparator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Comparator that can be used to sort the nodes of a 
 * {@link javax.swing.tree.DefaultMutableTreeNode}.
 */
public class AssociationTreeNodeComparator implements Comparator {
    /** A Logger for this class. */
    private static Logger logger = LogManager.getLogger(AssociationTreeNodeComparator.class);
         
    /** Flag used to indicate that the entries should be sorted according to their report dates. */
    public static final int REPORT_DATE_MODE = 0;

    /** Flag used to indicate that the entries should be sorted alphabetically. */
    public static final int ALPHABETIC_MODE = 1;
    
    /** Variable used to store the current sorting mode. */
    private int sortingMode = -1;
    
    /**
     * Updates the sorting mode attribute of this comparator.
     * 
     * @param mode	The mode according to which the tree nodes will be compared (either {@link #ALPHABETIC_MODE} 
     * or {@link #REPORT_DATE_MODE}).
     *  
     * @return	True if the sortingMode field has been updated, otherwise false.
     */
    public boolean updateSortingMode(int mode) {
    	// Invalid modes are rejected, leaving the current mode unchanged.
    	if (mode != ALPHABETIC_MODE && mode != REPORT_DATE_MODE) {
    		logger.warn("Unknown sorting mode: " + mode);
    		return false;    		 
    	}
    	// Returning false for an unchanged mode lets callers skip re-sorting.
    	if (sortingMode == mode) {
    		return false;    		
    	}
    	sortingMode = mode;
    	return true;
    }
    
    /**
	 * Returns the sorting mode attribute of this comparator.  
	 * 
	 * @return	An integer value indicating the sorting mode
	 * that is being used: {@link #ALPHABETIC_MODE} or {@link #REPORT_DATE_MODE}. If the sorting 
	 * mode has not been set yet, then -1 is returned.
	 */
    public int getSortingMode() {
    	return sortingMode;
    }
    
    /**
     * Compares the two given objects according to the sorting
     * mode of this comparator. If the given parameters are both 
     * {@link MasterEntryTreeNode}s or both {@link MasterEntry}s, their entries are compared alphabetically
     * in {@link #ALPHABETIC_MODE}, and by date otherwise. If the parameters are something else, they are 
     * converted to Strings using their toString method and compared alphabetically.
     * 
     * @param obj1  The first {@link MasterEntry}, {@link MasterEntryTreeNode} or {@link Object} to be compared.
     * @param obj2  The second {@link MasterEntry}, {@link MasterEntryTreeNode} or {@link Object} to be compared.
     * @return  A negative integer, zero, or a positive integer as the first 
     * argument is less than, equal to, or greater than the second.
 	 */
    @Override
    public int compare(Object obj1, Object obj2) {
    	MasterEntry entry1 = null, entry2 = null;
    	
    	// Only a pair of the same kind is compared by entry; a mixed pair, such as a node and an
    	// entry, falls through to string comparison.
    	if ((obj1 instanceof MasterEntryTreeNode) && (obj2 instanceof MasterEntryTreeNode)) {        		
    		entry1 = ((MasterEntryTreeNode) obj1).getNodeEntry();    		
    		entry2 = ((MasterEntryTreeNode) obj2).getNodeEntry();    		
    	} else if ((obj1 instanceof MasterEntry) && (obj2 instanceof MasterEntry)) {        		        		
    		entry1 = ((MasterEntry) obj1);    		
    		entry2 = ((MasterEntry) obj2);    		    		
    	} else {
    		// Neither argument may be null here, or toString throws.
    		return obj1.toString().compareTo(obj2.toString());           		
    	}        	    	

    	// Any mode other than alphabetic, including the unset -1, sorts by date.
    	if (sortingMode == ALPHABETIC_MODE) {
	        String str1 = entry1.toString();
	        String str2 = entry2.toString();
	        return str1.compareTo(str2);    		
    	}
    	
    	ComplexDate reportDate1 = entry1.getDate();            
    	ComplexDate reportDate2 = entry2.getDate();
        // Entries whose dates are neither before nor the same compare as greater, so the date type
        // decides ties.
        if (reportDate1.before(reportDate2)) {
        	return -1;            
        } else if (reportDate1.sameDate(reportDate2)) {
        	return 0;     
        } else {        
        	return 1;
        }           	
    }
}
