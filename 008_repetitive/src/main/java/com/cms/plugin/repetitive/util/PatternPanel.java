/*
 * Shows two exclusive production options: produce up to a shift's quantity on one chosen shift for
 * some days, or up to the largest quantity of any shift for some days. The constructor stores the
 * shift-to-maximum map, and init derives the overall maximum from it before filling the fields
 * that depend on it. A combo box listener keeps the shift-specific quantity field matched to the
 * selected shift. Callers read getSelection, which returns 1 or 2, and pass that code to
 * getProductionQuantity and getProductionDuration to read the fields of the chosen option.
 */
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is a GUI component responsible for displaying the pattern values.
 * It does bound checking on the production quantities.
 *
 */
public class PatternPanel extends CmsPanel {

    private static Logger logger = LogManager.getLogger(PatternPanel.class);

    /**
     * Passed to both day fields' documents; getDigitCount(100) gives 3, matching their
     * setColumns(3).
     */
    private static final int LOOK_AHEAD_DAYS = 100;

    // Key is the shift number, value is the maximum quantity
    private Hashtable<Integer, Double> shiftToMaxQuantityMap = new Hashtable<Integer,Double>();

    private double minimumRun;
    /**
     * Largest value in shiftToMaxQuantityMap, or 0.0 when the map is empty, because the scan
     * starts at 0.0.
     */
    private double maximumCapacity;

    private CmsTextField produceQty1 = new CmsTextField();
    private CmsTextField produceQty2 = new CmsTextField();
    private JComboBox shiftComboBox = new CmsComboBox();
    private CmsRadioButton prodOnShift = new CmsRadioButton();
    private CmsRadioButton prodAllShifts = new CmsRadioButton();
    private CmsTextField daysShiftSpecific;
    private CmsTextField daysAllShifts;

    private CmsLabel textLbl1 = new CmsLabel("Produce up to");
    private CmsLabel textLbl2 = new CmsLabel("/ shift for");
    private CmsLabel textLbl3 = new CmsLabel("day(s)");

    private CmsLabel textLbl4 = new CmsLabel("Produce up to");
    private CmsLabel textLbl5 = new CmsLabel("/ shift");
    private CmsLabel textLbl6 = new CmsLabel("for");
    private CmsLabel textLbl7 = new CmsLabel("day(s)");

    private String maximumCapacityText = null;
    private ResourceBundle uiText = null;

    public PatternPanel(double minimumRun, Hashtable<Integer, Double> shiftToMaxQuantityMap) {
        this.minimumRun = minimumRun;
        this.shiftToMaxQuantityMap = shiftToMaxQuantityMap;

        init();
        buildPanel();
    }

