/*
 * Drives the order entry part from the main window as a user would, one JUnit test per job, and
 * checks both what the screens show and the rows the server's store holds afterwards. Three static
 * fields hold the state every test shares: the shell built once in open, and the order list table
 * and part, which openPart sets again whenever the part is reopened. Most tests open an order from
 * that list, work on its header, items, releases or dialogs, and go back to the list in a finally
 * block so the next test finds it showing. Helpers find components by type and predicate, read
 * Swing state on the event thread through call, and queue clicks with invokeLater. Waits are
 * conditions polled through waitFor; values such as a removed DateChanged or UnitPrice coming back
 * in the store mark that a save was answered.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.press;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.oe.ui.OrderSummaryTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The order entry part's jobs, from the main window against the stand-in server. The seeded
 * options restrict orders to their plant (the items offer Quick) and require a revision for
 * each update.
 */
class OrderEntryJobsTest {

    /**
     * The main window, built once in open and shared by every test; all component searches start
     * from its content pane.
     */
    private static ClientShell shell;
    /**
     * The showing order summary table of the open part; openPart sets it again after the part is
     * closed and reopened, so tests must read it only after openPart has run.
     */
    private static JTable orders;
    /**
     * The order entry plugin as listed in the shell; openPart sets it, and one test reads its
     * private task field by reflection.
     */
    private static DefaultPlugin part;

    @BeforeAll
    static void open() throws Exception {
        // The part keeps its filter in the user's preferences: this run starts from none.
        System.setProperty("java.util.prefs.userRoot",
                java.nio.file.Files.createTempDirectory("oe-prefs").toString());
        // The preferences property is set before the shell is built, so anything the shell reads
        // while starting finds the new empty directory.
        shell = ClientFixture.shell();
        openPart();
    }

