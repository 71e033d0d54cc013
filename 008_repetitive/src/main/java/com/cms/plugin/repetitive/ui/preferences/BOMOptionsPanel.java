/*
 * A scrollable preferences page that stacks five option panels, each under a separator heading:
 * commit mode, BOM display, family or part, forecast model and BOM level count. It owns these
 * children and forwards store, cancel and listener registration to each of them in the same fixed
 * order, so callers deal with a single object. The constants here are the values that the commit
 * and display panels store and report.
 */
package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class BOMOptionsPanel extends CmsScrollPane {

    /**
     * Commit modes and display options both use the values 1 and 2; they are told apart only by
     * the preference key and the listener method that carry them.
     */
    public static final int ON_ENTER = 1;
    public static final int ON_REQUEST = 2;
    public static final int DISPLAY_SHOW_DETAILS=1;
    public static final int DISPLAY_HIDE_DETAILS=2;
    
    private BOMCommitOptionsPanel bomCommitOptionsPanel;
    private BOMDisplayOptionsPanel bomDisplayOptionsPanel;
    private FamilyPreferencePanel familyPanel;
    private ForecastPreferencePanel forecastPanel;
    private BOMLevelsPreferencePanel bomLevelsPanel;

    public BOMOptionsPanel(Color background) {
        super();
        // This must come before init, which hands this background to each child.
        this.setBackground(background);
        init();
        JPanel panel = buildPanel();
        panel.setBackground(background);
        this.setViewportView(panel);
    }

    private void init() {
        Color background = this.getBackground();
        bomCommitOptionsPanel = new BOMCommitOptionsPanel(background);
        bomDisplayOptionsPanel = new BOMDisplayOptionsPanel(background);
        familyPanel = new FamilyPreferencePanel(background);
        forecastPanel = new ForecastPreferencePanel(background);
        bomLevelsPanel = new BOMLevelsPreferencePanel(background);
    }

    private JPanel buildPanel() {
        // Column 2 holds the content between 3dlu margins. Rows pair a separator with its panel at
        // rows 2 and 4, 6 and 8, and so on up to 18 and 20, with small gaps between.
        FormLayout layout = new FormLayout("3dlu, p:g, 3dlu",
                "3dlu, p,1dlu, p,3dlu, p,1dlu, p, 3dlu, p, 1dlu, p, 3dlu, p, 1dlu, p, 3dlu, p, 1dlu, p, 5dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        ResourceBundle bundle = RepetitiveTaskController.getBundle();
        builder.addSeparator("BOM Commit Options", cc.xy(2, 2)).setBackground(CmsUIDefaults.getColorWhite());
        builder.add(bomCommitOptionsPanel, cc.xy(2, 4));

        builder.addSeparator("BOM Scheduling Options", cc.xy(2, 6)).setBackground(CmsUIDefaults.getColorWhite());
        builder.add(bomDisplayOptionsPanel, cc.xy(2,8));

        builder.addSeparator(bundle.getString("familyPart"), cc.xy(2, 10)).setBackground(CmsUIDefaults.getColorWhite());
        builder.add(familyPanel, cc.xy(2, 12));

        builder.addSeparator(bundle.getString("forecastModel"), cc.xy(2, 14)).setBackground(CmsUIDefaults.getColorWhite());
        builder.add(forecastPanel, cc.xy(2, 16));

        builder.addSeparator("BOM Levels", cc.xy(2, 18)).setBackground(CmsUIDefaults.getColorWhite());
        builder.add(bomLevelsPanel, cc.xy(2, 20));

        return builder.getPanel();

    }

    /**
     * A BackingStoreException from one child stops the sequence, so the children after it are not
     * stored.
     */
    public void store() throws BackingStoreException {
        bomCommitOptionsPanel.store();
        bomDisplayOptionsPanel.store();
        familyPanel.store();
        forecastPanel.store();
        bomLevelsPanel.store();
    }

    public void cancel() {
        bomCommitOptionsPanel.cancel();
        bomDisplayOptionsPanel.cancel();
        familyPanel.cancel();
        forecastPanel.cancel();
        bomLevelsPanel.cancel();
    }

    /**
     * Each child whose code appears above calls the listener back at once with its current value,
     * so registering brings the listener up to date without waiting for a store.
     */
    public void addBOMOptionsListener(BOMOptionsListener listener) {
        bomCommitOptionsPanel.addBOMOptionsListener(listener);
        bomDisplayOptionsPanel.addBOMOptionsListener(listener);
        familyPanel.addBOMOptionsListener(listener);
        forecastPanel.addBOMOptionsListener(listener);
        bomLevelsPanel.addBOMOptionsListener(listener);
    }

    public void removeBOMOptionsListener(BOMOptionsListener listener) {
        bomCommitOptionsPanel.removeBOMOptionsListener(listener);
        bomDisplayOptionsPanel.removeBOMOptionsListener(listener);
        familyPanel.removeBOMOptionsListener(listener);
        forecastPanel.removeBOMOptionsListener(listener);
        bomLevelsPanel.removeBOMOptionsListener(listener);
    }

    /**
     * Standalone entry point that shows this page in a frame with a white background, outside the
     * application.
     */
    public static void main(String args[]) {
        JFrame frm = new JFrame();
        frm.getContentPane().add(new BOMOptionsPanel(CmsUIDefaults.getColorWhite()));
        frm.pack();
        frm.setVisible(true);
    }

    /**
     * Only the forecast panel is refreshed here.
     */
    public void refresh() {
        this.forecastPanel.refresh();
    }
}
