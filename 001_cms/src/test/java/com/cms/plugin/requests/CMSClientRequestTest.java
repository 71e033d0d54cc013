/*
 * Builds CMS client requests, renders them with getXml and checks the XML from two sides: a DOM
 * parse of its element nesting, and a SAX parse into a Saxer that FakeSelectorRequestHandler turns
 * back into a selector data model. selectorRequest supplies the fixture for the first two tests,
 * so their assertions depend on its option values. The third test covers a service request whose
 * option value is null.
 */
package com.cms.plugin.requests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.fake_requests.FakeSelectorRequestHandler;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The XML a request body writes.
 */
class CMSClientRequestTest {

    /**
     * A fresh request is built on each call, so tests share no mutable state. The search text
     * holds an ampersand and angle brackets, which getXml must escape for either parser to accept
     * the document and for the round trip to give back "A&B <1>".
     */
    private static CMSClientDataRequest selectorRequest() {
        CMSClientDataRequest request = new CMSClientDataRequest();
        request.setRequestName("Get_SelectorData");
        request.setRequestIdValue("42");
        request.addOption(new SimpleElement("SelectorType", "Part"));
        request.addOption(new ComplexElement("ColumnList", new SaxRepresentable[] {
            new SimpleElement("Column", "PartNumber"), new SimpleElement("Column", "Description")}));
        request.addOption(new SimpleElement("SearchFor", "A&B <1>"));
        request.addOption(new SimpleElement("PageSize", "20"));
        request.addOption(new SimpleElement("ExactMatch", "Y"));
        return request;
    }

    /**
     * An explicit UTF-8 encoding means the parsers read the same bytes whatever the platform
     * default charset is.
     */
    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void wrapsTheRequestInItsTypeAndNameElements() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(utf8(selectorRequest().getXml())));

        Element root = doc.getDocumentElement();
        assertEquals("CMSClientDataRequest", root.getTagName());
        // getFirstChild is cast straight to Element, so this relies on getXml writing no
        // whitespace or text between the root and the named element; indented output would make
        // the cast fail.
        Element named = (Element) root.getFirstChild();
        assertEquals("Get_SelectorData", named.getTagName());
        assertEquals("RequestID", ((Element) named.getFirstChild()).getTagName());
    }

    @Test
    void readsBackThroughTheFakeSelectorRequestHandler() throws Exception {
        Saxer saxer = new Saxer();
        SAXParserFactory.newInstance().newSAXParser()
            .parse(new ByteArrayInputStream(utf8(selectorRequest().getXml())), saxer);

        FakeSelectorRequestHandler.SelectorRequestDataModel model =
            (FakeSelectorRequestHandler.SelectorRequestDataModel) new FakeSelectorRequestHandler().evaluate(saxer);

        assertEquals("42", model.getRequestID());
        assertEquals("Part", model.getSelectorType());
        // The ColumnList option carries two Column children, so the model reports a size of two.
        assertEquals(2, model.getColumnListSize());
        assertEquals("A&B <1>", model.getSearchFor());
        // The handler turns the text "20" into the number 20, and ExactMatch "Y" into true.
        assertEquals(20, model.getPageSize());
        assertTrue(model.isExactMatch());
    }

    @Test
    void writesAMissingValueAsAnEmptyElement() {
        CMSClientServiceRequest request = new CMSClientServiceRequest();
        request.setRequestName("Save_Note");
        // A null value is expected to come out as an open and close tag pair with no text, not as
        // a self-closing tag or the text "null".
        request.addOption(new SimpleElement("Text", null));

        assertTrue(request.getXml().contains("<Text></Text>"));
    }
}
