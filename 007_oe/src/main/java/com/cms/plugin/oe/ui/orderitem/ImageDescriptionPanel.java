/*
 * Shows a header label with an order item's part number above up to three description lines, with
 * a configuration-wizard button beneath them. The constructor calls init, which builds the labels
 * and two nested form layouts. setOrderItem stores the item and calls updateView. updateView
 * copies the part number and descriptions into the labels, or clears them and disables the button
 * when the item is null. clear and setEnabled can also be called on their own between item
 * changes.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.ImagePanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.ItemDescription;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

class ImageDescriptionPanel extends JPanel
{
    // Maximum number of lines in the description
    static int DESCRIPTION_LINE_COUNT = 3;
    
    private CmsLabel lblPart;
    private CmsLabel[] lblDescriptions;
    private ImagePanel imagePanel;
    private OrderItem item;
    private CmsButton btnConfigurationWizard;
    private JPanel descriptionPanel;

    
    /**
     * Resource bundle for translating the UI text into localized text.
     */
    private ResourceBundle uiText  = null;
    
    ImageDescriptionPanel()
    {
        init();
    }

    private void init()
    {
        descriptionPanel = new JPanel();
        
        // The bundle is fetched before the button is built because the caption is the bundle's
        // configurationWizard text followed by an ellipsis.
        uiText = OrderEntryTaskController.getBundle();

        btnConfigurationWizard = new CmsButton (uiText.getString("configurationWizard") + "...");
        btnConfigurationWizard.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
               configurationWizard_actionPerformed();
           }
        });

        lblPart = new CmsLabel();
        lblPart.setFont(CmsUIDefaults.getHeaderFont());

        lblDescriptions = new CmsLabel [DESCRIPTION_LINE_COUNT];
        for (int i = 0; i < DESCRIPTION_LINE_COUNT; i++)
        {
            lblDescriptions[i] = new CmsLabel();
        }
        
        imagePanel = new ImagePanel(new Dimension(200, 200));

        // With an empty row spec, DefaultFormBuilder.append adds a row for each component, so the
        // four labels stack in one preferred-width column.
        FormLayout descriptionPanelLayout = new FormLayout(
                "p", // columns
                ""); // rows

        DefaultFormBuilder builder = new DefaultFormBuilder(descriptionPanel, descriptionPanelLayout);
        CellConstraints cc = new CellConstraints();
        
        builder.append(lblPart);
        builder.append(lblDescriptions[0]);
        builder.append(lblDescriptions[1]);
        builder.append(lblDescriptions[2]);
        
        // The outer layout gives the description stack a fixed 100dlu row, then a 3dlu gap, then a
        // preferred-height row. The button sits at the top left of that row rather than stretching
        // across it.
        FormLayout layout = new FormLayout(
                "p", // columns
                "100dlu, 3dlu, p"); // rows

        // The builder variable is reused for the outer grid; the first builder's components are
        // already inside descriptionPanel, and the same CellConstraints object places both
        // children here.
        builder = new DefaultFormBuilder(this, layout);

        builder.add(descriptionPanel, cc.xy(1, 1));
        builder.add(btnConfigurationWizard, cc.xy(1, 3, CellConstraints.LEFT, CellConstraints.TOP));
    }

    void setOrderItem (OrderItem item)
    {
        this.item = item;
        updateView();
    }
    
    void updateView()
    {
        if (item == null)
        {
            clear();
            btnConfigurationWizard.setEnabled(false);
            return;
        }
        
        lblPart.setText(item.getPartNumber());
        
        // Slots past the item's description count are blanked, as are slots whose description is
        // null, so a shorter item never keeps text from the previous one. For example, with two
        // descriptions, labels 0 and 1 get their text and label 2 is set to an empty string.
        int descriptionCount = item.getDescriptions().getDescriptionCount();
        for (int i = 0; i < DESCRIPTION_LINE_COUNT; i++)
        {
            if (i >= descriptionCount)
            {
                lblDescriptions[i].setText("");
            }
            else
            {
                ItemDescription description = item.getDescriptions().getDescription(i);
                if (description == null)
                {
                    lblDescriptions[i].setText("");
                }
                else
                {
                    lblDescriptions[i].setText(description.getDescription());
                }
            }
        }
        
        btnConfigurationWizard.setEnabled((item != null) && (item.getType().equals("X")));
        if (btnConfigurationWizard.isEnabled())
            btnConfigurationWizard.setEnabled(false);

    }

    /**
     * Blanks the part and description labels but leaves the button untouched; updateView disables
     * the button itself when the item is null.
     */
    void clear()
    {
        lblPart.setText("");
        for (int i = 0; i < DESCRIPTION_LINE_COUNT; i++)
        {
            lblDescriptions[i].setText("");
        }
    }

    /**
     * Only the button responds here; the labels keep their state. Passing false turns the button
     * off, and the null check skips all work if the button has not been built.
     */
    public void setEnabled(boolean enabled)
    {
        if (btnConfigurationWizard != null)
        {
            if (enabled)
            {
                btnConfigurationWizard.setEnabled((item != null) && (item.getType().equals("X")));
                if (btnConfigurationWizard.isEnabled())
                    btnConfigurationWizard.setEnabled(false);
            }
            else
            {
                btnConfigurationWizard.setEnabled(false);
            }
        }
   }

    public void btnEdit_actionPerformed()
    {
        
    }
    
    private void configurationWizard_actionPerformed()
    {

    }
}
