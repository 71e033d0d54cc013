package com.cms.plugin.dashboard.ui;

import com.cms.common.scheduler_refactored.ui.MultiLineToolTip;
import com.cms.common.ui.CmsUIDefaults;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;

/**
 * A bar drawn as a flat rectangle with two shadow polygons for depth, sized from a percentage; the
 * part over the upper cutoff is painted red, and the whole bar is painted red when below the lower
 * cutoff.
 */
public class HistogramBar extends JLabel {
    
    // ---------------------------------------
    // Class variables
    // ---------------------------------------

    public static final Color efficientColor = CmsUIDefaults.getColorCyan();

    public static final Color inefficientColor = new Color ( 249 , 60 , 60 );

    /**
     * Percentages are used directly as pixel heights, so one percent is one pixel of bar.
     */
    private static final int DEFAULT_CUTOFF = 100 ;
    
    public static final int DEFAULT_WIDTH = 20 ;
    
    /**
     * Caps the drawn bar height; values above it are drawn at this height and get a '+' marker.
     */
    public static final int DEFAULT_HEIGHT = 150 ;
    
    /**
     * Horizontal offset of the depth effect; the preferred width is DEFAULT_WIDTH plus this.
     */
    public static final int CHANGE_X = 10 ;
    
    /**
     * Vertical offset of the depth effect; the rectangle starts this far down so the top shadow
     * fits above it.
     */
    public static final int CHANGE_Y = DEFAULT_WIDTH ;
    
    
    // ---------------------------------------
    // Data members
    // ---------------------------------------

    
    private float upperCutoffPercentage = DEFAULT_CUTOFF ;

    private float lowerCutoffPercentage = 0 ;

    /**
     * Initial value above DEFAULT_HEIGHT, so a fresh bar is drawn capped and shows the '+' marker.
     */
    private float currentPercentage = 150 ;
	
    private static final int x = 0;
    
    private static final int y = CHANGE_Y ;
    
    
    // calculated fields
    private Rectangle2D.Double mainRectangle ;

    private Polygon smallShadow ;

    private Polygon largeShadow ;
    
    // ui text 
    
    private String lowerThresholdString = null ;
    
    private String upperThresholdString = null ;
    
    private String currentValueString = null ;
    
        
    // ---------------------------------------
    // Methods
    // ---------------------------------------

    
    /**
     * constructor
     */
    public HistogramBar() {
        super() ;
        // A missing bundle or key throws here, so the bar cannot be built without these texts.
        ResourceBundle uiText = ResourceBundle.getBundle( "com.cms.plugin.dashboard.DashboardText" ) ;
        lowerThresholdString = uiText.getString( "Dashboard.lowerThreshold" ) ;
        upperThresholdString = uiText.getString( "Dashboard.upperThreshold" ) ;
        currentValueString = uiText.getString( "Dashboard.currentValue") ;
        // Shapes must exist before the first paint, which dereferences them.
        buildShapes() ;
        setToolTipText( buildToolTipText() ) ;
    }
    
