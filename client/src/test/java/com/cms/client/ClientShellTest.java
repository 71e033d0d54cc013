/*
 * Exercises the main window end to end against the server that ClientFixture starts, with every
 * test sharing the fixture's one ClientShell. Each test reaches a part through the window's part
 * list, opens or closes it on the event thread, and then polls the component tree with waitFor
 * until the expected screen, tab, dialog or text appears. Modal dialogs such as popups,
 * preferences and the selector dialog are opened with invokeLater, then read and dismissed from
 * the test thread with press. Tests that change shared state, such as an open part, a selected tab
 * or a stored sorting mode, put it back in a finally block or before they finish.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.press;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.common.ui.generic_selector.server_filtering_selector.PagingSelectorUtility;
import com.cms.common.ui.generic_selector.server_filtering_selector.SelectorComboBox;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.help.HelpBrowser;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.ui.AssociationSortingModePanel;
import com.cms.plugin.lottracker.ui.LotMasterSelectedEntriesPanel;
import com.cms.plugin.menu.ui.MenuView;
import com.cms.plugin.reports.NReportsTaskController;
import com.cms.plugin.scheduler52.NewSchedulerTaskController;
import com.cms.plugin.scheduler52.ui.ScheduledEntriesTableView;
import com.cms.plugin.state.STATUS;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

/**
 * The main window's own jobs: start and quit; the parts and menus in sight; opening a part (the lot
 * tracker, which loads without user action), its messages, preferences, help and closing; docked
 * views that can be read; a part's own Exit; the selector against the stand-in.
 */
class ClientShellTest {

    @Test
    void startsWithThePartsListedAndQuits() throws Exception {
        // The fixture's window is fetched first so the server and client set-up exist before a
        // second window is built against them.
        ClientShell main = ClientFixture.shell();
        ClientShell other = onEdt(() -> {
            ClientShell s = new ClientShell();
            s.setVisible(true);
            return s;
        });
        try {
            // The second window must list exactly as many parts as ClientShell.parts() returns.
            assertEquals(ClientShell.parts().size(), (int) onEdt(() -> other.getPartList().getModel().getSize()));
            // Quitting is checked on the second window so the shared main window stays open for
            // the other tests.
            onEdt(other::quit);
            assertFalse(onEdt(other::isDisplayable));
        } finally {
            // Registers the fixture's window again as the CLIENT_SHELL resource whatever happened
            // above, so later tests that share the resource keep working against the main window.
            ClientResourceManager.setResource(ClientResourceManager.CLIENT_SHELL, main);
        }
    }

    @Test
    void openingAPartShowsItsScreenMenusToolbarAndMessagesAndClosingRunsExit() throws Exception {
        ClientShell shell = ClientFixture.shell();
        DefaultPlugin part = lotTracker(shell);
        // The lot tracker has no toolbar or button bar of its own: these stand for a part's.
        JToolBar toolBar = new JToolBar();
        JPanel buttonBar = new JPanel();
        // The tab count read below must be taken with the part closed, so that opening it adds
        // exactly one tab.
        onEdt(() -> shell.closePart(part)); // when an earlier test left it open
        onEdt(() -> part.setCustomToolBar(toolBar));
        // Baseline count of work-area tabs; opening should raise it by one and closing should
        // bring it back to this number.
        int tabs = onEdt(() -> tabCount(shell));
        open(shell, part);
        // The button bar is attached once the part has loaded, and the check below then needs it
        // to be showing inside the part's screen.
        onEdt(() -> part.setButtonBar(buttonBar));
        assertEquals(tabs + 1, (int) onEdt(() -> tabCount(shell)));
        // The status line reads the part's title, a colon and its status, for example a part
        // titled Lot Tracker gives "Lot Tracker: LOADED".
        assertEquals(part.getTitle() + ": LOADED", onEdt(shell::getStatusText));
        ProviderPanel screen = part.getContainer();
        assertTrue(onEdt(() -> screen.isShowing() && screen.getHeader().isShowing()
                && screen.getContent().isShowing() && buttonBar.isShowing()));
        assertTrue(onEdt(() -> menus(shell).contains("Utilities") && toolBar.isShowing()));

        // A system message replaces the status line text, as the next assertion checks.
        onEdt(() -> part.setSystemMessage("Lot 42 printed"));
        assertEquals("Lot 42 printed", onEdt(shell::getStatusText));
        // Queued rather than run through onEdt, because a modal popup would keep invokeAndWait
        // from returning until it closed.
        SwingUtilities.invokeLater(() -> part.setPopupMessage("Nothing to print"));
        waitFor("the popup message", () -> popupMessage(part.getTitle()) != null);
        assertEquals("Nothing to print", onEdt(() -> popupMessage(part.getTitle())));
        // Pressing OK goes through press, which queues the click, and the following wait confirms
        // the dialog has really gone.
        press("OK");
        waitFor("the popup to close", () -> popupMessage(part.getTitle()) == null);

        onEdt(() -> shell.closePart(part));
        assertEquals(STATUS.CLOSED, part.getStatus());
        assertEquals(part.getTitle() + ": CLOSED", onEdt(shell::getStatusText));
        assertEquals(tabs, (int) onEdt(() -> tabCount(shell)));
        // Its own menus are gone (another open part may show a menu of the same name).
        assertFalse(onEdt(() -> Arrays.stream(part.getCustomMenus()).anyMatch(m -> m.getParent() != null) || toolBar.isShowing()));
        onEdt(() -> part.setCustomToolBar(null));
    }

