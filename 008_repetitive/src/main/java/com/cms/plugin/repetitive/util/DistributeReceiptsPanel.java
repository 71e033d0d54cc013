/*
 * Builds a form for spreading a part's production over shifts and days. It has a header with part
 * and sequence, a start date and starting shift row, a setup-option radio group, and a bordered
 * section where a distribute or a pattern radio button picks which sub-panel is active. Both
 * sub-panels, the DistributePanel and the PatternPanel, are built from the same minimum run and
 * shift-to-capacity map. The getters route each query to the sub-panel named by the main option.
 * The constructor must fill the starting-shift combo before buildPanel, and init must run first
 * because buildPanel reads uiText and places the radio buttons that init creates.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * This panel allows users to define the distribution of production quantities over shifts and days.
 */

public class DistributeReceiptsPanel extends CmsPanel {


  private static Logger logger = LogManager.getLogger(DistributeReceiptsPanel.class);

  private CmsRadioButton distribute = null;
  private CmsRadioButton pattern = null;

  /**
   * The digit count of 10 matches the ten digits of the 9999999999 upper bound. DistributePanel
   * uses the same argument order for its quantity fields, with the digit count first and the bound
   * last.
   */
  private CmsTextField distributeTxt = new CmsTextField(new DoubleDocument(10, 0, 0.0, 9999999999d));
  private DistributePanel distributePanel;

  private PatternPanel patternPanel;
  private CmsDateControl calendar = new CmsDateControl();
  private CmsComboBox cmbStartingShift;
  private CmsRadioButton setupFirstRun = null;
  private CmsRadioButton setupAllRuns = null;
  private CmsRadioButton noSetup = null;
  private String partNumber;
  private int sequenceNumber;
  private ResourceBundle uiText = null;

  /**
   * getSelection returns OPTION_1 for distribute and OPTION_2 for pattern, and the getters with a
   * mainOption parameter test against these same values.
   */
  public final static int OPTION_1 = 1;
  public final static int OPTION_2 = 2;
  public final static int OPTION_3 = 3;

  public DistributeReceiptsPanel(String partNumber, int sequenceNumber, double minimumRun,
      Hashtable<Integer, Double> shiftToMaxQuantityMap) {

    this.partNumber = partNumber;
    this.sequenceNumber = sequenceNumber;
    // Each sub-panel receives the same map and builds its own shift combo from it, so setShift has
    // to update both.
    distributePanel = new DistributePanel(minimumRun, shiftToMaxQuantityMap);
    patternPanel = new PatternPanel(minimumRun, shiftToMaxQuantityMap);

    // The keys are copied into an Integer array and sorted so the combo lists shifts in ascending
    // order. For example, map keys {3, 1, 2} appear as 1, 2, 3.
    Set shiftKeys = shiftToMaxQuantityMap.keySet();

    DefaultComboBoxModel shiftComboBoxModel = new DefaultComboBoxModel();
    Integer[] keysArray = new Integer[shiftKeys.size()];

    shiftKeys.toArray(keysArray);
    Arrays.sort(keysArray);
    for (int i = 0; i < keysArray.length; i++) {
      shiftComboBoxModel.addElement(keysArray[i]);
    }

    cmbStartingShift = new CmsComboBox(shiftComboBoxModel);
    cmbStartingShift.forceStandardSelection(true);

    init();
    buildPanel();
  }

