package com.cms.stubs.server;

import java.util.Map;

/**
 * Stand-in server: the small shared helper that writes response XML. Responses are written with
 * no whitespace between elements, as the client's handlers read every text node they meet.
 */
public final class Xml {
    private Xml() {
    }

    /** The response envelope: {@code <name><DataRequestID>id</DataRequestID>body</name>}. */
    public static String response(String name, String requestId, CharSequence body) {
        return "<" + name + ">" + el("DataRequestID", requestId) + body + "</" + name + ">";
    }

    /** One element holding escaped text; an empty or null value gives an empty element. */
    public static String el(String tag, Object value) {
        String text = value == null ? "" : escape(value.toString());
        return text.isEmpty() ? "<" + tag + "/>" : "<" + tag + ">" + text + "</" + tag + ">";
    }

    /** One element holding already written XML. */
    public static String wrap(String tag, CharSequence inner) {
        return "<" + tag + ">" + inner + "</" + tag + ">";
    }

    /** The given columns of a row, one element each, in the order given. */
    public static String fields(Map<String, String> row, String... columns) {
        StringBuilder sb = new StringBuilder();
        for (String c : columns) {
            sb.append(el(c, row.get(c)));
        }
        return sb.toString();
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
