package com.cms.plugin.data;

/** <code>DataService</code> is a collection of request names
  * that allow access to data from the CMS server.
  */
public final class DataService
{
	/** This is a special request handled by the CMS Client
      */
	public final static String PREFERRED_VENDOR = "preferredVendor";

	/** Get_ItemDetail defines a type of data service in this class.*/
  public final static String ITEM_DETAIL = "Get_ItemDetail";

  /** SET_ORDER_NOTES defines a type of POST request.
    */
  public final static String SET_ORDER_NOTES = "Service_OrderNotes";

  /** Get_ModelCodes defines a type of data service in this class.*/
  public final static String MODEL_LIST = "Get_ModelCodes";

  /** Get_AllModelDetails defines a type of data service in this class.*/
  public final static String MODEL_DETAIL = "Get_AllModelDetails";

  /** Get_GGIMaterialList defines a type of data service in this class.*/
  public final static String GGI_MATERIAL_LIST = "Get_GGIMaterialList";

  /** Set_ConfiguredModel defines a type of POST request in this class.*/
  public final static String SET_CONFIGURED_MODEL = "Set_ConfiguredModel";

	/** Get_ConfiguredModel defines a type of data service in this class.*/
  public final static String GET_CONFIGURED_MODEL = "Get_ConfiguredModel";

  /** Get_ModelPrice defines a type of data service in this class.*/
  public final static String MODEL_PRICE = "Get_ModelPrice";

  /** Terminate the server*/
  public final static String TERMINATE_SERVER = "TerminateServer";

  /** Get diagnostic information from the server */
  public final static String SERVER_STATISTICS = "ServerStatistics";

  /** Get Server Configuration */
  public final static String SERVER_CONFIGURATION = "ServerConfiguration";

  /** Update Properties in Server */
  public final static String UPDATE_PROPERTIES = "UpdateProperties";

  /** Get User List from server */
  public final static String USER_LIST = "UserList";

  /** Get User details from server */
  public final static String USER_DETAILS = "UserDetails";

  /** stop Service from server */
  public final static String STOP_SERVICE = "StopService";

  /** start Service from server */
  public final static String START_SERVICE = "StartService";
  
  /** toggle tracing within the server */
  public final static String TOGGLE_TRACE = "ToggleTrace";
  
  /** toggle tracing within the server, works on all loggers */
  public static final String TOGGLE_SERVER_TRACE = "ToggleServerTrace";

  /**
   * Private constructor: this class only holds request name constants and is never instantiated.
   */
  private DataService(){}

}