    @Test
    void everyPartAndTheMenusMyTasksAndPortalsAreInSightBesideAWideWorkArea() throws Exception {
        ClientShell shell = ClientFixture.shell();
        JList<DefaultPlugin> parts = shell.getPartList();
        // The part list passes only if its visible area is at least as tall and as wide as it
        // wants to be, so no part or title is clipped.
        assertTrue(onEdt(() -> parts.getVisibleRect().height >= parts.getPreferredSize().height
                && parts.getVisibleRect().width >= parts.getPreferredSize().width), "every part with its whole title");
        MenuView menus = onEdt(() -> find(shell.getContentPane(), MenuView.class, x -> true).get(0));
        for (JComponent view : new JComponent[] { menus.getMenuTreeView(), menus.getBookmarkView(), menus.getPortalListView() }) {
            // Each of the three menu views must be showing, at least 100 pixels high, and not
            // scrolled or clipped vertically.
            assertTrue(onEdt(() -> view.isShowing() && view.getHeight() >= 100 && view.getVisibleRect().height == view.getHeight()),
                    view.getClass().getSimpleName());
        }
        JTree tree = onEdt(() -> find(menus.getMenuTreeView(), JTree.class, x -> true).get(0));
        // More than one row means the menu tree has been filled from the server and holds more
        // than its root.
        waitFor("the menus", () -> tree.getRowCount() > 1);
        assertTrue(onEdt(() -> tree.getVisibleRect().width >= tree.getPreferredSize().width), "the menus' whole names");
        // The work area is found as the split pane whose right side is the help browser; its left
        // side holds the parts' tabs.
        JSplitPane work = onEdt(() -> find(shell.getContentPane(), JSplitPane.class, s -> s.getRightComponent() instanceof HelpBrowser).get(0));
        // The work area must be at least three times as wide as the help pane, so a 300-pixel help
        // pane needs a work area of 900 pixels or more.
        assertTrue(onEdt(() -> work.getLeftComponent().getWidth() >= 3 * work.getRightComponent().getWidth()));
    }

