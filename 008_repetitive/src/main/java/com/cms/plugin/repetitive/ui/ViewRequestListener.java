package com.cms.plugin.repetitive.ui;

import com.cms.inquiries.core.BOMMaterial;

import java.util.EventListener;

/**
 * Requests, identified by part, resource or work order numbers, to open other views.
 */
public interface ViewRequestListener extends EventListener {
    void showBOM(String partNumber);

    void showResourceSelection(String resource, int quantity, boolean openInAnyCase);

    void showProperties(String partNumber, int quantity);

    void applyProductionRules(String partNumber, int quantity);

    void showResourceProduction(String resource, String partNumber);

    void showMaterialHotList(String partNumber, String woNumber);

    void showResourceProduction(String resource, String svcResourceId, int quantity);

    void showResourceSelection(String rscAlias, int quantity, int productionMethod, boolean b);

    void showBOM(String itemNumber, int rowsToReview);

    void showMaterialHotList(String itemNumber, String woNumber, int rowsToReview);

    void showPartNavigator(BOMMaterial material);

}
