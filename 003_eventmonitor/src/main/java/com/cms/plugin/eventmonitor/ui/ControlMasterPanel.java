/*
 * Edits the event monitor's control settings: database connect user ID, password entered twice,
 * sender email address and a default maximum result count. It binds a ControlMaster the same way
 * as the other maintenance panels. setDataModel registers the panel as a listener and fills the
 * fields, and updateDataModel copies all five fields back. The inherited mode decides whether the
 * inputs can be edited. main shows the panel in a frame with an unfilled model in update mode.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPasswordField;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.TitledPanel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.ControlMaster.ControlMaster;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class ControlMasterPanel extends MaintenancePanel implements CmsDataModelWrapper {
	private ControlMaster dataModel;
	private static ResourceBundle uiText ;
	
	private TitledPanel titledPanel;
	private CmsLabel lblUserID,lblPassword,lblRepeatePassword,lblFromEmailAddress,lblDefaultMaximumResults;
	private CmsTextField tfUserID,tfFromEmailAddress;
	private CmsPasswordField pwPassword,pwRepeatPassword;
	private CmsSpinner spnMaxResults;

	public ControlMasterPanel() {
		// The bundle is loaded first because the panel title and every caption built in init are
		// looked up in it.
		uiText=EventMonitorTaskController.getBundle();
		titledPanel = new TitledPanel(uiText.getString("eventMonitorControlMaster"));

		init();
		this.add(titledPanel,BorderLayout.CENTER);
	}
	private final CmsLabel buildLabel(String key) {
		return new CmsLabel(uiText.getString(key)+":");
	}
	private void init() {
		lblUserID = buildLabel("databaseConnectUserID");
		lblPassword = buildLabel("password");
		lblRepeatePassword = buildLabel("repeatPassword");
		lblFromEmailAddress= buildLabel("fromEmailAddress");
		lblDefaultMaximumResults = buildLabel("defaultMaximumResults");
		
		tfUserID = new CmsTextField(new GenericDocument(10,true));
	
		pwPassword = new CmsPasswordField();
		pwPassword.setDocument(new GenericDocument(10,false));

		pwRepeatPassword = new CmsPasswordField();
		pwRepeatPassword.setDocument(new GenericDocument(10,false));
		
		tfFromEmailAddress = new CmsTextField(new GenericDocument(50,false));
		
		// Starts at 0 and accepts whole numbers from 0 to 99999 in steps of 1. Because the model
		// is built from int arguments, the spinner's value is an Integer, and the cast in
		// updateDataModel relies on that.
		spnMaxResults = new CmsSpinner(new SpinnerNumberModel(0,0,99999,1));
		
		// Labels sit in column 1 and inputs in column 3. Columns 4 and 5 only give room for the
		// email field's span.
		FormLayout layout = new FormLayout(
				"p, 3dlu,60dlu,60dlu,60dlu",
				"p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu"
		);
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(lblUserID,cc.xy(1, 1));
		builder.add(tfUserID,cc.xy(3, 1));
		
		builder.add(lblPassword,cc.xy(1, 3));
		builder.add(pwPassword,cc.xy(3, 3));

		builder.add(lblRepeatePassword,cc.xy(1, 5));
		builder.add(pwRepeatPassword,cc.xy(3, 5));

		builder.add(lblFromEmailAddress,cc.xy(1, 7));
		// Spans columns 3 to 5, which gives the address 180dlu against 60dlu for the other inputs.
		builder.add(tfFromEmailAddress,cc.xyw(3, 7,3));

		builder.add(lblDefaultMaximumResults,cc.xy(1, 9));
		builder.add(spnMaxResults,cc.xy(3, 9));
		
		InsetPanel panel = new InsetPanel();
		panel.setLayout(new BorderLayout());
		panel.add(builder.getPanel(),BorderLayout.CENTER);
		
		titledPanel.add(panel,BorderLayout.CENTER);
	}

	public int getMode() {
		return this.mode;
	}
	public void setDataModel(CmsDataModel data) {
		// Other model types are ignored. The previous model's listener is removed before the new
		// one is added, so only one model drives the form.
		if(data instanceof ControlMaster){
			if(dataModel!=null){
				dataModel.removeDataModelListener(this);
			}
			dataModel=(ControlMaster)data;
			dataModel.addDataModelListener(this);
			dataModelUpdated();
		}
	}
	public void dataModelUpdated() {
		// Fields are written only on the event dispatch thread, and a call from another thread
		// reposts itself there. setDataModel must have bound a model first.
		if(SwingUtilities.isEventDispatchThread()){
			tfUserID.setText(dataModel.getUserID());
			pwPassword.setText(dataModel.getPassword());
			pwRepeatPassword.setText(dataModel.getRepeatPassword());
			tfFromEmailAddress.setText(dataModel.getFromEmailAddress());
			spnMaxResults.setValue(dataModel.getDefaultMaxResults());
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					dataModelUpdated();
				}
			});
		}
	}
	public void updateDataModel () {
		dataModel.setUserID(tfUserID.getText());
		// getPassword returns a char array, which is turned into a String for the model. Both
		// entries are stored as typed, and they are not compared with each other here.
		dataModel.setPassword(new String(pwPassword.getPassword()));
		dataModel.setRepeatPassword(new String(pwRepeatPassword.getPassword()));
		dataModel.setFromEmailAddress(tfFromEmailAddress.getText());
		dataModel.setDefaultMaxResults((Integer)spnMaxResults.getValue());
	}
	public void enableUIComponents(final boolean enabled) {
		if(SwingUtilities.isEventDispatchThread()){
			// Every input follows the same rule: editable only when enabled is true and the mode
			// is not inquiry.
			tfUserID.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			pwPassword.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			pwRepeatPassword.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			tfFromEmailAddress.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
			spnMaxResults.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					enableUIComponents(enabled);
				}
			});
		}
	}
	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				JFrame frame = new JFrame();
				ControlMasterPanel panel = new ControlMasterPanel();
				
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				
				frame.getContentPane().add(panel,BorderLayout.CENTER);
				frame.pack();
				frame.setVisible(true);
				
				ControlMaster model = new ControlMaster();
				// A new ControlMaster is bound without being filled, so the form shows whatever
				// that object's getters return by default.
				panel.setDataModel(model);
				
				panel.setMode(FormConstants.UPD_MODE);
				
			}
		});
	}
}
