package com.cms.production.editors;

/**
 * TODO
 */
public class WhiteBoardEditor extends javax.swing.AbstractCellEditor implements javax.swing.table.TableCellEditor, com.cms.production.models.WorkingAreaDragDropEndListener {
}
