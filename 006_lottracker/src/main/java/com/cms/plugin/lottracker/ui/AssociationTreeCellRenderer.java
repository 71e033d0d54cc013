package com.cms.plugin.lottracker.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.core.MasterEntry;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Renderer responsible for rendering the nodes of the trees
 * in an {@link AssociationViewPanel}.
 */
class AssociationTreeCellRenderer extends DefaultTreeCellRenderer {	
    /** A Logger for this class. */
    static Logger logger = LogManager.getLogger(AssociationTreeCellRenderer.class);
    
    /**
     * These labels are static and reassigned by every new renderer, so all instances share the
     * last bundle read.
     */
    private static String partToolTipLabel;
    private static String sequenceToolTipLabel;
    private static String serialNumberToolTipLabel;
    private static String vendorSerialToolTipLabel;
    private static String lotNumberToolTipLabel;
    private static String statusToolTipLabel;
    private static String stockLocationToolTipLabel;    
    
    /**
     * Selected text always uses the label foreground colour, whatever the status.
     */
    private static final Color SELECTED_TEXT_FOREGROUND_COLOR = UIManager.getColor("label.foreground");
    
    public AssociationTreeCellRenderer() {
    	super();
    	
    	ResourceBundle uiText = LotTrackerTaskController.getBundle();
    	partToolTipLabel = uiText.getString("part") + ": ";
    	sequenceToolTipLabel = uiText.getString("sequence") + ": ";
    	serialNumberToolTipLabel = uiText.getString("serialNumber") + ": ";
    	vendorSerialToolTipLabel = uiText.getString("vendorSerialNumber") + ": ";
    	lotNumberToolTipLabel = uiText.getString("lotNumber") + ": ";
    	statusToolTipLabel = uiText.getString("status") + ": ";
    	stockLocationToolTipLabel = uiText.getString("stockLocation") + ": ";    	
    }
    
    /**
     * Overrides the default method of rendering the component in a tree
     * node. If the node is voided or closed, the text is drawn in red, but 
     * if it is active, in production or staged for shipping, it is painted in blue, unless 
     * the node is selected, in which case it is displayed in the label foreground color.
     * 
     * @see AssociationTreeCellRenderer#buildToolTipText
     * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        	boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    	// Only the two node types carrying a MasterEntry get status colours and tool tips; other
    	// nodes use the default rendering.
    	MasterEntry entry = null;
    	if (value instanceof MasterEntryTreeNode) {
    		entry = ((MasterEntryTreeNode) value).getNodeEntry();
    	} else if (value instanceof MasterEntryTreeNodeFeedProduction) {
    		entry = ((MasterEntryTreeNodeFeedProduction) value).getNodeEntry();
    	}
    	   	
    	if (entry == null) {
    		return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    	}
    	
    	// An unrecognised status leaves the colours from the previously rendered node, because the
    	// renderer instance is reused.
    	String status = entry.getStatus();
    	// The status must not be null here or equals throws.
    	if (status.equals("")) {
    		setTextSelectionColor(SELECTED_TEXT_FOREGROUND_COLOR);
    		setTextNonSelectionColor(UIManager.getColor("Table.foreground"));
        } else if (status.equals("V") || status.equals("C")) {
        	setTextNonSelectionColor(CmsUIDefaults.getColorRed());
        	setTextSelectionColor(SELECTED_TEXT_FOREGROUND_COLOR);        	
        } else if (status.equals("A") || status.equals("S") || status.equals("Q")) {
        	setTextNonSelectionColor(CmsUIDefaults.getColorBlue());
    		setTextSelectionColor(SELECTED_TEXT_FOREGROUND_COLOR);        	
        }
    	
    	setToolTipText(buildToolTipText(entry));		        
    	return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus); 
    }
    
    /**
     * Builds the tool tip for a node of a tree in an
     * {@link AssociationViewPanel}.
     * 
     * @param entry	The main entry for which the tool tip is to be generated.
     * @return	A String describing the important fields of the given {@link MasterEntry},
     * or an empty String if its status is unknown.
     * @see AssociationTreeCellRenderer#getTreeCellRendererComponent
     */
    public static String buildToolTipText(MasterEntry entry) {
    	// The part number is always shown; the other fields appear only when present, each on its
    	// own line for a multi-line tool tip.
    	StringBuilder sb = new StringBuilder();    	      	
        sb.append(partToolTipLabel).append(entry.getPartNumber()); 
        
        int sequenceNumber = entry.getSequenceNumber();
        // A value of -1 marks a sequence or serial number as absent.
        if (sequenceNumber != -1) {
        	sb.append("\n").append(sequenceToolTipLabel).append(sequenceNumber);
        }
        
        long serialNumber = entry.getSerialNumber();
        if (serialNumber != -1) {
        	sb.append("\n").append(serialNumberToolTipLabel).append(serialNumber);
        }
        
        String vendorSerialNumber = entry.getVendorSerialNumber();
        if (vendorSerialNumber != null && vendorSerialNumber.length() != 0) {
        	sb.append("\n").append(vendorSerialToolTipLabel).append(vendorSerialNumber);
        }
        
        String lotNumber = entry.getLotNumber();
        // Unlike the vendor serial, the lot number, status and stock location are not checked for
        // null.
        if (lotNumber.length() != 0) {
        	sb.append("\n").append(lotNumberToolTipLabel).append(lotNumber);
        }        
        
        String status = entry.getStatus();
        if (status.length() != 0) {
        	sb.append("\n").append(statusToolTipLabel);
        	if (status.equals("A")) {
        		sb.append("Active");
        	} else if (status.equals("V")) {
        		sb.append("Void");
        	} else if (status.equals("Q")) {
        		sb.append("In production");
        	} else if (status.equals("S")) {
        		sb.append("Staged for shipping");
        	} else if (status.equals("C")) {
        		sb.append("Closed");
        	} else {
        		logger.warn("Unknown status: " + status);
        		return "";
        	}
        }
        
        String stockLocation = entry.getStockLocation();
        if (stockLocation.length() != 0) {
        	// The first three characters of the stock location are dropped; a non-empty location
        	// shorter than three characters throws here.
        	sb.append("\n").append(stockLocationToolTipLabel).append(stockLocation.substring(3));
        }
        
        return sb.toString();
    }
}
