/*
 * Draws each parts-tree node. The text comes from the node's toString, the colour from selection
 * or the part's production rule, and the icon from the material type or the node state. A notes
 * icon is added on the right for a QuickPart whose notes exist. The renderer sits in the centre of
 * one shared panel, and that panel is what each call returns, so the notes label must be added or
 * removed on every call. Material icons are loaded into a map the first time a Material node is
 * drawn.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel.QuickPart;
import com.cms.production.ui.ProductionImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PartsTreeRenderer extends DefaultTreeCellRenderer {

    /**
     * Null until loadImages runs on the first Material node; keyed by the three type constants.
     */
    HashMap<String, ImageIcon> imageIcons;

    private static final String MANUFACTURED = "MANUFACTURED";
    private static final String PURCHASED = "PURCHASED";
    private static final String OUTSIDE_SERVICE = "OUTSIDE SERVICE";
    private ImageIcon notesImageIcon = new ImageIcon(ProductionImageLoader.getImage("Notes"));
    
    /**
     * One panel is reused for every cell, so each call must fully reset its contents.
     */
    private JPanel rendererPanel = new JPanel();
    private JLabel notesLabel;
    
    public PartsTreeRenderer () {
        rendererPanel.setBackground(CmsUIDefaults.getColorWhite());
        rendererPanel.setLayout(new BorderLayout());
        notesLabel = new JLabel();
        notesLabel.setIcon(notesImageIcon);
        // The renderer itself fills the centre; notesLabel is attached only while a node has
        // notes.
        rendererPanel.add(this, BorderLayout.CENTER);
    };

    public Icon getDefaultLeafIcon() {
        return CmsUIDefaults.getTreeLeafIcon();
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {

        ImageIcon materialImageIcon = null;
        String partNumber = null;
        boolean hasNotes = false;
        // Reset on every call so an earlier node cannot leave a different leaf icon behind.
        setLeafIcon(getDefaultLeafIcon());

        // A QuickPart supplies a notes flag but no type icon. A Material supplies a type icon but
        // no notes. Any other node gets neither and has no part number, so its text is black.
        if(value instanceof QuickPart){
            QuickPart part = (QuickPart)value;
            partNumber = part.getPartNumber();
            hasNotes = part.doNotesExist();
        }
        else if(value instanceof Material){
            Material material = (Material) value;
            partNumber = material.getPartNumber();
            materialImageIcon = getMaterialImageIcon(material);
        }

        // An empty text shows as "N/A" so the node keeps a visible label.
        if(value.toString().length() == 0){
            setText("N/A");
        }
        else{
            setText(value.toString());
        }


        if (hasFocus) {
            requestFocus();
        }
        this.hasFocus = hasFocus;

        // Colour precedence: selection colours first, then the production-rule colour for the part
        // number, then black.
        if (sel) {
            setForeground(CmsUIDefaults.getCellSelectionFgColour());
            setBackgroundSelectionColor(CmsUIDefaults.getCellSelectionBgColour());
        }
        else if(partNumber != null){
            setForeground(RepetitiveTaskController.getProductionRuleColorForPart(partNumber));
        }
        else {
            setForeground(CmsUIDefaults.getColorBlack());
        }

        // A material type icon takes priority over the leaf, open or closed state icon.
        if (materialImageIcon != null) {
            setIcon(materialImageIcon);
        } 
        else {
            setIcon(tree, leaf, expanded);
        }
        
        // The shared panel keeps the label from the previous cell unless it is removed here.
        // invalidate makes the panel lay out again for the new content.
        if(hasNotes){
            rendererPanel.add(notesLabel, BorderLayout.EAST);
        }
        else{
            rendererPanel.remove(notesLabel);
        }
        rendererPanel.invalidate();
        
        // Set at the end so the selection background is painted for this cell.
        selected = sel;
        return rendererPanel;
    }

    /**
     * Picks the leaf, open or closed icon. For a disabled tree it uses the look-and-feel's
     * disabled version, or the plain icon when none exists.
     */
    private void setIcon(JTree tree, boolean leaf, boolean expanded){
        Icon currentIcon = null;

        // Assign icon depending on node state:
        if (leaf)
            currentIcon = getLeafIcon();
        else if (expanded)
            currentIcon = getOpenIcon();
        else
            currentIcon = getClosedIcon();

        if (!tree.isEnabled()) {
            setEnabled(false);
            LookAndFeel laf = UIManager.getLookAndFeel();
            Icon disabledIcon = laf.getDisabledIcon(tree, currentIcon);
            if (disabledIcon != null)
                currentIcon = disabledIcon;
            setDisabledIcon(currentIcon);
        } 
        else {
            setEnabled(true);
            setIcon(currentIcon);
        }
    }
    
    /** Returns the icon for the material's type, loading the icons on first use **/
    private ImageIcon getMaterialImageIcon(Material material){

        // The icons are created on first use, not in the constructor.
        if(imageIcons == null) {
            loadImages();
        }

        ImageIcon icon = null;

        // Manufactured is checked first, then outside service; anything else gets the purchased
        // icon.
        if (material.isManufactured()){
            icon = imageIcons.get(MANUFACTURED);
        }
        else if(material.isOutsideService()){
            icon = imageIcons.get(OUTSIDE_SERVICE);
        }
        else {
            icon = imageIcons.get(PURCHASED);
        }

        return icon; 
    } 

    private void loadImages() {
        imageIcons = new HashMap<String, ImageIcon>();
        // Purchased and outside service are built from the same image name, so both types show the
        // same icon.
        imageIcons.put(MANUFACTURED, new ImageIcon(ProductionImageLoader.getImage("Wrench")));
        imageIcons.put(PURCHASED, new ImageIcon(ProductionImageLoader.getImage("Money")));
        imageIcons.put(OUTSIDE_SERVICE, new ImageIcon(ProductionImageLoader.getImage("Money")));
    }
}
