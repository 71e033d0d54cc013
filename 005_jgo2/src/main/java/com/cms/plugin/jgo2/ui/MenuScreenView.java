/*
 * Shows a menu screen as a vertical list of clickable labels built from the controller's menu
 * tree, with optional bold group titles and a closing go-back entry, next to a command panel.
 * buildMenu removes the previous panel, resolves the screen title to a menu node through
 * getParentMenuNode, and lays out that node's children with a JGoodies form builder. If the menus
 * are not loaded yet, it marks the controller busy and hands the build to a load listener
 * registered once per view. A click that meets the click-count preference holds the command panel,
 * then runs the label's own action, which sends a menu, sign-off or go-back request or opens a
 * URL.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.data.DataStateListener;
import com.cms.common.ser.obj.CMS_MenuScreen;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.ImageManager;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.preferences.PreferencesListener;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.handlers.MenuGroupsHandler;
import com.cms.plugin.menu.ui.MenuTreeView;
import com.cms.plugin.state.STATUS;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main Menu Navigation View.
 * 
 *
 */
public class MenuScreenView extends ScreenView implements PreferencesListener{
	private static Logger logger = LogManager.getLogger(MenuScreenView.class);
	/**
	 * Option 90 signs off only when it is chosen from the CMSMAIN menu; under any other menu the
	 * same option is sent as an ordinary menu request.
	 */
	public static final int SIGNOFF_COMMAND_ID = 90;
	/**
	 * Sent as the go-back request and put in front of the label text, so the entry reads "99. "
	 * followed by the localized label.
	 */
	public static final String GO_BACK_COMMAND_ID = "99";
	public static final String CMS_MAIN_MENU = "CMSMAIN";	

	private Icon leafIcon  = null;
	private Icon folderIcon = null;	
	private JPanel menuPanel = null;
	private CommandPanel commandPanel = null;
	/**
	 * Static, so all instances share one go-back label, and each constructor replaces it with a
	 * new one.
	 */
	private static MenuScreenLabel goBackCommand = null;
	private GridBagConstraints menuPanelConstraints = null;	
	private Font menuFont = null;
	private boolean msgWaiting = false;
	ResourceBundle uiText;
	private String goBackString = null;

	private Preferences prefs = null;
	/**
	 * Static and reset from the look and feel by each constructor; used as the hover foreground of
	 * menu labels.
	 */
	private static Color menuHighlightColor;
	/**
	 * Created at most once per view and left registered on the menu system, so later deferred
	 * builds reuse it.
	 */
	private DataStateListener menuLoadListener = null;
	/**
	 * Title waiting for the menus to load; null means nothing is pending, and only the latest
	 * deferred title is kept.
	 */
	private String pendingScreenTitle = null;
	
	
	/**
	 * Constructor initializes class with default data and builds the panel.
	 * 
	 */
	public MenuScreenView(JGo2TaskController controller) {
		super(controller);
		menuHighlightColor = UIManager.getColor("MenuItem.selectionBackground");
		
		this.setLayout(new GridBagLayout());
		
		prefs = controller.getPreferences();
		
		setBackground(UIManager.getColor("Tree.background"));
		goBackString  = controller.getUIString("JGoRich.goBackLabel");

		leafIcon   = CmsUIDefaults.getTreeLeafIcon();
		folderIcon = UIManager.getIcon("Tree.closedIcon");
				
		// Built once here and reused by every panel build; later builds change only its text, font
		// and icon.
		goBackCommand = buildGoBackCommand();		
		commandPanel = new CommandPanel(controller);
		// BOTH fill with weight 1.0 on both axes lets the menu panel take all the space of this
		// view's single grid cell.
		menuPanelConstraints = new GridBagConstraints();		
		menuPanelConstraints.fill = GridBagConstraints.BOTH;
        menuPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        menuPanelConstraints.gridx = 0;
        menuPanelConstraints.gridy = 0;
        menuPanelConstraints.weightx = 1.0;
        menuPanelConstraints.weighty = 1.0;

	    // Registered so that fontChanged restyles the labels already shown when the user changes
	    // fonts.
	    controller.addPreferencesListener(this);
	}

