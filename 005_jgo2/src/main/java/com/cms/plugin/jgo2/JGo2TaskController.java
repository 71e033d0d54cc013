/*
 * Runs a 5250 green-screen client plugin. It wires key, selection and action helpers and a screen
 * manager around one main panel, turns typed commands, double-clicks and menu picks into screen
 * requests, and hands them to the shared request dispatcher. Each screen request first calls
 * hold(), which marks the controller BUSY and freezes the menu view, container and screen manager;
 * restart() lifts this, and processCommand and processDoubleClick drop input while BUSY. Sign-off
 * is caught from a typed field value, from command text and from a menu node, and is sent as its
 * own request type. When the KEY_DYNAMIC_LINK_ADMINISTRATOR resource is "true", a Utilities menu
 * opens editors for dynamic links, field attributes and screen message text on the current screen.
 */
package com.cms.plugin.jgo2;

import com.cms.common.ClientResourceManager;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMSClientResyncRequest;
import com.cms.common.ser.obj.CMSClientSignOffRequest;
import com.cms.common.ser.obj.CMSClientURLTreeRequest;
import com.cms.common.ser.obj.CMSClientXML5250Request;
import com.cms.common.ser.obj.CMS_FormScreen;
import com.cms.common.ser.obj.CMS_MenuScreen;
import com.cms.common.ser.obj.CMS_ServerMsgScreen;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.Message;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.HeaderPanel;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.HeaderPanelWithButtonBar;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.PreferencesPanelListener;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.common.ui.preferences.PreferencesManager;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.util.EDTRunner;
import com.cms.common.ui.util.PrintUtilities;
import com.cms.common.util.ObjectDeflaterSaver;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.newreq.SimpleRequest;
import com.cms.plugin.jgo2.crm.ui.CRMPortalScreenView;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLink;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLinkDescriptorFactory;
import com.cms.plugin.jgo2.dynamicscreenactions.ui.DynamicLinkListPanel;
import com.cms.plugin.jgo2.dynamicscreenactions.ui.MetaDataPanel;
import com.cms.plugin.jgo2.factory.BaseFactory;
import com.cms.plugin.jgo2.factory.FormFactory;
import com.cms.plugin.jgo2.handlers.JGo2CustomDispatcher;
import com.cms.plugin.jgo2.handlers.MenuGroupsHandler;
import com.cms.plugin.jgo2.listeners.ScreenKeyListener;
import com.cms.plugin.jgo2.listeners.SelectionListener;
import com.cms.plugin.jgo2.model.ChangeableData;
import com.cms.plugin.jgo2.model.URLTreeModel;
import com.cms.plugin.jgo2.productioncontrol.ui.ProductionControlPortalView;
import com.cms.plugin.jgo2.requests.JGo2RRDFactory;
import com.cms.plugin.jgo2.requests.JGo2RequestBuilder;
import com.cms.plugin.jgo2.ui.ButtonPanel;
import com.cms.plugin.jgo2.ui.ComponentSelector;
import com.cms.plugin.jgo2.ui.GreenScreenView;
import com.cms.plugin.jgo2.ui.GridDatePickerUI;
import com.cms.plugin.jgo2.ui.JGo2MainPanel;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.plugin.jgo2.util.JGo2HelpSystem;
import com.cms.plugin.menu.MenuSystem;
import com.cms.plugin.menu.model.MenuSystemListener;
import com.cms.plugin.portal.PortalRRDFactory;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.requests.WriteableRequest;
import com.cms.plugin.requests.WriteableScreenRequest;
import com.cms.plugin.state.STATUS;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.cms.intellisense.IntellisenseTextComponentListener;

/**
 * Serves as the plugin, as the component selector for views, and as the listener that
 * setMenuSystem registers on the menu views.
 */
public class JGo2TaskController extends DefaultPlugin implements ComponentSelector, MenuSystemListener {
	private static Logger logger = LogManager.getLogger(JGo2TaskController.class);

	public final static long GREEN_SCREEN_ID = 1234L;

	/**
	 * Returned by getId() as this plugin's identifier.
	 */
	private static String ID = "xml5250";

	public static final String USE_NUMPAD_PLUS_AS_TAB_PREFERENCE = "usenumpadplusastab";

	/**
	 * Button text that checkAndApplyActionToHeaderIcons looks for, compared after trimming and
	 * ignoring case, so a view's End button can drive the header Close icon.
	 */
	private static final String ACTION_END = "End";

	/**
	 * All three helpers are created in init() and stay null until then;
	 * getCurrentClickCommandMapping throws if called earlier, and the other delegating methods
	 * have no null checks.
	 */
	private ScreenKeyListener keyListener = null;
	private SelectionListener selectionListener = null;
	private JGo2ActionManager actionManager = null;

	private BaseFactory silkFactory = null;
	private FormFactory formFactory = null;

	private JGo2MainPanel mainScreen = new JGo2MainPanel();
	/**
	 * Holds the screen manager, not a ScreenView. It is null until init() assigns it, which is why
	 * hold() and restart() test it.
	 */
	private JGo2ScreenManager screenView = null;
	/**
	 * Set only when the word list file existed and loaded without error; exit() runs it to write
	 * the shared word list back to the same file.
	 */
	private Action saveAction = null;
	private URLTreeModel urlTree = new URLTreeModel(null);
	/**
	 * Pending help id. setMenuLocation sets it from a menu pick, and the next screen-entered event
	 * activates it once and clears it, so the help applies to the screen that the pick opens.
	 */
	private String helpId = null;
	/**
	 * Static, so all instances share it; init() reloads it and getBundle() loads it lazily when
	 * init() has not run yet.
	 */
	private static ResourceBundle uiText = null;
	private boolean isReinitializable = false;
	/**
	 * Notified by fireHideCommandLineChanged, in registration order.
	 */
	private ArrayList<PreferencesPanelListener> preferencePanelListeners = new ArrayList<PreferencesPanelListener>();
	private Preferences prefs;

	/**
	 * Copy of the first custom menu, built on the first call to getUtilitiesMenu and then reused.
	 */
	private JMenu utilitiesMenu = null;
	/**
	 * Overwritten by every sendSimpleRequest(cmd, isPortal, isCommandLine) call, so it describes
	 * only the most recent simple request.
	 */
	private boolean isPortalUserAction = false;

