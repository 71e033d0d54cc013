package com.cms.plugin.repetitive.mps.models.item;

/**
 * Implemented by entries that supply a row to an MPS table
 */
public interface MPSTableRowChildEntry {
	
	/**
	 * @return the table row's key, used for labeling
	 */
	public String getKey();

}
