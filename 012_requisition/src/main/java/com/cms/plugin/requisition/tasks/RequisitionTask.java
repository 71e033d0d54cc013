/*
 * Top-level requisition task that wraps a single CreateRequisitionTask. init creates and
 * initialises the inner task and places its panel in the main view. start hands that view and the
 * header buttons to the controller, and end passes on to the inner task so table preferences are
 * saved.
 */
package com.cms.plugin.requisition.tasks;

import com.cms.common.ui.ButtonBar;
import com.cms.plugin.requisition.RequisitionTaskController;
import com.cms.plugin.requisition.ui.RequisitionView;
import com.cms.plugin.requisition.ui.preferences.RequisitionDisplayOptionListener;
import com.cms.plugin.task.Task;

import java.util.Arrays;
import java.util.List;

import javax.swing.ToolTipManager;

public class RequisitionTask extends Task {
    private RequisitionView mainView;
    private RequisitionTaskController controller;
    private CreateRequisitionTask createRequisitionTask;

    public RequisitionTask(RequisitionTaskController controller) {
        this.controller = controller;
    }

    public void init() {
        createRequisitionTask = new CreateRequisitionTask(controller);
        createRequisitionTask.init();
        mainView = new RequisitionView(createRequisitionTask.getLayoutPanel());
    }

    @Override
    public void start() {
        super.start();
        // Force tooltip delay to be longer.
        ToolTipManager.sharedInstance().setDismissDelay(20000);

        controller.setContent(null, mainView, createHeaderButtonBar());
    }

    public ButtonBar createHeaderButtonBar() {
        return createRequisitionTask.createHeaderButtonBar();
    }

    public CreateRequisitionTask getCreateRequisitionTask() {
        return createRequisitionTask;
    }

    public void end() {
        createRequisitionTask.end();
    }

    /**
     * Returns the inner task as the only listener, so init must run first; otherwise the list
     * holds null.
     */
    public List<RequisitionDisplayOptionListener> getRequisitionDisplayOptionListeners() {
        return Arrays.asList((RequisitionDisplayOptionListener) createRequisitionTask);
    }
}