    /**
     * sets up the dimensions of the enclosed shapes
     * @postcondition
     * 		- the bar rectangle and its two shadow polygons 
     * 		  on the Histogram are created
     */
    private void buildShapes() {
        
        // Height is the capped bar plus CHANGE_Y for the top shadow; for 80 percent this gives 30
        // x 100.
        setPreferredSize( new Dimension( DEFAULT_WIDTH + CHANGE_X , 
                                         ( Math.round( Math.min( currentPercentage , 
                                                                 DEFAULT_HEIGHT ) ) + CHANGE_Y ) ) ) ;
        
        /* The 3 shapes 
         * i.  The main rectangle, starting at (x, y), DEFAULT_WIDTH wide and
         * 		as high as the current percentage (capped at DEFAULT_HEIGHT)
         * ii. The small shadow on top of the bar, giving it depth
         * iii.The large shadow along the right side of the bar
         */				
        mainRectangle = new Rectangle2D.Double(  x, 
                                                 y , 
                                                 DEFAULT_WIDTH, 
                                                 Math.round( Math.min( currentPercentage, 
                                                                       DEFAULT_HEIGHT ) ) ) ;
        
        // Points are read back by index in paint, so their order matters.
        largeShadow = new Polygon() ;
        
        largeShadow.addPoint( DEFAULT_WIDTH, 
                              ( CHANGE_Y + Math.round( Math.min( currentPercentage, 
                                                                 DEFAULT_HEIGHT ) ) ) ) ;
        
        // Reduces to (30, capped height), so the right face runs from the bar bottom up at a
        // slant.
        largeShadow.addPoint( DEFAULT_WIDTH + CHANGE_X, 
                              ( CHANGE_Y + Math.round( Math.min( currentPercentage, 
                                                                 DEFAULT_HEIGHT ) ) - CHANGE_Y ) ) ;
        
        largeShadow.addPoint( DEFAULT_WIDTH + CHANGE_X, 0 ) ;

        // The y value is DEFAULT_WIDTH, which equals CHANGE_Y, the top of the rectangle.
        largeShadow.addPoint( DEFAULT_WIDTH, DEFAULT_WIDTH ) ;
        
        smallShadow = new Polygon() ;
        
        smallShadow.addPoint( x , CHANGE_Y ) ;

        smallShadow.addPoint( CHANGE_X, 0 ) ;
        
        smallShadow.addPoint( DEFAULT_WIDTH + CHANGE_X, 0 ) ;
        
        smallShadow.addPoint( DEFAULT_WIDTH, CHANGE_Y ) ;
        
        repaint() ;
    }

    /**
     * sets the new percentage for the high limit
     * @param upperCutoffPercentage - The upper limit 
     * 								  (percentage value) - a float value
     * @postcondition
     * 		- rebuild the shapes with the new upper percentage
     */
    public void setUpperCutoffPercentage( float upperCutoffPercentage ) {
        // Only affects paint and the tooltip; the shapes do not depend on the cutoffs.
        this.upperCutoffPercentage = upperCutoffPercentage;
        buildShapes();
        setToolTipText( buildToolTipText() );
    }
    
    /**
     * sets the new percentage for the lower limit
     * @param lowerCutoffPercentage - The lower limit 
     * 								  ( percentage value) - a float value
     * @postcondition
     * 		- rebuild the shapes with the new lower percentage
     */
    public void setLowerCutoffPercentage(float lowerCutoffPercentage) {
        this.lowerCutoffPercentage = lowerCutoffPercentage;
        buildShapes() ;
        setToolTipText( buildToolTipText() );
    }
	
	/**
	 * sets the new percentage for the current value
	 * @param currentPercentage - the current percentage value 
	 * 							  ( a percentage value ) - a float value
	 *  @postcondition
	 * 		- rebuild the shapes with the new current percentage
	 */
    public void setCurrentPercentage(float currentPercentage) {
        this.currentPercentage = currentPercentage;
        buildShapes();
        setToolTipText( buildToolTipText() );
    }
    
