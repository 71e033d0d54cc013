/*
 * Shows two radio buttons for choosing between a detailed table view and a histogram view, saves
 * the choice in user preferences and tells registered listeners about it. The constructor builds
 * the buttons and layout, then loads the saved mode so the matching button is selected. store()
 * copies the button state into mode, saves it and notifies listeners, while cancel() reselects the
 * button for the last loaded or stored mode.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.dashboard.ViewingModeListener;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ViewModeOptionPanel extends CmsPanel {
    public static final int DETAILED = 0;
    public static final int ICON = 1;

    /**
     * Holds the last loaded or stored value, not the live button state; clicks reach it only
     * through store().
     */
    private int mode = DETAILED;

    private JRadioButton detailedButton = null;
    private JRadioButton histogramButton = null;

    private static final String PREF_VIEWING_MODE = "ViewMode";

    private Preferences prefs;

  /**
   * Create the panel.
   * 
   * @param inColor  Background color
   */
  public ViewModeOptionPanel(Color inColor) {

    super();
    setBackground(inColor);
    buildPanel();
    // Must follow buildPanel, because initSelection selects buttons that buildPanel creates.
    init();

  }

  private void buildPanel() {

    ButtonGroup group = new ButtonGroup();
    
    ResourceBundle resBundle = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
    detailedButton = new JRadioButton(resBundle.getString("Preferences.detailedTableView"), true);
    histogramButton = new JRadioButton(resBundle.getString("Preferences.histogramView"), false);
    
    // Uses the background the constructor set before calling buildPanel.
    setBackgroundColor(getBackground());

    group.add(detailedButton);
    group.add(histogramButton);

    // Columns 1 and 3 are 3dlu margins and the rows alternate 5dlu gaps with content rows, so the
    // buttons sit in cells (2,2) and (2,4).
    FormLayout layout = new FormLayout(
        "left:3dlu:none,fill:pref:none,left:3dlu:none",
        "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none");
    PanelBuilder builder = new PanelBuilder(this, layout);
    CellConstraints cc = new CellConstraints();

    builder.add(detailedButton, cc.xy(2, 2));
    builder.add(histogramButton, cc.xy(2, 4));

    builder.getPanel().setBorder(BorderFactory.createTitledBorder(resBundle.getString("Preferences.viewingMode")));

  }

  private void setBackgroundColor(Color inColor) {

    detailedButton.setBackground(inColor);
    histogramButton.setBackground(inColor);
    
  }

  private void init() {


    prefs = Preferences.userNodeForPackage(getClass());

    // Falls back to DETAILED when nothing is stored; a non-numeric stored string makes parseInt
    // throw.
    mode = Integer.parseInt(prefs.get(PREF_VIEWING_MODE, String.valueOf(DETAILED)));

    initSelection();

  }

  private void setSelection() {
      if (detailedButton.isSelected()) {
          mode = DETAILED;
      } else if (histogramButton.isSelected()) {
          mode = ICON;
      }
  }

  private void initSelection() {
      // Any other value leaves the current selection unchanged, which is the detailed button at
      // construction.
      if (mode == DETAILED) {
          detailedButton.setSelected(true);
      } else if (mode == ICON) {
          histogramButton.setSelected(true);
      }
  }

  /**
   * Store changed info
   * @throws BackingStoreException
   */
  public void store() throws BackingStoreException {

      // Syncs mode from the buttons first, so the saved value matches the user's pick.
      setSelection();

    // Store 
    prefs.put(PREF_VIEWING_MODE, String.valueOf(mode));

    // Announce change

    ViewingModeListener[] list = listenerList.getListeners(ViewingModeListener.class);

    // Every listener is told, even when the mode did not change.
    for (int l = 0; l < list.length; l++) {
        list[l].viewingModeUpdate(mode);
    }

  }

  public void cancel() {

      initSelection();
      
  }

  public void addViewingModeListener(ViewingModeListener inL) {

    listenerList.add(ViewingModeListener.class, inL);

    // A new listener gets the current mode at once instead of waiting for the next store().
    inL.viewingModeUpdate(mode);
  }

  public void removeViewingModeListener(ViewingModeListener inL) {

    listenerList.remove(ViewingModeListener.class, inL);

  }

}
