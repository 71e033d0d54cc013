package com.cms.common.ui.spellcheck;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.swabunga.spell.engine.SpellDictionary;
import com.swabunga.spell.engine.SpellDictionaryHashMap;

/**
 * The shared spell check dictionary: the word list {@code words.txt} beside this class, one word a
 * line, loaded once on first use.
 */
public final class SpellCheckUtility {

    private static final Logger logger = LogManager.getLogger(SpellCheckUtility.class);
    private static final String WORD_LIST = "words.txt";

    /**
     * Built by the first getInstance call and kept after that; read and written only under the
     * class lock.
     */
    private static SpellDictionary dictionary;

    private SpellCheckUtility() {
    }

    /**
     * Returns the dictionary; if the word list cannot be read it starts empty.
     */
    public static synchronized SpellDictionary getInstance() {
        // The method is synchronized so that two threads on first use do not both read the word
        // list.
        if (dictionary == null) {
            try {
                InputStream in = SpellCheckUtility.class.getResourceAsStream(WORD_LIST);
                // A missing resource is not an error: a warning is logged and an empty dictionary
                // is used.
                if (in == null) {
                    logger.warn("Spell check word list " + WORD_LIST + " not found; the dictionary is empty.");
                    dictionary = new SpellDictionaryHashMap();
                } else {
                    // Read as UTF-8 whatever the platform default; closing the reader also closes
                    // the stream.
                    try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        dictionary = new SpellDictionaryHashMap(reader);
                    }
                }
            } catch (IOException e) {
                // The field stays null, so the next call tries again.
                throw new IllegalStateException("Cannot create the spell check dictionary", e);
            }
        }
        return dictionary;
    }
}
