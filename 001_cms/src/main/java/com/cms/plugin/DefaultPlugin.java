/*
 * Abstract base for a plugin: it holds display data, lifecycle status and the ProviderPanel into
 * which content, header text and the button bar are placed. Changes to status, task, mode,
 * subtitle and messages are pushed to registered ControllerListeners through the private fire
 * methods. start() can dispatch a launch request carrying the key before it marks the plugin
 * STARTED, and exit() only marks it CLOSED. Font changes are forwarded to a separate set of
 * PreferencesListeners.
 */
package com.cms.plugin;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.HeaderPanel;
import com.cms.common.ui.HeaderPanelWithButtonBar;
import com.cms.common.ui.ImageManager;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.PluginScreenWithInquiries;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.ServiceResponseMessageDialog;
import com.cms.common.ui.ServiceResponseMessageDialogAction;
import com.cms.common.ui.ViewDescriptor;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.common.ui.preferences.PreferencesListener;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.action.ActionManager;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.CustomDispatcherImpl;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.menu.MenuSystem;
import com.cms.plugin.state.Mode;
import com.cms.plugin.state.STATUS;
import com.cms.plugin.task.Task;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class DefaultPlugin implements IPlugin {
    static Logger logger = LogManager.getLogger(DefaultPlugin.class);
    private String description = "";
    private String title = "";
    private String subTitle = "";
    private Icon icon = null;
    /**
     * Created by the field initializer, so every constructor can use it, including the
     * three-argument one that skips this(). setDescription writes straight into its header.
     */
    private ProviderPanel container = new ProviderPanel(0);
    private JComponent mainComponent = null;
    private String id = null;
    private ViewDescriptor[] views = null;
    protected Task currentTask;

    private STATUS status = STATUS.CLOSED;
    private Mode mode;

    /**
     * A HashSet, so registering a listener twice has no effect, and listeners are called in no
     * defined order.
     */
    private transient HashSet<ControllerListener> controllerListeners = new HashSet<ControllerListener>();
    private boolean hasState = false;
    private boolean singleton = true;
    private boolean showLicenseAgreement = false;

    /**
     * When non-null, start() sends it as the "Key" option of the launch request.
     */
    private String key = null;

    protected PreferencesBasePanel preferencePanel;
    private boolean recreateAlways = false;
    protected HelpSystem helpSystem = null;

    /**
     * Replaced on each message fired, before the listeners run; getLastMessage returns it.
     */
    protected ControllerMessageEvent lastMessageEvent;
    /**
     * Holds the inquiry menu of the task that switchTask last replaced, or null if there was no
     * task.
     */
    protected JMenu lastInquiryMenu;
    protected JMenu[] customMenus;
    protected JToolBar customToolBar;
    protected ActionManager actionManager;
    protected HashSet<PreferencesListener> preferencesListeners = new HashSet<PreferencesListener>();

    private static String PLUGIN_NAME_KEY = "Plugin.name";
    /**
     * Set only by the bundle constructor; getUIString returns null while it is null.
     */
    protected ResourceBundle mainRB = null;

    public JFrame getParentFrame() {
        // The cast throws ClassCastException if the resource under that key is not a JFrame.
        return (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
    }

    /**
     * get recreateAlways
     * 
     * @return boolean
     */
    public boolean isRecreateAlways() {
        return recreateAlways;
    }

    /**
     * use this method to create a main component on each launching
     * 
     * @param recreateAlways
     */
    public void setRecreateAlways(boolean recreateAlways) {
        this.recreateAlways = recreateAlways;
    }

    /**
     * also disables the scroll pane of the container
     * 
     * @param hasViewManagerState
     *            true if the view manager should retrieve the last state of this
     *            plugin when being launched.
     * @param destroyViewOnClose
     *            true if main component shall be recreated on each start
     */
    public void setViewManagerDependent(boolean hasViewManagerState, boolean destroyViewOnClose) {
        setHasState(hasViewManagerState);
        setRecreateAlways(destroyViewOnClose);
        container.setUseScrollPane(false);
    }

    @Override
    public void setShowLicenseAgreement(boolean mode) {
        showLicenseAgreement = mode;
    }

    @Override
    public boolean showLicenseAgreement() {
        return showLicenseAgreement;
    }

    public DefaultPlugin() {
        setContainer(container);
    }

    /**
     * Unlike the other constructors, this one does not call this(). The id doubles as the title.
     */
    public DefaultPlugin(String id, String description, Icon icon) {
        setId(id);
        setTitle(id);
        setDescription(description);
        setIcon(icon);
    }

    /**
     * constructor reads the plugin name from the client bundle and uses it
     * as title and description
     * 
     * @param id
     *            id of the application
     * @param clientBundleName
     *            name of the client resource bundle
     */
    public DefaultPlugin(String id, String clientBundleName) {
        // Runs the no-argument constructor first. ResourceBundle.getBundle throws
        // MissingResourceException if the bundle is absent, and getString throws it if
        // "Plugin.name" is absent.
        this();
        mainRB = ResourceBundle.getBundle(clientBundleName);
        String title = mainRB.getString(PLUGIN_NAME_KEY);

        // title and description are identical
        setId(id);
        setTitle(title);
        setDescription(title);
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Icon getIcon() {
        return icon;
    }

    public ProviderPanel getContainer() {
        return container;
    }

    public JComponent getMainComponent() {
        return mainComponent;
    }

    public JComponent getButtonBar() {
        return container.getButtonBar();
    }

    /**
     * returns the views provided by this plugin
     */
    public ViewDescriptor[] getViewDescriptors() {
        return views;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isSingleton() {
        return singleton;
    }

    @Override
	public String getId() {
		return id;
	}

    public void refreshData() {
    	
    }
    
    public void setSingleton(boolean singleton) {
        this.singleton = singleton;
    }

    public void setDescription(String description) {
        this.description = description;
        // The description is also shown as the container's header text.
        container.getHeader().setText(description);
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        // Listeners get onTitleChanged here; setTitle below changes the field without notifying
        // anyone.
        fireTitleChanged();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setIcon(String name) {
        setIcon(ImageManager.getIcon(name));
    }

    public void setId(String id) {
        this.id = id;
    }

    protected void switchTask(Task task) {
        // Saves the outgoing task's inquiry menu before replacing the task. Listeners handling
        // onActiveTaskChanged can then read the old menu through getLastInquiryMenu and the new
        // one through getInquiryMenu.
        lastInquiryMenu = this.currentTask == null ? null : this.currentTask.getInquiryMenu();
        this.currentTask = task;
        fireActiveTaskChanged();
    }

    public void setMainComponent(JComponent component) {
        mainComponent = component;
    }

    /**
     * Sets the Views provided by this plugin
     */
    public void setViewDescriptors(ViewDescriptor[] views) {
        this.views = views;
    }

    public void setInfoMessage(String message) {
        // Null is ignored. An empty string passes through and blanks the status text, which
        // setContent relies on after swapping content.
        if (message == null)
            return;

        HeaderPanel hPanel = getContainer().getHeader();
        // Only a header of this type has a status line; with any other header the message is
        // dropped.
        if (hPanel instanceof HeaderPanelWithButtonBar) {
            ((HeaderPanelWithButtonBar) hPanel).setStatusMsg(message);
        }
    }

    public void setErrorMessage(String message) {
        // Shown exactly like an info message; the header gets no separate error status.
        setInfoMessage(message);
    }

    public void setSystemMessage(String content) {
        // Fired on the caller's thread with the default INFO status. Listeners can tell it apart
        // only by its SYSTEM type.
        ControllerMessageEvent event = new ControllerMessageEvent(this);
        event.setObject(content);
        event.setType(IPlugin.MESSAGE_TYPE.SYSTEM);
        fireOnControllerMessageAvailable(event);
    }

    public void setPopupMessage(Object content) {
        // Unlike setSystemMessage, the event is built and fired inside an EDTRunner action rather
        // than directly on the caller's thread.
        new EDTRunner() {
            public void action() {
                ControllerMessageEvent event = new ControllerMessageEvent(DefaultPlugin.this);
                event.setObject(content);
                event.setType(IPlugin.MESSAGE_TYPE.POPUP);
                fireOnControllerMessageAvailable(event);
            }
        }.doAction();
    }

    public void setMode(boolean visible, boolean enabled, String text) {
        // create mode if necessary
        if (this.mode == null)
            this.mode = new Mode();

        this.mode.setVisible(visible);
        this.mode.setEnabled(enabled);
        this.mode.setText(text);

        fireModeChanged(this.mode);
    }

    public PreferencesBasePanel getPreferencesPanel() {
        return preferencePanel;
    }

    public void start() {
        // Clearing the main component means a subclass that checks it for null builds a new one on
        // this launch.
        if (recreateAlways) {
            setMainComponent(null);
        }
        // The request is dispatched before the status changes, so listeners see STARTED only after
        // dispatchRequest has returned.
        if (getKey() != null) {
            RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
            descriptor.setCacheable(false);
            descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
            descriptor.setPriority(5);
            descriptor.setRequestName("Service_LaunchApplication");
            descriptor.setResponseName("CMS_ServiceResponse");
            descriptor.setSingleton(false);
            descriptor.setServiceType(1);

            // The request is built with a null second argument; its only option is the key.
            Request startRequest = new Request(descriptor, null);
            startRequest.addOption(new SimpleElement("Key", getKey()));

            RequestResponseDispatcher.dispatchRequest(startRequest);
        }
        setStatus(STATUS.STARTED);
    }

    public void exit() {
        // Only the status changes; any teardown is left to the listeners reacting to CLOSED.
        setStatus(STATUS.CLOSED);
    }

    /**
     * init, hold, restart and reinitialize do nothing here; subclasses override the ones they
     * need.
     */
    public void init() {
    }

    public void hold() {
    }

    public void restart() {
    }

    public void reinitialize() {
    }

    public boolean isReinitializable() {
        // False by default, matching the empty reinitialize.
        return false;
    }

    public STATUS getStatus() {
        return status;
    }

    public boolean hasState() {
        return hasState;
    }

    public void setHasState(boolean hasState) {
        this.hasState = hasState;
    }

    /**
     * set the status and notify the controller listeners; on STATUS.LOADED the
     * view descriptors are taken from the container
     */
    public void setStatus(STATUS status) {
        // The descriptors are copied before the status is set and listeners are notified.
        // Listeners reacting to LOADED therefore already see the container's views.
        if (status == STATUS.LOADED) {
            setViewDescriptors(container.getViewDescriptors());
        }
        this.status = status;
        fireStatusChange();
    }

    /**
     * add ControllerListener
     */
    public void addControllerListener(ControllerListener l) {
        controllerListeners.add(l);
    }

    /**
     * remove ControllerListener
     */
    public void removeControllerListener(ControllerListener l) {
        controllerListeners.remove(l);
    }

    private void fireStatusChange() {
        // The set is iterated directly, so a listener must not add or remove listeners during a
        // callback: HashSet iteration throws ConcurrentModificationException after such a change.
        for (ControllerListener l : controllerListeners) {
            l.onStatusChanged(this);
        }
    }

    protected void fireActiveTaskChanged() {
        for (ControllerListener l : controllerListeners)
            l.onActiveTaskChanged(this);
    }

    /**
     * display message in Plugin Controller's bar or within a popup
     */
    private void fireOnControllerMessageAvailable(ControllerMessageEvent message) {
        // Stored first, so a listener calling getLastMessage during the callback gets this event.
        lastMessageEvent = message;
        for (ControllerListener l : controllerListeners) {
            l.onControllerMessageAvailable(message);
        }
    }

    private void fireModeChanged(Mode mode) {
        for (ControllerListener l : controllerListeners) {
            l.onControllerModeChange(mode);
        }
    }

    /**
     * notify listeners that the title has changed
     */
    private void fireTitleChanged() {
        for (ControllerListener l : controllerListeners) {
            l.onTitleChanged(this);
        }
    }

    public void setHelpSystem(HelpSystem hs) {
        this.helpSystem = hs;
    }

    public void setCustomMenus(JMenu[] menus) {
        this.customMenus = menus;
    }

    public void setCustomToolBar(JToolBar toolbar) {
        this.customToolBar = toolbar;
    }

    public void setActionManager(ActionManager am) {
        this.actionManager = am;
    }

    public HelpSystem getHelpSystem() {
        return helpSystem;
    }

    public ControllerMessageEvent getLastMessage() {
        return lastMessageEvent;
    }

    public JMenu getInquiryMenu() {
        // Null when no task has been switched in.
        return currentTask == null ? null : currentTask.getInquiryMenu();
    }

    public JMenu getLastInquiryMenu() {
        return lastInquiryMenu;
    }

    public JMenu[] getCustomMenus() {
        return customMenus;
    }

    public JToolBar getCustomToolBar() {
        return customToolBar;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    /**
     * registers a custom dispatcher with the request response dispatcher
     * 
     * @param customDispatcher
     */
    protected void registerCustomDispatcher(CustomDispatcherImpl customDispatcher) {
        // Registers through a static call, so the dispatcher is not tied to this plugin instance.
        RequestResponseDispatcher.registerCustomDispatcher(customDispatcher);
    }

    public void setContent(JComponent header, JComponent cmp, JComponent buttonBar) {
        // For a PluginScreen, the content is installed and mainComponent is cleared.
        if (cmp instanceof PluginScreen) {
            container.setContentPane(cmp, header);
            mainComponent = null;
        } else if (cmp != null) {
            container.setContentPane(cmp, header);
        } else {
            // With a null component, the content pane is untouched and only mainComponent is
            // cleared.
            mainComponent = null;
        }
        // The button bar is always replaced, even with null. The status text is then blanked
        // through setInfoMessage(""). Unlike setMainContent, this method does not switch to the
        // event dispatch thread.
        container.setButtonBar(buttonBar);
        container.invalidate();
        setInfoMessage("");
    }

    public void setContent(String text, JComponent header, JComponent cmp, JComponent buttonBar) {
        // A PluginScreenWithInquiries shows the text in its own header; otherwise it goes to the
        // container header. The description field is not updated in either case.
        if (cmp instanceof PluginScreenWithInquiries) {
            ((PluginScreenWithInquiries) cmp).setHeaderText(text);
        } else {
            container.getHeader().setText(text);
        }
        setContent(header, cmp, buttonBar);
    }

    public void setMainContent(final JComponent component) {
        // On the event dispatch thread, the change is applied at once. From any other thread it is
        // queued with invokeLater, so the method returns before the change is visible. The
        // mainComponent field is not touched.
        if (EventQueue.isDispatchThread()) {
            container.setContentPane(component);
            container.invalidate();
        } else {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    container.setContentPane(component);
                    container.invalidate();
                }
            });
        }
    }

    public void setButtonBar(final JComponent buttonBar) {
        // Same thread handling as setMainContent, applied to the button bar.
        if (EventQueue.isDispatchThread()) {
            container.setButtonBar(buttonBar);
            container.invalidate();
        } else {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    container.setButtonBar(buttonBar);
                    container.invalidate();
                }
            });
        }
    }

    public void setContainer(ProviderPanel container) {
        // Later calls that go through the container, such as getButtonBar, setDescription and the
        // content setters, use the new panel. The old panel keeps whatever was already placed in
        // it.
        this.container = container;
    }

    private MenuSystem mms = null;

    /**
     * The menu system handed to this part, or until then the main window's (a part may use it
     * from its constructor).
     */
    public MenuSystem getMenuSystem() {
        // Falls back to the shared MenuSystem.getInstance() until setMenuSystem supplies one, so
        // the method is usable from a subclass constructor.
        return mms != null ? mms : MenuSystem.getInstance();
    }

    public void setMenuSystem(MenuSystem mms) {
        this.mms = mms;
    }

    public void addPreferencesListener(PreferencesListener l) {
        preferencesListeners.add(l);
    }

    public void removePreferencesListener(PreferencesListener l) {
        preferencesListeners.remove(l);
    }

    public void fontChanged(Font primaryFont, Font secondaryFont, Font tertiaryFont) {
        // Forwards the three fonts to every registered PreferencesListener; the plugin itself
        // receives them as a PreferencesListener through IPlugin.
        for (PreferencesListener l : preferencesListeners) {
            l.fontChanged(primaryFont, secondaryFont, tertiaryFont);
        }
    }

    public String getUIString(String key) {
        // Returns null without a bundle. With a bundle, a missing key makes getString throw
        // MissingResourceException rather than return null.
        return mainRB != null ? mainRB.getString(key) : null;
    }

    /**
     * 
     * @param key
     *            the key of the application start - when set, it is sent with
     *            the launch request in start().
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * this method will return the key of the application start
     * 
     * @return the key, or null if none is set
     */
    public String getKey() {
        return key;
    }

    public void displayMessagePanel(String title, ServiceResponseMessageList messageList) {
        // Each call creates and shows a new dialog; nothing is kept for reuse.
        new ServiceResponseMessageDialog(title, messageList).setVisible(true);
    }

    public void displayMessagePanel(String title, ServiceResponseMessageList messageList, ArrayList<ServiceResponseMessageDialogAction> actions,
                                    AbstractAction defaultAction) {
        new ServiceResponseMessageDialog(title, messageList, actions, defaultAction).setVisible(true);
    }

    protected void initHeaderPanelIconActions() {

        HeaderPanel hPanel = getContainer().getHeader();
        // With any other header type, the method does nothing.
        if (hPanel instanceof HeaderPanelWithButtonBar) {
            JButton closeButton = ((HeaderPanelWithButtonBar) hPanel).getBtnClose();
            // setAction replaces the button's previous action and takes its icon from the action,
            // so pressing close runs exit() and marks the plugin CLOSED.
            Action closeAction = new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    exit();
                }
            };

            // UIManager.getIcon returns null if the look and feel defines no icon under this key,
            // which leaves the button without an icon.
            closeAction.putValue(Action.SMALL_ICON, UIManager.getIcon("HeaderPanelWithButtonBarIconClose"));
            closeButton.setAction(closeAction);

            JButton printButton = ((HeaderPanelWithButtonBar) hPanel).getBtnPrint();
            // The print button gets an action that does nothing and is then hidden.
            printButton.setAction(new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent arg0) {
                }

            });
            printButton.setVisible(false);
        }
    }
}
