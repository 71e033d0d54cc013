package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.menu.IvpMenuNodeData;

/**
 * Base label that can associate itself with an {@link com.cms.common.ui.menu.IvpMenuNodeData} instance. It also requires
 * implementation of an <code>execute()</code> method that defines what to do on
 * execution.
 */
public abstract class MenuScreenLabel extends CmsLabel {

	/**
	 * Menu node data this label is tied to; it may be null until setNodeData is called.
	 */
	protected IvpMenuNodeData nodeData;

	public IvpMenuNodeData getNodeData() {
		return nodeData;
	}

	public void setNodeData(IvpMenuNodeData nodeData) {
		this.nodeData = nodeData;
	}

	/**
	 * Abstract method that defines implementer behavior.
	 */
	public abstract void execute();
}
