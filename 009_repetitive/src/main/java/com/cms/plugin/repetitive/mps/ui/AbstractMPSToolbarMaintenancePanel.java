package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.AbstractMPSToolbarMaintenanceTask;

import java.util.ResourceBundle;

/**
 * Base class for the MPS toolbar maintenance panels.  Each panel wraps a {@link CmsDataModel} which represents the data that
 * is being edited in the panel, and hands back the edited state through {@link #getUpdatedDataModel()}.
 */
public abstract class AbstractMPSToolbarMaintenancePanel extends CmsPanel implements CmsDataModelWrapper {
    /**
     * The bundle is fetched once per class load and shared by every panel subclass.
     */
    protected static final ResourceBundle uiText = RepetitiveTaskController.getBundle();

    /**
     * Set the maintenance mode of this panel.  This will be used by the panel to determine if some components should be enabled or not.
     *
     * @param maintenanceMode MaintenanceMode indicating whether the underlying data model is being added or edited.
     */
    public void setMaintenanceMode(AbstractMPSToolbarMaintenanceTask.MaintenanceMode maintenanceMode) {
        // Subclasses that keep their own mode field must override this, or the mode lands in this
        // field and their field stays null.
        this.maintenanceMode = maintenanceMode;
    }

    /**
     * Null until setMaintenanceMode is called, so code reading it must treat null as neither add
     * nor edit.
     */
    protected AbstractMPSToolbarMaintenanceTask.MaintenanceMode maintenanceMode;

    /**
     * Method that tells the panel to provide the data object representing the panel's state, as updated from any edits the user may have made
     * in the editing panel.
     *
     * @return CmsDataModel object reflecting the state of the underlying data model after being edited within the panel.
     */
    public abstract CmsDataModel getUpdatedDataModel();
}
