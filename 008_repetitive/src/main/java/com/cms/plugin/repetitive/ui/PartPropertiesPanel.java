/*
 * Shows one part's scheduling properties in a dialog as read-only fields, and lets the user change
 * only the production rule, the priority and the notes. setDataModel hands a PartProperties to
 * partSelected on the Swing event thread, which fills the header, the fields, the spinner and the
 * activity-log link, and stores the part in partProperties. OK saves the notes and then sends a
 * set-production-rule request built from that stored part. Success hides, clears and disposes the
 * parent dialog and tells every registered listener. Notes-saved events arrive through
 * fireNotesSaved and are passed on to the same listeners.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.inquiries.ui.BaseHeaderPanel;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.models.PartProperties;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Panel for displaying Part Properties.
 *
 */
@SuppressWarnings("serial")
public class PartPropertiesPanel extends DialogPanel implements CmsDataModelWrapper, NotesPanelNotifier {
    private static Logger logger = LogManager.getLogger(PartPropertiesPanel.class);
    /**
     * Relative folder for part images; partSelected appends the part number and ".jpg", so part
     * "A100" gives "CMS/Images/parts/A100.jpg".
     */
    private static String TEMP_IMAGE_PATH = "CMS/Images/parts/";
    /**
     * Plain list with no duplicate check, so a listener added twice is called twice for each
     * event.
     */
    private ArrayList<PartPropertiesPanelListener> partPropertiesPanelListeners = new ArrayList<PartPropertiesPanelListener>();
    /**
     * Last part passed to partSelected; savePartRules and its success callback read the part
     * number from here, so it is null until a model has been shown.
     */
    private PartProperties partProperties;

    private CmsPanel mainPanel;
    private BaseHeaderPanel headerPanel;
    /**
     * Hidden and disposed by both the OK success path and Cancel.
     */
    private CmsDialog parentDialog;

    private CmsTextField majorSalesCodeTxt;
    private CmsTextField defaultResourceTxt;
    private CmsTextField defaultDepartmentTxt;
    private CmsTextField operationTxt;
    private CmsTextField unitOfMeasureTxt;
    private CmsTextField optimumRunSizeTxt;
    private CmsTextField minimumRunQuantityTxt;
    private CmsTextField runStandardTxt;
    private CmsTextField safetyStockTxt;
    private CmsTextField quantityOnHandTxt;
    private CmsTextField standardPackTxt;
    private CmsTextField productionMultTxt;
    private CmsComboBox cmbProductionRule;
    private JSpinner prioritySpn;

    /**
     * Supplies every label text and the Cancel caption; loaded first in init because all of these
     * read from it.
     */
    private ResourceBundle uiText = null;

    private CmsLabel lblDefaultResc;
    private CmsLabel lblDefaultDept;
    private CmsLabel lblOperation;
    private CmsLabel lblUOM;
    private CmsLabel lblOptRunSize;
    private CmsLabel lblMinRunQty;
    private CmsLabel lblRunStandard;
    private CmsLabel lblSafetyStock;
    private CmsLabel lblQtyOnHand;
    private CmsLabel lblStandardPack;
    private CmsLabel lblProductionRule;
    private CmsLabel lblPriority;
    private CmsLabel lblProductionMult;

    /**
     * Styled as a hyperlink; it is shown or hidden by partSelected according to whether
     * activityLogURL can be reached.
     */
    private CmsLabel lblActivityLog;
    private String activityLogURL;

    /**
     * enableUI toggles the direct children of this panel.
     */
    private CmsPanel propertiesContentPanel;

    /** Panel buttons */
    private ButtonBar buttonBar;
    
    /**
     * This panel implements NotesPanelNotifier and passes itself to the NotesPanel constructor.
     */
    private NotesPanel notesPanel;
    /**
     * Constructor.
     * @param parentDialog Parent dialog
     */
    public PartPropertiesPanel(CmsDialog parentDialog) {
        this.parentDialog = parentDialog;
        // init must run before buildPanel, because buildPanel lays out the labels, fields and
        // notes panel that init creates and would otherwise add nulls.
        init();
        buildPanel();
    }

