/*
 * Keeps BasicResource objects in an ordered list with access by index or by object, and can be
 * transferred through AWT as itself under the "ResourceList" flavor name. contains, indexOf,
 * getIndexOf and removeResource(BasicResource) rely on BasicResource.equals, which compares
 * resource and department codes rather than object identity. getDataCount, getBasicResourceCount
 * and getResourceCount all return the same size.
 */
package com.cms.common.resource;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

public class BasicResourceList extends CmsDataModel implements IBasicResourceList, Transferable
{
	private ArrayList<BasicResource> resources;
	protected DataFlavor[] dataFlavors = new DataFlavor[1];

	public BasicResourceList()
	{
		super();
		resources = new ArrayList<BasicResource>();
		dataFlavors[0] = new DataFlavor( com.cms.common.resource.BasicResourceList.class, "ResourceList" );
	}
	
	public void addResource( BasicResource br )
	{
		resources.add( br );
	}
	
	public void addResource( int index, BasicResource br )
	{
		resources.add( index, br );
	}
	
	public BasicResource getBasicResource( int index )
	{
		return resources.get( index );
	}
	
	public void removeResource( int index )
	{
		resources.remove( index );
	}
	
	public void removeResource( BasicResource br )
	{
		resources.remove( br );
	}
	
	public boolean contains( BasicResource br )
	{
		return resources.contains( br );
	}
	
	/**
	 * Returns true for an empty argument. Each resource in the argument is matched by equals, and
	 * duplicates in the argument are not counted separately.
	 */
	public boolean containsAll( BasicResourceList brl )
	{
		for ( int i = 0; i < brl.getDataCount(); i++ )
			if ( !resources.contains( brl.getBasicResource( i ) ) )
				return false;
		return true;
	}
	
	public int indexOf( BasicResource br )
	{
		return resources.indexOf( br );
	} 
	
	public int getBasicResourceCount()
	{
		return resources.size();
	}
	
	/**
	 * Linear search that returns the first resource whose department and resource codes both equal
	 * the arguments, or null when none does.
	 */
	public BasicResource getResource( String dept, String res )
	{
		for ( int i = 0; i < resources.size(); i++ )
		{
			if ( resources.get( i ).getDepartmentCode().equals( dept ) &&
					       resources.get( i ).getResourceCode().equals( res ) )
				return resources.get( i );
			}
		return null;
	}
	

	public BasicResource[] getAsBasicResourceArray()
	{
		return resources.toArray( new BasicResource[resources.size()] );
	}
	
	/**
	 * Appends without a duplicate check, so a resource already present ends up listed twice.
	 */
	public void addAll( BasicResourceList brl )
	{
		for ( int i = 0; i < brl.getDataCount(); i++ )
		{
			resources.add( brl.getBasicResource( i ) );
		}
	}
	
	public int getDataCount()
	{
		return resources.size();
	}
	
	public void clearData()
	{
		resources.clear();
	}
	
	public DataFlavor[] getTransferDataFlavors()
	{
		return dataFlavors;
	}

	/**
	 * Accepts any flavor whose human-presentable name is "ResourceList", whatever its
	 * representation class.
	 */
	public boolean isDataFlavorSupported( DataFlavor df )
	{
		if ( df.getHumanPresentableName().equals( "ResourceList" ) )
			return true;
		else
			return false;
	}

	public Object getTransferData( DataFlavor df ) throws UnsupportedFlavorException, IOException
	{
		if ( isDataFlavorSupported( df ) )
			return this;
		else
			throw new UnsupportedFlavorException( df );
	}
	
	/**
	 * Lists only resource codes, so two resources with the same code in different departments
	 * produce identical child elements.
	 */
	public SaxRepresentable getDetails()
	{
		SaxRepresentable[] reps = new SaxRepresentable[ resources.size() ];
		for ( int i = 0; i < resources.size(); i++ )
		{
			BasicResource r = resources.get( i );
			reps[i] = new SimpleElement( "Resource", r.getResourceCode() );
		}
		return new ComplexElement( "Resources", reps );
	}
	
	/**
	 * Shallow copy: the new list is independent, but it holds the same BasicResource objects, so a
	 * change to a resource shows in both lists.
	 */
	public BasicResourceList copy()
	{
		BasicResourceList brl = new BasicResourceList();
		for ( int i = 0; i < resources.size(); i++ )
			brl.addResource( resources.get( i ) );
		return brl;
	}
	

	public int getResourceCount()
	{
		return resources.size();
	}
	
	public int getIndexOf( BasicResource br )
	{
		return resources.indexOf( br );			
	}
}
