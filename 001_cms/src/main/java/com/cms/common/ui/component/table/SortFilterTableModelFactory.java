package com.cms.common.ui.component.table;

import javax.swing.table.TableModel;

/**
 * Wraps table models in a {@link SortFilterTableModel}.
 */
public class SortFilterTableModelFactory {

    private SortFilterTableModelFactory() {
    }

    /**
     * Returns a sort and filter model over the given model; sorting is on, filtering off.
     */
    public static SortFilterTableModel create(TableModel model) {
        return new SortFilterTableModel(model);
    }
}