    /**
     * Initialize variables.
     */
    private void init() {
        // ResourceBundle.getString throws MissingResourceException for an absent key, so any
        // missing label key stops construction here.
        uiText = RepetitiveTaskController.getBundle();

        lblDefaultResc = new CmsLabel(uiText.getString("defaultResource") + ":");
        lblDefaultDept = new CmsLabel(uiText.getString("defaultDepartment") + ":");
        lblOperation = new CmsLabel(uiText.getString("operation") + ":");
        lblUOM = new CmsLabel(uiText.getString("unitOfMeasure") + ":");
        lblOptRunSize = new CmsLabel(uiText.getString("optimumRunSize") + ":");
        lblMinRunQty = new CmsLabel(uiText.getString("minimumRunQuantity") + ":");
        lblRunStandard = new CmsLabel(uiText.getString("runStandard") + ":");
        lblSafetyStock = new CmsLabel(uiText.getString("safetyStock") + ":");
        lblQtyOnHand = new CmsLabel(uiText.getString("quantityOnHand") + ":");
        lblStandardPack = new CmsLabel(uiText.getString("standardPack") + ":");
        lblProductionRule = new CmsLabel(uiText.getString("productionRule") + ":");
        lblPriority = new CmsLabel(uiText.getString("priority") + ":");
        lblProductionMult = new CmsLabel(uiText.getString("productionMultiplier") + ":");
        
        // Unlike the field labels, this one gets no trailing colon because it acts as a link
        // rather than a caption.
        lblActivityLog = new CmsLabel(uiText.getString("viewactivitylog"));
        lblActivityLog.setUnderline(CmsLabel.UNDERLINE_SINGLE);
        lblActivityLog.setForeground(Color.BLUE);
        // MouseAdapter is not a Component, so the setCursor calls inside resolve to this panel,
        // and the hand cursor covers the whole panel while the pointer is over the link.
        lblActivityLog.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                showActivityLog();
            }

            public void mouseEntered(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        majorSalesCodeTxt = new CmsTextField();
        defaultResourceTxt = new CmsTextField();
        defaultDepartmentTxt = new CmsTextField();
        operationTxt = new CmsTextField();
        unitOfMeasureTxt = new CmsTextField();
        optimumRunSizeTxt = new CmsTextField();
        minimumRunQuantityTxt = new CmsTextField();
        runStandardTxt = new CmsTextField();
        safetyStockTxt = new CmsTextField();
        quantityOnHandTxt = new CmsTextField();
        standardPackTxt = new CmsTextField();

        cmbProductionRule = RepetitiveComponentFactory.getProductionRulesComboBox();
        // Cleared so no rule appears selected until partSelected supplies the part's code.
        cmbProductionRule.setSelectedItem(null);

        // The combo's view preferences are keyed by "production_rule_view" and this class, loaded
        // now, and registered with the manager under the "REPETITIVE_SCHEDULER" group.
        ComboBoxPreferences uiPreferences = (ComboBoxPreferences) cmbProductionRule.getUIPreferences();
		uiPreferences.setViewPreferenceKey("production_rule_view");
		uiPreferences.setClassForPreferences(this.getClass());
		uiPreferences.load();
		UIPreferencesManager.addComponent("REPETITIVE_SCHEDULER", cmbProductionRule);

        // Initial value 1, bounds 1 to 10, step 1; partSelected moves stored priorities outside
        // these bounds to 5 before setting them.
        prioritySpn = new CmsSpinner(new SpinnerNumberModel(1, 1, 10, 1));
        productionMultTxt = new CmsTextField();

        /* Right-align numeric fields */
        optimumRunSizeTxt.setHorizontalAlignment(SwingConstants.RIGHT);
        minimumRunQuantityTxt.setHorizontalAlignment(SwingConstants.RIGHT);
        runStandardTxt.setHorizontalAlignment(SwingConstants.RIGHT);
        safetyStockTxt.setHorizontalAlignment(SwingConstants.RIGHT);
        quantityOnHandTxt.setHorizontalAlignment(SwingConstants.RIGHT);
        standardPackTxt.setHorizontalAlignment(SwingConstants.RIGHT);
        productionMultTxt.setHorizontalAlignment(SwingConstants.RIGHT);

       /* All fields READ ONLY */
        majorSalesCodeTxt.setEditable(false);
        defaultResourceTxt.setEditable(false);
        defaultDepartmentTxt.setEditable(false);
        operationTxt.setEditable(false);
        unitOfMeasureTxt.setEditable(false);
        optimumRunSizeTxt.setEditable(false);
        minimumRunQuantityTxt.setEditable(false);
        runStandardTxt.setEditable(false);
        safetyStockTxt.setEditable(false);
        quantityOnHandTxt.setEditable(false);
        standardPackTxt.setEditable(false);
        productionMultTxt.setEditable(false);
        
        notesPanel = new NotesPanel(this, false);
    }

