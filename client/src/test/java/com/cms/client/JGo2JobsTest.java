/*
 * Drives the main window's host-session part end to end, through the server and main window that
 * ClientFixture starts. It signs on, then moves through menus, forms, subfiles, popups, bookmarks,
 * portals, dynamic lists, the CRM portal, link and attribute maintenance, and sign-off. The tests
 * share one shell, one task controller and one live session, and run in @Order sequence. Most
 * tests expect the screen the previous one left, usually the main menu, and some check what an
 * earlier test saved, such as the Stores portal or the order entry values. Helpers find components
 * by walking the showing windows, and queue clicks and keys with invokeLater so a modal dialog
 * cannot block the test thread. They then poll with waitFor until the expected text or component
 * appears.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.press;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.component.CmsId;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.util.List;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The green-screen part's jobs (the 5250 session), from the main window against the stand-in host. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JGo2JobsTest {
    /**
     * The one main window of the run, shared by every test.
     */
    private static ClientShell shell;
    /**
     * The host-session part found in the main window's part list; its status is read to tell
     * whether the session is BUSY.
     */
    private static JGo2TaskController jgo2;

    /**
     * Runs once before the first test; every later test relies on the part opened here.
     */
    @BeforeAll
    static void openGreenScreen() throws Exception {
        // The user's files (bookmarks, command history) go to a home of this run.
        System.setProperty("user.home", java.nio.file.Files.createTempDirectory("jgo2-home").toString());
        // Starts the server and the main window only on the first call in the run; any other test
        // class then gets the same window.
        shell = ClientFixture.shell();
        // The user administers dynamic links: the part then has a Utilities menu.
        ClientResourceManager.setResource(ClientResourceManager.DYNAMIC_LINK_ADMINISTRATOR, "true");
        // Searches the part list model on the event thread and fails the whole class at once if no
        // JGo2TaskController is listed.
        jgo2 = onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                if (p instanceof JGo2TaskController) {
                    return (JGo2TaskController) p;
                }
            }
            throw new AssertionError("the main window does not list the green screen");
        });
        // Opening the part shows the sign-on screen that the first test types into.
        onEdt(() -> shell.openPart(jgo2));
    }

    /** The showing input field of the screen at that row:col. */
    static JTextComponent field(String id) {
        // Matches on the CmsId id, for example "6:53", and only among showing text components, so
        // fields of a screen that has been replaced are not found.
        List<JTextComponent> f = find(shell, JTextComponent.class,
                c -> c instanceof CmsId && id.equals(((CmsId) c).getId()) && c.isShowing());
        // Null means no such field is showing right now; the waits below treat that as not yet.
        return f.isEmpty() ? null : f.get(0);
    }

    /**
     * Types into the field at row:col as the user does: what is there is selected and replaced
     * through the field's document (the command line's setText would send it at once).
     */
    static void type(String id, String text) throws Exception {
        // The field is looked up afresh on each poll, because a new screen from the host replaces
        // the components.
        waitFor("field " + id, () -> field(id) != null && field(id).isEnabled());
        onEdt(() -> {
            JTextComponent f = field(id);
            f.selectAll();
            f.replaceSelection(text);
        });
    }

    /** Presses a key in the field at row:col, as the user does. */
    static void key(String id, int keyCode) throws Exception {
        // The screen's keys are taken only while the session is idle; the command line always.
        waitFor("the session to be idle", () -> (id.equals("20:7") || !"BUSY".equals(String.valueOf(jgo2.getStatus()))) && field(id) != null);
        // The field is fetched on the event thread before the key is queued, so the queued code
        // does not search again.
        JTextComponent f = onEdt(() -> field(id));
        // Queued rather than run with invokeAndWait, so a dialog or long host exchange that the
        // key starts does not hold up the test thread.
        javax.swing.SwingUtilities.invokeLater(() -> {
            f.requestFocusInWindow();
            // The key press is delivered to the field directly, with no modifiers and no key
            // character, so it arrives even if the focus request has not been granted yet.
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(f, new java.awt.event.KeyEvent(f,
                    java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, java.awt.event.KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Whether a showing label or button of the window holds that text. */
    static boolean shows(String text) {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            // Labels and buttons match on their text; text components count only when not
            // editable, so text that the test typed into an input field never counts as shown. All
            // matches are substring matches.
            if (w.isShowing() && (!find(w, javax.swing.JLabel.class, l -> l.isShowing() && l.getText() != null && l.getText().contains(text)).isEmpty()
                    || !find(w, javax.swing.AbstractButton.class, b -> b.isShowing() && b.getText() != null && b.getText().contains(text)).isEmpty()
                    || !find(w, JTextComponent.class, t -> t.isShowing() && !t.isEditable() && t.getText() != null && t.getText().contains(text)).isEmpty())) {
                return true;
            }
        }
        return false;
    }

    static javax.swing.JTable subfile() {
        // Only a showing table with at least one row counts as the subfile, so an empty table on a
        // menu gives null.
        List<javax.swing.JTable> t = find(shell, javax.swing.JTable.class, x -> x.isShowing() && x.getRowCount() > 0);
        return t.isEmpty() ? null : t.get(0);
    }

    /** Whether a showing tree holds a node with that text. */
    static boolean treeHolds(String text) {
        // Walks each showing tree's model, not its visible rows, so nodes under collapsed folders
        // are found too.
        for (javax.swing.JTree t : find(shell, javax.swing.JTree.class, x -> x.isShowing())) {
            if (holds(t.getModel(), t.getModel().getRoot(), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first over the model, matching each node's toString by substring; it stops at the
     * first match.
     */
    private static boolean holds(javax.swing.tree.TreeModel m, Object node, String text) {
        if (String.valueOf(node).contains(text)) {
            return true;
        }
        for (int i = 0; i < m.getChildCount(node); i++) {
            if (holds(m, m.getChild(node, i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Presses the showing, enabled button with that text in any window (a popup's own, say). */
    static void pressKey(String text) throws Exception {
        // Waits until such a button is both showing and enabled, then looks it up again on the
        // event thread to press it.
        waitFor("button " + text, () -> button(text) != null);
        javax.swing.AbstractButton b = onEdt(() -> button(text));
        javax.swing.SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Matches the button's text or its tooltip, so toolbar buttons that show only an icon can be
     * pressed by their tooltip. The first match in window order wins.
     */
    private static javax.swing.AbstractButton button(String text) {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w.isShowing()) {
                List<javax.swing.AbstractButton> b = find(w, javax.swing.AbstractButton.class,
                        x -> (text.equals(x.getText()) || text.equals(x.getToolTipText())) && x.isShowing() && x.isEnabled());
                if (!b.isEmpty()) {
                    return b.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Types on the command line and presses Enter; waits until the line is sent (it is cleared)
     * and the host's answer is shown (the session is idle again).
     */
    static void command(String text) throws Exception {
        // 20:7 is the command line's id; key() never waits for idle on this field, so commands go
        // out even while the session is BUSY.
        type("20:7", text);
        key("20:7", java.awt.event.KeyEvent.VK_ENTER);
        // A screen with no field at 20:7 also counts as sent, because the condition accepts null.
        waitFor("the command sent", () -> field("20:7") == null || field("20:7").getText().isEmpty());
        // The status goes through String.valueOf, so a null status counts as not busy.
        waitFor("the host's answer", () -> !"BUSY".equals(String.valueOf(jgo2.getStatus())));
    }

    /**
     * Sends the sign-on screen's user and password fields with Enter pressed in the password
     * field; it does not wait for the host, so callers wait for what they expect.
     */
    static void signOnAs(String user, String password) throws Exception {
        type("6:53", user);
        type("7:53", password);
        key("7:53", java.awt.event.KeyEvent.VK_ENTER);
    }

    @Test
    @Order(1)
    void signOnChecksThePasswordAndShowsTheMainMenu() throws Exception {
        // A wrong password first: the host rejects it and the sign-on screen stays, so the second
        // attempt types into the same fields.
        signOnAs("CMSUSER", "wrong");
        waitFor("the host's message", () -> shows("Password not correct for user profile CMSUSER."));
        signOnAs("CMSUSER", "cms123");
        waitFor("the main menu", () -> shows("Lot Inquiry") && field("20:7") != null);
        // Signing on also stores the host's database and plant in the client's resources.
        assertEquals("CMSDTA", ClientResourceManager.getResource("KEY_DATABASE"));
        assertEquals("001", ClientResourceManager.getResource("KEY_PLANT"));
    }

    @Test
    @Order(2)
    void anOptionNumberShowsItsScreenAndAFunctionKeyGoesBack() throws Exception {
        // Option 4 opens the lot inquiry, recognised below by a showing table with rows.
        command("4");
        waitFor("the lot inquiry", () -> shows("Lot Inquiry") && !find(shell, javax.swing.JTable.class, t -> t.isShowing() && t.getRowCount() > 0).isEmpty());
        pressKey("Exit");
        // Back on the main menu no table with rows is showing.
        waitFor("the main menu again", () -> shows("Order Entry") && find(shell, javax.swing.JTable.class, t -> t.isShowing() && t.getRowCount() > 0).isEmpty());
    }

    @Test
    @Order(3)
    void aFormSendsWhatIsTypedAndTheHostKeepsItOrRejectsAField() throws Exception {
        command("1");
        // Option 1 opens the order entry form; 6:30, 8:30 and 10:30 are its input fields.
        waitFor("the order entry form", () -> field("6:30") != null && field("6:30").isEnabled());
        com.cms.plugin.jgo2.ui.GridPanel screen = onEdt(() -> find(shell, com.cms.plugin.jgo2.ui.GridPanel.class,
                p -> p.isShowing() && p.getComponentCount() > 0).get(0));
        // The mouse listener count before the rejected send, to compare after the form is shown
        // again in place.
        int listeners = onEdt(() -> screen.getMouseListeners().length);
        type("6:30", "C9999");
        type("8:30", "5");
        type("10:30", "123126");
        // Enter in the first field sends all three typed values together.
        key("6:30", java.awt.event.KeyEvent.VK_ENTER);
        waitFor("the host's message", () -> shows("Customer C9999 not found."));
        // The form shown again in place adds no listener to the screen for its labels.
        assertTrue(onEdt(() -> screen.isShowing() && screen.getMouseListeners().length == listeners), "the screen's mouse listeners kept");
        // A rejected field is shown by a component class whose simple name ends in Error, painted
        // in the grid's reverse-image background.
        assertTrue(onEdt(() -> field("6:30").getClass().getSimpleName().endsWith("Error")
                && field("6:30").getBackground().equals(com.cms.common.ui.CmsUIDefaults.getGridTableReverseImageBgColour())), "the rejected field is in reverse image");
        // Only the customer is typed again; the other two fields keep the values typed before.
        type("6:30", "C1000");
        key("6:30", java.awt.event.KeyEvent.VK_ENTER);
        waitFor("the order saved", () -> shows("Order for C1000 saved."));
        pressKey("Exit");
        waitFor("the main menu", () -> shows("Order Entry") && field("6:30") == null);
        command("1");
        // Opening the form anew shows the values the host kept from the saved order, checked field
        // by field below.
        waitFor("the form again", () -> field("6:30") != null && "C1000".equals(field("6:30").getText()));
        assertEquals("5", onEdt(() -> field("8:30").getText().trim()));
        assertEquals("123126", onEdt(() -> field("10:30").getText().trim()));
        pressKey("Exit");
        waitFor("the main menu", () -> field("6:30") == null && shows("Order Entry"));
    }

    /** A screen with one date field of eight columns at 10:30, as the host sends it (not monospaced). */
    static com.cms.common.ser.obj.CMS_Screen dateForm() {
        // A single text box of width 8 and height 1 at row 10, column 30, typed as a date.
        com.cms.common.ser.obj.TextBox due = new com.cms.common.ser.obj.TextBox();
        due.setControlID("10:30");
        due.setRow(10);
        due.setCol(30);
        due.setWidth(8);
        due.setHeight(1);
        due.setFieldType("date");
        due.setText("12/31/26");
        com.cms.common.ser.obj.CMS_Screen s = new com.cms.common.ser.obj.CMS_Screen();
        s.addControl(due);
        // The cursor starts on the date field.
        s.setCloc(new com.cms.common.ser.obj.CursorLocation("10", "30"));
        return s;
    }

    @Test
    @Order(3)
    void aDateFieldShownAgainInPlaceIsAsWideAsWhenFirstShown() throws Exception {
        // Everything runs in one event-thread task and returns four widths. Index 0 and 1 are the
        // control widths after the first build and after the update; index 2 and 3 are the
        // component's laid-out widths.
        int[] widths = onEdt(() -> {
            com.cms.plugin.jgo2.ui.GridPanel screen = new com.cms.plugin.jgo2.ui.GridPanel(jgo2);
            screen.init(24, 80, 0, 0, false);
            com.cms.common.ser.obj.CMS_Screen first = dateForm();
            screen.addControls(first);
            // The panel is given its preferred size so that doLayout places the date component at
            // a real width to compare.
            screen.setSize(screen.getPreferredSize());
            screen.doLayout();
            int shown = screen.getComponent(0).getWidth();
            com.cms.common.ser.obj.CMS_Screen again = dateForm();
            // A fresh screen object is passed, because addControls widens the control it is given
            // from 8 to 9 columns; reusing the first object would start from 9.
            screen.update(again, again.getCloc());
            screen.doLayout();
            return new int[] { first.getControl(0).getWidth(), again.getControl(0).getWidth(), shown, screen.getComponent(0).getWidth() };
        });
        assertEquals(9, widths[0], "the date picker gains a column when first shown");
        assertEquals(9, widths[1], "and again when the screen is shown again in place");
        assertEquals(widths[2], widths[3], "the picker shown again is as wide as the first one");
    }

    @Test
    @Order(3)
    void aPopupWindowBuiltAgainInPlaceKeepsOneFocusListener() throws Exception {
        // A panel of the popup kind, initialised and filled twice with the same arguments.
        int[] listeners = onEdt(() -> {
            com.cms.plugin.jgo2.ui.GridPanel window = new com.cms.plugin.jgo2.ui.GridPanel(jgo2, "PopupPanel");
            // As PopupPanel.buildPopupPanel does for a popup shown and then refreshed on top.
            window.init(8, 40, 8, 20, false);
            window.addControls(dateForm());
            int once = window.getMouseListeners().length;
            // The second init and addControls run on the same panel, as a refreshed popup does.
            window.init(8, 40, 8, 20, false);
            window.addControls(dateForm());
            return new int[] { once, window.getMouseListeners().length };
        });
        assertEquals(listeners[0], listeners[1], "the window's mouse listeners after it is built again");
    }

    @Test
    @Order(4)
    void aSubfileRowDoubleClickedOpensItsPopupWindow() throws Exception {
        command("4");
        waitFor("the subfile", () -> subfile() != null && !"BUSY".equals(String.valueOf(jgo2.getStatus())));
        javax.swing.JTable t = onEdt(() -> subfile());
        // The bounds of row 1, column 0, taken on the event thread before the events are queued.
        java.awt.Rectangle cell = onEdt(() -> t.getCellRect(1, 0, true));
        // Two rounds of press, release and click, with click counts 1 and then 2, match how AWT
        // reports a double-click.
        for (int count = 1; count <= 2; count++) {
            final int n = count;
            javax.swing.SwingUtilities.invokeLater(() -> {
                for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED }) {
                    // Each event is dispatched to the table at 5 and 3 pixels inside the cell, so
                    // the point falls in row 1.
                    t.dispatchEvent(new java.awt.event.MouseEvent(t, id, System.currentTimeMillis(),
                            java.awt.event.InputEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 3, n, false, java.awt.event.MouseEvent.BUTTON1));
                }
            });
        }
        // The detail window for row 1's lot.
        waitFor("the lot's detail window", () -> shows("Lot  . . . : L24-0002"));
        // The window's default Cancel (F7).
        pressKey("F7 Cancel");
        waitFor("the window closed", () -> !shows("Lot  . . . : L24-0002") && subfile() != null);
    }

    @Test
    @Order(5)
    void theScreensLinksShowInTheLinksPanel() throws Exception {
        // The previous test leaves the lot inquiry showing, so Exit comes first to reach the main
        // menu.
        pressKey("Exit");
        waitFor("the main menu", () -> subfile() == null && shows("Order Entry"));
        command("GO IVAB01");
        waitFor("the inventory menu", () -> shows("Stock Status Inquiry"));
        command("1");
        waitFor("the stock status inquiry", () -> shows("P-1001"));
        // The links tree is filled for the stock status inquiry once the screen is shown.
        waitFor("the links tree", () -> treeHolds("Bracket drawing"));
    }

    /** The row of the showing tree of that name whose node shows that text, or -1. */
    static int row(String treeName, String text) {
        // Only trees whose component name equals treeName are searched, and only their visible
        // rows, so a node inside a collapsed folder gives -1.
        for (javax.swing.JTree t : find(shell, javax.swing.JTree.class, x -> x.isShowing() && treeName.equals(x.getName()))) {
            for (int r = 0; r < t.getRowCount(); r++) {
                // Matches on the toString of the row's node, by substring.
                if (String.valueOf(t.getPathForRow(r).getLastPathComponent()).contains(text)) {
                    return r;
                }
            }
        }
        return -1;
    }

    static javax.swing.JTree tree(String name) {
        // Throws if no showing tree has that name; callers wait through row() first.
        return find(shell, javax.swing.JTree.class, x -> x.isShowing() && name.equals(x.getName())).get(0);
    }

    /** Clicks the row of the tree: count 2 a double-click, or 0 the popup menu's button. */
    static void click(String treeName, String text, int count) throws Exception {
        // Waits until the node is on a visible row, then takes the tree and the row bounds on the
        // event thread.
        waitFor(text + " in " + treeName, () -> row(treeName, text) >= 0);
        javax.swing.JTree t = onEdt(() -> tree(treeName));
        // The row is looked up again here, as rows may have moved since the wait.
        java.awt.Rectangle r = onEdt(() -> t.getRowBounds(row(treeName, text)));
        javax.swing.SwingUtilities.invokeLater(() -> {
            // A single button-3 press marked as the popup trigger, the event on which Swing shows
            // a popup menu.
            if (count == 0) {
                t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        java.awt.event.InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 3, 1, true, java.awt.event.MouseEvent.BUTTON3));
                return;
            }
            // Only MOUSE_CLICKED events are sent, with click counts 1 up to count, so count 2
            // reaches listeners as a double-click.
            for (int n = 1; n <= count; n++) {
                t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        java.awt.event.InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 3, n, false, java.awt.event.MouseEvent.BUTTON1));
            }
        });
    }

    /** Picks an item of a tree's popup menu and answers the input dialog it opens. */
    static void popupWithInput(String treeName, String node, String item, String answer) throws Exception {
        // Opens the node's popup menu, then presses the menu item by its text once it shows.
        click(treeName, node, 0);
        pressKey(item);
        // A null answer is for items that open no input dialog; a confirmation they open is left
        // for the caller.
        if (answer != null) {
            waitFor("the input dialog", () -> dialogField() != null);
            onEdt(() -> dialogField().setText(answer));
            pressKey("OK");
        }
    }

    /**
     * The first showing text field in any showing dialog, or null while no such dialog is up.
     */
    private static javax.swing.JTextField dialogField() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof javax.swing.JDialog && w.isShowing()) {
                List<javax.swing.JTextField> f = find(w, javax.swing.JTextField.class, x -> x.isShowing());
                if (!f.isEmpty()) {
                    return f.get(0);
                }
            }
        }
        return null;
    }

    /** What the next start reads from the user's bookmark file. */
    static String bookmarkFile() throws Exception {
        // user.home points at the run's own temporary directory, so the file is absent until the
        // first bookmark is saved.
        java.io.File f = new java.io.File(System.getProperty("user.home"), "JGoRichBookmarks.xml");
        if (!f.exists()) {
            return "";
        }
        // The file is read with the same handler class that loads bookmarks, so the test sees what
        // a new start would see.
        com.cms.common.ui.menu.IvpMenuNode root = new com.cms.plugin.menu.handler.BookmarkFileHandler().loadNodes(f);
        // Builds the root's name and then each direct child after a bar, for example "My
        // Tasks|Weekly checks"; deeper nodes are not listed.
        StringBuilder names = new StringBuilder(root.toString());
        for (int i = 0; i < root.getChildCount(); i++) {
            names.append('|').append(root.getChildAt(i));
        }
        return names.toString();
    }

    @Test
    @Order(6)
    void theMenuTreeStartsAnOptionAndMyTasksKeepsBookmarks() throws Exception {
        pressKey("Exit");
        waitFor("the main menu", () -> shows("Order Entry") && field("20:7") != null);
        // The host's menus in the tree; a double-click on an option starts it in the session.
        click("MenuTree", "Lot Inquiry", 2);
        waitFor("the lot inquiry", () -> subfile() != null && !"BUSY".equals(String.valueOf(jgo2.getStatus())));
        pressKey("Exit");
        waitFor("the main menu", () -> subfile() == null && shows("Order Entry"));
        // My Tasks: add, rename and delete a bookmark; each change is in the bookmark file.
        popupWithInput("BookmarkTree", "My Tasks", "Add", "Weekly checks");
        waitFor("the new bookmark", () -> row("BookmarkTree", "Weekly checks") >= 0);
        // The read goes through call(), so an exception while the file is being written gives ""
        // and the wait tries again.
        waitFor("the bookmark kept", () -> call(JGo2JobsTest::bookmarkFile).contains("|Weekly checks"));
        popupWithInput("BookmarkTree", "Weekly checks", "Rename", "Monday checks");
        waitFor("the renamed bookmark", () -> row("BookmarkTree", "Monday checks") >= 0 && row("BookmarkTree", "Weekly checks") < 0);
        waitFor("the new name kept", () -> call(JGo2JobsTest::bookmarkFile).contains("|Monday checks"));
        popupWithInput("BookmarkTree", "Monday checks", "Delete", null);
        waitFor("the bookmark gone", () -> row("BookmarkTree", "Monday checks") < 0);
        // With the only bookmark deleted, just the root's name is left.
        assertEquals("My Tasks", bookmarkFile());
    }

    @Test
    @Order(6)
    void closingTheDeleteFolderQuestionKeepsTheFolder() throws Exception {
        // A folder with an entry asks before it goes; closing the question keeps it.
        popupWithInput("BookmarkTree", "My Tasks", "Add", "Month end");
        popupWithInput("BookmarkTree", "Month end", "Add", "Stock count");
        // The folder counts as having an entry once its node has exactly one child.
        waitFor("the folder's entry", () -> dragNode("Month end") != null && dragNode("Month end").getChildCount() == 1);
        popupWithInput("BookmarkTree", "Month end", "Delete", null);
        waitFor("the question", () -> deleteQuestion() != null);
        java.awt.Window question = onEdt(() -> deleteQuestion());
        // A window-closing event, as from the title bar's close box, rather than a press of any of
        // the question's buttons.
        javax.swing.SwingUtilities.invokeLater(() -> question.dispatchEvent(new java.awt.event.WindowEvent(question, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        waitFor("the question closed", () -> deleteQuestion() == null);
        assertTrue(onEdt(() -> row("BookmarkTree", "Month end") >= 0), "the folder is kept");
        // The folder is still in the file; its entry is one level down, so bookmarkFile() does not
        // list it.
        assertEquals("My Tasks|Month end", bookmarkFile());
        // This time the question is answered Yes, and the folder goes.
        popupWithInput("BookmarkTree", "Month end", "Delete", null);
        pressKey("Yes");
        waitFor("the folder gone", () -> row("BookmarkTree", "Month end") < 0);
    }

    /**
     * The confirmation is recognised by the exact title of a showing dialog.
     */
    private static java.awt.Window deleteQuestion() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof javax.swing.JDialog && w.isShowing() && "Delete Bookmark Folder".equals(((javax.swing.JDialog) w).getTitle())) {
                return w;
            }
        }
        return null;
    }

    /**
     * Turns any exception from the callable into "", so it can be used inside a waitFor condition.
     */
    private static String call(java.util.concurrent.Callable<String> c) {
        try {
            return c.call();
        } catch (Exception e) {
            return "";
        }
    }

    /** The node of the showing tree that the user would drag: the first whose text holds that. */
    static com.cms.common.ui.menu.IvpMenuNode dragNode(String text) {
        // Trees named MenuTree are skipped, so the node returned always comes from another tree.
        for (javax.swing.JTree t : find(shell, javax.swing.JTree.class, x -> x.isShowing() && !"MenuTree".equals(x.getName()))) {
            Object n = node(t.getModel(), t.getModel().getRoot(), text);
            if (n != null) {
                return (com.cms.common.ui.menu.IvpMenuNode) n;
            }
        }
        return null;
    }

    private static Object node(javax.swing.tree.TreeModel m, Object node, String text) {
        // Only IvpMenuNode nodes can be returned; other nodes are walked through for their
        // children.
        if (node instanceof com.cms.common.ui.menu.IvpMenuNode && String.valueOf(node).contains(text)) {
            return node;
        }
        for (int i = 0; i < m.getChildCount(node); i++) {
            Object found = node(m, m.getChild(node, i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The first showing portal panel, or null while none is showing.
     */
    static com.cms.plugin.jgo2.portal.ui.PortalPanel portal() {
        List<com.cms.plugin.jgo2.portal.ui.PortalPanel> p = find(shell, com.cms.plugin.jgo2.portal.ui.PortalPanel.class, x -> x.isShowing());
        return p.isEmpty() ? null : p.get(0);
    }

    /** The showing portal gadget container of that title. */
    static com.cms.plugin.jgo2.portal.ui.GadgetContainer container(String title) {
        // A container matches when it holds a JLabel with exactly that title at any depth; the
        // first match is returned.
        List<com.cms.plugin.jgo2.portal.ui.GadgetContainer> c = find(shell, com.cms.plugin.jgo2.portal.ui.GadgetContainer.class,
                x -> x.isShowing() && !find(x, javax.swing.JLabel.class, l -> title.equals(l.getText())).isEmpty());
        return c.isEmpty() ? null : c.get(0);
    }

    /** The showing option label of a portal gadget with that text. */
    static javax.swing.JComponent option(String text) {
        // String.valueOf keeps a label with null text from failing the match.
        List<com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget.OptionLabel> o = find(shell,
                com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget.OptionLabel.class, x -> x.isShowing() && String.valueOf(x.getText()).contains(text));
        return o.isEmpty() ? null : o.get(0);
    }

    /** Clicks a component: button 1 once, or button 3 as the popup trigger. */
    static void mouse(javax.swing.JComponent c, boolean popup) {
        javax.swing.SwingUtilities.invokeLater(() -> {
            // Button 3 for a popup, button 1 otherwise; the matching down-mask goes on all three
            // events.
            int button = popup ? java.awt.event.MouseEvent.BUTTON3 : java.awt.event.MouseEvent.BUTTON1;
            int mask = popup ? java.awt.event.InputEvent.BUTTON3_DOWN_MASK : java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
            for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED }) {
                // Press, release and click at 5,5, with the popup-trigger flag set only on the
                // press, where Swing looks for it.
                c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), mask, 5, 5, 1,
                        popup && id == java.awt.event.MouseEvent.MOUSE_PRESSED, button));
            }
        });
    }

    @Test
    @Order(7)
    void theMainMenuShowsItsGroupTitles() throws Exception {
        // Both group titles must be showing as containers before the group contents are checked.
        waitFor("the main menu's groups", () -> container("Orders and Planning") != null && container("Inquiries and Setup") != null);
        assertTrue(onEdt(() -> find(container("Inquiries and Setup"), javax.swing.AbstractButton.class,
                b -> String.valueOf(b.getText()).contains("Lot Inquiry")).size() == 1), "Lot Inquiry in the second group");
    }

    @Test
    @Order(8)
    void thePortalShowsGadgetsAndAConfiguredPortalIsSavedAndComesBack() throws Exception {
        // The main menu as portal gadgets; an option starts its program.
        waitFor("the main menu's gadgets", () -> option("Lot Inquiry") != null);
        // A saved portal from the Portals list; its gadget's option starts its program.
        click("PortalList", "Daily Work", 2);
        // The saved portal replaces the main menu's gadgets, so Lot Inquiry's option is gone while
        // Stock Status Inquiry's is shown.
        waitFor("the saved portal", () -> option("Stock Status Inquiry") != null && option("Lot Inquiry") == null);
        mouse(onEdt(() -> option("Stock Status Inquiry")), false);
        waitFor("the stock status inquiry", () -> shows("P-1001"));
        pressKey("Exit");
        waitFor("back on the portal", () -> option("Stock Status Inquiry") != null);
        // Configure a new portal: name it, drop menu options as sections, remove one, save.
        popupWithInput("PortalList", "Daily Work", "New Portal...", "Stores");
        waitFor("the configuration", () -> portal() != null && dragNode("Lot Inquiry") != null);
        // The controller is taken once; each call below runs on the event thread through onEdt.
        com.cms.plugin.jgo2.portal.controller.PortalController pc = onEdt(() -> portal().getPortalController());
        // What a drop of a menu option on a column does, once the section title is entered.
        onEdt(() -> pc.addMenuNodeSection(0, 0, dragNode("Lot Inquiry"), "Lots"));
        onEdt(() -> pc.addMenuNodeSection(1, 0, dragNode("Stock Status Inquiry"), "Stock"));
        onEdt(() -> pc.addMenuNodeSection(2, 0, dragNode("Cycle Count"), "Counting"));
        waitFor("the new sections", () -> option("Lot Inquiry") != null && option("Cycle Count") != null);
        // What a drop of a menu option on a section does; then remove it through its popup menu.
        onEdt(() -> pc.addMenuNodeOption((com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget) container("Stock").getGadget(),
                dragNode("Inventory Transactions")));
        waitFor("the option dropped", () -> option("Inventory Transactions") != null);
        mouse(onEdt(() -> option("Inventory Transactions")), true);
        pressKey("Remove");
        waitFor("the option removed", () -> option("Inventory Transactions") == null);
        // Remove a section with its close button.
        mouse(onEdt(() -> find(container("Counting"), javax.swing.JButton.class, b -> "GadgetContainer.CloseButton".equals(b.getName())).get(0)), false);
        waitFor("the section removed", () -> option("Cycle Count") == null && container("Counting") == null);
        pressKey("Save");
        waitFor("the saved portal listed", () -> row("PortalList", "Stores") >= 0);
        waitFor("the saved portal shown", () -> option("Lot Inquiry") != null && option("Stock Status Inquiry") != null);
        // A new start asks for the portal list again: the saved portal comes back as it was.
        onEdt(() -> jgo2.sendPortalListRequest());
        // The request is answered once the list is filled again and still names Stores.
        waitFor("the list again", () -> row("PortalList", "Stores") >= 0);
        // The list the client holds under the key PortalList, read below on the event thread.
        com.cms.plugin.portal.model.PortalList list = (com.cms.plugin.portal.model.PortalList)
                com.cms.plugin.data.UpdateableDataStore.getUpdateableDataStore().getData("PortalList");
        // The toString of the portal named Stores, or "" if it is not in the list.
        String saved = onEdt(() -> {
            for (int i = 0; i < list.getDataCount(); i++) {
                if (list.getPortalAt(i).getName().equals("Stores")) {
                    return list.getPortalAt(i).toString();
                }
            }
            return "";
        });
        // The portal's text must hold the section title entered and the options kept.
        assertTrue(saved.contains("Lots") && saved.contains("Lot Inquiry") && saved.contains("Stock Status Inquiry"), saved);
        // The removed section and the removed option must not come back.
        assertTrue(!saved.contains("Cycle Count") && !saved.contains("Inventory Transactions"), saved);
        // Leaves the portal for the main menu, which the next tests expect.
        command("GO CMSMAIN");
        waitFor("the main menu", () -> option("Order Entry") != null);
    }

    /**
     * The listing table of the first showing dynamic list view, or null.
     */
    static javax.swing.JTable list() {
        List<com.cms.plugin.jgo2.dynamicTable.ui.DynamicListScreenView> v = find(shell,
                com.cms.plugin.jgo2.dynamicTable.ui.DynamicListScreenView.class, x -> x.isShowing());
        return v.isEmpty() ? null : v.get(0).getDynamicListing();
    }

    /**
     * The column's cell values joined by single spaces and trimmed; a null cell appears as "null".
     */
    static String column(javax.swing.JTable t, int column) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++) {
            sb.append(t.getValueAt(r, column)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    @Order(9)
    void aDynamicListShowsThePlantsRowsSortsAndADoubleClickSendsTheRow() throws Exception {
        // Three rows are expected; the assertion message says plant 002's bills are not among
        // them.
        command("CALL PGM(OE150)");
        waitFor("the open bills of lading", () -> list() != null && list().getRowCount() == 3);
        assertEquals("B1003 B1001 B1002", onEdt(() -> column(list(), 0)), "the plant's bills, not plant 002's");
        // A click on the heading sorts the list.
        javax.swing.JTable t = onEdt(() -> list());
        // The header bounds of column 0, taken on the event thread; the click is then queued on
        // the header itself.
        java.awt.Rectangle head = onEdt(() -> t.getTableHeader().getHeaderRect(0));
        javax.swing.SwingUtilities.invokeLater(() -> t.getTableHeader().dispatchEvent(new java.awt.event.MouseEvent(t.getTableHeader(),
                java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                head.x + 5, head.y + 3, 1, false, java.awt.event.MouseEvent.BUTTON1)));
        // Sorting by column 0 turns B1003 B1001 B1002 into B1001 B1002 B1003.
        waitFor("the sorted list", () -> column(list(), 0).equals("B1001 B1002 B1003"));
        // A double-click on a row sends the row's on-select field; the host shows that bill.
        java.awt.Rectangle cell = onEdt(() -> t.getCellRect(1, 0, true));
        javax.swing.SwingUtilities.invokeLater(() -> {
            // The row is selected directly, because a dispatched MOUSE_CLICKED with no press
            // before it does not select the row.
            t.setRowSelectionInterval(1, 1);
            t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    java.awt.event.InputEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 3, 2, false, java.awt.event.MouseEvent.BUTTON1));
        });
        // After the sort, row 1 holds B1002, which is the bill the host then shows.
        waitFor("the picked bill", () -> shows("Bill of lading . . : B1002") && shows("ROADWAYS"));
        pressKey("Cancel");
        waitFor("the list again", () -> list() != null && list().getRowCount() == 3);
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null);
        // The requisition item summary is such a list too.
        command("CALL PGM(PO261)");
        // Two rows are expected, R5001 and R5002 in column 0.
        waitFor("the requisition items", () -> list() != null && column(list(), 0).equals("R5001 R5002"));
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null);
        // The shipping schedule details: the schedule's releases within the screen's dates and parts.
        command("CALL PGM(OE170)");
        // Three rows are expected; column 0 and column 2 are then checked row by row.
        waitFor("the schedule's releases", () -> list() != null && list().getRowCount() == 3);
        assertEquals("2026-12-07 2026-12-10 2026-12-14", onEdt(() -> column(list(), 0)));
        assertEquals("P-1001 P-1002 P-1001", onEdt(() -> column(list(), 2)));
        assertTrue(shows("Weekly releases"), "the schedule's header");
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null);
        // The summary: the schedule's releases totalled by part and ship-to.
        command("CALL PGM(OE170G)");
        // Three rows, one for each of parts P-1001, P-1002 and P-1003.
        waitFor("the schedule's summary", () -> list() != null && list().getRowCount() == 3);
        assertEquals("P-1001 P-1002 P-1003", onEdt(() -> column(list(), 0)));
        // Column 2 holds each row's total: 310, 60 and 30.
        assertEquals("310 60 30", onEdt(() -> column(list(), 2)));
        assertEquals("2026-12-07", onEdt(() -> String.valueOf(list().getValueAt(0, 3))));
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null);
    }

    /** The showing CRM portal table panel of that title, or null. */
    static com.cms.plugin.jgo2.crm.ui.CRMTablePanel crmPanel(String title) {
        // A panel matches when it holds a JLabel with exactly that title, at any depth.
        List<com.cms.plugin.jgo2.crm.ui.CRMTablePanel> p = find(shell, com.cms.plugin.jgo2.crm.ui.CRMTablePanel.class,
                x -> x.isShowing() && !find(x, javax.swing.JLabel.class, l -> title.equals(l.getText())).isEmpty());
        return p.isEmpty() ? null : p.get(0);
    }

    /** The rows of the CRM portal's table panel of that title, column 0, or "" while it is not shown. */
    static String crmRows(String title) {
        com.cms.plugin.jgo2.crm.ui.CRMTablePanel p = crmPanel(title);
        // The panel's first table, whether or not it is showing; "" while the panel is not shown
        // lets waits test isEmpty.
        return p == null ? "" : column(find(p, javax.swing.JTable.class, t -> true).get(0), 0);
    }

    @Test
    @Order(10)
    void theCrmPortalScreenFillsItsPanels() throws Exception {
        command("CALL PGM(CRM100)");
        // The portal counts as filled once Open Orders has rows, since all panels come from the
        // same screen.
        waitFor("the CRM portal", () -> !crmRows("Open Orders").isEmpty());
        // The customer, its consumer and its credit: open A/R and open orders pass the limit.
        assertEquals("Customer Relationship Management  -  CL-0101     C1000     Acme Industrial Supply",
                onEdt(() -> jgo2.getContainer().getHeader().getText()));
        assertTrue(shows("120 Harbor Road") && shows("44 Pier Street"), "customer and consumer addresses");
        assertTrue(shows("7350.00") && shows("18400.00") && shows("25000.00"), "open orders, open A/R and limit");
        assertEquals("O7001 O7002", onEdt(() -> crmRows("Open Orders")));
        assertEquals("Q3001", onEdt(() -> crmRows("Quotations")));
        assertEquals("E2001", onEdt(() -> crmRows("Estimates")));
        assertEquals("RA900 RA905", onEdt(() -> crmRows("Open Returns")));
        assertEquals("CR501", onEdt(() -> crmRows("Credits")));
        // For these two panels only the number of rows is checked.
        assertEquals(1, onEdt(() -> find(crmPanel("Contact Events"), javax.swing.JTable.class, t -> true).get(0).getRowCount()));
        assertEquals(1, onEdt(() -> find(crmPanel("To Do List"), javax.swing.JTable.class, t -> true).get(0).getRowCount()));
        assertTrue(onEdt(() -> !find(shell, com.cms.common.ui.ChartPanel.class, c -> c.isShowing()).isEmpty()), "the sales chart");
        // A click on a panel's title sends its option; the host shows that option's screen.
        mouse(onEdt(() -> (javax.swing.JComponent) find(crmPanel("Open Orders"), javax.swing.JLabel.class,
                l -> "Open Orders".equals(l.getText())).get(0).getParent()), false);
        // The click goes to the title label's parent, so the panel's option is sent and the host
        // shows the open orders screen.
        waitFor("the open orders screen", () -> shows("O7001  PO-4410"));
        pressKey("Cancel");
        waitFor("the CRM portal again", () -> crmRows("Open Orders").equals("O7001 O7002"));
        // An option shown as a button sends its option too.
        pressKey("Price Inquiry");
        // Price Inquiry leaves the CRM portal, so its Open Orders panel is no longer found.
        waitFor("the price inquiry screen", () -> shows("Customer . . . . . : C1000") && crmPanel("Open Orders") == null);
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null);
    }

    @Test
    @Order(11)
    void dynamicLinksAreListedAddedEditedAndDeleted() throws Exception {
        // Opens the stock status inquiry from the main menu; the host sends the screen's links
        // with it.
        stockStatusInquiry();
        // The record format's link shows on its field as a hyperlink to its root and the field.
        waitFor("the drawing link", () -> "http://127.0.0.1:8765/drawings/P-1002.pdf".equals(linkOf("P-1002")));
        // Add a link: name, root and a field of the screen picked in the dialog; save.
        menuItem("Dynamic Links...");
        // The link dialog is found by the MetaDataPanel inside it.
        waitFor("the link dialog", () -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.MetaDataPanel.class) != null);
        javax.swing.JDialog dialog = onEdt(() -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.MetaDataPanel.class));
        // Fields 0, 1 and 2 of the link panel take the name, description and root; each entry is
        // followed by a focus-lost event.
        enter(dialog, 0, "SPEC");
        enter(dialog, 1, "Spec sheet");
        enter(dialog, 2, "http://127.0.0.1:8765/specs/");
        // A click on the label P-1101 in the dialog's picture of the screen picks that field.
        mouse(onEdt(() -> find(dialog, javax.swing.JLabel.class, l -> "P-1101".equals(l.getText())).get(0)), false);
        pressIn(dialog, "Save");
        // Saving closes the dialog.
        waitFor("the dialog closed", () -> !dialog.isShowing());
        // The screen is shown again so that the host sends the links with the new one included.
        stockStatusInquiry();
        // The new link is the root entered followed by the picked field's value, P-1101.
        waitFor("the new link on its field", () -> "http://127.0.0.1:8765/specs/P-1101".equals(linkOf("P-1101")));
        // Maintain Links lists the record format's links; Edit loads one, which is changed and saved.
        menuItem("Dynamic Links...");
        // The same dialog object is shown again, so the reference taken above is reused.
        waitFor("the link dialog", () -> dialog.isShowing());
        pressIn(dialog, "Maintain Links...");
        // Column 0 of the list holds the link names in order: DRAWING, then SPEC.
        waitFor("the links listed", () -> linkList() != null && column(linkList(), 0).equals("DRAWING SPEC"));
        javax.swing.JDialog listDialog = onEdt(() -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.DynamicLinkListPanel.class));
        // Row 1 is SPEC, the link added above.
        onEdt(() -> linkList().setRowSelectionInterval(1, 1));
        pressIn(listDialog, "Edit");
        // The link dialog's description field shows the loaded link.
        waitFor("the link loaded", () -> "Spec sheet".equals(fieldOf(dialog, 1).getText()));
        // Edit also closes the list dialog.
        waitFor("the list closed", () -> !listDialog.isShowing());
        enter(dialog, 1, "Spec sheet v2");
        pressIn(dialog, "Save");
        waitFor("the dialog closed", () -> !dialog.isShowing());
        menuItem("Dynamic Links...");
        waitFor("the link dialog", () -> dialog.isShowing());
        pressIn(dialog, "Maintain Links...");
        waitFor("the changed description", () -> linkList() != null && column(linkList(), 1).contains("Spec sheet v2"));
        // Delete takes it off the list and off the screen.
        onEdt(() -> linkList().setRowSelectionInterval(1, 1));
        // The list dialog object taken before is reused here; pressIn waits until its Delete
        // button shows and is enabled.
        pressIn(listDialog, "Delete");
        // Only DRAWING is left in the list.
        waitFor("the link deleted", () -> column(linkList(), 0).equals("DRAWING"));
        pressIn(listDialog, "Close");
        waitFor("the list closed", () -> !listDialog.isShowing());
        pressIn(dialog, "Close");
        waitFor("the dialog closed", () -> !dialog.isShowing());
        stockStatusInquiry();
        // P-1101 still shows on the screen, now with no link, while P-1002 keeps its link.
        waitFor("the link gone", () -> shows("P-1101") && linkOf("P-1101") == null && linkOf("P-1002") != null);
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null);
    }

    /** Shows the stock status inquiry again from the main menu (the host sends its links with it). */
    static void stockStatusInquiry() throws Exception {
        // Exit is pressed only when the main menu is not already showing.
        if (!shows("Order Entry")) {
            pressKey("Exit");
        }
        // Both the main menu's Order Entry option and the command line must be showing before
        // commands are typed.
        waitFor("the main menu", () -> option("Order Entry") != null && field("20:7") != null);
        command("GO IVAB01");
        waitFor("the inventory menu", () -> shows("Stock Status Inquiry"));
        command("1");
        waitFor("the stock status inquiry", () -> shows("P-1001"));
    }

    /** The link (tooltip) of the showing screen label with that text in the main window, or null. */
    static String linkOf(String text) {
        // The tooltip of the first showing label with exactly that text; null when there is no
        // such label or it has no tooltip.
        List<javax.swing.JLabel> l = find(shell, javax.swing.JLabel.class, x -> x.isShowing() && text.equals(x.getText()));
        return l.isEmpty() ? null : l.get(0).getToolTipText();
    }

    /** Clicks the item of the main window's menus with that text. */
    static void menuItem(String text) throws Exception {
        // Searches only each menu's direct items; nested submenus are not opened.
        javax.swing.JMenuItem item = onEdt(() -> {
            javax.swing.JMenuBar bar = shell.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                javax.swing.JMenu m = bar.getMenu(i);
                // getMenu can return null, and getItem returns null for an entry that is not a
                // menu item, such as a separator; both are skipped.
                for (int j = 0; m != null && j < m.getItemCount(); j++) {
                    if (m.getItem(j) != null && text.equals(m.getItem(j).getText())) {
                        return m.getItem(j);
                    }
                }
            }
            throw new AssertionError("no menu item " + text);
        });
        // The click is queued, so a modal dialog the item opens does not block the test.
        javax.swing.SwingUtilities.invokeLater(item::doClick);
    }

    /** The showing dialog that holds a component of that class, or null. */
    static javax.swing.JDialog dialogOf(Class<? extends java.awt.Component> type) {
        // The first showing dialog holding a component of that class anywhere inside, whether that
        // component is showing or not.
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof javax.swing.JDialog && w.isShowing() && !find(w, type, x -> true).isEmpty()) {
                return (javax.swing.JDialog) w;
            }
        }
        return null;
    }

    /** The n-th text field of a dialog's link panel (0 name, 1 description, 2 root). */
    static javax.swing.JTextField fieldOf(javax.swing.JDialog dialog, int n) {
        // The n-th JTextField inside the first MetaDataLinkPanel, counted depth-first in component
        // order.
        return find(find(dialog, com.cms.plugin.jgo2.dynamicscreenactions.ui.MetaDataLinkPanel.class, x -> true).get(0),
                javax.swing.JTextField.class, x -> true).get(n);
    }

    /** Types into a field and leaves it, as the user does. */
    static void enter(javax.swing.JDialog dialog, int n, String text) throws Exception {
        onEdt(() -> {
            javax.swing.JTextField f = fieldOf(dialog, n);
            f.setText(text);
            // Focus leaves the field (sent to its listeners: the window may not have the focus).
            for (java.awt.event.FocusListener l : f.getFocusListeners()) {
                l.focusLost(new java.awt.event.FocusEvent(f, java.awt.event.FocusEvent.FOCUS_LOST));
            }
        });
    }

    /** Presses the showing, enabled button of that text in that window. */
    static void pressIn(java.awt.Window w, String text) throws Exception {
        // Waits for a showing, enabled button with exactly that text in that one window; tooltips
        // are not matched.
        waitFor("button " + text, () -> !find(w, javax.swing.AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing() && b.isEnabled()).isEmpty());
        javax.swing.AbstractButton b = onEdt(() -> find(w, javax.swing.AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing()).get(0));
        // Queued, like the other presses, so a dialog the button opens does not block.
        javax.swing.SwingUtilities.invokeLater(b::doClick);
    }

    static javax.swing.JTable linkList() {
        javax.swing.JDialog d = dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.DynamicLinkListPanel.class);
        // Null while the link list dialog is not showing; otherwise its first table.
        return d == null ? null : find(d, javax.swing.JTable.class, x -> true).get(0);
    }

    @Test
    @Order(12)
    void fieldAttributesOfAScreenAreMaintained() throws Exception {
        // Option 1 from the main menu opens the order entry form.
        command("1");
        // The due date field holds the value kept since the order entry test.
        waitFor("the order entry form", () -> field("10:30") != null && "123126".equals(field("10:30").getText().trim()));
        menuItem("Maintain Field Attributes");
        waitFor("the attributes dialog", () -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenFormatFieldAttributesDialogPanel.class) != null);
        javax.swing.JDialog dialog = onEdt(() -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenFormatFieldAttributesDialogPanel.class));
        // The record format's attributes come from the host: the reference field's.
        waitFor("the attributes loaded", () -> attributes(dialog).getRowCount() == 1);
        // A double-click on the due date in the screen's picture; it is made not editable.
        doubleClick(onEdt(() -> find(dialog, javax.swing.JLabel.class, l -> l.getText() != null && l.getText().trim().equals("123126")).get(0)));
        // A double-click on the due date opens the dialog for that field's attributes.
        waitFor("the field's attributes", () -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.FieldAttributesPanel.class) != null);
        javax.swing.JDialog field = onEdt(() -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.FieldAttributesPanel.class));
        // The second check box of the field dialog, counted depth-first, is the one for whether
        // the field is editable.
        javax.swing.JCheckBox editable = onEdt(() -> find(field, javax.swing.JCheckBox.class, x -> true).get(1));
        assertTrue(onEdt(() -> editable.isSelected() && editable.isEnabled()), "an input field starts editable");
        // Clicked inside an onEdt task, so the box is cleared before OK is pressed.
        onEdt(() -> {
            editable.doClick();
            return null;
        });
        pressIn(field, "OK");
        // The list grows from the reference field's row to two rows.
        waitFor("the field listed", () -> !field.isShowing() && attributes(dialog).getRowCount() == 2);
        pressIn(dialog, "Save");
        // The save counts as done once the session is no longer BUSY.
        waitFor("saved", () -> !"BUSY".equals(String.valueOf(jgo2.getStatus())));
        pressIn(dialog, "Close");
        waitFor("the dialog closed", () -> !dialog.isShowing());
        // The host shows the form with the due date as output only.
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null && field("20:7") != null);
        command("1");
        // The due date field is gone as an input field, while its value still shows as text.
        waitFor("the form with the due date as text", () -> field("6:30") != null && field("10:30") == null && shows("123126"));
    }

    static javax.swing.JTable attributes(javax.swing.JDialog dialog) {
        // Takes the attributes table from the first attributes panel in the dialog; it throws if
        // the dialog holds none.
        return find(dialog, com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenFormatFieldAttributesDialogPanel.class, x -> true).get(0)
                .getAttributesListTable();
    }

    /** Double-clicks a component with button 1. */
    static void doubleClick(java.awt.Component c) {
        // Two MOUSE_CLICKED events at 3,3, with click counts 1 and then 2, and no press or
        // release.
        javax.swing.SwingUtilities.invokeLater(() -> {
            for (int n = 1; n <= 2; n++) {
                c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 3, 3, n, false, java.awt.event.MouseEvent.BUTTON1));
            }
        });
    }

    @Test
    @Order(13)
    void theMessageFileTextIsMaintained() throws Exception {
        // Starts on the order entry form that the previous test left showing.
        waitFor("the order entry form", () -> field("6:30") != null && shows("Reference  . . . . :"));
        menuItem("Maintain Message File");
        waitFor("the screen's texts", () -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenTextMetaDataScreenPanel.class) != null);
        javax.swing.JDialog dialog = onEdt(() -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenTextMetaDataScreenPanel.class));
        // A double-click on a text loads its display file message; the new text is entered.
        doubleClick(onEdt(() -> find(dialog, javax.swing.JLabel.class, l -> "Reference  . . . . :".equals(l.getText())).get(0)));
        waitFor("the message's text", () -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenTextPanel.class) != null);
        javax.swing.JDialog text = onEdt(() -> dialogOf(com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenTextPanel.class));
        // The text dialog shows the message's current text in two fields; the second of them is
        // the one changed below.
        waitFor("the text loaded", () -> find(text, javax.swing.JTextField.class, x -> "Reference  . . . . :".equals(x.getText())).size() == 2);
        onEdt(() -> {
            find(text, javax.swing.JTextField.class, x -> true).get(1).setText("Your order ref . . :");
            return null;
        });
        pressIn(text, "OK");
        waitFor("the text saved", () -> !text.isShowing());
        pressIn(dialog, "Close");
        waitFor("the dialog closed", () -> !dialog.isShowing());
        // The host's screen shows the message's new text.
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null && field("20:7") != null);
        command("1");
        // The old text must be gone as well as the new one shown.
        waitFor("the new text", () -> field("6:30") != null && shows("Your order ref . . :") && !shows("Reference  . . . . :"));
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null);
    }

    @Test
    @Order(14)
    void theProductionControlSummaryShowsThePartsBom() throws Exception {
        // PC100 opens the production control summary for a part.
        command("CALL PGM(PC100)");
        // The part's BOM, exploded by level with the quantities extended.
        waitFor("the part's BOM", () -> bom() != null && bom().getRowCount() == 6);
        // Six rows; column 1 holds the parts in the order shown.
        assertEquals("P-1101 P-3002 P-1201 P-3001 P-1001 P-2101", onEdt(() -> column(bom(), 1)));
        // Column 0 of the same six rows.
        assertEquals("1 2 1 2 1 1", onEdt(() -> column(bom(), 0)));
        // Column 3 of the same six rows.
        assertEquals("1 0.5 1 0.25 2 1", onEdt(() -> column(bom(), 3)));
        // Its function keys are buttons that send their command to the host.
        pressKey("Stock Status");
        // The summary panel is gone once the stock status inquiry replaces it.
        waitFor("the stock status inquiry", () -> bom() == null && shows("Stock Status Inquiry") && shows("P-1001"));
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null);
    }

    static javax.swing.JTable bom() {
        List<com.cms.bomutilities.ui.ProductionControlSummaryPanel> p = find(shell, com.cms.bomutilities.ui.ProductionControlSummaryPanel.class,
                x -> x.isShowing());
        // The first table inside the first showing summary panel, or null while none is showing.
        return p.isEmpty() ? null : find(p.get(0), javax.swing.JTable.class, x -> true).get(0);
    }

    @Test
    @Order(15)
    void aCreatedDocumentLinkShowsInTheLinksTree() throws Exception {
        // The user's document, in the document folder that the item's link folder browses.
        java.io.File doc = new java.io.File(new java.io.File(System.getProperty("java.io.tmpdir"), "cms-document-links"), "P-1001-spec.pdf");
        // The folder may already exist from an earlier run; the file is written again each time.
        doc.getParentFile().mkdirs();
        // The file holds only a PDF header line as its bytes, which is enough for it to be picked
        // and linked.
        java.nio.file.Files.write(doc.toPath(), "%PDF-1.4".getBytes());
        command("CALL PGM(IV009)");
        // IV009 shows the item inquiry with its link folders in the links tree.
        waitFor("the item inquiry and its link folders", () -> shows("Part . . . . . . : P-1001") && treeHolds("Item specifications"));
        expandLinks();
        // The check runs after expandLinks, so a link under a collapsed folder would still be
        // found on a visible row.
        assertTrue(row("LinksPanel.linksTree", "P-1001-spec.pdf") < 0, "no link yet");
        // Browse... on the folder: the file picked is linked and shows under the folder.
        javax.swing.JTree t = onEdt(() -> tree("LinksPanel.linksTree"));
        // The bounds of the folder's row, taken on the event thread.
        java.awt.Rectangle r = onEdt(() -> t.getRowBounds(row("LinksPanel.linksTree", "Item specifications")));
        // A button-3 MOUSE_CLICKED on the folder's row brings up its popup menu with Browse....
        javax.swing.SwingUtilities.invokeLater(() -> t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 3, 1, false, java.awt.event.MouseEvent.BUTTON3)));
        pressKey("Browse...");
        // The chooser is found inside any showing dialog.
        waitFor("the file chooser", () -> chooser() != null);
        onEdt(() -> {
            // Selecting the file and approving it acts as if the user picked it and pressed the
            // approve button.
            chooser().setSelectedFile(doc);
            chooser().approveSelection();
            return null;
        });
        // The link appears under the folder as soon as the file is picked.
        waitFor("the link in the tree", () -> row("LinksPanel.linksTree", "P-1001-spec.pdf") >= 0);
        // The host keeps the link: the screen's links bring it again.
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null && field("20:7") != null);
        command("CALL PGM(IV009)");
        // treeHolds walks the model, so the link is found without expanding the folders again.
        waitFor("the link again", () -> shows("Part . . . . . . : P-1001") && treeHolds("P-1001-spec.pdf"));
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null);
    }

    /** Opens every node of the links tree, as the user does to reach a folder. */
    static void expandLinks() throws Exception {
        onEdt(() -> {
            javax.swing.JTree t = tree("LinksPanel.linksTree");
            // getRowCount is read again on each pass, so rows shown by an expansion are expanded
            // in turn and every node ends up open.
            for (int i = 0; i < t.getRowCount(); i++) {
                t.expandRow(i);
            }
            return null;
        });
    }

    /**
     * The first file chooser in any showing dialog, or null while none is open.
     */
    static javax.swing.JFileChooser chooser() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof javax.swing.JDialog && w.isShowing()) {
                List<javax.swing.JFileChooser> c = find(w, javax.swing.JFileChooser.class, x -> true);
                if (!c.isEmpty()) {
                    return c.get(0);
                }
            }
        }
        return null;
    }

    @Test
    @Order(16)
    void aBadCommandOnTheMainMenuShowsTheHostsMessage() throws Exception {
        // The host rejects the command and the main menu stays.
        command("CALL PGM(NOPE)");
        waitFor("the host's message", () -> shows("Option or command CALL PGM(NOPE) not valid.") && option("Order Entry") != null);
    }

    @Test
    @Order(17)
    void theCrmPortalIsLeftWithGoBackAndWithEnd() throws Exception {
        // Each way out starts from a freshly opened CRM portal.
        for (String key : new String[] { "Go Back", "End" }) {
            command("CALL PGM(CRM100)");
            waitFor("the CRM portal", () -> !crmRows("Open Orders").isEmpty());
            pressKey(key);
            waitFor("the main menu after " + key, () -> crmPanel("Open Orders") == null && option("Order Entry") != null && field("20:7") != null);
        }
        command("4");
        // A command typed after End must still reach the host and open the lot inquiry.
        waitFor("a command typed after End", () -> subfile() != null);
        pressKey("Exit");
        waitFor("the main menu", () -> subfile() == null && option("Order Entry") != null);
    }

    @Test
    @Order(18)
    void myOwnPortalIsListedAfterARestart() throws Exception {
        // Closing and reopening the part starts a new session, so signing on is needed again.
        onEdt(() -> shell.closePart(jgo2));
        onEdt(() -> shell.openPart(jgo2));
        signOnAs("CMSUSER", "cms123");
        waitFor("the main menu", () -> option("Order Entry") != null && field("20:7") != null);
        // The Stores portal saved in the portal test must still be listed after the new sign-on.
        assertTrue(onEdt(() -> row("PortalList", "Stores") >= 0), "the portal saved before the restart");
    }

    @Test
    @Order(19)
    void aSubmenuIsLeftWithGoBackAndWithOption99() throws Exception {
        // Go Back is pressed as a button; 99. Go Back is clicked as the menu's option label.
        for (String how : new String[] { "Go Back", "99. Go Back" }) {
            command("GO IVAB01");
            // Both ways start once the inventory menu's 99 option is showing.
            waitFor("the inventory menu", () -> option("99. Go Back") != null);
            if (how.equals("Go Back")) {
                pressKey(how);
            } else {
                mouse(onEdt(() -> option(how)), false);
            }
            // The main menu counts as back once Order Entry shows and the 99 option is gone.
            waitFor("the main menu after " + how, () -> option("Order Entry") != null && option("99. Go Back") == null);
        }
    }

    @Test
    @Order(20)
    void aDragWithTheLeftButtonOverTheScreenCopiesItsText() throws Exception {
        command("1");
        waitFor("the order entry form", () -> field("6:30") != null && shows("Customer . . . . . :"));
        // The system clipboard is shared with everything else on the machine.
        java.awt.datatransfer.Clipboard clipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        // Cleared first, so text left from before cannot satisfy the wait below.
        onEdt(() -> clipboard.setContents(new java.awt.datatransfer.StringSelection(""), null));
        // Pressed on the screen's background at its top left, dragged to its bottom right, released.
        com.cms.plugin.jgo2.ui.GridPanel screen = onEdt(() -> find(shell, com.cms.plugin.jgo2.ui.GridPanel.class,
                p -> p.isShowing() && p.getComponentCount() > 0).get(0));
        // The point 1,1 must hit the panel itself, not one of its child components.
        assertTrue(onEdt(() -> screen.getComponentAt(1, 1) == screen), "the top left is background");
        // The panel's bottom-right pixel, inside its bounds.
        java.awt.Point to = onEdt(() -> new java.awt.Point(screen.getWidth() - 1, screen.getHeight() - 1));
        javax.swing.SwingUtilities.invokeLater(() -> {
            long now = System.currentTimeMillis();
            // The press, drag and release are queued together and share one timestamp.
            screen.dispatchEvent(new java.awt.event.MouseEvent(screen, java.awt.event.MouseEvent.MOUSE_PRESSED, now,
                    java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, java.awt.event.MouseEvent.BUTTON1));
            // The drag carries the button-1 down-mask and no button, as AWT reports a drag.
            screen.dispatchEvent(new java.awt.event.MouseEvent(screen, java.awt.event.MouseEvent.MOUSE_DRAGGED, now,
                    java.awt.event.InputEvent.BUTTON1_DOWN_MASK, to.x, to.y, 0, false, java.awt.event.MouseEvent.NOBUTTON));
            // The release carries no down-mask, since button 1 is up by then.
            screen.dispatchEvent(new java.awt.event.MouseEvent(screen, java.awt.event.MouseEvent.MOUSE_RELEASED, now,
                    0, to.x, to.y, 1, false, java.awt.event.MouseEvent.BUTTON1));
        });
        // The clipboard read can throw while another owner holds it or the text is not yet there;
        // that counts as not yet copied.
        waitFor("the screen's text copied", () -> {
            try {
                return String.valueOf(clipboard.getData(java.awt.datatransfer.DataFlavor.stringFlavor)).contains("Customer . . . . . :");
            } catch (Exception e) {
                return false;
            }
        });
        pressKey("Exit");
        waitFor("the main menu", () -> option("Order Entry") != null && field("6:30") == null);
    }

    @Test
    @Order(99)
    void signOffShowsTheHostsClosingMessage() throws Exception {
        // Runs last, at order 99, and needs the main menu with its command line.
        waitFor("the main menu", () -> shows("Order Entry") && field("20:7") != null);
        // Typed and sent without command(), which would also wait for the command line to clear
        // and the session to go idle.
        type("20:7", "signoff");
        key("20:7", java.awt.event.KeyEvent.VK_ENTER);
        // The closing message counts whether it shows in the window or only in the main window's
        // status text.
        waitFor("the closing message", () -> shows("User has signed off") || shell.getStatusText().contains("User has signed off"));
    }
}
