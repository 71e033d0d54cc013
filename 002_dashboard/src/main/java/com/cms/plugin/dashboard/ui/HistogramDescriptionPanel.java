/*
 * Builds the white legend panel shown above the histogram bars. It stacks two bordered strips: a
 * colour key that reuses HistogramBar's fill colours, and a row of short letter labels, each
 * paired with a localized title. All text except the single letters comes from the same resource
 * bundle the bars use, and both strip builders read it from the uiText field. The main methods are
 * the constructor and main, which shows the panel alone in a frame.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class HistogramDescriptionPanel extends CmsPanel {

    // -----------------------------------
    // Data members 
    // ----------------------------------- 
    
    /* resource bundle containing ui text */
    private ResourceBundle uiText = null ;
    
    
    // -----------------------------------
    // Methods 
    // ----------------------------------- 

    public HistogramDescriptionPanel() {
        super();
        // The bundle must be loaded before the builders run below, since both read uiText; a
        // missing bundle or key makes ResourceBundle throw at construction time.
        uiText = ResourceBundle.getBundle( "com.cms.plugin.dashboard.DashboardText" ) ;
        
        setBackground( CmsUIDefaults.getColorWhite() ) ;
        // Column 2 and rows 2 and 4 are the preferred-size content cells, and the rest are 3dlu
        // gaps. The last column and last row grow, so extra space goes right and below and both
        // strips stay anchored top-left.
        FormLayout layout = new FormLayout(
                "left:3dlu:none,fill:pref:none,left:3dlu:grow",
                "bottom:3dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,bottom:3dlu:grow");

        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints() ;
        // Rows 2 and 4 are the two content rows; rows 1, 3 and 5 only separate them.
        builder.add( buildColorDescriptionPanel() , cc.xy( 2, 2 ) ) ;
        builder.add( buildBarTitlesPanel() , cc.xy( 2, 4) ) ;
    }
    
    private JPanel buildColorDescriptionPanel()
    {
        JPanel returnValue = new JPanel() ;
        returnValue.setBackground( CmsUIDefaults.getColorWhite() ) ;
        
        // Both colour boxes share this one 10 by 10 pixel Dimension.
        Dimension colorBoxDimension = new Dimension( 10, 10) ;
        CmsLabel inefficientColorBox = new CmsLabel() ;
        inefficientColorBox.setPreferredSize( colorBoxDimension ) ;;
        // A Swing component only fills its background when it is opaque, so without this the
        // coloured square would not show.
        inefficientColorBox.setOpaque( true ) ;
        // Uses HistogramBar's public colour constants, so the key always matches the colours the
        // bars actually paint.
        inefficientColorBox.setBackground( HistogramBar.inefficientColor ) ;
        CmsLabel efficientColorBox = new CmsLabel() ;
        efficientColorBox.setPreferredSize( colorBoxDimension ) ;
        efficientColorBox.setOpaque( true ) ;
        efficientColorBox.setBackground( HistogramBar.efficientColor ) ;
        // Even columns 2, 4, 6 and 8 hold content as box, text, box, text. Odd columns are
        // spacing: 5px at the edges, 3dlu between a box and its text, and 5dlu between the two
        // pairs.
        FormLayout layout = new FormLayout(
                "left:5px:none,left:pref:none,left:3dlu:none,left:pref:none,left:5dlu:none,left:pref:none,left:3dlu:none,left:pref:none,left:5px:none",
                "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none");
        
        PanelBuilder builder = new PanelBuilder(returnValue, layout);
        CellConstraints cc = new CellConstraints() ;
        builder.add( inefficientColorBox , cc.xy( 2, 2 ) ) ;
        builder.addLabel( this.uiText.getString( "Dashboard.fallsBelow_exceedsThresholdValue" ) , cc.xy( 4, 2 ) ) ;
        builder.add( efficientColorBox , cc.xy( 6, 2 ) ) ;
        builder.addLabel( this.uiText.getString( "Dashboard.normalPerformance" ) , cc.xy( 8, 2 ) ) ;
        
        returnValue.setBorder( BorderFactory.createLineBorder( CmsUIDefaults.getColorLightGray() ) ) ;
        
        return returnValue ;
    }
    
    private JPanel buildBarTitlesPanel()
    {
        JPanel returnValue = new JPanel() ;
        returnValue.setBackground( CmsUIDefaults.getColorWhite() ) ;
        
        FormLayout layout = new FormLayout(
                "left:5dlu:none,left:pref:none,left:3dlu:none,left:pref:none,left:5dlu:none,left:pref:none,left:3dlu:none,left:pref:none,left:5dlu:none,,left:pref:none,left:3dlu:none,left:pref:none,left:5dlu:none,left:pref:none,left:3dlu:none,left:pref:none,left:5dlu:none,left:pref:none,left:3dlu:none,left:pref:none,left:5dlu:none",
                "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none");
        
        PanelBuilder builder = new PanelBuilder(returnValue, layout);
        CellConstraints cc = new CellConstraints() ;
        // Each single-letter label sits in an even column, with its localized title in the next
        // even column. The five pairs run from column 2 to column 20, all in row 2.
        builder.addLabel( "o" , cc.xy( 2, 2 ) ) ;
        builder.addLabel( this.uiText.getString( "Dashboard.operationalEfficiency" ) , cc.xy( 4, 2 ) ) ;
        builder.addLabel( "m" , cc.xy( 6, 2 ) ) ;
        builder.addLabel( this.uiText.getString( "Dashboard.materialEfficiency" ) , cc.xy( 8, 2 ) ) ;
        builder.addLabel( "l" , cc.xy( 10, 2 ) ) ;
        builder.addLabel( this.uiText.getString( "Dashboard.labourEfficiency" ) , cc.xy( 12, 2 ) ) ;
        builder.addLabel( "t" , cc.xy( 14, 2 ) ) ;
        builder.addLabel( this.uiText.getString( "Dashboard.throughputEfficiency" ) , cc.xy( 16, 2 ) ) ;
        builder.addLabel( "d" , cc.xy( 18, 2 ) ) ;
        builder.addLabel( this.uiText.getString( "Dashboard.downTimeDurationText" ) , cc.xy( 20, 2 ) ) ;
        
        returnValue.setBorder( BorderFactory.createLineBorder( CmsUIDefaults.getColorLightGray() ) ) ;
        
        return returnValue ;
    }
    
    /**
     * Shows the legend alone in a packed frame that exits the application when closed.
     */
    public static void main( String[] args )
    {
        JFrame f = new JFrame() ;
        f.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE ) ;
        f.setContentPane( new HistogramDescriptionPanel() );
        f.pack() ;
        f.setVisible( true ) ;
    }
    
}
