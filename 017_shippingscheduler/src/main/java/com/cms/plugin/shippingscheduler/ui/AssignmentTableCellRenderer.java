package com.cms.plugin.shippingscheduler.ui;

import com.cms.plugin.shippingscheduler.exceptions.ShipmentWindowNotFoundException;
import com.cms.plugin.shippingscheduler.models.AssignmentTableModel;
import com.cms.plugin.shippingscheduler.models.RANEntry;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.plugin.shippingscheduler.models.ShippingScheduleEntry;
import com.cms.plugin.shippingscheduler.models.ShippingWindowEntry;
import com.cms.plugin.shippingscheduler.preferences.CellHighlightingPreferencePanel.PreferenceChangedListener;
import com.cms.plugin.shippingscheduler.preferences.PreferencesPanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableModel;

/**
 * The cell renderer used by the assignment table
 * 
 */
public class AssignmentTableCellRenderer extends
        ShippingScheduleTableCellRenderer implements
        ShippingSchedulerToolbarListener {

    /**
     * The string part number to be highlighted
     */
    private String findPart;

    /**
     * The string trailer id to be highlighted
     */
    private String findTrailerID;

    /**
     * The string RAN number to be highlighted
     */
    private String findRAN;

    /**
     * The ShippingSchedule object
     */
    protected ShippingSchedule shippingSchedule;

    /**
     * The highlighted part border
     */
    private static Border HIGHLIGHT_PART_BORDER;
    
    /**
     * The highlighted truck id border
     */
    private static Border HIGHLIGHT_TRUCK_ID_BORDER;
    
    /**
     * The underline RAN border
     */
    private static Border HIGHLIGHT_RAN_UNASSIGNED_BORDER;
    
    /**
     * Full four-sided border for a RAN that sits in the window of this column. The unassigned
     * border draws only the top and bottom.
     */
    private static Border HIGHLIGHT_RAN_ASSIGNED_BORDER;
    
    /**
     * The preferences panel
     */
    private PreferencesPanel preferencesPanel;

    /**
     * Constructor
     * 
     * @param shippingSchedule
     *            the ShippingsSchedule object
     */
    public AssignmentTableCellRenderer(ShippingSchedule shippingSchedule,
            PreferencesPanel preferencesPanel) {
        this.shippingSchedule = shippingSchedule;
        this.preferencesPanel = preferencesPanel;

        // The borders are static and replaced each time a preference changes, so every renderer
        // instance shares the most recent setting. Each border stays null until its listener first
        // fires.
        PreferenceChangedListener findTrailerListener = new PreferenceChangedListener() {

            @Override
            public void preferenceChanged(Color color, int thickness) {
                // Trailer highlighting draws only the left and right sides, so it marks a column.
                // Part highlighting draws only the top and bottom, so it marks a row.
                HIGHLIGHT_TRUCK_ID_BORDER = BorderFactory.createMatteBorder(0,
                        thickness, 0, thickness, color);
            }
        };
        
        PreferenceChangedListener findPartListener = new PreferenceChangedListener() {

            @Override
            public void preferenceChanged(Color color, int thickness) {
                HIGHLIGHT_PART_BORDER = BorderFactory.createMatteBorder(
                        thickness, 0, thickness, 0, color);
            }
        };
        
        PreferenceChangedListener findRANListener = new PreferenceChangedListener() {

            @Override
            public void preferenceChanged(Color color, int thickness) {
                HIGHLIGHT_RAN_UNASSIGNED_BORDER = BorderFactory.createMatteBorder(
                        thickness, 0, thickness, 0, color);
                
                HIGHLIGHT_RAN_ASSIGNED_BORDER = BorderFactory.createMatteBorder(
                        thickness, thickness, thickness, thickness, color);
            }
        };

        preferencesPanel
                .addFindTrailerHighlightPreferenceListener(findTrailerListener);
        preferencesPanel.addFindPartHighlightPreferenceListener(findPartListener);
        preferencesPanel.addFindRANHighlightPreferenceListener(findRANListener);

    }

    /**
     * Highlight the cell if the findPart, findTrailerID and findRAN attributes
     * match the values of the cell. Superclass's renderer is called first, then
     * the border of the cell is formatted if the cell has to be changed.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Super runs first so that the highlight borders below wrap the border it has already set.
        super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

        // get the ShippingScheduleEntry object for that row
        ShippingScheduleEntry shippingSchedulerEntry = shippingSchedule
                .getShippingScheduleEntries().get(row);
        // If Part to Find has been set (not equal to null or ""), and the part
        // number of the row matches it
        if (findPart != null
                && !findPart.equals("")
                && shippingSchedulerEntry.getPartNumber().equals(findPart)) {
            // Each matching highlight wraps the current border again, so a cell that matches
            // several searches shows all of them nested.
            setBorder(new CompoundBorder(getBorder(), HIGHLIGHT_PART_BORDER));
        }
        // If the Trailer ID to Find has been set, and the cell contains that
        // Trailer ID.
        TableModel tableModel = table.getModel();

        // Trailer and RAN highlighting need the window for each column, so they apply only with an
        // AssignmentTableModel. Part highlighting happens in every case.
        if (tableModel instanceof AssignmentTableModel) {
            AssignmentTableModel assignmentTableModel = (AssignmentTableModel) tableModel;

            try {
                ShipmentWindow shipmentWindow = assignmentTableModel
                        .getShipmentWindowAt(column);

                if (findTrailerID != null && !findTrailerID.equals("")
                        && shipmentWindow.getTrailerID().equals(findTrailerID)) {
                    setBorder(new CompoundBorder(getBorder(),
                            HIGHLIGHT_TRUCK_ID_BORDER));
                }

                // If the RAN to Find has been set, and the cell contains that
                // RAN
                // number,
                if (findRAN != null && !findRAN.equals("")) {
                    // if the cell contains a ShippingWindowEntry, then change
                    // the border
                    ShippingWindowEntry shippingWindowEntry = assignmentTableModel
                            .getShippingWindowEntry(row, column);

                    // The entry must belong to this column's window as well as match the RAN, so
                    // the same RAN is not highlighted in other windows.
                    if (shippingWindowEntry != null) {
                        if (shippingWindowEntry.getRAN().equals(findRAN)
                                && shippingWindowEntry.getShipmentWindow().equals(shipmentWindow)) {
                            setBorder(new CompoundBorder(getBorder(),
                                    HIGHLIGHT_RAN_ASSIGNED_BORDER));
                        }
                    }
                    // if cell does not contain ShippingWindowEntry,
                    // and the RAN equals the RAN number of the ScheduleEntry,
                    // then highlight the cell
                    else if (shippingSchedulerEntry instanceof RANEntry
                            && ((RANEntry) shippingSchedulerEntry).getRanNumber().equals(findRAN)) {
                        // A RAN that matches but is in no window gets the thinner top-and-bottom
                        // border.
                        setBorder(new CompoundBorder(getBorder(),
                                    HIGHLIGHT_RAN_UNASSIGNED_BORDER));
                    }
                }
            } catch (ShipmentWindowNotFoundException e) {
                // no shipment window for this column, no highlighting
            }
        }

        return this;

    }

    /*
     * ignored
     */
    @Override
    public void sortByChanged(ShippingSchedulerToolbar.SortBy sortBy, boolean ascending) {
        // do nothing

    }

    /*
     * set the findPart string
     */
    @Override
    public void findPartChanged(String part) {
        // Null and "" both switch part highlighting off, as the checks in the renderer show.
        this.findPart = part;

    }

    /*
     * set the findTrailerID string
     */
    @Override
    public void findTrailerIDChanged(String trailerID) {
        this.findTrailerID = trailerID;
    }

    /*
     * set the findRAN field
     */
    @Override
    public void findRANChanged(String ran) {
        this.findRAN = ran;

    }

    /*
     * ignored
     */
    @Override
    public void viewFilterSelected(ShippingSchedulerToolbar.ViewFilter viewFilter) {
        // do nothing

    }

    /*
     * ignored
     */
    @Override
    public void findBOLChanged(String bol) {
        // do nothing

    }

}
