/*
 * Reads a predefined list from inline XML and checks the CodeValueDataModel that
 * PredefinedDataCache then holds under the list's id.
 */
package com.cms.plugin.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cms.common.data.CodeValueDataModel;
import com.cms.plugin.data.PredefinedDataCache;

import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * What the predefined lists hold after they are read.
 */
class PredefinedDataHandlerTest {

    @Test
    void anEntryWithAnEmptyCodeOrValueKeepsItEmpty() {
        // Three entries: a plain one, one with an empty code element and one with a self-closing
        // value. All three are kept, in order, and the empty parts read as empty strings rather
        // than being dropped.
        PredefinedDataHandler.initPredefinedData(new InputSource(new StringReader("<predefinedList><list id=\"TestTerms\">"
            + "<entry><code>N30</code><value>Net 30</value></entry>"
            + "<entry><code></code><value>None</value></entry>"
            + "<entry><code>COD</code><value/></entry>"
            + "</list></predefinedList>")));

        CodeValueDataModel terms = (CodeValueDataModel) PredefinedDataCache.getData("TestTerms");
        assertEquals(3, terms.getDataCount());
        assertEquals("", terms.getCodeValue(1).getCode());
        assertEquals("None", terms.getCodeValue(1).getValue());
        assertEquals("COD", terms.getCodeValue(2).getCode());
        assertEquals("", terms.getCodeValue(2).getValue());
    }
}
