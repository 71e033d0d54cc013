/*
 * Drives the repetitive scheduler plugin end to end through one ClientShell that the whole class
 * shares. Each test reaches open(), directly or through showLine2(), which builds the shell once,
 * opens the RepetitiveTaskController part and waits for its trees. Tests then act on the UI in one
 * of three ways: onEdt lambdas, synthetic MouseEvents sent to components, or java.awt.Robot on
 * real screen points. They poll with waitFor until both the widgets and the store of
 * ClientFixture.server() show the result. The helpers look up windows, dialogs, tables, dockables
 * and menu items afresh on every call, by title, type or text, and idle() gates most waits by
 * reading whether the part's first custom menu item is enabled. The static shell, the part and the
 * server's store carry over from test to test, so some tests remove the rows they add or close
 * what they open.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.plugin.DefaultPlugin;
import com.cms.common.dates.ComplexDate;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.ui.MaterialHotListDockable;
import com.cms.plugin.repetitive.ui.PartBOMDockable;
import com.cms.plugin.repetitive.ui.RepetitivePluginScreen;
import com.cms.plugin.repetitive.ui.ResourceDockable;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/** The repetitive scheduler's jobs, through the main window against the stand-in server. */
class RepetitiveJobsTest {

    /**
     * Built by the first open() under its lock and reused by every later test; it stays null until
     * then, so helpers that read it need open() to have run.
     */
    private static ClientShell shell;
    /**
     * The plugin part taken from the shell's part list; idle() and menuItem() read its container
     * and custom menus, so they fail with a NullPointerException before open() has set it.
     */
    private static RepetitiveTaskController part;

    /**
     * Synchronized so that two callers cannot both see a null shell and build two. The first call
     * creates the shell, opens the part and waits for the part and resource trees to appear with
     * the part idle. Every later call skips all of that and only returns the content pane.
     * treeLeaves always lists a tree's root, so a non-empty list only proves that partTree() and
     * resourceTree() found a tree.
     */
    static synchronized Container open() throws Exception {
        if (shell == null) {
            shell = ClientFixture.shell();
            // The part list's model is Swing state, so the walk runs on the event thread, and the
            // part it opens becomes the lambda's result.
            part = onEdt(() -> {
                // Re-reads the model size on each pass; the first RepetitiveTaskController found
                // is opened and the rest of the list is not looked at.
                for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                    DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                    if (p instanceof RepetitiveTaskController) {
                        shell.openPart(p);
                        return (RepetitiveTaskController) p;
                    }
                }
                // Thrown inside the lambda, so open() fails with it when no element of the part
                // list is a RepetitiveTaskController.
                throw new AssertionError("the repetitive scheduler is not listed");
            });
            waitFor("the trees to load", () -> treeLeaves(partTree()).size() > 0 && treeLeaves(resourceTree()).size() > 0 && idle());
        }
        // Callers mostly ignore this pane and reach the UI through the static helpers instead.
        return shell.getContentPane();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    void opensWithThePartAndResourceTrees() throws Exception {
        // Opens the shell if this is the first test to run; otherwise it returns the shared one.
        open();
        // treeLeaves gives the labels of every node, so the check finds the part wherever it sits
        // in the tree.
        assertTrue(onEdt(() -> treeLeaves(partTree())).toString().contains("P-2001"));
        assertTrue(onEdt(() -> treeLeaves(resourceTree())).toString().contains("LINE1"));
        // The parts are coloured by their production rule: P-2001 has DAILY (green), P-2101 none.
        waitFor("the part rules", () -> new java.awt.Color(0, 128, 0).equals(RepetitiveTaskController.getProductionRuleColorForPart("P-2001")));
        // Checked only after P-2001's colour has shown, so by then the rule list has been read and
        // black here means the part has no rule.
        assertEquals(java.awt.Color.BLACK, RepetitiveTaskController.getProductionRuleColorForPart("P-2101"));
    }


    @Test
    void showsAPartsBomWeekByWeekAndCommitsAChangedReceipt() throws Exception {
        // The shell and part may already be open from an earlier test; open() then returns at
        // once.
        open();
        // showBOM runs on the event thread; the dockable it creates is found later by its part
        // number.
        onEdt(() -> view().showBOM("P-2001"));
        // Waits for the dockable, for the part to be idle, and for at least one table inside it,
        // because the week's grid is filled in only after the load ends.
        waitFor("the BOM of P-2001", () -> bomDockable("P-2001") != null && idle() && bomTables(bomDockable("P-2001")).size() > 0);
        PartBOMDockable bom = bomDockable("P-2001");
        // Exactly one "Week Of..." button may exist in this BOM; a second one would mean two week
        // selectors were built.
        assertEquals(1, (int) onEdt(() -> find(bom, AbstractButton.class, b -> "Week Of...".equals(b.getText())).size()));
        // Two weeks on, so that the commit leaves the seeded runs of the next days to the other jobs.
        for (int i = 0; i < 2; i++) {
            // Copied because the dockable may change the date object it returns in place; the copy
            // keeps the old week for the comparison in the wait below.
            ComplexDate week = onEdt(() -> bom.getCurrentStartDate().copy());
            // Since && binds tighter than ||, this matches buttons that have an icon and null
            // text, or any button with empty text. The second of these is taken as the next-week
            // arrow that the wait then checks.
            onEdt(() -> find(bom, AbstractButton.class, b -> b.getIcon() != null && b.getText() == null || "".equals(b.getText())).get(1).doClick());
            // The week counts as moved only once the start date differs from the copy and the grid
            // has been built again.
            waitFor("another week", () -> idle() && !week.equals(bom.getCurrentStartDate()) && bomTables(bom).size() > 0);
        }
        // Plan 45 pumps in the first shift of that week's Monday and commit: the stand-in
        // holds a run of them on that day and shift.
        ComplexDate monday = onEdt(() -> bom.getCurrentStartDate().copy());
        // Formats the date with dateToStringAS400Format, which is how the Date column of the
        // server's repetitive_productions rows is compared below.
        String day = monday.dateToStringAS400Format();
        // Writes 45 into row 3, column 1 of the first table in the BOM.
        onEdt(() -> bomTables(bom).get(0).setValueAt(Double.valueOf(45), 3, 1));
        // The first button labelled Commit in the BOM sends the changed grid to the server.
        onEdt(() -> find(bom, AbstractButton.class, b -> "Commit".equals(b.getText())).get(0).doClick());
        // A commit counts as done only when the store holds a row for this part, day, shift "1"
        // and quantity "45", all compared as strings.
        waitFor("the committed run", () -> idle() && !ClientFixture.server().getStore().find("repetitive_productions",
                p -> "P-2001".equals(p.get("PartNumber")) && day.equals(p.get("Date")) && "1".equals(p.get("Shift"))
                        && "45".equals(p.get("Quantity"))).isEmpty());
    }

    @Test
    void resetsThePlannedShipmentsToTheDemandShownAndCommits() throws Exception {
        // The demand rows are changed straight in the store before the BOM is opened, so the
        // client reads them on its first load.
        open();
        // Another planner entered 90 as the valve's planned shipment on each day of its demand.
        ClientFixture.server().getStore().find("repetitive_demand", x -> "P-2101".equals(x.get("PartNumber")))
                .forEach(x -> x.put("PlannedDemand", "90"));
        // Opens the valve's BOM with the demand rows as changed above.
        onEdt(() -> view().showBOM("P-2101"));
        // The next week, so that the prior days carry in the days before it.
        waitFor("the BOM of P-2101", () -> idle() && material("P-2101") != null);
        // Unlike the earlier week test, this predicate needs both an icon and empty text; the
        // second match moves one week on.
        onEdt(() -> find(bomDockable("P-2101"), AbstractButton.class, b -> b.getIcon() != null && "".equals(b.getText())).get(1).doClick());
        // shown() puts a tab before each drawn cell, so "\t90" finds a cell in row 1 whose text
        // begins with 90.
        waitFor("the next week", () -> idle() && material("P-2101") != null && shown(1).contains("\t90"));
        // before[0] is the last row's prior-days column. before[1] is the last day's balance plus
        // the week's row-1 total. For example, a balance of 20 with seven days of 90 gives 20 +
        // 630 = 650, and after the reset the new balance plus the new total must still come to
        // 650.
        double[] before = onEdt(() -> new double[] { valve(-1, 0), valve(-1, 7) + sum(1) });
        // The last row's texts as drawn, kept so the wait below can tell when the balances have
        // been drawn again.
        String balances = onEdt(() -> shown(-1));
        // Chooses Reset PS/PD from the valve material panel's popup menu.
        popup(material("P-2101"), "Reset PS/PD");
        // At once the grid, laid out again, draws each day's demand as its planned shipment and
        // the new net balance.
        waitFor("the grid showing the reset", () -> valveTable().getVisibleRect().width > 0 && shown(1).equals(shown(0))
                && !shown(-1).equals(balances));
        // Before Commit the prior days keep their balance and the last day's balance follows the
        // planned shipments reset.
        assertEquals(before[0], onEdt(() -> valve(-1, 0)));
        // Compares the figure against before[1] from the grid as it is now, before anything has
        // been committed.
        assertEquals(before[1], onEdt(() -> valve(-1, 7) + sum(1)));
        // Commits the reset rows; the wait below then reads both the store and the reloaded grid.
        onEdt(() -> find(bomDockable("P-2101"), AbstractButton.class, b -> "Commit".equals(b.getText())).get(0).doClick());
        // Committed, the stand-in holds no planned shipment entered, and loaded again each day's
        // planned shipment is the demand it shows, not marked as entered by hand.
        waitFor("the reset planned shipments", () -> idle() && ClientFixture.server().getStore().find("repetitive_demand",
                x -> "P-2101".equals(x.get("PartNumber")) && !x.get("PlannedDemand").isEmpty()).isEmpty() && isReset());
        // Closes the valve's BOM from its popup so that later tests find it closed.
        popup(material("P-2101"), "Close");
        waitFor("the BOM closed", () -> bomDockable("P-2101") == null);
    }

    @Test
    void marksEveryOpenBomThatShowsAChangedComponent() throws Exception {
        // These three parts are used so that two BOMs hold the shared component and one does not.
        open();
        // The pumps P-2001 and P-2002 both hold the component P-4001; the valve's BOM does not.
        for (String p : new String[] { "P-2001", "P-2002", "P-2101" }) {
            // Runs showBOM for each part in turn, on the event thread.
            onEdt(() -> view().showBOM(p));
            // Waits until each BOM has loaded enough for containsPart to answer: true for both
            // pumps and false for the valve.
            waitFor("the BOM of " + p, () -> idle() && bomDockable(p) != null && bomDockable(p).containsPart("P-4001") == !"P-2101".equals(p));
        }
        // The valve's dockable is used as the source of the event; it does not hold the component.
        PartBOMDockable valve = bomDockable("P-2101");
        // Reports that P-4001's schedule changed (with the figure 10) as if the valve's BOM had
        // changed it, through the docking desktop the BOMs share.
        onEdt(() -> valve.getDockingDesktop().fireResourceScheduleModified(valve, "P-4001", 10));
        // Read on the event thread right after the fire, so the marking happens synchronously
        // inside fireResourceScheduleModified.
        assertTrue(onEdt(() -> bomDockable("P-2001").isMarkedForRefresh() && bomDockable("P-2002").isMarkedForRefresh()
                && !valve.isMarkedForRefresh()));
        // Refreshing the marked BOMs is asynchronous, so the wait below polls until both marks are
        // cleared.
        onEdt(() -> valve.getDockingDesktop().refreshBOMsMarkedForRefresh());
        waitFor("the marked BOMs refreshed", () -> idle() && !bomDockable("P-2001").isMarkedForRefresh() && !bomDockable("P-2002").isMarkedForRefresh());
    }

    @Test
    void clearingAnItemGroupsListTellsItsView() throws Exception {
        // Opened only so the plugin's classes are loaded; the panel in this test is built on its
        // own and never shown.
        open();
        // Filled on the event thread and read afterwards on the test thread, after onEdt has
        // returned.
        List<javax.swing.event.ListDataEvent> events = new ArrayList<>();
        onEdt(() -> {
            // A new panel that is never added to a window, so only its list model is exercised.
            com.cms.plugin.repetitive.mps.ui.ItemGroupListEditPanel panel = new com.cms.plugin.repetitive.mps.ui.ItemGroupListEditPanel();
            // Needed only as the outer instance for the inner QuickPart class.
            com.cms.plugin.repetitive.models.PartsByCodeDataModel parts = new com.cms.plugin.repetitive.models.PartsByCodeDataModel();
            panel.addQuickPart(parts.new QuickPart("P-2001", 10, "Centrifugal Pump 1HP", false));
            panel.addQuickPart(parts.new QuickPart("P-2002", 10, "Centrifugal Pump 2HP", false));
            // The panel's first JList, whose model is the one that panel.clear() empties.
            javax.swing.JList<?> list = find(panel, javax.swing.JList.class, x -> true).get(0);
            // Added after the two parts, so the events from adding them are not recorded.
            list.getModel().addListDataListener(new javax.swing.event.ListDataListener() {
                public void intervalAdded(javax.swing.event.ListDataEvent e) { events.add(e); }
                public void intervalRemoved(javax.swing.event.ListDataEvent e) { events.add(e); }
                public void contentsChanged(javax.swing.event.ListDataEvent e) { events.add(e); }
            });
            // Clearing two items must produce exactly one list event, not one event per removed
            // item.
            panel.clear();
        });
        // The view hears of the emptied list, so it lays out and draws no rows.
        assertEquals(1, events.size());
    }

    @Test
    void buildsAnMpsViewOnTheSchedulersPreferences() throws Exception {
        // The preferences panel belongs to the part found by open(), so open() must run before it
        // is read.
        open();
        com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel prefs =
                (com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel) part.getPreferencesPanel();
        // Receives the QuantityIntegerDigits value each time the listener is called.
        List<Integer> told = new ArrayList<>();
        onEdt(() -> {
            // init() runs before the view is built, so the preferences hold their stored values.
            prefs.init();
            // The view's renderers register with the preferences as it is built.
            new com.cms.plugin.repetitive.mps.ui.MPSViewPanel(prefs).cleanup();
            com.cms.plugin.repetitive.mps.preferences.MPSViewPreferencesPanel.PreferencesChangedListener l =
                    p -> told.add(p.getQuantityIntegerDigits());
            // Adding the listener makes it get called once straight away, which the assertion
            // below counts.
            prefs.addMPSViewPreferencesChangedListener(l);
            // Removed straight after, so later preference changes in other tests do not reach this
            // test's list.
            prefs.removeMPSViewPreferencesChangedListener(l);
        });
        // A listener is told the stored field size at once.
        assertEquals(1, told.size());
    }

    @Test
    void refreshingABomKeepsOneRuleListenerPerMaterial() throws Exception {
        // Shares the shell with the other tests; the production rule list counted below is static
        // on RepetitiveTaskController.
        open();
        // Opens P-2002's BOM, which the collapsed-level test also uses.
        onEdt(() -> view().showBOM("P-2002"));
        waitFor("the BOM of P-2002", () -> idle() && material("P-2002") != null);
        // Two rounds, so listeners left behind by either refresh would change the count.
        for (int i = 0; i < 2; i++) {
            // The count before each refresh, read through reflection on the event thread.
            int before = onEdt(() -> ruleListeners());
            // The first label whose text contains "P-2002  [", kept to tell the rebuilt header
            // from the old one by identity.
            javax.swing.JLabel header = onEdt(() -> labels("P-2002  [").get(0));
            // refresh() rebuilds the BOM's panels; the wait below detects the rebuild through a
            // new header object.
            onEdt(() -> bomDockable("P-2002").refresh());
            // The same BOM comes back: each material's panel builds its header again.
            waitFor("the BOM built again", () -> idle() && !labels("P-2002  [").isEmpty() && labels("P-2002  [").get(0) != header);
            // The count must be the same after each refresh, so every rebuilt material panel must
            // remove the rule listener its old panel registered.
            assertEquals(before, (int) onEdt(() -> ruleListeners()));
        }
    }

