package com.cms.plugin;

import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.ViewDescriptor;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.common.ui.preferences.PreferencesListener;
import com.cms.plugin.action.ActionManager;
import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.menu.MenuSystem;
import com.cms.plugin.state.Mode;
import com.cms.plugin.state.STATUS;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JToolBar;

/**
 * this is the main interface that each Plugin must realize
 */
public interface IPlugin extends PreferencesListener {
    public static enum MESSAGE_TYPE {
        STATUSBAR, POPUP, SYSTEM
    };

    public static enum MESSAGE_STATUS {
        INFO, ERROR
    };

    /**
     * Message sent to ControllerListeners; it defaults to INFO and STATUSBAR unless changed.
     */
    public static class ControllerMessageEvent {
        private IPlugin plugin;

        /**
         * Payload with no fixed type: setSystemMessage puts a String here, while setPopupMessage
         * takes any object.
         */
        private Object object = null;
        private MESSAGE_STATUS status = MESSAGE_STATUS.INFO;
        private MESSAGE_TYPE type = MESSAGE_TYPE.STATUSBAR;

        public ControllerMessageEvent(IPlugin plugin) {
            this.plugin = plugin;
        }

        public Object getObject() {
            return object;
        }

        public MESSAGE_STATUS getStatus() {
            return status;
        }

        public MESSAGE_TYPE getType() {
            return type;
        }

        /**
         * Returns the plugin that raised the event.
         */
        public IPlugin getProvider() {
            return plugin;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        public void setStatus(MESSAGE_STATUS status) {
            this.status = status;
        }

        public void setType(MESSAGE_TYPE type) {
            this.type = type;
        }
    }

    /**
     * this interface defines the callback methods that are used to deliver the
     * messages from the Plugin Controller to its registered listeners.
     */
    public static interface ControllerListener {

        /**
         * this method is called whenever the Plugin Controller wants to inform
         * listeners about a new status
         * 
         * @param plugin
         *            plugin whose status changed
         */
        public void onStatusChanged(IPlugin plugin);

        /**
         * this method is called whenever the Plugin Controller wants to send a
         * message to be displayed to listeners
         */
        public void onControllerMessageAvailable(ControllerMessageEvent message);

        /**
         * this method is called whenever the Plugin Controller wants to inform
         * listeners about new mode
         */
        public void onControllerModeChange(Mode mode);

        /**
         * this method is called whenever the Plugin Controller wants to inform
         * listeners about a new title for this plugin
         */
        public void onTitleChanged(IPlugin plugin);

        /**
         * this method is called whenever the active task has changed
         */
        public void onActiveTaskChanged(IPlugin plugin);

    }

    public String getDescription();

    public String getTitle();

    public String getSubTitle();

    public Icon getIcon();

    public JComponent getContainer();

    public JComponent getMainComponent();

    /**
     * Returns a plugin's view descriptors
     */
    public ViewDescriptor[] getViewDescriptors();

    public Mode getMode();

    /**
     * indicates whether the plugin provided can run in singleton mode
     */
    public boolean isSingleton();

    /**
     * get the id of the application
     */
    public String getId();

    /**
     * indicates whether the plugin provider can be brought back to its init state
     */
    public boolean isReinitializable();

    public void setSingleton(boolean singleton);

    public void setDescription(String description);

    public void setTitle(String title);

    public void setSubTitle(String subtitle);

    public void setIcon(Icon icon);

    public void setContainer(ProviderPanel container);

    /**
     * Sets the Views provided by this plugin
     */
    public void setViewDescriptors(ViewDescriptor[] views);

    /**
     * displays a message in the controller's bar
     * 
     * @param message
     */
    public void setInfoMessage(String message);

    /**
     * displays an error message in the controller's bar
     * 
     * @param message
     */
    public void setErrorMessage(String message);

    /**
     * sends a system message to the listeners
     * 
     * @param message
     */
    public void setSystemMessage(String message);

    public void setMainComponent(JComponent comp);

    public void setMode(boolean visible, boolean enabled, String text);

    public PreferencesBasePanel getPreferencesPanel();

    public void setShowLicenseAgreement(boolean mode);

    /**
     * whether a License Agreement shall be displayed
     */
    public boolean showLicenseAgreement();

    /**
     * Key sent with the launch request; null means no request is sent.
     */
    public String getKey();

    public void setKey(String key);

    /**
     * this method brings the plugin provider to be initialized.
     */
    public void init();

    /**
     * this method starts the plugin provider.
     */
    public void start();

    /**
     * to be called when plugin provider instance shall be closed.
     */
    public void exit();

    /**
     * this method hosts all code that is to be executed when the plugin provider
     * is set to be on hold.
     */
    public void hold();

    /**
     * this method re-establishes a hold plugin provider.
     */
    public void restart();

    /**
     * this method - if being realized - re-establishes the provider's initial
     * state.
     */
    public void reinitialize();

    public STATUS getStatus();

    public boolean hasState();

    public void setHasState(boolean hasState);

    /**
     * set the status and notify the controller listeners
     */
    public void setStatus(STATUS status);

    /**
     * add ControllerListener
     */
    public void addControllerListener(ControllerListener l);

    /**
     * remove ControllerListener
     */
    public void removeControllerListener(ControllerListener l);

    public HelpSystem getHelpSystem();

    public void setHelpSystem(HelpSystem hs);

    /**
     * returns the last message that was sent to the controller listeners
     */
    public ControllerMessageEvent getLastMessage();

    public JMenu getInquiryMenu();

    public JMenu getLastInquiryMenu();

    public JMenu[] getCustomMenus();

    public void setCustomMenus(JMenu[] menus);

    public JToolBar getCustomToolBar();

    public void setCustomToolBar(JToolBar toolbar);

    public ActionManager getActionManager();

    public void setActionManager(ActionManager al);

    public MenuSystem getMenuSystem();

    public void setMenuSystem(MenuSystem mms);

    public void refreshData();
    
}
