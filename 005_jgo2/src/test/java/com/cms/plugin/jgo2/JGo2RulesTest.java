/*
 * Checks jgo2 plugin pieces against screens and XML built in the test: the requests the dynamic
 * listing factory makes from a schedule screen, CRM portal option reading, the fields a
 * DynamicLink sends, the EDI workbench panel reader, the date picker's highlight, the line
 * breaking of gadget text and the joining of a hyphenated help text. Screens are assembled from
 * Label controls placed by row and column, and each check reads back the request XML, model or
 * component the code under test produced.
 */
package com.cms.plugin.jgo2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.record.InputRecord;
import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.common.ser.obj.HelperTextArea;
import com.cms.common.ser.obj.Label;
import com.cms.common.ser.obj.TextBox;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.jgo2.crm.handlers.CRMPortalConfigurationHandler;
import com.cms.plugin.jgo2.crm.model.PortalOptionConfiguration;
import com.cms.plugin.jgo2.dynamicTable.DynamicListingRequestFactory;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLink;
import com.cms.plugin.jgo2.portal.ui.gadget.Gadget;
import com.cms.plugin.jgo2.ui.ComponentSelector;
import com.cms.plugin.jgo2.ui.GridDatePicker2;
import com.cms.plugin.jgo2.ui.GridHelperTextArea;
import com.cms.plugin.jgo2.ui.ScreenSelection;
import com.cms.plugin.jgo2.workbench.edi.handlers.PanelDataHandler;
import com.cms.plugin.jgo2.workbench.edi.models.EDIWorkbenchDataModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xmliface.SaxRepresentable;

import java.time.Duration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

/** Rules the CRM portal, dynamic list and dynamic link jobs rest on. */
class JGo2RulesTest {

    /**
     * A Label at row and col whose control id is row:col; e.g. row 6, col 24 gives id 6:24.
     */
    private static Label label(int row, int col, String text) {
        Label l = new Label();
        l.setControlID(row + ":" + col);
        l.setRow(row);
        l.setCol(col);
        l.setText(text);
        return l;
    }

    /**
     * A schedule screen for the given record name: the code WEEKLY beside its Schedule caption on
     * row 3, a ship date and time on row 6 and a from part on row 8, each value to the right of
     * its caption.
     */
    private static DynamicListScreen scheduleScreen(String record) {
        DynamicListScreen s = new DynamicListScreen();
        s.getDdsInformation().setRecordName(record);
        s.setRefreshDataScreenValue("N");
        s.addControl(label(3, 12, "WEEKLY"));
        s.addControl(label(3, 2, "Schedule:"));
        s.addControl(label(6, 2, "From ship date/time:"));
        s.addControl(label(6, 24, "2026-12-01"));
        s.addControl(label(6, 46, "00:00"));
        s.addControl(label(8, 2, "From part:"));
        s.addControl(label(8, 24, "P-1001"));
        return s;
    }

    @Test
    void theScheduleDetailsAskForTheScreensLimitsAndTheSummaryOnlyForItsCode() {
        // Record OE170FM_JGOCTLFDS gives the detail request, which must carry the schedule code
        // and the date, time and part limits read off the screen.
        String details = new DynamicListingRequestFactory().getRequest(scheduleScreen("OE170FM_JGOCTLFDS"), false).getRequest().getXml();
        assertTrue(details.contains("<ShipScheduleCode>WEEKLY</ShipScheduleCode>"), details);
        assertTrue(details.contains("<FromShpDate>2026-12-01</FromShpDate>") && details.contains("<FromShpTime>00:00</FromShpTime>"), details);
        assertTrue(details.contains("<FromPart>P-1001</FromPart>"), details);
        // Record OE170GFM_JGOCTLFDS gives the summary request from the same screen; only the
        // schedule code may go out in it.
        String summary = new DynamicListingRequestFactory().getRequest(scheduleScreen("OE170GFM_JGOCTLFDS"), false).getRequest().getXml();
        assertTrue(summary.contains("<ShipScheduleCode>WEEKLY</ShipScheduleCode>"), summary);
        assertFalse(summary.contains("FromShpDate") || summary.contains("FromPart"), summary);
    }

    @Test
    void aCrmPortalOptionWithoutANumberIsLeftOut() {
        // Two options, the second with DisplaySequence x, which is not a number; only the first is
        // kept, and its OriginalSequence 4 is read as an int.
        List<PortalOptionConfiguration> options = new CRMPortalConfigurationHandler().evaluate(RequestResponseDispatcher.buildSaxer(
                new InputRecord("<Options><Option><DisplaySequence>3</DisplaySequence><OriginalSequence>4</OriginalSequence>"
                        + "<Name>Open Orders</Name></Option><Option><DisplaySequence>x</DisplaySequence>"
                        + "<OriginalSequence>6</OriginalSequence><Name>Quotations</Name></Option></Options>")));
        assertEquals(1, options.size());
        assertEquals("Open Orders", options.get(0).getName());
        assertEquals(4, options.get(0).getOriginalSequence());
    }

    /**
     * Returns the value of the named child among a field's details, or null when there is none.
     */
    private static String value(SaxRepresentable field, String name) {
        for (SaxRepresentable part : field.getDetails()) {
            if (part.getElementName().equals(name)) {
                return part.getElementValue();
            }
        }
        return null;
    }

