package com.cms.plugin.data;

import com.cms.common.data.CmsDataModel;

/** This is the intendent interface for registering yourself as a data provider in CMS.
*  
**/
public interface IUpdateableDataStore{

  /** Registers data in the store. 
    * @return the previous CMS Data model object, if one existed.
    * @param datakey The key to access the referenced data.
    * @param data A concrete type of CmsDataModel suitable for the GUI component that will be registered
    */
  public CmsDataModel registerData(String datakey,CmsDataModel data);

  /** 
    * @param datakey the key that was used to register data.
    * @return the CMS data model object associated with the key, or null if none existed.
    */
  public CmsDataModel getData(String datakey);

  /**
    * @param datakey the key to query
    * @return true iff there is data associated with the key .
    */
  public boolean contains(String datakey);
  
  /** Causes the object assigned the key to be removed from the store.
    * @param datakey the key to be removed.
    */
  public void remove(String datakey);
  
}
