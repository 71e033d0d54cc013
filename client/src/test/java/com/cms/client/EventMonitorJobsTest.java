/*
 * Drives the event monitor part of the running client through its Swing components, with one
 * ordered test per job and every lookup or action going through small static helpers. open()
 * builds the shell and starts the part once, and every test shares that shell and the data earlier
 * tests left, so @Order fixes the sequence the assertions rely on. Helpers find components by
 * label text, button text, dialog title or tree node text, and run reads and writes on the event
 * dispatch thread through onEdt. They poll with waitFor because the part answers requests
 * asynchronously, and they queue clicks with invokeLater so the caller returns at once even when a
 * click opens a modal dialog.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.eventmonitor.models.notes.EventMonitorNotes;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The event monitor's jobs, through the main window against the stand-in server: the control
 * master on first start, monitor and event categories and definitions, activation, a monitor's
 * events, notes and the monitored results.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EventMonitorJobsTest {

    /**
     * Static because JUnit makes a new instance of the class for each test method, while every
     * test must reuse the one shell that open() creates.
     */
    private static ClientShell shell;
    /**
     * The part entry that open() found in the shell's part list and asked the shell to open.
     */
    private static EventMonitorTaskController part;

    /** Opens the part once; the first start shows the control master dialog, which is left open. */
    static synchronized void open() throws Exception {
        // The null check under synchronized turns every call after the first into a no-op, so the
        // shell and the part open only once per run.
        if (shell == null) {
            shell = ClientFixture.shell();
            // The list model is read on the event dispatch thread. openPart is queued with
            // invokeLater rather than called in place, so the lambda returns the part at once even
            // if opening shows the modal control master dialog.
            part = onEdt(() -> {
                for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                    DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                    if (p instanceof EventMonitorTaskController) {
                        SwingUtilities.invokeLater(() -> shell.openPart(p));
                        return (EventMonitorTaskController) p;
                    }
                }
                // Reached only when no entry in the part list is an EventMonitorTaskController.
                throw new AssertionError("the event monitor is not listed");
            });
            // The part counts as ready once some tree in the content pane holds a top-level node
            // starting with "DAILY - "; until then tree() returns null.
            waitFor("the monitor tree", () -> tree("DAILY") != null);
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    @Order(1)
    void controlMasterOpensOnFirstStartAndKeepsWhatIsSaved() throws Exception {
        // Being the first test, this one sees the first start, so the control master dialog opened
        // by open() is already showing and dialog() just finds it.
        open();
        JDialog d = dialog("Maintain Event Monitor Control Master");
        type(d, "Database Connect User ID:", "EVMUSER");
        type(d, "Password:", "SECRET");
        type(d, "Repeat Password:", "SECRET");
        type(d, "From Email Address:", "monitor@example.com");
        press(d, "Save");
        // Waiting for this instance to close keeps dialog() from returning it again when the menu
        // opens a dialog with the same title.
        waitFor("the dialog to close", () -> !d.isShowing());

        menu("Utilities", "Maintain Control Master");
        JDialog again = dialog("Maintain Event Monitor Control Master");
        // Polls because the reopened dialog fills its fields only after the saved master comes
        // back; the password fields are not checked.
        waitFor("the saved user", () -> "EVMUSER".equals(field(again, "Database Connect User ID:").getText()));
        assertEquals("monitor@example.com", field(again, "From Email Address:").getText());
        press(again, "Cancel");
        waitFor("the dialog to close", () -> !again.isShowing());
    }

    @Test
    @Order(2)
    void monitorCategoriesAddUpdateViewDelete() throws Exception {
        open();
        // panelOf climbs from the tree to the first ancestor holding an "Add Category" button, so
        // press() below reaches that panel's button bar.
        Container monitors = panelOf(tree("DAILY"));
        press(monitors, "Add Category");
        JDialog add = dialog("Add Monitor Category");
        type(add, "Code:", "NIGHTLY");
        type(add, "Description:", "Nightly monitors");
        press(add, "Save");
        // Tree nodes show as "CODE - Description", which is the text node() matches on.
        waitFor("the new category in the tree", () -> node(tree("DAILY"), "NIGHTLY - Nightly monitors") != null);
        waitFor("the dialog to close", () -> !add.isShowing());

        // Update, View and Delete act on the tree selection; select() also waits until the node is
        // present.
        select(tree("DAILY"), "NIGHTLY - Nightly monitors");
        press(monitors, "Update");
        JDialog upd = dialog("Update Monitor Category");
        waitFor("the category loaded", () -> "NIGHTLY".equals(field(upd, "Code:").getText()));
        type(upd, "Description:", "Night shift monitors");
        press(upd, "Save");
        waitFor("the changed category", () -> node(tree("DAILY"), "NIGHTLY - Night shift monitors") != null);

        select(tree("DAILY"), "NIGHTLY - Night shift monitors");
        press(monitors, "View");
        JDialog view = dialog("View Monitor Category");
        waitFor("the category shown", () -> "Night shift monitors".equals(field(view, "Description:").getText()));
        // isEnabled is read on the event dispatch thread; the View dialog shows its fields
        // disabled.
        assertFalse(onEdt(() -> field(view, "Description:").isEnabled()));
        press(view, "Cancel");
        waitFor("the view to close", () -> !view.isShowing());

        // Delete acts on the node still selected from the View step.
        press(monitors, "Delete");
        JDialog dlt = dialog("Delete Monitor Category");
        press(dlt, "Delete");
        waitFor("the category gone", () -> node(tree("DAILY"), "NIGHTLY - Night shift monitors") == null);
    }

    @Test
    @Order(3)
    void monitorDefinitionsAddUpdateViewCopyDelete() throws Exception {
        open();
        Container monitors = panelOf(tree("DAILY"));
        // The definition is added while the DAILY category node is selected.
        select(tree("DAILY"), "DAILY - Daily monitors");
        press(monitors, "Add");
        JDialog add = dialog("Add Monitor Definition");
        type(add, "Code:", "EVENING");
        type(add, "Description:", "Evening check");
        tab(add, "Email");
        // enter() types each entry into the Email tab's showing editable field and presses Add
        // after each one, building the list that the View dialog shows later.
        enter(add, "night@example.com", "late@example.com");
        tab(add, "Authorized Users");
        enter(add, "OPER1", "OPER2");
        press(add, "Save");
        waitFor("the new monitor", () -> node(tree("DAILY"), "EVENING - Evening check") != null);
        // Hidden rather than cancelled; later lookups pass it over because dialog() and press()
        // only consider showing components.
        onEdt(() -> add.setVisible(false));

        // adding a code that exists shows the server's error
        select(tree("DAILY"), "EVENING - Evening check");
        // Copy opens an Add dialog filled from the selected definition, code included, so saving
        // it unchanged repeats the EVENING code.
        press(monitors, "Copy");
        JDialog copy = dialog("Add Monitor Definition");
        waitFor("the copied monitor", () -> "Evening check".equals(field(copy, "Description:").getText()));
        press(copy, "Save");
        JDialog error = dialog("Error");
        // Searches the error dialog's labels and text components for the server's message; text()
        // yields "" for any other component, so those never match.
        assertTrue(onEdt(() -> !find(error, JComponent.class, c -> String.valueOf(text(c)).contains("EVENING already exists")).isEmpty()));
        press(error, "OK");
        // The copy dialog stays open behind the error, so changing only the code and saving again
        // creates the second definition.
        type(copy, "Code:", "EVENING2");
        press(copy, "Save");
        waitFor("the copy in the tree", () -> node(tree("DAILY"), "EVENING2 - Evening check") != null);
        onEdt(() -> copy.setVisible(false));

        select(tree("DAILY"), "EVENING - Evening check");
        press(monitors, "Update");
        JDialog upd = dialog("Update Monitor Definition");
        waitFor("the monitor loaded", () -> "EVENING".equals(field(upd, "Code:").getText()));
        type(upd, "Description:", "Late evening check");
        press(upd, "Save");
        waitFor("the changed monitor", () -> node(tree("DAILY"), "EVENING - Late evening check") != null);

        select(tree("DAILY"), "EVENING - Late evening check");
        press(monitors, "View");
        JDialog view = dialog("View Monitor Definition");
        waitFor("the monitor shown", () -> "Late evening check".equals(field(view, "Description:").getText()));
        // no plant was chosen, and none is kept; the e-mail addresses and the users entered are
        assertEquals("", onEdt(() -> String.valueOf(((JComboBox<?>) after(view, "Plant:")).getSelectedItem())));
        // Each list model prints as its entries in brackets, and printing the list of those
        // strings adds the outer brackets: the e-mail entries first, then the users.
        assertEquals("[[night@example.com, late@example.com], [OPER1, OPER2]]", onEdt(() -> String.valueOf(
                find(view, JList.class, l -> true).stream().map(l -> l.getModel().toString()).toList())));
        press(view, "Cancel");

        select(tree("DAILY"), "EVENING2 - Evening check");
        press(monitors, "Delete");
        // Deletes only the copy and leaves EVENING in place.
        press(dialog("Delete Monitor Definition"), "Delete");
        waitFor("the copy gone", () -> node(tree("DAILY"), "EVENING2 - Evening check") == null);

        // the active monitor cannot be updated or deleted
        select(tree("DAILY"), "STOCKWATCH - Stock watch");
        // Both buttons must be off at the same time; the check is polled because the buttons
        // change after the selection event is handled.
        waitFor("Update and Delete off", () -> !button(monitors, "Update").isEnabled() && !button(monitors, "Delete").isEnabled());
    }

    @Test
    @Order(4)
    void activateAndDeactivateChangeTheColour() throws Exception {
        open();
        Container monitors = panelOf(tree("DAILY"));
        select(tree("DAILY"), "MORNING - Morning production check");
        // MORNING starts inactive and drawn in red; colour() reads what the tree's renderer
        // returns for that node.
        assertEquals(CmsUIDefaults.getColorRed(), colour(tree("DAILY"), "MORNING - Morning production check"));
        press(monitors, "Activate");
        press(dialog("Activate Monitor"), "OK");
        waitFor("green", () -> CmsUIDefaults.getColorGreen().equals(colour(tree("DAILY"), "MORNING - Morning production check")));

        // Selected again before Deactivate, which acts on the tree selection; afterwards MORNING
        // is red again, as the later tests find it.
        select(tree("DAILY"), "MORNING - Morning production check");
        press(monitors, "Deactivate");
        press(dialog("Deactivate Monitor"), "OK");
        waitFor("red", () -> CmsUIDefaults.getColorRed().equals(colour(tree("DAILY"), "MORNING - Morning production check")));
    }

    @Test
    @Order(5)
    void monitorEventsListAddUpdateDelete() throws Exception {
        open();
        Container monitors = panelOf(tree("DAILY"));
        select(tree("DAILY"), "MORNING - Morning production check");
        press(monitors, "Update");
        JDialog upd = dialog("Update Monitor Definition");
        tab(upd, "Events");
        // After the tab switch, the first showing JTable in the dialog is the events table.
        JTable events = onEdt(() -> find(upd, JTable.class, t -> t.isShowing()).get(0));
        // The monitor starts with two events, LATEJOB first, and the rows arrive asynchronously.
        waitFor("the monitor's events", () -> events.getRowCount() == 2 && "LATEJOB".equals(String.valueOf(events.getValueAt(0, 0))));
        // The whole dialog is searched. The Add buttons on the Email and Authorized Users tabs are
        // not showing while Events is selected, so press() reaches this tab's buttons.
        Container eventsTab = upd;

        press(eventsTab, "Add");
        JDialog add = dialog("Add Monitor Event");
        // The add dialog's first combo box holds the event code, and LOWSTOCK is chosen in it.
        onEdt(() -> find(add, JComboBox.class, c -> true).get(0).setSelectedItem("LOWSTOCK"));
        press(add, "Save");
        waitFor("the added event", () -> events.getRowCount() == 3);

        // Index 2 is the third row, the event just added.
        onEdt(() -> events.setRowSelectionInterval(2, 2));
        press(eventsTab, "Update");
        JDialog updEvent = dialog("Update Monitor Event");
        // The update dialog must load the selected row's event into its combo box.
        waitFor("the row's event in the dialog", () -> "LOWSTOCK".equals(String.valueOf(
                find(updEvent, JComboBox.class, c -> true).get(0).getSelectedItem())));
        press(updEvent, "Save");
        waitFor("the update dialog to close", () -> !updEvent.isShowing());

        // The row is selected again before Delete, which acts on the table selection.
        onEdt(() -> events.setRowSelectionInterval(2, 2));
        press(eventsTab, "Delete");
        press(dialog("Delete Monitor Event"), "Delete");
        // Back to the monitor's two original events.
        waitFor("the event gone", () -> events.getRowCount() == 2);
        onEdt(() -> upd.setVisible(false));
    }

    @Test
    @Order(6)
    void notesOfAMonitorAndOfAnEventAreSavedAndReadBack() throws Exception {
        open();
        Container monitors = panelOf(tree("DAILY"));
        select(tree("DAILY"), "MORNING - Morning production check");
        press(monitors, "Update");
        JDialog upd = dialog("Update Monitor Definition");
        tab(upd, "Notes");
        // notesLoaded checks the showing notes model's code and page count; the text check then
        // waits for the stored page to be drawn.
        waitFor("the monitor's notes", () -> notesLoaded(upd, "MORNING")
                && notesText(upd).contains("Runs before the morning meeting."));
        // writeNotes replaces the start of the page and sends a key press, so the page counts as
        // changed and Save Page has something to store.
        writeNotes(upd, "Checked by the day shift.");
        press(upd, "Save Page");
        // The current page stops being dirty once the save has completed.
        waitFor("the page saved", () -> !notesDirty(upd));
        onEdt(() -> upd.setVisible(false));

        select(tree("DAILY"), "MORNING - Morning production check");
        press(monitors, "Update");
        // A fresh dialog reads the notes back, so the text check shows what was stored and not the
        // old dialog's buffer.
        JDialog again = dialog("Update Monitor Definition");
        tab(again, "Notes");
        waitFor("the saved monitor notes", () -> notesText(again).contains("Checked by the day shift."));
        onEdt(() -> again.setVisible(false));

        // The tree holding the PROD category is the event tree, with its own panel and buttons.
        Container evts = panelOf(tree("PROD"));
        select(tree("PROD"), "LATEJOB - Jobs past their due date");
        press(evts, "Update");
        JDialog evt = dialog("Update Event Definition");
        tab(evt, "Notes");
        // Only the code and page count are awaited here; no starting text is assumed for the
        // event's notes.
        waitFor("the event's notes", () -> notesLoaded(evt, "LATEJOB"));
        writeNotes(evt, "Due dates come from the job master.");
        press(evt, "Save Page");
        waitFor("the page saved", () -> !notesDirty(evt));
        onEdt(() -> evt.setVisible(false));

        select(tree("PROD"), "LATEJOB - Jobs past their due date");
        press(evts, "Update");
        JDialog evtAgain = dialog("Update Event Definition");
        tab(evtAgain, "Notes");
        waitFor("the saved event notes", () -> notesText(evtAgain).contains("Due dates come from the job master."));
        onEdt(() -> evtAgain.setVisible(false));
    }

    @Test
    @Order(7)
    void eventCategoriesAndDefinitions() throws Exception {
        open();
        Container evts = panelOf(tree("PROD"));
        press(evts, "Add Category");
        JDialog cat = dialog("Add Event Category");
        type(cat, "Code:", "QUALITY");
        type(cat, "Description:", "Quality events");
        press(cat, "Save");
        // The new category shows as "QUALITY - Quality events" in the event tree.
        waitFor("the event category", () -> node(tree("PROD"), "QUALITY - Quality events") != null);
        onEdt(() -> cat.setVisible(false));

        select(tree("PROD"), "QUALITY - Quality events");
        press(evts, "Add");
        JDialog add = dialog("Add Event Definition");
        type(add, "Code:", "REJECTS");
        type(add, "Description:", "Rejected lots");
        // The first combo box of the Add Event Definition dialog is set to the new category.
        onEdt(() -> find(add, JComboBox.class, c -> true).get(0).setSelectedItem("QUALITY"));
        press(add, "Save");
        waitFor("the event definition", () -> node(tree("PROD"), "REJECTS - Rejected lots") != null);
        onEdt(() -> add.setVisible(false));

        select(tree("PROD"), "REJECTS - Rejected lots");
        press(evts, "Update");
        JDialog upd = dialog("Update Event Definition");
        waitFor("the event loaded", () -> "REJECTS".equals(field(upd, "Code:").getText()));
        type(upd, "Description:", "Rejected lots today");
        press(upd, "Save");
        waitFor("the changed event", () -> node(tree("PROD"), "REJECTS - Rejected lots today") != null);

        select(tree("PROD"), "REJECTS - Rejected lots today");
        press(evts, "View");
        JDialog view = dialog("View Event Definition");
        waitFor("the event shown", () -> "Rejected lots today".equals(field(view, "Description:").getText()));
        press(view, "Cancel");

        select(tree("PROD"), "REJECTS - Rejected lots today");
        press(evts, "Copy");
        // Copy opens an Add dialog filled from the selected event, which is why the title is Add
        // and not Copy.
        JDialog copy = dialog("Add Event Definition");
        waitFor("the copied event", () -> "Rejected lots today".equals(field(copy, "Description:").getText()));
        type(copy, "Code:", "REJECTS2");
        press(copy, "Save");
        waitFor("the copy", () -> node(tree("PROD"), "REJECTS2 - Rejected lots today") != null);
        onEdt(() -> copy.setVisible(false));

        select(tree("PROD"), "REJECTS2 - Rejected lots today");
        press(evts, "Delete");
        press(dialog("Delete Event Definition"), "Delete");
        waitFor("the copy gone", () -> node(tree("PROD"), "REJECTS2 - Rejected lots today") == null);
    }

    @Test
    @Order(8)
    void monitoredResultsFilterAndViewEmail() throws Exception {
        open();
        // The results table is the one with at least four columns and "Monitor Code" as its third
        // column (index 2).
        JTable results = onEdt(() -> find(shell.getContentPane(), JTable.class, t -> t.getColumnCount() >= 4
                && "Monitor Code".equals(t.getColumnName(2))).get(0));
        // Climbs from the table to the nearest ancestor that holds a CmsDateControl; that
        // container is the filter whose controls are used below.
        Container filter = onEdt(() -> {
            Container c = results.getParent();
            while (find(c, CmsDateControl.class, x -> true).isEmpty()) {
                c = c.getParent();
            }
            return c;
        });
        // Sets the filter's first date control to a java.sql.Date for that day.
        onEdt(() -> find(filter, CmsDateControl.class, x -> true).get(0).setValue(java.sql.Date.valueOf("2024-05-01")));
        // The monitor code combo is picked by content, as the one whose model lists MORNING,
        // rather than by position.
        JComboBox<?> monitorCode = onEdt(() -> find(filter, JComboBox.class, c -> {
            for (int i = 0; i < c.getModel().getSize(); i++) {
                if ("MORNING".equals(String.valueOf(c.getModel().getElementAt(i)))) {
                    return true;
                }
            }
            return false;
        }).get(0));
        // with no monitor chosen, every monitor's instances show
        press(filter, "Refresh");
        // Three instances in all; the row at index 2 belongs to STOCKWATCH.
        waitFor("all instances", () -> results.getRowCount() == 3);
        assertEquals("STOCKWATCH", String.valueOf(results.getValueAt(2, 2)));
        onEdt(() -> monitorCode.setSelectedItem("MORNING"));
        press(filter, "Refresh");
        // Filtering to MORNING leaves two rows, and the first carries the date asserted next.
        waitFor("the morning instances", () -> results.getRowCount() == 2);
        assertEquals("2024-05-07", String.valueOf(results.getValueAt(0, 0)));
        assertEquals("MORNING", String.valueOf(results.getValueAt(1, 2)));

        // the newest instance's event has one result: open it and view its e-mail
        clickHandle(results, 0);
        waitFor("the event row", () -> results.getRowCount() == 3);
        // Expanding the event in row 1 adds its single result as row 2, making four rows; that row
        // is selected next.
        clickHandle(results, 1);
        waitFor("the result row", () -> results.getRowCount() == 4);
        onEdt(() -> results.setRowSelectionInterval(2, 2));
        // Climbs to the nearest ancestor holding a View button, which acts on the selected result
        // row.
        Container resultsPanel = onEdt(() -> {
            Container c = results.getParent();
            while (find(c, AbstractButton.class, b -> "View".equals(b.getText())).isEmpty()) {
                c = c.getParent();
            }
            return c;
        });
        press(resultsPanel, "View");
        JDialog email = dialog("View Email");
        // The subject appears as a label once the e-mail has loaded, so the wait is on that label.
        waitFor("the e-mail's subject", () -> !find(email, JLabel.class,
                l -> "Morning check: scrap on J1003".equals(l.getText())).isEmpty());
        // The e-mail body sits in the dialog's first JEditorPane.
        assertTrue(onEdt(() -> find(email, JEditorPane.class, x -> true).get(0).getText().contains("scrapped 12 pieces")));
        onEdt(() -> email.setVisible(false));
    }

    @Test
    @Order(9)
    void twoLinesPastedIntoNotesLandOnTwoRows() throws Exception {
        open();
        Container monitors = panelOf(tree("DAILY"));
        select(tree("DAILY"), "MORNING - Morning production check");
        press(monitors, "Update");
        JDialog upd = dialog("Update Monitor Definition");
        tab(upd, "Notes");
        // Waiting for some non-blank text makes sure a loaded page is showing before the caret is
        // placed.
        waitFor("the monitor's notes", () -> notesLoaded(upd, "MORNING") && notesText(upd).trim().length() > 0);
        // pasted at the start of the second row
        onEdt(() -> {
            notesPane(upd).setCaretPosition(76);
            notesPane(upd).replaceSelection("Ovens on.\nBelts oiled.");
        });
        // Splitting on newlines shows whether the pasted line break really started a new row; the
        // failure message prints both rows.
        String[] rows = onEdt(() -> notesText(upd).split("\n"));
        assertTrue(rows[1].startsWith("Ovens on.") && rows[2].startsWith("Belts oiled."), rows[1] + "|" + rows[2]);
        onEdt(() -> upd.setVisible(false));
    }

    // ---------------------------------------------------------------- helpers

    static JTextComponent notesPane(Container root) {
        // Returns the first text component inside the first showing NotesComponent; get(0) throws
        // when none is showing.
        return find(find(root, NotesComponent.class, n -> n.isShowing()).get(0), JTextComponent.class, t -> true).get(0);
    }

    /** The showing notes page's text; "" while the dialog shows none (it is being laid out). */
    static String notesText(Container root) {
        return find(root, NotesComponent.class, n -> n.isShowing()).isEmpty() ? "" : notesPane(root).getText();
    }

    /** True once the notes of that code have come in (the shown page is then the model's). */
    static boolean notesLoaded(Container root, String code) {
        // A model that still carries another record's code, or that has zero pages, counts as not
        // loaded.
        EventMonitorNotes notes = (EventMonitorNotes) find(root, NotesComponent.class, n -> n.isShowing()).get(0).getDataModel();
        return code.equals(notes.getCode()) && notes.getNotes().getPageCount() > 0;
    }

    static boolean notesDirty(Container root) {
        // Reads the current page's dirty flag on the showing notes component; writeNotes sets it
        // with its key press and Save Page clears it.
        return find(root, NotesComponent.class, n -> n.isShowing()).get(0).isCurrentPageDirty();
    }

    /** Writes the text over the start of the page as typing would (a key press marks the page changed). */
    static void writeNotes(Container root, String text) throws Exception {
        onEdt(() -> {
            JTextComponent pane = notesPane(root);
            // A HOME key press with no modifiers, sent straight to the pane before the edits, so
            // the page is marked changed as if someone typed.
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED));
            try {
                // Removes at most 75 characters from the start. With a 40-character document
                // Math.min gives 40, so remove never runs past the end; the new text then goes in
                // at offset 0.
                pane.getDocument().remove(0, Math.min(75, pane.getDocument().getLength()));
                pane.getDocument().insertString(0, text, null);
            } catch (BadLocationException e) {
                // BadLocationException is checked, so it is wrapped to get out of the lambda.
                throw new RuntimeException(e);
            }
        });
    }

    /** Enters each entry in the showing list entry field and adds it to its list. */
    static void enter(Container root, String... entries) throws Exception {
        for (String entry : entries) {
            // The entry field is the first showing, editable text component under root, so the
            // right tab must be selected before calling this.
            onEdt(() -> find(root, JTextComponent.class, t -> t.isShowing() && t.isEditable()).get(0).setText(entry));
            press(root, "Add");
        }
    }

    /** Clicks with the mouse on the expand handle of the tree table's row. */
    static void clickHandle(JTable table, int row) throws Exception {
        java.awt.Point p = onEdt(() -> {
            // The tree column is the first column whose class is TreeTableModel; the table
            // renderer for that cell is the JTree prepared for the row.
            int col = 0;
            while (table.getColumnClass(col) != com.cms.common.ui.component.treetable.TreeTableModel.class) {
                col++;
            }
            JTree tree = (JTree) table.prepareRenderer(table.getCellRenderer(row, col), row, col);
            java.awt.Rectangle cell = table.getCellRect(row, col, true);
            // The x lies left of the row's node bounds by the UI's right child indent, plus one
            // pixel, at the cell's vertical middle. For example, a node at x 40 with an indent of
            // 13 in a cell at x 0 gives x 28.
            java.awt.Point at = new java.awt.Point(cell.x + tree.getPathBounds(tree.getPathForRow(row)).x
                    - ((javax.swing.plaf.basic.BasicTreeUI) tree.getUI()).getRightChildIndent() + 1, cell.y + cell.height / 2);
            // Converted to screen coordinates because Robot moves the system pointer.
            SwingUtilities.convertPointToScreen(at, table);
            return at;
        });
        // Robot moves and clicks the real pointer; the 50 ms delay separates the move from the
        // press.
        java.awt.Robot robot = new java.awt.Robot();
        robot.mouseMove(p.x, p.y);
        robot.delay(50);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    }

    static AbstractButton button(Container root, String text) {
        // Unlike press(), this also matches disabled buttons, so tests can read isEnabled; get(0)
        // fails when no such button is showing.
        return find(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing()).get(0);
    }

    static String text(Component c) {
        // Gives a label's or text component's text and "" for anything else, so mixed components
        // can be searched by text.
        return c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JTextComponent ? ((JTextComponent) c).getText() : "";
    }

    static void tab(Container root, String title) throws Exception {
        onEdt(() -> {
            // Tries each showing tabbed pane and selects the tab in the first one that has that
            // title.
            for (JTabbedPane t : find(root, JTabbedPane.class, x -> x.isShowing())) {
                int i = t.indexOfTab(title);
                if (i >= 0) {
                    t.setSelectedIndex(i);
                    return;
                }
            }
            // No showing tabbed pane has a tab with that title.
            throw new AssertionError("No tab " + title);
        });
    }

    /** The colour the tree draws that node in. */
    static java.awt.Color colour(JTree tree, String text) {
        TreePath p = node(tree, text);
        // The node is rendered unselected, not expanded, as a leaf and without focus, so the
        // foreground is the node's own colour and not the selection colour.
        return tree.getCellRenderer().getTreeCellRendererComponent(tree, p.getLastPathComponent(), false, false, true,
                tree.getRowForPath(p), false).getForeground();
    }

    /** The tree that shows the category with that code. */
    static JTree tree(String categoryCode) {
        // Searches every tree in the content pane for a top-level child whose text starts with the
        // code and " - "; returns null while no tree has one, which open() polls for.
        for (JTree t : find(shell.getContentPane(), JTree.class, x -> true)) {
            for (int i = 0; i < t.getModel().getChildCount(t.getModel().getRoot()); i++) {
                if (String.valueOf(t.getModel().getChild(t.getModel().getRoot(), i)).startsWith(categoryCode + " - ")) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The panel of a tree's overview, with its button bar. */
    static Container panelOf(JTree tree) throws Exception {
        return onEdt(() -> {
            Container c = tree.getParent();
            // Climbs ancestors until one holds an "Add Category" button, which is the tree's
            // overview panel.
            while (find(c, AbstractButton.class, b -> "Add Category".equals(b.getText())).isEmpty()) {
                c = c.getParent();
            }
            return c;
        });
    }

    /** The path of the node shown with that text, or null. */
    static TreePath node(JTree tree, String text) {
        // Only visible rows are searched, so a node under a collapsed parent is not found and null
        // comes back.
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath p = tree.getPathForRow(i);
            if (text.equals(String.valueOf(p.getLastPathComponent()))) {
                return p;
            }
        }
        return null;
    }

    static void select(JTree tree, String text) throws Exception {
        // Waits for the node first, then looks it up again on the event dispatch thread to select
        // it.
        waitFor(text + " in the tree", () -> node(tree, text) != null);
        onEdt(() -> tree.setSelectionPath(node(tree, text)));
    }

    /** Waits for the showing dialog with that title. */
    static JDialog dialog(String title) throws Exception {
        List<JDialog> found = new ArrayList<>();
        waitFor("the dialog " + title, () -> {
            // Cleared on each poll, so only the dialogs showing at the last check are kept.
            found.clear();
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    found.add((JDialog) w);
                }
            }
            return !found.isEmpty();
        });
        // When several showing dialogs share the title, the one that comes last in
        // Window.getWindows() is returned.
        return found.get(found.size() - 1);
    }

    /** The field that follows the label with that text. */
    static JTextComponent field(Container root, String label) {
        // Throws ClassCastException when the component after the label is not a text component.
        return (JTextComponent) after(root, label);
    }

    static Component after(Container root, String label) {
        // For each label with exactly that text, returns the next component in its parent's order.
        // A label that is its parent's last component is skipped and the search goes on.
        for (JLabel l : find(root, JLabel.class, x -> label.equals(x.getText()))) {
            Container parent = l.getParent();
            for (int i = 0; i < parent.getComponentCount() - 1; i++) {
                if (parent.getComponent(i) == l) {
                    return parent.getComponent(i + 1);
                }
            }
        }
        throw new AssertionError("No field " + label);
    }

    static void type(Container root, String label, String text) throws Exception {
        // Replaces the field's whole text on the event dispatch thread.
        onEdt(() -> field(root, label).setText(text));
    }

    /** Presses the first showing, enabled button with that text below the container. */
    static void press(Container root, String text) throws Exception {
        // found and clicked in one step: a request's answer may disable the button in between
        waitFor("the button " + text, () -> {
            // Each poll searches again. The first match's click is queued and the poll ends, and
            // when nothing matches, waitFor retries.
            List<AbstractButton> b = find(root, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing() && x.isEnabled());
            b.stream().findFirst().ifPresent(x -> SwingUtilities.invokeLater(x::doClick));
            return !b.isEmpty();
        });
    }

    static void menu(String menu, String item) throws Exception {
        JMenuItem found = onEdt(() -> {
            for (int i = 0; i < shell.getJMenuBar().getMenuCount(); i++) {
                JMenu m = shell.getJMenuBar().getMenu(i);
                if (m != null && menu.equals(m.getText())) {
                    for (int j = 0; j < m.getItemCount(); j++) {
                        // JMenu.getItem gives null for separators, so those entries are skipped
                        // before their text is read.
                        if (m.getItem(j) != null && item.equals(m.getItem(j).getText())) {
                            return m.getItem(j);
                        }
                    }
                }
            }
            throw new AssertionError("No menu item " + menu + " > " + item);
        });
        // Clicked with invokeLater, as in press(), so this returns before any dialog the item
        // opens is shown; callers then wait for it with dialog().
        SwingUtilities.invokeLater(found::doClick);
    }

    static void shot(Window w, String name) throws Exception {
        onEdt(() -> {
            BufferedImage img = new BufferedImage(w.getWidth(), w.getHeight(), BufferedImage.TYPE_INT_RGB);
            w.paint(img.getGraphics());
            try {
                new File("/tmp/evmshots").mkdirs();
                ImageIO.write(img, "png", new File("/tmp/evmshots/" + name + ".png"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
