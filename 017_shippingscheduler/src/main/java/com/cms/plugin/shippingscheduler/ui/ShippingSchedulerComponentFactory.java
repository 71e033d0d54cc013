/*
 * Static builders for the shipping scheduler's selectors and combo boxes. Each selector method
 * describes its columns with a TableDescriptor, wraps it in a LocalComboBoxSelector tagged
 * SelectorFactory.SHIPPING_SCHEDULER, sizes the columns and sets a localized title. The enum combo
 * boxes list the values of toolbar and filter-panel enums. The schedule code combo box also loads
 * stored view preferences, registers for preference management and dispatches a request to fill
 * its model. Each call returns a new component.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.core.ColumnDescriptor;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.requests.ShippingSchedulerRequestFactory;

import java.util.ResourceBundle;

/**
 * Title: ShippingSchedulerComponentFactory
 * Description: These are custom components that are explicitly for the UI of shipping scheduler.
 */
public class ShippingSchedulerComponentFactory {
	
	private static final ResourceBundle uiText = ShippingSchedulerTaskController.getBundle();
	
	public static LocalComboBoxSelector getDockCodeSelector(){
        TableDescriptor desc = new TableDescriptor("Dock Code Selector",10000);
        // The ship-to column comes first on screen but shows data column 1, while the dock code
        // column shows column 0 and is excluded from searching.
        ColumnDescriptor col2 = new ColumnDescriptor("", uiText.getString("shipTo"));
        col2.addColumn(1);        
        ColumnDescriptor col3 = new ColumnDescriptor("", uiText.getString("dockCode"));   
        col3.addColumn(0);
        col3.setSearchable(false);        
        desc.addColumn(col2);        
        desc.addColumn(col3);
        LocalComboBoxSelector cbs = new LocalComboBoxSelector(false, true, desc, SelectorFactory.SHIPPING_SCHEDULER);
        cbs.setPreferredColumnWidth(0, 150);
        cbs.setPreferredColumnWidth(1, 150);
        cbs.setTitle(uiText.getString("dockCodeSelector"));
        return cbs;
		}
	
	public static CmsComboBox getSortByComboBox(){
		return new CmsComboBox(ShippingSchedulerToolbar.SortBy.values());
	}
	
	public static LocalComboBoxSelector getPartSelector() {
        TableDescriptor desc = new TableDescriptor("PartSelectorPanel.Search",10000);
        ColumnDescriptor col1 = new ColumnDescriptor("", ShippingSchedulerTaskController.getUIText("partNumber"));
        col1.addColumn(0);
        col1.setSearchable(false);        
        desc.addColumn(col1);
        
        LocalComboBoxSelector cbs = new LocalComboBoxSelector(false, true, desc, SelectorFactory.SHIPPING_SCHEDULER);
        // Unlike the dock code selector, the part, trailer and RAN selectors allow an empty
        // selection.
        cbs.enableEmptySelection();
        cbs.setPreferredColumnWidth(0, 150);
        cbs.setTitle(ShippingSchedulerTaskController.getUIText("partSelector"));
        return cbs;
    }
	
	/**
	 * Same single-column shape as getPartSelector, differing only in the descriptor name and the
	 * header and title keys.
	 */
	public static LocalComboBoxSelector getTrailerIDSelector() {
        TableDescriptor desc = new TableDescriptor("FindTrailerIDSelector",10000);
        ColumnDescriptor col1 = new ColumnDescriptor("", ShippingSchedulerTaskController.getUIText("trailer"));
        col1.addColumn(0);
        col1.setSearchable(false);
        
		desc.addColumn(col1);
		LocalComboBoxSelector cbs = new LocalComboBoxSelector(false, true, desc, SelectorFactory.SHIPPING_SCHEDULER);
		cbs.enableEmptySelection();
		cbs.setPreferredColumnWidth(0, 150);
		cbs.setTitle(ShippingSchedulerTaskController.getUIText("trailerSelector"));
		return cbs;
	}
	
	/**
	 * The same single-column pattern again, this time for RAN values.
	 */
	public static LocalComboBoxSelector getRANSelector() {
        TableDescriptor desc = new TableDescriptor("FindRANSelector",10000);
        ColumnDescriptor col1 = new ColumnDescriptor("", ShippingSchedulerTaskController.getUIText("ran"));
        col1.addColumn(0);
        col1.setSearchable(false);
        
		desc.addColumn(col1);
		LocalComboBoxSelector cbs = new LocalComboBoxSelector(false, true, desc, SelectorFactory.SHIPPING_SCHEDULER);
		cbs.enableEmptySelection();
		cbs.setPreferredColumnWidth(0, 150);
		cbs.setTitle(ShippingSchedulerTaskController.getUIText("ranSelector"));
		return cbs;
	}	
	
	public static CmsComboBox getFilterViewComboBox(){
		return new CmsComboBox(ShippingSchedulerToolbar.ViewFilter.values());
	}
	
	public static CmsComboBox getScheduleTypeFilterComboBox() {
		return new CmsComboBox(ShippingSchedulerFilterPanel.ScheduleTypeFilter.values());
	}	
	
	/**
	 * Builds a combo box for shipping schedule codes whose model starts empty and is filled
	 * through a dispatched request. The anonymous subclass fixes the default view to
	 * CodeValue.CODE. Preferences are configured under the "ship_schedule" key for the caller's
	 * class before load(), and the box is registered under "SHIPPING_SCHEDULER" with the
	 * preferences manager.
	 */
	public static CmsComboBox getShippingScheduleCombBox(Class preferenceClass) {
		CmsComboBoxModel model = new CmsComboBoxModel("", false);
		CmsComboBox comboBox = new CmsComboBox(model) {
			public int getDefaultView(){
				return CodeValue.CODE;
			}
		};
		
		// The cast relies on getUIPreferences returning a ComboBoxPreferences for a CmsComboBox.
		ComboBoxPreferences prefs = (ComboBoxPreferences)comboBox.getUIPreferences();
		prefs.setViewPreferenceKey("ship_schedule");
		prefs.setClassForPreferences(preferenceClass);
		prefs.load();


		UIPreferencesManager.getInstance();
		UIPreferencesManager.addComponent("SHIPPING_SCHEDULER", comboBox);

		// The request is given this model, so the codes it loads land in the same instance
		// returned below.
		RequestResponseDispatcher.dispatchRequest(ShippingSchedulerRequestFactory.getShippingScheduleCodesRequest(model));

		return comboBox;
	}	
	
	
}
