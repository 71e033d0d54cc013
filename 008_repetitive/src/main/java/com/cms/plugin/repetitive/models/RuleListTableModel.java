/*
 * Presents a RuleList as a three-column Swing table of rule name, description and color. The
 * constructor registers the model as a listener on that list, so every list change triggers a full
 * table refresh through dataModelUpdated. Column titles come from the controller's resource
 * bundle. getRow and ruleSetExists read the same list for callers outside the JTable.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.core.RuleList;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Type that provides a linkage between the data model and the GUI for the
 * rule-all manager.
 * 
 *
 */
public class RuleListTableModel extends AbstractTableModel implements DataModelListener {

	private RuleList ruleList;
	/**
	 * Static, so the array is shared by all instances and each constructor call replaces it.
	 */
	private static String[] columnHeaders = null;
	private static Logger logger = LogManager.getLogger(RuleListTableModel.class);
	
	public RuleListTableModel(RuleList ruleList) {
		this.ruleList = ruleList;
		// From here on, changes to the list reach dataModelUpdated on this model.
		ruleList.addDataModelListener(this);
		//now fill in the column headers here.
		ResourceBundle bundle = RepetitiveTaskController.getBundle();
		
		columnHeaders = new String[] {
			bundle.getString("ruleCode"), 
			bundle.getString("ruleDescription"), 
			bundle.getString("ruleColor")
		};
	}
	
	@Override
	public int getColumnCount() {
		return columnHeaders.length;
	}
	
	@Override
	public int getRowCount() {
		return ruleList.getDataCount();
	}
	
	@Override
	public Class getColumnClass(int column) {
		switch(column) {
			// Column 2 is typed Color to match the rule.getColor() value returned for it; every
			// other column is String.
			case 2 : return Color.class;
			default : return String.class;
		} 
	}
	
	@Override
	public String getColumnName(int column) {
		return columnHeaders[column];
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		Rule rule = ruleList.get(row);
		
		switch(column) {
			case 0 : return rule.getName(); //rule name.
			case 1 : return rule.getDescription();
			case 2 : return rule.getColor();
			// An unknown column index logs a warning and yields an empty string instead of
			// throwing.
			default : 
				logger.warn("Column index out of bounds: column count=" + columnHeaders.length + ", column=" + column + ".");
				return "";
		}
	}

	@Override
	public void dataModelUpdated() {
		// The refresh is run through EDTRunner's action rather than fired directly on the caller's
		// thread.
		new EDTRunner() {
			public void action() {
				fireTableDataChanged();
			}
		}.doAction();
	}
	
	public Rule getRow(int row) {
		return ruleList.get(row);
	}
	
	/**
	 * A linear scan with an exact, case-sensitive equals on rule names; an empty list gives false.
	 */
	public boolean ruleSetExists(String name) {
		for(int i = 0; i < ruleList.getDataCount(); ++i) {
			if(ruleList.get(i).getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
