package com.cms.plugin.oe.ui.lineitem;

import com.cms.common.data.DataModelListener;
import com.cms.common.data.DataStateListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.common.ui.renderers.AlignableColumnHeaderRenderer;
import com.cms.plugin.data.DataEditedListener;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.editors.AddOrderItemEditor;
import com.cms.plugin.oe.model.OrderLineItemTableModel;
import com.cms.plugin.oe.order.CustomerOrder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumnModel;

/**
 * This panel holds the table, add item editor and quick add item panel used by the order entry UI.
 * It listens as a data model listener and edit listener to the CustomerOrder so that the components update 
 * when the UI is refreshed.
 */
public class LineItemTablePanel extends JPanel implements DataModelListener, DataEditedListener, DataStateListener
{

	private JTable table;
	private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(820, 200);
	
	private CustomerOrder order;
	private AddOrderItemEditor addOrderItemEditor;
	private OrderLineItemTableModel model;
	private boolean isEnabled = true;
	private int lastSelectedIndex = -1, lastSelectedOrderNumber = -1;
	private ButtonBar buttonBar;
	private QuickAddItemPanel quickAddItemPanel;
	private JPanel contentPanel;
	private boolean plantRestriction = false;

	// Flags whether the order is editable.
	private boolean isOrderEditable;
	
	/**
	 * Registers this panel on the order right away, but init() builds the table and the editors
	 * later. dataModelUpdated uses quickAddItemPanel and addOrderItemEditor unchecked, so init()
	 * must run before the order fires a model update.
	 */
	public LineItemTablePanel(CustomerOrder order, boolean plantRestriction)
	{
		this.order = order;
		this.plantRestriction = plantRestriction;
		order.addDataModelListener(this);
		order.addDataEditedListener(this);
		order.addDataStateListener(this);
	}

	/**
	 * Clears the last selected table item
	 */
	public void clearSelection()
	{
		// Sets both values to 0, not -1. The next dataModelUpdated then sees a different order
		// number, unless the order number is 0, and reselects the first item.
		lastSelectedOrderNumber = 0;
		lastSelectedIndex = 0;
	}

	public void addTableMouseListener(MouseListener listener)
	{
		table.addMouseListener(listener);
	}

	public void removeTableMouseListener(MouseListener listener)
	{
		table.removeMouseListener(listener);
	}

	public void addOrderItemSelectionListener(OrderItemSelectionListener listener)
	{
		// Uses the listener list inherited from JComponent, so selection listeners share storage
		// with Swing listeners but are kept apart by type.
		listenerList.add(OrderItemSelectionListener.class, listener);
	}

	public void removeOrderItemSelectionListener(OrderItemSelectionListener listener)
	{
		listenerList.remove(OrderItemSelectionListener.class, listener);
	}	

	public void setButtonBar(ButtonBar buttonBar)
	{
		// Removes any earlier bar first, so repeated calls leave only one component in the SOUTH
		// slot.
		if (this.buttonBar != null)
			remove(this.buttonBar);
		this.buttonBar = buttonBar;
		add(buttonBar, BorderLayout.SOUTH);
	}

