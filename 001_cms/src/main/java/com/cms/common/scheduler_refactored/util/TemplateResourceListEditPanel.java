/*
 * Builds a two-pane editor for an ordered resource list: a tree of available resources on the
 * left, the chosen list on the right, and arrow buttons beside each. The right arrow copies
 * whatever is selected in the tree into the list and then clears the tree selection; the left
 * arrow removes the list's selected entries; up and down reorder the list. Both reset and
 * setDataModel refill the tree from the resource model given to the constructor. The list is
 * either cleared (reset) or loaded from the data model (setDataModel). getSelection returns the
 * list's current contents to callers.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.images.ImageResourceStub;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel containing a resources tree and a list panel for building a
 * whiteboard template resource list.
 */
public class TemplateResourceListEditPanel extends CmsPanel implements CmsDataModelWrapper
{
    /**
     * Kept for the panel's lifetime because the tree is rebuilt from this same model on every
     * reset and every accepted setDataModel call.
     */
    private IBasicResourceList resourceTableModel;
    private TemplateEditResourceTreePanel treePanel = new TemplateEditResourceTreePanel();
    private TemplateEditResourceListPanel listPanel = new TemplateEditResourceListPanel();
    /**
     * The four buttons start bare; icons, listeners and component names are attached only by the
     * two prepare methods, which buildPanel calls once from the constructor.
     */
    private CmsButton left = new CmsButton(); 
    private CmsButton right = new CmsButton(); 
    private CmsButton up = new CmsButton(); 
    private CmsButton down = new CmsButton();

    public TemplateResourceListEditPanel(IBasicResourceList resourceTableModel)
    {
        this.resourceTableModel = resourceTableModel;
        buildPanel();
    }
    private void buildPanel()
    {
        // Six columns: 3dlu margins at both ends, 280-wide tree and list columns, and
        // preferred-width button columns after each of them. Three rows: 7dlu spacers around one
        // content row, so every component sits in row 2.
        FormLayout layout = new FormLayout("left:3dlu:none,fill:280:none,left:pref:none,fill:280:none,left:pref:none,left:3dlu:none","bottom:7dlu:none,fill:pref:none,bottom:7dlu:none");
        PanelBuilder builder = new PanelBuilder(this,layout);
        CellConstraints cc = new CellConstraints();
        builder.add(this.treePanel,cc.xy(2,2));
        builder.add(prepareLeftRightButtonPanel(),cc.xy(3,2));
        builder.add(this.listPanel,cc.xy(4,2));
        builder.add(prepareUpDownButtonPanel(),cc.xy(5,2));
    }
    public void setDataModel(CmsDataModel dataModel)
    {
        // A model of any other type is ignored, and both panes keep their current contents.
        if ( dataModel instanceof BasicResourceList )
        {
            // The tree is reloaded from the constructor's model, not from dataModel; only the list
            // takes the new data.
            this.treePanel.updateResourcesByDepartmentList(this.resourceTableModel);
            this.listPanel.setResources((BasicResourceList )dataModel);
        }
    }
    public void reset()
    {
        this.treePanel.updateResourcesByDepartmentList(this.resourceTableModel);
        // Unlike setDataModel, reset leaves the list empty rather than loading resources into it.
        this.listPanel.clear();
    }
    public void dataModelUpdated()
    {    
        //NOT-USED
    }
    /**
     * Gets resource list based upon currently selected resources.
     */
    public BasicResourceList getSelection()
    {
        return this.listPanel.getSelection();
    }
    private JPanel prepareLeftRightButtonPanel()
    {
        // Left button is used to remove selected resources from selection
        // right is used to add selected resources from tree pane to selection
        this.left.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource("leftArrow.gif"))));
        this.right.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource("rightArrow.gif"))));
        
        this.left.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {

                listPanel.removeResources();
            }
        });
        
        this.right.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {

                // Each resource selected in the tree is appended in turn, in the order the tree
                // returns them.
                BasicResourceList value = treePanel.getSelectedResources();
                for (int i = 0; i < value.getDataCount(); i++) 
                    listPanel.addResource(value.getBasicResource(i));
             
                // Clearing the tree selection means a second click adds nothing until the user
                // selects again.
                treePanel.clearSelection();
            }
        });
    
        // Five rows: a 15dlu top gap, a button in row 2, a 3dlu gap, a button in row 4, and a
        // growing bottom row. The growing row takes any extra height, which keeps the pair near
        // the top.
        FormLayout layout = new FormLayout("fill:pref:none","bottom:15dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,bottom:10dlu:grow");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        // Add (right arrow) is placed above remove (left arrow).
        builder.add(this.right,cc.xy(1,2));
        builder.add(this.left,cc.xy(1,4));
        
        this.left.setName("TemplateResourceListEditPanel.left");
        this.right.setName("TemplateResourceListEditPanel.right");
        return builder.getPanel();
    }
    
    private JPanel prepareUpDownButtonPanel()
    {
        // Up button is used to move resource "up" in the list and down is used
        // to move resource "down"
        this.up.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource("upArrow.gif"))));
        this.down.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource("downArrow.gif"))));
        
        this.up.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {

                listPanel.moveUp();
            }
        });
        
        this.down.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {

                listPanel.moveDown();
            }
        });
    
        // Uses the same row specification as the left/right column, so both button pairs line up
        // at the same heights.
        FormLayout layout = new FormLayout("fill:pref:none","bottom:15dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,bottom:10dlu:grow");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(this.up,cc.xy(1,2));
        builder.add(this.down,cc.xy(1,4));
        
        this.up.setName("TemplateResourceListEditPanel.up");
        this.down.setName("TemplateResourceListEditPanel.down");
        return builder.getPanel();
    }
}
