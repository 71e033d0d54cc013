package com.cms.plugin.lottracker.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsRadioButton;

/** The filter sends at most one date range, From and To taken from that range's own fields. */
class FilterDatePanelTest {

    @Test
    void choosingARangeDropsTheOtherAndGivesItsOwnDates() {
        FilterDatePanel panel = new FilterDatePanel();
        // The order of both lists follows the order of the panel's components.
        List<CmsRadioButton> ranges = new ArrayList<>(); // shipping, manufactured, receiving
        List<CmsDateControl> dates = new ArrayList<>(); // from and to of each, in the same order
        for (Component c : panel.getComponents()) {
            if (c instanceof CmsRadioButton) {
                ranges.add((CmsRadioButton) c);
            } else if (c instanceof CmsDateControl) {
                dates.add((CmsDateControl) c);
            }
        }

        // A fresh panel: a range chosen at once already has dates to send.
        ranges.get(0).setSelected(true);
        // Without touching any date field, shippingFrom already returns a date.
        assertNotNull(panel.shippingFrom().dateToStringAS400Format());

        // GregorianCalendar months count from 0, so month 2 is March: 2024-03-01 and 2024-03-31.
        // Indices 2 and 3 are the manufactured From and To.
        dates.get(2).setValue(new java.util.GregorianCalendar(2024, 2, 1).getTime());
        dates.get(3).setValue(new java.util.GregorianCalendar(2024, 2, 31).getTime());
        // Choosing manufactured turns shipping off, so shippingFrom becomes null and only the
        // manufactured dates are sent.
        ranges.get(1).setSelected(true);
        assertFalse(panel.shippingDatesSpecified());
        assertNull(panel.shippingFrom());
        assertTrue(panel.manufacturedDateSpecified());
        assertEquals("2024-03-01", panel.manufacutreFrom().dateToStringAS400Format());
        assertEquals("2024-03-31", panel.manufactureTo().dateToStringAS400Format());
    }
}
