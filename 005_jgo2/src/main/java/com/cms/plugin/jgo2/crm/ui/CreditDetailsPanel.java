/*
 * Shows four credit figures (limit, open A/R, open orders, exceeded flag) as caption/colon/value
 * rows inside a titled panel. setCreditDetails rebuilds the grid on each call and replaces the
 * previous one. Unlike the address panels it accepts null and then shows the captions with empty
 * value cells. setCreditLimitSequence sets the option number the inherited header click sends.
 */
package com.cms.plugin.jgo2.crm.ui;

import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.crm.model.CreditDetails;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CreditDetailsPanel extends CRMTitledPanel {
    
    
    /**
     * Caption column at least 75dlu wide, then colon and value columns; the four content rows are
     * 1, 3, 5 and 7, separated by 3dlu gaps.
     */
    private FormLayout layout =
        new FormLayout(
            "right:max(75dlu;pref), 1dlu, center:pref, 10dlu, right:pref", //columns
            "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref" //rows
        );
    
    private JPanel detailsPanel = null;
    
    public CreditDetailsPanel(JGo2TaskController controller) {
        super(controller, "Credit Details");
        
    }
    
    public void setCreditDetails(CreditDetails creditDetails) {
        
        // Removes the previous grid so repeated calls do not accumulate children.
        if (detailsPanel != null) {
            remove(detailsPanel);
        }
        
        PanelBuilder detailsBuilder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        
        detailsBuilder.addLabel(formatField("Credit Limit"), cc.xy(1, 1));
        detailsBuilder.addLabel(formatField("Open A/R"), cc.xy(1, 3));
        detailsBuilder.addLabel(formatField("Open Orders"), cc.xy(1, 5));
        detailsBuilder.addLabel(formatField("Credit Limit Exceeded"), cc.xy(1, 7));
        
        detailsBuilder.addLabel(formatField(":"), cc.xy(3, 1));
        detailsBuilder.addLabel(formatField(":"), cc.xy(3, 3));
        detailsBuilder.addLabel(formatField(":"), cc.xy(3, 5));
        detailsBuilder.addLabel(formatField(":"), cc.xy(3, 7));
        
        // With null details the captions and colons still render, so the panel keeps its shape
        // while empty.
        if (creditDetails != null) {
            detailsBuilder.addLabel(formatString(creditDetails.getCreditLimit()), cc.xy(5, 1));
            detailsBuilder.addLabel(formatString(creditDetails.getOpenAR()), cc.xy(5, 3));
            detailsBuilder.addLabel(formatString(creditDetails.getOpenOrders()), cc.xy(5, 5));
            detailsBuilder.addLabel(formatString(creditDetails.getCreditLimitExceeded()), cc.xy(5, 7));    
        }
        
        detailsPanel = detailsBuilder.getPanel();
        detailsPanel.setBackground(UIPrefs.getBackgroundColor());
        this.add(detailsPanel, BorderLayout.CENTER);
        
        // Needed because the grid is replaced after the panel may already be on screen.
        revalidate();
        repaint();
        
    }
    
    /**
     * The stored number is what a header click sends; it stays -1, meaning no request, until set.
     */
    public void setCreditLimitSequence(int value) {
        optionNumber = value;
    }
    
}
