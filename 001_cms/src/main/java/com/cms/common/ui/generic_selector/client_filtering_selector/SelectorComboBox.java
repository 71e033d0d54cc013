/*
 * An editable combo box of SelectorElement records, backed by a SelectorComboBoxModel and drawn by
 * a SelectorComboBoxUI that keeps a highlighted row apart from the selection. Key bindings move
 * that highlight, and Enter commits the highlighted row. Escape, focus loss and a cancelled popup
 * instead clear the model's filter and reselect the earlier item one event later. Until
 * setInitialized(true), Enter stores the typed text as an unverified selection. Selection changes
 * reach SelectionChangeListeners as a code string, with the -All- entry reported as null.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;

import java.awt.Cursor;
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

public class SelectorComboBox extends JComboBox implements ModelUpdateListener
{
	/**
	 * Same instance passed to setEditor; kept so listeners, setCursor and setItem reach it without
	 * casting getEditor().
	 */
	private LocalSelectorComboBoxEditor editor;
	/**
	 * While false, Enter wraps the typed text as an unverified selection instead of committing a
	 * list row.
	 */
	private boolean initialized;

	public SelectorComboBox( boolean allSelectionAvailable, TableDescriptor descriptor, String defaultSearchBySelection )
	{
		this.setMaximumRowCount( 5 );
		this.setEditable( true );
		editor = new LocalSelectorComboBoxEditor( this );
		editor.addFocusListener( 
			new FocusAdapter()
			{
				public void focusLost( FocusEvent e )
				{
					// Captured before clearFiltering so the same record can be reselected after
					// the filter is cleared; the reselect is queued to run after the current
					// event.
					final SelectorElement element = (SelectorElement)getSelectedItem();
					clearFiltering();
					SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								setSelectedItem( element );
							}
						}
					);
				}
			}
		);
		this.setEditor( editor );

		SelectorComboBoxModel model = new SelectorComboBoxModel( allSelectionAvailable, descriptor, defaultSearchBySelection );
		CustomListCellRenderer renderer = new CustomListCellRenderer();
		// Renderer and model start with the same search-by field; updateSearchByField later
		// changes both together.
		renderer.updateSearchByField( model.getSearchBy() );
		this.setRenderer( renderer );
		// Resolves to the private SelectorComboBoxModel overload, which also links the model back
		// to this combo box.
		this.setModel( model );
		initActionMap();
		initListeners();
	}

	private void setModel( SelectorComboBoxModel model )
	{
		super.setModel( model );
		model.setParentComboBox( this );
	}

	/**
	 * Indicates whether this combobox is loaded with the server data
	 */
	public void setInitialized( boolean value )
	{
		initialized = value;
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	public void setCursor( Cursor c )
	{
		super.setCursor( c );
		editor.setCursor( c );
	}

	public void setSelectedItem( Object element )
	{
		// When the model offers an -All- entry, null becomes ALL_ELEMENT, so the combo shows that
		// entry instead of a blank.
		if ( ( ( (SelectorComboBoxModel) getModel() ).isAllSelectionAvailable() ) && ( element == null ) ) 
			element = SelectorComboBoxModel.ALL_ELEMENT;
		super.setSelectedItem( element );
		// The editor is synced to the item the model now reports, not to the argument. If either
		// one is null, the editor is cleared.
		Object selectedItem = getSelectedItem();
		if ( element != null && selectedItem != null )
		{
			editor.setItem( selectedItem );
		}
		else
			editor.setItem( null );
	}

	public void setSelection( String code )
	{
		setSelectedItem( getRecord( code ) );
	}

	/**
	 * Linear scan comparing each item's code-field value with code; returns the first match, or
	 * null for a null code or no match.
	 */
	private SelectorElement getRecord( String code )
	{
		if ( code == null ) return null;
		String codeDescriptionName = ( (SelectorComboBoxModel) getModel() ).getCodeName();
		for ( int i = 0; i < getItemCount(); i++ )
		{
			SelectorElement element = (SelectorElement)getItemAt( i );
			if ( element.getValue( codeDescriptionName ).equals( code ) )
				return element;
		}
		return null;
	}

	public void setSelectedIndex( int index )
	{
		super.setSelectedIndex( index );
		Object element = getSelectedItem();
		// Index -1 or a null selection clears the editor text, as in setSelectedItem.
		if ( index != -1 && element != null )
			editor.setItem( getSelectedItem() );
		else
			editor.setItem( null );

	}

	public void clearFiltering()
	{
		((SelectorComboBoxModel)getModel()).clearFiltering();
	}

	public void hideToolTip()
	{
		((SelectorComboBoxUI)getUI()).hideToolTip();
	}

	private void initListeners()
	{
		initEditorListeners();
		initComboBoxListeners();
	}

	private void initEditorListeners()
	{
		editor.addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed( KeyEvent e )
				{
					int code = e.getKeyCode();
					// Enter acts on the UI's highlighted row, not on the model's current
					// selection.
					int selectedBoxIndex = ((SelectorComboBoxUI)getUI()).getHighlightedIndex();
					if ( code == KeyEvent.VK_ENTER )
					{
						// Blank input is ignored. Otherwise the text is stored on the model as a
						// SelectorElement keyed by the current search-by field, drawn in the red
						// colour, and index 0 is selected.
						if ( !initialized )
						{
							String str = editor.getText();
							if ( str.trim().length() == 0 )
								return;
							editor.setForeground( CmsUIDefaults.getColorRed() );
							String property = ( (SelectorComboBoxModel) getModel() ).getSearchBy();
							SelectorElement element = new SelectorElement();
							element.addAttribute( property, str );
							( (SelectorComboBoxModel) getModel() ).setUnverifiedSelection( element );
							setSelectedIndex( 0 );
							return;
						}
						hideToolTip();
						// Read before clearFiltering because the highlighted index refers to the
						// rows shown while filtered.
						final SelectorElement element = (SelectorElement) getItemAt( selectedBoxIndex );
						clearFiltering();
						SwingUtilities.invokeLater(
							new Runnable()
							{
								public void run()
								{
									setSelectedItem( element );
								}
							}
						);
					}
				}
			}
		);
	}

	public SelectorElement getUnverifiedSelection()
	{
		return ((SelectorComboBoxModel)getModel()).getUnverifiedSelection();
	}


	private void initComboBoxListeners()
	{
		addItemListener(
			new ItemListener()
			{
				public void itemStateChanged( ItemEvent evt )
				{
					int stateChange = evt.getStateChange();
					String code = getSelection();
					// A record whose code is the literal "-All-" is also treated as no selection
					// when the All entry is enabled.
					if ( ( (SelectorComboBoxModel) getModel() ).isAllSelectionAvailable()
							&& ( code != null ) && ( code.equals( "-All-" )))
						code = null;
					// Listeners run on SELECTED events and on any event with a null code. A
					// deselect that leaves nothing selected therefore also reports null.
					if ( stateChange == ItemEvent.SELECTED || code == null )
					{
						// listenerList is the JComponent list shared with other listener types;
						// only SelectionChangeListener entries are taken.
						SelectionChangeListener[] listeners = listenerList.getListeners( SelectionChangeListener.class );
						for ( int i = 0; i < listeners.length; i++ )
							listeners[i].selectionChanged( code, SelectorComboBox.this.getTableDescriptor().getSelectorName() );
					}
				}
			}
		);
	}

	private void initActionMap()
	{
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work while focus is in the editor.
		// Action keys already bound by the look and feel are reused, so these actions replace the
		// defaults. A new name is registered only for an unbound key.
		InputMap inputMap = getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

		//Obtaining the buggers
		Object escapeActionKey = inputMap.get( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ) );
		Object upArrowActionKey = inputMap.get( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ) );
		Object downArrowActionKey = inputMap.get( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ) );
		Object pageDownActionKey = inputMap.get( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ) );
		Object pageUpActionKey = inputMap.get( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ) );


		ActionMap actionMap = getActionMap();

		if ( upArrowActionKey == null )
		{
			upArrowActionKey = "UpAction";
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ), upArrowActionKey );
		}

		actionMap.put( upArrowActionKey,
			new AbstractAction()
			{
				public void actionPerformed( ActionEvent evt )
				{
					// The tooltip hides at once, and the highlight move is queued; at row 0 Up
					// does nothing.
					hideToolTip();
					SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								int totalItems = getItemCount();
								if ( totalItems == 0 ) 
									return;
								SelectorComboBoxUI comboUI = (SelectorComboBoxUI)getUI();
								int selectedBoxIndex = comboUI.getHighlightedIndex();
								if ( selectedBoxIndex > 0 )
									comboUI.setHighlightedIndex( selectedBoxIndex - 1 );
							}
						}
					);
				}
			}
		);


		if ( pageUpActionKey == null )
		{
			pageUpActionKey = "PageUpAction";
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ), pageUpActionKey );
		}

		actionMap.put( pageUpActionKey,
			new AbstractAction()
			{
				public void actionPerformed( ActionEvent evt )
				{
					hideToolTip();
					SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								int totalItems = getItemCount();
								if ( totalItems == 0 ) 
									return;
								SelectorComboBoxUI comboUI = (SelectorComboBoxUI)getUI();
								int selectedBoxIndex = comboUI.getHighlightedIndex();
								// Page Up moves one row, exactly like Up.
								if ( selectedBoxIndex > 0 )
									comboUI.setHighlightedIndex( selectedBoxIndex - 1 );
							}
						}
					);
				}
			}
		);


		if ( downArrowActionKey == null )
		{
			downArrowActionKey = "DownAction";
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), downArrowActionKey );
		}

		actionMap.put( downArrowActionKey,
			new AbstractAction()
			{
				public void actionPerformed( ActionEvent evt )
				{
					hideToolTip();
					SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								// Holds the last valid index, so -1 means the list is empty. For 5
								// items it is 4, and the guard stops the move at 4.
								int totalItems = getItemCount() - 1 ;
								if ( totalItems == -1 ) return;
								SelectorComboBoxUI comboUI = (SelectorComboBoxUI)getUI();
								int selectedBoxIndex = comboUI.getHighlightedIndex();
								// With no highlighted row (-1), Down does nothing;
								// firePopupMenuWillBecomeVisible supplies row 0 as a start.
								if ( selectedBoxIndex != -1 && ( selectedBoxIndex < totalItems ) )
									comboUI.setHighlightedIndex( selectedBoxIndex + 1 );
							}
						}
					);
				}
			}
		);

		if ( pageDownActionKey == null )
		{
			pageDownActionKey = "PageDownAction";
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ), pageDownActionKey );
		}

		actionMap.put( pageDownActionKey,
			new AbstractAction()
			{
				public void actionPerformed( ActionEvent evt )
				{
					hideToolTip();
					SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								int totalItems = getItemCount() - 1 ;
								if ( totalItems == -1 ) return;
								SelectorComboBoxUI comboUI = (SelectorComboBoxUI)getUI();
								int selectedBoxIndex = comboUI.getHighlightedIndex();
								// Page Down also moves just one row, mirroring Down.
								if ( selectedBoxIndex != -1 && selectedBoxIndex < totalItems )
									comboUI.setHighlightedIndex( selectedBoxIndex + 1 );
							}
						}
					);
				}
			}
		);


		if ( escapeActionKey == null )
		{
			escapeActionKey = "EscapeAction";
			inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), escapeActionKey );
		}

		actionMap.put( escapeActionKey,
			new AbstractAction()
			{
				public void actionPerformed( ActionEvent evt )
				{
					hideToolTip();
					// Same restore as focus loss. The popup closes at once, before the queued
					// reselect runs.
					final SelectorElement element = (SelectorElement) getSelectedItem();
					clearFiltering();
					SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								setSelectedItem( element );
							}
						}
					);
					setPopupVisible( false );
				}
			}
		);
	}

	public void firePopupMenuWillBecomeVisible()
	{
		super.firePopupMenuWillBecomeVisible();
		SelectorComboBoxUI comboUI = (SelectorComboBoxUI)getUI();
		int selectedBoxIndex = getSelectedIndex();
		int totalItems = getItemCount();
		// Highlights row 0 only when nothing is selected and the list has items, so Down and Enter
		// have a row to act on.
		if ( selectedBoxIndex == -1 && totalItems > 0 )
			comboUI.setHighlightedIndex( 0 );
	}

	/*
		Clears the filtering and restores the previous selection when the popup is cancelled.
	*/
	public void firePopupMenuCanceled()
	{
		super.firePopupMenuCanceled();

		final SelectorElement element = (SelectorElement)getSelectedItem();
		clearFiltering();
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					setSelectedItem( element );
				}
			}
		);
	}

	/*
		The SelectionChangeListener is notified when the list item selected changes. 
	*/

	public void addSelectionChangeListener( SelectionChangeListener listener )
	{
		listenerList.add( SelectionChangeListener.class, listener );
	}

	public void removeSelectionChangeListener( SelectionChangeListener listener )
	{
		listenerList.remove( SelectionChangeListener.class, listener );
	}

	/**
	 * Returns the code-field value of the model's selection, or null when nothing is selected or
	 * the ALL_ELEMENT entry is.
	 */
	public String getSelection()
	{
		SelectorComboBoxModel model = (SelectorComboBoxModel) getModel();
		SelectorElement element = (SelectorElement) model.getSelectedItem();
		if ( element == null || ( model.isAllSelectionAvailable() && element.equals( SelectorComboBoxModel.ALL_ELEMENT ) ) ) 
			return null;
		return element.getValue( model.getCodeName() );
	}

	public SelectorElement getSelectedElement()
	{
		SelectorComboBoxModel model = (SelectorComboBoxModel) getModel();
		return (SelectorElement) model.getSelectedItem();
	}

	public String getSelectionDescription()
	{
		SelectorComboBoxModel model = (SelectorComboBoxModel) getModel();
		SelectorElement element = (SelectorElement) model.getSelectedItem();
		if ( element == null || ( model.isAllSelectionAvailable() && element.equals( SelectorComboBoxModel.ALL_ELEMENT ) ) ) 
			return null;
		// Same null rules as getSelection, but returns the description field.
		return element.getValue( model.getDescriptionName() );
    }

	public void selectionMade( SelectorElement element )
	{
		( (SelectorComboBoxModel) getModel() ).selectionMade( element );
	}

    /**
     * The argument is ignored and a SelectorComboBoxUI is always installed. This keeps the casts
     * to SelectorComboBoxUI elsewhere in this class valid.
     */
    public void setUI( ComponentUI ui )
    {
        super.setUI( SelectorComboBoxUI.createUI(this) );
    }

    public void updateUI()
    {
        // A look-and-feel refresh also reinstalls SelectorComboBoxUI instead of the default combo
        // UI.
        super.setUI( SelectorComboBoxUI.createUI( this ) );
    }

	public void setColumns( int number )
	{
		// Relies on the installed editor being a LocalSelectorComboBoxEditor, as the constructor
		// sets it.
		LocalSelectorComboBoxEditor editor = (LocalSelectorComboBoxEditor) getEditor();
		editor.setColumns( number );
	}

	public TableDescriptor getTableDescriptor()
	{
		return ( (SelectorComboBoxModel) getModel() ).getTableDescriptor();
	}

	/**
	 * Synchronized on this combo box. The renderer taken from the UI's list and the model switch
	 * fields at once, and the editor update is queued on the event thread.
	 */
	public synchronized void updateSearchByField( String newField )
	{
		CustomListCellRenderer renderer = (CustomListCellRenderer) ((SelectorComboBoxUI)getUI()).getList().getCellRenderer();
		renderer.updateSearchByField( newField );
		((SelectorComboBoxModel)getModel()).updateSearchByField( newField );
		SwingUtilities.invokeLater( 
			new Runnable()
			{
				public void run()
				{
					((LocalSelectorComboBoxEditor)getEditor()).updateSearchBy();
				}
			}
		);
	}

	public void updateModel( SelectorDataModel model )
	{
		( (SelectorComboBoxModel) getModel() ).updateData( model );
	}
}
