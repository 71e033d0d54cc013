package com.cms.common.ui.preferences;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps a table's column widths, column order and row height. Each is stored only when its key
 * has been set: the order as the model indexes in view order ("0,1,2,10,11"), the widths as one
 * value per model column ("120,80,,60", empty for a column the table does not show) and the row
 * height as a number.
 */
public class TablePreferences extends UIPreferences {

    private final JTable table;

    private String widthPreferenceKey;
    private String orderPreferenceKey;
    private String filterPreferenceKey;
    private String fixedHeightPreferenceKey;

    private boolean columnWidthLoaded = false;

    public TablePreferences(JTable table) {
        this.table = table;
    }

    public void setWidthPreferenceKey(String key) {
        widthPreferenceKey = key;
    }

    public void setOrderPreferenceKey(String key) {
        orderPreferenceKey = key;
    }

    /**
     * The key of the table's filter settings. The filter state itself belongs to the table's
     * sort/filter model, so nothing is stored under it here.
     */
    public void setFilterPreferenceKey(String key) {
        filterPreferenceKey = key;
    }

    public void setFixedHeightPreferenceKey(String key) {
        fixedHeightPreferenceKey = key;
    }

    /**
     * True when widths are stored for this table.
     */
    public boolean hasColumnWidthPreference() {
        return widthPreferenceKey != null && preferences.get(widthPreferenceKey, null) != null;
    }

    /**
     * True when a row height is stored for this table.
     */
    public boolean hasFixedRowHeightPreference() {
        return fixedHeightPreferenceKey != null && preferences.get(fixedHeightPreferenceKey, null) != null;
    }

    /**
     * True when the last load applied stored widths.
     */
    public boolean isColumnWidthLoaded() {
        return columnWidthLoaded;
    }

    protected void savePreferences() {
        TableColumnModel columns = table.getColumnModel();
        if (orderPreferenceKey != null) {
            StringBuilder order = new StringBuilder();
            // The model indexes in view order. Model columns 0 to 3 with column 3 dragged to the
            // front give "3,0,1,2".
            for (int i = 0; i < columns.getColumnCount(); i++) {
                if (i > 0) {
                    order.append(',');
                }
                order.append(columns.getColumn(i).getModelIndex());
            }
            preferences.put(orderPreferenceKey, order.toString());
        }
        if (widthPreferenceKey != null) {
            StringBuilder widths = new StringBuilder();
            // One item per model column, so an item's position is its model index. With model
            // column 1 hidden, this gives "120,,60".
            for (int m = 0; m < table.getModel().getColumnCount(); m++) {
                if (m > 0) {
                    widths.append(',');
                }
                // -1 when the model column is not in the column model.
                int view = table.convertColumnIndexToView(m);
                if (view >= 0) {
                    widths.append(columns.getColumn(view).getWidth());
                }
            }
            preferences.put(widthPreferenceKey, widths.toString());
        }
        if (fixedHeightPreferenceKey != null) {
            preferences.putInt(fixedHeightPreferenceKey, table.getRowHeight());
        }
    }

    protected void loadPreferences() {
        if (orderPreferenceKey != null) {
            String order = preferences.get(orderPreferenceKey, null);
            if (order != null) {
                applyOrder(order);
            }
        }
        // Reset so that a load finding no stored widths reports false, even after an earlier
        // successful load.
        columnWidthLoaded = false;
        if (widthPreferenceKey != null) {
            String widths = preferences.get(widthPreferenceKey, null);
            if (widths != null) {
                applyWidths(widths);
                // True even when no item holds a usable width, e.g. a stored "" or ",,".
                columnWidthLoaded = true;
            }
        }
        if (fixedHeightPreferenceKey != null) {
            // -1 stands for nothing stored. A missing or non-positive height keeps the table's
            // current height.
            int height = preferences.getInt(fixedHeightPreferenceKey, -1);
            if (height > 0) {
                table.setRowHeight(height);
            }
        }
    }

    /**
     * Moves the columns into the stored order; model indexes the table does not have are skipped.
     */
    private void applyOrder(String order) {
        TableColumnModel columns = table.getColumnModel();
        int position = 0;
        // Items that do not parse or name an unknown column are skipped and take no position.
        // Order "2,0" on three columns moves 2 to position 0 and 0 to position 1; column 1 ends
        // last.
        for (String item : order.split(",")) {
            int modelIndex = parse(item);
            int view = modelIndex < 0 ? -1 : table.convertColumnIndexToView(modelIndex);
            if (view >= 0 && position < columns.getColumnCount()) {
                if (view != position) {
                    columns.moveColumn(view, position);
                }
                position++;
            }
        }
    }

    private void applyWidths(String widths) {
        // Limit -1 keeps trailing empty items too, so the item at position m still belongs to
        // model column m.
        String[] items = widths.split(",", -1);
        for (int m = 0; m < items.length; m++) {
            int width = parse(items[m]);
            // Items beyond the model's column count are ignored, e.g. after the model lost
            // columns.
            int view = m < table.getModel().getColumnCount() ? table.convertColumnIndexToView(m) : -1;
            if (width > 0 && view >= 0) {
                TableColumn column = table.getColumnModel().getColumn(view);
                // The table's resizing works from the preferred width; setWidth changes the
                // current width at once.
                column.setPreferredWidth(width);
                column.setWidth(width);
            }
        }
    }

    /**
     * Empty or non-numeric text gives -1, which both callers skip. Stored negative numbers are
     * skipped the same way.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
