/*
 * Builds a modal library chooser on top of CustomLibrarySelectionPanel, sends the library list
 * request with the panel as its result target, and keeps the library the panel reports. It also
 * supplies the UI text for the whole chooser from one resource bundle. While libraries exist and
 * none has been chosen, a close attempt shows an error and the dialog is shown again.
 */
package com.cms.plugin.shippingscheduler.util.customlibrary.ui;

import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.shippingscheduler.util.customlibrary.models.CustomLibraries;
import com.cms.plugin.shippingscheduler.util.customlibrary.requests.RequestFactory;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomLibrarySelectionUtility
    implements CustomLibrarySelectionPanel.CustomLibrarySelectionListener {
    
	private static final Logger LOGGER = LogManager.getLogger(CustomLibrarySelectionUtility.class);
	/**
	 * Loaded once when the class initialises; a missing bundle makes that initialisation fail, and
	 * getText throws MissingResourceException for an unknown key.
	 */
	private static final ResourceBundle UI_TEXT = ResourceBundle.getBundle("com.cms.plugin.shippingscheduler.util.customlibrary.uitext");
	
	// fields
    private CmsDialog dialog;
    private CustomLibrarySelectionPanel customLibrarySelectionPanel;
    private CustomLibraries.Library selectedLibrary;

    public CustomLibrarySelectionUtility(JFrame parentFrame) {
        dialog = new CmsDialog(parentFrame);
        customLibrarySelectionPanel = new CustomLibrarySelectionPanel(dialog);
        // Registers itself so that every commit in the panel is stored here, including the
        // automatic one for a single library and null for none.
        customLibrarySelectionPanel.add(this);
        dialog.setContentPane(customLibrarySelectionPanel);
        dialog.setModal(true);
        dialog.setTitle(CustomLibrarySelectionUtility.getText("customLibrarySelectionUtility"));
        // Closing is left to the window listener below, which decides whether the dialog may go
        // away.
        dialog.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        dialog.pack();
        dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent ev) {
                    // With libraries present and none chosen, the user sees an error and the
                    // dialog is made visible again; otherwise the adapter's default handling runs.
                    if ( selectedLibrary == null && customLibrarySelectionPanel.getNumberOfCustomLibraries() > 0 ) {
	            			JOptionPane.showMessageDialog(dialog,
	            					CustomLibrarySelectionUtility.getText("aCustomLibraryMustBeSelected"),
	            					CustomLibrarySelectionUtility.getText("customLibrarySelectionError"),
	            					JOptionPane.ERROR_MESSAGE);
	            			dialog.setVisible( true );
            		} else {
            			super.windowClosing(ev);
            		}
                }
            });
        // Runs last, after the panel and dialog are ready, because the response goes to the panel,
        // which may show this dialog.
        buildDataModel();
    }

    public void customLibrarySelected(CustomLibraries.Library selectedLibrary) {
        this.selectedLibrary = selectedLibrary;
        LOGGER.debug( "CustomLibrarySelectionUtility.customLibrarySelected: " + selectedLibrary );
    }

    public CustomLibraries.Library getSelectedLibrary() {
        return selectedLibrary;
    }

    private void buildDataModel() {
        RequestResponseDispatcher.dispatchRequest( RequestFactory.getCustomLibrariesRequest(customLibrarySelectionPanel.getCustomLibrariesDataModelWrapper() ));
    }

    /**
     * Shared by the panel and the table model for column titles, button text and dialog text.
     */
    public static String getText(String property) {
        return UI_TEXT.getString(property);
    }    
} // CustomLibrarySelectionUtility
