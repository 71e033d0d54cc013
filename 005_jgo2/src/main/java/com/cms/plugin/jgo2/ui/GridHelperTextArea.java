package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.HelperTextArea;
import com.cms.common.ui.component.CmsTextArea;

import java.awt.Dimension;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The Grid uses this class to create a display area for its help text.
 * Data for this HTA is set after the UI indicates help is to be provided.
 */
public class GridHelperTextArea extends CmsTextArea
{
    public GridHelperTextArea()
    {
        init();
    }

    public GridHelperTextArea(HelperTextArea helperTextArea)
    {
        init();
        setData(helperTextArea);
    }

    private void init()
    {
        // Enable line wrap by word.
        setWrapStyleWord(true);

        // Enable line wrap.
        setLineWrap(true);

        // Set the preferred size of the text area to 250x350.
        setPreferredSize(new Dimension(250,350));

        setFocusable(false);

        setEditable(false);
    }

    public void setData(HelperTextArea helperTextArea)
    {
        setId(helperTextArea.getControlID());
        // Add the help text to the text area.
        Document helpTextDocument = new PlainDocument();

        // Strip off any line break hyphens.
        String formattedString = formatText(helperTextArea.getText());
        try
        {
            helpTextDocument.insertString(0, formattedString, null);
        }
        catch (BadLocationException e)
        {
            // Print the error if the string cannot be inserted.
            e.printStackTrace();
        }
        setDocument(helpTextDocument);
    }

    // To remove hyphens in situations where the string contains
    // a hyphen-new line character combination in the middle of
    // any word, except when the first letter of the word
    // after the new line character is upper case. Note that this
    // algorithm does not handle multiple letter tag words.
    private String formatText(String text)
    {
        // Text shorter than 2 has no hyphen pair to inspect and is returned as is.
        int length = text.length();
        if(length < 2)
        {
            return text;
        }
        StringBuffer buffer = new StringBuffer(length);
        // Each pass emits the character two places back, and the characters not yet emitted are
        // appended after the loop.
        int i;
        for(i = 2; i < length; i++)
        {
            char c1 = text.charAt(i - 2);
            char c2 = text.charAt(i - 1);
            char c3 = text.charAt(i);
            // Example: "co-\nde" becomes "code"; "co-\nDe" keeps its hyphen and line break.
            if(c1 == '-' && c2 == '\n' && ! Character.isUpperCase(c3))
            {
                buffer.append(c3);
                // Together with the loop's i++, this skips past the dropped pair so c3 is not
                // emitted twice.
                i = i + 2;
            }
            else
            {
                buffer.append(c1);
            }
        }
        // The tail starts at the first character not yet emitted, so a hyphen break within the last
        // two characters is left in place.
        buffer.append(text.substring(i - 2, length));

        return buffer.toString();
    }
}
