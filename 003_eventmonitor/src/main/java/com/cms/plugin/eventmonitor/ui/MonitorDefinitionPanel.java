/*
 * Swing panel that edits one monitor definition: its schedule, plant, flags, audit stamps and
 * email settings, and it writes the edited values back. The constructor stores the category list
 * and the add-category action, loads the shared text bundle, then builds two inner panels,
 * DefinitionPanel and EmailPanel. Their init methods create the controls and lay them out, storing
 * them in the outer fields. setDataModel attaches this panel as a listener and calls
 * dataModelUpdated, which copies the model into the controls on the event dispatch thread;
 * updateDataModel copies them back. enableUIComponents and setMode decide which controls can be
 * edited in the current mode.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextArea;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.CmsTimeControl;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.ListEntryPanel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.AuditInfo;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.eventmonitor.models.MonitorEmail.MonitorEmailAddress;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The two inner panels are not added to this panel here; they are handed out through the
 * accessors, and this class acts as the bridge between model and controls.
 */
public class MonitorDefinitionPanel extends MaintenancePanel implements CmsDataModelWrapper {

	private static Logger logger = LogManager.getLogger(MonitorDefinitionPanel.class);
	
	/**
	 * Current model; null until setDataModel receives a MonitorDefinition, and both copy methods
	 * need it set.
	 */
	private MonitorDefinition dataModel;
	/**
	 * Static, so it is reassigned by each instance's init and shared by all instances and by the
	 * inner panels' labels and actions.
	 */
	private static ResourceBundle uiText;

	private CmsLabel lblCreatedBy, lblUpdatedBy;
	private CmsTextField tfCode;
	private CmsTextField tfDescription;
	private CmsComboBoxActionPanel cmbactnCategoryCode;
	private CmsComboBox cmbPlant;
	private CmsCheckBox chkRestrictPlant;
	private CmsCheckBox chkActive;
	private CmsCheckBox chkOneEmail;
	private DayOfWeekCheckBoxPanel pnlDayOfWeek;
	private CmsTimeControl tcStartTime, tcEndTime;
	private CmsSpinner spnRepeatInterval;
	private CmsCheckBox chkSecureResults;
	private CmsTextField tfEmailSubject;
	private CmsTextArea taEmailHeader, taEmailFooter;
	private CmsComboBox cmbSpecialValues;
	private CmsLabel lblvCrtUser, lblvCrtDate, lblvCrtTime;
	private CmsLabel lblvUpdUser, lblvUpdDate, lblvUpdTime;
	
	private DefinitionPanel defintionPanel;
	private EmailPanel emailPanel;

	/**
	 * Supplies the category combo's entries; the action is placed beside that combo in
	 * DefinitionPanel.
	 */
	private CodeValueDataModel categoryCodeValueDataModel;
	private Action actnDspAddCategory;
	
	/**
	 * Recipient addresses as plain strings, edited through listEntryPanel and read or refilled by
	 * the two copy methods.
	 */
	private DefaultListModel listModel;
	private ListEntryPanel listEntryPanel;
	
	private Action actnPreviewHeader;
	private Action actnPreviewFooter;
	private AbstractAction actnInsert;
	
	public MonitorDefinitionPanel(CodeValueDataModel categoryCodeValueDataModel, Action actnDspAddCategory) {
		this.categoryCodeValueDataModel = categoryCodeValueDataModel;
		this.actnDspAddCategory = actnDspAddCategory;
		init();
	}

	private void init() {
		// Must come first: buildLabel and the action names inside both inner panels read uiText
		// while they are built.
		uiText = EventMonitorTaskController.getBundle();
		
		InsetPanel pnlPanel = new InsetPanel();
		pnlPanel.setLayout( new BorderLayout() );
		
		// Each inner constructor assigns outer control fields, so the copy, enable and setMode
		// methods depend on both panels having been built here.
		defintionPanel = new DefinitionPanel();
		emailPanel = new EmailPanel();
	}