    @Override
    public void paint( Graphics g ) {
        // Color and font are restored at the end so the shared Graphics is left as received.
        Color lastColor = g.getColor() ;
        Font lastFont = g.getFont() ;
        super.paint( g ) ;
        g.setColor( efficientColor ) ;
        g.fillRect( (int) ( mainRectangle.x ) , (int) ( mainRectangle.y ) , 
                    (int) ( mainRectangle.width ) , (int) ( mainRectangle.height ) ) ;
        g.setColor( efficientColor.darker() ) ;
        g.fillPolygon( smallShadow ) ;
        g.fillPolygon( largeShadow ) ;
        
        /* If upper limit is less than the current percentage, shade 
         * the portion exceeding the limit
         */
        if ( upperCutoffPercentage < currentPercentage ) {
            g.setColor( inefficientColor ) ;
            Color highShadowColor = inefficientColor.darker() ;
            g.fillRect( (int) ( mainRectangle.x ) , (int) ( mainRectangle.y ) , DEFAULT_WIDTH, 
                        ( Math.round( Math.min( currentPercentage, DEFAULT_HEIGHT ) - upperCutoffPercentage ) ) ) ;
            g.setColor( highShadowColor ) ;
            Point t1 = new Point( largeShadow.xpoints[0], largeShadow.ypoints[0] ) ;
            Point t2 = new Point( largeShadow.xpoints[1], largeShadow.ypoints[1] ) ;
            Point t3 = new Point( largeShadow.xpoints[2], largeShadow.ypoints[2] ) ;
            Point t4 = new Point( largeShadow.xpoints[3], largeShadow.ypoints[3] ) ;
            // Points 0 and 1 are raised by the cutoff so only the upper part of the right face is
            // recolored; this uses the uncapped cutoff, not the red height above.
            g.fillPolygon( new int[] { t1.x, t2.x, t3.x, t4.x } ,
                          new int[] { t1.y - Math.round( upperCutoffPercentage ), t2.y - Math
                                  .round( upperCutoffPercentage ), t3.y, t4.y } , 4 ) ;
            g.fillPolygon( smallShadow ) ;
        }
        
        /* If the current percentage falls below the lower limit, shade 
         * the whole bar
         */
        if ( lowerCutoffPercentage > currentPercentage ) {
            g.setColor( inefficientColor ) ;
            Color opShadowColor = inefficientColor.darker() ;
            g.fillRect( (int) ( mainRectangle.x ) , (int) ( mainRectangle.y ) , DEFAULT_WIDTH, Math
                    .round( Math.min( currentPercentage, DEFAULT_HEIGHT ) ) ) ;
            g.setColor( opShadowColor ) ;
            g.fillPolygon( largeShadow.xpoints , largeShadow.ypoints , 4 ) ;
            g.fillPolygon( smallShadow ) ;
        }
        
        /* If the current percentage is greater than the value mentioned in 
         * DEFAULT_HEIGHT, append a '+' to the visualization
         */
        if ( currentPercentage > DEFAULT_HEIGHT ) {
            String stringToDraw = "+";
            Font currentFont = CmsUIDefaults.getDefaultFont();
            FontMetrics currentFontMetrics = getFontMetrics( currentFont ) ;
            // Fixed anchor near the top shadow; the string is centred on it using its measured
            // bounds.
            Point anchorPoint = new Point( 15 , 10 ) ;
            Rectangle2D stringRect = currentFontMetrics.getStringBounds( stringToDraw , g ) ;
            Point drawPoint = new Point( ( anchorPoint.x - (int) ( stringRect.getWidth() / 2.0 ) ) , ( anchorPoint.y + (int) ( stringRect
                    .getHeight() / 2.0 ) ) ) ;
            g.setFont( currentFont ) ;
            g.setColor( CmsUIDefaults.getColorBlack() );
            g.drawString( stringToDraw , drawPoint.x , drawPoint.y ) ;
        }
        g.setColor( lastColor ) ;
        g.setFont( lastFont ) ;
    }


    @Override
    public JToolTip createToolTip() {
        // Gives the bar a tooltip that can show the three lines built below.
        return new MultiLineToolTip() ;
    }
    
    /**
     * builds the tooltip text
     * @return The text to be contained in the tool tip text
     */
    public String buildToolTipText() {
        // Lines are split with newlines: lower cutoff, current value, upper cutoff, with raw float
        // values such as 60.0.
        return  lowerThresholdString + ": " + lowerCutoffPercentage + "\n" + currentValueString + ": " + currentPercentage + "\n" + upperThresholdString + ": " + upperCutoffPercentage;
    }
    
    /**
     * entry point for testing
     * @param args
     */
    public static void main( String[] args ) {
        JFrame f = new JFrame() ;
        f.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE ) ;
        HistogramBar hb = new HistogramBar() ;
        // Current below lower cutoff, so the demo shows the whole-bar red state.
        hb.setLowerCutoffPercentage( 60 ) ;
        hb.setCurrentPercentage( 50 ) ;
        javax.swing.JPanel jp = new JPanel() ;
        jp.setLayout( new BorderLayout() ) ;
        jp.add( hb , BorderLayout.CENTER ) ;
        f.setContentPane( jp ) ;
        f.pack() ;
        f.setVisible( true ) ;
    }
}
