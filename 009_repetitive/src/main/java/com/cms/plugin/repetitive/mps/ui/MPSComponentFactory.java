/*
 * Supplies shared number documents and renderers for MPS tables, and builds combo boxes whose
 * contents are loaded by dispatching MPS view requests. The documents and renderers are single
 * static instances created when the class loads. Every caller gets the same object, so a change
 * such as alignment affects all tables that use it. The static block right-aligns both renderers
 * and creates the request controller, whose shouldUseFakeRequest answer for each request name
 * comes from RepetitiveTaskController.useFakeMPSViewRequest.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.fake_requests.FakeRequestController;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.renderer.BigDecimalTableCellRenderer;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.requests.MPSViewRequestFactory;

import java.math.BigDecimal;

import javax.swing.SwingConstants;

public class MPSComponentFactory { 

	/**
	 * Used for general MPS values: maxLen 10, precision 5, formatted, not nillable.
	 */
	private static final MPSBigDecimalTableValueDocument DEFAULT_BIG_DECIMAL_DOCUMENT = 
			new MPSBigDecimalTableValueDocument(10, 5, true, false);
	
	/**
	 * Hours are limited to 0 through 24.00, with maxLen 2 and precision 2, unformatted.
	 */
	private static final MPSBigDecimalTableValueDocument HOURS_DOCUMENT = 
			new AvailableHoursTableValueDocument(2, 2, false, false, BigDecimal.ZERO, new BigDecimal("24.00"));
		
	private static final BigDecimalTableCellRenderer HOURS_RENDERER =
			new BigDecimalTableCellRenderer(HOURS_DOCUMENT);
	
	private static final BigDecimalTableCellRenderer MPS_TABLE_VALUE_RENDERER =
			new BigDecimalTableCellRenderer(DEFAULT_BIG_DECIMAL_DOCUMENT);
	
	/**
	 * Created in the static block below, before any factory method can run, and used by both list
	 * combo boxes.
	 */
	static FakeRequestController fakeRequestController;
	

	static {
		HOURS_RENDERER.setHorizontalAlignment(SwingConstants.RIGHT);
		MPS_TABLE_VALUE_RENDERER.setHorizontalAlignment(SwingConstants.RIGHT);
		fakeRequestController = new FakeRequestController(MPSViewRequestFactory.class) {
			public boolean shouldUseFakeRequest(String requestName) {
				return RepetitiveTaskController.useFakeMPSViewRequest(requestName);
			}			
		};
	}
	public static MPSBigDecimalTableValueDocument getDefaultBigDecimalDocument() {
		return DEFAULT_BIG_DECIMAL_DOCUMENT;
	}
	
	public static MPSBigDecimalTableValueDocument getHoursDocument() {
		return HOURS_DOCUMENT;
	}
	
	public static BigDecimalTableCellRenderer getHoursRenderer() {
		return HOURS_RENDERER;
	}
	
	public static BigDecimalTableCellRenderer getMpsTableValueRenderer() {
		return MPS_TABLE_VALUE_RENDERER;
	}	
	
	/**
	 * Each call returns a new combo box listing every ItemPanelFilterType constant in declaration
	 * order.
	 */
	public static CmsComboBox getItemPanelFilterComboBox() {
		return new CmsComboBox(MPSViewToolbar.ItemPanelFilterType.values());
	}
	
	public static CmsComboBox getTemplateComboBox() {
		// The model starts with an empty selection available. The request dispatched below fills
		// it with the MPS view detail list, and the combo box is passed along with the dispatch.
		CmsComboBoxModel model = new CmsComboBoxModel("", false);
		model.setSelectionAvailable(CmsComboBoxModel.EMPTY);
		CmsComboBox comboBox = new CmsComboBox(model);
		
		Request request = MPSViewRequestFactory.getMPSViewDetailsListRequest(model);
		fakeRequestController.dispatchRequest(request, comboBox);		
		return comboBox;
	}

	/**
	 * Unlike the template box, this model is built with true and no empty selection is added here.
	 * A new box and a new request are created on each call.
	 */
	public static CmsComboBox getItemGroupComboBox() {
		CmsComboBoxModel model = new CmsComboBoxModel("", true);
		Request request = MPSViewRequestFactory.getItemGroupListRequest(model);
		CmsComboBox comboBox = new CmsComboBox(model);
		fakeRequestController.dispatchRequest(request, comboBox);
		return comboBox;
	}

}
