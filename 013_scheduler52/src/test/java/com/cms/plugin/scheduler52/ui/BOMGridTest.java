/*
 * Tests the BOM tab's week grid, built by BOMTableModel and drawn by BOMTableRenderer. Each test
 * builds one MaterialPart with a past-due entry and seven dated days. It wraps the part in a
 * model, and in a JTable where cells are drawn, then checks headers, cell text or background
 * colour.
 */
package com.cms.plugin.scheduler52.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.plugin.scheduler52.core.DayBOMData;
import com.cms.plugin.scheduler52.core.MaterialPart;
import com.cms.plugin.scheduler52.models.BOMTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * The BOM tab's week grid: its headers, the N/A cells of the past-due column and the colour of
 * the net balance against zero and the safety stock.
 */
class BOMGridTest {

    /** A part with safety stock 10; its past due and seven days from Monday 12/14/2026 have the given net balances. */
    private static MaterialPart part(String stockType, double... netBalances) {
        // The first DayBOMData has no date and fills the past-due column. As the tests read the
        // grid, the second value shows in row 1, the net balance in row 3 and the last value in
        // row 0.
        MaterialPart part = new MaterialPart();
        part.setPart("P-3002");
        part.setSafetyStockLevel(10);
        part.setStockType(stockType);
        part.addDayBOMData(new DayBOMData(null, 1, 0, 0, 0));
        for (int day = 0; day < 7; day++) {
            // Month 11 with day 14 yields the header 12/14/2026, so the month argument counts from
            // zero.
            part.addDayBOMData(new DayBOMData(new ComplexDate(2026, 11, 14 + day), 1, 0, netBalances[day], 3));
        }
        return part;
    }

    private static Component cell(JTable table, int row, int column) {
        // Uses a new renderer for each cell, with selection and focus off.
        return new BOMTableRenderer().getTableCellRendererComponent(table, table.getValueAt(row, column), false, false,
                row, column);
    }

    @Test
    void theFirstColumnIsPastDueAndTheOthersAreWeekdayAndDate() {
        // The net balances are all zero, because only the headers are checked here.
        BOMTableModel model = new BOMTableModel(part("M", 0, 0, 0, 0, 0, 0, 0));
        assertEquals("Past Due", model.getColumnName(0));
        // Dated headers are the weekday's first letter and the date: column 1 is Monday 12/14 and
        // column 7 is Sunday 12/20.
        assertEquals("M 12/14/2026", model.getColumnName(1));
        assertEquals("S 12/20/2026", model.getColumnName(7));
    }

    @Test
    void pastDueHasNoOnHandOrNetBalance() {
        JTable table = new JTable(new BOMTableModel(part("M", 0, 0, 0, 0, 0, 0, 0)));
        // Rows 0 and 3 of the past-due column read "N/A", while row 1 still shows the past-due
        // entry's value 1.
        assertEquals("N/A", ((JLabel) cell(table, 0, 0)).getText());
        assertEquals("N/A", ((JLabel) cell(table, 3, 0)).getText());
        assertEquals("1.0", ((JLabel) cell(table, 1, 0)).getText());
        assertEquals("3.0", ((JLabel) cell(table, 0, 1)).getText());
    }

    @Test
    void netBalanceIsRedBelowZeroYellowBelowSafetyStockAndGreenOtherwise() {
        // Day balances: -1 is below zero, 5 is below the safety stock 10, and 10 equals it.
        // 2.123456 checks how long fractions are shown.
        JTable table = new JTable(new BOMTableModel(part("M", -1, 5, 10, 2.123456, 0, 0, 0)));
        assertEquals(CmsUIDefaults.getColorRed(), cell(table, 3, 1).getBackground());
        assertEquals(CmsUIDefaults.getColorYellow(), cell(table, 3, 2).getBackground());
        // A balance of exactly 10 is green, so reaching the safety stock is enough.
        assertEquals(CmsUIDefaults.getColorGreen(), cell(table, 3, 3).getBackground());
        // 2.123456 is shown as "2.12346", not in full.
        assertEquals("2.12346", ((JLabel) cell(table, 3, 4)).getText());
        // The other rows stay white, also after a coloured cell.
        assertEquals(CmsUIDefaults.getColorWhite(), cell(table, 1, 1).getBackground());
    }

    @Test
    void aPhantomPartIsGreyThroughout() {
        // Stock type "P" turns every checked cell grey, whatever its balance, row or column, the
        // past-due column included.
        JTable table = new JTable(new BOMTableModel(part("P", -1, 5, 10, 0, 0, 0, 0)));
        Color grey = CmsUIDefaults.getColorGray();
        assertEquals(grey, cell(table, 3, 1).getBackground());
        assertEquals(grey, cell(table, 3, 0).getBackground());
        assertEquals(grey, cell(table, 1, 2).getBackground());
    }
}
