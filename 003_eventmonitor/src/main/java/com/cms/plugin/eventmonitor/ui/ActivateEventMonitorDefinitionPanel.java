/*
 * Shows a monitor code and description as fixed text, plus an optional "reset last retrieved info"
 * checkbox, for activating an event monitor definition. The constructor loads the shared text
 * bundle and builds captions from it. It then lays out three label/value rows and fills in the
 * values. Callers read the result back through getResetInfo and getMonitorCode.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class ActivateEventMonitorDefinitionPanel extends MaintenancePanel {
	private static ResourceBundle uiText;

	private CmsLabel lblMonitorCode,lblResetLastRetrievedInfo,lblMonitorDesc;
	private CmsLabel lblvMonitorCode= new CmsLabel();
	private CmsCheckBox chkResetInfo= new CmsCheckBox();
	private CmsLabel lblvDescription= new CmsLabel();
	
	public ActivateEventMonitorDefinitionPanel(String _monitorCode,String description,boolean bShowReset) {
		// The bundle must be assigned before buildLabel runs, because buildLabel looks up each
		// caption through this static field.
		this.uiText=EventMonitorTaskController.getBundle();

		lblMonitorCode=buildLabel("monitorCode");
		lblMonitorDesc=buildLabel("description");
		lblResetLastRetrievedInfo=buildLabel("resetLastRetrievedInfo");

		init();
		lblvMonitorCode.setText(_monitorCode);
		lblvDescription.setText(description);
		// With bShowReset false, the caption and checkbox are both hidden and the checkbox is
		// disabled, so the user cannot change its selection.
		lblResetLastRetrievedInfo.setVisible(bShowReset);
		chkResetInfo.setVisible(bShowReset);
		chkResetInfo.setEnabled(bShowReset);
	}

	private void init(){
		FormLayout layout = new FormLayout(
				"p, 3dlu,p",
				"p,3dlu, p,3dlu, p"
		);
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(this,layout);

		builder.add(lblMonitorCode,cc.xy(1,1));
		builder.add(lblvMonitorCode,cc.xy(3,1));
		builder.add(lblMonitorDesc,cc.xy(1,3));
		builder.add(lblvDescription,cc.xy(3,3));
		builder.add(lblResetLastRetrievedInfo,cc.xy(1,5));
		builder.add(chkResetInfo,cc.xy(3,5));
	}
 private final static CmsLabel buildLabel(String key) {
		return new CmsLabel(uiText.getString(key)+":");
	}

	@Override
	public void enableUIComponents(final boolean enabled) {
		if(SwingUtilities.isEventDispatchThread()){
			chkResetInfo.setEnabled(enabled);
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					enableUIComponents(enabled);
				}
			});
		}
	}
	public boolean getResetInfo(){
		return chkResetInfo.isSelected();
	}
	public String getMonitorCode(){
		return lblvMonitorCode.getText();
	}
}
