/*
 * Stacks a bordered model-details block above a manufacturing processes table, stretched to fill
 * this panel. Neither constructor builds the children, so init must be called before the panel is
 * shown. setOrderItem stores the item and then calls updateView.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.FormConstants;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class ManufacturingProcessesPanel extends JPanel
{
    private ModelDetailsPanel modelDetailsPanel;
    private ManufacturingProcessesTablePanel tablePanel;
    private JPanel viewPanel;
    private OrderItem orderItem;
    
    public ManufacturingProcessesPanel()
    {
        super();
    }
    
    public ManufacturingProcessesPanel(OrderItem orderItem)
    {
        super();
        this.orderItem = orderItem;
    }
    
    public void setOrderItem(OrderItem orderItem)
    {
        this.orderItem = orderItem;
        updateView();
    }
    
    public void init()
    {
        modelDetailsPanel = new ModelDetailsPanel();
        tablePanel = new ManufacturingProcessesTablePanel();

        // There is one growing column. The table row takes the smaller of its preferred height and
        // 180dlu, and a 3dlu gap separates it from the details row.
        FormLayout viewLayout = new FormLayout(
                "pref:grow",
                "p, 3dlu, min(180dlu;pref)"
        );
        
        PanelBuilder builder = new PanelBuilder(viewLayout);

        CellConstraints cc = new CellConstraints();
        
        builder.add(modelDetailsPanel, cc.xy(1, 1));
        builder.add(tablePanel, cc.xy(1, 3));

        viewPanel = builder.getPanel();
        // GridBag with weights of 1.0 and BOTH fill lets the form panel take all the space,
        // anchored to the top, inside the shared filler insets.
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
    
    private void updateView()
    {
        if (orderItem == null)
        {
            return;
        }
    }
}
