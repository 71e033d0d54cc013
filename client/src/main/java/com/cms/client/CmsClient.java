package com.cms.client;

import com.cms.common.ClientResourceManager;
import com.cms.common.connection.HttpRequestDispatcher;
import com.cms.common.ui.generic_selector.SelectorFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * The program's start: reads the settings (client.properties beside this class, each one
 * overridden by a -D property of the same name), sets the client resources the framework reads,
 * connects to the server and opens the main window.
 */
public class CmsClient {

    public static void main(String[] args) throws Exception {
        Properties settings = settings();
        setUp(settings);
        // invokeAndWait builds and shows the window on the event thread. main returns only once
        // the window is visible, and a failure while building it is thrown from main.
        SwingUtilities.invokeAndWait(() -> new ClientShell().setVisible(true));
    }

    /** The settings file, with the -D properties laid over it. */
    public static Properties settings() throws IOException {
        Properties p = new Properties();
        try (InputStream in = CmsClient.class.getResourceAsStream("client.properties")) {
            p.load(in);
        }
        // Only names already in the file are overridden. A -D property with no entry in the file
        // is never added.
        for (String name : p.stringPropertyNames()) {
            p.setProperty(name, System.getProperty(name, p.getProperty(name)));
        }
        return p;
    }

    /** Sets the client resources and the connection, and loads the selector descriptors. */
    public static void setUp(Properties p) {
        ClientResourceManager.setResource(ClientResourceManager.HOST, p.getProperty("cms.host"));
        ClientResourceManager.setResource(ClientResourceManager.USER_ID, p.getProperty("cms.user"));
        ClientResourceManager.setResource(ClientResourceManager.USER_PASSWORD, p.getProperty("cms.password"));
        ClientResourceManager.setResource(ClientResourceManager.PLANT, p.getProperty("cms.plant"));
        ClientResourceManager.setResource(ClientResourceManager.DATABASE, p.getProperty("cms.database"));
        // Only this one has a default. The other text settings are passed as null when they are
        // absent.
        ClientResourceManager.setResource(ClientResourceManager.DYNAMIC_LINK_ADMINISTRATOR, p.getProperty("cms.dynamicLinkAdministrator", "false"));
        ClientResourceManager.setResource(ClientResourceManager.CLIENT_DOWNLOAD_HOST, p.getProperty("cms.downloadHost"));
        ClientResourceManager.setResource(ClientResourceManager.CLIENT_DOWNLOAD_PORT, p.getProperty("cms.downloadPort"));
        ClientResourceManager.setResource(ClientResourceManager.BASE_HELP_URL, p.getProperty("cms.baseHelpUrl"));
        // The constant itself is used as the property name here. Boolean.valueOf gives false
        // unless the value is "true" in any case, so an absent entry means false.
        ClientResourceManager.setResource(ClientResourceManager.USE_ACTIVE_HELP,
                Boolean.valueOf(p.getProperty(ClientResourceManager.USE_ACTIVE_HELP)));
        ClientResourceManager.setResource(ClientResourceManager.USE_CUSTOM_ACTIVE_HELP,
                Boolean.valueOf(p.getProperty(ClientResourceManager.USE_CUSTOM_ACTIVE_HELP)));
        // A missing or non-numeric cms.port throws NumberFormatException here, and the selector
        // descriptors below are then never loaded.
        ClientResourceManager.setResource(ClientResourceManager.CONNECTION_MANAGER,
                new HttpRequestDispatcher(p.getProperty("cms.host"), Integer.parseInt(p.getProperty("cms.port"))));
        SelectorFactory.loadDescriptors();
    }
}
