/*
 * Runs the dashboard's jobs through the main window as a fixed sequence, ordered by the Order
 * annotation, with one dashboard opened before the first test and closed after the last. The tests
 * build on one another: resources added in one are removed, detailed or saved as a group in the
 * next, and preferences changed by one stay stored for the next start. Stored dashboard
 * preferences are cleared before the sequence and again after it, while rows of the server's store
 * are changed in place to drive what a refresh shows. Helpers reach the dashboard's selector,
 * tables, menus and dialogs through the component tree and open modal dialogs with invokeLater.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.press;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.scheduler_refactored.ui.ResourceTable;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.dashboard.DashboardPreferencePanel;
import com.cms.plugin.dashboard.DashboardTaskController;
import com.cms.plugin.dashboard.ui.DashboardView;
import com.cms.plugin.dashboard.ui.EfficiencyThresholdsPanel;
import com.cms.plugin.dashboard.ui.MainDashboardPanel;
import com.cms.plugin.dashboard.ui.RefreshModePanel;
import com.cms.plugin.dashboard.ui.ResourceIconPanel;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The dashboard's jobs (resource monitoring), from the main window against the stand-in server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DashboardJobsTest {
    /**
     * Shared main window and dashboard part, set once in openDashboard and used by every test and
     * helper.
     */
    private static ClientShell shell;
    private static DashboardTaskController dashboard;

    @BeforeAll
    static void openDashboard() throws Exception {
        // Start from no stored dashboard preferences: manual refresh, thresholds 0, table view.
        Preferences.userNodeForPackage(RefreshModePanel.class).clear();
        shell = ClientFixture.shell();
        dashboard = onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                if (p instanceof DashboardTaskController) {
                    return (DashboardTaskController) p;
                }
            }
            throw new AssertionError("the main window does not list the dashboard");
        });
        // Opening is not awaited here; the first test waits for the selector to fill.
        onEdt(() -> shell.openPart(dashboard));
    }

    @AfterAll
    static void closeDashboard() throws Exception {
        // Closes the dashboard so later test classes sharing the window start without it.
        onEdt(() -> shell.closePart(dashboard));
        Preferences.userNodeForPackage(RefreshModePanel.class).clear();
    }

    @Test
    @Order(1)
    void openingListsTheDepartmentsResourcesInTheSelector() throws Exception {
        // The department has seven resources; the next line checks four of them by code.
        waitFor("the selector's resources", () -> selectorCodes().size() == 7);
        assertTrue(onEdt(() -> selectorCodes().containsAll(List.of("LASER1", "LATHE1", "MILL1", "HTVEND"))));
        // Refresh is enabled only once the dashboard has no request outstanding, so later tests
        // start from a dashboard that is not busy.
        waitFor("the dashboard to be free", () -> menuItem("Refresh").isEnabled());
    }

    @Test
    @Order(2)
    void monitoredResourcesShowByTheThresholdsInTablesOrAsHistograms() throws Exception {
        // Sets every minimum to 80 and every maximum to 110, and the maximum down time to 60.
        setThresholds("80", "110", "60");
        addFromSelector("LASER1", "LATHE1", "MILL1");
        waitFor("three monitored resources", () -> monitored("In").size() + monitored("Out").size() == 3);
        // LATHE1 runs at 72% and has been down 95 minutes: out of tolerance.
        assertEquals(List.of("LASER1", "MILL1"), onEdt(() -> sorted(monitored("In"))));
        assertEquals(List.of("LATHE1"), onEdt(() -> monitored("Out")));

        setViewingMode("Histogram view");
        // One showing histogram panel is expected for each of the three monitored resources.
        waitFor("a histogram per resource", () -> find(view(), ResourceIconPanel.class, p -> p.isShowing()).size() == 3);
        setViewingMode("Detailed table view");
        waitFor("the tables again", () -> table("In").isShowing());
    }

    @Test
    @Order(3)
    void removeStopsMonitoringAResource() throws Exception {
        // Removes MILL1 added by the previous test; LASER1 and LATHE1 stay where they were.
        rightClickInSelector("Remove", "MILL1");
        waitFor("MILL1 to leave the dashboard", () -> !monitored("In").contains("MILL1"));
        assertEquals(List.of("LASER1"), onEdt(() -> monitored("In")));
        assertEquals(List.of("LATHE1"), onEdt(() -> monitored("Out")));
    }

    @Test
    @Order(4)
    void doubleClickShowsTheEightDetailTabsOfTheResource() throws Exception {
        // After the removal, row 0 of the Out table is LATHE1.
        doubleClick(table("Out"), 0);
        // The detail view is recognised as the tabbed pane with eight tabs.
        JTabbedPane tabs = onEdt(() -> find(view(), JTabbedPane.class, t -> t.getTabCount() == 8).get(0));
        // Details arrive from the server, so the test waits until the first tab holds its one row.
        waitFor("the detail tabs of LATHE1", () -> rowsOfTab(tabs, 0) == 1);
        // Current labour, consumed labour, production summary (two reported and one for material
        // used without labour), production details, current materials, consumed materials,
        // resource activity, scrap.
        assertEquals(List.of(1, 2, 3, 4, 2, 4, 3, 2), onEdt(() -> {
            List<Integer> counts = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                counts.add(rowsOfTab(tabs, i));
            }
            return counts;
        }));
        // The resource activity tab, index 6, must read DOWN in the first column of its third row.
        assertEquals("DOWN", onEdt(() -> valueInTab(tabs, 6, 2, 0)));
        assertTrue(onEdt(() -> find(view(), javax.swing.JLabel.class,
                l -> "LATHE1 - CNC Lathe 1".equals(l.getText())).size() == 1));
    }

    @Test
    @Order(5)
    void refreshFromTheMenuAndAutomaticallyShowsTheServersNewData() throws Exception {
        // The live row of the server's store for LASER1; changing it changes what the next refresh
        // returns.
        Map<String, String> laser = ClientFixture.server().getStore().get("dashboard_batches", "ResourceCode", "LASER1");
        laser.put("Mode", "S");
        // Mode S must show as Setup after a manual refresh.
        choose("Refresh");
        waitFor("LASER1 in setup", () -> "Setup".equals(modeOf("LASER1")));

        laser.put("Mode", "M");
        // Switching to automatic refresh at a rate of 1 minute, with the mode already changed to
        // M.
        setPreferences(d -> {
            radio(d, "Automatic refresh").setSelected(true);
            fields(d, RefreshModePanel.class).get(0).setText("1");
        });
        // Switching to automatic refreshes at once, and Refresh is no longer offered.
        waitFor("LASER1 in maintenance", () -> "Maintenance".equals(modeOf("LASER1")));
        waitFor("Refresh disabled", () -> !menuItem("Refresh").isEnabled());

        // The next refresh comes by itself after the rate, one minute.
        laser.put("Mode", "R");
        // An 80-second limit covers the one-minute rate with room to spare; the loop polls every
        // half second and the assertion after it reports a failure.
        long end = System.currentTimeMillis() + 80000;
        while (!"Run".equals(onEdt(() -> modeOf("LASER1"))) && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertEquals("Run", onEdt(() -> modeOf("LASER1")));
        // Returns to manual refresh so the following tests can use the Refresh item.
        setPreferences(d -> radio(d, "Manual refresh").setSelected(true));
        waitFor("Refresh enabled", () -> menuItem("Refresh").isEnabled());
    }

    @Test
    @Order(6)
    void saveAsMonitorGroupThenListOpenAndDeleteGroups() throws Exception {
        // Saves the resources still monitored, LASER1 and LATHE1, as a new group.
        saveAs("MYGROUP", "Laser and lathe");
        waitFor("the group saved", () -> group("MYGROUP") != null);
        // One templateresources row is expected for each of the two resources in the group.
        assertEquals(2, ClientFixture.server().getStore().find("templateresources",
                t -> "MYGROUP".equals(t.get("TemplateName"))).size());

        // The same name again asks before the group is overwritten (the fields take upper case).
        saveAs("MYGROUP", "Overwritten");
        // Saving under an existing name raises a confirmation dialog titled Template Exists,
        // answered with OK below.
        waitFor("the overwrite question", () -> dialog("Template Exists") != null);
        press("OK");
        waitFor("the group overwritten", () -> group("MYGROUP") != null
                && "OVERWRITTEN".equals(group("MYGROUP").get("Description")));

        choose("Maintain Monitor Groups");
        waitFor("the group list", () -> dialog("Monitor Group Template Selector") != null
                && groupList().getModel().getSize() == 2);
        // The list holds the new group and PLANT100, in that order.
        assertEquals(List.of("MYGROUP", "PLANT100"), onEdt(() -> names(groupList())));

        // Open: the dashboard shows the group's resources and its name in the header.
        onEdt(() -> groupList().setSelectedIndex(1));
        press("Open");
        waitFor("the group's resources", () -> monitored("In").size() + monitored("Out").size() == 3);
        assertEquals(List.of("LATHE1", "LINE1", "LINE2"),
                onEdt(() -> sorted(concat(monitored("In"), monitored("Out")))));
        assertEquals("PLANT100", onEdt(() -> dashboard.getContainer().getHeader().getText()));

        // Delete.
        choose("Maintain Monitor Groups");
        waitFor("the group list again", () -> dialog("Monitor Group Template Selector") != null);
        // Index 0 is MYGROUP, the group this test created.
        onEdt(() -> groupList().setSelectedIndex(0));
        press("Delete");
        waitFor("the delete question", () -> dialog("Confirm Template Delete") != null);
        press("OK");
        // Deleting must remove the group both from the dialog's list and from the server's
        // templates.
        waitFor("the group gone", () -> groupList().getModel().getSize() == 1 && group("MYGROUP") == null);
        // Closes the group dialog, which is still open after the delete.
        press("Close");
    }

    @Test
    @Order(7)
    void preferencesAreKeptForTheNextStart() throws Exception {
        setPreferences(d -> {
            radio(d, "Automatic refresh").setSelected(true);
            // Field 8 of the thresholds panel is the maximum down time, set here to 30.
            fields(d, RefreshModePanel.class).get(0).setText("15");
            fields(d, EfficiencyThresholdsPanel.class).get(8).setText("30");
            radio(d, "Histogram view").setSelected(true);
        });
        waitFor("histograms", () -> !find(view(), ResourceIconPanel.class, p -> p.isShowing()).isEmpty());

        // A new start builds its preference panel from what was stored.
        DashboardPreferencePanel next = onEdt(() -> new DashboardPreferencePanel());
        assertTrue(onEdt(() -> radio(next, "Automatic refresh").isSelected()));
        assertEquals("15", onEdt(() -> fields(next, RefreshModePanel.class).get(0).getText()));
        // The minimum of 80 stored in the second test comes back formatted as 80.0.
        assertEquals("80.0", onEdt(() -> fields(next, EfficiencyThresholdsPanel.class).get(0).getText()));
        assertEquals("30", onEdt(() -> fields(next, EfficiencyThresholdsPanel.class).get(8).getText()));
        assertTrue(onEdt(() -> radio(next, "Histogram view").isSelected()));

        // Puts back manual refresh and the table view for the tests after this one.
        setPreferences(d -> {
            radio(d, "Manual refresh").setSelected(true);
            radio(d, "Detailed table view").setSelected(true);
        });
    }

    @Test
    @Order(8)
    void saveAsWithNothingMonitoredSavesNoGroup() throws Exception {
        // Empties the dashboard so Save As has nothing to save.
        onEdt(() -> ((MainDashboardPanel) view().getDataWrapper()).clearDashboard());
        choose("Save As Monitor Group");
        // There is no event to wait for when no dialog should appear, so the test pauses briefly
        // before checking.
        Thread.sleep(500);
        assertEquals(null, onEdt(() -> dialog("New Monitor Group Template")));
    }

    @Test
    @Order(9)
    void clearingTheRefreshRateStillStoresTheOtherPreferences() throws Exception {
        setPreferences(d -> {
            radio(d, "Automatic refresh").setSelected(true);
            // An empty refresh rate must not stop the histogram view from being stored, as the new
            // panel below checks.
            fields(d, RefreshModePanel.class).get(0).setText("");
            radio(d, "Histogram view").setSelected(true);
        });
        DashboardPreferencePanel next = onEdt(() -> new DashboardPreferencePanel());
        assertTrue(onEdt(() -> radio(next, "Histogram view").isSelected()));

        setPreferences(d -> {
            radio(d, "Manual refresh").setSelected(true);
            radio(d, "Detailed table view").setSelected(true);
        });
    }

    @Test
    @Order(10)
    void aReplyWithEveryResourceOutOfToleranceEmptiesTheInTable() throws Exception {
        // Adds the two resources again, since the previous test emptied the dashboard.
        addFromSelector("LASER1", "LATHE1");
        waitFor("LASER1 in and LATHE1 out", () -> monitored("In").equals(List.of("LASER1"))
                && monitored("Out").equals(List.of("LATHE1")));
        Map<String, String> laser = ClientFixture.server().getStore().get("dashboard_batches", "ResourceCode", "LASER1");
        // An efficiency of 50 is below the minimum of 80, so after a refresh LASER1 joins LATHE1
        // out of tolerance.
        laser.put("OperationalEfficiency", "50");
        choose("Refresh");
        waitFor("both out of tolerance", () -> monitored("Out").size() == 2);
        assertEquals(List.of(), onEdt(() -> monitored("In")));
        // Restores the efficiency so the stored row is back to its earlier value.
        laser.put("OperationalEfficiency", "96");
    }

    @Test
    @Order(11)
    void preferencesAreSavedWithAClearedThresholdField() throws Exception {
        setPreferences(d -> {
            // Clearing the first threshold field must still let the viewing mode be stored.
            fields(d, EfficiencyThresholdsPanel.class).get(0).setText("");
            radio(d, "Histogram view").setSelected(true);
        });
        DashboardPreferencePanel next = onEdt(() -> new DashboardPreferencePanel());
        assertTrue(onEdt(() -> radio(next, "Histogram view").isSelected()));
        // Goes back to the table view that the table helpers rely on.
        setViewingMode("Detailed table view");
    }

    // ------------------------------------------------------------------ helpers

    private static DashboardView view() {
        return find(dashboard.getContainer(), DashboardView.class, v -> true).get(0);
    }

    private static ResourceTable selector() {
        // The resource selector is found as the first ResourceTable anywhere in the main window.
        return find(shell, ResourceTable.class, t -> true).get(0);
    }

    private static List<String> selectorCodes() {
        return column(selector(), 0);
    }

    /** The in-tolerance ("In") or out-of-tolerance ("Out") table. */
    private static CmsTable table(String which) {
        // Both the In and Out tables have 15 columns; the depth-first search order of find puts
        // the In table first and the Out table second.
        List<CmsTable> tables = find(view(), CmsTable.class, t -> t.getColumnCount() == 15);
        return tables.get("In".equals(which) ? 0 : 1);
    }

    private static List<String> monitored(String which) {
        // The resource code of each row, read in model order.
        return column(table(which), 0);
    }

    private static String modeOf(String resource) {
        for (String which : List.of("In", "Out")) {
            JTable t = table(which);
            for (int r = 0; r < t.getRowCount(); r++) {
                if (resource.equals(t.getModel().getValueAt(r, 0))) {
                    // Column 5 of the model holds the mode, for example Setup or Run; null means
                    // the resource is in neither table.
                    return (String) t.getModel().getValueAt(r, 5);
                }
            }
        }
        return null;
    }

    /**
     * Reads through the model, so the values follow model order, not any view sorting;
     * String.valueOf turns a null cell into the text null.
     */
    private static List<String> column(JTable table, int column) {
        List<String> values = new ArrayList<>();
        TableModel m = table.getModel();
        for (int r = 0; r < m.getRowCount(); r++) {
            values.add(String.valueOf(m.getValueAt(r, column)));
        }
        return values;
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        // Sorting a copy leaves the caller's list untouched; null selects the natural order of the
        // strings.
        copy.sort(null);
        return copy;
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    private static void addFromSelector(String... resources) throws Exception {
        rightClickInSelector("Add", resources);
    }

    /** Selects the resources in the selector, right-clicks one and picks the popup's item. */
    private static void rightClickInSelector(String item, String... resources) throws Exception {
        onEdt(() -> {
            ResourceTable t = selector();
            List<String> codes = selectorCodes();
            // The selection is rebuilt from scratch so rows selected by an earlier call do not
            // join this one.
            t.clearSelection();
            int last = -1;
            for (String code : resources) {
                int row = codes.indexOf(code);
                // Codes are located in model order and then converted to view rows, because the
                // selection and the cell rectangle are both in view terms.
                last = t.convertRowIndexToView(row);
                t.addRowSelectionInterval(last, last);
            }
            // The right-click lands two pixels inside column 1 of the last selected row.
            Rectangle cell = t.getCellRect(last, 1, true);
            // The press carries the popup-trigger flag and button 3, which is what opens the
            // selector's context menu.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        // The popup appears in its own window, so every showing window is searched for the item.
        waitFor("the popup's " + item, () -> !popupItems(Window.getWindows(), item).isEmpty());
        JMenuItem menu = onEdt(() -> popupItems(Window.getWindows(), item).get(0));
        // Queued so that anything the item opens cannot block this thread; clearing the selected
        // path afterwards closes the popup menu.
        SwingUtilities.invokeLater(() -> {
            menu.doClick();
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
        });
    }

    /**
     * Collects showing menu items with exactly that text from every showing window in the array.
     */
    private static List<JMenuItem> popupItems(Window[] windows, String text) {
        List<JMenuItem> items = new ArrayList<>();
        for (Window w : windows) {
            if (w.isShowing()) {
                items.addAll(ClientFixture.find(w, JMenuItem.class, i -> text.equals(i.getText()) && i.isShowing()));
            }
        }
        return items;
    }

    private static void doubleClick(JTable table, int row) throws Exception {
        onEdt(() -> {
            Rectangle cell = table.getCellRect(row, 0, true);
            // A single MOUSE_CLICKED event with a click count of 2 in column 0 stands for the
            // double-click on the row.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
        });
    }

    private static int rowsOfTab(JTabbedPane tabs, int index) {
        // Counts the rows of the first table inside the tab at that index.
        return find((Container) tabs.getComponentAt(index), JTable.class, t -> true).get(0).getRowCount();
    }

    private static Object valueInTab(JTabbedPane tabs, int index, int row, int column) {
        return find((Container) tabs.getComponentAt(index), JTable.class, t -> true).get(0).getValueAt(row, column);
    }

    /** Chooses the dashboard's menu item once it is enabled (it is not while a request is answered). */
    private static void choose(String text) throws Exception {
        // Waits for the item to become enabled, which ends any refresh or other request still
        // being answered.
        waitFor("the menu item " + text, () -> menuItem(text).isEnabled());
        // Queued because the item may open a modal dialog.
        SwingUtilities.invokeLater(menuItem(text)::doClick);
    }

    private static JMenuItem menuItem(String text) {
        // Only the dashboard's first custom menu is searched; a missing item fails the test.
        for (int i = 0; i < dashboard.getCustomMenus()[0].getItemCount(); i++) {
            JMenuItem item = dashboard.getCustomMenus()[0].getItem(i);
            if (text.equals(item.getText())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static Map<String, String> group(String name) {
        // Only templates of kind Dashboard with that name count; null means the server holds no
        // such group.
        List<Map<String, String>> found = ClientFixture.server().getStore().find("templates",
                t -> "Dashboard".equals(t.get("Kind")) && name.equals(t.get("TemplateName")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JList<?> groupList() {
        // The first list inside the group selector dialog, which has to be open.
        return find(dialog("Monitor Group Template Selector"), JList.class, l -> true).get(0);
    }

    private static List<String> names(JList<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            names.add(String.valueOf(list.getModel().getElementAt(i)));
        }
        return names;
    }

    private static void saveAs(String name, String description) throws Exception {
        choose("Save As Monitor Group");
        waitFor("the save dialog", () -> dialog("New Monitor Group Template") != null);
        onEdt(() -> {
            // The first text field takes the name and the second the description.
            List<CmsTextField> f = find(dialog("New Monitor Group Template"), CmsTextField.class, x -> true);
            f.get(0).setText(name);
            f.get(1).setText(description);
        });
        press("Save");
    }

    private static void setThresholds(String min, String max, String downMax) throws Exception {
        setPreferences(d -> {
            List<CmsTextField> f = fields(d, EfficiencyThresholdsPanel.class);
            // Fields 0 to 7 alternate minimum and maximum, so 80 and 110 give 80, 110, 80, 110,
            // 80, 110, 80, 110; field 8 gets the down-time maximum.
            for (int i = 0; i < 8; i++) {
                f.get(i).setText(i % 2 == 0 ? min : max);
            }
            f.get(8).setText(downMax);
        });
    }

    private static void setViewingMode(String mode) throws Exception {
        setPreferences(d -> radio(d, mode).setSelected(true));
    }

    /** Opens the main window's preferences, edits them and presses OK. */
    private static void setPreferences(Consumer<Container> edit) throws Exception {
        // Queued because the preferences dialog is modal and would block invokeAndWait.
        SwingUtilities.invokeLater(shell::showPreferences);
        waitFor("the preferences", () -> dialog("Dashboard Preferences") != null);
        onEdt(() -> edit.accept(dialog("Dashboard Preferences").getContentPane()));
        press("OK");
        // Waiting for the dialog to close confirms that OK was accepted before the caller checks
        // the results.
        waitFor("the preferences closed", () -> dialog("Dashboard Preferences") == null);
    }

    private static JRadioButton radio(Container root, String text) {
        return find(root, JRadioButton.class, b -> text.equals(b.getText())).get(0);
    }

    private static List<CmsTextField> fields(Container root, Class<? extends Container> panel) {
        // Text fields are taken from the first panel of the given class, in component order, so
        // index numbers depend on that panel's layout.
        Container p = find(root, panel, x -> true).get(0);
        return find(p, CmsTextField.class, x -> true);
    }
}
