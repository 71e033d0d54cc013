package com.cms.common;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages resources used throughout the client runtime.
 */
public class ClientResourceManager
{
    public static final String SHELL_CONTROLLER         = "KEY_SHELL_CONTROLLER";
    public static final String USER_ID                  = "KEY_USER_ID";
    public static final String USER_PASSWORD            = "KEY_USER_PASSWORD";
    public static final String DATABASE                 = "KEY_DATABASE";
    public static final String PLANT                    = "KEY_PLANT";
    public static final String WORKSTATION              = "WORKSTATION";
    public static final String HOST                     = "KEY_HOST";
    public static final String CORE_PREFERENCES         = "KEY_CORE_PREFERENCES";
    public static final String CONNECTION_MANAGER       = "KEY_CONNECTION_MANAGER";
    public static final String BASE_HELP_URL            = "KEY_BASE_HELP_URL";
    public static final String CLIENT_SHELL             = "KEY_CLIENT_SHELL";
	public static final String CLIENT_DOWNLOAD_HOST     = "KEY_CLIENT_DOWNLOAD_HOST";
	public static final String CLIENT_DOWNLOAD_PORT     = "KEY_CLIENT_DOWNLOAD_PORT";
    public static final String DATE_FORMAT              = "KEY_DATE_FORMAT";
    public static final String DATE_SEPARATOR           = "KEY_DATE_SEPARATOR";
    public static final String SESSION_LANGUAGE         = "KEY_SESSION_LANGUAGE";
    public static final String DYNAMIC_LINK_ADMINISTRATOR="KEY_DYNAMIC_LINK_ADMINISTRATOR";
    public static final String LOGIN                    = "KEY_LOGIN";
	public static final String ANALYTICS_LICENCE_STATE  = "KEY_ANALYTICS_LICENCE_STATE"; 
	public static final String DASHBOARDS_URL           = "KEY_DASHBOARDS_URL";
	public static final String USESSL                   = "USESSL"; 
    public static final String USE_CMS_ANALYTICS        = "cms.UseAnalytics";
    public static final String USE_ACTIVE_HELP          = "cms.UseActiveHelp";
    public static final String USE_CUSTOM_ACTIVE_HELP   = "cms.UseCustomActiveHelp";
    public static final String CUSTOMLIB                = "CUSTOMLIB";
    public static final String  CMS_IFS_ROOT            = "CMS_IFS_ROOT";
    public static final String  CMS_SERVER_JAVA_VERSION = "CMS_SERVER_JAVA_VERSION";
    public static final String  CMS_SERVER_JAVA_VENDOR  = "CMS_SERVER_JAVA_VENDOR";

    // whether running from MSI install/launcher
    private static final boolean MSI_VERSION = true;

    // the set of resources
    private static final Map<String, Object> resources = new ConcurrentHashMap<>();

    // constructor
    private ClientResourceManager()
    {
    }

    /**
     * Get a resource
     * @param key the key of the resource
     * @return the resource
     */
    public static Object getResource(String key)
    {
        // Returns null both when the key is absent and when no value was ever set; use containsKey
        // to tell them apart.
        return resources.get(key);
    }

    /**
     * Set a resource
     * @param key the key of the resource
     * @param value the value of the resource
     * @return the old value (null if the resource was not present)
     */
    public static synchronized Object setResource(String key, Object value)
    {
        // The map rejects null keys and values, so a null here throws before any listener is
        // notified.
        Object oldValue = resources.put(key, value);
        // Listeners run on the caller's thread while the class lock is held, after the new value
        // is already visible to getResource.
        firePropertyChanged(key, oldValue, value);
        return oldValue;
    }

    /**
     * Is the resource present?
     * @param key the key of the resource
     * @return true if present
     */
    public static boolean containsKey(String key)
    {
        return resources.containsKey(key);
    }

    @Override
    public String toString()
    {
        return "GlobalResources";
    }

    /**
     * Should CMS analytics be used?
     * @return always false
     */
    public static boolean useCMSAnalytics()
    {
	    return false;
    }

    /**
     * Should active help be used?
     *
     * @return true to use active help
     */
    public static boolean useActiveHelp()
    {
        boolean useActiveHelp = true;
        // MSI_VERSION is always true, so only the presence of the resource decides; it must hold a
        // Boolean or the cast throws.
        if (MSI_VERSION && containsKey(USE_ACTIVE_HELP))
        {
            // A resource stored as null unboxes to a NullPointerException here.
            useActiveHelp = (Boolean) getResource(USE_ACTIVE_HELP);
        }
        return useActiveHelp;
    }

    /**
     * Should the custom tooltip help be used?
     *
     * @return true to use custom active help
     */
    public static boolean useCustomActiveHelp()
    {
        boolean useCustomAH = false;
        // Custom help is only ever on when active help is on; with active help off this stays
        // false whatever the resource says.
        if (ClientResourceManager.useActiveHelp() && MSI_VERSION && containsKey(USE_CUSTOM_ACTIVE_HELP))
        {
            useCustomAH = (Boolean) getResource(USE_CUSTOM_ACTIVE_HELP);
        }
        return useCustomAH;
    }
    /**
     * A plain list, not thread-safe; adding or removing a listener while setResource fires, even
     * from inside a listener, throws ConcurrentModificationException.
     */
    private static ArrayList<PropertyChangeListener> propertyChangeListeners = new ArrayList<PropertyChangeListener>();


	public static void addPropertyChangeListener(PropertyChangeListener propertyChangeListener)
	{
		propertyChangeListeners.add(propertyChangeListener);
	}
	
	public static void removePropertyChangeListener(PropertyChangeListener propertyChangeListener)
	{
		propertyChangeListeners.remove(propertyChangeListener);
	}
	
	private static void firePropertyChanged(String key, Object oldValue, Object value)
	{
        // Listeners are notified in registration order; a listener that throws stops the rest and
        // propagates out of setResource, with the value already stored.
        for (PropertyChangeListener propertyChangeListener : propertyChangeListeners)
        {
        
        	propertyChangeListener.propertyChanged(key, oldValue, value);
        }
	}
	
	public static interface PropertyChangeListener
	{
		public void propertyChanged(String key, Object oldValue, Object value);
	}
	
}
