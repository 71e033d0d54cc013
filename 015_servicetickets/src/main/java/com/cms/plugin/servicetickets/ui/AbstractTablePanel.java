package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.table.CmsTableModel;

import javax.swing.event.TableModelListener;

/**
 * Base panel that shows a single table inside a scroll pane.
 */
public abstract class AbstractTablePanel extends DialogProviderPanel
{
	///////////////////////////////////////////////////////////////////////////
	// DATA
	///////////////////////////////////////////////////////////////////////////

	private CmsTable table;
	
	///////////////////////////////////////////////////////////////////////////
	// INTERNAL METHODS
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Initialize column sizes of the table
	 */
	protected abstract void initColumnSizes();
	
	///////////////////////////////////////////////////////////////////////////
	// PUBLIC METHODS - LISTENERS
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Add a listener to the table model
	 * @param listener
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		// Throws NullPointerException if called before setTable, since the table is only assigned
		// there.
		table.getModel().addTableModelListener(listener);
	}
	
	/**
	 * Remove a listener from the table model
	 * @param listener
	 */
	public void removeTableModelListener(TableModelListener listener)
	{
		table.getModel().removeTableModelListener(listener);
	}
	
	/**
	 * Add a selection listener to the table
	 * @param listener
	 */
	public void addTableSelectionListener(CmsTableSelectionListener listener)
	{
		table.addSelectionListener(listener);
	}
	
	/**
	 * Remove a selection listener from the table
	 * @param listener
	 */
	public void removeTableSelectionListener(CmsTableSelectionListener listener)
	{
		table.removeSelectionListener(listener);
	}
	
	/**
	 * Get the table model
	 */
	public CmsTableModel getTableModel()
	{
		// The cast assumes the table was built on a CmsTableModel; any other model throws
		// ClassCastException here.
		return (CmsTableModel)table.getModel();
	}
	
	///////////////////////////////////////////////////////////////////////////
	// OVERRIDDEN METHODS
	///////////////////////////////////////////////////////////////////////////

	/*
	 * Enables or disables the table's selection listener only.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the selection listener is switched; the panel and table keep their enabled state,
		// so user input still reaches the table.
		table.enableSelectionListener(enabled);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// PUBLIC METHODS
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Set and initialize the table
	 */
	public void setTable(CmsTable table)
	{
		this.table = table;
		
		// Selection events are switched on for every new table, so a prior setEnabled(false) does
		// not carry over to it.
		table.enableSelectionListener(true);
		
		// Runs after the field is set, so subclass implementations can use getTable().
		initColumnSizes();
	
		setContentPane(new CmsScrollPane(table, CmsScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, CmsScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
	    // Reads the parent's size only after setContentPane has placed the table in the scroll
	    // pane; before that the parent is missing. Before layout this size may still be zero.
	    table.setPreferredScrollableViewportSize(table.getParent().getSize());
	}
	
	/**
	 * Get the Table
	 */
	public CmsTable getTable()
	{
		return table;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor
	 */
	protected AbstractTablePanel()
	{
		super();
		// The single table is the whole content, so the provider header stays hidden.
		header.setVisible(false);
	}
	
	/**
	 * Constructor
	 * @param table
	 */
	public AbstractTablePanel(CmsTable table)
	{
		this();
		// Subclass overrides of initColumnSizes run here, before the subclass's own field
		// initializers.
		setTable(table);
	}
}