    @Test
    void aLinksScreenFieldSendsItsPlaceAndATypedTextSendsTheText() {
        DynamicLink link = new DynamicLink();
        // The first is a screen field at 6:5 whose text ends in spaces, the second a typed text
        // .pdf with no place.
        link.addLinkField("6:5", "P-1101   ", true);
        link.addLinkField("", ".pdf", false);
        // The link's fields sit in the seventh detail of its representation, one detail each.
        SaxRepresentable[] fields = link.getSaxRepresentable().getDetails()[6].getDetails();
        // A screen field is type 1, with its row and column split from the id 6:5 and no user
        // text.
        assertEquals("1", value(fields[0], "type"));
        assertEquals("6", value(fields[0], "row"));
        assertEquals("5", value(fields[0], "column"));
        assertEquals("", value(fields[0], "userText"));
        // 2 here means the trailing spaces of the scraped text are kept.
        assertEquals("2", value(fields[0], "trimScrapedText"), "kept trailing spaces");
        // Typed text is type 2 at row 0, carries its text as userText, and has trimScrapedText 1.
        assertEquals("2", value(fields[1], "type"));
        assertEquals("0", value(fields[1], "row"));
        assertEquals(".pdf", value(fields[1], "userText"));
        assertEquals("1", value(fields[1], "trimScrapedText"));
    }

    @Test
    void aWorkbenchPanelTheClientDoesNotKnowIsPassedOverAndTheNextPanelIsRead() {
        EDIWorkbenchDataModel model = new EDIWorkbenchDataModel();
        // CarrierRecords is a panel the client does not know; ASNs after it is one it does.
        Saxer saxer = RequestResponseDispatcher.buildSaxer(new InputRecord("<PanelData><CarrierRecords><CarrierRecord>"
                + "<Carrier>FAST</Carrier></CarrierRecord></CarrierRecords><ASNs><PanelTitle>Open ASNs</PanelTitle></ASNs></PanelData>"));
        // A reader stuck on the unknown panel fails here after ten seconds instead of hanging the
        // run.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> new PanelDataHandler(model).evaluate(saxer));
        // ASNs was still read after the unknown panel was passed over.
        assertEquals("Open ASNs", model.getPanelDataModel("ASNs").getPanelTitle());
    }

    @Test
    void aDatePickersCopyHighlightIsTakenOffAgain() {
        // A text box at 10:30 holding a date, wrapped by GridDatePicker2 with a selector whose
        // hooks do nothing.
        TextBox due = new TextBox();
        due.setControlID("10:30");
        due.setText("12/31/26");
        GridDatePicker2 picker = new GridDatePicker2(due, new ComponentSelector() {
            public void selectThisComponent(java.awt.Component c) {
            }

            public void installSelectionListener(java.awt.Component c) {
            }
        });
        // The picker's first child is the field whose border carries the highlight.
        JComponent field = (JComponent) picker.getComponent(0);
        Border before = field.getBorder();
        picker.copyHighlight(true);
        assertEquals(ScreenSelection.HIGHLIGHT_BORDER, field.getBorder());
        // Turning the highlight off restores the exact border the field had before.
        picker.copyHighlight(false);
        assertEquals(before, field.getBorder());
    }

    /** A portal gadget; its text is broken into lines as a chart's error is. */
    static class ChartGadget extends Gadget {
        ChartGadget() { super(false); }
        public Object getModel() { return null; }
        public void setModel(Object model) { }
        public String getTitle() { return "Sales"; }
        /**
         * Returns the gadgetWidth field inherited from Gadget, the width each line is measured
         * against.
         */
        public int getGadgetWidth() { return gadgetWidth; }
        public int getGadgetHeight() { return 0; }
        /**
         * Reaches the protected formatMultiline, whose result is html with br between lines.
         */
        String lines(String text) { return formatMultiline(text); }
    }

    @Test
    void aGadgetsTextIsBrokenIntoLinesThatFitTheGadget() {
        ChartGadget gadget = new ChartGadget();
        String text = gadget.lines("The chart Sales by region could not be drawn because the analytics server"
                + " did not answer in time. Please try again later or ask the administrator to look at the server.");
        // Strips the html wrapper and splits at each br to get the lines.
        String[] lines = text.replace("<html>", "").replace("</html>", "").split("<br>");
        // The text is too long for one line, so it must have been broken at least once.
        assertTrue(lines.length > 1, text);
        for (String line : lines) {
            // Each trimmed line, measured in the gadget's own font, fits within the gadget width.
            assertTrue(gadget.getFontMetrics(gadget.getFont()).stringWidth(line.trim()) <= gadget.getGadgetWidth(), line);
        }
    }

    @Test
    void aHelpTextWordBrokenAtItsLastLettersIsJoinedOnce() {
        HelperTextArea help = new HelperTextArea();
        help.setControlID("5:2");
        // The word look is broken across lines as lo- and ok; the help area must join it once,
        // with the hyphen and line break gone.
        help.setText("Press F4 to lo-\nok");
        assertEquals("Press F4 to look", new GridHelperTextArea(help).getText());
    }
}