	/**
	 * Looks up the key and appends a colon, so key "code" yields the bundle's text for it followed
	 * by ':'; a missing key makes getString throw MissingResourceException.
	 */
	private CmsLabel buildLabel(String text) {
		return EventMonitorComponentFactory.buildLabel(uiText.getString(text) + ":");
	}

	/*
	 * Accessor methods
	 */
	public DefinitionPanel getDefintionPanel() {
		return defintionPanel;
	}

	public EmailPanel getEmailPanel() {
		return emailPanel;
	}
	
	/*
	 * CmsDataModelWrapper Interface methods 
	 */
	public void setDataModel(CmsDataModel dataModel) {
		// Any other argument, null included, is ignored and the current model stays attached.
		if ( dataModel instanceof MonitorDefinition ) {
			// Detach from the old model first so its later changes no longer refresh these
			// controls.
			if ( this.dataModel != null ) {
				this.dataModel.removeDataModelListener(this);	
			}
			this.dataModel = (MonitorDefinition) dataModel;
			this.dataModel.addDataModelListener(this);
			// Fill the controls at once from the newly attached model.
			dataModelUpdated();		
		}	
	}
	
	/**
	 * Serves as both listener callback and initial load. Off the event dispatch thread it
	 * reschedules itself with invokeLater, so the copy reads the model as it stands at that later
	 * moment.
	 */
	public void dataModelUpdated() {
		if ( SwingUtilities.isEventDispatchThread() ) {
			tfCode.setText( dataModel.getCode() );
			tfDescription.setText( dataModel.getDescription() );
			cmbactnCategoryCode.setSelectedItem(dataModel.getCategoryCode());
			cmbPlant.setSelectedItem(dataModel.getPlant());
			chkRestrictPlant.setSelected(dataModel.isRestrictToPlant());
			chkActive.setSelected(dataModel.isActive());
			chkOneEmail.setSelected(dataModel.isOneEmail());
			// Each weekday flag maps to its own check box in the day panel.
			pnlDayOfWeek.setDaySelected(DayOfWeekCheckBoxPanel.MONDAY, dataModel.isRunOnMon());
			pnlDayOfWeek.setDaySelected(DayOfWeekCheckBoxPanel.TUESDAY, dataModel.isRunOnTue());
			pnlDayOfWeek.setDaySelected(DayOfWeekCheckBoxPanel.WEDNESDAY, dataModel.isRunOnWed());
			pnlDayOfWeek.setDaySelected(DayOfWeekCheckBoxPanel.THURSDAY, dataModel.isRunOnThu());
			pnlDayOfWeek.setDaySelected(DayOfWeekCheckBoxPanel.FRIDAY, dataModel.isRunOnFri());
			pnlDayOfWeek.setDaySelected(DayOfWeekCheckBoxPanel.SATURDAY, dataModel.isRunOnSat());
			pnlDayOfWeek.setDaySelected(DayOfWeekCheckBoxPanel.SUNDAY, dataModel.isRunOnSun());
			tcStartTime.setValue(dataModel.getStartTime());
			tcEndTime.setValue(dataModel.getEndTime());
			spnRepeatInterval.setValue(dataModel.getRepeatInterval());
			chkSecureResults.setSelected(dataModel.isSecureResults());
			tfEmailSubject.setText(dataModel.getEmailSubject());
			taEmailHeader.setText(dataModel.getEmailHeader());
			taEmailFooter.setText(dataModel.getEmailFooter());
			
			// getAuditInfo must return an object here; its user, date and time go to separate
			// labels.
			AuditInfo auditInfo = dataModel.getAuditInfo();
			lblvCrtUser.setText(auditInfo.getCreateUser());
			lblvCrtDate.setText(auditInfo.getCreateDate());
			lblvCrtTime.setText(auditInfo.getCreateTime());
			lblvUpdUser.setText(auditInfo.getUpdateUser());
			lblvUpdDate.setText(auditInfo.getUpdateDate());
			lblvUpdTime.setText(auditInfo.getUpdateTime());
			
			// Clear before refilling so the list mirrors the model exactly: with two addresses in
			// the model, the list ends with those two strings in the same order, whatever it held
			// before.
			listModel.clear();
			for (int i=0; i<dataModel.getEmailAddressList().getDataCount(); i++) {
				MonitorEmailAddress emailAddr = dataModel.getEmailAddressList().get(i);
				listModel.addElement(emailAddr.getEmailAddress());
			}	
			
		}
		else {
			// Call ourselves on the event dispatch thread
			SwingUtilities.invokeLater( 
				new Runnable() { 
					public void run() { 
						dataModelUpdated();
					} 
				}  );
		}
	}

