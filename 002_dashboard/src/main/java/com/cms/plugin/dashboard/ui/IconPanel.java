/*
 * Shows one ResourceIconPanel per dashboard resource in a left-aligned flow panel. That panel sits
 * inside a scroll pane, below the colour legend. A map from each resource's toString key to its
 * panel lets later calls find, update, select or remove the panel. updateResources reconciles the
 * view against a fresh resource list: it removes panels whose resource is gone, updates the
 * matching ones and adds new ones. The nine most recent threshold values are cached, so panels
 * created later start with the same limits. Every read or change of the map is done while holding
 * the map's lock.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.dashboard.core.DashboardResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class IconPanel extends CmsPanel {

    /**
     * Keys are resource.toString(). selectionChanged, addResources and removeResources all look
     * panels up by that same string.
     */
    private Hashtable<String,ResourceIconPanel> resourceToHistogramMap = new Hashtable<String,ResourceIconPanel>() ;
    
    private CmsPanel imagePanel = new CmsPanel() ;
    
    /**
     * Null when nothing is selected. It is reset to null when the selected resource's panel is
     * removed.
     */
    private DashboardResource selectedResource ; 
    
    /**
     * The threshold fields below stay 0 until updateThresholds is first called. addResources
     * copies them into every panel it creates.
     */
    private float opMaxValue ;
    
    private float opMinValue ;
    
    private float materMaxValue ;
    
    private float materMinValue ;
    
    private float labMaxValue ;
    
    private float labMinValue ;
    
    private float throuMaxValue ;
    
    private float throuMinValue ;
    
    private int downMaxValue ; 
    
    
    public IconPanel() {
        super();
        
        imagePanel.setName( "IconPanel.imagePanel" ) ;

        imagePanel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
        setLayout( new BorderLayout() );
        
        add( new HistogramDescriptionPanel() , BorderLayout.NORTH ) ;
        
        CmsScrollPane csp = new CmsScrollPane( imagePanel );
        // The size is set on the viewport, so the visible area starts at 800 by 330 pixels however
        // many icons imagePanel holds.
        csp.getViewport().setPreferredSize( new Dimension( 800 , 330 ) ) ;
        add( csp , BorderLayout.CENTER ) ;
    }
    
    public void selectionChanged( DashboardResource info )
    {
        // Deselects the old panel first and then selects the new one. If info has no panel yet, it
        // is still stored, and addResources selects its panel when it arrives.
        if( selectedResource != null && this.resourceToHistogramMap.containsKey( selectedResource.toString() ) )
        {            
            ResourceIconPanel iconPanel = this.resourceToHistogramMap.get( selectedResource.toString() ) ;
            iconPanel.setSelected( false );
        } 
        
        if( info != null && this.resourceToHistogramMap.containsKey( info.toString() ) )
        {
            ResourceIconPanel iconPanel = this.resourceToHistogramMap.get( info.toString() ) ;
            iconPanel.setSelected( true );
        }
        
        selectedResource = info ;
     
    }
    
    /**
     * Sets the cursor on this panel and on every component Util.getChildrenRecursive returns for
     * it.
     */
    public void setCursorRecursively( Cursor cursor )
    {
        this.setCursor( cursor ) ;
        
        Component childComps[] = Util.getChildrenRecursive( this ) ;
        for( int i = 0; i < childComps.length ; i++ )
        {
            childComps[i].setCursor( cursor );
        }
    }
            
    /**
     * The listener goes on imagePanel only; removeSelectionMouseListener takes it off the same
     * component.
     */
    public void addSelectionMouseListener( MouseListener sl )
    {
        imagePanel.addMouseListener( sl );
    }
    
    public void removeSelectionMouseListener( MouseListener sl )
    {
        imagePanel.removeMouseListener( sl ) ;
    }
    
    /**
     * Creates a panel for every entry in resources, configures it with the cached thresholds,
     * registers it and adds it to the view. It then revalidates so the flow layout places the new
     * icons.
     */
    private void addResources( BasicResourceList resources )
    {
        synchronized( resourceToHistogramMap )
        {
            for( int i = 0; i < resources.getDataCount() ; i++ )
            {
                DashboardResource info = (DashboardResource) resources.getBasicResource( i ) ;
                ResourceIconPanel iconPanel = new ResourceIconPanel( info ) ;
                // Selection is matched with equals here, while map lookups use the toString key.
                if( selectedResource != null && info.equals( selectedResource ) )
                {                
                    iconPanel.setSelected( true ); 
                }
                iconPanel.setMaxOperationalThreshold( opMaxValue ) ;
                iconPanel.setMinOperationalThreshold( opMinValue ) ;
                iconPanel.setMaxMaterialThreshold( materMaxValue ) ;
                iconPanel.setMinMaterialThreshold( materMinValue ) ;
                iconPanel.setMaxLabourThreshold( labMaxValue ) ;
                iconPanel.setMinLabourThreshold( labMinValue ) ;
                iconPanel.setMaxThroughputThreshold( throuMaxValue ) ;
                iconPanel.setMinThroughputThreshold( throuMinValue ) ;
                iconPanel.setMaxDownThreshold( downMaxValue ) ;
                resourceToHistogramMap.put( info.toString() , iconPanel ) ;
                imagePanel.add( iconPanel ) ;
            }
        }
        imagePanel.revalidate() ;
        imagePanel.repaint() ;
    }
    
    public void updateResources( BasicResourceList resources )
    {
        // Works on the result of copy(). Each matched resource is struck from this list, so
        // whatever remains after the loop is new and gets added.
        BasicResourceList remainingItems = resources.copy() ; 
        DashboardResource nextInfo = null; 
        
        // use a different data structure to prevent concurrent modification exception
        ArrayList<String> removedResources = new ArrayList<String>() ; 
        
        synchronized( this.resourceToHistogramMap )
        {
            Iterator<ResourceIconPanel> iter = this.resourceToHistogramMap.values().iterator(); 
            while( iter.hasNext() )
            {
                ResourceIconPanel iconPanel = iter.next();
                DashboardResource curInfo = iconPanel.getResource();
                // Panels without a resource are neither updated nor removed.
                if( curInfo == null )
                {
                    // skip panels without a resource
                    continue ;
                }
                
                // Matches on department and resource code, not on the toString key. For example,
                // with panels for A and B and a list holding B and C, A is removed, B is updated
                // and C is left over for addResources.
                nextInfo = (DashboardResource) remainingItems.getResource( curInfo.getDepartmentCode(), curInfo.getResourceCode() ) ;
                remainingItems.removeResource( curInfo );
                
                // list doesn't have one, remove from view
                if( nextInfo == null )
                {
                    removedResources.add( curInfo.toString() ) ;
                    // Only imagePanel changes inside the loop; the map keys are collected and
                    // removed after iteration ends.
                    imagePanel.remove( iconPanel );
                    if( selectedResource != null && selectedResource.equals( curInfo ) )
                    {
                        this.selectedResource = null ;
                    }
                }
                else
                {
                    iconPanel.updateResource( nextInfo ) ;
                }
            }
            
            for( int i = 0; i < removedResources.size() ; i++ )
            {
                this.resourceToHistogramMap.remove( removedResources.get( i ) ) ;
            }
        }
        // addResources takes the map lock itself and always revalidates, which also repaints any
        // removals made above.
        addResources( remainingItems ) ;
    }
    
    /**
     * The arguments come as low/high pairs in the order operational, throughput, material and
     * labour, and the downtime value is an upper limit only. The values are cached before the
     * existing panels are updated.
     */
    public void updateThresholds( float opLow, float opHigh, float throuLow, float throuHigh, float materLow, float materHigh, float labLow, 
            float labHigh, int downHigh )
    {
        opMinValue = opLow ;
        opMaxValue = opHigh ;
        throuMaxValue = throuHigh ;
        throuMinValue= throuLow ;
        materMaxValue = materHigh ;
        materMinValue = materLow ;        
        labMaxValue = labHigh ;
        labMinValue = labLow ;        
        downMaxValue = downHigh ;

        synchronized( this.resourceToHistogramMap )
        {
            Iterator<ResourceIconPanel> iter = this.resourceToHistogramMap.values().iterator(); 
            while( iter.hasNext() )
            {
                ResourceIconPanel iconPanel = iter.next();
                iconPanel.setMaxOperationalThreshold( opHigh ) ;
                iconPanel.setMinOperationalThreshold( opLow ) ;
                iconPanel.setMaxMaterialThreshold( materHigh ) ;
                iconPanel.setMinMaterialThreshold( materLow ) ;
                iconPanel.setMaxLabourThreshold( labHigh ) ;
                iconPanel.setMinLabourThreshold( labLow ) ;
                iconPanel.setMaxThroughputThreshold( throuHigh ) ;
                iconPanel.setMinThroughputThreshold( throuLow ) ;
                iconPanel.setMaxDownThreshold( downHigh ) ;
            }
        }
    }
    
    /**
     * Looks each entry up by its toString key and skips any that have no panel. Revalidation only
     * happens if at least one panel was removed.
     */
    public void removeResources( BasicResourceList resources )
    {
        boolean removed = false ;
        synchronized( this.resourceToHistogramMap )
        {
            for( int i = 0; i < resources.getDataCount() ; i++ )
            {
                BasicResource res = resources.getBasicResource( i ) ;
                
                ResourceIconPanel iconPanel = this.resourceToHistogramMap.get( res.toString() ) ;
                if( iconPanel != null )
                {
                    removed = true ;
                    this.resourceToHistogramMap.remove( res.toString() );
                    imagePanel.remove( iconPanel );
                    // The selection is cleared when it equals a removed resource, so
                    // selectionChanged will not try to deselect a panel that is gone.
                    if( selectedResource != null && selectedResource.equals( res ) )
                    {
                        this.selectedResource = null ;
                    }
                }
            }
        }
        if( removed )
        {
            imagePanel.revalidate() ;
            imagePanel.repaint() ;
        }
    }
}
