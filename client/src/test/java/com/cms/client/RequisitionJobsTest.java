/*
 * Drives the requisition screen through the client shell's main window and checks both what the
 * screen shows and what the server's store holds afterwards. open runs once: it opens the
 * requisition part and keeps its header panel and parts table in static fields. Each test then
 * fills the header, presses buttons by their text, reads table columns by header name and answers
 * option-pane dialogs through the helpers at the end. A test that closes and reopens the part must
 * call reattach, or later tests would use the old components. clearEdits runs after each test and
 * resets any ordered quantities, so the next test starts from an empty Ordered Quantity column.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.press;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.requisition.ui.RequisitionPartsHeaderPanel;
import com.cms.plugin.requisition.ui.preferences.PartsTablePreferencePanel;
import com.cms.plugin.requisition.ui.preferences.RequisitionPreferencePanel;

import java.awt.Component;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The requisition part's jobs, from the main window against the stand-in server. */
class RequisitionJobsTest {

    /**
     * Set once in open and shared by every test; it is never replaced.
     */
    private static ClientShell shell;
    /**
     * Replaced by reattach whenever a test reopens the part, because the reopened screen builds a
     * new header panel.
     */
    private static RequisitionPartsHeaderPanel header;
    /**
     * Replaced together with header by reattach, so both always belong to the same open screen.
     */
    private static JTable table;

