/*
 * Edits a category code and its description, and shows who created it and who last updated it,
 * with date and time. setDataModel binds a CategoryCode and copies its fields into the form.
 * updateDataModel copies only the code and description back. enableUIComponents decides what is
 * editable and visible from the inherited mode. The form sits inside a titled panel whose title
 * the caller passes in, and main opens the panel in a frame with sample data.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.TitledPanel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class CodeDetailPanel extends MaintenancePanel implements CmsDataModelWrapper {
	private CategoryCode dataModel;
	private static ResourceBundle uiText ;
	
	private TitledPanel titledPanel;
	private CmsLabel lblCode,lblDescription,lblCreatedBy,lblUpdatedBy;
	private CmsTextField tfCode,tfDescription;
	private CmsLabel lblvCrtUser,lblvCrtDate,lblvCrtTime
					,lblvUpdUser,lblvUpdDate,lblvUpdTime;
	
	public CodeDetailPanel(String title) {
		// The titled panel must exist before init runs, because init adds the form into it.
		titledPanel = new TitledPanel(title);

		init();
		this.add(titledPanel,BorderLayout.CENTER);
	}
	private final CmsLabel buildLabel(String key) {
		return new CmsLabel(uiText.getString(key)+":");
	}
	private void init() {
		// The bundle is assigned before any label is built, because buildLabel reads this static
		// field.
		uiText=EventMonitorTaskController.getBundle();
		lblCode= buildLabel("code");
		lblDescription = buildLabel("description");
		
		lblCreatedBy = buildLabel("createdBy");
		lblUpdatedBy = buildLabel("updatedBy");
		
		tfCode = new CmsTextField(new GenericDocument(20,false));
		tfDescription = new CmsTextField(new GenericDocument(100,false));

		lblvCrtUser = new CmsLabel();
		lblvCrtDate = new CmsLabel();
		lblvCrtTime = new CmsLabel();

		lblvUpdUser = new CmsLabel();
		lblvUpdDate = new CmsLabel();
		lblvUpdTime = new CmsLabel();
		
		// Columns 1, 3, 5 and 7 hold content, separated by 3dlu gaps. Odd rows hold content and
		// even rows are gaps.
		FormLayout layout = new FormLayout(
				"80dlu, 3dlu,60dlu, 3dlu,60dlu, 3dlu,60dlu,60dlu,60dlu,60dlu",
				"p,3dlu, p,3dlu, p,3dlu, p,3dlu"
		);
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(lblCode,cc.xy(1, 1));
		// Spans columns 3 to 5: 60dlu, a 3dlu gap and 60dlu.
		builder.add(tfCode,cc.xyw(3,1,3));

		builder.add(lblDescription,cc.xy(1,3));
		// Spans from column 3 to the last column, 10.
		builder.add(tfDescription,cc.xyw(3,3,8));
		
		builder.add(lblCreatedBy,cc.xy(1,5));
		builder.add(lblvCrtUser,cc.xy(3,5));
		builder.add(lblvCrtDate,cc.xy(5,5));
		builder.add(lblvCrtTime,cc.xy(7,5));
		
		builder.add(lblUpdatedBy,cc.xy(1,7));
		builder.add(lblvUpdUser,cc.xy(3,7));
		builder.add(lblvUpdDate,cc.xy(5,7));
		builder.add(lblvUpdTime,cc.xy(7,7));
		
		InsetPanel panel = new InsetPanel();
		panel.setLayout(new BorderLayout());
		panel.add(builder.getPanel(),BorderLayout.CENTER);
		
		titledPanel.add(panel,BorderLayout.CENTER);
	}

	public int getMode() {
		return this.mode;
	}
	public void setDataModel(CmsDataModel data) {
		// Anything other than a CategoryCode is ignored, and the current binding stays.
		if(data instanceof CategoryCode){
			if(dataModel!=null){
				dataModel.removeDataModelListener(this);
			}
			dataModel=(CategoryCode)data;
			dataModel.addDataModelListener(this);
			dataModelUpdated();
		}
	}
	public void dataModelUpdated() {
		// Copies all eight fields on the event dispatch thread, and a call from another thread is
		// reposted there through invokeLater. setDataModel must have run first.
		if(SwingUtilities.isEventDispatchThread()){
			tfCode.setText(dataModel.getCode());
			tfDescription.setText(dataModel.getDescription());
			
			lblvCrtUser.setText(dataModel.getCreateUser());
			lblvCrtDate.setText(dataModel.getCreateDate());
			lblvCrtTime.setText(dataModel.getCreateTime());

			lblvUpdUser.setText(dataModel.getUpdateUser());
			lblvUpdDate.setText(dataModel.getUpdateDate());
			lblvUpdTime.setText(dataModel.getUpdateTime());
			
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					dataModelUpdated();
				}
			});
		}
	}
	/**
	 * The audit fields are display-only and are not written back. The caller decides when to pull
	 * the edits into the model.
	 */
	public void updateDataModel () {
		dataModel.setCode(tfCode.getText());
		dataModel.setDescription(tfDescription.getText());
	}
	public void enableUIComponents(final boolean enabled) {
		if(SwingUtilities.isEventDispatchThread()){
			// audit labels are hidden in mode 1, where the code is entered
			boolean visible = (mode!=FormConstants.ADD_MODE);
			lblCreatedBy.setVisible(visible);
			lblvCrtUser.setVisible(visible);
			lblvCrtDate.setVisible(visible);
			lblvCrtTime.setVisible(visible);
			
			lblUpdatedBy.setVisible(visible);
			lblvUpdUser.setVisible(visible);
			lblvUpdDate.setVisible(visible);
			lblvUpdTime.setVisible(visible);
			
			// The code can be typed only when adding, while the description is editable in every
			// mode except inquiry.
			tfCode.setEnabled(enabled&&(mode==FormConstants.ADD_MODE));
			tfDescription.setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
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
				CodeDetailPanel panel = new CodeDetailPanel("Event Category");
				
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				
				frame.getContentPane().add(panel,BorderLayout.CENTER);
				frame.pack();
				frame.setVisible(true);
				
				// The model is filled before it is bound, so setDataModel shows all the values in
				// one refresh.
				CategoryCode model = new CategoryCode();
				model.setCode("1234567890");
				model.setDescription("12345678901234567890123456789012345678901234567890");
				model.setCreateUser("TESTUSER");
				model.setCreateDate("2009-03-03");
				model.setCreateTime("01:02:03");
				model.setUpdateUser("TESTUSERx");
				model.setUpdateDate("2009-03-04");
				model.setUpdateTime("05:06:07");
				
				panel.setDataModel(model);
				panel.setMode(FormConstants.INQ_MODE);
			}
		});
	}
}
