/*
 * Drives the shipping scheduler part through the client's main window as a user would, in an
 * ordered series of tests that each reopen the part and filter the first schedule, then click
 * cells, type keys, pick menu items or fill in dialogs. Results are checked both in the table
 * models on screen and in the server's store. The tests share state: the part is opened once and
 * kept in a static field, and each test builds on the data earlier tests left behind (loads,
 * commits, deletions, preferences), so the @Order values fix a sequence that cannot be reshuffled.
 * The helpers find tables by the class of their model, toolbar boxes by position and dialogs by
 * title. Mouse and key events are posted later on the event thread or through the system event
 * queue, so a modal dialog opened by a click does not hold the test thread, and waitFor conditions
 * bridge the server round trips that follow.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.press;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.models.AssignmentHeaderTableModel;
import com.cms.plugin.shippingscheduler.preferences.FilterPanelPreferencePanel;
import com.cms.plugin.shippingscheduler.models.AssignmentTableModel;
import com.cms.plugin.shippingscheduler.models.ProgressTotalsTableModel;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.plugin.shippingscheduler.models.WindowStatusTableModel;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerFilterPanel;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The shipping scheduler's jobs, through the main window, against the stand-in server (seed:
 * schedule 01-415 with five RAN entries, BOL 5001 loaded with 60 of entry 1, posted BOL 5002, BOL
 * 4999 loaded with all 75 of entry 4, and pseudo BOL 1 loaded with 100 of entry 2).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShippingSchedulerJobsTest {

    /**
     * Title of the library chooser dialog. open uses it to find the chooser on the first start,
     * and the preferences test uses it when it restarts the part.
     */
    private static final String CHOOSER = "Select a Custom Library";

    @Test
    @Order(1)
    void startLoadsSessionOptionsAndOffersTheLibraryChooser() throws Exception {
        // Row 1 picks the second library in the chooser. Only this first call shows the chooser,
        // because opened is still null here; later tests pass 0, but their argument has no effect
        // once the part is open.
        ShippingSchedulerTaskController part = open(1);
        assertEquals("COBALTLIB", part.getSelectedCustomLibrary().getName());
        filter();
        // A non-zero count of loaded entries shows that the session options read at start let the
        // filter fetch the schedule.
        assertTrue(schedule().getShippingScheduleEntries().getDataCount() > 0, "the session lets the schedule load");
    }

    @Test
    @Order(2)
    void filterShowsTheEntriesByWindowWithTheProgressTotals() throws Exception {
        open(0);
        filter();
        JTable grid = table(AssignmentTableModel.class);
        assertEquals(5, (int) onEdt(grid::getRowCount), "the five RAN entries of the schedule");
        // BOL 4999, 5001, 5002, pseudo 1 and the five additional windows
        assertEquals(9, (int) onEdt(grid::getColumnCount));
        JTable totals = table(ProgressTotalsTableModel.class);
        // unscheduled RANs of the current data set: entries 4 and 7 are fully loaded
        assertEquals("3", String.valueOf(onEdt(() -> totals.getValueAt(0, 2))));
        // the windows' columns show beside the entries in the main window
        assertTrue(onEdt(() -> grid.getVisibleRect().intersects(grid.getCellRect(0, 0, true))), "the first window's column is in sight");
        // Find BOL lists the real BOLs of the windows shown, and choosing one brings its window in sight
        JComboBox<Object> findBol = toolbarCombo(1);
        // The box fills after the filter returns, so the whole item list is compared inside the
        // wait. Items are read into a list, and the blank first item, the real BOLs in ascending
        // order and the absence of pseudo BOL 1 must all match exactly.
        waitFor("the BOLs to find", () -> findBol.isEnabled() && java.util.List.of("", "4999", "5001", "5002").equals(
                java.util.stream.IntStream.range(0, findBol.getItemCount()).mapToObj(findBol::getItemAt).toList()));
        onEdt(() -> findBol.setSelectedItem("5002"));
        JTable status = table(WindowStatusTableModel.class);
        // The index comes from the grid model but is used on the status table, which relies on
        // both tables listing the windows in the same column order.
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5002);
        waitFor("BOL 5002 in sight", () -> status.getVisibleRect().intersects(status.getCellRect(0, col, true)));
    }

    @Test
    @Order(3)
    void aClickOnAnEmptyCellLoadsTheDemandOnANewPseudoBol() throws Exception {
        open(0);
        filter();
        int row = row(3);
        // A pseudo window numbered 0 is an empty window that has no pseudo BOL yet; the click must
        // load the entry's whole demand there and give the window a number.
        int col = column(w -> w.isPseudo() && w.getBillOfLading().getBolNumber() == 0);
        click(AssignmentTableModel.class, row, col, InputEvent.BUTTON1_DOWN_MASK);
        JTable grid = table(AssignmentTableModel.class);
        // String.valueOf makes the check work for whatever value type the model returns, as long
        // as it prints as 60.
        waitFor("the demand of entry 3 in the cell", () -> "60".equals(String.valueOf(grid.getValueAt(row, col))));
        waitFor("the window to get a pseudo BOL number", () -> window(col).getBillOfLading().getBolNumber() > 0);
    }

    @Test
    @Order(4)
    void aQuantityPastTheDemandIsRefusedWithItsMessage() throws Exception {
        open(0);
        filter();
        // R70001 (entry 1, 60 on BOL 5001) may not ship past its demand of 100: typed 150 is refused
        // with the message and the cell stays open with it; 90 then loads
        int row = row(1);
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5001);
        JTable grid = table(AssignmentTableModel.class);
        // The editor must not be opened while a chain of requests still toggles the table, or the
        // double click could land while the table is disabled.
        settled(grid);
        doubleClick(row, col);
        waitFor("the keyboard focus in the cell", () -> grid.isEditing() && grid.getEditorComponent().isFocusOwner());
        // 150 is 50 past the demand of 100, so Enter must bring up the message instead of storing
        // the value.
        type(KeyEvent.VK_1, KeyEvent.VK_5, KeyEvent.VK_0, KeyEvent.VK_ENTER);
        waitFor("the demand message", () -> dialog("Message") != null && !find(dialog("Message"), javax.swing.JLabel.class,
                l -> "The quantity cannot exceed the demand quantity of 100.".equals(l.getText())).isEmpty());
        // "closed" is returned when the editor has already closed, so a refused value that also
        // closed the cell fails with a readable difference instead of a cast error.
        assertEquals("150", onEdt(() -> grid.isEditing() ? ((javax.swing.JTextField) grid.getEditorComponent()).getText() : "closed"));
        pressIn(dialog("Message"), "OK");
        // The dialog has to be gone and the keyboard focus back in the still-open editor before
        // the next keys are posted, or they would go elsewhere.
        waitFor("the keyboard focus back in the cell", () -> dialog("Message") == null && grid.isEditing() && grid.getEditorComponent().isFocusOwner());
        type(KeyEvent.VK_9, KeyEvent.VK_0, KeyEvent.VK_ENTER);
        // compareTo is used instead of equals so that a scale difference such as 90 against 90.00
        // still counts as equal.
        waitFor("90 loaded of entry 1", () -> !grid.isEditing() && new java.math.BigDecimal("90").compareTo((java.math.BigDecimal) grid.getValueAt(row, col)) == 0);
    }

    @Test
    @Order(5)
    void statusRowsPrintThePickListAndBolAndPostTheAsn() throws Exception {
        open(0);
        filter();
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5001);
        // The status table's row index is the ordinal of its RowType, so the rows must stay in the
        // enum's order.
        click(WindowStatusTableModel.class, WindowStatusTableModel.RowType.PICK_LIST_PRINTED.ordinal(), col, InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the pick list printed", () -> window(col).isPickListPrinted());
        click(WindowStatusTableModel.class, WindowStatusTableModel.RowType.BILL_OF_LADING_PRINTED.ordinal(), col, InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the BOL printed", () -> window(col).isBillOfLadingPrinted());
        click(WindowStatusTableModel.class, WindowStatusTableModel.RowType.SHIPPED.ordinal(), col, InputEvent.BUTTON1_DOWN_MASK);
        // Marking the window shipped asks for a confirmation, and the posting only happens after
        // OK.
        pressEnabled("OK");
        waitFor("the BOL posted", () -> window(col).isShipped());
    }

    @Test
    @Order(6)
    void commitTurnsThePseudoBolIntoARealOne() throws Exception {
        open(0);
        filter();
        int col = column(w -> w.isPseudo() && w.getBillOfLading().getBolNumber() == 1);
        // a right-click on a real BOL before: the pseudo window's own menu still offers Commit
        click(AssignmentTableModel.class, row(2), column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5001), InputEvent.BUTTON3_DOWN_MASK);
        // The popup of the real BOL has to show before it is dismissed, so the second right-click
        // is known to open a fresh menu.
        waitFor("the real BOL's menu", () -> showing("Refresh Shipping Window Status"));
        // Clearing the selected path closes the first popup, so the Commit found next comes from
        // the pseudo window's own menu.
        onEdt(() -> javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath());
        click(AssignmentTableModel.class, row(2), col, InputEvent.BUTTON3_DOWN_MASK);
        pressEnabled("Commit");
        // The committed window must get a real number above 5001; later tests find it as BOL 5003.
        waitFor("a real BOL number", () -> !window(col).isPseudo() && window(col).getBillOfLading().getBolNumber() > 5001);
    }

    @Test
    @Order(7)
    void aDoubleClickEditsTheQuantityToLoad() throws Exception {
        open(0);
        filter();
        int row = row(2);
        // BOL 5003 is the number the sixth test's commit gave pseudo BOL 1, which holds 100 of
        // entry 2.
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5003);
        doubleClick(row, col);
        JTable grid = table(AssignmentTableModel.class);
        // The double click is queued, so the test waits for the editor before reaching into it.
        waitFor("the cell editor", grid::isEditing);
        onEdt(() -> {
            javax.swing.JTextField field = (javax.swing.JTextField) grid.getEditorComponent();
            field.setText("80");
            field.postActionEvent(); // the Enter key
        });
        // compareTo ignores scale, as in the other quantity checks.
        waitFor("80 loaded of entry 2", () -> new java.math.BigDecimal("80").compareTo((java.math.BigDecimal) grid.getValueAt(row, col)) == 0);
        // the row header shows what is left to load of the demand of 250
        waitFor("170 left to load", () -> new java.math.BigDecimal("170").compareTo(required(row)) == 0);
    }

    @Test
    @Order(8)
    void editingAfterThePickListWasPrintedAsksAndResetsIt() throws Exception {
        open(0);
        filter();
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5003);
        // Printing the pick list first is what makes the next edit ask a question.
        click(WindowStatusTableModel.class, WindowStatusTableModel.RowType.PICK_LIST_PRINTED.ordinal(), col, InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the pick list printed", () -> window(col).isPickListPrinted());
        // A single click is enough to start the edit here; the warning appears before the cell
        // opens.
        click(AssignmentTableModel.class, row(2), col, InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the question", () -> dialog("Warning") != null);
        pressEnabled("OK");
        // After OK the part must clear the printed flag before it opens the cell.
        waitFor("the pick list reset", () -> !window(col).isPickListPrinted());
        JTable grid = table(AssignmentTableModel.class);
        waitFor("the cell open for editing", grid::isEditing);
        int row = row(2);
        // the open cell shows the quantity as the grid does and takes the typing: 70 and Enter
        assertEquals(onEdt(() -> ((javax.swing.JLabel) grid.prepareRenderer(grid.getCellRenderer(row, col), row, col)).getText()),
                onEdt(() -> ((javax.swing.JTextField) grid.getEditorComponent()).getText()));
        waitFor("the keyboard focus in the cell", () -> grid.getEditorComponent().isFocusOwner());
        type(KeyEvent.VK_7, KeyEvent.VK_0, KeyEvent.VK_ENTER);
        waitFor("70 loaded of entry 2", () -> !grid.isEditing() && new java.math.BigDecimal("70").compareTo((java.math.BigDecimal) grid.getValueAt(row, col)) == 0);
        // The reset is also checked in the server's store, not only in the client's model.
        assertEquals("0", ClientFixture.server().getStore().get("shipping_bols", "BOLNumber", "5003").get("PicklistPrinted"));
    }

    @Test
    @Order(9)
    void theTruckTypeRowChangesTheTruckType() throws Exception {
        open(0);
        filter();
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5003);
        click(WindowStatusTableModel.class, WindowStatusTableModel.RowType.TRUCK_TYPE.ordinal(), col, InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the truck types", () -> dialog("Truck Type Selection") != null);
        // The dialog holds a single table of truck types, so the first table found is the one to
        // select in.
        JTable types = onEdt(() -> find(dialog("Truck Type Selection"), JTable.class, x -> true).get(0));
        waitFor("three truck types", () -> types.getRowCount() == 3);
        // The third row is expected to be the box truck checked below.
        onEdt(() -> types.setRowSelectionInterval(2, 2));
        pressEnabled("Select");
        waitFor("the dialog to close", () -> dialog("Truck Type Selection") == null);
        waitFor("the box truck on BOL 5003", () -> "BOX26".equals(window(col).getTruckType()));
    }

    @Test
    @Order(10)
    void undoLoadEmptiesTheWindow() throws Exception {
        open(0);
        filter();
        // BOL 4999 holds all 75 of entry 4, so undoing it must leave entry 4 with nothing loaded.
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 4999);
        int row = row(4);
        click(AssignmentTableModel.class, row, col, InputEvent.BUTTON3_DOWN_MASK);
        pressEnabled("Undo Load");
        JTable grid = table(AssignmentTableModel.class);
        // A null value is an empty cell in the grid.
        waitFor("the cell emptied", () -> grid.getValueAt(row, col) == null);
        // The Required column goes back to the full 75 once the load is undone: 75 − 0 = 75.
        waitFor("entry 4's 75 required again", () -> new java.math.BigDecimal("75").compareTo(required(row)) == 0);
        // The server must have no load rows left for BOL 4999, not just an empty cell in the
        // client.
        waitFor("BOL 4999 unloaded", () -> ClientFixture.server().getStore().find("shipping_loads",
                l -> "4999".equals(l.get("BOLNumber"))).isEmpty());
    }

    @Test
    @Order(11)
    void refreshShowsTheStatusTheServerNowHas() throws Exception {
        open(0);
        filter();
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5003);
        // the dock assigns a trailer meanwhile
        ClientFixture.server().getStore().get("shipping_bols", "BOLNumber", "5003").put("TrailerID", "TR-204");
        // The store was changed behind the client's back, so only the refresh can bring the
        // trailer into the window.
        click(AssignmentTableModel.class, row(2), col, InputEvent.BUTTON3_DOWN_MASK);
        pressEnabled("Refresh Shipping Window Status");
        waitFor("the new trailer", () -> "TR-204".equals(window(col).getTrailerID()));
    }

    @Test
    @Order(12)
    void deleteAsksForACommentOnARealBolAndRemovesIt() throws Exception {
        open(0);
        filter();
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5003);
        click(AssignmentTableModel.class, row(2), col, InputEvent.BUTTON3_DOWN_MASK);
        pressEnabled("Delete");
        waitFor("the delete dialog", () -> dialog("Delete Bill of Lading") != null);
        // The first text field in the dialog is the deletion comment.
        javax.swing.JTextField comment = onEdt(() -> find(dialog("Delete Bill of Lading"), javax.swing.JTextField.class, x -> true).get(0));
        assertTrue(onEdt(comment::isShowing), "a real BOL takes a deletion comment");
        // The Delete button stays disabled while the comment is empty, following the option
        // written in deletionCommentsMandatory.
        assertFalse(onEdt(() -> find(dialog("Delete Bill of Lading"), AbstractButton.class, b -> "Delete".equals(b.getText())).get(0).isEnabled()),
                "the mandatory comment is still empty");
        onEdt(() -> comment.setText("Truck cancelled"));
        pressIn(dialog("Delete Bill of Lading"), "Delete");
        waitFor("the dialog to close", () -> dialog("Delete Bill of Lading") == null);
        // The BOL row must be removed from the server's store.
        waitFor("BOL 5003 gone", () -> ClientFixture.server().getStore().get("shipping_bols", "BOLNumber", "5003") == null);
        // Every column is scanned; the wait ends only when no real window with number 5003 is left
        // in the grid.
        waitFor("no window shows BOL 5003", () -> {
            for (int c = 0; c < grid().getColumnCount(); c++) {
                if (!window(c).isPseudo() && window(c).getBillOfLading().getBolNumber() == 5003) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    @Order(13)
    void autoSelectLoadsTheEntriesOfTheSameShipToDateTimeAndDock() throws Exception {
        open(0);
        filter();
        // entries 1 and 2 are due at C1020 dock D1 today at 08.00; entry 1 is on BOL 5001
        int col = column(w -> w.isPseudo() && w.getBillOfLading().getBolNumber() == 0);
        // The right-click lands on entry 2's row in the empty pseudo window, which the menu's
        // Auto-Select then fills.
        click(AssignmentTableModel.class, row(2), col, InputEvent.BUTTON3_DOWN_MASK);
        pressEnabled("Auto-Select Entries");
        JTable grid = table(AssignmentTableModel.class);
        int row = row(2);
        // BOL 5003 was deleted by the twelfth test, so the whole demand of 250 for entry 2 is open
        // again.
        waitFor("entry 2 loaded in full", () -> "250".equals(String.valueOf(grid.getValueAt(row, col))));
        waitFor("the window to get a pseudo BOL number", () -> window(col).getBillOfLading().getBolNumber() > 0);
    }

    @Test
    @Order(14)
    void detailsSortAndTheViewFilter() throws Exception {
        open(0);
        filter();
        // a click on a window's column header shows its loads by part (entry 1's 90 since the fourth test)
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5001);
        JTable grid = table(AssignmentTableModel.class);
        // The header click is queued on the event thread and aimed at the centre of that window's
        // header cell.
        javax.swing.SwingUtilities.invokeLater(() -> {
            Rectangle r = grid.getTableHeader().getHeaderRect(col);
            grid.getTableHeader().dispatchEvent(new MouseEvent(grid.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
        JTable details = table(com.cms.plugin.shippingscheduler.models.ShipmentWindowSummaryTableModel.class);
        // One part line with the 90 of entry 1 is expected, the quantity the fourth test saved.
        waitFor("the details of BOL 5001", () -> details.getRowCount() == 1 && "P-1101".equals(details.getValueAt(0, 0))
                && new java.math.BigDecimal("90").compareTo((java.math.BigDecimal) details.getValueAt(0, 1)) == 0);

        // sort: by time entry 2 comes third (due with entry 1 today), by part and RAN last
        onEdt(() -> toolbarCombo(0).setSelectedItem(com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar.SortBy.TIME));
        // rowOf is used in place of row because it returns -1 rather than failing while the
        // re-sort is still under way.
        waitFor("entry 2 third by time", () -> rowOf(2) == 2);
        onEdt(() -> toolbarCombo(0).setSelectedItem(com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar.SortBy.PART_RAN));
        waitFor("entry 2 last by part and RAN", () -> rowOf(2) == 4);

        // the view filter "Loaded" keeps the windows that are fully scanned: BOL 5002
        onEdt(() -> toolbarCombo(5).setSelectedItem(com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar.ViewFilter.LOADED));
        // With the Loaded filter only one column remains, so the window at index 0 has to be BOL
        // 5002.
        waitFor("only BOL 5002", () -> grid.getColumnCount() == 1 && window(0).getBillOfLading().getBolNumber() == 5002);
        onEdt(() -> toolbarCombo(5).setSelectedItem(com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar.ViewFilter.ALL));
        // Switching back to All restores the windows for the tests that follow.
        waitFor("every window again", () -> grid.getColumnCount() > 1);
    }

    @Test
    @Order(15)
    void preferencesAreKeptForTheNextStart() throws Exception {
        open(0);
        // Queued rather than run through onEdt, so this thread can go on to wait for the dialog.
        javax.swing.SwingUtilities.invokeLater(() -> shell().showPreferences());
        waitFor("the preferences", () -> dialog("Shipping Scheduler Preferences") != null);
        onEdt(() -> {
            FilterPanelPreferencePanel filterPrefs = find(dialog("Shipping Scheduler Preferences"), FilterPanelPreferencePanel.class, x -> true).get(0);
            // start offset, end offset, additional windows
            find(filterPrefs, javax.swing.JSpinner.class, x -> true).get(2).setValue(3);
        });
        // OK must save the preference, since the check at the end reads it from a fresh panel.
        pressIn(dialog("Shipping Scheduler Preferences"), "OK");
        waitFor("the preferences to close", () -> dialog("Shipping Scheduler Preferences") == null);
        // close the part and start it again: its filter panel takes the new defaults
        onEdt(() -> shell().closePart(opened));
        onEdt(() -> shell().openPart(opened));
        waitFor("the library chooser", () -> dialog(CHOOSER) != null);
        onEdt(() -> find(dialog(CHOOSER), JTable.class, x -> true).get(0).setRowSelectionInterval(0, 0));
        pressIn(dialog(CHOOSER), "Select");
        waitFor("the chooser to close", () -> dialog(CHOOSER) == null);
        filter();
        // BOL 5001, 5002, two pseudo BOLs and three additional windows
        waitFor("three additional windows", () -> grid().getColumnCount() == 7);
        // the next start reads them back
        FilterPanelPreferencePanel next = onEdt(() -> {
            // A new panel loading its UI preferences shows what the next start would read.
            FilterPanelPreferencePanel p = new FilterPanelPreferencePanel();
            p.getUIPreferences().load();
            return p;
        });
        assertEquals(3, (int) onEdt(() -> (Integer) find(next, javax.swing.JSpinner.class, x -> true).get(2).getValue()));
    }

    @Test
    @Order(16)
    void columnsAreAsWideAsTheirFieldSizes() throws Exception {
        open(0);
        filter();
        JTable entries = table(AssignmentHeaderTableModel.class);
        // The first two columns of the entry header are checked for every row.
        for (int c = 0; c < 2; c++) { // part number and RAN
            for (int r = 0; r < entries.getRowCount(); r++) {
                int col = c;
                int row = r;
                // Each cell's preferred width must be strictly less than its column width, so the
                // text is not cut off.
                assertTrue(onEdt(() -> entries.prepareRenderer(entries.getCellRenderer(row, col), row, col).getPreferredSize().width
                        < entries.getColumnModel().getColumn(col).getWidth()), "entry row " + r + " column " + c + " can be read");
            }
        }
        javax.swing.SwingUtilities.invokeLater(() -> shell().showPreferences());
        waitFor("the preferences", () -> dialog("Shipping Scheduler Preferences") != null);
        // The first spinner in the BigDecimal preference panel is set to 6.
        onEdt(() -> find(find(dialog("Shipping Scheduler Preferences"), com.cms.common.ui.preferences.bigDecimalPreferences.BigDecimalPreferencePanel.class,
                x -> true).get(0), javax.swing.JSpinner.class, x -> true).get(0).setValue(6));
        pressIn(dialog("Shipping Scheduler Preferences"), "OK");
        JTable grid = table(AssignmentTableModel.class);
        // six digits of the quantity fit each window's column
        waitFor("the quantity columns widened", () -> grid.getColumnModel().getColumn(0).getWidth()
                > grid.getFontMetrics(grid.getFont()).stringWidth("999999"));
    }

    @Test
    @Order(17)
    void theToolbarScrollsAcrossToEachSearchAndTheViewFilterWhichTheMouseChooses() throws Exception {
        open(0);
        filter();
        // Boxes 1 to 5 are searched; box 0, the sort box, is skipped.
        for (int i = 1; i <= 5; i++) { // Find BOL, Find Trailer, Find Part, Find RAN, Filter View
            JComboBox<Object> box = toolbarCombo(i);
            onEdt(() -> box.scrollRectToVisible(new Rectangle(box.getSize()))); // as the bar's scroll bar is dragged
            // The visible part of the box equals its full size only when the toolbar has scrolled
            // the whole box into sight.
            assertEquals(onEdt(() -> box.getSize()), onEdt(() -> box.getVisibleRect().getSize()), "toolbar box " + i + " in sight");
            java.awt.Point at = onEdt(box::getLocationOnScreen);
            // The real mouse click is aimed 5 pixels inside the box's right edge and halfway down.
            RepetitiveJobsTest.robotClick(new java.awt.Point(at.x + box.getWidth() - 5, at.y + box.getHeight() / 2), InputEvent.BUTTON1_DOWN_MASK);
            // The popup is taken as the first accessible child of the combo's UI, and its list is
            // read from it.
            javax.swing.JList<?> list = onEdt(() -> ((javax.swing.plaf.basic.ComboPopup) box.getUI().getAccessibleChild(box, 0)).getList());
            waitFor("the choices of box " + i, () -> list.isShowing() && list.getModel().getSize() > 1);
            // Item 1 is picked, the first after the blank entry in the find boxes; in the view
            // filter box it is Loaded, which the final check relies on.
            Rectangle r = onEdt(() -> list.getCellBounds(1, 1));
            java.awt.Point on = onEdt(list::getLocationOnScreen);
            RepetitiveJobsTest.robotClick(new java.awt.Point(on.x + r.x + r.width / 2, on.y + r.y + r.height / 2), InputEvent.BUTTON1_DOWN_MASK);
            Object chosen = onEdt(() -> list.getModel().getElementAt(1));
            // The mouse choice must reach the box's selected item.
            waitFor("the choice in box " + i, () -> chosen.equals(box.getSelectedItem()));
        }
        // the view filter "Loaded" keeps the fully scanned window
        waitFor("only BOL 5002", () -> grid().getColumnCount() == 1 && window(0).getBillOfLading().getBolNumber() == 5002);
    }

    @Test
    @Order(18)
    void aClickInASecondWindowLoadsWhatIsStillRequired() throws Exception {
        open(0);
        filter();
        // The previous test left the view filter on Loaded, so All is set first to get every
        // window back.
        onEdt(() -> toolbarCombo(5).setSelectedItem(com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar.ViewFilter.ALL));
        waitFor("every window again", () -> grid().getColumnCount() > 1);
        // R70003 (entry 3, demand 60) has its 60 on the pseudo BOL of the third test; edited down
        // to 30 there, a click in an empty window loads the 30 still required, and it is accepted
        int row = row(3);
        // The first column holding an entry for this row is the pseudo window the third test
        // loaded with entry 3's 60.
        int first = column(w -> schedule().getShippingWindowEntries().get(w, grid().getRANEntryAt(row)) != null);
        doubleClick(row, first);
        JTable grid = table(AssignmentTableModel.class);
        waitFor("the keyboard focus in the cell", () -> grid.isEditing() && grid.getEditorComponent().isFocusOwner());
        type(KeyEvent.VK_3, KeyEvent.VK_0, KeyEvent.VK_ENTER);
        // With 30 left on the first window, Required shows 60 − 30 = 30.
        waitFor("30 still required", () -> !grid.isEditing() && new java.math.BigDecimal("30").compareTo(required(row)) == 0);
        // The empty pseudo window is looked up only now, after the edit, as the column a click
        // will load.
        int second = column(w -> w.isPseudo() && w.getBillOfLading().getBolNumber() == 0);
        click(AssignmentTableModel.class, row, second, InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the window to get a pseudo BOL number", () -> window(second).getBillOfLading().getBolNumber() > 0);
        // The click loads exactly what is still required, 30, and leaves 30 − 30 = 0 required.
        assertEquals(0, new java.math.BigDecimal("30").compareTo((java.math.BigDecimal) onEdt(() -> grid.getValueAt(row, second))));
        assertEquals(0, java.math.BigDecimal.ZERO.compareTo(onEdt(() -> required(row))));
    }

    @Test
    @Order(19)
    void autoSelectAfterASavedEditAndUndoLoadLoadsWhatIsRequired() throws Exception {
        open(0);
        filter();
        // entry 4 (demand 75, unloaded by the tenth test) is loaded on a new BOL, which is committed,
        // edited to 50 and saved, then undone: Auto-Select on an empty window proposes the 75 the
        // Required column shows again, and it is accepted
        int row = row(4);
        int col = column(w -> w.isPseudo() && w.getBillOfLading().getBolNumber() == 0);
        // Entry 4 has 75 required since the tenth test, so this click loads the full 75 on a new
        // pseudo BOL.
        click(AssignmentTableModel.class, row, col, InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the window to get a pseudo BOL number", () -> window(col).getBillOfLading().getBolNumber() > 0);
        click(AssignmentTableModel.class, row, col, InputEvent.BUTTON3_DOWN_MASK);
        pressEnabled("Commit");
        waitFor("a real BOL number", () -> !window(col).isPseudo());
        doubleClick(row, col);
        JTable grid = table(AssignmentTableModel.class);
        waitFor("the keyboard focus in the cell", () -> grid.isEditing() && grid.getEditorComponent().isFocusOwner());
        type(KeyEvent.VK_5, KeyEvent.VK_0, KeyEvent.VK_ENTER);
        // Editing the committed load down to 50 leaves 75 − 50 = 25 required.
        waitFor("25 still required", () -> !grid.isEditing() && new java.math.BigDecimal("25").compareTo(required(row)) == 0);
        click(AssignmentTableModel.class, row, col, InputEvent.BUTTON3_DOWN_MASK);
        pressEnabled("Undo Load");
        // Undo Load must both empty the cell and bring Required back to 75.
        waitFor("75 required again", () -> grid.getValueAt(row, col) == null && new java.math.BigDecimal("75").compareTo(required(row)) == 0);
        // The first empty window now has a number, so this search finds the next window that is
        // still numbered 0.
        int empty = column(w -> w.isPseudo() && w.getBillOfLading().getBolNumber() == 0);
        click(AssignmentTableModel.class, row, empty, InputEvent.BUTTON3_DOWN_MASK);
        pressEnabled("Auto-Select Entries");
        // The server must hold a load for entry 4 on that window's BOL with a quantity equal to
        // 75, compared with compareTo so scale does not matter.
        waitFor("the server to hold the 75 on that window's BOL", () -> !ClientFixture.server().getStore().find("shipping_loads",
                l -> "4".equals(l.get("EntryNbr")) && String.valueOf(window(empty).getBillOfLading().getBolNumber()).equals(l.get("BOLNumber"))
                        && new java.math.BigDecimal("75").compareTo(new java.math.BigDecimal(l.get("QtyToLoad"))) == 0).isEmpty());
        waitFor("75 in the cell and none required", () -> new java.math.BigDecimal("75").compareTo((java.math.BigDecimal) grid.getValueAt(row, empty)) == 0
                && java.math.BigDecimal.ZERO.compareTo(required(row)) == 0);
    }

    @Test
    @Order(20)
    void theProgressMonitorKeepsTheScheduleTypeOfTheLastFilter() throws Exception {
        open(0);
        filter();
        // The table has to settle before the count is read, so the totals are not still being
        // computed.
        settled(table(AssignmentTableModel.class));
        JTable totals = table(ProgressTotalsTableModel.class);
        // Column 2 of the first totals row is the unscheduled count, read as an Integer.
        int before = (Integer) onEdt(() -> totals.getValueAt(0, 2));
        // a new RAN due today; the user then picks another schedule type but does not filter again
        java.util.Map<String, String> ran = new java.util.HashMap<>(ClientFixture.server().getStore().get("shipping_demand", "EntryNbr", "1"));
        ran.put("EntryNbr", "99");
        ran.put("RAN", "R70099");
        ClientFixture.server().getStore().add("shipping_demand", ran);
        // The schedule type box is found as the combo in the filter panel whose first item is a
        // ScheduleTypeFilter.
        JComboBox<?> types = onEdt(() -> find(find(shell().getContentPane(), ShippingSchedulerFilterPanel.class, x -> true).get(0),
                JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof ShippingSchedulerFilterPanel.ScheduleTypeFilter).get(0));
        Object filtered = onEdt(types::getSelectedItem);
        // The finally block puts the box back and removes entry 99, so the added demand does not
        // outlive this test.
        try {
            onEdt(() -> types.setSelectedItem(ShippingSchedulerFilterPanel.ScheduleTypeFilter.NON_RAN_BASED));
            click(ProgressTotalsTableModel.class, 0, 2, InputEvent.BUTTON3_DOWN_MASK);
            pressEnabled("Refresh Progress Monitor");
            // the current data set is still the one filtered, now with the new RAN unscheduled
            waitFor("one more unscheduled entry", () -> Integer.valueOf(before + 1).equals(totals.getValueAt(0, 2)));
        } finally {
            onEdt(() -> types.setSelectedItem(filtered));
            ClientFixture.server().getStore().delete("shipping_demand", e -> "99".equals(e.get("EntryNbr")));
        }
    }

    @BeforeAll
    @AfterAll
    static void clearPreferences() throws Exception {
        // Runs both before and after all tests, so the run starts with cleared filter panel
        // preferences and leaves none behind from the fifteenth test.
        Preferences.userNodeForPackage(FilterPanelPreferencePanel.class).clear();
    }

    /** Deletion comments are mandatory; the part reads this system option when it starts. */
    @BeforeAll
    static void deletionCommentsMandatory() throws Exception {
        // The shell is obtained first so the fixture is up before its server's store is edited;
        // the option has to be set before open starts the part.
        ClientFixture.shell();
        ClientFixture.server().getStore().get("shipping_options", "Option", "DeleteBOLComments").put("Value", "3");
    }

    // ------------------------------------------------------------------ helpers

    /** Types the keys where the keyboard focus is, as the keyboard does. */
    static void type(int... keys) {
        // Each key is posted as pressed, typed and released to the system event queue, with the
        // shell as the source, so the events go to whichever component has the keyboard focus.
        for (int k : keys) {
            for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED }) {
                // KEY_TYPED events must carry VK_UNDEFINED as their key code. The key code cast to
                // char serves as the character because VK_0 to VK_9 match the characters '0' to
                // '9' and VK_ENTER matches '\n'.
                java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(shell(), id, System.currentTimeMillis(), 0,
                        id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : k, (char) k));
            }
        }
    }

    /**
     * Null until the first open gets through the chooser. After that it holds the part for every
     * later test and for the close and reopen in the preferences test.
     */
    private static ShippingSchedulerTaskController opened;

    /**
     * Opens the part from the main window once per run, picking the library in that chooser row;
     * later calls show the open part again.
     */
    static ShippingSchedulerTaskController open(int libraryRow) throws Exception {
        ClientShell shell = ClientFixture.shell();
        // The part list is searched for the first ShippingSchedulerTaskController among the
        // shell's parts.
        DefaultPlugin part = onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                if (shell.getPartList().getModel().getElementAt(i) instanceof ShippingSchedulerTaskController) {
                    return shell.getPartList().getModel().getElementAt(i);
                }
            }
            return null;
        });
        onEdt(() -> shell.openPart(part));
        // Only the first start shows the library chooser; later calls just bring the part forward
        // again.
        if (opened == null) {
            waitFor("the library chooser", () -> dialog(CHOOSER) != null);
            // The chooser must offer exactly two libraries, so row 0 and row 1 are both valid
            // choices.
            assertEquals(2, (int) onEdt(() -> find(dialog(CHOOSER), JTable.class, x -> true).get(0).getRowCount()));
            onEdt(() -> find(dialog(CHOOSER), JTable.class, x -> true).get(0).setRowSelectionInterval(libraryRow, libraryRow));
            pressEnabled("Select");
            waitFor("the chooser to close", () -> dialog(CHOOSER) == null);
            opened = (ShippingSchedulerTaskController) part;
        }
        return opened;
    }

    /** Picks the first shipping schedule and presses Filter; waits for the grid. */
    static void filter() throws Exception {
        ClientShell shell = ClientFixture.shell();
        // The first combo box in the filter panel is the shipping schedule box.
        JComboBox<?> schedules = onEdt(() -> find(find(shell.getContentPane(), ShippingSchedulerFilterPanel.class,
                x -> true).get(0), JComboBox.class, x -> true).get(0));
        waitFor("the shipping schedules", () -> schedules.getItemCount() > 0);
        onEdt(() -> schedules.setSelectedIndex(0));
        // Any chain of requests left over from the last action has to finish before Filter is
        // pressed.
        settled(table(AssignmentTableModel.class));
        pressEnabled("Filter");
        // The schedule has to reach state 3 and the grid has to have rows and be enabled again
        // before the test goes on.
        waitFor("the schedule", () -> schedule().getState() == 3 && table(AssignmentTableModel.class).getRowCount() > 0
                && table(AssignmentTableModel.class).isEnabled());
    }

    static ShippingSchedule schedule() {
        return ShippingSchedulerTaskController.getInstance().getRANSchedule();
    }

    static JTable table(Class<?> modelClass) {
        // The shell is fetched through the client resource manager. The first table whose model is
        // an instance of the class is returned, and get(0) fails when no table matches.
        ClientShell shell = (ClientShell) com.cms.common.ClientResourceManager.getResource(com.cms.common.ClientResourceManager.CLIENT_SHELL);
        return find(shell.getContentPane(), JTable.class, t -> modelClass.isInstance(t.getModel())).get(0);
    }

    static AssignmentTableModel grid() {
        return (AssignmentTableModel) table(AssignmentTableModel.class).getModel();
    }

    /** The grid row of the entry with that entry number. */
    static int row(int entryNbr) throws Exception {
        // Runs on the event thread and fails the test when no header row carries the entry number.
        return onEdt(() -> {
            AssignmentHeaderTableModel rows = (AssignmentHeaderTableModel) table(AssignmentHeaderTableModel.class).getModel();
            for (int r = 0; r < rows.getRowCount(); r++) {
                if (rows.getShippingEntryAt(r) != null && rows.getShippingEntryAt(r).getEntry() == entryNbr) {
                    return r;
                }
            }
            throw new AssertionError("no row for entry " + entryNbr);
        });
    }

    /** The first grid column whose window passes the test. */
    static int column(java.util.function.Predicate<ShipmentWindow> test) throws Exception {
        // The first matching column is returned, so predicates that several windows could pass,
        // such as a pseudo number of 0, pick the leftmost one.
        return onEdt(() -> {
            for (int c = 0; c < grid().getColumnCount(); c++) {
                if (test.test(grid().getShipmentWindowAt(c))) {
                    return c;
                }
            }
            throw new AssertionError("no such window");
        });
    }

    static ShipmentWindow window(int col) {
        try {
            // Wrapping the checked exception in an AssertionError lets this be called inside wait
            // conditions and lambdas.
            return grid().getShipmentWindowAt(col);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A mouse click on a cell of the table showing that model, as the user makes it. */
    static void click(Class<?> modelClass, int row, int col, int button) throws Exception {
        JTable t = table(modelClass);
        // Waiting for a settled table keeps the click from reaching a table that is disabled
        // mid-chain.
        settled(t);
        // Queued, so a modal dialog the click opens does not block the test.
        javax.swing.SwingUtilities.invokeLater(() -> {
            Rectangle r = t.getCellRect(row, col, true);
            // Only the right button's mask maps to BUTTON3; any other mask is sent as a left
            // click.
            int b = button == InputEvent.BUTTON3_DOWN_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
            // A single MOUSE_CLICKED with a click count of 1 is dispatched at the centre of the
            // cell.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), button,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, b));
        });
    }

    /**
     * Waits until the table stays enabled: the part enables it between the requests of a chain
     * (print, status, totals), and the user acts once it is done.
     */
    static void settled(JTable t) throws Exception {
        // The quiet counter grows only while the table is still enabled after each 100 ms pause
        // and drops back to 0 whenever it is disabled. For example, enabled, enabled, then
        // disabled resets the count, so three enabled checks in a row, about 300 ms of quiet, are
        // needed to leave the loop.
        for (int quiet = 0; quiet < 3; quiet = onEdt(() -> t.isEnabled()) ? quiet + 1 : 0) {
            waitFor("the table enabled", t::isEnabled);
            Thread.sleep(100);
        }
    }

    /** The quantity still to load that the row header shows for that grid row. */
    static java.math.BigDecimal required(int row) {
        // Column 4 of the entry header model holds the quantity still required, as a BigDecimal.
        return (java.math.BigDecimal) table(AssignmentHeaderTableModel.class).getModel().getValueAt(row, 4);
    }

    /** A double click on a grid cell, as the user makes it (press, release, click, twice). */
    static void doubleClick(int row, int col) throws Exception {
        JTable t = table(AssignmentTableModel.class);
        // Only a wait for the table to be enabled is done here, not the longer settled check.
        waitFor("the table enabled", t::isEnabled);
        javax.swing.SwingUtilities.invokeLater(() -> {
            Rectangle r = t.getCellRect(row, col, true);
            int x = r.x + r.width / 2;
            int y = r.y + r.height / 2;
            long now = System.currentTimeMillis();
            // Both rounds use the same timestamp and position, with click counts 1 then 2; the
            // second MOUSE_CLICKED with a count of 2 is what starts the edit.
            for (int count = 1; count <= 2; count++) {
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                    // Release events carry no button mask, since the button is up by then.
                    t.dispatchEvent(new MouseEvent(t, id, now, id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                            x, y, count, false, MouseEvent.BUTTON1));
                }
            }
        });
    }

    /** Presses the button of that text in that dialog once it is enabled (queued, as press does). */
    static void pressIn(JDialog d, String text) throws Exception {
        // The wait ends once a button with that text is enabled in the dialog.
        waitFor("the button " + text, () -> !find(d, AbstractButton.class, b -> text.equals(b.getText()) && b.isEnabled()).isEmpty());
        AbstractButton b = onEdt(() -> find(d, AbstractButton.class, x -> text.equals(x.getText())).get(0));
        // doClick is queued, so a modal dialog the press opens does not block this thread.
        javax.swing.SwingUtilities.invokeLater(b::doClick);
    }

    /** The toolbar's combo boxes: sort, find BOL, trailer, part, RAN, view filter. */
    static JComboBox<Object> toolbarCombo(int index) {
        ClientShell shell = (ClientShell) com.cms.common.ClientResourceManager.getResource(com.cms.common.ClientResourceManager.CLIENT_SHELL);
        @SuppressWarnings("unchecked")
        JComboBox<Object> box = find(find(shell.getContentPane(), com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar.class,
                x -> true).get(0), JComboBox.class, x -> true).get(index);
        return box;
    }

    /** The grid row of the entry, without failing when it is not shown. */
    static int rowOf(int entryNbr) {
        // Called from wait conditions while rows may still be moving, so it returns -1 instead of
        // failing.
        AssignmentHeaderTableModel rows = (AssignmentHeaderTableModel) table(AssignmentHeaderTableModel.class).getModel();
        for (int r = 0; r < rows.getRowCount(); r++) {
            if (rows.getShippingEntryAt(r) != null && rows.getShippingEntryAt(r).getEntry() == entryNbr) {
                return r;
            }
        }
        return -1;
    }

    static ClientShell shell() {
        // Wraps the fixture's checked exception so it can be used inside lambdas.
        try {
            return ClientFixture.shell();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JDialog dialog(String title) {
        // Returns the first showing dialog with exactly that title, or null; tests use null to
        // wait for a dialog to close.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Presses the showing button or menu item of that text once it is enabled. */
    static void pressEnabled(String text) throws Exception {
        // Waiting first keeps press from acting before the button or menu item is up and enabled.
        waitFor("the button " + text, () -> showing(text));
        press(text);
    }

    /** Whether a button or menu item of that text shows enabled. */
    static boolean showing(String text) {
        // Every showing window is searched, popup menus included, for an exact text match that is
        // both showing and enabled.
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && !find(w, AbstractButton.class,
                    b -> text.equals(b.getText()) && b.isShowing() && b.isEnabled()).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    static Container root() throws Exception {
        return ClientFixture.shell().getContentPane();
    }
}