	/**
	 * Sets a flag so command panel displays the message waiting flag when built.
	 * 
	 * 
	 * @param msgWaiting
	 */
	public void setMsgWaiting(boolean msgWaiting) {
		// Only stored here; the command panel gets it on the next buildMenu call.
		this.msgWaiting = msgWaiting;
	}


	/**
	 * Returns the parent group information for a give menu name.
	 * 
	 * 
	 * @param menuName
	 * @return
	 */
	public IvpMenuNode getParentMenuNode(String menuName) {
		// Resolution order: the named menu if it is known; otherwise, for a non-empty name, the
		// shared unfound node, which is built from the first unknown name and also returned for
		// later unknown names while its name is not blank; otherwise CMSMAIN.
		IvpMenuNode menu = controller.getMenuSystem().getMenu(menuName);
		if (null == menu) {
			/*
			 * An unknown menu was trapped. display the unfound node and send a
			 * message.
			 */
			if (!"".equals(menuName)) {
				if (MenuTreeView.unfoundNode == null) {
					MenuTreeView.unfoundNode = controller.getMenuSystem()
							.getMenuView().getMenuTreeView()
							.build(menuName);
					return MenuTreeView.unfoundNode;
				} else if ((MenuTreeView.unfoundNode != null)
						&& (!MenuTreeView.unfoundNode.getMenuName().trim().equals(""))) {
					return MenuTreeView.unfoundNode;
				}
			}
			// Reached only for an empty name, or when the cached unfound node has a blank name.
			logger.warn("Menu  Not Found In Tree - Going to Main");
			menu = controller.getMenuSystem().getMenu(CMS_MAIN_MENU);
		}
		return menu;
	}

