/*
 * Opens the reports part once and drives its spool list, buttons and dialogs from the test thread.
 * Before the shell is built, the outbox is pointed at a temporary folder and a log appender is
 * installed to capture the document URLs the client logs. The client hands these URLs to a
 * browser, so the test fetches them itself. Buttons are clicked through invokeLater so modal
 * dialogs do not block, and results are polled from windows, the table, the status label or the
 * captured URL list. All tests share one table, and deletes and attribute changes carry over from
 * test to test.
 */
package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTextArea;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.reports.NReportsTaskController;
import com.cms.plugin.reports.ui.EmailReportDialog;
import com.cms.plugin.reports.ui.OutputQueueDialog;
import com.cms.stubs.server.ReportsService;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The reports part's jobs, from the main window against the stand-in server: the user's spool
 * files, their documents, e-mail, delete and output queue attributes.
 */
class ReportsJobsTest {
    /** The document URLs the client built, as its response handler logs them. */
    private static final List<String> documentUrls = new ArrayList<>();

    /**
     * Shared by all tests; it holds the outbox and the saved PDF.
     */
    @TempDir
    static File temp;

    private static ClientShell shell;
    /**
     * The spool list table, found by its component name when the part opens.
     */
    private static CmsTable table;
    /** What the user saw when the part opened: rows, job names and status line. */
    private static int openedRows;
    private static List<String> openedNames;
    private static String openedStatus;

