/*
 * Adapts an MPSTableData to a tree table: the data object is the root, its rows are the
 * first-level nodes, and each row supplies its own children and cell values. Column headers come
 * from the data only when useTableHeader is set; otherwise they are blank. An edit writes into the
 * row's cell value, fires a change on the data and reports the changed row to the tree, and any
 * data change reloads the whole tree.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.treetable.AbstractTreeTableModel;

public class MPSTableModel extends AbstractTreeTableModel implements CmsDataModelWrapper {

	private MPSTableData model;
	private boolean useTableHeader;
	
	public MPSTableModel(MPSTableData model, boolean useTableHeader) {
		super(model);
		this.useTableHeader = useTableHeader;
		this.model = model;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		
		if (!useTableHeader)
		{
			return "";
		}
		
		return model.getColumnName(column);
	}

	/**
	 * Anything other than MPSTableData is ignored; the old model stops notifying this table before
	 * the new one becomes the root and starts notifying it.
	 */
	public void setDataModel(CmsDataModel dataModel) {
		if (dataModel instanceof MPSTableData) {
			if (model != null) {
				model.removeDataModelListener(this);
			}
			
			model = (MPSTableData) dataModel;
			root = model;
			
			model.addDataModelListener(this);
		}
	}

	public void dataModelUpdated() {
		reload();
	}

	public Class<?> getColumnClass(int column) {
		return MPSTableValue.class;	
	}
	
	public Object getValueAt(Object node, int column) {
		if (node instanceof MPSTableRow) {
			return ((MPSTableRow)node).getMPSTableValue(column);
		}
		System.out.println("getValueAt - expected MPSTableRow:  Got: "+node.getClass()+" column: "+column);
		return null;
	}

	/**
	 * The cell value changes first, then the data model fires, which reloads the tree through
	 * dataModelUpdated when this table is listening, and then only this row is reported as
	 * changed.
	 */
	public void setValueAt(Object value, Object node, int column) {
		if (node instanceof MPSTableRow) {
			MPSTableRow parameterCellValueList = (MPSTableRow) node;
			parameterCellValueList.getMPSTableValue(column).setValue(value);
			model.fireDataChanged();
			fireTreeNodesChanged(this, new Object[] {parameterCellValueList}, null, null);
		}
	}

	@Override
	public Object getChild(Object parent, int index) {
		if (parent instanceof MPSTableData) {
			return ((MPSTableData) parent).get(index);
		} else if (parent instanceof MPSTableRow) {
			return ((MPSTableRow) parent).getChild(index);
		}
		System.out.println("getChild - unexpected object.  Got: "+parent.getClass()+" index: "+index);
		return null;
	}

	@Override
	public int getChildCount(Object parent) {
		if (parent instanceof MPSTableData) {
			return ((MPSTableData) parent).getDataCount();
		} else if (parent instanceof MPSTableRow) {
			return ((MPSTableRow) parent).getChildCount();
		}
		System.out.println("getChildCount - unexpected object.  Got: "+parent.getClass());
		return 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		return super.isLeaf(node);
	}

	/**
	 * Only rows can be edited, and only where the row has a value at that column; the value itself
	 * decides.
	 */
	public boolean isCellEditable(Object node, int column) {

		MPSTableRow parameterCellValueList;
		MPSTableValue parameterCellValue;
		
		if (node instanceof MPSTableRow) {
			parameterCellValueList = (MPSTableRow) node;
			parameterCellValue = parameterCellValueList.getMPSTableValue(column);
			if (parameterCellValue != null) {
				return parameterCellValue.isEditable();
			}
		}
		return false;
	}

	/**
	 * Registers the listener directly on the wrapped data model, not on this table model.
	 */
	public void addDataModelListener(DataModelListener listener) {
		this.model.addDataModelListener(listener);
	}

}
