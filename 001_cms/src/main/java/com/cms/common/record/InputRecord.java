package com.cms.common.record;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * One raw response as received from the server: its XML text.
 */
public class InputRecord {
    private final String data;

    public InputRecord(String data) {
        this.data = data;
    }

    public String getString() {
        return data;
    }

    /** The text as a stream of UTF-8 bytes, for parsing. */
    public InputStream getAsUTF8InputStream() {
        // Returns a new stream on each call, so the same record can be parsed more than once.
        return new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
    }
}
