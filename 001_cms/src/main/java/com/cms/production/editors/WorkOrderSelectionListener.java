package com.cms.production.editors;

import com.cms.production.core.PlannedProduction;

import java.util.EventListener;

/**
 * Hears what the user does with productions on the white board: select one, clear the
 * selections, open its notes, or mark its work order as priority.
 */
public interface WorkOrderSelectionListener extends EventListener {

    public void productionSelected(PlannedProduction production);

    /**
     * Each reset clears one kind of selection on its own: the selected production, the anchor
     * production or the BOM analyzer production.
     */
    public void resetSelectedProduction();

    public void resetAnchorProduction();

    public void resetBOMAnalyzerProduction();

    public void viewNotes(PlannedProduction production);

    public void setPriority(PlannedProduction production, boolean priority);
}
