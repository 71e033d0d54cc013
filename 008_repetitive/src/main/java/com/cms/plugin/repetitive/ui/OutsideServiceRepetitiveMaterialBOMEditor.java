package com.cms.plugin.repetitive.ui;

import javax.swing.JTable;

/**
 * Edits the contents of the outside service material BOM table.
 */
public class OutsideServiceRepetitiveMaterialBOMEditor extends BOMEditor
{
	public OutsideServiceRepetitiveMaterialBOMEditor(JTable jTable)
	{
		super(jTable);
	}
	
	/**
	 * Shift rows start at table row 6; this must agree with the renderer's offset.
	 */
	protected int getOffsetToShiftRow()
	{
		return 6;
	}
}
