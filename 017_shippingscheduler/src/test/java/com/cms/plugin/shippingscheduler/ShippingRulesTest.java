/*
 * Unit tests of the shipping scheduler's rules: checking a typed RAN quantity against its demand,
 * when a shipment window may be edited, post its ASN or delete its bill of lading, how loads on
 * several windows reduce a RAN entry's figures, and which windows the loaded and unassigned
 * filters keep. The window helper wraps a bill of lading with a given number and pseudo flag and a
 * given percent scanned, and load ties a RAN entry to a window through a schedule's ShippingEntry
 * before setting the quantity to load.
 */
package com.cms.plugin.shippingscheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.plugin.shippingscheduler.models.BillOfLading;
import com.cms.plugin.shippingscheduler.models.RANEntry;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShipmentWindowStatusModel;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.plugin.shippingscheduler.models.ShippingWindowEntry;
import com.cms.plugin.shippingscheduler.ui.RANBasedQuantityToLoadDocument;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** The rules the shipping scheduler's jobs rest on. */
class ShippingRulesTest {

    @Test
    void aRanQuantityBeyondTheDemandIsNotValid() throws Exception {
        RANBasedQuantityToLoadDocument doc = new RANBasedQuantityToLoadDocument(new BigDecimal("100"), 5);
        doc.insertString(0, "150", null);
        assertFalse(doc.isValid(), "150 is typed but not valid against a demand of 100");
        // The whole text is cleared first, so the next check reads 100 and not 150 followed by
        // 100.
        doc.remove(0, doc.getLength());
        doc.insertString(0, "100", null);
        assertTrue(doc.isValid());
        // The string overload checks a candidate text directly; 100.5 is just over the demand of
        // 100 and is refused.
        assertFalse(doc.isValid("100.5"));
    }

    @Test
    void aWindowIsEditableUntilItsPickListIsPrintedAndPostsOnlyAfterItsBolIsPrinted() {
        // This is a real bill of lading numbered 5001 with nothing scanned.
        ShipmentWindow w = window(1, 5001, false, "0");
        assertTrue(w.isEditable());
        assertFalse(w.canPostASN());
        w.setBillOfLadingPrinted(true);
        assertTrue(w.canPostASN());
        w.setPickListPrinted(true);
        assertFalse(w.isEditable());
        // Resetting the pick list flag leaves the 5 percent scanned as the only cause of the next
        // non-editable result.
        w.setPickListPrinted(false);
        w.setPercentScanned(new BigDecimal("5"));
        assertFalse(w.isEditable(), "scanning started");
        assertFalse(w.canDeleteBOL());
    }

    @Test
    void aPseudoBolCanBeDeletedOnlyOnceItHasANumber() {
        // A pseudo bill of lading numbered 0 cannot be deleted, while the same one numbered 2 can.
        assertFalse(window(1, 0, true, "0").canDeleteBOL());
        assertTrue(window(1, 2, true, "0").canDeleteBOL());
        assertFalse(window(1, 2, true, "0").canUndoLoad(), "undo is for real BOLs");
    }

    @Test
    void theQuantityAvailableExcludingAWindowCountsTheLoadsOfTheOthers() {
        ShippingSchedule schedule = new ShippingSchedule();
        RANEntry entry = new RANEntry();
        entry.setDemandQuantity(new BigDecimal("50"));
        entry.setQuantityAvailable(new BigDecimal("50"));
        entry.setRequiredDate(new com.cms.common.dates.ComplexDate(2024, 5, 6, 8, 0, 0));
        ShipmentWindow a = window(1, 5001, false, "0");
        ShipmentWindow b = window(2, 5002, false, "0");
        load(schedule, entry, a, "20");
        load(schedule, entry, b, "10");
        // Window a loads 20 and b loads 10 from 50 available, so excluding a leaves 50 - 10 = 40,
        // and the required quantity falls to 50 - 30 = 20.
        assertEquals(0, new BigDecimal("40").compareTo(entry.getQuantityAvailableExcluding(a)));
        // every load change lowers what is still required
        assertEquals(0, new BigDecimal("20").compareTo(entry.getRequiredQuantity()));
    }

    @Test
    void theLoadedViewShowsFullyScannedWindowsAndUnassignedThoseNotScannedAtAll() {
        ShipmentWindowStatusModel model = new ShipmentWindowStatusModel();
        model.add(window(1, 5001, false, "0"));
        model.add(window(2, 5002, false, "100.00"));
        model.add(window(3, 5003, false, "40"));
        // Only window 2, scanned 100.00, passes; window 3 at 40 percent is kept by neither filter.
        model.filterData(ShippingSchedulerToolbar.ViewFilter.LOADED);
        assertEquals(1, model.getDataCount());
        // Only window 1, with 0 scanned, counts as unassigned.
        model.filterData(ShippingSchedulerToolbar.ViewFilter.UNASSIGNED);
        assertEquals(1, model.getDataCount());
    }

    /**
     * The percent scanned is a decimal string such as "0" or "100.00"; the trailer ID is set to an
     * empty string.
     */
    private static ShipmentWindow window(int id, int bol, boolean pseudo, String scanned) {
        BillOfLading b = new BillOfLading();
        b.setBolNumber(bol);
        b.setPseudo(pseudo);
        ShipmentWindow w = new ShipmentWindow(id);
        w.setBillOfLading(b);
        w.setTrailerID("");
        w.setPercentScanned(new BigDecimal(scanned));
        return w;
    }

    /**
     * The new ShippingWindowEntry is not returned, because the tests read the effect of the load
     * through the RAN entry.
     */
    private static void load(ShippingSchedule schedule, RANEntry entry, ShipmentWindow w, String qty) {
        ShippingWindowEntry swe = new ShippingWindowEntry(w, schedule.new ShippingEntry(entry, w.getBillOfLading()));
        swe.setQuantityToLoad(new BigDecimal(qty));
    }
}
