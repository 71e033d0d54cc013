/*
 * Shows a SelectorTableModel in a single-selection table inside a scroll pane and passes paging,
 * plant, search text and selection calls through to the model. Each model change clears the
 * selection first, so a selected row index never carries over to a newly loaded page. Column
 * widths come from the header text width plus a fixed margin, with auto-resize off so a horizontal
 * scroll bar appears instead of narrowing columns. Page Up and Page Down are rebound to an empty
 * action name on the table and the scroll pane, and Enter can be bound to an action the caller
 * supplies.
 */
package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class PagingSelectorTablePanel extends CmsPanel {
	/**
	 * Preferred visible table area, 500 by 100 pixels.
	 */
	private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(500, 100);
	private SelectorTableModel tableModel;
	private CmsTable table;
	private CmsScrollPane scrollPane;

	public PagingSelectorTablePanel(SelectorTableModel tableModel) {
		this.tableModel = tableModel;
		init();
	}

	private void init() {
		setLayout(new BorderLayout());
		table = new CmsTable(tableModel) {
			// need to override to prevent old selections from persisting
			@Override
			public void tableChanged(TableModelEvent e) {
				// Cleared before the superclass rebuilds the view, so the old selection does not
				// survive the new data.
				clearSelection();
                super.tableChanged(e);
            }
        };
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
		// Keeps the widths from setColumnSizes; wide tables scroll horizontally instead.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setColumnSizes();

		scrollPane = new CmsScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		add(scrollPane, BorderLayout.CENTER);

		// Must run after scrollPane is created, since its input map is changed too.
		clearActions();
	}

	private void clearActions() {
		InputMap tableInputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		tableInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), "");
		tableInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), "");

		InputMap scrollPaneInputMap = scrollPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPaneInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), "");
		scrollPaneInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), "");
	}

	public void setEnterAction(Action action) {
		InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// If Enter already has an action name, only its action is replaced; otherwise the name
		// "Enter" is registered for it.
		Object key = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		if(key == null) {
			key = "Enter";
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), key);
		}
		table.getActionMap().put(key, action);
	}

	@Override
	public void setEnabled(boolean state) {
		scrollPane.setEnabled(state);
		table.setEnabled(state);
	}

	private void setColumnSizes() {
		TableColumnModel colModel = table.getColumnModel();
		FontMetrics fontMetrics = getFontMetrics(CmsUIDefaults.getDefaultFont());
		// getColumnHeaders must have an entry for every column in the column model.
		for(int i = 0; i < colModel.getColumnCount(); i++) {
			String columnHeader = tableModel.getColumnHeaders()[i];
			// A header 80 pixels wide in the default font gets a preferred width of 100.
			int width = COLUMN_WIDTH_OVERHEAD + fontMetrics.stringWidth(columnHeader);
			colModel.getColumn(i).setPreferredWidth(width);
		}
	}

	private static final int COLUMN_WIDTH_OVERHEAD = 20;

	public void updateSearchForSelection(String s) {
		tableModel.updateSearchForSelection(s);
	}

	public void updateSearchBy(String s) {
		tableModel.updateSearchByField(s);
	}

	public SelectorElement getSelectedValue() {
		int row = table.getSelectedRow();
		// -1 means no row is selected, reported as null.
		if(row == -1) {
			return null;
		}
		return tableModel.getRow(row);
	}

	public SelectorTableModel getModel() {
		return tableModel;
	}

	public void setPlant(String plant) {
		tableModel.setPlant(plant);
	}

	public String getCodeName() {
		return tableModel.getCodeName();
	}

	public String getDisplayValue(Object obj) {
		return tableModel.getDisplayValue(obj);
	}

	public void pageUp() {
		tableModel.pageUp();
	}

	public void pageDown() {
		tableModel.pageDown();
	}

	public void clearSelection() {
		table.clearSelection();
	}

    /**
     * @return the current page.
     */
	public int getCurrentPage() {
		return tableModel.getCurrentPage();
	}

    /**
     * @return true if showing the last page of results, false otherwise
     */
	public boolean showsLastPage() {
		return tableModel.showsLastPage();
	}

	public boolean showsEmptyPage() {
		// An empty page is one with zero rows.
		return tableModel.getRowCount() == 0;
	}

	// mouse listener stuff
	public void addMouseListener(MouseListener ml) {
		// Listeners go on the table so clicks on rows reach them.
		table.addMouseListener(ml);
	}
	public void removeMouseListener(MouseListener ml) {
		table.removeMouseListener(ml);
	}
}
