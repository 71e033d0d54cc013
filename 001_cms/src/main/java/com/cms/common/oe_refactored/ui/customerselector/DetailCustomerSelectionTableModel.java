/*
 * Table model that shows a CustomerDetailList as nine columns of customer fields. It also acts as
 * a CmsDataModelWrapper: setDataModel swaps in a new list and listens to it, and each
 * dataModelUpdated() redraws the whole table. Until a list is set it reports zero rows, so a table
 * can be built on it before any data arrives.
 */
package com.cms.common.oe_refactored.ui.customerselector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.common.oe_refactored.model.CustomerDetailList;
import com.cms.common.ui.component.table.CmsTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DetailCustomerSelectionTableModel extends CmsTableModel implements CmsDataModelWrapper {
    private static Logger logger = LogManager
            .getLogger(DetailCustomerSelectionTableModel.class);

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * Zero rows while no list is set keeps JTable from calling getValueAt with a null model.
     */
    public int getRowCount() {
        if (model == null) {
            return 0;
        }

        return model.getDataCount();
    }

    /**
     * Column index maps to a CustomerDetail getter in the same order as columnNames. For example,
     * column 2 returns getAddress1() under the "Address" header. Any index outside 0..8 returns
     * null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        CustomerDetail customerDetail = model.getCustomerDetail(rowIndex);

        switch (columnIndex) {
        case 0:

            return customerDetail.getCustomerCode();
            
        case 1:

            return customerDetail.getCustomerName();
            
        case 2:
            
        	return customerDetail.getAddress1();
        	
        case 3:
        	
        	return customerDetail.getCity();
        
        case 4:
        	
        	return customerDetail.getStateProv();
        	
        case 5: 
        	
        	return customerDetail.getCountry();
        	
        case 6: 
        	
        	return customerDetail.getPostalCode();
        	
        case 7: 
        	
        	return customerDetail.getContact();
        
        case 8:
        	
        	return customerDetail.getPhone();
        }

        return null;
    }

    /**
     * The debug line reads getDataCount() before the type check, so a null argument throws
     * NullPointerException. Any type other than CustomerDetailList throws RuntimeException.
     * Otherwise the old list stops notifying this model before the new one starts, so only the
     * current list triggers refreshes.
     */
    public void setDataModel(CmsDataModel model) {
        logger.debug("setDataModel( a model with " + model.getDataCount()
            + " rows");

        if (model instanceof CustomerDetailList) {
            if(this.model != null) {
                this.model.removeDataModelListener(this);
            }
            this.model = (CustomerDetailList)model;
            this.model.addDataModelListener(this);
            fireTableDataChanged();
        } else {
            throw new RuntimeException("bad datamodel type for " + this);
        }

    }
    /**
     * Every change notification triggers a full table refresh.
     */
    public void dataModelUpdated() {
        fireTableDataChanged();
    }

    private CustomerDetailList model;

    /**
     * Order must match the switch in getValueAt and the widths set in
     * DetailCustomerTablePanel.setColumnSizes.
     */
    private String[] columnNames = {
    "Customer Code", "Customer Name", "Address", "City", "Province/State", "Country", "Postal/Zip Code", "Primary Contact",
    "Phone Number"
    };
}