	/**
	 * Reverse of dataModelUpdated, run on the caller's thread with no dispatch-thread check.
	 * Active is not written back: its box is disabled when built and enableUIComponents never
	 * enables it, so it only displays the model's value.
	 */
	public void updateDataModel() {
		dataModel.setCode( tfCode.getText() ); 
		dataModel.setDescription( tfDescription.getText() );
		// Both combos must have a selected item; its toString becomes the stored value, and a null
		// selection throws NullPointerException.
		dataModel.setCategoryCode(cmbactnCategoryCode.getSelectedItem().toString());
		dataModel.setPlant(cmbPlant.getSelectedItem().toString());
		dataModel.setRestrictToPlant(chkRestrictPlant.isSelected());
		dataModel.setOneEmail(chkOneEmail.isSelected());
		dataModel.setRunOnMon(pnlDayOfWeek.isDaySelected(DayOfWeekCheckBoxPanel.MONDAY));
		dataModel.setRunOnTue(pnlDayOfWeek.isDaySelected(DayOfWeekCheckBoxPanel.TUESDAY));
		dataModel.setRunOnWed(pnlDayOfWeek.isDaySelected(DayOfWeekCheckBoxPanel.WEDNESDAY));
		dataModel.setRunOnThu(pnlDayOfWeek.isDaySelected(DayOfWeekCheckBoxPanel.THURSDAY));
		dataModel.setRunOnFri(pnlDayOfWeek.isDaySelected(DayOfWeekCheckBoxPanel.FRIDAY));
		dataModel.setRunOnSat(pnlDayOfWeek.isDaySelected(DayOfWeekCheckBoxPanel.SATURDAY));
		dataModel.setRunOnSun(pnlDayOfWeek.isDaySelected(DayOfWeekCheckBoxPanel.SUNDAY));
		dataModel.setStartTime(tcStartTime.getValue());
		dataModel.setEndTime(tcEndTime.getValue());
		// The spinner model was built from int arguments, so its value is an Integer from 0 to
		// 9999 and the cast holds.
		dataModel.setRepeatInterval( (Integer) spnRepeatInterval.getValue());
		dataModel.setSecureResults(chkSecureResults.isSelected());
		dataModel.setEmailSubject(tfEmailSubject.getText());
		dataModel.setEmailHeader(taEmailHeader.getText());
		dataModel.setEmailFooter(taEmailFooter.getText());
		
		// Replace, not merge: the model's address list is emptied and rebuilt from the list model,
		// one new MonitorEmailAddress per entry in display order.
		dataModel.getEmailAddressList().clearData();
		for (int i=0; i<listModel.getSize(); i++) {
			MonitorEmailAddress emailAddr = new MonitorEmailAddress();
			emailAddr.setEmailAddress((String)listModel.get(i));
			dataModel.getEmailAddressList().add(emailAddr);
		}
		
	}
	
