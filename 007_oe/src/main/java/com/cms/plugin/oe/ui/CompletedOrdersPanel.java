/*
 * Lays out the completed orders view. A titled header holds the starting and ending date controls,
 * and below it sits a summary table backed by the supplied model. All label text comes from the
 * order entry resource bundle. The panel only builds the components; the model is handed straight
 * to the table panel.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.OrderSummaryTableModel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CompletedOrdersPanel extends JPanel {

    private OrderSummaryTablePanel tablePanel;
    
    private JPanel headerPanel;
    private CmsLabel lblStartingDate;
    private CmsDateControl dcStartingDate;
    private CmsLabel lblEndingDate;
    private CmsDateControl dcEndingDate;
    
    private OrderSummaryTableModel model;
    
    private ResourceBundle uiText = null;

    public CompletedOrdersPanel(OrderSummaryTableModel model) {
        super();
        this.model = model;
        init();
    }
    
    private void init() {
        // The bundle must be loaded before any label is built, because every label reads its text
        // from it. A missing key makes getString throw MissingResourceException.
        uiText = OrderEntryTaskController.getBundle();
        
        headerPanel = new JPanel();
        headerPanel.setBorder(BorderFactory.createTitledBorder(uiText.getString("dateRangeSelection")));        
        lblStartingDate = new CmsLabel(uiText.getString("startingDate")+":");
        lblEndingDate = new CmsLabel(uiText.getString("endingDate")+":");
        dcStartingDate = new CmsDateControl();
        dcEndingDate = new CmsDateControl();
        JPanel stDatePanel = new JPanel(); 
        stDatePanel.add(lblStartingDate);
        stDatePanel.add(dcStartingDate);
        JPanel endDatePanel = new JPanel();
        endDatePanel.add(lblEndingDate);
        endDatePanel.add(dcEndingDate);
        headerPanel.setLayout(new BorderLayout());
        // The starting date sits against the left edge and the ending date against the right. The
        // table in the centre takes all the remaining space below the header.
        headerPanel.add(stDatePanel,BorderLayout.WEST); 
        headerPanel.add(endDatePanel,BorderLayout.EAST);
        tablePanel = new OrderSummaryTablePanel(model);
        
        setLayout(new BorderLayout());
        add(headerPanel,BorderLayout.NORTH);
        add(tablePanel,BorderLayout.CENTER);
                
        
    }
}
