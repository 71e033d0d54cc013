/*
 * Builds a panel around a scrollable ResourceTable for one plugin, applies that plugin's saved
 * column widths, row height and column order, and passes listener registration and view updates
 * straight to the table. The constructor runs init, which creates the table, loads preferences and
 * renderers, wraps the table in a scroll pane and registers the table as the drop listener for
 * that pane.
 */
package com.cms.common.scheduler_refactored.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.dnd.DropTarget;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ResourceSelectorPanel is a component that shows a table
 * of resources a user can select.
 */
public class ResourceSelectorPanel extends CmsPanel implements ViewUpdateListener {

    private static Logger logger = LogManager.getLogger(ResourceSelectorPanel.class);
    protected ResourceTable resourceTable;

    /**
     * Create a new ResourceSelectorPanel
     * @param plugin Which panel the table belongs to: SCHEDULER, REPETITIVE_SCHEDULER, DASHBOARD
     */
    public ResourceSelectorPanel(String plugin) {

        super();
        setLayout(new BorderLayout());
        // The minimum height of 0 and the 0 by 0 minimum on the scroll pane let a surrounding
        // layout shrink the panel vertically while keeping its minimum width at 800.
        setPreferredSize(new Dimension(800, 190));
        setMinimumSize(new Dimension(800, 0));
        init(plugin);

    }

    private void init(String plugin) {

        resourceTable = new ResourceTable(5, plugin);
        loadPreferences();
        CmsScrollPane scrollPane = new CmsScrollPane(resourceTable);
        scrollPane.setMinimumSize(new Dimension(0, 0));
        // The DropTarget constructor attaches itself to the scroll pane with the table as its
        // listener, so no reference needs to be kept.
        new DropTarget(scrollPane, resourceTable);
        add(scrollPane, BorderLayout.CENTER);

    }


    private void loadPreferences() {

        String plugin = resourceTable.getPlugin();

        TablePreferences prefs = (TablePreferences)resourceTable.getUIPreferences();
        // Each key is prefixed with the plugin string, so a plugin "P" stores its widths under
        // "P_resource_table_width" and every plugin keeps its own layout.
        prefs.setWidthPreferenceKey(plugin + "_resource_table_width");
        prefs.setFixedHeightPreferenceKey(plugin + "_resource_table_fixed_height");
        prefs.setOrderPreferenceKey(plugin + "_resource_table_column_order");
        prefs.setClassForPreferences(getClass());

        String uiComponentName = "";

        if (plugin.equals(SelectorFactory.SCHEDULER)) {

            uiComponentName = "SCHEDULER";

        } else if (plugin.equals(SelectorFactory.DASHBOARD)) {

            uiComponentName = "DASHBOARD";

        } else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {

            uiComponentName = "REPETITIVE_SCHEDULER";

        }

        // Only the three known plugins get a component name; any other plugin has nothing
        // registered or loaded and no default sizes applied, but renderers are still set below.
        if (!uiComponentName.equals("")) {

            UIPreferencesManager.addComponent(uiComponentName, resourceTable);
            // The keys are set before loading so the load reads this plugin's entries, and the
            // defaults below apply only where nothing was saved.
            prefs.load();

            if (!prefs.hasColumnWidthPreference()) {

                resourceTable.setDefaultWidths();

            }

            if (!prefs.hasFixedRowHeightPreference()) {

                resourceTable.setDefaultHeight();

            }

        } else {

            logger.error("Invalid plugin for UI component: " + plugin);

        }

        resourceTable.setRenderer();

    }

    public ResourceTableModel getResourceTableModel() {

        // The casts assume the table's model is a SortFilterTableModel wrapping a
        // ResourceTableModel.
        return (ResourceTableModel) ((SortFilterTableModel) resourceTable.getModel()).getTableModel();

    }

    public void addSelectorListener(SelectorListener listener) {

        resourceTable.addSelectorListener(listener);

    }

    public void removeSelectorListener(SelectorListener listener) {

        resourceTable.removeSelectorListener(listener);

    }


    //------------- ViewUpdateListener API implementation -------------

    public void removeResource(BasicResource resource) {

        resourceTable.removeResourceFromSelection(resource);

    }


    /**
     * selected is not used; only the resource list updates the selection.
     */
    public void refresh(BasicResourceList resources, BasicResourceList selected) {

        resourceTable.updateResourceSelection(resources);

    }
}
