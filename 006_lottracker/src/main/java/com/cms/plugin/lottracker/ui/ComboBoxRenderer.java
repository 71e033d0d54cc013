package com.cms.plugin.lottracker.ui;

import com.cms.common.ui.component.CmsTableCellRenderer;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * ComboBoxRenderer handles rendering the combo box for a table cell holding an {@link EmployeeComboBoxModel}.
 *
 */
class ComboBoxRenderer extends JComboBox implements TableCellRenderer {       
	 /**
     * Returns this combo box, showing the cell's employee model and styled for the row and selection state.
     */
 	@Override
 	public Component getTableCellRendererComponent(JTable table, Object value, boolean flagSelected, boolean hasFocus, int row, int column) {     
		// Each cell value must be an EmployeeComboBoxModel, or the cast throws.
		setModel( (EmployeeComboBoxModel) value );
        // Row and selection styling comes from the shared table cell renderer so this matches
        // plain cells.
        CmsTableCellRenderer.setCellStyle(row, flagSelected, this);

		// A new list renderer is created on every render call; it reads flagSelected from this
		// call.
		setRenderer(new ListCellRenderer() {
			 @Override
			 public Component getListCellRendererComponent(
					 JList list,
					 Object value,            // value to display
					 int index,               // cell index
					 boolean isSelected,      // is the cell selected
					 boolean cellHasFocus)    // the list and the cell have the focus		
			{
				 String text = value != null ? value.toString() : "";
			     JLabel label = new JLabel(text);
				 // Items take the table row's selection state, not the list item's own state.
				 if(flagSelected) {
					 label.setOpaque(true);
					 label.setBackground(CmsTableCellRenderer.DEFAULT_SELECTION_BACKGROUND);
					 label.setForeground(CmsTableCellRenderer.DEFAULT_SELECTION_FOREGROUND);
					 
				 } else {				
					 label.setOpaque(false);
					 label.setForeground(CmsTableCellRenderer.DEFAULT_FOREGROUND);
				 }
				 return label;
			 }
		});
		
	    // The same combo box is returned for every cell, so it is configured afresh each time.
	    return this;        
    }       
}
