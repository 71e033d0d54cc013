/*
 * Maps keyboard presses on a Swing component to terminal-style command strings and forwards each
 * one to the task controller through processCommand. It also tracks which registered command a
 * click on the screen button should send. Each registerFunctionKey call ranks its label against
 * the current choice, checking both the raw text and the label's entries in five XML property
 * tables that are loaded once for the class. init must run before registration, because it resets
 * the choice to Enter and re-adds the defaults. registerKeys is independent of that state and only
 * installs the key bindings.
 */
package com.cms.plugin.jgo2.listeners;

import com.cms.plugin.jgo2.JGo2TaskController;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Listens for key presses and reports actions based on them.
 * It is up to the application to register which functions these
 * actions will invoke.
 */
public class ScreenKeyListener {

	//constants
	public static final String SCREEN_COMMAND_ENTER = "[enter]";
	public static final String SCREEN_COMMAND_PAGEDN = "[pagedn]";
	public static final String SCREEN_COMMAND_PAGEUP = "[pageup]";
	public static final String SCREEN_COMMAND_PF1 = "[pf1]";
	public static final String SCREEN_COMMAND_PF2 = "[pf2]";
	public static final String SCREEN_COMMAND_PF3 = "[pf3]";
	public static final String SCREEN_COMMAND_PF4 = "[pf4]";
	public static final String SCREEN_COMMAND_PF5 = "[pf5]";
	public static final String SCREEN_COMMAND_PF6 = "[pf6]";
	public static final String SCREEN_COMMAND_PF7 = "[pf7]";
	public static final String SCREEN_COMMAND_PF8 = "[pf8]";
	public static final String SCREEN_COMMAND_PF9 = "[pf9]";
	public static final String SCREEN_COMMAND_PF10 = "[pf10]";
	public static final String SCREEN_COMMAND_PF11 = "[pf11]";
	public static final String SCREEN_COMMAND_PF12 = "[pf12]";
	public static final String SCREEN_COMMAND_PF13 = "[pf13]";
	public static final String SCREEN_COMMAND_PF14 = "[pf14]";
	public static final String SCREEN_COMMAND_PF15 = "[pf15]";
	public static final String SCREEN_COMMAND_PF16 = "[pf16]";
	public static final String SCREEN_COMMAND_PF17 = "[pf17]";
	public static final String SCREEN_COMMAND_PF18 = "[pf18]";
	public static final String SCREEN_COMMAND_PF19 = "[pf19]";
	public static final String SCREEN_COMMAND_PF20 = "[pf20]";
	public static final String SCREEN_COMMAND_PF21 = "[pf21]";
	public static final String SCREEN_COMMAND_PF22 = "[pf22]";
	public static final String SCREEN_COMMAND_PF23 = "[pf23]";
	public static final String SCREEN_COMMAND_PF24 = "[pf24]";
	public static final String SCREEN_COMMAND_SHIFT_ESC = "[sysreq]";
	public static final String SCREEN_COMMAND_ESC = "[attn]";

	//Loggers
	private static Logger logger = LogManager.getLogger(ScreenKeyListener.class);

	/**
	 * Holds the command a screen-button click sends; it starts as Enter, which has priority 1, so
	 * any labelled command with a higher priority replaces it.
	 */
	private String currentClickCommand = SCREEN_COMMAND_ENTER;
	/**
	 * Holds the label of the current click command, which is re-ranked on each registration; it
	 * must stay non-null because the property lookups reject null keys.
	 */
	private String currentClickDisplay = "";
	/**
	 * Keeps every registered command in order, duplicates included; only init clears it.
	 */
	private ArrayList currentFunctionKeys = null;
	private JGo2TaskController controller;
	/**
	 * Shared by all instances and filled once in the static block; keys are label texts and values
	 * are the words compared against update, select or inquiry.
	 */
	private static Properties chsProps = new Properties();
	private static Properties enuProps = new Properties();
	private static Properties trkProps = new Properties();
	private static Properties czhProps = new Properties();
	private static Properties deuProps = new Properties();
	static {
		
		loadProperties("commandtext_chs.xml", chsProps);
		loadProperties("commandtext_enu.xml", enuProps);
		loadProperties("commandtext_trk.xml", trkProps);
		loadProperties("commandtext_csy.xml", czhProps);
		loadProperties("commandtext_deu.xml", deuProps);

	}
	private static void loadProperties(String fileName, Properties properties) {
		try {
			// The resource path is resolved relative to this class's package, under a properties
			// folder. On IOException only a warning is logged and the table stays empty, so
			// lookups against it just return null and never match.
			properties.loadFromXML(ScreenKeyListener.class.getResourceAsStream("properties/" + fileName));
		} catch (IOException e) {
			logger.warn(e);
		}	
	}	

