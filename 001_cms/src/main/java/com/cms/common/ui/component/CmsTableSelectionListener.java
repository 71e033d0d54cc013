package com.cms.common.ui.component;

import java.awt.Point;
import java.util.EventListener;

/**
 * Told by a {@link CmsTable} when its row selection changes and when the user double-clicks or
 * right-clicks on it.
 */
public interface CmsTableSelectionListener extends EventListener {

    void listSelectionChanged();

    /**
     * The point is in the table's coordinates, as in the mouse event.
     */
    void doubleClick(Point point);

    void rightClick(Point point);
}
