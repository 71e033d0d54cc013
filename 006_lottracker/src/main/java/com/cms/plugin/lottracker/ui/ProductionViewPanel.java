/*
 * Shows production details for the entries being viewed in a sortable, filterable table, where the
 * user can pick an employee per row through a combo box. The constructor creates the model before
 * init, because init wraps it in a SortFilterTableModel for the table. init then builds the
 * employee editor and a mouse listener, and loads saved column preferences; that step must follow
 * the editor creation because initColumns installs the editor. viewEntry passes viewing changes
 * straight to the model.
 */
package com.cms.plugin.lottracker.ui;

import com.cms.common.scheduler_refactored.ui.EmptyNumericRenderer;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.models.EntrySelectionViewListener;
import com.cms.plugin.lottracker.models.ProductionDetailsTableModel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ProductionViewPanel extends CmsPanel implements EntrySelectionViewListener
{
	/**
	 * This is the unwrapped model. The table shows it through a SortFilterTableModel, so a table
	 * row index must go through modelIndex before it is used here.
	 */
	private ProductionDetailsTableModel tableModel;
	private CmsTable table;
	private ComboBoxEditor employeeEditor;
	
	/**
	 * Preferred width of 140 and minimum width of 80. They are applied only when no saved column
	 * widths exist.
	 */
	private static final int COLUMN_WIDTH = 140;
	private static final int MIN_COLUMN_WIDTH = 80;
	
	public ProductionViewPanel()
	{
		super();
		
		tableModel = new ProductionDetailsTableModel();
		
		setLayout(new BorderLayout());
		
		init();
	}
	
	private void init()
	{
		SortFilterTableModel sortFilterTableModel = SortFilterTableModelFactory.create(tableModel);
		table = new CmsTable(sortFilterTableModel)
		{
			// The employee column (model index 10) is the only editable one
			@Override
			public boolean isCellEditable(int row, int column)
			{
				TableColumnModel columnModel = table.getColumnModel();
				if (columnModel == null)
				{
					return false;
				}
				
				// The column argument is a view index, so it is translated to a model index. If
				// the user drags model column 10 to view position 2, isCellEditable(row, 2)
				// resolves to model index 10 and returns true.
				int modelIndex = columnModel.getColumn(column).getModelIndex();
				
				return (modelIndex == 10);
			}
		};
		
		employeeEditor = new ComboBoxEditor(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Changing the combo fires DESELECTED for the old item and SELECTED for the new
				// one. Only SELECTED updates the data.
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					// Set the selected employee
					int row = table.getSelectedRow();
					SortFilterTableModel sortFilterTableModel = (SortFilterTableModel) table.getModel();
					// The selected view row maps to the underlying model row. With sorting active,
					// view row 0 may be model row 5.
					int modelRow = sortFilterTableModel.modelIndex(row);
					// The chosen item's text is stored on the reporting entry of that production
					// detail.
					tableModel.getProductionDetail(modelRow).getReportingEntry()
								.setSelectedEmployee(e.getItem().toString());
					
					// Update the data that is visible to the user
					boolean isSortOrFiltering = ((sortFilterTableModel.getSortingStatus(10) != SortFilterTableModel.NOT_SORTED)
								||
												(sortFilterTableModel.getFilter(10).isFiltering()));
					// Only when model column 10 is sorted or filtered is editing stopped and the
					// cell update fired. This lets the sorted or filtered view pick up the new
					// employee; otherwise no event is fired here.
					if (isSortOrFiltering)
					{
						// To stop the renderer from animating the component
						table.editingStopped(new ChangeEvent(table));
						// Update the display
						tableModel.fireTableCellUpdated(modelRow, 10);
					}
				}
			}
		});
		
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// The table is taken from the event source, and the model is unwrapped from it,
				// shadowing the outer fields.
				CmsTable table = (CmsTable) e.getSource();
				SortFilterTableModel sortFilterTableModel = (SortFilterTableModel) table.getModel();
				ProductionDetailsTableModel tableModel = (ProductionDetailsTableModel) sortFilterTableModel.getModel();
				
				int column = table.columnAtPoint(e.getPoint());
				int modelColumn = table.getColumnModel().getColumn(column).getModelIndex();
				
				// Stop editing when a cell other than an employee cell is clicked
				if (tableModel.getColumnClass(modelColumn) != EmployeeComboBoxModel.class)
				{
					if (table.isEditing())
					{
						table.editingStopped(new ChangeEvent(table));
					}
				}
			}
		});
		// This call must come after employeeEditor is assigned, because initColumns installs that
		// editor on the employee column.
		loadPreferences();
		
		CmsScrollPane scroller = new CmsScrollPane();
		scroller.setViewportView(table);
		
		add(scroller, BorderLayout.CENTER);
		
	}
	
	/**
	 * Loads preferences.
	 */
	private void loadPreferences()
	{
		// Load the preferences related to this table
		TablePreferences preferences = (TablePreferences) table.getUIPreferences();
		// These keys are separate from the receiving table's, so the two tables keep separate
		// saved widths and column orders.
		preferences.setWidthPreferenceKey("production_table_width");
		preferences.setOrderPreferenceKey("production_table_column_order");
		preferences.setClassForPreferences(this.getClass());
		// Add to the manager, this makes user preferences available to the component
		final String plugin = "LOT_TRACKER";
		// The table is registered with the preferences manager before the saved values are loaded.
		UIPreferencesManager.addComponent(plugin, table);
		preferences.load();
		
		// When saved widths exist, the defaults are skipped so they do not overwrite the user's
		// widths.
		boolean initDefaultWidth = true;
		if (preferences.hasColumnWidthPreference())
		{
			initDefaultWidth = false;
		}
		
		initColumns(initDefaultWidth);
	}
	
	private void initColumns(boolean useDefaultWidths)
	{
		TableColumnModel columnModel = table.getColumnModel();
		
		Class c;
		TableColumn column;
		
		for (int i = 0; i < columnModel.getColumnCount(); i++)
		{
			column = columnModel.getColumn(i);
			// The loop walks view columns but looks up each column's class by model index, so
			// renderers stay with the right data after columns are reordered.
			c = tableModel.getColumnClass(column.getModelIndex());
			
			// Set columns to right align if number
			if ((c.equals(Integer.class) || (c.equals(Long.class)) || c.equals(Double.class)))
			{
				column.setCellRenderer(new EmptyNumericRenderer());
			}
			
			// Default column-width disabled if there are
			// pre-existing preference values
			if (useDefaultWidths)
			{
				column.setPreferredWidth(COLUMN_WIDTH);
				column.setMinWidth(MIN_COLUMN_WIDTH);
			}
			column.setResizable(true);
			
			// The employee column gets the combo renderer and the single shared editor created in
			// init.
			if (c.equals(EmployeeComboBoxModel.class))
			{
				column.setCellRenderer(new ComboBoxRenderer());
				column.setCellEditor(employeeEditor);
			}
		}
	}
	
	public void viewEntry(MasterEntry masterEntry, boolean isNowViewing)
	{
		tableModel.viewEntry(masterEntry, isNowViewing);
	}
}