	/**
	 * Create a new ScreenKeyListener
	 * @param controller
	 */
	public ScreenKeyListener(JGo2TaskController controller) {
		this.controller = controller;
		// The list must exist before init runs, since init clears it.
		currentFunctionKeys = new ArrayList();
		init();
	}

	/**
	 * Initialize this listener
	 */
	public void init() {
		// Resetting to Enter first means the Enter registration below ties at priority 1 and
		// leaves Enter in place. Page Up and Page Down rank 0, so after init the click command is
		// always Enter.
		currentClickCommand = SCREEN_COMMAND_ENTER;
		currentFunctionKeys.clear();
		registerFunctionKey(currentClickCommand, "Enter");
		registerFunctionKey(SCREEN_COMMAND_PAGEDN, "Page Down");
		registerFunctionKey(SCREEN_COMMAND_PAGEUP, "Page Up");
	}

	/**
	 * Get the current click command mapping. This method should return the
	 * command associated with clicking the screen button.
	 * @return
	 */
	public String getCurrentClickCommandMapping() {
		return currentClickCommand;
	}

	/**
	 * Register a function key with its display label and update
	 * the click command mapping accordingly.
	 * @param command
	 * @param display
	 */
	public void registerFunctionKey(String command, String display) {
		// The command is added before ranking, so it is listed even when it does not become the
		// click command.
		currentFunctionKeys.add(command);
		updateCurrentClickCommandMapping(command, display);
	}