  /**
   * Initialize UI components.
   */
  private void init() {

    uiText  = RepetitiveTaskController.getBundle();
    distribute = new CmsRadioButton(uiText.getString("distribute"));
    pattern = new CmsRadioButton(uiText.getString("pattern"));

    setupFirstRun = new CmsRadioButton(uiText.getString("scheduleSetupForTheFirstRun"));
    setupAllRuns = new CmsRadioButton(uiText.getString("scheduleSetupForAllRuns"));
    noSetup = new CmsRadioButton(uiText.getString("doNotScheduleSetup"));

    calendar.setShowNoneButton(false);

    // The three setup choices form one exclusive group, and first run is the default. reset
    // restores that default, and getSetupOptionSelection reports it as 1.
    ButtonGroup bg = new ButtonGroup();
    bg.add(setupFirstRun);
    bg.add(setupAllRuns);
    bg.add(noSetup);
    setupFirstRun.setSelected(true);

    ButtonGroup prodOptionButtonGroup = new ButtonGroup();
    prodOptionButtonGroup.add(distribute);
    prodOptionButtonGroup.add(pattern);

    // Each listener acts only on SELECTED. The ButtonGroup makes the other button fire only
    // DESELECTED, which is ignored, so each listener must set the enabled state of both sub-panels
    // itself.
    distribute.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          distributePanel.setEnabled(true);
          distributeTxt.setEnabled(true);
          patternPanel.setEnabled(false);
        }
      }
    });

    pattern.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          patternPanel.setEnabled(true);
          distributePanel.setEnabled(false);
          distributeTxt.setEnabled(false);
        }
      }
    });

    // Both listeners are registered before this selection, so the initial change fires the
    // distribute listener and the pattern panel starts disabled.
    distribute.setSelected(true);

    distributeTxt.setColumns(10);
    distributeTxt.setText("1");
  }

  /**
   * Builds this panel.
   */
  private void buildPanel() {

    //Define the layout
    FormLayout layout = new FormLayout(
        "left:10dlu:none,fill:pref:none,left:10dlu:none",
        "bottom:3dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,bottom:3dlu:none");

    PanelBuilder builder = new PanelBuilder(this, layout);
    CellConstraints cc = new CellConstraints();

    // Rows 2 and 4 hold content between 3dlu gap rows, and columns 1 and 3 are 10dlu side margins.
    builder.add(buildTopPanel(), cc.xy(2,2));
    builder.add(buildBottomPanel(), cc.xy(2,4));
  }

  private JPanel buildTopPanel() {

    //Define the layout
    FormLayout layout = new FormLayout(
        "fill:pref:grow",
        "bottom:pref:none,bottom:10dlu:none,bottom:pref:none,bottom:10dlu:none,bottom:pref:none," +
          "bottom:3dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,bottom:3dlu:none," +
          "bottom:pref:none");

    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    // Content sits in odd rows, and the even rows are 10dlu or 3dlu spacers.
    builder.add(buildHeaderPanel(), cc.xy(1, 1));
    builder.add(buildDatePanel(), cc.xy(1, 3));
    builder.addSeparator("Setup Options", cc.xy(1, 5));
    builder.add(setupFirstRun, cc.xy(1, 7));
    builder.add(setupAllRuns, cc.xy(1, 9));
    builder.add(noSetup, cc.xy(1, 11));

    return builder.getPanel();

  }

  private JPanel buildDatePanel() {


    FormLayout layout = new FormLayout(
        "left:pref:none,left:5dlu:none,left:pref:none, " +
            "left:5dlu:none,left:pref:none, " +
            "left:5dlu:none,left:pref:none",
        "bottom:pref:none");

    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    builder.addLabel(uiText.getString("startDate") + ":", cc.xy(1,1));
    builder.add(calendar, cc.xy(3, 1));
    builder.addLabel(uiText.getString("startShift") + ":", cc.xy(5,1));
    builder.add(cmbStartingShift, cc.xy(7, 1));

    return builder.getPanel();

  }

  private JPanel buildHeaderPanel() {

    //Define the layout
    FormLayout layout = new FormLayout(
        "left:pref:none,left:5dlu:none,left:pref:grow",
        "bottom:pref:none");

    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    builder.addLabel(uiText.getString("part") + ": " + partNumber, cc.xy(1,1));
    builder.addLabel(uiText.getString("sequence") + ": " + sequenceNumber, cc.xy(3,1));

    return builder.getPanel();
  }

  /**
   * Returns the bordered panel holding the distribute and pattern options.
   *
   * @return JPanel The lower part of this panel.
   */
  private JPanel buildBottomPanel() {

    //Define the layout
    FormLayout layout = new FormLayout(
        "left:10dlu:none,left:pref:none",
        "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none," +
            "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none");

    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    // The distribute row spans both columns so its radio button starts at the left edge. Each
    // sub-panel sits only in column 2, indented 10dlu beneath its radio button.
    builder.add(buildDistributePanel(), cc.xyw(1, 2, 2));
    builder.add(distributePanel, cc.xy(2, 4));
    builder.add(pattern, cc.xyw(1, 6, 2));
    builder.add(patternPanel, cc.xy(2, 8));

    JPanel panel = builder.getPanel();
    // The border is taken from the look and feel's text field border, so it follows the active
    // theme.
    panel.setBorder(UIManager.getBorder("TextField.border"));

    return panel;
  }

  /**
   * Returns the row holding the distribute radio button and its quantity field.
   *
   * @return JPanel The distribute option row.
   */
  private JPanel buildDistributePanel() {

    FormLayout layout = new FormLayout(
        "left:pref:none,left:3dlu:none,left:pref:none",
        "bottom:pref:none");

    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    builder.add(distribute, cc.xy(1,1));
    builder.add(distributeTxt, cc.xy(3, 1));

    return builder.getPanel();
  }

  /**
   * Sets distribute text to specified quantity.
   *
   * @param quantity double
   */
  public void setDistributeQuantity(double quantity) {
    // String.valueOf writes 250 as "250.0", which getDistributeQuantity parses back unchanged.
    distributeTxt.setText(String.valueOf(quantity));
  }

  public void setShift(int shift) {
    distributePanel.setShift(shift);
    patternPanel.setShift(shift);
  }

  public void setStartDate(ComplexDate date) {
    calendar.setValue(date.getTime());
  }

  public void setStartingShift(int shift) {
    // Selecting index 0 first means that, under standard JComboBox rules, a shift missing from the
    // model leaves the first shift selected rather than the previous one. For example, with shifts
    // 1, 2, 3, calling setStartingShift(5) leaves 1 selected. The int is autoboxed and compared
    // with the Integer keys.
    if (cmbStartingShift.getModel().getSize() > 0) {
      cmbStartingShift.setSelectedIndex(0);
    }
    cmbStartingShift.setSelectedItem(shift);
  }

  public int getStartingShift() {
    // The selection is unboxed, so an empty shift map leaves nothing selected and this throws a
    // NullPointerException.
    return (Integer) cmbStartingShift.getSelectedItem();
  }


  /**
   * Selects the distribute option and the first setup option, and calls the
   * reset command in the panels.
   */
  public void reset() {

    // Selecting distribute fires its listener, which re-enables the distribute controls before the
    // sub-panels are reset.
    distribute.setSelected(true);

    setupFirstRun.setSelected(true);

    // DistributePanel.reset selects maximize capacity, restores the current shift's capacity in
    // the first field, and restores the overall maximum in the second.
    distributePanel.reset();
    patternPanel.reset();
  }

  /**
   * Returns the user's selection, either option 1 or option 2: Distribute or Pattern
   *
   * @return the int value that corresponds to the user's selection
   */
  public int getSelection() {

    // Once init has run, exactly one of distribute and pattern is always selected, so every other
    // case means pattern.
    if (distribute.isSelected()) {
      return OPTION_1;
    } else {
      return OPTION_2;
    }
  }

  /**
   * Returns the currently selected radiobutton:  option1 or option2, or option3 (Maximize Capacity)
   */
  public int getSubSelection() {

    if (distribute.isSelected()) {

      // For distribute the result comes from DistributePanel: 1 for a single shift, 2 for all
      // shifts, and 3 for maximize capacity.
      return distributePanel.getSelection();
    } else {

      return patternPanel.getSelection();
    }
  }

  /**
   * Returns the distribute quantity.
   *
   * @return double quantity
   */
  public double getDistributeQuantity() {
    // The text is parsed as typed, so an empty field throws a NumberFormatException.
    return Double.parseDouble(distributeTxt.getText());
  }

  /**
   * Returns the production quantity for the specified main select option (OPTION_1 or OPTION_2) and the specified
   * sub select option (option1 or option2). If an option number is not valid, a warning is logged, and 0 is
   * returned.
   *
   * @return the quantity value
   */
  public double getProductionQuantity(int mainOption, int subOption) {

    // The subOption is checked by the sub-panel. DistributePanel accepts 1 or 2, logs a warning
    // for anything else, and returns 0.
    if (mainOption == OPTION_1) {
      return distributePanel.getProductionQuantity(subOption);
    } else if (mainOption == OPTION_2) {
      return patternPanel.getProductionQuantity(subOption);
    } else {

      logger.warn("Invalid option parameter: " + mainOption + ".  Valid values are: " + OPTION_1 + ", " + OPTION_2 + ".");

      return 0;
    }
  }

  public int getProductionShift(int mainOption) {

    if (mainOption == OPTION_1) {
      // DistributePanel returns the shift currently chosen in its own combo, which can differ from
      // the starting shift selected here.
      return distributePanel.getProductionShift();
    } else if (mainOption == OPTION_2) {
      return patternPanel.getProductionShift();
    } else {

      logger.warn("Invalid option parameter: " + mainOption + ".  Valid values are: " + OPTION_1 + ", " + OPTION_2 + ".");

      return 0;
    }
  }

  public int getProductionDuration(int mainOption) {
    // The call always goes to the pattern panel, whichever option is selected, and passes the main
    // option number on unchanged.
    return patternPanel.getProductionDuration(mainOption);
  }

  public ComplexDate getStartDate() {
    // A new ComplexDate is built on each call from the calendar's current value, so callers never
    // share an instance.
    ComplexDate date = new ComplexDate();
    date.setTime(calendar.getValue());
    return date;
  }

  public int getSetupOptionSelection() {
    // The values 1, 2 and 3 follow the order of the setup radio buttons on screen, and no setup is
    // the fallback.
    if (setupFirstRun.isSelected()) {
      return 1;
    } else if (setupAllRuns.isSelected()) {
      return 2;
    } else {
      return 3;
    }
  }


}
