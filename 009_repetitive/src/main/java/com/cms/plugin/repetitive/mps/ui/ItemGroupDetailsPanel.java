/*
 * Edits an item group's name, description and item list inside a scrollable form with a general
 * section above an item selection section. setDataModel subscribes this panel to a new
 * ItemGroupDetails and unsubscribes it from the old one. Each model update copies name,
 * description and item list into the widgets. getUpdatedDataModel does the reverse: it clears the
 * same model object and refills it from the widgets, then returns it. setMaintenanceMode must be
 * called before setEnabled for the name field to reflect the mode.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.mps.AbstractMPSToolbarMaintenanceTask;
import com.cms.plugin.repetitive.mps.models.ItemGroupDetails;
import com.cms.plugin.repetitive.mps.models.item.ItemList;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ScrollPaneConstants;

public class ItemGroupDetailsPanel extends AbstractMPSToolbarMaintenancePanel {
    private static final ResourceBundle uiText = RepetitiveTaskController.getBundle();

    /**
     * Null until setDataModel receives an ItemGroupDetails. dataModelUpdated and
     * getUpdatedDataModel both dereference it.
     */
    private ItemGroupDetails dataModel;
    private CmsTextField tfName = new CmsTextField(16);
    private CmsTextField tfDescription = new CmsTextField(32);
    private ItemGroupEditorPanel editorPanel = new ItemGroupEditorPanel();

    // used to determine if the item group name field should be enabled when the panel is enabled.
    private AbstractMPSToolbarMaintenanceTask.MaintenanceMode maintenanceMode;

    /**
     * The editor gets an empty ItemList so the list is usable before any model is set.
     */
    public ItemGroupDetailsPanel() {
        editorPanel.updateDataModel(new ItemList());
        FormLayout fl = new FormLayout("p:grow, 10dlu, p:grow", "p, 3dlu, p");

        InsetPanel contentPanel = new InsetPanel();
        PanelBuilder contentBuilder = new PanelBuilder(contentPanel, fl);
        CellConstraints cc = new CellConstraints();

        int row = 1;
        // row advances by 2 to skip the 3dlu spacer row between the two sections.
        contentBuilder.add(new GeneralPanel(), cc.xyw(1, row, 3));

        row += 2;
        contentBuilder.add(new ItemSelectionPanel(), cc.xyw(1, row, 3));

        setLayout(new BorderLayout());
        add(new CmsScrollPane(contentPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
    }

    @Override
    public void setMaintenanceMode(AbstractMPSToolbarMaintenanceTask.MaintenanceMode maintenanceMode) {
        this.maintenanceMode = maintenanceMode;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        new EDTRunner() {
            public void action() {
                // The name is editable only in ADD mode. When editing, or when no mode has been
                // set (null), the name field stays disabled even when the panel is enabled.
                tfName.setEnabled(enabled && maintenanceMode == AbstractMPSToolbarMaintenanceTask.MaintenanceMode.ADD);
                tfDescription.setEnabled(enabled);
                editorPanel.setEnabled(enabled);
                // A disabled panel shows a wait cursor, so disabling doubles as a busy indicator.
                setCursor(enabled ? Cursor.getDefaultCursor() : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        }.doAction();
    }

    @Override
    public void setDataModel(CmsDataModel dataModel) {
        // A model of any other type is ignored, and the previous model stays in place and
        // subscribed.
        if (dataModel instanceof ItemGroupDetails) {
            // Unsubscribing from the old model first stops updates to a group that is no longer
            // shown from overwriting the fields.
            if (this.dataModel != null) {
                this.dataModel.removeDataModelListener(this);
            }
            this.dataModel = (ItemGroupDetails) dataModel;
            this.dataModel.addDataModelListener(this);

            // The fields are refreshed right away instead of waiting for the model's first change
            // event.
            dataModelUpdated();
        }
    }

    public void dataModelUpdated() {
        new EDTRunner() {
            public void action() {
                tfName.setText(dataModel.getName());
                tfDescription.setText(dataModel.getDescription());
                editorPanel.updateDataModel(dataModel.getItemList());
            }
        }.doAction();
    }

    @Override
    public CmsDataModel getUpdatedDataModel() {
        // The returned object is the same instance passed to setDataModel, mutated in place.
        // Clearing first means items removed in the editor do not linger. The name, description
        // and items are then written back after the clear.
        dataModel.clearData();
        dataModel.setName(tfName.getText());
        dataModel.setDescription(tfDescription.getText());
        // The iterator walks the editor's list model in display order, so the order set with the
        // up and down buttons becomes the order items are added.
        Iterator<PartsByCodeDataModel.QuickPart> itemIterator = editorPanel.getSelection().getIterator();
        while (itemIterator.hasNext()) {
            PartsByCodeDataModel.QuickPart part = itemIterator.next();
            dataModel.addItem(part);
        }
        return dataModel;
    }

    /**
     * The top section of the panel, which holds the name and description fields of the item group being managed by the panel.
     */
    class GeneralPanel extends CmsPanel {
        GeneralPanel() {
            setBorder(BorderFactory.createTitledBorder(uiText.getString("general")));

            // The label column and the name field are each 100dlu. The description spans columns 3
            // and 4, giving it 200dlu.
            FormLayout fl = new FormLayout("100dlu,3dlu,100dlu, 100dlu", "p, 3dlu, p");

            PanelBuilder contentBuilder = new PanelBuilder(this, fl);
            CellConstraints cc = new CellConstraints();

            int row = 1;
            contentBuilder.add(new CmsLabel(uiText.getString("mps.itemGroupName") + ":"), cc.xy(1, row));
            contentBuilder.add(tfName, cc.xy(3, row));

            row += 2;
            contentBuilder.add(new CmsLabel(uiText.getString("mps.itemGroupDescription") + ":"), cc.xy(1, row));
            contentBuilder.add(tfDescription, cc.xyw(3, row, 2));
        }
    }

    class ItemSelectionPanel extends CmsPanel {
        /**
         * Hosts the shared editorPanel field, so what the user edits here is exactly what
         * getUpdatedDataModel reads back.
         */
        ItemSelectionPanel() {
            setBorder(BorderFactory.createTitledBorder(uiText.getString("mps.itemSelection")));

            FormLayout fl = new FormLayout("p", "p");

            PanelBuilder contentBuilder = new PanelBuilder(this, fl);
            CellConstraints cc = new CellConstraints();

            contentBuilder.add(editorPanel, cc.xy(1, 1));
        }
    }
}
