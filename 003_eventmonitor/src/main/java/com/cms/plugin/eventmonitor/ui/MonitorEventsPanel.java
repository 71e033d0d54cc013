package com.cms.plugin.eventmonitor.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.table.CodeValueTableModel;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.MonitorEvent;
import com.cms.plugin.eventmonitor.models.MonitorEventList;

import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * <tt>MonitorEventsPanel</tt> contains a <tt>CmsTable</tt> displaying
 * all the existing events associated to a given monitor 
 */
public class MonitorEventsPanel extends ProviderPanel implements CmsDataModelWrapper
{
	private MonitorEventList					monitorEventsList;
	private CodeValueTableModel				tableModel;
	private CmsTable								table;

	/**
	 * Constructs a new <tt>MonitorEventsPanel</tt>.
	 */
	public MonitorEventsPanel()
	{
		init();
		// The header is hidden both here and at the end of init, so either call alone is enough.
		getHeader().setVisible(false);
	}

	/**
	 * Initialize the panel.
	 */
	private void init()
	{
		ResourceBundle uiText = EventMonitorTaskController.getBundle();

		setUseScrollPane(true);

		tableModel = new CodeValueTableModel(uiText.getString("eventCode"),
				uiText.getString("description"));

		table = new CmsTable(tableModel);
		// Sizes the scroll viewport to show 15 rows before scrolling.
		table.setPreferredScrollableViewportRows(15);
		TableColumnModel colModel = table.getColumnModel();

		// Sets the default widths first, so saved preferences loaded below can override them.
		for (int cnt = 0; cnt < tableModel.getColumnCount(); cnt++)
		{
			colModel.getColumn(cnt).setWidth(tableModel.getDefaultColumnWidth(cnt));
			colModel.getColumn(cnt).setPreferredWidth(tableModel.getDefaultColumnWidth(cnt));
		}
		
		// The component is registered before its preferences object is read and configured; the
		// width, order and filter keys, with this class, identify the stored settings loaded by
		// t.load().
		UIPreferencesManager.addComponent("EVENT_MONITOR", table);
		TablePreferences t = (TablePreferences)table.getUIPreferences();
		t.setWidthPreferenceKey("monitorEventsList_width");
		t.setOrderPreferenceKey("monitorEventsList_order");
		t.setFilterPreferenceKey("monitorEventsList_filter");
		t.setClassForPreferences(this.getClass());
		t.load();

		getHeader().setVisible(false);
		setContentPane(table);
	}

	/**
	 * Clears the data model for this panel.
	 */
	public void clearDataModel()
	{
		// With no model bound there is nothing to clear, and the call does nothing.
		if (monitorEventsList != null)
		{
			// Clearing empties the shared list itself, not just the table view, so other listeners
			// on that list see it emptied as well.
			monitorEventsList.clearData();
			dataModelUpdated();
		}
	}

	/**
	 * Sets the data model for this panel.
	 * 
	 * @param	dataModel a <code>MonitorEventList</code> data model
	 */
	public void setDataModel(CmsDataModel dataModel)
	{
		if (dataModel instanceof MonitorEventList)
		{
			if (monitorEventsList != null)
				monitorEventsList.removeDataModelListener(this);
				
			monitorEventsList = (MonitorEventList)dataModel;
			monitorEventsList.addDataModelListener(this);
			dataModelUpdated();
		}
	}

	/**
	 * Called by the <tt>setDataModel</tt> method, this method is implemented
	 * to set the values of the fields with those retrieved from the data model.
	 */
	public void dataModelUpdated()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			// The table model is re-pointed at the list on each update, which refreshes the rows
			// on the event dispatch thread.
			tableModel.setDataModel(monitorEventsList);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					dataModelUpdated();
				}
			});
		}
	}

	/**
	 * Adds a <tt>CmsTableSelectionListener</tt> to the 
	 * event selection table.
	 */
	public void addTableSelectionListener(CmsTableSelectionListener listener)
	{
		table.addSelectionListener(listener);
	}

	/**
	 * Removes a <tt>CmsTableSelectionListener</tt> from the 
	 * event selection table.
	 */
	public void removeTableSelectionListener(CmsTableSelectionListener listener)
	{
		table.removeSelectionListener(listener);
	}

	/**
	 * Takes the EventCode (as a <tt>CodeValue</tt>) from the current
	 * row selected in the list of MonitorEvents displayed in the <tt>CmsTable</tt>
	 *
	 * @return	a <tt>MonitorEvent</tt> holding the monitor code and the selected
	 * event code; <tt>null</tt> if no row is selected
	 */
	public MonitorEvent getSelectedEntry()
	{
		MonitorEvent selectedEntry = null;
		
		// The view row index is used directly on the list, so this assumes the table rows are
		// neither sorted nor filtered away from the list order.
		int iSelRow = table.getSelectedRow();
		
		if (iSelRow != -1)
		{
			// A null code value for the row yields a null result, the same as having no selection.
			CodeValue cvSelEventCode = monitorEventsList.getCodeValue(iSelRow);
		
			if (cvSelEventCode != null)
			{
				selectedEntry = new MonitorEvent();
				// The returned entry carries only the monitor and event codes; its other fields
				// keep their defaults.
				selectedEntry.setMonitorCode(monitorEventsList.getMonitor().getCode());
				selectedEntry.setEventCode(cvSelEventCode.getCode());
			}
		}

		return selectedEntry;
	}

	/**
	 * Sets the enabled for this panel. Sets the table's
	 * selection listener and the cursor to a wait cursor
	 * if disabled.
	 */
	public void setEnabled(final boolean enabled)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			// A wait cursor is shown while disabled, and the selection listener is turned off so
			// row clicks fire no selection events during that time.
			setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) :
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			table.enableSelectionListener(enabled);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setEnabled(enabled);
				}
			});
		}
	}

}   // End class MonitorEventsPanel
