/*
 * Shows the fixed captions "model" and "description", each taken from the order entry bundle with
 * a trailing colon, beside value labels that start empty. The constructor builds the form at once,
 * puts a blue line border on this panel and lets the form fill it.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class ModelDetailsPanel extends JPanel
{
    private CmsLabel lblModel;
    private CmsLabel lblDescription;
    private CmsLabel lblModelValue;
    private CmsLabel lblDescriptionValue;
    private JPanel viewPanel;
    
    public ModelDetailsPanel()
    {
        super();
        init();
    }
    
    private void init()
    {
        ResourceBundle text = OrderEntryTaskController.getBundle();
        
        lblModel = new CmsLabel(text.getString("model") + ":");
        lblDescription = new CmsLabel(text.getString("description") + ":");
        lblModelValue = new CmsLabel();
        lblDescriptionValue = new CmsLabel();
        
        // The label and value columns use the shared form widths with a 3dlu gap between them.
        // Rows 1 and 3 hold the two pairs and rows 2 and 4 are 3dlu spacers, the last one adding
        // space below the description.
        FormLayout viewLayout = new FormLayout(
                // columns
                FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, "
                + FormConstants.VALUE_COLUMN_WIDTH,
                // rows
                "p, 3dlu,p,3dlu");
        PanelBuilder builder;

        builder = new PanelBuilder(viewLayout);

        CellConstraints cc = new CellConstraints();
        
        // Captions go in column 1 and values in column 3, so each value lines up beside its
        // caption on the same row.
        builder.add(lblModel, cc.xy(1, 1));
        builder.add(lblDescription, cc.xy(1, 3));
        builder.add(lblModelValue, cc.xy(3, 1));
        builder.add(lblDescriptionValue, cc.xy(3, 3));

        viewPanel = builder.getPanel();
        // The border is set on this outer panel, so it encloses the form together with the filler
        // insets around it.
        setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlue()));
        setLayout(new GridBagLayout());
        add(viewPanel, new GridBagConstraints(
                0, 0, 
                1, 1, 
                1.0, 1.0, 
                GridBagConstraints.NORTH, 
                GridBagConstraints.BOTH, 
                FormConstants.FILLER_INSETS, 
                0, 0));
    }

}
