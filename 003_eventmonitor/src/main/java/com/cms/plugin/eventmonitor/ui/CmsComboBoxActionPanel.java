/*
 * Pairs a combo box with a button driven by a Swing Action. The combo box fills the centre and the
 * button sits on the east edge. The full constructor lets the no-argument one build the layout
 * before it installs the model and the action.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsPanel;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class CmsComboBoxActionPanel extends CmsPanel {
	private CmsComboBox comboBox;
	private CmsComboBoxModel comboBoxModel ;
	private Action buttonAction;
	private CmsButton actionButton = new CmsButton();
	public CmsComboBoxActionPanel(CmsComboBoxModel _model,Action _buttonAction){
		this();
		this.setComboBoxModel(_model);
		this.setButtonAction(_buttonAction);
		
	}
	public CmsComboBoxActionPanel() {

		comboBox = new CmsComboBox();
		this.setLayout(new BorderLayout());
		this.add(comboBox,BorderLayout.CENTER);
		
		this.add(actionButton,BorderLayout.EAST);
		}
	public void setComboBoxModel(CmsComboBoxModel _model){
		comboBoxModel = _model;
		comboBox.setModel(_model);
		
	}
	public void setButtonAction(Action _action){
		buttonAction = _action;
		// setAction takes the button's text, icon and enabled state from the action.
		actionButton.setAction(_action);
	}
	
	/**
	 * The button is disabled through its action, so any other component bound to the same action
	 * follows it. An action must be set before this is called.
	 */
	public void setEnabled(final boolean enabled) {
		if(SwingUtilities.isEventDispatchThread()){
			comboBox.setEnabled(enabled);
			buttonAction.setEnabled(enabled);
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					setEnabled(enabled);
				}
			});
		}
	}

	public void setSelectedItem(Object item){
		comboBox.setSelectedItem(item);
	}

	public Object getSelectedItem() {
		return comboBox.getSelectedItem();
	}
}