    @Test
    void aCollapsedLevelShowsEveryMaterialOfTheBomRefreshed() throws Exception {
        // The BOM View tab must be selected so that isShowing() holds for the panels that the
        // waits look for.
        open();
        // Several tests change the selected tab, so it is selected again here.
        showTab("BOM View");
        // Opens P-2002's BOM; P-1101 is one of its materials.
        onEdt(() -> view().showBOM("P-2002"));
        // Waits for a showing material panel of P-1101, which can only be found once the BOM's
        // first level has been laid out.
        waitFor("the BOM of P-2002", () -> idle() && bomDockable("P-2002") != null && !find(bomDockable("P-2002"),
                com.cms.plugin.repetitive.ui.MaterialBOMPanel.class, m -> m.isShowing() && "P-1101".equals(m.getMaterial().getPartNumber())).isEmpty());
        // Right-clicks that panel and chooses Hide All Details, which collapses its level into a
        // summary.
        popup(onEdt(() -> find(bomDockable("P-2002"), com.cms.plugin.repetitive.ui.MaterialBOMPanel.class,
                m -> m.isShowing() && "P-1101".equals(m.getMaterial().getPartNumber())).get(0)), "Hide All Details");
        // The summary panel only appears once the level is collapsed; levelSummary returns null
        // until then.
        waitFor("level 1 collapsed", () -> levelSummary("P-2002") != null);
        // Another planner adds the drive shaft to the pump's BOM: refreshed, level 1 holds three materials.
        java.util.Map<String, String> line = new java.util.LinkedHashMap<>();
        // A LinkedHashMap keeps the column order of the new BOM row.
        line.put("ParentPart", "P-2002");
        line.put("ComponentPart", "P-1201");
        line.put("QuantityPer", "1");
        // Added straight to the store, so the client only sees it after refreshing.
        ClientFixture.server().getStore().add("repetitive_boms", line);
        // The finally block below removes the added row even when an assertion fails, so later
        // tests see the BOM as it was seeded.
        try {
            // refresh() reloads the BOM from the server, bringing in the added component.
            onEdt(() -> bomDockable("P-2002").refresh());
            // The summary table holds three rows once the refreshed BOM has the added component.
            waitFor("the BOM refreshed", () -> idle() && find(levelSummary("P-2002"), JTable.class, x -> true).get(0).getRowCount() == 3);
            // An empty task on the event thread, so work queued there before it, such as the
            // layout after the row count changed, has run before the sizes are read.
            onEdt(() -> { });
            // Each row shows, with its header beside it.
            onEdt(() -> {
                // The summary's rows table, whose sizes are compared with its header list below.
                JTable rows = find(levelSummary("P-2002"), JTable.class, x -> true).get(0);
                // The JList drawn beside the rows; it must match their height row for row.
                javax.swing.JList<?> headers = find(levelSummary("P-2002"), javax.swing.JList.class, x -> true).get(0);
                // With three rows of, say, 20 pixels each, the table must be 60 pixels high,
                // neither clipped nor padded.
                assertEquals(3 * rows.getRowHeight(), rows.getHeight());
                // The visible rect equals the full height, so no row is cut off by the scroll
                // pane.
                assertEquals(rows.getHeight(), rows.getVisibleRect().height);
                // The header list has to be exactly as tall as the rows so that each header lines
                // up with its row.
                assertEquals(rows.getHeight(), headers.getHeight());
                assertEquals(rows.getHeight(), headers.getVisibleRect().height);
            });
        } finally {
            // Deletes only the row added above, matched by both parent and component part.
            ClientFixture.server().getStore().delete("repetitive_boms", x -> "P-2002".equals(x.get("ParentPart")) && "P-1201".equals(x.get("ComponentPart")));
        }
        // Closes the BOM through the summary panel's popup, so that later tests open it fresh.
        popup(levelSummary("P-2002"), "Close");
        waitFor("the BOM closed", () -> bomDockable("P-2002") == null);
    }

    /** The showing summary of a collapsed level of the part's BOM, or null. */
    static com.cms.plugin.repetitive.ui.LevelSummaryPanel levelSummary(String part) {
        // An empty list when the part has no open BOM. Otherwise it holds the showing
        // LevelSummaryPanels inside it, of which the first is returned.
        List<com.cms.plugin.repetitive.ui.LevelSummaryPanel> list = bomDockable(part) == null ? List.of()
                : find(bomDockable(part), com.cms.plugin.repetitive.ui.LevelSummaryPanel.class, java.awt.Component::isShowing);
        return list.isEmpty() ? null : list.get(0);
    }

    /** How many listen to the production rules (which colour the parts). */
    static int ruleListeners() throws Exception {
        // Reads the private listeners field of CmsDataModel through reflection, since the class
        // gives no way to count its listeners.
        java.lang.reflect.Field f = com.cms.common.data.CmsDataModel.class.getDeclaredField("listeners");
        f.setAccessible(true);
        // getListenerCount() with no argument counts every listener type held in the
        // EventListenerList.
        return ((javax.swing.event.EventListenerList) f.get(RepetitiveTaskController.getProductionRuleList())).getListenerCount();
    }

    /** The day grid of the valve in its open BOM. */
    static JTable valveTable() {
        // The first JTable inside the valve's material panel, so the valve's BOM must be open.
        return find(material("P-2101"), JTable.class, x -> true).get(0);
    }

    /** The valve's figure in that row (from the last when below 0) and column. */
    static double valve(int row, int column) {
        // A negative row counts back from the end; with 4 rows, row -1 reads row 3. The value is
        // cast to Double, so the cell must hold a Double.
        return (Double) valveTable().getValueAt(row < 0 ? valveTable().getRowCount() + row : row, column);
    }

    /** The sum of the valve's dated days in that row. */
    static double sum(int row) {
        // Adds the columns from 1 on, leaving out column 0, which valve(-1, 0) reads as the prior
        // days.
        double sum = 0;
        // The column count is read again on every pass, so the sum covers whatever days the grid
        // shows.
        for (int c = 1; c < valveTable().getColumnCount(); c++) {
            sum += valve(row, c);
        }
        return sum;
    }

    /** Whether each day of the valve shows its demand as planned shipment, none entered by hand. */
    static boolean isReset() {
        // Compares row 0 with row 1 for each day column and reads the manual flag from the
        // material's day data.
        JTable t = valveTable();
        for (int c = 1; c < t.getColumnCount(); c++) {
            // getDayBOMData is given the grid's column number, so column c is taken to be day c of
            // the material. Any difference between the two rows, or any day marked as entered by
            // hand, makes the method return false.
            if (!t.getValueAt(0, c).equals(t.getValueAt(1, c)) || material("P-2101").getMaterial().getDayBOMData(c).isManualPlannedDemand()) {
                return false;
            }
        }
        return true;
    }

    /** The texts the valve's grid draws in that row (from the last when below 0) for the days after the prior days, each after a tab. */
    static String shown(int row) {
        // Reads the texts the renderers would draw, not the model values, so formatting shows
        // through.
        JTable t = valveTable();
        // The same negative-index rule as valve(): -1 is the last row.
        int r = row < 0 ? t.getRowCount() + row : row;
        StringBuilder sb = new StringBuilder();
        for (int c = 1; c < t.getColumnCount(); c++) {
            // prepareRenderer configures the renderer for that cell; casting it to JLabel assumes
            // each cell of the grid uses a label renderer.
            sb.append('\t').append(((javax.swing.JLabel) t.prepareRenderer(t.getCellRenderer(r, c), r, c)).getText());
        }
        return sb.toString();
    }

    @Test
    void showsAResourceSchedule() throws Exception {
        // The schedule is opened through the current view with the resource's department, as read
        // from the server's resources row.
        open();
        // department() reads the server's store, so the resource row must exist there.
        onEdt(() -> view().showResourceProduction(department("LINE1"), "LINE1"));
        // Waits for the dockable and for a table in it that already has rows.
        waitFor("the schedule of LINE1", () -> idle() && resourceDockable("LINE1") != null
                && find(resourceDockable("LINE1"), JTable.class, x -> x.getRowCount() > 0).size() > 0);
        // The line's runs of the stand-in are its rows.
        long runs = ClientFixture.server().getStore().find("repetitive_productions", p -> "LINE1".equals(p.get("ResourceCode"))).size();
        // At least one table in the dockable must have as many rows as the store has LINE1 rows.
        assertTrue(onEdt(() -> find(resourceDockable("LINE1"), JTable.class, x -> x.getRowCount() == runs).size()) > 0);
    }

    @Test
    void showsTheMaterialHotListOfAResource() throws Exception {
        // The run added below stays in the store after this test.
        open();
        // Another planner adds a run of P-2002 on a day when P-2001 has none.
        addRun("R19101", "P-2002", "LINE1", 30, 70, 1);
        // Opens LINE1's hot list in the main view's hot list panel.
        onEdt(() -> view().showMaterialHotList(department("LINE1"), "LINE1"));
        // The cast assumes the tabbed RepetitiveMainView is current; only that class is used here
        // for getMaterialHotListPanel.
        waitFor("the hot list of LINE1", () -> idle() && find(((com.cms.plugin.repetitive.ui.RepetitiveMainView) view())
                .getMaterialHotListPanel(), JTable.class, x -> x.getRowCount() >= 2).size() > 0);
        // All cells of the first table with two or more rows, tab and newline separated.
        String rows = onEdt(() -> cells(find(((com.cms.plugin.repetitive.ui.RepetitiveMainView) view()).getMaterialHotListPanel(),
                JTable.class, x -> x.getRowCount() >= 2).get(0)));
        // 70 is the quantity of the run added above, so its row must reach the hot list.
        assertTrue(rows.contains("P-2001") && rows.contains("P-2002") && rows.contains("70"), rows);
        // The cumulative view adds what was produced in the last 24 hours.
        Container hotList = onEdt(() -> ((com.cms.plugin.repetitive.ui.RepetitiveMainView) view()).getMaterialHotListPanel());
        // Matched by the start of the text, so any suffix on the checkbox label still matches.
        onEdt(() -> find(hotList, javax.swing.JCheckBox.class, c -> c.getText().startsWith("Cumulative View")).get(0).doClick());
        // The cumulative view counts as shown once a visible scroll pane holds a table of two or
        // more rows whose column 5 has that exact name.
        waitFor("the cumulative view", () -> idle() && find(hotList, javax.swing.JScrollPane.class, p -> p.isVisible()
                && p.getViewport().getView() instanceof JTable && ((JTable) p.getViewport().getView()).getRowCount() >= 2
                && "Produced In Last24hrs".equals(((JTable) p.getViewport().getView()).getColumnName(5))).size() > 0);
    }

