package com.cms.common.ui.component.table;

import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model in a different order; it maps the rows it
 * shows back to the rows of the model it wraps.
 */
public interface SortTableModel extends TableModel {

    /**
     * Returns the row of the wrapped model shown at the given row of this model.
     */
    int modelIndex(int viewIndex);
}
