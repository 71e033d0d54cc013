package com.cms.common.ui.preferences.bigDecimalPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Lets the user choose the size of a number field: how many integer digits and how many decimal
 * places it takes. The spinner models give the allowed ranges.
 */
public class BigDecimalPreferencePanel extends JPanel {

    private final JSpinner spnIntegerDigits;
    private final JSpinner spnDecimalPlaces;

    public BigDecimalPreferencePanel(String title, SpinnerNumberModel integerDigitsModel,
            SpinnerNumberModel decimalPlacesModel) {
        // Both spinners are enabled.
        this(title, integerDigitsModel, decimalPlacesModel, true, true);
    }

    /**
     * @param integerDigitsEnabled whether the user may change the integer digits
     * @param decimalPlacesEnabled whether the user may change the decimal places
     */
    public BigDecimalPreferencePanel(String title, SpinnerNumberModel integerDigitsModel,
            SpinnerNumberModel decimalPlacesModel, boolean integerDigitsEnabled, boolean decimalPlacesEnabled) {
        super(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(title));

        // The spinners use the given models themselves, so the caller's models hold the values and
        // their minimum and maximum bound what the user can pick.
        spnIntegerDigits = new JSpinner(integerDigitsModel);
        spnIntegerDigits.setEnabled(integerDigitsEnabled);
        spnDecimalPlaces = new JSpinner(decimalPlacesModel);
        spnDecimalPlaces.setEnabled(decimalPlacesEnabled);

        GridBagConstraints c = new GridBagConstraints();
        // Two rows, label in column 0 and spinner in column 1, both held to the left.
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        add(new JLabel("Integer digits:"), c);
        c.gridx = 1;
        add(spnIntegerDigits, c);
        c.gridx = 0;
        c.gridy = 1;
        add(new JLabel("Decimal places:"), c);
        c.gridx = 1;
        add(spnDecimalPlaces, c);
    }

    public int getIntegerDigits() {
        // The model's Number is cut to an int, so a model stepping in fractions loses the fraction
        // here.
        return ((Number) spnIntegerDigits.getValue()).intValue();
    }

    public void setIntegerDigits(int integerDigits) {
        // The int is boxed to an Integer before it reaches the model.
        spnIntegerDigits.setValue(integerDigits);
    }

    public int getDecimalPlaces() {
        return ((Number) spnDecimalPlaces.getValue()).intValue();
    }

    public void setDecimalPlaces(int decimalPlaces) {
        spnDecimalPlaces.setValue(decimalPlaces);
    }
}