    @Test
    void opensThePartNavigatorFromThePartAndBomPopups() throws Exception {
        // Both navigator checks share one shell; the valve's BOM opened later is closed again at
        // the end.
        open();
        // From the part tree: the pump with its components, one of each in a pump.
        JTree tree = onEdt(() -> partTree());
        // Expanding row r adds its children below it, and the loop re-reads getRowCount each pass,
        // so every node in the tree gets visited.
        onEdt(() -> {
            javax.swing.tree.TreePath path = null;
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                // Keeps the last row whose node text contains P-2001; the right-click below needs
                // one to exist.
                if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).contains("P-2001")) {
                    path = tree.getPathForRow(r);
                }
            }
            // Right-clicks in the middle of that node's bounds with a synthetic event, which opens
            // the tree's popup.
            mouse(tree, tree.getPathBounds(path), 1, java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
        });
        waitFor("the popup item Part Navigator", () -> buttonShowing("Part Navigator"));
        // ClientFixture.press chooses the popup item by its text.
        ClientFixture.press("Part Navigator");
        // Waits until the navigator dialog has loaded rows that include P-4001.
        waitFor("the pump's components", () -> dialog("Part Navigator") != null && tables(dialog("Part Navigator")).contains("P-4001"));
        JDialog navigator = dialog("Part Navigator");
        String rows = onEdt(() -> tables(navigator));
        // Rows come from cells(), so each value is followed by a tab; the first row is the pump
        // itself.
        assertTrue(rows.startsWith("P-2001\t") && rows.contains("P-1101\tPump Housing Cast\t0.0\tP\t1.0\t")
                && rows.contains("P-4001\tShipping Box Medium\t0.0\tP\t1.0\t"), rows);
        // Its actions serve the parts the lines make: the pump, not its box.
        assertTrue(onEdt(() -> find(navigator, AbstractButton.class, x -> "Show Bom".equals(x.getText())).get(0).isEnabled()));
        // ruleTable returns the first showing table, which here is the navigator's list of parts.
        onEdt(() -> selectRow(ruleTable(navigator), "P-4001"));
        // With the box row selected, Show Bom must be disabled.
        assertTrue(!onEdt(() -> find(navigator, AbstractButton.class, x -> "Show Bom".equals(x.getText())).get(0).isEnabled()));
        // Closes the navigator from the pump's part tree; it is opened again below from the
        // valve's BOM.
        press(navigator, "Close");

        // From the BOM of the valve: its bar stock, half a foot a valve.
        onEdt(() -> view().showBOM("P-2101"));
        // The valve's material panel must exist before its popup can be opened.
        waitFor("the BOM of P-2101", () -> idle() && material("P-2101") != null);
        // The same navigator, this time opened from the material panel's popup.
        popup(material("P-2101"), "Part Navigator");
        waitFor("the valve's components", () -> dialog("Part Navigator") != null && tables(dialog("Part Navigator")).contains("P-3001"));
        rows = onEdt(() -> tables(dialog("Part Navigator")));
        // 0.5 is the quantity of bar stock per valve as the navigator shows it.
        assertTrue(rows.startsWith("P-2101\t") && rows.contains("P-3001\tSteel Bar Stock 1in\t0.0\tP\t0.5\t"), rows);
        // Looked up again by title, since this is a new dialog.
        press(dialog("Part Navigator"), "Close");
        // Waits for the navigator to close before the BOM's popup is used.
        waitFor("the navigator closed", () -> dialog("Part Navigator") == null);
        // Closes the valve's BOM so that later tests open it fresh.
        popup(material("P-2101"), "Close");
        waitFor("the BOM closed", () -> bomDockable("P-2101") == null);
    }


    @Test
    void appliesARuleDistributesAndSavesPartProperties() throws Exception {
        // P-2002's properties are changed and saved to the store here, and stay changed for later
        // tests.
        open();
        onEdt(() -> view().showBOM("P-2002"));
        // The material panel is needed below for the family label and for its popup.
        waitFor("the BOM of P-2002", () -> idle() && material("P-2002") != null);
        // The pump is made in the production family P-2000.
        assertEquals(1, (int) onEdt(() -> find(material("P-2002"), javax.swing.JLabel.class, l -> "(Family)".equals(l.getText())).size()));

        // Properties: notes, rule and priority are saved.
        popup(material("P-2002"), "Properties...");
        // Waits for the properties dialog and for the part to be idle, as its values load after it
        // opens.
        waitFor("the part's properties", () -> dialog("Part Properties") != null && idle());
        JDialog props = dialog("Part Properties");
        // The text area, rule combo and priority spinner are each found as the first of their type
        // that matches.
        onEdt(() -> {
            find(props, javax.swing.JTextArea.class, x -> true).get(0).setText("Second shift only.");
            // The first combo box with more than one item is taken to be the rule list.
            javax.swing.JComboBox<?> rule = find(props, javax.swing.JComboBox.class, x -> x.getItemCount() > 1).get(0);
            for (int i = 0; i < rule.getItemCount(); i++) {
                // Selects the last item whose text contains DAILY; the saved value checked below
                // is exactly DAILY.
                if (String.valueOf(rule.getItemAt(i)).contains("DAILY")) {
                    rule.setSelectedIndex(i);
                }
            }
            // The first spinner in the dialog is set to priority 3.
            find(props, javax.swing.JSpinner.class, x -> true).get(0).setValue(3);
        });
        // OK is queued, so the test thread goes on to poll the store.
        press(props, "OK");
        // All three fields are compared as strings in the part's repetitive_parts row.
        waitFor("the saved properties", () -> {
            java.util.Map<String, String> p = ClientFixture.server().getStore().get("repetitive_parts", "PartNumber", "P-2002");
            return "Second shift only.".equals(p.get("Notes")) && "DAILY".equals(p.get("ProductionRule")) && "3".equals(p.get("Priority"));
        });

        // Distribute: the planned receipt distribution utility opens from the popup.
        popup(material("P-2002"), "Distribute");
        // The utility is found by the panel it holds, not by its title.
        waitFor("the distribution utility", () -> windowContaining(com.cms.plugin.repetitive.util.DistributeReceiptsPanel.class) != null);
        // Cancel, so nothing is distributed.
        press(windowContaining(com.cms.plugin.repetitive.util.DistributeReceiptsPanel.class), "Cancel");

        // Apply the production rule to the part: its batch job runs and its end shows.
        popup(material("P-2002"), "Apply Production Rule");
        // The dialog opened from the part's popup has this title.
        waitFor("the apply rule dialog", () -> dialog("Apply Production Rules") != null);
        // Submit starts the batch job; its result arrives as a message dialog.
        press(dialog("Apply Production Rules"), "Submit");
        // waitLong, because the completion shows only after the job's status has been polled.
        waitLong("the job's completion message", () -> optionPane() != null && messageOf(optionPane()).contains("Complete"));
        // Closes the completion message.
        ClientFixture.press("OK");
    }

    @Test
    void editsAnEntryAndPlansTheResource() throws Exception {
        // Edits run R10005 and stores a new quantity and order, which stay changed for later
        // tests.
        open();
        // Opens LINE1's schedule in the resource production view.
        onEdt(() -> view().showResourceProduction(department("LINE1"), "LINE1"));
        // Waits until the schedule shows the run of 100 of P-2001 that is about to be edited.
        waitFor("the schedule of LINE1", () -> idle() && resourceDockable("LINE1") != null && isRun(scheduleText("LINE1"), "100"));
        // The tab must be shown so that the schedule's rows are showing for the popup.
        showTab("Resource Production View");
        // Edit run R10005 (100 of P-2001): a quantity of 110 reaches the stand-in.
        entryPopup("LINE1", "100", "Edit");
        // The edit dialog's quantity field is taken to be the showing text field that is 10
        // columns wide.
        waitFor("the edit dialog", () -> !find(dialog(), JTextField.class, x -> x.getColumns() == 10 && x.isShowing()).isEmpty());
        // The same field as in the wait above, found again on the event thread.
        onEdt(() -> find(dialog(), JTextField.class, x -> x.getColumns() == 10 && x.isShowing()).get(0).setText("110"));
        // OK is chosen through ClientFixture.press.
        ClientFixture.press("OK");
        // The new quantity is read back from the run's row in the store, keyed by its work order.
        waitFor("the quantity saved", () -> idle() && "110".equals(ClientFixture.server().getStore().get("repetitive_productions", "WorkOrder", "R10005").get("Quantity")));
        // The schedule only shows 110 once the client has reloaded it.
        waitFor("the schedule showing 110", () -> idle() && isRun(scheduleText("LINE1"), "110"));
        // Default order and container: the run takes the part's order SO-5001 and container BOX-M.
        entryPopup("LINE1", "110", "Default Order And Container");
        // The run's OrderNumber must become SO-5001.
        waitFor("the default order saved", () -> idle() && "SO-5001".equals(ClientFixture.server().getStore().get("repetitive_productions", "WorkOrder", "R10005").get("OrderNumber")));
    }

    /** The showing modal dialog, or the main window when none shows. */
    static Container dialog() {
        // Window.getWindows() lists every window, so any showing JDialog, modal or not, is
        // returned; the first one in that list wins.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                return (JDialog) w;
            }
        }
        // With no dialog showing, searches fall back to the main window's content pane.
        return shell.getContentPane();
    }

    @Test
    void fixesReleasesAndDeletesEntriesOfAResource() throws Exception {
        // Marks run R10003 Fixed, clears the flag, then deletes the run, so later tests find no
        // R10003.
        open();
        onEdt(() -> view().showResourceProduction(department("LINE1"), "LINE1"));
        // isRun with only the schedule looks for the run of 90 of P-2001.
        waitFor("the schedule of LINE1", () -> idle() && resourceDockable("LINE1") != null && isRun(scheduleText("LINE1")));
        // The rows have to be showing for the right-click.
        showTab("Resource Production View");
        // Fix the run: the stand-in holds it fixed.
        entryPopup("LINE1", "Fix");
        // Fixed is held as "Y" in the run's store row.
        waitFor("the run fixed", () -> idle() && "Y".equals(ClientFixture.server().getStore().get("repetitive_productions", "WorkOrder", "R10003").get("Fixed")));
        // Release the fix, confirming the warning.
        entryPopup("LINE1", "Release Fix");
        // Releasing asks for confirmation first; the wait looks for any option pane.
        waitFor("the warning", () -> optionPane() != null);
        // Yes confirms the release.
        ClientFixture.press("Yes");
        // "N" means the run is no longer held Fixed.
        waitFor("the fix released", () -> idle() && "N".equals(ClientFixture.server().getStore().get("repetitive_productions", "WorkOrder", "R10003").get("Fixed")));
        // Delete it, confirming: it leaves the stand-in and the schedule.
        entryPopup("LINE1", "Delete");
        // The delete confirmation is detected by its OK button showing, not by its option pane.
        waitFor("the confirmation", () -> buttonShowing("OK"));
        ClientFixture.press("OK");
        // The run must be gone both from the store and from the schedule as reloaded.
        waitFor("the run deleted", () -> idle() && ClientFixture.server().getStore().get("repetitive_productions", "WorkOrder", "R10003") == null
                && !isRun(scheduleText("LINE1")));
    }

    @Test
    void schedulesAPartInAFreeTimeRangeWithTheCapacityManager() throws Exception {
        // showLine2 reopens LINE2's schedule and returns how many LINE2 rows the store held at
        // that point.
        long runs = showLine2();
        try {
            // Right-clicks the schedule below its rows and opens the Capacity Manager.
            resourcePopup("LINE2", "Capacity Manager");
            // The dialog is found by the panel it holds, and counts as ready once it shows table
            // rows.
            waitFor("the line's free times", () -> windowContaining(com.cms.plugin.repetitive.util.AvailableTimeRangesPanel.class) != null
                    && !tables(windowContaining(com.cms.plugin.repetitive.util.AvailableTimeRangesPanel.class)).isEmpty());
            JDialog manager = windowContaining(com.cms.plugin.repetitive.util.AvailableTimeRangesPanel.class);
            // The title is built from the department's code and the line's code.
            assertEquals("Capacity Manager For ASSY-LINE2", manager.getTitle());
            // Row 0 is the first free time range listed.
            onEdt(() -> find(manager, JTable.class, JTable::isShowing).get(0).setRowSelectionInterval(0, 0));
            // Schedule moves the dialog to its second step, which lists parts.
            press(manager, "Schedule");
            // The second step lists the parts the line runs: schedule the valve in the free time.
            waitFor("the line's parts", () -> tables(manager).contains("P-2101"));
            // The valve is the part scheduled into the chosen free time.
            onEdt(() -> selectRow(find(manager, JTable.class, JTable::isShowing).get(0), "P-2101"));
            press(manager, "OK");
            // The store count must grow by exactly one.
            waitFor("the scheduled run", () -> line2Runs() == runs + 1);
            // Done closes the manager; the schedule then reloads.
            press(manager, "Done");
            // split with limit -1 keeps trailing empty pieces, so the count stays right even when
            // P-2101 ends the text. For example, "xP-2101" splits into ["x", ""], one occurrence;
            // with limit 0 it would give ["x"] and a count of 0. Each occurrence is counted as one
            // LINE2 run.
            waitFor("the schedule showing it", () -> idle() && !manager.isShowing() && scheduleText("LINE2").split("P-2101", -1).length - 1 == runs + 1);
        } finally {
            // Closes LINE2 and shows BOM View again whether or not the test passed.
            leaveLine2();
        }
    }

    @Test
    void maintainsTheDownTimeOfAResource() throws Exception {
        // The run count showLine2 returns is not needed in this test.
        showLine2();
        try {
            // Opens the down time utility from the schedule's popup.
            resourcePopup("LINE2", "Maintain Down Time Records");
            // The utility is found by the ScheduleDownTimeUtility component it holds.
            waitFor("the down time utility", () -> windowContaining(com.cms.production.util.ScheduleDownTimeUtility.class) != null);
            JDialog utility = windowContaining(com.cms.production.util.ScheduleDownTimeUtility.class);
            // A belt change on the third day from 8 to 10.
            java.util.Calendar from = java.util.Calendar.getInstance();
            // Three days from now, at 8:00:00.
            from.add(java.util.Calendar.DAY_OF_MONTH, 3);
            from.set(java.util.Calendar.HOUR_OF_DAY, 8);
            from.set(java.util.Calendar.MINUTE, 0);
            from.set(java.util.Calendar.SECOND, 0);
            // Spinner editors contain their own text fields; leaving them out keeps indexes 0 and
            // 1 on the code and description fields.
            onEdt(() -> {
                List<JTextField> f = find(utility, JTextField.class, x -> x.isShowing() && x.isEditable() && !(x.getParent() instanceof javax.swing.JSpinner.DefaultEditor));
                f.get(0).setText("BELT");
                f.get(1).setText("Belt change");
                List<javax.swing.JSpinner> s = find(utility, javax.swing.JSpinner.class, x -> true);
                // The first spinner takes the start of the down time.
                s.get(0).setValue(from.getTime());
                // 2 × 3,600,000 ms is 7,200,000 ms, so the down time ends at 10:00, two hours
                // after it starts.
                s.get(1).setValue(new java.util.Date(from.getTimeInMillis() + 2 * 3600000L));
            });
            // Add saves the down time; the wait below checks both the utility's table and the
            // store.
            press(utility, "Add");
            // Exactly one BELT row, so the record was saved once and not twice.
            waitFor("the new down time", () -> tables(utility).contains("Belt change")
                    && ClientFixture.server().getStore().find("repetitive_downtime", x -> "BELT".equals(x.get("DownTimeCode"))).size() == 1);
            // The store derives Hours from the two times; two hours gives "2.0".
            assertEquals("2.0", ClientFixture.server().getStore().find("repetitive_downtime", x -> "BELT".equals(x.get("DownTimeCode"))).get(0).get("Hours"));
            // Close queues the press; the wait below checks that the utility is no longer showing.
            press(utility, "Close");
            // The schedule's own Refresh popup item reloads it with the new down time.
            resourcePopup("LINE2", "Refresh");
            // The schedule's rows include down times, so the description appears in scheduleText.
            waitFor("the schedule showing it", () -> idle() && !utility.isShowing() && scheduleText("LINE2").contains("Belt change"));
        } finally {
            leaveLine2();
        }
    }

    @Test
    void createsANewScheduleOnAResource() throws Exception {
        // The starting number of LINE2 runs, against which the new run is counted.
        long runs = showLine2();
        try {
            // Opens the new run utility from the schedule's popup.
            resourcePopup("LINE2", "Create New Schedule");
            // The utility is found by the NewRunPanel2 component it holds.
            waitFor("the new run utility", () -> windowContaining(com.cms.plugin.repetitive.util.NewRunPanel2.class) != null);
            JDialog utility = windowContaining(com.cms.plugin.repetitive.util.NewRunPanel2.class);
            // The shift list offers the line's two shifts of the day after the empty choice.
            assertEquals(1, (int) onEdt(() -> find(utility, com.cms.common.ui.component.CmsComboBox.class,
                    x -> x.getItemCount() == 3 && "1".equals(String.valueOf(x.getItemAt(1)))).size()));
            // Picks the valve in the part selector and replaces the editable field showing 1 with
            // 40.
            onEdt(() -> {
                find(utility, com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector.class, x -> true).get(0).setSelection("P-2101");
                find(utility, JTextField.class, x -> "1".equals(x.getText()) && x.isEditable()).get(0).setText("40");
            });
            // OK saves the new run through the server.
            press(utility, "OK");
            // The run counts as created once the store has one more LINE2 row and the utility has
            // closed.
            waitFor("the new run", () -> line2Runs() == runs + 1 && !utility.isShowing());
            // Exactly one LINE2 row of 40 valves.
            assertEquals(1, ClientFixture.server().getStore().find("repetitive_productions", x -> "LINE2".equals(x.get("ResourceCode"))
                    && "P-2101".equals(x.get("PartNumber")) && "40".equals(x.get("Quantity"))).size());
            // The schedule counts P-2101 occurrences as runs, the same way showLine2 does.
            waitFor("the schedule showing it", () -> idle() && scheduleText("LINE2").split("P-2101", -1).length - 1 == runs + 1);
        } finally {
            leaveLine2();
        }
    }

    @Test
    void reschedulesAndRequeuesARunByDragAndDrop() throws Exception {
        // open() comes first because chooseRescheduleAndRequeue drives the part's preferences.
        open();
        // With re-queueing chosen and the scheduler set to ask each time, the drop below offers
        // the scheduling choices.
        chooseRescheduleAndRequeue(true);
        try {
            // Reopens LINE2's schedule on the Resource Production View.
            showLine2();
            // Select the valve run of 125 (no other job moves it), drag it onto the line's first run
            // and schedule it from that run's start.
            String first = onEdt(() -> firstRunOf("LINE2"));
            // p[0] is the centre of the 125-valve run's column-2 cell and p[1] the centre of the
            // first run's, both turned into screen points. Only the dragged row is selected.
            java.awt.Point[] ends = onEdt(() -> {
                JTable t = find(resourceDockable("LINE2"), JTable.class, x -> x.isShowing()).get(0);
                java.awt.Point[] p = new java.awt.Point[2];
                for (int r = 0; r < t.getRowCount(); r++) {
                    // Rebuilds cells(t) for each row and takes row r of it.
                    String row = cells(t).split("\n")[r];
                    if (row.equals(first) || isRun(row, "P-2101", "125")) {
                        // Column 2's cell rect, including spacing, gives the point to press and
                        // release on.
                        java.awt.Rectangle c = t.getCellRect(r, 2, true);
                        p[row.equals(first) ? 1 : 0] = new java.awt.Point(c.x + c.width / 2, c.y + c.height / 2);
                        // Converted in place, so the array now holds screen coordinates for the
                        // Robot.
                        javax.swing.SwingUtilities.convertPointToScreen(p[row.equals(first) ? 1 : 0], t);
                        if (!row.equals(first)) {
                            t.setRowSelectionInterval(r, r);
                        }
                    }
                }
                return p;
            });
            // A real mouse drag with Robot, so the table's own drag and drop handling runs.
            robotDrag(ends[0], ends[1]);
            // The choice buttons are matched by the start of their text.
            waitFor("the scheduling choices", () -> startsWith("Schedule Forward From Start Time") != null);
            // Forward from the start of the run it was dropped on.
            onEdt(() -> startsWith("Schedule Forward From Start Time").doClick());
            // The dragged run comes first; the run that was first is re-queued right after it.
            waitFor("the run moved before the other", () -> idle() && isRun(firstRunOf("LINE2"), "P-2101", "125"));
            String[] rows = onEdt(() -> scheduleText("LINE2")).split("\n");
            // rows[1] must be the old first run (its part from field 3, its quantity from field
            // 6), and its first field must equal the second field of rows[0].
            assertTrue(isRun(rows[1], first.split("\t")[3], first.split("\t")[6]) && rows[1].startsWith(rows[0].split("\t")[1] + "\t"),
                    String.join("\n", rows));
        } finally {
            // Closes LINE2 and restores the BOM View tab whether or not the test passed.
            leaveLine2();
            // Sets the preference back to reschedule only, for the other tests.
            chooseRescheduleAndRequeue(false);
        }
    }

    /** Opens the schedule of LINE2 anew and shows it; the number of its runs in the stand-in. */
    static long showLine2() throws Exception {
        // Opens the shell first, so it can be called as a test's first step.
        open();
        onEdt(() -> {
            // Closing an already open LINE2 dockable makes the schedule load fresh from the store.
            if (resourceDockable("LINE2") != null) {
                view().getResourceProductionDesktops().get(0).close(resourceDockable("LINE2"));
            }
            // Opens LINE2's schedule with the department its store row gives.
            view().showResourceProduction(department("LINE2"), "LINE2");
        });
        // The schedule counts as loaded when its P-2101 occurrences equal the store's LINE2 row
        // count.
        waitFor("the schedule of LINE2", () -> idle() && resourceDockable("LINE2") != null
                && scheduleText("LINE2").split("P-2101", -1).length - 1 == line2Runs());
        // The tab must show so that the schedule's rows are showing for the popups and drags.
        showTab("Resource Production View");
        // Read after loading, so callers compare later counts with the number the schedule first
        // showed.
        return line2Runs();
    }

    static long line2Runs() {
        // Counts the store's rows whose ResourceCode is LINE2.
        return ClientFixture.server().getStore().find("repetitive_productions", p -> "LINE2".equals(p.get("ResourceCode"))).size();
    }

    /** The row of the line's first run in its schedule. */
    static String firstRunOf(String resource) {
        // Rows come from scheduleText, newline separated; down-time rows are skipped as long as
        // they hold no "\tP-2".
        for (String row : scheduleText(resource).split("\n")) {
            // "\tP-2" finds a part number starting P-2 in any column but the first.
            if (row.contains("\tP-2")) {
                return row;
            }
        }
        // An empty string when no row matches, which isRun never matches.
        return "";
    }

    /** Whether the schedule row is a run of that part and quantity. */
    static boolean isRun(String row, String part, String quantity) {
        // Tabs on both sides keep "P-2101" from matching "P-21010" and "125" from "1250". Since
        // cells() puts a tab only after each value, a value in column 0 cannot match.
        return row.contains("\t" + part + "\t") && row.contains("\t" + quantity + "\t");
    }

    /** Closes the schedule of LINE2 and shows the BOM view again, as the other jobs find it. */
    static void leaveLine2() throws Exception {
        // Closes LINE2's dockable on the event thread if it is open; when it is not, nothing
        // happens.
        onEdt(() -> {
            if (resourceDockable("LINE2") != null) {
                view().getResourceProductionDesktops().get(0).close(resourceDockable("LINE2"));
            }
        });
        // Brings back the tab the other tests expect to start from.
        showTab("BOM View");
    }

    /** Right-clicks the resource's schedule below its rows and chooses the item. */
    static void resourcePopup(String resource, String item) throws Exception {
        // Sends the right-click to the scroll pane rather than the table, at x 5 and 10 pixels
        // above its bottom edge, where no rows are drawn. This opens the schedule's general popup.
        onEdt(() -> {
            javax.swing.JScrollPane pane = find(resourceDockable(resource), javax.swing.JScrollPane.class,
                    x -> x.getViewport().getView() instanceof JTable).get(0);
            // A 1×1 rectangle, so mouse() clicks exactly at (5, height - 10).
            mouse(pane, new java.awt.Rectangle(5, pane.getHeight() - 10, 1, 1), 1, java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
        });
        // Waits for the item to show in any window before pressing it.
        waitFor("the popup item " + item, () -> buttonShowing(item));
        ClientFixture.press(item);
    }

    /** Chooses, in the part's preferences, whether dragging a run reschedules and re-queues. */
    static void chooseRescheduleAndRequeue(boolean requeue) throws Exception {
        // Queued rather than run and awaited, so the test thread can go on to find and drive the
        // preferences dialog.
        javax.swing.SwingUtilities.invokeLater(shell::showPreferences);
        waitFor("the preferences", () -> dialog("Repetitive Scheduler Preferences") != null);
        JDialog prefs = dialog("Repetitive Scheduler Preferences");
        // The radio button texts for the two drag behaviours.
        String choice = requeue ? "Reschedule and re-queue" : "Reschedule";
        onEdt(() -> {
            find(prefs, javax.swing.JRadioButton.class, x -> choice.equals(x.getText())).get(0).setSelected(true);
            // Also sets Ask each time, so a drop shows the choices that the drag test clicks.
            find(prefs, javax.swing.JRadioButton.class, x -> "Ask each time".equals(x.getText())).get(0).setSelected(true);
        });
        press(prefs, "OK");
        // The preferences are applied when the dialog closes after OK.
        waitFor("the preferences closed", () -> dialog("Repetitive Scheduler Preferences") == null);
    }

    /**
     * Searches every window, showing or not, and returns the first button that is showing and
     * whose text starts with the given text; null when there is none.
     */
    static AbstractButton startsWith(String text) {
        for (Window w : Window.getWindows()) {
            // The loop returns at its first element, so it only ever yields the first match.
            for (AbstractButton b : find(w, AbstractButton.class, x -> x.isShowing() && x.getText() != null && x.getText().startsWith(text))) {
                return b;
            }
        }
        return null;
    }

    /** Selects the tab of the part's tabbed view with that title. */
    static void showTab(String title) throws Exception {
        // Selects the tab in every showing tabbed pane that has it; panes without it are left as
        // they are.
        onEdt(() -> {
            for (javax.swing.JTabbedPane t : find(shell.getContentPane(), javax.swing.JTabbedPane.class, x -> x.isShowing())) {
                // indexOfTab returns -1 when the pane has no tab with that title.
                int i = t.indexOfTab(title);
                if (i >= 0) {
                    t.setSelectedIndex(i);
                }
            }
        });
    }

    /** Whether the schedule shows run R10003 (90 of P-2001, the only such run on LINE1). */
    static boolean isRun(String schedule) {
        // 90 is the quantity that identifies R10003 among LINE1's P-2001 runs.
        return isRun(schedule, "90");
    }

    /** Whether the schedule shows a run of that quantity of P-2001. */
    static boolean isRun(String schedule, String quantity) {
        // Checks each row separately, so the part and the quantity must appear in the same row.
        for (String row : schedule.split("\n")) {
            if (row.contains("\tP-2001\t") && row.contains("\t" + quantity + "\t")) {
                return true;
            }
        }
        return false;
    }

    /** Right-clicks the row of run R10003 in the resource's schedule and chooses the item. */
    static void entryPopup(String resource, String item) throws Exception {
        // The run of 90 P-2001 is R10003.
        entryPopup(resource, "90", item);
    }

    /** Right-clicks the row of the run of that quantity of P-2001 and chooses the item. */
    static void entryPopup(String resource, String quantity, String item) throws Exception {
        // Waits for the run to show and the part to be idle before the right-click.
        waitFor("the run", () -> idle() && isRun(scheduleText(resource), quantity));
        // Searches every table in the dockable and right-clicks column 0 of the first row that
        // matches, returning at once.
        onEdt(() -> {
            for (JTable t : find(resourceDockable(resource), JTable.class, x -> true)) {
                for (int r = 0; r < t.getRowCount(); r++) {
                    // Rebuilds cells(t) for each row and looks at row r of it.
                    if (isRun(cells(t).split("\n")[r], quantity)) {
                        // Clears the selection first, so only the clicked row is selected when the
                        // popup opens.
                        t.clearSelection();
                        mouse(t, t.getCellRect(r, 0, true), 1, java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
                        return;
                    }
                }
            }
            // Reached only when no table in the dockable has a matching row.
            throw new AssertionError("no row of the run");
        });
        // The item is then chosen by its text through ClientFixture.press.
        waitFor("the popup item " + item, () -> buttonShowing(item));
        ClientFixture.press(item);
    }

    /** LINE1 added to the white board from the resource tree's popup; the white board. */
    static com.cms.production.ui.WhiteBoardPanel line1OnTheWhiteBoard() throws Exception {
        // Selects the outer White Board View tab first, then its Find a Resource tab.
        showTab("White Board View");
        showTab("Find a Resource");
        // The resource tree is taken to be the first tree whose nodes mention LINE.
        JTree tree = onEdt(() -> resourceTree());
        onEdt(() -> {
            // Expanding a row adds its children below it, and the loop re-reads the row count, so
            // nested lines are reached.
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                // endsWith("-LINE1") leaves out a node ending "-ELINE1", since the character
                // before LINE1 there is E, not a dash. Every matching row is selected and
                // right-clicked.
                if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).endsWith("-LINE1")) {
                    tree.setSelectionRow(r);
                    mouse(tree, tree.getRowBounds(r), 1, java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
                }
            }
        });
        // Waits for the popup's Add to Whiteboard item.
        waitFor("the popup item Add to Whiteboard", () -> buttonShowing("Add to Whiteboard"));
        ClientFixture.press("Add to Whiteboard");
        // The first WhiteBoardPanel in the main window.
        return onEdt(() -> find(shell.getContentPane(), com.cms.production.ui.WhiteBoardPanel.class, x -> true).get(0));
    }

    @Test
    void requeuesTheLineAroundARunDroppedOnAnotherWithEachChoice() throws Exception {
        // The two runs added below stay on the board until it is cleared at the end of the test.
        open();
        // Another planner's two pump runs on LINE1 in five days, R19001 before R19002; LINE1 on the white board.
        addRun("R19001", "P-2002", "LINE1", 5, 50, 1);
        // Queue 2 places R19002 after R19001 on the same day.
        addRun("R19002", "P-2002", "LINE1", 5, 50, 2);
        // Adds LINE1 to the white board and returns the board panel.
        com.cms.production.ui.WhiteBoardPanel board = line1OnTheWhiteBoard();
        // Waits for the second run, which shows that the board has loaded the added runs.
        waitFor("the runs on the white board", () -> idle() && run(board, "R19002") != null);
        // R19001 dropped on R19002 (as the white board's drop hands them on) with each choice: it
        // starts (forward) or ends (backward) at R19002's time; R19002 stays when it ends by then,
        // else it queues behind; the line's runs do not overlap.
        for (String choice : new String[] { "Forward From End", "Backward From Start", "Forward From Start", "Backward From End" }) {
            // Read again on each pass, since the previous choice may have moved R19002.
            com.cms.production.core.PlannedProduction target = onEdt(() -> run(board, "R19002"));
            // Choices ending in Start aim at R19002's start time, the rest at its end time.
            ComplexDate at = choice.endsWith("Start") ? target.getStartTime() : target.getEndTime();
            // Forward From End and Backward From Start leave R19002 where it is, so it must keep
            // its start. For the other two choices null means R19002 must start where R19001 ends.
            ComplexDate stays = choice.equals("Forward From End") || choice.equals("Backward From Start") ? target.getStartTime() : null;
            // Builds the moved set by hand and calls rescheduleAndRequeue directly with a point of
            // (5, 5) on the board's table, in place of a real drop.
            onEdt(() -> {
                com.cms.production.core.PlannedProductions moved = new com.cms.production.core.PlannedProductions();
                moved.addPlannedProduction(run(board, "R19001"));
                board.getRepetitiveSchedulerActionListener().rescheduleAndRequeue(target, moved, new java.awt.Point(5, 5), board.getTable());
            });
            // The prompt's button texts are "Schedule " + choice + " Time".
            waitFor("the choice " + choice, () -> startsWith("Schedule " + choice + " Time") != null);
            onEdt(() -> startsWith("Schedule " + choice + " Time").doClick());
            // Polls requeued() until every condition holds.
            waitFor("R19001 scheduled " + choice + " Time of R19002, the line re-queued", () -> idle() && requeued(board, at, choice.startsWith("Back"), stays));
        }
        // Empties the white board through the Utilities menu.
        menu("Clear Whiteboard");
        // The board counts as empty once its model has no rows.
        waitFor("the white board cleared", () -> board.getWhiteBoardModel().getRowCount() == 0);
        // Restores the tab order that the other tests start from.
        showTab("Find a Part");
        showTab("BOM View");
    }

    /** Another planner's run of the part on the line, that many days from today, in the first shift. */
    static void addRun(String workOrder, String part, String line, int day, int quantity, int queue) {
        // A LinkedHashMap keeps the column order of the new row.
        java.util.Map<String, String> run = new java.util.LinkedHashMap<>();
        // Sequence "10", shift "1", not Fixed, and an empty StartTime, so the store's own rules
        // decide when the run starts.
        for (String[] f : new String[][] { { "WorkOrder", workOrder }, { "PartNumber", part }, { "Sequence", "10" },
                { "ResourceCode", line }, { "DayOffset", String.valueOf(day) }, { "Shift", "1" }, { "Quantity", String.valueOf(quantity) },
                { "Queue", String.valueOf(queue) }, { "Fixed", "N" }, { "StartTime", "" }, { "Source", "R" }, { "OrderNumber", "" },
                { "OrderItem", "" }, { "ContainerCode", "" } }) {
            run.put(f[0], f[1]);
        }
        // Added straight to the store, so the client sees the run only after it reloads.
        ClientFixture.server().getStore().add("repetitive_productions", run);
    }

    /** The run of LINE1 on the white board, or null. */
    static com.cms.production.core.PlannedProduction run(com.cms.production.ui.WhiteBoardPanel board, String workOrder) {
        // null when no LINE1 run on the board has that work order.
        return runs(board).stream().filter(p -> workOrder.equals(p.getWoNumber())).findFirst().orElse(null);
    }

    /** The runs of LINE1 on the white board, by start. */
    static List<com.cms.production.core.PlannedProduction> runs(com.cms.production.ui.WhiteBoardPanel board) {
        // Collects the planned productions of each LINE1 resource row on the board.
        List<com.cms.production.core.PlannedProduction> runs = new ArrayList<>();
        com.cms.common.resource.BasicResourceList lines = board.getWhiteBoardModel().getResources();
        for (int i = 0; i < lines.getDataCount(); i++) {
            com.cms.production.core.WhiteBoardResource line = (com.cms.production.core.WhiteBoardResource) lines.getBasicResource(i);
            // The line check sits in the loop condition, so other lines add nothing.
            for (int j = 0; "LINE1".equals(line.getResourceCode()) && j < line.getPlannedProductionCount(); j++) {
                runs.add(line.getPlannedProduction(j));
            }
        }
        // Sorted by start time, which the overlap check in requeued() relies on.
        runs.sort((a, b) -> a.getStartTime().compareTo(b.getStartTime()));
        return runs;
    }

    /**
     * Whether R19001 starts (or, backward, ends) then, R19002 starts where it stays or else when
     * R19001 ends, and none of LINE1's runs of their day on overlap.
     */
    static boolean requeued(com.cms.production.ui.WhiteBoardPanel board, ComplexDate at, boolean backward, ComplexDate stays) {
        // R19001 is checked first; a missing run means the move has not shown yet.
        com.cms.production.core.PlannedProduction moved = run(board, "R19001");
        // Moving forward pins R19001's start, moving backward pins its end. R19002 must then start
        // at stays, or at R19001's end when stays is null.
        if (moved == null || (backward ? moved.getEndTime() : moved.getStartTime()).compareTo(at) != 0
                || run(board, "R19002").getStartTime().compareTo(stays != null ? stays : moved.getEndTime()) != 0) {
            return false;
        }
        // Midnight of R19001's start day: start millis minus seconds since day start × 1000. For a
        // run starting at 08:30:00 that subtracts 30,600 × 1000 ms.
        long day = moved.getStartTime().getTimeInMillis() - moved.getStartTime().getSecondsSinceDayStart() * 1000L;
        List<com.cms.production.core.PlannedProduction> runs = runs(board);
        // Runs that end by that midnight are dropped, so only the runs from that day on are
        // checked for overlap.
        runs.removeIf(p -> p.getEndTime().getTimeInMillis() <= day);
        // In start order, each run must start no earlier than the previous one ends; starting
        // right at that end is allowed.
        for (int i = 1; i < runs.size(); i++) {
            if (runs.get(i).getStartTime().compareTo(runs.get(i - 1).getEndTime()) < 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    void addsAResourceToTheWhiteBoardAndReschedules() throws Exception {
        // The template steps save, reopen and delete VALVES, so the store ends without it.
        open();
        // The template selector lists the saved white boards.
        menu("Maintain Templates");
        // PUMPLINES is a template that already exists in the store.
        waitFor("the templates", () -> templates().contains("PUMPLINES") && idle());
        // The selector is closed with nothing chosen.
        press(dialog("White Board Template Selector"), "Close");
        // Add LINE2 from the resource tree: its runs R10006 (today) and R10007 (in two days) show.
        showTab("White Board View");
        // The Find a Resource tab inside White Board View holds the resource tree.
        showTab("Find a Resource");
        // The resource tree, found by its nodes mentioning LINE.
        JTree tree = onEdt(() -> resourceTree());
        // Gives the bounds of the first row mentioning LINE2, expanding rows as it goes.
        java.awt.Rectangle line2 = onEdt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).contains("LINE2")) {
                    return tree.getRowBounds(r);
                }
            }
            throw new AssertionError("no LINE2 in the tree");
        });
        // The tree's place on screen, needed to turn row bounds into a Robot point.
        java.awt.Point at = onEdt(() -> tree.getLocationOnScreen());
        // A real right-click at the centre of LINE2's row.
        robotClick(new java.awt.Point(at.x + line2.x + line2.width / 2, at.y + line2.y + line2.height / 2), java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
        // robotPress clicks the item with the real mouse, like the click that opened the popup.
        robotPress("Add to Whiteboard");
        // The first WhiteBoardPanel in the main window.
        com.cms.production.ui.WhiteBoardPanel board = onEdt(() -> find(shell.getContentPane(), com.cms.production.ui.WhiteBoardPanel.class, x -> true).get(0));
        // cellOf returns -1 for an absent run, so x >= 0 means each run has a cell.
        waitFor("LINE2 on the white board", () -> idle() && cellOf(board, "R10006").x >= 0 && cellOf(board, "R10007").x >= 0);
        // The user widens the white board by dragging the divider to the run details.
        onEdt(() -> {
            // The split pane whose left side is itself a split pane; its divider borders the run
            // details.
            javax.swing.JSplitPane split = find(find(shell.getContentPane(), com.cms.plugin.repetitive.ui.RepetitiveWhiteBoard.class, x -> true).get(0),
                    javax.swing.JSplitPane.class, x -> x.getLeftComponent() instanceof javax.swing.JSplitPane).get(0);
            // Moves the divider to 40 pixels from the right edge, leaving the white board nearly
            // the full width.
            split.setDividerLocation(split.getWidth() - 40);
        });

        // Reschedule: R10007 dragged as drawn to the day before moves there, to start when the line
        // is first up that day, after its down time from 6 to 10.
        int day = onEdt(() -> cellOf(board, "R10007").y) - 1;
        // Called only to scroll the cell after the run's day into view; its point is not used.
        blankOf(board, day + 1);
        // A blank point in the column before the run's day.
        java.awt.Point before = blankOf(board, day);
        // Drags from the point where the run's label is drawn to that blank point.
        robotDrag(entryPoint(board, "R10007"), before);
        // cellOf's y is the column, so the run must now sit one column earlier.
        waitFor("R10007 a day earlier", () -> idle() && cellOf(board, "R10007").y == day);
        // The store holds start times as hours.minutes.seconds.
        assertEquals("10.00.00", ClientFixture.server().getStore().get("repetitive_productions", "WorkOrder", "R10007").get("StartTime"));
        // Requeue: R10007 dropped on R10006 (scrolled back to today), to start when it ends, moves
        // to R10006's day.
        onEdt(() -> board.getTable().scrollRectToVisible(board.getTable().getCellRect(0, 0, true)));
        // Drags R10007 onto R10006's label, which offers the scheduling choices.
        robotDrag(entryPoint(board, "R10007"), entryPoint(board, "R10006"));
        // Forward From End: R10007 starts when R10006 ends.
        robotPress("Schedule Forward From End Time");
        // Both runs must end up in the same column.
        waitFor("R10007 after R10006", () -> idle() && cellOf(board, "R10007").y == cellOf(board, "R10006").y);
        // Fix it from its menu.
        robotClick(centre(entryLabel(board, "R10007")), java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
        // Fix is chosen from the run's own popup, opened by the real right-click.
        robotPress("Fix");
        // The board marks a run that is held Fixed with "[F]" in its text, and the store holds it
        // as "Y".
        waitFor("R10007 fixed", () -> idle() && entryText(board, "R10007").contains("[F]")
                && "Y".equals(ClientFixture.server().getStore().get("repetitive_productions", "WorkOrder", "R10007").get("Fixed")));
        // Dropped on the working area, its run is deleted and the working area lists it; it is
        // gone from the white board once refreshed.
        Container area = onEdt(() -> find(shell.getContentPane(), com.cms.plugin.repetitive.ui.WorkingAreaPanel.class, x -> true).get(0));
        // entryLabel first clicks the run's cell, then the drag starts at the run label's centre.
        robotDrag(entryLabel(board, "R10007"), centre(area));
        // The run must both be listed in the working area and be gone from the store.
        waitFor("R10007 in the working area", () -> idle() && tables(area).contains("P-2101")
                && ClientFixture.server().getStore().get("repetitive_productions", "WorkOrder", "R10007") == null);
        // The board only drops the run once it has been refreshed.
        menu("Refresh");
        // R10006 must be in row 0 after the refresh.
        waitFor("R10007 off the white board", () -> idle() && cellOf(board, "R10007").x < 0 && cellOf(board, "R10006").x == 0);

        // Save the white board as template VALVES, clear it, and open the template again.
        menu("Save Whiteboard");
        // The Save Whiteboard item opens this dialog.
        waitFor("the template dialog", () -> dialog("New White Board Template") != null);
        onEdt(() -> {
            // The first two showing fields are the template's name and description.
            List<JTextField> f = find(dialog("New White Board Template"), JTextField.class, JTextField::isShowing);
            f.get(0).setText("VALVES");
            f.get(1).setText("Valve line");
        });
        // Save stores the template's resources under templateresources.
        press(dialog("New White Board Template"), "Save");
        // The saved template must list LINE2 among its resources.
        waitFor("the saved template", () -> idle() && !ClientFixture.server().getStore().find("templateresources",
                t -> "VALVES".equals(t.get("TemplateName")) && "LINE2".equals(t.get("ResourceCode"))).isEmpty());
        // Clears the board so that reopening the template visibly brings LINE2 back.
        menu("Clear Whiteboard");
        // The board counts as empty once its model has no rows.
        waitFor("the white board cleared", () -> board.getWhiteBoardModel().getRowCount() == 0);
        menu("Maintain Templates");
        // The selector must list the new template before it can be picked.
        waitFor("the new template", () -> templates().contains("VALVES"));
        // Selects VALVES by its index in the list model.
        onEdt(() -> templateList().setSelectedIndex(templates().indexOf("VALVES")));
        press(dialog("White Board Template Selector"), "Open");
        // Opening loads the template's lines back onto the board and closes the selector.
        waitFor("the template on the white board", () -> idle() && dialog("White Board Template Selector") == null && cellOf(board, "R10006").x == 0);
        // Delete the template, confirming.
        menu("Maintain Templates");
        // The selector is opened a second time, to delete the template.
        waitFor("the new template", () -> templates().contains("VALVES"));
        onEdt(() -> templateList().setSelectedIndex(templates().indexOf("VALVES")));
        // Deleting asks for confirmation, which is answered with OK below.
        press(dialog("White Board Template Selector"), "Delete");
        waitFor("the confirmation", () -> optionPane() != null);
        ClientFixture.press("OK");
        // Gone from both the selector's list and the store's templates rows.
        waitFor("the template deleted", () -> !templates().contains("VALVES")
                && ClientFixture.server().getStore().find("templates", t -> "VALVES".equals(t.get("TemplateName"))).isEmpty());
        press(dialog("White Board Template Selector"), "Close");
        // Leaves the board empty for the other tests.
        menu("Clear Whiteboard");
    }

    @Test
    void listsEachRunDroppedOnTheWorkingAreaBeforeAnEarlierDeleteIsAnswered() throws Exception {
        // Both runs added below end up deleted from the store by the end of the test.
        open();
        // Another planner's runs on LINE1: R19101 of P-2001 in four days, R19102 of P-2002 in six.
        addRun("R19101", "P-2001", "LINE1", 4, 31, 1);
        // A different part and day from the first run, so each can be told apart in the working
        // area.
        addRun("R19102", "P-2002", "LINE1", 6, 32, 1);
        // Adds LINE1 to the white board and returns the board panel.
        com.cms.production.ui.WhiteBoardPanel board = line1OnTheWhiteBoard();
        // Both runs must be on the board before they are dragged.
        waitFor("the runs on the white board", () -> idle() && run(board, "R19101") != null && run(board, "R19102") != null);
        // The working area is the drop target for the drags below.
        Container area = onEdt(() -> find(shell.getContentPane(), com.cms.plugin.repetitive.ui.WorkingAreaPanel.class, x -> true).get(0));
        // The server answers the delete of R19101 only once R19102 has been dropped on the working area too.
        java.util.function.Function<com.cms.stubs.server.Request, String> delete = ClientFixture.server().handler("DeleteWorkOrder");
        // Released once both drags are done; the delete of R19101 waits on it.
        java.util.concurrent.CountDownLatch second = new java.util.concurrent.CountDownLatch(1);
        // Replaces the DeleteWorkOrder handler: for R19101 it waits up to 30 seconds, for any
        // other order await(0) returns at once. Either way it then passes the request to the old
        // handler.
        ClientFixture.server().on("DeleteWorkOrder", r -> {
            try {
                second.await("R19101".equals(r.opt("WorkOrder")) ? 30 : 0, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so that the interruption is not lost, then goes on
                // to the delete.
                Thread.currentThread().interrupt();
            }
            // The old handler still performs the delete once the wait ends.
            return delete.apply(r);
        });
        // The finally block releases the latch and puts back the old handler even when a drag
        // throws, so R19101's request is never held past the drags.
        try {
            // The first drop starts R19101's delete, which the server holds.
            robotDrag(entryLabel(board, "R19101"), centre(area));
            // The second drop happens while the first delete is still unanswered.
            robotDrag(entryLabel(board, "R19102"), centre(area));
        } finally {
            // Lets the held R19101 request go on.
            second.countDown();
            // Puts back the DeleteWorkOrder handler saved above.
            ClientFixture.server().on("DeleteWorkOrder", delete);
        }
        // Both runs are deleted, and the working area lists each of them.
        waitFor("both runs deleted", () -> idle() && ClientFixture.server().getStore().find("repetitive_productions",
                p -> p.get("WorkOrder").startsWith("R1910")).isEmpty());
        // Working area rows show the part, sequence 10 and quantity, so each drop is told apart by
        // its quantity.
        waitFor("both runs in the working area", () -> tables(area).contains("P-2001\t10\t31\t") && tables(area).contains("P-2002\t10\t32\t"));
        // Clears the board and restores the tabs for the other tests.
        menu("Clear Whiteboard");
        waitFor("the white board cleared", () -> board.getWhiteBoardModel().getRowCount() == 0);
        showTab("Find a Part");
        showTab("BOM View");
    }

    @Test
    void keepsAnExistingTemplateWhenItsOverwriteQuestionIsClosed() throws Exception {
        // Uses the seeded PUMPLINES template, which must keep its description.
        open();
        menu("Maintain Templates");
        // The selector must list PUMPLINES before it can be picked.
        waitFor("the templates", () -> templates().contains("PUMPLINES") && idle());
        // Selects PUMPLINES by its index in the selector's list.
        onEdt(() -> templateList().setSelectedIndex(templates().indexOf("PUMPLINES")));
        // Opening loads its lines onto the board and closes the selector.
        press(dialog("White Board Template Selector"), "Open");
        com.cms.production.ui.WhiteBoardPanel board = onEdt(() -> find(shell.getContentPane(), com.cms.production.ui.WhiteBoardPanel.class, x -> true).get(0));
        // Opened once the selector has closed and the board has rows.
        waitFor("the template on the white board", () -> idle() && dialog("White Board Template Selector") == null && board.getWhiteBoardModel().getRowCount() > 0);
        // Save the white board again under that name with another description, then close the
        // question whether to overwrite it instead of answering: nothing is saved.
        menu("Save Whiteboard");
        // The Save Whiteboard item opens this dialog.
        waitFor("the template dialog", () -> dialog("New White Board Template") != null);
        onEdt(() -> {
            // The first two showing fields are the name and the description.
            List<JTextField> f = find(dialog("New White Board Template"), JTextField.class, JTextField::isShowing);
            f.get(0).setText("PUMPLINES");
            f.get(1).setText("Pumps");
        });
        // Saving under an existing name asks whether to overwrite.
        press(dialog("New White Board Template"), "Save");
        // The overwrite question is any option pane that shows.
        waitFor("the overwrite question", () -> optionPane() != null);
        // Sends WINDOW_CLOSING to the question's window, as closing it from its title bar would,
        // instead of pressing a button.
        onEdt(() -> {
            Window w = javax.swing.SwingUtilities.getWindowAncestor(optionPane());
            w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
        });
        // The question has closed once no option pane shows.
        waitFor("the question closed", () -> optionPane() == null);
        // A fixed pause so that a save arriving late would show in the checks below.
        Thread.sleep(1000);
        // Closing the question must leave the template dialog open.
        assertTrue(onEdt(() -> dialog("New White Board Template") != null), "the template dialog stays open");
        // The stored description is unchanged.
        assertEquals("Pump lines, both plants", ClientFixture.server().getStore().get("templates", "TemplateName", "PUMPLINES").get("Description"));
        // Cancel closes the template dialog without saving.
        press(dialog("New White Board Template"), "Cancel");
        // The dialog has closed once no window has its title.
        waitFor("the template dialog closed", () -> dialog("New White Board Template") == null);
        // Leaves the board empty for the other tests.
        menu("Clear Whiteboard");
    }

    /**
     * The selector's first JList; the selector must be showing.
     */
    static javax.swing.JList<?> templateList() {
        return find(dialog("White Board Template Selector"), javax.swing.JList.class, x -> true).get(0);
    }

    /** The template names the template selector lists. */
    static List<String> templates() {
        // An empty list when the selector is not showing, so waits for a name keep polling.
        List<String> names = new ArrayList<>();
        if (dialog("White Board Template Selector") != null) {
            javax.swing.ListModel<?> m = templateList().getModel();
            for (int i = 0; i < m.getSize(); i++) {
                // Names are taken with String.valueOf of each element of the list model.
                names.add(String.valueOf(m.getElementAt(i)));
            }
        }
        return names;
    }

    /** What the white board shows for the work order's run. */
    static String entryText(com.cms.production.ui.WhiteBoardPanel board, String workOrder) {
        // cellOf returns the row as x and the column as y, which is how getValueAt is called here.
        java.awt.Point cell = cellOf(board, workOrder);
        com.cms.production.models.WhiteBoardCellData d = (com.cms.production.models.WhiteBoardCellData) board.getWhiteBoardModel().getValueAt(cell.x, cell.y);
        for (int i = 0; i < d.getEntryCount(); i++) {
            // board.describe gives the text drawn for an entry; the first text starting with the
            // work order is returned.
            String text = board.describe(d.getEntry(i));
            if (text.startsWith(workOrder)) {
                return text;
            }
        }
        // An empty string when no entry's text starts with the work order.
        return "";
    }

    /** Row and column of the white board cell showing the work order's run. */
    static java.awt.Point cellOf(com.cms.production.ui.WhiteBoardPanel board, String workOrder) {
        // Searches the board's model, not its view, so rows scrolled out of sight are found too.
        javax.swing.table.TableModel m = board.getWhiteBoardModel();
        for (int r = 0; r < m.getRowCount(); r++) {
            // Column 0 is skipped; entries are looked for from column 1 on.
            for (int c = 1; c < m.getColumnCount(); c++) {
                com.cms.production.models.WhiteBoardCellData d = (com.cms.production.models.WhiteBoardCellData) m.getValueAt(r, c);
                for (int i = 0; i < d.getEntryCount(); i++) {
                    // Only PlannedProduction entries are compared by work order; other entries in
                    // a cell are passed over.
                    if (d.getEntry(i) instanceof com.cms.production.core.PlannedProduction
                            && workOrder.equals(((com.cms.production.core.PlannedProduction) d.getEntry(i)).getWoNumber())) {
                        // A Point whose x holds the row and whose y holds the column.
                        return new java.awt.Point(r, c);
                    }
                }
            }
        }
        // (-1, -1) when the work order is not on the board, which callers test with x < 0 or x >=
        // 0.
        return new java.awt.Point(-1, -1);
    }

    /** A point on screen in the empty lower part of a cell of the white board's first line. */
    static java.awt.Point blankOf(com.cms.production.ui.WhiteBoardPanel board, int column) throws Exception {
        // Scrolls the cell into view first, so the point lies on screen.
        return onEdt(() -> {
            // Row 0's cell in that column, spacing included.
            java.awt.Rectangle rect = board.getTable().getCellRect(0, column, true);
            board.getTable().scrollRectToVisible(rect);
            java.awt.Point p = board.getTable().getLocationOnScreen();
            // Middle of the cell's width, 5 pixels above its bottom edge. For a cell at y 0 with
            // height 120, that is 115 pixels below the table's top on screen.
            return new java.awt.Point(p.x + rect.x + rect.width / 2, p.y + rect.y + rect.height - 5);
        });
    }

    /** The point on screen of the work order's run as the white board draws it. */
    static java.awt.Point entryPoint(com.cms.production.ui.WhiteBoardPanel board, String workOrder) throws Exception {
        // Rebuilds the cell with buildCell, which collects the labels it makes. Sized to the cell
        // and laid out, the copy places its labels where the table draws them.
        return onEdt(() -> {
            java.awt.Point cell = cellOf(board, workOrder);
            // Without spacing, as the cell is drawn.
            java.awt.Rectangle rect = board.getTable().getCellRect(cell.x, cell.y, false);
            com.cms.production.models.WhiteBoardCellData d = (com.cms.production.models.WhiteBoardCellData) board.getWhiteBoardModel().getValueAt(cell.x, cell.y);
            ArrayList<javax.swing.JLabel> labels = new ArrayList<>();
            javax.swing.JPanel drawn = board.getTable().buildCell(d, labels);
            // Sizing and laying out the copy gives its labels the positions they have in the drawn
            // cell.
            drawn.setSize(rect.width, rect.height);
            drawn.doLayout();
            for (javax.swing.JLabel l : labels) {
                if (l.getText().startsWith(workOrder)) {
                    java.awt.Point p = board.getTable().getLocationOnScreen();
                    // The label's centre offset by the cell and the table's screen position. For a
                    // label at (10, 30), 80 by 16, in a cell at (200, 0), that is table origin +
                    // (250, 38).
                    return new java.awt.Point(p.x + rect.x + l.getX() + l.getWidth() / 2, p.y + rect.y + l.getY() + l.getHeight() / 2);
                }
            }
            // Reached when no label in the cell starts with the work order.
            throw new AssertionError("no entry " + workOrder);
        });
    }

    /** Clicks an empty part of the run's cell (as the user does before working with a run) and gives the run's label. */
    static javax.swing.JLabel entryLabel(com.cms.production.ui.WhiteBoardPanel board, String workOrder) throws Exception {
        // Left-clicks a blank spot in the run's column with the real mouse before looking for its
        // label.
        robotClick(blankOf(board, onEdt(() -> cellOf(board, workOrder)).y), java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        List<javax.swing.JLabel> label = new ArrayList<>();
        // addAll returns true once any label was added, which ends the wait; a poll that finds
        // nothing returns false and the wait goes on.
        waitFor("the label of " + workOrder, () -> label.addAll(find(board.getTable(), javax.swing.JLabel.class,
                x -> x.isShowing() && x.getText() != null && x.getText().startsWith(workOrder))));
        // The first showing label of the table whose text starts with the work order.
        return label.get(0);
    }

    /** Clicks with the mouse the showing button (or menu item) with that text (before a colon). */
    static void robotPress(String text) throws Exception {
        // Waits for a button with that text (or that text and a colon) to show in any window.
        waitFor("the button " + text, () -> button(text) != null);
        // A real left-click at the button's centre on screen.
        robotClick(centre(onEdt(() -> button(text))), java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    }

    /**
     * Only showing windows are searched, and the first matching button in them is returned.
     */
    static AbstractButton button(String text) {
        for (Window w : Window.getWindows()) {
            List<AbstractButton> b = w.isShowing() ? find(w, AbstractButton.class, x -> x.isShowing() && x.getText() != null
                    && (x.getText().equals(text) || x.getText().startsWith(text + ":"))) : List.of();
            if (!b.isEmpty()) {
                return b.get(0);
            }
        }
        // null when no showing window has a matching button.
        return null;
    }

    /**
     * The middle of the component on screen, read on the event thread; the component must be
     * showing.
     */
    static java.awt.Point centre(java.awt.Component c) throws Exception {
        return onEdt(() -> {
            java.awt.Point p = c.getLocationOnScreen();
            return new java.awt.Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        });
    }

    /**
     * Moves, presses and releases with short delays so the platform sees separate events; the 200
     * ms at the end lets the click be handled.
     */
    static void robotClick(java.awt.Point p, int mask) throws Exception {
        java.awt.Robot robot = new java.awt.Robot();
        robot.mouseMove(p.x, p.y);
        robot.delay(50);
        robot.mousePress(mask);
        robot.delay(50);
        robot.mouseRelease(mask);
        robot.delay(200);
    }

    /** Drags with the mouse from the middle of the component to the point on screen. */
    static void robotDrag(java.awt.Component from, java.awt.Point b) throws Exception {
        // Starts the drag at the centre of the component on screen.
        robotDrag(centre(from), b);
    }

    /** Drags with the mouse from one point on screen to the other. */
    static void robotDrag(java.awt.Point a, java.awt.Point b) throws Exception {
        // Moves in 20 equal steps with 20 ms after each Robot event, so the drag gesture sees
        // motion. At step 10 the pointer is halfway, for example (a.x + (b.x - a.x) × 10 / 20).
        java.awt.Robot robot = new java.awt.Robot();
        robot.setAutoDelay(20);
        robot.mouseMove(a.x, a.y);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(a.x + (b.x - a.x) * i / 20, a.y + (b.y - a.y) * i / 20);
        }
        // A pause over the target before release, so the drop target can react to the drag.
        robot.delay(200);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(300);
    }

    @Test
    void maintainsAndAppliesProductionRules() throws Exception {
        // Creates, edits and deletes WKE, so the store ends without it.
        open();
        // The Utilities item is chosen once the part is idle.
        menu("Maintain Production Rules");
        waitFor("the rule list", () -> dialog("Maintain Production Rules") != null);
        JDialog rules = dialog("Maintain Production Rules");
        // New shows the rule editor inside the same dialog.
        press(rules, "New");
        // The first two showing fields are the code and the description.
        waitFor("the rule editor", () -> find(rules, JTextField.class, JTextField::isShowing).size() >= 2);
        onEdt(() -> {
            List<JTextField> f = find(rules, JTextField.class, JTextField::isShowing);
            f.get(0).setText("WKE");
            f.get(1).setText("SATURDAY RUNS");
        });
        // Save stores the rule under repetitive_rules.
        press(rules, "Save");
        // Present both in the store and in the rule list.
        waitFor("the new rule", () -> ClientFixture.server().getStore().get("repetitive_rules", "RuleName", "WKE") != null
                && tables(rules).contains("WKE"));
        // The code takes three capitals, the description twenty.
        // Edit it: select its row, Edit, change the description, Save.
        onEdt(() -> selectRow(ruleTable(rules), "WKE"));
        // Edit opens the rule selected in the list.
        press(rules, "Edit");
        // The editor shows the stored description in exactly one showing field.
        waitFor("the rule editor", () -> find(rules, JTextField.class, x -> x.isShowing() && "SATURDAY RUNS".equals(x.getText())).size() == 1);
        // Only the description is changed.
        onEdt(() -> find(rules, JTextField.class, x -> x.isShowing() && "SATURDAY RUNS".equals(x.getText())).get(0).setText("WEEKEND RUNS"));
        press(rules, "Save");
        // The list shows the new description.
        waitFor("the updated rule", () -> tables(rules).contains("WEEKEND RUNS"));
        // Delete it, confirming.
        onEdt(() -> selectRow(ruleTable(rules), "WKE"));
        // Deleting asks for confirmation, which is answered with OK below.
        press(rules, "Delete");
        waitFor("the confirmation", () -> optionPane() != null);
        ClientFixture.press("OK");
        // Gone from both the store and the list.
        waitFor("the rule deleted", () -> ClientFixture.server().getStore().get("repetitive_rules", "RuleName", "WKE") == null
                && !tables(rules).contains("WKE"));
        // Closes the rules dialog before the rules are applied.
        press(rules, "Close");
        waitFor("the rules dialog closed", () -> dialog("Maintain Production Rules") == null);

        // Apply the rules: the batch job runs in the stand-in and its end is shown.
        menu("Apply Production Rules");
        // The Apply Production Rules item opens this dialog.
        waitFor("the apply rules dialog", () -> dialog("Apply Production Rules") != null);
        // Submit starts the rules' batch job.
        ClientFixture.press("Submit");
        // The part polls the job's status every ten seconds.
        waitLong("the job's completion message", () -> optionPane() != null);
        // messageOf gathers the message and its labels' texts.
        String message = onEdt(() -> messageOf(optionPane()));
        // The message text is passed to assertTrue, so it appears when the check fails.
        assertTrue(message.contains("Complete"), message);
        // Closes the completion message.
        ClientFixture.press("OK");
    }

    @Test
    void purgesProductionAndChecksNetBalances() throws Exception {
        // The horizon set below stays at 14 for later tests, and ELINE1's runs are purged.
        open();
        // The white board's horizon becomes fourteen days.
        menu("Update Whiteboard Horizon");
        // Found by the type of its content pane, not by its title.
        waitFor("the horizon dialog", () -> windowWith(com.cms.production.ui.UpdateSchedulerHorizonPanel.class) != null);
        JDialog horizon = windowWith(com.cms.production.ui.UpdateSchedulerHorizonPanel.class);
        // Only a spinner holding an Integer value is changed, set to 14.
        onEdt(() -> find(horizon, javax.swing.JSpinner.class, x -> x.getValue() instanceof Integer).get(0).setValue(14));
        // Update applies the new horizon and closes the dialog.
        press(horizon, "Update");
        // The view's horizon must now span 14 days.
        waitFor("the new horizon", () -> !horizon.isShowing() && view().getHorizon().getDayDuration() == 14);

        // Purge: a starting department after the ending one is refused.
        menu("Purge Production");
        // The Purge Production item opens this dialog.
        waitFor("the purge dialog", () -> dialog("Purge Production History") != null);
        JDialog purge = dialog("Purge Production History");
        // The first two selectors are the starting and ending departments.
        List<com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector> range = onEdt(() -> find(purge,
                com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector.class, x -> true));
        onEdt(() -> {
            // The starting department is set after the ending one.
            range.get(0).setSelection("200EASSY");
            range.get(1).setSelection("100ASSY");
        });
        // Purge checks the range before anything is purged.
        press(purge, "Purge");
        // The refusal comes as an option pane.
        waitFor("the refusal", () -> optionPane() != null);
        String refusal = onEdt(() -> messageOf(optionPane()));
        // The refusal's text is passed to assertTrue, so it appears when the check fails.
        assertTrue(refusal.contains("starting department"), refusal);
        // Closes the refusal.
        ClientFixture.press("OK");
        // The plans of department 200EASSY starting after yesterday go (the history bound is
        // cleared); the other lines' plans stay.
        int others = ClientFixture.server().getStore().find("repetitive_productions", x -> !"ELINE1".equals(x.get("ResourceCode"))).size();
        // With both ends set to 200EASSY, the range holds only that department.
        onEdt(() -> {
            range.get(1).setSelection("200EASSY");
            // The only checkbox in the dialog is the history bound.
            find(purge, javax.swing.JCheckBox.class, x -> true).get(0).setSelected(false);
        });
        // This time the purge asks for confirmation.
        press(purge, "Purge");
        waitFor("the confirmation", () -> optionPane() != null);
        // Yes starts the purge's batch job.
        ClientFixture.press("Yes");
        // waitLong, because the completion shows only after the job's status has been polled.
        waitLong("the purge's completion message", () -> optionPane() != null && messageOf(optionPane()).contains("Complete"));
        // Closes the completion message.
        ClientFixture.press("OK");
        // No ELINE1 rows are left in the store.
        assertTrue(ClientFixture.server().getStore().find("repetitive_productions", x -> "ELINE1".equals(x.get("ResourceCode"))).isEmpty());
        // The same count as before the purge, so no other line lost a row.
        assertEquals(others, ClientFixture.server().getStore().find("repetitive_productions", x -> !"ELINE1".equals(x.get("ResourceCode"))).size());

        // The net balance checker lists the parts that fall below their safety stock.
        menu("Net Balance Checker");
        // The Net Balance Checker item opens this dialog.
        waitFor("the balance checker", () -> dialog("Balance Checker") != null);
        JDialog checker = dialog("Balance Checker");
        // Run lists the parts that fall below their safety stock.
        press(checker, "Run");
        // The list counts as filled once a row mentions a part starting P-2.
        waitFor("the problems", () -> tables(checker).contains("P-2"));
        // Cancel closes the checker.
        press(checker, "Cancel");
    }

    @Test
    void editsARuleThatAllowsOnlyAVariableSafetyStock() throws Exception {
        // Creates, edits and deletes SSO, so the store ends without it.
        open();
        // A new rule SSO with a variable safety stock and no rule definition.
        menu("Maintain Production Rules");
        // The Maintain Production Rules item opens this dialog.
        waitFor("the rule list", () -> dialog("Maintain Production Rules") != null);
        JDialog rules = dialog("Maintain Production Rules");
        // New shows the editor inside the same dialog.
        press(rules, "New");
        // The first two showing fields are the code and the description.
        waitFor("the rule editor", () -> find(rules, JTextField.class, JTextField::isShowing).size() >= 2);
        onEdt(() -> {
            List<JTextField> f = find(rules, JTextField.class, JTextField::isShowing);
            f.get(0).setText("SSO");
            f.get(1).setText("SAFETY STOCK ONLY");
            // The checkboxes are found by their labels; SSO allows a variable safety stock but no
            // rule set.
            find(rules, javax.swing.JCheckBox.class, x -> "Define A Variable Safety Stock".equals(x.getText())).get(0).setSelected(true);
            find(rules, javax.swing.JCheckBox.class, x -> "Define Production Rule Set".equals(x.getText())).get(0).setSelected(false);
        });
        // Save stores SSO under repetitive_rules.
        press(rules, "Save");
        // Present both in the store and in the rule list.
        waitFor("the new rule", () -> ClientFixture.server().getStore().get("repetitive_rules", "RuleName", "SSO") != null
                && tables(rules).contains("SSO"));
        // The value Save stored, kept so a second save can be checked against it.
        String stored = ClientFixture.server().getStore().get("repetitive_rules", "RuleName", "SSO").get("AllowRuleDefinition");
        // Edited after DAILY (rule definition only), it shows as saved, without an error, and
        // saving it again keeps it so.
        onEdt(() -> selectRow(ruleTable(rules), "DAILY"));
        // DAILY is opened first, so that editing SSO next follows a rule that has a rule
        // definition.
        press(rules, "Edit");
        // DAILY's description starts with "BUILD EVERY DAY".
        waitFor("the rule editor", () -> find(rules, JTextField.class, x -> x.isShowing() && x.getText().startsWith("BUILD EVERY DAY")).size() == 1);
        // Cancel leaves DAILY unchanged.
        press(rules, "Cancel");
        // The list is back once it shows SSO.
        waitFor("the rule list", () -> tables(rules).contains("SSO"));
        onEdt(() -> selectRow(ruleTable(rules), "SSO"));
        // Edit opens SSO right after DAILY.
        press(rules, "Edit");
        // Ends on either an error dialog or SSO's editor, so the assertion below can tell which
        // came.
        waitFor("the rule editor", () -> optionPane() != null
                || find(rules, JTextField.class, x -> x.isShowing() && "SAFETY STOCK ONLY".equals(x.getText())).size() == 1);
        // A short pause so that an error dialog arriving late still fails the next check.
        Thread.sleep(500);
        assertTrue(onEdt(() -> optionPane() == null), "no error shows");
        // The editor must show the checkboxes as they were saved.
        assertTrue(onEdt(() -> !find(rules, javax.swing.JCheckBox.class, x -> "Define Production Rule Set".equals(x.getText())).get(0).isSelected()
                && find(rules, javax.swing.JCheckBox.class, x -> "Define A Variable Safety Stock".equals(x.getText())).get(0).isSelected()));
        // Changes only the description.
        onEdt(() -> find(rules, JTextField.class, x -> x.isShowing() && "SAFETY STOCK ONLY".equals(x.getText())).get(0).setText("SAFETY STOCK"));
        // Saving a second time must keep AllowRuleDefinition as the first save stored it.
        press(rules, "Save");
        waitFor("the updated rule", () -> tables(rules).contains("SAFETY STOCK") && !tables(rules).contains("SAFETY STOCK ONLY"));
        // Compared with the value stored by the first save.
        assertEquals(stored, ClientFixture.server().getStore().get("repetitive_rules", "RuleName", "SSO").get("AllowRuleDefinition"));
        onEdt(() -> selectRow(ruleTable(rules), "SSO"));
        // Deleting asks for confirmation, which is answered with OK below.
        press(rules, "Delete");
        waitFor("the confirmation", () -> optionPane() != null);
        ClientFixture.press("OK");
        // SSO is gone from the store.
        waitFor("the rule deleted", () -> ClientFixture.server().getStore().get("repetitive_rules", "RuleName", "SSO") == null);
        press(rules, "Close");
        // The dialog has closed once no window has its title.
        waitFor("the rules dialog closed", () -> dialog("Maintain Production Rules") == null);
    }

    @Test
    void keepsProductionWhenThePurgeQuestionIsClosed() throws Exception {
        // The purge question is closed without an answer, so the store keeps every row.
        open();
        // A purge of every department's plans starting after yesterday, whose question is closed
        // instead of answered: nothing is purged and the purge dialog stays open.
        int plans = ClientFixture.server().getStore().find("repetitive_productions", x -> true).size();
        // The Purge Production item opens this dialog.
        menu("Purge Production");
        waitFor("the purge dialog", () -> dialog("Purge Production History") != null);
        JDialog purge = dialog("Purge Production History");
        // The first two selectors are the starting and ending departments.
        List<com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector> range = onEdt(() -> find(purge,
                com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector.class, x -> true));
        onEdt(() -> {
            // A range from 100ASSY to 200EASSY.
            range.get(0).setSelection("100ASSY");
            range.get(1).setSelection("200EASSY");
            // The only checkbox is the history bound, which is cleared.
            find(purge, javax.swing.JCheckBox.class, x -> true).get(0).setSelected(false);
        });
        // Purge asks for confirmation first.
        press(purge, "Purge");
        waitFor("the purge question", () -> optionPane() != null);
        onEdt(() -> {
            // Closes the question's window with WINDOW_CLOSING instead of answering it.
            Window w = javax.swing.SwingUtilities.getWindowAncestor(optionPane());
            w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
        });
        // The question has closed once no option pane shows.
        waitFor("the question closed", () -> optionPane() == null);
        // A fixed pause so that a purge arriving late would show in the checks below.
        Thread.sleep(1000);
        // The dialog must still be showing.
        assertTrue(onEdt(() -> purge.isShowing()), "the purge dialog stays open");
        // The same count as before, so nothing was purged.
        assertEquals(plans, ClientFixture.server().getStore().find("repetitive_productions", x -> true).size());
        // Cancel closes the purge dialog.
        press(purge, "Cancel");
        waitFor("the purge dialog closed", () -> !purge.isShowing());
    }

    @Test
    void monitorsCapacityConflicts() throws Exception {
        // Moves one LINE1 run in the store, which stays moved for later tests.
        open();
        // The Monitor Conflicts item opens the monitor.
        menu("Monitor Conflicts");
        waitFor("the conflict monitor", () -> dialog("Capacity Conflict Monitor") != null);
        JDialog monitor = dialog("Capacity Conflict Monitor");
        // View Conflicts first asks for a time range.
        press(monitor, "View Conflicts");
        waitFor("the time range", () -> dialog("Select Time Range") != null);
        // The time range dialog's own button, pressed with its default range.
        press(dialog("Select Time Range"), "View Conflicts");
        // The list counts as filled once a row mentions LINE1.
        waitFor("the conflicts", () -> tables(monitor).contains("LINE1"));
        // Double-click the conflict: the white board shows its line around it.
        JTable conflicts = onEdt(() -> find(monitor, JTable.class, x -> x.isShowing() && cells(x).contains("LINE1")).get(0));
        // Selects the first LINE1 row, then double-clicks its first cell with a click count of 2.
        onEdt(() -> {
            selectRow(conflicts, "LINE1");
            mouse(conflicts, conflicts.getCellRect(conflicts.getSelectedRow(), 0, true), 2, java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        });
        // The monitor holds its own white board.
        com.cms.production.ui.WhiteBoardPanel board = onEdt(() -> find(monitor, com.cms.production.ui.WhiteBoardPanel.class, x -> true).get(0));
        // Waits until that board shows a LINE1 run.
        waitFor("the line on the white board", () -> production(board, "LINE1") != null);
        // Click one of its runs: its line's free times show.
        com.cms.production.core.PlannedProduction run = onEdt(() -> production(board, "LINE1"));
        // Scrolls the run's column into view so that its point lies on screen.
        onEdt(() -> board.getTable().scrollRectToVisible(board.getTable().getCellRect(0, cellOf(board, run.getWoNumber()).y, true)));
        // A real left-click on the run's label.
        robotClick(entryPoint(board, run.getWoNumber()), java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        // The free times table is any other showing table with rows, neither the conflicts list
        // nor a white board table.
        waitFor("the free times", () -> find(monitor, JTable.class, x -> x.isShowing() && x != conflicts && x.getRowCount() > 0
                && !(x instanceof com.cms.production.ui.WhiteBoardTable)).size() > 0);
        // Move the run to the start of the line's last free time: the stand-in holds it there.
        JTable free = onEdt(() -> find(monitor, JTable.class, x -> x.isShowing() && x != conflicts && x.getRowCount() > 0
                && !(x instanceof com.cms.production.ui.WhiteBoardTable)).get(0));
        // The run's work order, used to find its row in the store.
        String workOrder = onEdt(() -> run.getWoNumber());
        // Selects the last row whose column 1 is LINE1, right-clicks it and returns column 2 as
        // text. last stays -1 if no row is for LINE1.
        String start = onEdt(() -> {
            int last = -1;
            for (int r = 0; r < free.getRowCount(); r++) {
                if ("LINE1".equals(String.valueOf(free.getValueAt(r, 1)))) {
                    last = r;
                }
            }
            free.setRowSelectionInterval(last, last);
            mouse(free, free.getCellRect(last, 0, true), 1, java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
            return String.valueOf(free.getValueAt(last, 2)); // MM/dd/yyyy at ...
        });
        // Turns the MM/dd/yyyy start into the yyyy-MM-dd form held in the store's Date column:
        // characters 6 to 10 give the year, 0 to 2 the month, 3 to 5 the day.
        String day = start.substring(6, 10) + "-" + start.substring(0, 2) + "-" + start.substring(3, 5);
        // Waits for the free time's popup item.
        waitFor("the free time's menu", () -> buttonShowing("Move To Start"));
        ClientFixture.press("Move To Start");
        // The run's Date in the store must equal the day of that free time.
        waitFor("the run moved", () -> day.equals(ClientFixture.server().getStore().get("repetitive_productions", "WorkOrder", workOrder).get("Date")));
        // The monitor shows the line's free times again, the run now taking the start of that one.
        waitFor("the free times after the move", () -> free.getRowCount() > 0 && java.util.stream.IntStream.range(0, free.getRowCount())
                .noneMatch(r -> start.equals(String.valueOf(free.getValueAt(r, 2))))
                && !find(monitor, AbstractButton.class, x -> "Close".equals(x.getText()) && x.isEnabled()).isEmpty());
        // Close is pressed only once it is enabled, as the wait above makes sure.
        press(monitor, "Close");
        // The monitor has closed once no window has its title.
        waitFor("the monitor closed", () -> dialog("Capacity Conflict Monitor") == null);
    }

    @Test
    void maintainsAutomatedTasks() throws Exception {
        // The seeded NIGHTLY task is only viewed; WEEKLY is created, edited and deleted.
        open();
        // The Maintain Automated Tasks item opens the task list.
        menu("Maintain Automated Tasks");
        waitFor("the task list", () -> dialog("Maintain Automated Tasks") != null && tables(dialog("Maintain Automated Tasks")).contains("NIGHTLY"));
        JDialog tasks = dialog("Maintain Automated Tasks");
        // The nightly task's editor shows its starting department and resource.
        onEdt(() -> selectRow(ruleTable(tasks), "NIGHTLY"));
        // Edit shows the task in the dialog.
        press(tasks, "Edit");
        // Two showing chained combos must hold 100ASSY or LINE1, one for each.
        waitFor("the nightly task's department and resource", () -> find(tasks, com.cms.common.ui.component.ChainedComboBox.class,
                x -> x.isShowing() && x.getSelectedItem() != null && ("100ASSY".equals(x.getSelectedItem().toString()) || "LINE1".equals(x.getSelectedItem().toString()))).size() == 2);
        // Cancel leaves NIGHTLY unchanged.
        press(tasks, "Cancel");
        // The list is back once its New button shows.
        waitFor("the task list again", () -> buttonShowing("New"));
        press(tasks, "New");
        // The first showing field is the task's name.
        waitFor("the task editor", () -> find(tasks, JTextField.class, JTextField::isShowing).size() >= 1);
        onEdt(() -> find(tasks, JTextField.class, JTextField::isShowing).get(0).setText("WEEKLY"));
        // Save stores the task under repetitive_tasks.
        press(tasks, "Save");
        // Present both in the store and in the list.
        waitFor("the new task", () -> ClientFixture.server().getStore().get("repetitive_tasks", "TaskName", "WEEKLY") != null
                && tables(tasks).contains("WEEKLY"));
        // Edit it: it runs on Thursdays from now on.
        onEdt(() -> selectRow(ruleTable(tasks), "WEEKLY"));
        // Edit opens the WEEKLY task selected above.
        press(tasks, "Edit");
        // The day chooser is the one showing combo with seven items.
        waitFor("the task editor", () -> find(tasks, javax.swing.JComboBox.class, x -> x.isShowing() && x.getItemCount() == 7).size() == 1);
        // Index 3 is what the store holds as RunDay "3".
        onEdt(() -> find(tasks, javax.swing.JComboBox.class, x -> x.isShowing() && x.getItemCount() == 7).get(0).setSelectedIndex(3));
        press(tasks, "Save");
        // Checks RunDay in the store and that the list still shows WEEKLY.
        waitFor("the updated task", () -> "3".equals(ClientFixture.server().getStore().get("repetitive_tasks", "TaskName", "WEEKLY").get("RunDay"))
                && tables(tasks).contains("WEEKLY"));
        // Delete it, confirming.
        onEdt(() -> selectRow(ruleTable(tasks), "WEEKLY"));
        // Deleting asks for confirmation, which is answered with OK below.
        press(tasks, "Delete");
        waitFor("the confirmation", () -> optionPane() != null);
        ClientFixture.press("OK");
        // Gone from both the store and the list.
        waitFor("the task deleted", () -> ClientFixture.server().getStore().get("repetitive_tasks", "TaskName", "WEEKLY") == null
                && !tables(tasks).contains("WEEKLY"));
        press(tasks, "Close");
        // The dialog has closed once no window has its title.
        waitFor("the tasks dialog closed", () -> dialog("Maintain Automated Tasks") == null);
    }

    @Test
    void savesTheDaysStartingOnAndPlansEndingBeforeOfANewTask() throws Exception {
        // Creates and then deletes MONTHLY, so the store ends without it.
        open();
        menu("Maintain Automated Tasks");
        // Opened once the seeded list, which includes NIGHTLY, has loaded.
        waitFor("the task list", () -> dialog("Maintain Automated Tasks") != null && tables(dialog("Maintain Automated Tasks")).contains("NIGHTLY"));
        JDialog tasks = dialog("Maintain Automated Tasks");
        // New shows the task editor in the same dialog.
        press(tasks, "New");
        waitFor("the task editor", () -> find(tasks, JTextField.class, JTextField::isShowing).size() >= 1);
        // A new task's rules start 2 days on and it does not plan the entries ending before.
        onEdt(() -> {
            find(tasks, JTextField.class, JTextField::isShowing).get(0).setText("MONTHLY");
            // The starting-day spinner is the showing number spinner whose maximum is 6; it is set
            // to 2.
            find(tasks, javax.swing.JSpinner.class, x -> x.isShowing() && x.getModel() instanceof javax.swing.SpinnerNumberModel
                    && Integer.valueOf(6).equals(((javax.swing.SpinnerNumberModel) x.getModel()).getMaximum())).get(0).setValue(2);
            // The label text is matched exactly, colon included.
            javax.swing.JLabel label = find(tasks, javax.swing.JLabel.class, x -> x.isShowing() && "Plans Ending Before:".equals(x.getText())).get(0);
            // The checkbox in the label's row: it shares the label's parent and its y differs from
            // the label's by less than the label's height.
            find(label.getParent(), javax.swing.JCheckBox.class, x -> x.isShowing() && Math.abs(x.getY() - label.getY()) < label.getHeight()).get(0).setSelected(false);
        });
        // Save stores the task under repetitive_tasks.
        press(tasks, "Save");
        waitFor("the new task with its choices", () -> {
            java.util.Map<String, String> t = ClientFixture.server().getStore().get("repetitive_tasks", "TaskName", "MONTHLY");
            // StartingDay "2" and PlanEnd "0" in the store, with the task also in the list.
            return t != null && "2".equals(t.get("StartingDay")) && "0".equals(t.get("PlanEnd")) && tables(tasks).contains("MONTHLY");
        });
        // Selects MONTHLY by the text in one of its cells.
        onEdt(() -> selectRow(ruleTable(tasks), "MONTHLY"));
        // Deleting asks for confirmation, which is answered with OK below.
        press(tasks, "Delete");
        waitFor("the confirmation", () -> optionPane() != null);
        ClientFixture.press("OK");
        waitFor("the task deleted", () -> ClientFixture.server().getStore().get("repetitive_tasks", "TaskName", "MONTHLY") == null);
        press(tasks, "Close");
        // The dialog has closed once no window has its title.
        waitFor("the tasks dialog closed", () -> dialog("Maintain Automated Tasks") == null);
    }

    @Test
    void createsARunFromTheShippingSchedule() throws Exception {
        // Adds one valve run to the store, which stays there for later tests.
        open();
        // The Utilities item opens the utility titled below.
        menu("Create Run From Shipping Schedule");
        String title = "Create New Run From Shipping Schedule Utility";
        // Found by its exact title.
        waitFor("the shipping schedule utility", () -> dialog(title) != null);
        JDialog utility = dialog(title);
        // The filter's dates default to the next sixty days.
        press(utility, "Submit");
        // The schedule counts as loaded once a row mentions the valve.
        waitFor("the shipping schedule", () -> tables(utility).contains("P-2101"));
        // The valve's run count before the new run is created.
        int runs = ClientFixture.server().getStore().find("repetitive_productions", x -> "P-2101".equals(x.get("PartNumber"))).size();
        // Selects the valve's row in the showing table that mentions it.
        onEdt(() -> selectRow(find(utility, JTable.class, x -> x.isShowing() && cells(x).contains("P-2101")).get(0), "P-2101"));
        press(utility, "Create New Run");
        // Exactly one more valve run in the store.
        waitFor("the new run", () -> ClientFixture.server().getStore().find("repetitive_productions",
                x -> "P-2101".equals(x.get("PartNumber"))).size() == runs + 1);
        // The server's message shows as a label containing "was created".
        waitFor("the server's message", () -> !labels("was created").isEmpty());
        ClientFixture.press("OK");
        // The utility can be used again once the message is gone and the part is idle.
        waitFor("the utility enabled again", () -> labels("was created").isEmpty() && idle());
        // Cancel closes the utility.
        press(utility, "Cancel");
        waitFor("the utility closed", () -> dialog(title) == null);
    }

    @Test
    void refreshesManuallyAndShowsThePanedView() throws Exception {
        // Turns manual refresh on and the paned view on, and turns both back off.
        open();
        // Found by its text among the part's custom menus.
        AbstractButton manual = menuItem("Manual Refresh Mode");
        // Toggles the item on the event thread.
        onEdt(() -> manual.doClick());
        // The finally block turns manual mode off again even when a check fails.
        try {
            // The menu item and the static IS_MANUAL_REFRESH_MODE flag must both say manual.
            assertTrue(onEdt(() -> manual.isSelected() && RepetitiveTaskController.IS_MANUAL_REFRESH_MODE));
            // Opens LINE2's schedule while in manual mode.
            onEdt(() -> view().showResourceProduction(department("LINE2"), "LINE2"));
            waitFor("the schedule of LINE2", () -> idle() && resourceDockable("LINE2") != null
                    && find(resourceDockable("LINE2"), JTable.class, x -> x.getRowCount() > 0).size() > 0);
            // Another planner adds a run to the line; Refresh shows it.
            addRun("R19999", "P-2101", "LINE2", 4, 75, 1);
            // The store count including the new run, which Refresh must then show.
            long runs = ClientFixture.server().getStore().find("repetitive_productions", p -> "LINE2".equals(p.get("ResourceCode"))).size();
            // In manual mode only the Refresh item reloads the schedule.
            menu("Refresh");
            // Each P-2101 occurrence is counted as one LINE2 run, as in showLine2.
            waitFor("the refreshed schedule", () -> idle() && resourceDockable("LINE2") != null
                    && scheduleText("LINE2").split("P-2101", -1).length - 1 == runs);
        } finally {
            // A second click turns manual mode off.
            onEdt(() -> manual.doClick());
        }
        // The static flag must be off again.
        assertTrue(!RepetitiveTaskController.IS_MANUAL_REFRESH_MODE);

        // The paned view preference shows the 2 by 2 view; the tabbed view comes back after.
        choosePanedView(true);
        // The finally block goes back to the tabbed view even when a check fails.
        try {
            // view() returns the current view, which must be the paned one and showing.
            waitFor("the paned view", () -> view() instanceof com.cms.plugin.repetitive.ui.RepetitivePanedView && view().isShowing());
            // The part's BOM goes into one quadrant of the 2 by 2 view.
            javax.swing.SwingUtilities.invokeLater(() -> view().showBOM("P-2002"));
            // The quadrant choice shows buttons with numbers as their texts.
            waitFor("the choice of quadrant", () -> buttonShowing("4"));
            ClientFixture.press("4");
            // The BOM must show in the chosen quadrant.
            waitFor("the BOM in the paned view", () -> idle() && bomDockable("P-2002") != null && bomDockable("P-2002").isShowing());
            // Exactly one RepetitivePanedPanel is showing.
            assertEquals(1, (int) onEdt(() -> find(view(), com.cms.plugin.repetitive.ui.RepetitivePanedPanel.class, x -> x.isShowing()).size()));
        } finally {
            // Sets the preference back to the tabbed view.
            choosePanedView(false);
        }
        // The tabbed RepetitiveMainView must be current and showing again.
        waitFor("the tabbed view", () -> view() instanceof com.cms.plugin.repetitive.ui.RepetitiveMainView && view().isShowing());
    }

    /** The rows of a resource's schedule (its runs and down times). */
    static String scheduleText(String resource) {
        // Joins the cells of every table in the dockable, each value followed by a tab and each
        // row by a newline.
        StringBuilder sb = new StringBuilder();
        for (JTable t : find(resourceDockable(resource), JTable.class, x -> true)) {
            sb.append(cells(t));
        }
        return sb.toString();
    }

    /** Chooses the paned (or tabbed) view in the part's preferences and presses OK. */
    static void choosePanedView(boolean paned) throws Exception {
        // Queued, as in chooseRescheduleAndRequeue, so the test thread can go on to drive the
        // dialog.
        javax.swing.SwingUtilities.invokeLater(shell::showPreferences);
        waitFor("the preferences", () -> dialog("Repetitive Scheduler Preferences") != null);
        JDialog prefs = dialog("Repetitive Scheduler Preferences");
        // The radio button texts for the two layouts.
        String choice = paned ? "Paned View" : "Tabbed View";
        onEdt(() -> find(prefs, javax.swing.JRadioButton.class, x -> choice.equals(x.getText())).get(0).setSelected(true));
        // The layout changes when the dialog closes after OK.
        press(prefs, "OK");
        waitFor("the preferences closed", () -> dialog("Repetitive Scheduler Preferences") == null);
    }

    // ---------------------------------------------------------------- helpers

    /** Clicks a menu item or button as the user would, queued so a modal dialog does not block. */
    static void click(AbstractButton b) {
        // invokeLater returns at once, so a modal dialog opened by the click blocks only the event
        // thread's nested loop and not the test thread.
        javax.swing.SwingUtilities.invokeLater(b::doClick);
    }

    /** Presses the showing button with that text in the window, queued as a user's click. */
    static void press(Container in, String text) throws Exception {
        // Only showing buttons whose text is exactly that text, searched on the event thread.
        List<AbstractButton> b = onEdt(() -> find(in, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing()));
        if (b.isEmpty()) {
            throw new AssertionError("no button " + text);
        }
        // The first match is clicked, queued through click().
        click(b.get(0));
    }

    /** Waits up to 30 seconds, for what a batch job's ten-second polling shows. */
    static void waitLong(String what, java.util.function.BooleanSupplier condition) throws Exception {
        // Tries waitFor twice, swallowing its AssertionError, then a third time and lets that one
        // fail, so the wait lasts three of waitFor's own time limits.
        for (int i = 0; i < 2; i++) {
            try {
                waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                // keep waiting
            }
        }
        waitFor(what, condition);
    }

    /** The showing dialog whose content is of that type. */
    static JDialog windowWith(Class<?> content) {
        // Matches the type of the dialog's content pane itself, not of anything nested inside it.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && content.isInstance(((JDialog) w).getContentPane())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Searches every showing window for a showing button whose text is exactly that text.
     */
    static boolean buttonShowing(String text) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && !find(w, AbstractButton.class, x -> x.isShowing() && text.equals(x.getText())).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Sends a mouse click (count clicks, with the given button mask) to the middle of the area. */
    static void mouse(java.awt.Component c, java.awt.Rectangle r, int count, int buttonMask) {
        // Any mask other than BUTTON3_DOWN_MASK is sent as button 1.
        int button = buttonMask == java.awt.event.InputEvent.BUTTON3_DOWN_MASK ? java.awt.event.MouseEvent.BUTTON3 : java.awt.event.MouseEvent.BUTTON1;
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        // Sends press, release and click in that order, straight to the component, at the middle
        // of the rectangle.
        for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED }) {
            // For button 3 the press and release are marked as popup triggers and the click is
            // not, so a listener checking either press or release opens its popup.
            c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), buttonMask, x, y, count,
                    button == java.awt.event.MouseEvent.BUTTON3 && id != java.awt.event.MouseEvent.MOUSE_CLICKED, button));
        }
    }

    /** The first run of the resource that the white board shows, or null. */
    static com.cms.production.core.PlannedProduction production(com.cms.production.ui.WhiteBoardPanel board, String resource) {
        // Scans the model row by row, from column 1 on, and returns the first PlannedProduction in
        // a cell whose resource code matches; null when there is none.
        javax.swing.table.TableModel m = board.getWhiteBoardModel();
        for (int r = 0; r < m.getRowCount(); r++) {
            for (int c = 1; c < m.getColumnCount(); c++) {
                Object v = m.getValueAt(r, c);
                // Only WhiteBoardCellData values are looked into.
                if (v instanceof com.cms.production.models.WhiteBoardCellData) {
                    com.cms.production.models.WhiteBoardCellData cell = (com.cms.production.models.WhiteBoardCellData) v;
                    for (int i = 0; i < cell.getEntryCount(); i++) {
                        if (cell.getEntry(i) instanceof com.cms.production.core.PlannedProduction
                                && resource.equals(cell.getResource().getResourceCode())) {
                            return (com.cms.production.core.PlannedProduction) cell.getEntry(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The BOM panel of the material in the open BOM, or null. */
    static com.cms.plugin.repetitive.ui.MaterialBOMPanel material(String part) {
        // Returns the first MaterialBOMPanel in the main window whose material has that part
        // number, in any open BOM.
        for (com.cms.plugin.repetitive.ui.MaterialBOMPanel m : find(shell.getContentPane(), com.cms.plugin.repetitive.ui.MaterialBOMPanel.class, x -> true)) {
            if (part.equals(m.getMaterial().getPartNumber())) {
                return m;
            }
        }
        return null;
    }

    /** Right-clicks the component and chooses the item of its popup menu. */
    static void popup(java.awt.Component c, String item) throws Exception {
        // Clicks the middle of the component's top band. Its height is capped at 40, so a 300×500
        // panel is clicked at (150, 20). Both sizes are at least 1, so a component not yet laid
        // out still gets a point.
        onEdt(() -> mouse(c, new java.awt.Rectangle(0, 0, Math.max(1, c.getWidth()), Math.min(40, Math.max(1, c.getHeight()))), 1,
                java.awt.event.InputEvent.BUTTON3_DOWN_MASK));
        // Waits for the item to show in any window before pressing it.
        waitFor("the popup item " + item, () -> buttonShowing(item));
        ClientFixture.press(item);
    }

    /** The showing dialog holding a component of that type. */
    static JDialog windowContaining(Class<? extends java.awt.Component> type) {
        // The first showing JDialog with a component of that type anywhere inside it; null when
        // there is none.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, type, x -> true).isEmpty()) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** The showing labels, in any window, whose text holds that text. */
    static List<javax.swing.JLabel> labels(String text) {
        // Collects the matches from every showing window, in Window.getWindows order.
        List<javax.swing.JLabel> list = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                list.addAll(find(w, javax.swing.JLabel.class, x -> x.isShowing() && x.getText() != null && x.getText().contains(text)));
            }
        }
        return list;
    }

    /** Chooses a Utilities menu item once the part is idle (its items are disabled while busy). */
    static void menu(String text) throws Exception {
        // Waits until the part is idle and the item is enabled, because the part disables its
        // items while it is busy.
        waitFor("the menu item " + text, () -> idle() && menuItem(text).isEnabled());
        // Queued through click(), so a dialog the item opens does not hold the test thread.
        click(menuItem(text));
    }

    /**
     * The first showing table in the container; it throws IndexOutOfBoundsException when none
     * shows.
     */
    static JTable ruleTable(Container c) {
        return find(c, JTable.class, JTable::isShowing).get(0);
    }

    /** The cells of the showing tables in the container ("" while none shows). */
    static String tables(Container c) {
        // An empty string while no table shows, so a contains() check keeps waitFor polling.
        StringBuilder sb = new StringBuilder();
        for (JTable t : find(c, JTable.class, JTable::isShowing)) {
            sb.append(cells(t));
        }
        return sb.toString();
    }

    /**
     * Selects the first row with a cell whose text equals that text exactly.
     */
    static void selectRow(JTable t, String text) {
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                if (text.equals(String.valueOf(t.getValueAt(r, c)))) {
                    t.setRowSelectionInterval(r, r);
                    return;
                }
            }
        }
        // Reached when no cell matches; the message includes all the table's cells.
        throw new AssertionError("no row " + text + " in\n" + cells(t));
    }

    /** The showing message or confirmation dialog, if any. */
    static javax.swing.JOptionPane optionPane() {
        // The first option pane in the first showing dialog that holds one; null when there is
        // none.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                List<javax.swing.JOptionPane> p = find((JDialog) w, javax.swing.JOptionPane.class, x -> true);
                if (!p.isEmpty()) {
                    return p.get(0);
                }
            }
        }
        return null;
    }

    static String messageOf(javax.swing.JOptionPane p) {
        // Starts with String.valueOf the message object, then adds each label's text after a
        // space, so text held in labels is caught as well.
        StringBuilder sb = new StringBuilder(String.valueOf(p.getMessage()));
        for (javax.swing.JLabel l : find(p, javax.swing.JLabel.class, x -> x.getText() != null)) {
            sb.append(' ').append(l.getText());
        }
        return sb.toString();
    }


    static RepetitivePluginScreen view() {
        // The cast fails if the current view is not a RepetitivePluginScreen.
        return (RepetitivePluginScreen) RepetitiveTask.getCurrentView();
    }

    static PartBOMDockable bomDockable() {
        // The first BOM dockable in the main window, whatever its part; null when none is open.
        List<PartBOMDockable> list = find(shell.getContentPane(), PartBOMDockable.class, x -> true);
        return list.isEmpty() ? null : list.get(0);
    }

    static PartBOMDockable bomDockable(String part) {
        // Matched by the dockable's part number; null when that part's BOM is not open.
        List<PartBOMDockable> list = find(shell.getContentPane(), PartBOMDockable.class, x -> part.equals(x.getPart()));
        return list.isEmpty() ? null : list.get(0);
    }

    static List<JTable> bomTables(Container c) {
        // Every table in the container, showing or not.
        return find(c, JTable.class, x -> true);
    }

    /** The department of the resource, as the stand-in's resources hold it. */
    static String department(String resource) {
        // Reads the resource's DepartmentCode from its row in the store.
        return ClientFixture.server().getStore().get("resources", "ResourceCode", resource).get("DepartmentCode");
    }

    static ResourceDockable resourceDockable(String resource) {
        // Only the view's first resource production desktop is searched.
        for (com.vlsolutions.swing.docking.DockableState d : view().getResourceProductionDesktops().get(0).getDockables()) {
            // Matched by the resource code of the dockable's resource.
            if (d.getDockable() instanceof ResourceDockable
                    && ((ResourceDockable) d.getDockable()).getResource().getResourceCode().equals(resource)) {
                return (ResourceDockable) d.getDockable();
            }
        }
        return null;
    }

    /**
     * Each value is followed by a tab and each row by a newline. A row of P-2001 and 90 becomes
     * "P-2001\t90\t\n", which is why the isRun checks put tabs on both sides of a value.
     */
    static String cells(JTable t) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                sb.append(t.getValueAt(r, c)).append('\t');
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    static boolean idle() {
        // Counted as idle while the part's container is not showing, or once the first item of its
        // first custom menu is enabled again.
        return !part.getContainer().isShowing() || part.getCustomMenus()[0].getItem(0).isEnabled();
    }

    static List<JTree> trees() {
        // Every JTree in the main window, showing or not.
        return find(shell.getContentPane(), JTree.class, t -> true);
    }

    static JTree partTree() {
        // The tree whose nodes mention a P-2 part is taken to be the part tree.
        for (JTree t : trees()) {
            if (treeLeaves(t).toString().contains("P-2")) {
                return t;
            }
        }
        // Falls back to the first tree, or null when there is none.
        return trees().isEmpty() ? null : trees().get(0);
    }

    static JTree resourceTree() {
        for (JTree t : trees()) {
            // The tree whose nodes mention LINE is taken to be the resource tree.
            if (treeLeaves(t).toString().contains("LINE")) {
                return t;
            }
        }
        // Falls back to the last tree, or null when there is none.
        return trees().isEmpty() ? null : trees().get(trees().size() - 1);
    }

    static List<String> treeLeaves(JTree t) {
        // Despite its name, it lists every node, root and inner nodes too, depth first.
        List<String> list = new ArrayList<>();
        if (t != null) {
            collect(t.getModel(), t.getModel().getRoot(), list);
        }
        return list;
    }

    private static void collect(TreeModel m, Object node, List<String> list) {
        // Each node is added before its children, so the root always comes first.
        list.add(String.valueOf(node));
        for (int i = 0; i < m.getChildCount(node); i++) {
            collect(m, m.getChild(node, i), list);
        }
    }

    static JMenuItem menuItem(String text) {
        // Searches each custom menu of the part and returns the first item with exactly that text.
        for (JMenu m : part.getCustomMenus()) {
            for (int i = 0; i < m.getItemCount(); i++) {
                // JMenu.getItem returns null for separators and other entries that are not menu
                // items, so those are skipped.
                if (m.getItem(i) != null && text.equals(m.getItem(i).getText())) {
                    return m.getItem(i);
                }
            }
        }
        // Thrown when no custom menu holds an item with that text.
        throw new AssertionError("no menu item " + text);
    }

    static JDialog dialog(String title) {
        // The first showing JDialog whose title equals that title exactly; null when none shows.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }
}
