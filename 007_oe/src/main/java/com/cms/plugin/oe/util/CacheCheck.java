/*
 * Decides whether a command may be cached: six fixed command names return false, and every other
 * name returns true.
 */
package com.cms.plugin.oe.util;

public class CacheCheck
{

	private CacheCheck()
	{}
	
	
	public static boolean isCacheable(String p_cmd) {
		// Matching is exact and case-sensitive, so "get_itemdetail" is cacheable; a null p_cmd
		// throws NullPointerException.
		if(( p_cmd.equals("Get_ItemDetail")) || 
				           ( p_cmd.equals("Get_AllModelDetails")) ||
				           ( p_cmd.equals("Get_GGIMaterialList")) ||
				           ( p_cmd.equals("Set_ConfiguredModel")) ||
				           ( p_cmd.equals("Get_ConfiguredModel")) ||
				           ( p_cmd.equals("Get_ModelPrice"))){
					//Should not cache these commands
					return false;
				}
		return true;
	}

}
