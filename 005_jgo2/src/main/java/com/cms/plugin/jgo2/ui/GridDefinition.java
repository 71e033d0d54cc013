package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.I18NManager;

/**
 * The definitions for the grid which are global constants. The character used
 * to determine the legal grid width, depending upon the language in use,
 * resides here.
 */
public class GridDefinition
{
    /**
     * Determined by taking a character which occupies the largest bounding
     * for a width calculation if you are using a non proportionally spaced font. */
    public static final char WIDEST_ENGLISH_CHARACTER = 'W';

    /** Reference character for chinese /japanese / Korean grid */
    public static final char WIDEST_CHINESE_CHARACTER = 'W';

    /**
     * '+' marks "not yet decided"; the first call replaces it for good, so a later language change
     * is not seen.
     */
    private static char currentReferenceCharacter = '+';

    private GridDefinition()
    {
    }

    /**
     * Both candidates are currently 'W', so the language check only fixes which constant is
     * cached.
     */
    public static final char getWidthReferenceCharacter()
    {
        if (currentReferenceCharacter != '+') // have we dealt with this until now?
        {
            return currentReferenceCharacter;
        }
        else // decide what the source of the reference character is
        {
            boolean chineseVersion = I18NManager.isChineseCapable();
            if (chineseVersion)
            {
                currentReferenceCharacter = WIDEST_CHINESE_CHARACTER;
                return WIDEST_CHINESE_CHARACTER;
            }
            else
            {
                currentReferenceCharacter = WIDEST_ENGLISH_CHARACTER;
                return WIDEST_ENGLISH_CHARACTER;
            }
        }
    }
}