    private void init() {
        uiText = RepetitiveTaskController.getBundle();
        maximumCapacityText = uiText.getString("maximumCapacity") + ": ";

        //Need to calculate this before setting text fields
        calculateMaximumCapacity();

        // Runs after calculateMaximumCapacity so the document is built from the real maximum. The
        // document is replaced before setText so the text lands in the new document.
        produceQty2.setDocument(new DoubleDocument(getDigitCount(maximumCapacity), 0, 1.0, maximumCapacity));
        produceQty2.setText(String.valueOf(maximumCapacity));
        produceQty2.setToolTipText(maximumCapacityText + maximumCapacity);

        // Hashtable key order is unspecified, so the keys are copied and sorted to list the shifts
        // in ascending order.
        Set shiftKeys = shiftToMaxQuantityMap.keySet();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Integer[] keys = new Integer[shiftKeys.size()];
        shiftKeys.toArray(keys);
        Arrays.sort(keys);

        for (int i = 0; i < keys.length; i++) {
            model.addElement(keys[i]);
        }
        shiftComboBox.setModel(model);

        // Set the initial value in produceQty1 to the max for the first shift
        if (shiftKeys.size() > 0) {
            shiftComboBox.setSelectedIndex(0);
            // After sorting, index 0 is the smallest shift number. With an empty map this block is
            // skipped and produceQty1 stays empty with its default document.
            Double maxQuantity = shiftToMaxQuantityMap.get(shiftComboBox.getSelectedItem());
            produceQty1.setDocument(new DoubleDocument(getDigitCount(maxQuantity), 0, 1.0, maxQuantity));
            produceQty1.setText(String.valueOf(maxQuantity));
            produceQty1.setToolTipText(maximumCapacityText + maxQuantity);
        }

        // Registered after setSelectedIndex(0), so the initial selection does not fire it; later
        // selection changes, including setShift, do.
        shiftComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                // A selection change also fires DESELECTED for the previous item, so only SELECTED
                // reloads the field, once per change.
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    Integer shift = (Integer) ie.getItem();
                    Double maxQuantity = shiftToMaxQuantityMap.get(shift);
                    produceQty1.setDocument(new DoubleDocument(getDigitCount(maxQuantity), 0, 1.0, maxQuantity));
                    produceQty1.setText(String.valueOf(maxQuantity));
                    produceQty1.setToolTipText(maximumCapacityText + maxQuantity);
                }
            }
        });

        // The group makes the radio buttons exclusive. prodOnShift starts selected, so
        // getSelection returns 1 by default.
        ButtonGroup group = new ButtonGroup();
        group.add(prodOnShift);
        group.add(prodAllShifts);
        prodOnShift.setSelected(true);

        daysShiftSpecific = new CmsTextField(new DoubleDocument(getDigitCount(LOOK_AHEAD_DAYS), 0, 1.0, LOOK_AHEAD_DAYS));
        daysShiftSpecific.setColumns(3);
        daysShiftSpecific.setText("1");

        daysAllShifts = new CmsTextField(new DoubleDocument(getDigitCount(LOOK_AHEAD_DAYS), 0, 1.0, LOOK_AHEAD_DAYS));
        daysAllShifts.setColumns(3);
        daysAllShifts.setText("1");

        //Size the quantity fields to fit the largest capacity
        int numCols = getDigitCount(maximumCapacity)+3;
        // Example: a maximum of 1500.0 has 4 integer digits, giving 7 columns. Both fields use the
        // overall maximum, so they are the same width.
        produceQty1.setColumns(numCols);
        produceQty2.setColumns(numCols);
    }

    private void buildPanel() {
        // Column 1 holds the radio buttons, column 2 is a 2dlu gap and column 3 holds the
        // sub-panels. Row 2 is a 3dlu gap between the two option rows.
        FormLayout layout = new FormLayout(
            "left:pref:none,left:2dlu:none,left:pref:none",
            "center:pref:none,bottom:3dlu:none,center:pref:none");
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();

        builder.add(prodOnShift, cc.xy(1,1));
        builder.add(buildProduceOnShiftPanel(), cc.xy(3,1));
        builder.add(prodAllShifts, cc.xy(1,3));
        builder.add(buildProduceAllShiftsPanel(), cc.xy(3,3));
    }

    /**
     * Reads "Produce up to [qty] / shift for [days] day(s)". Components sit in the odd columns and
     * the even columns are 2dlu gaps.
     */
    private JPanel buildProduceAllShiftsPanel() {
        FormLayout layout = new FormLayout(
            "left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none",
            "center:pref:none");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(textLbl1, cc.xy(1,1));
        builder.add(produceQty2, cc.xy(3,1));
        builder.add(textLbl2, cc.xy(5,1));
        builder.add(daysAllShifts, cc.xy(7,1));
        builder.add(textLbl3, cc.xy(9,1));

        return builder.getPanel();
    }

    /**
     * Same pattern as the all-shifts row, with the shift combo box and an extra "for" label
     * inserted after "/ shift".
     */
    private JPanel buildProduceOnShiftPanel() {
        FormLayout layout = new FormLayout(
            "left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none,left:2dlu:none,left:pref:none",
            "center:pref:none");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(textLbl4, cc.xy(1,1));
        builder.add(produceQty1, cc.xy(3,1));
        builder.add(textLbl5, cc.xy(5,1));
        builder.add(shiftComboBox, cc.xy(7,1));
        builder.add(textLbl6, cc.xy(9,1));
        builder.add(daysShiftSpecific, cc.xy(11,1));
        builder.add(textLbl7, cc.xy(13,1));

        return builder.getPanel();
    }

    /**
     * Restores defaults without replacing any documents. The current shift stays selected and
     * produceQty1 is refilled with that shift's maximum. The index check skips this when the model
     * is empty.
     */
    public void reset() {
        prodOnShift.setSelected(true);
        daysShiftSpecific.setText("1");
        daysAllShifts.setText("1");
        if(shiftComboBox.getSelectedIndex() > -1){
        	Integer selItem = (Integer)shiftComboBox.getSelectedItem();
        	if(selItem != null){
        		String maxInShift1=shiftToMaxQuantityMap.get(selItem).toString();
        		produceQty1.setText(maxInShift1);
        		produceQty1.setToolTipText(maximumCapacityText + shiftToMaxQuantityMap.get(selItem).toString());
        	}
        }
        produceQty2.setText(String.valueOf(maximumCapacity));
    }

    /**
     * Counts integer digits from the double's string form. For example, 250.0 prints as "250.0"
     * and splitting on the dot leaves "250", which gives 3.
     */
    private int getDigitCount(double d) {
        String[] results = (String.valueOf(d)).split("\\.");

        if (results.length > 0) {
            return results[0].length();
        } else {
            return 0;
        }
    }

    /**
     * Must run before any field that uses maximumCapacity is built, which init ensures.
     */
    private void calculateMaximumCapacity() {
        double rollingMaximum = 0.0d;

        for (Iterator i=shiftToMaxQuantityMap.values().iterator(); i.hasNext();) {
            Double aQuantity = (Double) i.next();
            rollingMaximum = Math.max(rollingMaximum, aQuantity.doubleValue());
        }
        maximumCapacity = rollingMaximum;
    }

    /**
     *Sets the default shift
     * @param shft
     */
    public void setShift(int shft){
    	// The int is autoboxed to Integer so it can equal the Integer keys in the model. Selecting
    	// a different shift fires the listener, which reloads produceQty1.
    	shiftComboBox.setSelectedItem(shft);
    }

    @Override
    public void setEnabled(boolean enable) {
        produceQty1.setEnabled(enable);
        produceQty2.setEnabled(enable);
        shiftComboBox.setEnabled(enable);
        prodOnShift.setEnabled(enable);
        prodAllShifts.setEnabled(enable);
        daysShiftSpecific.setEnabled(enable);
        daysAllShifts.setEnabled(enable);
        textLbl1.setEnabled(enable);
        textLbl2.setEnabled(enable);
        textLbl3.setEnabled(enable);
        textLbl4.setEnabled(enable);
        textLbl5.setEnabled(enable);
        textLbl6.setEnabled(enable);
        textLbl7.setEnabled(enable);
    }

    /**
     * Returns the option codes accepted by getProductionQuantity and getProductionDuration: 1 for
     * a single shift, 2 for all shifts.
     */
    public int getSelection() {
        if (prodOnShift.isSelected()) {
            return 1;
        } else {
            return 2;
        }
    }

    public double getProductionQuantity(int option) {
        if (option == 1) {
            // Parses the raw field text. An empty field makes parseDouble throw
            // NumberFormatException.
            return Double.parseDouble(produceQty1.getText());
        } else if (option == 2) {
            return Double.parseDouble(produceQty2.getText());
        } else {
            // Any code other than 1 or 2 is logged and returns 0.0 instead of throwing.
            logger.warn("Invalid option parameter: " + option + ".  Valid values are: 1, 2.");
            return 0.0d;
        }
    }

    public int getProductionShift() {
        // Throws NullPointerException on unboxing when nothing is selected, for example when the
        // map had no shifts.
        return ((Integer) shiftComboBox.getSelectedItem()).intValue();
    }

    public int getProductionDuration(int option) {
        if (option == 1) {
            // Uses parseInt, so text that is not a plain integer, such as "2.5", throws
            // NumberFormatException.
            return Integer.parseInt(daysShiftSpecific.getText());
        } else if (option == 2) {
            return Integer.parseInt(daysAllShifts.getText());
        } else {
            // As with getProductionQuantity, an unknown option code is logged and returns 0.
            logger.warn("Invalid option parameter: " + option + ".  Valid values are: 1, 2.");
            return 0;
        }
    }
}
