package com.cms.plugin.requests;

import com.cms.common.data.GetXml;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a request to the server. Its XML is an element named after the request type that
 * holds an element named after the request, which holds RequestID, RequestPriority and
 * RequireMetaData and then the options, e.g.
 * <pre>
 * &lt;CMSClientDataRequest&gt;&lt;Get_TaxCodes&gt;&lt;RequestID&gt;7&lt;/RequestID&gt;
 * &lt;RequestPriority&gt;5&lt;/RequestPriority&gt;&lt;RequireMetaData&gt;N&lt;/RequireMetaData&gt;
 * &lt;Plant&gt;01&lt;/Plant&gt;&lt;/Get_TaxCodes&gt;&lt;/CMSClientDataRequest&gt;
 * </pre>
 */
public abstract class CMSClientRequest implements GetXml {
    /**
     * Fixed by the subclass and written unescaped as the outer element name.
     */
    private final String requestType;
    private String requestName;
    private String requestIdValue;
    /** Every request is sent with this priority and without asking for metadata. */
    private static final String REQUEST_PRIORITY = "5";
    private static final String REQUIRE_META_DATA = "N";
    /**
     * Options are written after the three fixed elements, in the order they were added.
     */
    private final List<SaxRepresentable> options = new ArrayList<SaxRepresentable>();

    /** @param requestType the name of the outer element, e.g. CMSClientDataRequest */
    protected CMSClientRequest(String requestType) {
        this.requestType = requestType;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public void setRequestIdValue(String requestIdValue) {
        this.requestIdValue = requestIdValue;
    }

    public String getRequestIdValue() {
        return requestIdValue;
    }

    /** Options are written in the order they were added. */
    public void addOption(SaxRepresentable option) {
        options.add(option);
    }

    /**
     * requestName must be set before this; StringBuilder writes a null name as the text "null".
     */
    public String getXml() {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(requestType).append('>');
        sb.append('<').append(requestName).append('>');
        // An unset id still gives an empty RequestID element, since null text writes nothing.
        writeText(sb, "RequestID", requestIdValue);
        writeText(sb, "RequestPriority", REQUEST_PRIORITY);
        writeText(sb, "RequireMetaData", REQUIRE_META_DATA);
        for (SaxRepresentable option : options) {
            write(sb, option);
        }
        sb.append("</").append(requestName).append('>');
        sb.append("</").append(requestType).append('>');
        return sb.toString();
    }

    /** Writes an element: its text (if any), then its child elements (if any). */
    static void write(StringBuilder sb, SaxRepresentable element) {
        sb.append('<').append(element.getElementName()).append('>');
        escape(sb, element.getElementValue());
        SaxRepresentable[] details = element.getDetails();
        if (details != null) {
            for (SaxRepresentable child : details) {
                if (child != null) {
                    write(sb, child);
                }
            }
        }
        sb.append("</").append(element.getElementName()).append('>');
    }

    private static void writeText(StringBuilder sb, String name, String text) {
        sb.append('<').append(name).append('>');
        escape(sb, text);
        sb.append("</").append(name).append('>');
    }

    /**
     * Only &, < and > are replaced, which is enough for element text. Null writes nothing, so the
     * element stays empty.
     */
    private static void escape(StringBuilder sb, String text) {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
    }
}