	/**
	 * Combines the enabled flag with the inherited mode field; the flag is final so the Runnable
	 * can capture it when the call is moved to the event dispatch thread.
	 */
	public void enableUIComponents( final boolean enabled ) {
		if ( SwingUtilities.isEventDispatchThread() ) {
			// Audit info is hidden while adding (mode 1); mode 0 is read-only
			boolean auditInfoVisible = mode != FormConstants.ADD_MODE;
			lblCreatedBy.setVisible(auditInfoVisible);
			lblvCrtUser.setVisible(auditInfoVisible);
			lblvCrtDate.setVisible(auditInfoVisible);
			lblvCrtTime.setVisible(auditInfoVisible);
			lblUpdatedBy.setVisible(auditInfoVisible);
			lblvUpdUser.setVisible(auditInfoVisible);
			lblvUpdDate.setVisible(auditInfoVisible);
			lblvUpdTime.setVisible(auditInfoVisible);
			
			// Code is editable only while adding; with enabled true it is on in add mode and off
			// in every other mode.
			tfCode.setEnabled(enabled && mode == FormConstants.ADD_MODE);
			// The remaining editors follow one rule: on when enabled and the mode is not inquiry.
			// Example: enabled true in inquiry mode leaves all of them disabled.
			tfDescription.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			cmbactnCategoryCode.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			cmbPlant.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			chkRestrictPlant.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			chkOneEmail.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			pnlDayOfWeek.setEnabled(enabled && mode != FormConstants.INQ_MODE); 
			tcStartTime.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			tcEndTime.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			spnRepeatInterval.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			chkSecureResults.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			tfEmailSubject.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			taEmailHeader.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			taEmailFooter.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			
			listEntryPanel.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			
			// Preview only reads the text, so it ignores mode and stays active in inquiry mode
			// whenever enabled is true.
			actnPreviewHeader.setEnabled(enabled);
			actnPreviewFooter.setEnabled(enabled);
			
			cmbSpecialValues.setEnabled(enabled && mode != FormConstants.INQ_MODE);
			
			actnInsert.setEnabled(enabled && mode != FormConstants.INQ_MODE);
		}
		else {
			// Call ourselves on the event dispatch thread
			SwingUtilities.invokeLater( 
				new Runnable() { 
					public void run() { 
						enableUIComponents( enabled );
					} 
				}  );
		}
	}
	
	/**
	 * The day panel keeps its own mode, so it is told alongside the inherited setMode;
	 * pnlDayOfWeek is created in DefinitionPanel, so the panels must already be built.
	 */
	public void setMode( int newMode ) {
		super.setMode(newMode);
		pnlDayOfWeek.setMode(newMode);
	}
	
	/**
	 * Inner classes holding the two panels which make up the definition panel
	 */
	public class DefinitionPanel extends InsetPanel {		
		/**
		 * Private, so only the outer init creates it; building it assigns the outer identity,
		 * schedule, flag and audit fields.
		 */
		private DefinitionPanel() {
			init();
		}
		
