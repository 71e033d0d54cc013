/*
 * Edits one event definition in a titled panel that holds a tabbed pane with a definition tab and
 * a notes tab. setDataModel registers the panel as a listener on an EventDefinition.
 * dataModelUpdated then copies the model into the fields on the event dispatch thread, and
 * updateDataModel copies the fields back. The inherited mode decides what is editable: the code
 * only when adding, the other fields unless in inquiry mode. Audit labels are hidden and the notes
 * tab is disabled when adding. Construction order matters, because the inner DefinitionPanel reads
 * the category model, the add-category action and the resource bundle while it builds.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.CmsTextArea;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.ListEntryPanel;
import com.cms.common.ui.component.TitledPanel;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.AuditInfo;
import com.cms.plugin.eventmonitor.models.EventDefinition;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class EventDefinitionPanel extends MaintenancePanel implements CmsDataModelWrapper
{
	private EventDefinition dataModel;
	private DefaultListModel duplicatingColListModel;

	/**
	 * Static, and assigned in init before the definition tab is built, because buildLabel reads it
	 * while DefinitionPanel creates its captions.
	 */
	private static ResourceBundle uiText;

	// Data components
	private TitledPanel titledPanel;
	/**
	 * These two captions are fields, unlike the others, so that enableUIComponents can hide them
	 * in add mode.
	 */
	private CmsLabel lblCreatedBy,lblUpdatedBy;
	private CmsTextField tfCode;
	private CmsTextField tfDescription;
	private CmsComboBoxActionPanel cmbactnCategoryCode;
	private CmsCheckBox chkReady;
	private CmsComboBox cmbType;
	private CmsTextField tfUserExitProgram;
	private CmsTextField tfResultsUserExitProgram;
	private CmsTextArea taSqlStatement;
	private ListEntryPanel leDuplicatingColumns;
	private CmsTextField tfPlantColumn;
	private CmsLabel lblvCrtUser,lblvCrtDate,lblvCrtTime;
	private CmsLabel lblvUpdUser,lblvUpdDate,lblvUpdTime;

	private NotesComponent notesPanel;

	// Tabbed Pane
	private CmsTabbedPane tabbedPane;
	/**
	 * Maps each tab's content to its tab index. enableUIComponents looks up the notes panel here
	 * (index 1) to enable or disable its tab.
	 */
	private HashMap<JComponent,Integer> hmTabbedComponentIndex;

	private CodeValueDataModel categoryCodeValueDataModel;
	private Action actnDspAddCategory;

	public EventDefinitionPanel(String title,CodeValueDataModel aDataModel,Action anActnDspAddCategory)
	{
		super();
		this.titledPanel = new TitledPanel(title);
		// Both values are stored before init, because DefinitionPanel uses them to build the
		// category combo box and its add action.
		this.categoryCodeValueDataModel=aDataModel;
		this.actnDspAddCategory=anActnDspAddCategory;
		init();
		add(titledPanel,BorderLayout.CENTER);
	}
	
	private void init()
	{
		uiText=EventMonitorTaskController.getBundle();

		// Create tabbed pane instance
		tabbedPane = new CmsTabbedPane();

		// Building this inner panel assigns most of the field components, so it must run after
		// uiText is set and before any method touches those fields.
		DefinitionPanel definitionPanel=new DefinitionPanel();

		hmTabbedComponentIndex=new HashMap<JComponent,Integer>();

		notesPanel = EventMonitorComponentFactory.getEventDefinitionNotesComponent();

		tabbedPane.addTab(uiText.getString("definition"),EventMonitorComponentFactory.createTabComponent(definitionPanel));
		tabbedPane.addTab(uiText.getString("notes"),EventMonitorComponentFactory.createTabComponent(notesPanel));

		// These indexes follow the order of the addTab calls above; if the tabs are reordered,
		// these values must change too.
		hmTabbedComponentIndex.put(definitionPanel,0);
		hmTabbedComponentIndex.put(notesPanel,1);

		titledPanel.add(tabbedPane,BorderLayout.CENTER);
	}

	public void reset()
	{
		// Returns to the definition tab and empties the notes model. The definition fields keep
		// their current values.
		tabbedPane.setSelectedIndex(0);
		notesPanel.getDataModel().clearData();
	}

	private CmsLabel buildLabel(String key)
	{ return EventMonitorComponentFactory.buildLabel(uiText.getString(key)+":"); }

	public NotesComponent getNotesPanel() {return notesPanel;}

	public int getMode()
	{ return this.mode; }

	public void setMode(int mode)
	{
		this.mode = mode;
		// Passing true lets the mode alone decide each component's state.
		enableUIComponents(true);
	}

	public void setDataModel(CmsDataModel dataModel)
	{
		// Any other model type is ignored, and the current model stays attached.
		if(dataModel instanceof EventDefinition) {
			// The old model is detached first, so an earlier definition no longer pushes its
			// updates into these fields.
			if(this.dataModel!=null) this.dataModel.removeDataModelListener(this);
			this.dataModel = (EventDefinition)dataModel;
			this.dataModel.addDataModelListener(this);
			dataModelUpdated();
		}
	}

	public void dataModelUpdated()
	{
		// Fields are written only on the event dispatch thread; calls from other threads queue
		// this method to run there later.
		if(SwingUtilities.isEventDispatchThread()) {
			tfCode.setText(dataModel.getCode());
			tfDescription.setText(dataModel.getDescription());
			cmbactnCategoryCode.setSelectedItem(dataModel.getCategoryCode());
			chkReady.setSelected(dataModel.isReady());
			cmbType.setSelectedItem(dataModel.getType());
			tfUserExitProgram.setText(dataModel.getUserExitProgram());
			tfResultsUserExitProgram.setText(dataModel.getResultUserExitProgram());
			taSqlStatement.setText(dataModel.getSqlStatement());
			tfPlantColumn.setText(dataModel.getPlantColumn());
			// Audit values are shown only in labels, and updateDataModel never writes them back.
			AuditInfo ai = dataModel.getAuditInfo();
			lblvCrtUser.setText(ai.getCreateUser());
			lblvCrtDate.setText(ai.getCreateDate());
			lblvCrtTime.setText(ai.getCreateTime());
			lblvUpdUser.setText(ai.getUpdateUser());
			lblvUpdDate.setText(ai.getUpdateDate());
			lblvUpdTime.setText(ai.getUpdateTime());

			// The list is cleared before refilling, so columns from a previous definition do not
			// pile up.
			duplicatingColListModel.clear();
			Iterator it = dataModel.getDuplicatingColumnsIterator();
			while(it.hasNext()) {
				duplicatingColListModel.addElement(it.next());
			}
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dataModelUpdated();
				}
			});
		}
	}

	/**
	 * Runs on the calling thread. Each combo box must have a selected item, because toString is
	 * called on it, and every list entry is cast to String.
	 */
	public void updateDataModel()
	{
		dataModel.setCode(tfCode.getText());
		dataModel.setDescription(tfDescription.getText());
		dataModel.setCategoryCode(cmbactnCategoryCode.getSelectedItem().toString());
		dataModel.setReady(chkReady.isSelected());
		dataModel.setType(cmbType.getSelectedItem().toString());
		dataModel.setUserExitProgram(tfUserExitProgram.getText());
		dataModel.setResultUserExitProgram(tfResultsUserExitProgram.getText());
		dataModel.setSqlStatement(taSqlStatement.getText());
		// The model's columns are replaced, not merged. For a list holding A and B, the model ends
		// with exactly A then B, in list order.
		dataModel.clearDuplicatingColumns();
		for(int idx = 0; idx < duplicatingColListModel.getSize(); idx++)
			dataModel.addDuplicatingColumn((String)duplicatingColListModel.get(idx));
		dataModel.setPlantColumn(tfPlantColumn.getText());
	}

	public void enableUIComponents(final boolean enabled)
	{
		if(SwingUtilities.isEventDispatchThread()) {
			// Audit labels show in every mode except add.
			boolean auditInfoVisible = mode!=FormConstants.ADD_MODE;
			lblCreatedBy.setVisible(auditInfoVisible);
			lblvCrtUser.setVisible(auditInfoVisible);
			lblvCrtDate.setVisible(auditInfoVisible);
			lblvCrtTime.setVisible(auditInfoVisible);
			lblUpdatedBy.setVisible(auditInfoVisible);
			lblvUpdUser.setVisible(auditInfoVisible);
			lblvUpdDate.setVisible(auditInfoVisible);
			lblvUpdTime.setVisible(auditInfoVisible);

			// The code field is editable only when adding; in any other mode it stays read-only
			// even when enabled is true.
			tfCode.setEnabled(enabled&&(mode==FormConstants.ADD_MODE));
			tfDescription.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			cmbactnCategoryCode.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			chkReady.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			cmbType.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			tfUserExitProgram.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			tfResultsUserExitProgram.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			taSqlStatement.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			leDuplicatingColumns.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			tfPlantColumn.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			notesPanel.setUIEditable(enabled&&(mode!=FormConstants.INQ_MODE));
			// The notes tab ignores the enabled flag and is disabled only in add mode. In inquiry
			// mode it can still be opened, but setUIEditable above makes it read-only.
			tabbedPane.setEnabledAt(hmTabbedComponentIndex.get(notesPanel),mode!=FormConstants.ADD_MODE);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					enableUIComponents(enabled);
				}
			});
		}
	}

	/**
	 * Builds the definition tab and assigns the outer panel's field components, so the enclosing
	 * methods can fill, read and enable them.
	 */
	private class DefinitionPanel extends InsetPanel
	{
		private DefinitionPanel()
		{
			super();
			init();
		}

		private void init()
		{
			// Create labels
			CmsLabel lblCode = buildLabel("code");
			CmsLabel lblDescription = buildLabel("description");
			CmsLabel lblCategoryCode = buildLabel("categoryCode");
			CmsLabel lblReady = buildLabel("ready");
			CmsLabel lblEventType = buildLabel("eventType");
			CmsLabel lblUserExitProgram = buildLabel("userExitProgram");
			CmsLabel lblTriggerFile = buildLabel("triggerFile");
			// The trigger captions are added but hidden and have no matching field, so layout rows
			// 13 and 15 show as empty.
			lblTriggerFile.setVisible(false);
			CmsLabel lblTriggerType = buildLabel("triggerType");
			lblTriggerType.setVisible(false);
			CmsLabel lblResultsUserExitProgram = buildLabel("resultsUserExitProgram");
			CmsLabel lblSqlStatement = buildLabel("sqlStatement");
			CmsLabel lblDuplicatingColumns = buildLabel("duplicatingColumns");
			CmsLabel lblPlantColumn = buildLabel("plantColumn");
			lblCreatedBy = buildLabel("createdBy");
			lblUpdatedBy = buildLabel("updatedBy");

			// Create data components
			tfCode = new CmsTextField(new GenericDocument(20,false));
			tfDescription = new CmsTextField(new GenericDocument(100,false));
			// The combo's options come from the category code-value model passed to the
			// constructor.
			CmsComboBoxModel comboModel=new CmsComboBoxModel("",false);
			comboModel.setDataModel(categoryCodeValueDataModel);
			cmbactnCategoryCode = new CmsComboBoxActionPanel(comboModel,actnDspAddCategory);
			chkReady = new CmsCheckBox();
			cmbType = EventMonitorComponentFactory.getEventTypeComboBox();
			tfUserExitProgram = new CmsTextField(new GenericDocument(10,true));
			tfResultsUserExitProgram = new CmsTextField(new GenericDocument(10,true));
			taSqlStatement = new CmsTextArea();
			taSqlStatement.setDocument(new GenericDocument(2000,false));
			taSqlStatement.setColumns(100);
			taSqlStatement.setRows(5);
			taSqlStatement.setLineWrap(true);
			CmsScrollPane spSql = new CmsScrollPane(taSqlStatement);
			// dataModelUpdated and updateDataModel both use this list model to move duplicating
			// columns to and from the definition.
			duplicatingColListModel = new DefaultListModel();
			leDuplicatingColumns = new ListEntryPanel(duplicatingColListModel,new GenericDocument(500,false));
			leDuplicatingColumns.setVisibleRowCount(5);
			tfPlantColumn = new CmsTextField(new GenericDocument(20,true));
			lblvCrtUser = EventMonitorComponentFactory.buildLabelValue();
			lblvCrtDate = EventMonitorComponentFactory.buildLabelValue();
			lblvCrtTime = EventMonitorComponentFactory.buildLabelValue();
			lblvUpdUser = EventMonitorComponentFactory.buildLabelValue();
			lblvUpdDate = EventMonitorComponentFactory.buildLabelValue();
			lblvUpdTime = EventMonitorComponentFactory.buildLabelValue();

			// Define rows and columns for Jgoodies form layout
			FormLayout formLayout=new FormLayout("p, 3dlu,60dlu, 3dlu,60dlu, 3dlu,60dlu,60dlu,60dlu,60dlu","p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, top:p,3dlu, top:p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu");
			CellConstraints cc=new CellConstraints();
			PanelBuilder pb=new PanelBuilder(formLayout);

			pb.add(lblCode,cc.xy(1,1));
			// xyw spans columns: here column 3 plus gap column 4. The SQL area below spans 8
			// columns, 3 through 10, the full width.
			pb.add(tfCode,cc.xyw(3,1,2));
			pb.add(lblDescription,cc.xy(1,3));
			pb.add(tfDescription,cc.xyw(3,3,6));
			pb.add(lblCategoryCode,cc.xy(1,5));
			pb.add(cmbactnCategoryCode,cc.xyw(3,5,6));
			pb.add(lblReady,cc.xy(1,7));
			pb.add(chkReady,cc.xy(3,7));
			pb.add(lblEventType,cc.xy(1,9));
			pb.add(cmbType,cc.xyw(3,9,3));
			pb.add(lblUserExitProgram,cc.xy(1,11));
			pb.add(tfUserExitProgram,cc.xy(3,11));
			pb.add(lblTriggerFile,cc.xy(1,13));
			pb.add(lblTriggerType,cc.xy(1,15));
			pb.add(lblResultsUserExitProgram,cc.xy(1,17));
			pb.add(tfResultsUserExitProgram,cc.xy(3,17));
			pb.add(lblSqlStatement,cc.xy(1,19));
			pb.add(spSql,cc.xyw(3,19,8));
			pb.add(lblDuplicatingColumns,cc.xy(1,21));
			pb.add(leDuplicatingColumns,cc.xyw(3,21,8));
			pb.add(lblPlantColumn,cc.xy(1,23));
			pb.add(tfPlantColumn,cc.xyw(3,23,5));
			pb.add(lblCreatedBy,cc.xy(1,25));
			pb.add(lblvCrtUser,cc.xy(3,25));
			pb.add(lblvCrtDate,cc.xy(5,25));
			pb.add(lblvCrtTime,cc.xy(7,25));
			pb.add(lblUpdatedBy,cc.xy(1,27));
			pb.add(lblvUpdUser,cc.xy(3,27));
			pb.add(lblvUpdDate,cc.xy(5,27));
			pb.add(lblvUpdTime,cc.xy(7,27));

			// The built form fills this tab through the centre of a BorderLayout.
			setLayout(new BorderLayout());
			add(pb.getPanel(),BorderLayout.CENTER);
		}
	}
}
