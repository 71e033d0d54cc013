/*
 * A text-field editor for SelectorComboBox. Its document is an EditorDocument bound to the combo,
 * and it keeps the selected SelectorElement. It shows that element's text through the document's
 * setText(SelectorElement), which picks the ComplexSelectorElement's toString or the value for the
 * model's search-by column. Calling updateSearchBy redraws that text after the column changes.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.core.CustomComboBoxEditor;
import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.awt.Component;
import java.awt.event.ActionListener;

class LocalSelectorComboBoxEditor extends CmsTextField implements CustomComboBoxEditor
{

	private SelectorElement selectedItem;
	/**
	 * Holds the item that was selected before the last change made by setItem.
	 */
	private SelectorElement oldSelection;

	private int columnWidth = 0;

	public LocalSelectorComboBoxEditor(SelectorComboBox box) {
		super(new EditorDocument(box));
	}
	
	public SelectorComboBox getParentComboBox(){
		
		return ((EditorDocument)getDocument()).getEditorComboBox();
		
	}

	protected int getColumnWidth(){

		// Zero means not yet measured. The width is the font's width of 'M', measured once and
		// then cached.
		if(columnWidth == 0){
			columnWidth = super.getFontMetrics(
					getFont()).charWidth( 'M' );
		}

		return columnWidth;

	}

	public Component getEditorComponent()
	{
		return this;
	}

	public void setItem(Object item)
	{
		// Anything other than a SelectorElement or null fails this cast.
		SelectorElement nwItem = (SelectorElement)item;
		
		// Skips setting the text when the item equals the currently selected one;
		// nulls always pass through.
		if( (selectedItem != null) && (nwItem != null) && (selectedItem.equals(nwItem)) ) {
			return;
		}
		
		oldSelection = selectedItem;
		selectedItem = nwItem;
		((EditorDocument)this.getDocument()).setText(selectedItem);
		
	}
	
	public void updateSearchBy() {
		
		// With nothing selected, the text typed so far is left as it is.
		if(selectedItem != null) {
			
			((EditorDocument)this.getDocument()).setText(selectedItem);
			
		}
		
	}

	public Object getItem()
	{
		return selectedItem;
	}
	
	public void selectAll(){
		
		super.selectAll();
		
	}


	public void addActionListener(ActionListener l)
	{
		// Listeners go straight into the component's listenerList.
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l)
	{
		listenerList.remove(ActionListener.class, l);
	}


}
