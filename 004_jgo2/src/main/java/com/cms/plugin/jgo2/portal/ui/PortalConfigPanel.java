/*
 * Builds the portal configuration screen as a horizontal split pane with the list panel, scrolled,
 * on the left. The right side stays empty until setPortalPanel supplies a portal panel, which is
 * shown under a message panel and, when security allows, an option panel. Save and Cancel both
 * disable themselves and ask the portal controller to show the portal panel again, passing true
 * for Save and false for Cancel. The constructor must create listPanel and messagePanel before
 * build() and buttonBarPanel before setButtonBar(), because those methods use them.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.HeaderPanelButtonBarPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.portal.controller.PortalController;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.plugin.portal.security.PortalSecurityManager;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class PortalConfigPanel extends ScreenView {

    private PortalController portalController;
    private CmsSplitPane splitPane;
    private ListPanel listPanel;
    private MessagePanel messagePanel;
    private HeaderPanelButtonBarPanel buttonBarPanel;
    private OptionPanel optionPanel;

    /**
     * Both actions are created in setButtonBar, so setActionsEnabled only works after the
     * constructor has finished.
     */
    private Action actSave, actCancel;
    private ResourceBundle uiText = null;

    public PortalConfigPanel(JGo2TaskController controller,
            PortalController portalController) {
        super(controller);
        this.portalController = portalController;
        this.uiText = JGo2TaskController.getBundle();
        listPanel = new ListPanel();
        messagePanel = new MessagePanel(this);
        build();

        buttonBarPanel = new HeaderPanelButtonBarPanel();
        setButtonBar();
    }

    public ListPanel getListPanel() {
        return listPanel;
    }

    /**
     * Each call replaces the whole right component and resets the divider to 250 px, so the newest
     * portal panel is the only one shown.
     */
    public void setPortalPanel(PortalPanel pp) {
        JScrollPane scrollPane = new CmsScrollPane(pp);
        splitPane.setDividerLocation(250);
        final JPanel rightSplitPanePanel = new JPanel();
        rightSplitPanePanel.setLayout(new BoxLayout(rightSplitPanePanel,
                BoxLayout.Y_AXIS));
        messagePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        rightSplitPanePanel.add(messagePanel);
        // When options are not available, optionPanel is not created here, and
        // setOptionPanelMessage then has nothing to update unless an earlier call created one.
        if (PortalSecurityManager.getInstance().isOptionAvailable()) {
            optionPanel = new OptionPanel(portalController);
            optionPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            rightSplitPanePanel.add(optionPanel);
        }
        rightSplitPanePanel.add(scrollPane);
        rightSplitPanePanel.doLayout();
        splitPane.setRightComponent(rightSplitPanePanel);
        splitPane.doLayout();
    }

    /**
     * Runs the change through EDTRunner so that both actions are toggled on the Swing event
     * thread, even when this is called from elsewhere.
     */
    public void setActionsEnabled(final boolean enabled) {
        new EDTRunner() {
            public void action() {
                actSave.setEnabled(enabled);
                actCancel.setEnabled(enabled);
            }
        }.doAction();
    }

    public void setMessage(String message) {
        setMessage(message, true);
    }

    public void setMessage(String message, boolean visible) {
        messagePanel.setMessage(message);
        messagePanel.showPanel(visible);
    }

    public void setOptionPanelMessage(String message) {
        if (optionPanel != null) {
            optionPanel.setMessage(message);
        }
    }

    private void setButtonBar() {
        ButtonBar buttonBar = new ButtonBar(0);
        buttonBar.setName("ButtonBar");

        actSave = new AbstractAction(uiText.getString("save")) {
            public void actionPerformed(ActionEvent e) {
                // Disabling both actions before switching screens keeps a second click from
                // sending another request while the controller is still working.
                setActionsEnabled(false);
                portalController.showPortalPanel(true);
            }
        };
        actCancel = new AbstractAction(uiText.getString("JGoRich.cancelLabel")) {
            public void actionPerformed(ActionEvent e) {
                setActionsEnabled(false);
                portalController.showPortalPanel(false);
            }
        };
        buttonBar.addButton(new HeaderPanelButton(actSave));
        buttonBar.addButton(new HeaderPanelButton(actCancel));
        buttonBar.build();
        buttonBarPanel.setButtonBar(buttonBar);

    }

    private void build() {
        splitPane = new CmsSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        splitPane.setOneTouchExpandable(true);

        // A single cell that grows in both directions lets the split pane fill the whole panel.
        FormLayout layout = new FormLayout("fill:default:grow",
                "fill:default:grow");
        setLayout(layout);

        CellConstraints cc = new CellConstraints();
        add(splitPane, cc.xy(1, 1));

        JScrollPane scrollPane = new JScrollPane(listPanel);
        // A transparent viewport lets the panel's own background show behind the list.
        scrollPane.getViewport().setOpaque(false);
        splitPane.setLeftComponent(scrollPane);
    }

    /**
     * This screen reports no unsaved data and contributes nothing to a changed list, returning
     * null instead of the list it was given.
     */
    public boolean isDataDirty() {
        return false;
    }

    public List addToChangedList(List changedList) {
        return null;
    }

    public JComponent getCommandBar() {
        return buttonBarPanel;
    }

    public void setCursorLocation(CursorLocation cl) {
    }

}