	private GridBagConstraints viewPanelConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
			10, 0, 10, 10), 0, 0);

	private boolean isCommandLineAction;
	/**
	 * Prefix that sendMenuRequest tests for; commands that start with it are routed through a menu
	 * program call, unless they also contain the two commands below.
	 */
	private static String CMSCMDEXC = "CMSCMDEXC";
	private static String CMSMAIN_COMMAND = "CMSMAIN";
	private static String SIGNOFF_COMMAND = "SIGNOFF";

	// --MetaData Screen/Panel--
	private boolean isMetaDataScreenInitialized = false;
	/**
	 * Modal dialog for metaDataPanel. initializeMetaDataView builds it once, and later shows reuse
	 * it.
	 */
	private CmsDialog metaDataDialog;
	private MetaDataPanel metaDataPanel;

	/**
	 * List of links for the current record format, shown in its own modal dialog owned by
	 * metaDataDialog.
	 */
	private DynamicLinkListPanel dynamicLinkListPanel;
	private CmsDialog dynamicLinkListDialog;

	private boolean isDynamicScreenFormatAttributesTaskInitialized = false;
	/**
	 * Created when showDynamicFieldAttributesPanel finds its flag false.
	 */
	private ScreenFormatAttributesTask screenFormatAttributesTask;

	private boolean isEditScreenMsgfTaskInitialized = false;
	private MaintainScreenTextTask maintainScreenTextTask;

	/**
	 * Calls init() itself, so the helpers, custom menus and header actions exist once construction
	 * returns.
	 */
	public JGo2TaskController() {
		super("CMS", "com.cms.plugin.jgo2.JGoRichText");
		setIcon("/m5images/Epicor-favicon.png");

		init();
	}

	@Override
	public void init() {
		super.init();

		// The instance is constructed and discarded; only the constructor's side effects matter
		// here.
		new GridDatePickerUI();

		prefs = PreferencesManager.getPreferences("settings");

		// Loaded before initCustomMenus, whose item labels come from this bundle.
		uiText = ResourceBundle.getBundle("com.cms.plugin.jgo2.JGoRichText");
		setHelpSystem(new JGo2HelpSystem());
		setContainer(mainScreen);
		// UIManager maps each of these UI class keys to an implementation class name, so Swing can
		// create the date picker delegates by key.
		UIManager.put("cms.jgo2.GridDatePickerUI", "com.cms.plugin.jgo2.ui.GridDatePickerUI");
		UIManager.put("cms.jgo2.GridTableDatePickerUI", "com.cms.plugin.jgo2.ui.GridTableDatePickerUI");
		UIManager.put("cms.jgo2.GridCenturyDatePickerUI", "com.cms.plugin.jgo2.ui.GridCenturyDatePickerUI");
		UIManager.put("cms.jgo2.GridDatePickerErrorUI", "com.cms.plugin.jgo2.ui.GridDatePickerErrorUI");
		UIManager.put("cms.jgo2.GridCenturyDatePickerErrorUI", "com.cms.plugin.jgo2.ui.GridCenturyDatePickerErrorUI");
		
		// These must exist before any view registers keys or selection listeners and before any
		// command is processed, because those paths call them without checks.
		actionManager = new JGo2ActionManager(this);
		keyListener = new ScreenKeyListener(this);
		selectionListener = new SelectionListener(this);

		silkFactory = new BaseFactory(this);
		formFactory = new FormFactory(this);
		screenView = new JGo2ScreenManager(this);

		// Help handling: on a menu screen with no pending helpId, active help is cleared. When a
		// helpId is pending, it is activated and reset to null; for example, picking an option
		// stores its id, and the screen it opens shows that help once. Menu screens also clear the
		// action manager's actions.
		screenView.addScreenViewListener(new ScreenViewAdapter() {
			@Override
			public void entered(ScreenViewEvent event) {
				boolean isMenu = event.isMenuScreen();

				if (isMenu && helpId == null) {
					helpSystem.requestActiveHelp(null);
				} else if (helpId != null) {
					helpSystem.requestActiveHelp(helpId);
					helpId = null;
				}
				if (isMenu) {
					actionManager.clear();
				}
			}
		});

		registerCustomDispatcher(new JGo2CustomDispatcher(this));
		// The saved word list is a file named cms-jgui-WORD_LIST.zip in the user's home directory.
		File WORD_LIST = null;
		File fileDir = new File(System.getProperty("user.home"));
		WORD_LIST = new File(fileDir, "cms-jgui-WORD_LIST.zip");
		try {
			if (WORD_LIST.exists()) {
				// Any failure while loading the word list is caught below and logged. The default
				// shared instance is then kept and saveAction stays null, so exit() writes
				// nothing.
				IntellisenseTextComponentListener.setSharedInstanse((IntellisenseTextComponentListener) ObjectDeflaterSaver.load(WORD_LIST));
				// WORD_LIST is assigned twice and so is not effectively final; the anonymous
				// action needs this final copy.
				final File finalWORD_LIST = WORD_LIST;
				saveAction = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						try {
							ObjectDeflaterSaver.save(IntellisenseTextComponentListener.getSharedInstance(), finalWORD_LIST);
						} catch (IOException ex) {
							logger.error("Couldn't save history list.", ex);
						}
					}
				};
			}
		} catch (Exception e) {
			logger.error("Couldn't load custom wordlist. Using default", e);
		}

		initCustomMenus();

		initHeaderPanelIconActions();
	}

	public Preferences getPreferences() {
		return prefs;
	}

	/**
	 * Builds a single Utilities menu with three items, but only when the administrator resource
	 * equals "true"; otherwise customMenus is null and getUtilitiesMenu returns null. Each item
	 * does nothing without a current screen, refuses menu and form screens with an error dialog,
	 * and otherwise opens its editor on that screen's data.
	 */
	private void initCustomMenus() {
		if (!ClientResourceManager.getResource("KEY_DYNAMIC_LINK_ADMINISTRATOR").equals("true")) {
			super.customMenus = null;
			return;
		}

		super.customMenus = new JMenu[1];
		super.customMenus[0] = new JMenu(uiText.getString("utilities"));

		JMenuItem securityItem = new JMenuItem("Dynamic Links...");
		securityItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Without a screen manager or a current screen, the click does nothing.
				if (screenView != null && screenView.getNewScreen() != null) {

					CMS_GenericScreen data = screenView.getNewScreen().getData();

					// Links can be made only for screens that are neither menu nor form screens;
					// the other two items apply the same rule.
					if (data instanceof CMS_MenuScreen || data instanceof CMS_FormScreen) {
						JOptionPane.showMessageDialog(getContainer(), "Dynamic Links cannot be created for this screen", "Dynamic Link Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					showMetaDataPanel(screenView.getNewScreen().getData());
				}
			}
		});
		super.customMenus[0].add(securityItem);

		securityItem = new JMenuItem(uiText.getString("maintainFieldAttributes"));
		securityItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (screenView != null && screenView.getNewScreen() != null) {

					CMS_GenericScreen data = screenView.getNewScreen().getData();

					if (data instanceof CMS_MenuScreen || data instanceof CMS_FormScreen) {
						JOptionPane.showMessageDialog(getContainer(), "Maintenance of Field Attributes is not allowed for this screen.",
								"Maintain Field Attributes Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
					showDynamicFieldAttributesPanel(screenView.getNewScreen().getData());
				}
			}
		});
		super.customMenus[0].add(securityItem);

		securityItem = new JMenuItem(uiText.getString("maintainMessageFile"));
		securityItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (screenView != null && screenView.getNewScreen() != null) {

					CMS_GenericScreen data = screenView.getNewScreen().getData();

					if (data instanceof CMS_MenuScreen || data instanceof CMS_FormScreen) {
						JOptionPane.showMessageDialog(getContainer(), "Maintenance of Screen Message File is not allowed for this screen.",
								"Maintain Screen Message File Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
					showEditMsgfPanel(screenView.getNewScreen().getData());
				}
			}
		});
		super.customMenus[0].add(securityItem);
	}

	/**
	 * A Swing component can sit in only one container, so this builds new items rather than
	 * reusing those in customMenus[0]. For each item it copies the icon, action, text and action
	 * listeners. setText comes after setAction because setAction takes the item's text from the
	 * action. The copy is made once; later changes to customMenus are not reflected.
	 */
	public JMenu getUtilitiesMenu() {
		if (utilitiesMenu == null && super.customMenus != null && super.customMenus[0] != null) {
			utilitiesMenu = new JMenu(super.customMenus[0].getText());

			for (Component comp : super.customMenus[0].getMenuComponents()) {
				if (comp instanceof JMenuItem) {
					JMenuItem item = (JMenuItem) comp;
					JMenuItem newItem = new JMenuItem();
					newItem.setIcon(item.getIcon());
					newItem.setAction(item.getAction());
					newItem.setText(item.getText());

					// copy all the action listeners
					for (ActionListener listener : item.getActionListeners()) {
						newItem.addActionListener(listener);
					}
					utilitiesMenu.add(newItem);
				}
			}
		}

		return utilitiesMenu;

	}

	/**
	 * Builds a non-cacheable, non-singleton data descriptor of priority 2 whose response goes to
	 * MenuGroupsHandler, then dispatches it with no option data.
	 */
	private void sendMenuGroupsRequest() {
		RequestResponseDescriptor rrd = new RequestResponseDescriptor();
		rrd.setCacheable(false);
		rrd.setDefaultHandler(MenuGroupsHandler.class.getName());
		rrd.setPriority(2);
		rrd.setRequestName("Get_MenuGroups");
		rrd.setResponseName("Receive_MenuGroups");
		rrd.setSingleton(false);
		rrd.setServiceType(RequestResponseDescriptor.DATA);

		Request request = new Request(rrd, null);
		RequestResponseDispatcher.dispatchRequest(request);
	}

	/**
	 * First points the Close icon back at exit(). It then makes the Print icon print the inner
	 * green screen of a GreenScreenView, or the whole current view for any other kind.
	 */
	protected void initHeaderPanelIconActions() {
		resetHeaderPanelIconActions();

		HeaderPanel header = getContainer().getHeader();
		if (header instanceof HeaderPanelWithButtonBar) {
			JButton btnPrint = ((HeaderPanelWithButtonBar) header).getBtnPrint();
			Action action = new AbstractAction() {
				public void actionPerformed(ActionEvent arg0) {
					Component comp = getScreenManager().getCurrentView();
					if (comp instanceof GreenScreenView){
						PrintUtilities.printComponent(((GreenScreenView)comp).getGreenScreen(), 0);
					}else{
						PrintUtilities.printComponent(comp, 0);
					}					
				}
			};
			action.putValue(Action.SMALL_ICON, UIManager.getIcon("HeaderPanelWithButtonBarIconPrint"));
			btnPrint.setAction(action);
			btnPrint.setVisible(true);
		}
	}

	/**
	 * Runs through EDTRunner so the header buttons change on the event thread. setView calls it
	 * too, so each new view starts with Close bound to exit() before an End button can take it
	 * over.
	 */
	private void resetHeaderPanelIconActions() {
		new EDTRunner() {
			@Override
			public void action() {
				HeaderPanel header = getContainer().getHeader();
				if (header instanceof HeaderPanelWithButtonBar) {
					JButton btnClose = ((HeaderPanelWithButtonBar) header).getBtnClose();
					Action action = new AbstractAction() {
						public void actionPerformed(ActionEvent arg0) {
							exit();
						}
					};
					action.putValue(Action.SMALL_ICON, UIManager.getIcon("HeaderPanelWithButtonBarIconClose"));
					btnClose.setAction(action);
				}
			}
		}.doAction();
	}

	/**
	 * Sends four requests in order: a first screen request with the cursor at 1,1 and no changed
	 * data, which opens the 5250 session as the log line says; then the URL tree, menu groups and
	 * portal list. The first request goes through sendRequest, so the controller is BUSY from here
	 * until restart().
	 */
	public void start() {
		super.start();
		CMSClientXML5250Request newRequest = new CMSClientXML5250Request();
		newRequest.setRequestName("CMS_ScreenRequest");
		newRequest.setCursorLoc(new CursorLocation("1", "1"));
		newRequest.setChangedData(new ArrayList());

		logger.debug("sending first request - logon and create 5250 Session");
		sendRequest(newRequest);

		CMSClientURLTreeRequest plugReq = new CMSClientURLTreeRequest();
		plugReq.setRequestName(CMSClientURLTreeRequest.class.getName());
		sendRequest(plugReq);

		sendMenuGroupsRequest();

		sendPortalListRequest();
	}

	/**
	 * The list holds the user's own portals; it is asked for at start, before the 5250 sign-on, so
	 * the request names the program's user.
	 */
	public void sendPortalListRequest() {
		Request request = new Request(PortalRRDFactory.getGetPortalListDescriptor());
		request.addOption(new SimpleElement("UserID", String.valueOf(ClientResourceManager.getResource("KEY_USER_ID"))));
		RequestResponseDispatcher.dispatchRequest(request);
	}

	/**
	 * The BUSY status set here is what processCommand and processDoubleClick test before accepting
	 * input.
	 */
	public void hold() {
		super.hold();
		setStatus(STATUS.BUSY);
		this.getMenuSystem().getMenuView().setLife(1);
		this.getContainer().hold();
		// The screen manager holds the controller while it is being made, before it is set here.
		if (this.screenView != null)
			this.screenView.hold();
	}

	public FormFactory getFormFactory() {
		return formFactory;
	}

	public BaseFactory getElementFactory() {
		return silkFactory;
	}

	/**
	 * Restores the screen manager, menu view and container first; the status turns IDLE last, so
	 * new input is accepted only after everything else has been restarted.
	 */
	public void restart() {
		super.restart();
		if (this.screenView != null)
			this.screenView.restart();
		// The menu views take launches again, as hold() stopped them.
		this.getMenuSystem().getMenuView().setLife(2);
		this.getContainer().restart();
		setStatus(STATUS.IDLE);
	}

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	public boolean isReinitializable() {
		return isReinitializable;
	}

	public void setReinitializable(boolean reinit) {
		isReinitializable = reinit;
	}

	/**
	 * The word list is saved only if it was loaded at init, and the IVP UI preferences are saved
	 * after the plugin's own exit.
	 */
	public void exit() {
		super.exit();

		if (saveAction != null) {
			saveAction.actionPerformed(null);
		}
		UIPreferencesManager.savePreferences("IVP");
	}

	public String getId() {
		return ID;
	}

	// ---Methods for the KeyListener---
	public void processDoubleClick(Component comp) {
		logger.debug("processDoubleClick");
		if (this.getStatus() != STATUS.BUSY) {
			hold();
			final String clickCommand = getCurrentClickCommandMapping();
			process(clickCommand, comp);
		} else {
			logger.debug("processDoubleClick - controller is already busy.");
		}
	}

	public String getCurrentClickCommandMapping() {
		if (keyListener == null) {
			throw new IllegalStateException("keyListener is not initialized yet.");
		}

		return this.keyListener.getCurrentClickCommandMapping();
	}

	/**
	 * "[sysreq]", in any case, skips the BUSY check, so it can go out while another request is
	 * still pending. Any other command while BUSY is dropped with only a debug log.
	 */
	public void processCommand(String command) {
		logger.debug("processCommand " + command);

		if (command.equalsIgnoreCase("[sysreq]")) {
			logger.warn("[sysreq]");
			hold();
			process(command, getFocusedComp());
		} else if (this.getStatus() != STATUS.BUSY) {
			hold();
			process(command, getFocusedComp());
		} else {
			logger.debug("process - controller is already busy.");
		}
	}

	/**
	 * Callers have already called hold(). The changed fields of the current view are scanned
	 * first; if the field with control id "21:7" or "20:7" holds "signoff", ignoring case and
	 * surrounding spaces, a sign-off request replaces the screen request and nothing else is sent.
	 * Otherwise any edit still in progress in the focused component is committed, so buildRequest
	 * reads the typed value. Then the request is sent and the selection cleared.
	 */
	private void process(String command, Component comp) {
		logger.debug("process - start");

		// ---Check for signoff situation---
		List list = ((ChangeableData) screenView.getCurrentView()).addToChangedList(new ArrayList());
		Iterator iter = list.iterator();
		DataField field;

		while (iter.hasNext()) {
			field = (DataField) iter.next();

			if (("21:7".equals(field.getControlID()) || "20:7".equals(field.getControlID()))
					&& "signoff".equalsIgnoreCase(field.getValue().trim())) {
				// The same sign-off descriptor is built in sendSignOffRequest and
				// menuDataNodeAvailable, so a change here belongs in all three.
				RequestResponseDescriptor rrd = new RequestResponseDescriptor();
				rrd.setCacheable(false);
				rrd.setCmsDataModelClassName(null);
				rrd.setDefaultHandler("com.cms.plugin.jgo2.handlers.GreenScreenHandler");
				rrd.setPriority(1);
				rrd.setRequestName(CMSClientSignOffRequest.class.getName());
				rrd.setResponseName(CMS_ServerMsgScreen.class.getName());
				rrd.setSingleton(true);
				rrd.setServiceType(RequestResponseDescriptor.JGO2);

				WriteableRequest CMSClientSignOffRequest = new WriteableRequest(new CMSClientSignOffRequest());
				RequestResponseDispatcher.dispatchRequest(new SimpleRequest(rrd, null, CMSClientSignOffRequest));
				return;
			}
		}

		// ---not signoff, so go on as usual---
		if (comp instanceof JFormattedTextField) {
			// If the text does not parse, commitEdit throws and the field keeps its last valid
			// value; the warning is logged and the request still goes out.
			try {
				((JFormattedTextField) comp).commitEdit();
			} catch (ParseException e) {
				logger.warn("Focused component value not commited.", e);
			}
		} else if (comp instanceof JTable) {
			JTable table = (JTable) comp;
			TableCellEditor tce = table.getCellEditor();
			// Stopping the cell editor pushes the edited cell value into the table model before
			// the request is built.
			if (table.isEditing() && tce != null) {
				tce.stopCellEditing();
			}
		}

		sendRequest(buildRequest(command, comp));
		this.selectionListener.clearSelection();
		logger.debug("process - done");
	}

	public Component getFocusedComp() {
		return this.selectionListener.getSelectedComponent();
	}

	public void registerFunctionKey(String fieldName, String command) {
		keyListener.registerFunctionKey(fieldName, command);
	}

	public void resetFunctionKeys() {
		this.keyListener.init();
	}

	public void backOut() {
		sendRequest(JGo2RequestBuilder.backOut());
	}

	// ---Methods for the ActionManager
	public ArrayList getActions() {
		return actionManager.getActions();
	}

	public void buildActions(CMS_GenericScreen screen, String text, boolean isPopup) {
		actionManager.buildActions(screen, text, isPopup);
	}

	public JPopupMenu getPopupMenu() {
		return actionManager.getPopupMenu();
	}

	// ---Methods for the SelectionListener---
	public void selectThisComponent(Component comp) {
		this.selectionListener.setSelection(comp);
	}

	/**
	 * Works out the help parent and option from the picked node. A null node gives parent "" and
	 * option -1; a "*MENU" entry gives its own name and -1; any other entry gives its parent's
	 * name and its option index, so option 3 under a menu "M" yields constructHelpID("M", 3). The
	 * PDF help id is set at once, while helpId waits for the next screen-entered event.
	 */
	public synchronized void setMenuLocation(IvpMenuNodeData data) {
		String helpParent;
		int helpOption;

		if (data == null) {
			helpOption = -1;
			helpParent = "";
		} else if ("*MENU".equals(data.getEntryType())) {
			helpOption = -1;
			helpParent = data.getName();
		} else {
			helpOption = data.getOptionIndex();
			helpParent = data.getParentName();
		}

		helpId = JGo2HelpSystem.constructHelpID(helpParent, helpOption);

		helpSystem.setCurrentPDFHelpId(helpId);
	}
	
	/**
	 * Indicates if the request the user just sent was using the portal.
	 * 
	 * @return <code>true</code> if user's request is from portal
	 */
	public boolean isPortalUserAction() {
		return isPortalUserAction;
	}

	public void setPortalUserAction(boolean isPortalUserAction) {
		this.isPortalUserAction = isPortalUserAction;
	}

	/**
	 * Defaults: not a portal action, and counted as a command-line action.
	 */
	public void sendSimpleRequest(String cmd) {
		sendSimpleRequest(cmd, false, true);
	}
	
	/**
	 * Indicates if the request the user just sent was using the command line.
	 * 
	 * @return <code>true</code> if user's request is from command line
	 */
	public boolean isCommandLineAction() {
		return isCommandLineAction;
	}

	public void setCommandLineAction(boolean isCommandLineAction) {
		this.isCommandLineAction = isCommandLineAction;
	}

	/**
	 * Both flags are recorded before the branch, so a sign-off also updates them. The test is
	 * case-sensitive and matches only "signoff" or "SIGNOFF" anywhere in the text, so for example
	 * "SignOff" goes out as a normal command. The sign-off path neither calls hold() nor clears
	 * the selection.
	 */
	public void sendSimpleRequest(String cmd, boolean isPortalAction, boolean isCommandLine) {
		setPortalUserAction(isPortalAction);
		setCommandLineAction(isCommandLine);
		if (cmd.contains("signoff") || cmd.contains("SIGNOFF")) {
			sendSignOffRequest();
		} else {
			sendRequest(JGo2RequestBuilder.createSimpleRequest(cmd, screenView.getCurrentCommandLineLocation()));
			this.selectionListener.clearSelection();
		}
	}

	/**
	 * hold() comes before dispatch, so the controller is already BUSY when the request leaves;
	 * nothing in this method calls restart().
	 */
	public void sendRequest(CMSClientXML5250Request request) {
		hold();
		WriteableScreenRequest CMS_ScreenRequest = new WriteableScreenRequest(request);
		RequestResponseDescriptor rrd = JGo2RRDFactory.getCmsScreenRRD();
		RequestResponseDispatcher.dispatchRequest(new SimpleRequest(rrd, null, CMS_ScreenRequest));
	}
	
	/**
	 * The listener is attached before dispatch, so it is in place whenever the response arrives.
	 */
	public void sendRequest(CMSClientXML5250Request request, NewResponseListener nrl) {
		hold();
		WriteableScreenRequest CMS_ScreenRequest = new WriteableScreenRequest(request);
		RequestResponseDescriptor rrd = JGo2RRDFactory.getCmsScreenRRD();
		SimpleRequest r = new SimpleRequest(rrd, null, CMS_ScreenRequest);
		r.addNewResponseListener(nrl);
		RequestResponseDispatcher.dispatchRequest(r);
		
	}

	/**
	 * Unlike screen requests, this does not call hold(), so input is not blocked while the URL
	 * tree loads.
	 */
	public void sendRequest(CMSClientURLTreeRequest request) {
		WriteableRequest CMSClientURLTreeRequest = new WriteableRequest(request);
		RequestResponseDescriptor rrd = JGo2RRDFactory.getURLTreeRRD();
		RequestResponseDispatcher.dispatchRequest(new SimpleRequest(rrd, null, CMSClientURLTreeRequest));
	}

	/**
	 * A singleton, priority-1 JGO2 request whose response is expected as a server message screen
	 * and is handled by GreenScreenHandler. It does not call hold().
	 */
	public void sendSignOffRequest() {
		RequestResponseDescriptor rrd = new RequestResponseDescriptor();
		rrd.setCacheable(false);
		rrd.setCmsDataModelClassName(null);
		rrd.setDefaultHandler("com.cms.plugin.jgo2.handlers.GreenScreenHandler");
		rrd.setPriority(1);
		rrd.setRequestName(CMSClientSignOffRequest.class.getName());
		rrd.setResponseName(CMS_ServerMsgScreen.class.getName());
		rrd.setSingleton(true);
		rrd.setServiceType(RequestResponseDescriptor.JGO2);

		WriteableRequest CMSClientSignOffRequest = new WriteableRequest(new CMSClientSignOffRequest());
		RequestResponseDispatcher.dispatchRequest(new SimpleRequest(rrd, null, CMSClientSignOffRequest));
	}

	/**
	 * Takes the cursor position that the screen manager last got from the server, not a position
	 * from the local component.
	 */
	public CMSClientXML5250Request buildRequest(String command, Component comp) {
		CursorLocation cursor = screenView.getServerCursorLocation();
		return JGo2RequestBuilder.createRequest(command, comp, screenView.getCurrentView(), cursor);
	}

	/**
	 * A null message or null text leaves the status bar as it is. Otherwise the trimmed text goes
	 * to the error or info slot according to the message's error flag.
	 */
	public void setStatusBarMessage(Message message) {
		String messageText = null;

		if (message != null && (messageText = message.getText()) != null) {
			messageText = messageText.trim();
			if (message.isErrorMsg()) {
				setErrorMessage(messageText);
			} else {
				setInfoMessage(messageText);
			}
		}
	}

	// ---Public functionality for the view---
	public void registerKeys(JComponent comp) {
		keyListener.registerKeys(comp);
	}

	/**
	 * Tables set the selection whenever their selection model becomes non-empty and also get a
	 * mouse listener, but no focus listener. Every other component gets both focus and mouse
	 * listeners.
	 */
	public void installSelectionListener(final Component comp) {
		// *swing components
		if (comp instanceof JTable) {
			ListSelectionListener listener = new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// ---sets selection whenever something is selected---
					ListSelectionModel lsm = (ListSelectionModel) e.getSource();
					if (!lsm.isSelectionEmpty()) {
						selectionListener.setSelection(comp);
					}
				}
			};
			((JTable) comp).getSelectionModel().addListSelectionListener(listener);
			selectionListener.installMouseListener(comp);
		} else {
			selectionListener.installFocusListener(comp);
			selectionListener.installMouseListener(comp);
		}
	}

	/**
	 * The title is set on any header; the super-title and subtitle are set only when the header
	 * has a button bar.
	 */
	public void updateHeader(String superTitleText, String titleText, String subtextText) {
		HeaderPanel header = getContainer().getHeader();
		header.setText(titleText);
		if (header instanceof HeaderPanelWithButtonBar) {
			HeaderPanelWithButtonBar h = (HeaderPanelWithButtonBar) header;
			h.setNEText(superTitleText);
			h.setSubtitle(subtextText);
		}
	}

	/**
	 * If text names a menu in the tree, that menu's description becomes the header; otherwise the
	 * text itself is shown.
	 */
	public void updateHeader(String text) {
		IvpMenuNode menu = getMenuSystem().getMenuView().getMenuTreeView().getMenuByName(text);

		if (menu != null) {
			getContainer().getHeader().setText(menu.getMenuDataEntry().getDescription());
		} else {
			getContainer().getHeader().setText(text);
		}
	}

	public JGo2ScreenManager getScreenManager() {
		return screenView;
	}

	public void setURLTree(URLTreeModel model) {
		urlTree = model;
	}

	public URLTreeModel getURLTree() {
		return urlTree;
	}

	public JGo2MainPanel getMainScreen() {
		return mainScreen;
	}

	/**
	 * Registers this controller on all five menu views, so picks from the tree, bookmarks, portal
	 * list, recent commands and common commands all come back here.
	 */
	@Override
	public void setMenuSystem(MenuSystem system) {
		super.setMenuSystem(system);
		system.getMenuView().getMenuTreeView().addMenuSystemListener(this);
		system.getMenuView().getBookmarkView().addMenuSystemListener(this);
		system.getMenuView().getPortalListView().addMenuSystemListener(this);
		system.getMenuView().getRecentCommandView().addMenuSystemListener(this);
		system.getMenuView().getCommonCommandView().addMenuSystemListener(this);
	}

	/**
	 * Records the help location first, then takes the first case that applies. The sign-off option
	 * of CMSMAIN sends a sign-off request. A description that Launcher accepts is opened as a URL,
	 * with URL and I/O errors only logged. A null or empty command line is ignored. Anything else
	 * goes to sendMenuRequest.
	 */
	public void menuDataNodeAvailable(IvpMenuNodeData data) {
		setMenuLocation(data);// set the location for the help system so we know what help to use.

		String optionText = data.getDescription();

		if ("CMSMAIN".equals(data.getParentName()) && data.getOptionIndex() == JGo2ScreenManager.SIGNOFF_COMMAND_ID) {// signoff from CMSMAIN menu
			RequestResponseDescriptor rrd = new RequestResponseDescriptor();

			rrd.setCacheable(false);
			rrd.setCmsDataModelClassName(null);
			rrd.setDefaultHandler("com.cms.plugin.jgo2.handlers.GreenScreenHandler");
			rrd.setPriority(1);
			rrd.setRequestName(CMSClientSignOffRequest.class.getName());
			rrd.setResponseName(CMS_ServerMsgScreen.class.getName());
			rrd.setSingleton(true);
			rrd.setServiceType(RequestResponseDescriptor.JGO2);

			WriteableRequest CMSClientSignOffRequest = new WriteableRequest(new CMSClientSignOffRequest());

			RequestResponseDispatcher.dispatchRequest(new SimpleRequest(rrd, null, CMSClientSignOffRequest));
		} else if (Launcher.isLaunchable(optionText)) {
			try {
				Launcher.showDocument(new URL(optionText));
			} catch (MalformedURLException e) {
				logger.error("Error with URL: " + optionText, e);
			} catch (URISyntaxException e) {
				logger.error("Error with URL: " + optionText, e);
			} catch (IOException e) {
				logger.error("Error with URL: " + optionText, e);
			}
		} else if (data.getCommandLine() == null || "".equals(data.getCommandLine())) {
			return;
		} else {
			sendMenuRequest(data);
		}
	}

	/**
	 * The portal operations below are handed straight to the screen manager.
	 */
	public void portalSelected(Portal portal) {
		screenView.portalSelected(portal);
	}

	public void configureNewPortal() {
		screenView.configureNewPortal();
	}

	public void configurePortal(Portal portal) {
		screenView.configurePortal(portal);
	}

	public void deletePortal(Portal portal) {
		screenView.deletePortal(portal);
	}

	/**
	 * The command is added to the recent-command view after it is sent, including sign-off
	 * commands.
	 */
	public void executeCommand(String command) {
		// take care of a simple command here
		sendSimpleRequest(command);

		this.getMenuSystem().getMenuView().getRecentCommandView().updateRecentCommand(command);
	}

	public void sendMenuRequest(IvpMenuNodeData data) {
		sendMenuRequest(data, true);
	}
	
	/**
	 * A command that starts with CMSCMDEXC and contains CMSMAIN or SIGNOFF is sent as it is, with
	 * default flags rather than isCommandLine. Any other CMSCMDEXC command is wrapped in an
	 * mnu001c call carrying optid, menu, option and the original command. A command without that
	 * prefix is sent unchanged.
	 */
	public void sendMenuRequest(IvpMenuNodeData data, boolean isCommandLine) {
		String command = data.getCommandLine();

		try {
			if (command.startsWith(CMSCMDEXC)) {
				if (command.contains(CMSMAIN_COMMAND) || command.contains(SIGNOFF_COMMAND)) {
					sendSimpleRequest(command);
				} else {
					final StringBuilder sb = new StringBuilder();
					sb.append("mnu001c ");
					sb.append("optid(");
					String optionID= data.getOptionIndex()+"";
					String optid=getMenuSystem().getMenuView().getMenuTreeView().getModel().getMenuOptionId(data.getParentName(), optionID);
					// An empty option id is built from parent-name characters 0 to 1 and 4 to 5
					// plus the option index left-padded with zeros to three digits. For parent
					// "ABCDEFG" and option 7, the loop adds two zeros, giving "ABEF007"; option 12
					// gives "012".
					if(optid != null && optid.length() == 0){
						sb.append(data.getParentName().substring(0, 2));
						sb.append(data.getParentName().substring(4, 6));
						for(int i = 3 ;i > optionID.length(); i--)
							sb.append("0");
						sb.append(optionID);
					}else{
						sb.append(optid);
					}
					sb.append(") menu(").append(data.getParentName());
					sb.append(") option(").append(optionID);
					sb.append(") command(").append(command);
					sb.append(")");
					
					sendSimpleRequest(sb.toString(), false, isCommandLine);
				}
				return;
			}
		} catch (Exception e) {
			logger.warn("Error calling mnu001c for " + data.toStringVerbose(), e);
		}

		sendSimpleRequest(command, false, isCommandLine);
	}

	/**
	 * Sends a resync request through its own descriptor; it does not call hold().
	 */
	public void refreshData() {
		CMSClientResyncRequest ccrr = new CMSClientResyncRequest();
		ccrr.setRequestName(CMSClientResyncRequest.class.getName());

		WriteableRequest resyncRequest = new WriteableRequest(ccrr);
		RequestResponseDescriptor rrd = JGo2RRDFactory.getResyncRRD();
		RequestResponseDispatcher.dispatchRequest(new SimpleRequest(rrd, null, resyncRequest));
	}

	/**
	 * After setting the view as the content and rebinding Close to exit(), this looks for an End
	 * button in the view's command bar and moves its behaviour to the header Close icon. Portal
	 * views keep the buttons in the first child panel of the command bar, and every child there is
	 * cast to HeaderPanelButton. The CRM view returns early when its bar is empty. A ButtonPanel
	 * is checked only for entries that are HeaderPanelButtons.
	 */
	public void setView(ScreenView view) {
		view.setBorder(CmsUIDefaults.getViewBorder());
		setContent(null, view, view.getCommandBar());

		// reset the header panel action handling
		resetHeaderPanelIconActions();

		// intercept the End action for the header panel and make
		// to handle the Close icon
		HeaderPanel header = mainScreen.getHeader();
		if (!(header instanceof HeaderPanelWithButtonBar)) {
			return;
		}

		HeaderPanelWithButtonBar h = (HeaderPanelWithButtonBar) header;

		if (view instanceof ProductionControlPortalView) {
			ProductionControlPortalView pcpv = ((ProductionControlPortalView) view);
			CmsPanel cmdBar = (CmsPanel) pcpv.getCommandBar();
			JPanel panel = (JPanel) cmdBar.getComponent(0);
			Component[] comp = panel.getComponents();

			for (Component c : comp) {
				checkAndApplyActionToHeaderIcons(h, (HeaderPanelButton) c);
			}
		} else if (view instanceof CRMPortalScreenView) {
			CRMPortalScreenView pcpv = ((CRMPortalScreenView) view);
			CmsPanel cmdBar = (CmsPanel) pcpv.getCommandBar();

			if (cmdBar.getComponentCount() <= 0) {
				return;
			}

			JPanel panel = (JPanel) cmdBar.getComponent(0);
			Component[] comp = panel.getComponents();

			for (Component c : comp) {
				checkAndApplyActionToHeaderIcons(h, (HeaderPanelButton) c);
			}
		} else if (view.getCommandBar() instanceof ButtonPanel) {
			ButtonPanel panel = (ButtonPanel) view.getCommandBar();

			for (Object obj : panel.getButtons()) {
				if (obj instanceof HeaderPanelButton) {
					checkAndApplyActionToHeaderIcons(h, (HeaderPanelButton) obj);
				}
			}
		}
	}

	/**
	 * Buttons with null text are skipped, and "  End " matches. The new Close action runs the End
	 * button's action, or does nothing if it has none, and shows the close icon. When End has no
	 * action, its action listeners are added to Close instead, so clicking Close fires them.
	 */
	private void checkAndApplyActionToHeaderIcons(HeaderPanelWithButtonBar h, HeaderPanelButton hpb) {
		String name = hpb.getText();
		if (name == null) {
			return;
		}

		if (ACTION_END.equalsIgnoreCase((name.trim()))) {
			Action origAction = hpb.getAction();
			
			Action newAction = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					if (origAction != null) {
						origAction.actionPerformed(e);
					}
				}
			};
			newAction.putValue(Action.SMALL_ICON, UIManager.getIcon("HeaderPanelWithButtonBarIconClose"));
			JButton btnClose = h.getBtnClose();
			btnClose.setAction(newAction);
			
			
			if(origAction == null){
				ActionListener[] actionListeners =hpb.getListeners(ActionListener.class);
				for(ActionListener a : actionListeners){
					btnClose.addActionListener(a);
				}
			}
		}
	}

	/**
	 * Builds both dialogs and their button bars only once. The flag is set last, so if building
	 * fails part way, the next call starts over. The list dialog is owned by the metadata dialog,
	 * so it stacks above it while both are modal. Save validates the link, dispatches it and shows
	 * the wait cursor until a response listener restores it. On success the dialog hides and the
	 * panel exits; on failure the server messages are shown.
	 */
	private void initializeMetaDataView() {
		if (isMetaDataScreenInitialized) {
			return;
		}

		// Create the metadata Dialog
		metaDataDialog = new CmsDialog(getParentFrame());
		metaDataDialog.setModal(true);

		// initialize the panel
		metaDataPanel = new MetaDataPanel(this);

		// create the links management dialog
		dynamicLinkListDialog = new CmsDialog(metaDataDialog);
		dynamicLinkListDialog.setModal(true);
		dynamicLinkListPanel = new DynamicLinkListPanel();
		dynamicLinkListDialog.getContentPane().add(dynamicLinkListPanel);
		dynamicLinkListDialog.pack();

		ButtonBar b = new ButtonBar(1);
		CmsButton save = new CmsButton(uiText.getString("save"));
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DynamicLink dynamicLink = metaDataPanel.getDynamicLink();

				if (!validateLink(dynamicLink)) {
					return;
				}

				Request request = new Request(DynamicLinkDescriptorFactory.getSaveDynamicLinkDescriptor());
				request.addOption(dynamicLink.getSaxRepresentable());
				request.addNewResponseListener(new NewResponseListener() {

					public void requestSucceeded() {
						metaDataDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						metaDataDialog.setVisible(false);
						metaDataPanel.exit();
					}

					public void requestSucceeded(ServiceResponseMessageList list) {
						metaDataDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						metaDataDialog.setVisible(false);
						metaDataPanel.exit();
					}

					public void requestFailed(ServiceResponseMessageList list) {
						JOptionPane.showMessageDialog(metaDataDialog, list.toString(), "Error Saving Link", JOptionPane.ERROR_MESSAGE);
						metaDataDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}

					public void requestFailed(ServiceResponseMessageList list, Object obj) {
						JOptionPane.showMessageDialog(metaDataDialog, list.toString(), "Error Saving Link", JOptionPane.ERROR_MESSAGE);
						metaDataDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
				RequestResponseDispatcher.dispatchRequest(request);

				metaDataDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		});

		CmsButton close = new CmsButton("Close");

		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				metaDataDialog.setVisible(false);
				metaDataPanel.exit();
			}
		});

		CmsButton edit = new CmsButton("Maintain Links...");
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The current screen's record format name keys the link list, and it is also
				// passed to the list panel.
				String rf = screenView.getDDSInformation().getRecordName();

				// request the list of links from the server
				Request r = new Request(DynamicLinkDescriptorFactory.getGetDynamicLinkListDescriptor(), dynamicLinkListPanel.getModel());
				r.addOption(new SimpleElement("recordFormat", rf));
				RequestResponseDispatcher.dispatchRequest(r);

				// set the location of the dynamicLinkListDialog
				dynamicLinkListDialog.setLocationRelativeTo(metaDataDialog);

				dynamicLinkListPanel.setRecordFormat(rf);
				dynamicLinkListDialog.setVisible(true);
			}
		});

		b.addButton(save);
		b.addButton(edit);
		b.addButton(close);
		b.build();

		// ------ button bar for list panel ----------
		CmsButton edit2 = new CmsButton("Edit");
		edit2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both Edit and Delete do nothing when no link is selected in the list.
				final String code = dynamicLinkListPanel.getSelectedLinkCode();
				final String rf = screenView.getDDSInformation().getRecordName();
				if (code == null) {
					return;
				}

				// request the selected dynamic link from the server, the MetaDataPanel receives the Response
				Request r = new Request(DynamicLinkDescriptorFactory.getGetDynamicLinkDescriptor(), metaDataPanel);
				r.addOption(new SimpleElement("recordFormat", rf));
				r.addOption(new SimpleElement("linkName", code));

				r.addNewResponseListener(new NewResponseListener() {

					public void requestSucceeded() {
						// The no-argument success and single-argument failure forms pass through
						// to the fuller forms, so each outcome is handled in one place.
						requestSucceeded(null);
					}

					public void requestSucceeded(ServiceResponseMessageList list) {
						// hide dialog on the event dispatch thread
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								dynamicLinkListDialog.setVisible(false);
							}
						});

					}

					public void requestFailed(ServiceResponseMessageList list) {
						requestFailed(list, null);
					}

					public void requestFailed(ServiceResponseMessageList list, Object obj) {
						JOptionPane.showMessageDialog(dynamicLinkListPanel, list.toString(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				});
				RequestResponseDispatcher.dispatchRequest(r);
			}
		});

		CmsButton remove = new CmsButton("Delete");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final String code = dynamicLinkListPanel.getSelectedLinkCode();
				final String rf = screenView.getDDSInformation().getRecordName();
				if (code == null) {
					return;
				}

				Request r = new Request(DynamicLinkDescriptorFactory.getDeleteDynamicLinkDescriptor());
				r.addOption(new SimpleElement("recordFormat", rf));
				r.addOption(new SimpleElement("linkName", code));

				r.addNewResponseListener(new NewResponseListener() {
					public void requestSucceeded() {
						requestSucceeded(null);
					}

					public void requestSucceeded(ServiceResponseMessageList list) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// The link is removed from the list only after the server reports
								// success; code is captured as final for this runnable.
								dynamicLinkListPanel.removeLink(code);
							}
						});
					}

					public void requestFailed(ServiceResponseMessageList list) {
						requestFailed(list, null);
					}

					public void requestFailed(ServiceResponseMessageList list, Object obj) {
						JOptionPane.showMessageDialog(dynamicLinkListPanel, list.toString(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				});
				RequestResponseDispatcher.dispatchRequest(r);
			}
		});

		CmsButton close2 = new CmsButton("Close");
		close2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dynamicLinkListDialog.setVisible(false);
			}
		});

		ButtonBar b2 = new ButtonBar(1);
		b2.addButton(edit2);
		b2.addButton(remove);
		b2.addButton(close2);
		b2.build();

		dynamicLinkListPanel.setButtonBar(b2);
		metaDataPanel.setButtonBar(b);

		metaDataDialog.getContentPane().add(metaDataPanel);
		metaDataDialog.pack();

		isMetaDataScreenInitialized = true;
	}

	/**
	 * Determines whether the <code>DynamicLink</code> has a name, base URL, and a
	 * non-zero number of fields added to it.
	 * 
	 * @param link
	 *            The <code>DynamicLink</code> to validate.
	 * @return <code>true</code> if the link has all values set, <code>false</code>
	 *         otherwise.
	 */
	private boolean validateLink(DynamicLink link) {
		if (link.getName() == null || link.getName().trim().length() == 0) {
			JOptionPane.showMessageDialog(metaDataPanel, "Please enter a link name.", "Error Creating Dynamic Link", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (link.getBaseUrl() == null || link.getBaseUrl().trim().length() == 0) {
			JOptionPane.showMessageDialog(metaDataPanel, "Please enter a link root.", "Error Creating Dynamic Link", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (link.getLinkFieldCount() == 0) {
			JOptionPane.showMessageDialog(metaDataPanel, "Please select at least one field.", "Error Creating Dynamic Link", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Builds the dialogs on first use, then, later on the event thread, loads the screen into the
	 * panel and shows the modal dialog. The modal setVisible blocks inside that runnable, not in
	 * the caller.
	 */
	public void showMetaDataPanel(final CMS_GenericScreen screen) {
		if (!isMetaDataScreenInitialized) {
			initializeMetaDataView();
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				metaDataPanel.screenUpdated(screen);
				metaDataDialog.setLocationRelativeTo(getParentFrame());
				metaDataDialog.setVisible(true);
			}
		});

	}

	/**
	 * Static, so other classes can get the texts before any controller has run init(); it uses the
	 * same bundle name as init().
	 */
	public static ResourceBundle getBundle() {
		if (uiText == null) {
			uiText = ResourceBundle.getBundle("com.cms.plugin.jgo2.JGoRichText");
		}

		return uiText;
	}

	/**
	 * Creates the field-attributes task when its flag is false, then opens its dialog for the
	 * given screen.
	 */
	public void showDynamicFieldAttributesPanel(CMS_GenericScreen screen) {
		if (!isDynamicScreenFormatAttributesTaskInitialized) {
			initializeDynamicScreenFormatAttributesTask();
		}
		screenFormatAttributesTask.showRecordFormatAttributesDialog(screen);
	}

	private void initializeDynamicScreenFormatAttributesTask() {
		screenFormatAttributesTask = new ScreenFormatAttributesTask(this);
	}

	/**
	 * Creates the screen-text task when its flag is false, then opens its dialog for the given
	 * screen.
	 */
	public void showEditMsgfPanel(CMS_GenericScreen screen) {
		if (!isEditScreenMsgfTaskInitialized) {
			initializeEditScreenMsgfTask();
		}
		maintainScreenTextTask.showScreenDialog(screen);
	}

	private void initializeEditScreenMsgfTask() {
		maintainScreenTextTask = new MaintainScreenTextTask(this);
	}

	/**
	 * Duplicates are kept, so a listener added twice is notified twice; remove drops only one
	 * occurrence.
	 */
	public void addPreferencesPanelListener(PreferencesPanelListener l) {
		preferencePanelListeners.add(l);
	}

	public void removePreferencesPanelListener(PreferencesPanelListener l) {
		preferencePanelListeners.remove(l);
	}

	/**
	 * Notifies listeners on the event thread through EDTRunner. A listener must not add or remove
	 * listeners during the callback, because the list's iterator fails fast on such changes.
	 */
	public void fireHideCommandLineChanged(final boolean isHideCommandLine) {
		new EDTRunner() {
			public void action() {
				Iterator<PreferencesPanelListener> it = preferencePanelListeners.iterator();
				while (it.hasNext()) {
					PreferencesPanelListener l = it.next();
					l.hideCommandLineChanged(isHideCommandLine);
				}
			}
		}.doAction();
	}
}
