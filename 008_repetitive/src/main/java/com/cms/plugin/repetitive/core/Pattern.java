package com.cms.plugin.repetitive.core;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * A distribution pattern: what a Distribute left to be placed by the server, sent with the
 * material when the BOM is committed. Setup option 1 = first run only, 2 = all runs, 3 = none.
 */
public class Pattern implements SaxRepresentable {

    /**
     * All values start at 0. A setupOption of 0 is none of 1, 2 or 3 until it is set.
     */
    private int setupOption;
    private int shift;
    private double shiftQuantity;
    private double productionQuantity;

    public void setSetupOption(int setupOption) {
        this.setupOption = setupOption;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public void setShiftQuantity(double shiftQuantity) {
        this.shiftQuantity = shiftQuantity;
    }

    public void setProductionQuantity(double productionQuantity) {
        this.productionQuantity = productionQuantity;
    }

    public String getElementName() {
        return "Pattern";
    }

    public String getElementValue() {
        return null;
    }

    public SaxRepresentable[] getDetails() {
        // String.valueOf writes a double in Java's form, for example 12.0 for 12 and 1.0E7 for ten
        // million.
        return new SaxRepresentable[] {
            new SimpleElement("SetupOption", String.valueOf(setupOption)),
            new SimpleElement("Shift", String.valueOf(shift)),
            new SimpleElement("ShiftQuantity", String.valueOf(shiftQuantity)),
            new SimpleElement("ProductionQuantity", String.valueOf(productionQuantity))
        };
    }
}
