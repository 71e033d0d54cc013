package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * The result of a BOM analysis: every material problem found for the work orders on the white
 * board, each carrying its work order number.
 */
public class WorkOrderBOMProblemList extends CmsDataModel {

    /**
     * Problems are kept in the order added, with no grouping by work order.
     */
    private ArrayList<PartBOMProblem> problems = new ArrayList<PartBOMProblem>();

    public void addPartBOMProblem(PartBOMProblem problem) {
        problems.add(problem);
    }

    /**
     * An index outside 0..getDataCount()-1 throws IndexOutOfBoundsException.
     */
    public PartBOMProblem getPartBOMProblem(int index) {
        return problems.get(index);
    }

    @Override
    public int getDataCount() {
        return problems.size();
    }

    @Override
    public void clearData() {
        problems.clear();
    }
}
