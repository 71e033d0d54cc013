package com.cms.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.w3c.dom.Element;

/**
 * Stand-in for the server side of the reports part (com.cms.plugin.reports): the spool files of
 * an IBM i host. The spool files live in the store table {@code reports_spoolfiles} (seeded from
 * {@code data/reports_spoolfiles.tsv}, the report's text lines in column {@code text}, separated
 * by {@code \n}). The detail and spreadsheet requests answer a relative URL below
 * {@code /reports/}, where this service makes the document from the report's text at each GET:
 * a PDF (PDFBox) or a spreadsheet (Apache POI). There is no mail server: the e-mail request
 * writes the message, with the PDF attached, as a file into the outbox folder
 * ({@link #outbox()}).
 */
public class ReportsService implements Service {
    static final String TABLE = "reports_spoolfiles";

    /** The five values that name a spool file, as the client sends them. */
    private static final String[] IDS = {"spoolFileName", "jobName", "jobUser", "jobNumber", "fileNumber"};

    private Store store;

    /** The user that "*CURRENT" means: the user the stand-in signs on as. */
    static String currentUser() {
        return System.getProperty("cms.user", "CMSUSER");
    }

    /** The folder the e-mail request writes its messages to (setting {@code cms.outbox}). */
    public static File outbox() {
        return new File(System.getProperty("cms.outbox",
                new File(System.getProperty("java.io.tmpdir"), "cms-stand-in-outbox").getPath()));
    }

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;
        server.on("GetSpoolFileListRequest", r -> list(r.getId(), r.opt("jobUser")));
        server.on("DeleteSpoolFile", this::delete);
        server.on("ChangeSpoolFileAttributes", this::change);
        server.on("GetSpoolFileAttributes", this::attributes);
        server.on("GetSpoolFileDetailRequest", r -> document(r, "pdf"));
        server.on("GetSpoolFileAsXlsRequest", r -> document(r, "xls"));
        server.on("SendSpoolFileEmailRequest", this::email);
        server.serve("/reports/", this::makeDocument);
    }

    /** The spool files of the user ("*CURRENT": the signed-on one), as SpoolListHandler reads them. */
    private String list(String id, String jobUser) {
        String user = jobUser.isEmpty() || "*CURRENT".equals(jobUser) ? currentUser() : jobUser;
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> row : store.find(TABLE, f -> user.equals(f.get("jobUser")))) {
            StringBuilder file = new StringBuilder();
            file.append(Xml.el("spoolFilename", row.get("spoolFileName")));
            file.append(Xml.el("jobUser", row.get("jobUser")));
            file.append(Xml.el("jobNumber", row.get("jobNumber")));
            file.append(Xml.el("jobName", row.get("jobName")));
            file.append(Xml.el("fileNumber", row.get("fileNumber")));
            file.append(Xml.el("date", row.get("date")));
            file.append(Xml.el("noOfPages", row.get("pages")));
            // time, status and user data are optional: left out when the file has none.
            optional(file, "time", row.get("time"));
            optional(file, "status", row.get("status"));
            optional(file, "UsrData", row.get("userData"));
            sb.append(Xml.wrap("SpoolFile", file));
        }
        return Xml.response("Receive_SpoolFileList", id, Xml.wrap("SpoolFileList", sb));
    }

    private static void optional(StringBuilder sb, String tag, String value) {
        if (value != null && !value.isEmpty()) {
            sb.append(Xml.el(tag, value));
        }
    }

    /** The row named by the five values below the element, or null. */
    private Map<String, String> find(Element ids) {
        List<Map<String, String>> rows = store.find(TABLE, named(ids));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Predicate<Map<String, String>> named(Element ids) {
        String[] values = Arrays.stream(IDS).map(t -> text(ids, t)).toArray(String[]::new);
        return row -> {
            for (int i = 0; i < IDS.length; i++) {
                if (!values[i].equals(row.get(IDS[i]))) {
                    return false;
                }
            }
            return true;
        };
    }

    private static String text(Element parent, String tag) {
        Element e = Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    /** Deletes each listed spool file, then answers the user's list. */
    private String delete(Request r) {
        for (Element file : Request.all(r.getBody(), "spoolFile")) {
            store.delete(TABLE, named(file));
        }
        String user = "";
        for (Element e : Request.children(r.getBody())) {
            if ("jobUser".equals(e.getTagName())) {
                user = e.getTextContent().trim();
            }
        }
        return list(r.getId(), user);
    }

    /** Sets output queue, library, priority and copies of the spool file, then answers the list. */
    private String change(Request r) {
        Element file = Request.first(r.getBody(), "spoolFile");
        Map<String, String> row = file == null ? null : find(file);
        if (row != null) {
            synchronized (store) {
                row.put("outQueue", text(file, "outQueue"));
                row.put("library", text(file, "library"));
                row.put("priority", text(file, "priority"));
                row.put("copies", text(file, "copies"));
            }
        }
        return list(r.getId(), "*CURRENT");
    }

    /** The output queue attributes, as SpoolFileAttributesHandler reads them (all four required). */
    private String attributes(Request r) {
        Map<String, String> row = find(r.getBody());
        if (row == null) {
            return notFound(r);
        }
        return Xml.response("Receive_SpoolFileAttributes", r.getId(), Xml.wrap("outOQAttrs",
                Xml.el("OutQueue", row.get("outQueue")) + Xml.el("OutQueueLibrary", row.get("library"))
                        + Xml.el("Priority", row.get("priority")) + Xml.el("Copies", row.get("copies"))));
    }

    private static String notFound(Request r) {
        return "<ERROR><DataRequestID>" + r.getId() + "</DataRequestID>"
                + Xml.el("Message", "Spool file not found") + "</ERROR>";
    }

    /**
     * The URL of the document, as PDFHandler reads it: the view type echoed, then five events it
     * skips (the end of ViewType and the spool file's name element), then pdfURL.
     */
    private String document(Request r, String kind) {
        Map<String, String> row = find(r.getBody());
        if (row == null) {
            return notFound(r);
        }
        String viewType = r.opt("viewType").isEmpty() ? "0" : r.opt("viewType");
        String url = "reports/" + kind + "/" + fileName(row) + "." + kind;
        return Xml.response("Receive_SpoolFileDetail", r.getId(), Xml.el("ViewType", viewType)
                + Xml.wrap("SpoolFile", Xml.el("spoolFileName", row.get("spoolFileName")) + Xml.el("pdfURL", url)));
    }

    /** The name of a spool file's documents: job name, user, job number and file number. */
    private static String fileName(Map<String, String> row) {
        return row.get("jobName") + "-" + row.get("jobUser") + "-" + row.get("jobNumber") + "-" + row.get("fileNumber");
    }

    /** The document at a path /reports/{pdf|xls}/NAME.{pdf|xls}, made from the report's text. */
    private byte[] makeDocument(String path) {
        String[] parts = path.substring("/reports/".length()).split("/");
        if (parts.length != 2 || !parts[1].endsWith("." + parts[0])) {
            return null;
        }
        String name = parts[1].substring(0, parts[1].length() - parts[0].length() - 1);
        Map<String, String> row = null;
        for (Map<String, String> r : store.find(TABLE, x -> true)) {
            if (fileName(r).equals(name)) {
                row = r;
            }
        }
        if (row == null) {
            return null;
        }
        return "pdf".equals(parts[0]) ? pdf(lines(row)) : "xls".equals(parts[0]) ? xls(row.get("spoolFileName"), lines(row)) : null;
    }

    static String[] lines(Map<String, String> row) {
        return row.get("text").split("\\\\n", -1);
    }

    /** A PDF holding the lines in a fixed-width font, as the report was printed. */
    static byte[] pdf(String[] lines) {
        final int perPage = 60;
        try (PDDocument doc = new PDDocument()) {
            for (int first = 0; first < lines.length; first += perPage) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                    text.beginText();
                    text.setFont(PDType1Font.COURIER, 9);
                    text.setLeading(11);
                    text.newLineAtOffset(36, 750);
                    for (int i = first; i < Math.min(lines.length, first + perPage); i++) {
                        text.showText(lines[i]);
                        text.newLine();
                    }
                    text.endText();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A spreadsheet (Excel 97 format) holding one line of the report a row, in column A. */
    static byte[] xls(String sheetName, String[] lines) {
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            HSSFSheet sheet = book.createSheet(sheetName);
            for (int i = 0; i < lines.length; i++) {
                sheet.createRow(i).createCell(0).setCellValue(lines[i]);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            book.write(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the message, the spool file's PDF attached, into the outbox, and answers the text the
     * client shows on its status line. A message without recipient is not written.
     */
    private String email(Request r) {
        Map<String, String> row = find(r.getBody());
        if (row == null) {
            return notFound(r);
        }
        String to = r.opt("toAddress");
        if (to.isEmpty()) {
            return Xml.response("Receive_SpoolFileEmail", r.getId(), Xml.el("message", "Not sent: no recipient"));
        }
        String boundary = "spoolfile-" + System.nanoTime();
        String attachment = fileName(row) + ".pdf";
        StringBuilder mail = new StringBuilder();
        mail.append("From: ").append(r.opt("fromAddress")).append("\r\n");
        mail.append("To: ").append(to).append("\r\n");
        mail.append("Subject: ").append(r.opt("subject")).append("\r\n");
        mail.append("Date: ").append(ZonedDateTime.now().format(DateTimeFormatter.RFC_1123_DATE_TIME)).append("\r\n");
        mail.append("MIME-Version: 1.0\r\n");
        mail.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n");
        mail.append("--").append(boundary).append("\r\n");
        mail.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        mail.append(r.opt("message")).append("\r\n");
        mail.append("--").append(boundary).append("\r\n");
        mail.append("Content-Type: application/pdf; name=\"").append(attachment).append("\"\r\n");
        mail.append("Content-Disposition: attachment; filename=\"").append(attachment).append("\"\r\n");
        mail.append("Content-Transfer-Encoding: base64\r\n\r\n");
        mail.append(Base64.getMimeEncoder().encodeToString(pdf(lines(row)))).append("\r\n");
        mail.append("--").append(boundary).append("--\r\n");
        try {
            File dir = outbox();
            Files.createDirectories(dir.toPath());
            File message = new File(dir, System.currentTimeMillis() + "-" + attachment.replace(".pdf", ".eml"));
            Files.write(message.toPath(), mail.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The reply says "sent" even though nothing is mailed; the message only exists as a file
        // in the outbox. The host this stands in for hands the message to a mail server instead.
        return Xml.response("Receive_SpoolFileEmail", r.getId(), Xml.el("message", "Report " + attachment + " sent to " + to));
    }
}
