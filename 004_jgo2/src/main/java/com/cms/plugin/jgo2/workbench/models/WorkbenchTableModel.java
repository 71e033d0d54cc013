/*
 * Adapts a TableDataModel to the CmsTableModel table interface. Row and column counts, headings,
 * cell values and Column metadata all come straight from the wrapped model, so changes there show
 * up on the next call.
 */
package com.cms.plugin.jgo2.workbench.models;

import com.cms.common.ui.component.table.CmsTableModel;

public class WorkbenchTableModel extends CmsTableModel
{
    private String name;
    private TableDataModel dataModel;

    /**
     * Our Constructor.
     *
     * @param name               the name for this Table model.
     * @param workbenchDataModel the table data shown by this model
     */
    public WorkbenchTableModel(String name, TableDataModel workbenchDataModel)
    {
    	super();
        this.name = name;
        this.dataModel = workbenchDataModel; 
    }
    
    public Column getColumn( int index)
    {
    	return dataModel.getColumn(index);
    }

    @Override
    public int getRowCount() {
        return dataModel.getDataCount();
    }

    @Override
    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows past the end give null rather than an exception.
        return dataModel.getValueAt(rowIndex, columnIndex);
    }
    
	@Override
	public String getColumnName(int columnIndex)
	{
		return dataModel.getColumnName(columnIndex);
	}

	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
        // Every column is reported as String, matching the values the rows store.
        return String.class;
    }

}
