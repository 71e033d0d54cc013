/*
 * Indexed and whole-array read access to a sequence of BasicResource objects.
 */
package com.cms.common.resource;

public interface IBasicResourceList 
{
	public BasicResource getBasicResource( int index );

	public int getBasicResourceCount();

	public BasicResource[] getAsBasicResourceArray();
}
