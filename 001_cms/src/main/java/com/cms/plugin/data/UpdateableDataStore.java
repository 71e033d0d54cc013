/*
 * Registry of named stores, each mapping string keys to CmsDataModel objects. A store is created
 * on the first lookup of its name and reused for later lookups of that name, and the no-argument
 * lookup uses a fixed default name.
 */
package com.cms.plugin.data;

import com.cms.common.data.CmsDataModel;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**Class <code>UpdateableDataStore</code> keeps one instance per name; the default
 * instance is returned by <code>UpdateableDataStore.getUpdateableDataStore();</code>
 */
public class UpdateableDataStore implements IUpdateableDataStore{
  static Logger logger = LogManager.getLogger(UpdateableDataStore.class.getName());

  private ConcurrentHashMap<String, CmsDataModel>             data;
  private static ConcurrentHashMap<String,IUpdateableDataStore> dataStores=new ConcurrentHashMap<String, IUpdateableDataStore>();
  private static String                                         DEFAULT_KEY="dft";

  private UpdateableDataStore(){
    data=new ConcurrentHashMap<String, CmsDataModel>();

  }

  public static UpdateableDataStore getUpdateableDataStore(){
    // The cast holds because the only stores ever put in dataStores are instances of this class.
    return (UpdateableDataStore)getUpdateableDataStore(DEFAULT_KEY);
  }

  public static IUpdateableDataStore getUpdateableDataStore(String name){
    if (!dataStores.containsKey(name)){
      dataStores.put(name,new UpdateableDataStore());
    }
    return dataStores.get(name);
  }

  /**
   * Returns the model previously held under the key, or null; a null key or model throws
   * NullPointerException because ConcurrentHashMap rejects nulls.
   */
  public CmsDataModel registerData(String datakey, CmsDataModel data){
    logger.debug("registerData(" + datakey + "," + data + ")");
    return this.data.put(datakey,data);
  }

  public CmsDataModel getData(String datakey){
    logger.debug("getData(" + datakey + ")");
    return this.data.get(datakey);
  }

  public boolean contains(String datakey){
    return data.containsKey(datakey);
  }

  public void remove(String datakey){
    data.remove(datakey);
  }

}