    /** Opens the part from the main window and waits for its order list. */
    static void openPart() throws Exception {
        // The part list is searched by class name suffix rather than by class, so the match also
        // holds if the plugin is loaded by another class loader; a list without it fails the run
        // here with an AssertionError.
        part = onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                if (p.getClass().getName().endsWith("OrderEntryTaskController")) {
                    return p;
                }
            }
            throw new AssertionError("Order Entry is not listed");
        });
        // Opening is a separate event from the search, so the part list is no longer being read
        // when the shell swaps in the part's screens.
        onEdt(() -> shell.openPart(part));
        waitFor("the order list", () -> !find(shell.getContentPane(), OrderSummaryTable.class,
                Component::isShowing).isEmpty());
        // The first showing summary table is taken as the order list; the wait above ensures at
        // least one exists, so get(0) does not fail.
        orders = onEdt(() -> find(shell.getContentPane(), OrderSummaryTable.class, Component::isShowing).get(0));
        // The user presses Refresh once the role and order type boxes show their choice.
        waitFor("the filter's choices", () -> find(find(shell.getContentPane(), com.cms.plugin.oe.ui.OrderSelectionCriteriaPanel.class,
                Component::isShowing).get(0), javax.swing.JComboBox.class, c -> offers(c, "S") && c.getSelectedItem() != null).size() == 2);
        press("Refresh Order List");
        // Order 10001 is one of the seeded orders, so its presence shows that the first refresh
        // has been answered.
        waitFor("the seeded orders", () -> orderNumbers().contains("10001"));
    }

    /** Selects the order's row in the list. */
    static void select(String orderNumber) throws Exception {
        // The click is sent again on every poll until the selection holds, since the list can be
        // refilled by answers arriving between clicks. For a missing order the row is -1, the
        // click lands near the table's corner, and the condition stays false because row >= 0
        // fails.
        waitFor("order " + orderNumber + " selected", () -> {
            int row = orderNumbers().indexOf(orderNumber);
            // The point two pixels inside the cell's top-left corner lies within the row, so the
            // table's own mouse handling selects it.
            java.awt.Rectangle cell = orders.getCellRect(row, 0, true);
            orders.dispatchEvent(new java.awt.event.MouseEvent(orders, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
            // The row is checked against both the selection and the shown order number, so a click
            // that selected a row that has since moved does not count.
            return row >= 0 && orders.getSelectedRow() == row
                    && orderNumber.equals(String.valueOf(orders.getValueAt(row, 0)));
        });
        Thread.sleep(200);
    }

    /** Update: the order asks for a revision first; the user gives its reason and waits for the order. */
    static void update(String orderNumber, String reason) throws Exception {
        // The order must be selected in the list before Update, because Update acts on the
        // selected row.
        select(orderNumber);
        press("Update");
        java.awt.Dialog revision = dialog("Add Order Revision");
        // The revision dialog's first CmsComboBox is its reason list; the predicate accepts any
        // box.
        com.cms.common.ui.component.CmsComboBox reasons = call(() -> find(revision,
                com.cms.common.ui.component.CmsComboBox.class, c -> true).get(0));
        // More than one item means the reasons have arrived; a list holding a single entry is not
        // yet loaded for this test's purpose.
        waitFor("the reasons", () -> reasons.getItemCount() > 1);
        // The reason is set on the model by its code, so it must match an entry's value exactly or
        // the box keeps its current choice.
        onEdt(() -> reasons.getModel().setSelectedItem(reason));
        pressInWindow(revision, "OK");
        // Update is only complete when the maintenance screen labelled with this order number
        // shows.
        waitForOrder(orderNumber);
    }

    /**
     * PRC is the default revision reason used when a test does not care which reason is stored.
     */
    static void update(String orderNumber) throws Exception {
        update(orderNumber, "PRC");
    }

    /** Waits for the maintenance screen of the order. */
    static void waitForOrder(String orderNumber) throws Exception {
        // The maintenance screen is recognised by a showing label reading exactly "Order "
        // followed by the number, e.g. "Order 10001".
        waitFor("order " + orderNumber, () -> !find(shell.getContentPane(), javax.swing.JLabel.class,
                l -> l.isShowing() && ("Order " + orderNumber).equals(l.getText())).isEmpty());
    }

    /** The showing text field that holds the text. */
    static javax.swing.JTextField field(String text) {
        // Returns null rather than failing when no showing field holds the text, so callers can
        // use field(x) != null as a condition meaning the screen shows that value.
        return call(() -> find(shell.getContentPane(), javax.swing.JTextField.class,
                t -> t.isShowing() && text.equals(t.getText())).stream().findFirst().orElse(null));
    }

    /** The order numbers the list shows. */
    static List<String> orderNumbers() {
        // Rows are read in view order but each value is taken from the model through
        // convertRowIndexToModel, so the list matches what the user sees even if the table is
        // sorted.
        return call(() -> {
            List<String> numbers = new ArrayList<>();
            for (int row = 0; row < orders.getRowCount(); row++) {
                numbers.add(String.valueOf(orders.getModel().getValueAt(orders.convertRowIndexToModel(row), 0)));
            }
            return numbers;
        });
    }

    /** Runs on the event thread; for use inside waitFor conditions. */
    static <T> T call(java.util.concurrent.Callable<T> task) {
        try {
            // Runs the task directly when already on the event thread, as inside an onEdt block,
            // and otherwise hands it to onEdt. Any checked or runtime Exception comes back wrapped
            // in IllegalStateException; AssertionError is an Error and passes through unchanged.
            return javax.swing.SwingUtilities.isEventDispatchThread() ? task.call() : onEdt(task);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void orderListIsFilteredAndRefreshedFromTheServer() throws Exception {
        // The list starts with the filter openPart left; a fresh refresh is answered once 10002 is
        // listed.
        press("Refresh Order List");
        waitFor("the seeded orders", () -> orderNumbers().contains("10002"));
        // Column 3 of order 10001's row holds the customer's name.
        assertEquals("Acme Industrial Supply", call(() -> orders.getModel().getValueAt(
                orderNumbers().indexOf("10001"), 3)));
        // The first showing ComboBoxSelector in the content pane is the list filter's customer
        // selector.
        ComboBoxSelector customer = call(() -> find(shell.getContentPane(), ComboBoxSelector.class,
                Component::isShowing).get(0));
        // The finally block clears the customer, refreshes and waits for 10002 again, so later
        // tests see all orders even if an assertion here fails.
        try {
            onEdt(() -> customer.setSelection("C1000"));
            press("Refresh Order List");
            // Customer C1000 owns orders 10001 and 10003 and not 10002, so after the refresh the
            // first two must appear and the third must be gone.
            waitFor("the customer's orders", () -> orderNumbers().containsAll(List.of("10001", "10003")));
            assertTrue(!orderNumbers().contains("10002"), orderNumbers().toString());
        } finally {
            onEdt(() -> customer.setSelection(""));
            press("Refresh Order List");
            waitFor("all orders", () -> orderNumbers().contains("10002"));
        }
    }

    /** The showing dialog with that title. */
    static java.awt.Dialog dialog(String title) throws Exception {
        // The search is done twice: once polled until the dialog shows, then again on the event
        // thread to return it. If the dialog closes between the two, the method returns null.
        waitFor("the dialog " + title, () -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof java.awt.Dialog && w.isShowing() && title.equals(((java.awt.Dialog) w).getTitle())) {
                    return true;
                }
            }
            return false;
        });
        return onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof java.awt.Dialog && w.isShowing() && title.equals(((java.awt.Dialog) w).getTitle())) {
                    return (java.awt.Dialog) w;
                }
            }
            return null;
        });
    }

    /** Creates an order of the customer with the PO number in the New dialog; waits for it and returns it as stored. */
    static java.util.Map<String, String> create(java.awt.Dialog create, String customer, String po) throws Exception {
        // Customer and PO are set in one event: the first ComboBoxSelector of the dialog is the
        // customer and the last editable showing text field is the PO number.
        onEdt(() -> {
            find(create, ComboBoxSelector.class, c -> true)
                    .get(0).setSelection(customer);
            List<javax.swing.JTextField> fields = find(create, javax.swing.JTextField.class, c -> c.isEditable() && c.isShowing());
            fields.get(fields.size() - 1).setText(po);
        });
        press("Create");
        // Success needs both the dialog gone and a showing field holding the PO; the dialog alone
        // closing could also mean a cancelled create.
        waitFor("the new order", () -> !create.isShowing() && field(po) != null);
        // The stored order is looked up by its PO number, which is why each test creating an order
        // uses its own PO such as PO-NEW-1 or PO-TAX-1.
        java.util.Map<String, String> order = ClientFixture.server().getStore().get("oe_orders", "PONumber", po);
        waitForOrder(order.get("OrderNumber"));
        return order;
    }

    @Test
    void newOrderNeedsACustomerAndOpensForMaintenance() throws Exception {
        // New opens the create dialog; the first step clears the customer so Create must be
        // refused.
        press("New");
        java.awt.Dialog create = dialog("Create a New Order");
        onEdt(() -> find(create, ComboBoxSelector.class, c -> true).get(0).setSelection(""));
        press("Create");
        // A fixed pause gives a wrongly accepted Create time to close the dialog before the check
        // that it still shows.
        Thread.sleep(300);
        assertTrue(call(create::isShowing), "an order without a customer is refused");
        // The order is made in the list's plant, so that it can be opened from the list again.
        java.util.function.Supplier<List<com.cms.common.ui.component.CmsComboBox>> plants = () -> call(() -> find(create,
                com.cms.common.ui.component.CmsComboBox.class, c -> offers(c, "001")));
        // The plants box is found by offering code 001 and may fill only after the dialog shows,
        // so the supplier searches again on every poll.
        waitFor("the plants", () -> !plants.get().isEmpty());
        onEdt(() -> plants.get().get(0).setSelectedItem("001"));
        // Customer C1030 with PO-NEW-1 is only used here, so the store lookup by PO in create
        // finds this order.
        java.util.Map<String, String> order = create(create, "C1030", "PO-NEW-1");
        // The order holds the FOB code its Shipping tab shows, after Save and reopening too.
        fob("ORG");
        // DateChanged is removed from the stored order so that its return after Save shows the
        // save reached the server.
        order.remove("AuditInfo.DateChanged");
        // Save is pressed only once it is showing and enabled; a press while it is disabled would
        // do nothing and the wait below would time out.
        waitFor("Save enabled", () -> !find(shell.getContentPane(), javax.swing.AbstractButton.class,
                b -> b.isShowing() && b.isEnabled() && "Save".equals(b.getText())).isEmpty());
        press("Save");
        waitFor("the order saved", () -> order.get("AuditInfo.DateChanged") != null);
        assertEquals("ORG", order.get("FreightInfo.FOBCode"));
        press("Close");
        // Close returns to the list, and the refresh that follows must list the new order since it
        // was made in the list's plant.
        waitFor("the order list again", () -> orders.isShowing());
        press("Refresh Order List");
        waitFor("the new order listed", () -> orderNumbers().contains(order.get("OrderNumber")));
        // Reopening goes through a revision, as every update in this suite does, and the FOB code
        // must still read ORG.
        update(order.get("OrderNumber"));
        fob("ORG");
        press("Close");
        waitFor("the order list again", () -> orders.isShowing());
    }

    /** Waits for the order's Shipping tab to show the FOB code; the header goes back to its General tab. */
    static void fob(String code) throws Exception {
        // The FOB box sits on the Shipping tab, which must be selected before its panel shows and
        // can be found.
        tab("Shipping Information");
        // The FOB box is picked out among the shipping panel's boxes as the one offering code DST.
        waitFor("the FOB code " + code, () -> !find(find(shell.getContentPane(),
                com.cms.plugin.oe.ui.orderheader.ShippingPanel.class, Component::isShowing).get(0),
                javax.swing.JComboBox.class, c -> offers(c, "DST") && code.equals(String.valueOf(c.getSelectedItem()))).isEmpty());
        // Going back to General leaves the header on the tab other helpers expect when they next
        // search it.
        tab("General");
    }

    @Test
    void aNewOrderIsTaxedAndFreightedFromItsCustomerAndAnItemKeepsItsOwnTaxCodes() throws Exception {
        press("New");
        // Customer C1000 with PO-TAX-1 supplies the defaults asserted next; the order is created
        // by this test alone.
        java.util.Map<String, String> order = create(dialog("Create a New Order"), "C1000", "PO-TAX-1");
        try {
            // The customer's carrier, service, freight charge, salesman and stock location, as the screen shows them.
            assertEquals(List.of("UPS", "GND", "PP", "SR01", "100FG01"), List.of(order.get("FreightInfo.CarrierCode"),
                    order.get("FreightInfo.ServiceCode"), order.get("FreightInfo.PrepaidCollect"),
                    order.get("CommissionPolicy.SalesmanCode"), order.get("DefaultStockLocation")));
            // The strip is found once and reused for the second part; strip waits until the part's
            // availability is listed before returning.
            com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel strip = strip("P-1001");
            addFromStrip(strip, "100");
            waitFor("the first item", () -> itemParts().contains("P-1001"));
            strip("P-1002");
            // Quantity 40 of P-1002 makes the line whose 150.00 the item's own tax rate later
            // applies to.
            addFromStrip(strip, "40");
            // 400.00 of parts at the customer's OH/ST 7.25% and UPS ground's 5%.
            waitFor("the new order's total", () -> totalShows("400.0") && totalShows("29.01") && totalShows("20.0")
                    && totalShows("449.01"));

            // The item's own rate, OH-FRA 7.5%, is kept and taxes its 150.00.
            selectItem("P-1002");
            // The item's own Update button is used, since the header also has a button of that
            // text.
            pressItemAction("Update");
            waitForItem();
            tab("General");
            // The supplier searches the item's General panel again on each poll, because the rate
            // box may only appear once the tax codes arrive.
            java.util.function.Supplier<List<javax.swing.JComboBox>> rates = () -> call(() -> find(find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.orderitem.GeneralPanel.class, Component::isShowing).get(0),
                    javax.swing.JComboBox.class, c -> c.isShowing() && offers(c, "OH-FRA")));
            waitFor("the item's tax rates", () -> !rates.get().isEmpty());
            onEdt(() -> rates.get().get(0).setSelectedItem("OH-FRA"));
            press("Save");
            // The stored item is read through find on every poll, since it exists only after the
            // quick add above was answered.
            waitFor("the item's rate kept", () -> "OH-FRA".equals(ClientFixture.server().getStore().find("oe_items",
                    i -> order.get("OrderNumber").equals(i.get("OrderNumber")) && "P-1002".equals(i.get("PartNumber")))
                    .get(0).get("TaxRateCode")));
            press("Close");
            // Closing the item returns to the order, which must show P-1002 and be reloaded before
            // its totals are read.
            orderAgain("P-1002");
            // With P-1002 now at 7.5%, its 150.00 gives 11.25, and 18.13 + 11.25 = 29.38.
            waitFor("the tax at the item's rate", () -> totalShows("29.38"));
        } finally {
            // backToTheList closes whatever the failed or finished steps left open, item screen
            // and order screen alike.
            backToTheList();
        }
    }

    @Test
    void updateViewAndRemoveOrders() throws Exception {
        // An updated order's PO field must be editable; 10001 carries PO-4471.
        update("10001");
        assertTrue(call(() -> field("PO-4471").isEditable()));
        press("Close");
        waitFor("the order list again", () -> orders.isShowing());

        // Viewing 10003 needs no revision and opens read only, so its PO field must not be
        // editable.
        select("10003");
        press("View");
        waitForOrder("10003");
        assertTrue(call(() -> !field("PO-4502").isEditable()), "viewed orders are read only");
        // The wait gives the item buttons time to take their state for a viewed order before
        // Delete is checked.
        waitFor("the item buttons", () -> itemButton("View").isEnabled());
        assertTrue(call(() -> !itemButton("Delete").isEnabled()), "the items of a viewed order cannot be deleted");
        press("Close");
        waitFor("the order list again", () -> orders.isShowing());

        // Order 10009 is removed here, so no other test in this class may rely on it.
        select("10009");
        press("Remove");
        // Remove asks first; OK is pressed only after the confirmation shows.
        dialog("Confirm Deletion");
        press("OK");
        waitFor("the order to go", () -> !orderNumbers().contains("10009"));
        // The store's lookup returns null once the row is deleted.
        assertTrue(ClientFixture.server().getStore().get("oe_orders", "OrderNumber", "10009") == null);
    }

    @Test
    void theFieldsOfAViewedOrderBuiltAgainStayReadOnly() throws Exception {
        select("10003");
        press("View");
        waitForOrder("10003");
        try {
            // The fields built again, read only still.
            com.cms.plugin.oe.ui.orderheader.HeaderUserDefinedFieldsPanel udfs = userDefinedFieldsBuiltAgain();
            // Any showing enabled text field or combo box in the panel would be listed, so an
            // empty list means all are read only.
            assertEquals(List.of(), call(() -> find(udfs, javax.swing.JComponent.class, c -> c.isShowing() && c.isEnabled()
                    && (c instanceof javax.swing.JTextField || c instanceof javax.swing.JComboBox))), "the viewed order's fields");
        } finally {
            tab("General"); // the header keeps its tab for the next order
            backToTheList();
        }
    }

    /** The item button of that text on the showing order screen. */
    static javax.swing.AbstractButton itemButton(String text) {
        // Only buttons under the line item panel count, and those inside the quick add strip are
        // left out since the strip has buttons of its own. A missing button fails through get(0),
        // reported as IllegalStateException by call.
        return call(() -> find(find(shell.getContentPane(), com.cms.plugin.oe.ui.lineitem.LineItemTablePanel.class,
                Component::isShowing).get(0), javax.swing.AbstractButton.class, b -> b.isShowing() && text.equals(b.getText())
                        && javax.swing.SwingUtilities.getAncestorOfClass(com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel.class, b) == null)
                .get(0));
    }

    @Test
    void theOrderTaskInitialisedAgainShowsTheItemButtonsItSwitches() throws Exception {
        // The order is opened for update first, so the item buttons start in their editable state.
        update("10002");
        try {
            // The task is reached by reflection on the controller's private field, since the test
            // needs the very instance the open part uses.
            java.lang.reflect.Field field = com.cms.plugin.oe.OrderEntryTaskController.class.getDeclaredField("maintainOrderTask");
            field.setAccessible(true);
            com.cms.plugin.oe.MaintainOrderTask task = (com.cms.plugin.oe.MaintainOrderTask) field.get(part);
            // init and setOperation run in one event, so no repaint in between shows buttons for
            // an operation that is not set yet.
            onEdt(() -> {
                task.init();
                task.setOperation(com.cms.plugin.oe.OrderEntryTaskController.OPERATION_VIEW);
            });
            // After switching to view, Delete must be off and View on; both reads happen in one
            // event.
            assertTrue(call(() -> !itemButton("Delete").isEnabled() && itemButton("View").isEnabled()),
                    "a read-only order offers only View");
        } finally {
            backToTheList();
        }
    }

    @Test
    void viewingAnOrderRemovedMeanwhileShowsTheErrorAndTheListWorksOn() throws Exception {
        // The stored map is kept so the finally block can put the very same order back.
        java.util.Map<String, String> order = ClientFixture.server().getStore().get("oe_orders", "OrderNumber", "10003");
        select("10003");
        // another user removes the order before this one views it
        ClientFixture.server().getStore().delete("oe_orders", o -> o == order);
        try {
            press("View");
            // The error dialog must show; its OK is pressed within that dialog, not on whichever
            // window holds the first OK.
            pressInWindow(dialog("Error"), "OK");
            // The list is usable again once its View button is enabled.
            waitFor("the list usable again", () -> find(shell.getContentPane(), javax.swing.AbstractButton.class,
                    b -> b.isShowing() && "View".equals(b.getText())).get(0).isEnabled());
        } finally {
            // The order is restored even if the steps fail, because other tests open order 10003.
            ClientFixture.server().getStore().add("oe_orders", order);
        }
    }

    /** Types the text into the field as the user does: the field writes the order when it loses focus. */
    static void type(javax.swing.JTextField field, String text) throws Exception {
        // Both steps run in one event; the focus listeners receive a FOCUS_LOST event without the
        // focus moving, which is how the field's listeners learn of the new text.
        onEdt(() -> {
            field.setText(text);
            for (java.awt.event.FocusListener l : field.getFocusListeners()) {
                l.focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
            }
        });
    }

    @Test
    void savedOrdersKeepTheirChangesAndCloseReleasesThem() throws Exception {
        // While the order is open for update the server marks it in use (Y); closing must release
        // it (N).
        update("10002");
        java.util.Map<String, String> stored = ClientFixture.server().getStore().get("oe_orders", "OrderNumber", "10002");
        assertEquals("Y", stored.get("StatusInfo.InUse"));
        // The seeded order holds the FOB code its Shipping tab shows, after Save and reopening too.
        fob("ORG");
        assertEquals("ORG", stored.get("FreightInfo.FOBCode"));
        // Changing the PO to PO-88-REV through type makes the field's focus listeners write it to
        // the order.
        type(field("PO-88"), "PO-88-REV");
        press("Save");
        waitFor("the saved PO", () -> "PO-88-REV".equals(stored.get("PONumber")));
        // The FOB code must survive the save unchanged.
        assertEquals("ORG", stored.get("FreightInfo.FOBCode"));
        press("Close");
        waitFor("the order list again", () -> orders.isShowing());
        // Release of the in-use mark is waited for separately, since it may be answered after the
        // list shows.
        waitFor("the order released", () -> "N".equals(stored.get("StatusInfo.InUse")));
        // Reopening checks that the FOB code still reads ORG after the save and release.
        update("10002");
        fob("ORG");
        press("Close");
        waitFor("the order list again", () -> orders.isShowing());
    }

    /** Presses the button of that text inside the showing panel of that type. */
    static void pressIn(Class<? extends java.awt.Container> panel, String text) throws Exception {
        // The button is found on the event thread, but the click is only queued, so the test
        // thread goes on even if the click opens a modal dialog.
        javax.swing.AbstractButton button = call(() -> find(find(shell.getContentPane(), panel, Component::isShowing).get(0),
                javax.swing.AbstractButton.class, b -> b.isShowing() && text.equals(b.getText())).get(0));
        javax.swing.SwingUtilities.invokeLater(button::doClick);
    }

    /** Shows the tab of that title in the order's header. */
    static void tab(String title) throws Exception {
        // Every showing tabbed pane that has the title switches to it, so when both the order
        // header and an item screen are showing, both take the tab; panes without it are left
        // alone.
        onEdt(() -> {
            for (javax.swing.JTabbedPane pane : find(shell.getContentPane(), javax.swing.JTabbedPane.class, Component::isShowing)) {
                int i = pane.indexOfTab(title);
                if (i >= 0) {
                    pane.setSelectedIndex(i);
                }
            }
        });
    }

    @Test
    void anUpdateRequiresARevisionThatComesBackWithTheTerms() throws Exception {
        // Update with reason QTY stores a revision; the last stored revision for 10003 must carry
        // it.
        update("10003", "QTY");
        List<java.util.Map<String, String>> stored = ClientFixture.server().getStore().find("oe_revisions",
                r -> "10003".equals(r.get("OrderNumber")));
        assertEquals("QTY", stored.get(stored.size() - 1).get("ReasonCode"));
        tab("Revisions");
        // The revisions table must show as many rows as the store holds, with QTY in column 4 of
        // the last row; a stale table with fewer rows does not match.
        waitFor("the revision in the table", () -> !find(shell.getContentPane(), JTable.class, t -> t.isShowing()
                && t.getRowCount() == stored.size() && "QTY".equals(String.valueOf(t.getValueAt(stored.size() - 1, 4)))).isEmpty());

        tab("General");
        onEdt(() -> {
            // The terms box is recognised as the showing combo box whose last entry is COD, so
            // choosing the last index selects COD.
            com.cms.common.ui.component.CmsComboBox terms = find(shell.getContentPane(),
                    com.cms.common.ui.component.CmsComboBox.class, c -> c.isShowing() && c.getItemCount() > 0
                            && "COD".equals(String.valueOf(c.getItemAt(c.getItemCount() - 1)))).get(0);
            terms.setSelectedIndex(terms.getItemCount() - 1);
            // The terms box writes its choice to the order on focus loss, so the focus listeners
            // are told it lost the focus.
            for (java.awt.event.FocusListener l : terms.getFocusListeners()) {
                l.focusLost(new java.awt.event.FocusEvent(terms, java.awt.event.FocusEvent.FOCUS_LOST));
            }
        });
        press("Save");
        // The stored order is read afresh on each poll by order number.
        waitFor("the saved terms", () -> "COD".equals(ClientFixture.server().getStore()
                .get("oe_orders", "OrderNumber", "10003").get("TermsCode")));
        press("Close");
        waitFor("the order list again", () -> orders.isShowing());
    }

    /** The terms box of the order's General tab. */
    static com.cms.common.ui.component.CmsComboBox termsBox() {
        // Same recognition as in the previous test: a showing box with items whose last entry is
        // COD.
        return call(() -> find(shell.getContentPane(), com.cms.common.ui.component.CmsComboBox.class, c -> c.isShowing()
                && c.getItemCount() > 0 && "COD".equals(String.valueOf(c.getItemAt(c.getItemCount() - 1)))).get(0));
    }

    @Test
    void anOrderWithoutTermsShowsNoneAndKeepsNoneWhenTheBoxIsLeft() throws Exception {
        // Opened once first, so the order screen and its terms list are there before the order without terms.
        update("10003");
        press("Close");
        waitFor("the order list again", () -> orders.isShowing());
        java.util.Map<String, String> stored = ClientFixture.server().getStore().get("oe_orders", "OrderNumber", "10003");
        // put returns the previous terms, which the finally block writes back; if there were none,
        // null is put back.
        String terms = stored.put("TermsCode", "");
        try {
            update("10003");
            tab("General");
            // An empty terms code must show as no selection rather than as the first entry in the
            // list.
            assertEquals(null, call(() -> termsBox().getSelectedItem()), "an order without terms shows none");
            // Leaving the box must not pick a term for the order; its terms code must still be
            // empty.
            onEdt(() -> leave(termsBox()));
            assertEquals("", call(() -> com.cms.plugin.oe.OrderEntryTaskController.getCurrentCustomerOrder().getTermsCode()));
        } finally {
            stored.put("TermsCode", terms);
            backToTheList();
        }
    }

    /** The parts of the order's line items, as the line item table shows them. */
    static List<String> itemParts() {
        // Returns an empty list while no line item panel is showing, so callers can poll during
        // screen changes without a failure.
        return call(() -> {
            List<String> parts = new ArrayList<>();
            List<com.cms.plugin.oe.ui.lineitem.LineItemTablePanel> panel = find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.lineitem.LineItemTablePanel.class, Component::isShowing);
            if (panel.isEmpty()) {
                return parts;
            }
            // The first showing table of the panel is the item table; column 1 holds the part,
            // trimmed, and blank rows are skipped.
            JTable items = find(panel.get(0), JTable.class, Component::isShowing).get(0);
            for (int row = 0; row < items.getRowCount(); row++) {
                Object part = items.getValueAt(row, 1);
                if (part != null && !String.valueOf(part).trim().isEmpty()) {
                    parts.add(String.valueOf(part).trim());
                }
            }
            return parts;
        });
    }

    /** Selects the order's line item of the part, as a click on its row does. */
    static void selectItem(String part) throws Exception {
        onEdt(() -> {
            JTable items = find(find(shell.getContentPane(), com.cms.plugin.oe.ui.lineitem.LineItemTablePanel.class,
                    Component::isShowing).get(0), JTable.class, Component::isShowing).get(0);
            // The row comes from itemParts, which skips blank rows; when a blank row sits above
            // the part, its index no longer matches the table row. For a missing part the row is
            // -1 and the events land near the table's corner.
            int row = itemParts().indexOf(part);
            java.awt.Rectangle cell = items.getCellRect(row, 1, true);
            // Press, release and click are all sent, since the table's selection follows the press
            // and some listeners act on the click.
            for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
                    java.awt.event.MouseEvent.MOUSE_CLICKED }) {
                items.dispatchEvent(new java.awt.event.MouseEvent(items, id, System.currentTimeMillis(), 0,
                        cell.x + 2, cell.y + 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
            }
        });
    }

    @Test
    void orderItemsAreUpdatedAndViewed() throws Exception {
        update("10002");
        try {
            // The items of 10002 arrive after the order screen shows, so P-1001 is waited for
            // before it is selected.
            waitFor("the order's items", () -> itemParts().contains("P-1001"));
            selectItem("P-1001");
            pressItemAction("Update");
            waitForItem();
            tab("General");
            // The seeded item shows its units and sales codes before any box is clicked.
            waitFor("the item's units and sales codes", () -> find(find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.orderitem.GeneralPanel.class, Component::isShowing).get(0), javax.swing.JComboBox.class,
                    Component::isShowing).stream().map(c -> String.valueOf(c.getSelectedItem())).collect(
                    java.util.stream.Collectors.toList()).containsAll(List.of("EA", "FAB", "BRK")));
            onEdt(() -> {
                // The quantity editor is found by its text starting with 200, the seeded quantity.
                com.cms.plugin.oe.editors.TestOrderQuantityEditor quantity = find(shell.getContentPane(),
                        com.cms.plugin.oe.editors.TestOrderQuantityEditor.class,
                        q -> q.isShowing() && q.getText().trim().startsWith("200")).get(0);
                // focusGained is sent first so the editor starts an edit, then the text is
                // replaced and focusLost hands the new quantity to the item.
                for (java.awt.event.FocusListener l : quantity.getFocusListeners()) {
                    l.focusGained(new java.awt.event.FocusEvent(quantity, java.awt.event.FocusEvent.FOCUS_GAINED));
                }
                quantity.setText("600");
                for (java.awt.event.FocusListener l : quantity.getFocusListeners()) {
                    l.focusLost(new java.awt.event.FocusEvent(quantity, java.awt.event.FocusEvent.FOCUS_LOST));
                }
            });
            // The stored item is looked up before Save and read again by the wait below.
            java.util.Map<String, String> stored = ClientFixture.server().getStore().find("oe_items",
                    i -> "10002".equals(i.get("OrderNumber")) && "P-1001".equals(i.get("PartNumber"))).get(0);
            press("Save");
            waitFor("the saved quantity", () -> stored.get("Quantity").startsWith("600"));
            // The larger quantity of 600 must give the price of the volume break, 2.25.
            assertEquals("2.25", stored.get("UnitPrice"), "the volume break's price");
            assertEquals(List.of("EA", "FAB", "BRK"), List.of(stored.get("UOM"), stored.get("MajorSalesCode"),
                    stored.get("MinorSalesCode")), "the untouched units and sales codes kept");
            press("Close");
            // The order must be reloaded and show P-1001 before the item is opened again for
            // viewing.
            orderAgain("P-1001");

            selectItem("P-1001");
            pressItemAction("View");
            waitForItem();
            // None of the showing Save buttons may be enabled while an item is viewed.
            assertTrue(call(() -> find(shell.getContentPane(), javax.swing.AbstractButton.class,
                    b -> b.isShowing() && "Save".equals(b.getText())).stream().noneMatch(Component::isEnabled)),
                    "a viewed item cannot be saved");
            press("Close");
            orderAgain("P-1001");
        } finally {
            backToTheList();
        }
    }

    @Test
    void anItemKeepsItsUnitsAsTheirListsLoadAndAChosenUnitIsKeptAndPriced() throws Exception {
        update("10003");
        // The supplier finds the stored P-1201 item afresh each time, since it exists only after
        // the quick add.
        java.util.function.Supplier<java.util.Map<String, String>> stored = () -> ClientFixture.server().getStore()
                .find("oe_items", i -> "10003".equals(i.get("OrderNumber")) && "P-1201".equals(i.get("PartNumber"))).get(0);
        try {
            // Quick is offered because the seeded options restrict orders to their plant.
            pressItemAction("Quick");
            java.awt.Dialog quick = dialog("Quick Add");
            // The item is added as two boxes, unit BX.
            quickAdd(quick, "10003", "P-1201", "2", "BX");
            pressInWindow(quick, "Done");
            waitFor("the order's new item", () -> itemParts().contains("P-1201"));
            // Shown unit, unit chosen after clicking into both unit boxes, and the saved unit price.
            for (String[] step : new String[][] { { "BX", "BX", "124.00" }, { "BX", "EA", "12.40" }, { "EA", "EA", "12.40" } }) {
                selectItem("P-1201");
                pressItemAction("Update");
                waitForItem();
                tab("General");
                // The item screen shows two unit boxes; both must show the expected unit.
                List<com.cms.common.ui.riggable.RiggableComboBox> units = call(() -> find(shell.getContentPane(),
                        com.cms.common.ui.riggable.RiggableComboBox.class, Component::isShowing));
                waitFor("the item's unit " + step[0], () -> units.size() == 2
                        && units.stream().allMatch(u -> step[0].equals(String.valueOf(u.getSelectedItem()))));
                // Clicking into a unit box is played by sending it focusGained, which makes the
                // box load its unit list.
                onEdt(() -> units.forEach(u -> java.util.Arrays.stream(u.getFocusListeners()).forEach(l -> l.focusGained(
                        new java.awt.event.FocusEvent(u, java.awt.event.FocusEvent.FOCUS_GAINED)))));
                // The loaded lists must offer both EA and BX and must still show the unit the item
                // had, not the list's first entry.
                waitFor("the loaded units keeping " + step[0], () -> units.stream().allMatch(u -> offers(u, "EA")
                        && offers(u, "BX") && step[0].equals(String.valueOf(u.getSelectedItem()))));
                onEdt(() -> units.forEach(u -> u.setSelectedItem(step[1])));
                // UnitPrice is removed from the stored item so that its return marks the save as
                // answered.
                stored.get().remove("UnitPrice");
                press("Save");
                waitFor("the item saved", () -> stored.get().get("UnitPrice") != null);
                // The stored unit and price must match the step, e.g. EA with 12.40 for the second
                // step.
                assertEquals(List.of(step[1], step[2]), List.of(stored.get().get("UOM"), stored.get().get("UnitPrice")));
                press("Close");
                orderAgain("P-1201");
            }
            selectItem("P-1201");
            // Deleting the item leaves order 10003 without P-1201 for the other tests.
            pressItemAction("Delete");
            waitFor("the item to go", () -> !itemParts().contains("P-1201"));
        } finally {
            backToTheList();
        }
    }

    /** Waits for the order screen after its item closed: the item listed and the order reloaded. */
    static void orderAgain(String part) throws Exception {
        // Both conditions are needed: the item list shows the part, and the view no longer shows
        // the wait cursor it has until the order is reloaded.
        waitFor("the order again", () -> itemParts().contains(part) && reloaded());
    }

    /** Whether the order screen shows without the wait cursor it has until the order is reloaded. */
    static boolean reloaded() {
        // Only a showing view with the default cursor counts; while any showing view has another
        // cursor, the order is taken to be still loading.
        return !find(shell.getContentPane(), com.cms.plugin.oe.ui.StandardOrderView.class, v -> v.isShowing()
                && v.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR).isEmpty();
    }

    static void waitForItem() throws Exception {
        // The item screen counts as open once an OrderItemPanel shows in the content pane.
        waitFor("the item", () -> !find(shell.getContentPane(), com.cms.plugin.oe.ui.orderitem.OrderItemPanel.class,
                Component::isShowing).isEmpty());
    }

    /** Opens order 10003 and picks the part in its quick-add strip; waits for the part's availability. */
    static com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel quickStrip(String part) throws Exception {
        // Order 10003 is opened through update, with a revision, before the strip is used.
        update("10003");
        return strip(part);
    }

    /** Picks the part in the open order's quick-add strip; waits for the part's availability. */
    static com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel strip(String part) throws Exception {
        com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel strip = call(() -> find(shell.getContentPane(),
                com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel.class, Component::isShowing).get(0));
        // The answer to the header change the opened order sends clears the strip: the user picks the part again.
        ComboBoxSelector parts = call(() -> find(strip, ComboBoxSelector.class, c -> c.isShowing()).get(0));
        // The part is set again whenever the selection differs, since an answer can clear it, and
        // the wait only ends when the availability table has rows and the selection is still the
        // part.
        waitFor("the part's availability", () -> {
            if (!part.equals(parts.getSelection())) {
                parts.setSelection(part);
            }
            return strip.getQuickItemAvailabilityTableModel().getRowCount() > 0 && part.equals(parts.getSelection());
        });
        return strip;
    }

    /** Types the quantity into the strip (the key typed, as the user's, enables Add) and presses Add. */
    static void addFromStrip(com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel strip, String quantity) throws Exception {
        onEdt(() -> {
            // The quantity field is the strip's text field backed by a DoubleDocument.
            javax.swing.JTextField field = find(strip, javax.swing.JTextField.class,
                    t -> t.getDocument() instanceof com.cms.common.ui.DoubleDocument).get(0);
            field.setText(quantity);
            // A KEY_TYPED event with the quantity's first character goes to each key listener,
            // since Add is enabled by typing rather than by setText; for "100" the character is 1.
            for (java.awt.event.KeyListener l : field.getKeyListeners()) {
                l.keyTyped(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_TYPED,
                        System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_UNDEFINED, quantity.charAt(0)));
            }
        });
        waitFor("Add enabled", () -> strip.getAddButton().isEnabled());
        // The click is queued so a dialog it opens, such as the zero quantity refusal, does not
        // hold up the test thread.
        javax.swing.SwingUtilities.invokeLater(() -> strip.getAddButton().doClick());
    }

    /** Whether the order's totals show the text. */
    static boolean totalShows(String text) {
        // Compares the trimmed label text exactly, so 29.01 does not match 129.01; String.valueOf
        // turns a null text into "null" rather than failing.
        return !find(find(shell.getContentPane(), com.cms.plugin.oe.ui.total.OrderTotalPanel.class, Component::isShowing)
                .get(0), javax.swing.JLabel.class, l -> text.equals(String.valueOf(l.getText()).trim())).isEmpty();
    }

    @Test
    void lineItemsAreAddedWithTheQuickStripAndDeleted() throws Exception {
        // quickStrip opens 10003 and picks P-1101 before the strip is returned.
        com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel strip = quickStrip("P-1101");
        try {
            javax.swing.JTextField quantity = call(() -> find(strip, javax.swing.JTextField.class,
                    t -> t.getDocument() instanceof com.cms.common.ui.DoubleDocument).get(0));
            // A zero quantity set directly must leave the strip not validated.
            onEdt(() -> quantity.setText("0.00"));
            assertTrue(!call(strip::isValidated), "a zero quantity is refused");
            addFromStrip(strip, "5");
            waitFor("the added item", () -> itemParts().contains("P-1101"));
            java.util.Map<String, String> added = ClientFixture.server().getStore().get("oe_items", "PartNumber", "P-1101");
            // P-1101 is stored at 48.00 a unit.
            assertEquals("48.00", added.get("UnitPrice"));
            // Tax at the order's OH/ST rate (7.25%) and freight at its UPS ground rate (5%) come with the total.
            waitFor("the new order total", () -> totalShows("240.0") && totalShows("17.4") && totalShows("12.0")
                    && totalShows("269.4"));

            selectItem("P-1101");
            pressItemAction("Delete");
            waitFor("the item to go", () -> !itemParts().contains("P-1101"));
            // Delete must remove the stored item as well as the row.
            assertTrue(ClientFixture.server().getStore().get("oe_items", "PartNumber", "P-1101") == null);
        } finally {
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
        }
    }

    @Test
    void aZeroQuantityInTheQuickStripShowsTheRefusalAndTheOrderCanStillBeSaved() throws Exception {
        com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel strip = quickStrip("P-1002");
        try {
            // Add is pressed with 0, so the refusal dialog must appear rather than an item.
            addFromStrip(strip, "0");
            java.awt.Dialog refusal = dialog("Add a new Item to the Order");
            // The refusal is recognised by a label containing "must not be zero".
            waitFor("the refusal", () -> !find(refusal, javax.swing.JLabel.class,
                    l -> String.valueOf(l.getText()).contains("must not be zero")).isEmpty());
            pressInWindow(refusal, "Cancel");
            waitFor("the refusal closed", () -> !refusal.isShowing());
            java.util.Map<String, String> stored = ClientFixture.server().getStore().get("oe_orders", "OrderNumber", "10003");
            // DateChanged is removed so its return shows that the order was still saved after the
            // refusal.
            stored.remove("AuditInfo.DateChanged");
            waitFor("Save enabled", () -> !find(shell.getContentPane(), javax.swing.AbstractButton.class,
                    b -> b.isShowing() && b.isEnabled() && "Save".equals(b.getText())).isEmpty());
            press("Save");
            waitFor("the order saved", () -> stored.get("AuditInfo.DateChanged") != null);
        } finally {
            // closeDialogs hides the refusal if a step failed with it open, before Close is
            // pressed.
            closeDialogs();
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
        }
    }

    /** Chooses the item of the main window's Inquiries menu. */
    static void inquiryMenu(String item) throws Exception {
        // Only the menu titled Inquiries is searched; items are matched by exact text, so
        // "Inventory Item" does not match "Inventory Item Availability".
        javax.swing.JMenuItem menuItem = call(() -> {
            javax.swing.JMenuBar bar = shell.getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++) {
                javax.swing.JMenu menu = bar.getMenu(m);
                if (menu != null && "Inquiries".equals(menu.getText())) {
                    for (int i = 0; i < menu.getItemCount(); i++) {
                        if (menu.getItem(i) != null && item.equals(menu.getItem(i).getText())) {
                            return menu.getItem(i);
                        }
                    }
                }
            }
            // On a miss, the error lists each menu's title with its item count to show what the
            // bar did hold.
            StringBuilder all = new StringBuilder();
            for (int m = 0; m < bar.getMenuCount(); m++) {
                all.append(bar.getMenu(m).getText()).append(bar.getMenu(m).getItemCount()).append(' ');
            }
            throw new AssertionError("No inquiry " + item + " in " + all);
        });
        // The menu item's click is queued, so the test thread does not wait for the inquiry to
        // open.
        javax.swing.SwingUtilities.invokeLater(menuItem::doClick);
    }

    /** Runs the showing inquiry of that type for the part and returns its answer, field by field. */
    static java.util.Map<String, String> inquire(Class<? extends com.cms.inquiries.ui.AbstractInquiry> type, String part)
            throws Exception {
        // The inquiry shows in view beside the screen, not scrolled out of sight.
        waitFor("the inquiry in view", () -> !find(shell.getContentPane(), type, c -> c.isShowing() && c.getWidth() > 0
                && c.getVisibleRect().width == c.getWidth()).isEmpty());
        com.cms.inquiries.ui.AbstractInquiry inquiry = call(() -> find(shell.getContentPane(), type, Component::isShowing).get(0));
        onEdt(() -> {
            // Part and inquiry are set and started in one event so the request carries this part.
            inquiry.setPartNumber(part);
            inquiry.inquire();
        });
        // The answer counts as in once the result table has rows and the status text is a single
        // space.
        waitFor("the answer", () -> inquiry.getResultTable().getRowCount() > 0 && " ".equals(inquiry.getStatusText()));
        // Column 0 becomes the key and column 1 the value, in row order; a repeated label keeps
        // the value of its last row.
        return call(() -> {
            java.util.Map<String, String> answer = new java.util.LinkedHashMap<>();
            JTable t = inquiry.getResultTable();
            for (int row = 0; row < t.getRowCount(); row++) {
                answer.put(String.valueOf(t.getValueAt(row, 0)), String.valueOf(t.getValueAt(row, 1)));
            }
            return answer;
        });
    }

    @Test
    void anAvailabilityReplyForAModelOfAnotherKindIsReportedAndReadToItsEnd() throws Exception {
        // Both availability descriptors are checked: each is given a reply meant for
        // DiscountDetails, naming part P-1001.
        for (com.cms.plugin.data.newreq.RequestResponseDescriptor d : new com.cms.plugin.data.newreq.RequestResponseDescriptor[] {
                com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory.getQuickItemAvailabilityInquiryDescriptor(),
                com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory.getItemAvailabilityDescriptor() }) {
            ClientFixture.aReplyForAModelOfAnotherKindIsReportedAndReadToItsEnd(d, com.cms.plugin.oe.model.DiscountDetails.class,
                    "<QuickItemAvailability><PartNumber>P-1001</PartNumber></QuickItemAvailability>");
        }
    }

    @Test
    void inquiriesOfTheOrderListShowTheServersAnswer() throws Exception {
        inquiryMenu("Inventory Item Availability");
        // Inquiries are opened from the menu while only the order list shows; each answer is read
        // by its row label, e.g. "001 / Available".
        assertEquals("900.0", inquire(com.cms.inquiries.ui.InventoryAvailabilityInquiry.class, "P-1001")
                .get("001 / Available"));
        inquiryMenu("Customer Price");
        assertEquals("2.25", inquire(com.cms.inquiries.ui.CustomerPriceInquiry.class, "P-1001").get("500 / Price"));
        com.cms.inquiries.ui.AbstractInquiry price = call(() -> find(shell.getContentPane(),
                com.cms.inquiries.ui.CustomerPriceInquiry.class, Component::isShowing).get(0));
        // Customer C1020 has its own price list, PREF, which gives 2.10 where the default gives
        // 2.25 at 500.
        onEdt(() -> price.setCustomerCode("C1020")); // a customer with a price list of its own
        java.util.Map<String, String> own = inquire(com.cms.inquiries.ui.CustomerPriceInquiry.class, "P-1001");
        assertEquals("PREF", own.get("Price List"));
        assertEquals("2.10", own.get("500 / Price"));
        inquiryMenu("BOM");
        // BOM and Inventory Item follow; the menu texts BOM and Inventory Item must match exactly.
        assertEquals("0.32", inquire(com.cms.inquiries.ui.BOMCostInquiry.class, "P-1001").get("Total Cost"));
        inquiryMenu("Inventory Item");
        assertEquals("Mounting Bracket 2in", inquire(com.cms.inquiries.ui.InventoryItemInquiry.class, "P-1001")
                .get("Description"));
    }

    @Test
    void itemDiscountGroupsComeBackWithTheItemTotals() throws Exception {
        // Order 10001 is opened so its first item, P-1001, can take a discount group.
        update("10001");
        try {
            waitFor("the order's items", () -> itemParts().contains("P-1001"));
            selectItem("P-1001");
            pressItemAction("Update");
            waitForItem();
            tab("Discounts");
            // The Add Group button is found inside the item's discount summary panel, not
            // elsewhere on the screen.
            pressIn(com.cms.plugin.oe.ui.orderitem.DiscountSummaryPanel.class, "Add Group...");
            java.awt.Dialog group = dialog("Add Discount Group");
            com.cms.common.ui.component.CmsComboBox groups = call(() -> find(group,
                    com.cms.common.ui.component.CmsComboBox.class, c -> true).get(0));
            // More than one group listed means the groups have arrived.
            waitFor("the groups", () -> groups.getItemCount() > 1);
            onEdt(() -> groups.getModel().setSelectedItem("PRO"));
            press("OK");
            // Group PRO must store discount code PRO10 on item 1 of the order.
            waitFor("the group's discount", () -> !ClientFixture.server().getStore().find("oe_itemdiscounts",
                    d -> "10001".equals(d.get("OrderNumber")) && "1".equals(d.get("ItemNumber"))
                            && "PRO10".equals(d.get("DiscountCode"))).isEmpty());
            // Two showing fields must read 25.0 and 225.0, which add up to 250.0.
            waitFor("the item's totals", () -> field("25.0") != null && field("225.0") != null);
            press("Close");
            orderAgain("P-1001");
        } finally {
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
        }
    }

    @Test
    void anAddedDiscountKeepsTheRateOfItsCode() throws Exception {
        // Order 10002 is opened and waited for before its item is selected.
        update("10002");
        try {
            orderAgain("P-1001");
            selectItem("P-1001");
            pressItemAction("Update");
            waitForItem();
            tab("Discounts");
            pressIn(com.cms.plugin.oe.ui.orderitem.DiscountSummaryPanel.class, "Add...");
            java.awt.Dialog add = dialog("Add New Discount");
            // The discount code box is found by offering VOL5, which also shows that the codes
            // have loaded.
            waitFor("the discount codes", () -> !find(add, com.cms.common.ui.component.CmsComboBox.class,
                    c -> offers(c, "VOL5")).isEmpty());
            onEdt(() -> find(add, com.cms.common.ui.component.CmsComboBox.class, c -> offers(c, "VOL5"))
                    .get(0).getModel().setSelectedItem("VOL5"));
            // The rate and the amount cleared and left keep the discount's values.
            onEdt(() -> {
                // The fields reading 5.0 or 0.0 are taken as the discount's rate and amount; each
                // is cleared and left, as a user tabbing out of an empty field would.
                for (javax.swing.JTextField t : find(add, javax.swing.JTextField.class, t -> t.isShowing()
                        && ("5.0".equals(t.getText()) || "0.0".equals(t.getText())))) {
                    t.setText("");
                    leave(t);
                }
            });
            // OK is pressed within the discount dialog, since the item screen may hold other OK
            // buttons.
            pressInWindow(add, "OK");
            java.util.function.Supplier<List<java.util.Map<String, String>>> stored = () -> ClientFixture.server()
                    .getStore().find("oe_itemdiscounts", d -> "10002".equals(d.get("OrderNumber"))
                            && "1".equals(d.get("ItemNumber")) && "VOL5".equals(d.get("DiscountCode")));
            waitFor("the added discount", () -> !stored.get().isEmpty());
            // The stored discount keeps the rate of its code, 5.0, and an amount of 0.0, though
            // both fields were left empty.
            assertEquals(5.0, Double.parseDouble(stored.get().get(0).get("DiscountPercentage")));
            assertEquals(0.0, Double.parseDouble(stored.get().get(0).get("DiscountAmount")));
            press("Close");
            orderAgain("P-1001");
        } finally {
            backToTheList();
        }
    }

    /** Shows the orders of that type in the list (the filter's type combo), and waits for the order. */
    static void orderType(String type, String order) throws Exception {
        onEdt(() -> {
            // The order type box is picked out as the criteria box listing R; each such box is
            // given the type.
            for (com.cms.common.ui.component.CmsComboBox c : find(find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.OrderSelectionCriteriaPanel.class, Component::isShowing).get(0),
                    com.cms.common.ui.component.CmsComboBox.class, c -> true)) {
                for (int i = 0; i < c.getItemCount(); i++) {
                    if ("R".equals(String.valueOf(c.getItemAt(i)))) {
                        c.getModel().setSelectedItem(type);
                    }
                }
            }
        });
        // The new type only takes effect on refresh; the wait ends once the given order is listed.
        press("Refresh Order List");
        waitFor("the orders of type " + type, () -> orderNumbers().contains(order));
    }

    /** The release table of the item's Releases tab. */
    static JTable releaseTable() {
        // The first showing table of the item's release table panel; it fails if the Releases tab
        // is not showing.
        return call(() -> find(find(shell.getContentPane(), com.cms.plugin.oe.ui.orderitem.OrderLineItemReleasesTablePanel.class,
                Component::isShowing).get(0), JTable.class, Component::isShowing).get(0));
    }

    /** Selects the release and presses the Releases tab's button; returns the release editor with its details. */
    static java.awt.Dialog releaseEditor(String button, String release) throws Exception {
        // With a release, every row whose column 1 matches it is selected; a null release, as for
        // Add, leaves the selection as it is.
        if (release != null) {
            onEdt(() -> {
                JTable t = releaseTable();
                for (int row = 0; row < t.getRowCount(); row++) {
                    if (release.equals(String.valueOf(t.getValueAt(row, 1)).trim())) {
                        t.setRowSelectionInterval(row, row);
                    }
                }
            });
        }
        // The button is pressed inside the release summary panel, so buttons of the same text
        // elsewhere are not hit.
        pressIn(com.cms.plugin.oe.ui.orderitem.ReleasesSummaryPanel.class, button);
        waitFor("the release editor", () -> java.util.Arrays.stream(java.awt.Window.getWindows())
                .anyMatch(w -> w instanceof com.cms.plugin.oe.ui.orderitem.ReleaseEditorDialog && w.isShowing()));
        // The first showing release editor is returned; the wait above ensures one exists.
        return call(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).filter(w -> w.isShowing()
                && w instanceof com.cms.plugin.oe.ui.orderitem.ReleaseEditorDialog).map(w -> (java.awt.Dialog) w)
                .findFirst().get());
    }

    /** The editable release quantity of the release editor. */
    static javax.swing.JTextField releaseQuantity(java.awt.Dialog editor) {
        // The quantity is the editor's showing, editable field backed by a DoubleDocument.
        return call(() -> find(editor, javax.swing.JTextField.class, t -> t.isShowing() && t.isEditable()
                && t.getDocument() instanceof com.cms.common.ui.DoubleDocument).get(0));
    }

    @Test
    void itemReleasesAreAddedUpdatedAndDeleted() throws Exception {
        // Order 10005 is of type B, so the list is switched to B before it can be opened; the
        // finally block switches back to S.
        orderType("B", "10005");
        try {
            update("10005");
            waitFor("the order's items", () -> itemParts().contains("P-1001"));
            selectItem("P-1001");
            pressItemAction("Update");
            waitForItem();
            tab("Releases");
            waitFor("the item's release", () -> releaseTable().getRowCount() == 1);
            java.util.function.Supplier<List<java.util.Map<String, String>>> stored = () -> ClientFixture.server()
                    .getStore().find("oe_releases", x -> "10005".equals(x.get("OrderNumber")));

            java.awt.Dialog editor = releaseEditor("Add...", null);
            // type sets 50 and sends focus loss, so the editor takes the quantity before OK.
            type(releaseQuantity(editor), "50");
            press("OK");
            waitFor("the added release", () -> stored.get().size() == 2 && releaseTable().getRowCount() == 2);
            // The new release is the second stored row, with 50.0 in ReleaseQuantity_OU.
            assertEquals("50.0", stored.get().get(1).get("ReleaseQuantity_OU"));
            // Going from 337.5 to 405.0 for 30 more units is 2.25 a unit, so the totals fit 150
            // units before and 180 after the change to 80.
            waitFor("the release total", () -> field("337.5") != null);

            editor = releaseEditor("Update...", "2");
            javax.swing.JTextField quantity = releaseQuantity(editor);
            // The editor fills its fields from the selected release, so the wait ends once the
            // quantity reads 50.0.
            waitFor("the release's details", () -> "50.0".equals(quantity.getText()));
            type(quantity, "80");
            press("OK");
            waitFor("the changed release", () -> "80.0".equals(stored.get().get(1).get("ReleaseQuantity_OU")));
            waitFor("the new release total", () -> field("405.0") != null);

            // Release 2 is selected and deleted; only release 1 must remain in the store and the
            // table.
            releaseEditor("Delete...", "2");
            press("OK");
            waitFor("the release to go", () -> stored.get().size() == 1 && releaseTable().getRowCount() == 1);
            press("Close");
            orderAgain("P-1001");
        } finally {
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
            // The list's type goes back to S with order 10001 listed, the state openPart left.
            orderType("S", "10001");
        }
    }

    @Test
    void aReleaseAndADiscountAnsweredWithOnlyAWarningAreKept() throws Exception {
        String warning = "<Messages><Message><MessageID>OE0390</MessageID><MessageText>Not a standard pack.</MessageText>"
                + "<MessageType>W</MessageType></Message></Messages>";
        com.cms.stubs.server.StandInServer server = ClientFixture.server();
        // The server's own handlers are kept so the replies can wrap them and the finally block
        // can restore them.
        var addRelease = server.handler("Service_AddOrderItemRelease");
        var addDiscount = server.handler("Service_AddOrderItemDiscount");
        // The server adds both and warns about each: the release's and the discount's own element carry the warning.
        server.on("Service_AddOrderItemRelease", r -> addRelease.apply(r).replace("</ItemRelease>", warning + "</ItemRelease>"));
        server.on("Service_AddOrderItemDiscount", r -> {
            String answer = addDiscount.apply(r);
            // end points just past the last closing ItemDiscount tag, and the search back from
            // there finds its opening tag, so added is the last discount element in full.
            int end = answer.lastIndexOf("</ItemDiscount>") + "</ItemDiscount>".length();
            String added = answer.substring(answer.lastIndexOf("<ItemDiscount>", end), end);
            // A copy of that element carrying the warning is put in front of each ItemDiscounts
            // tag, so the warned element comes just before the list.
            return answer.replace("<ItemDiscounts>", added.replace("</ItemDiscount>", warning + "</ItemDiscount>")
                    + "<ItemDiscounts>");
        });
        // Both suppliers read the store afresh, filtered to order 10005, and VOL5 for the
        // discounts.
        java.util.function.Supplier<List<java.util.Map<String, String>>> releases = () -> server.getStore()
                .find("oe_releases", x -> "10005".equals(x.get("OrderNumber")));
        java.util.function.Supplier<List<java.util.Map<String, String>>> discounts = () -> server.getStore()
                .find("oe_itemdiscounts", d -> "10005".equals(d.get("OrderNumber")) && "VOL5".equals(d.get("DiscountCode")));
        orderType("B", "10005");
        try {
            update("10005");
            orderAgain("P-1001");
            selectItem("P-1001");
            pressItemAction("Update");
            waitForItem();
            tab("Releases");
            waitFor("the item's release", () -> releaseTable().getRowCount() == 1);
            java.awt.Dialog editor = releaseEditor("Add...", null);
            type(releaseQuantity(editor), "50");
            press("OK");
            waitFor("the added release", () -> releases.get().size() == 2);
            waitFor("the release listed with its total", () -> releaseTable().getRowCount() == 2 && field("337.5") != null);
            // The added release must still show status O and unit EA, columns 8 and 7 of its row
            // in the model, even though it came with a warning.
            assertEquals(List.of("O", "EA"), call(() -> List.of(String.valueOf(releaseTable().getModel().getValueAt(1, 8)),
                    String.valueOf(releaseTable().getModel().getValueAt(1, 7)))), "the release's status and unit");

            tab("Discounts");
            pressIn(com.cms.plugin.oe.ui.orderitem.DiscountSummaryPanel.class, "Add...");
            java.awt.Dialog add = dialog("Add New Discount");
            waitFor("the discount codes", () -> !find(add, com.cms.common.ui.component.CmsComboBox.class,
                    c -> offers(c, "VOL5")).isEmpty());
            onEdt(() -> find(add, com.cms.common.ui.component.CmsComboBox.class, c -> offers(c, "VOL5"))
                    .get(0).getModel().setSelectedItem("VOL5"));
            pressInWindow(add, "OK");
            waitFor("the added discount", () -> !discounts.get().isEmpty());
            // The discount counts as kept once the dialog is closed and the summary table has
            // exactly one row, VOL5.
            waitFor("the discount listed", () -> !add.isShowing() && find(find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.orderitem.DiscountSummaryPanel.class, Component::isShowing).get(0), JTable.class,
                    t -> t.getRowCount() == 1 && "VOL5".equals(String.valueOf(t.getValueAt(0, 1)).trim())).size() == 1);
            press("Close");
            orderAgain("P-1001");
        } finally {
            // The replies are restored and the added release and discounts removed before the list
            // is reset, so later tests on 10005 find only release 1.
            server.on("Service_AddOrderItemRelease", addRelease);
            server.on("Service_AddOrderItemDiscount", addDiscount);
            server.getStore().delete("oe_releases", x -> "10005".equals(x.get("OrderNumber")) && !"1".equals(x.get("ReleaseNumber")));
            server.getStore().delete("oe_itemdiscounts", d -> "10005".equals(d.get("OrderNumber")));
            backToTheList();
            orderType("S", "10001");
        }
    }

    @Test
    void aReleaseAddedAfterADeleteIsCancelledOffersItsAuthorizationLevel() throws Exception {
        orderType("B", "10005");
        try {
            update("10005");
            orderAgain("P-1001");
            selectItem("P-1001");
            pressItemAction("Update");
            waitForItem();
            tab("Releases");
            waitFor("the item's release", () -> releaseTable().getRowCount() == 1);
            // The editor opened to delete release 1 shows its authorization level box disabled
            // once the release's details are in.
            java.awt.Dialog editor = releaseEditor("Delete...", "1");
            com.cms.common.ui.component.CmsComboBox level = call(() -> find(editor,
                    com.cms.common.ui.component.CmsComboBox.class, c -> true).get(0));
            waitFor("the release's details", () -> !level.isEnabled());
            pressInWindow(editor, "Cancel");
            waitFor("the editor closed", () -> !editor.isShowing());
            // The test goes on watching the level box and editor found for the delete, and expects
            // the box enabled after Add.
            releaseEditor("Add...", null);
            waitFor("the authorization level to choose", level::isEnabled);
            pressInWindow(editor, "Cancel");
            press("Close");
            orderAgain("P-1001");
        } finally {
            backToTheList();
            orderType("S", "10001");
        }
    }

    @Test
    void policiesTakeTheSalesRepsCommissionAndGlobalDiscounts() throws Exception {
        // Order 10001 has items, so changes to header fields that items carry raise a question on
        // Save.
        update("10001");
        java.util.Map<String, String> stored = ClientFixture.server().getStore().get("oe_orders", "OrderNumber", "10001");
        try {
            tab("Policies");
            com.cms.plugin.oe.ui.salesman.SalesRepPanel reps = call(() -> find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.salesman.SalesRepPanel.class, Component::isShowing).get(0));
            // More than two entries in the rep box means the reps have loaded.
            waitFor("the sales reps", () -> reps.getSalesAgenComboBox().getItemCount() > 2);
            onEdt(() -> reps.getSalesAgenComboBox().getModel().setSelectedItem("SR03"));
            // Choosing SR03 must fill its commission, 3.50 percent and a rate of 0.25.
            waitFor("the rep's commission", () -> "3.50".equals(reps.getCommissionPctTextField().getText().trim())
                    && "0.25".equals(reps.getCommissionRateTextField().getText().trim()));
            press("Save");
            // The order has items: one question per changed header field that items carry.
            dialog("Salesman Code Changed");
            // Yes carries the salesman to the items; No on the commission question leaves theirs
            // alone.
            press("Yes");
            dialog("Commission Changed");
            press("No");
            waitFor("the saved rep", () -> "SR03".equals(stored.get("CommissionPolicy.SalesmanCode")));
            assertEquals(3.5, Double.parseDouble(stored.get("CommissionPolicy.CommissionPercentage")));
            java.util.Map<String, String> item = ClientFixture.server().getStore().find("oe_items",
                    i -> "10001".equals(i.get("OrderNumber"))).get(0);
            assertEquals("SR03", item.get("SalesmanCode"), "Yes carries the salesman to the items");
            // The item had no commission percentage stored, and No must keep it so.
            assertTrue(item.get("CommissionPercentage") == null, "No leaves the items' commission");

            java.util.function.Supplier<List<java.util.Map<String, String>>> volume = () -> ClientFixture.server()
                    .getStore().find("oe_itemdiscounts", d -> "10001".equals(d.get("OrderNumber"))
                            && "VOL5".equals(d.get("DiscountCode")));
            // The same dialog is run twice: Add must give every item a VOL5 discount, Delete must
            // leave none.
            for (String action : new String[] { "Add", "Delete" }) {
                pressIn(com.cms.plugin.oe.ui.orderheader.DatesPanel.class, "Global Discounts...");
                java.awt.Dialog global = dialog("Apply Discount Globally");
                // The group box is the dialog's first enabled CmsComboBox.
                com.cms.common.ui.component.CmsComboBox groups = call(() -> find(global,
                        com.cms.common.ui.component.CmsComboBox.class, c -> c.isEnabled()).get(0));
                waitFor("the groups", () -> groups.getItemCount() > 1);
                onEdt(() -> groups.getModel().setSelectedItem("VOL"));
                javax.swing.AbstractButton button = call(() -> find(global, javax.swing.AbstractButton.class,
                        b -> action.equals(b.getText())).get(0));
                javax.swing.SwingUtilities.invokeLater(button::doClick);
                // For Add, the number of stored VOL5 discounts must equal the number of items
                // listed; for Delete, zero.
                waitFor("the group's discount on every item: " + action,
                        () -> volume.get().size() == ("Add".equals(action) ? itemParts().size() : 0));
            }
        } finally {
            // Switching back to General leaves the header on the tab other tests expect.
            tab("General"); // the header keeps its tab for the next order
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
        }
    }

    @Test
    void specialInstructionsSaveANotesPage() throws Exception {
        update("10002");
        try {
            tab("Special Instructions");
            // The page is the panel's first showing editable text component.
            javax.swing.text.JTextComponent page = call(() -> find(find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.orderheader.SpecialInstructionsPanel.class, Component::isShowing).get(0),
                    javax.swing.text.JTextComponent.class, t -> t.isShowing() && t.isEditable()).get(0));
            // The order's notes come after the order and redraw the page: the user writes again what vanished.
            waitFor("the saved page", () -> {
                // When the page no longer holds the text, it is written again with a key press
                // sent to mark it changed, and Save Page is clicked; this repeats until the store
                // holds exactly one OE note for 10002 with the text.
                if (!page.getText().contains("Deliver to dock 4")) {
                    page.setText("Deliver to dock 4");
                    page.dispatchEvent(new java.awt.event.KeyEvent(page, java.awt.event.KeyEvent.KEY_PRESSED,
                            System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_4, '4'));
                    find(find(shell.getContentPane(), com.cms.plugin.oe.ui.orderheader.SpecialInstructionsPanel.class,
                            Component::isShowing).get(0), javax.swing.AbstractButton.class,
                            b -> b.isShowing() && "Save Page".equals(b.getText())).get(0).doClick();
                }
                return ClientFixture.server().getStore().find("oe_notes", n -> "OE".equals(n.get("Kind"))
                        && "10002".equals(n.get("Key")) && n.get("Text").contains("Deliver to dock 4")).size() == 1;
            });
        } finally {
            tab("General"); // the header keeps its tab for the next order
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
        }
    }

    // Jobs not yet driven from the main window (the stand-in answers their requests).

    /** Presses the button of that text inside the window (not the first one of any window). */
    static void pressInWindow(java.awt.Window window, String text) throws Exception {
        // Only buttons inside the given window are searched, so a button of the same text in
        // another window is not pressed; the click is queued.
        javax.swing.AbstractButton button = call(() -> find(window, javax.swing.AbstractButton.class,
                b -> b.isShowing() && text.equals(b.getText())).get(0));
        javax.swing.SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Selects the drop ship's row and presses the utility's button in one event: the order's answers
     * refresh the list, which would take a row selected in an earlier event away.
     */
    static void pressForDropShip(java.awt.Dialog utility, JTable table, String code, String text) throws Exception {
        javax.swing.AbstractButton button = call(() -> find(utility, javax.swing.AbstractButton.class,
                b -> b.isShowing() && text.equals(b.getText())).get(0));
        // The runnable queues itself again while the code is not listed, so selection and click
        // happen together once the refilled list shows it.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int row = dropShips(table).indexOf(code);
                if (row < 0) { // the list is being refilled
                    javax.swing.SwingUtilities.invokeLater(this);
                    return;
                }
                table.setRowSelectionInterval(row, row);
                button.doClick();
            }
        });
    }

    /** The client numbers the drop-ship utility lists. */
    static List<String> dropShips(JTable table) {
        // Column 0 of each row holds the client number, trimmed.
        return call(() -> {
            List<String> codes = new ArrayList<>();
            for (int row = 0; row < table.getRowCount(); row++) {
                codes.add(String.valueOf(table.getValueAt(row, 0)).trim());
            }
            return codes;
        });
    }

    /** The General tab's Drop Ship check box. */
    static javax.swing.AbstractButton dropShipCheck() throws Exception {
        // The check box is on the General tab, which is selected first.
        tab("General");
        return call(() -> find(shell.getContentPane(), javax.swing.JCheckBox.class,
                c -> c.isShowing() && "Drop Ship:".equals(c.getText())).get(0));
    }

    /** Checks Drop Ship and opens the drop-ship utility with its prompt; waits for the drop ship listed. */
    static java.awt.Dialog dropShipUtility(String listed) throws Exception {
        javax.swing.AbstractButton check = dropShipCheck();
        // Checking Drop Ship is done directly on the box; the prompt button labelled "..." inside
        // the drop ship selector opens the utility.
        onEdt(() -> check.setSelected(true));
        javax.swing.JButton prompt = call(() -> find(find(shell.getContentPane(),
                com.cms.plugin.oe.ui.dropshipselector.DropShipSelector.class, Component::isShowing).get(0),
                javax.swing.JButton.class, b -> "...".equals(b.getText())).get(0));
        javax.swing.SwingUtilities.invokeLater(prompt::doClick);
        java.awt.Dialog utility = dialog("Drop Ship Utility");
        // The utility lists the bill-to's drop ships, and the given one being listed shows it has
        // loaded.
        waitFor("the bill-to's drop ships", () -> dropShips(find(utility, JTable.class, Component::isShowing).get(0))
                .contains(listed));
        return utility;
    }

    @Test
    void dropShipCustomersAreAddedUpdatedAndDeleted() throws Exception {
        update("10003");
        // The supplier returns the stored DS07 drop ship, or null once it is gone.
        java.util.function.Supplier<java.util.Map<String, String>> stored = () -> call(() -> ClientFixture.server()
                .getStore().find("oe_dropships", d -> "DS07".equals(d.get("CustomerClientNumber"))).stream()
                .findFirst().orElse(null));
        try {
            javax.swing.AbstractButton check = dropShipCheck();
            java.awt.Dialog utility = dropShipUtility("DS01");
            JTable table = call(() -> find(utility, JTable.class, Component::isShowing).get(0));

            // Add: a client number and a name.
            pressInWindow(utility, "Add");
            java.awt.Dialog add = dialog("Drop Ship");
            // The dialog's text fields are found once; the first is the client number and the
            // second the name.
            List<javax.swing.JTextField> fields = call(() -> find(add, javax.swing.JTextField.class, t -> true));
            Thread.sleep(200); // the dialog fills its fields from a fresh customer first
            type(fields.get(0), "DS07");
            type(fields.get(1), "Dock Seven");
            pressInWindow(add, "OK");
            // The added drop ship must be stored under customer C1000, the order's bill-to.
            waitFor("the added drop ship stored", () -> stored.get() != null
                    && "C1000".equals(stored.get().get("CustomerId")));
            waitFor("the added drop ship listed", () -> dropShips(table).contains("DS07"));

            // Update: the dialog comes filled from the server; the name changes.
            com.cms.plugin.oe.ui.orderheader.AddDropShipDialog details = (com.cms.plugin.oe.ui.orderheader.AddDropShipDialog) add;
            Object added = call(details::getCurrentDropShip);
            pressForDropShip(utility, table, "DS07", "Update");
            dialog("Drop Ship");
            // The server's copy replaces the one added; the dialog's fields keep their text in capitals.
            waitFor("the drop ship's details", () -> call(details::getCurrentDropShip) != added);
            // Text is kept in capitals, so "Dock Seven" shows and is stored as "DOCK SEVEN".
            waitFor("the details shown", () -> "DOCK SEVEN".equals(call(() -> fields.get(1).getText())));
            type(fields.get(1), "Dock Seven North");
            pressInWindow(add, "OK");
            waitFor("the changed name stored", () -> "DOCK SEVEN NORTH".equals(stored.get().get("ClientName")));

            // Delete, after the confirmation.
            pressForDropShip(utility, table, "DS07", "Delete");
            pressInWindow(dialog("Delete Drop Ship"), "OK");
            waitFor("the drop ship gone", () -> stored.get() == null && !dropShips(table).contains("DS07"));
            pressInWindow(utility, "Cancel");
            waitFor("the utility closed", () -> !utility.isShowing());
            // Drop Ship is unchecked again after the utility closes, so the order keeps none.
            onEdt(() -> check.setSelected(false));
        } finally {
            closeDialogs();
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
        }
    }

    @Test
    void aDropShipAndStockLocationAreKeptAndSavesQuestionsCarryThemToTheItems() throws Exception {
        update("10002");
        java.util.Map<String, String> stored = ClientFixture.server().getStore().get("oe_orders", "OrderNumber", "10002");
        try {
            // The check box is found once and checked again after reopening.
            javax.swing.AbstractButton check = dropShipCheck();
            java.awt.Dialog utility = dropShipUtility("DS02");
            JTable table = call(() -> find(utility, JTable.class, Component::isShowing).get(0));
            com.cms.plugin.oe.ui.dropshipselector.DropShipSelector selector = call(() -> find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.dropshipselector.DropShipSelector.class, Component::isShowing).get(0));
            pressForDropShip(utility, table, "DS02", "Select");
            // Selecting DS02 sends a header change; the answer is in once the utility is closed,
            // the order reloaded and Drop Ship still checked.
            waitFor("the drop ship's header change answered", () -> !utility.isShowing() && reloaded() && check.isSelected());
            java.util.Date promise = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-07-15");
            java.util.Date cancel = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-08-30");
            // The General panel's date controls are taken by position: index 1 is the promise date
            // and index 2 the cancel date.
            List<com.cms.common.ui.component.CmsDateControl> dates = call(() -> find(find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.orderheader.GeneralPanel.class, Component::isShowing).get(0),
                    com.cms.common.ui.component.CmsDateControl.class, c -> true));
            onEdt(() -> dates.get(1).setValue(promise));
            // Each date is a header change of its own, answered before the next one is set.
            waitFor("the promise date's header change answered", () -> reloaded() && promise.equals(dates.get(1).getValue()));
            onEdt(() -> dates.get(2).setValue(cancel));
            waitFor("the cancel date's header change answered", () -> reloaded() && cancel.equals(dates.get(2).getValue()));
            tab("Shipping Information");
            // The stock location box is the shipping panel's showing box offering 100RAW01.
            javax.swing.JComboBox<?> location = call(() -> find(find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.orderheader.ShippingPanel.class, Component::isShowing).get(0),
                    javax.swing.JComboBox.class, c -> c.isShowing() && offers(c, "100RAW01")).get(0));
            onEdt(() -> location.setSelectedItem("100RAW01"));
            press("Save");
            // Save asks the three questions in this order, one for each changed header field the
            // items carry, and Yes sends each to the items.
            for (String question : new String[] { "Stock Location Changed", "Promise Date Changed", "Cancel Date Changed" }) {
                dialog(question);
                press("Yes");
            }
            waitFor("the saved header", () -> "100RAW01".equals(stored.get("DefaultStockLocation"))
                    && "DS02".equals(stored.get("CustomerClientNumber")));
            // Every stored item of 10002 must carry the new stock location and both dates.
            for (java.util.Map<String, String> item : ClientFixture.server().getStore().find("oe_items",
                    i -> "10002".equals(i.get("OrderNumber")))) {
                assertEquals("100RAW01", item.get("StockLocation"));
                assertTrue(item.get("PromiseDate").startsWith("2024-07-15") && item.get("CancelDate").startsWith("2024-08-30"),
                        item.toString());
            }
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());

            update("10002");
            tab("General");
            // Reopening the order must show Drop Ship checked with DS02 and the stock location
            // kept.
            waitFor("the drop ship kept", () -> check.isSelected() && "DS02".equals(String.valueOf(selector.getCode()).trim()));
            tab("Shipping Information");
            waitFor("the stock location kept", () -> "100RAW01".equals(String.valueOf(location.getSelectedItem())));
        } finally {
            closeDialogs();
            tab("General"); // the header keeps its tab for the next order
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
        }
    }

    @Test
    void theDropShipsOfAShipToAreListedAndOneIsTaken() throws Exception {
        update("10001");
        try {
            // The consumer list's first entry, chosen as it loads, is a header change: the user waits for its answer.
            waitFor("the consumers' header change answered", () -> reloaded() && !find(find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.orderheader.GeneralPanel.class, Component::isShowing).get(0),
                    javax.swing.JComboBox.class, c -> offers(c, "CN01")).isEmpty());
            // The utility lists DS11 for this order's bill-to.
            java.awt.Dialog utility = dropShipUtility("DS11");
            JTable table = call(() -> find(utility, JTable.class, Component::isShowing).get(0));
            pressForDropShip(utility, table, "DS11", "Select");
            // The answer to the header change holds the drop ship sold from the bill-to.
            waitFor("the drop ship's header change answered", () -> !utility.isShowing() && reloaded() && "C1000".equals(
                    com.cms.plugin.oe.OrderEntryTaskController.getCurrentCustomerOrder().getSoldFromCustomer()));
            press("Save");
            // The chosen drop ship must be saved as the order's client number.
            waitFor("the drop ship saved", () -> "DS11".equals(ClientFixture.server().getStore()
                    .get("oe_orders", "OrderNumber", "10001").get("CustomerClientNumber")));
        } finally {
            backToTheList();
        }
    }

    /** Closes the item and the order screens (and any dialog) until the order list shows again. */
    static void backToTheList() throws Exception {
        // Dialogs are hidden first, since a modal one left open would keep Close from working.
        closeDialogs();
        // Up to three Close presses: each wait that fails only means one screen closed and
        // another, such as the order under an item, is showing.
        for (int i = 0; i < 3 && !call(orders::isShowing); i++) {
            press("Close");
            try {
                waitFor("the screen closed", () -> orders.isShowing());
            } catch (AssertionError stillOpen) {
                // the item screen closed: the order screen is next
            }
        }
        // After three presses the list must show, or the final wait fails.
        waitFor("the order list again", () -> orders.isShowing());
    }

    /** Hides any dialog a failed step left open, so the next test starts from the main window. */
    static void closeDialogs() throws Exception {
        onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // Showing dialogs are hidden, not disposed.
                if (w instanceof java.awt.Dialog && w.isShowing()) {
                    w.setVisible(false);
                }
            }
        });
    }

    /**
     * The showing order's User Defined Fields tab, once its fields are there and built again, as
     * when the order list asks for the template again on opening.
     */
    static com.cms.plugin.oe.ui.orderheader.HeaderUserDefinedFieldsPanel userDefinedFieldsBuiltAgain() throws Exception {
        tab("User Defined Fields");
        com.cms.plugin.oe.ui.orderheader.HeaderUserDefinedFieldsPanel panel = call(() -> find(shell.getContentPane(),
                com.cms.plugin.oe.ui.orderheader.HeaderUserDefinedFieldsPanel.class, Component::isShowing).get(0));
        // The wait ends once the template's choice box shows; that first box is kept for
        // comparison.
        waitFor("the template's fields", () -> !find(panel, com.cms.common.ui.component.CmsComboBox.class,
                Component::isShowing).isEmpty());
        Component first = call(() -> find(panel, com.cms.common.ui.component.CmsComboBox.class, Component::isShowing).get(0));
        // The template request is sent directly, as when the order list asks for it again on
        // opening; the panel is expected to rebuild its fields.
        com.cms.plugin.data.newreq.RequestResponseDispatcher.dispatchRequest(new com.cms.plugin.data.newreq.Request(
                com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory.getOrderHeaderUserDefinedFieldTemplateDescriptor()));
        // Rebuilt fields are new components, so a showing box other than the first marks the
        // rebuild.
        waitFor("the fields built again", () -> !find(panel, com.cms.common.ui.component.CmsComboBox.class,
                c -> c.isShowing() && c != first).isEmpty());
        return panel;
    }

    @Test
    void headerUserDefinedFieldsAreSaved() throws Exception {
        update("10002");
        try {
            com.cms.plugin.oe.ui.orderheader.HeaderUserDefinedFieldsPanel panel = userDefinedFieldsBuiltAgain();
            // The template's fields, once: a text of 20 and a choice of priorities.
            assertEquals(List.of(1, 1), call(() -> {
                panel.validate();
                return List.of(find(panel, com.cms.common.ui.component.CmsComboBox.class, Component::isShowing).size(),
                        find(panel, javax.swing.JTextField.class, t -> t.isShowing() && t.isEditable()).size());
            }), "one choice of priorities and one text");
            javax.swing.JTextField project = call(() -> find(panel, javax.swing.JTextField.class,
                    t -> t.isShowing() && t.isEditable()).get(0));
            com.cms.common.ui.component.CmsComboBox priority = call(() -> find(panel,
                    com.cms.common.ui.component.CmsComboBox.class, Component::isShowing).get(0));
            type(project, "PRJ-7");
            onEdt(() -> {
                priority.setSelectedItem("HIGH");
                // The priority box writes its choice on focus loss, so its listeners are told it
                // lost the focus.
                for (java.awt.event.FocusListener l : priority.getFocusListeners()) {
                    l.focusLost(new java.awt.event.FocusEvent(priority, java.awt.event.FocusEvent.FOCUS_LOST));
                }
            });
            press("Save");
            // Fields are stored as number=value pairs each ended by a semicolon, in field order:
            // 1=PRJ-7;2=HIGH;.
            waitFor("the saved fields", () -> "1=PRJ-7;2=HIGH;".equals(ClientFixture.server().getStore()
                    .get("oe_orders", "OrderNumber", "10002").get("UserDefinedFields")));
        } finally {
            closeDialogs();
            tab("General"); // the header keeps its tab for the next order
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
        }
    }

    @Test
    void manyUserDefinedFieldsScrollIntoView() throws Exception {
        // The panel is built, laid out and measured in one event on the event thread.
        java.awt.Rectangle last = onEdt(() -> {
            com.cms.plugin.oe.model.udf.UserDefinedFieldDefinitions definitions = new com.cms.plugin.oe.model.udf.UserDefinedFieldDefinitions();
            // Forty text fields of type A and size 20 are far more than a 200-pixel window can
            // show at once.
            for (int n = 1; n <= 40; n++) {
                com.cms.plugin.oe.model.udf.UserDefinedFieldDefinition d = new com.cms.plugin.oe.model.udf.UserDefinedFieldDefinition();
                d.setNumber(n);
                d.setTitle("Field " + n);
                d.setType('A');
                d.setSize(20);
                definitions.addUserDefinedFieldDefinition(d);
            }
            com.cms.plugin.oe.ui.UserDefinedFieldsPanel panel = new com.cms.plugin.oe.ui.UserDefinedFieldsPanel();
            panel.setFieldDefinitions(definitions);
            panel.init();
            // A window of 200 pixels' height, made displayable (not shown) so that it lays out.
            javax.swing.JWindow window = new javax.swing.JWindow();
            try {
                window.getContentPane().add(panel);
                // addNotify makes the window displayable without showing it, so validate lays it
                // out.
                window.addNotify();
                window.setSize(600, 200);
                window.validate();
                List<javax.swing.JTextField> fields = find(panel, javax.swing.JTextField.class, t -> true);
                javax.swing.JTextField field = fields.get(fields.size() - 1);
                // The field's own scrollRectToVisible moves its text: its row is asked for from the panel of rows.
                ((javax.swing.JComponent) field.getParent()).scrollRectToVisible(field.getBounds());
                window.validate();
                java.awt.Rectangle r = javax.swing.SwingUtilities.convertRectangle(field.getParent(), field.getBounds(), panel);
                // Returns null when the field's rectangle, converted to panel coordinates, lies
                // fully inside the panel's height; otherwise the rectangle, which the assertion
                // then shows.
                return r.y >= 0 && r.height > 0 && r.y + r.height <= panel.getHeight() ? null : r;
            } finally {
                // The window is disposed even if a step throws, so it does not outlive the test.
                window.dispose();
            }
        });
        assertEquals(null, last, "the last of 40 fields scrolled into the panel");
    }

    /** The line items' own button of that text (the quick strip has an Add of its own). */
    static void pressItemAction(String text) throws Exception {
        // Buttons inside the quick add strip are left out, since the strip has an Add of its own.
        java.util.function.Supplier<List<javax.swing.AbstractButton>> buttons = () -> call(() -> find(
                shell.getContentPane(), javax.swing.AbstractButton.class,
                b -> b.isShowing() && b.isEnabled() && text.equals(b.getText()) && javax.swing.SwingUtilities
                        .getAncestorOfClass(com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel.class, b) == null));
        // Pressed once the order is no longer loading or saving (state 3), in the same event as the
        // check, so the press is queued ahead of any later state change turning the button off.
        waitFor("the items' " + text, () -> {
            // The click is only queued when the current order's state is 3 and a matching enabled
            // button shows; otherwise the poll returns false and tries again.
            if (com.cms.plugin.oe.OrderEntryTaskController.getCurrentCustomerOrder().getState() != 3
                    || buttons.get().isEmpty()) {
                return false;
            }
            // Queuing happens inside the same check, so the click is in line ahead of any later
            // state change turning the button off.
            javax.swing.SwingUtilities.invokeLater(buttons.get().get(0)::doClick);
            return true;
        });
    }

    /** Tells the component's focus listeners that it lost the focus, as leaving it does. */
    static void leave(Component c) {
        // Only the component's focus listeners are told; the focus itself does not move.
        for (java.awt.event.FocusListener l : c.getFocusListeners()) {
            l.focusLost(new java.awt.event.FocusEvent(c, java.awt.event.FocusEvent.FOCUS_LOST));
        }
    }

    /**
     * Waits until the units list holds the units of the chosen part and has not changed for a
     * second; a list that stays empty has the part picked again, as the user would.
     */
    static void waitForUnits(ComboBoxSelector part, String partNumber, javax.swing.JComboBox<?> units, long[] changed)
            throws Exception {
        // picked records the last time this method chose or cleared the part; changed is written
        // by the list's listener. The whole wait gives up after 30 seconds.
        long[] picked = { System.currentTimeMillis() };
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            boolean settled = call(() -> {
                long now = System.currentTimeMillis();
                // When the part is not selected, it is chosen again, at most once a second.
                if (!partNumber.equals(part.getSelection())) {
                    if (now - picked[0] > 1000) {
                        part.setSelection(partNumber);
                        picked[0] = now;
                    }
                    return false;
                }
                // An empty list only leads to clearing the part once both the list and the last
                // pick have been still for 1.5 seconds; the next poll then finds the part
                // unselected and, a second later, chooses it again.
                if (units.getItemCount() == 0) {
                    // Left empty: clear the part, then choose it again.
                    if (now - changed[0] > 1500 && now - picked[0] > 1500) {
                        part.setSelection("");
                        picked[0] = now;
                    }
                    return false;
                }
                // Settled means filled and quiet: with a list changed at 10.0 seconds and the part
                // picked before, the wait ends on the first poll after 11.0 seconds.
                return now - changed[0] > 1000 && now - picked[0] > 1000;
            });
            if (settled) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the units of " + partNumber);
            }
            // Polls every 50 milliseconds on the test thread.
            Thread.sleep(50);
        }
    }

    @Test
    void lineItemsAreAddedThroughTheWizard() throws Exception {
        update("10003");
        try {
            pressItemAction("Add");
            java.awt.Dialog wizard = dialog("Add New Item");
            // The wizard's form and OK button are found once; both stay the same while the wizard
            // is open.
            com.cms.plugin.oe.ui.CreateNewOrderItemContentPanel form = call(() -> find(wizard,
                    com.cms.plugin.oe.ui.CreateNewOrderItemContentPanel.class, c -> true).get(0));
            javax.swing.AbstractButton ok = call(() -> find(wizard, javax.swing.AbstractButton.class,
                    b -> "OK".equals(b.getText())).get(0));
            ComboBoxSelector part = call(() -> find(form, ComboBoxSelector.class, c -> c.isShowing()).get(0));
            com.cms.common.ui.component.CmsComboBox units = call(form::getOrderUnitsComboBox);
            // Each choice of a part asks for its units, and so does the empty part passed on the
            // way; their replies may come in any order and refill the list. The user waits until
            // the list is filled and stays so, and picks the part again if it is left empty.
            long[] changed = { System.currentTimeMillis() };
            // Any add, removal or change in the units list marks a change.
            onEdt(() -> units.getModel().addListDataListener(new javax.swing.event.ListDataListener() {
                public void intervalAdded(javax.swing.event.ListDataEvent e) {
                    changed[0] = System.currentTimeMillis();
                }

                public void intervalRemoved(javax.swing.event.ListDataEvent e) {
                    changed[0] = System.currentTimeMillis();
                }

                public void contentsChanged(javax.swing.event.ListDataEvent e) {
                    changed[0] = System.currentTimeMillis();
                }
            }));
            onEdt(() -> part.setSelection("P-1201"));
            javax.swing.JTextField quantity = call(() -> find(form, javax.swing.JTextField.class,
                    t -> t.getDocument() instanceof com.cms.common.ui.DoubleDocument).get(0));
            waitForUnits(part, "P-1201", units, changed);
            onEdt(() -> {
                // The last unit is chosen and a zero quantity left, which must keep OK disabled.
                units.setSelectedIndex(units.getItemCount() - 1);
                quantity.setText("0.00");
                leave(quantity);
            });
            assertTrue(!call(ok::isEnabled) && !call(form::isValidated), "a zero quantity is refused");
            long end = System.currentTimeMillis() + 30000;
            // Each round waits for the units to settle, chooses the last unit if none is selected,
            // and enters 4; the loop ends once OK is enabled with units listed, or fails after 30
            // seconds.
            while (true) {
                waitForUnits(part, "P-1201", units, changed);
                boolean ready = call(() -> {
                    if (units.getSelectedItem() == null) {
                        units.setSelectedIndex(units.getItemCount() - 1);
                    }
                    quantity.setText("4");
                    leave(quantity);
                    return ok.isEnabled() && units.getItemCount() > 0;
                });
                if (ready) {
                    break;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out waiting for OK enabled");
                }
                Thread.sleep(100);
            }
            // OK is queued only after the loop found it enabled.
            javax.swing.SwingUtilities.invokeLater(ok::doClick);
            waitFor("the added item", () -> itemParts().contains("P-1201"));
            java.util.Map<String, String> added = ClientFixture.server().getStore().find("oe_items",
                    i -> "10003".equals(i.get("OrderNumber")) && "P-1201".equals(i.get("PartNumber"))).get(0);
            assertEquals(4.0, Double.parseDouble(added.get("Quantity")));
            // The last unit of P-1201's list is stored as BX, with 4 as the quantity.
            assertEquals("BX", added.get("UOM"));
            assertEquals("124.00", added.get("UnitPrice"), "a box of 10 at 12.40 each");

            selectItem("P-1201");
            // The added item is deleted so 10003 goes back to its seeded items.
            pressItemAction("Delete");
            waitFor("the item to go", () -> !itemParts().contains("P-1201"));
        } finally {
            closeDialogs();
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
        }
    }

    @Test
    void quickMultipleItemEntryAddsEachRowWithNoSalesCodesUntilChosen() throws Exception {
        // A new session builds the item screen anew when an item is first opened.
        onEdt(() -> shell.closePart(shell.getActivePart()));
        openPart();
        // "Quick" is offered as orders are restricted to their plant.
        update("10003");
        try {
            pressItemAction("Quick");
            java.awt.Dialog quick = dialog("Quick Add");
            for (String[] row : new String[][] { { "P-1002", "3" }, { "P-1001", "7" } }) {
                // Each row is entered and added before the next: P-1002 with 3 and P-1001 with 7,
                // both in EA.
                quickAdd(quick, "10003", row[0], row[1], "EA");
            }
            pressInWindow(quick, "Done");
            waitFor("the order's new items", () -> itemParts().containsAll(List.of("P-1002", "P-1001")));
            // The item opened first gets its sales code lists after it shows; each new item shows and
            // holds no sales codes until they are chosen.
            com.cms.plugin.data.UpdateableDataStore.getUpdateableDataStore().remove("Get_MajorMinorSalesCodes");
            for (String p : new String[] { "P-1002", "P-1001" }) {
                selectItem(p);
                // Update here is pressed through press, not pressItemAction.
                press("Update");
                waitForItem();
                com.cms.plugin.oe.ui.orderitem.OrderItemPanel item = call(() -> find(shell.getContentPane(),
                        com.cms.plugin.oe.ui.orderitem.OrderItemPanel.class, Component::isShowing).get(0));
                tab("General");
                // The wait ends once a chained box offers IND, showing the sales code lists have
                // arrived.
                waitFor("the sales codes", () -> !find(item, com.cms.common.ui.component.ChainedComboBox.class,
                        c -> offers(c, "IND")).isEmpty());
                // The item's tax boxes come first, then its major and minor sales code boxes.
                assertEquals(List.of("", "", "", ""), call(() -> {
                    List<com.cms.common.ui.component.ChainedComboBox> boxes = find(item,
                            com.cms.common.ui.component.ChainedComboBox.class, Component::isShowing);
                    // The item's own major and minor codes and the two sales code boxes' shown
                    // text must all be empty.
                    return List.of(item.getOrderItem().getMajorSalesCode(), item.getOrderItem().getMinorSalesCode(),
                            boxes.get(2).getDisplayText(boxes.get(2).getSelectedItem()),
                            boxes.get(3).getDisplayText(boxes.get(3).getSelectedItem()));
                }), p + "'s sales codes");
                press("Close");
                orderAgain(p);
            }
            // Both added items are deleted, one at a time.
            for (String p : new String[] { "P-1002", "P-1001" }) {
                selectItem(p);
                pressItemAction("Delete");
                waitFor("the item to go", () -> !itemParts().contains(p));
            }
            press("Close");
            waitFor("the order list again", () -> orders.isShowing());
            // The order reloaded after the last delete is answered before its release.
            waitFor("the order released", () -> "N".equals(ClientFixture.server().getStore()
                    .get("oe_orders", "OrderNumber", "10003").get("StatusInfo.InUse")));
        } finally {
            backToTheList();
        }
    }

    /** Enters the part, quantity and unit on the Quick Add dialog's row and waits for the item its Enter adds to the order. */
    static void quickAdd(java.awt.Dialog quick, String order, String part, String quantity, String unit) throws Exception {
        JTable table = call(() -> find(quick, JTable.class, Component::isShowing).get(0));
        onEdt(() -> {
            // Part, quantity and unit go to columns 1, 2 and 3 of the model's first row.
            table.getModel().setValueAt(part, 0, 1);
            table.getModel().setValueAt(quantity, 0, 2);
            table.getModel().setValueAt(unit, 0, 3);
            table.changeSelection(0, 1, false, false);
            // Enter on the row adds its item.
            table.getActionMap().get(table.getInputMap().get(
                    javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0)))
                    .actionPerformed(new java.awt.event.ActionEvent(table, 0, ""));
        });
        // The wait ends once the store holds an item of that part on the order.
        waitFor("the added " + part, () -> !ClientFixture.server().getStore().find("oe_items",
                i -> order.equals(i.get("OrderNumber")) && part.equals(i.get("PartNumber"))).isEmpty());
    }

    /** Whether the combo box lists that code. */
    static boolean offers(javax.swing.JComboBox<?> box, String code) {
        for (int i = 0; i < box.getItemCount(); i++) {
            Object o = box.getItemAt(i);
            // Entries that are CodeValues are matched by their code; others by their string form.
            if (code.equals(o instanceof com.cms.common.data.CodeValue ? ((com.cms.common.data.CodeValue) o).getCode()
                    : String.valueOf(o))) {
                return true;
            }
        }
        return false;
    }

    @Test
    void orderItemTabsAreSaved() throws Exception {
        // A new session builds the item screen anew, and it shows before its tax list arrives.
        onEdt(() -> shell.closePart(shell.getActivePart()));
        openPart();
        update("10001");
        java.util.function.Supplier<java.util.Map<String, String>> stored = () -> ClientFixture.server().getStore()
                .find("oe_items", i -> "10001".equals(i.get("OrderNumber")) && "P-1002".equals(i.get("PartNumber"))).get(0);
        try {
            waitFor("the order's items", () -> itemParts().contains("P-1002"));
            // The cached tax codes are removed so the item screen has to fetch them after it
            // opens.
            com.cms.plugin.data.UpdateableDataStore.getUpdateableDataStore().remove("Get_TaxCodes");
            selectItem("P-1002");
            pressItemAction("Update");
            waitForItem();
            com.cms.plugin.oe.ui.orderitem.OrderItemPanel item = call(() -> find(shell.getContentPane(),
                    com.cms.plugin.oe.ui.orderitem.OrderItemPanel.class, Component::isShowing).get(0));
            // The Price Lock check box is found on the item panel before the tabs change.
            javax.swing.JCheckBox lock = call(() -> find(item, javax.swing.JCheckBox.class,
                    c -> "Price Lock".equals(c.getText())).get(0));
            tab("General");
            // The wait ends once a chained box offers ST, showing the late tax list has arrived.
            waitFor("the late tax list", () -> !find(item, com.cms.common.ui.component.ChainedComboBox.class,
                    c -> offers(c, "ST")).isEmpty());
            // The major sales code box is the item's General panel box offering RET.
            com.cms.common.ui.component.CmsComboBox major = call(() -> find(find(item,
                    com.cms.plugin.oe.ui.orderitem.GeneralPanel.class, c -> true).get(0),
                    com.cms.common.ui.component.CmsComboBox.class, c -> c.isShowing()
                            && offers(c, "RET")).get(0));
            onEdt(() -> {
                major.setSelectedItem("RET");
                lock.setSelected(true);
            });
            tab("Dates And Policies");
            java.util.Date promise = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-06-03");
            java.util.Date cancel = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-06-28");
            com.cms.plugin.oe.ui.salesman.SalesRepPanel reps = call(() -> find(item,
                    com.cms.plugin.oe.ui.salesman.SalesRepPanel.class, Component::isShowing).get(0));
            waitFor("the sales reps", () -> reps.getSalesAgenComboBox().getItemCount() > 2);
            // The first two showing date controls of the Dates And Policies tab are the promise
            // and cancel dates.
            onEdt(() -> {
                List<com.cms.common.ui.component.CmsDateControl> dates = find(item,
                        com.cms.common.ui.component.CmsDateControl.class, Component::isShowing);
                dates.get(0).setValue(promise);
                dates.get(1).setValue(cancel);
                reps.getSalesAgenComboBox().getModel().setSelectedItem("SR02");
            });
            tab("Shipping Information");
            // The pick type box is the item shipping panel's box offering 2.
            com.cms.common.ui.component.CmsComboBox pick = call(() -> find(find(item,
                    com.cms.plugin.oe.ui.orderitem.ShippingPanel.class, c -> true).get(0),
                    com.cms.common.ui.component.CmsComboBox.class, c -> c.isShowing()
                            && offers(c, "2")).get(0));
            onEdt(() -> pick.setSelectedItem("2"));
            tab("User Defined Fields");
            javax.swing.JTextField reference = call(() -> find(find(item,
                    com.cms.plugin.oe.ui.orderitem.ItemUserDefinedFieldsPanel.class, c -> true).get(0),
                    javax.swing.JTextField.class, t -> t.isShowing() && t.isEditable()).get(0));
            type(reference, "LINE-9");
            press("Save");
            // Every tab's change must reach the stored item together; PriceLock 1 means locked,
            // and the UDF text starts as 1=LINE-9;.
            waitFor("the saved tabs", () -> "RET".equals(stored.get().get("MajorSalesCode"))
                    && "1".equals(stored.get().get("PriceLock")) && "2".equals(stored.get().get("PickType"))
                    && stored.get().get("PromiseDate").startsWith("2024-06-03")
                    && String.valueOf(stored.get().get("CancelDate")).startsWith("2024-06-28")
                    && "SR02".equals(stored.get().get("SalesmanCode")) && "ST".equals(stored.get().get("TaxRateCode"))
                    && stored.get().get("UserDefinedFields").startsWith("1=LINE-9;"));
            // The save's answer writes the item back (its lock too) and ends its saving state (1), which
            // enables Save: the next change waits for it.
            waitFor("the save answered", () -> item.getOrderItem().getState() != 1);

            // The lock is taken off again and saved, where 2 means unlocked, so later tests find
            // the item's price free.
            tab("General"); // the lock comes off again for the other jobs
            onEdt(() -> lock.setSelected(false));
            press("Save");
            waitFor("the lock off", () -> "2".equals(stored.get().get("PriceLock")));
            press("Close");
            orderAgain("P-1002");
        } finally {
            backToTheList();
        }
    }

    @Test
    void anItemDateClearedAndChosenAgainIsSaved() throws Exception {
        update("10002");
        try {
            waitFor("the order's items", () -> itemParts().contains("P-1001"));
            selectItem("P-1001");
            pressItemAction("Update");
            waitForItem();
            tab("Dates And Policies");
            java.util.Date cancel = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-07-01");
            onEdt(() -> {
                // The second showing date control is the cancel date; it is cleared, then chosen
                // again in the same event.
                com.cms.common.ui.component.CmsDateControl date = find(shell.getContentPane(),
                        com.cms.common.ui.component.CmsDateControl.class, Component::isShowing).get(1);
                date.setValue(null);
                date.setValue(cancel);
            });
            press("Save");
            // String.valueOf keeps the check from failing while the stored date is still missing.
            waitFor("the saved cancel date", () -> String.valueOf(ClientFixture.server().getStore().find("oe_items",
                    i -> "10002".equals(i.get("OrderNumber")) && "P-1001".equals(i.get("PartNumber"))).get(0)
                    .get("CancelDate")).startsWith("2024-07-01"));
            press("Close");
            orderAgain("P-1001");
        } finally {
            backToTheList();
        }
    }

    @Test
    void inquiriesOfTheOrderItemShowTheServersAnswer() throws Exception {
        update("10002");
        try {
            // The order's inquiries answer for its bill-to customer.
            inquiryMenu("Customer Price");
            // Customer Price from an open order answers for its bill-to, C1010.
            java.util.Map<String, String> price = inquire(com.cms.inquiries.ui.CustomerPriceInquiry.class, "P-1001");
            assertEquals("C1010", price.get("Customer Code"));
            assertEquals("2.25", price.get("500 / Price"));
            inquiryMenu("Inventory Item Availability");
            assertEquals("900.0", inquire(com.cms.inquiries.ui.InventoryAvailabilityInquiry.class, "P-1001")
                    .get("001 / Available"));

            // The item's inquiries answer for its part at once.
            waitFor("the order's items", () -> itemParts().contains("P-1001"));
            selectItem("P-1001");
            pressItemAction("Update");
            waitForItem();
            // With the item open, the BOM inquiry answers for its part at once, so no part is
            // entered.
            inquiryMenu("BOM");
            java.util.function.Supplier<List<com.cms.inquiries.ui.BOMCostInquiry>> boms = () -> call(() -> find(
                    shell.getContentPane(), com.cms.inquiries.ui.BOMCostInquiry.class, Component::isShowing));
            waitFor("the item's BOM inquiry", () -> !boms.get().isEmpty());
            com.cms.inquiries.ui.AbstractInquiry bom = boms.get().get(0);
            // The Total Cost row is looked for by its label, since its row number may change.
            waitFor("the item's BOM cost", () -> call(() -> {
                JTable t = bom.getResultTable();
                for (int row = 0; row < t.getRowCount(); row++) {
                    if ("Total Cost".equals(String.valueOf(t.getValueAt(row, 0)))) {
                        return "0.32".equals(String.valueOf(t.getValueAt(row, 1)));
                    }
                }
                return false;
            }));
            inquiryMenu("Inventory Item");
            // The item inquiry for P-1001 must return its description.
            assertEquals("Mounting Bracket 2in", inquire(com.cms.inquiries.ui.InventoryItemInquiry.class, "P-1001")
                    .get("Description"));
        } finally {
            backToTheList();
        }
    }
}
