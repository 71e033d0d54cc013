/*
 * Wraps one planned production as a drag payload that offers only PlannedProduction.FLAVOR. It
 * also holds a DragSourceContext, which stays null until setDragSourceContext is called.
 * isDragSourceContextSet lets the drop side check for it before using it.
 */
package com.cms.production.core;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSourceContext;

/**
 * Carries a planned production dragged out of the working area, and remembers the drag source
 * context of that drag so that the drop side can finish it.
 */
public class WorkingAreaProductionTransferable implements Transferable {

    private PlannedProduction production;
    private DragSourceContext dragSourceContext;

    public WorkingAreaProductionTransferable(PlannedProduction production) {
        this.production = production;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { PlannedProduction.FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return PlannedProduction.FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavor, including null, is rejected here, since DataFlavor.equals returns
        // false for it.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // Hands over the same production object that was wrapped, not a copy.
        return production;
    }

    public PlannedProduction getProduction() {
        return production;
    }

    public boolean isDragSourceContextSet() {
        return dragSourceContext != null;
    }

    public DragSourceContext getDragSourceContext() {
        return dragSourceContext;
    }

    public void setDragSourceContext(DragSourceContext dragSourceContext) {
        this.dragSourceContext = dragSourceContext;
    }
}
