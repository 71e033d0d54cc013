/*
 * Adapts a PreviousTicketList to the code-value based selector model while showing full ticket
 * rows in the table. setDataModel listens to the new list and builds a shadow CodeValueDataModel
 * keyed by ticket number, plus a map from each CodeValue back to its ticket. The base class gets
 * only the shadow model, and setSelectedCodeValue resolves the selected ticket through that map.
 * The table methods read five ticket fields straight from the list.
 */
package com.cms.plugin.servicetickets.ui.selector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.component.selector.CmsSelectorModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Model for the Previous Ticket Selector
 */
public class PreviousTicketSelectorModel extends CmsSelectorModel {
	/**
	 * Maps each ticket-number CodeValue to its ticket; the lookup depends on CodeValue's equals
	 * and hashCode.
	 */
	private HashMap <CodeValue, PreviousTicket> contactMap;
	private PreviousTicket selectedTicket;
	private PreviousTicketList ticketListModel;

	/**
	 * These fields are static, so every constructor call reassigns them and all instances share
	 * the last headers built.
	 */
	private static ResourceBundle uiText;
	private static String [] columnNames;
	
	
	/**
	 * Constructor
	 */
	public PreviousTicketSelectorModel(String prompt) {
		super(prompt);
		// A missing bundle key makes getString throw MissingResourceException.
		uiText = ServiceTicketsTaskController.getBundle();
		columnNames = new String [] {
				uiText.getString("ticketNumber"), 
				uiText.getString("dateOpened"),
				uiText.getString("complaint"),
				uiText.getString("subject"),
				uiText.getString("serviceProcedure")};

		contactMap = new HashMap <CodeValue, PreviousTicket> ();

	}
	
	
	/* (non-Javadoc)
	 * @see com.cms.common.ui.component.selector.CmsSelectorModel#clearSelection()
	 */
	public void clearSelection() {
		super.clearSelection();
		// The resolved ticket is cleared with the base selection so the two stay consistent.
		selectedTicket = null;
	}


	/* (non-Javadoc)
	 * @see com.cms.common.ui.component.selector.CmsSelectorModel#setSelectedCodeValue(com.cms.common.data.CodeValue)
	 */
	public void setSelectedCodeValue(CodeValue value) {
		super.setSelectedCodeValue(value);
		// A null value, or one not built in setDataModel, leaves selectedTicket null.
		selectedTicket = contactMap.get(value);
	}


	public PreviousTicket getSelectedTicket() {
		return selectedTicket;
	}


	/* (non-Javadoc)
	 * @see com.cms.common.ui.component.selector.CmsSelectorModel#setDataModel(com.cms.common.data.CmsDataModel)
	 */
	public void setDataModel(CmsDataModel dm) {
		// A model that is not a PreviousTicketList is ignored, leaving the list, map and listeners
		// unchanged.
		if (dm instanceof PreviousTicketList) {
			/* Set up the listeners for the complex model */
			if (ticketListModel != null) {
				// Detach from the old list so it stops notifying this model.
				ticketListModel.removeDataModelListener(this);
				ticketListModel.removeDataStateListener(this);
			}
			
			ticketListModel = (PreviousTicketList) dm;
			ticketListModel.addDataModelListener(this);
			ticketListModel.addDataStateListener(this);
			
			/* Set up the shadow simple code value dm */
			CodeValueDataModel cvdm = new CodeValueDataModel();
			
			/* Clean out the old ticket map */
			contactMap.clear();
			
			// Each ticket becomes a CodeValue whose code and value are both its ticket number; a
			// ticket numbered N yields (N, N) and a map entry back to that ticket. If two
			// CodeValues are equal, the later ticket replaces the earlier one in the map.
			for (int i = 0; i < ticketListModel.getDataCount(); i++) {
				PreviousTicket pt = ticketListModel.get(i);
				CodeValue cv = new CodeValue(pt.getTicketNumber(), pt.getTicketNumber());
				cvdm.addEntry(cv);
				contactMap.put(cv, pt);
			}
			
			// The base class sees only the shadow model, while the row methods read
			// ticketListModel directly.
			super.setDataModel(cvdm);
		}
	}

	
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return PreviousTicketSelectorModel.columnNames.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
		// There are zero rows until a ticket list has been set.
		if (ticketListModel == null) return 0;
		return ticketListModel.getDataCount();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
        Object value = null;
        
        // The cases follow the columnNames order: number, date opened, complaint, subject and
        // service procedure. Any other column index gives null.
        switch (col) {
        
        case 0 :
        	value = (Object) ticketListModel.get(row).getTicketNumber();
        	break;

        case 1 :
        	value = (Object) ticketListModel.get(row).getDateOpened();
        	break;

        case 2 :
        	value = (Object) ticketListModel.get(row).getComplaint();
        	break;

        case 3 :
        	value = (Object) ticketListModel.get(row).getSubject();
        	break;

        case 4 :
        	value = (Object) ticketListModel.get(row).getServiceProcedure();
        	break;
        }
              
        return value;
    }

    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        return PreviousTicketSelectorModel.columnNames[col];
    }


    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int col) {
        // The class is taken from the value in the first row.
        return getValueAt(0, col).getClass();
    }
}
