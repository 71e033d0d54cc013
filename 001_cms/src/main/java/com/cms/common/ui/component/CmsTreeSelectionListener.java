package com.cms.common.ui.component;

import java.awt.Point;

import javax.swing.event.TreeSelectionListener;

/**
 * Told by a {@link CmsTree} when its selection changes and when the user double-clicks or
 * right-clicks on it.
 */
public interface CmsTreeSelectionListener extends TreeSelectionListener {

    /**
     * Sent after a double click with the left button.
     */
    void doubleClick();

    /**
     * The point is in tree coordinates. Any row under it is already selected.
     */
    void rightClick(Point point);
}
