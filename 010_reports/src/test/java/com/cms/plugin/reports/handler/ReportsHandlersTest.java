/*
 * Tests two handlers of the reports module. SpoolFileHandler must turn one SpoolFile XML entry
 * into a SpoolFile, and PDFHandler.urlEncoder must escape only the query part of a URL.
 */
package com.cms.plugin.reports.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cms.common.record.InputRecord;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.reports.model.SpoolFile;
import com.cms.xml.saxstreamer.Saxer;

import org.junit.jupiter.api.Test;

/** The rules the list and document jobs rest on: reading a spool file entry, building a document URL. */
class ReportsHandlersTest {

    @Test
    void aSpoolFileEntryWithoutTheOptionalFieldsLeavesThemUnset() {
        // The entry has no time, status or user data elements, and its page count carries leading
        // spaces.
        Saxer saxer = RequestResponseDispatcher.buildSaxer(new InputRecord("<SpoolFile>"
                + "<spoolFilename>QSYSPRT</spoolFilename><jobUser>CMSUSER</jobUser><jobNumber>104240</jobNumber>"
                + "<jobName>INVVAL</jobName><fileNumber>2</fileNumber><date>2025-01-14</date>"
                + "<noOfPages>  12</noOfPages></SpoolFile>"));
        SpoolFile file = (SpoolFile) new SpoolFileHandler().evaluate(saxer);
        assertEquals("QSYSPRT", file.getSpoolFileName());
        assertEquals("INVVAL", file.getJobName());
        // The page count comes back trimmed, so "  12" gives "12".
        assertEquals("12", file.getNoOfPages());
        // Elements missing from the XML leave their fields null, not empty.
        assertNull(file.getTime());
        assertNull(file.getStatus());
        assertNull(file.getUserData());
    }

    @Test
    void theDocumentUrlKeepsItsPathAndEscapesQueryCharacters() {
        assertEquals("http://127.0.0.1:8765/reports/pdf/INVVAL-CMSUSER-104240-2.pdf",
                PDFHandler.urlEncoder("http://127.0.0.1:8765/reports/pdf/INVVAL-CMSUSER-104240-2.pdf"));
        // Only the space in the query value changes, to "+"; "?", "=" and "&" stay as they are.
        assertEquals("x?a=1&b=my+file", PDFHandler.urlEncoder("x?a=1&b=my file"));
    }
}