		/**
		 * Creates each control, keeping in outer fields the ones the copy and enable methods use,
		 * then places them on a ten-column, 28-row form.
		 */
		private void init() {
			CmsLabel lblCode = buildLabel("code");
			CmsLabel lblDescription = buildLabel("description");
			CmsLabel lblCategory = buildLabel("categoryCode");
			CmsLabel lblPlant = buildLabel("plant");
			CmsLabel lblActive = buildLabel("active");
			CmsLabel lblOneEmail = buildLabel("oneEmail");
			CmsLabel lblDaysToRun = buildLabel("daysToRun");
			CmsLabel lblStartTime = buildLabel("startTime");
			CmsLabel lblEndTime = buildLabel("endTime");
			CmsLabel lblRepeatInterval = buildLabel("repeatInterval");
			CmsLabel lblRunAsTrigger = buildLabel("runAsTrigger");
			CmsLabel lblSecureResults = buildLabel("secureResults");
			// Kept in fields because enableUIComponents hides them in add mode.
			lblCreatedBy = buildLabel("createdBy");
			lblUpdatedBy = buildLabel("updatedBy");
			
			tfCode = new CmsTextField( new GenericDocument( 20, false) );
			tfDescription = new CmsTextField( new GenericDocument( 100, false) );
			// The category combo draws its entries from the constructor's code value model and is
			// wrapped in a panel with the add-category action.
			CmsComboBoxModel model = new CmsComboBoxModel("", false);
			model.setDataModel(categoryCodeValueDataModel);		
            cmbactnCategoryCode = new CmsComboBoxActionPanel( model, actnDspAddCategory );
            cmbPlant = EventMonitorComponentFactory.getUserPlantComboBox();
            // A blank entry first, so a monitor with no plant shows and keeps none.
            ((CmsComboBoxModel)cmbPlant.getModel()).setSelectionAvailable(CmsComboBoxModel.EMPTY);
            chkRestrictPlant = EventMonitorComponentFactory.createCheckBox(uiText.getString("restrictToPlant") + ":");
            chkRestrictPlant.setHorizontalTextPosition(SwingConstants.LEFT);
            chkActive = EventMonitorComponentFactory.createCheckBox("");           
            // Display-only; nothing in this class enables it again.
            chkActive.setEnabled(false);
            chkOneEmail = EventMonitorComponentFactory.createCheckBox("");
            pnlDayOfWeek = new DayOfWeekCheckBoxPanel();
            tcStartTime = new CmsTimeControl(false);
            tcEndTime = new CmsTimeControl(false);
            // Starts at 0 and allows 0 to 9999 in steps of 1.
            spnRepeatInterval = new CmsSpinner(new SpinnerNumberModel(0,0,9999,1));
            chkSecureResults = EventMonitorComponentFactory.createCheckBox("");
            lblvCrtUser = EventMonitorComponentFactory.buildLabelValue();
            lblvCrtDate = EventMonitorComponentFactory.buildLabelValue();
			lblvCrtTime = EventMonitorComponentFactory.buildLabelValue();
			lblvUpdUser = EventMonitorComponentFactory.buildLabelValue();
            lblvUpdDate = EventMonitorComponentFactory.buildLabelValue();
			lblvUpdTime = EventMonitorComponentFactory.buildLabelValue();
			
			// Column 1 holds labels, columns 2, 4 and 6 are 3dlu gaps, and columns 3, 5 and 7 to
			// 10 are 60dlu value columns. Rows alternate content and gap, so the 14 content rows
			// use odd numbers 1 to 27.
			FormLayout layout = new FormLayout(
					"80dlu, 3dlu," +
					"60dlu, 3dlu," +
					"60dlu, 3dlu," +
					"60dlu," +
					"60dlu," +
					"60dlu," +
					"60dlu",
					"p,3dlu," +  //1-2
					"p,3dlu," +  //3-4
					"p,3dlu,p,3dlu,p,3dlu," +  //5-10
					"p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu," + //11-22
					"p,3dlu,p,3dlu,p,3dlu" //23-28
			);
			
			CellConstraints cc = new CellConstraints();
			PanelBuilder panelBuilder = new PanelBuilder(this, layout);
			
			// row advances by 2 after each line to skip the gap row; xyw spans columns, e.g.
			// xyw(3, row, 6) covers columns 3 to 8.
			int row = 1;
			panelBuilder.add(lblCode, cc.xy(1, row));
			panelBuilder.add(tfCode, cc.xyw(3, row, 2));
			row += 2;
			panelBuilder.add(lblDescription, cc.xy(1, row));
			panelBuilder.add(tfDescription, cc.xyw(3, row, 6));
			row += 2;
			panelBuilder.add(lblCategory, cc.xy(1, row));
			panelBuilder.add(cmbactnCategoryCode, cc.xyw(3, row, 6));
			row += 2;
			panelBuilder.add(lblPlant, cc.xy(1, row));
			// Plant spans columns 3 to 5 and the restrict box columns 7 to 8 on the same row.
			panelBuilder.add(cmbPlant, cc.xyw(3, row, 3));	
			panelBuilder.add(chkRestrictPlant, cc.xyw(7, row, 2));
			row += 2;
			panelBuilder.add(lblActive, cc.xy(1, row));
			panelBuilder.add(chkActive, cc.xy(3, row));
			row += 2;
			panelBuilder.add(lblOneEmail, cc.xy(1, row));
			panelBuilder.add(chkOneEmail, cc.xy(3, row));
			row+=2;
			panelBuilder.add(lblDaysToRun, cc.xy(1, row));
			panelBuilder.add(pnlDayOfWeek, cc.xyw(3, row, 7));
			row += 2;
			panelBuilder.add(lblStartTime, cc.xy(1, row));
			panelBuilder.add(tcStartTime, cc.xy(3, row));
			row += 2;
			panelBuilder.add(lblEndTime, cc.xy(1, row));
			panelBuilder.add(tcEndTime, cc.xyw(3, row, 7));
			row += 2;
			panelBuilder.add(lblRepeatInterval, cc.xy(1, row));
			panelBuilder.add(spnRepeatInterval, cc.xy(3, row));
			row += 2;
			panelBuilder.add(lblRunAsTrigger, cc.xy(1, row));
			// The run-as-trigger label sits on row 21 but is hidden and has no control beside it,
			// so that row shows nothing.
			lblRunAsTrigger.setVisible(false);
			row += 2;
			panelBuilder.add(lblSecureResults, cc.xy(1, row));
			panelBuilder.add(chkSecureResults, cc.xy(3, row));			
			row += 2;
			// Audit rows 25 and 27 put user, date and time in columns 3, 5 and 7.
			panelBuilder.add(lblCreatedBy, cc.xy(1, row));
			panelBuilder.add(lblvCrtUser, cc.xy(3, row));
			panelBuilder.add(lblvCrtDate, cc.xy(5, row));
			panelBuilder.add(lblvCrtTime, cc.xy(7, row));
			row += 2;
			panelBuilder.add(lblUpdatedBy, cc.xy(1, row));
			panelBuilder.add(lblvUpdUser, cc.xy(3, row));
			panelBuilder.add(lblvUpdDate, cc.xy(5, row));
			panelBuilder.add(lblvUpdTime, cc.xy(7, row));
		}
	}
	
