/*
 * Adds the eight MPS view request names to the fake request configurator's list, after whatever
 * the parent class registers, and gives the configurator dialog its own title.
 */
package com.cms.plugin.repetitive.mps;

import com.cms.common.fake_requests.FakeRequestConfigurator;

/**
 * Fake request configurator for the MPS view requests.
 * 
 */
public class MPSRequestConfigurator extends FakeRequestConfigurator {

	@Override
	protected void initDataModel() {
		// Called first so that the parent's entries stay in dataModel and these are appended after
		// them.
		super.initDataModel();
		dataModel.add(new RequestConfiguration(this, "GetMPSData"));
		dataModel.add(new RequestConfiguration(this, "GetMPSView"));
		dataModel.add(new RequestConfiguration(this, "MaintainMPSView"));
		dataModel.add(new RequestConfiguration(this, "GetMPSViewList"));
		dataModel.add(new RequestConfiguration(this, "GetMPSItemGroup"));
		dataModel.add(new RequestConfiguration(this, "MaintainMPSItemGroup"));
		dataModel.add(new RequestConfiguration(this, "GetMPSItemGroupList"));
		dataModel.add(new RequestConfiguration(this, "CommitMPSData"));
	}

	protected String getDialogTitle() {
		return "MPS View Request Configurator Utility";
	}
}
