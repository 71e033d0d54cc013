/*
 * Builds a Swing editor for one monitor event, showing its read-only monitor code and description
 * above tabs for the event definition and email header/footer text. The constructor's init creates
 * the preview actions and then the three inner panels, which assign the outer component fields.
 * setDataModel attaches the panel as a listener to a MonitorEvent, and dataModelUpdated copies
 * that model's values into the components. updateDataModel writes the editable values back to the
 * model. enableUIComponents decides which controls are editable from the enabled flag and the
 * inherited mode, and both it and dataModelUpdated re-queue themselves onto the event dispatch
 * thread when called from another thread.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.CmsTextArea;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.TitledPanel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.MonitorEvent;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MonitorEventPanel extends MaintenancePanel implements CmsDataModelWrapper
{
	private MonitorEvent							dataModel;
	/**
	 * Static, so every instance shares one bundle reference, which each init reassigns; buildLabel
	 * and the preview actions read it.
	 */
	private static ResourceBundle				uiText;
	private TitledPanel							titledPanel;
	/**
	 * Supplies the event code choices to the combo model built in HeaderPanel.
	 */
	private CodeValueDataModel					eventDefinitionCodeValueDataModel;
	private Action									actnDspAddEventDefinitionDialog;
	private Action									actnPreviewHeader;
	private Action									actnPreviewFooter;

	private CmsLabel								lblvMonitorCode;
	private CmsLabel								lblvMonitorDescription;
	/**
	 * Combo box paired with the add-event-definition action, so a missing code can be defined
	 * without leaving the panel.
	 */
	private CmsComboBoxActionPanel			cmbactnEventCode;

	private CmsCheckBox							chkOneEmailPerResult;
	private CmsSpinner							spnDuplicateInterval;
	private CmsSpinner							spnMaxRcdsToSave;

	private CmsTextArea							taEmailHeader;
	private CmsTextArea							taEmailFooter;

	/**
	 * Constructs a new <tt>MonitorEventPanel</tt>.
	 * 
	 * @param	eventDefinitionCodeValueDataModel a code value data model 
	 * 				for event code choices
	 * @param	actnDspAddEventDefinitionDialog an Action that displays
	 * 				the dialog for adding event definitions
	 */
	public MonitorEventPanel(CodeValueDataModel eventDefinitionCodeValueDataModel, Action actnDspAddEventDefinitionDialog)
	{
		this.eventDefinitionCodeValueDataModel = eventDefinitionCodeValueDataModel;
		this.actnDspAddEventDefinitionDialog = actnDspAddEventDefinitionDialog;

		// Every component field is assigned during init, so the panel cannot show a model until
		// construction finishes.
		init();
	}

	/**
	 * Initialize the panel.
	 */
	private void init()
	{
		// Loaded first because buildLabel, the action names and the tab titles all read uiText.
		uiText = EventMonitorTaskController.getBundle();
		titledPanel = new TitledPanel ( uiText.getString("monitorEvent") );

		InsetPanel basePanel = new InsetPanel();
		basePanel.setLayout(new BorderLayout());

		// The preview actions must exist before EmailPanel is built, because EmailPanel wraps them
		// in buttons and would otherwise receive null actions.
		actnPreviewHeader = new AbstractAction(uiText.getString("preview"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// Reads the text area when clicked, so the preview shows unsaved edits rather than
				// the model's stored header.
				CmsDialog dialog = EventMonitorComponentFactory.createHTMLDialog(
						uiText.getString("previewHeader"), taEmailHeader.getText()); 
				// A new dialog is created on each click, and disposing it on close releases it
				// instead of leaving hidden windows behind.
				dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				dialog.setVisible(true);
			}
		};

		actnPreviewFooter = new AbstractAction(uiText.getString("preview"))
		{
			public void actionPerformed(ActionEvent e)
			{
				CmsDialog dialog = EventMonitorComponentFactory.createHTMLDialog(
						uiText.getString("previewFooter"), taEmailFooter.getText()); 
				dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				dialog.setVisible(true);
			}
		};
		
		// Building HeaderPanel assigns lblvMonitorCode, lblvMonitorDescription and
		// cmbactnEventCode as a side effect.
		basePanel.add(new HeaderPanel(), BorderLayout.NORTH);

		CmsTabbedPane tabbedPane = new CmsTabbedPane();
		DefinitionPanel definitionPanel = new DefinitionPanel();
		EmailPanel emailPanel = new EmailPanel();

		tabbedPane.addTab(uiText.getString("definition"), definitionPanel);
		tabbedPane.addTab(uiText.getString("email"), emailPanel);
		basePanel.add(tabbedPane, BorderLayout.CENTER);

		titledPanel.add(basePanel, BorderLayout.CENTER);
		add(titledPanel, BorderLayout.CENTER);
	}

	/**
	 * Returns a label with the string resource specified,
	 * adding a colon to the end of the string.
	 * @param key the string resource key to grab from the ResourceBundle
	 * @return <tt>CmsLabel</tt>
	 */
	private CmsLabel buildLabel(String key) 
	{
		// For example, the key "eventCode" yields a label reading the bundle's text for that key
		// followed by ":".
		return new CmsLabel(uiText.getString(key)+":");
	}
	
	/**
	 * Returns the current mode of the panel as an integer.
	 * 
	 * @return	an <tt>int</tt> 
	 */
	public int getMode()
	{
		// mode is inherited from MaintenancePanel and selects which controls enableUIComponents
		// unlocks.
		return mode;
	}

	/**
	 * Sets the data model for this panel.
	 * 
	 * @param	dataModel a <code>MonitorEvent</code> data model
	 */
	public void setDataModel(CmsDataModel dataModel)
	{
		// Any other model type is ignored, and the previous model stays attached.
		if (dataModel instanceof MonitorEvent)
		{
			// Detaching the old model stops its later changes from overwriting fields that now
			// belong to the new model.
			if (this.dataModel != null)
				this.dataModel.removeDataModelListener(this);

			this.dataModel = (MonitorEvent)dataModel;
			this.dataModel.addDataModelListener(this);
			// Refreshes the fields immediately, without waiting for the model to fire a change.
			dataModelUpdated();
		}
	}

	/**
	 * Called by the <tt>setDataModel</tt> method, this method is implemented
	 * to set the values of the fields with those retrieved from the data model.
	 */
	public void dataModelUpdated()
	{
		// Swing components must be touched on the event dispatch thread; from any other thread the
		// same method is queued there, and the model is read when the queued call runs.
		if (SwingUtilities.isEventDispatchThread())
		{
			lblvMonitorCode.setText(dataModel.getMonitorCode());
			lblvMonitorDescription.setText(dataModel.getMonitorDescription());

			cmbactnEventCode.setSelectedItem(dataModel.getEventCode());

			chkOneEmailPerResult.setSelected(dataModel.isOneEmailPerResult());
			spnDuplicateInterval.setValue(dataModel.getDuplicateInterval());
			spnMaxRcdsToSave.setValue(dataModel.getMaxRecordsToSave());
			taEmailHeader.setText(dataModel.getEmailHeader());
			taEmailFooter.setText(dataModel.getEmailFooter());
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					dataModelUpdated();
				}
			});
		}
	}
	
	/**
	 * Updates the <tt>MonitorEvent</tt> data model used
	 * by this panel with the field values present in the panel.
	 */
	public void updateDataModel()
	{
		// Requires an item to be selected in the combo; a null selection would make toString
		// throw. The monitor code and description are display-only labels and are never written
		// back.
		dataModel.setEventCode(cmbactnEventCode.getSelectedItem().toString());

		dataModel.setOneEmailPerResult(chkOneEmailPerResult.isSelected());
		// The casts hold because the spinners were built with int arguments, so their
		// SpinnerNumberModel values are Integer.
		dataModel.setDuplicateInterval((Integer)spnDuplicateInterval.getValue());
		dataModel.setMaxRecordsToSave((Integer)spnMaxRcdsToSave.getValue());

		dataModel.setEmailHeader(taEmailHeader.getText());
		dataModel.setEmailFooter(taEmailFooter.getText());
	}
		
	/**
	 * Enables or disables this panel's user interface components
	 * based upon the passed in <code>enabled</code> flag.
	 */
	public void enableUIComponents(final boolean enabled)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			// The event code can be changed only in ADD_MODE; the other settings are editable in
			// every mode except INQ_MODE. For example, enabled=true in INQ_MODE leaves only the
			// two preview actions active.
			cmbactnEventCode.setEnabled(enabled && (mode == FormConstants.ADD_MODE));

			chkOneEmailPerResult.setEnabled(enabled && (mode != FormConstants.INQ_MODE));
			spnDuplicateInterval.setEnabled(enabled && (mode != FormConstants.INQ_MODE));
			spnMaxRcdsToSave.setEnabled(enabled && (mode != FormConstants.INQ_MODE));

			taEmailHeader.setEnabled(enabled && (mode != FormConstants.INQ_MODE));
			taEmailFooter.setEnabled(enabled && (mode != FormConstants.INQ_MODE));

			// Preview only reads text, so it stays available even in inquiry mode.
			actnPreviewHeader.setEnabled(enabled);
			actnPreviewFooter.setEnabled(enabled);
		}
		else
		{
			// The parameter is final so the queued Runnable can capture it and replay the call on
			// the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					enableUIComponents(enabled);
				}
			});
		}
	}
	
	/**
	 * A generic panel implementation for gathering data on
	 * parent monitor code, description, and event code combo.
	 */
	private class HeaderPanel extends InsetPanel 
	{
		/**
		 * Constructs a new <tt>HeaderPanel</tt>.
		 */
		private HeaderPanel()
		{
			init();
		}

		/**
		 * Initialize the panel.
		 */
		private void init()
		{
			lblvMonitorCode 				= new CmsLabel();
			lblvMonitorDescription 		= new CmsLabel();

			CmsComboBoxModel cmbmdlEventCode = new CmsComboBoxModel("", false);
			cmbmdlEventCode.setDataModel(eventDefinitionCodeValueDataModel);
			cmbactnEventCode				= new CmsComboBoxActionPanel(cmbmdlEventCode, actnDspAddEventDefinitionDialog);

			CmsLabel lblMonitorCode 			= buildLabel("monitorCode");
			CmsLabel lblDescription 			= buildLabel("description");
			CmsLabel lblEventCode 				= buildLabel("eventCode");

			// Column 1 holds the labels and column 2 is a 3dlu gap, followed by six 60dlu columns;
			// odd rows hold content and even rows are gaps.
			FormLayout formLayout = new FormLayout(
					"80dlu, 3dlu," +
					"60dlu,"+
					"60dlu,"+
					"60dlu,"+
					"60dlu,"+
					"60dlu,"+
					"60dlu",
					"p,3dlu," +				// Monitor Code
					"p,3dlu," +				// Monitor Description
					"p,3dlu," +				// Event Code
					"p");

			CellConstraints cc = new CellConstraints();
			PanelBuilder builder = new PanelBuilder(this, formLayout);

			builder.add(lblMonitorCode, 				cc.xy(1,1));
			// The code spans columns 3–4 (120dlu), while the description below spans all six value
			// columns (360dlu).
			builder.add(lblvMonitorCode, 				cc.xyw(3,1,2));

			builder.add(lblDescription, 				cc.xy(1,3));
			builder.add(lblvMonitorDescription, 	cc.xyw(3,3,6));

			builder.add(lblEventCode, 					cc.xy(1,5));
			builder.add(cmbactnEventCode, 			cc.xyw(3,5,2));
		}
	}

	/**
	 * A generic panel implementation for gathering data on
	 * the event's three configuration items.
	 */
	private class DefinitionPanel extends InsetPanel
	{
		/**
		 * Constructs a new <tt>DefinitionPanel</tt>.
		 */
		private DefinitionPanel()
		{
			init();
		}

		/**
		 * Initialize the panel.
		 */
		private void init()
		{
			CmsLabel lblOneEmailPerResult 		= buildLabel("oneEmailPerResult");
			CmsLabel lblDuplicateInterval 		= buildLabel("duplicateInterval");
			CmsLabel lblMaximumRecordsToSave		= buildLabel("maximumRecordsToSave");

			chkOneEmailPerResult						= new CmsCheckBox();
			// Both spinners start at 0 and step by 1 within 0 to 9999.
			spnDuplicateInterval						= new CmsSpinner(new SpinnerNumberModel(0,0,9999,1));
			spnMaxRcdsToSave							= new CmsSpinner(new SpinnerNumberModel(0,0,9999,1));

			// Labels size to their preferred width in column 1, and each control sits in the 60dlu
			// column 3.
			FormLayout formLayout = new FormLayout(
					"p, 3dlu," +
					"60dlu,"+
					"3dlu,"+
					"60dlu",
					"p,3dlu," +
					"p,3dlu," +
					"p");

			CellConstraints cc = new CellConstraints();
			PanelBuilder builder = new PanelBuilder(this, formLayout);

			builder.add(lblOneEmailPerResult,		cc.xy(1,1));
			builder.add(chkOneEmailPerResult,		cc.xy(3,1));

			builder.add(lblDuplicateInterval,		cc.xy(1,3));
			builder.add(spnDuplicateInterval,		cc.xy(3,3));

			builder.add(lblMaximumRecordsToSave,	cc.xy(1,5));
			builder.add(spnMaxRcdsToSave,				cc.xy(3,5));
		}
	}

	/**
	 * A generic panel implementation for gathering email data
	 * for header and footer information.
	 */
	private class EmailPanel extends InsetPanel
	{
		/**
		 * Constructs a new <tt>EmailPanel</tt>.
		 */
		private EmailPanel()
		{
			init();
		}

		/**
		 * Initialize the panel.
		 */
		private void init()
		{
			CmsLabel lblBodyHeader 			= buildLabel("bodyHeader");
			CmsLabel lblBodyFooter 			= buildLabel("bodyFooter");

			taEmailHeader						= new CmsTextArea();
			taEmailHeader.setDocument(new GenericDocument(500, false));
			taEmailHeader.setColumns(50);
			taEmailHeader.setRows(5);
			taEmailHeader.setLineWrap(true);
			CmsScrollPane spHeader 			= new CmsScrollPane(taEmailHeader);
			
			taEmailFooter						= new CmsTextArea();
			taEmailFooter.setDocument(new GenericDocument(500, false));
			taEmailFooter.setColumns(50);
			taEmailFooter.setRows(5);
			taEmailFooter.setLineWrap(true);
			CmsScrollPane spFooter 			= new CmsScrollPane(taEmailFooter);

			// The top-aligned rows keep each label level with the first line of its five-row text
			// area rather than centered on it.
			FormLayout formLayout = new FormLayout(
					"80dlu, 3dlu," +
					"p," +
					"3dlu,"+
					"p",
					"top:p,3dlu," +
					"top:p");

			CellConstraints cc = new CellConstraints();
			PanelBuilder builder = new PanelBuilder(this, formLayout);

			builder.add(lblBodyHeader,		cc.xy(1,1));
			builder.add(spHeader,			cc.xy(3,1));
			// The button shares the action, so enableUIComponents enables or disables it through
			// actnPreviewHeader.
			builder.add(new CmsButton(actnPreviewHeader),	cc.xy(5,1));

			builder.add(lblBodyFooter,		cc.xy(1,3));
			builder.add(spFooter,			cc.xy(3,3));
			builder.add(new CmsButton(actnPreviewFooter),	cc.xy(5,3));
		}
	}

}   // End class MonitorEventPanel
