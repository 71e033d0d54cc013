package com.cms.plugin.action;

/**An object which performs CMS specific actions can implement this
 */
public interface ActionManager{

	/**Perform the Cut action associated with this object.*/
	public void cutActionPerformed();
	
	/**Perform the Copy action associated with this object.*/
	public void copyActionPerformed();

	/**Perform the Paste action associated with this object.*/
	public void pasteActionPerformed();

}