	/**
	 * Add key bindings
	 */
	public void registerKeys(JComponent component) {
		// Every binding fires on key press and matches its modifier state exactly, so a shifted
		// key can carry a different command than the plain one.
		addKeyBinding(component, KeyEvent.VK_ENTER, SCREEN_COMMAND_ENTER, false);
		addKeyBinding(component, KeyEvent.VK_PAGE_DOWN, SCREEN_COMMAND_PAGEDN, false);
		addKeyBinding(component, KeyEvent.VK_PAGE_UP, SCREEN_COMMAND_PAGEUP, false);

		addKeyBinding(component, KeyEvent.VK_F1, SCREEN_COMMAND_PF1, false);
		addKeyBinding(component, KeyEvent.VK_F2, SCREEN_COMMAND_PF2, false);
		addKeyBinding(component, KeyEvent.VK_F3, SCREEN_COMMAND_PF3, false);
		addKeyBinding(component, KeyEvent.VK_F4, SCREEN_COMMAND_PF4, false);
		addKeyBinding(component, KeyEvent.VK_F5, SCREEN_COMMAND_PF5, false);
		addKeyBinding(component, KeyEvent.VK_F6, SCREEN_COMMAND_PF6, false);
		addKeyBinding(component, KeyEvent.VK_F7, SCREEN_COMMAND_PF7, false);
		addKeyBinding(component, KeyEvent.VK_F8, SCREEN_COMMAND_PF8, false);
		addKeyBinding(component, KeyEvent.VK_F9, SCREEN_COMMAND_PF9, false);
		addKeyBinding(component, KeyEvent.VK_F10, SCREEN_COMMAND_PF10, false);
		addKeyBinding(component, KeyEvent.VK_F11, SCREEN_COMMAND_PF11, false);
		addKeyBinding(component, KeyEvent.VK_F12, SCREEN_COMMAND_PF12, false);

		// Shift with F1 through F12 gives PF13 to PF24; for example, Shift+F3 sends PF15.
		addKeyBinding(component, KeyEvent.VK_F1, SCREEN_COMMAND_PF13, true);
		addKeyBinding(component, KeyEvent.VK_F2, SCREEN_COMMAND_PF14, true);
		addKeyBinding(component, KeyEvent.VK_F3, SCREEN_COMMAND_PF15, true);
		addKeyBinding(component, KeyEvent.VK_F4, SCREEN_COMMAND_PF16, true);
		addKeyBinding(component, KeyEvent.VK_F5, SCREEN_COMMAND_PF17, true);
		addKeyBinding(component, KeyEvent.VK_F6, SCREEN_COMMAND_PF18, true);
		addKeyBinding(component, KeyEvent.VK_F7, SCREEN_COMMAND_PF19, true);
		addKeyBinding(component, KeyEvent.VK_F8, SCREEN_COMMAND_PF20, true);
		addKeyBinding(component, KeyEvent.VK_F9, SCREEN_COMMAND_PF21, true);
		addKeyBinding(component, KeyEvent.VK_F10, SCREEN_COMMAND_PF22, true);
		addKeyBinding(component, KeyEvent.VK_F11, SCREEN_COMMAND_PF23, true);
		addKeyBinding(component, KeyEvent.VK_F12, SCREEN_COMMAND_PF24, true);

		// Real F13 to F24 keys send the same PF13 to PF24 commands as the shifted forms above.
		addKeyBinding(component, KeyEvent.VK_F13, SCREEN_COMMAND_PF13, false);
		addKeyBinding(component, KeyEvent.VK_F14, SCREEN_COMMAND_PF14, false);
		addKeyBinding(component, KeyEvent.VK_F15, SCREEN_COMMAND_PF15, false);
		addKeyBinding(component, KeyEvent.VK_F16, SCREEN_COMMAND_PF16, false);
		addKeyBinding(component, KeyEvent.VK_F17, SCREEN_COMMAND_PF17, false);
		addKeyBinding(component, KeyEvent.VK_F18, SCREEN_COMMAND_PF18, false);
		addKeyBinding(component, KeyEvent.VK_F19, SCREEN_COMMAND_PF19, false);
		addKeyBinding(component, KeyEvent.VK_F20, SCREEN_COMMAND_PF20, false);
		addKeyBinding(component, KeyEvent.VK_F21, SCREEN_COMMAND_PF21, false);
		addKeyBinding(component, KeyEvent.VK_F22, SCREEN_COMMAND_PF22, false);
		addKeyBinding(component, KeyEvent.VK_F23, SCREEN_COMMAND_PF23, false);
		addKeyBinding(component, KeyEvent.VK_F24, SCREEN_COMMAND_PF24, false);

		// Shift+Escape sends the sysreq command, and plain Escape sends attn.
		addKeyBinding(component, KeyEvent.VK_ESCAPE, SCREEN_COMMAND_SHIFT_ESC, true);
		addKeyBinding(component, KeyEvent.VK_ESCAPE, SCREEN_COMMAND_ESC, false);
	}

	/**
	 * Add an action and key stroke to the input and action maps
	 * @param component
	 * @param keyCode
	 * @param actionName
	 */
	private void addKeyBinding(JComponent component, 
			int keyCode, 
			final String actionName, 
			boolean shift) {
		@SuppressWarnings("serial")
		AbstractAction action = new AbstractAction() {
			// actionName is captured from the enclosing call, so each bound action sends its own
			// fixed command string.
			public void actionPerformed(ActionEvent actionEvent) {
				controller.processCommand(actionName);
			}
		};

		int modifier = 0;
		KeyStroke keyStroke = null;

		if (shift) {
			// The final false in getKeyStroke makes the stroke fire on key press rather than on
			// release.
			keyStroke = KeyStroke.getKeyStroke(keyCode, InputEvent.SHIFT_DOWN_MASK, false);
		} else {
			keyStroke = KeyStroke.getKeyStroke(keyCode, modifier, false);
		}
		// The input map links the keystroke to the command name, and the action map links that
		// name to the action. Because the command name is the shared key, keys with the same
		// command reuse one action-map entry, and each new put replaces the previous action.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
		put(keyStroke, actionName);
		component.getActionMap().put(actionName, action);
	}

