/*
 * Builds a dialog panel that collects purge criteria for production plans and sends one purge
 * request. The constructor creates the labels and selectors (init), sets default values (reset),
 * then lays out the form and button bar (buildPanel); this order is required because reset clears
 * selectors that init creates. initData is a separate public call that fills the department and
 * resource selectors from the controller's department list. Pressing purge checks that no earlier
 * purge is still running, validates each start/end pair, asks for confirmation, hides the parent
 * dialog, dispatches the request through the batch status inquirer and resets the form. Cancel
 * only hides the dialog and resets the form.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.ClientResourceManager;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorDataModel;
import com.cms.common.ui.generic_selector.client_filtering_selector.SingleColumnSelector;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveDepartment;
import com.cms.plugin.repetitive.core.RepetitiveDepartmentList;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PurgeProductionUtility extends DialogPanel {

    /**
     * Fallback bounds: when a date check box is cleared, the purge handler passes one of these
     * instead of the date control's value. LOW_PURGE_DATE is also sent as the first date argument
     * of every request.
     */
    public static final ComplexDate LOW_PURGE_DATE = new ComplexDate(1950, Calendar.JANUARY, 1);
    public static final ComplexDate HIGH_PURGE_DATE = new ComplexDate(2030, Calendar.JANUARY, 1);


    /**
     * reset selects the two date check boxes and clears the three leave check boxes, both at
     * construction and after each purge or cancel.
     */
    private CmsCheckBox endingBeforeChk = new CmsCheckBox();
    private CmsCheckBox startingAfterChk = new CmsCheckBox();
    private CmsCheckBox queuedChk = new CmsCheckBox();
    private CmsCheckBox mpsChk = new CmsCheckBox();
    private CmsCheckBox setChk = new CmsCheckBox();

    private CmsLabel endingBeforeLbl = null;
    private CmsLabel startingAfterLbl = null;
    private CmsLabel queuedLbl = null;
    private CmsLabel mpsLbl = null;
    private CmsLabel setLbl = null;

    private CmsLabel startDepartmentLbl = null;
    private CmsLabel endDepartmentLbl = null;
    private CmsLabel startResourceLbl = null;
    private CmsLabel endResourceLbl = null;
    private CmsLabel startPartLbl = null;
    private CmsLabel endPartLbl = null;

    private CmsDateControl endingBeforeDateControl = new CmsDateControl();
    private CmsDateControl startingAfterDateControl = new CmsDateControl();

    /**
     * Each range uses a pair of selectors, the first for the starting value and the second for the
     * ending value. The purge handler rejects a pair whose start sorts after its end.
     */
    private LocalComboBoxSelector departmentSelector1;
    private LocalComboBoxSelector departmentSelector2;

    private SingleColumnSelector resourceSelector1;
    private SingleColumnSelector resourceSelector2;

    /**
     * The part selectors filter on the server and get their plant in init. The department and
     * resource selectors get local data models from initData.
     */
    private ComboBoxSelector partSelector1;
    private ComboBoxSelector partSelector2;

    private CmsDialog parentDialog;
    /**
     * Follows the batch status of the purge request. Its isRunning state blocks a new purge while
     * an earlier one is still in progress.
     */
    private BatchStatusInquirer inquirer;

    /**
     * Set in init from the controller's bundle. buildButtonBar also reads it, so init must run
     * before buildPanel.
     */
    private ResourceBundle uiText = null;

    public PurgeProductionUtility (CmsDialog dialog,
				   RepetitiveTask owner) {
	super();

	parentDialog = dialog;

        inquirer = new BatchStatusInquirer ("Purge Production",
                                            owner
                                            );

        // Order matters: reset calls clearSelection on selectors that init creates, and buildPanel
        // places those selectors and reads uiText.
        init();
	reset();
        buildPanel();
    }

    /**
     * Restores the form defaults. It runs once at construction and again after each purge or
     * cancel, so the next opening starts from the same state.
     */
    private void reset() {
        endingBeforeChk.setSelected (true);
        startingAfterChk.setSelected (true);
        queuedChk.setSelected (false);
        mpsChk.setSelected (false);
        setChk.setSelected (false);

        ComplexDate today = new ComplexDate();

        // This is a fixed date, not one computed from today.
        ComplexDate endingBeforeDefault = new ComplexDate (2025, Calendar.JANUARY, 1);
        endingBeforeDateControl.setValue (endingBeforeDefault.getTime());

        // The starting-after default is one day before today, e.g. the 9th when the dialog is
        // reset on the 10th.
        ComplexDate startingAfterDefault = today.copy();
        startingAfterDefault.add (Calendar.DAY_OF_YEAR, -1);
        startingAfterDateControl.setValue (startingAfterDefault.getTime());

        departmentSelector1.clearSelection();
        departmentSelector2.clearSelection();

        resourceSelector1.clearSelection();
        resourceSelector2.clearSelection();

        partSelector1.clearSelection();
        partSelector2.clearSelection();
    }

    /**
     * Creates every label from the repetitive bundle and builds the three selector pairs, each
     * from the repetitive scheduler factory and each 15 columns wide. The date controls hide their
     * none button.
     */
    private void init() {
	uiText = RepetitiveTaskController.getBundle();

        endingBeforeLbl = new CmsLabel (uiText.getString("plansEndingBefore") + ":");
        startingAfterLbl = new CmsLabel (uiText.getString("plansStartingAfter") + ":");
	queuedLbl = new CmsLabel (uiText.getString("leaveQueuedEntries"));
	mpsLbl = new CmsLabel (uiText.getString("leaveMPSEntries"));
	setLbl = new CmsLabel (uiText.getString("leaveSetEntries"));
	startDepartmentLbl = new CmsLabel (uiText.getString("startingDepartment") + ":");
	endDepartmentLbl = new CmsLabel (uiText.getString("endingDepartment") + ":");
	startResourceLbl = new CmsLabel (uiText.getString("startingResource") + ":");
	endResourceLbl = new CmsLabel (uiText.getString("endingResource") + ":");
	startPartLbl = new CmsLabel (uiText.getString("startingPart") + ":");
	endPartLbl = new CmsLabel (uiText.getString("endingPart") + ":");

        partSelector1 = SelectorFactory.getPartSelector (SelectorFactory.REPETITIVE_SCHEDULER);
	// Both part selectors are given the plant string held under the client resource KEY_PLANT
	// before they are used.
	partSelector1.plantChanged ((String) ClientResourceManager.getResource ("KEY_PLANT"));
	partSelector1.setColumns (15);
        partSelector2 = SelectorFactory.getPartSelector (SelectorFactory.REPETITIVE_SCHEDULER);
	partSelector2.plantChanged ((String) ClientResourceManager.getResource ("KEY_PLANT"));
	partSelector2.setColumns (15);

        departmentSelector1 = SelectorFactory.getDepartmentSelector (SelectorFactory.REPETITIVE_SCHEDULER);
        departmentSelector1.setColumns (15);
        departmentSelector2 = SelectorFactory.getDepartmentSelector (SelectorFactory.REPETITIVE_SCHEDULER);
        departmentSelector2.setColumns (15);

        resourceSelector1 = SelectorFactory.getResourceCodeSelector (SelectorFactory.REPETITIVE_SCHEDULER);
        resourceSelector1.setColumns (15);
        resourceSelector2 = SelectorFactory.getResourceCodeSelector (SelectorFactory.REPETITIVE_SCHEDULER);
        resourceSelector2.setColumns (15);

        endingBeforeDateControl.setShowNoneButton (false);
        startingAfterDateControl.setShowNoneButton (false);
    }

    /**
     * Loads the controller's department list and fills the resource and department selectors from
     * it. Nothing else in this class sets their data.
     */
    public void initData() {
        RepetitiveDepartmentList dl = RepetitiveTaskController.getResources();
        initResourceSelectorData (dl);
        initDepartmentSelectorData (dl);
    }

    /**
     * Builds one model of code/name records, keyed by the display names of the first two
     * Department descriptor columns. Both department selectors receive this same model, so they
     * offer identical choices.
     */
    private void initDepartmentSelectorData (RepetitiveDepartmentList dl) {
	SelectorDataModel departmentDM = new SelectorDataModel();
	TableDescriptor tdDepartment = SelectorFactory.getDescriptorForSelector ("Department");
        RepetitiveDepartment dpt;
	SelectorElement element;

	for (int i = 0; i < dl.getDepartmentCount(); i++) {
            dpt = dl.getDepartment (i);
	    element = new SelectorElement();
	    element.addAttribute (tdDepartment.getColumn (0, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName(), dpt.getCode());
	    element.addAttribute (tdDepartment.getColumn (1, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName(), dpt.getName());
	    // containsRecord skips a repeat, so a department that appears twice in the list gives only
	    // one entry.
	    if (departmentDM.containsRecord (element) == false)
		departmentDM.addRecord (element);
	}
	departmentSelector1.getWrapper().setDataModel (departmentDM);
        departmentSelector2.getWrapper().setDataModel (departmentDM);
    }

    /**
     * Follows the same pattern as the department data, but each record holds only the resource
     * code. Two resources with the same code therefore collapse into one entry.
     */
    private void initResourceSelectorData (RepetitiveDepartmentList dl) {
	SelectorDataModel resourceDM = new SelectorDataModel();
	TableDescriptor tdResource = SelectorFactory.getDescriptorForSelector ("ResourceCode");
	SelectorElement element;

	for (int i = 0; i < dl.getResourceCount(); i++) {
	    element = new SelectorElement();
	    element.addAttribute (tdResource.getColumn (0, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName(), dl.getResource (i).getResourceCode());
	    if (resourceDM.containsRecord (element) == false)
		resourceDM.addRecord (element);
	}
	resourceSelector1.setDataModel (resourceDM);
        resourceSelector2.setDataModel (resourceDM);
    }

    private void buildPanel() {
	setContentArea (buildContentPanel());
	setButtonBar (buildButtonBar());
    }

    /**
     * Lays out a seven-column form. The odd columns are margins and 3dlu gaps, column 2 holds
     * check boxes, column 4 holds labels, and column 6 holds the date controls and selectors; only
     * column 6 grows horizontally.
     */
    private JPanel buildContentPanel() {
	FormLayout layout = new FormLayout (
	   "left:3dlu:none, "               //  1 - left margin
	   + "fill:pref:none, "             //  2 - first column
	   + "left:3dlu:none, "             //  3 - separator
	   + "fill:pref:none, "             //  4 - second column
	   + "left:3dlu:none, "             //  5 - separator
	   + "fill:pref:grow, "             //  6 - third column
	   + "left:3dlu:none",              //  7 - right margin
	   ""
	);

	PanelBuilder b = new PanelBuilder (layout);
	CellConstraints cc = new CellConstraints();

	final RowSpec stdvfillrspec = new RowSpec (RowSpec.BOTTOM, Sizes.dluY (3), 0.0);
	final RowSpec growvfillrspec = new RowSpec (RowSpec.BOTTOM, Sizes.dluY (3), 1.0);
	final RowSpec prefrspec = new RowSpec (RowSpec.FILL, Sizes.PREFERRED, 0.0);

        // Appends 22 pairs of a fixed 3dlu gap row and a preferred-height row, giving rows 1 to
        // 44, so every component sits on an even row. The final growing gap row, row 45, takes up
        // any extra height.
        for (int i = 1; i <= 22; i++) {
            b.appendRow (stdvfillrspec);
            b.appendRow (prefrspec);
        }
        b.appendRow (growvfillrspec);

	// First, the check boxes and labels
	b.add (endingBeforeChk, cc.xy (2, 4));
        b.add (startingAfterChk, cc.xy (2, 6));

        // Each separator starts at column 2 and spans five columns, so it covers columns 2 to 6,
        // the full content width.
        b.addSeparator ("", cc.xyw (2, 8, 5));

	b.add (queuedChk, cc.xy (2, 10));
	b.add (mpsChk, cc.xy (2, 12));
	b.add (setChk, cc.xy (2, 14));

        b.add (endingBeforeLbl, cc.xy (4, 4));
        b.add (startingAfterLbl, cc.xy (4, 6));
	b.add (queuedLbl, cc.xy (4, 10));
	b.add (mpsLbl, cc.xy (4, 12));
	b.add (setLbl, cc.xy (4, 14));

        b.addSeparator ("", cc.xyw (2, 16, 5));

	// Range rows have no check box in column 2. The label and its selector share a row, e.g. row
	// 18 holds the starting department label and selector.
	b.add (startDepartmentLbl, cc.xy (4, 18));
	b.add (endDepartmentLbl, cc.xy (4, 20));
	b.add (startResourceLbl, cc.xy (4, 22));
	b.add (endResourceLbl, cc.xy (4, 24));

	// Second, the controls
	b.add (endingBeforeDateControl, cc.xy (6, 4));
        b.add (startingAfterDateControl, cc.xy (6, 6));
	b.add (departmentSelector1, cc.xy (6, 18));
	b.add (departmentSelector2, cc.xy (6, 20));
	b.add (resourceSelector1, cc.xy (6, 22));
	b.add (resourceSelector2, cc.xy (6, 24));

        b.addSeparator ("", cc.xyw (2, 26, 5));

	b.add (startPartLbl, cc.xy (4, 28));
	b.add (partSelector1, cc.xy (6, 28));
	b.add (endPartLbl, cc.xy (4, 30));
	b.add (partSelector2, cc.xy (6, 30));

	return b.getPanel();
    }

    /**
     * Builds the purge and cancel buttons. The whole purge sequence runs inside the purge listener
     * on the Swing event thread.
     */
    private ButtonBar buildButtonBar() {
	ButtonBar buttonBar = new ButtonBar (0);
	CmsButton purgeBtn = new CmsButton (uiText.getString ("purge"));
	CmsButton cancelBtn = new CmsButton (uiText.getString ("cancel"));

	purgeBtn.addActionListener (new ActionListener() {
	    public void actionPerformed (ActionEvent evt) {

                // Refuses to start while the inquirer reports an earlier purge still running. It
                // shows an error and leaves the dialog open with its values.
                if (inquirer.isRunning()) {
                    JOptionPane.showMessageDialog (
                        parentDialog,
                        uiText.getString ("unablePurgeProductionMessage"),
                        uiText.getString ("purgeProduction"),
                        JOptionPane.ERROR_MESSAGE
                        );
                    return;
                }
                ComplexDate low, high;

                // A selected check box uses its date control's value. A cleared one substitutes a
                // fixed bound: the ending-before date becomes LOW_PURGE_DATE and the
                // starting-after date becomes HIGH_PURGE_DATE.
                if (endingBeforeChk.isSelected()) {
                    high = new ComplexDate();
                    high.setTime (endingBeforeDateControl.getValue());
                } else
                    high = LOW_PURGE_DATE;

                if (startingAfterChk.isSelected()) {
                    low = new ComplexDate();
                    low.setTime (startingAfterDateControl.getValue());
                } else
                    low = HIGH_PURGE_DATE;

                // Sent as the first date argument in every request, whatever the form holds.
                ComplexDate dateLow = LOW_PURGE_DATE;

                String startDept = departmentSelector1.getSelection();
                String endDept = departmentSelector2.getSelection();
                String msgTitle = uiText.getString ("invalidParameterValues");
                // Checked only when both ends are selected, so a missing end skips the check. The
                // comparison is lexicographic: a start of B10 with an end of B9 passes because B10
                // sorts before B9, while B9 to B10 is rejected.
                if (startDept != null && endDept != null)
                    if (startDept.compareTo (endDept) > 0) {
                        JOptionPane.showMessageDialog (
                            parentDialog,
                            uiText.getString ("startingDepartmentLessThanEndingMessage"),
                            msgTitle,
                            JOptionPane.ERROR_MESSAGE
                            );
                        return;
                    }

                // Resources and parts use the same check, applied only when both ends are present
                // and compared lexicographically. Each failure returns before any request is
                // built.
                String startResource = resourceSelector1.getSelection();
                String endResource = resourceSelector2.getSelection();
                if (startResource != null && endResource != null)
                    if (startResource.compareTo (endResource) > 0) {
                        JOptionPane.showMessageDialog (
                            parentDialog,
                            uiText.getString ("startingResourceLessThanEndingMessage"),
                            msgTitle,
                            JOptionPane.ERROR_MESSAGE
                            );
                        return;
                    }

                String startPart = partSelector1.getSelection();
                String endPart = partSelector2.getSelection();
                if (startPart != null && endPart != null)
                    if (startPart.compareTo (endPart) > 0) {
                        JOptionPane.showMessageDialog (
                            parentDialog,
                            uiText.getString ("startingPartLessThanEndingMessage"),
                            msgTitle,
                            JOptionPane.ERROR_MESSAGE
                            );
                        return;
                    }

                // Only an explicit Yes goes on with the purge. Closing the confirm dialog returns
                // CLOSED_OPTION and aborts.
                if (JOptionPane.showConfirmDialog (
                    parentDialog,
                    uiText.getString ("performingThisOperationWillRemoveMessage"),
                    uiText.getString ("purgingConfirmation"),
                    JOptionPane.YES_NO_OPTION
                    ) != JOptionPane.YES_OPTION)
                    return;

		// Reached only after validation and confirmation succeed, so an error or a No keeps the
		// dialog visible with the entered values.
		parentDialog.setVisible (false);

                // The argument order is dateLow, then the ending-before bound (high), then the
                // starting-after bound (low), then the three leave flags, then the department,
                // resource and part ranges. Any of those range values may be null.
                Request r = RepetitiveRequestFactory.getPurgeProductionRequest (
                    inquirer,
                    dateLow,
                    high,
                    low,
		    queuedChk.isSelected(),
		    mpsChk.isSelected(),
		    setChk.isSelected(),
		    startDept,
 		    endDept,
                    startResource,
 		    endResource,
                    startPart,
 		    endPart
                    );

		// The repetitive scheduler's request listener receives sendRequest(1) just before the
		// purge request is dispatched.
		SelectorFactory.getRequestListener (SelectorFactory.REPETITIVE_SCHEDULER).sendRequest (1);
		RequestResponseDispatcher.dispatchRequest (r);

		// Clears the range selectors and restores the default dates, so the next opening does not
		// show this purge's criteria.
		reset();
	    }
	});

	// Cancel discards any edits by hiding the dialog and restoring the defaults.
	cancelBtn.addActionListener (new ActionListener() {
	    public void actionPerformed (ActionEvent evt) {
		parentDialog.setVisible (false);
		reset();
	    }
	});

	buttonBar.addButton (purgeBtn);
	buttonBar.addButton (cancelBtn);
	buttonBar.build();

	return buttonBar;
    }
}
