/*
 * Wraps a PartRunInfo as a selector element, publishing its part, its sequence as text and its
 * description as named attributes. The attribute values are captured once in the constructor.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.ui.generic_selector.core.ComplexSelectorElement;

public class PartRunInfoSelectorElement extends ComplexSelectorElement
{
	private PartRunInfo partRunInfo;

	public PartRunInfoSelectorElement(PartRunInfo partRunInfo)
	{
		this.partRunInfo = partRunInfo;
		addAttribute("Part", partRunInfo.getPart());
		addAttribute("Sequence", Integer.toString(partRunInfo.getSequence()));
		addAttribute("Description", partRunInfo.getPartDescription());
	}
	
	public PartRunInfo getPartRunInfo()
	{
		return partRunInfo;
	}
}