	public void buildMenu(CMS_MenuScreen screen) {	
		// The message-waiting flag and the command text are refreshed before the old panel is
		// removed and the new one is built.
		commandPanel.setMessageWaitingVisible(msgWaiting);
		commandPanel.setCommandText(screen.getCommandLineText());			
		// The guard covers the first call, when no panel has been added yet.
		if (this.isAncestorOf(menuPanel)) {
			this.remove(menuPanel);
		}		
		// The font is read again on each build; the option labels, the group titles and the
		// go-back entry below all use it.
		menuFont = UIPrefs.getMenuFont();
		buildMenuPanel(screen.getScreenTitle());		
	}
	private void buildMenuPanel(final String screenTitle) {
		if(controller.getMenuSystem().areMenusInitialized()) {
			// Clearing the pending title keeps an older deferred request from rebuilding over this
			// screen when a load signal arrives later.
			pendingScreenTitle = null;
			IvpMenuNode parentMenuNode = getParentMenuNode(screenTitle);
			commandPanel.setParentMenuNode(parentMenuNode);
			buildMenuPanelImpl(parentMenuNode);
		}
		else {
			/*
			 * The screen is being built before the menus are defined/loaded
			 * Do everything but buildMenuPanelImpl()
			 * Attach a DataStateListener to the MenuSystem.. when menu is done,
			 * set parent node and buildImpl()
			 */ 
			controller.setStatus(STATUS.BUSY);
			// A single listener is added per view; it builds only the latest pending title, once.
			pendingScreenTitle = screenTitle;
			if (menuLoadListener == null) {
				menuLoadListener = new DataStateListener() {
					public void dataStateChanged(int status) {
						// 3 signals that the menus have finished loading
						if(status == 3 && pendingScreenTitle != null) {
							IvpMenuNode node = getParentMenuNode(pendingScreenTitle);
							pendingScreenTitle = null;
							commandPanel.setParentMenuNode(node);
							buildMenuPanelImpl(node);
						}
					}
				};
				controller.getMenuSystem().addDataStateListener(menuLoadListener);
			}
		}
	}
	private void buildMenuPanelImpl(IvpMenuNode node) {
		// One left-aligned column at preferred width plus a 3dlu spacer; rows are added as
		// components are appended.
		DefaultFormBuilder builder =	new DefaultFormBuilder(new FormLayout(
				"left:pref, 3dlu", ""));  //$NON-NLS-1$  //$NON-NLS-2$
		builder.setDefaultDialogBorder();
		// Records the shown menu as the controller's current location before its items are laid
		// out.
		controller.setMenuLocation(node.getMenuDataEntry());		
		if (node != null){
			/*
			 * In order to support group titles, getting a pointer to the data
			 * structure to retrieve the section data for the given menu, if
			 * there is any.
			 */
			Map groupTitles = MenuGroupsHandler.menuGroups.get(node.getMenuName());

			// Children are laid out in tree order; the option index, not the loop index, selects
			// the group title.
			int childCount = node.getChildCount();
			for (int i = 0; i < childCount; i++) {
				/*
				 * Check to see if there is a group title to insert before
				 * displaying the option. The title shown before option x is
				 * stored under the key x - 0.5.
				 */
				IvpMenuNode child = (IvpMenuNode) node.getChildAt(i);
								
				int optionIndex = child.getMenuDataEntry().getOptionIndex();
				if (groupTitles != null) {
					// For option 5, String.valueOf(4.5) gives the key "4.5"; a null result means
					// no title comes before that option.
					String title = (String)groupTitles.get(String.valueOf(optionIndex - 0.5));
					if(title != null) {
						// A title before any option after the first gets a wide 11-dialog-unit gap
						// above it to separate groups; the gap then returns to 1.
						if(optionIndex > 1) builder.setLineGapSize( Sizes.DLUX11);
						// Wrapped in HTML bold tags so the title renders bold in the menu font.
						CmsLabel groupTitleLabel = new CmsLabel("<html><b>" + title + "</b></html>");
						groupTitleLabel.setFont(menuFont);
						groupTitleLabel.setBorder(new EmptyBorder(0,0,0,0));
						groupTitleLabel.setEnabled(true);
						groupTitleLabel.setOpaque(false);
						groupTitleLabel.setForeground(UIManager.getColor("Tree.foreground"));
						groupTitleLabel.setBackground(UIManager.getColor("Tree.background"));
						builder.append(groupTitleLabel);
						builder.setLineGapSize( Sizes.DLUX1);
					}
				}
				// Each option label follows with a 1-dialog-unit gap before the next row.
				builder.append(buildLabel(child));
				builder.setLineGapSize( Sizes.DLUX1);
			}
		}
	
		String menuName = node.getMenuName();
		// The main menu and the unfound-node screen get no go-back entry; every other menu ends
		// with it.
		if (!(menuName.equals(CMS_MAIN_MENU))
				&& (!((MenuTreeView.unfoundNode != null) && (menuName
						.equals(MenuTreeView.unfoundNode.getMenuName()))))) {			
			goBackCommand.setText(GO_BACK_COMMAND_ID + ". " + goBackString);  						
			setGoBackCommandFont(menuFont);
			builder.append(goBackCommand); 
		} 
		
		// The finished panel becomes menuPanel, so later fontChanged calls and the next removal
		// act on it.
		menuPanel = builder.getPanel();		
		menuPanel.setBackground(UIManager.getColor("Tree.background"));
	
		// Adding, revalidating and repainting run together in one EDTRunner action, so the layout
		// is recomputed after the new panel is attached.
		new EDTRunner() {
			public void action() {
				MenuScreenView.this.add(menuPanel, menuPanelConstraints);
				MenuScreenView.this.revalidate();
				MenuScreenView.this.repaint();
			}
		}.doAction();
	}

	/**
	 * Freezes the command panel; the click handler calls it before running a label's action.
	 */
	public void hold() {
		commandPanel.hold();
	}
	
	public void restart() {
		
	}
	/**
	 * Get the command button panel component.
	 * 
	 */
	public JComponent getButtonBar() {
		return commandPanel;
	}

	/**
	 * Restart the construction layout for the associated command bar.
	 * 
	 */
	public void restartCommandBar() {
		commandPanel.restart();
	}



