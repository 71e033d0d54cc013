/*
 * A header panel with a part-number selector and a Get BOM button in one row, above a separator.
 * During setup, init gives the selector the plant held by ClientResourceManager under "KEY_PLANT".
 * Clicking the button passes the selected part number to every registered ViewRequestListener
 * through showBOM. If nothing is selected, it shows an information dialog instead.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class BOMHeaderPanel extends CmsPanel {
	/**
	 * Part selector obtained from SelectorFactory for the repetitive scheduler.
	 */
	private ComboBoxSelector partSelector = SelectorFactory.getPartSelector(SelectorFactory.REPETITIVE_SCHEDULER);
	private CmsButton btnGetBOM = null;
	private ResourceBundle uiText = null;
	
	public BOMHeaderPanel() {
		// init must run first, because buildPanel places btnGetBOM and reads uiText, and init
		// creates both.
		init();
		buildPanel();
	}
	private void init() {
		uiText = RepetitiveTaskController.getBundle();
		// The button caption is also used as the dialog title below.
		final String msgTitle = uiText.getString("getBOM");
		btnGetBOM = new CmsButton(msgTitle);
		partSelector.plantChanged((String) ClientResourceManager
				.getResource("KEY_PLANT"));
		btnGetBOM.addActionListener(
			new ActionListener() {				
				@Override
				public void actionPerformed(ActionEvent e) {
					String selectedPartNumber = partSelector.getSelection();					
					// A null or empty selection is treated as no part chosen.
					if(selectedPartNumber != null && ! selectedPartNumber.equals(""))
					{
						// Listeners are called in array order; with none registered, a valid click
						// does nothing.
						ViewRequestListener[] listeners = listenerList.getListeners(ViewRequestListener.class);
						for (int i = 0; i < listeners.length; ++i)
						{
							listeners[i].showBOM(selectedPartNumber);
						}
					}
					else
					{
						final String msg = uiText.getString("noPartHasBeenSelected");
						// The dialog's parent is the client shell stored under "KEY_CLIENT_SHELL",
						// which must be a JFrame for this cast.
						final JFrame frm = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
						JOptionPane.showMessageDialog(frm, msg, msgTitle, JOptionPane.INFORMATION_MESSAGE);						
					}					
				}
			}
		);
	}
	private void buildPanel() {
		// Label, selector and button occupy columns 2, 4 and 6, with gap columns between them.
		// Column 8 grows to take extra width. Rows 2 and 4 carry content between 5dlu gap rows.
		FormLayout layout = new FormLayout("left:5dlu:none," //  col1
		          + "left:pref:none," // col2  label
		          + "left:5dlu:none," // col3
		          + "left:pref:none," // col4 part selector
		          + "left:15:none," // col5
		          + "left:pref:none," // col6 btnGetBOM
		          + "left:15dlu:none," // col7
		          + "left:pref:grow,"	// col8
		          + "left:5dlu:none",  												 // coln 
		  
		        "bottom:5dlu:none," // row1
		                                           + "bottom:pref:none," // row2 header
		                                           + "bottom:5dlu:none," // row3
		                                           + "bottom:pref:none," // row4
		          + "bottom:5dlu:none"); // rown
		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();
		builder.addLabel(uiText.getString("partNumber") + ":", cc.xy(2, 2));
		builder.add(partSelector, cc.xy(4, 2));
		builder.add(btnGetBOM, cc.xy(6, 2));
		// The separator spans seven columns, 2 through 8, on row 4.
		builder.addSeparator("", cc.xyw(2, 4, 7));
	}
	public void addViewRequestListener(ViewRequestListener l)
	{
		listenerList.add(ViewRequestListener.class, l);
	}
	public void removeViewRequestListener(ViewRequestListener l)
	{
		listenerList.remove(ViewRequestListener.class, l);
	}
	@Override
	public void setEnabled(boolean enabled) {
		btnGetBOM.setEnabled(enabled);
		partSelector.setEnabled(enabled);
		partSelector.setEnabled(enabled);
	}
}
