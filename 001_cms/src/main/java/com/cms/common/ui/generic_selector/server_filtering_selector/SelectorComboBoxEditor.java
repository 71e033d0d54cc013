/*
 * Acts as the combo box's text editor. It is built on an EditorDocument tied to the parent combo,
 * and it sends dispatches, text updates and paging-listener registration through that document.
 * The parent combo is reached through the document rather than a field of its own.
 */
package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.core.CustomComboBoxEditor;
import com.cms.common.ui.generic_selector.core.PagingSelectorUpdateListener;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionListener;

class SelectorComboBoxEditor extends CmsTextField
	implements CustomComboBoxEditor {
	
	private int columnWidth = 0;
	
	
	public SelectorComboBoxEditor(SelectorComboBox parentComboBox) {	
		super(new EditorDocument(parentComboBox));
	}	
	
	
	
	/**
	 * A width of 0 means "not yet measured". The width of 'M' in the current font is computed on
	 * the first call and then cached.
	 */
	protected int getColumnWidth() {
		if (columnWidth == 0) {
			FontMetrics fm = getFontMetrics(getFont());
			columnWidth = fm.charWidth('M');
		}
		return columnWidth;
	}

	
	
	public void mustDispatch(String newValue) {
		((EditorDocument)getDocument()).mustDispatch(newValue);
	}
	
	
	
	public Component getEditorComponent(){
		return this;
	}
	
	
	
	/**
	 * A null selection becomes empty text. When the text is unchanged, the document is not
	 * touched, so no update is triggered. Otherwise the new text is written through
	 * EditorDocument.setText.
	 */
	public void setItem(Object selection){
		String currentText = getText();
		
		String newText = "";
		if (selection != null)
			newText = selection.toString();
		
		if (currentText == null)
			currentText = "";
	
		if (currentText.equals(newText))
			return;
		
		((EditorDocument)getDocument()).setText(newText);		
	}
	
	
	
	public Object getItem(){
		return getText();
	}
	
	
	public void selectAll() {
		super.selectAll();
	}
	

	/**
	 * Action listeners are only stored in this component's listener list.
	 */
	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}
	
	
	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class, l);
	}
		
		
	public void dispatchRequest(String content) {
		((EditorDocument)getDocument()).dispatchRequest(content);
	}
	
		
	public SelectorComboBox getParentComboBox() { 
		return ((EditorDocument)getDocument()).getEditorComboBox();
	}
		
	
	public void addPagingSelectorUpdateListener(PagingSelectorUpdateListener psul) {
		((EditorDocument)getDocument()).addPagingSelectorUpdateListener(psul);
	}
	
	
	public void removePagingSelectorUpdateListener(PagingSelectorUpdateListener psul) {
		((EditorDocument)getDocument()).removePagingSelectorUpdateListener(psul);
	}
}
