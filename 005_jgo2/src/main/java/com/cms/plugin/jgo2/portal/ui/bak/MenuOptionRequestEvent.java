package com.cms.plugin.jgo2.portal.ui.bak;

import com.cms.common.ui.menu.IvpMenuNodeData;

import java.util.EventObject;

/**
 * <p>Event class that holds information about a MenuOption being
 * clicked on by the user.</p>
 */
public class MenuOptionRequestEvent extends EventObject {

	/**
	 * The command associated with the MenuOption from which the request was initiated.
	 */
	private String command;

	/**
	 * The menu node data (the actual object represented in the menu).
	 */
	private IvpMenuNodeData menuNodeData;

	/**
	 * <p>Constructs a new MenuOptionRequestEvent object from the specified source (Object)
	 * using the specified command (String).</p>
	 * @param source The Object that is the source of the request (typically the MenuOption itself).
	 * @param command The command string for the MenuOption
	 */
	public MenuOptionRequestEvent(Object source, String command) {
		// EventObject rejects a null source, so the source must be given.
		super(source);
		this.command = command;
	}
	/**
	 * Carries the menu node data as well; with the two-argument constructor getMenuNodeData
	 * returns null.
	 */
	public MenuOptionRequestEvent(Object source, String command, IvpMenuNodeData nodeData) {
		this(source, command);
		this.menuNodeData = nodeData;
	}

	/**
	 * <p>Returns the command string for the MenuOption that initiated this request.</p>
	 * @return The command string
	 */
	public String getCommand() { return this.command; }

	public IvpMenuNodeData getMenuNodeData() {
		return this.menuNodeData;
	}
}
