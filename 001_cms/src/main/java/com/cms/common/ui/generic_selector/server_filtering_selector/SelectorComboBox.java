/*
 * Provides an editable combo box that searches a server-side table page by page. The box is backed
 * by SelectorComboBoxModel. Its editor is a text field whose EditorDocument sends search requests
 * and listens to the model for data changes. Arrow and page keys move the highlighted row inside
 * the current page and ask the document to turn the page at either edge. Typed or programmatic
 * values that are not in the list can be kept as an unverified selection, which is shown in red.
 * SelectionChangeListeners kept in listenerList are told of changes through an internal
 * ItemListener.
 */
package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.generic_selector.core.PagingSelectorUpdateListener;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

public class SelectorComboBox extends JComboBox {
	
	/**
	 * The single editor instance. Its document is always an EditorDocument, which many methods
	 * below cast to.
	 */
	private SelectorComboBoxEditor editor;
	
	
	/**
	 * The order of steps matters: the model needs its back-reference before the editor is created,
	 * and the editor's document is then registered as a model data listener. The action map and
	 * listeners come last because they refer to editor.
	 */
	public SelectorComboBox(
		TableDescriptor tableDescriptor, String defaultSearchBy) {
		
		setName("SelectorComboBox");
		setMaximumRowCount(5);
		setEditable(true);
		
		SelectorComboBoxModel model = 
			new SelectorComboBoxModel(
				tableDescriptor, defaultSearchBy);
		setModel(model);
		
		editor = 
			new SelectorComboBoxEditor(this);
		// When focus leaves the editor, any half-typed text is dropped and the text of the current
		// selection is restored; with no selection the text is cleared.
		editor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String selection = (String)getSelectedItem();
				SelectorComboBoxEditor comboBoxEditor =
					(SelectorComboBoxEditor)getEditor();
				if (selection != null)
					comboBoxEditor.setItem(selection);
				else
					comboBoxEditor.setItem(null);
			}
		});
		setEditor(editor);
		
		model.addDataModelListener((EditorDocument)editor.getDocument());
		
		initActionMap();
		initListeners();
	}
	

	/**
	 * This overload takes the concrete model type, and it also gives the model a back-reference to
	 * this combo box.
	 */
	private void setModel(SelectorComboBoxModel model) {
		super.setModel(model);
		model.setParentComboBox(this);
	}
	
	
	/**
	 * The listener is registered with both the editor's document and the model, because each of
	 * them produces paging updates.
	 */
	public void addPagingSelectorUpdateListener(PagingSelectorUpdateListener psul) {
		editor.addPagingSelectorUpdateListener(psul);
		((SelectorComboBoxModel)getModel()).addPagingSelectorUpdateListener(psul);
	}
	
	
	public void removePagingSelectorUpdateListener(PagingSelectorUpdateListener psul) {
		editor.removePagingSelectorUpdateListener(psul);
		((SelectorComboBoxModel)getModel()).removePagingSelectorUpdateListener(psul);
	}
	
	
	/**
	 * A null value is ignored. Otherwise the search column is switched to the code column if
	 * needed, the value is stored as an unverified selection, and the text turns red if the model
	 * rejects it. The request is sent through invokeLater, so it runs after the current event
	 * finishes, using the search column in effect at that time.
	 */
	public void setSelection(String value) {
		if (value == null)
			return;
		
		final SelectorComboBoxModel model = (SelectorComboBoxModel)getModel();
		final String picValue = value;
		if (!model.searchingByCode())
			updateSearchByField(model.getCodeName());
		updateSearchForSelection(value);
		
		SelectorElement element = new SelectorElement();
		element.addAttribute(model.getSearchBy(), value);
		boolean verified = model.setUnverifiedSelection(element);
		if (!verified)
			editor.setForeground(CmsUIDefaults.getColorRed());
		
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					((EditorDocument)editor.getDocument())
						.dispatchRequest(picValue, model.getSearchBy());
				}
			});
	}	

	
	/**
	 * Keeps the editor text in step with the selection; a null argument or a null result clears
	 * the text.
	 */
	public void setSelectedItem(Object anObject) {
		super.setSelectedItem(anObject);
		
		Object selection = getSelectedItem();
		if ((anObject != null) && (selection != null))
			editor.setItem(selection);
		else
			editor.setItem("");
	}
	
	
	/**
	 * Index -1 means "no selection", which clears the editor text.
	 */
	public void setSelectedIndex(int anIndex) {
		super.setSelectedIndex(anIndex);
		
		Object selection = getSelectedItem();
		if ((anIndex != -1) && (selection != null))
			editor.setItem(selection);
		else
			editor.setItem("");
	}
	
	
	public void hideToolTip() {
		final SelectorComboBoxUI ui = (SelectorComboBoxUI)getUI();
		ui.hideToolTip();		
	}
	
	
	private void initListeners() {
		initEditorListeners();
		initComboBoxListeners();
	}	
	
	
	/**
	 * On Enter, the typed text counts as valid if it is already a list item. When searching by
	 * code, it also counts as valid if the model accepts it as an unverified selection. Searching
	 * by any other column always counts as valid. A valid entry with the popup open selects the
	 * highlighted row. An invalid one forces a dispatch of the text and turns it red. For example,
	 * code "X9" that is absent from the list and rejected by the model is dispatched and turned
	 * red.
	 */
	private void initEditorListeners() {			
		editor
			.addKeyListener(
				new KeyAdapter() {
					public void keyPressed(KeyEvent evt){
						int keyCode = evt.getKeyCode();
						SelectorComboBoxUI ui = (SelectorComboBoxUI)getUI();
						int highlighted = ui.getHighlightedIndex();
						if (keyCode == KeyEvent.VK_ENTER) {
							hideToolTip();
							String selection = editor.getText();
							String searchBy = ((SelectorComboBoxModel)getModel()).getSearchBy();
							SelectorElement element = new SelectorElement();
							element.addAttribute(searchBy, selection);
							
							SelectorComboBoxModel model = (SelectorComboBoxModel)getModel();
							boolean containsItem = false;
							if (model.getIndexOf(selection) != -1)
								containsItem = true;
							boolean verified = true;
							if (model.searchingByCode()) {
								if (!containsItem && !model.setUnverifiedSelection(element))
									verified = false;
							}
							if (verified) {
								if (isPopupVisible()) { 
									setSelectedIndex(highlighted);
								}
							} else { // 不合法的選擇
								editor.mustDispatch(selection);
								editor.setForeground(CmsUIDefaults.getColorRed());
							}
						}
					}
				});
	}
	
	
	/**
	 * A SELECTED event always notifies listeners. A DESELECTED event notifies them only when
	 * getSelection returns null, so clearing the selection is reported too.
	 */
	private void initComboBoxListeners() {				
		this
			.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e){
						int stateChange = e.getStateChange();  
						String selection = getSelection();
						if ((stateChange == ItemEvent.SELECTED) || (selection == null)){
							SelectionChangeListener[] listeners = 
								listenerList
									.getListeners(SelectionChangeListener.class);
							for (int i = 0; i<listeners.length; i++)
								listeners[i].selectionChanged(selection, getTableDescriptor().getSelectorName());
						}
					}
				});
	}
	
	
	/**
	 * If the look and feel already maps these keys to action names, those names are reused and
	 * their actions are replaced; otherwise new names are bound. Page Up and Page Down behave
	 * exactly like Up and Down: each moves one row and changes the page only at the edge.
	 */
	private void initActionMap(){	
		InputMap im = 
			getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		Object upActionName = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
		Object downActionName = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
		Object pageUpActionName = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
		Object pageDownActionName = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
		Object escActionName = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		
		ActionMap actionMap = getActionMap();
		
		if (upActionName == null){
			upActionName = "UpAction";
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), upActionName);
		}
		
		actionMap.put(upActionName, new AbstractAction() {
			public void actionPerformed(ActionEvent e){
				hideToolTip();
				// The highlight is read and moved later through invokeLater, after the current key
				// event has been fully processed.
				SwingUtilities
					.invokeLater(
						new Runnable() {
							public void run() {
								if (getItemCount() == 0)
									return;
								
								SelectorComboBoxUI ui = (SelectorComboBoxUI)getUI();
								int highlightedIndex = ui.getHighlightedIndex();
								// With no highlighted row (-1) the key does nothing;
								// firePopupMenuWillBecomeVisible sets row 0 so that there is a
								// starting point.
								if (highlightedIndex != -1) {
									if (highlightedIndex > 0) { // 該page 不是第一個物件
										ui.setHighlightedIndex(highlightedIndex - 1);
									} else { // 該page 是第一個物件
										SelectorComboBoxModel model = (SelectorComboBoxModel)getModel();
										int currentPage = model.getCurrentPage();
										if (currentPage != 1) // 有上一頁可翻	
											((EditorDocument)editor.getDocument()).pageUp();
									}
								}
							}
						});
			}
		});
		
		if (pageUpActionName == null){
			pageUpActionName = "PageUpAction";
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), pageUpActionName);
		}
		
		actionMap.put(pageUpActionName, new AbstractAction() {
			public void actionPerformed(ActionEvent e){
				hideToolTip();
				SwingUtilities
					.invokeLater(
						new Runnable() {
							public void run() {									
								if (getItemCount() == 0)
									return;
								
								SelectorComboBoxUI ui = (SelectorComboBoxUI)getUI();
								int highlightedIndex = ui.getHighlightedIndex();
								if (highlightedIndex != -1) {
									if (highlightedIndex > 0) { // 該page 不是第一個物件
										ui.setHighlightedIndex(highlightedIndex - 1);
									} else { // 該page 是第一個物件
										SelectorComboBoxModel model = (SelectorComboBoxModel)getModel();
										int currentPage = model.getCurrentPage();
										if (currentPage != 1) // 有上一頁可翻	
											((EditorDocument)editor.getDocument()).pageUp();
									}
								}
							}
						});
			}
		});
		
		if (downActionName == null){
			downActionName = "DownAction";
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), downActionName);
		}
			
		actionMap.put(downActionName, new AbstractAction() {
			public void actionPerformed(ActionEvent e){
				hideToolTip();
				SwingUtilities
					.invokeLater(
						new Runnable() {
							public void run() {	
								// An empty list gives lastIndex -1, and nothing happens. For
								// example, with 5 rows and row 4 highlighted, the next page is
								// requested unless the model already shows the last page.
								int lastIndex = getItemCount()-1;
								
								if (lastIndex == -1)
									return;
								
								SelectorComboBoxUI ui = (SelectorComboBoxUI)getUI();
								int highlightedIndex = ui.getHighlightedIndex();
								if (highlightedIndex != -1) {
									if (highlightedIndex < lastIndex) { // 該page 不是最後一個物件
										ui.setHighlightedIndex(highlightedIndex + 1);
									} else { // 該page 是最後一個物件
										SelectorComboBoxModel model = (SelectorComboBoxModel)getModel();
										
										if (!model.showsLastPage())
											((EditorDocument)editor.getDocument()).pageDown();
									}					
								}
							}
						});
			}
		});
		
		if (pageDownActionName == null){
			pageDownActionName = "PageDownAction";
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), pageDownActionName);
		}
			
		actionMap.put(pageDownActionName, new AbstractAction() {
			public void actionPerformed(ActionEvent e){
				hideToolTip();
				SwingUtilities
					.invokeLater(
						new Runnable() {
							public void run() {	
								int lastIndex = getItemCount()-1;
								
								if (lastIndex == -1)
									return;
								
								SelectorComboBoxUI ui = (SelectorComboBoxUI)getUI();
								int highlightedIndex = ui.getHighlightedIndex();
								if (highlightedIndex != -1) {
									if (highlightedIndex < lastIndex) { // 該page 不是最後一個物件
										ui.setHighlightedIndex(highlightedIndex + 1);
									} else { // 該page 是最後一個物件
										SelectorComboBoxModel model = (SelectorComboBoxModel)getModel();
										
										if (!model.showsLastPage())
											((EditorDocument)editor.getDocument()).pageDown();
									}					
								}
							}
						});
			}
		});
		
		if (escActionName == null){
			escActionName = "EscapeAction";
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), escActionName);
		}
		
		// Escape drops any edited text, restores the current selection's text and closes the
		// popup.
		actionMap.put(escActionName, new AbstractAction() {
			public void actionPerformed(ActionEvent e){
				hideToolTip();
				String selection = (String)getSelectedItem();
				if (selection != null)
					editor.setItem(selection);
				else
					editor.setItem(null);
				
				setPopupVisible(false); 
			}
		});
	}
	
	
	
	/**
	 * When the popup opens with nothing selected but items present, row 0 is highlighted so that
	 * the arrow actions have a row to move from.
	 */
	public void firePopupMenuWillBecomeVisible() {
		super.firePopupMenuWillBecomeVisible();
		
		SelectorComboBoxUI ui = (SelectorComboBoxUI)getUI();		
		
		if ((getSelectedIndex() == -1) && (getItemCount() > 0))
			ui.setHighlightedIndex(0);	
	}	
	
	
	/**
	 * Cancelling the popup puts back the text of the current selection, or clears the text when
	 * there is none.
	 */
	public void firePopupMenuCanceled() {
		super.firePopupMenuCanceled();
		
		String selection = (String)getSelectedItem();
		SelectorComboBoxEditor comboBoxEditor = 
			(SelectorComboBoxEditor)getEditor();
		if (selection != null)
			comboBoxEditor.setItem(selection);
		else
			comboBoxEditor.setItem(null);
	}

	
	public void addSelectionChangeListener(SelectionChangeListener scl) {
		listenerList.add(SelectionChangeListener.class, scl);	
	}
	
	
	public void removeSelectionChangeListener(SelectionChangeListener scl) {
		listenerList.remove(SelectionChangeListener.class, scl);
	}
	
	
	
	/**
	 * The result is chosen in this order: an unverified selection if the model holds one, then the
	 * model's value for the selected display item, and otherwise null.
	 */
	public String getSelection() {
		SelectorComboBoxModel model = 
			(SelectorComboBoxModel)getModel();
		
		String unverifiedSelection =
			model.getUnverifiedSelection();
		if (unverifiedSelection != null)
			return unverifiedSelection;
		
		String selectedItem = (String)getSelectedItem();
		if (selectedItem != null)
			return model.getSelection(selectedItem);
		
		return null;
	}
	
	
	
	public String getSelectionDescription() {
		String selectedItem = (String)getSelectedItem();
		if (selectedItem != null)
			return
				((SelectorComboBoxModel)getModel())
					.getSelectionDescription(selectedItem);
		
		return null;
	}
	
	
	
	public void selectionMade(
		SelectorElement selectedElement) {  
		
		SelectorComboBoxModel model = 
			(SelectorComboBoxModel)getModel();
		model.selectionMade(selectedElement);
	}
	
	
	/**
	 * The argument is ignored, and a SelectorComboBoxUI is always installed, because methods here
	 * cast getUI() to that type.
	 */
	public void setUI(ComponentUI ui) {
		super.setUI(SelectorComboBoxUI.createUI(this));
	}
	
	
	
	/**
	 * A look-and-feel refresh also keeps the custom UI, for the same reason.
	 */
	public void updateUI() {
		super.setUI(SelectorComboBoxUI.createUI(this));
	}
	
	
	
	public void setFilter(int filter) {
		SelectorComboBoxModel model = (SelectorComboBoxModel)getModel(); 
		model.setFilter(filter);
	}
	
	
	
	public int getFilter() {
		return ((SelectorComboBoxModel)getModel()).getFilter();	
	}
	
	
	public String getPlugin() {
		return ((SelectorComboBoxModel)getModel()).getPlugin();	
	}

	
	
	public void setColumns(int columns) {
		((SelectorComboBoxEditor)getEditor()).setColumns(columns);	
	}
	
	
	
	public TableDescriptor getTableDescriptor() {
		return ((SelectorComboBoxModel)getModel()).getTableDescriptor();	
	}
	
	
	
	public int getSearchByColumn() {
		return ((SelectorComboBoxModel)getModel()).getSearchByColumn();	
	}
	
	
	
	public synchronized void updateSearchForSelection(String searchFor) {
		((SelectorComboBoxModel)getModel()).updateSearchForSelection(searchFor);
	}
	
	
	
	public String getSearchForSelection() {
		return ((SelectorComboBoxModel)getModel()).getSearchFor();	
	}
	
	
	
	/**
	 * Switching to the column already in use does nothing. The code and sync state are read before
	 * the model changes, because updateSearchByField changes them. If a selection existed and the
	 * model was synchronized, the selection is made again under the new column. When the old
	 * column was not the code column, the old column's value is also dispatched again. Any red
	 * highlight is reset to black, because the earlier check was against the old column.
	 */
	public synchronized void updateSearchByField(String searchBy) {
		final SelectorComboBoxModel model = 
			(SelectorComboBoxModel)getModel();
		SelectorElement selectedElement = getSelectedElement();
		String currentSearchBy = model.getSearchBy();
		
		if (currentSearchBy.equals(searchBy)) 
			return;
		
		if (editor.getForeground().equals(CmsUIDefaults.getColorRed()))
			editor.setForeground(CmsUIDefaults.getColorBlack());
			
		boolean searchingByCode = model.searchingByCode();
		boolean modelSynchronized = model.isSynchronized();
		
		model.updateSearchByField(searchBy);
		if ((selectedElement != null) && modelSynchronized) {
			
			selectionMade(selectedElement);
			
			if (!searchingByCode)
				((EditorDocument)editor.getDocument())
					.dispatchRequest(
						selectedElement.getValue(currentSearchBy), currentSearchBy);
		}
	}
	
	
	
	/**
	 * Maps the selected display string back to its full element through the model, or returns null
	 * when nothing is selected.
	 */
	private SelectorElement getSelectedElement() {
		Object selectedItem = getSelectedItem();
		if (selectedItem == null)
			return null;
		return 
			((SelectorComboBoxModel)getModel())
				.getSelectedElement((String)selectedItem);
	}
	
	
	public void setPlant(String plant) {
		((SelectorComboBoxModel)getModel()).setPlant(plant);
	}
}