	/**
	 * Creates all of the UI components necessary.
	 */
	public void init()
	{
		setLayout(new BorderLayout());
		contentPanel = new JPanel();		
		contentPanel.setLayout(new BorderLayout());
		
		model = new OrderLineItemTableModel(order);
		
		// The column indexes used below, 0 to 9, assume OrderLineItemTableModel has at least ten
		// columns. A narrower model makes getColumn throw here.
		table = new CmsTable(model) {

			@Override
            public void editingStopped(ChangeEvent e)
            {
	            super.editingStopped(e);
	            
	            // Whenever editing is stopped, give focus back to the table.
	            
	            requestFocus();            
            }
			
			@Override
            public void setEnabled(boolean enabled)
            {
	            super.setEnabled(enabled);	            
            }

			// Returns false for every cell while the panel is disabled, whatever the model allows.
			@Override
            public boolean isCellEditable(int row, int column)
            {
				if (isEnabled)
					return super.isCellEditable(row, column);
				else
					return false;
            } 			
		};
		
		table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
		
		// Disable automatic column resizing; the column widths are set explicitly.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setColumnSizes(table);
		// Give focus to the cell editor when a key is typed.
		table.setSurrendersFocusOnKeystroke(true);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		
		// Shows the focus border on the focused cell and aligns the text to the top.
		table.setDefaultRenderer(String.class, new CmsTableCellRenderer() {
			
			public Component getTableCellRendererComponent(JTable table, Object value, 
					boolean isSelected, boolean hasFocus, int row, int column)
			{
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				
				if (hasFocus)
					this.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				else
					this.setBorder(noFocusBorder);
				
				setVerticalAlignment(TOP);
				return this;
			}
			
		});
		
		addOrderItemEditor = new AddOrderItemEditor();
	
		// Update the order state when an edit is cancelled or stopped.
		addOrderItemEditor.addCellEditorListener(new CellEditorListener() {

			public void editingCanceled(ChangeEvent e)
			{
				// The state numbers are the order's own codes: 3 follows a cancelled edit, and 2
				// follows a stopped edit or a quick add.
				order.setState(3);
			}

			public void editingStopped(ChangeEvent e)
			{
				order.setState(2);
			}
			
		});
		
		table.getColumnModel().getColumn(0).setCellEditor(addOrderItemEditor);
		
		// Make the columns right justified and formatted.
		table.getColumnModel().getColumn(3).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(7, 2)));
		// Column 3 and column 5 use different DoubleDocument arguments (7, 2 and 7, 5), so they
		// are formatted differently. Columns 7 to 9 share one renderer instance.
		table.getColumnModel().getColumn(5).setCellRenderer(new DoubleDocumentTableCellRenderer(new DoubleDocument(7, 5)));
		DoubleDocument doubleDocument = new DoubleDocument(10, 2);
		DoubleDocumentTableCellRenderer renderer = new DoubleDocumentTableCellRenderer(doubleDocument);
		table.getColumnModel().getColumn(7).setCellRenderer(renderer);
		table.getColumnModel().getColumn(8).setCellRenderer(renderer);
		table.getColumnModel().getColumn(9).setCellRenderer(renderer);
		
		// Align the header text to the left or right.
		AlignableColumnHeaderRenderer leftRenderer = 
			new AlignableColumnHeaderRenderer(table.getTableHeader().getDefaultRenderer(), JLabel.LEFT);
		AlignableColumnHeaderRenderer rightRenderer = new AlignableColumnHeaderRenderer(table.getTableHeader().getDefaultRenderer(), JLabel.RIGHT);
		table.getColumnModel().getColumn(0).setHeaderRenderer(rightRenderer);
		table.getColumnModel().getColumn(1).setHeaderRenderer(leftRenderer);
		table.getColumnModel().getColumn(2).setHeaderRenderer(leftRenderer);
		table.getColumnModel().getColumn(3).setHeaderRenderer(rightRenderer);
		table.getColumnModel().getColumn(4).setHeaderRenderer(leftRenderer);
		table.getColumnModel().getColumn(5).setHeaderRenderer(rightRenderer);
		table.getColumnModel().getColumn(6).setHeaderRenderer(leftRenderer);
		table.getColumnModel().getColumn(7).setHeaderRenderer(rightRenderer);
		table.getColumnModel().getColumn(8).setHeaderRenderer(rightRenderer);
		table.getColumnModel().getColumn(9).setHeaderRenderer(rightRenderer);
		
		JScrollPane scrollPane = new JScrollPane(table, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		quickAddItemPanel = OEComponentFactory.getQuickAddItemPanel();
		quickAddItemPanel.setPlantRestriction(plantRestriction);
		
		quickAddItemPanel.getAddButton().addActionListener(
				// When the button in the quick add panel is hit, 
				// update the order state.
				new ActionListener() {
			
					public void actionPerformed(ActionEvent e)
					{
						order.setState(2);
					}
			
		});

		contentPanel.add(scrollPane, BorderLayout.CENTER);
		contentPanel.add(quickAddItemPanel, BorderLayout.SOUTH);
		add(contentPanel, BorderLayout.CENTER);
		
		table.addMouseListener(new MouseAdapter() {			
			
			@Override
            public void mousePressed(MouseEvent evt)
			{				
			    // Reads the selection in mousePressed, after the table's own press handling has
			    // updated it. The last row is the add row, so a press there or on no row does not
			    // fire a selection.
			    int index = table.getSelectedRow();
			    
			    // Remember the selection; the data model update method may override it.
			    lastSelectedIndex = index;
			    // Records the current order, so the next dataModelUpdated keeps the selection
			    // instead of jumping to the first item.
			    lastSelectedOrderNumber = order.getOrderNumber();
			    
			    if (index == -1 || index == table.getRowCount() - 1)
			    {	    	
			    }
			    else
			    {
			        setSelectedItem(index);
			    }
            }
		});
		
		// Must come after quickAddItemPanel and addOrderItemEditor exist, because setEnabled
		// touches both. dataModelUpdated also needs the table.
		setEnabled(true);
		dataModelUpdated();
	}
	
	public void setSelectedItem(int index)
	{
		// An index of -1 clears the remembered order number. The next model update then treats the
		// order as new and selects row 0 if one exists.
		lastSelectedIndex = index;
		if(index == -1)
		{
			// -1 means no item is selected
			lastSelectedOrderNumber = -1;
			fireOrderItemChanged(-1);
		}
		else
		{
			// Throws if index is out of range, so callers must pass a row below getRowCount().
			table.setRowSelectionInterval(index, index);	
			lastSelectedOrderNumber = order.getOrderNumber();
			fireOrderItemChanged(index);
		}
		
	}
	
	private void fireOrderItemChanged(int index)
	{	
		// Notify any OrderItemSelectionListeners that the order item changed.
		Object[] listeners = listenerList.getListeners(OrderItemSelectionListener.class);
        for (int i = 0; i < listeners.length; i++)
            ((OrderItemSelectionListener) listeners[i]).orderItemSelected(index);
	}
	
	/**
	 * Only minimum widths are set for most columns. Because auto-resize is off, preferred widths
	 * decide the starting layout where they are given.
	 */
	private static void setColumnSizes(JTable table)
	{
		// Sticking the column adjustments here in the table.
		TableColumnModel tcm  = table.getColumnModel();
		tcm.getColumn(0).setMinWidth(40);
		tcm.getColumn(0).setPreferredWidth(40);
		tcm.getColumn(1).setMinWidth(140);
		tcm.getColumn(2).setMinWidth(200);
		tcm.getColumn(3).setMinWidth(30);
		tcm.getColumn(4).setMinWidth(40);
		tcm.getColumn(4).setPreferredWidth(40);
		tcm.getColumn(5).setMinWidth(70);
		tcm.getColumn(5).setPreferredWidth(70);
		tcm.getColumn(6).setMinWidth(40);
		tcm.getColumn(6).setPreferredWidth(40);
		tcm.getColumn(7).setMinWidth(60);
		tcm.getColumn(8).setMinWidth(80);
		tcm.getColumn(9).setMinWidth(70);
	}
		
	/**
	 * Handles {@link DataEditedListener}
	 */
	public void dataEdited()
	{
		this.invalidate();
		this.revalidate();
		this.repaint();
	}
	
	/**
	 * Interface method for the {@link DataStateListener}
	 */
    public void dataStateChanged(int newState) 
    {
    }

	/**
	 * {@link DataModelListener}
	 */
	
	public void dataModelUpdated()
	{
		// order.getPlantCode() must not be null, since equals is called on it. An empty code lifts
		// the plant restriction.
		System.out.println("LINE ITEM TABLE PANEL.DATAMODELUPDATED -- setting plants and such...");
		quickAddItemPanel.setPlant(order.getPlantCode());
		quickAddItemPanel.setPlantRestriction(!order.getPlantCode().equals(""));
		addOrderItemEditor.setPlant(order.getPlantCode());
				
		if (table != null)
    	{
			// Refresh the table on the event dispatch thread, after pending events are handled.
        	SwingUtilities.invokeLater(new Runnable()
	        {
		        public void run()
		        {       
	            	table.invalidate();
	            	table.revalidate();
	            	table.repaint();
		        }
	        });
    	}
				
		// A different order is shown: select its first item, or nothing if the table only has the add row.
		if (lastSelectedOrderNumber != order.getOrderNumber())
    	{
			// A row count of 1 means only the add row is present. In that case selection is
			// cleared and -1 is fired twice, once inside setSelectedItem and once here.
			if (table.getRowCount() == 1)
			{
				table.clearSelection();
				setSelectedItem(-1);
				fireOrderItemChanged(-1);
			}    
			else
			{
				setSelectedItem(0);
			}
    	}
		// Same order, but nothing was selected: select the first item if there is one.
		else if (lastSelectedIndex == -1)
		{
			if (table.getRowCount() != 1)
				setSelectedItem(0);
		}
		else
		{
			// Deferred so the table's row count reflects the update before the remembered index is
			// checked against it.
			SwingUtilities.invokeLater(new Runnable() {

				public void run()
				{					
					// If the last selected index is at the end of the table, select the last item
					// before the add row.
					if (lastSelectedIndex >= table.getRowCount() - 2)
					{
						if (table.getRowCount() == 1)
						{
							table.clearSelection();
							setSelectedItem(-1);
							fireOrderItemChanged(-1);
						}
						else
							setSelectedItem(table.getRowCount() - 2);							
					}
					else
					{
						// Otherwise keep the last selected index.
						if (table.getRowCount() == 1)
						{
							table.clearSelection();
							setSelectedItem(-1);
							fireOrderItemChanged(-1);
						}
						else
							setSelectedItem(lastSelectedIndex);
					}										
				}		
			});								
		}				
		
	}	
	
	/**
	 * Stores the flag read by the table's isCellEditable. Must not run before init(), since the
	 * editor and quick panel are dereferenced.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		isEnabled = enabled;
		
		addOrderItemEditor.getEditingComponent().setEnabled(isEnabled);
		quickAddItemPanel.setEnabled(enabled);
	}
	
	public void setUIEditable(boolean enabled)
	{
		// While the order is not editable, the controls stay disabled whatever value is passed.
		if (!isOrderEditable)
		{
			addOrderItemEditor.getEditingComponent().setEnabled(false);
			quickAddItemPanel.setEnabled(false);
		}
		else
		{
			addOrderItemEditor.getEditingComponent().setEnabled(enabled);
			quickAddItemPanel.setEnabled(enabled);
			
			// Enabling clears the quick add fields, so anything typed earlier is discarded.
			if (enabled)
				quickAddItemPanel.clear();
		}
	}
	
	public void setOrderEditable(boolean editable)
	{
		isOrderEditable = editable;
	}
	
	public void showAddItemDialog()
	{
		if (!isOrderEditable)		
			return;
		
		// Opens the add dialog by clicking the editor's component, and only while the order is
		// editable.
		addOrderItemEditor.getEditingComponent().doClick();
	}
		
}