	private MenuScreenLabel buildLabel(IvpMenuNode node) {
		// The action reads nodeData, which is set further down from the node, so each label acts
		// on the entry it was built for.
		MenuScreenLabel label = new MenuScreenLabel() {
public void execute() {
				controller.setMenuLocation(nodeData);
				String description = nodeData.getDescription();
				// Checks run in this order: sign-off for option 90 of CMSMAIN, then a menu request
				// when the description is not launchable, otherwise the description is opened as a
				// URL.
				if(nodeData.getOptionIndex() == SIGNOFF_COMMAND_ID 
						&& CMS_MAIN_MENU.equals(nodeData.getParentName())) {
					controller.sendSignOffRequest();									
				}
				else if(!Launcher.isLaunchable(description)) {
					controller.sendMenuRequest(nodeData);
				}
				else {
					// URL parse or open failures are only logged; no request is sent, and the menu
					// stays as it is.
					try {
						Launcher.showDocument(new URL(description));
					} catch (MalformedURLException e) {
						logger.error("Error opening URL: " + description, e);
					} catch (URISyntaxException e) {
						logger.error("Error opening URL: " + description, e);
					} catch (IOException e) {
						logger.error("Error opening URL: " + description, e);
					}
				}
			}
		};
		label.setText(node.toString());		
		// The option index becomes the label id; option 7 gives id "7".
		label.setId(String.valueOf(node.getMenuDataEntry().getOptionIndex())); 

		int size;
		// Fonts under 20 points use small icons and 20 or more use large ones; a 12-point menu
		// font picks SIZE_SMALL.
		if(menuFont.getSize() < 20) size = ImageManager.SIZE_SMALL;
		else size = ImageManager.SIZE_LARGE;

		/*
		 * Does an icon directly correspond to this menu item?
		 */
		if(node.getChildCount() > 0) {
			// A node with children is given an icon by its top-level menu name, so all submenus
			// under one top-level menu share that group icon.
			String groupIconName = ImageManager.getGroupIconNameFromMenuName(getRootParentName(node), size);

			// Without a group icon, the look-and-feel folder icon is used for both the enabled and
			// the disabled state.
			if(groupIconName == null) {
				/* 
				 * No group-specific icon found, use hardcoded icons
				 */
				label.setIcon(folderIcon);
				label.setDisabledIcon(folderIcon);
			}
			else {
				label.setIcon(ImageManager.getIcon(groupIconName));
				label.setDisabledIcon(ImageManager.getIcon(groupIconName));
			}
		}
		else {
			// A leaf looks up its icon by message ID and falls back to the default tree leaf icon.
			String iconName = ImageManager.getIconNameFromMenuName(
					node.getMenuDataEntry().getMenuMessageID(), size);

			Icon icon;
			if(iconName == null) {
				/* 
				 * No icon found, use hardcoded icons
				 */
				icon = leafIcon;
			}
			else {
				icon = ImageManager.getIcon(iconName);
			}

			label.setIcon(icon);
			label.setDisabledIcon(icon);
		}


		label.setFont(menuFont);		
		label.setBorder(new EmptyBorder(0,0,0,0));
		label.setEnabled(true);
		label.setOpaque(false);
		label.setForeground(UIManager.getColor("Tree.foreground"));
		label.setBackground(UIManager.getColor("Tree.background"));
		// execute acts on this entry, so it must be set before the label can be clicked.
		label.setNodeData(node.getMenuDataEntry());
		// All labels share one mouse listener, which dispatches to the clicked label's own
		// execute.
		label.addMouseListener(menuScreenLabelMouseListener);
		return label;
	}

	
	/**
	 * Shared by every menu label and the go-back label; handles click dispatch and hover
	 * highlighting.
	 */
	MouseListener menuScreenLabelMouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {			
			if(!(SwingUtilities.isLeftMouseButton(e)))
					return;
			// One click is needed when singleclickmenunav is true, two when it is false or absent;
			// any other count, such as a third click, is ignored.
			int clickCount = (prefs.getBoolean("singleclickmenunav", 
					false) == true )? 1: 2;

			if (e.getClickCount() == clickCount) {
				hold();			
				MenuScreenLabel node = (MenuScreenLabel) e.getSource();				
				node.execute();
			}
			// Left-button events are consumed whether or not they ran an action.
			e.consume();
		}


