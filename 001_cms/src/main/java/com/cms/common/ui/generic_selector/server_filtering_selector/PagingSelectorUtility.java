/*
 * Provides a paged selector panel that puts a filter panel above a table panel. Both panels are
 * built from one SelectorTableModel. Most public methods pass their call straight on to one of the
 * two panels. Page Up and Page Down are bound to actions that turn the table's page. Pressing
 * Enter in the filter panel sends its search text to the table.
 */
package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.generic_selector.core.PagingSelectorUpdateListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class PagingSelectorUtility extends CmsPanel implements PagingSelectionCriteriaChangeListener {

	private PagingSelectorFilterPanel selectorFilterPanel;
	
	private PagingSelectorTablePanel selectorTablePanel;
		

	/**
	 * Both panels must exist before init runs, because initActions captures selectorFilterPanel
	 * and selectorTablePanel in its listeners and actions.
	 */
	public PagingSelectorUtility(SelectorTableModel selectorTableModel) {
		selectorFilterPanel = new PagingSelectorFilterPanel(
			selectorTableModel.getColumnHeaders(),
			selectorTableModel.getSearchableMap());
		selectorTablePanel = new PagingSelectorTablePanel(selectorTableModel);
		init();
	}
	
	
	public void init() {
		initActions();
		setLayout(new BorderLayout());
		add(selectorFilterPanel, BorderLayout.NORTH);
		add(selectorTablePanel, BorderLayout.CENTER);
	}
	
	
	/**
	 * The two keys are bound in two input maps, one for when a descendant has focus and one for
	 * anywhere in the focused window. Each action's NAME value serves as the key in both the input
	 * map and the action map, so the names must stay equal to the literals used by getPageUpAction
	 * and getPageDownAction.
	 */
	private void initActions() {
		AbstractAction pageUp = 
			new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					selectorTablePanel.pageUp(); 
				} 
			};
		pageUp.putValue(Action.NAME, "Page Up");
		
		
		AbstractAction pageDown = 
			new AbstractAction() {
				public void actionPerformed(ActionEvent e) { 
					selectorTablePanel.pageDown(); 
				} 
			};
		pageDown.putValue(Action.NAME, "Page Down");
		
		
		InputMap inputMap = 
			getInputMap(
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(
			KeyEvent.VK_PAGE_UP, 0, false), pageUp.getValue(Action.NAME));
		inputMap.put(KeyStroke.getKeyStroke(
			KeyEvent.VK_PAGE_DOWN, 0, false), pageDown.getValue(Action.NAME));
		
		inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke(
			KeyEvent.VK_PAGE_UP, 0, false), pageUp.getValue(Action.NAME));
		inputMap.put(KeyStroke.getKeyStroke(
			KeyEvent.VK_PAGE_DOWN, 0, false), pageDown.getValue(Action.NAME));
		
		ActionMap actionMap = getActionMap();
		actionMap.put(pageUp.getValue(Action.NAME), pageUp);
		actionMap.put(pageDown.getValue(Action.NAME), pageDown);
		
		// Only Enter triggers a search here; other keys typed into the filter panel do not query
		// the table.
		selectorFilterPanel
			.addKeyListener(
				new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_ENTER) {
							String searchFor = selectorFilterPanel.getSearchFor();
							selectorTablePanel.updateSearchForSelection(searchFor);
						}
					}
				});
	}
	
	
	
	/**
	 * The search text is cleared before the plant changes, so the old filter does not carry over
	 * to the new plant's data.
	 */
	public void setPlant(String plant) {
		selectorFilterPanel.setSearchFor("");
		selectorTablePanel.setPlant(plant);
	}
	
	
	
	public void addPagingSelectorUpdateListener(PagingSelectorUpdateListener l) {
		selectorTablePanel.getModel().addPagingSelectorUpdateListener(l);
	}
	
	
	
	public void removePagingSelectorUpdateListener(PagingSelectorUpdateListener l) {
		selectorTablePanel.getModel().removePagingSelectorUpdateListener(l);
	}
	
	
	
	/**
	 * Looks up the action by the literal "Page Up", which must match the NAME set in initActions,
	 * or this returns null.
	 */
	public Action getPageUpAction() {
		return getActionMap().get("Page Up");	
	}
	
	
	
	public Action getPageDownAction() {
		return getActionMap().get("Page Down");
	}
	
	
	
	/**
	 * Mouse listeners go to the table panel rather than this container, so callers receive events
	 * from the table rows.
	 */
	public void addMouseListener(MouseListener l) {
		selectorTablePanel.addMouseListener(l);
	}
	
	
	
	public void removeMouseListener(MouseListener l) {
		selectorTablePanel.removeMouseListener(l);
	}
	
	
	
	/**
	 * Resets the search to the model's code column in both panels and clears the search text
	 * before handing the filter to the model. This keeps the filter panel and the table in step.
	 */
	public void setFilter(int filter) {
		selectorFilterPanel.setSearchFor("");
		SelectorTableModel selectorTableModel = selectorTablePanel.getModel();
		selectorFilterPanel.setSearchBy(selectorTableModel.getCodeName());
		selectorTablePanel.updateSearchBy(selectorTableModel.getCodeName());
		selectorTableModel.setFilter(filter);
	}
	
	
	
	public SelectorElement getValue() {
		return selectorTablePanel.getSelectedValue();	
	}
	
	
	
	public void addKeyListener(KeyListener l) {
		selectorFilterPanel.addKeyListener(l);	
	}
	
	
	
	public void removeKeyListener(KeyListener l) {
		selectorFilterPanel.removeKeyListener(l);
	}
	
	
	
	public void addItemListener(ItemListener l) {
		selectorFilterPanel.addItemListener(l);	
	}
	
	
	
	public void removeItemListener(ItemListener l) {
		selectorFilterPanel.removeItemListener(l);
	}
	
	
	
	/**
	 * Returns null when no row is selected. Otherwise it reads the selected element's attribute
	 * named by the table panel's code column.
	 */
	public String getCode() {
		SelectorElement selection = selectorTablePanel.getSelectedValue();
		if (selection == null)
			return null;
		return 
			selection.getValue(selectorTablePanel.getCodeName());
	}

	
	
	public void clearSelection() {
		selectorTablePanel.clearSelection(); 
	}
	
	
	
	/**
	 * The table is updated first, and then the filter panel shows the same text, so what is
	 * displayed matches the query.
	 */
	public void updateSearchFor(String searchFor) {
		selectorTablePanel.updateSearchForSelection(searchFor);
		selectorFilterPanel.setSearchFor(searchFor);
	}
	
	
	
	/**
	 * The search text is cleared because it was typed for the previous column.
	 */
	public void updateSearchByField(String searchBy) {
		selectorFilterPanel.setSearchFor("");
		selectorFilterPanel.setSearchBy(searchBy);
		selectorTablePanel.updateSearchBy(searchBy);
	}
	
	
	
	public SelectorTableModel getModel() {
		return selectorTablePanel.getModel();	
	}
	
	
	
	public String getDisplayValue(Object value) {
		return selectorTablePanel.getDisplayValue(value);	
	}

	
	
	public int getSearchByColumn() {
		return selectorFilterPanel.getSearchByColumn();
	}
	
	
	
	public String getSearchFor() {
		return selectorFilterPanel.getSearchFor();	
	}

	
	
	/**
	 * Enabling or disabling is passed to both child panels.
	 */
	public void setEnabled(boolean enabled) {
		selectorTablePanel.setEnabled(enabled);
		selectorFilterPanel.setEnabled(enabled);
	}
	
	
	
	public void setTableEnterAction(Action action) {
		selectorTablePanel.setEnterAction(action);	
	}


	public boolean showsLastPage() {
		return this.selectorTablePanel.showsLastPage();
	}


	public boolean showsEmptyPage() {
		return this.selectorTablePanel.showsEmptyPage();
	}


	public int getCurrentPage() {
		return this.selectorTablePanel.getCurrentPage();
	}

}
