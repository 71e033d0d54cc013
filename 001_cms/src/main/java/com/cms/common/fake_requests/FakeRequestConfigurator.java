/*
 * Keeps a per-request-name "fake" flag and shows it in a modal Swing dialog whose checkbox column
 * toggles it. The constructor runs init through an EDTRunner: it builds the data model with the
 * overridable initDataModel, wraps it in RequestConfigurationTableModel, and builds the dialog
 * titled by the subclass's getDialogTitle. The table model reads and writes the same
 * RequestConfiguration objects that useFakeRequest looks up by name, so a checkbox change applies
 * to the next lookup. displayDialog reopens the same dialog each time.
 */
package com.cms.common.fake_requests;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.TitledTablePanel;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableColumnModel;

public abstract class FakeRequestConfigurator {
	protected CmsDialog dialog;
	private DialogPanel dialogPanel;
	private TitledTablePanel titledTablePanel;
	private RequestConfigurationTableModel tableModel;
	/**
	 * Shared by the table model and useFakeRequest; it is set inside init's EDT action, so lookups
	 * depend on that action having run.
	 */
	protected RequestConfigurationDataModel dataModel;
	private JFrame applicationFrame;
	
	protected FakeRequestConfigurator(){
		init();		
	}
	
	/**
	 * A name with no entry counts as not faked; the lookup matches names through
	 * RequestConfiguration.equals(String).
	 */
	public boolean useFakeRequest(String requestName){
		RequestConfiguration requestConfiguration = dataModel.get(requestName);
		
		if(requestConfiguration!=null){
			return requestConfiguration.isFake();
		}else{
			return false;
		}
	}
	
	
	private void init(){

		// All building happens in one EDT action; the dialog hides rather than disposes on close,
		// so later displayDialog calls show the same table and its edited flags.
		new EDTRunner(){
				@Override
				public void action() {
					initDataModel();

					tableModel = new RequestConfigurationTableModel(dataModel);
					tableModel.fireTableDataChanged();

					titledTablePanel = new TitledTablePanel("Requests");
					titledTablePanel.setTableModel(tableModel);
					
					// set table column widths.
					CmsTable table = titledTablePanel.getTable();
					TableColumnModel tcm = table.getColumnModel();
					// Column 0 holds the request name and column 1 the Fake checkbox.
					table.setTableColumnWidth(tcm.getColumn(0), 50);
					table.setTableColumnWidth(tcm.getColumn(1), 10);
					
					dialogPanel = new DialogPanel();
					dialogPanel.setContentArea(titledTablePanel );
	
					applicationFrame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
					dialog = new CmsDialog(applicationFrame);
					dialog.setTitle(getDialogTitle());
					dialog.setLocationRelativeTo(applicationFrame.getParent());
					dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
					dialog.setContentPane(dialogPanel);
					dialog.setModal(true);
					dialog.setPreferredSize(new Dimension(810, 455));
					dialog.pack();
				}		
		}.doAction();
		
	}
	
	/**
	 * Runs from the base constructor, before any subclass field initialisers; an override must
	 * leave dataModel non-null because the table model and useFakeRequest read it.
	 */
	protected void initDataModel(){
		dataModel = new RequestConfigurationDataModel();		
	}
	protected abstract String getDialogTitle();
	
	public void displayDialog(){
		// The dialog is re-centred on each showing, and because it is modal, setVisible(true)
		// returns only after the user closes it.
		new EDTRunner(){
			@Override
			public void action() {
				dialog.setLocationRelativeTo(applicationFrame.getParent());					
				dialog.setVisible(true);
			}		
		}.doAction();
	}
	
	
	/**
	 * Wraps the shared data model without copying it, so edits change the RequestConfiguration
	 * objects that useFakeRequest reads.
	 */
	class RequestConfigurationTableModel extends CmsTableModel{
		RequestConfigurationDataModel dataModel;
		RequestConfigurationTableModel(RequestConfigurationDataModel dataModel){
			this.dataModel = dataModel;
		}
		
