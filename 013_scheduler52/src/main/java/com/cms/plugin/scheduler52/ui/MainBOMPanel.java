/*
 * Hosts one BOMPanel tab per part of the selected planned production and keeps the tabs in step
 * with whiteboard events. A family production gets a tab for each family component, built from a
 * copy of the production that carries the component's part number; any other production gets a
 * single tab. Removing the production's resource, or a refresh that no longer finds the
 * production, clears the tabs. Module status changes are passed on to every tab.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.production.core.FamilyComponent;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.models.ModuleStatusListener;
import com.cms.production.models.WhiteBoardListener;

import java.awt.Dimension;
import java.util.ArrayList;

public class MainBOMPanel  extends CmsTabbedPane implements WhiteBoardListener, ModuleStatusListener {

    private PlannedProduction selectedProduction;
    
    public MainBOMPanel() {
        setName("MainBOMPanel");
        
        setPreferredSize(new Dimension(800, 190));
        setMinimumSize(new Dimension(800, 0));
    }
    
    @Override
    public void removeResource(BasicResource basicResource) {
        // Only removal of the resource that owns the selected production clears the tabs; other
        // removals are ignored.
        if (selectedProduction != null && basicResource.equals( selectedProduction.getResource())) {
            selectedProduction = null;
            removeAll();
        }
    }

    @Override
    public void resourceSelected(WhiteBoardResource resource) {
    }

    @Override
    public void productionSelected(PlannedProduction production) {
        // Compares by identity, so selecting the same object again keeps the existing tabs and
        // their week positions.
        if (production == selectedProduction) {
            return;
        }
        
        selectedProduction = production;
        removeAll();
        
        if (selectedProduction != null) {
            if(selectedProduction.isFamilyProduction()) {
                ArrayList<FamilyComponent> componentList = production.getFamilyComponents();

                for(int i = 0; i < componentList.size(); i++) {
                    // The component's part number is set on the result of copy(), not on
                    // selectedProduction itself.
                    PlannedProduction componentProduction = selectedProduction.copy();
                    componentProduction.setPartNumber( componentList.get(i).getPartNumber());
                    BOMPanel panel = new BOMPanel();
                    panel.setFamily( selectedProduction.getPartNumber() );
                    panel.productionSelected(componentProduction);

                    addTab(componentList.get(i).getPartNumber(), panel);
                }
            } else {
                BOMPanel panel = new BOMPanel();
                panel.productionSelected(selectedProduction);

                addTab(selectedProduction.getPartNumber(), panel);
            }
        }
    }

    @Override
    public void refresh(BasicResourceList newResources, BasicResourceList removedResources) {
        if (selectedProduction == null) {
            return;
        }

        // Searches only new resources accepted as valid alternatives for the selected production.
        // The first production equal to it is selected again, which rebuilds the tabs only when it
        // is a different object.
        for(int i = 0; i < newResources.getDataCount(); i++) {
            WhiteBoardResource resource = (WhiteBoardResource)newResources.getBasicResource(i);
            
            if (!selectedProduction.isValidAlternativeResource(resource)) {
                continue;
            }
            
            PlannedProductions plannedProductions = resource.getPlannedProductions();
            
            for(int j = 0; j < plannedProductions.getPlannedProductionCount(); j++) {
                PlannedProduction plannedProduction = plannedProductions.getPlannedProduction(j);
                
                if (plannedProduction.equals(selectedProduction)) {
                    productionSelected(plannedProduction);
                    return;
                }
            }
        }
        
        // No equal production was found, so the selection and all tabs are cleared.
        productionSelected(null);
    }

    @Override
    public void refreshBOMAnalyzerData(WorkOrderBOMProblemList workOrderBOMProblems) { }

    @Override
    public void statusChanged(boolean available) {
        // Each tab is cast to BOMPanel, which holds because productionSelected adds only BOMPanel
        // tabs.
        for(int i = 0; i < getTabCount(); i++) {
            ((BOMPanel)getComponentAt(i)).statusChanged(available);
        }
    }
}
