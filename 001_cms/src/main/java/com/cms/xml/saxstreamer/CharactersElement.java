package com.cms.xml.saxstreamer;

/**
 * The recorded text of an element, joined into one piece even when the parser delivered it in
 * several chunks.
 */
public class CharactersElement {
    private final char[] data;

    public CharactersElement(char[] data) {
        this.data = data;
    }

    /**
     * Returns the held array itself, so changes to it also show in toString.
     */
    public char[] getData() {
        return data;
    }

    /** The text itself. */
    @Override
    public String toString() {
        return new String(data);
    }
}