		@Override
		public int getRowCount() {
			return dataModel.getSize();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			
			switch (columnIndex){
				case 0:
					return String.class;
				case 1: 
					// Reporting Boolean.class lets a JTable's default renderer and editor show
					// column 1 as a checkbox.
					return Boolean.class;	
				default:
					return String.class;
			}
			
		}

		@Override
		public String getColumnName(int column) {
			switch (column){
				case 0:
					return "Request Name";
				case 1: 		
					return "Fake";
				default:
					return null;
			}			
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// get(int) delegates to ArrayList.get, which throws for an index out of range; the
			// null check only covers a stored null entry.
			RequestConfiguration requestConfiguration = dataModel.get(rowIndex);
			
			if(requestConfiguration!=null){
				switch (columnIndex){
				case 0:
					return requestConfiguration.getRequestName();
				case 1: 		
					return requestConfiguration.isFake();
				default:
					return null;
				}
			}
			
			return null;				
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the Fake column can be edited, so request names stay fixed.
			if(columnIndex==1){
				return true;
			}
			return false; 
		}
		
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			RequestConfiguration requestConfiguration = dataModel.get(rowIndex);

			if(requestConfiguration!=null){
				switch (columnIndex){
				case 1: 		
					// The editor for a Boolean column passes a Boolean; a non-Boolean value would
					// fail this cast. Case 1 then falls into the empty default, which does
					// nothing.
					requestConfiguration.setFake((Boolean)aValue);
					fireTableDataChanged();
				default:
					;
				}
			}
			
		}
	}
	
	
	/**
	 * Entries keep insertion order and duplicate names are allowed; lookup by name returns the
	 * first match.
	 */
	public class RequestConfigurationDataModel{
		private ArrayList<RequestConfiguration> requestConfigurations;
		
		public RequestConfigurationDataModel(){
			requestConfigurations = new ArrayList<RequestConfiguration>();

		}
		
		public int getSize(){
			 return requestConfigurations.size();
		}
		
		public RequestConfiguration get(int index){
			return requestConfigurations.get(index);
		}
		
		public void add(RequestConfiguration requestConfiguration){
			requestConfigurations.add(requestConfiguration);
		}
		
		public RequestConfiguration get( String requestName){
			for (RequestConfiguration requestConfiguration : requestConfigurations) {
				// Passes the String to RequestConfiguration.equals, which matches on the request
				// name; for example, get("Get_X") returns the first entry named "Get_X", or null
				// if there is none.
				if(requestConfiguration.equals(requestName)){
					return requestConfiguration;
				}
			}
			return null;
		}
		
	}
	
	public class RequestConfiguration{
		private String requestName;
		private boolean fake;
	
		public RequestConfiguration(String requestName){
			// Without an explicit flag, a request starts faked.
			this(requestName, true);
		}
		
		/**
		 * A configuration added by a configurator for one of its request names; it starts faked.
		 */
		public RequestConfiguration(FakeRequestConfigurator configurator, String requestName){
			this(requestName, true);
		}

		public RequestConfiguration(String requestName, boolean fake){
			this.requestName =requestName;
			this.fake=fake;
		}
		
		public String getRequestName() {
			return requestName;
		}
		
		public boolean isFake() {
			return fake;
		}
		public void setFake(boolean fake) {
			this.fake = fake;
		}
		
		@Override
		public boolean equals(Object obj) {
			
			// Equal only to null-free arguments that are this same instance or a String equal to
			// the request name; another RequestConfiguration with the same name is not equal.
			if(obj==null){
				return false;
			}
			
			if(obj instanceof RequestConfiguration){
				if(obj==this){
					return true;
				}
			}
			
			if(obj instanceof String){
				if(((String) obj).equals(this.getRequestName()))
					return true;
			}
			return false;
		}
	}
	
}