	/**
	 * Passes each notes-saved event to every registered listener in the order they were added.
	 */
	@Override
	public void fireNotesSaved(String partNumber, boolean hasNotes) {
		for (PartPropertiesPanelListener listener : partPropertiesPanelListeners) {
			listener.partPropertiesHasNotes(partNumber, hasNotes);
		}
	}


    /**
     * Enables or disables UI components.
     * @param enable Enables the UI if true
     */
    private void enableUI(boolean enable) {
        // Copied into a final local so the Runnable below can capture it.
        final boolean isEnabled = enable;
        // Queued on the event thread so that response callbacks can call this from any thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only the direct children change state; components nested inside them, such as
                // the contents of the notes panel, keep their own enabled flag.
                Component[] comps = propertiesContentPanel.getComponents();

                for (Component c : comps) {
                    c.setEnabled(isEnabled);
                }

                buttonBar.setEnabled(isEnabled);
                
                // A wait cursor marks the panel as busy while it is disabled, and the default
                // cursor returns when it is enabled again.
                if (isEnabled) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } else {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
            }
        });
    }

    /**
     * Builds this panel.
     */
    private void buildPanel() {
        mainPanel = new CmsPanel();
        headerPanel = new BaseHeaderPanel(1);
        propertiesContentPanel = buildContentPanel();

        mainPanel.setLayout(new GridBagLayout());

        // The header goes in grid column 1 and the form in column 2 of the same row, so they sit
        // side by side; the form's 90-pixel top inset pushes it down beside the header.
        mainPanel.add(headerPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(propertiesContentPanel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(90, 5, 5, 5), 0, 0));

        setContentArea(mainPanel);

        buttonBar = buildButtonBar();
        setButtonBar(buttonBar);
    }
    
    public NotesPanel getNotesPanel() {
    	return this.notesPanel;
    }

    /**
     * Returns the content panel.
     * @return Content panel
     */
    private CmsPanel buildContentPanel() {
        CmsPanel p = new CmsPanel();
        // Columns are a 100dlu label, a 3dlu gap and a 150dlu field; the row spec is empty because
        // DefaultFormBuilder adds a row for each append.
        FormLayout layout = new FormLayout("100dlu,3dlu,150dlu", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(p, layout);
        // Each two-argument append fills one label-and-field row in this order; the three-argument
        // appends below span all three columns.
        builder.append(lblDefaultDept, defaultDepartmentTxt);
        builder.append(lblDefaultResc, defaultResourceTxt);
        builder.append(lblOperation, operationTxt);
        builder.append(lblUOM, unitOfMeasureTxt);
        builder.append(lblOptRunSize, optimumRunSizeTxt);
        builder.append(lblMinRunQty, minimumRunQuantityTxt);
        builder.append(lblRunStandard, runStandardTxt);
        builder.append(lblSafetyStock, safetyStockTxt);
        builder.append(lblQtyOnHand, quantityOnHandTxt);
        builder.append(lblStandardPack, standardPackTxt);
        builder.append(lblProductionMult, productionMultTxt);
        builder.append(lblProductionRule, cmbProductionRule);
        builder.append(lblPriority, prioritySpn);
        builder.append(lblActivityLog, 3);
        builder.append(new CmsLabel("Notes"), 3);
        builder.append(notesPanel, 3);

        return p;
    }

    /**
     * Method for opening part's activity log file.
     */
    private void showActivityLog() {
    	// Any of the three failures is only logged as a warning, so a click that fails shows the
    	// user nothing.
    	try {
            URL url = new URL(activityLogURL);    		
            Launcher.showDocument(url);    		
    	} catch (MalformedURLException e) {
    		logger.warn("No activity log found: " + activityLogURL, e);

    	} catch (URISyntaxException e) {
    		logger.warn("No activity log found: " + activityLogURL, e);
    		
    	} catch (IOException e) {
    		logger.warn("No activity log found: " + activityLogURL, e);
    		
		}
    }

    /**
     * Wrapper for saving the part rules.
     */
    private void savePartRules() {
    	String productionRuleCode = null;
    	// With no rule selected, the method returns without sending a request, so the dialog stays
    	// open and the spinner change is not sent.
    	if (cmbProductionRule.getSelectedItem() == null)
    		return;
    	try {
    		// If the selected item is not a CodeValue, the cast fails and an empty code is sent
    		// instead.
    		productionRuleCode = ((CodeValue)cmbProductionRule.getSelectedItem()).getCode();
    	} catch (ClassCastException e) {
    		productionRuleCode = "";
    	}
    	// The spinner value is cast to Integer; its model was built from int literals, and
    	// partSelected sets an int.
    	Request setPartProductionRuleRequest = RepetitiveRequestFactory.getSetPartProductionRuleRequest(partProperties.getPartNumber(), productionRuleCode, (Integer)prioritySpn.getValue(), this);
        // On success the UI is re-enabled, the dialog is hidden, cleared and disposed, and then
        // listeners receive the part number. Both failure variants end in requestFailed, which
        // re-enables the UI and shows the messages while leaving the dialog open.
        setPartProductionRuleRequest.addNewResponseListener(new NewResponseListener() {
            public void requestSucceeded() {
                enableUI(true);
                parentDialog.setVisible(false);
                clearPartPropertiesFields();
                parentDialog.dispose();

                for (PartPropertiesPanelListener l : partPropertiesPanelListeners) {
                    l.partPropertiesChanged(partProperties.getPartNumber());
                }
            }

            public void requestSucceeded(ServiceResponseMessageList messageList) {
                requestSucceeded();
            }

            public void requestFailed(ServiceResponseMessageList messageList) {
                enableUI(true);
                showErrorMessageDialog(messageList);
            }

            public void requestFailed(ServiceResponseMessageList messageList, Object context) {
                requestFailed(messageList);
            }
        });
        RequestResponseDispatcher.dispatchRequest(setPartProductionRuleRequest);
    }

    /**
     * Displays an error dialog.
     * @param messageList The list of errors
     */
    private void showErrorMessageDialog(ServiceResponseMessageList messageList) {
        // A null parent centres the dialog on the screen; the text is whatever
        // messageList.toString returns.
        JOptionPane.showMessageDialog(null, messageList.toString(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Builds the button bar.
     * @return Button bar
     */
    private ButtonBar buildButtonBar() {
        /* Build button bar */
        ButtonBar bar = new ButtonBar(0);
        CmsButton okButton = new CmsButton("OK");
        CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
        // run() rather than execute() makes doInBackground execute right here on the event thread,
        // notes first and rules second. An exception thrown there is stored in the worker and
        // never surfaces, because get() is not called.
        okButton.addActionListener(new ActionListener() {
        	@Override
			public void actionPerformed(ActionEvent e) {
        		SwingWorker worker = new SwingWorker() {
    				@Override
    				protected Object doInBackground() throws Exception {
    					notesPanel.saveNotes();
    					savePartRules();
    					return null;
    				}
    			};
    			
    			worker.run();
			}
        });
        
        // Cancel closes without saving notes or sending a request, and clears the fields first so
        // a reused dialog starts empty.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parentDialog.setVisible(false);
                clearPartPropertiesFields();
                parentDialog.dispose();
            }
        });
        bar.addButton(okButton);
        bar.addButton(cancelButton);
        bar.build();

        return bar;
    }

    /**
     * Only PartProperties is shown, and it is deferred to the event thread. A null model fails the
     * instanceof test and then throws NullPointerException in the log line.
     */
    public void setDataModel(final CmsDataModel model) {
        if (model instanceof PartProperties) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    partSelected((PartProperties) model);
                }
            });

        } else {
            logger.error("Unexpected data model: " + model.getClass().getName());
        }
    }

    public void dataModelUpdated() {
    	/* DO NOTHING */
    }

    /**
     * Displays the selected part data.
     * @param partProperties The selected part data
     */
    private void partSelected(final PartProperties partProperties) {
        // Stored before the fields are filled, because savePartRules later needs this part's
        // number.
        this.partProperties = partProperties;

        headerPanel.clear();
        // Part number and sequence are joined by two spaces, for example "A100  10".
        headerPanel.addHeaderInformation(partProperties.getPartNumber() + "  " + partProperties.getSequence());
        headerPanel.addHeaderInformation(partProperties.getDescription());
        headerPanel.buildImagePanel(TEMP_IMAGE_PATH + partProperties.getPartNumber() + ".jpg", 400, 400); // xxx hard coded.

        defaultResourceTxt.setText(partProperties.getDefaultResource());
        // The first three characters are dropped, so "Department" in main shows as "artment". A
        // value shorter than three characters throws StringIndexOutOfBoundsException.
        defaultDepartmentTxt.setText(partProperties.getDefaultDepartment().substring(3));
        operationTxt.setText(partProperties.getOperation());
        unitOfMeasureTxt.setText(partProperties.getUnits());

        // The numbers go through String.valueOf, so a double such as 100.0 displays as "100.0".
        optimumRunSizeTxt.setText(String.valueOf(partProperties.getOptimumRunSize()));
        minimumRunQuantityTxt.setText(String.valueOf(partProperties.getMinimumRunQuantity()));
        runStandardTxt.setText(String.valueOf(partProperties.getRunStandard()));
        safetyStockTxt.setText(String.valueOf(partProperties.getSafetyStock()));
        quantityOnHandTxt.setText(String.valueOf(partProperties.getQuantityOnHand()));        
        standardPackTxt.setText(String.valueOf(partProperties.getStandardPack()));
        cmbProductionRule.setSelectedItem(partProperties.getProductionRuleCode());
        productionMultTxt.setText(String.valueOf(partProperties.getProductionMultiplier()));
        int val = partProperties.getPriority();
        // Out-of-range priorities fall back to 5: 0 and 11 both become 5, while 7 stays 7.
        if ((val < 1) || (val > 10)) {
        	val = 5;
        }
        prioritySpn.setValue(val);
        
        /* Set URL for activity log, but first lets see if it really exists */
        String myPartNo;
        // Slashes are removed to form the file name, so "AB/12/3" becomes "AB123".
        if (partProperties.getPartNumber().contains("/")) {
        	myPartNo = partProperties.getPartNumber().replaceAll("/", "");
        } else {
        	myPartNo = partProperties.getPartNumber();
        }
        // No separator is added between the help base URL and "Data", so the base's own trailing
        // slash decides the path; part "AB123" with sequence 10 ends in
        // "Data/Temp/CMS/AB123-10.log".
        activityLogURL = HelpSystem.getBaseHelpURL() + "Data/Temp/CMS/" + myPartNo + "-" + partProperties.getSequence() + ".log";
        logger.debug("Creating URL for part " + myPartNo + ":  " + activityLogURL);
        if (Launcher.isValidHTTPRequestString(activityLogURL)) {
        	logger.debug("  " + activityLogURL + " is a reachable URL");
    		// The tooltip shows the full URL the click will open.
    		lblActivityLog.setToolTipText(activityLogURL);
    		lblActivityLog.setVisible(true);
    		
    	} else {
    		logger.debug("   " + activityLogURL + " is not a reachable URL");
    		lblActivityLog.setVisible(false);
    		try {
    			// setFollowRedirects is static, so turning it off affects every HttpURLConnection
    			// in the JVM, not just this probe.
    			HttpURLConnection.setFollowRedirects(false);
    			// A HEAD request made only to log the server's status code and message for the
    			// unreachable URL; getResponseCode sends it, and any exception is swallowed.
    			HttpURLConnection con =
    			   (HttpURLConnection) new URL(activityLogURL).openConnection();
    			con.setRequestMethod("HEAD");
    			logger.error("  Response Code = " + con.getResponseCode());
    			logger.error("  Response Message = " + con.getResponseMessage());
           } catch (Exception e) {
           }
    	}
    }

    /**
     * Resets the header, text fields, combo and spinner (to 5); the notes panel, the activity-log
     * label and partProperties are left as they are.
     */
    private void clearPartPropertiesFields() {
        headerPanel.clear();

        defaultResourceTxt.setText("");
        defaultDepartmentTxt.setText("");
        operationTxt.setText("");
        unitOfMeasureTxt.setText("");

        optimumRunSizeTxt.setText("");
        minimumRunQuantityTxt.setText("");
        runStandardTxt.setText("");
        safetyStockTxt.setText("");
        quantityOnHandTxt.setText("");
        standardPackTxt.setText("");
        cmbProductionRule.setSelectedItem(null);
        prioritySpn.setValue(5);
        productionMultTxt.setText("");
    }

    /**
     * Adds a listener.
     * @param l The listener
     */
    public void addPartPropertiesPanelListener(PartPropertiesPanelListener l) {
        // Listeners receive both rule-change and notes-saved events.
        partPropertiesPanelListeners.add(l);
    }

    /**
     * Removes a listener.
     * @param l The listener
     */
    public void removePartPropertiesPanelListener(PartPropertiesPanelListener l) {
        // ArrayList.remove removes only the first matching entry, and does nothing if the listener
        // is absent.
        partPropertiesPanelListeners.remove(l);
    }

    /**
     * Test method.
     * @param args Command line arguments
     */
    public static void main(String[] args) {
        // Standalone check that builds the dialog around a sample part.
        CmsDialog dlg = new CmsDialog();
        PartPropertiesPanel p = new PartPropertiesPanel(dlg);
        dlg.setContentPane(p);
        dlg.setTitle("Part Properties");
        dlg.setModal(true);
        dlg.pack();

        PartProperties part = new PartProperties();
        part.setDefaultDepartment("Department");
        part.setDefaultResource("Resource");
        part.setDescription("Description");
        part.setMinimumRunQuantity(0.0);
        part.setOperation("Operation");
        part.setOptimumRunSize(100.0);
        part.setPartNumber("Part Number");
        part.setPriority(1);
        part.setProductionMultiplier(5);
        part.setProductionRuleCode("COD");
        part.setQuantityOnHand(1000.0);
        part.setRunStandard(100.0);
        part.setSafetyStock(100.0);
        part.setSequence(10);
        part.setSetupStandard(1.0);
        part.setStandardPack(10.0);
        part.setUnits("EA");
        // Calls partSelected directly on the main thread, bypassing setDataModel's hand-off to the
        // event thread.
        p.partSelected(part);

        // The dialog is modal, so this call blocks until it is closed.
        dlg.setVisible(true);
    }

}
