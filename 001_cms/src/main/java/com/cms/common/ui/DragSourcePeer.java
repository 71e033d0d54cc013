package com.cms.common.ui;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Wraps data for the clipboard and drag and drop.
 */
public class DragSourcePeer {

    /**
     * Returns a transferable that offers the text as a string flavour.
     */
    public static Transferable makeTransferable(String data) {
        // StringSelection keeps the string and hands it out for the string flavour.
        return new StringSelection(data);
    }
}
