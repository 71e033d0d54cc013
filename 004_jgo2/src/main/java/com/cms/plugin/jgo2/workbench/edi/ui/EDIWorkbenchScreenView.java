/*
 * Builds the EDI workbench screen on top of the generic workbench view. It adds a
 * selected-criteria panel at the top, two extra function keys and EDI-specific requests. When
 * setDataModel receives a model, the view moves its listener registration to it, hands the model
 * to the criteria panel and then refreshes. Each panel it creates finds its table name through the
 * configuration's original display sequence, and takes its title and footer message from the
 * matching PanelDataModel.
 */
package com.cms.plugin.jgo2.workbench.edi.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.crm.model.PortalOptionConfiguration;
import com.cms.plugin.jgo2.crm.ui.CRMTitledPanel;
import com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchRequestFactory;
import com.cms.plugin.jgo2.workbench.edi.models.EDIWorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.edi.models.PanelDataModel;
import com.cms.plugin.jgo2.workbench.requests.RequestFactory;
import com.cms.plugin.jgo2.workbench.ui.WorkbenchScreenView;

import java.awt.BorderLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base screen for EDI Workbench
 */

public class EDIWorkbenchScreenView extends WorkbenchScreenView {

    private static final Logger LOGGER = LogManager.getLogger(EDIWorkbenchScreenView.class);
    
    /**
     * One cursor position is shared by all panels; createPanel applies it to each panel whichever
     * table that panel shows.
     */
    public static final CursorLocation CONTROL_FIELD_LOCATION = new CursorLocation("21", "11");

    /**
     * Created in the constructor, given the data model in setDataModel, and placed in the NORTH
     * slot of the main panel by buildScreen.
     */
    private SelectedCriteriaPanel selectedCriteriaPanel;

    public EDIWorkbenchScreenView(JGo2TaskController controller) {

        super(controller);

        selectedCriteriaPanel = new SelectedCriteriaPanel(controller);
    }

    /**
     * These names must equal the table names the record classes pass to their superclass, for
     * example 10 with PremiumShipments. A sequence with no entry here leaves createPanel with a
     * null table name.
     */
    @Override
    protected void initTablesByOriginalDisplaySequence() {

        // associate original sequence number w/ tableDataModel name
        tablesByOriginalDisplaySequence.put(1, "TradingPartnerRecords");
        tablesByOriginalDisplaySequence.put(2, "LocationCodeRecords");
        tablesByOriginalDisplaySequence.put(3, "ReleaseAccountingPartRecords");
        tablesByOriginalDisplaySequence.put(4, "MaterialReleases");
        tablesByOriginalDisplaySequence.put(5, "JITShippingSchedules");
        tablesByOriginalDisplaySequence.put(6, "UnshippedBOLs");
        tablesByOriginalDisplaySequence.put(7, "ASNs");
        tablesByOriginalDisplaySequence.put(8, "MaterialReleaseCums");
        tablesByOriginalDisplaySequence.put(9, "JITShippingScheduleCums");
        tablesByOriginalDisplaySequence.put(10, "PremiumShipments");
        tablesByOriginalDisplaySequence.put(11, "IncomingDocuments");
        tablesByOriginalDisplaySequence.put(12, "EDIExceptionErrors");
        tablesByOriginalDisplaySequence.put(13, "RemittanceAdvices");
        tablesByOriginalDisplaySequence.put(14, "ReceivingAdvices");
        tablesByOriginalDisplaySequence.put(15, "MonitoringEvents");
        tablesByOriginalDisplaySequence.put(16, "ApplicationAdvices");
    }

    @Override
    protected RequestFactory getRequestFactory() {
        return new EDIWorkbenchRequestFactory();
    }

    public void setDataModel(CmsDataModel dataModel) {
        // A model of any other type is ignored and the current model stays in place.
        if (dataModel instanceof EDIWorkbenchDataModel) {
            // Detaching from the previous model stops it from notifying this view after the swap.
            if (this.dataModel != null) {
                this.dataModel.removeDataModelListener(this);
            }
            this.dataModel = (EDIWorkbenchDataModel) dataModel;
            this.dataModel.addDataModelListener(this);

            // pass the dataModel to the sub-panels that will need them
            selectedCriteriaPanel.setDataModel((EDIWorkbenchDataModel) this.dataModel);

            // notify after this view and the sub-panels are registered
            dataModelUpdated();
        }
    }

    @Override
    protected CmsPanel createPanel(PortalOptionConfiguration config) {

        // create generic CRMTitledPanel
        CRMTitledPanel panel = (CRMTitledPanel) super.createPanel(config);

        // get PanelDataModel from EDIWorkbenchDataModel
        String tableDataModelName = tablesByOriginalDisplaySequence.get(config.getOriginalSequence());
        // For example, a config with original sequence 10 maps to PremiumShipments and fetches
        // that table's PanelDataModel. The cast needs setDataModel to have already stored an
        // EDIWorkbenchDataModel.
        PanelDataModel panelDataModel = ((EDIWorkbenchDataModel) dataModel).getPanelDataModel(tableDataModelName);

        if (panelDataModel != null) {
            // set the title and add the message as footer to panel
            panel.setTitle(panelDataModel.getPanelTitle());
            panel.add(new CmsLabel(panelDataModel.getPanelMessage()), BorderLayout.SOUTH);
        } else {
            // Without a match the panel keeps the base view's title and gets no footer, but it is
            // still returned and still gets the shared cursor location.
            LOGGER.error("Unable to find a panelDataModel for: <" + tableDataModelName + "> Panel: " + 
                    config.getOriginalSequence() + " " + config.getName() + " was it passed in the XML?");
        }

        // all panels start at same field
        panel.setCursorLocation(CONTROL_FIELD_LOCATION);

        return panel;
    }

    @Override
    protected void buildScreen() {
        super.buildScreen();

        mainPanel.add(selectedCriteriaPanel,BorderLayout.NORTH);
    }

    @Override
    protected void addFunctionKeys() {

        // The two EDI keys, sent as pf2 and pf3, are registered before the base class adds its own
        // keys.
        addButton(UI_TEXT.getString("newLocation"), "[pf2]");
        addButton(UI_TEXT.getString("newPart"), "[pf3]");

        super.addFunctionKeys();
    }

    @Override
    protected Class getClassForTablePreferences() {
        // Returning this class rather than the base view keeps this screen's table preferences
        // under the EDI view.
        return EDIWorkbenchScreenView.class;
    }
 }
