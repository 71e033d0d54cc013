/*
 * Creates text documents that restrict typed characters according to a control's field type and
 * cap their length at its width, optionally prefilled with the control's text.
 * buildDocument(String, int) picks the allowed character set, and the TextBox and TableData
 * variants call it and then insert the initial text. The TextBox variant also moves focus on once
 * the field is full. Whether alphabetic types use the double-byte document is decided on first use
 * from I18NManager and cached in the two static flags.
 */
package com.cms.plugin.jgo2.factory;

import com.cms.common.ser.obj.TableData;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.CmsFilteredDocument;
import com.cms.common.ui.I18NManager;
import com.cms.plugin.jgo2.listeners.MaxLengthFieldListener;
import com.cms.plugin.jgo2.ui.DBCSFilteredDocument;

import java.awt.KeyboardFocusManager;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class DocumentFactory {
    
    static boolean useDBCSDocument = false;
    /**
     * Guards checkClientResourceManager, so the language check runs only while this flag is still
     * false.
     */
    static boolean hasClientResourceManagerLanguageBeenChecked = false;
    
    public static Document buildDocument(TableData td, int width) {
        Document doc = buildDocument(td.getCellType(), width);
        setData(doc, td.getCellText());
        return doc;
    }

    public static Document buildDocument(TextBox tb) {
        Document doc = buildDocument(tb.getFieldType(), tb.getWidth());
        // The initial text is inserted before the listener is added, so prefilling a full-width
        // value does not trigger the focus move.
        setData(doc, tb.getText());
        
        // if last traversable character is typed, focus to the next field/button
        doc.addDocumentListener(new MaxLengthFieldListener(){
            public void reachedMaxLength(){
                // Fires when typing reaches the maximum length and moves focus to the next
                // focusable component.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
            }
        });
        
        return doc;
    }

    public static Document buildDocument(String type, int width) {
        CmsFilteredDocument doc;
        // Only alphashift and alphaonly can use the DBCS document; every other type uses
        // CmsFilteredDocument.
        if ("alphashift".equals(type)) {
            if ( !hasClientResourceManagerLanguageBeenChecked ) {
                checkClientResourceManager();
            }
            if ( useDBCSDocument ) {
                doc = new DBCSFilteredDocument(width);
            }
            else {
                doc = new CmsFilteredDocument(width);
            }
        }
        else if ("alphaonly".equals(type)) {
            if ( !hasClientResourceManagerLanguageBeenChecked ) {
                checkClientResourceManager();
            }
            if ( useDBCSDocument ) {
                doc = new DBCSFilteredDocument(
                        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", width);
            }
            else {
                doc = new CmsFilteredDocument(
                        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", width);
            }
        }
        else if ("digits".equals(type)) {
            doc = new CmsFilteredDocument("0123456789", width);
        }
        else if ("time".equals(type)) {
            doc = new CmsFilteredDocument("0123456789"+":", width);
        }
        else if ("numeric".equals(type)) {
            // Accepts digits plus dot and comma, and negative values are allowed.
            doc = new CmsFilteredDocument("0123456789" + "."+"," , width);
            doc.setNegativeAccepted(true);
        }
        else {
            // Unknown or null types fall through to the width-only constructor, since equals on a
            // string constant is false for null.
            doc = new CmsFilteredDocument(width);
        }
        
        return doc;
    }

    private static void setData(Document doc, String text) {
        try {
            // Inserts at offset 0 of a new document; a BadLocationException is only printed, and
            // the document is returned without the text.
            doc.insertString(0, text, null);
        } catch(BadLocationException e) {
            e.printStackTrace();
        }
    }
    
    private static void checkClientResourceManager() {
        if ( I18NManager.isChineseCapable() ) {
            useDBCSDocument = true;
        } 
        else {
            useDBCSDocument = false;
        }
        hasClientResourceManagerLanguageBeenChecked = true;
    }
}
