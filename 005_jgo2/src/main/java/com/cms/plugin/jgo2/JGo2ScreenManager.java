/*
 * Turns screen data from the host session into Swing views. The manager listens to the registered
 * newScreen holder. When its state becomes 2, processNewScreen moves onto the event thread and
 * picks a builder by screen type: menu, server message, form, CRM portal, dynamic list, production
 * control, or a regular screen. For regular screens, getCase compares the new DDS member and
 * record names and window counts with oldScreen and with screenTypeMap. It then rebuilds or
 * updates the flat green-screen view, or pushes, refreshes or removes popup dialogs on popupStack.
 * Menus are shown as portals in one shared PortalPanel. Each builder copies the shown data into
 * oldScreen so the next screen has a baseline.
 */
package com.cms.plugin.jgo2;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.DataStateListener;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMS_FormScreen;
import com.cms.common.ser.obj.CMS_IBMScreen;
import com.cms.common.ser.obj.CMS_MenuScreen;
import com.cms.common.ser.obj.CMS_ServerMsgScreen;
import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.CRMPortalScreen;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.ControlContainer;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DDSInformation;
import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.common.ser.obj.Message;
import com.cms.common.ser.obj.ProductionControlSummaryScreen;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.jgo2.crm.ui.CRMPortalScreenView;
import com.cms.plugin.jgo2.dynamicTable.DynamicListTaskController;
import com.cms.plugin.jgo2.dynamicTable.DynamicListingScreenViewFactory;
import com.cms.plugin.jgo2.dynamicTable.ui.DynamicListScreenView;
import com.cms.plugin.jgo2.handlers.MenuGroupsHandler;
import com.cms.plugin.jgo2.model.GenericScreenData;
import com.cms.plugin.jgo2.portal.ui.PortalListener;
import com.cms.plugin.jgo2.portal.ui.PortalPanel;
import com.cms.plugin.jgo2.portal.ui.gadget.GadgetEvent;
import com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget;
import com.cms.plugin.jgo2.productioncontrol.ui.ProductionControlPortalView;
import com.cms.plugin.jgo2.ui.AbstractPopupDialog;
import com.cms.plugin.jgo2.ui.CommandPanel;
import com.cms.plugin.jgo2.ui.Cursorable;
import com.cms.plugin.jgo2.ui.FormView;
import com.cms.plugin.jgo2.ui.GreenScreenView;
import com.cms.plugin.jgo2.ui.JGo2MainPanel;
import com.cms.plugin.jgo2.ui.MenuScreenView;
import com.cms.plugin.jgo2.ui.PopupDialog;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.plugin.portal.model.MenuPortal;
import com.cms.plugin.portal.model.Option;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.portal.model.PortalList;
import com.cms.plugin.portal.model.Section;
import com.cms.plugin.state.STATUS;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements DataStateListener so the constructor can register it on newScreen and be called back
 * when that holder's state changes.
 */
@SuppressWarnings("serial")
public class JGo2ScreenManager implements DataStateListener {
	private static final Logger logger=LogManager.getLogger(JGo2ScreenManager.class);
	/**
	 * While this is true, buildMenuScreenImpl builds and shows the portal panel; when false it
	 * does nothing.
	 */
	private static final boolean USE_PORTALS_LAYOUT = true;
	/**
	 * Starts true in the constructor. buildMenuScreenImpl clears it when a different menu, or a
	 * user action on the same menu, replaces the portal. portalSelected sets it again.
	 */
	private boolean inPortalMode;
	/**
	 * Set while the portal configuration panel is shown. Gadget events are dropped during that
	 * time.
	 */
	private boolean inPortalConfigMode;

	//we register this data so any other classes that need info about this
	//screen can find it without having a refrence to this container.
	public static final String DATA_KEY = "CMSSCREENVIEW";

	/**
	 * Case codes returned by getCase and getFormCase, and stored as values in screenTypeMap.
	 */
	private static final int CASE_FLAT_SCREEN = 0;
	private static final int CASE_FLAT_IBM_SCREEN = 1;
	private static final int CASE_REFRESH_TOP_POPUP = 2;
	private static final int CASE_ADD_POPUP = 3;
	private static final int CASE_REMOVE_POPUP = 4;
	private static final int CASE_LOGIN_SCREEN = 5;
	private static final int CASE_UPDATE_FLAT_SCREEN = 6;
	/**
	 * The two UNKNOWN_STATE codes are only stored in screenTypeMap to record how a screen key was
	 * last shown. getCaseForVisitedScreen turns them into a concrete case.
	 */
	private static final int CASE_UNKNOWN_STATE_FLAT_SCREEN = 7;
	private static final int CASE_UNKNOWN_STATE_POPUP = 8;
	private static final int CASE_REFRESH_PARENT_POPUP = 9;
	private static final int CASE_UNKNOWN = -1;

	public static final int SIGNOFF_COMMAND_ID = 90;

	public static final String CMS_MAIN_MENU = "CMSMAIN";

	/**
	 * Registered under DATA_KEY, and its state changes drive dataStateChanged. It always holds the
	 * latest screen from the host.
	 */
	private GenericScreenData newScreen = null;
	/**
	 * The previously shown screen. getCase and getFormCase compare against it, so each builder
	 * must copy into it only after the comparison.
	 */
	private GenericScreenData oldScreen = null;
	private GreenScreenView greenScreenView = null;
	private ScreenView currentView = null;
	/**
	 * Maps "member:record" keys from generateScreenTypeKey to the case code used when that screen
	 * was last shown. Menu, dynamic list, CRM and production control screens clear it.
	 */
	private Map<String,Integer> screenTypeMap = new HashMap();
	/**
	 * The last element is the active popup, and the element below it is that popup's parent.
	 */
	private PopupStack popupStack = null;
	private JGo2TaskController controller = null;
	/**
	 * Replaced with a new controller for every dynamic list screen.
	 */
	private DynamicListTaskController dynamicListController = null;
	private MenuScreenView menuScreenView = null;
	/**
	 * Created on first use and reused for every CRM portal screen.
	 */
	private CRMPortalScreenView crmPortalScreenView = null;
	private HashSet<ScreenViewListener> screenListeners =
										new HashSet<ScreenViewListener>();
	/**
	 * Set on the caller's thread in processNewScreen, before the work moves to the event thread,
	 * so getDDSInformation reflects the newest screen at once.
	 */
	private DDSInformation currentDDSInformation = null;

	private JGo2MainPanel mainScreen = null;

	private String IBMScreenString = null;
	private String CMSScreenString = null;
	private String cancelString = null;
	/**
	 * Created on first use and reused; its data and function keys are reloaded for each screen.
	 */
	private ProductionControlPortalView pcPortalView;

	/**
	 * The placeholder the portal panel starts with. buildPortalForMenuScreen tests for this
	 * instance by identity to tell that no real portal has been shown yet.
	 */
	private static Portal BLANK_PORTAL = new Portal();

	/**
	 * Member and record names handled specially by isSpecialMemberNameMatchCase and
	 * isPopupWindowException. They are compared exactly as written.
	 */
	private static final String ORDER_ENTRY_REVISION_MEMBER = "INOORD";
	private static final String CRM_CREDIT_DETAILS_MEMBER = "INCREDFM_DETAIL";
	private static final String ITEM_AVAILABILITY_INQUIRY_MEMBER = "INIQTYFM";
	private static final String HOLIDAY_CALENDAR_DAYS = "PD036FM_DAYS";

