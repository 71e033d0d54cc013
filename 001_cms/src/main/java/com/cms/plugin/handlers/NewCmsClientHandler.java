/*
 * Base for handlers that find or build the CmsDataModel a RequestResponseDescriptor describes; the
 * descriptor must be set before findModelForData runs. The descriptor chooses the store, either
 * its own or the shared UpdateableDataStore, and the policy: cacheable and singleton models are
 * reused by key, and others are built fresh by reflection from the descriptor's class name. Any
 * reflection failure prints a stack trace and returns null.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.saxstreamer.Saxer;

public abstract class NewCmsClientHandler extends CmsClientHandler {
	protected RequestResponseDescriptor rrd;
	
	public void setRequestResponseDescriptor(RequestResponseDescriptor rrd) {
		this.rrd = rrd;
	}
	
	/**
	 * Finds the model using the first data key of a singleton descriptor,
	 * otherwise the request name.
	 */
	public CmsDataModel findModelForData() {
		if(rrd == null) {
			System.out.println("RDD IS NULL");
			return null;
		}
			
		// For example, a non-singleton descriptor for request X is looked up under X, while a
		// singleton with keys [A, B] is looked up under A.
		if(!rrd.isSingleton() || rrd.getDataKeyCount() == 0) 
			return findModelForData(rrd.getRequestName());
		return findModelForData(rrd.getDataKey(0));
	}

	public CmsDataModel findModelForData(String key) {
		IUpdateableDataStore updateableDataStore;
		if(rrd.isDataStoreSpecified()) {
			updateableDataStore = rrd.getUpdateableDataStore();
		} else {
			updateableDataStore = UpdateableDataStore.getUpdateableDataStore();
		}
		
		// Cacheable takes precedence over singleton when both are set, and a cacheable hit never
		// clears the existing data.
		if(rrd.isCacheable()) {
			if(updateableDataStore.contains(key)) {
				return updateableDataStore.getData(key);
			} else {
				try {
					CmsDataModel data = (CmsDataModel)Class.forName(rrd.getCmsDataModelClassName()).newInstance();
					updateableDataStore.registerData(key, data);
					return data;
				} catch (InstantiationException e) {
					e.printStackTrace();
					return null;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return null;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return null;
				}
			}
		} else if(rrd.isSingleton()) {
			// A blank key falls back to the first data key, so a singleton with no keys logs an
			// error and returns null.
			if(key == null || key.trim().equals("")) {
				if(rrd.getDataKeyCount() == 0) {
					logger.error("Handling a singleton RequestResponseDescriptor (" + rrd.toString() + ") but found 0 data keys.");
					return null;
				}
				key = rrd.getDataKey(0);
			}
			if(updateableDataStore.contains(key)) {
				CmsDataModel data = updateableDataStore.getData(key);
				
				if(rrd.isClearData()) {
					data.clearData();
				}
				return data;
			} else {
				try {
					CmsDataModel data = (CmsDataModel)Class.forName(rrd.getCmsDataModelClassName()).newInstance();
					updateableDataStore.registerData(key, data);
					return data;
				} catch (InstantiationException e) {
					e.printStackTrace();
					return null;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return null;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return null;
				}
			}
		} else {
			try {
				// When the descriptor is neither cacheable nor singleton, the new model is not
				// registered, so each call gets a fresh instance.
				return (CmsDataModel)Class.forName(rrd.getCmsDataModelClassName()).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * Parses a Messages element at the current stream position; the result is null if the next
	 * start tag is not Messages.
	 */
	public ServiceResponseMessageList getMessages(Saxer saxer) {
		return (ServiceResponseMessageList) new ServiceResponseMessageListHandler().evaluate(saxer);
	}
}
