package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.ui.generic_selector.core.ComplexSelectorElement;
import com.cms.common.ui.generic_selector.core.SelectorElement;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Upper-cases typed text, filters the combo model on every edit and reopens the popup so it shows
 * the filtered rows.
 */
public class EditorDocument extends PlainDocument {
	
	private static Logger logger = LogManager.getLogger( EditorDocument.class );

	private SelectorComboBox comboBox;

	public EditorDocument(SelectorComboBox comboBox){

		super();
		this.comboBox=comboBox;

	}

	public SelectorComboBox getEditorComboBox() {

		return comboBox;

	}

	@Override
	public synchronized void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

		//Popup here:

		if(comboBox.isPopupVisible()==false){

			//open on the AWT event thread.
			//this popup call is async
			SwingUtilities.invokeLater(new Runnable(){

				@Override
				public void run() {

					//open on the AWT event thread
					if(comboBox.hasFocus() || ((LocalSelectorComboBoxEditor) comboBox.getEditor()).hasFocus()) {
                        comboBox.setPopupVisible(true);
                    }

				} 

			});

		}

		// All input is stored upper case, so filtering always receives upper-case text.
		str = str.toUpperCase();

		super.insertString(offs, str, a);

		// upadate the text on the screen 
		// this is needed to trigger the update of the popup data vector (filtering..)
		// but populating with the text upper cased..

		final String text = getText(0, getLength());

		final SelectorComboBoxModel model=((SelectorComboBoxModel) comboBox.getModel());

		// Filters with the whole document text, not only the inserted part.
		model.filter(text);

		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {

				// Hiding then showing rebuilds the popup from the filtered data; setText restores
				// the text the popup refresh may replace.
				comboBox.setPopupVisible(false);
				comboBox.setPopupVisible(true); //Yap hide and show again to update the data with filters

				setText(text);
				

			} 

		});
		

		return;

	}

	@Override
	public synchronized void remove(int offs, int len) throws BadLocationException{

		if(comboBox.isPopupVisible()==false){

			//open on the AWT event thread.
			//this popup call is async.
			SwingUtilities.invokeLater(new Runnable(){

				@Override
				public void run() {

					//open on the AWT event thread.
					if(comboBox.hasFocus() || ((LocalSelectorComboBoxEditor) comboBox.getEditor()).hasFocus()) {
                        comboBox.setPopupVisible(true);
                    }

				} 

			});
		}

		super.remove(offs, len);

		final String remainingText = getText(0, getLength());

		final SelectorComboBoxModel model=((SelectorComboBoxModel) comboBox.getModel());

		model.filter(remainingText);

		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {
				
				//close and open to spawn a new popup with refreshed data..
				comboBox.setPopupVisible(false);
				comboBox.setPopupVisible(true); //Yap hide and show again to update the data with filters
				setText(remainingText);

			} 

		});	

		return;

	}
	
	/**
	 * Uses super methods so replacing the text neither upper-cases it nor triggers filtering or
	 * popups.
	 */
	public synchronized void setText(SelectorElement element) {
		
		try{
			
			super.remove(0, getLength());
			if(element != null) {
				super.insertString(0, element instanceof ComplexSelectorElement ? element.toString():element.getValue(
						((SelectorComboBoxModel) comboBox.getModel()).getSearchBy()),null);
			}
		} catch (BadLocationException e) {
			
			logger.error(e);
			
		}
		
	}
	
	public synchronized void setText(String text) {
		
		try{
			
			super.remove(0, getLength());
			if(text != null) {
				super.insertString(0, text,null);
			}
			
		} catch (BadLocationException e) {
			
			logger.error(e);
			
		}
		
	}

}
