/*
 * Adapts a CustomerContactList to the code-value based selector model while showing full contact
 * rows in the table. setDataModel listens to the new list and builds a shadow CodeValueDataModel
 * keyed by contact name, plus a map from each CodeValue back to its contact. The base class gets
 * only the shadow model, and setSelectedCodeValue uses the map to resolve the selected contact.
 * The table methods read name, email and work phone straight from the list.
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
 * Model for the Customer Contact Selector
 */
public class CustomerContactSelectorModel extends CmsSelectorModel {
	/**
	 * The lookup uses CodeValue's equals and hashCode, so only a value equal to one built in
	 * setDataModel finds a contact.
	 */
	private HashMap <CodeValue, CustomerContact> contactMap;
	private CustomerContact selectedContact;
	private CustomerContactList contactListModel;

	/**
	 * These fields are static, so every constructor call reassigns them and all instances share
	 * the last names and widths built.
	 */
	private static ResourceBundle uiText;
	private static String [] columnNames;
	private static int [] defaultColumnWidths;
	
	
	/**
	 * Constructor
	 */
	public CustomerContactSelectorModel(String prompt) {
		super(prompt);
		// The bundle supplies the localized headers; a missing key makes getString throw
		// MissingResourceException.
		uiText = ServiceTicketsTaskController.getBundle();
		columnNames = new String [] {
				uiText.getString("contactName"), 
				uiText.getString("email"),
				uiText.getString("workPhoneNumber")};

		contactMap = new HashMap <CodeValue, CustomerContact> ();
		
		// Pixel widths in column order: contact name, email and work phone.
		defaultColumnWidths = new int [] {
				200,
				200,
				150
		};
	}
	
	
	/* (non-Javadoc)
	 * @see com.cms.common.ui.component.selector.CmsSelectorModel#clearSelection()
	 */
	public void clearSelection() {
		super.clearSelection();
		// The resolved contact is cleared along with the base selection so the two stay in step.
		selectedContact = null;
	}


	/* (non-Javadoc)
	 * @see com.cms.common.ui.component.selector.CmsSelectorModel#setSelectedCodeValue(com.cms.common.data.CodeValue)
	 */
	public void setSelectedCodeValue(CodeValue value) {
		super.setSelectedCodeValue(value);
		// A null value, or one not built in setDataModel, leaves selectedContact null.
		selectedContact = contactMap.get(value);
	}


	public CustomerContact getSelectedContact() {
		return selectedContact;
	}


	/* (non-Javadoc)
	 * @see com.cms.common.ui.component.selector.CmsSelectorModel#setDataModel(com.cms.common.data.CmsDataModel)
	 */
	public void setDataModel(CmsDataModel dm) {
		// A model that is not a CustomerContactList is ignored, leaving the list, map and
		// listeners unchanged.
		if (dm instanceof CustomerContactList) {
			/* Set up the listeners for the complex model */
			if (contactListModel != null) {
				// Detach from the old list so it no longer notifies this model.
				contactListModel.removeDataModelListener(this);
				contactListModel.removeDataStateListener(this);
			}
			
			contactListModel = (CustomerContactList) dm;
			contactListModel.addDataModelListener(this);
			contactListModel.addDataStateListener(this);
			
			/* Set up the shadow simple code value dm */
			CodeValueDataModel cvdm = new CodeValueDataModel();
			
			/* Clean out the old contact map */
			contactMap.clear();
			
			// Each contact becomes a CodeValue whose code and value are both its contact name. For
			// example, a contact named A yields ("A", "A") in the shadow model and a map entry
			// back to that contact. If two CodeValues are equal, the later contact replaces the
			// earlier one in the map.
			for (int i = 0; i < contactListModel.getDataCount(); i++) {
				CustomerContact ct = contactListModel.get(i);
				CodeValue cv = new CodeValue(ct.getContact(), ct.getContact());
				cvdm.addEntry(cv);
				contactMap.put(cv, ct);
			}
			
			cvdm.setState(3);
			// The base class sees only the shadow model, while the row methods below read
			// contactListModel directly.
			super.setDataModel(cvdm);
		}
	}

	
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return CustomerContactSelectorModel.columnNames.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
		// There are zero rows until a contact list has been set.
		if (contactListModel == null) return 0;
		return contactListModel.getDataCount();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
        Object value = null;
        
        // The case order must match columnNames and defaultColumnWidths; any other column index
        // gives null.
        switch (col) {
        
        case 0 :
        	value = (Object) contactListModel.get(row).getContact();
        	break;

        case 1 :
        	value = (Object) contactListModel.get(row).getEmailAddress();
        	break;

        case 2 :
        	value = (Object) contactListModel.get(row).getWorkPhoneNumber();
        	break;
        }
              
        return value;
    }

    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        return CustomerContactSelectorModel.columnNames[col];
    }
    
    
    public int getDefaultColumnWidth(int col) {
    	// col indexes the three widths set in the constructor.
    	return CustomerContactSelectorModel.defaultColumnWidths[col];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int col) {
        // The class is taken from the value in the first row.
        return getValueAt(0, col).getClass();
    }
}
