/*
 * Converts between production quantity and resource hours from a rate and the way that rate is
 * expressed. The nested Type enum maps each one-letter code to its rate kind through a lookup
 * table filled in a static block. Both calculations switch on that type.
 */
package com.cms.plugin.repetitive.mps.models.item;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Map;

public class RunStandard {

    public static enum Type {
        PIECES_PER_HOUR("A"),
        HOURS_PER_100_PIECES("B"),
        HOURS_REGARDLESS_OF_QUANTITY("C");


        /**
         * Filled after the constants exist, so getEnum can resolve each code; an unknown code
         * yields null.
         */
        private static final Map<String, Type> translationMap =
                new HashMap<String, Type>();

        static {
            translationMap.put(PIECES_PER_HOUR.getType(), PIECES_PER_HOUR);
            translationMap.put(HOURS_PER_100_PIECES.getType(), HOURS_PER_100_PIECES);
            translationMap.put(HOURS_REGARDLESS_OF_QUANTITY.getType(), HOURS_REGARDLESS_OF_QUANTITY);
        }

        private String type;

        Type(final String type) {
            this.type = type;
        }

        public static Type getEnum(String key) {
            return translationMap.get(key);
        }

        public String getType() {
            return type;
        }

    }

    private BigDecimal runRate;
    private Type type;

    /**
     * Cap returned when hours cannot limit a quantity: for a zero hours-per-100 rate and for a
     * fixed-hours standard.
     */
    public static final BigDecimal MAX_RUN_STANDARD = new BigDecimal("999999.9999");

    public RunStandard(BigDecimal runRate, Type type) {
        this.runRate = runRate;
        this.type = type;
    }

    public BigDecimal getRunRate() {
        return runRate;
    }

    public Type getType() {
        return type;
    }

    /**
     * A zero or negative rate gives zero hours. For pieces per hour, the quotient is rounded to
     * 34 significant digits: 10 pieces at 4 per hour gives 2.5.
     */
    public BigDecimal calculateHoursRequiredFor(final BigDecimal quantity) {
        BigDecimal hours = BigDecimal.ZERO;
        if (runRate.compareTo(BigDecimal.ZERO) > 0) {
            switch (type) {
                case PIECES_PER_HOUR:
                    hours = quantity.divide(runRate, MathContext.DECIMAL128);
                    break;
                // 250 pieces at 2 hours per 100 give 2.5 times 2, so 5.0 hours; dividing by 100
                // always terminates, so no MathContext is needed.
                case HOURS_PER_100_PIECES:
                    hours = quantity.divide(new BigDecimal("100.00000")).
                            multiply(runRate);
                    break;
                // The whole rate is returned whatever the quantity, zero included.
                case HOURS_REGARDLESS_OF_QUANTITY:
                    hours = runRate;
                    break;
            }
        }
        return hours;
    }

    /**
     * Zero or negative hours gives zero. Hours per 100 pieces rounds the quotient to 34
     * significant digits and gives the maximum run standard for a zero rate; for example, 5 hours
     * at 2 gives 250.
     */
    public BigDecimal calculatePossibleRunQuantityFor(final BigDecimal hours) {
        BigDecimal result = BigDecimal.ZERO;
        if (hours.compareTo(BigDecimal.ZERO) > 0) {
            switch (type) {
                case PIECES_PER_HOUR:
                    // 4 pieces per hour for 2.5 hours give 10.0 pieces.
                    result = runRate.multiply(hours);
                    break;
                case HOURS_PER_100_PIECES:
                    result = runRate.signum() == 0 ? MAX_RUN_STANDARD
                            : hours.divide(runRate, MathContext.DECIMAL128).multiply(new BigDecimal("100.00"));
                    break;
                // The quantity does not depend on hours here, so any positive hours give the cap.
                case HOURS_REGARDLESS_OF_QUANTITY:
                    result = MAX_RUN_STANDARD;
                    break;
            }
        }
        return result;
    }

}
