/*
 * Limits a document by the byte length that the CharConverter produces rather than by character
 * count, so double-byte characters use more of maxCharacters.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.CmsFilteredDocument;
import com.cms.common.ui.I18NManager;
import com.ibm.as400.access.CharConverter;

import java.io.UnsupportedEncodingException;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DBCSFilteredDocument extends CmsFilteredDocument
{
   private CharConverter cc;
   private static final Logger LOGGER = LogManager.getLogger(DBCSFilteredDocument.class);

   public DBCSFilteredDocument(String allowedCharRegex, int maxChars)
   {
      super(allowedCharRegex, maxChars);
      cc = new CharConverter();
   }

   /**
    * When the locale is Chinese-capable it tries a converter for the given numeric CCSID, logs any
    * encoding failure and falls back to the default converter.
    */
   public DBCSFilteredDocument(int maxChars)
   {
      super(maxChars);
      if(I18NManager.isChineseCapable())
      {
         try
         {
            cc = new CharConverter(1388);
         }
         catch(UnsupportedEncodingException e)
         {
            LOGGER.error(e);
         }
      }
      if(cc == null)
         cc = new CharConverter();
   }

   @Override
   public void remove(int start, int end) throws BadLocationException
   {
      // After removal it fires a CHANGE event with offset and length 0, so change listeners are
      // told about deletions too.
      super.remove(start, end);
      AbstractDocument.DefaultDocumentEvent event =
            new AbstractDocument.DefaultDocumentEvent(0, 0, DocumentEvent.EventType.CHANGE);
      fireChangedUpdate(event);
   }

   /**
    * A null entry is ignored. Otherwise the check converts the current text with entry appended,
    * and an insert over the limit is dropped whole, not truncated.
    */
   public void insertString(int offset, String entry, AttributeSet a) throws BadLocationException
   {
      if(entry == null)
      {
         return;
      }
      String t = getText(0, getLength()) + entry;
      if(cc.stringToByteArray(t).length > maxCharacters)
      {
         return;
      }

      super.insertString(offset, entry, a);
   }

}
