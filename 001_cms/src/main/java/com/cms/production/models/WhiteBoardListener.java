package com.cms.production.models;

import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;

import javax.swing.event.TableModelEvent;

/**
 * Follows the white board: besides resources removed and the board refreshed, it hears which
 * resource and production the user selected, the latest BOM analysis and, if it likes, every
 * change of the board's table.
 */
public interface WhiteBoardListener extends ViewUpdateListener {

    public void resourceSelected(WhiteBoardResource resource);

    public void refreshBOMAnalyzerData(WorkOrderBOMProblemList problems);

    /**
     * Empty default, so listeners that ignore productions need not override it.
     */
    public default void productionSelected(PlannedProduction production) {
    }

    /**
     * Empty default; only listeners that want every table change override it.
     */
    public default void tableChanged(TableModelEvent event) {
    }
}
