/*
 * Drives the work order scheduler screen through the main window and checks the board, the dialogs
 * and the rows in the server's store. open builds the shell and opens the scheduler part once, and
 * emptyBoard clears the board before each test. Tests open menus by a dispatched right-click or
 * showEntryMenu, press menu items, drop resources with a built drop event and find dialogs by
 * title. Each test waits until idle reports the scheduler free before it reads the board. Clicks
 * that open a dialog are posted with queue and followed by waitForDialog. Store rows a test
 * changes are mostly set back in finally, and shot saves pictures of the window as PNG files.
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
import com.cms.plugin.scheduler52.NewSchedulerTaskController;
import com.cms.plugin.scheduler52.ui.PartPanel;
import com.cms.plugin.scheduler52.ui.WorkOrderTable;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The work order scheduler's jobs, through the main window against the stand-in server. */
class SchedulerJobsTest {

    /**
     * Set by the first call to open and shared by every test.
     */
    private static ClientShell shell;
    /**
     * The opened scheduler part; its custom menus drive idle and menuItem.
     */
    private static NewSchedulerTaskController part;

    /**
     * Synchronized and lazy: only the first call creates the screenshot folder, the shell and the
     * opened part; later calls just return the content pane.
     */
    static synchronized Container open() throws Exception {
        if (shell == null) {
            new File("/tmp/schedshots").mkdirs();
            shell = ClientFixture.shell();
            // The part is opened inside the same event-thread search that finds it; if none is
            // listed, the AssertionError fails the setup.
            part = onEdt(() -> {
                for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                    DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                    if (p instanceof NewSchedulerTaskController) {
                        shell.openPart(p);
                        return (NewSchedulerTaskController) p;
                    }
                }
                throw new AssertionError("the scheduler is not listed");
            });
            // Waits for rows in the work order table and for the scheduler to be free, since both
            // load after the part opens.
            waitFor("the work orders to load", () -> woTable().getRowCount() > 0 && idle());
        }
        return shell.getContentPane();
    }

    @BeforeEach
    void emptyBoard() throws Exception {
        open();
        // clearWhiteBoard empties the shared board model, so a test's resources do not carry into
        // the next.
        onEdt(() -> board().clearWhiteBoard());
        waitFor("the scheduler to be free", SchedulerJobsTest::idle);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    void opensWithResourcesWorkOrdersAndOptions() throws Exception {
        // Seven resources are expected in the ResourceTable.
        assertEquals(7, onEdt(() -> find(shell.getContentPane(), JTable.class,
                t -> t.getClass().getSimpleName().equals("ResourceTable")).get(0).getRowCount()));
        assertTrue(onEdt(() -> hasWorkOrder("WO1001") && hasWorkOrder("WO1005")));
        // getSystemOption is static, so the options can be read without the panel instance.
        assertEquals("N", WhiteBoardPanel.getSystemOption("AutoWorkOrder"));
        assertTrue(onEdt(() -> menuItem("Create Work Order...").isEnabled()));
        shot("open");
    }

    @Test
    void addsAWorkOrdersResourcesToTheBoardWithTheirSchedule() throws Exception {
        // All three sequences of WO1001 asked to start at the same time (as over a weekend).
        List<Map<String, String>> seqs = ClientFixture.server().getStore().find("scheduler_wosequences",
                s -> s.get("WorkOrderNumber").equals("WO1001"));
        // The original offsets are kept in the order of seqs and put back by the same index in
        // finally.
        List<String> offsets = seqs.stream().map(s -> s.get("StartOffset")).toList();
        seqs.forEach(s -> s.put("StartOffset", "0"));
        try {
            addResourcesOf("WO1001");
            // The board's rows follow the order of the work order's sequences.
            assertEquals(List.of("LASER1", "BRAKE1", "PBOOTH"), onEdt(() -> resourcesOnBoard()));
            // Each resource shows its sequence of WO1001 within the seven days, each after the one before.
            PlannedProduction[] steps = onEdt(() -> new PlannedProduction[] { production("LASER1", "WO1001"),
                    production("BRAKE1", "WO1001"), production("PBOOTH", "WO1001") });
            // Each step's start is checked to be no earlier than the previous step's end, so the
            // same start offsets were spread out one after another.
            for (int i = 1; i < steps.length; i++) {
                assertFalse(steps[i].getStartTime().lessThan(steps[i - 1].getEndTime()), steps[i].toString());
            }
            // Eight columns: column 0 for the resource, which production skips, and seven day
            // columns.
            assertEquals(8, onEdt(() -> board().getColumnCount()));
            shot("board");
        } finally {
            for (int i = 0; i < seqs.size(); i++) {
                seqs.get(i).put("StartOffset", offsets.get(i));
            }
        }
    }

    @Test
    void dragsResourcesOntoTheEmptyBoardAndOntoARow() throws Exception {
        // Two resources dragged from the Resources list onto the empty board, then one onto a row.
        drop(onEdt(() -> panel().getTable().getParent().getDropTarget()), "LASER1", "BRAKE1");
        waitFor("the two resources", () -> idle() && resourcesOnBoard().equals(List.of("LASER1", "BRAKE1")));
        drop(onEdt(() -> panel().getTable().getDropTarget()), "MILL1");
        waitFor("the third resource", () -> idle() && resourcesOnBoard().equals(List.of("LASER1", "BRAKE1", "MILL1")));
        // After the drop LASER1 shows its scheduled WO1001 without it being added from the work
        // order table.
        assertTrue(onEdt(() -> production("LASER1", "WO1001") != null));
        shot("dragged");
    }

    @Test
    void removesAndFocusesFromTheWorkOrderTable() throws Exception {
        addResourcesOf("WO1003");
        assertEquals(List.of("LATHE1", "HTVEND"), onEdt(() -> resourcesOnBoard()));
        rightClickWorkOrder("WO1003");
        press("Remove");
        // Remove takes the work order's resources off the board, which leaves it empty here.
        waitFor("the board to empty", () -> board().getRowCount() == 0);

        rightClickWorkOrder("WO1003");
        press("Get Focus");
        // Get Focus and Release Focus set and clear isFocused on the work order row.
        assertTrue(onEdt(() -> workOrderRow("WO1003").isFocused()));
        rightClickWorkOrder("WO1003");
        press("Release Focus");
        assertFalse(onEdt(() -> workOrderRow("WO1003").isFocused()));
    }

    @Test
    void showsTheBomWeekOfASelectedProduction() throws Exception {
        addResourcesOf("WO1002");
        // Selecting a production on the board shows its part's BOM in one PartPanel.
        onEdt(() -> panel().selectEntry(production("LASER1", "WO1002")));
        waitFor("the BOM of P-1002", () -> partPanels().size() == 1 && idle());
        PartPanel top = partPanels().get(0);
        assertEquals("Past Due", onEdt(() -> bomTable(top).getColumnName(0)));
        // The first day's header is kept, so the week buttons below can be checked by whether it
        // changes.
        String firstDay = onEdt(() -> bomTable(top).getColumnName(1));

        onEdt(() -> find(top, AbstractButton.class, b -> "Explode".equals(b.getText())).get(0).doClick());
        // Explode adds one PartPanel for the components, which must list P-3002.
        waitFor("the components", () -> partPanels().size() == 2 && idle());
        assertTrue(onEdt(() -> labels(partPanels().get(1)).contains("P-3002")));

        onEdt(() -> find(top, AbstractButton.class, b -> "Clear".equals(b.getText())).get(0).doClick());
        waitFor("the tree to collapse", () -> partPanels().size() == 1);

        // weekButtons is in search order: index 1 moves a week on and index 0 back.
        onEdt(() -> weekButtons().get(1).doClick());
        waitFor("the next week", () -> idle() && !firstDay.equals(bomTable(partPanels().get(0)).getColumnName(1)));
        onEdt(() -> weekButtons().get(0).doClick());
        waitFor("this week again", () -> idle() && firstDay.equals(bomTable(partPanels().get(0)).getColumnName(1)));

        // Work Order BOM fills the panel's combo with the part's work orders.
        onEdt(() -> find(partPanels().get(0), AbstractButton.class, b -> "Work Order BOM".equals(b.getText())).get(0).doClick());
        waitFor("the work orders of P-1002", () -> idle() && comboHas(partPanels().get(0), "WO1002"));
        // Exploded for WO1002, the work order's own materials show: its boxes too.
        onEdt(() -> {
            find(partPanels().get(0), javax.swing.JComboBox.class, x -> true).get(0).setSelectedItem("WO1002");
            find(partPanels().get(0), AbstractButton.class, b -> "Explode".equals(b.getText())).get(0).doClick();
        });
        // Exploding for WO1002 adds a third panel holding the work order's own materials.
        waitFor("the work order's materials", () -> idle() && partPanels().size() == 3);
        assertTrue(onEdt(() -> labels(partPanels().get(2)).contains("P-4001")));
        shot("bom");
    }

    @Test
    void editsASequenceInScheduledEntriesAndTheBoardMovesIt() throws Exception {
        addResourcesOf("WO1003");
        // Kept so its start date can be compared with the one after the edit.
        PlannedProduction before = onEdt(() -> production("LATHE1", "WO1003"));
        java.util.Calendar wanted = onEdt(() -> {
            // The calendar is cloned, so adding two days leaves the production's own start date
            // unchanged.
            java.util.Calendar c = (java.util.Calendar) before.getSequenceStartDate().clone();
            c.add(java.util.Calendar.DAY_OF_MONTH, 2);
            return c;
        });
        // editEntry double-clicks the entry's row and returns the edit dialog once it shows.
        JDialog edit = editEntry(before);
        // Start it two days later and press OK: it is rescheduled and the board shows it there.
        onEdt(() -> find(edit.getContentPane(), javax.swing.JSpinner.class, x -> true).get(0).setValue(wanted.getTime()));
        // Posted with queue so the test thread does not wait on the OK click.
        queue(() -> find(edit.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
        // Waits until the production is back on the lathe with a start no earlier than the wanted
        // day, built from the calendar's year, month and day fields.
        waitFor("WO1003 to move on the lathe", () -> idle() && production("LATHE1", "WO1003") != null
                && !production("LATHE1", "WO1003").getSequenceStartDate().lessThan(
                        new com.cms.common.dates.ComplexDate(wanted.get(java.util.Calendar.YEAR), wanted.get(java.util.Calendar.MONTH),
                                wanted.get(java.util.Calendar.DAY_OF_MONTH))));
        assertTrue(onEdt(() -> before.getSequenceStartDate().lessThan(production("LATHE1", "WO1003").getSequenceStartDate())));
        shot("rescheduled");
    }

    @Test
    void refusesToMoveASequenceToAResourceThatCannotRunIt() throws Exception {
        addResourcesOf("WO1003");
        PlannedProduction before = onEdt(() -> production("LATHE1", "WO1003"));
        JDialog edit = editEntry(before);
        onEdt(() -> {
            // The resource combo is found as the one whose first item is a BasicResource.
            javax.swing.JComboBox<?> resources = find(edit.getContentPane(), javax.swing.JComboBox.class,
                    c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof com.cms.common.resource.BasicResource).get(0);
            for (int i = 0; i < resources.getItemCount(); i++) {
                // Every entry is checked; MILL1 ends up selected.
                if (((com.cms.common.resource.BasicResource) resources.getItemAt(i)).getResourceCode().equals("MILL1")) {
                    resources.setSelectedIndex(i);
                }
            }
        });
        queue(() -> find(edit.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
        // The mill can not run the part: the server refuses and says why, the sequence stays on the
        // lathe and the scheduler is free again.
        JDialog refusal = waitForDialog("REQUEST PROCESSING GENERATED ERRORS");
        // treeText expands the whole error tree, so the reason can be found at any depth.
        assertTrue(onEdt(() -> treeText(refusal)).contains("Resource MILL1 can not run part P-1201 sequence 10."));
        shot("refused");
        queue(() -> find(refusal.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
        // Waits until the refusal is gone, the scheduler is free and WO1003 is back on the lathe.
        waitFor("the refusal", () -> idle() && dialog(refusal.getTitle()) == null && production("LATHE1", "WO1003") != null);
        // The store still has LATHE1 as the resource of sequence 010, so nothing was saved.
        assertEquals("LATHE1", ClientFixture.server().getStore().find("scheduler_wosequences",
                s -> s.get("WorkOrderNumber").equals("WO1003") && s.get("Sequence").equals("010")).get(0).get("ResourceCode"));
        // The two resources are fetched again after the answer; then the scheduler is free.
        waitFor("the scheduler to be free", SchedulerJobsTest::idle);
        assertTrue(onEdt(() -> production("LATHE1", "WO1003") != null));
    }

    @Test
    void theWizardFollowsTheSchedulerOptions() throws Exception {
        // Both option rows are changed through these maps and set back to N and 1 in finally.
        Map<String, String> auto = ClientFixture.server().getStore().get("scheduler_options", "Code", "AutoWorkOrder");
        Map<String, String> location = ClientFixture.server().getStore().get("scheduler_options", "Code", "WorkOrderStockLocation");
        try {
            auto.put("Value", "Y");
            location.put("Value", "2");
            // Refresh reads the options again; the wait checks the new location value through
            // getSystemOption.
            onEdt(() -> menuItem("Refresh").doClick());
            waitFor("the new options", () -> idle() && "2".equals(WhiteBoardPanel.getSystemOption("WorkOrderStockLocation")));
            queue(() -> menuItem("Create Work Order...").doClick());
            JDialog wizard = waitForDialog("Create Work Order");
            com.cms.plugin.scheduler52.util.NewWorkOrderPanel first = onEdt(() -> find(wizard.getContentPane(),
                    com.cms.plugin.scheduler52.util.NewWorkOrderPanel.class, x -> true).get(0));
            // The system numbers the work orders: the number field is locked.
            assertFalse(onEdt(() -> find(first, JTextComponent.class, x -> true).get(0).isEnabled()));
            // Family makes the part selector look for families instead of parts, and back.
            javax.swing.JComboBox<?> type = onEdt(() -> find(first, javax.swing.JComboBox.class,
                    c -> c.getItemCount() == 2 && "Family".equals(c.getItemAt(1))).get(0));
            onEdt(() -> type.setSelectedIndex(1));
            // The filter is masked with 0x21 so only those two bits are compared: Family leaves
            // 0x20, the first type leaves 0x01.
            assertEquals(0x20, onEdt(() -> first.getPartSelectorComponent().getFilter() & 0x21));
            onEdt(() -> type.setSelectedIndex(0));
            assertEquals(0x01, onEdt(() -> first.getPartSelectorComponent().getFilter() & 0x21));
            // Option 2 fixes the stock location: on the second step it can not be chosen.
            onEdt(() -> {
                first.getPartSelectorComponent().setSelection("P-1002");
                // Each empty field that is editable and enabled gets 10, so the first step can
                // pass.
                for (JTextComponent f : find(first, JTextComponent.class, t -> t.isEditable() && t.isEnabled())) {
                    if (f.getText().isEmpty()) {
                        f.setText("10");
                    }
                }
            });
            queue(() -> find(wizard.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
            waitFor("the second step", () -> !first.isShowing());
            // On the second step the stock location selector's combo is disabled when the location
            // option is 2.
            assertFalse(onEdt(() -> find(find(wizard.getContentPane(), com.cms.plugin.scheduler52.ui.NewWorkOrderPanel2.class,
                    x -> true).get(0).getStockLocationSelectorComponent(), javax.swing.JComboBox.class, x -> true).get(0).isEnabled()));
            // The first Cancel goes back to the first step; the second closes the wizard.
            queue(() -> find(wizard.getContentPane(), AbstractButton.class, b -> "Cancel".equals(b.getText())).get(0).doClick());
            waitFor("the first step", () -> first.isShowing());
            queue(() -> find(wizard.getContentPane(), AbstractButton.class, b -> "Cancel".equals(b.getText())).get(0).doClick());
            waitFor("the wizard to close", () -> dialog("Create Work Order") == null);
        } finally {
            auto.put("Value", "N");
            location.put("Value", "1");
            // Refresh after putting the options back, so later tests see AutoWorkOrder N again.
            onEdt(() -> menuItem("Refresh").doClick());
            waitFor("the options again", () -> idle() && "1".equals(WhiteBoardPanel.getSystemOption("WorkOrderStockLocation")));
        }
    }

    @Test
    void savesTheBoardAsATemplateAndOpensItAgain() throws Exception {
        addResourcesOf("WO1005");
        // Save works before the templates were ever maintained.
        queue(() -> menuItem("Save Whiteboard...").doClick());
        JDialog save = waitForDialog("New Whiteboard Template");
        // The save dialog's first editable field takes the template name and the second its
        // description.
        type(save.getContentPane(), 0, "TURNING");
        type(save.getContentPane(), 1, "Second lathe");
        queue(() -> find(save.getContentPane(), AbstractButton.class, b -> "Save".equals(b.getText())).get(0).doClick());
        // Saving is confirmed in the store: a TURNING row for LATHE2, the resource of WO1005.
        waitFor("the template to be saved", () -> idle() && !ClientFixture.server().getStore().find("templateresources",
                t -> t.get("TemplateName").equals("TURNING") && t.get("ResourceCode").equals("LATHE2")).isEmpty());

        onEdt(() -> menuItem("Clear Whiteboard").doClick());
        queue(() -> menuItem("Maintain Templates...").doClick());
        JDialog templates = waitForDialog("Whiteboard Template Selector");
        javax.swing.JList<?> list = onEdt(() -> find(templates.getContentPane(), javax.swing.JList.class, x -> true).get(0));
        waitFor("the template list", () -> idle() && list.getModel().getSize() > 0);
        // The entry whose text starts with TURNING is selected.
        onEdt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).toString().startsWith("TURNING")) {
                    list.setSelectedIndex(i);
                }
            }
        });
        queue(() -> find(templates.getContentPane(), AbstractButton.class, b -> "Open".equals(b.getText())).get(0).doClick());
        waitFor("the template's resources on the board", () -> idle() && resourcesOnBoard().equals(List.of("LATHE2")));
        waitFor("the selector to close", () -> dialog("Whiteboard Template Selector") == null);
        // After Open the part's header text starts with the template's name.
        assertTrue(onEdt(() -> part.getContainer().getHeader().getText().startsWith("TURNING")));
    }

    @Test
    void closingTheOverwriteQuestionKeepsTheExistingTemplate() throws Exception {
        addResourcesOf("WO1005");
        queue(() -> menuItem("Save Whiteboard...").doClick());
        JDialog save = waitForDialog("New Whiteboard Template");
        type(save.getContentPane(), 0, "MACHINING");
        type(save.getContentPane(), 1, "Second lathe");
        queue(() -> find(save.getContentPane(), AbstractButton.class, b -> "Save".equals(b.getText())).get(0).doClick());
        // Saving under MACHINING asks this question because that template is already in the store.
        JDialog question = waitForDialog("Template Exists");
        // The question is closed by a window-closing event, not by any of its buttons.
        onEdt(() -> question.dispatchEvent(new java.awt.event.WindowEvent(question, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        // The fixed pause lets whatever the closed question leads to start before the idle wait.
        Thread.sleep(1000);
        waitFor("the board to be free", () -> idle());
        // The stored description is still Machining cells, so closing the question did not
        // overwrite it.
        assertEquals("Machining cells", ClientFixture.server().getStore().find("templates",
                t -> "Scheduler".equals(t.get("Kind")) && "MACHINING".equals(t.get("TemplateName"))).get(0).get("Description"));
        // The save dialog may still be open after the question; it is cancelled only if it is.
        if (onEdt(() -> dialog("New Whiteboard Template")) != null) {
            queue(() -> find(save.getContentPane(), AbstractButton.class, b -> "Cancel".equals(b.getText())).get(0).doClick());
        }
        waitFor("the save dialog to close", () -> dialog("New Whiteboard Template") == null);
    }

    @Test
    void setsPriorityAndViewsNotesOnTheBoard() throws Exception {
        addResourcesOf("WO1002");
        PlannedProduction p = onEdt(() -> production("LASER1", "WO1002"));
        // WO1002 starts without priority, so the Set Priority change below can be seen.
        assertFalse(p.isPriority());
        onEdt(() -> panel().selectEntry(p));
        waitFor("the BOM of P-1002", () -> partPanels().size() == 1 && idle());
        // WO1001 runs first on the laser; a priority WO1002 goes before it.
        assertTrue(onEdt(() -> production("LASER1", "WO1001") == null
                || production("LASER1", "WO1001").getStartTime().lessThan(p.getStartTime())));
        entryMenu(p);
        press("Set Priority");
        waitFor("WO1002 to be priority", () -> idle() && production("LASER1", "WO1002").isPriority());
        // Looked up again after the change; the check below allows WO1001 to be off the laser.
        PlannedProduction first = onEdt(() -> production("LASER1", "WO1002"));
        PlannedProduction other = onEdt(() -> production("LASER1", "WO1001"));
        assertTrue(other == null || first.getStartTime().lessThan(other.getStartTime()));
        // The BOM tab still shows the production, now the one fetched again.
        assertEquals(1, onEdt(() -> partPanels().size()));
        shot("priority");
        // The change is also written to the store as Priority Y.
        Map<String, String> row = ClientFixture.server().getStore().get("scheduler_workorders", "WorkOrderNumber", "WO1002");
        assertEquals("Y", row.get("Priority"));
        // The menu is opened for the new production object, since the board fetched it again.
        entryMenu(first);
        press("Clear Priority");
        waitFor("WO1002 to lose priority", () -> idle() && !production("LASER1", "WO1002").isPriority());

        addResourcesOf("WO1001");
        entryMenu(onEdt(() -> production("LASER1", "WO1001")));
        press("View Notes");
        JDialog notes = waitForDialog("Work Order Notes - WO1001");
        // The notes text shows the stored note and is editable.
        assertTrue(onEdt(() -> find(notes.getContentPane(), JTextComponent.class,
                t -> t.getText().contains("first 200 by Friday") && t.isEditable()).size() == 1));
        // Outside inquiry mode the notes can be changed and saved.
        onEdt(() -> find(notes.getContentPane(), JTextArea.class, x -> true).get(0).append(" Check the coating."));
        queue(() -> find(notes.getContentPane(), AbstractButton.class, b -> "Save".equals(b.getText())).get(0).doClick());
        // The save is checked in the store: the notes end with the appended sentence.
        waitFor("the notes to be saved", () -> ClientFixture.server().getStore()
                .get("scheduler_workorders", "WorkOrderNumber", "WO1001").get("Notes").endsWith("Check the coating."));
        onEdt(() -> notes.dispose());
    }

    @Test
    void runsTheUtilities() throws Exception {
        addResourcesOf("WO1005");
        // Refresh asks for everything again and the board keeps its resources.
        onEdt(() -> menuItem("Refresh").doClick());
        waitFor("the refresh", SchedulerJobsTest::idle);
        assertEquals(List.of("LATHE2"), onEdt(() -> resourcesOnBoard()));

        // Analyze BOM fills the analyzer with the materials short for the board's work orders.
        addResourcesOf("WO1001");
        // The width of the first day column is kept, so the test can check that the analysis does
        // not resize it.
        int width = onEdt(() -> panel().getTable().getColumnModel().getColumn(1).getWidth());
        onEdt(() -> menuItem("Analyze BOM").doClick());
        // The analysis is done when the board's BOM problems hold at least one row.
        waitFor("the analysis", () -> idle() && board().getBOMProblems().getDataCount() > 0);
        waitFor("the day columns to keep their width", () -> panel().getTable().getColumnModel().getColumn(1).getWidth() == width);
        shot("analyzed");

        // Short term scheduling packs the resources from today.
        ClientFixture.server().getStore().find("scheduler_wosequences",
                s -> s.get("WorkOrderNumber").equals("WO1005")).get(0).put("Start", "2099-01-04-06.00.00");
        onEdt(() -> menuItem("Refresh").doClick());
        waitFor("WO1005 to leave the horizon", () -> idle() && production("LATHE2", "WO1005") == null);
        queue(() -> menuItem("Run Short Term Scheduling...").doClick());
        waitForDialog("Run Short Term Scheduling for All Whiteboard Resources");
        // Run packs the board's resources from today, which brings WO1005 back onto LATHE2.
        press("Run");
        waitFor("WO1005 to come back", () -> idle() && production("LATHE2", "WO1005") != null);

        // Clear empties the board.
        onEdt(() -> menuItem("Clear Whiteboard").doClick());
        // Clear is checked right away, with no wait for the scheduler.
        assertEquals(0, onEdt(() -> board().getRowCount()));
    }

    @Test
    void createsAWorkOrderThroughTheWizard() throws Exception {
        queue(() -> menuItem("Create Work Order...").doClick());
        JDialog wizard = waitForDialog("Create Work Order");
        com.cms.plugin.scheduler52.util.NewWorkOrderPanel first = onEdt(() -> find(wizard.getContentPane(),
                com.cms.plugin.scheduler52.util.NewWorkOrderPanel.class, x -> true).get(0));
        // Required six days after the board's first day.
        com.cms.common.dates.ComplexDate required = onEdt(() -> {
            // The first editable field is the work order number.
            find(first, JTextComponent.class, t -> t.isEditable()).get(0).setText("WO2001");
            first.getPartSelectorComponent().setSelection("P-1001");
            com.cms.common.scheduler_refactored.util.ComplexDateControl date = find(first,
                    com.cms.common.scheduler_refactored.util.ComplexDateControl.class, x -> true).get(0);
            // The control's date is copied before six days are added, then set back into the
            // control.
            com.cms.common.dates.ComplexDate day = date.getComplexDate().copy();
            day.add(java.util.Calendar.DAY_OF_YEAR, 6);
            date.setComplexDate(day);
            return first.getRequiredDate();
        });
        // A blank quantity is refused and the wizard stays on its first step.
        queue(() -> find(wizard.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
        JDialog message = waitForDialog("Empty Required Quantity");
        queue(() -> find(message.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
        waitFor("the message to close", () -> dialog("Empty Required Quantity") == null);
        assertTrue(onEdt(() -> first.isShowing()));

        onEdt(() -> {
            List<JTextComponent> fields = find(first, JTextComponent.class, t -> t.isEditable());
            for (JTextComponent f : fields) {
                if (f.getText().isEmpty()) {
                    f.setText("40"); // the quantity, the one field still empty
                }
            }
        });
        // The first OK moves to the second step; the second OK creates the work order.
        queue(() -> find(wizard.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
        waitFor("the second step", () -> !first.isShowing());
        queue(() -> find(wizard.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).get(0).doClick());
        waitFor("the work order to be created", () -> idle() && hasWorkOrder("WO2001"));
        Map<String, String> wo = ClientFixture.server().getStore().get("scheduler_workorders", "WorkOrderNumber", "WO2001");
        assertEquals("40", wo.get("Quantity"));
        assertEquals("P-1001", wo.get("PartNumber"));
        // The required date is compared as its own formatter writes it, the form the store holds.
        assertEquals(onEdt(() -> required.dateToStringAS400Format()), wo.get("DateRequired"));
        // The board shows its laser cut, bending and painting, each after the one before, all
        // done by the required date.
        addResourcesOf("WO2001");
        PlannedProduction[] steps = onEdt(() -> new PlannedProduction[] { production("LASER1", "WO2001"),
                production("BRAKE1", "WO2001"), production("PBOOTH", "WO2001") });
        for (int i = 1; i < steps.length; i++) {
            assertFalse(steps[i].getStartTime().lessThan(steps[i - 1].getEndTime()), steps[i].toString());
        }
        // The last step ends on or before the required date.
        assertTrue(steps[2].getEndTime().lessThan(required) || steps[2].getEndTime().equals(required));
        shot("created");
    }

    /** Drops the resources on the board as the Resources list drags them. */
    static void drop(java.awt.dnd.DropTarget target, String... codes) throws Exception {
        onEdt(() -> {
            com.cms.common.resource.BasicResourceList list = new com.cms.common.resource.BasicResourceList();
            JTable resources = find(shell.getContentPane(), JTable.class,
                    t -> t.getClass().getSimpleName().equals("ResourceTable")).get(0);
            com.cms.common.scheduler_refactored.models.ResourceTableModel m = (com.cms.common.scheduler_refactored.models.ResourceTableModel)
                    ((com.cms.common.ui.component.table.SortFilterTableModel) resources.getModel()).getTableModel();
            for (String code : codes) {
                for (int i = 0; i < m.getRowCount(); i++) {
                    if (m.getRow(i).getResourceCode().equals(code)) {
                        list.addResource(m.getRow(i));
                    }
                }
            }
            target.drop(new java.awt.dnd.DropTargetDropEvent(target.getDropTargetContext(), new java.awt.Point(20, 20),
                    java.awt.dnd.DnDConstants.ACTION_MOVE, java.awt.dnd.DnDConstants.ACTION_MOVE) {
                public java.awt.datatransfer.Transferable getTransferable() {
                    return list;
                }

                public void acceptDrop(int action) {
                }

                public void dropComplete(boolean success) {
                }
            });
        });
    }

    /**
     * Expands each row as it goes, so getRowCount grows and the loop reaches every child. Each
     * node's text is taken from the label the tree's renderer returns for it.
     */
    static String treeText(JDialog d) {
        javax.swing.JTree tree = find(d.getContentPane(), javax.swing.JTree.class, x -> true).get(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
            sb.append(((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree,
                    tree.getPathForRow(i).getLastPathComponent(), false, true, false, i, false)).getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Searches the model under the sort-filter wrapper, so rows hidden by a filter still count.
     */
    static boolean hasWorkOrder(String wo) {
        WorkOrderTableModel m = (WorkOrderTableModel) ((com.cms.common.ui.component.table.SortFilterTableModel) woTable().getModel()).getTableModel();
        for (int i = 0; i < m.getRowCount(); i++) {
            if (m.getRow(i).getWoNumber().equals(wo)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- helpers

    static boolean idle() {
        // The scheduler counts as free when the first item of its first custom menu is enabled, or
        // when the part's container is not showing.
        return !part.getContainer().isShowing() || part.getCustomMenus()[0].getItem(0).isEnabled();
    }

    static WorkOrderTable woTable() {
        return find(shell.getContentPane(), WorkOrderTable.class, t -> true).get(0);
    }

    static WhiteBoardPanel panel() {
        return find(shell.getContentPane(), WhiteBoardPanel.class, t -> true).get(0);
    }

    static WhiteBoardTableModel board() {
        // The board model is read from a static property of WhiteBoardPanel under this key.
        return (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_Scheduler");
    }

    /**
     * Resource codes in board row order, which the tests compare with exact lists.
     */
    static List<String> resourcesOnBoard() {
        List<String> list = new java.util.ArrayList<>();
        for (int i = 0; i < board().getRowCount(); i++) {
            list.add(board().getResource(i).getResourceCode());
        }
        return list;
    }

    /** The work order's production on that resource on the board, or null. */
    static PlannedProduction production(String resource, String wo) {
        for (int i = 0; i < board().getRowCount(); i++) {
            WhiteBoardResource r = board().getResource(i);
            if (!r.getResourceCode().equals(resource)) {
                continue;
            }
            for (int c = 1; c < board().getColumnCount(); c++) {
                com.cms.production.models.WhiteBoardCellData cell = (com.cms.production.models.WhiteBoardCellData) board().getValueAt(i, c);
                for (int e = 0; e < cell.getEntryCount(); e++) {
                    if (cell.getEntry(e) instanceof PlannedProduction
                            && ((PlannedProduction) cell.getEntry(e)).getWoNumber().equals(wo)) {
                        return (PlannedProduction) cell.getEntry(e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like hasWorkOrder, it searches the model; a missing work order fails the test.
     */
    static com.cms.production.core.WorkOrder workOrderRow(String wo) {
        WorkOrderTableModel m = (WorkOrderTableModel) ((com.cms.common.ui.component.table.SortFilterTableModel) woTable().getModel()).getTableModel();
        for (int i = 0; i < m.getRowCount(); i++) {
            if (m.getRow(i).getWoNumber().equals(wo)) {
                return m.getRow(i);
            }
        }
        throw new AssertionError(wo + " is not in the work order table");
    }

    /** Selects the work order's row and right-clicks it, as the user opens the table's menu. */
    static void rightClickWorkOrder(String wo) throws Exception {
        onEdt(() -> {
            WorkOrderTable t = woTable();
            // The work order table is the selectors' second tab.
            Component tab = t;
            while (!(tab.getParent() instanceof javax.swing.JTabbedPane)) {
                tab = tab.getParent();
            }
            ((javax.swing.JTabbedPane) tab.getParent()).setSelectedComponent(tab);
            int view = -1;
            for (int i = 0; i < t.getRowCount(); i++) {
                if (t.getValueAt(i, 0).toString().equals(wo)) {
                    view = i;
                }
            }
            t.setRowSelectionInterval(view, view);
            java.awt.Rectangle cell = t.getCellRect(view, 0, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK,
                    cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
        });
    }

    /**
     * Done when the work order has resources and its first resource is on the board.
     */
    static void addResourcesOf(String wo) throws Exception {
        rightClickWorkOrder(wo);
        press("Add");
        waitFor("the schedule of " + wo, () -> idle() && workOrderRow(wo).getResourceCount() > 0
                && resourcesOnBoard().contains(workOrderRow(wo).getResource(0).getResourceCode()));
    }

    /** Double-clicks the production's row in Scheduled Entries and waits for its edit dialog. */
    static JDialog editEntry(PlannedProduction p) throws Exception {
        JTable entries = onEdt(() -> find(find(shell.getContentPane(),
                com.cms.plugin.scheduler52.ui.ScheduledEntriesTableView.class, x -> true).get(0), JTable.class, x -> true).get(0));
        String resource = onEdt(() -> p.getResource().getResourceCode());
        queue(() -> {
            int row = -1;
            for (int i = 0; i < entries.getRowCount(); i++) {
                if (p.getWoNumber().equals(entries.getModel().getValueAt(i, 6)) && resource.equals(entries.getModel().getValueAt(i, 1))) {
                    row = i;
                }
            }
            entries.setRowSelectionInterval(row, row);
            java.awt.Rectangle cell = entries.getCellRect(row, 0, true);
            entries.dispatchEvent(new MouseEvent(entries, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    MouseEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1));
        });
        return waitForDialog(onEdt(() -> p.getPartNumber() + " " + p.getSequenceNumber() + "   [" + p.getWoNumber() + "]"));
    }

    static void entryMenu(PlannedProduction p) throws Exception {
        // The menu is shown at (10, 10) over the board table.
        onEdt(() -> panel().showEntryMenu(p, panel().getTable(), 10, 10));
    }

    /**
     * JMenu.getItem returns null for entries that are not menu items, such as separators, so those
     * are skipped.
     */
    static JMenuItem menuItem(String text) {
        for (JMenu m : part.getCustomMenus()) {
            for (int i = 0; i < m.getItemCount(); i++) {
                if (m.getItem(i) != null && text.equals(m.getItem(i).getText())) {
                    return m.getItem(i);
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    static List<PartPanel> partPanels() {
        return find(shell.getContentPane(), PartPanel.class, p -> true);
    }

    static JTable bomTable(PartPanel p) {
        return find(p, JTable.class, t -> true).get(0);
    }

    static List<AbstractButton> weekButtons() {
        Container bom = find(shell.getContentPane(), com.cms.plugin.scheduler52.ui.BOMPanel.class, b -> true).get(0);
        // The week buttons are the BOM panel's buttons that have an icon and no text.
        return find(bom, AbstractButton.class, b -> b.getIcon() != null && (b.getText() == null || b.getText().isEmpty()));
    }

    /**
     * One line for each label's text, so tests can check for a part number anywhere in a panel.
     */
    static String labels(Container c) {
        StringBuilder sb = new StringBuilder();
        for (JLabel l : find(c, JLabel.class, x -> true)) {
            sb.append(l.getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Compares each item's String.valueOf text, so work order entries can be matched by number.
     */
    static boolean comboHas(Container c, String item) {
        for (javax.swing.JComboBox<?> box : find(c, javax.swing.JComboBox.class, x -> true)) {
            for (int i = 0; i < box.getItemCount(); i++) {
                if (item.equals(String.valueOf(box.getItemAt(i)))) {
                    return true;
                }
            }
        }
        return false;
    }

    static void queue(Runnable r) {
        // Posts the work and returns at once, unlike onEdt.
        javax.swing.SwingUtilities.invokeLater(r);
    }

    static JDialog waitForDialog(String title) throws Exception {
        // Waits for a showing dialog with exactly this title, then fetches it on the event thread.
        waitFor("the dialog " + title, () -> dialog(title) != null);
        return onEdt(() -> dialog(title));
    }

    static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * index counts only editable text components, in the order find returns them.
     */
    static void type(Container c, int index, String text) throws Exception {
        onEdt(() -> {
            List<JTextComponent> fields = find(c, JTextComponent.class, t -> t.isEditable());
            fields.get(index).setText(text);
        });
    }

    /**
     * Paints the whole shell into an image of its size and writes it as a PNG named after the
     * step; a write failure is rethrown unchecked.
     */
    static void shot(String name) throws Exception {
        onEdt(() -> {
            BufferedImage img = new BufferedImage(shell.getWidth(), shell.getHeight(), BufferedImage.TYPE_INT_RGB);
            shell.paint(img.getGraphics());
            try {
                ImageIO.write(img, "png", new File("/tmp/schedshots/" + name + ".png"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
