package com.cms.common.ui;

import com.cms.common.ClientResourceManager;

import java.util.Locale;

/**
 * Answers questions about the language of the session.
 */
public class I18NManager {

    /**
     * True when the session language (or, without one, the default locale) is Chinese, so
     * double-byte input must be handled.
     */
    public static boolean isChineseCapable() {
        Object lang = ClientResourceManager.getResource(ClientResourceManager.SESSION_LANGUAGE);
        // Anything other than a String, null included, falls back to the language of the JVM
        // default locale.
        String language = lang instanceof String ? (String) lang : Locale.getDefault().getLanguage();
        language = language.trim().toLowerCase(Locale.ROOT);
        // Trimmed and lower-cased first, so " ZH" and "zh_TW" match, as do chs and cht.
        return language.startsWith("zh") || language.equals("chs") || language.equals("cht");
    }
}
