/*
 * Drives the lot tracker part through the main window's Swing components against the seeded
 * server. Every component lookup and read runs on the event thread through onEdt, and every
 * asynchronous result is polled for with waitFor. The shell and the part are static and are built
 * by the first setup only. Each test then reopens the part, waits until it is idle, empties the
 * selection and resets the serial field to "0", so tests start alike in any order. Helpers find
 * tables by their enclosing panels, fake popups, double-clicks and drops with synthetic events,
 * and read the tab tables and genealogy trees row by row.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.press;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.ui.LotMasterEntrySelectorPanel;
import com.cms.plugin.lottracker.ui.LotMasterSelectedEntriesPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The lot tracker's jobs, through the main window against the stand-in server (seed tables
 * lot_*.tsv: eight entries; P-2001 lot L24-0005 serial 5001 consumed P-1201 and P-3003, P-1201
 * consumed P-3001; PO 4501 received P-3001 and P-3002).
 */
class LotTrackerJobsTest {

    private static ClientShell shell;
    /**
     * The lot tracker controller found in the shell's part list; it is kept so later setups can
     * reopen it without searching again.
     */
    private static LotTrackerTaskController part;

    @BeforeEach
    void openAndClear() throws Exception {
        // Only the first test pays for building the shell and finding the part; later tests reuse
        // both.
        if (shell == null) {
            shell = ClientFixture.shell();
            // Walks the part list model and opens the first LotTrackerTaskController it finds; the
            // AssertionError ends setup if none is listed.
            part = onEdt(() -> {
                for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                    DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                    if (p instanceof LotTrackerTaskController) {
                        shell.openPart(p);
                        return (LotTrackerTaskController) p;
                    }
                }
                throw new AssertionError("the lot tracker is not listed");
            });
            // selected() and ready() take get(0) of this panel, so they would throw if it were not
            // yet in the content pane.
            waitFor("the lot tracker's sidebars", () -> !find(shell.getContentPane(), LotMasterSelectedEntriesPanel.class, x -> true).isEmpty());
        }
        // Reopened on every test so each one starts with the part shown.
        onEdt(() -> shell.openPart(part));
        ready();
        // The selection is emptied and then awaited, because add() waits for the selection count
        // to equal the number of rows it picked.
        press("Remove All");
        waitFor("an empty selection", () -> selected().getRowCount() == 0);
        // Serial "0" is the value under which Refresh List returns all eight entries, as add()
        // expects.
        serial().setText("0");
    }

    // ------------------------------------------------------------------ jobs

    @Test
    void searchShowsTheMatchingEntriesAndNoneForAFilterThatMatchesNothing() throws Exception {
        // The filter opens in view beside the entries: its Part box, Refresh List and Clear Filters
        // (at a narrower screen its "..." button may need the filter's scroll bar).
        List<ComboBoxSelector> selectors = onEdt(() -> find(shell.getContentPane(), ComboBoxSelector.class, Component::isShowing));
        // Refresh List and Clear Filters are located by their text; get(0) throws if either is not
        // in the window.
        JComponent refresh = onEdt(() -> find(shell.getContentPane(), AbstractButton.class, b -> "Refresh List".equals(b.getText())).get(0));
        JComponent clear = onEdt(() -> find(shell.getContentPane(), AbstractButton.class, b -> "Clear Filters".equals(b.getText())).get(0));
        // The Part box is the first JComboBox inside the first showing selector.
        JComponent partBox = onEdt(() -> find(selectors.get(0), javax.swing.JComboBox.class, x -> true).get(0));
        // A component is fully in view when its visible rectangle is as large as its size; a
        // clipped or scrolled-off button would have a smaller visible rectangle.
        for (JComponent c : List.of(partBox, refresh, clear)) {
            assertEquals(onEdt(() -> c.getSize()), onEdt(() -> c.getVisibleRect().getSize()), "in view: " + c.getClass().getSimpleName());
        }
        onEdt(() -> serial().setText("5001"));
        press("Refresh List");
        // Column 0 holds the part, so serial 5001 must give exactly one row, P-2001.
        waitFor("the entry of serial 5001", () -> filter().getRowCount() == 1 && "P-2001".equals(filter().getValueAt(0, 0)));
        onEdt(() -> serial().setText("99999"));
        press("Refresh List");
        waitFor("an empty list", () -> filter().getRowCount() == 0);
        // A part chosen in its selector lists its lots, a lot narrows the list; Clear Filters empties them.
        onEdt(() -> serial().setText("0"));
        // get(0) is used as the part selector and get(1) as the lot selector, by their order in
        // find's result.
        onEdt(() -> selectors.get(0).setSelection("P-3001"));
        // Refresh is pressed only after the description resolves, so the query carries the chosen
        // part.
        waitFor("the part chosen", () -> selectors.get(0).getSelectionDescription() != null);
        press("Refresh List");
        // P-3001 has two lots, so the list must hold exactly those two rows.
        waitFor("the lots L24-0001 and L24-0008 of P-3001", () -> filter().getRowCount() == 2 && row(filter(), "L24-0001") >= 0 && row(filter(), "L24-0008") >= 0);
        onEdt(() -> selectors.get(1).setSelection("L24-0001"));
        // Both selectors must hold a selection with a resolved description before the lot narrows
        // the query.
        waitFor("the part and lot chosen", () -> selectors.stream().allMatch(s -> s.getSelection() != null && s.getSelectionDescription() != null));
        press("Refresh List");
        waitFor("the lot L24-0001 of P-3001", () -> filter().getRowCount() == 1 && "P-3001".equals(filter().getValueAt(0, 0)));
        press("Clear Filters");
        assertTrue(onEdt(() -> selectors.stream().allMatch(s -> s.getSelection() == null)), "the selectors are cleared");
        press("Refresh List");
        // With no selection and serial "0", the list returns to all eight entries.
        waitFor("every entry", () -> filter().getRowCount() == 8);
    }

    @Test
    void addedEntriesShowTheirDetailsInTheTabs() throws Exception {
        // add() selects every row of each part, so P-3001 contributes both of its lots.
        add("P-2001", "P-3001", "P-2101");
        press("Show All");
        waitFor("the shipping details", () -> rows("Shipping") == 2);
        // Location shows one row per entry: one for P-2001, one for P-2101 and two for the P-3001
        // lots, giving four.
        assertEquals(4, rows("Location")); // P-2001, P-2101 and the two P-3001 lots L24-0001 and L24-0008
        assertEquals(2, rows("Receiving"));
        assertEquals(2, rows("Production"));
        // L24-0007 of P-2101 shows its production report: shift, reported quantity and units
        int made = onEdt(() -> rowContaining(table("Production"), "P-2101"));
        // Columns 4, 6 and 8 are joined with spaces; shift 2, quantity 1.0 and unit EA read as "2
        // 1.0 EA".
        assertEquals("2 1.0 EA", onEdt(() -> table("Production").getValueAt(made, 4) + " " + table("Production").getValueAt(made, 6)
                + " " + table("Production").getValueAt(made, 8)));
        assertTrue(cells("Shipping").contains("SH-3301"));
        assertTrue(cells("Receiving").contains("Northern Steel"));
        assertTrue(cells("Location").containsAll(List.of("SHP01", "D-01", "RAW01", "RAW02"))); // plant prefix dropped
    }

    @Test
    void entriesAreShownHiddenClearedAndRemoved() throws Exception {
        add("P-2001", "P-2002");
        press("Show All");
        waitFor("both entries in the production tab", () -> rows("Production") == 2);
        press("Clear All");
        waitFor("nothing in the production tab", () -> rows("Production") == 0);
        // Show one entry alone: its popup's Add to Views, then Remove takes it away.
        popup(selected(), row(selected(), "P-2002"), "Add to Views");
        waitFor("one entry in the production tab", () -> rows("Production") == 1);
        popup(selected(), row(selected(), "P-2002"), "Remove");
        // Remove takes the row out of the selection (two become one) and out of the production
        // tab.
        waitFor("the entry removed", () -> selected().getRowCount() == 1 && rows("Production") == 0);
        press("Remove All");
        waitFor("an empty selection", () -> selected().getRowCount() == 0);
    }

    @Test
    void doubleClickShowsTheGenealogyTreesWhichExpand() throws Exception {
        add("P-2001", "P-3001");
        // The double-click loads the row's trees; the explode button is then pressed to fill them.
        doubleClick(selected(), row(selected(), "P-2001"));
        JTree consumed = tree("ConsumptionTreePanel");
        pressNamed("ConsumptionTreePanel.explode");
        // P-2001 consumed P-1201 and P-3003, giving two visible rows.
        waitFor("the consumed components", () -> consumed.getRowCount() == 2);
        // Expanding P-1201 shows the one component it consumed, giving three rows.
        onEdt(() -> consumed.expandRow(rowOf(consumed, "P-1201")));
        waitFor("the component of the drive shaft", () -> consumed.getRowCount() == 3);
        // The label of the P-3001 node is accepted either in its full part-lot form or by its part
        // prefix alone.
        assertTrue(texts(consumed).contains("P-3001-L24-0001") || texts(consumed).stream().anyMatch(s -> s.startsWith("P-3001")));

        doubleClick(selected(), row(selected(), "L24-0001"));
        JTree fed = tree("FeedProductionTreePanel");
        pressNamed("FeedProductionTreePanel.explode");
        // Lot L24-0001 fed only P-1201, so the exploded tree shows one row.
        waitFor("what the steel bar fed", () -> fed.getRowCount() == 1 && texts(fed).get(0).startsWith("P-1201"));
        onEdt(() -> fed.expandRow(0));
        // Expanding P-1201 shows what it fed in turn, giving three visible rows.
        waitFor("what the drive shaft fed", () -> fed.getRowCount() == 3);
    }

    @Test
    void droppingAPOOrLogNumberAddsItsEntries() throws Exception {
        add("P-3001");
        press("Show All");
        waitFor("the receiving rows", () -> rows("Receiving") == 2);
        // Column 3 of the L24-0001 receiving row is read as its PO number.
        Object po = onEdt(() -> table("Receiving").getValueAt(rowContaining(table("Receiving"), "L24-0001"), 3));
        // Type 2 marks a PO, which adds the other entry received on it, P-3002.
        drop(String.valueOf(po), 2);
        waitFor("the other entry of PO 4501", () -> row(selected(), "P-3002") >= 0);
        // Type 1 marks a log number; log 9002 adds P-3003.
        drop("9002", 1);
        waitFor("the entry of log 9002", () -> row(selected(), "P-3003") >= 0);
        // Four rows are the two P-3001 lots plus P-3002 and P-3003, so the PO's P-3001 lot must
        // not be added again.
        assertEquals(4, (int) onEdt(() -> selected().getRowCount()));
    }

    @Test
    void printsTheViewAndTheSortingPreferenceOrdersTheTree() throws Exception {
        // Print... is first looked for in the menu bar; if it is absent, the part's first custom
        // menu's first item is used.
        JMenuItem print = onEdt(() -> find(shell.getJMenuBar(), JMenuItem.class, m -> true).stream().filter(m -> "Print...".equals(m.getText())).findFirst().orElse(null));
        if (print == null) {
            print = onEdt(() -> part.getCustomMenus()[0].getItem(0));
        }
        JMenuItem item = print;
        // Queued rather than run with onEdt, so a modal print dialog cannot block the test thread.
        SwingUtilities.invokeLater(item::doClick);
        // The print dialog (if the machine offers one) is cancelled; the view is usable again after.
        Thread.sleep(1000);
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w != shell && w.isShowing() && w instanceof javax.swing.JDialog) {
                    w.dispose();
                }
            }
        });
        // The print is taken as finished once the shell's cursor is back to default.
        waitFor("the print to finish", () -> shell.getCursor().getType() == Cursor.DEFAULT_CURSOR);

        add("P-2001");
        doubleClick(selected(), row(selected(), "P-2001"));
        JTree consumed = tree("ConsumptionTreePanel");
        pressNamed("ConsumptionTreePanel.explode");
        waitFor("the consumed components", () -> consumed.getRowCount() == 2);
        // Alphabetic sorting puts P-1201 before P-3003.
        assertTrue(texts(consumed).get(0).startsWith("P-1201")); // alphabetic
        choose("Report Date");
        waitFor("the earlier report first", () -> texts(consumed).get(0).startsWith("P-3003"));
        choose("Alphabetic");
        waitFor("alphabetic order again", () -> texts(consumed).get(0).startsWith("P-1201"));
    }

    // ------------------------------------------------------------------ helpers

    /** Picks a sorting mode in the main window's preferences and presses OK. */
    private static void choose(String mode) throws Exception {
        // Queued because the preferences dialog may be modal and would block onEdt.
        SwingUtilities.invokeLater(shell::showPreferences);
        // The dialog counts as open once a radio button with that text shows in any window other
        // than the shell.
        waitFor("the preferences", () -> !radios(mode).isEmpty());
        onEdt(() -> radios(mode).get(0).setSelected(true));
        press("OK");
    }

    private static List<JRadioButton> radios(String text) {
        // Collects matching radio buttons from every showing window except the shell; the list is
        // empty while the dialog is not yet up.
        List<JRadioButton> all = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w != shell) {
                all.addAll(find(w, JRadioButton.class, b -> text.equals(b.getText())));
            }
        }
        return all;
    }

    /** Searches all entries and adds those of the given parts to the selection (popup Add). */
    private static void add(String... parts) throws Exception {
        // The search is reset to serial "0" so all eight rows are present to pick from.
        onEdt(() -> serial().setText("0"));
        press("Refresh List");
        waitFor("every entry", () -> filter().getRowCount() == 8);
        ready();
        // Selects every row whose column 0 equals one of the parts, so a part with two lots
        // selects both. A part with no row selects nothing, and then getSelectedRows()[0] throws.
        onEdt(() -> {
            JTable t = filter();
            t.clearSelection();
            for (String p : parts) {
                for (int r = 0; r < t.getRowCount(); r++) {
                    if (p.equals(t.getValueAt(r, 0))) {
                        t.addRowSelectionInterval(r, r);
                    }
                }
            }
        });
        int first = onEdt(() -> filter().getSelectedRows()[0]);
        int count = onEdt(() -> filter().getSelectedRowCount());
        popup(filter(), first, "Add");
        // The selection was emptied in setup, so its row count must equal the number of rows
        // picked.
        waitFor("the entries in the selection", () -> selected().getRowCount() == count);
        ready();
    }

    /** Waits until no request is outstanding (the view's cursor is back to normal). */
    private static void ready() throws Exception {
        // The selected-entries panel shows a wait cursor while a request is outstanding.
        waitFor("the lot tracker to be ready", () -> find(shell.getContentPane(), LotMasterSelectedEntriesPanel.class, x -> true)
                .get(0).getCursor().getType() != Cursor.WAIT_CURSOR);
    }

    private static void popup(JTable t, int row, String item) throws Exception {
        onEdt(() -> {
            // A row that is already selected is left as it is, so a multi-row selection from add()
            // stays whole for the popup.
            if (!t.isRowSelected(row)) {
                t.setRowSelectionInterval(row, row);
            }
            // A right-button press with popupTrigger true, two pixels inside the column 1 cell,
            // opens the table's popup.
            Rectangle r = t.getCellRect(row, 1, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        // Returns the first showing menu item with that text in any window; the AssertionError
        // fails the test if the popup lacks it.
        JMenuItem m = onEdt(() -> {
            for (Window w : Window.getWindows()) {
                for (JMenuItem x : find(w, JMenuItem.class, x -> item.equals(x.getText()) && x.isShowing())) {
                    return x;
                }
            }
            throw new AssertionError("no menu item " + item);
        });
        onEdt(() -> {
            m.doClick();
            // Clearing the selected path closes the popup after the click.
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
        });
    }

    private static void doubleClick(JTable t, int row) throws Exception {
        onEdt(() -> {
            t.setRowSelectionInterval(row, row);
            Rectangle r = t.getCellRect(row, 1, true);
            // A left-button MOUSE_CLICKED event with click count 2 and no popup trigger is what
            // the table reads as a double-click.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
        });
    }

    /** Drops a PO (type 2) or log (type 1) number, as dragged from the Receiving tab, on the selection. */
    private static void drop(String value, int type) throws Exception {
        // The transferable class is loaded by name and its constructor made accessible, so the
        // test builds the same object the tab's drag gives.
        Constructor<?> c = Class.forName("com.cms.plugin.lottracker.ui.ReceivingTransferable")
                .getDeclaredConstructor(String.class, int.class);
        c.setAccessible(true);
        Transferable t = (Transferable) c.newInstance(value, type);
        onEdt(() -> {
            DropTarget target = selected().getDropTarget();
            // The event's getTransferable returns the built object, and acceptDrop and
            // dropComplete do nothing, so the table's drop target handles it without a real drag
            // session.
            target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5),
                    DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
                public Transferable getTransferable() {
                    return t;
                }

                public void acceptDrop(int action) {
                }

                public void dropComplete(boolean success) {
                }
            });
        });
        // Waits for the entries the drop requested to load.
        ready();
    }

    private static JTable filter() {
        // The first JTable inside the entry selector panel, which holds the search results.
        return find(find(shell.getContentPane(), LotMasterEntrySelectorPanel.class, x -> true).get(0), JTable.class, x -> true).get(0);
    }

    private static JTable selected() {
        // The first JTable inside the selected-entries panel.
        return find(find(shell.getContentPane(), LotMasterSelectedEntriesPanel.class, x -> true).get(0), JTable.class, x -> true).get(0);
    }

    private static JTextField serial() {
        // The serial field is the text field whose document class is DoubleDocument.
        return find(find(shell.getContentPane(), LotMasterEntrySelectorPanel.class, x -> true).get(0), JTextField.class,
                f -> f.getDocument().getClass().getSimpleName().equals("DoubleDocument")).get(0);
    }

    /**
     * Returns the first row whose column 0 contains the value as a substring, or -1 if none does.
     */
    private static int rowContaining(JTable t, String value) {
        for (int r = 0; r < t.getRowCount(); r++) {
            if (String.valueOf(t.getValueAt(r, 0)).contains(value)) {
                return r;
            }
        }
        return -1;
    }

    /**
     * Returns the first row where any cell's string form equals the value, or -1 if none does.
     */
    private static int row(JTable t, String value) {
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                if (value.equals(String.valueOf(t.getValueAt(r, c)))) {
                    return r;
                }
            }
        }
        return -1;
    }

    /** The tables of a tab of the main view. */
    private static List<JTable> tables(String tab) {
        // Uses the first tabbed pane that has a tab with that title and returns every table under
        // that tab's component.
        for (JTabbedPane p : find(shell.getContentPane(), JTabbedPane.class, p -> p.indexOfTab(tab) >= 0)) {
            return find((Container) p.getComponentAt(p.indexOfTab(tab)), JTable.class, x -> true);
        }
        throw new AssertionError("no tab " + tab);
    }

    private static JTable table(String tab) {
        return tables(tab).get(0);
    }

    /**
     * A tab can hold several tables; its row count is their sum.
     */
    private static int rows(String tab) {
        int n = 0;
        for (JTable t : tables(tab)) {
            n += t.getRowCount();
        }
        return n;
    }

    private static List<String> cells(String tab) {
        // The string form of every cell of every table in the tab, in row order.
        List<String> all = new ArrayList<>();
        for (JTable t : tables(tab)) {
            for (int r = 0; r < t.getRowCount(); r++) {
                for (int c = 0; c < t.getColumnCount(); c++) {
                    all.add(String.valueOf(t.getValueAt(r, c)));
                }
            }
        }
        return all;
    }

    private static JTree tree(String panel) throws Exception {
        // The tree panel is found by component name; get(0) throws if no container has that name.
        return onEdt(() -> find(find(shell.getContentPane(), Container.class, c -> panel.equals(c.getName())).get(0), JTree.class, x -> true).get(0));
    }

    private static List<String> texts(JTree t) {
        List<String> all = new ArrayList<>();
        // Only visible rows are read, so children of collapsed nodes are left out; the row counts
        // in the tests depend on this.
        for (int r = 0; r < t.getRowCount(); r++) {
            all.add(String.valueOf(t.getPathForRow(r).getLastPathComponent()));
        }
        return all;
    }

    private static int rowOf(JTree t, String prefix) {
        // Returns the first visible row starting with the prefix, or -1.
        List<String> all = texts(t);
        for (int r = 0; r < all.size(); r++) {
            if (all.get(r).startsWith(prefix)) {
                return r;
            }
        }
        return -1;
    }

    /** Presses the button of that component name (both trees' buttons read "Material Flow"). */
    private static void pressNamed(String componentName) throws Exception {
        // Matched by component name, because the text alone would not tell the two trees' buttons
        // apart.
        onEdt(() -> find(shell.getContentPane(), AbstractButton.class, x -> componentName.equals(x.getName())).get(0).doClick());
    }
}