    /**
     * Runs once before all tests. It finds the part by class-name suffix, opens it, waits until a
     * header panel shows, and waits for the buyer and vendor list, since these are filled only
     * after the screen appears.
     */
    @BeforeAll
    static void open() throws Exception {
        // No decimal places override saved from an earlier run.
        Preferences prefs = Preferences.userNodeForPackage(PartsTablePreferencePanel.class);
        // Both keys are removed, so the override and the places are both unset and the suggested
        // quantities round to whole numbers.
        prefs.remove("decPlaces");
        prefs.remove("overrideDecPlaces");
        shell = ClientFixture.shell();
        // The search runs inside onEdt. If no listed part matches, the AssertionError fails the
        // setup and with it every test.
        DefaultPlugin part = onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                if (p.getClass().getName().endsWith("RequisitionTaskController")) {
                    return p;
                }
            }
            throw new AssertionError("Requisitions is not listed");
        });
        onEdt(() -> shell.openPart(part));
        waitFor("the requisition screen", () -> !find(shell.getContentPane(), RequisitionPartsHeaderPanel.class,
                Component::isShowing).isEmpty());
        header = onEdt(() -> find(shell.getContentPane(), RequisitionPartsHeaderPanel.class, c -> true).get(0));
        // Only a RequisitionPartsTable that has a grandparent container is taken, and then the
        // first one found.
        table = onEdt(() -> find(shell.getContentPane(), JTable.class, t -> t.getParent().getParent() != null
                && t.getClass().getName().endsWith("RequisitionPartsTable")).get(0));
        // B07 is also the buyer the create test expects in a written requisition.
        waitFor("the buyer", () -> "B07".equals(header.getBuyer().getText()));
        // items drops the empty entry, so more than one item means at least two real vendors or
        // classes are loaded.
        waitFor("the vendor list", () -> items(header.getSuggestedVendorCmbBox()).size() > 1);
    }

    /**
     * Waits for any dialog to close first, so Reset's confirmation is not taken for a leftover
     * dialog.
     */
    @AfterEach
    void clearEdits() throws Exception {
        waitFor("no dialog left open", () -> showingDialog() == null);
        // Reset is pressed only when Go is enabled and some ordered quantity is set. With no parts
        // loaded, orderedColumnEmpty reports true and the step is skipped.
        if (onEdt(() -> header.getGoBtn().isEnabled() && !orderedColumnEmpty())) {
            press("Reset");
            // Reset asks for confirmation; answering Yes clears the Ordered Quantity column.
            answer("Yes");
        }
    }

    @Test
    void openShowsBuyerRequisitionerVendorsByClassAndGroups() throws Exception {
        assertEquals("RQ01", onEdt(() -> header.getRequisitioner().getText()));
        assertEquals("001", onEdt(() -> header.getPlant().getText()));
        // Without a vendor class the vendor list shows the classes; a class shows its vendors.
        vendorClass("");
        // Compared as sets, so the order in which the classes are listed does not matter.
        assertEquals(Set.of("M", "P"), new HashSet<>(items(header.getSuggestedVendorCmbBox())));
        vendorClass("P");
        // Compared as lists here, so the vendors must appear in this exact order.
        waitFor("the vendors of class P", () -> items(header.getSuggestedVendorCmbBox())
                .equals(List.of("Polymer Compounds", "Box and Pallet Co")));
        waitFor("the major groups", () -> items(header.getMajorGrpCodeCmbBox())
                .containsAll(List.of("Fabricated parts", "Assemblies", "Raw materials")));
        // Go is enabled once a buyer and vendors are loaded, which clearEdits relies on before it
        // resets.
        assertTrue(onEdt(() -> header.getGoBtn().isEnabled()));
    }

    @Test
    void getPartsListsTheVendorsPartsOfTheGroupWithSuggestedQuantity() throws Exception {
        // Vendor class M, vendor V2000, major group RAW and factor 12 are the values the expected
        // parts and quantities below depend on.
        getParts("M", "V2000", "RAW", "12");
        assertEquals(List.of("P-3001", "P-3002"), column("Part"));
        // usage / factor, rounded down: 1250 / 12 and 100 / 12
        assertEquals(List.of(new BigDecimal("104"), new BigDecimal("8")), column("Suggested Quantity"));
        // Only Ordered Quantity is editable; Suggested Quantity is computed and read-only.
        assertTrue(onEdt(() -> table.isCellEditable(0, index("Ordered Quantity"))));
        assertFalse(onEdt(() -> table.isCellEditable(0, index("Suggested Quantity"))));
    }

    @Test
    void acceptCopiesSuggestedQuantitiesAndResetClearsThem() throws Exception {
        getParts("M", "V2000", "RAW", "12");
        press("Accept");
        // Accept copies each suggested value into Ordered Quantity, giving 104 and 8 as computed
        // above.
        waitFor("ordered = suggested", () -> values("Ordered Quantity")
                .equals(List.of(new BigDecimal("104"), new BigDecimal("8"))));
        press("Reset");
        answer("Yes");
        // Passed as a method reference; the check runs repeatedly until every ordered cell is
        // null.
        waitFor("ordered cleared", RequisitionJobsTest::orderedColumnEmpty);
    }

    @Test
    void createMakesTheRequisitionsAndListsARefusedRow() throws Exception {
        getParts("M", "V2000", "RAW", "12");
        press("Accept");
        waitFor("ordered quantities", () -> !orderedColumnEmpty());
        // Meanwhile the vendor stops supplying P-3002.
        ClientFixture.server().getStore().delete("requisition_vendorparts",
                r -> "V2000".equals(r.get("VendorCode")) && "P-3002".equals(r.get("PartNumber")));
        // Counted before Create, so the test can check that exactly one new requisition was
        // written.
        int before = ClientFixture.server().getStore().table("requisition_requisitions").size();
        // The finally block puts the deleted vendor-part row back, so later tests that use V2000
        // still get both parts.
        try {
        press("Create");
        // answer returns the joined message text of the dialog before it presses OK.
        String text = answer("OK");
        assertTrue(text.startsWith("Some requisitions could not be created."), text);
        assertTrue(text.contains("Vendor: V2000 Part: P-3002 Error: Part P-3002 is not known for vendor V2000."), text);
        assertFalse(text.contains("P-3001"), text);
        List<Map<String, String>> made = ClientFixture.server().getStore().table("requisition_requisitions");
        // Only P-3001 was accepted, so exactly one row is added; it is taken as the last row of
        // the table.
        assertEquals(before + 1, made.size());
        Map<String, String> requisition = made.get(made.size() - 1);
        assertEquals("P-3001", requisition.get("PartNumber"));
        // 104 is the suggested quantity 1250 / 12, rounded down, that Accept copied.
        assertEquals("104", requisition.get("QuantityOrdered"));
        assertEquals("B07", requisition.get("Buyer"));
        // After Create the ordered quantities are cleared even though one row was refused.
        waitFor("ordered cleared", RequisitionJobsTest::orderedColumnEmpty);
        } finally {
        // Map.of gives an unmodifiable map, so a LinkedHashMap copy of it is added as the row.
        ClientFixture.server().getStore().add("requisition_vendorparts", new java.util.LinkedHashMap<>(Map.of(
                "VendorCode", "V2000", "PartNumber", "P-3002", "Plant", "001", "Unit", "LB",
                "TotalUsageYearToDate", "100", "TotalUsageLastYearToDate", "96")));
        }
    }

    @Test
    void createWithAllRowsAcceptedSaysSo() throws Exception {
        // Vendor class P with vendor V2010 is used because all of its rows are accepted.
        getParts("P", "V2010", "RAW", "12");
        press("Accept");
        waitFor("ordered quantities", () -> !orderedColumnEmpty());
        press("Create");
        // With no refused rows, only this sentence is shown, with no list of errors.
        assertEquals("The requisitions were created.", answer("OK"));
    }

    @Test
    void createIsRefusedWithoutThePermission() throws Exception {
        // The requisitioner row RQ01 is changed through me; the finally block sets the permission
        // back to Y.
        Map<String, String> me = ClientFixture.server().getStore().get("requisition_requisitioners", "RequisitionerCode", "RQ01");
        getParts("P", "V2010", "RAW", "12");
        press("Accept");
        waitFor("ordered quantities", () -> !orderedColumnEmpty());
        // The permission was read at open; a user without it is refused before anything is sent.
        int before = ClientFixture.server().getStore().table("requisition_requisitions").size();
        // Kept before the part is closed, so the same part can be reopened twice.
        DefaultPlugin part = shell.getActivePart();
        me.put("AllowCreatePORequisitionItems", "N");
        try {
            // The part is closed and reopened because the permission is read only when the screen
            // opens.
            onEdt(() -> shell.closePart(part));
            onEdt(() -> shell.openPart(part));
            // The wait needs exactly one showing header that is not the cached one, so the old
            // panel is not taken for the new screen.
            waitFor("the new screen", () -> find(shell.getContentPane(), RequisitionPartsHeaderPanel.class,
                    Component::isShowing).size() == 1
                    && find(shell.getContentPane(), RequisitionPartsHeaderPanel.class, Component::isShowing).get(0) != header);
            // Points header and table at the new screen before getParts uses them.
            reattach();
            getParts("P", "V2010", "RAW", "12");
            press("Accept");
            waitFor("ordered quantities", () -> !orderedColumnEmpty());
            press("Create");
            assertEquals("You are not allowed to create requisitions.", answer("OK"));
            // The count is unchanged because the request is refused before anything is sent.
            assertEquals(before, ClientFixture.server().getStore().table("requisition_requisitions").size());
        } finally {
            me.put("AllowCreatePORequisitionItems", "Y");
            // Reopened again with the permission restored, so later tests get a screen that allows
            // Create.
            onEdt(() -> shell.closePart(part));
            onEdt(() -> shell.openPart(part));
            waitFor("the new screen", () -> find(shell.getContentPane(), RequisitionPartsHeaderPanel.class,
                    Component::isShowing).size() == 1);
            reattach();
        }
    }

    @Test
    void aFactorOfZeroIsRefusedByTheServer() throws Exception {
        // getParts is not used here: it waits for a new table model, and a refused request never
        // brings one.
        vendorClass("P");
        selectCode(header.getSuggestedVendorCmbBox(), "V2010");
        onEdt(() -> header.getFactorTextBox().setText("0"));
        press("Get Parts");
        waitFor("the error dialog", () -> showingDialog() != null);
        JDialog d = dialog();
        // The error dialog's title ends with the name of the request the server refused.
        assertTrue(onEdt(() -> d.getTitle()).endsWith("Get_VendorPartList"));
        assertTrue(onEdt(() -> find(d.getContentPane(), JLabel.class,
                l -> "The factor must be a number greater than zero.".equals(l.getText())).size()) == 1);
        press("OK");
        // Factor 12 is put back, since the shared header keeps its fields between tests.
        onEdt(() -> header.getFactorTextBox().setText("12"));
    }

    @Test
    void lastYearsUsageWithTwoDecimalPlacesIsRoundedDown() throws Exception {
        // The active part's preference panel is the one decimalPlaces ticks and stores.
        RequisitionPreferencePanel prefs = (RequisitionPreferencePanel) shell.getActivePart().getPreferencesPanel();
        try {
            // Override on with two places makes the suggested quantity keep two decimals, rounded
            // down.
            decimalPlaces(prefs, true, "2");
            // Picks the method by its shown text, since selectValue matches what the combo shows.
            onEdt(() -> selectValue(header.getCalculationMethodCmbBox(), "Total Usage Last Year to Date"));
            // Factor 7 gives fractions, so the two-place rounding can be seen.
            getParts("M", "V2000", "RAW", "7");
            // 1800 / 7 = 257.1428..., 96 / 7 = 13.714...
            assertEquals(List.of(new BigDecimal("257.14"), new BigDecimal("13.71")), column("Suggested Quantity"));
        } finally {
            // Preferences, method and factor are set back in finally, so later tests again get
            // whole numbers from usage this year with factor 12.
            decimalPlaces(prefs, false, "0");
            onEdt(() -> selectValue(header.getCalculationMethodCmbBox(), "Total Usage Year to Date"));
            onEdt(() -> header.getFactorTextBox().setText("12"));
        }
    }

    @Test
    void aFactorThatIsNotANumberSuggestsNothingWhenTheDecimalPlacesChange() throws Exception {
        RequisitionPreferencePanel prefs = (RequisitionPreferencePanel) shell.getActivePart().getPreferencesPanel();
        getParts("M", "V2000", "RAW", "12");
        try {
            // The factor field takes a lone decimal point.
            onEdt(() -> header.getFactorTextBox().setText("."));
            // Storing the preferences recomputes the suggested quantities, now with a factor that
            // is not a number.
            decimalPlaces(prefs, true, "2");
            // Each suggested value becomes zero rather than an error; waitFor is used because the
            // recompute may land after store returns.
            waitFor("no suggested quantities", () -> values("Suggested Quantity")
                    .equals(List.of(BigDecimal.ZERO, BigDecimal.ZERO)));
        } finally {
            onEdt(() -> header.getFactorTextBox().setText("12"));
            decimalPlaces(prefs, false, "0");
        }
    }

    // ------------------------------------------------------------------ helpers

    private static void reattach() throws Exception {
        // Filters on isShowing, because components of the closed screen can still be found in the
        // content pane.
        header = onEdt(() -> find(shell.getContentPane(), RequisitionPartsHeaderPanel.class, Component::isShowing).get(0));
        table = onEdt(() -> find(shell.getContentPane(), JTable.class, t -> t.isShowing()
                && t.getClass().getName().endsWith("RequisitionPartsTable")).get(0));
        // The same loading waits as in open, since the new screen fills the buyer and vendors
        // again.
        waitFor("the buyer", () -> "B07".equals(header.getBuyer().getText()));
        waitFor("the vendor list", () -> items(header.getSuggestedVendorCmbBox()).size() > 1);
    }

    /** Ticks the override (or not), picks the places and stores, as OK in the preferences does. */
    private static void decimalPlaces(RequisitionPreferencePanel prefs, boolean override, String places) throws Exception {
        onEdt(() -> {
            // The panel's first check box and first combo box are taken as the override tick and
            // the places.
            find(prefs, CmsCheckBox.class, c -> true).get(0).setSelected(override);
            selectCode(find(prefs, CmsComboBox.class, c -> true).get(0), places);
            try {
                // store can throw a checked exception, which is rethrown inside the lambda as an
                // IllegalStateException.
                prefs.store();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Fills the header and presses Get Parts, then waits for the new result. It records the
     * identity hash of the table model, and treats a different model that has rows, a Suggested
     * Quantity column and no null suggestions as the loaded parts.
     */
    private static void getParts(String vendorClass, String vendor, String major, String factor) throws Exception {
        vendorClass(vendorClass);
        // The vendor combo refills after the class changes, so the test waits for the vendor's
        // code before selecting it.
        waitFor("vendor " + vendor, () -> codes(header.getSuggestedVendorCmbBox()).contains(vendor));
        onEdt(() -> {
            selectCode(header.getSuggestedVendorCmbBox(), vendor);
            selectCode(header.getMajorGrpCodeCmbBox(), major);
            header.getFactorTextBox().setText(factor);
        });
        // The identity hash is kept as a string and compared with the same form once the parts
        // arrive.
        String before = onEdt(() -> String.valueOf(System.identityHashCode(table.getModel())));
        press("Get Parts");
        waitFor("the parts", () -> !before.equals(String.valueOf(System.identityHashCode(table.getModel())))
                && table.getRowCount() > 0 && index("Suggested Quantity") >= 0
                && values("Suggested Quantity").stream().allMatch(v -> v != null));
    }

    /**
     * Sets the vendor class and fires the field's action listeners, as pressing Enter would. For
     * the empty class the combo then lists the classes M and P, which passes the two-entry wait.
     */
    private static void vendorClass(String vendorClass) throws Exception {
        onEdt(() -> {
            header.getVendorClassTextBox().setText(vendorClass);
            header.getVendorClassTextBox().postActionEvent();
        });
        waitFor("the vendors of class " + vendorClass, () -> header.getSuggestedVendorCmbBox().isEnabled()
                && items(header.getSuggestedVendorCmbBox()).size() > 1);
    }

    /**
     * Matches on the CodeValue code, not the shown text; entries that are not CodeValues are
     * skipped. The error lists the shown items to help find a wrong code.
     */
    private static void selectCode(JComboBox<?> combo, String code) {
        for (int i = 0; i < combo.getModel().getSize(); i++) {
            Object o = combo.getModel().getElementAt(i);
            if (o instanceof CodeValue && code.equals(((CodeValue) o).getCode())) {
                combo.setSelectedItem(o);
                return;
            }
        }
        throw new AssertionError("no " + code + " in " + items(combo));
    }

    /**
     * Matches on the text shown, and selects by index rather than by item.
     */
    private static void selectValue(JComboBox<?> combo, String value) {
        for (int i = 0; i < combo.getModel().getSize(); i++) {
            if (value.equals(shown(combo.getModel().getElementAt(i)))) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no " + value + " in " + items(combo));
    }

    /** The entries a combo shows, without the empty one. */
    private static List<String> items(JComboBox<?> combo) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < combo.getModel().getSize(); i++) {
            String s = shown(combo.getModel().getElementAt(i));
            if (!s.isEmpty() && !"null".equals(s)) {
                list.add(s);
            }
        }
        return list;
    }

    /** The text a combo shows for an entry: a code's description. */
    private static String shown(Object entry) {
        // Any other entry is shown as String.valueOf gives it.
        return entry instanceof CodeValue ? ((CodeValue) entry).getValue() : String.valueOf(entry);
    }

    /**
     * Entries that are not CodeValues add nothing, so the empty entry is not in the list.
     */
    private static List<String> codes(JComboBox<?> combo) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < combo.getModel().getSize(); i++) {
            Object o = combo.getModel().getElementAt(i);
            if (o instanceof CodeValue) {
                list.add(((CodeValue) o).getCode());
            }
        }
        return list;
    }

    /**
     * Returns -1 when no column has that header; the index is in view order, as getValueAt and
     * isCellEditable expect.
     */
    private static int index(String header) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (header.equals(table.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs values through onEdt and returns its list to the test thread.
     */
    private static <T> List<T> column(String header) throws Exception {
        return onEdt(() -> values(header));
    }

    /** The values of a column as the table shows them; on the event thread. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> values(String header) {
        int c = index(header);
        List<T> values = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            values.add((T) table.getValueAt(r, c));
        }
        return values;
    }

    /**
     * A missing column counts as empty, so clearEdits does not press Reset when no parts are
     * loaded.
     */
    private static boolean orderedColumnEmpty() {
        int c = index("Ordered Quantity");
        if (c < 0) {
            return true;
        }
        for (int r = 0; r < table.getRowCount(); r++) {
            if (table.getValueAt(r, c) != null) {
                return false;
            }
        }
        return true;
    }

    /** The dialog showing, or null; on the event thread. */
    private static JDialog showingDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Fetches the showing dialog through onEdt for use on the test thread.
     */
    private static JDialog dialog() throws Exception {
        return onEdt(RequisitionJobsTest::showingDialog);
    }

    /** Waits for a message or question, returns its text and answers with the button given. */
    private static String answer(String button) throws Exception {
        waitFor("a dialog", () -> showingDialog() != null);
        JDialog d = dialog();
        // Joins the messages of every option pane in the dialog, with String.valueOf for messages
        // that are not strings.
        String text = onEdt(() -> find(d.getContentPane(), JOptionPane.class, p -> true).stream()
                .map(p -> String.valueOf(p.getMessage())).collect(Collectors.joining()));
        press(button);
        // Waits for this dialog to close, so the next step does not find it again.
        waitFor("the dialog to close", () -> !d.isShowing());
        return text;
    }
}
