/*
 * Presents the lot numbers of a recorded material entry as an editable Swing table with entry
 * number, lot number and quantity columns. The model registers as a listener on the lot data it
 * wraps and turns each update into a table refresh on the event thread. setDataModel swaps the
 * wrapped data and moves the listener with it. Edits to the lot number and quantity cells are
 * written straight back to the matching lot entry.
 */
package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class LotInfoTableModel 
	extends CmsTableModel
	implements DataModelListener {
	
	ResourceBundle uiText;
	
	RecordedMaterialEntryList.Entry.LotNumbers dataModel;
	String[] columnNames;
	
	int[] defaultColumnWidths;
	
	public LotInfoTableModel(
			RecordedMaterialEntryList.Entry.LotNumbers dataModel) {
		super();
		this.dataModel = dataModel;
		// The constructor needs a non-null model, because it registers itself as a listener on it
		// at once.
		this.dataModel.addDataModelListener(this);
		
		uiText = ServiceTicketsTaskController.getBundle();
		columnNames = new String[]
		    			 { "",
		    			   uiText.getString("lotNumber"),
		    			   uiText.getString("quantity")
		    			 };
		// Default widths by column index, read through getDefaultColumnWidth, so the valid columns
		// are 0 to 2.
		defaultColumnWidths = new int[]
		                              { 20,
          		    			        120,
			 		    			        80
			 		    		};
	}
	
	@Override
	public int getRowCount() {
		return dataModel.getDataCount();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RecordedMaterialEntryList.Entry.LotNumbers.LotInfo lotEntry = dataModel.getLotEntry(rowIndex);
		if (lotEntry != null){
			switch(columnIndex){
				case 0: return lotEntry.getLotEntryNumber();
				case 1: return lotEntry.getLotNumber();
				case 2: return lotEntry.getQuantity();
			}
		}
		return null;
	}

	public void dataModelUpdated()
	{
		SwingUtilities.invokeLater(
			new Runnable(){
				public void run()
				{
					fireTableDataChanged();		
				}
			}
		);	
	}	
	
	public Class getColumnClass(int column){
		// Fixed classes let the table choose a renderer and editor for each column; Double for
		// column 2 matches the Double cast in setValueAt.
		switch(column){
			case 0: return Integer.class;
			case 1: return String.class;
			case 2: return Double.class;
		}
		return Object.class;
	}
	
	public String getColumnName(int column){
		return columnNames[column];
	}
	
	public void setDataModel(
			final CmsDataModel model 
	)
	{
		if(model instanceof RecordedMaterialEntryList.Entry.LotNumbers){
			if(dataModel!=null){
				dataModel.removeDataModelListener(this);
			}
			dataModel = (RecordedMaterialEntryList.Entry.LotNumbers)model;
			dataModel.addDataModelListener(this);
			dataModelUpdated();
		}
	}
	
	public int getDefaultColumnWidth(int column)
	{
		return defaultColumnWidths[column];
	}

	public void setValueAt(Object value, int row, int col) {
		
		RecordedMaterialEntryList.Entry.LotNumbers.LotInfo lotEntry = dataModel.getLotEntry(row);
		if(lotEntry!=null){

			switch(col){
				case 1: 
					if(value instanceof String) 
						lotEntry.setLotNumber((String)value);
					else
						lotEntry.setLotNumber(value.toString());
					break;
				case 2: 
					// Text is parsed as a double: "2.5" stores 2.5, and text that does not parse,
					// such as "abc", stores 0.0.
					if(value instanceof String){
			    		try {
			    			lotEntry.setQuantity(Double.parseDouble((String)value));
			    		} catch (NumberFormatException e){
			    			lotEntry.setQuantity(0.0);
			    		}
					} else {
						// Any value that is not a String is expected to be a Double.
						lotEntry.setQuantity((Double)value);
					}
					break;
			}
		}
	}
	
	public boolean isCellEditable(int row, int col){
		switch(col){
			case 1: return true;
			case 2: return true;
		}
		return false;
	}
}
