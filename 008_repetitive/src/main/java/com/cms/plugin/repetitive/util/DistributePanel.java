package com.cms.plugin.repetitive.util;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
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
import java.util.Collection;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This panel provides an interface that allows users to distribute production over one or multiple shifts.  For use
 * when creating new receipts.
 */
public class DistributePanel extends CmsPanel {

  private static Logger logger = LogManager.getLogger(DistributePanel.class);

  private Hashtable<Integer, Double> shiftToMaxQuantityMap = new Hashtable<Integer, Double>();

  private double minimumRun;
  private double maximumCapacity;

  private CmsTextField produceQty1 = new CmsTextField();
  private CmsTextField produceQty2 = new CmsTextField();
  private JComboBox shiftComboBox = new CmsComboBox();
  private CmsRadioButton prodOnShift = new CmsRadioButton();
  private CmsRadioButton prodAllShifts = new CmsRadioButton();
  private CmsRadioButton prodMaximize = new CmsRadioButton();
  private CmsLabel textLbl1 = new CmsLabel("Produce up to");
  private CmsLabel textLbl2 = new CmsLabel("/ shift until completed");
  private CmsLabel textLbl3 = new CmsLabel("Produce up to");
  private CmsLabel textLbl4 = new CmsLabel("/ shift");
  private CmsLabel textLbl5 = new CmsLabel("until completed");
  private CmsLabel textLbl6 = new CmsLabel("Maximize capacity until complete");
  private ResourceBundle uiText = null;
  private String maximumCapacityText;

  public DistributePanel(double minimumRun, Hashtable<Integer, Double> shiftToMaxQuantityMap) {

    // minimumRun is stored here but nothing in this class reads it; only the map drives the field
    // limits.
    this.minimumRun = minimumRun;
    this.shiftToMaxQuantityMap = shiftToMaxQuantityMap;
    init();
    buildPanel();
  }

