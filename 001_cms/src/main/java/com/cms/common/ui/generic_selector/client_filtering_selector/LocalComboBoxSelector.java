/*
 * A panel that pairs a filtering combo box with a "..." button, which opens a modal table dialog
 * for choosing an element. The constructor wraps one SelectorTableModel in a SelectorUtility for
 * the dialog. It registers the combo box as that model's update listener and this panel as the
 * combo model's listener. Data is loaded by dispatching the init request from SelectorFactory.
 * prepareForUpdate marks the combo uninitialized and disables controls under a wait cursor.
 * modelUpdated then re-enables them and applies any selection requested while loading. Choices
 * made in the dialog reach the combo through selectionMade.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.scheduler_refactored.UpdateListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

public class LocalComboBoxSelector extends CmsPanel implements SelectionChangeListener, UpdateListener {

	protected String plugin;
	protected SelectorComboBox comboBox;

	protected CmsButton promptButton;
	protected SelectorUtility selectorUtility;
	protected CmsDialog dialog;
	protected JPopupMenu searchByPopup = new JPopupMenu();
	protected JMenu menu = new JMenu("Search By");

	private static final Insets insets = new Insets(0, 0, 0, 0);
	private static final Insets btnInsets = new Insets(0, 2, 0, 2);
	private CmsButton select = new CmsButton("Select");
	private CmsButton cancel = new CmsButton("Cancel");
	
	/**
	 * When true, initData never sends a request, so refresh does nothing either.
	 */
	private boolean dataRefreshTriggered;
	
	/**
	 * Name asked for while the combo was not initialized. modelUpdated applies it and then clears
	 * it.
	 */
	private String requestedSelection;

	public LocalComboBoxSelector(boolean editable,
			boolean dataRefreshTriggered, 
			TableDescriptor desc, 
			String plugin) {

		this.plugin = plugin;
		this.dataRefreshTriggered = dataRefreshTriggered;
		
		SelectorTableModel model = new SelectorTableModel(desc, plugin);

		this.selectorUtility = new SelectorUtility(model);

		comboBox = new SelectorComboBox(editable, desc, plugin);

		// The combo box receives updates from the same table model the dialog shows.
		model.addModelUpdateListener(comboBox); 
		
		((SelectorComboBoxModel)comboBox.getModel()).addUpdateListener(this);

		promptButton = new CmsButton("...");

		// The order matters: init creates the dialog through initDialog, and initData calls
		// prepareForUpdate, whose setCursor uses that dialog.
		buildComponent();
		init();
		initData();
		
	}
	
	public void enableEmptySelection(){
		
		((SelectorComboBoxModel)comboBox.getModel()).enableEmptySelection();
		
	}
	
	public void refresh(){
		
		initData();
		
	}
	
	private void initData(){
		
		if(dataRefreshTriggered) {
            return;
        }
		
		Request request=SelectorFactory.getInitDataRequest(
				selectorUtility.getModel().getTableDescriptor().getSelectorName(), 
				getWrapper());
		
		// With no request, nothing is loaded and the controls keep their current state.
		if(request!=null){
			
			prepareForUpdate();
			RequestResponseDispatcher.dispatchRequest(request);
			
		}
			
	}
			
	@Override
	public void setEnabled(boolean enabled){

		promptButton.setEnabled(enabled);
		comboBox.setEnabled(enabled);
		
	}

	public CmsDataModelWrapper getWrapper(){

		return selectorUtility.getWrapper();

	}

	public void clearData(){

		selectorUtility.clearData();
		comboBox.setInitialized(false);
	}

	public void setSelection(SelectorElement element){

		comboBox.setSelectedItem(element);

	}
	
	public void setSelection(String name){

		// A non-null name is deferred until the data arrives. A null name, or any name once the
		// combo is initialized, goes straight to the combo.
		if(comboBox.isInitialized()==false && name != null){
			
			requestedSelection=name;
			
		}else{
			
			comboBox.setSelection(name);
			
		}
		
	}

	//	 Sets the text field column width.

	public void setColumns(int columnns) {

		comboBox.setColumns(columnns);

	}


	private void buildComponent() {

		promptButton.setMargin(btnInsets);

		setLayout(new GridBagLayout());

		add(comboBox, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				insets, 0, 0));
		add(promptButton, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0,
				0));

	}
	
	public void addSelectionChangeListener(SelectionChangeListener listener){
		
		comboBox.addSelectionChangeListener(listener);
		
	}
	
	public void removeSelectionChangeListener(SelectionChangeListener listener){
		
		comboBox.removeSelectionChangeListener(listener);
		
	}
	
	public void setTitle(String title){
		
		// dialog is created in the constructor, so it is set by the time this can be called.
		dialog.setTitle(title);
		
	}

	public String getSelection(){

		return comboBox.getSelection();

	}
	
	public String getSelectionDescription(){
		
		return comboBox.getSelectionDescription();
		
	}

	public void clearSelection(){

		selectorUtility.clearSelection();
		comboBox.setSelectedItem(null);

	}

	protected void initPopup(){

		rebuildSearchByMenu();    	
		searchByPopup.add(menu);

	}

	protected void rebuildSearchByMenu(){

		menu.removeAll();

		ButtonGroup bGroup = new ButtonGroup();

		//rebuild the menu..
		String [] options=((SelectorComboBoxModel) comboBox.getModel()).getSearchByHeaders();

		// One radio item per search-by header, grouped so only one is checked. Checking the first
		// one here does not call updateSearchByField.
		for(int i = 0;  i < options.length ; i ++){

			final String searchBy=options[i];

			JRadioButtonMenuItem item = new JRadioButtonMenuItem(searchBy);

			item.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {

					comboBox.updateSearchByField(searchBy);

				}

			});

			if(i == 0) {
                item.setSelected(true);
            }

			bGroup.add(item);
			
			menu.add(item);

		}

	}


	public void displaySearchDialog(){

		Container containerWindow = SwingUtilities.getAncestorOfClass(
				java.awt.Window.class, promptButton);
		dialog.setLocationRelativeTo(containerWindow);

		// Disabled before setVisible because the modal dialog blocks until hidden. The select,
		// cancel, double-click, Enter and window-closing handlers turn the controls back on.
		promptButton.setEnabled(false);
		comboBox.setEnabled(false);

		dialog.setVisible(true);

	}
	
	public void displayComboBoxPopUp(){
		
		comboBox.showPopup();
		
	}

	protected void init(){

		initPopup();

		promptButton.setName("LocalComboBoxSelector.promptButton");

		promptButton.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent me) {
				// Only the right mouse button opens the search-by menu, placed at the press point.
				if (me.getButton() == MouseEvent.BUTTON3)
				{
					searchByPopup.show(me.getComponent(), 
							(int) me.getPoint().getX(), 
							(int) me.getPoint().getY());
				}           
			}
		});

		initDialog();

		promptButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {

				displaySearchDialog();

			}

		});

		selectorUtility.addMouseListener(new MouseAdapter(){ 

			public void mouseClicked(MouseEvent e) {

				// Only a left-button double click selects and closes the dialog.
				if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2){

					selectionMade();

					promptButton.setEnabled(true);
					comboBox.setEnabled(true);

					dialog.setVisible(false);
					dialog.dispose();

				}

			} 

		});

		selectorUtility.setEnterAction(new AbstractAction(){

			public void actionPerformed(ActionEvent arg0) {

				selectionMade();

				promptButton.setEnabled(true);
				comboBox.setEnabled(true);

				dialog.setVisible(false);
				dialog.dispose();


			}

		}); 	


	}


	protected void initDialog(){

		dialog = new CmsDialog((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL")){

			@Override
			protected void escapeAction(){

				// Escape also clicks cancel, so the combo and button are re-enabled.
				super.escapeAction();

				cancel.doClick();

			}

		};

		DialogPanel panel = new DialogPanel();
		ButtonBar bar = new ButtonBar(0);

		select.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {

				selectionMade();

				promptButton.setEnabled(true);
				comboBox.setEnabled(true);

				dialog.setVisible(false);
				dialog.dispose();

			}

		});

		cancel
		.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				promptButton.setEnabled(true);
				comboBox.setEnabled(true);

				dialog.setVisible(false);
				dialog.dispose();

			}

		});

		bar.addButton(select);
		bar.addButton(cancel);

		bar.build();

		panel.setButtonBar(bar);

		// Select starts disabled; enableButtonBar decides later, when data arrives.
		select.setEnabled(false);

		panel.setContentArea(selectorUtility);

		dialog.setContentPane(panel);

		dialog.setModal(true);

		dialog.setSize(new Dimension(600, 500));

		// Closing from the window frame re-enables the controls without making a selection.
		dialog.addWindowListener(new WindowAdapter(){

			public void windowClosing(WindowEvent e){

				promptButton.setEnabled(true);
				comboBox.setEnabled(true);


			}

		});

	}
	
	private void selectionMade(){

		comboBox.selectionMade(selectorUtility.getSelection());
			
	}
	
	public void prepareForUpdate(){
		
		comboBox.setInitialized(false);
			
	    	// On the event thread the controls change at once; from any other thread the same
	    	// steps are queued with invokeLater.
	    	if(EventQueue.isDispatchThread()){
	    	   
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				enableButtonBar(false);
				selectorUtility.setEnabled(false);
				promptButton.setEnabled(false);
				
	    	}else{

	    		SwingUtilities.invokeLater(new Runnable(){

					public void run() {
						
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						enableButtonBar(false);
						selectorUtility.setEnabled(false);
						promptButton.setEnabled(false);
							
					}
	    			
	    		});

	    	}
				
	}
	
	public void setCursor(Cursor cursor){
		
		super.setCursor(cursor);
		
		dialog.setCursor(cursor);
		comboBox.setCursor(cursor);
		
	}
	
	public void modelUpdated(){
		
		if(requestedSelection != null){
			
			// The requested name applies only if the combo has no unverified selection; it is
			// cleared in either case.
			if(comboBox.getUnverifiedSelection()==null){
				
				comboBox.setSelection(requestedSelection);
				
			}
			
			requestedSelection=null;
			
		}
		
		comboBox.setInitialized(true);
		
		 if(EventQueue.isDispatchThread()){
     		
     		enableButtonBar(true);
     		selectorUtility.setEnabled(true);
    		promptButton.setEnabled(true);
     		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    
     	}else{
     	
     		SwingUtilities.invokeLater(new Runnable(){

				@Override
				public void run() {
					
					enableButtonBar(true);
		     		selectorUtility.setEnabled(true);
		    		promptButton.setEnabled(true);
		     		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		         		
				}
     			
     		});
     		 		
     	}
		
	}
	
	private void enableButtonBar(boolean enabled){

		if(enabled){
			
			// Enabling still leaves Select off while the table shows an empty page, so an empty
			// choice cannot be confirmed.
			if(selectorUtility.showsEmptyPage()){
				
				select.setEnabled(false);
				
			}else{
				
				select.setEnabled(true);
				
			}
				
		}else{
			
			select.setEnabled(enabled);
			
		}
			
	}

	@Override
	public void selectionChanged(String oldValue, String newValue) {
		
		//Event not necessary in this case.
		
	}

	public void cleanup() {

		dialog.dispose();
		((SelectorComboBoxModel)comboBox.getModel()).removeUpdateListener(this);
		
	}
	
	public void setPreferredColumnWidth(int columnIndex, int width){
		
		selectorUtility.setPreferredColumnWidth(columnIndex, width);
		
	}
	
	public SelectorElement getSelectedElement(){
		
		return comboBox.getSelectedElement();
		
	}

	public boolean isInitialized() {
		// Guards against a call before the combo box is set up.
		if(comboBox != null ) {
            return comboBox.isInitialized();
        }
		return false;
	}
	
	@Override
	public synchronized void addFocusListener(FocusListener l) {
		// Also registers on the editor component and the prompt button, so focus changes inside
		// the panel reach the listener.
		super.addFocusListener(l);
		comboBox.getEditor().getEditorComponent().addFocusListener(l);
		promptButton.addFocusListener(l);
	}
	
	@Override
	public synchronized void removeFocusListener(FocusListener l) {
		super.removeFocusListener(l);
		comboBox.getEditor().getEditorComponent().removeFocusListener(l);
		promptButton.removeFocusListener(l);
	}
	
}
