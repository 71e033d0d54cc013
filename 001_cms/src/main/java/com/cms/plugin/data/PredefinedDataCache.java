package com.cms.plugin.data;

import com.cms.common.data.CmsDataModel;

import java.util.Hashtable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** a place to register API objects which can be referenced by keys
  * For example, SalesTerritories might store the related list.
 **/
public class PredefinedDataCache{
  /**
   * Static logger shared by all callers of the static cache methods.
   */
  static Logger logger = LogManager.getLogger(PredefinedDataCache.class.getName());

  /**
   * A single static table shared by the whole process. Each constructor call replaces it and
   * throws away all cached data.
   */
  private static Hashtable cachedData;

  public PredefinedDataCache(){
    cachedData=new Hashtable();
  }

  /**
   * The table is created lazily because the static methods can run before any instance exists.
   * Hashtable throws NullPointerException on a null key or a null data value.
   */
  public static void addData(String datakey,CmsDataModel data){
    if (cachedData==null) cachedData=new Hashtable();
    cachedData.put(datakey,data);
  }

  /**
   * Returns null when the key was never added.
   */
  public static CmsDataModel getData(String datakey){
    logger.debug("Getting Predefined data : " + datakey);
    if (cachedData==null) cachedData=new Hashtable();
    return (CmsDataModel)cachedData.get(datakey);
  }

  public static boolean containsKey(String key){
    if (cachedData==null) cachedData=new Hashtable();
    return cachedData.containsKey(key);
  }
}
