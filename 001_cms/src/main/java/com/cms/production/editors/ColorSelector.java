package com.cms.production.editors;

import java.awt.Color;

/**
 * Gives every work order a colour of its own, always the same for the same number, so its
 * productions can be told apart on the white board.
 */
public final class ColorSelector {

    private ColorSelector() {
    }

    /** A light colour taken from the work order number; white for no number. */
    public static Color getWOColor(String woNumber) {
        // Trimming first means " 123" and "123" get the same colour and a blank number gets white.
        if (woNumber == null || woNumber.trim().length() == 0) {
            return Color.WHITE;
        }
        // The mask clears the sign bit so % 360 yields 0..359; a remainder of 180 gives hue 0.5,
        // and 0.35 saturation at full brightness keeps the colour light.
        float hue = (woNumber.trim().hashCode() & 0x7fffffff) % 360 / 360f;
        return Color.getHSBColor(hue, 0.35f, 1.0f);
    }
}
