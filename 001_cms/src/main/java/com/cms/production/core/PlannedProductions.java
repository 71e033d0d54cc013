/*
 * Holds planned productions in insertion order until sort() reorders them by start time through
 * WhiteBoardEntryOrder. copy() builds an independent list from each production's own copy().
 */
package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An ordered list of planned productions.
 */
public class PlannedProductions extends CmsDataModel {

    /**
     * The index-based methods below throw IndexOutOfBoundsException for an index outside
     * 0..count-1.
     */
    private ArrayList<PlannedProduction> productions = new ArrayList<PlannedProduction>();

    public void addPlannedProduction(PlannedProduction production) {
        productions.add(production);
    }

    public PlannedProduction getPlannedProduction(int index) {
        return productions.get(index);
    }

    public int getPlannedProductionCount() {
        return productions.size();
    }

    public void removePlannedProduction(int index) {
        // The argument is an int, so this removes by position, not by object.
        productions.remove(index);
    }

    public boolean contains(PlannedProduction production) {
        return productions.contains(production);
    }

    /** Orders the productions by sequence start; productions without a start come last. */
    public void sort() {
        // Collections.sort is stable, so productions with equal start times, or both without one,
        // keep their current relative order.
        Collections.sort(productions, new Comparator<PlannedProduction>() {
            public int compare(PlannedProduction a, PlannedProduction b) {
                return WhiteBoardEntryOrder.compare(a, b);
            }
        });
    }

    /** A new list holding copies of every production. */
    public PlannedProductions copy() {
        PlannedProductions copy = new PlannedProductions();
        for (PlannedProduction p : productions) {
            // Each element is copied through its own copy(), so a RepetitiveProduction stays a
            // RepetitiveProduction in the new list, and the order is kept.
            copy.addPlannedProduction(p.copy());
        }
        return copy;
    }

    @Override
    public int getDataCount() {
        return productions.size();
    }

    @Override
    public void clearData() {
        productions.clear();
    }
}
