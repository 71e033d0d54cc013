/*
 * Feeds small XML strings through a SAX parser into a Saxer and pops the recorded events back one
 * by one, checking their order, types and contents. Together the tests fix Saxer's rules.
 * Indentation between elements is dropped, but whitespace-only text inside a leaf element is kept.
 * Text that arrives in several characters calls is joined into one event. peek does not consume,
 * and pop returns null once the events run out.
 */
package com.cms.xml.saxstreamer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;

/**
 * The event stream a Saxer records, and its rtrim.
 */
class SaxerTest {

    /**
     * The whole document is parsed, with every event recorded, before this helper returns, so
     * callers only ever pop from a finished stream.
     */
    private static Saxer parse(String xml) throws Exception {
        Saxer saxer = new Saxer();
        SAXParserFactory.newInstance().newSAXParser()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), saxer);
        return saxer;
    }

    @Test
    void recordsStartTextAndEndInDocumentOrderWithoutIndentation() throws Exception {
        Saxer saxer = parse("<Resp>\n  <Code>A1</Code>\n</Resp>");

        assertEquals("Resp", ((StartElement) saxer.pop()).getTag());
        assertEquals("Code", ((StartElement) saxer.pop()).getTag());
        assertEquals("A1", new String(((CharactersElement) saxer.pop()).getData()));
        assertEquals("Code", ((EndElement) saxer.pop()).getTag());
        assertEquals("Resp", ((EndElement) saxer.pop()).getTag());
        // After the last end event the stream is empty, and pop answers null rather than throwing.
        assertNull(saxer.pop());
    }

    @Test
    void joinsTextDeliveredInSeveralChunks() {
        Saxer saxer = new Saxer();
        // Calls the handler methods directly instead of parsing, which forces the text to arrive
        // in two chunks; a real parser may or may not split it.
        saxer.startElement("", "", "Name", new org.xml.sax.helpers.AttributesImpl());
        saxer.characters("ab".toCharArray(), 0, 2);
        saxer.characters("cd".toCharArray(), 0, 2);
        saxer.endElement("", "", "Name");

        // Discards the start event, so the next event is the joined text.
        saxer.pop();
        assertEquals("abcd", saxer.pop().toString());
    }

    @Test
    void keepsWhitespaceOnlyTextOfALeafElement() throws Exception {
        Saxer saxer = parse("<Flag>  </Flag>");

        saxer.pop();
        // The two spaces survive because Flag has no child elements, unlike the indentation text
        // in the first test.
        assertEquals("  ", saxer.pop().toString());
    }

    @Test
    void peekLeavesTheEventAndPeekTagNamesIt() throws Exception {
        Saxer saxer = parse("<List><Row/></List>");

        // Pops the List start so that the Row start is at the head of the stream.
        saxer.pop();
        assertInstanceOf(StartElement.class, saxer.peek());
        assertEquals("Row", saxer.peekTag());
        assertEquals("Row", ((StartElement) saxer.pop()).getTag());
    }

    @Test
    void keepsTheAttributesOfAStartElement() throws Exception {
        Saxer saxer = parse("<list id=\"customerrole\"/>");

        assertEquals("customerrole", ((StartElement) saxer.pop()).getAttributes().getValue("id"));
    }

    @Test
    void rtrimRemovesOnlyTrailingWhitespace() {
        // The leading spaces stay, while the trailing space, tab and space are all removed.
        assertEquals("  abc", Saxer.rtrim("  abc \t "));
    }
}
