/*
 * A JList subclass serving as the client's list type; both constructors pass straight to JList.
 */
package com.cms.common.ui.component;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * The client's list.
 */
public class CmsList<E> extends JList<E> {

    public CmsList() {
        super();
    }

    public CmsList(ListModel<E> model) {
        super(model);
    }
}
