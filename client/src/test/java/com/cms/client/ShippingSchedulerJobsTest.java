package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.press;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.models.AssignmentHeaderTableModel;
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
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The shipping scheduler's jobs, through the main window, against the stand-in server (seed:
 * schedule 01-415 with five RAN entries, BOL 5001 loaded with 60 of entry 1, posted BOL 5002, and
 * pseudo BOL 1 loaded with 100 of entry 2).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShippingSchedulerJobsTest {

    private static final String CHOOSER = "Select a Custom Library";

    @Test
    @Order(1)
    void startLoadsSessionOptionsAndOffersTheLibraryChooser() throws Exception {
        ShippingSchedulerTaskController part = open(1);
        assertEquals("COBALTLIB", part.getSelectedCustomLibrary().getName());
        filter();
        assertTrue(schedule().getShippingScheduleEntries().getDataCount() > 0, "the session lets the schedule load");
    }

    @Test
    @Order(2)
    void filterShowsTheEntriesByWindowWithTheProgressTotals() throws Exception {
        open(0);
        filter();
        JTable grid = table(AssignmentTableModel.class);
        assertEquals(5, (int) onEdt(grid::getRowCount), "the five RAN entries of the schedule");
        // BOL 5001, 5002, pseudo 1 and the five additional windows
        assertEquals(8, (int) onEdt(grid::getColumnCount));
        JTable totals = table(ProgressTotalsTableModel.class);
        // unscheduled RANs of the current data set: entry 7 is fully loaded on BOL 5002
        assertEquals("4", String.valueOf(onEdt(() -> totals.getValueAt(0, 2))));
    }

    @Test
    @Order(3)
    void aClickOnAnEmptyCellLoadsTheDemandOnANewPseudoBol() throws Exception {
        open(0);
        filter();
        int row = row(3);
        int col = column(w -> w.isPseudo() && w.getBillOfLading().getBolNumber() == 0);
        click(AssignmentTableModel.class, row, col, InputEvent.BUTTON1_DOWN_MASK);
        JTable grid = table(AssignmentTableModel.class);
        waitFor("the demand of entry 3 in the cell", () -> "60".equals(String.valueOf(grid.getValueAt(row, col))));
        waitFor("the window to get a pseudo BOL number", () -> window(col).getBillOfLading().getBolNumber() > 0);
    }

    @Test
    @Order(4)
    void statusRowsPrintThePickListAndBolAndPostTheAsn() throws Exception {
        open(0);
        filter();
        int col = column(w -> !w.isPseudo() && w.getBillOfLading().getBolNumber() == 5001);
        click(WindowStatusTableModel.class, WindowStatusTableModel.RowType.PICK_LIST_PRINTED.ordinal(), col, InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the pick list printed", () -> window(col).isPickListPrinted());
        click(WindowStatusTableModel.class, WindowStatusTableModel.RowType.BILL_OF_LADING_PRINTED.ordinal(), col, InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the BOL printed", () -> window(col).isBillOfLadingPrinted());
        click(WindowStatusTableModel.class, WindowStatusTableModel.RowType.SHIPPED.ordinal(), col, InputEvent.BUTTON1_DOWN_MASK);
        pressEnabled("OK");
        waitFor("the BOL posted", () -> window(col).isShipped());
    }

    @Test
    @Order(5)
    void commitTurnsThePseudoBolIntoARealOne() throws Exception {
        open(0);
        filter();
        int col = column(w -> w.isPseudo() && w.getBillOfLading().getBolNumber() == 1);
        click(AssignmentTableModel.class, row(2), col, InputEvent.BUTTON3_DOWN_MASK);
        pressEnabled("Commit");
        waitFor("a real BOL number", () -> !window(col).isPseudo() && window(col).getBillOfLading().getBolNumber() > 5001);
    }

    // ------------------------------------------------------------------ helpers

    private static ShippingSchedulerTaskController opened;

    /**
     * Opens the part from the main window once per run, picking the library in that chooser row;
     * later calls show the open part again.
     */
    static ShippingSchedulerTaskController open(int libraryRow) throws Exception {
        ClientShell shell = ClientFixture.shell();
        DefaultPlugin part = onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                if (shell.getPartList().getModel().getElementAt(i) instanceof ShippingSchedulerTaskController) {
                    return shell.getPartList().getModel().getElementAt(i);
                }
            }
            return null;
        });
        onEdt(() -> shell.openPart(part));
        if (opened == null) {
            waitFor("the library chooser", () -> dialog(CHOOSER) != null);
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
        JComboBox<?> schedules = onEdt(() -> find(find(shell.getContentPane(), ShippingSchedulerFilterPanel.class,
                x -> true).get(0), JComboBox.class, x -> true).get(0));
        waitFor("the shipping schedules", () -> schedules.getItemCount() > 0);
        onEdt(() -> schedules.setSelectedIndex(0));
        pressEnabled("Filter");
        waitFor("the schedule", () -> schedule().getState() == 3 && table(AssignmentTableModel.class).getRowCount() > 0
                && table(AssignmentTableModel.class).isEnabled());
    }

    static ShippingSchedule schedule() {
        return ShippingSchedulerTaskController.getInstance().getRANSchedule();
    }

    static JTable table(Class<?> modelClass) {
        ClientShell shell = (ClientShell) com.cms.common.ClientResourceManager.getResource(com.cms.common.ClientResourceManager.CLIENT_SHELL);
        return find(shell.getContentPane(), JTable.class, t -> modelClass.isInstance(t.getModel())).get(0);
    }

    static AssignmentTableModel grid() {
        return (AssignmentTableModel) table(AssignmentTableModel.class).getModel();
    }

    /** The grid row of the entry with that entry number. */
    static int row(int entryNbr) throws Exception {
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
            return grid().getShipmentWindowAt(col);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A mouse click on a cell of the table showing that model, as the user makes it. */
    static void click(Class<?> modelClass, int row, int col, int button) throws Exception {
        JTable t = table(modelClass);
        waitFor("the table enabled", t::isEnabled);
        // Queued, so a modal dialog the click opens does not block the test.
        javax.swing.SwingUtilities.invokeLater(() -> {
            Rectangle r = t.getCellRect(row, col, true);
            int b = button == InputEvent.BUTTON3_DOWN_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), button,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, b));
        });
    }

    static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Presses the showing button or menu item of that text once it is enabled. */
    static void pressEnabled(String text) throws Exception {
        waitFor("the button " + text, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !find(w, AbstractButton.class,
                        b -> text.equals(b.getText()) && b.isShowing() && b.isEnabled()).isEmpty()) {
                    return true;
                }
            }
            return false;
        });
        press(text);
    }

    static Container root() throws Exception {
        return ClientFixture.shell().getContentPane();
    }
}
