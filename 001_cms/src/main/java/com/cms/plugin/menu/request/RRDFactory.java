/*
 * Builds a descriptor pairing request CMS_MenuRequest with response CMS_MENU_LIST, with
 * MenuTreeHandler as default handler, JGO2 service type, priority 1, singleton and not cacheable;
 * each getMenuTreeRRD call returns a new instance.
 */
package com.cms.plugin.menu.request;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.menu.handler.MenuTreeHandler;

public class RRDFactory extends RequestResponseDescriptor {

	public static RequestResponseDescriptor getMenuTreeRRD() {
		RequestResponseDescriptor rrd = new RequestResponseDescriptor();
		rrd.setCacheable(false);
		rrd.setCmsDataModelClassName("");
		rrd.setDefaultHandler(MenuTreeHandler.class.getName());
		rrd.setPriority(1);
		rrd.setRequestName("CMS_MenuRequest");
		rrd.setResponseName("CMS_MENU_LIST");
		rrd.setSingleton(true);
		rrd.setServiceType(RequestResponseDescriptor.JGO2);
		return rrd;
	}
}
