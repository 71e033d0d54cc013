package com.cms.common.ui.component.table;

import javax.swing.table.AbstractTableModel;

/**
 * Base class of the framework's table models. Subclasses supply the rows and columns; listener
 * handling and the change events come from {@link AbstractTableModel}.
 */
public abstract class CmsTableModel extends AbstractTableModel {
}