		public void mouseEntered(MouseEvent e) {
			CmsLabel node = (CmsLabel) e.getSource();
			// The highlight makes the label opaque so its background shows; mouseExited restores
			// the tree colour and transparency.
			node.setForeground(menuHighlightColor);
			node.setOpaque(true);
		}


		public void mouseExited(MouseEvent e) {
			CmsLabel node = (CmsLabel) e.getSource();
			node.setForeground(UIManager.getColor("Tree.foreground"));
			node.setOpaque(false);
		}
	};

	private String getRootParentName(IvpMenuNode node) {		
		// For the path root → A → B → node this returns A's name, so the node must sit at least
		// one level below the root.
		IvpMenuNode rootNode = (IvpMenuNode)node.getPath()[1]; //index 0 is the tree root
		return rootNode.getMenuName();		
	}
	
	private MenuScreenLabel buildGoBackCommand() {
		MenuScreenLabel label = new MenuScreenLabel() {
			public void execute() {
				// Sends only the code 99; no menu entry goes with it.
				controller.sendSimpleRequest(GO_BACK_COMMAND_ID);
			}
			};
	
		// Starts with the small folder-up icon; setGoBackCommandFont switches to the large one for
		// fonts of 20 points or more.
		label.setIcon(ImageManager.getIcon(ImageManager.getFolderUpIcon(ImageManager.SIZE_SMALL)));
		label.setBorder(new EmptyBorder(1,1,1,1));
		label.setEnabled(true);
		label.setOpaque(false);
		label.setId(GO_BACK_COMMAND_ID);
		// No menu entry is attached; this label's execute does not use one.
		label.setNodeData(null);
		label.setForeground(UIManager.getColor("Tree.foreground"));
		label.setBackground(UIManager.getColor("Tree.background"));
		label.addMouseListener(menuScreenLabelMouseListener);
		
		return label;
	}		
	
	/**
	 * Applies the font to the go back command and picks the matching icon size.
	 * 
	 * @param font
	 */
	public void setGoBackCommandFont(Font font) {
		// An unchanged font skips resetting the font and reloading the icon.
		if(goBackCommand.getFont().equals(font)) return;
		goBackCommand.setFont(font);
		int size;
		if(font.getSize() < 20) size = ImageManager.SIZE_SMALL;
		else size = ImageManager.SIZE_LARGE;
		goBackCommand.setIcon(ImageManager.getIcon(ImageManager.getFolderUpIcon(size)));			
	}


	public void fontChanged(Font oldFont, Font newFont, Font menuFont) {
		// Only direct children of the menu panel that are MenuScreenLabel instances get the new
		// font; the go-back entry's icon is not resized here.
		this.menuFont = menuFont;		
		if(null != this.menuPanel) {
			Component[] comp = this.menuPanel.getComponents();
			for (int i = 0; i < comp.length; i++) {			
				if( comp[i] instanceof MenuScreenLabel ) {
					comp[i].setFont(menuFont);
				}
			}
		}
	}

	/**
	 * Did the screen get updated data?
	 * 
	 */
	public boolean isDataDirty() {
		return commandPanel.isDataDirty();
	}
	/**
	 * Adds the modified fields to the list parameter.
	 * 
	 * @param changedFields
	 * @return
	 */
	public List addToChangedList(List changedFields) {
		return commandPanel.addToChangedList(changedFields); 
	}

	/**
	 * Return the CommandBar component raw for the view.
	 * 
	 * @return
	 */
	public JComponent getCommandBar() {
		return commandPanel;
	}
	
	/**
	 * Set the Initial Location of the Cursor.
	 * 
	 */
	public void setCursorLocation(CursorLocation cursorLocation) {
	}
	
}