    @Test
    void theSchedulersDockedViewsAreTabsAsWideAsTheBoardAbove() throws Exception {
        ClientShell shell = ClientFixture.shell();
        DefaultPlugin scheduler = listed(shell, NewSchedulerTaskController.class);
        onEdt(() -> shell.openPart(scheduler));
        // Opening is asynchronous, so the test waits for the scheduler's entries view to appear
        // anywhere in the window.
        waitFor("the scheduler's views", () -> !find(shell.getContentPane(), ScheduledEntriesTableView.class, x -> true).isEmpty());
        Component entries = onEdt(() -> find(shell.getContentPane(), ScheduledEntriesTableView.class, x -> true).get(0));
        // The docked views sit in a tabbed pane found as the nearest one enclosing the entries
        // view.
        JTabbedPane views = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, entries);
        try {
            onEdt(() -> views.setSelectedIndex(views.indexOfTab("Scheduled Entries")));
            waitFor("Scheduled Entries", entries::isShowing);
            // The entries view must be at least as wide as the showing white board above it.
            assertTrue(onEdt(() -> entries.getWidth() >= find(shell.getContentPane(), WhiteBoardPanel.class, Component::isShowing).get(0).getWidth()));
            // each column as wide as the characters it is given (not squeezed into the view)
            JTable table = onEdt(() -> find((Container) entries, JTable.class, x -> true).get(0));
            for (int i = 0; i < table.getColumnCount(); i++) {
                TableColumn column = table.getColumnModel().getColumn(i);
                // Each column's actual width has to equal its preferred width, with the header
                // value naming any column that fails.
                assertEquals(column.getPreferredWidth(), (int) onEdt(column::getWidth), column.getHeaderValue() + " width");
            }
        } finally {
            onEdt(() -> views.setSelectedIndex(0)); // the scheduler's jobs start from its selectors
        }
    }

    @Test
    void aPartsOwnExitTakesItsTabAway() throws Exception {
        ClientShell shell = ClientFixture.shell();
        DefaultPlugin reports = listed(shell, NReportsTaskController.class);
        onEdt(() -> shell.openPart(reports));
        // Waiting for an enabled and showing Exit button makes sure Reports has finished loading
        // before its tab count is taken.
        waitFor("Reports' Exit", () -> !find(shell.getContentPane(), JButton.class, b -> "Exit".equals(b.getText()) && b.isShowing() && b.isEnabled()).isEmpty());
        int tabs = onEdt(() -> tabCount(shell));
        press("Exit");
        // Exit's effect is not immediate, so the test polls until exactly one tab has gone.
        waitFor("the tab to go", () -> tabCount(shell) == tabs - 1);
        assertEquals("Reports: CLOSED", onEdt(shell::getStatusText));
        // After Exit the part's screen must be gone and the window must no longer treat Reports as
        // its active part.
        assertFalse(onEdt(() -> reports.getContainer().isShowing() || shell.getActivePart() == reports));
    }

    @Test
    void aReopenedPartShowsItsNewViews() throws Exception {
        ClientShell shell = ClientFixture.shell();
        DefaultPlugin part = lotTracker(shell);
        open(shell, part);
        // The panel shown by the first opening, kept to compare with the one shown after
        // reopening.
        Component before = onEdt(() -> selectedEntriesPanel(shell));
        onEdt(() -> shell.closePart(part));
        open(shell, part);
        waitFor("the new views", () -> selectedEntriesPanel(shell) != null);
        // Reopening has to build a new panel instance, not show the old one again.
        assertNotSame(before, onEdt(() -> selectedEntriesPanel(shell)));
    }

    @Test
    void preferencesOpenFromTheWindowAndKeepWhatIsChanged() throws Exception {
        ClientShell shell = ClientFixture.shell();
        open(shell, lotTracker(shell));
        // The sorting mode is read back from the user preferences node for the
        // AssociationSortingModePanel package, under the key SortingMode.
        Preferences stored = Preferences.userNodeForPackage(AssociationSortingModePanel.class);
        try {
            // OK must store the chosen mode as the string form of REPORT_DATE_MODE.
            choose(shell, "Report Date", "OK");
            assertEquals(String.valueOf(AssociationSortingModePanel.REPORT_DATE_MODE),
                    stored.get("SortingMode", null));
            // Choosing Alphabetic and pressing Cancel must leave the stored Report Date untouched,
            // which the reopened dialog checks next.
            choose(shell, "Alphabetic", "Cancel");
            SwingUtilities.invokeLater(shell::showPreferences);
            waitFor("the preferences", () -> radio("Report Date") != null);
            assertTrue(onEdt(() -> radio("Report Date").isSelected()), "the change is kept, the cancelled one dropped");
            // Closes the reopened preferences without changes so the finally block can open them
            // afresh.
            press("Cancel");
        } finally {
            // Puts the sorting mode back to Alphabetic with OK, even if an assertion above failed.
            choose(shell, "Alphabetic", "OK");
        }
    }

    @Test
    void aPartsHelpOpensItsPageInTheHelpPane() throws Exception {
        ClientShell shell = ClientFixture.shell();
        open(shell, lotTracker(shell));
        HelpBrowser help = onEdt(() -> find(shell.getContentPane(), HelpBrowser.class, x -> true).get(0));
        // The help pane is filled asynchronously, so the test polls every editor pane in it until
        // one shows the lot tracker's page text.
        waitFor("the lot tracker's help page", () -> find(help, JEditorPane.class, x -> true).stream()
                .anyMatch(p -> p.getText().contains("The lot tracker follows a lot")));
        assertTrue(onEdt(help::isShowing));
    }

    @Test
    void typingInTheSelectorShowsTheMatchingRowsInItsDropDown() throws Exception {
        // Only the set-up is needed here: the selector is built from client settings and talks to
        // the fixture's server.
        ClientFixture.shell();
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame("selector");
            f.add(SelectorFactory.getPartSelector(SelectorFactory.ORDER_ENTRY));
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            SelectorComboBox combo = onEdt(() -> find(frame.getContentPane(), SelectorComboBox.class, x -> true).get(0));
            JTextField editor = onEdt(() -> (JTextField) combo.getEditor().getEditorComponent());
            onEdt(() -> {
                frame.toFront();
                // The editor has to own the focus before typing, or the selector may not react to
                // the edits as it would to the user's typing.
                editor.requestFocusInWindow();
            });
            waitFor("the selector's focus", editor::hasFocus);
            // Each character is inserted in its own event-thread call, so the selector sees three
            // separate edits as it would from three key presses.
            for (String key : new String[] { "p", "-", "1" }) {
                onEdt(() -> {
                    editor.getDocument().insertString(editor.getDocument().getLength(), key, null);
                    return null;
                });
            }
            // The lower-case p typed above must come out as P, so the editor's document changes
            // the case of what it is given.
            assertEquals("P-1", onEdt(() -> editor.getText()));
            // Rows arrive from the server after typing, so the test waits until the drop-down is
            // open and holds at least one item.
            waitFor("rows in the drop-down", () -> combo.isPopupVisible() && combo.getItemCount() > 0);
            List<Object> items = onEdt(() -> {
                List<Object> all = new ArrayList<>();
                for (int i = 0; i < combo.getItemCount(); i++) {
                    all.add(combo.getItemAt(i));
                }
                return all;
            });
            assertTrue(items.contains("P-1001"), String.valueOf(items));
            // Every item must start with the typed text P-1; the failure message lists all the
            // items.
            assertTrue(items.stream().allMatch(i -> String.valueOf(i).startsWith("P-1")), String.valueOf(items));
        } finally {
            onEdt(frame::dispose);
        }
    }

    @Test
    void selectorDialogShowsRowsFromTheServerAndNoneForANonMatch() throws Exception {
        ClientFixture.shell();
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame("selector");
            f.add(SelectorFactory.getPartSelector(SelectorFactory.ORDER_ENTRY));
            f.pack();
            f.setVisible(true);
            return f;
        });
        JButton prompt = onEdt(() -> find(frame.getContentPane(), JButton.class,
                b -> "ComboBoxSelector.promptButton".equals(b.getName())).get(0));
        // The prompt button is found by its component name and stays disabled until the selector
        // is ready.
        waitFor("the selector to be ready", prompt::isEnabled);
        // Queued because the button opens a modal dialog that would otherwise block this thread.
        SwingUtilities.invokeLater(prompt::doClick);
        // A result of zero or more means the dialog and its table exist; rows returns -1 until
        // then.
        waitFor("the selector dialog", () -> rows() >= 0);
        onEdt(() -> selectorUtility().updateSearchFor("P"));
        waitFor("rows in the selector dialog", () -> rows() > 0);
        onEdt(() -> selectorUtility().updateSearchFor("NO SUCH PART"));
        // A search that matches nothing has to empty the table, not leave the previous rows.
        waitFor("no rows for a search that matches nothing", () -> rows() == 0);
        // Disposes every dialog, including the selector dialog, and then the frame built for this
        // test.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog) {
                    w.dispose();
                }
            }
            frame.dispose();
        });
    }

    private static DefaultPlugin lotTracker(ClientShell shell) throws Exception {
        return listed(shell, LotTrackerTaskController.class);
    }

    /**
     * Returns the first listed part that is an instance of the given class, and fails the test
     * with an AssertionError naming the class if none is listed.
     */
    private static DefaultPlugin listed(ClientShell shell, Class<?> type) throws Exception {
        return onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                if (type.isInstance(p)) {
                    return p;
                }
            }
            throw new AssertionError(type.getSimpleName() + " is not listed");
        });
    }

    /** Opens the part (or shows it when it is open) and waits until it has loaded. */
    private static void open(ClientShell shell, DefaultPlugin part) throws Exception {
        onEdt(() -> shell.openPart(part));
        // The wait needs a showing LotMasterSelectedEntriesPanel, so this helper only finishes for
        // the lot tracker; any other part would time out after ten seconds.
        waitFor("the part to load", () -> part.getStatus() == STATUS.LOADED && selectedEntriesPanel(shell) != null);
    }

    private static Component selectedEntriesPanel(ClientShell shell) {
        // Only a showing panel counts, so a panel left behind by a closed part is not found.
        List<LotMasterSelectedEntriesPanel> p = find(shell.getContentPane(), LotMasterSelectedEntriesPanel.class, Component::isShowing);
        return p.isEmpty() ? null : p.get(0);
    }

    private static int tabCount(ClientShell shell) {
        // The work area is the split pane whose right side is the help browser, and its left side
        // is expected to be the tabbed pane of open parts.
        JSplitPane work = find(shell.getContentPane(), JSplitPane.class, s -> s.getRightComponent() instanceof HelpBrowser).get(0);
        return ((JTabbedPane) work.getLeftComponent()).getTabCount();
    }

    /**
     * Menu titles in menu-bar order, as the window shows them at the time of the call.
     */
    private static List<String> menus(ClientShell shell) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < shell.getJMenuBar().getMenuCount(); i++) {
            JMenu m = shell.getJMenuBar().getMenu(i);
            names.add(m.getText());
        }
        return names;
    }

    /** The message of the showing popup titled so, or null. */
    private static Object popupMessage(String title) {
        // Only the first showing dialog with that title is looked at; if it holds no option pane
        // the result is null.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                List<JOptionPane> panes = find((JDialog) w, JOptionPane.class, x -> true);
                return panes.isEmpty() ? null : panes.get(0).getMessage();
            }
        }
        return null;
    }

    /** Picks the sorting mode in the window's preferences and presses OK or Cancel. */
    private static void choose(ClientShell shell, String mode, String button) throws Exception {
        SwingUtilities.invokeLater(shell::showPreferences);
        // Waiting for the radio button makes sure the preferences dialog is open and filled before
        // anything is selected.
        waitFor("the preferences", () -> radio(mode) != null);
        onEdt(() -> radio(mode).setSelected(true));
        press(button);
        // Once the dialog has closed the radio button is no longer found, which confirms the press
        // took effect.
        waitFor("the preferences to close", () -> radio(mode) == null);
    }

    private static JRadioButton radio(String text) {
        // Searches only showing dialogs and returns the first radio button with exactly that text,
        // or null when no such dialog is open.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                List<JRadioButton> b = find((JDialog) w, JRadioButton.class, x -> text.equals(x.getText()));
                if (!b.isEmpty()) {
                    return b.get(0);
                }
            }
        }
        return null;
    }

    private static PagingSelectorUtility selectorUtility() {
        // Returns the paging utility from the first showing dialog that contains one, or null when
        // no selector dialog is open.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                List<PagingSelectorUtility> u = find((JDialog) w, PagingSelectorUtility.class, x -> true);
                if (!u.isEmpty()) {
                    return u.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 while there is no selector dialog or it holds no table yet, so callers can tell
     * "not yet shown" apart from "shown with zero rows".
     */
    private static int rows() {
        PagingSelectorUtility u = selectorUtility();
        if (u == null) {
            return -1;
        }
        List<JTable> t = find(u, JTable.class, x -> true);
        return t.isEmpty() ? -1 : t.get(0).getRowCount();
    }
}