    @BeforeAll
    static void openReports() throws Exception {
        // Set before the shell is built; the e-mail test reads the outbox back through
        // ReportsService.outbox().
        System.setProperty("cms.outbox", new File(temp, "outbox").getPath());
        // The appender is installed before the part opens, so no URL line logged by the client can
        // be missed.
        captureDocumentUrls();
        shell = ClientFixture.shell();
        // Only locates the part; it is opened separately below.
        DefaultPlugin reports = onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                if (p instanceof NReportsTaskController) {
                    return p;
                }
            }
            throw new AssertionError("Reports is not listed");
        });
        onEdt(() -> shell.openPart(reports));
        table = onEdt(() -> find(shell, CmsTable.class, t -> "SpoolListTablePanel.table".equals(t.getName())).get(0));
        // Loading is taken as done once rows exist and Refresh is enabled again.
        waitFor("the spool files", () -> table.getRowCount() > 0 && button(shell, "Refresh").isEnabled());
        // The opening state is taken once here, because later tests delete rows and change them.
        // The first test checks this snapshot instead of the live table, so its result does not
        // depend on test order.
        openedRows = onEdt(() -> table.getRowCount());
        openedNames = jobNames();
        openedStatus = statusLine();
    }

    @Test
    void openReportsListsTheUsersSpoolFilesInEightColumns() throws Exception {
        assertEquals(8, (int) onEdt(() -> table.getColumnCount()));
        assertEquals("File", onEdt(() -> table.getColumnName(0)));
        assertEquals("User Data", onEdt(() -> table.getColumnName(7)));
        assertEquals(3, openedRows);
        assertTrue(openedNames.contains("PAYROLL"));
        assertFalse(openedNames.contains("GLPOST"), "another user's spool file is not listed");
        assertEquals("Reports: 3 Loaded", openedStatus);
    }

    @Test
    void viewSaveAndSpreadsheetHoldTheReportsText() throws Exception {
        select("PAYROLL");
        press(shell, "View");
        // View opens no window under test; its URL comes from the log and the fetched PDF's text
        // is checked.
        String pdfUrl = waitForUrl(".pdf");
        assertTrue(pdfText(read(pdfUrl)).contains("WEEKLY PAYROLL REGISTER"));

        select("PAYROLL");
        press(shell, "Save");
        // Save opens a modal file chooser, found as a JDialog that contains a JFileChooser.
        JDialog chooserDialog = waitForDialog(JDialog.class, d -> !find(d, JFileChooser.class, c -> true).isEmpty());
        File saved = new File(temp, "payroll.pdf");
        onEdt(() -> {
            JFileChooser chooser = find(chooserDialog, JFileChooser.class, c -> true).get(0);
            chooser.setSelectedFile(saved);
            // approveSelection acts as the user confirming the chosen file.
            chooser.approveSelection();
        });
        // The file is written after the chooser closes, so its length is polled.
        waitFor("the saved PDF", () -> saved.length() > 0);
        assertTrue(pdfText(Files.readAllBytes(saved.toPath())).contains("J. SMITH"));

        select("PAYROLL");
        press(shell, "Excel");
        String xlsUrl = waitForUrl(".xls");
        // The workbook is read straight from the logged URL; row 0 holds the title and row 4 a
        // register line.
        try (HSSFWorkbook book = new HSSFWorkbook(new URL(xlsUrl).openStream())) {
            assertTrue(book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue().startsWith("WEEKLY PAYROLL REGISTER"));
            assertTrue(book.getSheetAt(0).getRow(4).getCell(0).getStringCellValue().contains("A. JONES"));
        }
    }

    @Test
    void emailGoesToTheOutboxAndAnEmptyToIsRefused() throws Exception {
        select("INVVAL");
        press(shell, "Email");
        EmailReportDialog dialog = waitForDialog(EmailReportDialog.class, d -> true);
        List<CmsTextField> fields = onEdt(() -> find(dialog, CmsTextField.class, f -> true));
        // Only the first field (From) is filled; with To empty, Send must name the field, keep the
        // dialog open and write nothing.
        onEdt(() -> fields.get(0).setText("planner@example.com"));
        press(dialog, "Send");
        waitFor("the empty field named", () -> !find(dialog, JLabel.class, l -> "Field is empty: 'To'".equals(l.getText())).isEmpty());
        assertTrue(onEdt(dialog::isShowing));
        // The outbox passes if it is missing or empty.
        assertFalse(ReportsService.outbox().exists() && ReportsService.outbox().list().length > 0);

        onEdt(() -> {
            // Fields 1 and 2 are To and Subject, in the order the mail assertions below confirm.
            fields.get(1).setText("buyer@example.com");
            fields.get(2).setText("Inventory valuation");
            find(dialog, CmsTextArea.class, a -> true).get(0).setText("The valuation of this morning.");
        });
        press(dialog, "Send");
        waitFor("the dialog to close", () -> !dialog.isShowing());
        // The status line confirms the send only after the server answers.
        waitFor("the server's answer", () -> statusLineNow().startsWith("Report INVVAL-CMSUSER-104240-2.pdf sent"));
        File[] mails = ReportsService.outbox().listFiles();
        // Exactly one mail file is expected, since this is the only test that sends mail.
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(mail.contains("From: planner@example.com"));
        assertTrue(mail.contains("To: buyer@example.com"));
        assertTrue(mail.contains("Subject: Inventory valuation"));
        assertTrue(mail.contains("The valuation of this morning."));
        assertTrue(mail.contains("filename=\"INVVAL-CMSUSER-104240-2.pdf\""));
    }

    @Test
    void deleteTakesTheFileOffTheRefreshedList() throws Exception {
        // The count is taken now rather than from openedRows, because other tests may run first.
        int before = onEdt(() -> table.getRowCount());
        select("SHIPRPT");
        press(shell, "Delete");
        waitFor("the refreshed list", () -> table.getRowCount() == before - 1);
        assertFalse(jobNames().contains("SHIPRPT"));
        assertEquals("Reports: " + (before - 1) + " Loaded", statusLine());
    }

    @Test
    void changeAttributesLoadsTheCurrentValuesAndKeepsTheNewOnes() throws Exception {
        select("PAYROLL");
        press(shell, "Output Queue");
        // OK being enabled is taken as the sign that the current values have loaded.
        OutputQueueDialog dialog = waitForDialog(OutputQueueDialog.class, d -> button(d, "OK").isEnabled());
        assertEquals("QPRINT", onEdt(dialog::getOutputQueue));
        assertEquals("QGPL", onEdt(dialog::getOutputQueueLibrary));
        assertEquals(5, (int) onEdt(dialog::getPriority));
        assertEquals(1, (int) onEdt(dialog::getTotalCopies));
        onEdt(() -> {
            dialog.setOutputQueue("PRT02");
            dialog.setOutputQueueLibrary("CMSLIB");
            // Spinner 0 sets the priority and spinner 1 the copies, as the getters read back
            // below.
            find(dialog, CmsSpinner.class, s -> true).get(0).setValue(7);
            find(dialog, CmsSpinner.class, s -> true).get(1).setValue(3);
        });
        press(dialog, "OK");
        waitFor("the dialog to close", () -> !dialog.isShowing());
        // Waits for the list to refresh after the change, with PAYROLL still listed.
        waitFor("the refreshed list", () -> button(shell, "Refresh").isEnabled() && jobNamesNow().contains("PAYROLL"));

        select("PAYROLL");
        press(shell, "Output Queue");
        // d != dialog excludes the first dialog in case it is still registered.
        OutputQueueDialog again = waitForDialog(OutputQueueDialog.class, d -> d != dialog && button(d, "OK").isEnabled());
        assertEquals("PRT02", onEdt(again::getOutputQueue));
        assertEquals("CMSLIB", onEdt(again::getOutputQueueLibrary));
        assertEquals(7, (int) onEdt(again::getPriority));
        assertEquals(3, (int) onEdt(again::getTotalCopies));
        press(again, "Cancel");
        waitFor("the dialog to close", () -> !again.isShowing());
    }

    @Test
    void severalSelectedFilesAllowOnlyDelete() throws Exception {
        // With two rows selected, only Delete may be enabled.
        onEdt(() -> table.setRowSelectionInterval(0, 1));
        waitFor("delete enabled", () -> button(shell, "Delete").isEnabled());
        assertFalse(onEdt(() -> button(shell, "View").isEnabled()));
        assertFalse(onEdt(() -> button(shell, "Output Queue").isEnabled()));
        // Clears the two-row selection so it does not carry into other tests.
        onEdt(() -> table.clearSelection());
    }

    // --- helpers ---

    private static List<String> jobNames() throws Exception {
        // Reads the job names on the event thread.
        return onEdt(ReportsJobsTest::jobNamesNow);
    }

    /** The job names of the table's rows; on the event thread. */
    private static List<String> jobNamesNow() {
        List<String> names = new ArrayList<>();
        TableModel m = table.getModel();
        for (int r = 0; r < m.getRowCount(); r++) {
            // Column 2 of the model holds the job name.
            names.add(String.valueOf(m.getValueAt(r, 2)));
        }
        return names;
    }

    /** Selects the row of the job, once the panel takes input again. */
    private static void select(String jobName) throws Exception {
        // Refresh being enabled and the table being focusable are taken as the panel accepting
        // input again.
        waitFor("the reports panel to take input", () -> button(shell, "Refresh").isEnabled() && table.isFocusable());
        int row = jobNames().indexOf(jobName);
        assertTrue(row >= 0, jobName + " is listed");
        onEdt(() -> table.setRowSelectionInterval(row, row));
        // View is enabled only for a single-row selection, so its state confirms the select took
        // effect.
        waitFor("one row selected", () -> button(shell, "View").isEnabled());
    }

    private static String statusLine() throws Exception {
        return onEdt(ReportsJobsTest::statusLineNow);
    }

    /** The reports panel's status line; on the event thread. */
    private static String statusLineNow() {
        // Among labels starting with "Report", returns the first that is a load count or a send
        // confirmation. The empty result makes waitFor poll again.
        for (JLabel l : find(shell, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Report"))) {
            if (l.getText().startsWith("Reports:") || l.getText().contains(" sent to ")) {
                return l.getText();
            }
        }
        return "";
    }

    private static AbstractButton button(Container root, String text) {
        // Only showing buttons match, so hidden buttons with the same text in the window are
        // ignored; the first match wins.
        List<AbstractButton> b = find(root, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing());
        if (b.isEmpty()) {
            throw new AssertionError("No button " + text);
        }
        return b.get(0);
    }

    /** Presses the button in that window; queued, so a modal dialog it opens does not block. */
    private static void press(Container root, String text) throws Exception {
        // The button is found on the event thread, but the click is queued, so this returns before
        // the click runs and callers must wait for its effect.
        AbstractButton b = onEdt(() -> button(root, text));
        SwingUtilities.invokeLater(b::doClick);
    }

    private static <T extends Window> T waitForDialog(Class<T> type, java.util.function.Predicate<T> test) throws Exception {
        // The list carries the matched window out of the polling lambda; it is the first showing
        // window of that type that passes the test.
        List<T> found = new ArrayList<>();
        waitFor("a " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    found.add(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static String waitForUrl(String suffix) throws Exception {
        waitFor("a document URL ending " + suffix, () -> {
            // Synchronized with the appender, which adds entries on the logging thread; only the
            // newest URL is checked.
            synchronized (documentUrls) {
                return !documentUrls.isEmpty() && documentUrls.get(documentUrls.size() - 1).endsWith(suffix);
            }
        });
        synchronized (documentUrls) {
            // Removing the URL makes the next wait need a newly logged one.
            return documentUrls.remove(documentUrls.size() - 1);
        }
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Fetches the whole document as a browser would.
            return in.readAllBytes();
        }
    }

    private static String pdfText(byte[] pdf) throws Exception {
        // Loads the PDF and returns its extracted text.
        try (PDDocument doc = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    /**
     * The desktop's browser, which the client hands the document to, is not to be had under
     * test: the URL is taken from the response handler's log line ("Full Report URL=...") and
     * fetched as the browser would.
     */
    private static void captureDocumentUrls() {
        // A logger config named after the handler class is added at DEBUG with additivity false,
        // so its messages reach only this appender; updateLoggers applies it.
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        AbstractAppender appender = new AbstractAppender("reportsUrls", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                String m = event.getMessage().getFormattedMessage();
                // Only log lines with the URL prefix are kept, with the prefix stripped off.
                if (m.startsWith("Full Report URL=")) {
                    synchronized (documentUrls) {
                        documentUrls.add(m.substring("Full Report URL=".length()));
                    }
                }
            }
        };
        appender.start();
        LoggerConfig handlers = new LoggerConfig("com.cms.plugin.handlers.CmsClientHandler", Level.DEBUG, false);
        handlers.addAppender(appender, Level.DEBUG, null);
        ctx.getConfiguration().addLogger(handlers.getName(), handlers);
        ctx.updateLoggers();
    }

}
