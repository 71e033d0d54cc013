package com.cms.production.ui;

import com.cms.production.core.PartBOMProblem;

import java.util.EventListener;

/**
 * Told which BOM problem the user picked in the BOM analyzer.
 */
public interface BOMProblemSelectionListener extends EventListener {

    /**
     * Receives the model's problem, whatever row order the table sorting shows.
     */
    public void bomProblemSelected(PartBOMProblem problem);
}
