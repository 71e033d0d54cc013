package com.cms.plugin.jgo2.workbench.edi.handlers;

import com.cms.plugin.jgo2.workbench.handlers.WorkbenchTableDataModelHandler;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;
import com.cms.xml.xhandler.XHandler;

/**
 * <code>EDITableDataModelHandler</code> is a class which extends the
 * <code>WorkbenchTableDataModelHandler</code> and supplies a preset
 * <code>TableDataModel</code>.
 * 
 * 
 */
public class EDITableDataModelHandler extends WorkbenchTableDataModelHandler
{

	/**
	 * Member variable denoting TableDataModel
	 */
	private TableDataModel tableDataModel;

	/**
	 * Constructor with workbench data model, parent name, tag name.
	 * 
	 * @param model
	 *            WorkbenchDataModel
	 * @param parentName
	 *            String
	 * @param tagName
	 *            String
	 */
	public EDITableDataModelHandler(WorkbenchDataModel model,
			String parentName, String tagName, TableDataModel tableDataModel)
	{
		// The table data model is fixed when the handler is built, not looked up later by tag
		// name.
		super(model, parentName, tagName);
		this.tableDataModel = tableDataModel;
	}

	/**
	 * Returns the <code>TableDataModel</code>
	 * 
	 * @return <code>TableDataModel</code>
	 */
	@Override
	public TableDataModel getTableDataModel()
	{
		// Returns the model given to the constructor, which may be null if the caller passed null.
		return tableDataModel;
	}

	@Override
	protected XHandler getHandlerForTag(String tagName)
	{
		// Child tags are handled exactly as in the base handler.
		return super.getHandlerForTag(tagName);

	}

}