	/**
	 * Posted to the event thread. It enters portal mode and shows the chosen portal with false, so
	 * the initial portal is not cleaned.
	 */
	public void portalSelected(final Portal selectedPortal) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				inPortalMode = true;
				buildPortalScreen(selectedPortal, false);
			}
		});
	}

	/**
	 * These delegate to the panel's portal controller, so they need initTempPortal to have run,
	 * which the constructor does.
	 */
	public void configureNewPortal() {
		portalPanel.getPortalController().showNewPortalConfigPanel();
	}

	public void configurePortal(Portal portal) {
		portalPanel.getPortalController().showPortalConfigPanel(portal);
	}

	public void deletePortal(Portal portal) {
		portalPanel.getPortalController().deletePortal(portal);
	}
	/**
	 * A single panel, created in initTempPortal, that shows both user portals and portals
	 * generated from menus.
	 */
	private PortalPanel portalPanel;
	/**
	 * Read from the updateable data store under "PortalList". Its initial portal decides what the
	 * first menu shows and whether design mode is used.
	 */
	private PortalList portalList;

	private void initializePortals() {
		logger.debug("Initialize Portals");
		portalList = (PortalList) (Object)UpdateableDataStore.getUpdateableDataStore()
				.getData("PortalList");
	}

	/**
	 * Creates the portal panel on BLANK_PORTAL and wires its callbacks. These callbacks switch
	 * config mode, forward gadget clicks to the host, and fall back to the menu when a portal is
	 * deleted.
	 */
	private void initTempPortal() {
		portalPanel = new PortalPanel(controller, BLANK_PORTAL);
		portalPanel.setPortalListener(new PortalListener() {

			@Override
			public void showPortalPanel(final ScreenView view) {
				// Leaving config mode turns the scroll pane back on and restarts the menu view.
				// Entering config mode holds the menu view, so the two callbacks form a pair.
				inPortalConfigMode = false;
				controller.getContainer().setUseScrollPane(true);
				controller.getMenuSystem().getMenuView().restart();
				// EDTRunner makes sure display runs on the event thread whichever thread called
				// back.
				new EDTRunner() {
					@Override
					public void action() {
						display(view);
					}
				}.doAction();
			}

			@Override
			public void showPortalConfigPanel(final ScreenView view) {
				inPortalConfigMode = true;
				controller.getContainer().setUseScrollPane(false);
				controller.getMenuSystem().getMenuView().hold();
				new EDTRunner() {

					@Override
					public void action() {
						display(view);
					}
				}.doAction();
			}

			@Override
			public void fireGadgetEvent(final GadgetEvent event) {
				logger.debug("MENU OPTION REQUEST: " + event);
				if (inPortalConfigMode) {
					logger.debug("In Portal Config Mode, rejecting gadget event");
					return;
				}
				 // The host request runs on a SwingWorker, so the event thread is not blocked
				 // while it is sent.
				 new SwingWorker() {

					@Override
					protected Object doInBackground() throws Exception {
						// Stays true for real menu nodes. It is set to false only for the node
						// built here from a program-call or command option.
						boolean menuRequestFlag = true;
						IvpMenuNodeData menuNodeData = event.getMenuNodeData();
						// A click without menu node data on an option label of program-call or
						// command type gets a node made from the option. That node uses the
						// option's menu as parent, its menu option as index, and its text and
						// command.
						if (menuNodeData == null) {
							if (event.getSource() instanceof SectionGadget.OptionLabel) {
								Option option = ((SectionGadget.OptionLabel)event.getSource()).getOption();
								if(option.getDetailTypeEnum() == Option.DetailType.SYSTEM_I_PGM_CALL ||
										option.getDetailTypeEnum() == Option.DetailType.SYSTEM_I_PGM_CALL ||
										option.getDetailTypeEnum() == Option.DetailType.SYSTEM_I_COMMAND) {
									menuNodeData = new IvpMenuNodeData();
									menuNodeData.setName("");
									menuNodeData.setParentName(option.getMenu());
									menuNodeData.setOptionIndex(option.getMenuOption());
									menuNodeData.setDescription(option.getText());
									menuNodeData.setCommandLine(option.getCommand());
									menuRequestFlag = false;
								}
							}
						}
						// The menu location is set even when the node is null. A null node sends
						// the event's own command as a simple request; otherwise a menu request is
						// sent.
						controller.setMenuLocation(menuNodeData);
						if(menuNodeData == null) {
							controller.sendSimpleRequest(event.getCommand(), true, false);
						} else {
							controller.sendMenuRequest(menuNodeData, menuRequestFlag);
						}
						return null;
					}
					}.execute();
			}

			@Override
			public void portalDeleted() {
				inPortalMode = false;
				buildMenuScreen();
			}
		});
	}

	/**
	 * Returns the portal to show for a menu. In portal mode, while the panel still holds
	 * BLANK_PORTAL and an initial portal exists, that portal is returned as is. Otherwise a
	 * MenuPortal is named after the menu description and keyed by the menu name. When the menu
	 * tree is not ready, it returns null and fills and shows the portal later from a listener. For
	 * example, on the first menu with initial portal P, P comes back without touching the menu
	 * tree.
	 */
	private Portal buildPortalForMenuScreen(final CMS_MenuScreen menuScreen, final String portalName,
			final String menuId) {
		logger.debug("Building portal for " + menuScreen.getScreenTitle());
		if (inPortalMode && portalPanel.getPortal() == BLANK_PORTAL) {
			Portal initialPortal = portalList.getInitialPortal();
			if (initialPortal != null)
				return initialPortal;
			logger.debug("InitialPortal is not defined");
		}
		final MenuPortal portal = new MenuPortal();
		portal.setName(portalName);
		portal.setMenuID(menuId);
		if (controller.getMenuSystem().areMenusInitialized()) {
			logger.debug("CMS_DEBUG_MENU - menus are initialized, calling buildPortalImpl");
			buildPortalImpl(portal, menuScreen.getScreenTitle());
			return portal;
		} else {
			logger.debug("CMS_DEBUG_MENU - menus are not initialized, adding a DataStateListener [Section A]");
			// This listener runs buildPortalImpl and buildPortalScreen on any state change of the
			// menu system, and shows the portal with its initial portal cleaned.
			controller.getMenuSystem().addDataStateListener(new DataStateListener() {

				@Override
				public void dataStateChanged(int state) {
					logger.debug(String.format("CMS_DEBUG_MENU - DataStateListener [Section A] %s called, state=%s.  Calling buildPortalImpl and buildPortalScreen", this, state));
					buildPortalImpl(portal, menuScreen.getScreenTitle());
					buildPortalScreen(portal, true);
				}
			});
		}
		// Only reached on the deferred path. buildPortalScreen then logs and returns on the null,
		// leaving the panel for the listener to fill.
		return null;
	}

	/**
	 * Rebuilds the portal's section (one per group of options) from the children of the named menu node. The lookup must
	 * find a node; a null node would fail on its first use.
	 */
	private Portal buildPortalImpl(Portal portal, String menuName) {
		IvpMenuNode parentMenuNode = menuScreenView
				.getParentMenuNode(menuName);
		// Points the controller's menu location at this menu, so later requests resolve against
		// it.
		controller.setMenuLocation(parentMenuNode.getMenuDataEntry());
		// The section has no title (none shows) unless a group of the menu's options starts it.
		Section section = new Section();
		// The portal is rebuilt from scratch each time, starting with one empty section.
		portal.removeAllSections();
		portal.addSection(section);
		// The menu's group titles, kept as on the menu screen under the option index less 0.5.
		Map groupTitles = MenuGroupsHandler.menuGroups.get(parentMenuNode.getMenuName());

		for (int index = 0; index < parentMenuNode.getChildCount(); index++) {
			IvpMenuNode childAt = (IvpMenuNode) parentMenuNode
					.getChildAt(index);
			IvpMenuNodeData menuDataEntry = childAt.getMenuDataEntry();
			// A group title starts a section of that title before the group's first option.
			String groupTitle = groupTitles == null ? null
					: (String) groupTitles.get(String.valueOf(menuDataEntry.getOptionIndex() - 0.5));
			if (groupTitle != null) {
				// A new section is started only when the current one already has options. A title
				// met while the section is empty, such as one before the first option, names the
				// existing section instead.
				if (section.getOptionCount() > 0) {
					section = new Section();
					// The new section's row is one more than portal.getSectionCount(1).
					section.setRow(portal.getSectionCount(1) + 1);
					portal.addSection(section);
				}
				section.setText(groupTitle);
			}
			Option option = new Option();
			option.setText(childAt.toString());
			option.setDetailType(menuDataEntry.getEntryType());
			option.setCommand(menuDataEntry.getCommandLine());
			option.setMenuNodeData(menuDataEntry);
			section.addOption(option);
		}
		// Every menu other than CMSMAIN gets a go-back option, "99. " plus the localized label
		// with command "99". It is appended to the last section built.
		if (!CMS_MAIN_MENU.equals(parentMenuNode.getMenuName())) {
			String uiString = controller.getUIString("JGoRich.goBackLabel");
			Option option = new Option();
			option.setText("99. " + uiString);
			option.setDetailType(Option.DetailType.CMS_MENU.getType());
			option.setCommand("99");
			section.addOption(option);
		}
		portalPanel.setMenuName(parentMenuNode.getMenuName());
		return portal;
	}

    public GenericScreenData getNewScreen() {
        return this.newScreen;
    }

	/**
	 * The order matters here. The controller and its main screen are set first because the portal
	 * panel and views need them. The menu view is created before the portals because
	 * buildPortalImpl reads it. The green screen view becomes the first current view.
	 */
	public JGo2ScreenManager(JGo2TaskController controller) {
		this.controller = controller;
		this.mainScreen = controller.getMainScreen();
		oldScreen = new GenericScreenData();
		newScreen = new GenericScreenData();
		newScreen.addDataStateListener(this);
		newScreen.setState(1);

		UpdateableDataStore.getUpdateableDataStore().registerData(
				DATA_KEY, newScreen);

		IBMScreenString = controller.getUIString("JGoRich.IBMScreenLabel");
		CMSScreenString = controller.getUIString("JGoRich.CMSScreenLabel");

		popupStack = new PopupStack();

		menuScreenView = new MenuScreenView(controller);
		initializePortals();
		inPortalMode = true;
		inPortalConfigMode = false;
		initTempPortal();

		greenScreenView = new GreenScreenView(controller);

		currentView = greenScreenView;

		// A default listener saves preferences for every view that exits. It disposes the view
		// only when the event status is 0, which clearPopups, removePopup, refreshParentPopup and
		// logout pass.
		addScreenViewListener(new ScreenViewAdapter() {
			@Override
			public void exiting(ScreenViewEvent event) {
				ScreenView screen = event.getScreen();
				if (screen != null) {
					screen.savePreferences();

					if (event.getStatus() == 0) {
						screen.disposeView();
					}
				}
			}
		});
	}

	public JComponent getCurrentPanel() {
		return mainScreen.getContent();
	}

	public ScreenView getCurrentView() {
		return currentView;
	}

	/**
	 * State 1 holds the controller, 2 processes the new screen data, and 3 restarts the
	 * controller. Any other value is ignored. buildRegularScreen sets state 3 when it finishes,
	 * which brings control back here to restart.
	 */
	@Override
	public void dataStateChanged(int state) {
		switch(state) {
			case 1: {
				this.controller.hold();
				break;
			}
			case 2: {
				processNewScreen(newScreen.getData());
				break;
			}
			case 3: {
				this.controller.restart();
				break;
			}
		}
	}

	/**
	 * Server message screens leave the reinitializable flag as it was; every other screen sets it
	 * from its command line availability.
	 */
	public void processNewScreen(final CMS_GenericScreen screen) {
        if (!(screen instanceof CMS_ServerMsgScreen)) {
			this.controller.setReinitializable(screen.isCommandLineAvailable());
        }
		currentDDSInformation = screen.getDdsInformation();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (logger.isDebugEnabled())
					logger.debug("Processing new Screen");

				//set a boolean flag that indicates whether command line is
				//available for this menu or not
				controller.getMenuSystem().setMenuAvailable(
											screen.isCommandLineAvailable());
				if (screen instanceof CMS_MenuScreen) {
					buildMenuScreen((CMS_MenuScreen)screen);
				} else if (screen instanceof CMS_ServerMsgScreen) {
					handleServerMessage((CMS_ServerMsgScreen)screen);
				} else if (screen instanceof CMS_FormScreen){
					buildFormScreen((CMS_FormScreen)screen);
				} else if (screen instanceof CRMPortalScreen) {
					buildCRMPortalScreen((CRMPortalScreen)screen);
				} else if (screen instanceof DynamicListScreen) {
					// Dynamic list and production control screens get their actions built here,
					// with empty message text and not for a popup, before the view is built.
					controller.buildActions(screen, "", false);
					buildDynamicListScreen((DynamicListScreen)screen);
				} else if (screen instanceof ProductionControlSummaryScreen) {
					controller.buildActions(screen, "", false);
					buildProductionControlPortalScreen(
						(ProductionControlSummaryScreen)screen);
				} else {
					
					buildRegularScreen(screen);
				}
				// The command-line and portal-action flags are cleared only after the build,
				// because buildMenuScreenImpl reads them to decide whether the same menu only
				// refreshes its header.
				controller.setPortalUserAction(false);
				controller.setCommandLineAction(false);
			}
		});
	}

	/**
	 * Updates the flat screen in place when the old screen is not a dynamic
	 * list and the green screen view has the same controls, otherwise it is
	 * rebuilt.
	 */
	private int getFlatScreenCase() {
		return
			!DynamicListScreen.isDynamicListScreen(
								oldScreen.getDDSInfo().getRecordName().trim()) &&
			greenScreenView.hasSameControls(newScreen) ? CASE_UPDATE_FLAT_SCREEN : CASE_FLAT_SCREEN;
	}

	/**
	 * Uses the remembered case for this screen key. A key shown flat goes through
	 * getFlatScreenCase. A popup key with no popups shown adds a popup. With one popup, a top id
	 * equal to the key refreshes it, and a different id adds a popup. With two or more popups, the
	 * key is compared only with the parent's id, for a parent refresh. Everything else returns
	 * CASE_UNKNOWN so getCase decides.
	 */
	private int getCaseForVisitedScreen(CMS_GenericScreen screen) {
		final String screenTypeKey = generateScreenTypeKey(screen);
		Integer screenCase = screenTypeMap.get(screenTypeKey);
		if(screenCase != null) {
			if(screenCase == CASE_UNKNOWN_STATE_FLAT_SCREEN) {
				return getFlatScreenCase();
			}
			if(screenCase == CASE_UNKNOWN_STATE_POPUP) {
				if(popupStack.isEmpty()) {
					return CASE_ADD_POPUP;
				}
				final AbstractPopupDialog belowPopup = popupStack.parentPopupPeek();
				final AbstractPopupDialog topPopup = popupStack.peek();
				if(belowPopup == null) {
					if(topPopup.getId().equals(screenTypeKey)) {
						return CASE_REFRESH_TOP_POPUP;
					}
					return CASE_ADD_POPUP;
				}
				if(belowPopup.getId().equals(screenTypeKey)) {
					return CASE_REFRESH_PARENT_POPUP;
				}
			}
		}
		return CASE_UNKNOWN;
	}

	/**
	 * A reprocessed screen is always rebuilt flat. A remembered case comes next. After that, the
	 * choice rests on the trimmed member and record names and the window counts of oldScreen and
	 * newScreen. For example, same member, different record, no popup shown, and windows going
	 * from 1 to 2 gives CASE_ADD_POPUP. Same member and record with no popup gives
	 * CASE_UPDATE_FLAT_SCREEN.
	 */
	private int getCase(CMS_GenericScreen screen) {
		if(screen.isReprocessed()) {
			return CASE_FLAT_SCREEN;
		}
		final int screenCase = getCaseForVisitedScreen(screen);
		if (screenCase != CASE_UNKNOWN) {
			return screenCase;
		}
		final boolean isIBMScreen = screen instanceof CMS_IBMScreen;
		final int WINDOW_COUNT_OLD = oldScreen.getWindowCount();
		final int WINDOW_COUNT_NEW = newScreen.getWindowCount();
		final DDSInformation DDS_PREV = oldScreen.getDDSInfo();
		final DDSInformation DDS_NEW = newScreen.getDDSInfo();
		final boolean MEMBER_IS_EQUAL =
					DDS_PREV.getMemberName().trim().
					equals(DDS_NEW.getMemberName().trim());
		final boolean RECORD_IS_EQUAL =
					DDS_PREV.getRecordName().trim().
					equals(DDS_NEW.getRecordName().trim());
		// True only when the old screen had exactly one window and no popup dialog is on the
		// stack.
		final boolean NON_POPUP = (WINDOW_COUNT_OLD == 1 && popupStack.isEmpty());

		logger.debug("Old screen DDS info: " + DDS_PREV);
		logger.debug("New screen DDS info: " + DDS_NEW);

		//if this is a cms screen and it has a bounding window, its a popup
		//if we do not know how to handle the popups yet then we revert to
		//flat screen rendering
		if (newScreen.getSingularWindow() != null) {
			return CASE_FLAT_SCREEN;
		}
		//IBM screens with fewer than two windows are drawn flat
		else if (isIBMScreen && WINDOW_COUNT_NEW < 2) {
			return CASE_FLAT_IBM_SCREEN;
		//we get something to build if the member names match
		} else if (MEMBER_IS_EQUAL || isSpecialMemberNameMatchCase(DDS_PREV,
																	DDS_NEW)) {
			// exception to the rule
			if(isPopupWindowException(DDS_NEW)) {
				return CASE_FLAT_SCREEN;
			}

			if (!RECORD_IS_EQUAL) {
				//if the record is differnt but this popup is in play then
				//we refresh the top popup
				if (popupStack.isPopupDisplayed()) {
					// The new screen has no windows while a popup is shown. A flat result clears
					// the popup stack in the flat builders, and a different control count forces a
					// full rebuild.
					if (WINDOW_COUNT_NEW == 0) {
						if(oldScreen.getData().getControlCount()
								!= newScreen.getData().getControlCount()) {
							return CASE_FLAT_SCREEN;
						}
						return getFlatScreenCase();
					} else if (WINDOW_COUNT_NEW == 1 && NON_POPUP) {
						return oldScreen.getTopWindow().getControlCount() ==
								newScreen.getTopWindow().getControlCount() ?
								CASE_UPDATE_FLAT_SCREEN : CASE_FLAT_SCREEN;
					} else if (WINDOW_COUNT_NEW > WINDOW_COUNT_OLD) {
						return CASE_ADD_POPUP;
					} else if (WINDOW_COUNT_NEW < WINDOW_COUNT_OLD) {
						return CASE_REFRESH_TOP_POPUP;
					// should also get an update here for multiple windows
					// of the same type on top of each other with a call
					// from child to grandparent
					} else if (WINDOW_COUNT_NEW == WINDOW_COUNT_OLD) {
						return CASE_REFRESH_TOP_POPUP;
					}
					return CASE_UNKNOWN;
				//if no popup then we flat screen
				} else {
					// With no popup shown, a rise in window count opens the first popup. Anything
					// else stays a flat screen.
					if (WINDOW_COUNT_NEW > WINDOW_COUNT_OLD) {
						return CASE_ADD_POPUP;
					} else {
						return getFlatScreenCase();
					}
				}
			//we update the GreenScreenView if the new screen comes from the
			//same record type and there are no popups
			} else {
				//if the screen has the same record information we want to
				//refresh the top level
				if (popupStack.isPopupDisplayed()) {
					return CASE_REFRESH_TOP_POPUP;
				}
				return CASE_UPDATE_FLAT_SCREEN;
			}
		}
		// A different member that matches no special case is always rebuilt flat.
		return CASE_FLAT_SCREEN;
	}

	/**
	 * Counts as the same member when the previous member is ORDER_ENTRY_REVISION_MEMBER, or the
	 * new member is the item availability or CRM credit detail member. That lets getCase treat
	 * these transitions as within one program.
	 */
	private boolean isSpecialMemberNameMatchCase(final DDSInformation DDS_PREV,
										final DDSInformation DDS_NEW) {
		if(ORDER_ENTRY_REVISION_MEMBER.equals(DDS_PREV.getMemberName())) {
			return true;
		} else if (ITEM_AVAILABILITY_INQUIRY_MEMBER.equals(DDS_NEW.getMemberName())) {
			return true;
		} else if (CRM_CREDIT_DETAILS_MEMBER.equals(DDS_NEW.getMemberName())) {
			return true;
		}
		return false;
	}

	/**
	 * A new record named HOLIDAY_CALENDAR_DAYS is rebuilt flat even when the members match.
	 */
	private boolean isPopupWindowException(final DDSInformation NEW_DDS) {
		if(HOLIDAY_CALENDAR_DAYS.equals(NEW_DDS.getRecordName())) {
			return true;
		}
		return false;
	}

	/**
	 * Walks the controls depth-first, recursing into nested CMS_Window containers. Format 1 forces
	 * monospace on; any other value turns it off. A null or empty container is left alone.
	 */
	private void setFontOnControls(ControlContainer container, int format) {
		if(container == null || container.getControlCount() == 0) {
			return;
		}
		for (int i = 0; i < container.getControlCount(); i++) {
			Control control = container.getControl(i);
			control.setForceMonospace(format == 1);
			if (control instanceof CMS_Window) {
				setFontOnControls((CMS_Window)control, format);
			}
		}
	}

	/**
	 * CMS_IBMScreen screens clear the subtitle; others show the scraped program name.
	 * processRegularScreen must run before oldScreen is overwritten, since getCase compares
	 * against it. Setting state 3 last restarts the controller through dataStateChanged.
	 */
	private void buildRegularScreen(CMS_GenericScreen screen) {
		setFontOnControls(screen, screen.getMonoSpc());
		if (screen instanceof CMS_IBMScreen) {
			controller.setSubTitle(null);
		} else {
			newScreen.getDDSInfo().getMemberName();
			controller.setSubTitle(newScreen.getDDSInfo().getScrapedProgramName());
		}
		processRegularScreen(screen);
		this.oldScreen.setData(newScreen.getData());
		this.newScreen.setState(3);
	}

	private void buildFormScreen(CMS_FormScreen screen) {
		if(logger.isDebugEnabled())
			logger.debug("buildFormScreen");
		// The controller is held while the form is built and restarted before the header is
		// updated. oldScreen receives the form screen itself.
		controller.hold();
		controller.setSubTitle(newScreen.getDDSInfo().getScrapedProgramName());
		processFormScreen(screen);
		this.oldScreen.setData(screen);
		controller.restart();
		controller.updateHeader("", screen.getScreenTitle(), screen.getDdsInformation().getScrapedProgramName());
	}
	/**
	 * Kept so buildMenuScreen() can redraw it, and so the next menu can compare titles. logout
	 * clears it, which makes the next menu count as the first.
	 */
	private CMS_MenuScreen lastMenuScreen;
	private void buildMenuScreen() {
		if(lastMenuScreen != null) {
			buildMenuScreen(lastMenuScreen);
		}
	}
	/**
	 * Clears remembered screen cases and popups, then builds the menu portal. It builds at once
	 * when the menus are initialized, and also from a listener each time the menu system reaches
	 * state 3. lastMenuName is read before lastMenuScreen is replaced below, so the build compares
	 * against the previous menu.
	 */
	private void buildMenuScreen(final CMS_MenuScreen menuScreenData) {
		if(logger.isDebugEnabled())
			logger.debug("buildMenuScreen");
		//when any menu server message comes through, reset all
		//virtual screen dialog data like command line names
		screenTypeMap.clear();
		controller.hold();
		final String menuName = menuScreenData.getScreenTitle();
		final String lastMenuName = lastMenuScreen ==
					null ? null : lastMenuScreen.getScreenTitle();
		this.oldScreen.setData(newScreen.getData());
		controller.getMenuSystem().setMenu(menuName);
		clearPopups();
		IvpMenuNode menuByName = controller.getMenuSystem().getMenuView().getMenuTreeView().getMenuByName(menuName);
		// Falls back to an empty title when the menu tree has no node by this name.
		final String menuTitle = menuByName != null ? menuByName.getMenuDataEntry().getDescription() : "";

		// build the menu screen once the menu data reaches state 3, or right
		// away if the menus are already initialized
		logger.debug("Current menu tree model data state= " +
					controller.getMenuSystem().getMenuView().getMenuTreeView().getModel().getState());
		controller.setStatus(STATUS.BUSY);

		logger.debug("Adding state listener to model");
		logger.debug("CMS_DEBUG_MENU - adding a DataStateListener [Section B]");
		controller.getMenuSystem().addDataStateListener(new DataStateListener() {
			@Override
			public void dataStateChanged(int state) {
				logger.debug(String.format("CMS_DEBUG_MENU - DataStateListener [Section B] %s dataStateChanged to -%s", this, state));
				if(state == 3) {
					logger.debug("Starting delayed build of menus/portals");
					logger.debug(String.format("CMS_DEBUG_MENU -  DataStateListener [Section B] %s starting delayed build of menus/portals, DataState=%s", this, state));
					buildMenuScreenImpl(lastMenuName, menuScreenData, menuTitle, menuName);
				}
			}
		});

		if (controller.getMenuSystem().areMenusInitialized()) {
			logger.debug("Building menus/portals immediately");
			buildMenuScreenImpl(lastMenuName, menuScreenData, menuTitle, menuName);
		}

		this.lastMenuScreen = menuScreenData;
		controller.restart();
	}

	/**
	 * Outside portal mode, the menu is always rebuilt as a menu portal. In portal mode, the first
	 * menu builds the portal in design mode when there is no initial portal. The same menu without
	 * a command-line or portal action only refreshes the header. Any other menu leaves portal mode
	 * and shows the menu portal. For example, a command that returns the same menu has
	 * isCommandLineAction true, so it takes the last branch.
	 */
	private void buildMenuScreenImpl(final String lastMenuName, final CMS_MenuScreen menuScreenData, final String menuTitle, final String menuName) {
		if (USE_PORTALS_LAYOUT) {
			if (inPortalMode) {
				if (lastMenuName == null) {
					logger.debug("First time through building portals");
					Portal portal = buildPortalForMenuScreen(menuScreenData, menuTitle, menuName);
					boolean inDesignMode = false;
					if (portalList.getInitialPortal() == null) {
						inDesignMode = true;
					}
					buildPortalScreen(portal, inDesignMode);
				} else if (lastMenuName.equals(menuName)
						&& (!controller.isCommandLineAction() && !controller
								.isPortalUserAction())) {
					// just update the header
					Portal portal = portalPanel.getPortal();
					if (portal instanceof MenuPortal) {
						MenuPortal menuPortal = (MenuPortal) portal;
						controller.updateHeader("", menuPortal.getName(),
								menuPortal.getMenuID());
					} else {
						controller.updateHeader("", portal.getName(), "");
					}
					logger.debug("Displaying the same Portal, with updated titles for the header");
				} else {
					inPortalMode = false;
					buildPortalScreen(
							buildPortalForMenuScreen(menuScreenData,
									menuTitle, menuName), true);
					logger.debug("From a portal to a menu");
				}
			} else {
				logger.debug("The last case");
				buildPortalScreen(
						buildPortalForMenuScreen(menuScreenData, menuTitle,
								menuName), true);
			}

			// Whichever branch ran, the panel's message flag and command bar are reset. The panel
			// is then displayed after the old view exits.
			portalPanel.setMsgWaiting(menuScreenData.getMsgWaiting() == 1);
			portalPanel.restartCommandBar();

			fireExiting(new ScreenViewEvent(currentView));

			logger.debug("Displaying the portal panel");
			display(portalPanel);
			// The host's message on the menu (e.g. a command not valid), as regular screens show theirs.
			controller.setStatusBarMessage(menuScreenData.getMessage());
		}
	}

	/**
	 * A null portal comes from the deferred path of buildPortalForMenuScreen; the panel is then
	 * left unchanged. The menu tree model is given to the panel before the portal, which is set
	 * with the clean flag passed in.
	 */
	private void buildPortalScreen(Portal portal, boolean cleanInitialPortal) {
		if (portal == null) {
			Exception e = new Exception("CMS_DEBUG_MENU - StackTrace");
			logger.debug("portal is null and we're exiting buildPortalScreen.  How did we get here?", e);
			return;
		}
		portalPanel.setIvpMenu(controller.getMenuSystem().getMenuView()
				.getMenuTreeView().getMenuTree().getModel());
		logger.debug(String.format("CMS_DEBUG_MENU - Menus initialized: %s", controller.getMenuSystem().areMenusInitialized()));
		logger.debug(String.format("CMS_DEBUG_MENU - buildPortalScreen: %s", portal.toString()));
		portalPanel.setPortal(portal, cleanInitialPortal);

		portalPanel.restartCommandBar();
	}

	/**
	 * Follows the same order as the CRM and production control builders. It clears cases, holds,
	 * copies oldScreen, closes popups, lets the current view exit, displays the new view, sets the
	 * header and restarts.
	 */
	private void buildDynamicListScreen(DynamicListScreen screen) {
		if(logger.isDebugEnabled()) {
			logger.debug("Build dynamic listing Screen");
		}
		//reset all virtual screen dialog data like command line names
		screenTypeMap.clear();
		controller.hold();
		this.oldScreen.setData(newScreen.getData());
		clearPopups();

		fireExiting(new ScreenViewEvent(currentView));
		display(getDynamicListScreenView(screen));
		controller.updateHeader("", screen.getScreenTitle(), screen.getDdsInformation().getScrapedProgramName());
		controller.restart();
	}

	private void buildCRMPortalScreen(CRMPortalScreen screen) {
		if(logger.isDebugEnabled()) {
			logger.debug("building CRM Portal Screen");
		}
		//reset all virtual screen dialog data like command line names
		screenTypeMap.clear();
		controller.hold();
		this.oldScreen.setData(newScreen.getData());
		clearPopups();

		fireExiting(new ScreenViewEvent(currentView));
		CRMPortalScreenView view = getCRMPortalScreenView();
		// A customer code with a client id loads client data, and a code alone loads customer
		// data. Without a code, the customer group is loaded.
		if(screen.getCustomerCode() != null) {
			if (screen.getClientID() != null) {
				view.loadClientIDData(screen.getCustomerCode(), screen.getClientID());
			} else {
				view.loadCustomerData(screen.getCustomerCode());
			}
		} else {
			view.loadCustomerGroupData(screen.getCustomerGroup());
		}
		display(view);
		controller.setInfoMessage("CRM Portal");
		controller.restart();
	}

	/**
	 * Each dynamic list screen gets its own task controller. The factory builds the view for that
	 * controller and screen, and the controller returns it.
	 */
	private DynamicListScreenView getDynamicListScreenView(DynamicListScreen screen) {
		dynamicListController = new DynamicListTaskController(controller, screen);
		dynamicListController.setView(DynamicListingScreenViewFactory.getScreenView(dynamicListController, screen));
		return dynamicListController.getView();
	}

	private CRMPortalScreenView getCRMPortalScreenView() {
		if(crmPortalScreenView == null) {
			crmPortalScreenView = new CRMPortalScreenView(controller);
		}
		return crmPortalScreenView;
	}

	private void buildProductionControlPortalScreen
									(ProductionControlSummaryScreen screen) {
		if(logger.isDebugEnabled()) {
			logger.debug("building Production Control Summary Screen");
		}
		//reset all virtual screen dialog data like command line names
		screenTypeMap.clear();
		controller.hold();
		this.oldScreen.setData(newScreen.getData());
		clearPopups();

		fireExiting(new ScreenViewEvent(currentView));
		ProductionControlPortalView view =
					buildProductionControlPortalViewForPart(
													screen.getPart(), screen);
		display(view);
		controller.setInfoMessage("Production Control Summary");
		controller.restart();
	}

	/**
	 * The shared view is reloaded with the part, method type and alternate method number. Its
	 * function key buttons are cleared, re-added in the screen's order, then laid out.
	 */
	private ProductionControlPortalView
					buildProductionControlPortalViewForPart(String part,
						ProductionControlSummaryScreen screen) {
		if(pcPortalView == null) {
			pcPortalView = new ProductionControlPortalView(controller);
		}
		pcPortalView.loadProductionData(part, screen.getMethodType(),
										screen.getAlternateMethodNumber());
		pcPortalView.clearFunctionKeyPanel();
		for(int i = 0; i < screen.getFunctionKeyCount(); i++) {
			pcPortalView.addFunctionKeyButton(screen.getFunctionKey(i));
		}
		pcPortalView.buildFunctionKeyPanel();
		return pcPortalView;
	}

	private void handleServerMessage(CMS_ServerMsgScreen screen) {
		if(logger.isDebugEnabled())
			logger.debug("handleServerMessage");
		if (screen.isErrMsg()) {
			if(logger.isDebugEnabled())
				logger.debug(screen.getServerMessage());
		}

		// The focused component is captured before the restart below, so focus can be returned to
		// it afterwards.
		Component focusedComp = this.controller.getFocusedComp();

		if (screen.getMsgType() == CMS_ServerMsgScreen.CHANGE_DATABASE &&
														!screen.isErrMsg()) {
			// The message must contain the database, a space, the plant and another space. For
			// example, "DB1 PL2 X" gives database "DB1" and plant "PL2", which are stored as
			// client resources.
			String serverMsg = screen.getServerMessage();
			int firstSepIndex = serverMsg.indexOf(' ');
			String database =  serverMsg.substring(0, firstSepIndex);
			String plant  =  serverMsg.substring(firstSepIndex + 1);
			int secondSepIndex = plant.indexOf(' ');
			plant  =  plant.substring(0, secondSepIndex);

			ClientResourceManager.setResource("KEY_DATABASE", database);
			ClientResourceManager.setResource("KEY_PLANT", plant);
			Object objHost = ClientResourceManager.getResource("KEY_HOST");
			Object objUserID = ClientResourceManager.getResource("KEY_USER_ID");

			controller.setSystemMessage(objHost + " " + objUserID + " " + database + " " + plant);
		} else if (screen.getMsgType() == CMS_ServerMsgScreen.CHANGE_DATABASE &&
																screen.isErrMsg()) {
			controller.setSystemMessage(String.format("[%s] %s %s %s %s",
					screen.getServerMessage(),
					ClientResourceManager.getResource("KEY_HOST"),
					ClientResourceManager.getResource("KEY_USER_ID"),
					ClientResourceManager.getResource("KEY_DATABASE"),
					ClientResourceManager.getResource("KEY_PLANT")));
		} else if (screen.getMsgType() == CMS_ServerMsgScreen.SIGNOFF &&
													!screen.isErrMsg()) {
			if(logger.isDebugEnabled())
				logger.debug("Signing off...");
			// A sign-off without error logs out, which clears popups, exits the view and forgets
			// the last menu.
			this.logout();
		}

		CursorLocation errorLoc = screen.getErrorLoc();
		// An error location is sent to the main content only when that content can take a cursor.
		if (errorLoc != null && mainScreen.getContent() instanceof Cursorable) {
			((Cursorable)mainScreen.getContent()).notify(errorLoc, 0);
		}

		if (currentView instanceof GreenScreenView) {
			((GreenScreenView)currentView).updateOriginalTableData();
		}
		if (controller.getButtonBar() instanceof CommandPanel) {
			CommandPanel buttonBar = (CommandPanel)controller.getButtonBar();
			buttonBar.restart();
			buttonBar.setCommandText(screen.getCommandLineText());
			controller.setButtonBar(buttonBar);
			controller.getMenuSystem().getMenuView().setLife(2);
		}
		this.controller.restart();
		if (focusedComp != null) {
			focusedComp.requestFocusInWindow();
		}
		// The server message ends in the status area as an error or as information, according to
		// isErrMsg.
		if (screen.isErrMsg()) {
			this.controller.setErrorMessage(screen.getServerMessage());
		} else {
			this.controller.setInfoMessage(screen.getServerMessage());
		}
	}

	/**
	 * A form with exactly two controls is drawn flat, and one with no controls gives CASE_UNKNOWN.
	 * Otherwise popup window counts decide. Old 1 and new 2 adds a popup, old 2 and new 1 removes
	 * one, and equal counts refresh the top popup.
	 */
	public int getFormCase(CMS_FormScreen screen) {
		int cont_count = screen.getControlCount();
		if(cont_count > 0) {
			if(cont_count == 2) {
				return CASE_FLAT_SCREEN;
			}
			int WINDOW_COUNT_OLD = oldScreen.getPopupWindows().size();
			int WINDOW_COUNT_NEW = newScreen.getPopupWindows().size();
			if(WINDOW_COUNT_NEW > WINDOW_COUNT_OLD) {
				return CASE_ADD_POPUP;
			} else if(WINDOW_COUNT_NEW < WINDOW_COUNT_OLD) {
				return CASE_REMOVE_POPUP;
			} else if (WINDOW_COUNT_NEW == WINDOW_COUNT_OLD) {
				return CASE_REFRESH_TOP_POPUP;
			}
		}
		return CASE_UNKNOWN;
	}

	/**
	 * Popup operations get a null key, so form screens never touch screenTypeMap. A failed top
	 * refresh falls back to a flat form; other popup failures are only logged.
	 */
	private void processFormScreen(CMS_FormScreen screen) {
		switch(getFormCase(screen)) {
			case CASE_UNKNOWN: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_UNKNOWN");
				break;
			} case CASE_FLAT_SCREEN: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_FLAT_SCREEN");
				buildFormFlatScreen(screen);
				break;
			} case CASE_REFRESH_TOP_POPUP: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_REFRESH_TOP_POPUP");
				try {
					refreshTopPopup(null);
				} catch (PopupException pe) {
					logger.error(pe);
					pe.printStackTrace();
					buildFormFlatScreen(screen);
				}
				break;
			} case CASE_ADD_POPUP: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_ADD_POPUP");
				try {
					addPopup(null);
				} catch (PopupException pe) {
					logger.error(pe);
					pe.printStackTrace();
				}
				break;
			} case CASE_REMOVE_POPUP: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_REMOVE_POPUP");
				try {
					removePopup();
				} catch (PopupException pe) {
					logger.error(pe);
					pe.printStackTrace();
				}
				break;
			} case CASE_REFRESH_PARENT_POPUP: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_REFRESH_BELOW_POPUP");
				try {
					refreshParentPopup(null);
				} catch (PopupException pe) {
					logger.error(pe);
					pe.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * A new FormView is built for each flat form. The cursor is placed after the view is
	 * displayed.
	 */
	private void buildFormFlatScreen(CMS_FormScreen screen) {
		if(logger.isDebugEnabled())
			logger.debug("buildFormFlatScreen");
		clearPopups();
		buildActions(null, true);
		fireExiting(new ScreenViewEvent(currentView));
		FormView view = new FormView(controller);
		view.buildScreen(screen);
		display(view);
		view.setCursorLocation(screen.getCloc());
	}

	/**
	 * CASE_UNKNOWN has no break, so it goes on into adding a popup. A failed top refresh falls
	 * back to rebuilding the flat screen.
	 */
	private void processRegularScreen(CMS_GenericScreen screen) {
		String screenTypeKey = generateScreenTypeKey(screen);
		switch(getCase(screen)) {
			case CASE_UNKNOWN : {
				if(logger.isDebugEnabled())
					logger.debug("CASE_UNKNOWN");
			} case CASE_ADD_POPUP: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_ADD_POPUP");
				try {
					addPopup(screenTypeKey);
				} catch (PopupException pe) {
					logger.error(pe);
					pe.printStackTrace();
				}
				break;
			} case CASE_FLAT_SCREEN: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_FLAT_SCREEN");
				controller.updateHeader("", screen.getScreenTitle(), screen.getDdsInformation().getScrapedProgramName());
				buildFlatScreen(screenTypeKey);
				break;
			} case CASE_FLAT_IBM_SCREEN: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_FLAT_IBM_SCREEN");
				controller.updateHeader("", screen.getScreenTitle(), screen.getDdsInformation().getScrapedProgramName());
				buildFlatIBMScreen(screenTypeKey);
				break;
			} case CASE_REFRESH_TOP_POPUP: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_REFRESH_TOP_POPUP");
				try {
					refreshTopPopup(screenTypeKey);
				} catch (PopupException e) {
					logger.error("Error refreshing top popup", e);
					logger.error("Building flat screen instead");
					buildFlatScreen(screenTypeKey);
				}
				break;
			} case CASE_REMOVE_POPUP: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_REMOVE_POPUP");
				try {
					removePopup();
				} catch (PopupException pe) {
					logger.error(pe);
					pe.printStackTrace();
				}
				break;
			} case CASE_UPDATE_FLAT_SCREEN: {
				if(logger.isDebugEnabled())
					logger.debug("CASE_UPDATE_FLAT_SCREEN");
				controller.updateHeader("", screen.getScreenTitle(), screen.getDdsInformation().getScrapedProgramName());
				updateFlatScreen(screenTypeKey);
				break;
			} case CASE_REFRESH_PARENT_POPUP: {
				try {
					refreshParentPopup(screenTypeKey);
				} catch (PopupException pe) {
					logger.error(pe);
					pe.printStackTrace();
				}
				break;
			} default: {
				logger.warn("DEFAULT CASE???");
			}
		}
	}

	/**
	 * Records the key as a flat screen, so a later visit goes through getFlatScreenCase. The view
	 * is told it is exiting before the same green screen view is rebuilt and shown again.
	 */
	private void buildFlatScreen(String screenTypeKey) {
		screenTypeMap.put(screenTypeKey, CASE_UNKNOWN_STATE_FLAT_SCREEN);
		clearPopups();
		CMS_GenericScreen screen = newScreen.getData();
		buildActions(screen.getMessage(),false);
		fireExiting(new ScreenViewEvent(currentView));
		greenScreenView.rebuildScreen(screen);
		greenScreenView.setCursorLocation(screen.getCloc());
		display(greenScreenView);
	}

	/**
	 * Updates the existing green screen view in place. No exiting event is fired because the view
	 * stays, and the screen message goes to the status bar.
	 */
	private void updateFlatScreen(String screenTypeKey) {
		screenTypeMap.put(screenTypeKey, CASE_UNKNOWN_STATE_FLAT_SCREEN);
		clearPopups();
		buildActions(null, false);
		CMS_GenericScreen screen = newScreen.getData();
		greenScreenView.update(screen);
		greenScreenView.checkForDynamicLinks(screen);
		greenScreenView.setCursorLocation(screen.getCloc());
		display(greenScreenView);
		controller.setStatusBarMessage(screen.getMessage());
	}

	private void buildFlatIBMScreen(String screenTypeKey) {
		// The key is stored as CASE_FLAT_IBM_SCREEN, which getCaseForVisitedScreen does not match,
		// so later visits go through the full getCase analysis.
		screenTypeMap.put(screenTypeKey, CASE_FLAT_IBM_SCREEN);
		clearPopups();
		CMS_GenericScreen screen = newScreen.getData();
		buildActions(screen.getMessage(),false);
		fireExiting(new ScreenViewEvent(currentView));
		greenScreenView.rebuildScreen(screen);
		greenScreenView.setCursorLocation(screen.getCloc());
		display(greenScreenView);
		controller.setStatusBarMessage(screen.getMessage());
	}

	/**
	 * currentView is set before the controller shows the view, so listeners handling the entered
	 * event see the new view as current.
	 */
	private void display(ScreenView view) {
		this.currentView = view;
		controller.restart();
		controller.setView(view);
		fireEntered(new ScreenViewEvent(view));
	}

	/**
	 * Despite the name, this removes the top popup from the stack and returns it. It throws when
	 * the stack is empty.
	 */
	private AbstractPopupDialog getTopPopup() throws PopupException {
		if (popupStack.isEmpty()) {
			throw new PopupException("getTopPopup(): Popup stack is empty.");
		} else {
			return popupStack.pop();
		}
	}
	private AbstractPopupDialog peekTopPopup() throws PopupException {
		if (popupStack.isEmpty()) {
			throw new PopupException("peekTopPopup(): Popup stack is empty.");
		} else {
			return popupStack.peek();
		}
	}

	/**
	 * Pops the top popup, rebuilds it from the new top window and pushes it back, so the stack
	 * size is unchanged. The key is recorded before the checks, so it stays mapped even when this
	 * throws.
	 */
	private void refreshTopPopup(String screenTypeKey) throws PopupException {
		logger.debug("CASE_REFRESH_TOP_POPUP - START");
		if (screenTypeKey != null) {
			screenTypeMap.put(screenTypeKey, CASE_UNKNOWN_STATE_POPUP);
		}
		CMS_Window activePopup = newScreen.getTopWindow();
		if (null == activePopup) {
			throw new PopupException("refreshTopPopup(String): No popup available for refresh.");
		}
		buildActions(activePopup.getMessage(), true);
		AbstractPopupDialog popup = getTopPopup();
		fireExiting(new ScreenViewEvent(popup.getPopupPanel()));
		popup.buildPopupDialog(activePopup, newScreen.getData());
		logger.debug("CASE_REFRESH_TOP_POPUP - BEFORE POPUPSTACK PUSH");
		popupStack.push(popup);
		logger.debug("CASE_REFRESH_TOP_POPUP - AFTER POPUPSTACK PUSH");
		currentView = popup.getPopupPanel();
		logger.debug("CASE_REFRESH_TOP_POPUP - DONE");
		if (popup.getParent() != null) {
			popup.setLocationRelativeTo(popup.getParent());
		}
	}

	/**
	 * Pops the top popup and rebuilds the one below it from the new top window. The popped popup
	 * exits with status 0 and is disposed. This needs at least two popups; with one, peekTopPopup
	 * throws after the top has already been popped.
	 */
	private void refreshParentPopup(String screenTypeKey)
											throws PopupException {
		if (screenTypeKey != null) {
			screenTypeMap.put(screenTypeKey, CASE_UNKNOWN_STATE_POPUP);
		}
		AbstractPopupDialog topPopup = getTopPopup();
		AbstractPopupDialog popup = peekTopPopup();
		currentView = popup.getPopupPanel();
		fireExiting(new ScreenViewEvent(topPopup.getPopupPanel(), 0));
		CMS_Window activePopup = newScreen.getTopWindow();
		buildActions(activePopup.getMessage(), true);
		popup.buildPopupDialog(activePopup, newScreen.getData());
	}

	private void addPopup(String screenTypeKey)
												throws PopupException {
		if (screenTypeKey != null) {
			screenTypeMap.put(screenTypeKey, CASE_UNKNOWN_STATE_POPUP);
		}
		// The new top window must exist. showPopupWindow then builds, pushes and shows the dialog.
		CMS_Window activePopup = newScreen.getTopWindow();
		if (null == activePopup) {
			throw new PopupException("addPopup(String): No popup available to show.");
		}
		buildActions(activePopup.getMessage(), true);
		showPopupWindow(newScreen);
	}

	/**
	 * Nothing is rebuilt. The current view falls back to the parent popup's panel, or to the green
	 * screen view when no popup is left, and the removed popup is disposed.
	 */
	private void removePopup() throws PopupException {
		AbstractPopupDialog popup = getTopPopup();
		AbstractPopupDialog parentPopup = popupStack.isEmpty() ?
														null : popupStack.peek();
		currentView = parentPopup != null ? parentPopup.getPopupPanel() :
															greenScreenView;
		fireExiting(new ScreenViewEvent(popup.getPopupPanel(), 0));
	}

	private void logout() {
		clearPopups();
		fireExiting(new ScreenViewEvent(currentView, 0));
		this.lastMenuScreen = null;
		controller.exit();
	}

	/**
	 * The message text is null when there is no message. Actions are always built from newScreen's
	 * data.
	 */
	private void buildActions(Message message, boolean forPopup) {
		String msgText = null;
		if (message != null) {
			msgText = message.getText();
		}
		controller.buildActions(newScreen.getData(), msgText, forPopup);
	}

	/**
	 * Only the top popup is held or restarted; with no popup these do nothing.
	 */
	public void hold() {
		if (popupStack.isPopupDisplayed()) {
			popupStack.peek().hold();
		}
	}

	public void restart() {
		if (popupStack.isPopupDisplayed()) {
			popupStack.peek().restart();
		}
	}

	/**
	 * The dialog is parented to the top popup when one is shown, otherwise to the green screen
	 * view.
	 */
	public void showDialog(String message, int type) {
		JOptionPane.showMessageDialog(popupStack.isPopupDisplayed() ?
					(Component)popupStack.peek() :
						(Component)greenScreenView, message, "", type);
	}

	/**
	 * Each popup exits with status 0, so the default listener disposes it. currentView is not
	 * changed here.
	 */
	private void clearPopups() {
		while (!popupStack.empty()) {
			AbstractPopupDialog popup = popupStack.pop();
			fireExiting(new ScreenViewEvent(popup.getPopupPanel(), 0));
		}
	}

	/**
	 * A popup is shown only when the controller's container sits inside a JFrame. Otherwise
	 * nothing is pushed and only an error is logged.
	 */
	private void showPopupWindow(GenericScreenData screen) {
		CMS_Window activePopup = screen.getTopWindow();
		Window window = SwingUtilities.
					getWindowAncestor(this.controller.getContainer());
		if (window != null && window instanceof JFrame) {
			final PopupDialog popup = new PopupDialog((JFrame)window, controller);
			popup.buildPopupDialog(activePopup, newScreen.getData());
			currentView = popup.getPopupPanel();
			popupStack.push(popup);
			// Shown once the screen is processed: the modal dialog blocks until it closes, and the
			// controller must be restarted first so the popup's keys are taken.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					controller.setPopupMessage(popup);
				}
			});
		} else {
			logger.error("JGo Not added to a window yet");
		}
	}

	/**
	 * Read from oldScreen, the screen last shown. Returns null when that screen has no command
	 * line.
	 */
	public CursorLocation getCurrentCommandLineLocation() {
		if (oldScreen.isCommandLineAvailable()) {
			return (oldScreen.getData()).getCommandLineLocation();
		}
		return null;
	}

	public CursorLocation getServerCursorLocation() {
		return newScreen.getData().getCloc();
	}


	/**
	 * Joins the untrimmed member and record names with a colon. For example, member "INOORD" and
	 * record "R1" give "INOORD:R1".
	 */
	public static String generateScreenTypeKey(CMS_GenericScreen screen) {
		DDSInformation info = screen.getDdsInformation();
		return info.getMemberName()
				+ ":" + info.getRecordName();
	}

	/**
	 * Listeners sit in a HashSet, so the order they are called in is not defined.
	 */
	private void fireEntered(ScreenViewEvent event) {
		for (ScreenViewListener listener : screenListeners) {
			listener.entered(event);
		}
	}

	private void fireExiting(ScreenViewEvent event) {
		for (ScreenViewListener listener : screenListeners) {
			listener.exiting(event);
		}
	}
	/**
	 *
	 * @param listener ScreenViewListener
	 */
	public void addScreenViewListener(ScreenViewListener listener) {
		screenListeners.add(listener);
	}
	/**
	 *
	 * @param listener ScreenViewListener
	 */
	public void removeScreenViewListener(ScreenViewListener listener) {
		screenListeners.remove(listener);
	}

	public DDSInformation getDDSInformation() {
		return currentDDSInformation;
	}

	//the main information stack for popup ordered relations
	private class PopupStack extends Stack<AbstractPopupDialog> {
		/**
		 * Looks at the element below the top of the stack without
		 * changing the stack.
		 * @return AbstractPopupDialog, null if there isn't one
		 */
		public AbstractPopupDialog parentPopupPeek() {
			// The top popup is pushed back after peeking, so the stack is the same as before the
			// call.
			if (size() >= 2) {
				AbstractPopupDialog top = pop();
				AbstractPopupDialog below = peek();
				push(top);
				return below;
			} else {
				return null;
			}
		}

		public boolean isPopupDisplayed() {
			return !isEmpty();
		}
	}

	/**
	 * A checked exception used only inside this manager, to report popup stack or window failures
	 * to the case handlers.
	 */
	private class PopupException extends Exception {
		public PopupException() {
			super();
		}
		public PopupException(Throwable cause) {
			super(cause);
		}
		public PopupException(String message) {
			super(message);
		}
		public PopupException(String message, Throwable cause) {
			super(message, cause);
		}
	}

}
