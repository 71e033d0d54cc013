/*
 * Builds the two named String flavours a drop handler asks for, then checks for each transfer type
 * which flavour the transferable accepts and what it hands back.
 */
package com.cms.plugin.lottracker.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.junit.jupiter.api.Test;

/** A dragged PO number must not be taken for a log number, nor the other way (the drop checks PO first). */
class ReceivingTransferableTest {

    /**
     * DataFlavor.equals compares only the MIME type and representation class, so PO and LOG are
     * equal to each other; only the presentable name, which ReceivingTransferable also compares,
     * separates them.
     */
    private static final DataFlavor PO = new DataFlavor(String.class, "PO");
    private static final DataFlavor LOG = new DataFlavor(String.class, "LOG");

    @Test
    void aLogNumberOffersOnlyTheLogFlavour() throws Exception {
        // Type 1 is ReceivingTransferable.LOG, so the flavour is named LOG, and asking with PO
        // must throw rather than return the number.
        ReceivingTransferable log = new ReceivingTransferable("9002", 1);
        assertFalse(log.isDataFlavorSupported(PO));
        assertTrue(log.isDataFlavorSupported(LOG));
        assertEquals("9002", log.getTransferData(LOG));
        assertThrows(UnsupportedFlavorException.class, () -> log.getTransferData(PO));
    }

    @Test
    void aPONumberOffersOnlyThePOFlavour() {
        ReceivingTransferable po = new ReceivingTransferable("4501", 2);
        assertTrue(po.isDataFlavorSupported(PO));
        assertFalse(po.isDataFlavorSupported(LOG));
        // The platform's stringFlavor has the same representation class but a different name, so
        // it is refused as well.
        assertFalse(po.isDataFlavorSupported(DataFlavor.stringFlavor));
    }
}
