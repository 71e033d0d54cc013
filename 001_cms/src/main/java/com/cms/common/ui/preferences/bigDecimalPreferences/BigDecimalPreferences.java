package com.cms.common.ui.preferences.bigDecimalPreferences;

import com.cms.common.ui.preferences.UIPreferences;

import java.util.ArrayList;

/**
 * Keeps the integer digits and decimal places chosen on a BigDecimalPreferencePanel, under
 * "<name>_integer_digits" and "<name>_decimal_places". Stored values above the given maxima are
 * cut to them. Listeners hear the values when they register and after each save.
 */
public class BigDecimalPreferences extends UIPreferences {

    /**
     * Told the size of the number fields.
     */
    public interface PreferenceChangedListener {
        void preferenceChanged(int integerDigits, int decimalPlaces);
    }

    private final String name;
    private final BigDecimalPreferencePanel panel;
    private final int maxIntegerDigits;
    private final int maxDecimalPlaces;

    private int integerDigits;
    private int decimalPlaces;

    private final ArrayList<PreferenceChangedListener> listeners = new ArrayList<PreferenceChangedListener>();

    public BigDecimalPreferences(String name, BigDecimalPreferencePanel panel, int maxIntegerDigits,
            int maxDecimalPlaces) {
        this.name = name;
        this.panel = panel;
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalPlaces = maxDecimalPlaces;
        // The panel's starting values are the defaults at load time when nothing is stored under
        // the keys.
        this.integerDigits = panel.getIntegerDigits();
        this.decimalPlaces = panel.getDecimalPlaces();
    }

    protected void savePreferences() {
        // Capped before storing, so the store, the fields and the listeners see the same values;
        // the panel keeps showing the uncapped ones until the next load.
        integerDigits = Math.min(panel.getIntegerDigits(), maxIntegerDigits);
        decimalPlaces = Math.min(panel.getDecimalPlaces(), maxDecimalPlaces);
        preferences.putInt(name + "_integer_digits", integerDigits);
        preferences.putInt(name + "_decimal_places", decimalPlaces);
        // A copy is iterated so a listener may add or remove listeners during the call.
        for (PreferenceChangedListener listener : new ArrayList<PreferenceChangedListener>(listeners)) {
            listener.preferenceChanged(integerDigits, decimalPlaces);
        }
    }

    protected void loadPreferences() {
        // A missing key keeps the current value, which is then capped too, e.g. nothing stored, 9
        // on the panel and a maximum of 7 gives 7.
        integerDigits = Math.min(preferences.getInt(name + "_integer_digits", integerDigits), maxIntegerDigits);
        decimalPlaces = Math.min(preferences.getInt(name + "_decimal_places", decimalPlaces), maxDecimalPlaces);
        panel.setIntegerDigits(integerDigits);
        panel.setDecimalPlaces(decimalPlaces);
    }

    /**
     * Adds a listener and tells it the current values at once.
     */
    public void addPreferenceChangedListener(PreferenceChangedListener listener) {
        // Duplicates are not checked: a listener added twice is told twice on each save, and one
        // remove takes out one of them.
        listeners.add(listener);
        listener.preferenceChanged(integerDigits, decimalPlaces);
    }

    public void removePreferenceChangedListener(PreferenceChangedListener listener) {
        listeners.remove(listener);
    }
}