  /**
   * Initialize UI components.
   */
  private void init() {

    uiText = RepetitiveTaskController.getBundle();
    maximumCapacityText = uiText.getString("maximumCapacity") + ": ";
    // Must run before produceQty2 is configured, because its document limit and column width both
    // depend on maximumCapacity.
    calculateMaximumCapacity();
    // The DoubleDocument limits input to the digit count of the largest shift capacity and caps
    // the value at that capacity, so 1250.0 allows four integer digits up to 1250.
    produceQty2.setDocument(new DoubleDocument(getDigitCount(maximumCapacity), 0, 1.0, maximumCapacity));
    produceQty2.setText(String.valueOf(maximumCapacity));
    produceQty2.setToolTipText(maximumCapacityText + maximumCapacity);

    //Initialize the drop down for 1st option
    Set shiftKeys = shiftToMaxQuantityMap.keySet();

    DefaultComboBoxModel shiftComboBoxModel = new DefaultComboBoxModel();
    Integer[] keysArray = new Integer[shiftKeys.size()];

    shiftKeys.toArray(keysArray);
    // Hashtable iteration order is unspecified, so keys are sorted to list shifts ascending, e.g.
    // 1, 2, 3.
    Arrays.sort(keysArray);
    for (int i = 0; i < keysArray.length; i++) {
      shiftComboBoxModel.addElement(keysArray[i]);
    }

    shiftComboBox.setModel(shiftComboBoxModel);

    // With an empty map the combo has no selection and produceQty1 keeps its default document and
    // empty text.
    if (shiftKeys.size() > 0) {

      shiftComboBox.setSelectedIndex(0);
      Double maxQuantityForSelectedShift = shiftToMaxQuantityMap.get(shiftComboBox.getSelectedItem());
      // Each shift gets a new document sized to its own capacity, replacing any previous limit
      // rather than adjusting it.
      produceQty1.setDocument(new DoubleDocument(getDigitCount(maxQuantityForSelectedShift), 0, 1.0,
          maxQuantityForSelectedShift));
      produceQty1.setText(String.valueOf(maxQuantityForSelectedShift));
      produceQty1.setToolTipText(maximumCapacityText + maxQuantityForSelectedShift);
    }

    shiftComboBox.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {

        // Combo boxes also fire DESELECTED for the old item; only the newly selected shift should
        // reconfigure the field.
        if (e.getStateChange() == ItemEvent.SELECTED) {

          Integer shift = (Integer) e.getItem();
          Double maxQuantForSelectedShift = shiftToMaxQuantityMap.get(shift);
          produceQty1.setDocument(new DoubleDocument(getDigitCount(maxQuantForSelectedShift), 0, 1.0,
              maxQuantForSelectedShift));
          produceQty1.setText(String.valueOf(maxQuantForSelectedShift));
          produceQty1.setToolTipText(maximumCapacityText + maxQuantForSelectedShift);
        }
      }
    });

    ButtonGroup bg = new ButtonGroup();

    bg.add(prodOnShift);
    bg.add(prodAllShifts);
    bg.add(prodMaximize);

    // Maximize is the default choice, matching what reset restores.
    prodMaximize.setSelected(true);
    int digitCount = getDigitCount(maximumCapacity);
    // Both fields share one width taken from the overall maximum, plus three columns for a point
    // and decimals; 1250.0 gives 4 + 3 = 7.
    int txtLength = digitCount + 3;
    produceQty1.setColumns(txtLength);
    produceQty2.setColumns(txtLength);
  }


  /**
   * Returns the row for producing up to a quantity per shift on all shifts.
   *
   * @return JPanel The second option row of this panel.
   */
  private JPanel buildProduceAllShiftsPanel() {

    //Define the layout
    FormLayout layout = new FormLayout(
        "left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none",
        "center:pref:none");

    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    builder.add(textLbl1, cc.xy(1, 1));
    builder.add(produceQty2, cc.xy(3, 1));
    builder.add(textLbl2, cc.xy(5, 1));

    return builder.getPanel();
  }


  /**
   * Returns the row for producing up to a quantity on a selected shift.
   *
   * @return JPanel The first option row of this panel.
   */
  private JPanel buildProduceOnShiftPanel() {

    //Define the layout
    FormLayout layout = new FormLayout(
        "left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none," +
            "left:pref:none,left:2dlu:none,left:pref:none",
        "center:pref:none");

    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    builder.add(textLbl3, cc.xy(1, 1));
    builder.add(produceQty1, cc.xy(3, 1));
    builder.add(textLbl4, cc.xy(5, 1));
    builder.add(shiftComboBox, cc.xy(7, 1));
    builder.add(textLbl5, cc.xy(9, 1));

    return builder.getPanel();
  }

  /**
   * Builds this panel.  The rows created in buildProduceOnShiftPanel and buildProduceAllShiftsPanel and the
   * maximize capacity label are combined with their radio buttons in this panel.
   */
  private void buildPanel() {

    //Define the layout
    FormLayout layout = new FormLayout(
        "left:pref:none,left:2dlu:none,left:pref:none",
        "center:pref:none,bottom:3dlu:none,center:pref:none,bottom:3dlu:none,center:pref:none");

    PanelBuilder builder = new PanelBuilder(this, layout);
    CellConstraints cc = new CellConstraints();

    builder.add(prodOnShift, cc.xy(1, 1));
    builder.add(buildProduceOnShiftPanel(), cc.xy(3, 1));
    builder.add(prodAllShifts, cc.xy(1, 3));
    builder.add(buildProduceAllShiftsPanel(), cc.xy(3, 3));
    builder.add(prodMaximize, cc.xy(1, 5));
    builder.add(textLbl6, cc.xy(3, 5));
  }

  /**
   * Sets Produce up to text #1 to the maximum capacity of the current shift, text #2 to the overall maximum
   * capacity, and checks radio button #3.
   */
  public void reset() {

    prodMaximize.setSelected(true);
    if (shiftComboBox.getSelectedIndex() > -1) {
      Integer selectedShift = (Integer) shiftComboBox.getSelectedItem();
      if (null != selectedShift) {
        // Assumes every combo item is a key of the map; the combo is filled only from its keys.
        String aTxt = shiftToMaxQuantityMap.get(selectedShift).toString();
        produceQty1.setText(aTxt);
        produceQty1.setToolTipText(maximumCapacityText + shiftToMaxQuantityMap.get(selectedShift).toString());
      }
    }

    // produceQty2's document is not rebuilt, since maximumCapacity never changes after
    // construction.
    produceQty2.setText(String.valueOf(maximumCapacity));
  }

  /**
   * Returns the number of digits, excluding decimal places.
   *
   * @param value Any double
   * @return number of digits
   */
  private int getDigitCount(double value) {
    // Splits the String.valueOf form at the point, so 1250.0 gives 4 and -3.5 gives 2 because the
    // sign counts. Scientific notation, used from 1.0E7 up, yields only the leading digit.
    String text = String.valueOf(value);
    String[] textToTest = text.split("\\.");
    if (textToTest.length > 0) {
      return textToTest[0].length();
    }
    return 0;
  }

  /**
   * Determines the highest value of all maximum shift capacities
   */
  private void calculateMaximumCapacity() {
    // Starting at 0 means an empty map, or one with only negative values, yields a maximum of 0.
    double maxCapacity = 0;
    Collection<Double> max = shiftToMaxQuantityMap.values();
    for (Double d : max) {
      maxCapacity = Math.max(maxCapacity, d);
    }
    this.maximumCapacity = maxCapacity;
  }

  public void setShift(int shift) {
    // The int is autoboxed to Integer so it equals the combo's Integer items; a shift not in the
    // list leaves the selection unchanged.
    shiftComboBox.setSelectedItem(shift);
  }

  public void setEnabled(boolean enabled) {

    produceQty1.setEnabled(enabled);
    produceQty2.setEnabled(enabled);
    shiftComboBox.setEnabled(enabled);
    prodOnShift.setEnabled(enabled);
    prodAllShifts.setEnabled(enabled);
    prodMaximize.setEnabled(enabled);
    textLbl1.setEnabled(enabled);
    textLbl2.setEnabled(enabled);
    textLbl3.setEnabled(enabled);
    textLbl4.setEnabled(enabled);
    textLbl5.setEnabled(enabled);
    textLbl6.setEnabled(enabled);
  }


  /**
   * Returns the currently selected radiobutton:  option1, option2 or Maximize Capacity (3)
   */
  public int getSelection() {
    // The three buttons share one group, so at most one is selected; with none selected 3 is
    // returned.
    if (prodOnShift.isSelected()) {
      return 1;
    } else if (prodAllShifts.isSelected()) {
      return 2;
    } else {
      return 3;
    }
  }

  /**
   * Returns the production quantity for the specified option number (1 or 2) If the option number specified is not
   * valid, a warning is logged, and 0 is returned.
   *
   * @return the quantity value
   */
  public double getProductionQuantity(int option) {

    if (option == 1) {

      // Throws NumberFormatException if the field is empty or not a number, for example when the
      // shift map was empty.
      return Double.parseDouble(produceQty1.getText());
    } else if (option == 2) {
      return Double.parseDouble(produceQty2.getText());
    } else {

      logger.warn("Invalid option parameter: " + option + ".  Valid values are: " + 1 + ", " + 2 + ".");

      return 0;
    }
  }

  public int getProductionShift() {
    // Throws NullPointerException on unboxing when nothing is selected, which happens when the map
    // is empty.
    return (Integer) shiftComboBox.getSelectedItem();
  }


}
