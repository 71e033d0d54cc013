/*
 * Edits the list of user IDs authorized for an event monitor. The panel listens to a
 * MonitorUserList: setDataModel moves the listener registration and copies each user's ID into a
 * Swing list model. getUpdatedDataModel writes the edited list back into the same model object.
 * Whether the list can be edited follows the inherited form mode, so it is locked in inquiry mode.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.ListEntryPanel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.users.MonitorUser;
import com.cms.plugin.eventmonitor.models.users.MonitorUserList;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

public class AuthorizedUsersPanel extends MaintenancePanel implements CmsDataModelWrapper{
	private MonitorUserList dataModel;

	private ListEntryPanel listEntryPanel;
	private DefaultListModel listModel;
	private ResourceBundle uiText;

	public AuthorizedUsersPanel() {
		init();
	}
	private void init(){
		uiText=EventMonitorTaskController.getBundle();

		listModel = new DefaultListModel();
		// The list model is shared with the entry panel, so entries made there land in listModel,
		// which getUpdatedDataModel reads.
		listEntryPanel = new ListEntryPanel(listModel,new GenericDocument(10,true));

		CmsLabel label = buildLabel("authorizedUsers");

		InsetPanel panel = new InsetPanel();

	
		FormLayout layout = new FormLayout(
				"p, 3dlu,150dlu",
				"top:p"
		);
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(panel,layout);
		builder.add(label,cc.xy(1, 1));
		builder.add(listEntryPanel,cc.xy(3, 1));

		setLayout(new BorderLayout());
		add(panel,BorderLayout.CENTER);

	}
	public void setDataModel(CmsDataModel data) {
		// Models of any other type are ignored and leave the current binding unchanged.
		if(data instanceof MonitorUserList){
			// Unregistering from the previous model stops its change notifications from refreshing
			// this panel after the swap.
			if(dataModel!=null){
				dataModel.removeDataModelListener(this);
			}
			dataModel=(MonitorUserList)data;
			dataModel.addDataModelListener(this);
			dataModelUpdated();
		}
		
	}
	private CmsLabel buildLabel(String key){
		return EventMonitorComponentFactory.buildLabel(uiText.getString(key)+":");
	}
	public void dataModelUpdated() {
		// Swing components are touched only on the event dispatch thread. A notification from
		// another thread reposts this call there, and the model is read when the posted task runs.
		// setDataModel must have bound a model first.
		if(SwingUtilities.isEventDispatchThread()){
			listModel.clear();
			for(int i=0;i<dataModel.getDataCount();i++){
				MonitorUser user = dataModel.get(i);
				listModel.addElement(user.getUserId());
			}
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					dataModelUpdated();
				}
			});
		}

	}
	public MonitorUserList getUpdatedDataModel () {
		// Rebuilds the bound model in place from the list. For entries "A" and "B", the model ends
		// with two new MonitorUser objects holding only those IDs, in list order. Other fields of
		// the former users are not carried over.
		dataModel.clearData();
		for(int i=0;i<listModel.getSize();i++){
			MonitorUser user = new MonitorUser();
			user.setUserId((String)listModel.get(i));
			dataModel.add(user);
		}
		return dataModel;
	}
	public void setMode(int mode){
		super.setMode(mode);
	}

	@Override
	public void enableUIComponents(final boolean enabled) {
		if(SwingUtilities.isEventDispatchThread()){
			// The list is enabled only when the caller asks for it and the panel is not in inquiry
			// mode.
			listEntryPanel.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					enableUIComponents(enabled);
				}
			});
		}

	}
}