	/**
	 * Update the command mapping. Choose the command most appropriate
	 * based on the label.
	 * @param command
	 * @param display
	 */
	private void updateCurrentClickCommandMapping(String command, 
			String display) {
		// Based on the (possibly translated) label text, keep the command
		// with the highest priority as the click command.

		int currentPriority = 0;
		// Priorities are: PF2 labelled update is 5, PF1 labelled select is 4, PF4 labelled inquiry
		// is 3, Enter is 1, and anything else is 0. A PF key whose label does not match its word
		// also ranks 0.
		int newPriority = 0;

		if (currentClickCommand.equals(SCREEN_COMMAND_PF2) &&
			isUpdate(currentClickDisplay)) {
			currentPriority = 5;
		} else if (currentClickCommand.equals(SCREEN_COMMAND_PF1) &&
			isSelect(currentClickDisplay)) {
			currentPriority = 4;
		} else if (currentClickCommand.equals(SCREEN_COMMAND_PF4) &&
			isInquiry(currentClickDisplay)) {
			currentPriority = 3;
		} else if (currentClickCommand.equals(SCREEN_COMMAND_ENTER)) {
			currentPriority = 1;
		}

		if (command.equals(SCREEN_COMMAND_PF2) &&
			isUpdate(display)) {
			newPriority = 5;
		} else if (command.equals(SCREEN_COMMAND_PF1) &&
			isSelect(display)) {
			newPriority = 4;
		} else if (command.equals(SCREEN_COMMAND_PF4) &&
			isInquiry(display)) {
			newPriority = 3;
		} else if (command.equals(SCREEN_COMMAND_ENTER)) {
			newPriority = 1;
		}

		// Because the test is strictly greater, ties keep the earlier command. For example,
		// registering PF4 "Inquiry" gives 3 > 1, so PF4 takes over. Registering PF1 "Select" then
		// gives 4 > 3 and it replaces PF4. Registering PF2 "Inquiry" after that gives 0, so PF1
		// stays.
		if (newPriority > currentPriority) {
			currentClickCommand = command;
			currentClickDisplay = display;
		}
	}

	/**
	 * Check for update method
	 * @param s
	 * @return
	 */
	private static boolean isUpdate(String s) {
		// The result is true if the label itself reads update in any letter case, or if any of the
		// five tables maps the label to a value that does. A missing key yields null, which
		// compares as false.
		return    equalsUpdate(s) 
			   || equalsUpdate((String)chsProps.get(s))
			   || equalsUpdate((String)enuProps.get(s))
			   || equalsUpdate((String)trkProps.get(s))
			   || equalsUpdate((String)czhProps.get(s))
			   || equalsUpdate((String)deuProps.get(s));
	}

	/**
	 * Check for inquiry method
	 * @param s
	 * @return
	 */
	private static boolean isInquiry(String s) {
		return    equalsInquiry(s) 	
		   	   || equalsInquiry((String)chsProps.get(s))
			   || equalsInquiry((String)enuProps.get(s))
			   || equalsInquiry((String)trkProps.get(s))
			   || equalsInquiry((String)czhProps.get(s))
			   || equalsInquiry((String)deuProps.get(s));
	}

	/**
	 * Check for select method
	 * @param s
	 * @return
	 */
	private static boolean isSelect(String s) {
		return    equalsSelect(s) 
		   	   || equalsSelect((String)chsProps.get(s))
			   || equalsSelect((String)enuProps.get(s))
			   || equalsSelect((String)trkProps.get(s))
			   || equalsSelect((String)czhProps.get(s))
			   || equalsSelect((String)deuProps.get(s));
	}
	
	/**
	 * Equals convenience method for select
	 * @param s
	 * @return
	 */
	private static boolean equalsSelect(String s) {
		// equalsIgnoreCase on the literal returns false for a null argument, which is what lets
		// absent property entries fall through.
		return "select".equalsIgnoreCase(s);
	}
	
	/**
	 * Equals convenience method for inquiry
	 * @param s
	 * @return
	 */
	private static boolean equalsInquiry(String s) {
		return "inquiry".equalsIgnoreCase(s);
	}
	
	/**
	 * Equals convenience method for update
	 * @param s
	 * @return
	 */
	private static boolean equalsUpdate(String s) {
		return "update".equalsIgnoreCase(s);
	}
}