	/**
	 * Edits recipients and email text, and tracks which of its text fields last had focus so a
	 * special value can be inserted at that field's caret.
	 */
	public class EmailPanel extends InsetPanel implements FocusListener {
		/**
		 * Last of the subject, header or footer fields to gain focus; null until one does.
		 */
		private JTextComponent insertValuesTextComponent = null;
		/**
		 * Caret saved when the tracked field loses focus; insertText uses its position.
		 */
		private Caret insertCaret = null;
		
		private EmailPanel() {
			init();
		}
		
		private void init() {
			CmsLabel lblEmails = buildLabel("sendToEmailAddresses");
			CmsLabel lblSubjectLine = buildLabel("subjectLine");
			CmsLabel lblHeader = buildLabel("bodyHeader");
			CmsLabel lblFooter = buildLabel("bodyFooter");
			CmsLabel lblShowVariables = buildLabel("specialValues");

			// The shared address model is created here, so listModel exists only once this panel
			// is built.
			listModel = new DefaultListModel();
			listEntryPanel = new ListEntryPanel(listModel, new GenericDocument(50, false));
			listEntryPanel.setVisibleRowCount(5);
	
			tfEmailSubject = new CmsTextField(new GenericDocument(50, false), true);
			// Subject, header and footer each register this panel as focus listener, which makes
			// them the only possible targets of Insert.
			tfEmailSubject.addFocusListener(this);
			
			taEmailHeader = new CmsTextArea();
			taEmailHeader.setDocument(new GenericDocument(500, false));
			taEmailHeader.setColumns(50);
			taEmailHeader.setRows(5);
			taEmailHeader.setLineWrap(true);
			taEmailHeader.addFocusListener(this);
			
			// Special values come from the factory; Insert reads the selected item's code.
			cmbSpecialValues = EventMonitorComponentFactory.getHTMLSpecialValuesComboBox();
			
            CmsScrollPane spTaEmailHeader = new CmsScrollPane(taEmailHeader);
            
			taEmailFooter = new CmsTextArea();
			taEmailFooter.setDocument(new GenericDocument(500, false));
			taEmailFooter.setColumns(50);
			taEmailFooter.setRows(5);
			taEmailFooter.setLineWrap(true);
			taEmailFooter.addFocusListener(this);
			
			// Each click builds a new dialog from the current, unsaved header text;
			// DISPOSE_ON_CLOSE releases it when closed.
			actnPreviewHeader = new AbstractAction(uiText.getString("preview")) {
				public void actionPerformed(ActionEvent ae) {
					CmsDialog dlgPreviewHeader = EventMonitorComponentFactory.createHTMLDialog(uiText.getString("previewHeader"), taEmailHeader.getText() );
					dlgPreviewHeader.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlgPreviewHeader.setVisible(true);					
				}
			};
			
			actnPreviewFooter = new AbstractAction(uiText.getString("preview")) {
				public void actionPerformed(ActionEvent ae) {
					CmsDialog dlgPreviewFooter = EventMonitorComponentFactory.createHTMLDialog(uiText.getString("previewFooter"), taEmailFooter.getText() );
					dlgPreviewFooter.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dlgPreviewFooter.setVisible(true);					
				}
			};
			
			actnInsert = new AbstractAction(uiText.getString("insert")) {
				public void actionPerformed(ActionEvent ae) {
					// With nothing selected nothing is inserted; otherwise the CodeValue's code is
					// inserted.
					if(cmbSpecialValues.getSelectedItem()!=null) {
						insertText(((CodeValue)cmbSpecialValues.getSelectedItem()).getCode());
					}
				}
			};
            CmsButton cb = new CmsButton(actnInsert);
            
            CmsScrollPane spTaEmailFooter= new CmsScrollPane(taEmailFooter);
            
			// Three columns (label, control, button) with gaps between; top alignment on rows 1, 7
			// and 9 keeps labels and buttons level with the top of the tall list and text areas.
			FormLayout layout = new FormLayout(
					"p, 3dlu," +
					"p, 3dlu," +
					"p",
					"top:p,3dlu," +
					"p,3dlu," +
					"p,3dlu," +
					"top:p,3dlu," +
					"top:p" );
	
			CellConstraints cc = new CellConstraints();
			PanelBuilder panelBuilder = new PanelBuilder(this, layout);
			panelBuilder.add(lblEmails, cc.xy(1, 1));
			panelBuilder.add(listEntryPanel, cc.xy(3, 1));
			panelBuilder.add(lblShowVariables, cc.xy(1, 3));
			panelBuilder.add(cmbSpecialValues, cc.xy(3, 3));
			panelBuilder.add(cb, cc.xy(5, 3));
			panelBuilder.add(lblSubjectLine, cc.xy(1, 5));
			panelBuilder.add(tfEmailSubject, cc.xy(3, 5));
			panelBuilder.add(lblHeader, cc.xy(1, 7));
			panelBuilder.add(spTaEmailHeader, cc.xy(3, 7));
			panelBuilder.add(new CmsButton(actnPreviewHeader), cc.xy(5, 7));
			panelBuilder.add(lblFooter, cc.xy(1, 9));
			panelBuilder.add(spTaEmailFooter, cc.xy(3, 9));
			panelBuilder.add(new CmsButton(actnPreviewFooter), cc.xy(5, 9));
	
		}

		/**
		 * Only text components are tracked; the three registered sources all are, so this records
		 * subject, header or footer.
		 */
		public void focusGained(FocusEvent e) {
			if (e.getComponent() instanceof JTextComponent) {
				insertValuesTextComponent = (JTextComponent)e.getComponent();
			}
		}
		
		/**
		 * Only the tracked field's loss saves a caret, so a caret is available once that field has
		 * gained and then lost focus.
		 */
		public void focusLost(FocusEvent e) {
			if (insertValuesTextComponent == e.getComponent()) {
				insertCaret = insertValuesTextComponent.getCaret();
			}
		}	
		
		/**
		 * Inserts at the saved caret's dot in the tracked field; until a field has gained and lost
		 * focus nothing happens. getCaret returns the field's own caret, so the dot is its
		 * position at insert time: header "Hi " with the dot at 3 gains the code after the space.
		 */
		public void insertText(String text) {
			if(insertValuesTextComponent!=null) {
				if(insertCaret!=null) {
					try {
						insertValuesTextComponent.getDocument().insertString(insertCaret.getDot(), text, null);
					} catch (BadLocationException e) {
						// A bad offset only logs the message and no text is inserted.
						logger.error(e.getMessage());
					}
				}
			}
		}
	}
}
