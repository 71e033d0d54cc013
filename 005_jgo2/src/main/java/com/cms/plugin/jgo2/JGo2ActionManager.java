/*
 * Builds the Swing actions and popup menu for a screen's function keys, where each action sends a
 * bracketed command such as "[enter]" or "[pf7]" to the task controller. The constructor creates
 * fixed enter, page up and page down actions and makes sure a class-wide OK/Cancel pair exists.
 * buildActions is called per screen: it clears the previous menu and list, may add delete, OK or
 * Cancel keys to the screen, and moves pf7 and pf24 to the end. It then registers every key with
 * the controller and adds one action per key to both the list and the menu. getActions returns
 * either that list or the shared OK/Cancel pair, depending on the choice made in the most recent
 * buildActions.
 */
package com.cms.plugin.jgo2;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.FunctionKey;
import com.cms.common.util.StringHelper;
import com.cms.plugin.action.ActionManager;
import com.cms.plugin.jgo2.ui.JGo2PopupMenu;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JGo2ActionManager implements ActionManager
{
	private static Logger logger = LogManager.getLogger(JGo2ActionManager.class);

	private ArrayList<Action> actions = null;
	/**
	 * Static, so it is shared by all instances; only the first construction that finds it null
	 * fills it, and later instances reuse the same two actions.
	 */
	private static ArrayList<Action> okCancelActions = null;

	private JGo2PopupMenu popupMenu = null;

	/**
	 * Set on every buildActions call and read by getActions to pick which list to return.
	 */
	private boolean useOkCancel = false;
	private JGo2TaskController controller;

	private Action enterAction = null;
	private Action pageUpAction = null;
	private Action pageDownAction = null;
	private String cancelString = null;

	private static final String DELET = "DELET";
	private static final String DELETEGL = "DELETE G/L";

	public JGo2ActionManager(JGo2TaskController controller)
	{
		this.controller = controller;

		buildOkCancelActions();

		enterAction = createCommandAction(controller.getUIString("JGoRich.enterLabel"), "[enter]");
		pageUpAction = createCommandAction(controller.getUIString("JGoRich.pageUpLabel"), "[pageup]");
		pageDownAction = createCommandAction(controller.getUIString("JGoRich.pageDownLabel"), "[pagedn]");

		actions = new ArrayList<Action>();
		popupMenu = new JGo2PopupMenu();
	}

	private void buildOkCancelActions()
	{
		// Refreshed on every construction, even when the shared actions already exist, because
		// getCancelKey reads it when buildActions adds a Cancel key; it must also be set before
		// getCancelKey is called just below.
		cancelString = controller.getUIString("JGoRich.cancelLabel");

		if (okCancelActions != null)
		{
			return;
		}

		okCancelActions = new ArrayList<Action>();

		FunctionKey pf1 = getEnterKey();
		FunctionKey pf7 = getCancelKey();

		Action okAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				controller.processCommand("[enter]");
			}
		};
		okAction.putValue(Action.NAME, StringHelper.trimNicely(pf1.getLabel().trim(), 18));
		okAction.putValue(Action.SHORT_DESCRIPTION, getNiceFunctionHint(pf1));
		okCancelActions.add(okAction);

		Action cancelAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				controller.processCommand("[pf7]");
			}
		};
		cancelAction.putValue(Action.NAME, StringHelper.trimNicely(pf7.getLabel().trim(), 18));
		cancelAction.putValue(Action.SHORT_DESCRIPTION, getNiceFunctionHint(pf7));
		okCancelActions.add(cancelAction);
	}

	public void buildActions(CMS_GenericScreen screen, String disclaimer, boolean disableDetailsBox)
	{
		// Order matters: extra keys are added before sorting, so an added Cancel (pf7) also ends
		// up last, and the OK/Cancel test then sees the final key list.
		clear();
		addExtraActions(screen, disclaimer, disableDetailsBox);
		sortFunctions(screen);

		controller.resetFunctionKeys();

		// Read only after keys were added and sorted, so the count includes any delete, OK or
		// Cancel key added above.
		int count = screen.getFunctionKeyCount();

		/*
		 * show only OK and Cancel (and hide everything else) if only 2 or 3 function keys exist (enter and cancel among them).
		 */
		useOkCancel = specialOkCancelChoice(screen);

		popupMenu.add(enterAction);
		popupMenu.add(pageUpAction);
		popupMenu.add(pageDownAction);

		// The separator divides the three fixed actions from the screen keys and is left out when
		// the screen has no keys.
		if (count > 0)
		{
			popupMenu.addSeparator();
		}

		for (int i = 0; i < count; i++)
		{
			final FunctionKey function = screen.getFunctionKey(i);

			// A tag of "pf3" becomes the command "[pf3]".
			StringBuilder command = new StringBuilder("[");
			command.append(function.getTag());
			command.append(']');

			final String finalCommand = command.toString();

			controller.registerFunctionKey(finalCommand, function.getLabel().trim());

			Action functionAction = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					controller.processCommand(finalCommand);
				}
			};
			functionAction.putValue(Action.NAME, StringHelper.trimNicely(function.getLabel().trim(), 18));
			functionAction.putValue(Action.SHORT_DESCRIPTION, getNiceFunctionHint(function));
			// The custom "highlight" property carries the key's highlight flag to whatever renders
			// the action.
			functionAction.putValue("highlight", Boolean.valueOf(function.isHighlight()));

			// Screen keys go into both the list and the menu, while enter, page up and page down
			// go only into the menu.
			actions.add(functionAction);
			popupMenu.add(functionAction);
		}
	}

	private void addExtraActions(CMS_GenericScreen screen, String disclaimer, boolean disableDetailsBox)
	{
		// A disclaimer mentioning a deletion adds a delete key, except when it is about deleting a general ledger.
		if (disclaimer != null)
		{
			String upperText = disclaimer.toUpperCase();
			if (upperText.indexOf("DELET") > -1 && !upperText.contains(DELETEGL))
			{
				screen.addFunctionKey(getDeleteKey());
			}
		}

		if (disableDetailsBox) // this says put OK and Cancel on the popup menu.
		{
			boolean foundOK = false;
			boolean foundCancel = false;

			for (int i = 0; i < screen.getFunctionKeyCount(); i++)
			{
				FunctionKey function = screen.getFunctionKey(i);

				// Any of pf1, pf2, pf9 or enter counts as OK, so a delete key added above (tag
				// pf9) already satisfies this test.
				if (function.getTag().equals("pf1") || function.getTag().equals("pf2") ||
						function.getTag().equals("pf9") || function.getTag().equals("enter"))
				{
					foundOK = true;
				}

				if (function.getTag().equals("pf7") || function.getTag().equals("pf24"))
				{
					foundCancel = true;
				}
			}

			if (!foundOK)
			{
				screen.addFunctionKey(getEnterKey());
			}

			if (!foundCancel)
			{
				screen.addFunctionKey(getCancelKey());
			}
		}
	}

	/**
	 * The scan runs backwards so removing index i does not shift keys still to be visited. For
	 * example, [pf24, enter, pf7, pf3] becomes [enter, pf3, pf7, pf24]: other keys keep their
	 * order, then pf7, then pf24.
	 */
	private void sortFunctions(CMS_GenericScreen screen)
	{
		FunctionKey cancelF7 = null;
		FunctionKey cancelF24 = null;

		for (int i = screen.getFunctionKeyCount() - 1; i >= 0; i--)
		{
			FunctionKey f = screen.getFunctionKey(i);

			if (f.getTag().equals("pf7"))
			{
				cancelF7 = f;
				screen.removeFunctionKey(i);
			}
			else if (f.getTag().equals("pf24"))
			{
				cancelF24 = f;
				screen.removeFunctionKey(i);
			}
		}

		if (cancelF7 != null)
		{
			screen.addFunctionKey(cancelF7);
		}

		if (cancelF24 != null)
		{
			screen.addFunctionKey(cancelF24);
		}
	}

	public ArrayList getActions()
	{
		if (useOkCancel)
		{
			// The raw list handed out here is the static one shared with every other instance.
			return okCancelActions;
		}
		else
		{
			return actions;
		}
	}

	public JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	/**
	 * A "pf" tag becomes "F", then the digits, a space and the label, so tag "pf12" with label
	 * "Exit" gives "F12 Exit". Any other tag, such as "enter", is returned alone without its
	 * label.
	 */
	private String getNiceFunctionHint(FunctionKey function)
	{
		if (!function.getTag().startsWith("pf"))
		{
			return function.getTag();
		}
		else
		{
			StringBuilder s = new StringBuilder("F");
			s.append(function.getTag().substring(2, function.getTag().length()));
			s.append(' ');
			s.append(function.getLabel());

			return s.toString();
		}
	}

	private FunctionKey getCancelKey()
	{
		FunctionKey pf7 = new FunctionKey();
		pf7.setTag("pf7");
		pf7.setLabel(cancelString);

		return pf7;
	}

	/**
	 * The key carries the tag "enter" and the label "OK", whatever the local variable is called.
	 */
	private FunctionKey getEnterKey()
	{
		FunctionKey pf1 = new FunctionKey();
		pf1.setTag("enter");
		pf1.setLabel("OK");

		return pf1;
	}

	private FunctionKey getDeleteKey()
	{
		FunctionKey pf9 = new FunctionKey();
		pf9.setTag("pf9");
		pf9.setLabel("Delete");

		return pf9;
	}

	/**
	 * True only for exactly two keys that include enter and pf7, or exactly three keys that
	 * include enter, pf7 and pf24. For example, [enter, pf7, pf3] gives false because no pf24 is
	 * present.
	 */
	private boolean specialOkCancelChoice(CMS_GenericScreen screen)
	{
		if (screen.getFunctionKeyCount() != 2 && screen.getFunctionKeyCount() != 3)
		{
			return false;
		}

		boolean containsCancel = false;
		boolean containsEnter = false;
		boolean containsF24 = false;

		for (int i = 0; i < screen.getFunctionKeyCount(); i++)
		{
			FunctionKey f = screen.getFunctionKey(i);

			if (f.getTag().equals("enter"))
			{
				containsEnter = true;
			}
			else if (f.getTag().equals("pf7"))
			{
				containsCancel = true;
			}
			else if (f.getTag().equals("pf24"))
			{
				containsF24 = true;
			}
		}

		if (!containsCancel || !containsEnter)
		{
			return false;
		}

		if (screen.getFunctionKeyCount() == 3)
		{
			return containsF24;
		}

		return true;
	}

	/**
	 * Used only for the fixed enter, page up and page down actions; the command is captured when
	 * the action is created.
	 */
	private Action createCommandAction(String string, final String command)
	{
		return new AbstractAction(string)
		{
			public void actionPerformed(ActionEvent e)
			{
				controller.processCommand(command);
			}
		};
	}

	public void cutActionPerformed()
	{}

	public void copyActionPerformed()
	{}

	public void pasteActionPerformed()
	{}

	public void clear()
	{
		// Only this instance's menu and list are emptied; the shared OK/Cancel actions and
		// useOkCancel are left as they are.
		popupMenu.removeAll();
		actions.clear();
	}
}
