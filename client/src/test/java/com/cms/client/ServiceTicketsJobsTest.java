/*
 * Drives the client's field-services part through its Swing screens, from the ticket list in the
 * main window, against the server that ClientFixture provides. openPart finds and opens the part
 * once, and every job then works from the ticket list. A job opens a ticket, finds components by
 * class or by private field name through reflection, sets values on the event thread and presses
 * buttons. It then polls with waitFor until the screens, or the records in the server's store,
 * show the result. The jobs share the static shell and controller and run in @Order order, and
 * later jobs rely on data that earlier ones saved. Buttons are clicked through invokeLater, so a
 * modal dialog opened by the click never blocks the test thread.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.plugin.servicetickets.requests.ServiceTicketDescriptorFactory;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.ui.CreateNewServiceTicketPanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketHeaderPanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketListFilterPanel;
import com.cms.plugin.servicetickets.ui.item.AssetPanel;
import com.cms.plugin.servicetickets.ui.workhistory.WorkHistoryHeaderPanel;
import com.cms.plugin.servicetickets.ui.tasks.AddServiceProcedurePanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailPanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailMaterialPanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailOverviewPanel;
import com.cms.plugin.servicetickets.ui.scheduledevent.ScheduledEventPanel;
import com.cms.plugin.servicetickets.ui.scheduledevent.SplitScheduledEventPanel;
import com.cms.plugin.servicetickets.ui.billing.BillingDetailPanel;
import com.cms.plugin.servicetickets.ui.billing.BillingTotalsPanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketHeaderSummaryPanel;
import com.cms.plugin.servicetickets.ui.accesshours.AccessHoursPanel;
import com.cms.plugin.servicetickets.ui.location.CustomerLocationPanel;
import com.cms.plugin.servicetickets.ui.notes.RequiredSkillNotesPanel;
import com.cms.plugin.servicetickets.ui.notes.ServiceTicketNotesPanel;
import com.cms.plugin.servicetickets.ui.selector.CustomerContactSelector;
import com.cms.plugin.servicetickets.ui.selector.PreviousTicketSelector;
import com.cms.plugin.servicetickets.ui.skills.SkillsPanel;
import com.cms.common.ui.component.CmsTimeControl;
import com.cms.plugin.data.notes.Notes;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.servicetickets.models.notes.ServiceTicketNotesModel;
import com.cms.common.ui.selectors.ShipToCustomerSelector;
import com.cms.plugin.servicetickets.ui.ServiceTicketListTablePane;
import com.cms.plugin.servicetickets.ui.ServiceTicketOverviewView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Field services' jobs (service tickets), from the main window against the stand-in server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServiceTicketsJobsTest {
    /**
     * The main window fixture, set once in openPart and searched by almost every helper.
     */
    private static ClientShell shell;
    /**
     * The field-services controller found in the main window's part list; timesheetPage also reads
     * its updateable data store.
     */
    private static ServiceTicketsTaskController tickets;

    @BeforeAll
    static void openPart() throws Exception {
        shell = ClientFixture.shell();
        tickets = onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                if (p instanceof ServiceTicketsTaskController) {
                    return (ServiceTicketsTaskController) p;
                }
            }
            // Reached only when no listed part is a ServiceTicketsTaskController, so setup ends
            // here and no job runs.
            throw new AssertionError("the main window does not list field services");
        });
        onEdt(() -> shell.openPart(tickets));
    }

    /** After a failed job, back to the ticket list so the next job starts from it. */
    @org.junit.jupiter.api.AfterEach
    void backToTheList() throws Exception {
        // At most three rounds, each ending as soon as a showing ServiceTicketListTablePane is
        // found again.
        for (int i = 0; i < 3 && find(shell.getContentPane(), ServiceTicketListTablePane.class, p -> p.isShowing()).isEmpty(); i++) {
            // Showing dialogs are disposed first, because a modal dialog left open would keep the
            // main window's buttons from being reached.
            onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        w.dispose();
                    }
                }
            });
            Thread.sleep(300);
            // Close is tried before Cancel; when neither is showing the round only waits and
            // checks the list again.
            AbstractButton close = onEdt(() -> button(shell.getContentPane(), "Close"));
            AbstractButton cancel = onEdt(() -> button(shell.getContentPane(), "Cancel"));
            AbstractButton b = close != null ? close : cancel;
            if (b != null) {
                // Queued rather than called, so a modal dialog opened by the click cannot hold
                // this thread.
                SwingUtilities.invokeLater(b::doClick);
            }
            Thread.sleep(1000);
        }
    }

    @AfterAll
    static void closePart() throws Exception {
        onEdt(() -> shell.closePart(tickets));
    }

    @Test
    @Order(0)
    void aTicketNeedingConfirmationIsShownUnconfirmedOnceSavedSo() throws Exception {
        // Refresh loads the list first, since openTicket waits for ST00001 to appear in it.
        press("Refresh");
        openTicket("ST00001", "Update");
        press("Edit");
        ServiceTicketHeaderPanel header = showing(ServiceTicketHeaderPanel.class);
        CmsTextField number = field(header, "txtTicketNumber");
        AbstractButton needed = field(header, "chkConfirmationNeeded");
        AbstractButton confirmed = field(header, "chkConfirmed");
        CmsComboBox procedure = field(header, "cmbServiceProcedure");
        // The procedure list arrives after the header; Save needs its selection.
        waitFor("the ticket's header", () -> "ST00001".equals(number.getText()) && confirmed.isEnabled()
                && procedure.getSelectedItem() != null);
        // The seeded state, checked before it is changed, so a later pass shows the change came
        // from the save.
        assertTrue(onEdt(() -> needed.isSelected() && confirmed.isSelected()), "needed and confirmed");
        // Only Confirmed is changed; Needed stays as loaded.
        onEdt(() -> confirmed.setSelected(false));
        press("Save");
        waitForOverview();
        // The same checkbox object held from the edit header is watched; View then disables it,
        // which is what the next wait detects.
        waitFor("the header saved", confirmed::isEnabled);

        press("View");
        waitFor("the header for viewing", () -> !confirmed.isEnabled());
        assertTrue(onEdt(() -> needed.isSelected() && !confirmed.isSelected()), "confirmation needed, not confirmed");
        // The ticket's own contact email is shown again, not the email of its site contact.
        CmsTextField email = field(header, "txtContactEmail");
        // Waits for the expected value, then reads it again after a pause, so a load that
        // overwrites the field later still fails the job.
        waitFor("the ticket's contact email", () -> "dreed@acme-supply.example".equals(email.getText()));
        Thread.sleep(300);
        assertEquals("dreed@acme-supply.example", onEdt(() -> email.getText()));
        press("Cancel");
        waitForOverview();
        closeTicket();
    }

    @Test
    @Order(1)
    void ticketListFiltersAndRefreshes() throws Exception {
        JTable list = listTable();
        press("Refresh");
        // ST00000 to ST00003 are the only tickets before the wizard job adds more, so later counts
        // and ticket numbers build on these four.
        waitFor("the four tickets", () -> list.getRowCount() == 4);
        assertEquals(List.of("ST00000", "ST00001", "ST00002", "ST00003"), column(list, 0));

        // filter takes the index of a text field placed directly on the filter panel; the first
        // one given ST00002 leaves only that ticket.
        filter(0, "ST00002");
        refreshList(list, "ST00002");
        filter(0, "");
        filter(1, "SN-2");
        refreshList(list, "ST00002");
        filter(1, "");
        // Selectors and combo boxes are also picked by position, so the indexes follow the filter
        // panel's layout order.
        onEdt(() -> selectors().get(0).setSelection("C1010"));
        refreshList(list, "ST00002");
        onEdt(() -> selectors().get(0).setSelection(""));
        onEdt(() -> selectors().get(1).setSelection("P-2001"));
        // Part P-2001 matches three of the four tickets, all but ST00003.
        refreshList(list, "ST00000", "ST00001", "ST00002");
        onEdt(() -> combos().get(0).setSelectedItem("TECH02"));
        refreshList(list, "ST00002");
        onEdt(() -> {
            selectors().get(1).setSelection("");
            combos().get(0).setSelectedItem("*ALL");
            // Clearing the part and technician filters and choosing status C in one event-thread
            // call means a single Refresh sees all three changes.
            combos().get(1).setSelectedItem("C");
        });
        refreshList(list, "ST00000", "ST00003");
        // Column 2 holds the status text, so both remaining tickets must read Closed.
        assertEquals(List.of("Closed", "Closed"), column(list, 2));
        onEdt(() -> combos().get(1).setSelectedItem("*ALL"));
        refreshList(list, "ST00000", "ST00001", "ST00002", "ST00003");
    }

    @Test
    @Order(2)
    void createTicketsThroughTheWizard() throws Exception {
        // For a customer, by a product serial number.
        startWizard();
        press("Customer");
        next();
        CreateNewServiceTicketPanel wizard = showing(CreateNewServiceTicketPanel.class);
        CmsTextField serial = field(wizard, "txtProductSerialNumber");
        waitFor("the customer step", serial::isShowing);
        // With neither a serial number nor a customer entered, the customer step keeps Next
        // disabled.
        assertFalse(onEdt(() -> button("Next").isEnabled()), "no serial number nor customer: Next stays off");
        onEdt(() -> serial.setText("SN-2"));
        next();
        // Reflection goes two levels deep: the wizard's private product list panel, then that
        // panel's own table field.
        JTable psn = field(field(wizard, "psnProductListTable"), "table");
        waitFor("the serial number's product", () -> psn.isShowing() && psn.getRowCount() == 1);
        // Serial SN-2 resolves to one product row whose first column is customer C1010.
        assertEquals("C1010", onEdt(() -> String.valueOf(psn.getValueAt(0, 0))));
        assertFalse(onEdt(() -> button("Next").isEnabled()), "no product chosen: Next stays off");
        // Next only enables once a row is chosen, as the preceding assertion shows.
        onEdt(() -> psn.setRowSelectionInterval(0, 0));
        next();
        saveNewHeader("SN-20001", "Motor hums at full speed");
        // The new ticket's overview title carries the number the server gave it.
        waitFor("the new ticket's overview", () -> label("Maintain service ticket: ST00004") != null);
        closeTicket();

        // For a customer, by customer and product.
        startWizard();
        press("Customer");
        next();
        wizard = showing(CreateNewServiceTicketPanel.class);
        press("Customer ID");
        // Pressing Customer ID switches the step to choosing a customer, which disables Next again
        // until one is picked.
        waitFor("no customer chosen: Next off", () -> !button("Next").isEnabled());
        ComboBoxSelector customer = field(wizard, "cmbCustomer");
        choose(customer, "C1000");
        next();
        JTable products = field(field(wizard, "productListTable"), "table");
        // On timeout a screenshot of each window is written before the failure is passed on.
        try {
            waitFor("the customer's two products", () -> products.isShowing() && products.getRowCount() == 2);
        } catch (AssertionError e) {
            shot("svt-fail");
            throw e;
        }
        onEdt(() -> {
            // The row is found by the serial in column 2 rather than by position, so the order of
            // the customer's two products does not matter.
            int row = values(products, 2).indexOf("SN-10002");
            products.setRowSelectionInterval(row, row);
        });
        next();
        saveNewHeader("SN-10002", "Pump loses pressure");
        waitFor("the new ticket's overview", () -> label("Maintain service ticket: ST00005") != null);
        closeTicket();

        // For an internal asset: a tool.
        startWizard();
        press("Internal asset");
        next();
        wizard = showing(CreateNewServiceTicketPanel.class);
        press("Tool");
        CmsComboBox tool = field(wizard, "cmbTool");
        // At least two tools must be loaded before TL-200 can be selected from the list.
        waitFor("the tools", () -> tool.getItemCount() >= 2);
        onEdt(() -> tool.setSelectedItem("TL-200"));
        next();
        saveNewHeader("TL-200", "Threader jams");
        waitFor("the new ticket's overview", () -> label("Maintain service ticket: ST00006") != null);
        AssetPanel asset = showing(AssetPanel.class);
        // Exactly one showing text component inside the asset panel must read TL-200, the item
        // chosen in the wizard.
        waitFor("the asset shown as the service item", () -> find(asset, JTextComponent.class,
                t -> "TL-200".equals(t.getText())).size() == 1);
        closeTicket();
    }

    @Test
    @Order(3)
    void overviewOpensForUpdateAndForViewAndAClosedTicketReadOnly() throws Exception {
        openTicket("ST00001", "Update");
        waitFor("the maintain title", () -> label("Maintain service ticket: ST00001") != null);
        assertEquals(true, onEdt(() -> button("Edit").isEnabled()));
        // The maintain overview of ST00001 has nine tabs.
        assertEquals(9, onEdt(() -> tabs().getTabCount()));
        closeTicket();

        openTicket("ST00001", "View");
        waitFor("the view title", () -> label("View service ticket: ST00001") != null);
        assertEquals(false, onEdt(() -> button("Edit").isEnabled()));
        closeTicket();

        // wait is false because a modal warning comes before the overview; the overview wait is
        // done only after the warning closes.
        openTicket("ST00003", "Update", false);
        waitFor("the closed-ticket warning", () -> dialog("Warning") != null);
        assertEquals(true, onEdt(() -> label("Service ticket is closed and is displayed for inquiry") != null));
        // Closed as the close box would close it, not through a button.
        closeWindow(dialog("Warning"));
        waitFor("the warning to close", () -> dialog("Warning") == null);
        waitFor("the view title", () -> label("View service ticket: ST00003") != null);
        assertEquals(false, onEdt(() -> button("Edit").isEnabled()));
        closeTicket();
    }

    @Test
    @Order(4)
    void headerIsEditedSavedAndViewed() throws Exception {
        openTicket("ST00001", "Update");
        press("Edit");
        waitFor("the header", () -> !find(shell.getContentPane(), ServiceTicketHeaderPanel.class, p -> p.isShowing()).isEmpty());
        ServiceTicketHeaderPanel header = showing(ServiceTicketHeaderPanel.class);
        CustomerContactSelector mainContact = field(header, "selMainContact");
        CmsTextField number = field(header, "txtMainContactNumber");
        // The ticket's customer has two contacts; choosing one fills that contact's number into
        // the header.
        waitFor("the customer's contacts", () -> mainContact.getModel().getCodeValueCount() == 2);
        onEdt(() -> mainContact.setCode("Mike Lowe"));
        waitFor("the contact's number", () -> "216-555-0177".equals(number.getText()));
        PreviousTicketSelector previous = field(header, "selPreviousTicket");
        // At least one earlier ticket for the same item must be listed before ST00000 can be set
        // as the previous ticket.
        waitFor("the item's previous tickets", () -> previous.getDataModel().getCodeValueCount() >= 1);
        onEdt(() -> previous.setCode("ST00000"));

        // Changing the procedure asks first; Cancel puts the original back.
        CmsComboBox procedure = field(header, "cmbServiceProcedure");
        // PM-COMP is the procedure the ticket is loaded with; the question and the Cancel check
        // below rely on it.
        waitFor("the procedures", () -> procedure.getItemCount() >= 2 && "PM-COMP".equals(String.valueOf(procedure.getSelectedItem())));
        // Queued because the change opens a modal question: a blocking call on the event thread
        // would wait until that dialog closed.
        SwingUtilities.invokeLater(() -> procedure.setSelectedItem("PM-FAN")); // the question is modal
        waitFor("the procedure question", () -> dialog("Warning") != null);
        // Cancel must put PM-COMP back, checked below once the dialog is gone.
        pressIn(dialog("Warning"), "Cancel");
        waitFor("the original procedure", () -> dialog("Warning") == null && "PM-COMP".equals(String.valueOf(procedure.getSelectedItem())));
        SwingUtilities.invokeLater(() -> procedure.setSelectedItem("PM-FAN")); // the question is modal
        waitFor("the procedure question", () -> dialog("Warning") != null);
        // OK keeps PM-FAN, which the assertion then reads back.
        pressIn(dialog("Warning"), "OK");
        waitFor("the question to close", () -> dialog("Warning") == null);
        assertEquals("PM-FAN", onEdt(() -> String.valueOf(procedure.getSelectedItem())));
        CmsTextField subject = field(header, "txtSubject");
        onEdt(() -> subject.setText("Pump knocks at start-up"));
        CmsTextField cost = field(header, "txtEstimatedCost");
        onEdt(() -> cost.setText("600"));
        press("Save");

        waitForOverview();
        CmsTextField summaryContact = field(showing(ServiceTicketHeaderSummaryPanel.class), "txtMainContact");
        // After the save the overview's summary shows the newly chosen main contact.
        waitFor("the new main contact in the summary", () -> "Mike Lowe".equals(summaryContact.getText()));

        press("View");
        waitFor("the header for viewing", () -> !find(shell.getContentPane(), ServiceTicketHeaderPanel.class, p -> p.isShowing()).isEmpty());
        // All four values are read from the same components held since editing, which View
        // reloads; the cost is compared as a number, so any text that parses to 600 passes.
        waitFor("the saved header", () -> "Pump knocks at start-up".equals(subject.getText())
                && "ST00000".equals(previous.getCode()) && "PM-FAN".equals(String.valueOf(procedure.getSelectedItem()))
                && decimal(cost.getText()) == 600);
        assertFalse(onEdt(() -> subject.isEnabled()), "viewing: the header cannot be changed");
        press("Cancel");
        waitForOverview();
        closeTicket();
    }

    @Test
    @Order(5)
    void locationSiteIsEditedSavedAndCancelled() throws Exception {
        openTicket("ST00001", "Update");
        Container tab = selectTab("Location");
        pressIn(tab, "Edit");
        CustomerLocationPanel location = showing(CustomerLocationPanel.class);
        ShipToCustomerSelector site = field(location, "selCustomerSite");
        CmsTextField line1 = field(location, "txtSiteLine1");
        CmsTextField line2 = field(location, "txtSiteLine2");
        // The customer has two sites, and the first address line is enabled once the panel is in
        // edit mode.
        waitFor("the customer's sites", () -> site.getModel().getCodeValueCount() == 2 && line1.isEnabled());
        onEdt(() -> {
            // The address line is cleared before the site changes, so the wait below can only pass
            // once the new site's address has been filled in.
            line1.setText("");
            site.setCode("C1000-02");
        });
        waitFor("the site's address", () -> "120 Harbor Road".equals(line1.getText()));
        pressIn(tab, "Save");
        // Edit showing again and the line disabled mark the end of the save.
        waitFor("the location saved", () -> button(tab, "Edit") != null && !line1.isEnabled());
        assertEquals("C1000-02", onEdt(() -> site.getCode()));
        assertEquals("120 Harbor Road", onEdt(() -> line1.getText()));

        pressIn(tab, "Edit");
        waitFor("editing", line2::isEnabled);
        // The value is captured while editing so Cancel can be checked against it, whatever the
        // saved site holds.
        String before = onEdt(() -> line2.getText());
        onEdt(() -> line2.setText("Dock 4"));
        pressIn(tab, "Cancel");
        waitFor("the site as it was", () -> before.equals(line2.getText()) && !line2.isEnabled());
        closeTicket();
    }

    @Test
    @Order(5)
    void theLocationShowsTheCustomersPostalCode() throws Exception {
        openTicket("ST00001", "View");
        selectTab("Location");
        CmsTextField postalCode = field(showing(CustomerLocationPanel.class), "txtPostalCode");
        waitFor("the customer's postal code", () -> "44114".equals(postalCode.getText()));
        closeTicket();
    }

    @Test
    @Order(6)
    void accessHoursShowEveryDayAreSavedPerTicketAndABadRangeIsRefused() throws Exception {
        String workday = "08:00-12:00 13:00-17:00", none = "00:00-00:00 00:00-00:00";
        openTicket("ST00001", "Update");
        Container tab = selectTab("Access hours");
        showing(AccessHoursPanel.class);
        // Captured once for this opening only; after the ticket is reopened, times() is called
        // again because new controls replace these.
        List<CmsTimeControl> times = onEdt(() -> times());
        waitFor("every seeded day", () -> days().equals(List.of(workday, workday, workday, workday, workday, none, none)));

        // Cancel puts the hours back.
        pressIn(tab, "Edit");
        waitFor("editing", () -> times.get(0).isEnabled());
        // Control 0 is Monday's first start; Cancel must bring back 08:00 and disable it.
        onEdt(() -> times.get(0).setValue("06:00"));
        pressIn(tab, "Cancel");
        waitFor("monday as it was", () -> "08:00".equals(times.get(0).getValue()) && !times.get(0).isEnabled());

        // Monday and tuesday changed, saved and read back.
        pressIn(tab, "Edit");
        waitFor("editing", () -> times.get(4).isEnabled());
        // Controls come four a day: 0 and 1 are Monday's first range, 4 and 5 are Tuesday's first,
        // so both days change only in their morning range.
        onEdt(() -> {
            times.get(0).setValue("10:00");
            times.get(1).setValue("11:30");
            times.get(4).setValue("07:30");
            times.get(5).setValue("11:45");
        });
        pressIn(tab, "Save");
        waitFor("the hours saved", () -> button(tab, "Edit") != null && !times.get(4).isEnabled());
        closeTicket();
        // The expected rows after the save: Monday 10:00-11:30, Tuesday 07:30-11:45, the rest
        // unchanged.
        List<String> saved = List.of("10:00-11:30 13:00-17:00", "07:30-11:45 13:00-17:00", workday, workday, workday, none, none);
        openTicket("ST00001", "View");
        selectTab("Access hours");
        waitFor("both days kept", () -> days().equals(saved));
        closeTicket();

        // A range that ends before it starts is refused with the server's message.
        openTicket("ST00001", "Update");
        Container refusing = selectTab("Access hours");
        waitFor("the saved hours", () -> days().equals(saved));
        pressIn(refusing, "Edit");
        waitFor("editing", () -> times().get(0).isEnabled());
        onEdt(() -> {
            // Monday's first range becomes 15:00-09:00, an end before its start, which the server
            // refuses.
            times().get(0).setValue("15:00");
            times().get(1).setValue("09:00");
        });
        pressIn(refusing, "Save");
        waitFor("the refusal", () -> dialog("Save Access Hours Error") != null);
        // The refusal shows the server's message text in a label.
        assertTrue(onEdt(() -> label("The end of a range on monday is before its start.") != null));
        pressIn(dialog("Save Access Hours Error"), "OK");
        // After OK the panel shows the stored hours again and stays in edit mode, since the next
        // change is saved without pressing Edit.
        waitFor("the stored hours again", () -> dialog("Save Access Hours Error") == null && days().equals(saved));
        // Monday's first end becomes 18:00 with the start still 10:00, so the row reads
        // 10:00-18:00 13:00-17:00.
        onEdt(() -> times().get(1).setValue("18:00")); // put right, saved at once
        pressIn(refusing, "Save");
        waitFor("monday kept", () -> button(refusing, "Edit") != null && days().get(0).equals("10:00-18:00 13:00-17:00"));
        assertTrue(dialog("Save Access Hours Error") == null);
        closeTicket();

        // Another ticket keeps its own hours.
        openTicket("ST00002", "View");
        selectTab("Access hours");
        waitFor("ST00002's hours", () -> days().equals(List.of("07:00-11:00 12:00-15:30", none, none, none, none,
                "09:00-13:00 00:00-00:00", none)));
        closeTicket();
    }

    /** The showing access hours' time controls, four a day. */
    private static List<CmsTimeControl> times() {
        return find(shell.getContentPane(), CmsTimeControl.class,
                c -> c.isShowing() && SwingUtilities.getAncestorOfClass(AccessHoursPanel.class, c) != null);
    }

    /** Each day's row of the access hours as shown: "start1-end1 start2-end2". */
    private static List<String> days() {
        // The control count must be a multiple of four, since each step reads four controls.
        List<CmsTimeControl> t = times();
        List<String> days = new ArrayList<>();
        for (int i = 0; i < t.size(); i += 4) {
            // For example 08:00, 12:00, 13:00 and 17:00 give "08:00-12:00 13:00-17:00".
            days.add(t.get(i).getValue() + "-" + t.get(i + 1).getValue() + " " + t.get(i + 2).getValue() + "-" + t.get(i + 3).getValue());
        }
        return days;
    }

    @Test
    @Order(7)
    void skillsAreAddedUpdatedViewedAndDeleted() throws Exception {
        openTicket("ST00001", "Update");
        Container tab = selectTab("Skills");
        JTable skills = find(tab, JTable.class, t -> true).get(0);
        waitFor("the ticket's skill", () -> values(skills, 0).equals(List.of("MECH")));

        pressIn(tab, "Add");
        waitFor("the add dialog", () -> dialog("Add required skill") != null);
        SkillsPanel panel = showing(SkillsPanel.class);
        // Choosing ELEC fills its description and its notes from the skill's record.
        CmsComboBox skill = panel.getSkillListComboBox();
        waitFor("the skills", () -> skill.getItemCount() >= 3);
        onEdt(() -> skill.setSelectedItem("ELEC"));
        CmsTextField description = field(panel, "txtDesc1");
        waitFor("the skill's description", () -> "Electrical".equals(description.getText()));
        // The notes panel is looked up inside the add dialog, so the notes checked are the ones of
        // the skill being added.
        RequiredSkillNotesPanel notesPanel = onEdt(() -> find(dialog("Add required skill"), RequiredSkillNotesPanel.class, t -> true).get(0));
        JTextComponent notes = onEdt(() -> find(notesPanel, JTextComponent.class, t -> true).get(0));
        waitFor("the skill's notes", () -> notes.getText().contains("Lock out the supply before work."));
        JSpinner level = field(panel, "spnLevelRequired");
        onEdt(() -> level.setValue(4));
        pressIn(dialog("Add required skill"), "Add");
        try {
            // The added skill is the table's second row, with the level in column 2.
            waitFor("the added skill", () -> values(skills, 0).equals(List.of("MECH", "ELEC")) && "4".equals(String.valueOf(skills.getValueAt(1, 2))));
        } catch (AssertionError e) {
            shot("svt-fail");
            // The failure message carries the first three columns, to show what the table held.
            throw new AssertionError(e.getMessage() + " " + column(skills, 0) + column(skills, 1) + column(skills, 2));
        }

        select(skills, 1);
        pressIn(tab, "Update");
        // The spinner and description held from the add dialog's panel are read again in the
        // update and view dialogs, so these checks rely on the same SkillsPanel instance being
        // shown each time.
        waitFor("the update dialog", () -> dialog("Update required skill") != null && Integer.valueOf(4).equals(level.getValue()));
        onEdt(() -> level.setValue(6));
        pressIn(dialog("Update required skill"), "Update");
        // The new level shows in row 1, column 2 once the update dialog has saved.
        waitFor("the updated level", () -> "6".equals(String.valueOf(skills.getValueAt(1, 2))));

        select(skills, 1);
        pressIn(tab, "View");
        waitFor("the view dialog", () -> dialog("View required skill") != null && Integer.valueOf(6).equals(level.getValue()));
        // In the view dialog the level spinner is disabled, so the line cannot be changed.
        assertFalse(onEdt(() -> level.isEnabled()), "viewing: the level cannot be changed");
        assertEquals("Electrical", onEdt(() -> description.getText()));
        pressIn(dialog("View required skill"), "Cancel");
        waitFor("the view dialog to close", () -> dialog("View required skill") == null);

        select(skills, 1);
        pressIn(tab, "Delete");
        waitFor("the delete dialog", () -> dialog("Delete required skill") != null);
        pressIn(dialog("Delete required skill"), "Delete");
        // After the delete, MECH is again the only skill in the list.
        waitFor("the skill gone", () -> values(skills, 0).equals(List.of("MECH")));
        closeTicket();
    }

    @Test
    @Order(8)
    void notesPagesAreSavedAndReadBackAndTheTimesheetIsReadOnly() throws Exception {
        // The page object from the last reading; a different object later shows the notes were
        // read again on this opening.
        Object earlier = onEdt(() -> timesheetPage());
        openTicket("ST00001", "Update");
        selectTab("Notes");
        ServiceTicketNotesPanel notes = showing(ServiceTicketNotesPanel.class);
        NotesComponent problem = field(notes, "problemNotepad");
        NotesComponent solution = field(notes, "solutionNotepad");
        NotesComponent timesheet = field(notes, "timesheetNotepad");
        JTextComponent problemText = field(problem, "pageTextPane");
        JTextComponent timesheetText = field(timesheet, "pageTextPane");
        // the problem, solution and timesheet notes come in that order; the last opening's show until then
        waitFor("the ticket's notes", () -> timesheetPage() != earlier && problemText.getText().contains("knocking noise")
                && timesheetText.getText().contains("Pat Morgan"));

        JTabbedPane pages = field(notes, "tabbedPane");
        onEdt(() -> pages.setSelectedComponent(solution));
        JTextComponent solutionText = field(solution, "pageTextPane");
        // Typed as key events rather than set, since a key press is what marks the page changed.
        type(solutionText, "Replaced the seal kit");
        waitFor("the page changed", solution::isCurrentPageDirty);
        pressIn(solution, "Save Page");
        // The saved page reaches the stand-in before the ticket is opened again.
        waitFor("the page saved", () -> ClientFixture.server().getStore().find("svt_notes",
                n -> "Solution".equals(n.get("kind")) && n.get("Text").contains("Replaced the seal kit")).size() == 1);
        onEdt(() -> pages.setSelectedComponent(timesheet));
        assertFalse(onEdt(() -> timesheetText.isEditable()), "the timesheet cannot be typed in");
        // The timesheet tab must hold no showing Save Page button.
        assertTrue(onEdt(() -> find(timesheet, AbstractButton.class, b -> "Save Page".equals(b.getText()) && b.isShowing()).isEmpty()),
                "the timesheet has no Save Page");
        Object saved = onEdt(() -> timesheetPage());
        closeTicket();

        openTicket("ST00001", "View");
        selectTab("Notes");
        // A new page object plus the saved text shows the solution was read back from the server
        // rather than kept in the screen.
        waitFor("the saved solution read back", () -> timesheetPage() != saved && solutionText.getText().contains("Replaced the seal kit"));
        closeTicket();
    }

    @Test
    @Order(9)
    void auditHistoryListsTheTicketsChanges() throws Exception {
        openTicket("ST00001", "View");
        Container tab = selectTab("Audit history");
        JTable audit = find(tab, JTable.class, t -> true).get(0);
        waitFor("the changes", () -> audit.getRowCount() >= 7);
        // Every cell of every column is joined into one string, so each change only needs to
        // appear somewhere in the table.
        String all = String.join("\n", onEdt(() -> {
            List<String> texts = new ArrayList<>();
            for (int c = 0; c < audit.getColumnCount(); c++) {
                texts.addAll(values(audit, c));
            }
            return texts;
        }));
        for (String change : List.of("Ticket opened", "Header updated", "Service procedure changed from PM-COMP to PM-FAN",
                "Location changed: site C1000-02", "Access hours changed", "Skill ELEC added, level 4",
                "Skill ELEC updated, level 6", "Skill ELEC deleted", "Solution notes page 1 saved")) {
            assertTrue(all.contains(change), "the audit history shows: " + change);
        }
        closeTicket();
    }

    @Test
    @Order(10)
    void aScheduledEventIsUpdatedWithItsTimeEstimateCleared() throws Exception {
        openTicket("ST00001", "Update");
        Container tab = selectTab("Schedule");
        JTable events = onEdt(() -> find(tab, JTable.class, t -> true).get(0));
        selectAndPress(events, 0, tab, "Update");
        waitFor("the update dialog", () -> dialog("Update scheduled event") != null);
        ScheduledEventPanel upd = onEdt(() -> find(dialog("Update scheduled event"), ScheduledEventPanel.class, x -> true).get(0));
        CmsTextField estimate = field(upd, "txtTimeEstimate");
        waitFor("the event's time estimate", () -> decimal(estimate.getText()) == 4);
        onEdt(() -> estimate.setText(""));
        pressIn(dialog("Update scheduled event"), "Update");
        // decimal reads a blank or unparsable cell as 0, so either a blank or a zero estimate
        // passes.
        waitFor("the event saved with no estimate", () -> dialog("Update scheduled event") == null
                && decimal(String.valueOf(events.getValueAt(0, 3))) == 0);
        closeTicket();
    }

    @Test
    @Order(11)
    void serviceTasksAreAddedDeletedAndAddedFromAProcedure() throws Exception {
        openTicket("ST00002", "Update");
        Container tab = selectTab("Details");
        JTable tasks = onEdt(() -> find(tab, JTable.class, t -> true).get(0));
        waitFor("the ticket's task", () -> tasks.getRowCount() == 1);

        pressIn(tab, "Add");
        waitFor("the add dialog", () -> dialog("Add service detail") != null);
        // Values set before the dialog has cleared its fields would be wiped, hence the pause.
        Thread.sleep(500); // the dialog clears its fields as it opens
        ServiceDetailPanel add = onEdt(() -> find(dialog("Add service detail"), ServiceDetailPanel.class, x -> true).get(0));
        CmsTextField description = field(add, "txtDesc1");
        CmsTextField estimate = field(add, "txtTimeEstimate");
        CmsComboBox workCode = field(add, "cmbWorkCode");
        waitFor("the work codes", () -> workCode.getItemCount() >= 3);
        onEdt(() -> {
            description.setText("Check the coupling");
            estimate.setText("0.5");
            workCode.setSelectedItem("INSP");
        });
        pressIn(dialog("Add service detail"), "Add");
        try {
            // Column 1's cells are joined, so the description can be in any row.
            waitFor("the added task", () -> tasks.getRowCount() == 2 && String.join(" ", values(tasks, 1)).contains("Check the coupling"));
        } catch (AssertionError e) {
            shot("svt-fail");
            throw new AssertionError(e.getMessage() + column(tasks, 0) + column(tasks, 1));
        }

        // selectAndPress keeps re-selecting row 1 until Delete enables, in case a reload dropped
        // the selection.
        selectAndPress(tasks, 1, tab, "Delete");
        waitFor("the delete dialog", () -> dialog("Delete service detail") != null);
        pressIn(dialog("Delete service detail"), "Delete");
        waitFor("the task gone", () -> tasks.getRowCount() == 1);

        pressIn(tab, "Add procedure");
        waitFor("the procedure dialog", () -> dialog("Add service procedure") != null);
        CmsComboBox procedure = field(onEdt(() -> find(dialog("Add service procedure"), AddServiceProcedurePanel.class, x -> true).get(0)), "cmbServiceProcedure");
        waitFor("the procedures", () -> procedure.getItemCount() >= 2);
        onEdt(() -> procedure.setSelectedItem("PM-FAN"));
        pressIn(dialog("Add service procedure"), "OK");
        // PM-FAN adds two tasks to the one left, and one of them is Lubricate bearings.
        waitFor("the procedure's two tasks", () -> tasks.getRowCount() == 3 && String.join(" ", values(tasks, 1)).contains("Lubricate bearings"));
        closeTicket();
    }

    @Test
    @Order(13)
    void aTaskOpensWithItsSummaryMaterialsAndNotes() throws Exception {
        openTicket("ST00002", "Update");
        Container tab = selectTab("Details");
        JTable tasks = onEdt(() -> find(tab, JTable.class, t -> true).get(0));
        selectAndPress(tasks, 0, tab, "Update");
        ServiceDetailOverviewPanel task = showing(ServiceDetailOverviewPanel.class);

        // Summary: edit and save.
        pressIn(shell.getContentPane(), "Edit");
        waitFor("the task dialog", () -> dialog("Update service detail") != null);
        ServiceDetailPanel summary = onEdt(() -> find(dialog("Update service detail"), ServiceDetailPanel.class, x -> true).get(0));
        CmsTextField line2 = field(summary, "txtDesc2");
        // fieldOrNull returns null when the field is missing, and the cast then fails inside the
        // wait.
        waitFor("the task's description", () -> "Check motor starter".equals(((CmsTextField) fieldOrNull(summary, "txtDesc1")).getText()));
        onEdt(() -> line2.setText("Contacts pitted"));
        pressIn(dialog("Update service detail"), "Update");
        waitFor("the task saved", () -> dialog("Update service detail") == null);
        pressIn(shell.getContentPane(), "Edit");
        waitFor("the task dialog again", () -> dialog("Update service detail") != null);
        CmsTextField savedLine2 = field(onEdt(() -> find(dialog("Update service detail"), ServiceDetailPanel.class, x -> true).get(0)), "txtDesc2");
        waitFor("the saved line read back", () -> "Contacts pitted".equals(savedLine2.getText()));
        pressIn(dialog("Update service detail"), "Cancel");
        waitFor("the task dialog to close", () -> dialog("Update service detail") == null);

        // Materials: add, update, view, delete.
        JTable materials = onEdt(() -> find(task, JTable.class, t -> true).get(0));
        // The button bar holding Close is the task screen's own, so Add, Update and Delete are
        // pressed in that bar rather than in another part of the window.
        Container bar = onEdt(() -> button(shell.getContentPane(), "Close").getParent());
        pressIn(bar, "Add");
        waitFor("the material dialog", () -> dialog("Add service detail material") != null);
        Thread.sleep(500); // the dialog clears its fields as it opens
        ServiceDetailMaterialPanel material = onEdt(() -> find(dialog("Add service detail material"), ServiceDetailMaterialPanel.class, x -> true).get(0));
        // The part is chosen through the selector the way a user does, typing the code and picking
        // the listed entry.
        choose(field(material, "cmbPartSelector"), "P-2101");
        CmsTextField quantity = field(material, "txtQuantity");
        onEdt(() -> quantity.setText("2"));
        pressIn(dialog("Add service detail material"), "Add");
        // The part number shows in column 1 of the task's materials.
        waitFor("the added material", () -> materials.getRowCount() == 1 && values(materials, 1).contains("P-2101"));
        selectAndPress(materials, 0, bar, "Update");
        waitFor("the update dialog", () -> dialog("Update service detail material") != null);
        // The load for update drops the chosen row: delete waits for a row chosen again.
        assertFalse(onEdt(() -> button(bar, "Delete").isEnabled()), "delete enabled with no row chosen");
        CmsTextField updQuantity = field(onEdt(() -> find(dialog("Update service detail material"), ServiceDetailMaterialPanel.class, x -> true).get(0)), "txtQuantity");
        waitFor("the quantity", () -> decimal(updQuantity.getText()) == 2);
        onEdt(() -> updQuantity.setText("5"));
        pressIn(dialog("Update service detail material"), "Update");
        // Column 3's cells are joined, so the new quantity 5 only needs to appear in that column.
        waitFor("the updated quantity", () -> dialog("Update service detail material") == null && String.join(" ", values(materials, 3)).contains("5"));
        selectAndPress(materials, 0, bar, "View");
        waitFor("the view dialog", () -> dialog("View service detail material") != null);
        pressIn(dialog("View service detail material"), "Cancel");
        waitFor("the view dialog to close", () -> dialog("View service detail material") == null);
        selectAndPress(materials, 0, bar, "Update");
        waitFor("the update dialog", () -> dialog("Update service detail material") != null);
        pressIn(dialog("Update service detail material"), "Cancel");
        waitFor("the update dialog to close", () -> dialog("Update service detail material") == null);
        // The row still shows chosen but the load for update dropped it: a double click does nothing.
        onEdt(() -> materials.dispatchEvent(new java.awt.event.MouseEvent(materials, java.awt.event.MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 2, 2, 2, false, java.awt.event.MouseEvent.BUTTON1)));
        assertTrue(onEdt(() -> button(bar, "Add").isEnabled()), "the task screen left disabled");
        // Clearing the selection lets selectAndPress choose row 0 again, which enables Delete.
        onEdt(() -> materials.clearSelection());
        selectAndPress(materials, 0, bar, "Delete");
        waitFor("the delete dialog", () -> dialog("Delete service detail material") != null);
        pressIn(dialog("Delete service detail material"), "Delete");
        waitFor("the material gone", () -> materials.getRowCount() == 0);

        // Notes: a page saved.
        onEdt(() -> {
            // The Notes tab of the task's first tabbed pane.
            JTabbedPane t = find(task, JTabbedPane.class, x -> true).get(0);
            t.setSelectedIndex(t.indexOfTab("Notes"));
        });
        NotesComponent notes = onEdt(() -> find(task, NotesComponent.class, x -> true).get(0));
        JTextComponent page = field(notes, "pageTextPane");
        type(page, "Starter replaced");
        waitFor("the page changed", notes::isCurrentPageDirty);
        pressIn(notes, "Save Page");
        // Save Page is done when the page is no longer marked changed.
        waitFor("the page saved", () -> !notes.isCurrentPageDirty());
        pressIn(shell.getContentPane(), "Close");
        waitForOverview();
        closeTicket();
    }

    @Test
    @Order(12)
    void scheduledEventsAreAddedUpdatedViewedDeletedAndSplit() throws Exception {
        openTicket("ST00002", "Update");
        Container tab = selectTab("Schedule");
        JTable events = onEdt(() -> find(tab, JTable.class, t -> true).get(0));
        waitFor("the ticket's event", () -> events.getRowCount() == 1);

        pressIn(tab, "Add");
        waitFor("the add dialog", () -> dialog("Add scheduled event") != null);
        ScheduledEventPanel add = onEdt(() -> find(dialog("Add scheduled event"), ScheduledEventPanel.class, x -> true).get(0));
        CmsComboBox technician = field(add, "cmbTechnician");
        CmsComboBox category = field(add, "cmbServiceCategory");
        CmsTextField labourRate = field(add, "txtLabourRate");
        CmsTextField estimate = field(add, "txtTimeEstimate");
        CmsComboBox type = field(add, "cmbScheduleType");
        // Technicians and schedule types must be loaded before any choice is made.
        waitFor("the technicians and types", () -> technician.getItemCount() >= 2 && type.getItemCount() >= 2);
        // Queued like other list changes that trigger a load; choosing TECH01 fills category FIELD
        // and labour rate 85.
        SwingUtilities.invokeLater(() -> technician.setSelectedItem("TECH01"));
        waitFor("the technician's category and rates", () -> "FIELD".equals(String.valueOf(category.getSelectedItem()))
                && decimal(labourRate.getText()) == 85);
        onEdt(() -> {
            type.setSelectedItem("2");
            estimate.setText("3");
        });
        pressIn(dialog("Add scheduled event"), "Add");
        waitFor("the added event", () -> events.getRowCount() == 2);

        selectAndPress(events, 1, tab, "Update");
        waitFor("the update dialog", () -> dialog("Update scheduled event") != null);
        ScheduledEventPanel upd = onEdt(() -> find(dialog("Update scheduled event"), ScheduledEventPanel.class, x -> true).get(0));
        CmsComboBox updTechnician = field(upd, "cmbTechnician");
        CmsComboBox updCategory = field(upd, "cmbServiceCategory");
        CmsTextField updRate = field(upd, "txtLabourRate");
        waitFor("the event's technician", () -> "TECH01".equals(String.valueOf(updTechnician.getSelectedItem())));
        SwingUtilities.invokeLater(() -> updTechnician.setSelectedItem("TECH02"));
        // Changing to TECH02 replaces them with SHOP and 70.
        waitFor("the new technician's category and rates", () -> "SHOP".equals(String.valueOf(updCategory.getSelectedItem()))
                && decimal(updRate.getText()) == 70);
        pressIn(dialog("Update scheduled event"), "Update");
        // The list strings of columns 3 and 4 are concatenated, so TECH02 may show in either.
        waitFor("the updated event", () -> dialog("Update scheduled event") == null && String.join(" ", values(events, 3)
                + " " + values(events, 4)).contains("TECH02"));

        selectAndPress(events, 1, tab, "View");
        waitFor("the view dialog", () -> dialog("View scheduled event") != null);
        ScheduledEventPanel view = onEdt(() -> find(dialog("View scheduled event"), ScheduledEventPanel.class, x -> true).get(0));
        CmsComboBox viewTechnician = field(view, "cmbTechnician");
        waitFor("the event's new technician", () -> "TECH02".equals(String.valueOf(viewTechnician.getSelectedItem())));
        // The view dialog keeps the technician list disabled.
        assertFalse(onEdt(() -> viewTechnician.isEnabled()), "viewing: the event cannot be changed");
        pressIn(dialog("View scheduled event"), "Cancel");
        waitFor("the view dialog to close", () -> dialog("View scheduled event") == null);

        selectAndPress(events, 1, tab, "Delete");
        waitFor("the delete dialog", () -> dialog("Delete scheduled event") != null);
        pressIn(dialog("Delete scheduled event"), "Delete");
        waitFor("the event gone", () -> events.getRowCount() == 1);

        // A service call splits into the number of events asked.
        selectAndPress(events, 0, tab, "Split");
        // The split dialog carries the same title as the update dialog and is told apart by its
        // SplitScheduledEventPanel.
        waitFor("the split dialog", () -> dialog("Update scheduled event") != null);
        SplitScheduledEventPanel split = onEdt(() -> find(dialog("Update scheduled event"), SplitScheduledEventPanel.class, x -> true).get(0));
        JSpinner splits = field(split, "spnNumberOfSplits");
        waitFor("the split's defaults", () -> Integer.valueOf(2).equals(splits.getValue()));
        onEdt(() -> splits.setValue(3));
        pressIn(dialog("Update scheduled event"), "OK");
        // Three splits of the one event leave four rows in the list.
        waitFor("the split events", () -> events.getRowCount() == 4);
        closeTicket();
    }

    @Test
    @Order(14)
    void billingLinesAreAddedCalculatedUpdatedViewedAndDeletedAndTheTotalsFollow() throws Exception {
        openTicket("ST00001", "Update");
        Container tab = selectTab("Billing");
        JTable lines = onEdt(() -> find(tab, JTable.class, t -> true).get(0));
        waitFor("the ticket's two billing lines", () -> lines.getRowCount() == 2);
        BillingTotalsPanel totals = showing(BillingTotalsPanel.class);
        JLabel estimatedParts = field(totals, "numlblEstParts");
        JLabel estimatedLabour = field(totals, "numlblEstLabour");
        JLabel completedMisc = field(totals, "numlblCompMisc");
        try {
            waitFor("the totals", () -> amount(estimatedLabour) == 170 && amount(completedMisc) == 40 && amount(estimatedParts) == 0);
        } catch (AssertionError e) {
            shot("svt-fail");
            // The failure message carries the three labels' texts as shown.
            throw new AssertionError(e.getMessage() + " [" + estimatedLabour.getText() + "][" + completedMisc.getText() + "][" + estimatedParts.getText() + "]");
        }

        pressIn(tab, "Add");
        waitFor("the add dialog", () -> dialog("Add billing detail") != null);
        BillingDetailPanel detail = showing(BillingDetailPanel.class);
        // A new line is a miscellaneous charge (the charge type, event and part are not entered).
        CmsComboBox charge = field(detail, "cmbMiscChargeCode");
        waitFor("the charges", () -> charge.getItemCount() >= 2);
        onEdt(() -> charge.setSelectedItem("DISP"));
        CmsTextField quantity = field(detail, "txtQuantity");
        CmsTextField unitPrice = field(detail, "txtUnitPrice");
        CmsTextField description = field(detail, "txtDescription");
        CmsTextField subtotal = field(detail, "txtSubtotal");
        onEdt(() -> {
            // The description is cleared so that only Calculate can put Disposal there, which the
            // wait detects.
            description.setText("");
            quantity.setText("2");
            unitPrice.setText("25");
        });
        pressIn(dialog("Add billing detail"), "Calculate");
        try {
            // Calculate fills the charge's description and quantity × unit price: 2 × 25 = 50.
            waitFor("the calculated line", () -> "Disposal".equals(description.getText()) && decimal(subtotal.getText()) == 50);
        } catch (AssertionError e) {
            shot("svt-fail");
            throw new AssertionError(e.getMessage() + " [" + description.getText() + "][" + unitPrice.getText() + "][" + subtotal.getText() + "]");
        }
        pressIn(dialog("Add billing detail"), "Add");
        // 40 + 50 = 90 in completed miscellaneous, with the new line third in the list.
        waitFor("the added line and the totals", () -> lines.getRowCount() == 3 && amount(completedMisc) == 90);
        assertEquals("Disposal", onEdt(() -> String.valueOf(lines.getValueAt(2, 1))));

        select(lines, 2);
        pressIn(tab, "Update");
        try {
            waitFor("the update dialog", () -> dialog("Update billing detail") != null);
        } catch (AssertionError e) {
            shot("svt-fail");
            throw e;
        }
        CmsTextField updQuantity = field(onEdt(() -> find(dialog("Update billing detail"), BillingDetailPanel.class, x -> true).get(0)), "txtQuantity");
        waitFor("the line's quantity", () -> decimal(updQuantity.getText()) == 2);
        onEdt(() -> updQuantity.setText("3"));
        pressIn(dialog("Update billing detail"), "Update");
        waitFor("the updated line and the totals", () -> amount(completedMisc) == 115);

        select(lines, 2);
        pressIn(tab, "View");
        waitFor("the view dialog", () -> dialog("View billing detail") != null);
        CmsTextField viewQuantity = field(onEdt(() -> find(dialog("View billing detail"), BillingDetailPanel.class, x -> true).get(0)), "txtQuantity");
        waitFor("the line's quantity", () -> decimal(viewQuantity.getText()) == 3);
        assertFalse(onEdt(() -> viewQuantity.isEnabled()), "viewing: the line cannot be changed");
        pressIn(dialog("View billing detail"), "Cancel");
        waitFor("the view dialog to close", () -> dialog("View billing detail") == null);

        select(lines, 2);
        pressIn(tab, "Delete");
        waitFor("the delete dialog", () -> dialog("Delete billing detail") != null);
        pressIn(dialog("Delete billing detail"), "Delete");
        // Back to the two seeded lines and 40.
        waitFor("the line gone and the totals back", () -> lines.getRowCount() == 2 && amount(completedMisc) == 40);
        closeTicket();
    }

    @Test
    @Order(15)
    void workHistoryCounterAndArrivalAreSavedAndCompleteNeedsHours() throws Exception {
        openTicket("ST00001", "Update");
        Container tab = selectTab("Schedule");
        JTable events = onEdt(() -> find(tab, JTable.class, t -> true).get(0));
        selectAndPress(events, 0, tab, "Work history");
        waitFor("the work history", () -> dialog("Work history") != null);
        JDialog history = dialog("Work history");
        WorkHistoryHeaderPanel header = showing(WorkHistoryHeaderPanel.class);
        JLabel counter = field(header, "lblvCounterReading");
        JLabel date = field(header, "lblvDate");
        // fieldOrNull returns null for a missing field, and the cast or getText then fails inside
        // the wait.
        waitFor("the event's technician", () -> "TECH01".equals(((JLabel) fieldOrNull(header, "lblvTechnician")).getText().trim()));
        assertFalse(onEdt(() -> button(history, "Complete").isEnabled()), "no hours reported: Complete stays off");

        pressIn(history, "Counter");
        waitFor("the counter dialog", () -> dialog("Counter") != null);
        // The first editable, enabled text component in the Counter dialog takes the reading.
        JTextComponent reading = onEdt(() -> find(dialog("Counter"), JTextComponent.class, t -> t.isEditable() && t.isEnabled()).get(0));
        onEdt(() -> reading.setText("125"));
        pressIn(dialog("Counter"), "Save");
        waitFor("the counter dialog to close", () -> dialog("Counter") == null);

        pressIn(history, "Arrival info");
        waitFor("the arrival dialog", () -> dialog("Arrival info") != null);
        pressIn(dialog("Arrival info"), "Save");
        waitFor("the arrival dialog to close", () -> dialog("Arrival info") == null);
        closeWindow(history);
        waitFor("the work history to close", () -> dialog("Work history") == null);

        // Opened again, the work history shows the counter reading and the arrival saved.
        selectAndPress(events, 0, tab, "Work history");
        waitFor("the work history", () -> dialog("Work history") != null);
        WorkHistoryHeaderPanel again = showing(WorkHistoryHeaderPanel.class);
        JLabel counterAgain = field(again, "lblvCounterReading");
        JLabel dateAgain = field(again, "lblvDate");
        // The counter must start with 125, and the date must be non-blank and contain no "0001".
        waitFor("the saved counter and arrival", () -> counterAgain.getText().trim().startsWith("125")
                && dateAgain.getText().trim().length() > 0 && !dateAgain.getText().contains("0001"));
        closeWindow(dialog("Work history"));
        waitFor("the work history to close", () -> dialog("Work history") == null);
        closeTicket();
    }

    @Test
    @Order(16)
    void workHistoryTimeEntriesAreAddedAndTheRecordedLabourEditedSavedAndDeleted() throws Exception {
        JDialog history = openWorkHistory("ST00001");
        pressIn(history, "Time entry");
        JTable labour = historyTable(history);
        // Add time showing means the recorded labour list is on screen, which is empty before this
        // job.
        waitFor("the recorded labour (none yet)", () -> button(history, "Add time") != null && labour.getRowCount() == 0);

        // Add time: one entry per task; the actual time of both entered, then saved.
        pressIn(history, "Add time");
        // Add time disappearing marks the switch to the time entry list, one row per task.
        waitFor("the time entries", () -> button(history, "Add time") == null && historyTable(history).getRowCount() == 2);
        JTable entries = historyTable(history);
        // An actual time cleared counts as none: the entry is kept and the dialog closes.
        selectAndPress(entries, 0, history, "Edit");
        waitFor("the time entry dialog", () -> dialog("Time entry") != null);
        Thread.sleep(300); // the panel fills its fields as it opens
        CmsTextField cleared = field(showingIn(dialog("Time entry"), com.cms.plugin.servicetickets.ui.workhistory.TimeEntryPanel.class), "tfActual");
        onEdt(() -> cleared.setText(""));
        pressIn(dialog("Time entry"), "OK");
        waitFor("the time entry dialog to close", () -> dialog("Time entry") == null);
        for (int row = 0; row < 2; row++) {
            // Row 0 gets 1.5 hours and row 1 gets 0.5.
            String hours = row == 0 ? "1.5" : "0.5";
            selectAndPress(entries, row, history, "Edit");
            waitFor("the time entry dialog", () -> dialog("Time entry") != null);
            Thread.sleep(300); // the panel fills its fields as it opens
            CmsTextField actual = field(showingIn(dialog("Time entry"), com.cms.plugin.servicetickets.ui.workhistory.TimeEntryPanel.class), "tfActual");
            onEdt(() -> actual.setText(hours));
            pressIn(dialog("Time entry"), "OK");
            waitFor("the time entry dialog to close", () -> dialog("Time entry") == null);
        }
        pressIn(history, "Save");
        // Add time back marks the return to the recorded list, now two lines.
        waitFor("the two recorded labour lines", () -> button(history, "Add time") != null && historyTable(history).getRowCount() == 2);

        // The recorded labour: edited locally, then saved.
        JTable recorded = historyTable(history);
        selectAndPress(recorded, 0, history, "Edit");
        waitFor("the labour dialog", () -> dialog("Labour recorded") != null);
        Thread.sleep(300);
        CmsTextField time = field(showingIn(dialog("Labour recorded"), com.cms.plugin.servicetickets.ui.workhistory.RecordedLabourPanel.class), "tfTime");
        onEdt(() -> time.setText("2"));
        pressIn(dialog("Labour recorded"), "OK");
        waitFor("the labour dialog to close", () -> dialog("Labour recorded") == null);
        // A time cleared counts as 0: the dialog closes and the line is saved with it.
        selectAndPress(recorded, 1, history, "Edit");
        waitFor("the labour dialog", () -> dialog("Labour recorded") != null);
        Thread.sleep(300);
        CmsTextField clearedTime = field(showingIn(dialog("Labour recorded"), com.cms.plugin.servicetickets.ui.workhistory.RecordedLabourPanel.class), "tfTime");
        // Cleared time is saved as 0, which the store check then reads as [2.0, 0.0].
        onEdt(() -> clearedTime.setText(""));
        pressIn(dialog("Labour recorded"), "OK");
        waitFor("the labour dialog to close", () -> dialog("Labour recorded") == null);
        pressIn(history, "Save");
        waitFor("the edited times saved", () -> labourTimes("ST00001").equals(List.of(2.0, 0.0)));
        // Any column holding "2.0", with Add time showing and enabled, marks the reloaded list.
        waitFor("the saved list shown again", () -> {
            JTable t = historyTable(history);
            for (int c = 0; c < t.getColumnCount(); c++) {
                if (values(t, c).contains("2.0") && button(history, "Add time") != null && button(history, "Add time").isEnabled()) {
                    return true;
                }
            }
            return false;
        });
        Thread.sleep(300); // the reload drops the selection as it lands

        // Add time again: its header totals the hours now recorded, not those of the first time.
        pressIn(history, "Add time");
        waitFor("the time entries again", () -> button(history, "Add time") == null && historyTable(history).getRowCount() == 2);
        JLabel total = field(showingIn(history, com.cms.plugin.servicetickets.ui.workhistory.TimeEntryListHeaderPanel.class),
                "lblvTotalHoursWorked");
        // The header sums what is recorded now: 2 + 0 = 2.
        waitFor("the total hours recorded", () -> amount(total) == 2);
        pressIn(history, "Cancel");
        waitFor("the recorded labour again", () -> button(history, "Add time") != null && button(history, "Add time").isEnabled()
                && historyTable(history).getRowCount() == 2);
        Thread.sleep(300);

        // Delete: the second line goes.
        selectAndPress(historyTable(history), 1, history, "Delete");
        waitFor("the delete dialog", () -> dialog("Delete recorded labour") != null);
        pressIn(dialog("Delete recorded labour"), "Delete");
        // Only the 2.0 line stays in the store and on screen.
        waitFor("the line gone", () -> labourTimes("ST00001").equals(List.of(2.0)) && historyTable(history).getRowCount() == 1);

        // Back in the overview, hours are reported: Complete is offered.
        pressIn(history, "Cancel");
        // Cancel returns to the work history's overview, where recorded hours enable Complete.
        waitFor("Complete offered", () -> button(history, "Complete") != null && button(history, "Complete").isEnabled());
        closeWindow(history);
        waitFor("the work history to close", () -> dialog("Work history") == null);
        closeTicket();
    }

    @Test
    @Order(17)
    void workHistoryMaterialIsRecordedChangedDeletedAndTheEventCompleted() throws Exception {
        JDialog history = openWorkHistory("ST00001");
        pressIn(history, "Material");
        waitFor("the recorded material (none yet)", () -> button(history, "Add") != null && historyTable(history).getRowCount() == 0);

        // Add: All Material fills the plain part's quantity; the lot-controlled part takes a lot.
        pressIn(history, "Add");
        // All material showing marks the entry list; the three rows are the task's three parts.
        waitFor("the material entries", () -> button(history, "All material") != null && historyTable(history).getRowCount() == 3);
        JTable entries = historyTable(history);
        // A quantity cleared counts as none: the dialog closes.
        int plainEntry = onEdt(() -> values(entries, partColumn(entries)).indexOf("P-2101"));
        selectAndPress(entries, plainEntry, history, "Edit");
        waitFor("the material entry dialog", () -> dialog("Material entry") != null);
        Thread.sleep(300);
        CmsTextField clearedQuantity = field(showingIn(dialog("Material entry"),
                com.cms.plugin.servicetickets.ui.workhistory.RecordedMaterialEntryPanel.class), "tfQuantity");
        onEdt(() -> clearedQuantity.setText(""));
        pressIn(dialog("Material entry"), "OK");
        waitFor("the material entry dialog to close", () -> dialog("Material entry") == null);
        // All material fills the plain part's quantity, which is saved as 2.0.
        pressIn(history, "All material");
        int lotRow = onEdt(() -> values(entries, partColumn(entries)).indexOf("P-1201"));
        selectAndPress(entries, lotRow, history, "Edit");
        waitFor("the material entry dialog", () -> dialog("Material entry") != null);
        Thread.sleep(300);
        com.cms.plugin.servicetickets.ui.workhistory.EditableTablePanel lots = field(
                showingIn(dialog("Material entry"), com.cms.plugin.servicetickets.ui.workhistory.RecordedMaterialEntryPanel.class), "pnlLotSerialInfo");
        onEdt(() -> {
            // Set straight on the lot table's model: row 0 gets LOT-7 in column 1 and quantity 1
            // in column 2.
            lots.getTable().getModel().setValueAt("LOT-7", 0, 1);
            lots.getTable().getModel().setValueAt("1", 0, 2);
        });
        pressIn(dialog("Material entry"), "OK");
        waitFor("the material entry dialog to close", () -> dialog("Material entry") == null);
        // The serial-controlled part takes a serial number.
        int serialRow = onEdt(() -> values(entries, partColumn(entries)).indexOf("P-2001"));
        selectAndPress(entries, serialRow, history, "Edit");
        waitFor("the material entry dialog", () -> dialog("Material entry") != null);
        Thread.sleep(300);
        com.cms.plugin.servicetickets.ui.workhistory.EditableTablePanel serials = field(
                showingIn(dialog("Material entry"), com.cms.plugin.servicetickets.ui.workhistory.RecordedMaterialEntryPanel.class), "pnlLotSerialInfo");
        onEdt(() -> {
            serials.getTable().getModel().setValueAt("7001", 0, 1);
            serials.getTable().getModel().setValueAt("1", 0, 2);
        });
        pressIn(dialog("Material entry"), "OK");
        waitFor("the material entry dialog to close", () -> dialog("Material entry") == null);
        pressIn(history, "Save");
        waitFor("the three recorded material lines", () -> button(history, "All material") == null && button(history, "Add") != null
                && historyTable(history).getRowCount() == 3);
        // Each store row reads "part quantity lot serial", with an empty lot or serial leaving
        // only its space: "P-2101 2.0  " has none, "P-1201 1.0 LOT-7 " a lot, "P-2001 1.0  7001" a
        // serial.
        assertEquals(List.of("P-2101 2.0  ", "P-1201 1.0 LOT-7 ", "P-2001 1.0  7001"), recordedMaterial("ST00001"));

        // Update the plain part's quantity.
        JTable recorded = historyTable(history);
        int plainRow = onEdt(() -> values(recorded, partColumn(recorded)).indexOf("P-2101"));
        selectAndPress(recorded, plainRow, history, "Update");
        waitFor("the update dialog", () -> dialog("Update material entry") != null);
        Thread.sleep(300);
        CmsTextField quantity = field(showingIn(dialog("Update material entry"),
                com.cms.plugin.servicetickets.ui.workhistory.RecordedMaterialPanel.class), "tfQuantity");
        waitFor("the recorded quantity", () -> decimal(quantity.getText()) == 2);
        onEdt(() -> quantity.setText("3"));
        pressIn(dialog("Update material entry"), "Save");
        // The store row changes to quantity 3.0.
        waitFor("the quantity changed", () -> dialog("Update material entry") == null
                && recordedMaterial("ST00001").contains("P-2101 3.0  "));

        // A serial number cleared is saved as none.
        JTable serialLines = historyTable(history);
        int serialLine = onEdt(() -> values(serialLines, partColumn(serialLines)).indexOf("P-2001"));
        selectAndPress(serialLines, serialLine, history, "Update");
        waitFor("the update dialog", () -> dialog("Update material entry") != null);
        Thread.sleep(300);
        CmsTextField serial = field(showingIn(dialog("Update material entry"),
                com.cms.plugin.servicetickets.ui.workhistory.RecordedMaterialPanel.class), "tfSerialNumber");
        waitFor("the recorded serial number", () -> "7001".equals(serial.getText()));
        onEdt(() -> serial.setText(""));
        pressIn(dialog("Update material entry"), "Save");
        // The serial saves as empty, leaving the row as "P-2001 1.0  ".
        waitFor("the serial number cleared", () -> dialog("Update material entry") == null
                && recordedMaterial("ST00001").contains("P-2001 1.0  "));

        // Delete the lot's line.
        JTable again = historyTable(history);
        int lotLine = onEdt(() -> values(again, partColumn(again)).indexOf("P-1201"));
        selectAndPress(again, lotLine, history, "Delete");
        waitFor("the delete dialog", () -> dialog("Delete material entry") != null);
        pressIn(dialog("Delete material entry"), "Delete");
        // Two rows remain in both the store and the list.
        waitFor("the lot's line gone", () -> recordedMaterial("ST00001").size() == 2 && historyTable(history).getRowCount() == 2);

        // Complete the event: the work history closes and the event shows completed.
        pressIn(history, "Cancel");
        // Cancel first returns to the overview, where Complete is offered.
        pressIn(history, "Complete");
        waitFor("the completion dialog", () -> dialog("Complete service ticket event") != null);
        pressIn(dialog("Complete service ticket event"), "OK");
        waitFor("the work history to close", () -> dialog("Work history") == null && dialog("Complete service ticket event") == null);
        // Event 1 of ST00001 in the server's event records holds status C once completed.
        waitFor("the event completed", () -> "C".equals(ClientFixture.server().getStore().find("svt_events",
                e -> "ST00001".equals(e.get("ticketNumber")) && "1".equals(e.get("eventID"))).get(0).get("status")));
        waitForOverview();
        closeTicket();
    }

    @Test
    @Order(18)
    void aWorkHistoryReplyForAModelOfAnotherKindIsReportedAndReadToItsEnd() throws Exception {
        for (RequestResponseDescriptor d : new RequestResponseDescriptor[] {
                ServiceTicketDescriptorFactory.getGetWorkHistoryDescriptor(),
                ServiceTicketDescriptorFactory.getGetRecordedLabourListDescriptor(),
                ServiceTicketDescriptorFactory.getInzTimeEntryListDescriptor(),
                ServiceTicketDescriptorFactory.getGetRecordedMaterialListDescriptor(),
                ServiceTicketDescriptorFactory.getInzRecordedMaterialEntriesDescriptor(),
                ServiceTicketDescriptorFactory.getGetRecordedMaterialEntryDescriptor() }) {
            ClientFixture.aReplyForAModelOfAnotherKindIsReportedAndReadToItsEnd(d, ServiceTicket.class,
                    "<ticketNumber>ST00001</ticketNumber><serviceTicketWorkHistory><eventID>1</eventID></serviceTicketWorkHistory>");
        }
    }

    /**
     * Opens the first event's work history for update and returns its dialog once the Material
     * button is enabled.
     */
    private static JDialog openWorkHistory(String ticket) throws Exception {
        // Closing a work history reloads the ticket's overview: a late one may show over the list.
        Thread.sleep(1000);
        // An overview still showing after the pause is closed first, so openTicket starts from the
        // list.
        if (!onEdt(() -> find(shell.getContentPane(), ServiceTicketOverviewView.class, v -> v.isShowing()).isEmpty())) {
            closeTicket();
        }
        openTicket(ticket, "Update");
        Container tab = selectTab("Schedule");
        JTable events = onEdt(() -> find(tab, JTable.class, t -> true).get(0));
        selectAndPress(events, 0, tab, "Work history");
        waitFor("the work history", () -> dialog("Work history") != null && button(dialog("Work history"), "Material") != null
                && button(dialog("Work history"), "Material").isEnabled());
        return dialog("Work history");
    }

    /** The list the work history dialog shows now. */
    private static JTable historyTable(JDialog history) {
        // The placeholder empty table lets a row count read 0 while the dialog switches lists,
        // instead of throwing.
        List<JTable> t = find(history, JTable.class, x -> x.isShowing());
        return t.isEmpty() ? new JTable() : t.get(0);
    }

    /**
     * Scans column by column and returns the first column with a cell starting with "P-", or 0
     * when none does.
     */
    private static int partColumn(JTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (String.valueOf(table.getValueAt(r, c)).startsWith("P-")) {
                    return c;
                }
            }
        }
        return 0;
    }

    private static <T extends Component> T showingIn(Container root, Class<T> type) throws Exception {
        // Takes the first match below root with no showing check, so in a dialog it finds the
        // panel whether or not it is laid out yet.
        return onEdt(() -> find(root, type, x -> true).get(0));
    }

    /** The times recorded against the ticket's first event, as the stand-in keeps them. */
    private static List<Double> labourTimes(String ticket) {
        // Each time is parsed with decimal, so a blank stored time reads as 0.0, in the order the
        // store returns the rows.
        List<Double> times = new ArrayList<>();
        for (java.util.Map<String, String> l : ClientFixture.server().getStore().find("svt_labour",
                l -> ticket.equals(l.get("ticketNumber")) && "1".equals(l.get("eventID")))) {
            times.add(decimal(l.get("time")));
        }
        return times;
    }

    /** "part quantity lot serial" of the material recorded against the ticket's first event. */
    private static List<String> recordedMaterial(String ticket) {
        List<String> rows = new ArrayList<>();
        for (java.util.Map<String, String> m : ClientFixture.server().getStore().find("svt_material",
                m -> ticket.equals(m.get("ticketNumber")) && "1".equals(m.get("eventID")))) {
            // A null lot or serial would print as "null"; the expected rows show empty fields.
            rows.add(m.get("partNumber") + " " + decimal(m.get("quantity")) + " " + m.get("lot") + " " + m.get("serial"));
        }
        return rows;
    }

    // ---------------------------------------------------------------- helpers

    private static void startWizard() throws Exception {
        // The wizard opens with nothing chosen, so Next is checked off before any step.
        press("Add");
        waitFor("the create wizard", () -> dialog("Create new service ticket") != null);
        assertFalse(onEdt(() -> button("Next").isEnabled()), "nothing chosen: Next stays off");
    }

    /** Waits for the wizard's Next to be enabled and presses it. */
    private static void next() throws Exception {
        // Each wizard step loads on its own, so Next is waited for rather than pressed at once.
        waitFor("Next to be enabled", () -> button("Next").isEnabled());
        press("Next");
    }

    /** The new ticket's header as the wizard filled it: enters the subject and saves. */
    private static void saveNewHeader(String serviceItem, String subject) throws Exception {
        // The wizard must be gone and the new ticket's header showing before its fields are read.
        waitFor("the new header", () -> dialog("Create new service ticket") == null
                && !find(shell.getContentPane(), ServiceTicketHeaderPanel.class, p -> p.isShowing()).isEmpty());
        ServiceTicketHeaderPanel header = showing(ServiceTicketHeaderPanel.class);
        CmsTextField item = field(header, "txtServiceItem");
        waitFor("the service item " + serviceItem, () -> serviceItem.equals(item.getText()));
        // Save is only pressed once each of these six lists has a selection, since their items
        // arrive after the header.
        for (String combo : List.of("cmbComplaint", "cmbPriorityCode", "cmbServiceProcedure", "cmbAssignedTo", "cmbStatus",
                "cmbCreateClaimForExchange")) {
            CmsComboBox box = field(header, combo);
            waitFor("the header's lists filled", () -> box.getSelectedItem() != null);
        }
        CmsTextField subjectField = field(header, "txtSubject");
        onEdt(() -> subjectField.setText(subject));
        // Pressed without waiting for the save; callers wait for the new overview title.
        press("Save");
    }

    /** Picks the customer as the user does: types its code and chooses the entry the server lists. */
    private static void choose(ComboBoxSelector selector, String code) throws Exception {
        // Setting the selection types the code and starts the server lookup that fills the inner
        // combo box.
        onEdt(() -> selector.setSelection(code));
        javax.swing.JComboBox<?> box = onEdt(() -> find(selector, javax.swing.JComboBox.class, b -> true).get(0));
        waitFor("the selector's list for " + code, () -> box.getItemCount() > 0);
        onEdt(() -> {
            // Deselecting and then choosing index 0 makes the box fire a new selection even when
            // index 0 was already selected.
            box.setSelectedIndex(-1);
            box.setSelectedIndex(0);
        });
        waitFor("the customer chosen", () -> code.equals(selector.getSelection()));
    }

    /** The amount a label or field shows (0 when blank). */
    private static double amount(JLabel label) {
        return decimal(label.getText());
    }

    /**
     * Commas are stripped and spaces trimmed: "1,234.50" gives 1234.5; blank, null or unparsable
     * text gives 0.
     */
    private static double decimal(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Shows the overview's tab of that title; its content. */
    private static Container selectTab(String title) throws Exception {
        return onEdt(() -> {
            JTabbedPane t = tabs();
            // An unknown title gives index -1, which JTabbedPane takes as no selection, so null is
            // returned.
            t.setSelectedIndex(t.indexOfTab(title));
            return (Container) t.getSelectedComponent();
        });
    }

    /** Selects the row (again, if a reload clears it) until the button is enabled, then presses it. */
    private static void selectAndPress(JTable table, int row, Container root, String text) throws Exception {
        // Re-selects the row on each poll while it exists and is not selected, because a list
        // reload can drop the selection between polls.
        waitFor(text + " enabled for row " + row, () -> {
            if (table.getRowCount() > row && !table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
            }
            return button(root, text) != null && button(root, text).isEnabled();
        });
        pressIn(root, text);
    }

    private static void select(JTable table, int row) throws Exception {
        onEdt(() -> table.setRowSelectionInterval(row, row));
    }

    /** Types the text as keys on the component (a key marks a notes page changed). */
    private static void type(JTextComponent text, String chars) throws Exception {
        // The caret starts at 0 and moves past each typed character, so the text goes in ahead of
        // any existing text, in order.
        onEdt(() -> text.setCaretPosition(0));
        for (char c : chars.toCharArray()) {
            onEdt(() -> {
                long now = System.currentTimeMillis();
                // A key press is sent before each key typed; the key typed event is the one that
                // inserts the character.
                text.dispatchEvent(new java.awt.event.KeyEvent(text, java.awt.event.KeyEvent.KEY_PRESSED, now, 0,
                        java.awt.event.KeyEvent.VK_UNDEFINED, c));
                text.dispatchEvent(new java.awt.event.KeyEvent(text, java.awt.event.KeyEvent.KEY_TYPED, now, 0,
                        java.awt.event.KeyEvent.VK_UNDEFINED, c));
            });
        }
    }

    /** The showing button of that text below the given container, or null. */
    private static AbstractButton button(Container root, String text) {
        // Text must match exactly; with several matches the first found is returned.
        List<AbstractButton> b = find(root, AbstractButton.class, x -> x.isShowing() && text.equals(x.getText()));
        return b.isEmpty() ? null : b.get(0);
    }

    /** Waits for the button below the container to show and be enabled, then presses it (queued). */
    private static void pressIn(Container root, String text) throws Exception {
        try {
            // On timeout the windows are saved as images before the failure is passed on.
            waitFor("the button " + text, () -> button(root, text) != null && button(root, text).isEnabled());
        } catch (AssertionError e) {
            shot("svt-fail");
            throw e;
        }
        AbstractButton b = onEdt(() -> button(root, text));
        // Looked up again on the event thread, then clicked through invokeLater so a modal dialog
        // the click opens cannot block this thread.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Closes the window as its close box does (queued, as the window may be modal). */
    private static void closeWindow(Window w) {
        // Sends a window-closing event, so the window's own close handling runs as for its close
        // box.
        SwingUtilities.invokeLater(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    }

    /** Waits for a button with that text to show and be enabled, then presses it. */
    private static void press(String text) throws Exception {
        try {
            waitFor("the button " + text, () -> {
                try {
                    // button(text) throws when nothing matches; that is read as not yet, so the
                    // wait keeps polling.
                    return button(text).isEnabled();
                } catch (AssertionError e) {
                    return false;
                }
            });
        } catch (AssertionError e) {
            shot("svt-fail");
            throw e;
        }
        // The click itself is done by ClientFixture.press, after the wait.
        ClientFixture.press(text);
    }

    /** The first showing component of that class in any window (waits for one to show). */
    private static <T extends Component> T showing(Class<T> type) throws Exception {
        // Carries the match out of the polling lambda.
        java.util.concurrent.atomic.AtomicReference<T> found = new java.util.concurrent.atomic.AtomicReference<>();
        try {
            waitFor(type.getSimpleName() + " to show", () -> {
            // Windows are searched in Window.getWindows order, and the first showing match wins.
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    List<T> f = find(w, type, c -> c.isShowing());
                    if (!f.isEmpty()) {
                        found.set(f.get(0));
                        return true;
                    }
                }
            }
            return false;
            });
        } catch (AssertionError e) {
            shot("svt-fail");
            throw e;
        }
        return found.get();
    }

    static Object fieldOrNull(Object owner, String name) {
        try {
            // Any lookup failure, missing field or reflection error gives null here instead of
            // ending the job.
            return field(owner, name);
        } catch (Exception | AssertionError e) {
            return null;
        }
    }

    /** A private field of a part's class: the component it holds. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // Walks up from the owner's own class, so a field declared in a subclass shadows one of
        // the same name higher up.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked: a field of another type fails where the caller assigns
                // it, not here.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }

    private static JTable listTable() throws Exception {
        // The table is taken from the showing list pane's viewport.
        return onEdt(() -> (JTable) find(shell.getContentPane(), ServiceTicketListTablePane.class, p -> p.isShowing())
                .get(0).getViewport().getView());
    }

    private static ServiceTicketListFilterPanel filterPanel() {
        return find(shell.getContentPane(), ServiceTicketListFilterPanel.class, p -> p.isShowing()).get(0);
    }

    private static void filter(int field, String text) throws Exception {
        // Only text fields placed directly on the filter panel count, indexed in the order find
        // returns them.
        onEdt(() -> find(filterPanel(), CmsTextField.class, f -> f.getParent() == filterPanel()).get(field).setText(text));
    }

    private static List<ComboBoxSelector> selectors() {
        // Selectors are matched at any depth, whereas the combo boxes below must sit directly on
        // the panel.
        return find(filterPanel(), ComboBoxSelector.class, f -> true);
    }

    private static List<CmsComboBox> combos() {
        return find(filterPanel(), CmsComboBox.class, f -> f.getParent() == filterPanel());
    }

    /** Presses Refresh and waits for the list to show the tickets given. */
    private static void refreshList(JTable list, String... expected) throws Exception {
        press("Refresh");
        try {
            // Order counts, since the whole first column must equal the given list.
            waitFor("the list " + List.of(expected), () -> values(list, 0).equals(List.of(expected)));
        } catch (AssertionError e) {
            // The failure carries what the list showed.
            throw new AssertionError(e.getMessage() + ", shown " + column(list, 0));
        }
    }

    private static void openTicket(String number, String how) throws Exception {
        // Opens and waits for the overview; the three-argument form can skip that wait.
        openTicket(number, how, true);
    }

    private static void openTicket(String number, String how, boolean wait) throws Exception {
        JTable list = listTable();
        // Waits for the ticket to be listed, which also lets an earlier load finish.
        waitFor("ticket " + number + " in the list", () -> {
            return values(list, 0).contains(number);
        });
        onEdt(() -> {
            for (int row = 0; row < list.getRowCount(); row++) {
                if (number.equals(String.valueOf(list.getValueAt(row, 0)))) {
                    list.setRowSelectionInterval(row, row);
                }
            }
        });
        // Re-selects on each poll because a reload can clear the selection before Update or View
        // enables.
        waitFor(how + " to be enabled", () -> {
            // A list reloaded meanwhile loses its selection: select the ticket again.
            int row = values(list, 0).indexOf(number);
            if (row >= 0 && !list.isRowSelected(row)) {
                list.setRowSelectionInterval(row, row);
            }
            return button(how).isEnabled();
        });
        press(how);
        // Callers that expect a dialog before the overview return here.
        if (!wait) {
            return;
        }
        try {
            // Failure saves a screenshot first, as in the other wait helpers.
            waitFor("the overview of " + number, () -> !find(shell.getContentPane(), ServiceTicketOverviewView.class,
                v -> v.isShowing()).isEmpty());
        } catch (AssertionError e) {
            shot("svt-fail");
            throw e;
        }
    }

    private static void waitForOverview() throws Exception {
        waitFor("the overview", () -> !find(shell.getContentPane(), ServiceTicketOverviewView.class, v -> v.isShowing()).isEmpty());
    }

    /** The timesheet notes' first page as last read (each reading of the notes makes new pages). */
    private static Object timesheetPage() {
        // Read from the controller's data store under its key; the page object is compared by
        // identity to tell one reading from the next.
        Notes sheet = ((ServiceTicketNotesModel) tickets.getUpdateableDataStore().getData("CurrentServiceTicketTimesheetNotes")).getNotes();
        return sheet.getPageCount() == 0 ? null : sheet.getPage(0);
    }

    private static void closeTicket() throws Exception {
        // Close returns to the ticket list, which is what each job starts from.
        press("Close");
        waitFor("the ticket list", () -> !find(shell.getContentPane(), ServiceTicketListTablePane.class,
                v -> v.isShowing()).isEmpty());
    }

    private static JTabbedPane tabs() {
        // Only tabbed panes inside the overview count, and the first showing one found is used.
        return find(shell.getContentPane(), JTabbedPane.class,
                t -> t.isShowing() && SwingUtilities.getAncestorOfClass(ServiceTicketOverviewView.class, t) != null).get(0);
    }

    /** The first showing label, in any window, whose text starts with the given text. */
    private static JLabel label(String text) {
        // Text is trimmed and matched by its start, so a title followed by more text still
        // matches.
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                List<JLabel> l = find(w, JLabel.class, x -> x.isShowing() && x.getText() != null && x.getText().trim().startsWith(text));
                if (!l.isEmpty()) {
                    return l.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Unlike the two-argument form, a missing button throws rather than returning null.
     */
    private static AbstractButton button(String text) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                List<AbstractButton> b = find(w, AbstractButton.class, x -> x.isShowing() && text.equals(x.getText()));
                if (!b.isEmpty()) {
                    return b.get(0);
                }
            }
        }
        throw new AssertionError("No button " + text);
    }

    private static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            // The title must match exactly; the first showing dialog found is returned.
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    private static List<String> column(JTable table, int col) throws Exception {
        // Runs values on the event thread for callers on the test thread.
        return onEdt(() -> values(table, col));
    }

    /** The column's values as shown (call on the event thread). */
    private static List<String> values(JTable table, int col) {
        // Each cell passes through String.valueOf, so a null cell reads as "null".
        List<String> values = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            values.add(String.valueOf(table.getValueAt(r, col)));
        }
        return values;
    }

    static void shot(String name) throws Exception {
        // Each showing window is painted into an image and written as a PNG named after the given
        // name and the window's class, so a later failure with the same name replaces the earlier
        // files.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    // Sizes are at least 1, since BufferedImage refuses a zero width or height.
                    BufferedImage img = new BufferedImage(Math.max(1, w.getWidth()), Math.max(1, w.getHeight()), BufferedImage.TYPE_INT_RGB);
                    w.paint(img.getGraphics());
                    try {
                        ImageIO.write(img, "png", new File("/tmp/" + name + "-" + w.getClass().getSimpleName() + ".png"));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
