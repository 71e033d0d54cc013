/*
 * Declares the callbacks through which a view asks its host to open other views, for a part, a
 * resource or a material. Several of them come in pairs, where the second form also takes a panel
 * location or panel index. It extends EventListener, so implementations can be kept in a Swing
 * listener list.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.inquiries.core.BOMMaterial;

import java.util.EventListener;

public interface ViewRequestListener extends EventListener {
    void showBOM(String partNumber);

    void showResourceSelection(String partNumber, int sequence, boolean autoSelect);

    void showProperties(String partNumber, int sequence);

    void applyProductionRules(String partNumber, int sequence);

    void showResourceProduction(String departmentCode, String resourceCode);

    void showMaterialHotList(String departmentCode, String resourceCode);

    void showResourceProduction(String departmentCode, String resourceCode, int panelLocation);

    void showResourceSelection(String partNumber, int sequence, int panelIndex, boolean autoSelect);

    void showBOM(String partNumber, int panelLocation);

    void showMaterialHotList(String departmentCode, String resourceCode, int panelLocation);

    void showPartNavigator(BOMMaterial material);

}
